/*
 * Drives the ledger screens end to end under Robolectric, with an AppFixture rule for login,
 * waiting and a server whose requests are recorded. ledger() goes from login to the customer list,
 * opens customer 1024's quick menu in its popup window, picks the ledger entry, and calls the
 * swipe-refresh listener so four ledger rows load. details() taps a row's description to open
 * ActItemDetailsActivity. shown() renders each goods row into a name|units|pieces|total string.
 * The tests check a sale row's goods, a receipt's empty state and toast, and the product report's
 * totals over the full range, from stored rows and from a later start date.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Activities.ActItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ActivityReportActCustomer;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.actssActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The goods of a ledger row and the ledger's product report, from a customer's quick menu "عملكرد". */
@RunWith(RobolectricTestRunner.class)
public class LedgerDetailsTest {

    /**
     * A JUnit rule, so each test gets the fixture's app and server set up before it and torn down
     * after it.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /** The ledger of customer 1024 with its rows fetched by pulling the list down. */
    private actssActivity ledger() throws Exception {
        MapsActivity maps = app.login("ali", "1234");
        maps.findViewById(R.id.customersTextview).performClick();
        CustomersActivity customers = AppFixture.open(maps, CustomersActivity.class);
        ListView list = customers.findViewById(R.id.list);
        // Every adapter item is scanned and the last position whose customer number is 1024 is
        // kept.
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Customer) list.getAdapter().getItem(i)).getShmo() == 1024)
                pos = i;
        // A ListView creates views only for visible positions, so the row is scrolled into view
        // and laid out before its child view is fetched.
        View row = laidOut(customers, list, pos);
        row.findViewById(R.id.topLayout).performClick();
        // Runs the work the click posted, so the quick menu's window exists before it is searched.
        AppFixture.idle();
        // the quick menu's "عملكرد" (ledger), in the popup window it opens
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View item = null;
        for (String name : windows.getViewRootNames())
            if (item == null)
                item = AppFixture.viewWithText(windows.getRootView(name), "عملكرد");
        item.performClick();
        actssActivity ledger = AppFixture.open(customers, actssActivity.class);
        SwipeRefreshLayout swipe = ledger.findViewById(R.id.activity_main_swipe_refresh_layout);
        // setRefreshing does not notify the listener, so the private mListener field is read by
        // reflection and called directly, as a pull-down gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ListView rows = ledger.findViewById(R.id.main_table);
        // The rows load asynchronously; waiting for an adapter with four items covers both the
        // fetch and the adapter being set.
        AppFixture.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        return ledger;
    }

    private static View laidOut(Activity screen, ListView list, int pos) {
        // Children of a ListView are only its visible rows, so the child index is pos minus the
        // first visible position; for example pos 12 with row 10 at the top is child 2.
        list.setSelection(pos);
        AppFixture.waitFor(screen, () -> list.getChildCount() > pos - list.getFirstVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** Taps the description of the ledger row booking this rdf_ and opens the details screen it starts. */
    private static ActItemDetailsActivity details(actssActivity ledger, int rdf) {
        ListView rows = ledger.findViewById(R.id.main_table);
        int pos = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((Act) rows.getAdapter().getItem(i)).getRdf() == rdf)
                pos = i;
        // The click goes to the description view inside the row, which is the view that starts the
        // details screen.
        laidOut(ledger, rows, pos).findViewById(R.id.description).performClick();
        return AppFixture.open(ledger, ActItemDetailsActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows of a goods list as shown: name | units | pieces | total. */
    private static List<String> shown(Activity screen) {
        ListView list = screen.findViewById(R.id.main_table);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for every
            // position, so rows that are off-screen are rendered too.
            View v = list.getAdapter().getView(i, null, list);
            out.add(((TextView) v.findViewById(R.id.name)).getText() + "|" + ((TextView) v.findViewById(R.id.vahed)).getText()
                    + "|" + ((TextView) v.findViewById(R.id.joz)).getText() + "|" + ((TextView) v.findViewById(R.id.totalSum)).getText());
        }
        return out;
    }

    @Test
    public void aTappedSaleRowListsItsGoodsAndAReceiptRowHasNone() throws Exception {
        actssActivity ledger = ledger();
        ActItemDetailsActivity sale = details(ledger, 1);
        // num is the item count; "2" means the goods fetched for this row have arrived.
        AppFixture.waitFor(() -> text(sale, R.id.num).equals("2"));
        // The details must come from the server endpoint for ledger row 1, not from stored data
        // alone.
        assertTrue(app.server.requests().stream().anyMatch(r -> r[0].endsWith("Get/CustActDetails/1")));
        // invoice 7001: 2 cartons of 12 at 250,000 and 8 cartons of 6 and 2 at 120,000
        assertEquals(List.of("شیر کم\u200cچرب یک لیتری|2|0|6,000,000", "دوغ یک و نیم لیتری|8|2|6,000,000"), shown(sale));
        // 24 pieces at 250,000 make 6,000,000 and 50 pieces at 120,000 make 6,000,000, so the sum
        // is 12,000,000.
        assertEquals("12,000,000", text(sale, R.id.sum));
        assertEquals(View.GONE, sale.findViewById(R.id.emptyText).getVisibility());

        ActItemDetailsActivity receipt = details(ledger, 2);
        // The receipt has no goods: a toast reports it, and after the remaining UI work runs the
        // count is 0 and the empty text is visible.
        AppFixture.waitFor(() -> "جزئیات این عملکرد موجود نیست".equals(ShadowToast.getTextOfLatestToast()));
        AppFixture.idle();
        assertEquals("0", text(receipt, R.id.num));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.emptyText).getVisibility());
    }

    @Test
    public void theProductReportSumsTheGoodsOfTheLedgersDateRange() throws Exception {
        actssActivity ledger = ledger();
        // Opens the product report for the ledger's current date range.
        ledger.findViewById(R.id.ProductT).performClick();
        ActivityReportActCustomer all = AppFixture.open(ledger, ActivityReportActCustomer.class);
        AppFixture.waitFor(() -> text(all, R.id.num).equals("3"));
        // milk from invoices 7001 (2|0) and 7002 (1|4), 16 + 24 pieces at 250,000
        assertEquals(List.of("شیر کم\u200cچرب یک لیتری|3|4|10,000,000", "دوغ یک و نیم لیتری|8|2|6,000,000",
                "ماست ۹۰۰ گرمی|4|1|4,500,000"), shown(all));
        // Milk is 3 cartons and 4 pieces, or 40 pieces at 250,000, giving 10,000,000; adding
        // 6,000,000 and 4,500,000 gives 20,500,000.
        assertEquals("20,500,000", text(all, R.id.sum));
        // the ledger opened again on its stored rows, not refreshed
        actssActivity stored = Robolectric.buildActivity(actssActivity.class, ledger.getIntent()).setup().get();
        stored.findViewById(R.id.ProductT).performClick();
        ActivityReportActCustomer again = AppFixture.open(stored, ActivityReportActCustomer.class);
        AppFixture.waitFor(() -> text(again, R.id.num).equals("3"));

        ledger.findViewById(R.id.fromDate).performClick();
        // With the start date at year 1403, month 4, day 1, invoice 7001 falls outside the range,
        // so only the milk from 7002 and the yogurt remain.
        AppFixture.pickDate(1403, 4, 1);
        ledger.findViewById(R.id.ProductT).performClick();
        ActivityReportActCustomer fromTir = AppFixture.open(ledger, ActivityReportActCustomer.class);
        AppFixture.waitFor(() -> text(fromTir, R.id.num).equals("2"));
        assertEquals(List.of("شیر کم\u200cچرب یک لیتری|1|4|4,000,000", "ماست ۹۰۰ گرمی|4|1|4,500,000"), shown(fromTir));
        // 16 pieces of milk at 250,000 make 4,000,000, and adding 4,500,000 gives 8,500,000.
        assertEquals("8,500,000", text(fromTir, R.id.sum));
    }
}
