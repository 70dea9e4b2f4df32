/*
 * Builds a preference category of six sync rows, each pairing a button with a "last time" label
 * that getSyncTime formats from Syncer.getSyncTime. Four buttons start Syncer runs for general
 * data, settings, customer groups and Kala rows. Their completion callbacks refresh labels, show
 * or hide boxDisCount from the AutoPrize preference, and set MapsActivity.FlagChangeInSetting and
 * the activity result. The two photo buttons check storage permissions, then work on a background
 * thread: they probe the server's AtiranPics path, list Shka values of Kala rows for the active
 * line, and fetch each picture through AddPic, which saves it with saveFile2. Progress goes to the
 * shared DiaPhoto dialog through runOnUiThread.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;

import saman.zamani.persiandate.PersianDate;

public class SyncerPrefCat extends PrefCat {
    /**
     * The six rows are created once in getItems, and the click listeners refer to these fields
     * later to refresh their labels.
     */
    private ButtonAndTextPrefItem syncAll, syncKala, syncCustomer, syncPhotos,syncPhotosUpdate, syncSetting;
    /**
     * Same Activity as the one passed to PrefCat; the photo handlers use it for permission checks,
     * runOnUiThread, dialogs and toasts.
     */
    Activity mainAct;
    /**
     * Each photo run recreates this dialog on the UI thread and reuses it for every picture
     * message; the success path dismisses it.
     */
    ProgressDialog DiaPhoto;
    /**
     * Container whose visibility follows the AutoPrize preference after a general or settings
     * sync.
     */
    LinearLayout boxDisCount;
    /**
     * Passes the key, the activity and the fixed category name and title to PrefCat, then keeps
     * the box and activity for the listeners.
     */
    public SyncerPrefCat(SetInfo key, Activity activity,LinearLayout box) {
        super(key,activity, "Syncer", "هماهنگ سازی");
        boxDisCount=box;
        mainAct=activity;
    }
    /**
     * Asks for both storage permissions at once with request code 12; the click that calls this
     * does not start a download, so the user must tap again once both are granted.
     */
    private void requestPermissions(Activity context) {
        String[] permissions = {
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions((Activity) context, permissions,
                12);
    }
    /**
     * Stores the current epoch milliseconds under "syncTime" plus the set name, e.g. "Photos"
     * gives key "syncTimePhotos"; commit writes synchronously before the download starts, so the
     * time is recorded even if the download later fails.
     */
    private void SetTimeNew(String set) {
        long currentTime = Calendar.getInstance().getTime().getTime();
        App.sp.edit().putLong("syncTime" + set, currentTime).commit();
    }
    @Override
    protected ArrayList<PrefItem> getItems() {
        // Lazy build: the rows and listeners are created on the first call only, and later calls
        // return the cached list.
        if (items == null) {

            items = new ArrayList<>();
            syncAll = new ButtonAndTextPrefItem(activity, "lastSyncTime1", null);
            syncKala = new ButtonAndTextPrefItem(activity, "lastSyncTime2", null);
            syncCustomer = new ButtonAndTextPrefItem(activity, "lastSyncTime3", null);
            syncSetting = new ButtonAndTextPrefItem(activity, "lastSyncTime4", null);
            syncPhotos = new ButtonAndTextPrefItem(activity, "lastSyncTime5", null);
            syncPhotosUpdate = new ButtonAndTextPrefItem(activity, "lastSyncTime6", null);

            // Labels start from each set's stored time; the empty set name is the general sync.
            syncAll.setText(getSyncTime(""));
            syncKala.setText(getSyncTime("Kala"));
            syncCustomer.setText(getSyncTime("Customer"));
            syncSetting.setText(getSyncTime("Setting"));
            syncPhotos.setText(getSyncTime("Photos"));
            syncPhotosUpdate.setText(getSyncTime("PhotosUpdate"));

            syncAll.setButton("عمومی", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Syncer.startSync performs the general sync and calls onUpdate on the
                    // Updatable when it finishes; everything below is that follow-up.
                    Syncer.startSync(activity, new Updatable() {
                        @Override
                        public void onUpdate(Object data) {
                            // A missing AutoPrize value counts as false, which hides the discount
                            // box.
                            boolean AutoPrize=App.sp.getBoolean("AutoPrize",false);
                            if(!AutoPrize){
                                boxDisCount.setVisibility(View.GONE);

                            }else{
                                boxDisCount.setVisibility(View.VISIBLE);

                            }
                            // The current GPS fix is copied into a new AtiranLocation record; any
                            // exception while copying is ignored, so the record is still sent
                            // below.
                            Location location= GpsChecker.instance(activity).getmCurrentLocation();

                            new ServerMethods();
                            final AtiranLocation atiranLocation2 = new AtiranLocation();
                            try {
                                atiranLocation2.setLatitude((float) location.getLatitude());
                                atiranLocation2.setLongitude((float) location.getLongitude());
                                // DT comes from NewVisitActivity.getEpochDate, not from the fix
                                // itself.
                                atiranLocation2.setDT(NewVisitActivity.getEpochDate());
                            } catch (Exception e) {
                            }
                            // The setResult(RESULT_OK) at the end of this callback replaces this
                            // value, because the last call wins.
                            activity.setResult(1);
                            // Signals MapsActivity that settings changed; the customer sync uses 2
                            // to mark a different kind of change.
                            MapsActivity.FlagChangeInSetting=1;

                            // Clear the forced-update flag on every stored message
                            List<NewMassage> Nimppp = SQLite.select().from(NewMassage.class).queryList();
                            // Each message is saved on its own, so a failure partway leaves the
                            // earlier ones already cleared.
                            for (NewMassage m:Nimppp) {
                                m.setForcedUpdate(false);
                                m.save();
                            }
                            // Clears the matching preference flag as well; apply writes
                            // asynchronously.
                            App.sp.edit().putBoolean("Forceupdate",false ).apply();

                            SQLite.select().from(NewMassage.class).queryList();
                            // Success means a non-null result whose Result equals the string
                            // "true". In that case the map's location time is refreshed and older
                            // stored locations are sent with App.sendOldLocations(false);
                            // otherwise the record is kept locally with App.saveLocation.
                            ServerMethods.Set_DeviceLocation(atiranLocation2, new OnServerResult<String>() {
                                @Override
                                public void onResult(AtiranResult<String> data) {
                                    if (data != null && data.Result != null && data.Result.equals("true")) {
                                        MapsActivity.refreshLocTime(true , true);
                                        App.writeToFile("\nLocation OK:"+data.Result+" "+atiranLocation2.DT+" "+atiranLocation2.getLatitude()+" - "+atiranLocation2.getLongitude(), App.context);
                                        App.sendOldLocations(false);
                                    } else {
                                        try {
                                            // If building this log line throws, for example when
                                            // data or location is null, the fallback logs only the
                                            // atiranLocation2 fields; the location is saved either
                                            // way.
                                            App.writeToFile("\nLocation NOK: "+data.Result+"\n"+atiranLocation2.DT+"\n"+location.getLatitude()+" - "+location.getLongitude(), App.context);
                                        } catch (Exception e) {
                                            App.writeToFile("\nLocation NOK: Exception Catch\n"+atiranLocation2.DT+"\n"+atiranLocation2.getLatitude()+" - "+atiranLocation2.getLongitude(), App.context);
                                        }
                                        App.saveLocation(atiranLocation2);
                                    }
                                }
                                @Override
                                public void onFail(OnServerResult.ResponseStatus rs) {
                                    try {
                                        App.saveLocation(atiranLocation2);
                                        App.writeToFile("Location Fail: "+rs+"\n"+atiranLocation2.DT+"\n"+location.getLatitude()+" - "+location.getLongitude(), App.context);
                                    } catch (Exception e) {}
                                }
                            });

                            // After a general sync, the Kala, customer and setting rows show the
                            // general sync time rather than their own keys; the photo rows keep
                            // their own times.
                            syncAll.setText(getSyncTime(""));
                            syncKala.setText(getSyncTime(""));
                            syncCustomer.setText(getSyncTime(""));
                            syncSetting.setText(getSyncTime(""));
                            // Re-renders the category so the new labels and any changed
                            // preferences appear.
                            prefSet.reloadView();
                            activity.setResult(Activity.RESULT_OK);
                        }
                    });
                }
            });

            // Only exceptions thrown while starting the settings sync are caught here; the
            // callback runs later, outside this try.
            syncSetting.setButton("تنظیمات", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Syncer.startSyncSettings_2(activity, new Updatable() {
                            @Override
                            public void onUpdate(Object data) {
                                boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
                                if (!AutoPrize) {
                                    boxDisCount.setVisibility(View.GONE);

                                } else {
                                    boxDisCount.setVisibility(View.VISIBLE);

                                }
                                syncSetting.setText(getSyncTime("Setting"));
                                // Notifies the preference set before reloading, so the reloaded
                                // view is built against the refreshed settings.
                                prefSet.notifyActivityBinded();
                                prefSet.reloadView();
                                MapsActivity.FlagChangeInSetting = 1;
                                activity.setResult(1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            syncCustomer.setButton("مشتری ها", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MyAppDialog.showProgress creates the progress dialog, which is handed to
                    // Syncer for the customer-group sync.
                    Syncer.startSyncCustomerGrp(MyAppDialog.showProgress(activity, "\u0647\u0645\u06af\u0627\u0645 \u0633\u0627\u0632\u06cc \u0645\u0634\u062a\u0631\u06cc \u0647\u0627 ..."), new Updatable() {
                        @Override
                        public void onUpdate(Object data) {
                            syncCustomer.setText(getSyncTime("Customer"));
                            // Unlike the general and settings syncs, this reports RESULT_CANCELED
                            // and flag 2.
                            activity.setResult(Activity.RESULT_CANCELED);
                            MapsActivity.FlagChangeInSetting = 2;
                        }
                    });
                }
            });

            syncKala.setButton("کالا ها", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Kala sync only refreshes its own label afterwards; it changes no result
                    // or flag.
                    Syncer.startSyncKa(MyAppDialog.showProgress(activity, "\u0647\u0645\u06af\u0627\u0645 \u0633\u0627\u0632\u06cc \u0645\u062d\u0635\u0648\u0644\u0627\u062a ..."), new Updatable() {
                        @Override
                        public void onUpdate(Object data) {
                            syncKala.setText(getSyncTime("Kala"));

                        }
                    });
                }
            });


            // Full photo download: deletes every stored picture, then fetches one picture per
            // listed Kala row.
            syncPhotos.setButton("دریافت عکس ها", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both read and write permissions must be granted; if either is missing,
                    // permissions are requested and nothing is downloaded on this click.
                    int permissionRead = ContextCompat.checkSelfPermission(mainAct,
                            READ_EXTERNAL_STORAGE);
                    int permissionWrite = ContextCompat.checkSelfPermission(mainAct,
                            WRITE_EXTERNAL_STORAGE);

                    if (permissionRead == PackageManager.PERMISSION_GRANTED &&
                            permissionWrite == PackageManager.PERMISSION_GRANTED) {
                        // Makes sure Pictures/<main folder> exists on shared storage before the
                        // thread writes into it.
                        String folder_main = App.getMainFolder();
                        File f = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), folder_main);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        // The network work runs on a separate thread because Android rejects
                        // network calls on the main thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The time is recorded at the start of the run, before any
                                    // picture is fetched.
                                    SetTimeNew("Photos");
                                    String AfterAddrs = "AtiranPics";
                                    String TempAddress = App.getSetInfo().get_serverAdd();
                                    TempAddress = "http://" + TempAddress + "/" + AfterAddrs;
                                    URL url = new URL(TempAddress);
                                    HttpURLConnection connection = (HttpURLConnection) url
                                            .openConnection();
                                    connection.setDoInput(true);
                                    // Connecting and opening the stream acts as a reachability
                                    // check. If the server is unreachable this throws, the catch
                                    // shows a toast, and the old pictures are not deleted.
                                    connection.connect();

                                    InputStream input = connection.getInputStream();
                                    input.close();
                                    connection.disconnect();
                                    File file = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES) + File.separator + folder_main +
                                            File.separator
                                    );
                                    // Remove previously downloaded pictures before fetching them again
                                    if (file.exists()) {
                                        // Deletes every file directly in the folder so that only
                                        // freshly downloaded pictures remain.
                                        File[] MainsFiles = file.listFiles();
                                        if (MainsFiles != null && MainsFiles.length > 0) {
                                            for (int i = 0; i < MainsFiles.length; i++) {
                                                File f = new File(String.valueOf(MainsFiles[i]));
                                                f.delete();
                                            }

                                        }
                                    }

                                    String ActicLineMain = App.getSetInfo().get_ActiveLine();
                                    // Reads only the Shka column of Kala rows whose AccessLine_
                                    // contains the active line as a substring, ordered by Shka;
                                    // e.g. active line "3" matches "3", "13" and "3,5".
                                    final List<Kala> MainData = SQLite.select(Kala_Table.Shka)
                                            .from(Kala.class).where(Kala_Table.AccessLine_.like("%" +
                                                    ActicLineMain + "%")).orderBy(OrderBy.fromProperty(Kala_Table.Shka)).queryList();

                                    // Posts from one thread run in order on the UI thread, so the
                                    // dialog exists before the first progress post below runs.
                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DiaPhoto = new ProgressDialog(mainAct, R.style.appthem2);
                                        }
                                    });
                                    // Each pass posts a progress message and then downloads one
                                    // picture synchronously on this thread; e.g. the third of 40
                                    // rows shows "3/40".
                                    for (int i = 0; i < MainData.size(); i++) {

                                        // Copy of the loop index, because the anonymous Runnable
                                        // can only capture effectively final locals.
                                        final int finalI = i;
                                        mainAct.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The first message shows the dialog; later ones
                                                // only replace its text.
                                                if (DiaPhoto.isShowing() != true) {
                                                    DiaPhoto.setMessage((finalI + 1) + "/" + MainData
                                                            .size() + "درحال دریافت لیست عکس ها ");
                                                    DiaPhoto.show();
                                                } else {
                                                    DiaPhoto.setMessage((finalI + 1) + "/" + MainData
                                                            .size() + "درحال دریافت لیست عکس ها ");
                                                }
                                            }
                                        });
            if(MainData.get(i).Shka==1864L){
                Log.i("Svsdv", "A");
            }
                                        // AddPic catches its own errors, so one failed picture
                                        // does not stop the loop.
                                        AddPic(String.valueOf(MainData.get(i).Shka), folder_main, TempAddress);

                                    }
                                    // Runs after the loop finishes: closes the dialog, shows the
                                    // done toast and refreshes the label with the time stored at
                                    // the start.
                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DiaPhoto.dismiss();
                                            Toast.makeText(mainAct, "\u0639\u0643\u0633 \u0645\u062d\u0635\u0648\u0644\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u0634\u062f", Toast.LENGTH_SHORT).show();
                                            syncPhotos.setText(getSyncTime("Photos"));
                                        }
                                    });


                                } catch (Exception e) {
                                    // Reached when the probe, the query or the deletion throws;
                                    // per-picture failures never get here because AddPic catches
                                    // them.
                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mainAct, "\u0641\u0648\u0644\u062f\u0631 \u0639\u0643\u0633 \u0647\u0627 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    });
                                }
                            }
                        });
                        thread.start();
                    } else {

                        // The download is not retried after the request; a later tap starts it
                        // once both permissions are granted.
                        requestPermissions(mainAct);
                    }

                    // Runs right after the click, while the download thread may still be working;
                    // the success path sets the label again.
                    syncPhotos.setText(getSyncTime("Photos"));
                }


            });


            // Incremental photo update: nothing is deleted, and only rows without a stored picture
            // are fetched.
            syncPhotosUpdate.setButton("بروزرسانی عکس ها", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int permissionRead = ContextCompat.checkSelfPermission(mainAct,
                            READ_EXTERNAL_STORAGE);
                    int permissionWrite = ContextCompat.checkSelfPermission(mainAct,
                            WRITE_EXTERNAL_STORAGE);

                    if (permissionRead == PackageManager.PERMISSION_GRANTED &&
                            permissionWrite == PackageManager.PERMISSION_GRANTED) {
                        String folder_main = App.getMainFolder();
                        File f = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), folder_main);
                        if (!f.exists()) {
                            f.mkdirs();
                        }

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // As with the full download, the time is stored before any
                                    // picture is fetched.
                                    SetTimeNew("PhotosUpdate");
                                    String AfterAddrs = "AtiranPics";
                                    String TempAddress = App.getSetInfo().get_serverAdd();
                                    TempAddress = "http://" + TempAddress + "/" + AfterAddrs;
                                    URL url = new URL(TempAddress);
                                    HttpURLConnection connection = (HttpURLConnection)
                                            url.openConnection();
                                    connection.setDoInput(true);
                                    // The same reachability check as the full download; a failure
                                    // jumps to the toast before any picture is fetched.
                                    connection.connect();

                                    InputStream input = connection.getInputStream();
                                    input.close();
                                    connection.disconnect();
                                    File file = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES) + File.separator + folder_main +
                                            File.separator
                                    );

                                    // Same substring match on AccessLine_ and Shka ordering as the
                                    // full download.
                                    String ActicLineMain = App.getSetInfo().get_ActiveLine();
                                    final List<Kala> MainData = SQLite.select(Kala_Table.Shka)
                                            .from(Kala.class).where(Kala_Table.AccessLine_.like("%" +
                                                    ActicLineMain + "%")).orderBy(OrderBy.fromProperty(Kala_Table.Shka)).queryList();

                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DiaPhoto = new ProgressDialog(mainAct, R.style.appthem2);
                                        }
                                    });
                                    for (int i = 0; i < MainData.size(); i++) {

                                        // The local file name is the Shka value, e.g. Shka 25 maps
                                        // to <folder>/25.jpg, the same name that saveFile2 writes.
                                        String namePng = String.valueOf(MainData.get(i).Shka);

                                        // Passing "Pictures/<folder>" as one type string resolves
                                        // to the same folder that was created before the thread
                                        // started.
                                        String savePath = Environment.getExternalStoragePublicDirectory
                                                (
                                                        Environment.DIRECTORY_PICTURES + File.separator + folder_main
                                                ).getPath();
                                        String filename = savePath + File.separator + namePng + ".jpg";
                                        File fileCheck = new File(filename);
                                        // Only download pictures that are not stored yet
                                        if (!fileCheck.exists()) {
                                            // Progress counts over all rows, including skipped
                                            // ones; e.g. if the first 10 files exist, the first
                                            // message shown is "11/N". If every file exists, the
                                            // dialog is never shown.
                                            final int finalI = i;
                                            mainAct.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (DiaPhoto.isShowing() != true) {
                                                        DiaPhoto.setMessage((finalI + 1) + "/" + MainData
                                                                .size() + "درحال بروزرسانی لیست عکس ها ");
                                                        DiaPhoto.show();
                                                    } else {
                                                        DiaPhoto.setMessage((finalI + 1) + "/" + MainData
                                                                .size() + "درحال بروزرسانی لیست عکس ها ");
                                                    }
                                                }
                                            });

                                            // Fetched only when missing; an existing file is never
                                            // re-downloaded by this path.
                                            AddPic(String.valueOf(MainData.get(i).Shka), folder_main, TempAddress);
                                        }
                                    }
                                    // Dismissing is harmless even when the dialog was never shown.
                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DiaPhoto.dismiss();
                                            syncPhotosUpdate.setText(getSyncTime("PhotosUpdate"));
                                            Toast.makeText(mainAct, "\u0639\u0643\u0633 \u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a \u0634\u062f", Toast.LENGTH_SHORT).show();
                                        }
                                    });


                                } catch (Exception e) {
                                    // Reached when the probe or the query throws.
                                    mainAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mainAct, "\u0641\u0648\u0644\u062f\u0631 \u0639\u0643\u0633 \u0647\u0627 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    });
                                }
                            }
                        });


                        thread.start();
                    } else {

                        // As with the full download, this click only requests the permissions.
                        requestPermissions(mainAct);
                    }

                    // Set on the click, before the thread may have stored its new time; the
                    // success path refreshes it again.
                    syncPhotosUpdate.setText(getSyncTime("PhotosUpdate"));
                }


            });




            // The display order of the rows, which differs from the order they were created in.
            items.add(syncAll);
            items.add(syncSetting);
            items.add(syncKala);
            items.add(syncCustomer);
            items.add(syncPhotos);
            items.add(syncPhotosUpdate);


        }
        return items;
    }

    /**
     * Turns a stored epoch time into the label text. A stored time of 0 means the set was never
     * synced and gives the fixed placeholder. Otherwise the label is the time, then " / ", then
     * the Iranian-calendar date, always behind the same prefix.
     */
    private String getSyncTime(String set) {
        long time = Syncer.getSyncTime(set);
        String dateTime = "هرگز";
        if (time != 0) {
            Date ss = new Date(time);
            DateTime sss = new DateTime(ss);
            sss.toString("yyyy/MM/dd");

            DateTime d = new DateTime(time);
            final PersianCalendar initDate = new PersianCalendar(time);

            TimeZone tz = TimeZone.getTimeZone("UTC");
            PersianDate sa = new PersianDate(time);
            String times;
            try {

                // Formats "hh:mm:ss" from the PersianDate instant with Android's DateFormat and
                // falls back to Joda on any exception. "hh" is the 12-hour clock with no AM/PM
                // marker in both formatters.
                times = String.valueOf(DateFormat.format("hh:mm:ss", sa.getTime()));
            } catch (Exception E) {
                times = d.toString("hh:mm:ss");

            }
            // Joda formats in the default time zone, giving a Gregorian "yyyy/MM/dd" string whose
            // three parts feed the calendar conversion below.
            dateTime = d.toString("yyyy/MM/dd");
            // Convert the Gregorian date to the Iranian calendar
            CalendarTool c = new CalendarTool();
            String[] dateParams = dateTime.split("/");
            // Splits "yyyy/MM/dd" into year, month and day integers for
            // CalendarTool.setGregorianDate.
            c.setGregorianDate(Integer.parseInt(dateParams[0].trim()),
                    Integer.parseInt(dateParams[1].trim()),
                    Integer.parseInt(dateParams[2].trim()));
            // Combines the clock time and CalendarTool's Iranian date string into the label text.
            dateTime = (times + " / " + c.getIranianDate());
        }
        return "آخرین بار: " + dateTime;
    }



    /**
     * Fetches Address/s.jpg and decodes it into a Bitmap. A response that does not decode gives
     * null and nothing is saved. An HTTP error makes getInputStream throw, and every exception is
     * printed and swallowed, so the caller's loop continues.
     */
    public void  AddPic(String s,String folder_main,String Address){
        try {
            URL urlPic = new URL(Address+"/"+s+ ".jpg");
            HttpURLConnection connectionpic = (HttpURLConnection) urlPic
                    .openConnection();
            connectionpic.setDoInput(true);
            connectionpic.connect();
            InputStream inputpic = connectionpic.getInputStream();
            Bitmap myBitmappic = BitmapFactory.decodeStream(inputpic);
            inputpic.close();
            connectionpic.disconnect();
            if(myBitmappic!=null){
                saveFile2(myBitmappic,folder_main,s);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap to Pictures/<foldermain>/<NameFile>.jpg on shared storage. The folder is
     * recreated if missing, and any old file is deleted so createNewFile succeeds. Errors are only
     * logged.
     */
    public static void saveFile2(Bitmap bitmapList,String foldermain,String NameFile) {
        try {
            if (bitmapList == null) {
                throw new AssertionError();
            }
            String savePath = Environment.getExternalStoragePublicDirectory
                    (
                            Environment.DIRECTORY_PICTURES+File.separator+foldermain
                    ).getPath();

            File file = new File(savePath);
            if (!file.exists())
                file.mkdirs();

            String filename = savePath + File.separator+NameFile+".jpg";
            file = new File(filename);
            if (file.exists())
                file.delete();

            // createNewFile returns false if the file still exists, for example if the delete
            // failed; in that case nothing is written.
            if (file.createNewFile()) {
                FileOutputStream fileos = new FileOutputStream(filename);
                // Encodes as PNG, where the quality argument has no effect; the name keeps the
                // .jpg extension that AddPic and the update check look for.
                bitmapList.compress(Bitmap.CompressFormat.PNG, 90, fileos);

                fileos.flush();
                fileos.close();
            }
        }
        catch (Exception ex){
            Log.i("xbxb", ex.getMessage());
        }

    }


}
