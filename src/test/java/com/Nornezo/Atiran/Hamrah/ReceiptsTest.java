/*
 * Drives the receipt screens end to end under Robolectric. Each test logs in through the
 * AppFixture rule, walks from the main screen to a customer's receipt screen, and fills cash, POS
 * and cheque lines through their dialogs. It then checks the totals shown, the rows DBFlow stored
 * and the JSON the fixture's server received. Helpers keep no state of their own; they press views
 * and then call AppFixture.idle or waitFor, so queued and background work finishes before the next
 * assertion. Results of screens started for a result are handed back by hand through the shadow
 * activity, and replies from external payment apps are fed in as broadcasts or results.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NotPaidFactorsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.PishDaryaftsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.fasterxml.jackson.databind.JsonNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.hamsaa.persiandatepicker.date.PersianDateImpl;
import ir.solvelix.externalpayment.BaseRequest;
import ir.solvelix.externalpayment.TransactionRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Receipts (pre-receipts) with cash, POS slips and cheques, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    /**
     * JUnit builds a new instance for each test, and every login and server check in a test goes
     * through this one.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /** From the main screen's customers button, presses "new receipt" on the customer's row. */
    private static NewPishDaryaftActivity openReceipt(MapsActivity maps, int shmo) {
        maps.findViewById(R.id.customersTextview).performClick();
        CustomersActivity customers = AppFixture.open(maps, CustomersActivity.class);
        ListView list = customers.findViewById(R.id.list);
        // The customer list fills in the background, so the search waits until the adapter has
        // rows.
        AppFixture.waitFor(customers, () -> list.getCount() > 0);
        // setSelection scrolls the matching customer into view; only rows on screen have child
        // views whose buttons can be clicked.
        for (int i = 0; i < list.getCount(); i++)
            if (((Customer) list.getItemAtPosition(i)).Shmo == shmo)
                list.setSelection(i);
        // A one-slot array lets the lambda hand back the row it found, because a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        AppFixture.waitFor(customers, () -> {
            // Child index i is adapter position getFirstVisiblePosition() + i. Matching by the
            // adapter's item rather than by child index keeps the lookup right after scrolling.
            for (int i = 0; i < list.getChildCount(); i++)
                if (((Customer) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).Shmo == shmo)
                    row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        row[0].findViewById(R.id.newPishDaryaft).performClick();
        return AppFixture.open(customers, NewPishDaryaftActivity.class);
    }

    /**
     * setText replaces the field's text in one step with no focus or key events, though any
     * TextWatcher on the field still runs.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The POS dialog from newPosBtn, filled and submitted. */
    private static void addPos(Activity receipt, String amount, String tracking, int bank) {
        receipt.findViewById(R.id.newPosBtn).performClick();
        Dialog pos = ShadowDialog.getLatestDialog();
        type(pos, R.id.price, amount);
        type(pos, R.id.peygiri, tracking);
        ((Spinner) pos.findViewById(R.id.bankSpinner)).setSelection(bank);
        // Idling after setSelection lets any selection callback queued on the main looper run
        // before submit reads the bank. The bank argument is a spinner index: index 1 is stored as
        // PosBankRdf 2.
        AppFixture.idle();
        pos.findViewById(R.id.submit).performClick();
        AppFixture.idle();
    }

    /** The cheque dialog from newCheckBtn, its due date taken from the Persian picker. */
    private static void addCheque(Activity receipt, String amount, String branch, String account, String serial,
                                  int year, int month, int day, int bank) {
        receipt.findViewById(R.id.newCheckBtn).performClick();
        Dialog cheque = ShadowDialog.getLatestDialog();
        type(cheque, R.id.price, amount);
        type(cheque, R.id.shobe, branch);
        type(cheque, R.id.shHesab, account);
        type(cheque, R.id.serial, serial);
        // sarResid opens the Persian date picker that pickDate answers. The due date is sent
        // unpadded as year/month/day, so 9 and 15 become "year/9/15".
        cheque.findViewById(R.id.sarResid).performClick();
        AppFixture.pickDate(year, month, day);
        ((Spinner) cheque.findViewById(R.id.bankSpinner)).setSelection(bank);
        AppFixture.idle();
        cheque.findViewById(R.id.submit).performClick();
        AppFixture.idle();
    }

    /** Presses the digits of the amount on the on-screen keypad of NotPaidFactorsActivity. */
    private static void keypad(Activity screen, String digits) {
        // The array is indexed by digit, so c - '0' maps '5' to R.id.number5. Any character
        // outside 0-9 falls outside the array and throws. Callers give focus to the target field
        // first, so the presses land there.
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : digits.toCharArray())
            screen.findViewById(keys[c - '0']).performClick();
    }

    /** Opens the invoice picker from selectFactor, waits for the stand-in's invoices, and returns it. */
    private static NotPaidFactorsActivity openInvoices(NewPishDaryaftActivity receipt) {
        // The unpaid invoices load in the background; the wait ends once the table has at least
        // one row.
        receipt.findViewById(R.id.selectFactor).performClick();
        NotPaidFactorsActivity invoices = AppFixture.open(receipt, NotPaidFactorsActivity.class);
        LinearLayout rows = invoices.findViewById(R.id.main_table);
        AppFixture.waitFor(() -> rows.getChildCount() > 0);
        return invoices;
    }

    /** The next screen `from` started for a result that is `to` (or has `to`'s action), the permission requests passed over. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, String to) {
        // Each call removes one intent from the shadow's queue, so intents that are passed over,
        // such as permission requests, are used up for later calls too. Because && binds tighter
        // than ||, the class name is compared only when the intent has a component. The method
        // returns null once the queue is empty.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; )
            if (to.equals(i.intent.getAction()) || i.intent.getComponent() != null && to.equals(i.intent.getComponent().getClassName()))
                return i;
        return null;
    }

    /** Hands the result `screen` finished with back to the screen that opened it. */
    private static void returnResult(Activity from, Activity screen) {
        // Finding the intent that started the screen gives receiveResult the request code it must
        // match. The method throws a NullPointerException if no such intent is left in the queue.
        // The result code and data are those the shadow recorded for the finished screen.
        Intent started = startedForResult(from, screen.getClass().getName()).intent;
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppFixture.idle();
    }

    /** Leaves the invoice picker with back and hands its result to the receipt. */
    private static void closeInvoices(NewPishDaryaftActivity receipt, NotPaidFactorsActivity invoices) {
        // Back is how the picker hands over its amounts; the receipt shows them only after
        // returnResult delivers the result.
        invoices.onBackPressed();
        returnResult(receipt, invoices);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts a table's rows by loading every row, which is enough for the few rows these tests
     * store.
     */
    private static int rows(Class<?> table) {
        return SQLite.select().from(table).queryList().size();
    }

    @Test
    public void cashPosChequeAndAnInvoiceAreSavedAndSentToTheOffice() {
        MapsActivity maps = app.login("ali", "1234");
        NewPishDaryaftActivity receipt = openReceipt(maps, 1024);
        assertEquals("سوپرمارکت امید", text(receipt, R.id.moName));

        // Cash 1,000,000, a POS slip of 2,000,000 and a cheque of 2,500,000 add up to the
        // 5,500,000 shown in totalSum with thousands separators.
        AppFixture.type(receipt, R.id.naghdPrice, "1000000");
        addPos(receipt, "2000000", "445566", 1);
        // The due year comes from the current Persian year, and the assertion on sardate rebuilds
        // the expected text from the same value.
        int year = new PersianDateImpl().getPersianYear() + 1;
        addCheque(receipt, "2500000", "انقلاب", "1234567", "885599", year, 9, 15, 1);
        assertEquals("5,500,000", text(receipt, R.id.totalSum));

        // Customer 1024 has exactly one unpaid invoice, 7002, in the fixture's data.
        NotPaidFactorsActivity invoices = openInvoices(receipt);
        LinearLayout rows = invoices.findViewById(R.id.main_table);
        assertEquals(1, rows.getChildCount());
        View invoice = rows.getChildAt(0);
        assertEquals("7002", ((TextView) invoice.findViewById(R.id.shFactor)).getText().toString());
        // Focusing the invoice's amount field makes the keypad presses fill it; daryaftiFacotr
        // then shows the formatted sum.
        invoice.findViewById(R.id.mabDaryafti).requestFocus();
        keypad(invoices, "5500000");
        assertEquals("5,500,000", text(invoices, R.id.daryaftiFacotr));
        closeInvoices(receipt, invoices);
        assertEquals("5,500,000", text(receipt, R.id.daryafti));

        // Saving and sending posts the receipt to the server and finishes the screen; the test
        // waits for both.
        receipt.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        AppFixture.waitFor(() -> app.server.receipts().size() == 1 && receipt.isFinishing());

        JsonNode sent = app.server.receipts().get(0);
        assertEquals(1024, sent.path("Shmo").asInt());
        assertEquals(12, sent.path("VisitorID").asInt());
        assertEquals(1000000, sent.path("Naghd").asLong());
        assertEquals(2000000, sent.path("posList").get(0).path("price").asLong());
        assertEquals("445566", sent.path("posList").get(0).path("ShomarePeygiri").asText());
        // Spinner index 1, chosen in addPos, arrives at the server as PosBankRdf 2.
        assertEquals(2, sent.path("posList").get(0).path("PosBankRdf").asInt());
        JsonNode cheque = sent.path("checksList").get(0);
        assertEquals(2500000, cheque.path("Price").asLong());
        assertEquals(year + "/9/15", cheque.path("sardate").asText());
        // The cheque carries the chosen bank's name, not its index.
        assertEquals("ملت", cheque.path("BankName").asText());
        assertEquals("1234567", cheque.path("ShomareHesab").asText());
        assertEquals(7002, sent.path("multiFactorList").get(0).path("Shfacfo").asInt());
        assertEquals(5500000, sent.path("multiFactorList").get(0).path("Price").asLong());
        assertEquals("پیش دریافت ارسال شد", ShadowToast.getTextOfLatestToast());

        // querySingle is enough because this test stores one receipt. loadLists fills the POS,
        // cheque and invoice lists, which the query alone leaves unloaded.
        PishDaryaft saved = SQLite.select().from(PishDaryaft.class).querySingle();
        assertTrue(saved.isSent());
        saved.loadLists();
        assertEquals(1, saved.posList.size());
        assertEquals(1, saved.checksList.size());
        assertEquals(1, saved.multiFactorList.size());
    }

    @Test
    public void theInvoicePickerCapsEachAmountAtItsRemainderAddsTheExtraAndFiltersByDate() {
        NewPishDaryaftActivity receipt = openReceipt(app.login("ali", "1234"), 1024);
        NotPaidFactorsActivity invoices = openInvoices(receipt);
        LinearLayout rows = invoices.findViewById(R.id.main_table);
        EditText amount = rows.getChildAt(0).findViewById(R.id.mabDaryafti);
        amount.requestFocus();
        // 6,000,000 is more than the invoice's remainder, so the field is reset to "0" and a toast
        // is shown; the 1,000,000 typed next is accepted.
        keypad(invoices, "6000000");
        assertEquals("مبلغ پرداختی نمیتواند از مانده بیشتر باشد", ShadowToast.getTextOfLatestToast());
        assertEquals("0", amount.getText().toString());
        keypad(invoices, "1000000");
        // The price field holds an amount not tied to any invoice: 1,000,000 on the invoice plus
        // 250,000 here gives the 1,250,000 total.
        invoices.findViewById(R.id.price).requestFocus();
        keypad(invoices, "250000");
        assertEquals("1,000,000", text(invoices, R.id.daryaftiFacotr));
        assertEquals("1,250,000", text(invoices, R.id.totalDaryafti));

        // Invoice 7002 is dated 1403/04/20: a range from the day after leaves it out, from that day keeps it.
        invoices.findViewById(R.id.fromDate).performClick();
        // A start date after the invoice's date empties the table. Going back to its date restores
        // the row, and the 1,000,000 typed earlier is kept, shown without separators.
        AppFixture.pickDate(1403, 4, 21);
        assertEquals(0, rows.getChildCount());
        invoices.findViewById(R.id.fromDate).performClick();
        AppFixture.pickDate(1403, 4, 20);
        assertEquals(1, rows.getChildCount());
        assertEquals("1000000", ((EditText) rows.getChildAt(0).findViewById(R.id.mabDaryafti)).getText().toString());

        closeInvoices(receipt, invoices);
        assertEquals("1,250,000", text(receipt, R.id.daryafti));
        // nothing received yet
        receipt.findViewById(R.id.saveDaryaftBtn).performClick();
        // With no cash yet, the received total 0 does not match 1,250,000, so both buttons refuse.
        // Their toast texts differ by one letter, so each assertion matches its own button's text
        // exactly.
        assertEquals("جمع دریافتی ها با مبلغ دریافتیی از فاکتور مطابقت ندارد.", ShadowToast.getTextOfLatestToast());
        AppFixture.type(receipt, R.id.naghdPrice, "1000000");
        receipt.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        assertEquals("جمع دریافتی ها با مبلغ دریافتی از فاکتور مطابقت ندارد.", ShadowToast.getTextOfLatestToast());
        // After the refusals nothing is stored and the screen stays open.
        assertEquals(0, rows(PishDaryaft.class));
        assertFalse(receipt.isFinishing());

        // Cash of 1,250,000 now matches. The local save stores the 250,000 beyond the invoice as
        // Extra and sends nothing.
        AppFixture.type(receipt, R.id.naghdPrice, "1250000");
        receipt.findViewById(R.id.saveDaryaftBtn).performClick();
        AppFixture.idle();
        assertTrue(receipt.isFinishing());
        PishDaryaft saved = SQLite.select().from(PishDaryaft.class).querySingle();
        assertEquals(250000L, (long) saved.Extra);
        assertEquals(1250000L, (long) saved.Naghd);
        assertFalse(saved.isSent());
        assertTrue(app.server.receipts().isEmpty());
    }

    @Test
    public void posAndChequeLinesAreEditedAndRemovedAndTheReceiptIsSavedOnThePhone() {
        NewPishDaryaftActivity receipt = openReceipt(app.login("ali", "1234"), 1025);
        // POS 700,000 with bank index 0, and a cheque of 900,000 with bank index 2, due on 12/1 of
        // the current Persian year.
        addPos(receipt, "700000", "111", 0);
        addCheque(receipt, "900000", "ونک", "222", "333", new PersianDateImpl().getPersianYear(), 12, 1, 2);
        ListView posLines = receipt.findViewById(R.id.pos_main_table);
        ListView chequeLines = receipt.findViewById(R.id.check_main_table);
        // Each list gets its child view only after layout, so the test waits for one row in each.
        AppFixture.waitFor(receipt, () -> posLines.getChildCount() == 1 && chequeLines.getChildCount() == 1);

        // The edit dialog opens with the line's amount formatted as 700,000. After the edit, the
        // totals become 750,000 + 900,000 = 1,650,000.
        posLines.getChildAt(0).findViewById(R.id.imageViewEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("700,000", ((EditText) edit.findViewById(R.id.price)).getText().toString());
        type(edit, R.id.price, "750000");
        type(edit, R.id.peygiri, "112");
        ((Spinner) edit.findViewById(R.id.bankSpinner)).setSelection(1);
        AppFixture.idle();
        edit.findViewById(R.id.submit).performClick();
        AppFixture.idle();
        assertEquals("750,000", text(receipt, R.id.posSum));
        assertEquals("1,650,000", text(receipt, R.id.totalSum));

        // Deleting a cheque asks for confirmation first; only the yes button removes it, leaving
        // checkSum at "0" and the total at 750,000.
        chequeLines.getChildAt(0).findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        AppFixture.idle();
        assertEquals("0", text(receipt, R.id.checkSum));
        assertEquals("750,000", text(receipt, R.id.totalSum));

        receipt.findViewById(R.id.saveDaryaftBtn).performClick();
        AppFixture.idle();
        // The toast text begins with a space and is matched exactly.
        assertEquals(" اطلاعات دریافت جديد ذخيره شد", ShadowToast.getTextOfLatestToast());
        PishDaryaft saved = SQLite.select().from(PishDaryaft.class).querySingle();
        saved.loadLists();
        assertEquals(1025, saved.Shmo);
        assertEquals(0, saved.checksList.size());
        assertEquals(1, saved.posList.size());
        assertEquals(750000L, (long) saved.posList.get(0).price);
        assertEquals("112", saved.posList.get(0).ShomarePeygiri);
        // Bank index 1, chosen in the edit dialog, is stored as PosBankRdf 2, as it is when sent.
        assertEquals(2, saved.posList.get(0).PosBankRdf);
        assertTrue(app.server.receipts().isEmpty());
    }

    @Test
    public void aNewReceiptWhoseSendFailsIsRolledBack() {
        NewPishDaryaftActivity receipt = openReceipt(app.login("ali", "1234"), 1024);
        AppFixture.type(receipt, R.id.naghdPrice, "300000");
        // With the server stopped, the send fails. The receipt row is removed again and the screen
        // stays open.
        app.server.stop();
        receipt.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        AppFixture.waitFor(() -> "خطا در ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(PishDaryaft.class));
        assertFalse(receipt.isFinishing());
    }

    /** The row of the receipt list showing this customer's name. */
    private static View listRow(ListView list, String customer) {
        // row[0] is reset on each poll so a row found on an earlier pass is not returned after it
        // leaves the screen; if more than one child matches, the last one wins.
        View[] row = new View[1];
        // The list's context is cast to Activity, so the list must belong to an activity.
        AppFixture.waitFor((Activity) list.getContext(), () -> {
            row[0] = null;
            for (int i = 0; i < list.getChildCount(); i++)
                if (AppFixture.viewWithText(list.getChildAt(i), customer) != null)
                    row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    private static void saveCash(MapsActivity maps, int shmo, String cash, boolean send) {
        NewPishDaryaftActivity receipt = openReceipt(maps, shmo);
        AppFixture.type(receipt, R.id.naghdPrice, cash);
        receipt.findViewById(send ? R.id.saveAndSendDaryaftBtn : R.id.saveDaryaftBtn).performClick();
        // Both save buttons finish the screen once the receipt is stored, or stored and sent, so
        // waiting for isFinishing orders the calls that follow.
        AppFixture.waitFor(receipt::isFinishing);
    }

    @Test
    public void theReceiptListFiltersCountsAndSumsResendsReopensAndRemoves() {
        MapsActivity maps = app.login("ali", "1234");
        // Three receipts: 1024 with 1,000,000 kept on the phone, 1025 with 2,000,000 sent, and
        // 1028 with 400,000 kept on the phone.
        saveCash(maps, 1024, "1000000", false);
        saveCash(maps, 1025, "2000000", true);
        saveCash(maps, 1028, "400000", false);
        maps.findViewById(R.id.daryaftsTextView).performClick();
        PishDaryaftsActivity list = AppFixture.open(maps, PishDaryaftsActivity.class);
        Spinner filter = list.findViewById(R.id.spinnerFilterProduct);
        ListView rows = list.findViewById(R.id.main_table);

        // The first filter shows the unsent receipts: 2 of them summing to 1,000,000 + 400,000 =
        // 1,400,000, without separators. Filter 1 shows the sent one, and filter 2 shows all
        // three, 3,400,000.
        assertEquals("2", text(list, R.id.visitsNum));
        assertEquals("1400000", text(list, R.id.sum));
        filter.setSelection(1);
        AppFixture.idle();
        assertEquals("1", text(list, R.id.visitsNum));
        assertEquals("2000000", text(list, R.id.sum));
        filter.setSelection(2);
        AppFixture.idle();
        assertEquals("3", text(list, R.id.visitsNum));
        assertEquals("3400000", text(list, R.id.sum));
        // An end date of 1403/1/1 leaves no receipt in range, and 1450/1/1 brings all three back.
        list.findViewById(R.id.toDate).performClick();
        AppFixture.pickDate(1403, 1, 1);
        assertEquals("0", text(list, R.id.visitsNum));
        list.findViewById(R.id.toDate).performClick();
        AppFixture.pickDate(1450, 1, 1);
        assertEquals("3", text(list, R.id.visitsNum));

        filter.setSelection(0);
        AppFixture.idle();
        // Pressing imageViewDelete on 1024's row sends that receipt: the server's second post is
        // its 1,000,000 cash.
        listRow(rows, "سوپرمارکت امید").findViewById(R.id.imageViewDelete).performClick();
        AppFixture.waitFor(() -> app.server.receipts().size() == 2);
        assertEquals(1024, app.server.receipts().get(1).path("Shmo").asInt());
        assertEquals(1000000, app.server.receipts().get(1).path("Naghd").asLong());
        AppFixture.waitFor(() -> "پیش دریافت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));

        // toplay opens the stored receipt for editing with its cash filled in. After saving
        // 450,000 and returning the result, the list row shows the new sum.
        listRow(rows, "بقالی حسن").findViewById(R.id.toplay).performClick();
        NewPishDaryaftActivity edit = AppFixture.open(list, NewPishDaryaftActivity.class);
        assertEquals("400000", text(edit, R.id.naghdPrice));
        AppFixture.type(edit, R.id.naghdPrice, "450000");
        edit.findViewById(R.id.saveDaryaftBtn).performClick();
        AppFixture.idle();
        returnResult(list, edit);
        AppFixture.waitFor(list, () -> "450,000".equals(
                ((TextView) listRow(rows, "بقالی حسن").findViewById(R.id.totalSum)).getText().toString()));

        listRow(rows, "بقالی حسن").findViewById(R.id.toplay).performClick();
        NewPishDaryaftActivity remove = AppFixture.open(list, NewPishDaryaftActivity.class);
        // Removing asks for confirmation, then finishes the screen; once the result is returned,
        // two receipts are left in the table.
        remove.findViewById(R.id.removeDaryaftBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        AppFixture.idle();
        assertTrue(remove.isFinishing());
        returnResult(list, remove);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(2, rows(PishDaryaft.class));
    }

    /**
     * Robolectric's legacy Canvas (the one on every platform these tests run on) only records drawColor; a device
     * paints the bitmap, and the PDA slip's trimming looks for painted pixels. This paints it too.
     */
    @Implements(Canvas.class)
    public static class ShadowPaintingCanvas extends ShadowLegacyCanvas {
        /**
         * Set only through setBitmap; while it is null, drawColor paints nothing.
         */
        private Bitmap target;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // Calling super keeps the legacy shadow's own recording of the canvas.
            super.setBitmap(bitmap);
            target = bitmap;
        }

        @Implementation
        protected void drawColor(int color) {
            super.drawColor(color);
            // eraseColor fills every pixel of the bitmap and ignores any clip or blend mode a real
            // drawColor would honour.
            if (target != null)
                target.eraseColor(color);
        }
    }

    /**
     * The Config annotation installs the painting canvas for this test only, so the slip bitmap
     * written before printing has painted pixels.
     */
    @Test
    @Config(shadows = ShadowPaintingCanvas.class)
    public void thePdaPaymentAsksThePosAppForTheAmountAndItsApprovalAddsAPosLine() {
        NewPishDaryaftActivity receipt = openReceipt(app.login("ali", "1234"), 1024);
        receipt.findViewById(R.id.newPosBtn23).performClick();
        Dialog pda = ShadowDialog.getLatestDialog();
        assertEquals("کارتخوان بانک ملت", ((TextView) pda.findViewById(R.id.bankSpinner_22)).getText().toString());
        // The amount is typed with separators and reaches the POS app as "1500000".
        type(pda, R.id.price_2, "1,500,000");
        pda.findViewById(R.id.submit_22).performClick();

        // The slip is printed first, through the POS app's service, from the bitmap saved as
        // pic0.bmp. The sale activity is started after it with the amount.
        Intent print = shadowOf(receipt).getNextStartedService();
        assertEquals(new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService"), print.getComponent());
        assertEquals("receiptBitMap", print.getStringExtra("printType"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "pic0.bmp").length() > 0);
        Intent pay = shadowOf(receipt).getNextStartedActivity();
        assertEquals("com.pec.smartpos.cpsdk", pay.getAction());
        assertEquals("Sale", pay.getStringExtra("transactionType"));
        assertEquals("1500000", pay.getStringExtra("AM"));

        // A broadcast with ResponseCode "51" adds nothing, while "00" adds a 1,500,000 line under
        // serial SN-2. That line shows the bank from the dialog and has its edit button hidden.
        receipt.sendBroadcast(new Intent("com.pec.ThirdCompany").putExtra("ResponseCode", "51").putExtra("SerialNumber", "SN-1"));
        AppFixture.idle();
        assertEquals("0", text(receipt, R.id.posSum));
        receipt.sendBroadcast(new Intent("com.pec.ThirdCompany").putExtra("ResponseCode", "00").putExtra("SerialNumber", "SN-2"));
        AppFixture.idle();
        assertEquals("1,500,000", text(receipt, R.id.posSum));
        View line = listRow(receipt.findViewById(R.id.pos_main_table), "SN-2");
        assertEquals("کارتخوان بانک ملت", ((TextView) line.findViewById(R.id.bank)).getText().toString());
        assertEquals(View.GONE, line.findViewById(R.id.imageViewEdit).getVisibility());
    }

    @Test
    public void theExternalPaymentRequestChecksItsInputAndItsResultAddsAPosLine() {
        NewPishDaryaftActivity receipt = openReceipt(app.login("ali", "1234"), 1024);
        TransactionRequest request = new TransactionRequest(receipt);
        request.setRequestType(0);
        // Before any activity answers the payment action, send returns false.
        assertFalse("no payment app installed", request.send());

        ComponentName payApp = new ComponentName("ir.solvelix.pay", "ir.solvelix.pay.PayActivity");
        IntentFilter answers = new IntentFilter(BaseRequest.ACTION_PAYMENT);
        // Implicit activity starts match only filters with the default category, so the registered
        // payment activity needs it.
        answers.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(payApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(payApp, answers);
        // An app now answers, but with no amount set, send refuses with a toast and starts
        // nothing.
        assertFalse(request.send());
        assertEquals("Transaction Amount is missing", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(receipt, BaseRequest.ACTION_PAYMENT));

        request.setAmount("800000");
        request.setId("R-13");
        assertTrue(request.send());
        ShadowActivity.IntentForResult sent = startedForResult(receipt, BaseRequest.ACTION_PAYMENT);
        // A request with an amount and id is started for a result with request code 1010, carrying
        // the amount, the id and the request type as extras.
        assertEquals(1010, sent.requestCode);
        assertEquals("800000", sent.intent.getStringExtra("paymentAmount"));
        assertEquals("R-13", sent.intent.getStringExtra("paymentId"));
        assertEquals(0, sent.intent.getIntExtra("transactionType", -1));
        // A cancelled result with code "51" shows its message and adds no line.
        shadowOf(receipt).receiveResult(sent.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("txResponseCode", "51").putExtra("message", "موجودی کافی نیست"));
        AppFixture.idle();
        assertEquals("موجودی کافی نیست", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(receipt, R.id.posSum));

        assertTrue(request.send());
        sent = startedForResult(receipt, BaseRequest.ACTION_PAYMENT);
        // An OK result with code "0" adds an 800,000 line under the reference code REF-7, and that
        // line is sent with PosBankRdf 1.
        shadowOf(receipt).receiveResult(sent.intent, Activity.RESULT_OK, new Intent()
                .putExtra("txResponseCode", "0").putExtra("referenceCode", "REF-7").putExtra("paymentAmount", "800000"));
        AppFixture.idle();
        assertEquals("800,000", text(receipt, R.id.posSum));
        assertNotNull(listRow(receipt.findViewById(R.id.pos_main_table), "REF-7"));
        receipt.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        AppFixture.waitFor(() -> app.server.receipts().size() == 1);
        assertEquals(1, app.server.receipts().get(0).path("posList").get(0).path("PosBankRdf").asInt());
    }
}
