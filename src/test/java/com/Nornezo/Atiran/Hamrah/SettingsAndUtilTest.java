/*
 * Drives the setup, login, receipt-list and amount-in-words code against a local OfficeServer and
 * Robolectric's main looper. The first test types settings on the setup screen, checks how they
 * were normalised into the single SetInfo row, then replays App.onCreate with the server address
 * cleared so the login request must reach the same server. The receipt test saves rows with chosen
 * Persian dates and reads the count and cash sum the list screen derives for each picked range.
 * The last test pins the exact words for several amounts, including a fraction and a negative sum.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.LoginActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.PishDaryaftsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.Setup1Activity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.PersianNumberToWord;
import com.fasterxml.jackson.databind.JsonNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.huri.jcal.JalaliCalendar;
import officeserver.OfficeServer;

/** Settings and the server address, the Persian date filters, and an amount in words. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndUtilTest {

    /**
     * Server replies arrive off the main thread, so the loop alternates running queued main-looper
     * work with short sleeps until the condition holds, failing after 15 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs once more after the condition is met, so callbacks posted in the same step as the
        // awaited toast or request also run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoredOnSetup1AreReadBackAtTheNextStartAndPointTheServerCallsThere() throws Exception {
        // The server is started before any screen is built and stopped in the finally block, so a
        // failed assertion does not leave it running into the next test.
        OfficeServer server = new OfficeServer();
        server.start();
        try {
            // A device whose push token was already fetched: no Firebase set-up is part of these tests.
            RuntimeEnvironment.getApplication().getSharedPreferences("appidfolder", Context.MODE_PRIVATE)
                    .edit().putString("AppId", "token-1").commit();
            // Clearing earlier toasts makes the wait below see only a toast raised by this click.
            ShadowToast.reset();
            Setup1Activity setup = Robolectric.buildActivity(Setup1Activity.class).setup().get();
            ((EditText) setup.findViewById(R.id.serverEditText)).setText(" http://" + server.address() + "/ ");
            ((EditText) setup.findViewById(R.id.editText4)).setText("۱۲۳۴۵");
            ((EditText) setup.findViewById(R.id.cpuId)).setText("SER-9");
            // The typed address has spaces, a scheme and a trailing slash, and the code uses
            // Persian digits; the asserts below show the row keeps only the bare address and Latin
            // digits ("۱۲۳۴۵" becomes "12345").
            setup.findViewById(R.id.activeBtn).performClick();
            // The activation itself is refused (a licence check); the request went to the typed server.
            waitFor(() -> !server.received("Get/AcivateTablet").isEmpty() && ShadowToast.getLatestToast() != null);

            // The settings are read from the database, not from memory, so this proves they were
            // saved even though the activation was refused.
            SetInfo stored = SQLite.select().from(SetInfo.class).querySingle();
            assertEquals(server.address(), stored.get_serverAdd());
            assertEquals("12345", stored.get_actCode());
            assertEquals("SER-9", stored.get_DevSerial());

            // The next start of the process: no address in memory (a new process has "http://null/..."),
            // so App.onCreate must read the settings from the database and point the calls there.
            ServerMethods.setUrlAddress(null);
            // Re-running onCreate on the same application stands for a fresh process start; the
            // address must now come from the stored row.
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals(server.address(), App.getSetInfo().get_serverAdd());

            ShadowToast.reset();
            // Toasts are cleared again so the wait is satisfied only by the login screen's own
            // reply.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.username)).setText("ali");
            ((EditText) login.findViewById(R.id.password)).setText("wrong");
            login.findViewById(R.id.imManagerBtn).performClick();
            waitFor(() -> !server.received("Post/LoginVisitor").isEmpty() && ShadowToast.getLatestToast() != null);
            // The first recorded body of that endpoint is the login attempt; its Username field
            // shows the typed name was sent unchanged.
            JsonNode attempt = server.received("Post/LoginVisitor").get(0);
            assertEquals("ali", attempt.path("Username").asText());
        } finally {
            server.stop();
        }
    }

    /**
     * Saves one receipt row with only the fields the list screen filters and sums on: the day, the
     * clock time and the cash amount.
     */
    private static PishDaryaft receipt(String date, String time, long cash) {
        PishDaryaft r = new PishDaryaft();
        r.SysID = 1;
        r.DateRecive = date;
        r.ClockTime = time;
        r.Naghd = cash;
        r.save();
        return r;
    }

    @Test
    public void receiptDateFilterConvertsPersianDatesBothWays() {
        // The list screen reads the current SetInfo, so a row with id 1 and active line "1" is set
        // both in memory and in the database before it opens.
        SetInfo si = new SetInfo();
        si.setId(1);
        si.set_ActiveLine("1");
        App.setSetInfo(si);
        si.save();

        // Today's date as the receipt screen writes it, against an independent Jalali calendar.
        String today = NewPishDaryaftActivity.getJustIranianDate();
        JalaliCalendar now = new JalaliCalendar(new Date());
        // The expected text pads month and day to two digits, the form receipts are stored in.
        assertEquals(String.format("%d/%02d/%02d", now.getYear(), now.getMonth(), now.getDay()), today);

        receipt(today, "23:59", 1000);
        receipt("1378/10/11", "0:30", 200);     // 2000-01-01, the open start of the range
        receipt("1378/10/10", "23:59", 30);     // 1999-12-31
        receipt("1403/01/01", "10:00", 4);      // 2024-03-20, Nowruz
        receipt("1402/12/29", "23:59", 50000);  // 2024-03-19, the last day of 1402

        // The screen filters and totals the five rows as soon as it is set up.
        PishDaryaftsActivity screen = Robolectric.buildActivity(PishDaryaftsActivity.class).setup().get();
        // Lets posted work finish so the count and sum views hold their first values.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = screen.findViewById(R.id.visitsNum);
        TextView sum = screen.findViewById(R.id.sum);
        // No range chosen: from 2000/1/1 to the end of today.
        assertEquals("4", count.getText().toString());
        // 1000 + 200 + 4 + 50000 = 51204 over four rows; the 30 row dated the day before the
        // default start is left out, while the 0:30 row on the start day is counted.
        assertEquals("51204", sum.getText().toString());

        screen.findViewById(R.id.fromDate).performClick();
        AppFixture.pickDate(1403, 1, 1);
        // The picked date is shown unpadded ("1403/1/1") while rows hold "1403/01/01", so the
        // filter must convert dates rather than compare the texts.
        assertEquals("1403/1/1", ((TextView) screen.findViewById(R.id.fromDate)).getText().toString());
        assertEquals("2", count.getText().toString());
        // Only today's 1000 and Nowruz's 4 remain: 1004 over two rows, since the 23:59 row on the
        // last day of 1402 now falls before the start.
        assertEquals("1004", sum.getText().toString());

        screen.findViewById(R.id.toDate).performClick();
        AppFixture.pickDate(1403, 1, 1);
        assertEquals("1", count.getText().toString());
        // With both ends on the same day, only the 10:00 row of 4 is left, so the end of the range
        // covers that whole day.
        assertEquals("4", sum.getText().toString());
    }

    @Test
    public void invoiceAmountsInWordsAsThePrintedFactorWritesThem() {
        // The currency word is given as escapes and appended after the spelled-out number,
        // separated by a space.
        String rial = "\u0631\u064a\u0627\u0644";
        // The factor passes new BigDecimal(double) of its sums.
        assertEquals("صفر " + rial, PersianNumberToWord.onWork(new BigDecimal(0.0), rial));
        assertEquals("یک میلیون و دویست و پنجاه هزار " + rial, PersianNumberToWord.onWork(new BigDecimal(1250000.0), rial));
        assertEquals("دو میلیون و یک هزار و سیصد و پانزده " + rial, PersianNumberToWord.onWork(new BigDecimal(2001315.0), rial));
        // new BigDecimal(1020.6) keeps the double's binary fraction, so this line fixes how a
        // non-whole amount is turned into whole words.
        assertEquals("یک هزار و بیست و یک " + rial, PersianNumberToWord.onWork(new BigDecimal(1020.6), rial));
        assertEquals("سه میلیارد و دوازده " + rial, PersianNumberToWord.onWork(new BigDecimal(3000000012.0), rial));
        // The customer's balance plus the factor may be a credit.
        assertEquals("منفی پنجاه هزار " + rial, PersianNumberToWord.onWork(new BigDecimal(-150000.0 + 100000.0), rial));
    }
}
