package com.Nornezo.Atiran.Hamrah;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Bank;
import com.Nornezo.Atiran.Hamrah.Models.fdb.BankName;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo_Table;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.server.ServiceCallInterface;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.google.firebase.FirebaseApp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * The application: starts the database, fonts, logger and server address, and holds the app-wide
 * state the screens share (preferences, settings row, product cache, locations).
 */
public class App extends Application {

    /**
     * Name of the app-wide preferences file behind {@link #sp}.
     */
    public static final String PREFS_NAME = "AtiranHamrah";

    public static Context context;
    public static SharedPreferences sp;
    public static ObjectMapper om;
    public static LocationManager locationManager;
    /**
     * Hardware keys that go to the on-screen CustomKeyboard: digits, delete, enter, slash, and
     * back (which the screens handle themselves).
     */
    public static Collection<Integer> keyCodes;
    /**
     * Goods of the active line, rebuilt by syncKalas.
     */
    public static List<Kala> kalaList = new ArrayList<>();
    /**
     * Goods of one group, rebuilt by syncKalasGrpoups.
     */
    public static List<Kala> kalaListGrp = new ArrayList<>();

    private static SetInfo setInfo;
    private static List<Kala> workingKala = new ArrayList<>();
    private static AtiranLocation lastLocation;
    private static AtiranLocation lastSavedLocation;
    /** When the running upload of queued fixes started (ms), 0 when none runs. */
    private static long sendingOldLocationsSince = 0;
    private static final long SENDING_TIMEOUT_MILLIS = 60 * 1000;
    private static final ExecutorService kalaExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "syncKalas");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final String MAIN_FOLDER = "AtiranHamrah";
    private static final String LOG_FOLDER = "AtiranHamrahExceptionErrors";
    private static final String KEY_SERVER_LINKS_SELF = "serverLinksSelf";
    private static final String KEY_SERVER_NAMES_SELF = "serverNamesSelf";
    private static final String KEY_READ_MESSAGES_SENT = "readMessagesSent";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // State kept from an earlier start in the same process (a test run) is dropped.
        setInfo = null;
        lastLocation = null;
        lastSavedLocation = null;
        sendingOldLocationsSince = 0;
        kalaList = new ArrayList<>();
        kalaListGrp = new ArrayList<>();
        workingKala = new ArrayList<>();
        sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        configureObjectMapper();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        keyCodes = List.of(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_BACK);

        // What Firebase's merged FirebaseInitProvider does before onCreate on a device (this build
        // merges no library manifests); the screens call FirebaseMessaging.getInstance().
        FirebaseApp.initializeApp(this);
        FlowManager.init(new FlowConfig.Builder(this).build());
        FontManager.init(this, "fonts/IRANSansMobile(FaNum).ttf");
        // One adapter, also when the application is created again in the same process.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());

        // Without this every request would go to "http://null/..." until the address is edited.
        SetInfo si = getSetInfo();
        if (si != null && si.get_serverAdd() != null) {
            ServerMethods.setUrlAddress(si.get_serverAdd());
        }
    }

    /**
     * Builds the mapper for the server's JSON: unknown keys are skipped, key case is ignored (the
     * server and the models spell names differently, e.g. "stamp" for Stamp), and beans with no
     * properties serialise as {}. The mapper is built once (it is thread-safe and caches what it
     * learns of the models); later calls keep it.
     */
    public static synchronized void configureObjectMapper() {
        if (om != null)
            return;
        om = JsonMapper.builder()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
                .build();
    }

    // ---------------------------------------------------------------- settings

    /**
     * The settings row (SetInfo id 1), read from the database on first use and kept in memory.
     * Null while none is stored.
     */
    public static SetInfo getSetInfo() {
        if (setInfo == null) {
            setInfo = SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle();
        }
        return setInfo;
    }

    /**
     * Replaces the in-memory settings and points the server calls at its address. Does not save.
     */
    public static void setSetInfo(SetInfo si) {
        setInfo = si;
        if (si != null && si.get_serverAdd() != null) {
            ServerMethods.setUrlAddress(si.get_serverAdd());
        }
    }

    /**
     * As {@link #setSetInfo(SetInfo)}. With fromServer the settings came from the server, and its
     * location-tracking values (update time and displacement) are also copied into sp, where
     * GpsChecker and GpsService read them.
     */
    public static void setSetInfo(SetInfo si, boolean fromServer) {
        setSetInfo(si);
        if (fromServer && si != null) {
            sp.edit().putInt("timeF", si.timeF)
                    .putInt("displacement", si.displacement)
                    .apply();
        }
    }

    /**
     * True in "route of the day" customer mode (sp "roozMasir" = 1, set in the access settings and
     * by SetInfo.updateSetInfo).
     */
    public static boolean isRoozMasir() {
        return sp.getInt("roozMasir", 0) == 1;
    }

    // ---------------------------------------------------------------- server lists

    /**
     * Server addresses given by the server (sp "serversList"), a new list on every call.
     */
    public static List<String> getServerLinks() {
        List<String> links = splitList(sp.getString("serversList", null));
        List<String> names = splitList(sp.getString("serverNamesList", null));
        // Names and links pair by position, so only complete pairs are offered.
        while (links.size() > names.size())
            links.remove(links.size() - 1);
        return links;
    }

    /**
     * Names of the servers of {@link #getServerLinks()}, same order, a new list on every call.
     */
    public static List<String> getServerNames() {
        List<String> links = splitList(sp.getString("serversList", null));
        List<String> names = splitList(sp.getString("serverNamesList", null));
        while (names.size() > links.size())
            names.remove(names.size() - 1);
        return names;
    }

    public static List<String> getServerLinksSelf() {
        return readStringList(KEY_SERVER_LINKS_SELF);
    }

    public static List<String> getServerNamesSelf() {
        return readStringList(KEY_SERVER_NAMES_SELF);
    }

    public static void addServerLinkSelf(String link) {
        List<String> links = getServerLinksSelf();
        links.add(link);
        writeStringList(KEY_SERVER_LINKS_SELF, links);
    }

    public static void addServerNameSelf(String name) {
        List<String> names = getServerNamesSelf();
        names.add(name);
        writeStringList(KEY_SERVER_NAMES_SELF, names);
    }

    /**
     * Reads the server's list text: a JSON array, or entries separated by commas, semicolons or
     * new lines. Blank entries are dropped.
     */
    private static List<String> splitList(String text) {
        List<String> result = new ArrayList<>();
        if (text == null)
            return result;
        text = text.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i, "").trim();
                    if (!item.isEmpty())
                        result.add(item);
                }
                return result;
            } catch (JSONException e) {
                Log.e("App", "serversList: " + e.getMessage());
            }
        }
        for (String item : text.split("[,;\n]")) {
            item = item.trim();
            if (!item.isEmpty())
                result.add(item);
        }
        return result;
    }

    private static List<String> readStringList(String key) {
        List<String> result = new ArrayList<>();
        String stored = sp.getString(key, null);
        if (stored == null)
            return result;
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++)
                result.add(array.getString(i));
        } catch (JSONException e) {
            Log.e("App", key + ": " + e.getMessage());
        }
        return result;
    }

    private static void writeStringList(String key, List<String> list) {
        sp.edit().putString(key, new JSONArray(list).toString()).commit();
    }

    // ---------------------------------------------------------------- banks

    public static List<Bank> getAllBanks() {
        return SQLite.select().from(Bank.class).queryList();
    }

    public static List<BankName> getAllBankNames() {
        return SQLite.select().from(BankName.class).queryList();
    }

    // ---------------------------------------------------------------- goods

    /**
     * Rebuilds {@link #kalaList} from the database (goods of the active line, by name) on a
     * background thread, then calls back on that thread. The callback may be null.
     */
    public static void syncKalas(final Updatable callback) {
        kalaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String line = getSetInfo() != null ? getSetInfo().get_ActiveLine() : null;
                    List<Kala> list;
                    if (line != null)
                        list = SQLite.select().from(Kala.class).where(Kala_Table.AccessLine_.like("%" + line + "%"))
                                .orderBy(OrderBy.fromProperty(Kala_Table.NaKa)).queryList();
                    else
                        list = SQLite.select().from(Kala.class).orderBy(OrderBy.fromProperty(Kala_Table.NaKa)).queryList();
                    kalaList = new ArrayList<>(list);
                } catch (RuntimeException e) {
                    // The caller still gets its callback (it closes the sync dialog), with the old list.
                    writeToFile("syncKalas: " + e, context);
                }
                if (callback != null)
                    callback.onUpdate(kalaList);
            }
        });
    }

    /**
     * As {@link #syncKalas(Updatable)} for the goods of one group, into {@link #kalaListGrp}.
     */
    public static void syncKalasGrpoups(final int groupRdf, final Updatable callback) {
        kalaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Where<Kala> query = SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf));
                    String line = getSetInfo() != null ? getSetInfo().get_ActiveLine() : null;
                    if (line != null)
                        query = query.and(Kala_Table.AccessLine_.like("%" + line + "%"));
                    kalaListGrp = new ArrayList<>(query.orderBy(OrderBy.fromProperty(Kala_Table.NaKa)).queryList());
                } catch (RuntimeException e) {
                    writeToFile("syncKalasGrpoups: " + e, context);
                }
                if (callback != null)
                    callback.onUpdate(kalaListGrp);
            }
        });
    }

    /**
     * Puts a refreshed product in place of the entry with the same Shka in {@link #kalaList}.
     */
    public static void mergeKala(Kala kala) {
        List<Kala> list = kalaList;
        int index = list.indexOf(kala);
        if (index >= 0)
            list.set(index, kala);
    }

    /**
     * The product list handed from the product screen to the catalogue and back.
     */
    public static void setWorkingKala(List<Kala> kalas) {
        workingKala = kalas;
    }

    public static List<Kala> getWorkingKala() {
        return workingKala;
    }

    // ---------------------------------------------------------------- locations

    /**
     * The device's position now: GpsChecker's fix, else the newest last-known fix of the location
     * providers, else the last location sent. Never null; with no position at all the
     * coordinates are 0.
     */
    public static AtiranLocation getAtiranLocation(Context c) {
        AtiranLocation atiranLocation = new AtiranLocation();
        Location location = GpsChecker.instance(c).getmCurrentLocation();
        if (location == null)
            location = getLastKnownLocation(c);
        if (location != null) {
            atiranLocation.setLatitude((float) location.getLatitude());
            atiranLocation.setLongitude((float) location.getLongitude());
            atiranLocation.setDT(location.getTime() / 1000);
        } else if (lastLocation != null) {
            atiranLocation.setLatitude(lastLocation.getLatitude());
            atiranLocation.setLongitude(lastLocation.getLongitude());
            atiranLocation.setDT(lastLocation.DT);
        }
        return atiranLocation;
    }

    private static Location getLastKnownLocation(Context c) {
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager lm = (LocationManager) c.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
            return null;
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime()))
                best = l;
        }
        return best;
    }

    /**
     * The last location given to the server (set by ServerMethods.Set_DeviceLocation), or null.
     */
    public static AtiranLocation getLastLocation() {
        return lastLocation;
    }

    public static void setLastLocation(AtiranLocation location) {
        lastLocation = location;
    }

    /**
     * The last location queued by {@link #saveLocation(AtiranLocation)}, also after it was sent.
     * With none queued yet the result has coordinates 0 and DT 0.
     */
    public static AtiranLocation getLastSavedLocation() {
        if (lastSavedLocation == null) {
            lastSavedLocation = SQLite.select().from(AtiranLocation.class)
                    .where().orderBy(AtiranLocation_Table.dbId, false).querySingle();
        }
        if (lastSavedLocation == null)
            return new AtiranLocation();
        return lastSavedLocation;
    }

    /**
     * Queues a fix the server did not take; sendOldLocations sends the queue later.
     */
    public static void saveLocation(AtiranLocation location) {
        if (location == null)
            return;
        location.save();
        lastSavedLocation = location;
    }

    /**
     * Sends the queued fixes in one request and removes them once the server took them. While a
     * send is under way (for up to a minute) another is not started unless force is set, so the
     * same fixes are not sent twice.
     */
    public static void sendOldLocations(boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - sendingOldLocationsSince < SENDING_TIMEOUT_MILLIS)
            return;
        final List<AtiranLocation> queued = SQLite.select().from(AtiranLocation.class)
                .where().orderBy(AtiranLocation_Table.dbId, true).queryList();
        if (queued.isEmpty())
            return;
        sendingOldLocationsSince = now;
        ServerMethods.Set_DeviceLocations(queued, new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                sendingOldLocationsSince = 0;
                if (data != null && data.Status == 1 && data.Result != null && data.Result.equals("true")) {
                    for (AtiranLocation location : queued)
                        location.delete();
                    writeToFile("\nOld locations sent: " + queued.size(), context);
                } else {
                    writeToFile("\nOld locations NOK: " + (data == null ? null : data.Result), context);
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                sendingOldLocationsSince = 0;
                writeToFile("Old locations Fail: " + rs, context);
            }
        });
    }

    // ---------------------------------------------------------------- messages

    /**
     * Tells the server which stored messages the visitor has read (NewMassage.readmaassage), each
     * once: the ids already reported are kept in sp.
     */
    public static void checkOnReadMessages(Activity activity) {
        List<NewMassage> messages = SQLite.select().from(NewMassage.class).queryList();
        Set<String> reported = new HashSet<>(sp.getStringSet(KEY_READ_MESSAGES_SENT, new HashSet<String>()));
        // Ids of messages no longer stored are forgotten.
        Set<String> stored = new HashSet<>();
        for (NewMassage message : messages) {
            if (message.getRowID() != null)
                stored.add(String.valueOf(message.getRowID()));
        }
        reported.retainAll(stored);
        sp.edit().putStringSet(KEY_READ_MESSAGES_SENT, reported).apply();

        for (NewMassage message : messages) {
            if (message.getRowID() == null || message.getReadmaassage() == null || !message.getReadmaassage())
                continue;
            final String id = String.valueOf(message.getRowID());
            if (reported.contains(id))
                continue;
            ServerMethods.ReadMessage(message.getRowID().intValue(), new OnServerResult<String>() {
                @Override
                public void onResult(AtiranResult<String> data) {
                    if (data != null && data.Status == 1) {
                        Set<String> done = new HashSet<>(sp.getStringSet(KEY_READ_MESSAGES_SENT, new HashSet<String>()));
                        done.add(id);
                        sp.edit().putStringSet(KEY_READ_MESSAGES_SENT, done).apply();
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- files

    /**
     * Folder of the product photos, "<folder>/<Shka>.jpg", under the public Pictures directory.
     */
    public static String getMainFolder() {
        return MAIN_FOLDER;
    }

    /**
     * Appends a line to the app's log file, AtiranHamrahExceptionErrors/app.txt on the external
     * storage (the app's files directory when that cannot be made).
     */
    public static synchronized void writeToFile(String text, Context c) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), LOG_FOLDER);
            if (!folder.exists() && !folder.mkdirs() && c != null)
                folder = new File(c.getFilesDir(), LOG_FOLDER);
            folder.mkdirs();
            File file = new File(folder, "app.txt");
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true))) {
                writer.write("\n[ " + ServiceCallInterface.getDateStr() + " ]: " + text + "\n");
            }
        } catch (IOException | RuntimeException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    // ---------------------------------------------------------------- text and numbers

    /**
     * Arabic letter forms to the Persian ones (ي ى → ی, ك → ک), so names and searches match.
     */
    public static String replaceChars(String text) {
        if (text == null)
            return null;
        return text.replace('\u064A', '\u06CC')
                .replace('\u0649', '\u06CC')
                .replace('\u0643', '\u06A9');
    }

    /**
     * A description as the server takes it: Persian ک and ی in their Arabic forms (as the customer
     * dialogs send them), trimmed.
     */
    public static String getCorrectString(String text) {
        if (text == null)
            return null;
        return text.replace('\u06A9', '\u0643')
                .replace('\u06CC', '\u064A')
                .trim();
    }

    /**
     * Persian and Arabic-Indic digits (and the Arabic decimal separator) to ASCII.
     */
    public static String convertToEnglishDigits(String text) {
        if (text == null)
            return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (ch >= '\u0660' && ch <= '\u0669')
                chars[i] = (char) (ch - '\u0660' + '0');
            else if (ch >= '\u06F0' && ch <= '\u06F9')
                chars[i] = (char) (ch - '\u06F0' + '0');
            else if (ch == '\u066B')
                chars[i] = '.';
        }
        return new String(chars);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The number in a ","-grouped field; 0 when the field is empty.
     */
    public static Long getValueOfTextView(TextView textView) {
        String text = convertToEnglishDigits(textView.getText().toString()).replace(",", "").trim();
        if (text.isEmpty())
            return 0L;
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Keeps the soft keyboard away from the field; the app's own keyboard is used instead.
     */
    public static void disableKeyboard(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float convertSpToPixels(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * True when a network is connected or connecting.
     */
    public static boolean isConnected(ConnectivityManager cm) {
        if (cm == null)
            return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
