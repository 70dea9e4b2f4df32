/*
 * Tests of LoginActivity against the stub server. They cover a refused password; a successful
 * login whose reply and sync fill the preferences and the DBFlow tables, with row counts derived
 * from seed.json; and the main screen that follows. They also cover the offline login, which
 * Joda's fixed clock limits to maxAllowedSyncDays after the last sync, and a server that accepts
 * the connection but never replies. The clock tests reset Joda's clock in finally blocks so later
 * tests use system time.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.LoginActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.*;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Logging in behind the activation gate, the sync it starts, and the offline login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppFixture app = new AppFixture();

    /**
     * Loads every row to count them, which is acceptable for seed-sized tables.
     */
    private static int rows(Class<?> table) {
        return SQLite.select().from(table).queryList().size();
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() {
        // Puts the app past the activation gate before the login screen opens.
        app.activated();
        LoginActivity login = app.openLogin("ali", "9999");
        // This button submits the entered credentials.
        login.findViewById(R.id.imManagerBtn).performClick();
        AppFixture.waitFor(() -> ShadowToast.showedToast("اطلاعات وارد شده نامعتبر است"));

        // The first LoginVisitor request the stub recorded, carrying the username tried and
        // whether the stub accepted it.
        JsonNode tried = app.server.received("Post/LoginVisitor").get(0);
        assertEquals("ali", tried.path("Username").asText());
        assertFalse(tried.path("accepted").asBoolean());
        // After a refusal the login screen stays open and no username is stored.
        assertFalse(login.isFinishing());
        assertNull(App.sp.getString("UserName", null));
    }

    @Test
    public void theLoginStoresTheReplySyncsEveryRowOfTheSeedAndOpensTheMainScreen() throws Exception {
        MapsActivity maps = app.login("ali", "1234");

        // The reply's settings and flags.
        SetInfo stored = SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle();
        assertEquals("12", stored.get_carrierNum());
        assertEquals("12-20", stored.get_ownerNum());
        assertEquals("3-7", stored.get_AtiranNum());
        assertEquals("1-2-5", stored.get_InventoryNum());
        assertEquals(AppFixture.SERIAL, stored.get_DevSerial());
        assertEquals(12, App.sp.getInt("VisitorID", 0));
        assertTrue(App.sp.getBoolean("hasAccessPishFactor", false));
        assertTrue(App.sp.getBoolean("AccessReport", false));
        assertEquals("ali", App.sp.getString("UserName", null));

        // Every row of the seed that is ali's (owners 12 and 20, lines 3 and 7: all goods).
        JsonNode seed = new ObjectMapper().readTree(new File("stubs/server/seed.json"));
        int customers = 0, stock = 0;
        Set<Integer> groups = new HashSet<>();
        // Customers count only if they belong to owner 12 or 20, and only their GroupRdf values
        // count as groups; duplicates collapse in the set.
        for (JsonNode c : seed.path("customers"))
            if (c.path("VisRdf").asInt() == 12 || c.path("VisRdf").asInt() == 20) {
                customers++;
                groups.add(c.path("GroupRdf").asInt());
            }
        int routes = 0;
        for (JsonNode r : seed.path("routes"))
            routes += r.path("visRdf").asInt() == 12 ? 1 : 0;
        // Stock rows are the sum of each good's stock array length, for example two goods with 3
        // and 2 entries give 5 Anb rows.
        for (JsonNode g : seed.path("goods"))
            stock += g.path("stock").size();
        assertEquals(seed.path("company").path("Name").asText(), SQLite.select().from(DTOCompany.class).querySingle().getName());
        assertEquals(seed.path("lines").size(), rows(DTOLine.class));
        assertEquals(seed.path("warehouses").size(), rows(AnbarName.class));
        assertEquals(seed.path("banks").size(), rows(Bank.class));
        assertEquals(seed.path("bankNames").size(), rows(BankName.class));
        assertEquals(customers, rows(Customer.class));
        assertEquals(groups.size(), rows(CustGrp.class));
        assertEquals(routes, rows(Masir.class));
        assertEquals(seed.path("goodsGroups").size(), rows(KaGrp.class));
        assertEquals(seed.path("goods").size(), rows(Kala.class));
        // One sale price row per good.
        assertEquals(seed.path("goods").size(), rows(ForoshPrice.class));
        assertEquals(stock, rows(Anb.class));

        // The main screen: company and active line, the four counters (ali may use them), the drawer; opened once.
        assertEquals("شرکت پخش نمونه  -  خط لبنیات", ((TextView) maps.findViewById(R.id.companyName)).getText().toString());
        // None of the four counters is left in the grey #8A95A1.
        for (int id : new int[]{R.id.visitsTextview, R.id.daryaftsTextView, R.id.customersTextview, R.id.productsTextView})
            assertNotEquals(Color.parseColor("#8A95A1"), ((TextView) maps.findViewById(id)).getCurrentTextColor());
        maps.findViewById(R.id.toolbarButton).performClick();
        AppFixture.waitFor(maps, () -> maps.result.isDrawerOpen());
        assertNotNull(AppFixture.viewWithText(maps.result.getHeader(), "علی رضایی"));
        // Drains every start from the main screen and fails if any reopens MapsActivity.
        for (Intent i; (i = shadowOf(maps).getNextStartedActivity()) != null; )
            assertNotEquals(MapsActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        // The login's and the settings sync's wait dialogs are gone.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void offlineTheStoredLoginWorksWithinTheAllowedDaysAndIsRefusedAfter() {
        // The app counts the days on Joda's clock (day of year), fixed here away from a year's end.
        DateTime synced = new DateTime(2026, 6, 15, 10, 0, DateTimeZone.UTC);
        // Every date the app reads through Joda comes from this fixed instant until the finally
        // block restores the system clock.
        DateTimeUtils.setCurrentMillisFixed(synced.getMillis());
        try {
            app.login("sara", "5678"); // maxAllowedSyncDays 3
            // With the server down, later logins can succeed only offline.
            app.server.stop();

            // Three days after the sync: day 166 to day 169 of the year, equal to the limit of 3,
            // so the login is allowed.
            DateTimeUtils.setCurrentMillisFixed(synced.plusDays(3).getMillis());
            LoginActivity login = app.openLogin("sara", "5678");
            login.findViewById(R.id.imManagerBtn).performClick();
            // Waits for the main screen to start from the login screen.
            AppFixture.open(login, MapsActivity.class);

            // Four days after the sync is over the limit, so the login is refused with the toast
            // and the screen stays.
            DateTimeUtils.setCurrentMillisFixed(synced.plusDays(4).getMillis());
            LoginActivity late = app.openLogin("sara", "5678");
            late.findViewById(R.id.imManagerBtn).performClick();
            AppFixture.waitFor(() -> ShadowToast.showedToast("لطفا پس از اتصال به اینترنت مجددا تلاش نمایید"));
            assertFalse(late.isFinishing());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void aServerThatTakesTheCallAndNeverAnswersEndsInTheOfflineLogin() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 6, 15, 10, 0, DateTimeZone.UTC).getMillis());
        try {
            app.login("sara", "5678");
            // The port is read before stopping, so the silent socket can take over the same
            // address.
            int port = app.server.port();
            app.server.stop();
            // A bare socket bound to the old port accepts connections at the OS level but never
            // replies, so the app's request must time out instead of failing at once.
            try (ServerSocket silent = new ServerSocket()) {
                // Reuse lets the port be bound again soon after the stub has released it.
                silent.setReuseAddress(true);
                silent.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                LoginActivity login = app.openLogin("sara", "5678");
                login.findViewById(R.id.imManagerBtn).performClick();
                // After the timeout the app falls back to the offline login and still opens the
                // main screen; try-with-resources closes the socket afterwards.
                AppFixture.open(login, MapsActivity.class);
            }
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
