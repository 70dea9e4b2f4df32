/*
 * Tests the drawer's report screens and the route finder against the fixture's server. Each test
 * logs in, opens a screen from the drawer, changes its filters through spinners, radio buttons or
 * the date picker, and presses show. The tests then wait for the list to fill and check the rows
 * shown and the JSON filter in the last recorded request body. The route test calls onMapReady
 * itself with a GoogleMap whose delegate is a do-nothing proxy, so the screen's own map callback
 * runs without a real map renderer.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.ActDetailOrder;
import com.Nornezo.Atiran.Hamrah.Activities.ActListPreVisOrders;
import com.Nornezo.Atiran.Hamrah.Activities.ActVisGoals;
import com.Nornezo.Atiran.Hamrah.Activities.RahYabActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The report screens of the drawer (sales goals, the visitor's orders and one order) and the route finder. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * A new fixture for each test; its server records the request bodies for each service path.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /**
     * Used to parse recorded request bodies, so that single filter fields can be checked.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Climbs from the view showing the text up to the list's direct child, which is the whole row.
     * Callers wait for the text first, because a missing text gives null and the loop would then
     * fail.
     */
    private static View rowOf(RecyclerView list, String text) {
        View row = AppFixture.viewWithText(list, text);
        while (row.getParent() != list)
            row = (View) row.getParent();
        return row;
    }

    /**
     * The text of the TextView with this id under root, as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void salesGoalsOfAPeriodInBothViews() throws Exception {
        MapsActivity maps = app.login("ali", "1234");
        AppFixture.pressDrawerItem(maps, "اهداف فروش ويزيتور");
        ActVisGoals goals = AppFixture.open(maps, ActVisGoals.class);
        Spinner periods = goals.findViewById(R.id.spVisGoals);
        // The periods load asynchronously; the test waits until the spinner holds three of them.
        AppFixture.waitFor(goals, () -> periods.getAdapter() != null && periods.getAdapter().getCount() == 3);
        assertEquals("پاییز ۱۴۰۳", periods.getAdapter().getItem(0));

        // Selecting without animation still reaches the screen's listener asynchronously, so the
        // test waits until getPosPeriod reports 1.
        periods.setSelection(1, false);
        AppFixture.waitFor(goals, () -> goals.getPosPeriod() == 1);
        goals.findViewById(R.id.BtnShow).performClick();
        RecyclerView rows = goals.findViewById(R.id.recyvisGoals);
        AppFixture.waitFor(goals, () -> rows.getAdapter().getItemCount() == 1 && AppFixture.viewWithText(rows, "دوغ یک و نیم لیتری") != null);
        List<String> bodies = app.server.bodies("Get/VisitorSalesGoals");
        // Spinner position 1 is sent as RdfPeriod 2 in the last Get/VisitorSalesGoals body.
        assertEquals(2, JSON.readTree(bodies.get(bodies.size() - 1)).get("filterVisGoals").get("RdfPeriod").asInt());
        View row = rowOf(rows, "دوغ یک و نیم لیتری");
        // In the default view the row's textView81 shows 530. After the other radio button is
        // pressed, the same column shows 0 for this item.
        assertEquals("530", text(row, R.id.textView81));

        ((RadioButton) goals.findViewById(R.id.RadForoshCus)).performClick();
        AppFixture.waitFor(goals, () -> "0".equals(text(rowOf(rows, "دوغ یک و نیم لیتری"), R.id.textView81)));
    }

    @Test
    public void withoutTheReportPermissionTheDrawerItemsRefuse() {
        // This user lacks the report permission: the drawer item only shows a toast and starts no
        // activity.
        MapsActivity maps = app.login("sara", "5678");
        AppFixture.pressDrawerItem(maps, "اهداف فروش ويزيتور");
        assertEquals("شما مجوز دسترسی به گزارشات را ندارید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(maps).getNextStartedActivity());
    }

    @Test
    public void ordersBetweenTwoDatesOfAStatusAndOneOrdersItems() throws Exception {
        MapsActivity maps = app.login("ali", "1234");
        AppFixture.pressDrawerItem(maps, "ليست سفارشات ويزيتور");
        ActListPreVisOrders orders = AppFixture.open(maps, ActListPreVisOrders.class);
        // Each date field opens a date picker, and pickDate sets the Persian date on it.
        orders.findViewById(R.id.textView85).performClick();
        AppFixture.pickDate(1403, 4, 1);
        orders.findViewById(R.id.textView87).performClick();
        AppFixture.pickDate(1403, 5, 30);
        // The start date is shown with a zero-padded month and day.
        assertEquals("1403/04/01", text(orders.getWindow().getDecorView(), R.id.textView85));
        RecyclerView rows = orders.findViewById(R.id.recyvisGoals);

        orders.findViewById(R.id.BtnShow).performClick();
        AppFixture.waitFor(orders, () -> rows.getAdapter().getItemCount() == 2 && AppFixture.viewWithText(rows, "5002") != null);
        // getListItems keeps the order the rows are shown in; 5003 is the second of the two orders
        // in the range.
        assertEquals("5003", orders.getListItems().get(1).getIdPish());

        ((Spinner) orders.findViewById(R.id.spVisGoals)).setSelection(2, false);
        AppFixture.waitFor(orders, () -> orders.getStatusSelected() == 3);
        orders.findViewById(R.id.BtnShow).performClick();
        AppFixture.waitFor(orders, () -> rows.getAdapter().getItemCount() == 1 && AppFixture.viewWithText(rows, "5002") == null);
        List<String> bodies = app.server.bodies("Get/Listofvisitororders");
        JsonNode filter = JSON.readTree(bodies.get(bodies.size() - 1)).get("FiVisOrders");
        assertEquals(3, filter.get("Status").asInt());
        assertEquals("1403/05/30", filter.get("EndDate").asText());

        // Tapping a row opens ActDetailOrder for that order, with its status text in the header.
        rowOf(rows, "5003").performClick();
        ActDetailOrder detail = AppFixture.open(orders, ActDetailOrder.class);
        assertEquals("عدم تایید", text(detail.getWindow().getDecorView(), R.id.textView108));
        RecyclerView items = detail.findViewById(R.id.recy_aghlam);
        AppFixture.waitFor(detail, () -> items.getAdapter().getItemCount() == 1);
        AppFixture.waitFor(detail, () -> AppFixture.viewWithText(items, "شیر پرچرب یک لیتری") != null);
        // The item's one and a half cartons, not rounded down to one; its 19 parts' total to the rial.
        assertEquals("1.50", text(detail.getWindow().getDecorView(), R.id.textView224));
        assertEquals("23,456,773", text(detail.getWindow().getDecorView(), R.id.textView98));
        // Exactly one items request was made, even though the list was waited on twice.
        assertEquals(1, app.server.bodies("Get/PreInvoiceItems").size());
    }

    /** A map whose calls do nothing (the renderer is not rebuilt): it lets the screen's own onMapReady run. */
    private static <T> T inert(Class<T> type) {
        // Every method of the interface returns a default that matches its declared return type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Class<?> r = m.getReturnType();
            // A nested inert wrapper is returned where an IObjectWrapper is expected, so callers
            // receive an object rather than null.
            if (r == IObjectWrapper.class)
                return inert(IObjectWrapper.class);
            if (r == boolean.class)
                return false;
            // float, double and long need their own boxed zero, because the proxy's result is
            // unboxed to the method's declared type.
            if (r.isPrimitive() && r != void.class)
                return r == float.class ? 0f : r == double.class ? 0d : r == long.class ? 0L : 0;
            // Object results and void calls get null.
            return null;
        }));
    }

    @Test
    public void theRouteFinderListsTheCustomersAndFiltersThemByName() {
        app.login("ali", "1234");
        // Location access is granted before the screen is built, so it does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RahYabActivity rahyab = Robolectric.buildActivity(RahYabActivity.class).setup().get();
        CameraUpdateFactory.zza(inert(ICameraUpdateFactoryDelegate.class));
        // The screen's own onMapReady is called directly, with a map whose delegate does nothing.
        rahyab.onMapReady(new GoogleMap(inert(IGoogleMapDelegate.class)));
        RecyclerView sheet = rahyab.findViewById(R.id.recy_shet_personel);
        int customers = SQLite.select().from(Customer.class).queryList().size();
        // The sheet lists an "all" row plus the customers, at most 10 rows: 4 stored customers
        // give 5 rows, 20 give 10.
        AppFixture.waitFor(rahyab, () -> sheet.getAdapter().getItemCount() == Math.min(10, customers + 1));
        assertNotNull(AppFixture.viewWithText(sheet, "همه"));

        Customer one = SQLite.select().from(Customer.class).querySingle();
        ((EditText) rahyab.findViewById(R.id.editText_src)).setText(one.getMoname());
        AppFixture.waitFor(rahyab, () -> AppFixture.viewWithText(sheet, "همه") == null);
        assertNotNull(AppFixture.viewWithText(sheet, one.getMoname()));
        // The screen also asks the server for the visitors' online locations.
        AppFixture.waitFor(() -> !app.server.bodies("Get/GetVisitorsOnlineLocation").isEmpty());
    }
}
