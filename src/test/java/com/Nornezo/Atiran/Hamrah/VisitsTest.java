package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.ActivitySignature;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Adapters.CardssAdapter;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrize;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrizeQuestion;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: visits with orders, products, prizes and signature. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    @Rule
    public AppFixture app = new AppFixture();

    /** From the main screen's customers list, the row of this customer, its new-visit button pressed. */
    private NewVisitActivity newVisit(MapsActivity maps, int shmo) {
        maps.onCustomersClick(null);
        CustomersActivity customers = AppFixture.open(maps, CustomersActivity.class);
        ListView list = customers.findViewById(R.id.list);
        AppFixture.waitFor(customers, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = 0;
        while (((Customer) list.getAdapter().getItem(position)).getShmo() != shmo)
            position++;
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.newVisitBtn).performClick();
        return AppFixture.open(customers, NewVisitActivity.class);
    }

    /** Presses the card of this product and types units and parts on the keypad dialog, then its submit. */
    private static void buy(ProductActivity products, long shka, String units, String parts) {
        card(products, shka).itemView.performClick();
        AppFixture.idle();
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.numberPerUnit).requestFocus();
        press(keypad, units);
        keypad.findViewById(R.id.detail).requestFocus();
        press(keypad, parts);
        keypad.findViewById(R.id.submitOrderIcon).performClick();
        AppFixture.idle();
    }

    /** The product list's card of this goods item, as the list's adapter makes and binds it. */
    private static CardssAdapter.MyViewHolder card(ProductActivity products, long shka) {
        RecyclerView list = products.findViewById(R.id.product_list);
        AppFixture.waitFor(products, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CardssAdapter cards = (CardssAdapter) list.getAdapter();
        int position = 0;
        while (cards.getKalaList().get(position).getShka() != shka)
            position++;
        CardssAdapter.MyViewHolder card = cards.createViewHolder(list, cards.getItemViewType(position));
        cards.bindViewHolder(card, position);
        return card;
    }

    private static final int[] DIGITS = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};

    private static void press(Dialog keypad, String digits) {
        for (char c : digits.toCharArray())
            keypad.findViewById(DIGITS[c - '0']).performClick();
    }

    /** Returns to the screen that started this one with its result, as the system does after finish(). */
    private static void back(Activity from, Activity to, int request) {
        from.onBackPressed();
        AppFixture.idle();
        deliver(from, to, request);
    }

    private static void deliver(Activity from, Activity to, int request) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(),
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppFixture.idle();
    }

    /** Draws one stroke on the signature pad and accepts it. */
    private static void sign(ActivitySignature pad) {
        shadowOf(pad.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = pad.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        pad.findViewById(R.id.btn_del_sig).performClick();
        AppFixture.idle();
    }

    @Test
    public void aVisitWithAnOrderIsSignedSavedAndSent() {
        MapsActivity maps = app.login("ali", "1234");
        NewVisitActivity visit = newVisit(maps, 1024);

        visit.findViewById(R.id.newOrderBtn).performClick();
        VisitItemDetailsActivity order = AppFixture.open(visit, VisitItemDetailsActivity.class);
        order.findViewById(R.id.addOrderDetail).performClick();
        ProductActivity products = AppFixture.open(order, ProductActivity.class);
        buy(products, 1002, "2", "3");
        back(products, order, 4);
        back(order, visit, 2);
        assertEquals("7,290,000", ((TextView) visit.findViewById(R.id.rawSum)).getText().toString());

        int locations = app.server.deviceLocations().size();
        visit.findViewById(R.id.saveAndSendVisitBtn).performClick();
        ActivitySignature pad = AppFixture.open(visit, ActivitySignature.class);
        // An empty pad is refused: no signature, no visit.
        pad.findViewById(R.id.btn_del_sig).performClick();
        assertEquals("فرم را امضا کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());
        sign(pad);
        deliver(pad, visit, 15);
        AppFixture.waitFor(() -> visit.isFinishing());

        JsonNode sent = app.server.visits().get(0);
        assertEquals(1024, sent.get("Shmo").asInt());
        assertEquals(12, sent.get("VisRdf").asInt());
        byte[] png = Base64.decode(sent.get("Sign").asText(), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3));
        JsonNode line = sent.get("Orders").get(0).get("Details").get(0);
        assertEquals(1002, line.get("ProductID").asInt());
        assertEquals(2, line.get("UnitCount").asInt());
        assertEquals(3, line.get("DetailCount").asInt());
        assertEquals(7_290_000, line.get("TotalPrice").asDouble(), 0.5);
        // The reply's pre-invoice number is on the stored order, and the device position went after the visit.
        Visit saved = SQLite.select().from(Visit.class).querySingle();
        saved.loadOrders();
        assertEquals(1, saved.Orders.size());
        assertTrue(saved.Orders.get(0).getPishFactNo() > 0);
        assertEquals(locations + 1, app.server.deviceLocations().size());
    }

    /** Tiered (1001: 24 pieces → one free), percent (1003: from 24 pieces, 5 %) and group (dairy: from 10 units → two 1003) prizes. */
    @Test
    public void thePrizeEngineAddsTieredGroupAndPercentPrizes() {
        MapsActivity maps = app.login("ali", "1234");
        App.sp.edit().putBoolean("btn_prize_print", true).apply();
        NewVisitActivity visit = newVisit(maps, 1024);
        visit.findViewById(R.id.newOrderBtn).performClick();
        VisitItemDetailsActivity order = AppFixture.open(visit, VisitItemDetailsActivity.class);
        order.findViewById(R.id.addOrderDetail).performClick();
        ProductActivity products = AppFixture.open(order, ProductActivity.class);
        buy(products, 1001, "2", "");
        buy(products, 1003, "8", "");
        // The tiered goods' promotion sheet lists its two tiers.
        card(products, 1001).itemView.findViewById(R.id.promoText).performClick();
        AppFixture.idle();
        Fragment sheet = products.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertTrue(sheet instanceof ModalPrize);
        assertEquals(2, ((RecyclerView) sheet.getView().findViewById(R.id.recymain_1)).getAdapter().getItemCount());
        ((ModalPrize) sheet).dismissNow();
        back(products, order, 4);

        // 5 % of 1003's 8 cartons (48 × 180,000): 432,000; the group prize (two 1003) in the prize list.
        assertEquals("432,000", ((TextView) order.findViewById(R.id.promotiontxt)).getText().toString());
        assertEquals("14,640,000", ((TextView) order.findViewById(R.id.rs)).getText().toString());
        RecyclerView prizes = order.findViewById(R.id.mylist);
        assertEquals(1, prizes.getAdapter().getItemCount());
        order.findViewById(R.id.questionimg).performClick();
        AppFixture.idle();
        assertTrue(order.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") instanceof ModalPrizeQuestion);

        back(order, visit, 2);
        List<String> lines = new ArrayList<>();
        for (OrderDetail d : visit.orderList.get(0).getOrderDetails())
            lines.add(d.getProductID() + (d.isPrize() ? " prize " : " sold ") + (int) d.getTotal_Kala() + " " + d.getPromotion() + "%");
        assertEquals(List.of("1001 sold 24 0%", "1003 sold 48 5%", "1003 prize 2 0%", "1001 prize 1 0%"), lines);
        assertEquals("432,000", ((TextView) visit.findViewById(R.id.poromotionvisit)).getText().toString());
    }
}
