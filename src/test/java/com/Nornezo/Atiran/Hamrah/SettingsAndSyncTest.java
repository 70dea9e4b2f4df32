/*
 * Tests the settings screen opened from the main screen's drawer. The screen has sync buttons,
 * each with a "last time" text beside it, an activation panel of spinners and fields, fixed panels
 * of radio buttons and page sizes, and buttons that delete data up to a date. The helpers find the
 * controls by their visible labels inside the containermain view and then walk to a neighbouring
 * child. Tests check three things: the recorded server request bodies by path, the values in
 * App.sp or the local tables, and the picture files under the app's folder in public Pictures. A
 * test that needs a state the login does not leave, such as sync times never set or extra visits
 * and messages, creates it before opening the screen.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;


import com.Nornezo.Atiran.Hamrah.Activities.PrefActivity;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import officeserver.OfficeServer;

/** The settings screen (PrefActivity) from the main screen's drawer: sync buttons, activation panel, fixed panel. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSyncTest {

    /**
     * A new fixture for each test; app.server.bodies(path) lists the request bodies recorded for a
     * service path.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /**
     * The "last time" text shown for a sync time that was never stored.
     */
    private static final String NEVER = "آخرین بار: هرگز";

    /** Opens the settings screen from the main screen's drawer. */
    private static PrefActivity openSettings(MapsActivity maps) {
        // Presses the drawer item and returns the PrefActivity it started, built by the fixture.
        AppFixture.pressDrawerItem(maps, "تنظیمات");
        return AppFixture.open(maps, PrefActivity.class);
    }

    /** The views of the categories built in code (SyncerPrefCat, ActivationPrefCat). */
    private static View cats(PrefActivity pref) {
        // The categories built in code are all under containermain, so label lookups search only
        // there.
        return pref.findViewById(R.id.containermain);
    }

    /** The sync button with this label. */
    private static Button button(PrefActivity pref, String label) {
        // The view showing the label is the sync button itself.
        return (Button) AppFixture.viewWithText(cats(pref), label);
    }

    /** The "last time" text beside a sync button. */
    private static String timeBeside(PrefActivity pref, String label) {
        // The time text is the first child of the button's parent.
        return ((TextView) ((ViewGroup) button(pref, label).getParent()).getChildAt(0)).getText().toString();
    }

    /** The view of the setting item with this title (its first editable). */
    private static View item(PrefActivity pref, String title) {
        // The title's parent is the whole setting row. Its editable is the first child of that
        // row's container view, which is a spinner or a TextView depending on the item.
        View row = (View) AppFixture.viewWithText(cats(pref), title).getParent();
        return ((ViewGroup) row.findViewById(R.id.container)).getChildAt(0);
    }

    private static Spinner spinner(PrefActivity pref, String title) {
        return (Spinner) item(pref, title);
    }

    /**
     * Reads every adapter entry as a string, in the order shown.
     */
    private static List<String> entries(Spinner s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++)
            out.add(String.valueOf(s.getAdapter().getItem(i)));
        return out;
    }

    /** Confirms the MyAppDialog the delete buttons open. */
    private static void confirm() {
        // The delete buttons open a dialog that becomes the latest one. Pressing its yes button
        // and idling lets the delete and its toast finish.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialogYesButton).performClick();
        AppFixture.idle();
    }

    /**
     * The app's picture folder: a subfolder named App.getMainFolder() in the public Pictures
     * directory.
     */
    private static File pictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), App.getMainFolder());
    }

    /**
     * The file names, sorted; an empty list when the folder does not exist.
     */
    private static List<String> pictureFiles() {
        String[] names = pictures().list();
        List<String> out = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        out.sort(null);
        return out;
    }

    @Test
    public void theSyncButtonsRunTheirStepsAndShowTheirTimes() {
        // As on a device that never synced: the login's sync times removed.
        MapsActivity maps = app.login("ali", "1234");
        // The four sync-time keys are removed before the screen opens, so every button's text
        // starts as never.
        App.sp.edit().remove("syncTime").remove("syncTimeSetting").remove("syncTimeKala").remove("syncTimeCustomer").commit();
        PrefActivity pref = openSettings(maps);
        for (String label : new String[]{"عمومی", "تنظیمات", "کالا ها", "مشتری ها"})
            assertEquals(NEVER, timeBeside(pref, label));

        // Counting the bodies before the press shows that this press alone adds one Get/DeviceInfo
        // request.
        int settings = app.server.bodies("Get/DeviceInfo").size();
        button(pref, "تنظیمات").performClick();
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "تنظیمات")));
        assertEquals(settings + 1, app.server.bodies("Get/DeviceInfo").size());
        // syncTimeSetting is stored as a positive time once the settings sync has finished.
        assertTrue(App.sp.getLong("syncTimeSetting", 0) > 0);

        int goods = app.server.bodies("Get/FilteredKalas").size();
        button(pref, "کالا ها").performClick();
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "کالا ها")));
        assertTrue(app.server.bodies("Get/FilteredKalas").size() > goods);
        // Each single sync updates only its own time text; the customers text stays never after
        // the goods sync.
        assertEquals(NEVER, timeBeside(pref, "مشتری ها"));

        int customers = app.server.bodies("Get/FilteredCustomersWithMode").size();
        button(pref, "مشتری ها").performClick();
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "مشتری ها")));
        assertTrue(app.server.bodies("Get/FilteredCustomersWithMode").size() > customers);
        assertEquals(NEVER, timeBeside(pref, "عمومی"));

        // The general sync runs every step and then sends the device's place.
        int locations = app.server.bodies("Post/SetDeviceLocation").size();
        settings = app.server.bodies("Get/DeviceInfo").size();
        goods = app.server.bodies("Get/FilteredKalas").size();
        customers = app.server.bodies("Get/FilteredCustomersWithMode").size();
        button(pref, "عمومی").performClick();
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "عمومی")));
        assertTrue(App.sp.getLong("syncTime", 0) > 0);
        assertTrue(app.server.bodies("Get/DeviceInfo").size() > settings);
        assertTrue(app.server.bodies("Get/FilteredKalas").size() > goods);
        assertTrue(app.server.bodies("Get/FilteredCustomersWithMode").size() > customers);
        // The device location is posted after the steps, so the test waits for it apart from the
        // time text.
        AppFixture.waitFor(() -> app.server.bodies("Post/SetDeviceLocation").size() > locations);
        // The general sync also sets MapsActivity.FlagChangeInSetting to 1.
        assertEquals(1, MapsActivity.FlagChangeInSetting);
    }

    @Test
    public void downloadAndUpdatePhotosFetchTheActiveLinesPictures() throws Exception {
        PrefActivity pref = openSettings(app.login("ali", "1234"));
        // Without storage access the button asks for it and fetches nothing.
        button(pref, "دریافت عکس ها").performClick();
        AppFixture.idle();
        // Without storage access, the download button asks for it with request code 12 and fetches
        // nothing.
        assertEquals(12, shadowOf(pref).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Update: only pictures with no stored file are fetched; other files stay.
        pictures().mkdirs();
        // A local file that the server does not list, used to show that an update keeps such
        // files.
        Files.write(new File(pictures(), "9999.jpg").toPath(), new byte[]{1});
        button(pref, "بروزرسانی عکس ها").performClick();
        // Three pictures arrive from the server: 1001, 1003 and 1004. Together with 9999 that
        // makes four files, and 1003 is bigger than the one-byte marker.
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "بروزرسانی عکس ها")) && pictureFiles().size() == 4);
        assertEquals(Arrays.asList("1001.jpg", "1003.jpg", "1004.jpg", "9999.jpg"), pictureFiles());
        assertTrue(new File(pictures(), "1003.jpg").length() > 1);
        // The download row keeps its own time (never), not the goods sync's.
        assertEquals(NEVER, timeBeside(pref, "دریافت عکس ها"));

        // Download: the folder is emptied, then every goods item of line 3 with a picture on the server is saved again.
        File old = new File(pictures(), "1001.jpg");
        // 1001 is overwritten with one byte, so a file longer than one byte after the download
        // must have been fetched again.
        Files.write(old.toPath(), new byte[]{7});
        button(pref, "دریافت عکس ها").performClick();
        // Download clears the folder first, so 9999 is gone and only the three server pictures
        // remain.
        AppFixture.waitFor(() -> !NEVER.equals(timeBeside(pref, "دریافت عکس ها")) && pictureFiles().size() == 3
                && "عكس محصولات دریافت شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("1001.jpg", "1003.jpg", "1004.jpg"), pictureFiles());
        assertTrue(old.length() > 1);
    }

    @Test
    public void theActivationPanelShowsTheDeviceAndStoresEachChoiceWhereTheScreensReadIt() {
        PrefActivity pref = openSettings(app.login("ali", "1234"));
        // The panel shows the activation code and serial that the fixture stored.
        assertEquals(AppFixture.CODE, ((TextView) item(pref, "کد فعالسازی")).getText().toString());
        assertEquals(AppFixture.SERIAL, ((TextView) item(pref, "سریال دستگاه")).getText().toString());

        // Printer model: Hprt (1) has no size choice.
        Spinner printer = spinner(pref, "مدل پرینتر"), size = spinner(pref, "سایز پرینتر");
        // Each selection is written at once to App.sp under its key; the test reads it back
        // without idling.
        printer.setSelection(1);
        assertEquals(1, App.sp.getInt("Printer", -1));
        // Printer 1 hides the size choice and printer 2 shows it again.
        assertEquals(View.GONE, size.getVisibility());
        printer.setSelection(2);
        assertEquals(2, App.sp.getInt("Printer", -1));
        assertEquals(View.VISIBLE, size.getVisibility());
        size.setSelection(1);
        assertEquals(1, App.sp.getInt("Printer_size", -1));

        spinner(pref, "نوع جستجو(کالا)").setSelection(2);
        assertEquals(2, App.sp.getInt("TypeSearchPro", -1));
        spinner(pref, "نوع جستجو(مشتری)").setSelection(1);
        assertEquals(1, App.sp.getInt("TypeSearchCus", -1));
        // The PDA bank: the card readers the settings sync stored.
        Spinner bank = spinner(pref, "شماره حساب پوز PDA");
        // The entries are the two card readers that the settings sync stored.
        assertEquals(Arrays.asList("کارتخوان بانک ملت", "کارتخوان بانک ملی"), entries(bank));
        bank.setSelection(1);
        assertEquals(1, App.sp.getInt("PosPda", -1));
        spinner(pref, "نوع اسکنر").setSelection(1);
        assertEquals(1, App.sp.getInt("TypeScanner", -1));
    }

    @Test
    public void anAddedServerJoinsTheBuiltInOnesAndTheChosenOneGetsTheCalls() throws Exception {
        PrefActivity pref = openSettings(app.login("ali", "1234"));
        Spinner servers = spinner(pref, "آدرس سرور");
        // The server's own list (its address, named), then the "add" entry; the current address chosen.
        assertEquals(Arrays.asList("دفتر مرکزی", "افزودن آدرس سرور"), entries(servers));
        assertEquals(0, servers.getSelectedItemPosition());

        // A second server on its own port, stopped in the finally block even if an assertion
        // fails.
        OfficeServer other = new OfficeServer();
        other.start();
        try {
            // Choosing the add entry opens a dialog asking for an address and a name.
            servers.setSelection(1);
            AppFixture.idle();
            Dialog add = ShadowDialog.getLatestDialog();
            assertTrue(add.isShowing());
            ((EditText) add.findViewById(R.id.peygiri_222)).setText(other.address());
            ((EditText) add.findViewById(R.id.price_2_name)).setText("سرور دوم");
            add.findViewById(R.id.submit_22_2).performClick();
            AppFixture.idle();
            // The added server goes in before the add entry and is selected. Its address is stored
            // both in the self-added links and as the SetInfo server address.
            assertEquals(Arrays.asList("دفتر مرکزی", "سرور دوم", "افزودن آدرس سرور"), entries(servers));
            assertEquals(1, servers.getSelectedItemPosition());
            assertEquals(Arrays.asList(other.address()), App.getServerLinksSelf());
            assertEquals(other.address(), App.getSetInfo().get_serverAdd());

            // The settings sync now goes to the added server.
            int here = app.server.bodies("Get/DeviceInfo").size();
            button(pref, "تنظیمات").performClick();
            AppFixture.waitFor(() -> !other.bodies("Get/DeviceInfo").isEmpty());
            AppFixture.idle();
            // The settings sync now reaches only the added server; the first server's count is
            // unchanged.
            assertEquals(here, app.server.bodies("Get/DeviceInfo").size());

            // Back to the built-in one.
            servers.setSelection(0);
            // Selecting position 0 at once sets the built-in address back, and the next sync goes
            // there while the added server keeps its single request.
            assertEquals(app.server.address(), App.getSetInfo().get_serverAdd());
            button(pref, "تنظیمات").performClick();
            AppFixture.waitFor(() -> app.server.bodies("Get/DeviceInfo").size() > here);
            assertEquals(1, other.bodies("Get/DeviceInfo").size());
        } finally {
            other.stop();
        }
    }

    @Test
    public void theFixedPanelStoresPrizePrintingScannerButtonAndPageSizes() {
        MapsActivity maps = app.login("ali", "1234");
        PrefActivity pref = openSettings(maps);
        // The main screen turns prize printing on; the screen shows what is stored.
        assertTrue(((RadioButton) pref.findViewById(R.id.radioButton6)).isChecked());
        assertTrue(((RadioButton) pref.findViewById(R.id.radioButton9_2)).isChecked());
        assertTrue(((RadioButton) pref.findViewById(R.id.radioButton9_2_3)).isChecked());

        // A choice is stored only when its panel's button is pressed after the radio button.
        pref.findViewById(R.id.radioButton9).performClick();
        pref.findViewById(R.id.btn_prize_print).performClick();
        assertFalse(App.sp.getBoolean("btn_prize_print", true));
        pref.findViewById(R.id.radioButton6_2).performClick();
        pref.findViewById(R.id.btn_prize_print2).performClick();
        assertTrue(App.sp.getBoolean("btn_prize_print2", false));
        pref.findViewById(R.id.radioButton6_2_3).performClick();
        pref.findViewById(R.id.btn_prize_print2_3).performClick();
        assertTrue(App.sp.getBoolean("btn_prize_print2_3", false));

        // Page sizes: a count starting with 0 is refused.
        AppFixture.type(pref, R.id.editTextTextPersonName, "0");
        pref.findViewById(R.id.btn_search).performClick();
        assertEquals("تعداد اشتباه وارد شده است", ShadowToast.getTextOfLatestToast());
        assertEquals(100, App.sp.getInt("iCounter_Search", 100));
        AppFixture.type(pref, R.id.editTextTextPersonName, "50");
        pref.findViewById(R.id.btn_search).performClick();
        AppFixture.type(pref, R.id.editTextTextPersonName_Customer, "30");
        pref.findViewById(R.id.btn_searchCustomer).performClick();
        assertEquals(50, App.sp.getInt("iCounter_Search", 0));
        assertEquals(30, App.sp.getInt("iCounter_Search_Customer", 0));

        // Opened again, the screen shows the stored choices.
        pref.findViewById(R.id.back).performClick();
        assertTrue(pref.isFinishing());
        PrefActivity again = openSettings(maps);
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton9)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton6_2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton6_2_3)).isChecked());
        assertEquals("50", ((EditText) again.findViewById(R.id.editTextTextPersonName)).getText().toString());
        assertEquals("30", ((EditText) again.findViewById(R.id.editTextTextPersonName_Customer)).getText().toString());
    }

    /**
     * Saves a visit with the sent flag given and the same start and stop date, at 9:30.
     */
    private static void visit(long sent, String stopped) {
        Visit v = new Visit();
        v.Sent = sent;
        v.starttime = "9:30";
        v.startIranianDate = stopped;
        v.stopIranianDate = stopped;
        v.save();
    }

    /**
     * Saves a message with this row id, send date and read flag, not forced.
     */
    private static void message(long id, String date, boolean read) {
        NewMassage m = new NewMassage();
        m.rowID = id;
        m.sendDate = date;
        m.title = "پیام " + id;
        m.message = "متن";
        m.forcedUpdate = false;
        m.readmaassage = read;
        m.save();
    }

    /**
     * Encodes each visit as Sent*100 plus the day of its stop date: a sent visit of 1403/05/20
     * gives 120, and an unsent one of 1403/05/10 gives 10. The sorted codes show which visits
     * remain.
     */
    private static List<Long> visitsLeft() {
        List<Long> out = new ArrayList<>();
        for (Visit v : SQLite.select().from(Visit.class).queryList())
            out.add(v.Sent * 100 + Integer.parseInt(v.stopIranianDate.substring(8)));
        out.sort(null);
        return out;
    }

    /**
     * The row ids of the stored messages, sorted.
     */
    private static List<Long> messagesLeft() {
        List<Long> out = new ArrayList<>();
        for (NewMassage m : SQLite.select().from(NewMassage.class).queryList())
            out.add(m.rowID);
        out.sort(null);
        return out;
    }

    @Test
    public void deleteUpToADateRemovesOnlySentVisitsAndReadMessagesUpToIt() {
        MapsActivity maps = app.login("ali", "1234");
        // Sent visits stopped on 1403/05/10 and 1403/05/20, an unsent one of 1403/05/10.
        visit(1, "1403/05/10");
        visit(1, "1403/05/20");
        visit(0, "1403/05/10");
        // Read messages of 1403/05/01 and 1403/05/20, an unread one of 1403/05/01.
        message(1, "1403/05/01", true);
        message(2, "1403/05/20", true);
        message(3, "1403/05/01", false);
        PrefActivity pref = openSettings(maps);

        pref.findViewById(R.id.textView14).performClick();
        AppFixture.pickDate(1403, 5, 15);
        // The visit date field shows the month and day without padding, 1403/5/15, while the
        // message field below pads them, 1403/05/15.
        assertEquals("1403/5/15", ((TextView) pref.findViewById(R.id.textView14)).getText().toString());
        pref.findViewById(R.id.button4_del).performClick();
        confirm();
        assertEquals("ویزیت های ارسال شده حذف شد", ShadowToast.getTextOfLatestToast());
        // Deleting up to 1403/5/15 removes only the sent visit of the 10th (110). The unsent visit
        // (10) and the later sent one (120) remain.
        assertEquals(Arrays.asList(10L, 120L), visitsLeft());

        pref.findViewById(R.id.imageView2_date_Massage).performClick();
        AppFixture.pickDate(1403, 5, 15);
        assertEquals("1403/05/15", ((TextView) pref.findViewById(R.id.textView14_massage)).getText().toString());
        pref.findViewById(R.id.button4_del_massages).performClick();
        confirm();
        assertEquals("پیام های ذخیره شده حذف شد", ShadowToast.getTextOfLatestToast());
        // Only message 1 is deleted: it was read and sent on the 1st. Message 2 is later than the
        // date and message 3 is unread, so both stay.
        assertEquals(Arrays.asList(2L, 3L), messagesLeft());
    }
}
