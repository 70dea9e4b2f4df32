/*
 * Robolectric tests that feed GPS fixes through the shadow LocationManager and check each place
 * the app uses them: the visit-range gate on the customers screen, and the Post/SetDeviceLocation
 * posts sent after login, after a full sync, on GpsService's timer and after a sent visit. Every
 * test first grants the location permissions and then simulates a fix, so the fix is already the
 * last known one when the flow under test reads it. One test stops the stub server to check that a
 * failed send is kept as an AtiranLocation row and later posted to Post/SetDeviceLocations.
 * Another disables the GPS provider to drive CheckGpsActivity's dialog and its round trip to the
 * settings screen.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.ActivitySignature;
import com.Nornezo.Atiran.Hamrah.Activities.CheckGpsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.MainActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.PrefActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Gps.GpsService;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.fasterxml.jackson.databind.JsonNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The device's location (GpsChecker's fix from Robolectric's location manager, sending it, its queue, CheckGpsActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * JUnit builds a new test instance, and so a new fixture, for each test method; the fixture
     * supplies the stub server, the login flow and the idling and waiting helpers used below.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /**
     * Fetched on every call from the current test's application, so the shadow it yields belongs
     * to this test's run.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The location permissions Splash asks for, granted. */
    private static void grantLocation() {
        // Grants both permissions on the shadow application, so the app's permission checks pass
        // without showing a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The GPS device reports a fix here. */
    private static void fixAt(double latitude, double longitude) {
        // Built for the GPS provider, the provider whose fix is simulated and which
        // CheckGpsActivity's test turns off.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(5);
        // Stamped with the current wall-clock and elapsed time, so the fix reads as recent rather
        // than dated at zero.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // Robolectric records this as the provider's last known location and hands it to any
        // listener already registered.
        shadowOf(locationManager()).simulateLocation(l);
        // Runs the main-looper work the delivery posted, so the app has the fix before the test
        // moves on.
        AppFixture.idle();
    }

    private static void assertAt(double latitude, double longitude, JsonNode sent) {
        // A tolerance of 1e-4 degrees is about 11 m of latitude, so a value that went through JSON
        // formatting still matches.
        assertEquals(latitude, sent.path("Latitude").asDouble(), 1e-4);
        assertEquals(longitude, sent.path("Longitude").asDouble(), 1e-4);
    }

    private static JsonNode last(List<JsonNode> sent) {
        // Throws on an empty list, which is why each caller first waits for a post to arrive.
        return sent.get(sent.size() - 1);
    }

    /**
     * The settings screen's general sync, as the drawer's settings item opens it; returns once the location it sends
     * after the sync arrived. Spinners select as on a device (Robolectric's default calls the listener on every
     * setSelection, and the server spinner's listener sets its selection again).
     */
    private void fullSync() {
        // Restored in the finally block, so other tests keep Robolectric's default spinner
        // behaviour even if the sync fails.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
            // Counted before the click, so the wait below sees a new post and not one sent earlier
            // in the test.
            int sent = app.server.received("Post/SetDeviceLocation").size();
            AppFixture.viewWithText(pref.getWindow().getDecorView(), "عمومی").performClick();
            // Blocks until the location that follows the sync has reached the stub server.
            AppFixture.waitFor(() -> app.server.received("Post/SetDeviceLocation").size() > sent);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private static MapsActivity openMainScreen() {
        // The main screen is launched directly with AlreadySynced set to "yes", and idling
        // afterwards lets the work it posts on start run before the screen is returned.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MapsActivity.class).putExtra("AlreadySynced", "yes")).setup().get();
        AppFixture.idle();
        return maps;
    }

    /** The screens started since the last call (the app's threads may start the main screen again meanwhile). */
    private static List<String> started() {
        // Idles first so any start still pending is queued; the loop then drains the queue, so a
        // second call sees only later starts, which is how callers discard earlier ones.
        AppFixture.idle();
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            names.add(i.getComponent() == null ? null : i.getComponent().getClassName());
        return names;
    }

    /** The new-visit button of the customer's row on the customers screen. */
    private static View newVisitButton(CustomersActivity customers, long shmo) {
        ListAdapter rows = ((ListView) customers.findViewById(R.id.list)).getAdapter();
        // Scans the adapter's items for the customer number and inflates a new row for it with no
        // view to reuse; the button comes from that row, so its click acts on that customer.
        for (int i = 0; i < rows.getCount(); i++)
            if (((Customer) rows.getItem(i)).getShmo() == shmo)
                return rows.getView(i, null, customers.findViewById(R.id.list)).findViewById(R.id.newVisitBtn);
        throw new AssertionError("no row for customer " + shmo);
    }

    @Test
    public void theCurrentFixDecidesWhetherANewVisitIsWithinTheServersRange() {
        grantLocation();
        fixAt(35.845, 50.991); // 1.1 km north of customer 1026 (35.835, 50.991)
        MapsActivity maps = app.login("sara", "5678"); // VisitRangeLimit 200 m; a forced-update message asks for a full sync
        fullSync();

        // Drains the starts from login and sync, so the check below can only match the click.
        started();
        maps.findViewById(R.id.customersTextview).performClick();
        assertTrue(started().contains(CustomersActivity.class.getName()));
        // Built by hand because Robolectric only records the start intent and does not launch the
        // screen.
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        View newVisit = newVisitButton(customers, 1026);
        newVisit.performClick();
        // The 1.1 km fix is refused with the toast naming the server's 200 m limit, and no visit
        // screen starts.
        assertEquals("ثبت ویزیت جدید در شعاع بیش از 200 متر از موقعیت مشتری امکان پذیر نیست!", ShadowToast.getTextOfLatestToast());
        assertFalse(started().contains(NewVisitActivity.class.getName()));

        // 0.0012 degrees of latitude is about 0.0012 × 111 km ≈ 133 m, inside the 200 m limit.
        fixAt(35.8362, 50.991); // 130 m north
        // The same row button is clicked again, so the range check must read the fix current at
        // the click and not the one from login.
        newVisit.performClick();
        Intent visit = shadowOf(customers).getNextStartedActivity();
        // Skips any other screen started in between until the visit screen's intent comes up.
        while (visit != null && !NewVisitActivity.class.getName().equals(visit.getComponent().getClassName()))
            visit = shadowOf(customers).getNextStartedActivity();
        // The customer reaches the visit screen as a serializable extra.
        assertEquals(1026, ((Customer) visit.getSerializableExtra("Customer")).getShmo());
    }

    @Test
    public void theMainScreenAndAFullSyncSendTheFix() {
        grantLocation();
        fixAt(35.70, 51.40);
        app.login("ali", "1234");
        // Logging in alone is enough to post the fix.
        assertAt(35.70, 51.40, last(app.server.received("Post/SetDeviceLocation")));

        fixAt(35.71, 51.41);
        // A new fix before the sync shows that the post after it carries the current location, not
        // the login's.
        fullSync();
        assertAt(35.71, 51.41, last(app.server.received("Post/SetDeviceLocation")));
    }

    @Test
    public void mainActivityStartsGpsServiceWhichSendsTheFixEveryTimeF() {
        grantLocation();
        fixAt(35.70, 51.40);
        app.login("ali", "1234"); // timeF 60 s, sendLoc on
        Robolectric.buildActivity(MainActivity.class).setup(); // its broadcast reaches GpsReciever
        AppFixture.idle();
        Intent service;
        List<String> services = new ArrayList<>();
        // Drains every service start, because other services may be started as well.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            services.add(service.getComponent().getClassName());
        assertTrue(services.contains(GpsService.class.getName()));

        // Created and started by hand, since Robolectric only records startService.
        Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        // The count is taken before the new fix, so the wait below detects the timer's send.
        int sent = app.server.received("Post/SetDeviceLocation").size();
        fixAt(35.72, 51.42);
        // Moves the main looper's clock forward by the 60 s period, so the service's scheduled
        // send comes due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        app.waitFor(() -> app.server.received("Post/SetDeviceLocation").size() > sent);
        assertAt(35.72, 51.42, last(app.server.received("Post/SetDeviceLocation")));
    }

    @Test
    public void aSentVisitSendsTheFix() {
        grantLocation();
        // Storage permission is granted in addition here because this test goes through the
        // visit's save-and-send flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fixAt(35.70, 51.40);
        MapsActivity maps = app.login("ali", "1234");
        started();
        maps.findViewById(R.id.customersTextview).performClick();
        assertTrue(started().contains(CustomersActivity.class.getName()));
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        newVisitButton(customers, 1024).performClick();
        NewVisitActivity visit = AppFixture.open(customers, NewVisitActivity.class);

        // The fix changes right before sending, so the post can be told apart from the one made at
        // login.
        fixAt(35.705, 51.405);
        int sent = app.server.received("Post/SetDeviceLocation").size();
        visit.findViewById(R.id.saveAndSendVisitBtn).performClick();
        // Save-and-send first opens the signature screen for a result.
        Intent signing = shadowOf(visit).getNextStartedActivityForResult().intent;
        ActivitySignature signature = Robolectric.buildActivity(ActivitySignature.class, signing).setup().get();
        View pad = signature.findViewById(R.id.signature_view);
        long t = android.os.SystemClock.uptimeMillis();
        // A down, move and up stroke leaves a line on the signature pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // This button finishes the signature screen with a result, as the next assertion requires.
        signature.findViewById(R.id.btn_del_sig).performClick();
        assertTrue(signature.isFinishing());
        // Hands the signature screen's result code and data back to the visit screen, as Android
        // would on return.
        shadowOf(visit).receiveResult(signing, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());

        AppFixture.waitFor(() -> app.server.received("Post/SetDeviceLocation").size() > sent);
        // The visit for customer 1024 reached the server before or along with the location post.
        assertEquals(1024, last(app.server.visits()).path("Shmo").asInt());
        assertAt(35.705, 51.405, last(app.server.received("Post/SetDeviceLocation")));
        // The visit screen closes once the send has finished.
        AppFixture.waitFor(visit::isFinishing);
    }

    @Test
    public void withTheServerUnreachableTheFixIsQueuedAndSentWithTheNextOneThatGoesThrough() throws Exception {
        grantLocation();
        fixAt(35.70, 51.40);
        app.login("ali", "1234");

        // With the server stopped, the next location post fails.
        app.server.stop();
        fixAt(35.72, 51.42);
        openMainScreen();
        // The failed fix is stored as exactly one AtiranLocation row.
        AppFixture.waitFor(() -> SQLite.select().from(AtiranLocation.class).queryList().size() == 1);
        AtiranLocation queued = SQLite.select().from(AtiranLocation.class).querySingle();
        assertEquals(35.72, queued.getLatitude(), 1e-4);

        app.server.start();
        fixAt(35.73, 51.43);
        // Reopening the main screen with the server back up sends the new fix and flushes the
        // stored one.
        openMainScreen();
        // Both conditions are awaited: the batch post arrived and the queue table is empty again.
        AppFixture.waitFor(() -> !app.server.received("Post/SetDeviceLocations").isEmpty()
                && SQLite.select().from(AtiranLocation.class).queryList().isEmpty());
        assertAt(35.73, 51.43, last(app.server.received("Post/SetDeviceLocation")));
        List<JsonNode> old = app.server.received("Post/SetDeviceLocations");
        assertEquals(1, old.size());
        assertAt(35.72, 51.42, old.get(0));
        // The batch carries the DT stored with the row, so the old fix keeps its own time and not
        // the time it was resent.
        assertEquals(queued.DT, old.get(0).path("DT").asLong());
    }

    @Test
    public void withLocationOffCheckGpsActivityAsksToSwitchItOnAndCloses() {
        grantLocation();
        // With the GPS provider off, MainActivity is expected to start CheckGpsActivity.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppFixture.idle();

        Intent check = null;
        // Keeps the last matching start among everything MainActivity launched.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CheckGpsActivity.class.getName()))
                check = i;
        assertNotNull(check);
        CheckGpsActivity screen = Robolectric.buildActivity(CheckGpsActivity.class, check).setup().get();
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals("برای ادامه کار موقعیت مکانی خود را روشن کنید!", ((TextView) asked.findViewById(R.id.dialogText)).getText().toString());

        // Yes opens the system location settings for a result, and the screen stays open while
        // waiting.
        asked.findViewById(R.id.dialogYesButton).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertFalse(screen.isFinishing());

        // The provider is turned on before the result comes back, because the screen closes even
        // on RESULT_CANCELED and must therefore check the provider and not the result code.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(asked.isShowing());
        assertTrue(screen.isFinishing());
    }
}
