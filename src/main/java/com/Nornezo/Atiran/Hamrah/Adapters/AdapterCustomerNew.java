/*
 * Binds a list of Customer records into RecyclerView rows and connects each row's buttons to
 * customer actions. onCreateViewHolder picks a tablet or phone layout, viewholder looks up its
 * views once, and onBindViewHolder sets every listener again on each bind so that a recycled row
 * always acts on the customer at its current position. Row actions check SharedPreferences flags
 * in App.sp and run a distance check against the customer's saved coordinates before opening
 * NewVisitActivity or NewPishDaryaftActivity. Other actions call the server through ServerMethods,
 * or build a balance dialog from the local Check table. The Clicl and CliclLong callbacks must be
 * registered before any row is tapped.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.ChecksActivity;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.SailFactorsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.actssActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.AddCustomerDialog_Edit;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * The generic parameter ties the adapter to its inner viewholder class, so onBindViewHolder
 * reaches the typed view fields without casts.
 */
public class AdapterCustomerNew extends RecyclerView.Adapter<AdapterCustomerNew.viewholder> {

    /**
     * Host activity. It is used for inflating, dialogs, resources, location services and starting
     * every follow-up activity. After a location upload it is also cast to CustomersActivity.
     */
    Activity MainContex;
    /**
     * Backing list, held by the reference passed to the constructor. getItemCount and
     * onBindViewHolder read it directly, so changes made by the owner only show after a notify
     * call.
     */
    public List<Customer> MainCustomer;
    /**
     * Row tap callback, set through ClickItem. The bound listener calls it without a null check,
     * so it has to be set before taps arrive.
     */
    Clicl clicl;
    /**
     * Row long-press callback, set through ClickItemLong. Like clicl, it is called without a null
     * check and must be set before rows are long-pressed.
     */
    AdapterCustomerNew.CliclLong cliclLong;
    /**
     * Fused location client shared by the two row buttons. The pre-payment button recreates it on
     * every tap, while the visit button creates it only when it is still null.
     */
    private FusedLocationProviderClient fuced;

    public AdapterCustomerNew(Activity mainContex, List<Customer> main) {
        MainContex = mainContex;
        MainCustomer = main;
    }


    public void ClickItem(Clicl clicl) {
        this.clicl = clicl;
    }

    public void ClickItemLong(AdapterCustomerNew.CliclLong clicl) {
        cliclLong = clicl;
    }


    /**
     * Inflates customer_list_item when R.bool.isTablet is true and customer_list_item_phone
     * otherwise. Both layouts must contain every id the viewholder looks up.
     */
    @Override
    public AdapterCustomerNew.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (MainContex.getResources().getBoolean(R.bool.isTablet))
            v = (LayoutInflater.from(MainContex).inflate(R.layout.customer_list_item, parent, false));
        else
            v = (LayoutInflater.from(MainContex).inflate(R.layout.customer_list_item_phone, parent, false));

        return new AdapterCustomerNew.viewholder(v);
    }

    @Override
    public int getItemCount() {
        // The row count follows MainCustomer.size(), so an empty list shows no rows.
        return MainCustomer.size();
    }

    /**
     * Asks for confirmation before opening the dialer for the first phone number. The number comes
     * from the TextView text rather than the Customer, so it dials what the row currently shows.
     * Nothing happens when the text, after App.replaceChars, equals the ذکر نشده placeholder, or
     * when it is empty. The pos argument is not read.
     */
    public void callOne(int pos, final TextView tellTxt, String Moname) {
        if (! App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده") ){
            // ACTION_DIAL only opens the dialer with the number filled in. The user still places
            // the call, so no call permission is needed for this intent.
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);
            if (!tellTxt.getText().equals("") && tellTxt.getText()!= null) {
                MyAppDialog dialog = new MyAppDialog(MainContex);
                dialog.setMyTitle("تماس با مشتری");
                String str = "آیامیخواهید با " +   Moname  + " تماس بگیرید؟";
                TextView view = dialog.findViewById(R.id.dialogText);
                dialog.setText(str);
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        // The text is read again at click time and prefixed with tel:, so 021-1234
                        // becomes tel:021-1234.
                        callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
                        MainContex.startActivity(callIntent);
                    }
                });
                dialog.setNegative("خیر", null);
                dialog.show();
            }

        }
    }

    /**
     * Builds the balance dialog for one customer. Man is shown with debit or credit colouring
     * through color. Credit and the summed local cheques are shown as plain absolute values
     * through color2. The remaining credit is shown through color3.
     */
    private void showMande(Customer Item) {
        Dialog dialog = new Dialog(MainContex);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mande_dialog);
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());
        RelativeLayout relativeLayout = dialog.findViewById(R.id.dialogEditTextLayout);
        TextView Title = dialog.findViewById(R.id.dialogTitle);
        Title.setText("مانده"+" : " + Item.getMoname());
        TextView textView = dialog.findViewById(R.id.mande);
        int shomGroup = Item.getShmo();
        double temp3 = Item.getMan();
        double etebar2 = Item.getCredit();
        double checkGhabeleVosool2 = 0;
        color(temp3, textView);
        TextView etebar = dialog.findViewById(R.id.etebar);
        color2(etebar2, etebar);
        TextView checks = dialog.findViewById(R.id.checks);
        // Sums the Mablagh of every Check row stored locally under this customer's shmo. When
        // there are no rows, the sum stays 0.
        List<Check> checks_ = SQLite.select().from(Check.class).where(Check_Table.shmo.eq(shomGroup)).queryList();
        for (Check ch : checks_) {
            checkGhabeleVosool2 += ch.getMablagh();
        }
        color2(checkGhabeleVosool2, checks);
        TextView mandeEtebar = dialog.findViewById(R.id.mandeEtebar);
        // Remaining credit is credit minus balance minus cheques. For example, credit 10,000,000,
        // balance 3,000,000 and cheques 2,000,000 give 5,000,000, which color3 shows in green. A
        // negative result is shown in red.
        double CePhec =  etebar2 -  temp3 - checkGhabeleVosool2;
        color3( CePhec , mandeEtebar);
        dialog.show();

    }

    /**
     * Every listener is attached again on each bind and captures this bind's Item and holder, so a
     * recycled row never acts on the customer it showed before.
     */
    @Override
    public void onBindViewHolder(AdapterCustomerNew.viewholder holder, final int position) {

        final Customer Item = MainCustomer.get(position);
        // Forwards a long press on the whole row to cliclLong with this row's customer.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                cliclLong.RunLong(Item);
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicl.Run(Item);
            }
        });


        // The checks for a new pre-payment run in this order. A pending forced update blocks.
        // Unread messages only warn. A false hasAccessPishDaryaft flag blocks. Finally, the
        // distance check runs when the customer has coordinates and VisitRangeLimit is above 0.
        holder.newPishDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fuced  = LocationServices.getFusedLocationProviderClient(MainContex);
                Boolean _forceUpdate = App.sp.getBoolean("Forceupdate", false);
                if (_forceUpdate) {
                    Toast.makeText(MainContex, "ابتدا بروزرسانی کلی را انجام دهید", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Scans every stored NewMassage. A single unread message is enough to show the
                // warning toast, but the flow continues afterwards.
                List<NewMassage> datag = SQLite.select().from(NewMassage.class).queryList();
                Boolean hasAnonMessage = false;
                for (NewMassage sNewMassage : datag) {
                        if (sNewMassage.getReadmaassage() == false) {
                            hasAnonMessage = true;
                        }
                }

                if (hasAnonMessage == true) {
                    Toast.makeText(MainContex, "پیام خوانده نشده در قسمت پیام ها وجود دارد", Toast.LENGTH_SHORT).show();

                }

                Boolean Flagpishdary = App.sp.getBoolean("hasAccessPishDaryaft", false);
                if (Flagpishdary == false) {
                    Toast.makeText(MainContex, "شما به پیش دریافت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
                    return;
                }
                // VisitRangeLimit defaults to 0, which turns the distance check off. The check
                // also needs the customer's saved coordinates through hasPosition.
                int VisitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);
                if (Item.hasPosition() && VisitRangeLimit > 0) {
                    Location loc = new Location("");
                    loc.setLatitude(Item.getLatitude());
                    loc.setLongitude(Item.getLongitude());
                    Location loc2 = new Location("");
                    // On Android 10 and later, the device position comes synchronously from
                    // App.getAtiranLocation. Earlier versions ask the fused provider for the last
                    // location asynchronously.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        final AtiranLocation atiranLocation = App.getAtiranLocation(MainContex);
                        loc2.setLatitude(atiranLocation.getLatitude());
                        loc2.setLongitude(atiranLocation.getLongitude());
                    } else {
                        // Without either fine or coarse location permission, the tap ends silently
                        // with no toast.
                        if (ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // The activity is started inside the success callback. When the last
                        // location is null, nothing opens and no message is shown.
                        fuced.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null){
                                    loc2.setLatitude(location.getLatitude());
                                    loc2.setLongitude(location.getLongitude());
                                    // For example, a limit of 200 m and a distance of 350.4 m give
                                    // 200 < 350.4, so the range toast shows and nothing opens. At
                                    // exactly 200 m the activity still opens.
                                    if (VisitRangeLimit < loc.distanceTo(loc2)) {
                                        Toast.makeText(MainContex, "ثبت ویزیت جدید در شعاع بیش از " + VisitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Intent intent = new Intent(MainContex, NewPishDaryaftActivity.class);
                                    intent.setType("StartPishDaryaftWithinCustomers");
                                    intent.putExtra("Customer", Item);
                                    MainContex.startActivity(intent);
                                }
                            }
                        });
                        // Returning here stops the launch at the end of onClick from running as
                        // well, before the fused result has arrived.
                        return;
                    }
                    // distanceTo gives metres between the saved customer point and the device
                    // point, which is compared directly with VisitRangeLimit.
                    float distanceInMeters = loc.distanceTo(loc2);
                    if (VisitRangeLimit < distanceInMeters) {
                        Toast.makeText(MainContex, "ثبت ویزیت جدید در شعاع بیش از " + VisitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Reached when no distance check applies, or when the Android 10+ check passed.
                // The started activity receives the type StartPishDaryaftWithinCustomers and the
                // Customer extra.
                Intent intent = new Intent(MainContex, NewPishDaryaftActivity.class);
                intent.setType("StartPishDaryaftWithinCustomers");
                intent.putExtra("Customer", Item);
                MainContex.startActivity(intent);

            }
        });

        // With a code the row shows, for example, Ali (C12) with a trailing space. A null or empty
        // code shows the name alone.
        if (Item.getCode() == null || Item.getCode().isEmpty())
            holder.name.setText(Item.getMoname());
        else
            holder.name.setText(Item.getMoname() + " (" + Item.getCode() + ") ");

        DecimalFormat decim = new DecimalFormat("0.00");

        holder.address.setText(Item.Address);

        holder.tellTxt.setText(Item.getTel1());
        holder.tellTxt2.setText(Item.getCell());
        // Only the latitude string is tested. A latitude of 0 renders as 0.0 and hides the route
        // icon, while 35.7, for example, keeps it visible.
        String lat = String.valueOf(Item.getLatitude());
        String longt = String.valueOf(Item.getLongitude());
        if (lat.isEmpty() || lat.equals("0.0"))
            holder.locIcon_track.setVisibility(View.GONE);
        else
            holder.locIcon_track.setVisibility(View.VISIBLE);
        holder.locIcon_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dvmdmkvkmdkmdkmvkmd", String.valueOf(Item.getLatitude()));
                Log.i("dvmdmkvkmdkmdkmvkmd", String.valueOf(Item.getLongitude()));

                // Opens the Google Maps app with the customer's coordinates as the daddr
                // destination. setPackage limits the intent to that app package.
                String uri = "http://maps.google.com/maps?daddr=" + Item.getLatitude() + "," + Item.getLongitude();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");
                MainContex.startActivity(intent);
            }
        });
        // Shows a green pin for customers with a saved position. Otherwise it restores the
        // background captured in the viewholder, which matters when a recycled row showed green
        // for a previous customer.
        if (Item.hasPosition())
            holder.getLoc.setBackgroundDrawable(MainContex.getResources().getDrawable(R.drawable.ic_location_on_green_24dp));
        else
            holder.getLoc.setBackgroundDrawable(holder.locBackground);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit dialog for this customer, keyed by its shmo.
                AddCustomerDialog_Edit myDialog = new AddCustomerDialog_Edit(MainContex, Item.getShmo());
                myDialog.show();

            }
        });
        // Tapping the top area opens a QuickAction menu anchored at centerView. It has four items:
        // performance, cheque list, balance and unsettled invoices.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent is built on every tap and used only by the performance item. The
                // other items build their own intents.
                final Intent intent = new Intent(MainContex, actssActivity.class);
                final int ID_UP = 1;
                final int ID_DOWN = 2;
                final int ID_SEARCH = 3;
                final int ID_INFO = 4;
                {


                    QuickAction.setDefaultColor(R.color.md_white_1000);
                    QuickAction.setDefaultTextColor(Color.BLACK);
                    // The ID constants only tag the items. Selection below compares the item
                    // objects themselves.
                    final ActionItem act = new ActionItem(ID_DOWN, "عملكرد", R.drawable.ic_func3);
                    final ActionItem check = new ActionItem(ID_UP, "ليست چك ها", R.drawable.checklist_24);
                    final ActionItem mande = new ActionItem(ID_SEARCH, "مانده", R.drawable.maande_24);
                    final ActionItem factor = new ActionItem(ID_INFO, "فاكتورهاي تسويه نشده", R.drawable.ic_assignment_late_black_24dp);

                    QuickAction quickAction;
                    quickAction = new QuickAction(MainContex, 0);
                    quickAction.setColorRes(R.color.md_white_1000);
                    quickAction.setTextColorRes(R.color.md_black_1000);
                    quickAction.setTextColor(Color.BLACK);
                    quickAction.addActionItem(act);
                    quickAction.addActionItem(check);
                    quickAction.addActionItem(mande);
                    quickAction.addActionItem(factor);
                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(ActionItem item) {

                            String titleM = item.getTitle();
                            // Items are matched by reference to the ActionItem objects built in
                            // this same click, not by id or title.
                            if (item.equals(act)) {
                                // Every target activity receives the shmo as the intent type
                                // string and the customer name as the custName extra.
                                intent.setType(String.valueOf(Item.getShmo()));
                                intent.putExtra("custName", Item.getMoname());
                                MainContex.startActivity(intent);
                            }

                            else if (item.equals(check)) {
                                Intent intent = new Intent(MainContex, ChecksActivity.class);
                                intent.setType(String.valueOf(Item.getShmo()));
                                intent.putExtra("custName", Item.getMoname());
                               MainContex.startActivity(intent);
                            }

                            else if (item.equals(factor)) {
                                Intent intent = new Intent(MainContex, SailFactorsActivity.class);
                                intent.setType(String.valueOf(Item.getShmo()));
                                intent.putExtra("custName", Item.getMoname());
                                MainContex.startActivity(intent);


                            }

                            else if (item.equals(mande)) {

                               // The balance item opens the dialog in place instead of starting an
                               // activity.
                               showMande(Item);

                            }

                            else {
                                Toast.makeText(MainContex, "درحال توسعه!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    quickAction.show(holder.centerView);
                }

            }
        });
        // A long press fetches the customer again from the server by shmo and, at the same time,
        // starts Syncer.startSyncCustomer. Both share one wait progress dialog. Returning true
        // consumes the press.
        holder.topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("vnjsvjnsvjnsjv", "AAANiman");
                ServerMethods serverMethods = new ServerMethods();
                final ProgressDialog progress = MyAppDialog.showWaitProgress(MainContex);
                serverMethods.setProgressDialog(progress);
                serverMethods.Get_CustomerByShMo(Item.getShmo(), new OnServerResult<Customer>() {
                    @Override
                    public void onResult(AtiranResult<Customer> data) {
                        try {
                            Log.i("cjnjnvjnjnvjsv", data.toString());
                            String ss = "";

                            // AccessLine ids are joined with a comma after each, and then one
                            // comma is added in front. For example, [3, 7] becomes ,3,7, which is
                            // stored in AccessLine_ of the fetched result.
                            for (Integer main : data.Result.AccessLine) {
                                ss = ss.toString() + main.toString() + ",";
                            }
                            ss = "," + ss;
                            data.Result.AccessLine_ = (ss.trim());
                            notifyDataSetChanged();
                        } catch (Exception s) {
                            App.writeToFile("Error is:" + s.getMessage(), MainContex);
                        }
                    }
                });
                Syncer.startSyncCustomer(Item.getShmo(), progress, new Updatable<AtiranResult<Customer>>() {
                    @Override
                    public void onUpdate(AtiranResult<Customer> data) {
                        Log.i("svbsdvsd", "A");
                    }
                });
                return true;
            }
        });

        // Uploads the device's current GPS position as this customer's location. This happens only
        // when GpsChecker has a fix and the customer has no saved position yet; otherwise a toast
        // refuses the change.
        holder.getLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Location location = GpsChecker.instance(MainContex).getmCurrentLocation();
                if (location != null) {

                    if (Item.hasPosition()) {
                        Toast.makeText(MainContex, "شما مجوزه تغییر مکان جغرافیایی را ندارید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    double a = location.getTime();
                    final AtiranLocation atiranLocation = new AtiranLocation();
                    // The coordinates are narrowed to float for AtiranLocation. DT comes from
                    // NewVisitActivity.getEpochDate.
                    atiranLocation.setLatitude((float) location.getLatitude());
                    atiranLocation.setLongitude((float) location.getLongitude());
                    atiranLocation.setShMo(Item.getShmo());
                    atiranLocation.setDT(NewVisitActivity.getEpochDate());
                    final ProgressDialog progress = MyAppDialog.showSendProgress(MainContex);
                    // On status 1, the customer is fetched again and saved locally. The pin then
                    // turns green and the host's result is set to RESULT_OK. That cast requires
                    // the adapter to be hosted by CustomersActivity.
                    ServerMethods.Set_CustomerLocation(atiranLocation, new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            progress.dismiss();

                            if (data.Status == 1) {
                                Toast.makeText(MainContex, "موقعيت ارسال شد", Toast.LENGTH_LONG).show();
                                ServerMethods.Get_CustomerByShMo(Item.getShmo(), new OnServerResult<Customer>() {
                                    @Override
                                    public void onResult(AtiranResult<Customer> data) {
                                        // The fetched customer is saved whenever a Result arrives,
                                        // whatever the Status. The success toast and pin change
                                        // depend on Status being 1.
                                        if (data.Result != null)
                                            data.Result.save();
                                        if (data.Status == 1) {
                                            Toast.makeText(MainContex, "مكان مشتري به روزرساني شد", Toast.LENGTH_LONG).show();
                                            // Marks posSet on the in-memory item, so this object
                                            // reflects the upload without reloading the list.
                                            Item.posSet = true;
                                            holder.getLoc.setBackgroundDrawable(MainContex.getResources().getDrawable(R.drawable.ic_location_on_green_24dp));
                                          ((CustomersActivity) MainContex).setResult(Activity.RESULT_OK);
                                        } else {
                                            Toast.makeText(MainContex, " خطا در روزرساني موقعيت ", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(MainContex, " خطا درارسال موقعيت ", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Failure path for the upload. It calls the base handler, dismisses the
                        // progress dialog and shows an error toast.
                        @Override
                        public void onFail(OnServerResult.ResponseStatus rs) {
                            super.onFail(rs);
                            progress.dismiss();
                            Toast.makeText(MainContex, " خطا در ارسال اطلاعات ", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {

                    Toast.makeText(MainContex, "مختصاتی از شما از سرویس دهنده مکان دریافت نشده است. لطفا اگر در مکان بسته هستید به فضای باز مراجعه کنید!", Toast.LENGTH_LONG).show();
                    // Without a fix, GpsChecker is restarted so that a later tap may find a
                    // position.
                    GpsChecker.instance(MainContex).restart();
                }
            }

        });
        // Uses the same first checks as the pre-payment button, but with the hasAccessPishFactor
        // flag. A customer without coordinates can only get a visit when NewVis4NoLoc is true,
        // which is its default.
        holder.newVis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean _forceUpdate = App.sp.getBoolean("Forceupdate", false);
                if (_forceUpdate) {
                    Toast.makeText(MainContex, "ابتدا بروزرسانی کلی را انجام دهید", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<NewMassage> datag = SQLite.select().from(NewMassage.class).queryList();
                Boolean hasAnonMessage = false;
                for (NewMassage sNewMassage : datag) {
                    if (sNewMassage.getReadmaassage() == false) {
                        hasAnonMessage = true;
                    }
                }
                if (hasAnonMessage == true) {
                    Toast.makeText(MainContex, "پیام خوانده نشده در قسمت پیام ها وجود دارد", Toast.LENGTH_SHORT).show();

                }
                Boolean Flag = App.sp.getBoolean("hasAccessPishFactor", false);
                if (Flag == false) {
                    Toast.makeText(MainContex, "شما به ویزیت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Item.hasPosition() || App.sp.getBoolean("NewVis4NoLoc", true)) {
                    int VisitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);
                    if (Item.hasPosition() && VisitRangeLimit > 0) {
                        Location loc = new Location("");
                        loc.setLatitude(Item.getLatitude());
                        loc.setLongitude(Item.getLongitude());
                        final Location loc2 = new Location("");
                        // Registers a one-shot GPS listener with zero time and distance
                        // thresholds. It copies the first fix into loc2 and then unregisters
                        // itself.
                        LocationManager mlocManager = (LocationManager) MainContex.getSystemService(Context.LOCATION_SERVICE);
                        LocationListener mlocListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                loc2.setLatitude(location.getLatitude());
                                loc2.setLongitude(location.getLongitude());
                                mlocManager.removeUpdates(this);
                            }

                        };
                        // Without location permission, the tap ends silently before any listener
                        // is registered.
                        if (ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
                        // On Android 10 and later, the distance uses App.getAtiranLocation and the
                        // decision is made immediately in this click.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            final AtiranLocation atiranLocation = App.getAtiranLocation(MainContex);
                            loc2.setLatitude(atiranLocation.getLatitude());
                            loc2.setLongitude(atiranLocation.getLongitude());
                            float distanceInMeters = loc.distanceTo(loc2);
                            if (VisitRangeLimit < distanceInMeters) {
                                Toast.makeText(MainContex, "ثبت ویزیت جدید در شعاع بیش از " + VisitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intent = new Intent(MainContex, NewVisitActivity.class);
                            intent.setType("StartVisWithinCustomers");
                            intent.putExtra("Customer", Item);
                            MainContex.startActivity(intent);
                        } else {
                            if (ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainContex, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // The client is created lazily here. It may already exist from an
                            // earlier pre-payment tap.
                            if (fuced == null) {
                                fuced = LocationServices.getFusedLocationProviderClient(MainContex);
                            }
                            fuced.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Only a non-null last location leads to the range check and
                                    // the visit screen. A null one ends the flow without a
                                    // message.
                                    if(location != null){
                                        loc2.setLatitude(location.getLatitude());
                                        loc2.setLongitude(location.getLongitude());
                                        float distanceInMeters = loc.distanceTo(loc2);
                                        if (VisitRangeLimit < distanceInMeters) {
                                            Toast.makeText(MainContex, "ثبت ویزیت جدید در شعاع بیش از " + VisitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Intent intent = new Intent(MainContex, NewVisitActivity.class);
                                        intent.setType("StartVisWithinCustomers");
                                        intent.putExtra("Customer", Item);
                                        MainContex.startActivity(intent);
                                    }
                                }
                            });
                        }

                        Log.i("vsvds", "A");

                    } else {
                        // No distance check applies here. Either the customer has no coordinates
                        // and NewVis4NoLoc allowed it, or VisitRangeLimit is 0 or less.
                        Intent intent = new Intent(MainContex, NewVisitActivity.class);
                        intent.setType("StartVisWithinCustomers");
                        intent.putExtra("Customer", Item);
                        MainContex.startActivity(intent);
                    }
                } else {
                    // Reached only when the customer has no coordinates and NewVis4NoLoc is false.
                    Toast.makeText(MainContex, "ثبت ویزیت جدید برای مشتریانی که موقعیت مکانی آن ها ثبت نشده امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                }

            }

        });


        // The icon and the number text of each phone line share the same handler, so either one
        // starts the same confirmation.
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOne(position, holder.tellTxt, Item.getMoname());
            }
        });

        holder.tellTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOne(position, holder.tellTxt, Item.getMoname());

            }
        });


        holder.callIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTwo(position, holder.tellTxt2, MainContex, Item.getMoname());
            }
        });

        holder.tellTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTwo(position, holder.tellTxt2, MainContex, Item.getMoname());

            }
        });

    }

    /**
     * Same confirmation-and-dial flow as callOne, but for the second number (cell). The dialog and
     * the dial intent use the context passed in rather than MainContex.
     */
    public void callTwo(int pos, final TextView tellTxt, Context context, String Moname) {
        if (!App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده") ) {
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);
            if (!tellTxt.getText().equals("") && tellTxt.getText()!= null) {
                MyAppDialog dialog = new MyAppDialog(context);
                dialog.setMyTitle("تماس با مشتری");
                String str = "آیامیخواهید با " + Moname  + " تماس بگیرید؟";
                TextView view = dialog.findViewById(R.id.dialogText);
                dialog.setText(str);
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
                       context.startActivity(callIntent);
                    }
                });
                dialog.setNegative("خیر", null);
                dialog.show();
            }

        }
    }

    /**
     * A non-static inner class, so each holder can reach the adapter's MainContex. It looks up all
     * row views once per inflated layout.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        ImageView callIcon, callIcon2, locIcon_track, photo, edit;
        ImageView getLoc;
        Drawable locBackground;
        TextView name, tellTxt, tellTxt2, latitudeText, longitudeText, address, newVis, newPishDaryaft, mandeText;
        LayoutInflater inflator;
        ViewGroup topLayout;
        View centerView;

        public viewholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name1);
            callIcon = (ImageView) itemView.findViewById(R.id.callIcon);
            callIcon2 = (ImageView) itemView.findViewById(R.id.callIcon2);
            locIcon_track = (ImageView) itemView.findViewById(R.id.locIcon_track);
            photo = (ImageView) itemView.findViewById(R.id.profIcon);
            edit = (ImageView) itemView.findViewById(R.id.locIcon_trackfdf);
            Intent intent = new Intent(MainContex, actssActivity.class);
            address = (TextView) itemView.findViewById(R.id.address);
            centerView = itemView.findViewById(R.id.centerView);
            tellTxt2 = (TextView) itemView.findViewById(R.id.phoneNumber2);
            getLoc = (ImageView) itemView.findViewById(R.id.locIcon);
            // Keeps getLoc's background as inflated from the layout, so binds can restore it for
            // customers without a position.
            locBackground = getLoc.getBackground();
            newVis = (TextView) itemView.findViewById(R.id.newVisitBtn);
            newPishDaryaft = (TextView) itemView.findViewById(R.id.newPishDaryaft);
            topLayout = (ViewGroup) itemView.findViewById(R.id.topLayout);
            tellTxt = (TextView) itemView.findViewById(R.id.phoneNumber);

        }
    }


    /**
     * Returns today's date in the Asia/Tehran zone as yyyy/MM/dd. The current time is formatted in
     * Tehran and parsed back with a default-zone formatter, so the resulting Date holds Tehran
     * wall time in the default zone, and the final format reads that. For example, with Tehran at
     * UTC+3:30 and a UTC device at 22:00, Tehran reads 01:30 on the next day, so the next day's
     * date is returned.
     */
    public String justDate() {
        Date date_ = new Date();
        // MEDIUM date with SHORT time drops the seconds but keeps the full date, which is all the
        // final pattern needs.
        java.text.DateFormat nyDf = java.text.DateFormat.getDateTimeInstance(
                java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
        nyDf.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        String s3 = nyDf.format(date_);

        java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance(
                java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
        Date date1 = null;
        try {
            date1 = format.parse(s3);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat dateFormat = new DateFormat();
        String theKeys = String.valueOf(dateFormat.format("yyyy/MM/dd", date1));
        return theKeys;
    }

    /**
     * Shows a balance as an absolute value rounded to whole units, using the default locale's
     * grouping. Negative values are green with the بس suffix and positive values are red with بد.
     * For example, -1500.6 shows 1,501 بس in green. Zero matches neither branch, so the text and
     * colour keep whatever the view already had.
     */
    public void color(double temp, TextView mande) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        formatter.setCurrency(currency);
        if (temp < 0) {
            mande.setText(formatter.format(Math.abs(temp)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp > 0) {
            mande.setText(formatter.format(Math.abs(temp)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Mirror of color, used for the remaining credit. Positive values are green with بس and
     * negative values are red with بد. For example, -250,000 shows 250,000 بد in red. Zero leaves
     * the view unchanged.
     */
    public void color3(double temp, TextView mande) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        formatter.setCurrency(currency);
        if (temp > 0) {
            mande.setText(formatter.format(Math.abs(temp)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp < 0) {
            mande.setText(formatter.format(Math.abs(temp)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Writes the absolute value with no colour and no suffix, so -3,000 and 3,000 both show 3,000.
     * Zero shows 0.
     */
    public void color2(double temp, TextView mande) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        formatter.setCurrency(currency);
        mande.setText(formatter.format(Math.abs(temp)));
    }


    /**
     * Callback for a plain row tap. The adapter calls it with the bound customer.
     */
    public interface Clicl {
        void Run(Customer Item);
    }

    /**
     * Callback for a long press on the whole row. The adapter calls it with the bound customer.
     */
    public interface CliclLong {
        void RunLong(Customer Item);
    }
}
