/*
 * Robolectric tests of the customers screen and the screens it leads to. Each test gets a fresh
 * AppFixture, which starts the test office server, logs in as a user would, and opens
 * CustomersActivity from MapsActivity. The tests then press views, wait with AppFixture.waitFor
 * until the app's threads settle, and check four things: the list's adapter, the intents started,
 * the toasts and dialogs shown, and the requests the server recorded. row() and onScreen() find
 * rows and popup items the way a finger would reach them. fix() feeds a GPS position, and MapHost
 * answers the Google Maps calls so that markers can be tapped.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Nornezo.Atiran.Hamrah.Activities.ChecksActivity;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.actssActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.SailFactorsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The customers job, from MapsActivity's customers button after login and sync. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * A new AppFixture runs for each test, so every test starts with its own server and storage
     * folders and with FileProvider's cache cleared.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /**
     * AppFixture.open waits for the intent the click starts and checks that it targets
     * CustomersActivity. It then builds a new activity from that intent, so the returned screen is
     * the one the tests drive.
     */
    private static CustomersActivity openCustomers(MapsActivity maps) {
        maps.findViewById(R.id.customersTextview).performClick();
        return AppFixture.open(maps, CustomersActivity.class);
    }

    /**
     * Reads the adapter rather than the laid-out rows, so rows not yet scrolled into view are
     * counted too. Every item must be a Customer, and the result keeps adapter order, e.g. [1028,
     * 1024, 1025].
     */
    private static List<Integer> shown(CustomersActivity customers) {
        ListView list = customers.findViewById(R.id.list);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((Customer) list.getAdapter().getItem(i)).getShmo());
        return out;
    }

    /**
     * Returns the counter text exactly as shown, brackets included, e.g. "(3)".
     */
    private static String count(CustomersActivity customers) {
        return ((TextView) customers.findViewById(R.id.custumersNum)).getText().toString();
    }

    /** The laid-out row of this customer in the list. */
    private static View row(CustomersActivity customers, int shmo) {
        // Only laid-out rows exist as child views, so the list is scrolled to the customer's
        // position before its child is read.
        ListView list = customers.findViewById(R.id.list);
        int pos = shown(customers).indexOf(shmo);
        list.setSelection(pos);
        // Draws the window each round so that the list lays out its rows, and waits until the
        // child at the row's offset exists. For example, with pos 2 and first visible position 1,
        // at least 2 children are needed before getChildAt(1) can be read.
        AppFixture.waitFor(customers, () -> list.getChildCount() > pos - list.getFirstVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The view showing this text in the newest window that has one (dialogs, popups). */
    private static View onScreen(String text) {
        // Dialogs and popup menus get windows of their own, outside the activity's view tree.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Walks from the end of the root list so that a window added later, such as a popup over
        // the activity, is searched before the activity itself.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = AppFixture.viewWithText(windows.getRootView(names[i]), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** A GPS fix as the location service gives it, with the location permission granted. */
    static void fix(double lat, double lng) {
        Context context = RuntimeEnvironment.getApplication();
        // The permission is granted first, so the app's location code runs past its permission
        // check when the fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current time.
        l.setTime(System.currentTimeMillis());
        // Robolectric's shadow of the location manager delivers the location as a GPS fix.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private static void yes(Dialog dialog) {
        // Works only on dialogs whose layout has dialogYesButton, i.e. the app's confirm dialogs.
        dialog.findViewById(R.id.dialogYesButton).performClick();
    }

    private static void search(CustomersActivity customers, String text) {
        ((SearchView) customers.findViewById(R.id.searchCustomer)).setQuery(text, false);
        AppFixture.idle();
    }

    @Test
    public void theListOfTheActiveLineNarrowsByGroupSearchAndPages() {
        MapsActivity maps = app.login("ali", "1234");
        // Stored before the screen opens. The test's comment ties this value to two rows a page,
        // so the third row arrives later and is waited for below.
        App.sp.edit().putInt("iCounter_Search_Customer", 2).apply();
        CustomersActivity customers = openCustomers(maps);
        // line 3 of owners 12 and 20, by name; two a page, the third row comes at the end of the list
        AppFixture.waitFor(customers, () -> shown(customers).size() == 3);
        assertEquals(Arrays.asList(1028, 1024, 1025), shown(customers));
        assertEquals("(3)", count(customers));

        ((Spinner) customers.findViewById(R.id.filterSpinner)).setSelection(1); // سوپرمارکت
        // Waits on the counter because the filtered list is rebuilt after the spinner's callback.
        AppFixture.waitFor(customers, () -> count(customers).equals("(2)"));
        assertEquals(Arrays.asList(1028, 1024), shown(customers));
        ((Spinner) customers.findViewById(R.id.filterSpinner)).setSelection(0);
        // Selecting the first entry again must bring back all three rows before the searches below
        // run on the full list.
        AppFixture.waitFor(customers, () -> count(customers).equals("(3)"));

        search(customers, "بهار");
        // In the default mode a name containing the text matches, so only 1025 is left.
        assertEquals(Arrays.asList(1025), shown(customers));
        ((RadioButton) customers.findViewById(R.id.radioButton2)).setChecked(true); // starts with
        // The query is cleared and typed again so that the text changes and the listener re-runs
        // under the newly checked mode.
        search(customers, "");
        search(customers, "بهار");
        // In the checked mode the same text matches no name.
        assertEquals(Arrays.asList(), shown(customers));
        search(customers, "فروشگاه");
        assertEquals(Arrays.asList(1025), shown(customers));
        // a cleared search pages from the second page on
        search(customers, "");
        // After the search is cleared, the rows come back page by page, so the test waits for the
        // full count.
        AppFixture.waitFor(customers, () -> shown(customers).size() == 3);
    }

    @Test
    public void aRouteOfDayVisitorSeesTodaysRouteCustomers() {
        // sara's session lists today's route customers, in this order, instead of the line list
        // ali gets.
        CustomersActivity customers = openCustomers(app.login("sara", "5678"));
        assertEquals(Arrays.asList(1027, 1026), shown(customers));
        assertEquals("(2)", count(customers));
    }

    @Test
    public void aTappedRowOpensTheDrawerAndIsHandedBackWhenPicking() {
        MapsActivity maps = app.login("ali", "1234");
        // Built directly with the type "activity_customer", which puts the screen in picking mode,
        // the mode in which the tick button below is shown.
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class,
                new Intent(maps, CustomersActivity.class).setType("activity_customer")).setup().get();
        AppFixture.idle();
        ListView list = customers.findViewById(R.id.list);
        // a finger on the row's avatar, outside its buttons
        int[] avatar = new int[2], at = new int[2];
        // The avatar's window coordinates minus the list's give a point inside the list. For
        // example, avatar (40,300) and list (0,100) give a touch at (45,205) after the +5 offset.
        row(customers, 1024).findViewById(R.id.profIcon).getLocationInWindow(avatar);
        list.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 20 ms apart, make a tap that reaches the list's own
        // touch handling rather than a button in the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, avatar[0] - at[0] + 5, avatar[1] - at[1] + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, avatar[0] - at[0] + 5, avatar[1] - at[1] + 5, 0));
        // The screen's layout has no id for its DrawerLayout here, so the first one found under
        // the decor view is used.
        DrawerLayout drawer = AppFixture.collect(customers.getWindow().getDecorView(), DrawerLayout.class, new ArrayList<>()).get(0);
        AppFixture.waitFor(customers, () -> drawer.isDrawerOpen(GravityCompat.END));
        View tick = customers.findViewById(R.id.imageButton);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // Pressing the tick finishes the screen with the tapped customer's number under
        // "shomarem", so a row tap must come first for the extra to be set.
        tick.performClick();
        assertTrue(customers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(customers).getResultCode());
        assertEquals(1024, shadowOf(customers).getResultIntent().getIntExtra("shomarem", 0));
    }

    @Test
    public void aRowCallsNavigatesRefreshesAndOpensItsQuickMenu() {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        row(customers, 1024).findViewById(R.id.callIcon).performClick();
        // The call icon asks for confirmation first; no dial intent is started until yes is
        // pressed.
        yes(ShadowDialog.getLatestDialog());
        Intent dial = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-66111111", dial.getDataString());

        row(customers, 1024).findViewById(R.id.locIcon_track).performClick();
        Intent nav = shadowOf(customers).getNextStartedActivity();
        // Navigation is handed to the Google Maps app with the customer's stored position as
        // destination.
        assertEquals("http://maps.google.com/maps?daddr=35.701,51.389", nav.getDataString());
        assertEquals("com.google.android.apps.maps", nav.getPackage());

        // long press: the customer and its cheques fetched again and stored
        row(customers, 1024).findViewById(R.id.topLayout).performLongClick();
        // Polls the database because the long press refreshes on another thread; two cheques
        // stored for 1024 show that the refresh finished.
        AppFixture.waitFor(() -> SQLite.select().from(Check.class).where(Check_Table.shmo.eq(1024)).queryList().size() == 2);
        assertTrue(app.server.requests().stream().anyMatch(r -> Arrays.toString(r).contains("CustomerByShMo/1024")));

        row(customers, 1024).findViewById(R.id.topLayout).performClick();
        // A tap on the row opens its quick menu, and onScreen finds the item in the popup's
        // window.
        onScreen("مانده").performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        // credit 50,000,000 less the balance 5,500,000 and the stored cheques 3,000,000 + 2,500,000
        assertEquals("5,500,000", ((TextView) balance.findViewById(R.id.checks)).getText().toString());
        // 50,000,000 − 5,500,000 − 5,500,000 = 39,000,000.
        assertEquals("39,000,000 بس ", ((TextView) balance.findViewById(R.id.mandeEtebar)).getText().toString());
        balance.dismiss();

        row(customers, 1024).findViewById(R.id.topLayout).performClick();
        onScreen("عملكرد").performClick();
        Intent ledger = shadowOf(customers).getNextStartedActivity();
        assertEquals(actssActivity.class.getName(), ledger.getComponent().getClassName());
        // The ledger screen receives the customer number as the intent's type, as a string.
        assertEquals("1024", ledger.getType());
        row(customers, 1024).findViewById(R.id.topLayout).performClick();
        onScreen("ليست چك ها").performClick();
        Intent cheques = shadowOf(customers).getNextStartedActivity();
        assertEquals(ChecksActivity.class.getName(), cheques.getComponent().getClassName());
        assertEquals("1024", cheques.getType());
    }

    @Test
    public void aLongPressAfterATapRefreshesThePressedRow() {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        ListView list = customers.findViewById(R.id.list);
        // A tap on 1024 first, so the check below shows that the long press acts on the row it
        // hit, not on the one tapped before.
        list.performItemClick(row(customers, 1024), shown(customers).indexOf(1024), 0);
        int pos = shown(customers).indexOf(1025);
        // The listener is called directly with 1025's position and laid-out row.
        list.getOnItemLongClickListener().onItemLongClick(list, row(customers, 1025), pos, 0);
        // The expected toast is built from the adapter item at that position, so it names 1025's
        // customer whatever that name is.
        AppFixture.waitFor(() -> ShadowToast.showedToast("اطلاعات مشتري " + ((Customer) list.getAdapter().getItem(pos)).getMoname() + " به روزرساني شد"));
        assertTrue(app.server.requests().stream().anyMatch(r -> Arrays.toString(r).contains("CustomerByShMo/1025")));
    }

    @Test
    public void aCustomerWithoutPositionGetsTheCurrentFix() {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        // The fix must exist before the click, because the position sent and saved comes from it.
        fix(35.71, 51.40);
        row(customers, 1025).findViewById(R.id.locIcon).performClick();
        AppFixture.waitFor(() -> "مكان مشتري به روزرساني شد".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded location is this customer's, since no other location was sent in this
        // test.
        JsonNode sent = app.server.customerLocations().get(0);
        assertEquals(1025, sent.path("ShMo").asInt());
        assertEquals(35.71, sent.path("Latitude").asDouble(), 1e-4);
        Customer saved = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1025)).querySingle();
        // The new position is also written to the local database row.
        assertEquals(51.40, saved.getLongitude(), 1e-4);
        // The screen also sets RESULT_OK after the position update.
        assertEquals(Activity.RESULT_OK, shadowOf(customers).getResultCode());
    }

    @Test
    public void aNewCustomerIsSentWithEveryFieldOrRefusedWithoutAName() {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        fix(35.72, 51.41);
        customers.findViewById(R.id.addCustomer).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tell, R.id.tell2, R.id.cell, R.id.address, R.id.sharh, R.id.melli_code, R.id.tablo,
                R.id.owners_count, R.id.sabeghe, R.id.yakhchal_count, R.id.metraj_yakhchal, R.id.metraj_shop};
        String[] values = {"021-1", "021-2", "0912", "تهران", "جدید", "0012345678", "تابلو", "2", "5", "3", "4", "60"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        // Every field is filled except the name, and yes is pressed.
        yes(add);
        assertEquals("نام مشتری را وارد کنید", ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open and nothing reaches the server.
        assertTrue(add.isShowing());
        assertTrue(app.server.addedCustomers().isEmpty());

        ((EditText) add.findViewById(R.id.name)).setText("لبنیات نو");
        add.findViewById(R.id.birth_date).performClick();
        // The Persian date picker opened by the birth-date field is set and confirmed through
        // AppFixture.pickDate.
        AppFixture.pickDate(1370, 5, 12);
        ((CheckBox) add.findViewById(R.id.estijari)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.sendLocation)).setChecked(true);
        yes(add);
        AppFixture.waitFor(() -> !add.isShowing());
        assertEquals(1, app.server.addedCustomers().size());
        JsonNode sent = app.server.addedCustomers().get(0);
        // The expected name differs from the typed one in its yeh letter: the typed name has the
        // Persian form of that letter and the sent name has the Arabic form.
        assertEquals("لبنيات نو", sent.path("name").asText());
        // Month and day are sent without leading zeros.
        assertEquals("1370/5/12", sent.path("birth_date").asText());
        assertEquals("0912", sent.path("cell").asText());
        assertEquals("0012345678", sent.path("melli_code").asText());
        assertEquals(5, sent.path("sabeghe").asInt());
        assertEquals(60, sent.path("metraj_shop").asInt());
        assertTrue(sent.path("estijari").asBoolean());
        // The latitude comes from the fix given at the start of this test.
        assertEquals(35.72, sent.path("lat").asDouble(), 1e-4);
        assertEquals(12, sent.path("vis_rdf").asInt());
    }

    @Test
    public void anEditedCustomerIsSent() {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        // This icon opens the edit dialog with the customer's stored fields already filled in.
        row(customers, 1028).findViewById(R.id.locIcon_trackfdf).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText address = edit.findViewById(R.id.address);
        assertFalse(address.getText().toString().isEmpty());
        address.setText("قم، خیابان صفائیه");
        yes(edit);
        AppFixture.waitFor(() -> !edit.isShowing());
        JsonNode sent = app.server.editedCustomers().get(0);
        assertEquals(1028, sent.path("shmo").asInt());
        // The address is sent with the same letter conversion as a new customer's name.
        assertEquals("قم، خيابان صفائيه", sent.path("address").asText());
        // A field left untouched is sent with its stored value.
        assertEquals("021-77555555", sent.path("tell1").asText());
    }

    /** Pulls the list down as a user does: SwipeRefreshLayout's refresh listener runs. */
    private static void swipe(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The listener is read from SwipeRefreshLayout's private field, so a rename of that field
        // in the library breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a screen of the row's quick menu. */
    private static <A extends Activity> A fromQuickMenu(CustomersActivity customers, int shmo, String item, Class<A> cls) {
        // Same path a user takes: a tap on the row, then the item in the quick menu.
        row(customers, shmo).findViewById(R.id.topLayout).performClick();
        onScreen(item).performClick();
        // AppFixture.open checks the screen started and builds it from that intent.
        return AppFixture.open(customers, cls);
    }

    /**
     * The PDF and device shadows are swapped in, and native graphics mode makes bitmap pixels
     * real, which the colour check below reads.
     */
    @Test
    @Config(shadows = {ShadowPdfDocument.class, ShadowDeviceEnvironment.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLedgerFiltersByDateAndIsSavedAndSharedAsAOnePagePdf() throws Exception {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        actssActivity ledger = fromQuickMenu(customers, 1024, "عملكرد", actssActivity.class);
        // The ledger loads its rows on a pull-to-refresh, and the test waits until the adapter
        // exists and holds 4 rows.
        swipe(ledger);
        ListView rows = ledger.findViewById(R.id.main_table);
        AppFixture.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        ledger.findViewById(R.id.fromDate).performClick();
        AppFixture.pickDate(1403, 4, 1);
        // The from-date filter leaves 2 of the 4 rows, and the sum view totals only those.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("5,500,000", text(ledger, R.id.sum));

        ledger.findViewById(R.id.ReportListIcone).performClick();
        // Waits for the report dialog's layout, since the dialog shows after the report is drawn.
        AppFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button6) != null);
        Dialog report = ShadowDialog.getLatestDialog();
        // The preview shows the report on white, not see-through.
        Bitmap drawn = ((BitmapDrawable) ((ImageView) report.findViewById(R.id.imageView12)).getDrawable()).getBitmap();
        assertEquals(Color.WHITE, drawn.getPixel(5, 5));
        report.findViewById(R.id.button6).performClick();
        // The save button writes the report into the public Download folder.
        assertEquals("گزارش با موفقیت در فولدر Download ذخیره شد", ShadowToast.getTextOfLatestToast());
        // Exactly one PDF is expected, which holds because each test gets its own folders.
        File[] pdfs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text for
        // the header and the page count.
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("/Count 1"));

        report.findViewById(R.id.button5).performClick();
        Intent share = shadowOf(ledger).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority, and the URI ends with the
        // saved file's name.
        assertEquals("com.Nornezo.Atiran.Hamrah.contentprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(pdfs[0].getName()));
    }

    @Test
    public void chequesAndSaleInvoicesComeFromTheServer() throws Exception {
        CustomersActivity customers = openCustomers(app.login("ali", "1234"));
        ChecksActivity cheques = fromQuickMenu(customers, 1024, "ليست چك ها", ChecksActivity.class);
        // The cheque list stays empty until a pull-to-refresh fetches it from the server.
        assertEquals("0", text(cheques, R.id.num));
        swipe(cheques);
        AppFixture.waitFor(() -> text(cheques, R.id.num).equals("2"));
        assertEquals("5,500,000", text(cheques, R.id.sum));

        SailFactorsActivity invoices = fromQuickMenu(customers, 1024, "فاكتورهاي تسويه نشده", SailFactorsActivity.class);
        // The invoice list loads when the screen opens, without a swipe. The count shows as "2"
        // here but as "(1)" after filtering.
        AppFixture.waitFor(() -> text(invoices, R.id.num).equals("2"));
        invoices.findViewById(R.id.fromDate).performClick();
        AppFixture.pickDate(1403, 4, 1);
        assertEquals("(1)", text(invoices, R.id.num));
    }

    /**
     * Default return values for the proxies below. A proxy returning null from a method with a
     * primitive return type throws when the result is unboxed, so primitives get zero or false and
     * everything else gets null.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    /**
     * Plays the Google Maps renderer, a host that is not rebuilt: keeps the markers the app adds (position and
     * tag, as Marker.setTag/getTag reach them) and the marker-tap listener, and turns camera updates into no-ops.
     */
    private static class MapHost implements InvocationHandler {
        /**
         * Every marker the app adds, in order; the test picks one by position.
         */
        final List<zzt> markers = new ArrayList<>();
        /**
         * The app's marker-click listener, kept so the test can call it as a tap would.
         */
        zzar markerTap;

        GoogleMap map() {
            // Camera calls made through CameraUpdateFactory go to this handler. Methods returning
            // IObjectWrapper get their arguments wrapped, so the app receives non-null camera
            // updates.
            CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{ICameraUpdateFactoryDelegate.class}, (p, m, a) -> m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(a) : zero(m.getReturnType())));
            return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IGoogleMapDelegate.class}, this));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            // The listener is recorded and the call still falls through to return a default.
            if (m.getName().equals("setOnMarkerClickListener"))
                markerTap = (zzar) a[0];
            // Every call other than addMarker is answered with zero(), so the app sees a map that
            // accepts everything.
            if (!m.getName().equals("addMarker"))
                return zero(m.getReturnType());
            MarkerOptions options = (MarkerOptions) a[0];
            // One slot per marker, so each marker keeps its own tag.
            Object[] tag = {null};
            zzt marker = (zzt) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{zzt.class}, (p, mm, aa) -> {
                switch (mm.getName()) {
                    case "getPosition": return options.getPosition();
                    case "zze": tag[0] = aa[0]; return null;                  // Marker.setTag
                    case "zzk": return tag[0];                                 // Marker.getTag
                    // Called without arguments it returns the identity hash; called with one
                    // argument it compares identities.
                    case "zzj": return aa == null ? System.identityHashCode(p) : (Object) (p == aa[0]);
                    // Identity hash and equality let a marker serve as a key in the app's
                    // collections.
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == aa[0];
                    default: return zero(mm.getReturnType());
                }
            });
            markers.add(marker);
            return marker;
        }
    }

    @Test
    public void aMarkerOpensTheBottomSheetWithBalanceLedgerVisitAndReceipt() throws Exception {
        MapsActivity maps = app.login("ali", "1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the renderer's own my-location button (id 2), which onMapReady moves
        RelativeLayout buttons = new RelativeLayout(maps);
        View myLocation = new View(maps);
        myLocation.setId(2);
        buttons.addView(myLocation, new RelativeLayout.LayoutParams(10, 10));
        ((ViewGroup) maps.mapFragment.getView()).addView(buttons);
        MapHost host = new MapHost();
        maps.onMapReady(host.map());
        // ali's customers on line 3 with a position
        AppFixture.waitFor(() -> host.markers.size() == 2);
        // Picks the marker by its exact latitude, the same value as 1024's position in the
        // navigation test.
        zzt omid = host.markers.stream().filter(m -> new Marker(m).getPosition().latitude == 35.701).findFirst().get();
        // Calling the recorded listener with this marker has the same effect as a tap.
        host.markerTap.zza(omid);

        assertEquals("سوپرمارکت امید", text(maps, R.id.nameTextview));
        assertEquals("5,500,000", text(maps, R.id.bottomSheetmande));
        assertEquals("بدهکار", text(maps, R.id.besOrbed));
        while (shadowOf(maps).getNextStartedActivity() != null) ;
        maps.findViewById(R.id.btnAmalkard).performClick();
        Intent ledger = shadowOf(maps).getNextStartedActivity();
        assertEquals(actssActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("1024", ledger.getType());
        maps.findViewById(R.id.newVisitBottomSheet).performClick();
        Intent visit = shadowOf(maps).getNextStartedActivity();
        assertEquals(NewVisitActivity.class.getName(), visit.getComponent().getClassName());
        // The visit screen receives the whole Customer as a serializable extra.
        assertEquals(1024, ((Customer) visit.getSerializableExtra("Customer")).getShmo());
        maps.findViewById(R.id.newPishDaryaftBottomSheet).performClick();
        Intent receipt = shadowOf(maps).getNextStartedActivity();
        assertEquals(NewPishDaryaftActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt screen is told by the intent's type that it was started from a customer.
        assertEquals("StartPishDaryaftWithinCustomers", receipt.getType());
    }
}
