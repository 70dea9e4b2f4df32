/*
 * Builds the list rows for visits and handles uploading a visit to the server. For each row,
 * getView looks up the customer in the local database and sums the order totals. It then wires two
 * click listeners. The send icon runs a chain of checks and resolves a location. It then strips
 * prize lines, encodes the signature image with Base64Convert and posts the visit. On success it
 * stores pre-invoice numbers on the matching local orders and reports the device location; on
 * failure it rolls back the sent state. Tapping the row body opens NewVisitActivity for editing.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order_Table;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.server.VisitResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.joda.time.DateTime;

public class visAdapter extends ArrayAdapter<Visit> {
    Context context;
    NumberFormat format;
    Currency currency;
    /**
     * rowView and toplay are reassigned on every getView call, so they only refer to the row built
     * most recently; the listeners work through final locals and the captured position instead.
     */
    View rowView ;
    ViewGroup toplay;
    List<Visit> visitList ;
    /**
     * Keeps the list handed to ArrayAdapter, so getItem(position) and visitList hold the same
     * Visit objects that the send handler mutates.
     */
    public visAdapter(Context context, int resource, List<Visit> objects) {
        super(context, resource, objects);
        this.context = context;
        visitList = objects;
        NumberFormat format= NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; R.bool.isTablet
        // picks the tablet layout over the phone one.
        if (!getContext().getResources().getBoolean(R.bool.isTablet))
            rowView = LayoutInflater.from(context).inflate(R.layout.visit_show_details_phone, parent, false);
        else
            rowView = LayoutInflater.from(context).inflate(R.layout.visit_show_details, parent, false);

        FontManager.instance().setTypefaceImmediate(rowView);
        TextView name = (TextView) rowView.findViewById(R.id.name);
        TextView totalSum = (TextView) rowView.findViewById(R.id.totalSum);
        TextView time = (TextView) rowView.findViewById(R.id.time);
        TextView dateField = (TextView) rowView.findViewById(R.id.dateField);
        TextView visitId = (TextView) rowView.findViewById(R.id.visitId);
        toplay = (ViewGroup) rowView.findViewById(R.id.toplay);
        // Alternates backgrounds: even positions are white and odd positions light gray, for
        // example position 3 gets #F2F2F2.
        rowView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : (int) Color.parseColor("#F2F2F2"));
        final ImageView send = (ImageView) rowView.findViewById(R.id.imageViewDelete);

        // This row-level formatter allows at most two fraction digits, so a sum of 1500.256 shows
        // as 1,500.26 in an English locale.
        NumberFormat format= NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        time.setText(getItem(position).starttime);
        dateField.setText(getItem(position).getStopIranianDate());

        // customer
        final Customer customer = SQLite.select()
                .from(Customer.class)
                .where(Customer_Table.Shmo.eq(getItem(position).Shmo))
                .querySingle();

        // If no customer matches the visit's Shmo, the name keeps whatever text the layout gives
        // it.
        if (customer != null) {
            name.setText(customer.getMoname());
        }
        // A visit with a null Orders list shows a total of 0.
        List<Order> order = getItem(position).Orders ;
        double sum = 0 ;
        if (order != null) {
            for (Order order1 : order) {
                sum += order1.getTotalPrice();
            }
        }
        totalSum.setText(""+ format.format(sum));
        visitId.setText(""+getItem(position).dbId);

        if (getItem(position).getSent() == 1)
        {
            send.setImageResource(R.drawable.cloud_done_symbol);
            send.setClickable(false);
            send.setEnabled(false);

        }else
        { send.setEnabled(true);
            send.setClickable(true);}
        if(getItem(position).getSent() !=0){
            send.setEnabled(false);
            send.setImageResource(R.drawable.cloud_done_symbol);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When the Forceupdate preference is set, no visit can be sent until a full update
                // is done.
                boolean flag = App.sp.getBoolean("Forceupdate", false);
                if(flag){
                    Toast.makeText(context, "ابتدا بروزرسانی کلی را انجام دهید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unread messages only raise a warning toast; the send still goes ahead.
                List<NewMassage> datag = SQLite.select()
                        .from(NewMassage.class).queryList();
                boolean vis = false;
                for (NewMassage sNewMassage : datag) {
                    if(sNewMassage.getReadmaassage() != null && !sNewMassage.getReadmaassage())
                    {
                        vis = true ;
                    }
                }
                if(vis)
                {
                    Toast.makeText(context, "پیام خوانده نشده در قسمت پیام ها وجود دارد", Toast.LENGTH_SHORT).show();
                }

                if(customer != null) {
                    // A bounced-check flag on the customer blocks sending only when the
                    // CheckingBouncedCheck preference is on.
                    boolean CheckingBouncedCheck = App.sp.getBoolean("CheckingBouncedCheck", false);
                    if (CheckingBouncedCheck && customer.getChekBargashti() != null  && customer.getChekBargashti()) {
                        Toast.makeText(context, "مشتری مورد نظر چک برگشتی دارد", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                //foramt orders
                List<Order> orderss = getItem(position).getOrders();
                List<Order> newList = new ArrayList<>();
                for (Order order : orderss) {
                    List<OrderDetail> t = new ArrayList<>();
                    for (int Coun = 0; Coun < order.getOrderDetails().size(); Coun++) {
                        if(!order.getOrderDetails().get(Coun).isPrize()) t.add(order.getOrderDetails().get(Coun));
                    }
                    order.setStamp(String.valueOf(order.getOrderId()));
                    order.save();
                    order.setOrderDetails(t);
                    newList.add(order);
                }
                getItem(position).setOrders(newList);
                // Location fallback chain: first the current GPS fix, then App.getLastLocation(),
                // then the last saved location if its DT has the same day-of-year as now. After
                // that, either a retry dialog (VisitHasLocation, default true) or coordinates 0,0.
                Location location = GpsChecker.instance(context).getmCurrentLocation() ;
                AtiranLocation atiranLocation = new AtiranLocation() ;
                if(location != null)
                {
                    long ts = location.getTime();
                    atiranLocation.setLatitude((float) location.getLatitude());
                    atiranLocation.setLongitude((float) location.getLongitude());
                }
                else if(App.getLastLocation() != null)
                {
                    atiranLocation = App.getLastLocation();
                }
                else if(new DateTime(App.getLastSavedLocation().DT).dayOfYear() == new DateTime().dayOfYear())
                {
                    atiranLocation = App.getLastSavedLocation();

                } else {

                    boolean visitHasLocation = App.sp.getBoolean("VisitHasLocation", true);
                    if (visitHasLocation) {
                        FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        }

                        // The retry button dismisses the dialog and calls send.callOnClick(),
                        // which runs the whole handler again, including the update and
                        // bounced-check checks.
                        final MyAppDialog myDialog = new MyAppDialog(context);
                        MyAppDialog myDialog1 = myDialog.setMyTitle("خطا")
                                .setText("موقعیت شما قابل تشخیص نیست. چنانچه زیر سقف هستید به موقعیت دیگری بروید.")
                                .setPosotive("ارسال مجدد", new MyDialogOnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, Activity activity) {
                                        dialog.dismiss();
                                        send.callOnClick();
                                    }
                                });
                        myDialog1.show();
                        return;
                    } else {
                        atiranLocation.setLatitude(0);
                        atiranLocation.setLongitude(0);
                    }
                }
                // The coordinates and sent time are written onto the adapter's item before
                // posting. If the upload fails, only Sent and Sign are rolled back.
                getItem(position).setSentLat(atiranLocation.getLatitude());
                getItem(position).setSentLng(atiranLocation.getLongitude());
                getItem(position).setSent(NewVisitActivity.getEpochDate());


                // The progress dialog is dismissed in both onResult and onFail.
                final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());
                Visit temp =  getItem(position) ;
                Log.i("Adcvacvaca", temp.Sign.toString());
                temp.setCreated(NewVisitActivity.getEpochDate());
                temp.setSent(NewVisitActivity.getEpochDate());
                final String signPath = temp.Sign;
                // Final copy of the location used for the visit, so the success callback can fall
                // back to it when no current fix exists.
                final AtiranLocation sentLocation = atiranLocation;
                temp.Sign = Base64Convert(temp.Sign,context);
                ServerMethods.Post_addvisit(temp, new OnServerResult<List<VisitResult>>() {
                    @Override
                    public void onResult(AtiranResult<List<VisitResult>> data) {
                        progress.dismiss();
                        if (data != null) {
                            // Success means Status 1 with a non-null Result. Each VisitResult's
                            // stamp finds the local Order saved earlier, which then stores the
                            // returned pishFactorNo.
                            if (data.Status == 1 && data.Result != null) {
                                for (int i = 0; i < data.Result.size(); i++) {
                                    Order ord = SQLite.select().from(Order.class).where(Order_Table.Stamp.eq(data.Result.get(i).stamp)).querySingle();
                                    ord.setPishFactNo(data.Result.get(i).pishFactorNo);
                                    ord.save();
                                }
                                send.setClickable(false);
                                send.setEnabled(false);
                                Toast.makeText(context, "ویزیت ارسال شد", Toast.LENGTH_SHORT).show();
                                send.setImageResource(R.drawable.cloud_done_symbol);
                                send.setEnabled(false);
                                // The visit is saved to the database only on this success path, so
                                // it keeps its non-zero Sent value and the icon stays disabled on
                                // later renders.
                                getItem(position).save() ;
                                    // After a successful upload, the device location is also
                                    // reported, using the current fix or else the location sent
                                    // with the visit.
                                    final Location location = GpsChecker.instance(context).getmCurrentLocation();

                                    final ServerMethods serverMethods = new ServerMethods();
                                    final AtiranLocation atiranLocation = new AtiranLocation();
                                    if (location != null) {
                                        atiranLocation.setLatitude((float) location.getLatitude());
                                        atiranLocation.setLongitude((float) location.getLongitude());
                                    } else {
                                        atiranLocation.setLatitude((float) sentLocation.getLatitude());
                                        atiranLocation.setLongitude((float) sentLocation.getLongitude());
                                    }
                                    atiranLocation.setDT(NewVisitActivity.getEpochDate());
                                    serverMethods.Set_DeviceLocation(atiranLocation, new OnServerResult<String>() {
                                        @Override
                                        public void onResult(AtiranResult<String> data) {
                                            // A result of "true" refreshes the map's location
                                            // time, logs the fix and flushes older queued
                                            // locations. Any other outcome logs it and saves this
                                            // location locally through App.saveLocation.
                                            if (data != null && data.Result != null && data.Result.equals("true")) {
                                                MapsActivity.refreshLocTime(true, true);
                                                App.writeToFile("\nLocation OK:" + data.Result + " " + atiranLocation.DT + " " + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                                App.sendOldLocations(false);
                                            }
                                            else {
                                                try {
                                                    // If location or data is null here, the exception is
                                                    // caught and a line built only from atiranLocation
                                                    // is logged instead.
                                                    App.writeToFile("\nLocation NOK: " + data.Result + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                                                } catch (Exception e) {
                                                    App.writeToFile("\nLocation NOK: Exception Catch" + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                                }
                                                App.saveLocation(atiranLocation);
                                            }
                                        }

                                        @Override
                                        public void onFail(ResponseStatus rs) {
                                            App.writeToFile("Location Fail: " + rs + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                            App.saveLocation(atiranLocation);
                                        }
                                    });
                            } else {
                                // A non-success status resets Sent to 0 and restores the signature
                                // path without saving, so the icon stays enabled and the next tap
                                // retries.
                                getItem(position).setSent(0);
                                getItem(position).Sign = signPath;
                            }

                        }
                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        progress.dismiss();
                        // A network failure rolls back the same two fields as a rejected result,
                        // then still tries to report the device location.
                        getItem(position).setSent(0);
                        getItem(position).Sign = signPath;
                        super.onFail(rs);
                        Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();


                        final Location location = GpsChecker.instance(context).getmCurrentLocation();
                        final ServerMethods serverMethods = new ServerMethods();
                        final AtiranLocation atiranLocation = new AtiranLocation();
                        // With no current fix, getLatitude throws on null; the catch sends 0,0 and
                        // logs the error message.
                        try {
                            atiranLocation.setLatitude((float) location.getLatitude());
                            atiranLocation.setLongitude((float) location.getLongitude());
                        } catch (Exception ss) {
                            atiranLocation.setLatitude(0);
                            atiranLocation.setLongitude(0);
                            App.writeToFile("Error Is: "+ss.getMessage(),context);
                        }
                        atiranLocation.setDT(NewVisitActivity.getEpochDate());
                        ServerMethods.Set_DeviceLocation(atiranLocation, new OnServerResult<String>() {
                            @Override
                            public void onResult(AtiranResult<String> data) {
                                if (data != null && data.Result != null && data.Result.equals("true")) {
                                    MapsActivity.refreshLocTime(true, true);
                                    App.writeToFile("\nLocation OK:" + data.Result + " " + atiranLocation.DT + " " + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                    App.sendOldLocations(false);
                                }
                                else {
                                    try {

                                        App.writeToFile("\nLocation NOK: " + data.Result + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                                    } catch (Exception e) {
                                        App.writeToFile("\nLocation NOK: Exception Catch" + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                    }
                                    App.saveLocation(atiranLocation);
                                }
                            }

                            @Override
                            public void onFail(ResponseStatus rs) {
                                App.writeToFile("Location Fail: " + rs + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), context);
                                App.saveLocation(atiranLocation);
                            }
                        });
                    }
                });
            }
        });

        // Tapping the row opens NewVisitActivity with type visitEdit, passing the customer and
        // visit as extras, plus sentFlag when Sent is non-zero. Request code 7 returns the result
        // to the hosting Activity, so context must be an Activity here.
        toplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewVisitActivity.class);
                intent.setType("visitEdit");
                if(getItem(position).Sent != 0){
                    intent.putExtra("sentFlag","sent");
                }
                final Customer c = SQLite.select()
                        .from(Customer.class)
                        .where(Customer_Table.Shmo.eq(getItem(position).Shmo))
                        .querySingle();

                // Without a local customer record the editor is not opened and a toast is shown.
                if (c == null) {
                    MyAppDialog.toast(getContext(), "اطلاعات مشتری در دسترس نیست");
                    return;
                }

                intent.putExtra("Customer",c);
                intent.putExtra("visit", getItem(position));
                ((Activity) context).startActivityForResult(intent, 7);
            }
        });

        return rowView;
    }
    /**
     * Reads the image file at filePath, re-encodes it as PNG (lossless, so the quality of 50 is
     * ignored) and returns it as Base64 text. An empty path, or any failure such as decodeFile
     * returning null, yields an empty string and the error is written to the log file.
     */
    public String Base64Convert(String filePath, Context cts) {
        String encodedBase64 = "";
        if (!filePath.isEmpty()) {
            try {
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 50, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();
                encodedBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            } catch (Exception e) {
                App.writeToFile("error is :"+e.getMessage(),cts);
            }
        }
        return encodedBase64;
    }
}
