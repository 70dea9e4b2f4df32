/*
 * Drives the app's visit screens end to end under Robolectric: each test logs in through
 * AppFixture, walks from the main screen to a customer, a new visit, an order and the product
 * list, then checks screen texts, stored rows and what AppFixture's server received. The helpers
 * chain in that order: newVisit, newOrder, addLines and buy build an order line, while back and
 * deliver hand a finished screen's result to the screen beneath it. Robolectric does not deliver
 * activity results by itself, so each return between app screens goes through deliver; the camera
 * scanner's result is fed in directly. AppFixture.idle or waitFor runs queued work before each
 * check, and App.sp preferences are written before the screens that read them open.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import androidx.appcompat.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.ActivitySignature;
import com.Nornezo.Atiran.Hamrah.Activities.CaptureActivity2;
import com.Nornezo.Atiran.Hamrah.Activities.CatalogueFragmentActivity;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Adapters.CardssAdapter;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrize;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrizeQuestion;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.util.pref.SyncerPrefCat;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.google.zxing.client.android.Intents;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import java.util.Date;
import java.util.Locale;

import ir.huri.jcal.JalaliCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Visits with orders, products, prizes and signature. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    /**
     * JUnit runs this rule around each test; login opens the main screen, and server records the
     * visits and device locations the tests count before and after an action.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /** From the main screen's customers list, the row of this customer, its new-visit button pressed. */
    private NewVisitActivity newVisit(MapsActivity maps, int shmo) {
        // Passing null works because the handler is called directly, not through a click on a
        // view.
        maps.onCustomersClick(null);
        CustomersActivity customers = AppFixture.open(maps, CustomersActivity.class);
        ListView list = customers.findViewById(R.id.list);
        // The customers list fills after opening, so the wait needs both an adapter and at least
        // one row before the scan below reads any item.
        AppFixture.waitFor(customers, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Linear scan for the customer code; it has no end check, so the customer must be in the
        // list.
        int position = 0;
        while (((Customer) list.getAdapter().getItem(position)).getShmo() != shmo)
            position++;
        // A row built fresh by the adapter, not the one on screen; clicking its button runs the
        // same listener the adapter wires into every row.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.newVisitBtn).performClick();
        return AppFixture.open(customers, NewVisitActivity.class);
    }

    /** Presses the card of this product and types units and parts on the keypad dialog, then its submit. */
    private static void buy(ProductActivity products, long shka, String units, String parts) {
        // Clicking the bound card opens the keypad dialog, which becomes the latest dialog once
        // the looper is idle.
        card(products, shka).itemView.performClick();
        AppFixture.idle();
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Focus decides which field the keypad's digit buttons type into, so each focus change
        // must come before its digits.
        keypad.findViewById(R.id.numberPerUnit).requestFocus();
        press(keypad, units);
        keypad.findViewById(R.id.detail).requestFocus();
        // An empty parts string presses nothing and leaves that field as the dialog set it.
        press(keypad, parts);
        keypad.findViewById(R.id.submitOrderIcon).performClick();
        AppFixture.idle();
    }

    /** The product list's card of this goods item, as the list's adapter makes and binds it. */
    private static CardssAdapter.MyViewHolder card(ProductActivity products, long shka) {
        // The card is built from the adapter's current list, so the list must have loaded; the
        // wait returns once it has at least one item.
        RecyclerView list = products.findViewById(R.id.product_list);
        AppFixture.waitFor(products, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CardssAdapter cards = (CardssAdapter) list.getAdapter();
        // Finds the goods code in the adapter's list; there is no end check, so the code must be
        // present, or the list lookup runs past its end.
        int position = 0;
        while (cards.getKalaList().get(position).getShka() != shka)
            position++;
        // Creating and binding a holder by hand gives a card with the adapter's click listeners
        // even when that position is off screen.
        CardssAdapter.MyViewHolder card = cards.createViewHolder(list, cards.getItemViewType(position));
        cards.bindViewHolder(card, position);
        return card;
    }

    /**
     * Index i holds the keypad button for digit i, so a character maps to its button by
     * subtracting '0'.
     */
    private static final int[] DIGITS = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};

    private static void press(Dialog keypad, String digits) {
        // Only the characters 0 to 9 are accepted; any other gives an index outside the array and
        // throws ArrayIndexOutOfBoundsException.
        for (char c : digits.toCharArray())
            keypad.findViewById(DIGITS[c - '0']).performClick();
    }

    /** Returns to the screen that started this one with its result, as the system does after finish(). */
    private static void back(Activity from, Activity to, int request) {
        // The back press makes the screen finish with whatever result it set; deliver then checks
        // that it is finishing.
        from.onBackPressed();
        AppFixture.idle();
        deliver(from, to, request);
    }

    private static void deliver(Activity from, Activity to, int request) {
        // A screen that did not finish has no result to hand back, so the test fails here first.
        assertTrue(from.isFinishing());
        // receiveResult finds the request code the lower screen used by matching from's starting
        // intent, then calls its onActivityResult with the result code and data that from set.
        shadowOf(to).receiveResult(from.getIntent(),
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppFixture.idle();
    }

    /** Draws one stroke on the signature pad and accepts it. */
    private static void sign(ActivitySignature pad) {
        // Granted first because accepting the signature writes the image, which needs this
        // permission.
        shadowOf(pad.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = pad.findViewById(R.id.signature_view);
        // One down, one move and one up event at increasing times form a single stroke, so the pad
        // is no longer empty.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        // Pressed after the stroke, this accepts the signature and finishes the pad with its
        // result.
        pad.findViewById(R.id.btn_del_sig).performClick();
        AppFixture.idle();
    }

    /** The visit's new-order button: the order screen it opens. */
    private static VisitItemDetailsActivity newOrder(NewVisitActivity visit) {
        visit.findViewById(R.id.newOrderBtn).performClick();
        return AppFixture.open(visit, VisitItemDetailsActivity.class);
    }

    /** The order's add-lines button: the products screen it opens. */
    private static ProductActivity addLines(VisitItemDetailsActivity order) {
        // The products screen opened from here is started for a result, which back or deliver
        // later hands to this order screen.
        order.findViewById(R.id.addOrderDetail).performClick();
        return AppFixture.open(order, ProductActivity.class);
    }

    @Test
    public void aVisitWithAnOrderIsSignedSavedAndSent() {
        // Customer 1024 with goods 1002 at 270,000 a part and 12 parts a carton: 2 cartons and 3
        // parts are 27 parts, 27 × 270,000 = 7,290,000.
        MapsActivity maps = app.login("ali", "1234");
        NewVisitActivity visit = newVisit(maps, 1024);

        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        buy(products, 1002, "2", "3");
        back(products, order, 4);
        back(order, visit, 2);
        assertEquals("7,290,000", ((TextView) visit.findViewById(R.id.rawSum)).getText().toString());

        // Counted before saving, so the check at the end sees exactly one more device location
        // sent after the visit.
        int locations = app.server.deviceLocations().size();
        visit.findViewById(R.id.saveAndSendVisitBtn).performClick();
        // Save-and-send first opens the signature pad; the visit goes out only after the pad
        // returns.
        ActivitySignature pad = AppFixture.open(visit, ActivitySignature.class);
        // An empty pad is refused: no signature, no visit.
        pad.findViewById(R.id.btn_del_sig).performClick();
        assertEquals("فرم را امضا کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());
        sign(pad);
        deliver(pad, visit, 15);
        // The visit screen finishes once the send completes, which can take more than one looper
        // pass, so this polls.
        AppFixture.waitFor(() -> visit.isFinishing());

        JsonNode sent = app.server.visits().get(0);
        assertEquals(1024, sent.get("Shmo").asInt());
        assertEquals(12, sent.get("VisRdf").asInt());
        // The signature travels as Base64; bytes 1 to 3 of a PNG image spell PNG, which shows the
        // pad's bitmap was encoded as PNG.
        byte[] png = Base64.decode(sent.get("Sign").asText(), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3));
        JsonNode line = sent.get("Orders").get(0).get("Details").get(0);
        assertEquals(1002, line.get("ProductID").asInt());
        assertEquals(2, line.get("UnitCount").asInt());
        assertEquals(3, line.get("DetailCount").asInt());
        // 2 cartons and 3 parts of 12-part cartons: 27 × 270,000 = 7,290,000, the same total the
        // visit screen showed.
        assertEquals(7_290_000, line.get("TotalPrice").asDouble(), 0.5);
        // The reply's pre-invoice number is on the stored order, and the device position went after the visit.
        Visit saved = SQLite.select().from(Visit.class).querySingle();
        saved.loadOrders();
        assertEquals(1, saved.Orders.size());
        // A positive number shows the server reply was stored on the order after sending.
        assertTrue(saved.Orders.get(0).getPishFactNo() > 0);
        assertEquals(locations + 1, app.server.deviceLocations().size());
    }

    /** Tiered (1001: 24 pieces → one free), percent (1003: from 24 pieces, 5 %) and group (dairy: from 10 units → two 1003) prizes. */
    @Test
    public void thePrizeEngineAddsTieredGroupAndPercentPrizes() {
        MapsActivity maps = app.login("ali", "1234");
        // Turned on before the visit opens, so the screens built from here read it.
        App.sp.edit().putBoolean("btn_prize_print", true).apply();
        NewVisitActivity visit = newVisit(maps, 1024);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        // 1001 at 12 pieces a carton: 2 cartons are 24 pieces, the tier that earns one free piece.
        buy(products, 1001, "2", "");
        // 1003 at 6 pieces a carton: 8 cartons are 48 pieces, past the 24-piece percent threshold.
        buy(products, 1003, "8", "");
        // The tiered goods' promotion sheet lists its two tiers.
        card(products, 1001).itemView.findViewById(R.id.promoText).performClick();
        AppFixture.idle();
        // The sheet is found by tag, so the test sees the fragment shown, not one it built.
        Fragment sheet = products.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertTrue(sheet instanceof ModalPrize);
        assertEquals(2, ((RecyclerView) sheet.getView().findViewById(R.id.recymain_1)).getAdapter().getItemCount());
        ((ModalPrize) sheet).dismissNow();
        back(products, order, 4);

        // 5 % of 1003's 8 cartons (48 × 180,000): 432,000; the group prize (two 1003) in the prize list.
        assertEquals("432,000", ((TextView) order.findViewById(R.id.promotiontxt)).getText().toString());
        // The raw sum without the percent prize taken off: 48 × 180,000 + 24 × 250,000 = 8,640,000
        // + 6,000,000 = 14,640,000.
        assertEquals("14,640,000", ((TextView) order.findViewById(R.id.rs)).getText().toString());
        RecyclerView prizes = order.findViewById(R.id.mylist);
        // One entry here while the expected lines below hold two prize rows.
        assertEquals(1, prizes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, order.findViewById(R.id.box_kala_group).getVisibility());
        order.findViewById(R.id.questionimg).performClick();
        AppFixture.idle();
        assertTrue(order.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") instanceof ModalPrizeQuestion);

        back(order, visit, 2);
        List<String> lines = new ArrayList<>();
        // Each line becomes code, sold or prize, piece count and percent, so one list comparison
        // checks order and values together.
        for (OrderDetail d : visit.orderList.get(0).getOrderDetails())
            lines.add(d.getProductID() + (d.isPrize() ? " prize " : " sold ") + (int) d.getTotal_Kala() + " " + d.getPromotion() + "%");
        // Sold lines come first in the order they were bought, then the group prize, then the
        // tiered prize.
        assertEquals(List.of("1001 sold 24 0%", "1003 sold 48 5%", "1003 prize 2 0%", "1001 prize 1 0%"), lines);
        assertEquals("432,000", ((TextView) visit.findViewById(R.id.poromotionvisit)).getText().toString());

        // Re-created (a rotation), a products screen showing the sheet shows it again.
        ActivityController<ProductActivity> turned = Robolectric.buildActivity(ProductActivity.class, products.getIntent()).setup();
        card(turned.get(), 1001).itemView.findViewById(R.id.promoText).performClick();
        AppFixture.idle();
        // recreate destroys and rebuilds the screen; the sheet is looked up on the new instance by
        // tag and must hold the same two tiers.
        Fragment again = turned.recreate().get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertEquals(2, ((RecyclerView) again.getView().findViewById(R.id.recymain_1)).getAdapter().getItemCount());
    }

    /** Free parts taken from the goods itself (1002 set to 3 for every 10 parts): whole tens, in the line's text as in its count. */
    @Test
    public void aPrizeTakenFromTheSaleCountsWholeThresholds() {
        MapsActivity maps = app.login("ali", "1234");
        App.sp.edit().putBoolean("btn_prize_print", true).apply();
        // The goods row is changed in the database before the visit opens, so the product list
        // reads the new prize settings.
        Kala milk = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(1002L)).querySingle();
        milk.Ted_f_ja = 10;
        milk.ted_ja = 3;
        milk.shka_ja = 1002;
        milk.reducePrizeFromSales = true;
        // Saved so the change reaches the screens, which read goods from the database.
        milk.save();
        VisitItemDetailsActivity order = newOrder(newVisit(maps, 1024));
        ProductActivity products = addLines(order);
        // 2 cartons of 12 and 5 parts are 29 parts; 29 / 10 gives 2 whole tens, and the remainder
        // of 9 earns nothing.
        buy(products, 1002, "2", "5");
        back(products, order, 4);
        ListView lines = order.findViewById(R.id.main_table);
        // The line is taken fresh from the order table's adapter and its texts are read from that
        // view.
        View line = lines.getAdapter().getView(0, null, lines);
        // 29 parts: two tens give 6 free parts; 23 stay paid, 1 carton and 11 parts
        assertEquals("6  جز   از خودش  ", ((TextView) line.findViewById(R.id.name2)).getText().toString());
        // 29 - 6 = 23 paid parts: 23 / 12 = 1 carton, remainder 11 parts.
        assertEquals("1", ((TextView) line.findViewById(R.id.vahed)).getText().toString());
        assertEquals("11", ((TextView) line.findViewById(R.id.joz)).getText().toString());
    }

    /** A visit with one order of this goods item, signed and saved without sending; returns when the visit screen has closed. */
    private void saveVisit(MapsActivity maps, int shmo, long shka, String units) {
        NewVisitActivity visit = newVisit(maps, shmo);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        buy(products, shka, units, "");
        back(products, order, 4);
        back(order, visit, 2);
        // This button saves without sending, so the server's visit list stays empty in the calling
        // test.
        visit.findViewById(R.id.saveVisitBtn).performClick();
        ActivitySignature pad = AppFixture.open(visit, ActivitySignature.class);
        sign(pad);
        deliver(pad, visit, 15);
        // Unlike the send path, saving alone finishes the visit screen within the same idle pass,
        // so no wait is needed.
        assertTrue(visit.isFinishing());
    }

    private static View row(ListView list, int position) {
        // A fresh row view; its buttons run the listeners the adapter sets on every row.
        return list.getAdapter().getView(position, null, list);
    }

    /** The device's GPS has a fix at the shop (35.701, 51.389). */
    private static void gpsFix() {
        Application context = RuntimeEnvironment.getApplication();
        // The permission comes first because the app reads the fix only when location access is
        // granted.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.701);
        fix.setLongitude(51.389);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set both as last known and as a live update, so code that asks once and code that
        // listens both get this fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Presses the from-date field and picks this day in the Persian date picker it opens. */
    private static void pickFromDate(VisitsActivity visits, long millis) {
        // Clicking opens the picker; its answer is then given straight to the activity's callback.
        visits.findViewById(R.id.fromDate).performClick();
        AppFixture.idle();
        // PersianCalendar turns the milliseconds into the Persian year, month and day the callback
        // expects.
        PersianCalendar day = new PersianCalendar(millis);
        // The picker view is passed as null, so the callback must not need it.
        visits.onDateSet(null, day.getPersianYear(), day.getPersianMonth(), day.getPersianDay());
        AppFixture.idle();
    }

    @Test
    public void theVisitsListFiltersResendsReopensAndRemoves() {
        MapsActivity maps = app.login("ali", "1234");
        // The fix exists before the visits are saved and sent, so the sent visit carries this
        // latitude.
        gpsFix();
        saveVisit(maps, 1024, 1002, "1");
        saveVisit(maps, 1025, 1003, "2");
        // Both visits were only saved, so none reached the server.
        assertEquals(0, app.server.visits().size());

        maps.onVisitsClick(null);
        VisitsActivity visits = AppFixture.open(maps, VisitsActivity.class);
        ListView list = visits.findViewById(R.id.main_table);
        TextView count = visits.findViewById(R.id.visitsNum), sum = visits.findViewById(R.id.sum);
        // The count and sum read their text views, which the screen updates on each filter change.
        assertEquals("2", count.getText().toString());
        // 12 × 270,000 + 12 × 175,000 (the wholesale group's price level 2)
        assertEquals("5340000", sum.getText().toString());

        // The first row's send icon sends it, then the device position.
        int locations = app.server.deviceLocations().size();
        // This row icon sends the visit, and the device location is sent after it, so waiting for
        // a new location waits for the whole send.
        row(list, 0).findViewById(R.id.imageViewDelete).performClick();
        AppFixture.waitFor(() -> app.server.deviceLocations().size() > locations);
        assertEquals("ویزیت ارسال شد", ShadowToast.getTextOfLatestToast());
        JsonNode sent = app.server.visits().get(0);
        assertEquals(1024, sent.get("Shmo").asInt());
        assertEquals(1002, sent.get("Orders").get(0).get("Details").get(0).get("ProductID").asInt());
        // The latitude from gpsFix, within 0.001.
        assertEquals(35.701, sent.get("SentLat").asDouble(), 1e-3);
        AppFixture.idle();

        Spinner filter = visits.findViewById(R.id.spinnerFilterProduct);
        // Position 1 leaves only the sent visit of customer 1024.
        filter.setSelection(1);
        AppFixture.idle();
        assertEquals("1", count.getText().toString());
        assertEquals(1024, ((Visit) list.getAdapter().getItem(0)).Shmo);
        // Position 0 leaves the unsent visit of 1025 alone: 2 cartons of 1003 at 6 pieces each, 12
        // × 175,000 = 2,100,000.
        filter.setSelection(0);
        AppFixture.idle();
        assertEquals("1", count.getText().toString());
        assertEquals("2100000", sum.getText().toString());
        // From tomorrow: none; from today: the unsent one again.
        pickFromDate(visits, System.currentTimeMillis() + 86_400_000L);
        assertEquals("0", count.getText().toString());
        pickFromDate(visits, System.currentTimeMillis());
        assertEquals("1", count.getText().toString());

        // The unsent row opens for editing; removing it deletes the visit and its row.
        row(list, 0).findViewById(R.id.toplay).performClick();
        NewVisitActivity edit = AppFixture.open(visits, NewVisitActivity.class);
        assertEquals(1, edit.orderList.size());
        edit.findViewById(R.id.removeVisitBtn).performClick();
        // Removing asks first; the dialog's yes button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        deliver(edit, visits, 7);
        // The row is gone from the list, yet one visit stays in the database, the one already
        // sent.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, SQLite.select().from(Visit.class).queryList().size());
    }

    /** The keypad: last price from the server, warehouse, price level and discount chosen, more than the warehouse holds refused. */
    @Test
    public void theKeypadTakesWarehousePriceLevelDiscountAndRefusesMoreThanTheStock() {
        MapsActivity maps = app.login("ali", "1234");
        NewVisitActivity visit = newVisit(maps, 1024);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        card(products, 1001).itemView.performClick();
        AppFixture.idle();
        Dialog keypad = ShadowDialog.getLatestDialog();

        Spinner last = keypad.findViewById(R.id.lastpSpinner);
        // The last-prices spinner is filled from the server reply, so this waits for its adapter.
        AppFixture.waitFor(() -> last.getAdapter() != null);
        // Row 1 holds the last sale's Persian date and row 2 its price, each found by its text in
        // the row view.
        assertNotNull(AppFixture.viewWithText(last.getAdapter().getView(1, null, last), "1403/04/20"));
        assertNotNull(AppFixture.viewWithText(last.getAdapter().getView(2, null, last), "245000.0 ریال "));

        Spinner warehouse = keypad.findViewById(R.id.werehouseNumber), level = keypad.findViewById(R.id.PriceForoshNumberSpinner);
        // The price level starts at the first position before any choice.
        assertEquals(0, level.getSelectedItemPosition());
        warehouse.setSelection(1);
        level.setSelection(1);
        AppFixture.idle();
        keypad.findViewById(R.id.discountPercent).requestFocus();
        // Focus on the discount field first makes these digits a 10 percent discount.
        press(keypad, "10");
        keypad.findViewById(R.id.numberPerUnit).requestFocus();
        // 11 cartons of 1001 are more than the chosen warehouse holds, so submit shows the stock
        // toast and keeps the dialog open.
        press(keypad, "11");
        keypad.findViewById(R.id.submitOrderIcon).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("موجودی کافی در انبار ندارد"));
        assertTrue(keypad.isShowing());

        // Deleting the last digit turns 11 into 1 carton, which fits in the stock.
        keypad.findViewById(R.id.del).performClick();
        keypad.findViewById(R.id.submitOrderIcon).performClick();
        AppFixture.idle();
        // Basket only: the goods in the order.
        ((CheckBox) products.findViewById(R.id.buyCartCheckBox)).setChecked(true);
        assertEquals(List.of(1001L), shown(products));
        back(products, order, 4);
        // The order lives in a static field of VisitItemDetailsActivity, so the line is read from
        // there after the products screen returns.
        OrderDetail line = VisitItemDetailsActivity.order.getOrderDetails().get(0);
        // Warehouse spinner position 1 is stored on the line as warehouse 2.
        assertEquals(2, line.getRdfAnbar());
        assertEquals(240_000, line.getJozPrice().intValue());
        assertEquals(10, line.getDiscountPercent(), 0);
        // 12 × 240,000 less 10 %
        assertEquals(2_592_000, line.getTotalPrice(), 0.5);
        back(order, visit, 2);
        // The visit's discount is the 10 % taken off: 2,880,000 - 2,592,000 = 288,000.
        assertEquals(288_000, visit.orderList.get(0).getDiscountPrice(), 0.5);
    }

    /** The keypad dialog that is showing. */
    private static Dialog keypad() {
        // Among all dialogs shown, the keypad is the showing one with a product name view; other
        // dialogs such as the wedge scanner's are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.productName) != null)
                return d;
        // With no keypad showing this returns null, and keypadProduct then throws
        // NullPointerException.
        return null;
    }

    private static String keypadProduct() {
        return ((TextView) keypad().findViewById(R.id.productName)).getText().toString();
    }

    /** The keyboard-wedge scanner's dialog and the camera scanner's (CaptureActivity2) result both open the keypad of the goods with that barcode. */
    @Test
    public void theScannersOpenTheKeypadOfTheScannedGoods() {
        MapsActivity maps = app.login("ali", "1234");
        // TypeScanner 1 selects the wedge-scanner dialog for the scan button, and 0 later selects
        // the camera screen.
        App.sp.edit().putBoolean("btn_prize_print2_3", true).putInt("TypeScanner", 1).apply();
        NewVisitActivity visit = newVisit(maps, 1024);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        products.findViewById(R.id.scanner).performClick();
        AppFixture.idle();
        EditText wedge = ShadowDialog.getLatestDialog().findViewById(R.id.edtscanner);
        // The trailing newline ends the scan as a wedge scanner's Enter does, so the keypad opens
        // for K-1003.
        wedge.setText("K-1003\n");
        AppFixture.idle();
        assertEquals("ماست ۹۰۰ گرمی", keypadProduct());
        // Closing the keypad first so the next keypad lookup cannot find this one.
        keypad().findViewById(R.id.back).performClick();
        back(products, order, 4);

        App.sp.edit().putInt("TypeScanner", 0).apply();
        products = addLines(order);
        products.findViewById(R.id.scanner).performClick();
        // The camera screen is only started, not run; its intent is taken from the queue of
        // started activities.
        Intent scan = shadowOf(products).getNextStartedActivity();
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());
        // The scan result is handed back by hand, with the barcode in the extra that
        // CaptureActivity2 would set.
        shadowOf(products).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "K-1002"));
        AppFixture.idle();
        assertEquals("شیر پرچرب یک لیتری", keypadProduct());
        keypad().findViewById(R.id.back).performClick();
        AppFixture.idle();
    }

    /** The goods codes the product list shows. */
    private static List<Long> shown(ProductActivity products) {
        // Idle first so a search or filter change has reached the adapter before its list is read.
        AppFixture.idle();
        List<Long> out = new ArrayList<>();
        for (Kala k : ((CardssAdapter) ((RecyclerView) products.findViewById(R.id.product_list)).getAdapter()).getKalaList())
            out.add(k.getShka());
        return out;
    }

    /** Browsing the line's goods: search by name (contains, starts with) and by code, a group with its sub-groups. */
    @Test
    public void theProductListSearchesAndFilters() {
        MapsActivity maps = app.login("ali", "1234");
        maps.onProductsClick(null);
        ProductActivity products = AppFixture.open(maps, ProductActivity.class);
        // The list loads after opening, so this waits until at least one code is shown.
        AppFixture.waitFor(() -> !shown(products).isEmpty());
        // Line 3's goods by name; 1005 and 1006 are line 7's.
        assertEquals(List.of(1004L, 1002L, 1001L, 1003L, 1007L), shown(products));

        SearchView search = products.findViewById(R.id.searchProduct);
        // The default mode matches names containing the text anywhere.
        search.setQuery("لیتری", false);
        assertEquals(List.of(1004L, 1002L, 1001L), shown(products));
        ((RadioButton) products.findViewById(R.id.radioButton2)).setChecked(true);
        search.setQuery("شیر", false);
        assertEquals(List.of(1002L, 1001L), shown(products));
        assertEquals(1, App.sp.getInt("TypeSearchPro", 0));
        ((RadioButton) products.findViewById(R.id.radioButton10)).setChecked(true);
        search.setQuery("1003", false);
        assertEquals(List.of(1003L), shown(products));

        // The dairy group holds the milk and yoghurt sub-groups.
        ((RadioButton) products.findViewById(R.id.radioButton)).setChecked(true);
        // Back to the first mode with an empty query, so the group filter alone decides the list.
        search.setQuery("", false);
        Spinner groups = products.findViewById(R.id.spinnerFilterProduct);
        assertEquals("لبنیات", groups.getAdapter().getItem(1));
        groups.setSelection(1);
        // The group result loads after the spinner change, so this waits for the three dairy
        // goods.
        AppFixture.waitFor(() -> shown(products).size() == 3);
        assertEquals(List.of(1002L, 1001L, 1003L), shown(products));
    }

    /** From the product list to the catalogue: a page's add icon takes a line through the keypad into the order. */
    @Test
    public void theCatalogueAddsALineFromAPage() {
        MapsActivity maps = app.login("ali", "1234");
        NewVisitActivity visit = newVisit(maps, 1024);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        // The catalogue pages are built from the products list, so it must have loaded first.
        AppFixture.waitFor(() -> !shown(products).isEmpty());
        products.findViewById(R.id.catalogue).performClick();
        // The catalogue button finishes the products screen; the order screen then receives its
        // result and opens the catalogue.
        deliver(products, order, 4);
        CatalogueFragmentActivity catalogue = AppFixture.open(order, CatalogueFragmentActivity.class);
        ViewPager pager = catalogue.findViewById(R.id.pager);
        // One page per goods item of the products list, five here.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        AppFixture.idle();
        View page = null;
        // Pages are kept as fragments; only those with a view are created, so the page is found by
        // its title among them.
        for (Fragment f : catalogue.getSupportFragmentManager().getFragments())
            if (f.getView() != null && "شیر پرچرب یک لیتری".contentEquals(((TextView) f.getView().findViewById(R.id.lblProductTitle)).getText()))
                page = f.getView();
        // If no page had that title, page is still null here and the click throws
        // NullPointerException.
        page.findViewById(R.id.order).performClick();
        AppFixture.idle();
        Dialog keypad = keypad();
        keypad.findViewById(R.id.numberPerUnit).requestFocus();
        press(keypad, "1");
        keypad.findViewById(R.id.submitOrderIcon).performClick();
        AppFixture.idle();
        back(catalogue, order, 4);
        OrderDetail line = VisitItemDetailsActivity.order.getOrderDetails().get(0);
        assertEquals(1002, line.getProductID());
        // One carton of 1002: 12 × 270,000 = 3,240,000.
        assertEquals(3_240_000, line.getTotalPrice(), 0.5);
    }

    /** The due-date snackbar: the payment days of the lines' price levels (30 and 60) averaged by the lines' totals, 45 days from today. */
    @Test
    public void theDueDateIsTheWeightedAverageOfThePaymentDays() {
        MapsActivity maps = app.login("ali", "1234");
        NewVisitActivity visit = newVisit(maps, 1024);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        buy(products, 1001, "1", "");
        buy(products, 1002, "1", "");
        back(products, order, 4);

        // (3,000,000 × 30 + 3,240,000 × 60) / 6,240,000 = 45.6
        assertEquals("45", ((TextView) order.findViewById(R.id.txtCountDay)).getText().toString());
        order.findViewById(R.id.btn_time_money).performClick();
        AppFixture.idle();
        // Today plus 45 days in milliseconds, turned into a Jalali date.
        JalaliCalendar due = new JalaliCalendar(new Date(System.currentTimeMillis() + 45L * 86_400_000L));
        // Year, then two-digit month and day, so the search matches the dialog's text exactly.
        String expected = String.format(Locale.US, "%d/%02d/%02d", due.getYear(), due.getMonth(), due.getDay());
        // The date is searched in the whole window, so it may sit in any view the button showed.
        assertNotNull(AppFixture.viewWithText(order.getWindow().getDecorView(), expected));
    }

    /** Group percent: the dairy group's 4 % for wholesale customers from 5 cartons of its sub-groups' goods. */
    @Test
    public void theGroupPercentAppliesToTheSubGroupsGoods() {
        MapsActivity maps = app.login("ali", "1234");
        App.sp.edit().putBoolean("btn_prize_print", true).apply();
        // Customer 1025 gets wholesale price level 2 and the group percent.
        NewVisitActivity visit = newVisit(maps, 1025);
        VisitItemDetailsActivity order = newOrder(visit);
        ProductActivity products = addLines(order);
        buy(products, 1002, "4", "");
        back(products, order, 4);
        // Only 4 cartons of the group's goods, below the 5-carton threshold, so no percent.
        assertEquals("0", ((TextView) order.findViewById(R.id.promotiontxt)).getText().toString());

        products = addLines(order);
        buy(products, 1001, "1", "");
        // The fifth carton, from the other sub-group, lifts the group total to 5 cartons.
        back(products, order, 4);
        // 4 % of 4 × 12 × 260,000 and of 12 × 240,000 (price level 2)
        assertEquals("614,400", ((TextView) order.findViewById(R.id.promotiontxt)).getText().toString());
        assertEquals("لبنیات", VisitItemDetailsActivity.order.getOrderDetails().get(0).getPromotionName());
    }

    /** The product list opened from the main screen. */
    private static ProductActivity products(MapsActivity maps) {
        // The main screen's handler is called directly with a null view.
        maps.onProductsClick(null);
        ProductActivity products = AppFixture.open(maps, ProductActivity.class);
        AppFixture.waitFor(() -> !shown(products).isEmpty());
        return products;
    }

    /** In stock only: 1007 has nothing in line 3's warehouse and leaves the list. */
    @Test
    public void theInStockSwitchHidesGoodsWithoutStock() {
        ProductActivity products = products(app.login("ali", "1234"));
        CheckBox inStock = products.findViewById(R.id.switch1);
        // Checking the box filters at once; shown then reads the adapter after idle.
        inStock.setChecked(true);
        assertEquals(List.of(1004L, 1002L, 1001L, 1003L), shown(products));
        inStock.setChecked(false);
        assertEquals(List.of(1004L, 1002L, 1001L, 1003L, 1007L), shown(products));
    }

    /** The letter index: "ک" scrolls the list to the first goods item starting with it (1007, the last). */
    @Test
    public void theLetterIndexScrollsToTheGoodsOfALetter() {
        ProductActivity products = products(app.login("ali", "1234"));
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) products.findViewById(R.id.product_list)).getLayoutManager();
        // Waits until the list has laid out at its top, so the later scroll is from position 0.
        AppFixture.waitFor(products, () -> layout.findFirstVisibleItemPosition() == 0);
        AppFixture.viewWithText(products.findViewById(R.id.alphabeticalLinearLayout), "ک").performClick();
        // 1007 sits at index 4 of the five-item list, so the first visible position becomes 4.
        AppFixture.waitFor(products, () -> layout.findFirstVisibleItemPosition() == 4);
    }

    /** Paging: with pages of two, scrolling to the end of the list appends the next pages, the last partial one too (on a screen a card fits in). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theProductListLoadsTheNextPageAtItsEnd() {
        MapsActivity maps = app.login("ali", "1234");
        // Pages of two: the list starts with two goods and each page adds up to two more.
        App.sp.edit().putInt("iCounter_Search", 2).apply();
        ProductActivity products = products(maps);
        RecyclerView list = products.findViewById(R.id.product_list);
        assertEquals(List.of(1004L, 1002L), shown(products));
        // Each poll scrolls one screen height, reaching the list's end so the next page loads; 2 +
        // 2 + 1 = 5 once the last partial page is appended.
        AppFixture.waitFor(products, () -> {
            list.scrollBy(0, list.getHeight());
            return shown(products).size() == 5;
        });
        assertEquals(List.of(1004L, 1002L, 1001L, 1003L, 1007L), shown(products));
    }

    /**
     * A picture in the pictures folder, saved by the settings' photo download (SyncerPrefCat.saveFile2), is what its
     * goods' card loads; a card without one shows the no-image drawable.
     */
    @Test
    public void theCardLoadsTheSyncedPictureOfItsGoods() {
        MapsActivity maps = app.login("ali", "1234");
        // Saving and reading the picture file both need storage access, so both permissions are
        // granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The bitmap is stored under the goods code 1003 in the app's main folder, where the card
        // looks for it.
        SyncerPrefCat.saveFile2(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), App.getMainFolder(), "1003");
        ProductActivity products = products(maps);
        ImageView without = card(products, 1002).itemView.findViewById(R.id.kalaPhoto);
        // 1002 has no file, so its card keeps the drawable made from the no-image resource.
        assertEquals(R.drawable.noimage, shadowOf(without.getDrawable()).getCreatedFromResId());
        ImageView with = card(products, 1003).itemView.findViewById(R.id.kalaPhoto);
        // The picture loads asynchronously, so the wait lasts until a drawable with a width that
        // did not come from the no-image resource is set.
        AppFixture.waitFor(() -> with.getDrawable() != null && with.getDrawable().getIntrinsicWidth() > 0
                && shadowOf(with.getDrawable()).getCreatedFromResId() != R.drawable.noimage);
    }
}
