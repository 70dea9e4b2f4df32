/*
 * Binds customer records to list rows and wires each row's controls to customer actions: a new
 * visit or pre-payment, a map route, dialing a phone number, sending the device position as the
 * customer's location, refreshing the customer from the server, and a balance summary. getView
 * builds a fresh row on every call and attaches anonymous listeners that capture the row position,
 * so later lookups resolve the customer through getItem(position) on the adapter's current list.
 * The visit and pre-payment buttons first pass a gate of shared-preference flags. They can then
 * compare the device position with the customer's stored coordinates against a configured radius
 * before opening the next screen. showMande, the call helpers and the color helpers are reached
 * from those listeners.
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
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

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

import java.text.DateFormat;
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
 * Items live in the ArrayAdapter's own list. The superclass gets only a resource id, so getView
 * inflates the rows itself instead of relying on the default text binding.
 */
public class CustomerAdapter extends ArrayAdapter<Customer>{
	 View view;
	 /**
	  * Holds the constructor's context. The code below uses it interchangeably with getContext(),
	  * which returns the same context given to the superclass.
	  */
	 Context context;
	 LayoutInflater inflater;
	 /**
	  * Reassigned on every getView call. The visit and pre-payment listeners read it when clicked,
	  * to ask for the last known position on API levels below Q.
	  */
	 private FusedLocationProviderClient fuced;



	public CustomerAdapter(@NonNull Context context, int textViewResourceId) {
		super(context,textViewResourceId);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v;

		// The isTablet boolean resource is resolved per device configuration and picks the tablet
		// or the phone row layout. convertView is never reused, so each call inflates a new row.
		if(getContext().getResources().getBoolean(R.bool.isTablet)){
			v = LayoutInflater.from(context).inflate(R.layout.customer_list_item, parent, false);
		}else v = LayoutInflater.from(context).inflate(R.layout.customer_list_item_phone, parent, false);


		fuced = LocationServices.getFusedLocationProviderClient(this.context);


		// Applies the app font to the whole row before its child views are looked up.
		FontManager.instance().setTypefaceImmediate(v);
		final View centerView = v.findViewById(R.id.centerView);
		final TextView name = (TextView) v.findViewById(R.id.name1);
		final ImageView callIcon = (ImageView) v.findViewById(R.id.callIcon);
		final ImageView callIcon2 = (ImageView) v.findViewById(R.id.callIcon2);
		final ImageView locIcon_track = (ImageView) v.findViewById(R.id.locIcon_track);
		ImageView view=(ImageView)v.findViewById(R.id.profIcon);
		ImageView edit =(ImageView)v.findViewById(R.id.locIcon_trackfdf);
		// Target for the performance quick-action item. It is built once per row and reused on
		// each pick, so its type and custName extra are overwritten each time.
		final Intent intent = new Intent(context, actssActivity.class);

		final TextView address = (TextView) v.findViewById(R.id.address);
		final TextView tellTxt = (TextView) v.findViewById(R.id.phoneNumber);
		final TextView tellTxt2 = (TextView) v.findViewById(R.id.phoneNumber2);
		final ImageView getLoc = (ImageView) v.findViewById(R.id.locIcon);
		TextView newVis = (TextView) v.findViewById(R.id.newVisitBtn);
		TextView newPishDaryaft = (TextView) v.findViewById(R.id.newPishDaryaft);
		newPishDaryaft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A pending forced full update blocks the action before any other check runs.
				boolean flag=App.sp.getBoolean("Forceupdate", false);

				if(flag){

					//اگر نیاز به بروزرسانی کلی باشد پیام مربوظه ظاهر شود .
					Toast.makeText(context,"ابتدا بروزرسانی کلی را انجام دهید",Toast.LENGTH_SHORT).show();
					return;
				}

				// Scans every stored message. An unread one only raises a warning toast; the
				// action still continues.
				List<NewMassage> datag =  SQLite.select().from(NewMassage.class).queryList();
				boolean flagg2 = false;
				for (NewMassage sNewMassage: datag){
					if(sNewMassage.getReadmaassage()==false){
						flagg2 = true;
					}
				}
				if(flagg2){
					Toast.makeText(context,"پیام خوانده نشده در قسمت پیام ها وجود دارد",Toast.LENGTH_SHORT).show();
				}

				// Defaults to false, so a missing key denies new pre-payments.
				Boolean Flagpishdary  = App.sp.getBoolean("hasAccessPishDaryaft",false);

				if (!Flagpishdary){
					Toast.makeText(context, "شما به پیش دریافت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
					return;
				}


				Customer c = getItem(position);

				// A limit of 0 (the default) or below skips the distance check, and so does a
				// customer without a stored position. Both cases fall through to the direct launch
				// below.
				int visitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);

				if(getItem(position).hasPosition() && visitRangeLimit > 0){
					final Location loc1 = new Location("");
					loc1.setLatitude(c.getLatitude());
					loc1.setLongitude(c.getLongitude());
					final Location loc2 = new Location("");

					// On API level Q and above, the device position comes synchronously from
					// App.getAtiranLocation and is checked after this if/else. Below Q it arrives
					// asynchronously, and the callback performs both the check and the launch.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						AtiranLocation atiranLocation = App.getAtiranLocation(getContext());
						loc2.setLatitude(atiranLocation.getLatitude());
						loc2.setLongitude(atiranLocation.getLongitude());
					}
					else{
						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

							// Without either location permission the click ends silently.
							return;
						}

						fuced.getLastLocation()
								.addOnSuccessListener(new OnSuccessListener<Location>() {
									@Override
									public void onSuccess(Location location) {
										// Got last known location. In some rare situations this can be null.

										if (location != null) {
											// A null last location leaves the click without any
											// effect or message.
											loc2.setLatitude(location.getLatitude());
											loc2.setLongitude(location.getLongitude());

											// distanceTo gives meters. Example: with a limit of
											// 200 and a distance of 350.5, 200 < 350.5 holds, so
											// the toast appears and no screen opens. At exactly
											// 200 meters the launch goes ahead.
											float distanceInMeters = loc1.distanceTo(loc2);

											if(visitRangeLimit < distanceInMeters){
												Toast.makeText(getContext(),"ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!",Toast.LENGTH_LONG).show();
												return;
											}

											Intent intent=new Intent(context,NewPishDaryaftActivity.class);

											// The intent type carries a fixed mode marker rather
											// than a MIME type, and the customer record travels as
											// the Customer extra.
											intent.setType("StartPishDaryaftWithinCustomers");
											intent.putExtra("Customer", getItem(position));
											context.startActivity(intent);
										}
									}
								});
						// Returning here stops the synchronous launch below from running before
						// the asynchronous check has decided.
						return;
					}



					float distanceInMeters = loc1.distanceTo(loc2);

					if(visitRangeLimit < distanceInMeters){
						Toast.makeText(getContext(),"ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!",Toast.LENGTH_LONG).show();
						return;
					}
				}

				// Reached when the distance check is off, or when it passed on API level Q and
				// above.
				Intent intent=new Intent(context,NewPishDaryaftActivity.class);

				intent.setType("StartPishDaryaftWithinCustomers");
				intent.putExtra("Customer", getItem(position));
				context.startActivity(intent);


			}
		});
		// Appends the code in parentheses only when it is non-null and non-empty. For example,
		// name X with code 12 is shown as "X (12) " and keeps the trailing space.
		if ((getItem(position)).getCode() != null && !(getItem(position)).getCode().isEmpty()) {
			name.setText((getItem(position)).getMoname() + " (" + (getItem(position)).getCode() + ") ");
		} else
			name.setText((getItem(position)).getMoname());
		new DecimalFormat("0.00");
		address.setText(getItem(position).Address);
		tellTxt.setText((getItem(position)).getTel1());

		tellTxt2.setText((getItem(position)).getCell());

		// The latitude's text doubles as a has-position test. A latitude of exactly zero prints as
		// "0.0" and hides the route icon.
		String lat = String.valueOf(getItem(position).getLatitude());
		String.valueOf(getItem(position).getLongitude());

		if(!lat.isEmpty()&&!lat.equals("0.0")){
			locIcon_track.setVisibility(View.VISIBLE);
		}else {
			locIcon_track.setVisibility(View.GONE);
		}
		locIcon_track.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("dvmdmkvkmdkmdkmvkmd",String.valueOf(getItem(position).getLatitude()));
				Log.i("dvmdmkvkmdkmdkmvkmd",String.valueOf(getItem(position).getLongitude()));
				// Builds a directions URL with the customer's coordinates as the destination.
				// Restricting the intent to the Google Maps package means only that app can
				// resolve it.
				String uri = "http://maps.google.com/maps?daddr=" + getItem(position).getLatitude()+","+ getItem(position).getLongitude();
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri));
				intent.setPackage("com.google.android.apps.maps");
				context.startActivity(intent);

			}
		});
		// Turns the location icon green for customers that already have a position. Otherwise the
		// layout's default background stays, since every row is freshly inflated.
		if((getItem(position)).hasPosition()) {
			getLoc.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_location_on_green_24dp));
		}

		final ViewGroup topLayout = (ViewGroup) v.findViewById(R.id.topLayout);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the edit dialog keyed by the customer's shmo value.
				new AddCustomerDialog_Edit(context,getItem(position).getShmo()).show();
			}
		});
		topLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These ids only label the ActionItems. The click handler below tells items apart
				// by comparing the item objects, not the ids.
				int ID_UP = 1;
				int ID_DOWN = 2;int ID_SEARCH = 3;int ID_INFO = 4;
				QuickAction.setDefaultColor(R.color.md_white_1000);
				QuickAction.setDefaultTextColor(Color.BLACK);
				ActionItem act = new ActionItem(ID_DOWN, "عملكرد", R.drawable.ic_func3);
				ActionItem check = new ActionItem(ID_UP, "ليست چك ها", R.drawable.checklist_24);
				ActionItem mande= new ActionItem(ID_SEARCH, "مانده", R.drawable.maande_24);
				ActionItem factor = new ActionItem(ID_INFO, "فاكتورهاي تسويه نشده", R.drawable.ic_assignment_late_black_24dp);
				final QuickAction quickAction = new QuickAction(getContext(), 0);
				quickAction.setColorRes(R.color.md_white_1000);
				quickAction.setTextColorRes(R.color.md_black_1000);
				quickAction.setTextColor(Color.BLACK);

				quickAction.addActionItem(act);
				quickAction.addActionItem(check);
				quickAction.addActionItem(mande);
				quickAction.addActionItem(factor);

				//setup the action item click listener
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(ActionItem item) {
						item.getTitle();
						// The performance, check-list and unsettled-invoice branches all pass shmo
						// as the intent type and the customer name as custName. The balance branch
						// opens a local dialog instead.
						if (item.equals(act))
						{
							intent.setType(String.valueOf(getItem(position).getShmo()));
							intent.putExtra("custName", getItem(position).getMoname());
							context.startActivity(intent);
						}
						else if (item.equals(check))
						{
							Intent intent=new Intent(context,ChecksActivity.class);
							intent.setType(String.valueOf(getItem(position).getShmo()));
							intent.putExtra("custName", getItem(position).getMoname());
							context.startActivity(intent);
						}
						else if (item.equals(factor))
						{
							Intent intent=new Intent(context,SailFactorsActivity.class);
							intent.setType(String.valueOf(getItem(position).getShmo()));
							intent.putExtra("custName", getItem(position).getMoname());
							context.startActivity(intent);
						}
						else if (item.equals(mande))
						{
							showMande(position);
						}
						else
						{
							Toast.makeText(context,"درحال توسعه!",Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The popup is anchored to this row's centerView.
				quickAction.show(centerView);

			}
		});
		topLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.i("vnjsvjnsvjnsjv","AAANiman");
				// The same progress dialog is handed to this ServerMethods instance and to
				// Syncer.startSyncCustomer below.
				ServerMethods sm = new ServerMethods();
				final ProgressDialog progress = MyAppDialog.showWaitProgress(getContext());
				sm.setProgressDialog(progress);

				// Fetches the customer by shmo so the fresh record can take the same list slot.
				ServerMethods.Get_CustomerByShMo(getItem(position).getShmo(), new OnServerResult<Customer>() {
					@Override
					public void onResult(AtiranResult<Customer> data) {
						try{
							Log.i("cjnjnvjnjnvjsv",data.toString());
							// Turns AccessLine into a comma-wrapped string. For [3, 7] the loop
							// builds "3,7,", and the leading comma makes it ",3,7,". trim removes
							// only whitespace, so the commas stay.
							String lines = "" ;
							for(Integer main : data.Result.AccessLine){
								lines = lines.toString() + main.toString() +",";
							}
							lines = ","+ lines ;
							data.Result.AccessLine_ = lines.trim();
							// getItem(position) is read before remove, so it still names the old
							// record. Inserting at the same index keeps the row in place.
							CustomerAdapter.this.remove(getItem(position));
							CustomerAdapter.this.insert(data.Result,position);
							CustomerAdapter.this.notifyDataSetChanged();


						}catch (Exception s){
							// Any exception here, such as a null Result or AccessLine, is only
							// written through App.writeToFile.
							App.writeToFile("Error is:"+s.getMessage(),context);
						}
					}
				});
				Syncer.startSyncCustomer(getItem(position).getShmo(), progress, new Updatable<AtiranResult<Customer>>() {
					@Override
					public void onUpdate(AtiranResult<Customer> atiranResult) {
						Log.i("svbsdvsd","A");

					}
				});
				// Returning true consumes the long press, so the short-click popup does not open
				// as well.
				return true;
			}
		});

		getLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The position is the GpsChecker singleton's current fix. A null value is handled
				// at the end with a toast and a restart of the checker.
				final Location location = GpsChecker.instance(getContext()).getmCurrentLocation();
				if (location != null) {
					// A customer that already has a position cannot be relocated from here. Only
					// customers without one get the device position sent.
					if ((getItem(position)).hasPosition()) {
						Toast.makeText(getContext(), "شما مجوزه تغییر مکان جغرافیایی را ندارید", Toast.LENGTH_LONG).show();

					} else {
						double time = location.getTime();
						AtiranLocation atiranLocation = new AtiranLocation();
						// Coordinates are narrowed to float, which keeps about seven significant
						// digits. For example, 12.345678 survives only to about its fifth decimal
						// place.
						atiranLocation.setLatitude((float) location.getLatitude());
						atiranLocation.setLongitude((float) location.getLongitude());
						atiranLocation.setShMo(getItem(position).getShmo());
						atiranLocation.setDT(NewVisitActivity.getEpochDate());
						final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());

						// Two chained requests: a Status of 1 triggers a second fetch of the
						// customer, whose record is saved locally. Only a second Status of 1 turns
						// the icon green and sets posSet.
						ServerMethods.Set_CustomerLocation(atiranLocation, new OnServerResult<String>() {
							@Override
							public void onResult(AtiranResult<String> data) {
								progress.dismiss();
								if (data.Status == 1) {
									Toast.makeText(getContext(), "موقعيت ارسال شد", Toast.LENGTH_LONG).show();
									ServerMethods.Get_CustomerByShMo(getItem(position).getShmo(), new OnServerResult<Customer>() {
										@Override
										public void onResult(AtiranResult<Customer> data) {
											// The returned record is saved whenever it is
											// non-null, even if Status is not 1.
											if (data.Result != null)
												data.Result.save();
											if (data.Status == 1) {
												Toast.makeText(getContext(), "مكان مشتري به روزرساني شد", Toast.LENGTH_LONG).show();
												// posSet is changed on the adapter's own item, not
												// on the record that was just saved.
												getItem(position).posSet = true;
												getLoc.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_location_on_green_24dp));

												((CustomersActivity) getContext()).setResult(Activity.RESULT_OK);
											} else
												Toast.makeText(getContext(), " خطا در روزرساني موقعيت ", Toast.LENGTH_LONG).show();
										}
									});
								} else {
									Toast.makeText(getContext(), " خطا درارسال موقعيت ", Toast.LENGTH_LONG).show();

								}
							}

							@Override
							public void onFail(ResponseStatus rs) {
								super.onFail(rs);
								// A transport failure runs the base handler first, then closes the
								// progress dialog and shows an error toast.
								progress.dismiss();
								Toast.makeText(getContext(), " خطا در ارسال اطلاعات ", Toast.LENGTH_LONG).show();
							}
						});
					}
				} else {
					Toast.makeText(getContext(), "مختصاتی از شما از سرویس دهنده مکان دریافت نشده است. لطفا اگر در مکان بسته هستید به فضای باز مراجعه کنید!", Toast.LENGTH_LONG).show();
					// Restarting the checker gives later clicks a chance to find a fix.
					GpsChecker.instance(getContext()).restart();
				}

			}
		});
		newVis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same gate as the pre-payment button, except the permission key is
				// hasAccessPishFactor.
				boolean flag=App.sp.getBoolean("Forceupdate", false);


				if(flag){

					//اگر نیاز به بروزرسانی کلی باشد پیام مربوظه ظاهر شود .
					Toast.makeText(context,"ابتدا بروزرسانی کلی را انجام دهید",Toast.LENGTH_SHORT).show();
					return;
				}

				List<NewMassage> datag =  SQLite.select().from(NewMassage.class).queryList();
				boolean flagg2 = false;
				for (NewMassage sNewMassage: datag){
					if(sNewMassage.getReadmaassage()==false){
						flagg2 = true;
					}
				}
				if(flagg2){
					Toast.makeText(context,"پیام خوانده نشده در قسمت پیام ها وجود دارد",Toast.LENGTH_SHORT).show();
				}

				Boolean Flag  = App.sp.getBoolean("hasAccessPishFactor",false);
				
				if (!Flag){
					Toast.makeText(context, "شما به ویزیت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
					return;
				}

				Customer c = getItem(position);

				// Bounced-check blocking is opt-in. It applies only when the CheckingBouncedCheck
				// flag is true and the customer's flag is non-null and true.
				boolean CheckingBouncedCheck  = App.sp.getBoolean("CheckingBouncedCheck",false);
				if(CheckingBouncedCheck && (c.getChekBargashti() != null && c.getChekBargashti() == true)){
					Toast.makeText(context,"مشتری مورد نظر چک برگشتی دارد",Toast.LENGTH_SHORT).show();
					return;
				}

				// NewVis4NoLoc defaults to true, so customers without a position are allowed
				// unless the flag is stored as false.
				if(!c.hasPosition() && !App.sp.getBoolean("NewVis4NoLoc",true)){
					Toast.makeText(getContext(),"ثبت ویزیت جدید برای مشتریانی که موقعیت مکانی آن ها ثبت نشده امکان پذیر نیست!",Toast.LENGTH_LONG).show();
					return;
				}

				int visitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);

				if(getItem(position).hasPosition() && visitRangeLimit > 0){
					final Location loc1 = new Location("");
					loc1.setLatitude(c.getLatitude());
					loc1.setLongitude(c.getLongitude());
					final Location loc2 = new Location("");

					LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

					// Define a listener that responds to location updates
					LocationListener locationListener = new LocationListener() {
						public void onLocationChanged(Location location) {
							// Called when a new location is found by the GPS provider.
							loc2.setLatitude(location.getLatitude());
							loc2.setLongitude(location.getLongitude());


						}

					};
					// Without either location permission the click ends silently, before any
					// location request.
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

						return;
					}
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
					locationManager.removeUpdates(locationListener);


					// Same split as the pre-payment flow. On API level Q and above the check and
					// the launch run synchronously inside this branch; below Q the last-location
					// callback does both.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						AtiranLocation atiranLocation = App.getAtiranLocation(getContext());

						loc2.setLatitude(atiranLocation.getLatitude());
						loc2.setLongitude(atiranLocation.getLongitude());


						float distanceInMeters = loc1.distanceTo(loc2);

						if(visitRangeLimit < distanceInMeters){
							Toast.makeText(getContext(),"ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!",Toast.LENGTH_LONG).show();
							return;
						}

						Intent intent=new Intent(context,NewVisitActivity.class);

						intent.setType("StartVisWithinCustomers");
						intent.putExtra("Customer", getItem(position));
						context.startActivity(intent);


					}
					else{

						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

							return;
						}


						fuced.getLastLocation()
								.addOnSuccessListener(new OnSuccessListener<Location>() {
									@Override
									public void onSuccess(Location location) {
										// Got last known location. In some rare situations this can be null.

										if (location != null) {
											loc2.setLatitude(location.getLatitude());
											loc2.setLongitude(location.getLongitude());

											float distanceInMeters = loc1.distanceTo(loc2);

											if(visitRangeLimit < distanceInMeters){
												Toast.makeText(getContext(),"ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!",Toast.LENGTH_LONG).show();
												return;
											}

											Intent intent=new Intent(context,NewVisitActivity.class);

											intent.setType("StartVisWithinCustomers");
											intent.putExtra("Customer", getItem(position));
											context.startActivity(intent);
										}
									}
								});

					}
					Log.i("vsvds","A");

				}else {
					// No stored position or no positive limit: the visit screen opens without a
					// distance check.
					Intent intent=new Intent(context,NewVisitActivity.class);

					intent.setType("StartVisWithinCustomers");
					intent.putExtra("Customer", getItem(position));
					context.startActivity(intent);
				}


			}
		});
		callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For each phone field, the icon and the number text both lead to the same helper.
				callOne(position,tellTxt);
			}
		});

		tellTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callOne(position,tellTxt);
			}
		});
		callIcon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callTwo(position,tellTxt2);
			}
		});
		tellTxt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callTwo(position,tellTxt2);
			}
		});

		return v;
	}

	/**
	 * Builds a balance dialog from values on the customer record plus the sum of locally stored
	 * checks for the same shmo. The remaining credit is credit minus balance minus checks.
	 * Example: credit 1,000,000, balance 300,000 and checks 200,000 give 500,000, which color3
	 * shows in green with the بس suffix.
	 */
	private void showMande(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mande_dialog);
		FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());
		final RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.dialogEditTextLayout);
		final TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
		title.setText("مانده : " + getItem(position).getMoname());

		final TextView mande = (TextView) dialog.findViewById(R.id.mande);
		int shmo = getItem(position).getShmo();
		double man = getItem(position).getMan();
		double etebar = getItem(position).getCredit();
		double checksSum = 0;
		// color styles the balance by its sign. color2 prints credit and the check sum as plain
		// absolute values.
		color(man, mande);

		final TextView txtetebar = (TextView) dialog.findViewById(R.id.etebar);
		color2(etebar, txtetebar);

		final TextView txtChecksSum = (TextView) dialog.findViewById(R.id.checks);
		// Selects Check rows whose shmo equals this customer's and adds up their amounts. With no
		// rows the sum stays 0.
		List<com.Nornezo.Atiran.Hamrah.Models.fdb.Check> checks = SQLite.select().from(com.Nornezo.Atiran.Hamrah.Models.fdb.Check.class).where(Check_Table.shmo.eq(shmo)).queryList();
		for (com.Nornezo.Atiran.Hamrah.Models.fdb.Check ch : checks) {
			checksSum += ch.getMablagh();
		}
		color2(checksSum, txtChecksSum);

		final TextView MandeEtebar = (TextView) dialog.findViewById(R.id.mandeEtebar);
		// A negative result, such as 1,000,000 − 900,000 − 200,000 = −100,000, shows 100,000 in
		// red with the بد suffix.
		color3(etebar - man - checksSum, MandeEtebar);

		dialog.show();



	}

	/**
	 * Asks for confirmation before dialing. Text that App.replaceChars maps to the placeholder
	 * string, or an empty number, makes the click do nothing. On Yes, ACTION_DIAL opens the dialer
	 * with the number filled in and does not place the call itself. pos is used only for the
	 * customer name in the prompt.
	 */
	public void callOne(final int pos, final TextView tellTxt){
		if (!App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده")){
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			if (!tellTxt.getText().equals("") && tellTxt.getText()!= null){
				final MyAppDialog dialog = new MyAppDialog(getContext()).
						setMyTitle("تماس با مشتری");
				String s= getItem(pos).getMoname().toString();
				String str = "آیامیخواهید با "+s+" تماس بگیرید؟";
				final TextView view = (TextView) dialog.findViewById(R.id.dialogText);
				dialog.setText(str);
				dialog.setPosotive("بله", new MyDialogOnClickListener() {
					@Override
					public void onClick(Dialog dialog, Activity activity) {
						dialog.dismiss();
						callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
						context.startActivity(callIntent);
					}
				});
				dialog.setNegative("خیر",null);
				dialog.show();
			}
		}
	}

	/**
	 * Same flow as callOne, applied to the second number's TextView.
	 */
	public void callTwo(final int pos, final TextView tellTxt){
		if (!App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده")){
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			if (!tellTxt.getText().equals("") && tellTxt.getText()!= null){

				final MyAppDialog dialog = new MyAppDialog(getContext()).
						setMyTitle("تماس با مشتری");
				String s= getItem(pos).getMoname().toString();
				String str = "آیامیخواهید با "+s+" تماس بگیرید؟";
				final TextView view = (TextView) dialog.findViewById(R.id.dialogText);
				dialog.setText(str);
				dialog.setPosotive("بله", new MyDialogOnClickListener() {
					@Override
					public void onClick(Dialog dialog, Activity activity) {
						dialog.dismiss();
						callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
						context.startActivity(callIntent);
					}
				});
				dialog.setNegative("خیر",null);
				dialog.show();
			}
		}
	}

	/**
	 * Formats the current time in the Asia/Tehran zone and parses that text back in the default
	 * zone. It then reformats the result as yyyy/MM/dd, so the returned day is the Tehran calendar
	 * day. For example, a time already past midnight in Tehran gives that new date even if the
	 * default zone is still on the previous day. If parsing fails, date1 stays null and the stack
	 * trace is printed.
	 */
	public String justDate() {
		Date date_ = new Date();
		DateFormat nyDf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		final TimeZone tz = TimeZone.getTimeZone("Asia/Tehran");
		nyDf.setTimeZone(tz);
		String s3 = nyDf.format(date_);

		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		Date date1 = null;
		try {
			date1 = format.parse(s3);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		new android.text.format.DateFormat();

		final String theKeys = String.valueOf(android.text.format.DateFormat.format("yyyy/MM/dd", date1));
		return theKeys;
	}

	/**
	 * Negative values show their absolute amount in green with the بس suffix, and positive ones in
	 * red with بد. Zero leaves the view's existing text and color as they are.
	 */
	public void color(double temp,TextView mande){
		// Groups digits and drops fractions, so 1234567.8 becomes 1,234,568 in an English locale.
		// The currency set below adds no symbol, because getInstance returns a plain number
		// format.
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		Currency currency = Currency.getInstance("IRR");
		formatter.setCurrency(currency);
		if(temp<0){
			mande.setText( formatter.format(Math.abs(temp)) +" بس ");
			mande.setTextColor(Color.parseColor("#5DAF52"));
		}if(temp>0) {
			mande.setText( formatter.format(Math.abs(temp)) +" بد ");
			mande.setTextColor(Color.parseColor("#ED4422"));
		}
	}
	/**
	 * The sign mapping is the reverse of color: positive is green with بس, negative is red with
	 * بد, and zero leaves the view unchanged.
	 */
	public void color3(double temp,TextView mande){
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		Currency currency = Currency.getInstance("IRR");
		formatter.setCurrency(currency);
		if(temp>0){
			mande.setText( formatter.format(Math.abs(temp)) +" بس ");
			mande.setTextColor(Color.parseColor("#5DAF52"));
		}
		if(temp<0) {

			mande.setText( formatter.format(Math.abs(temp)) +" بد ");
			mande.setTextColor(Color.parseColor("#ED4422"));
		}
	}
	/**
	 * Writes only the absolute value, with no color or suffix, so the sign does not show.
	 */
	public void color2(double temp,TextView mande){
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		Currency currency = Currency.getInstance("IRR");
		formatter.setCurrency(currency);
		mande.setText( formatter.format(Math.abs(temp)));
	}
}
