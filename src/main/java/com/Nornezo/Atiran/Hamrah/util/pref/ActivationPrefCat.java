/*
 * Builds the activation preference rows: read-only activation code and device serial, a
 * server-address spinner, printer model and size, product and customer search modes, a POS bank
 * account, and scanner type. The server spinner reads two parallel lists of links and display
 * names, built-in entries first and then user-added ones, and its name list ends with an extra
 * "add server" entry that has no link. Choosing that entry opens RunDialog_Add_Server, which saves
 * the new server and rebuilds both lists. Other selections are saved in App.sp as spinner
 * positions, and the chosen server address goes into SetInfo and ServerMethods.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Activities.Setup3Activity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Bank;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;

import java.util.ArrayList;
import java.util.List;

public class ActivationPrefCat extends PrefCat {
    /**
     * Server links, aligned by index with serverNames; it has one entry fewer, because serverNames
     * also ends with the "add server" label.
     */
    private List<String> servers;
    private List<String> serverNames;
    /**
     * Position of the server currently in use, so the spinner can go back to it when the "add
     * server" entry is picked.
     */
    int finalFoundIndex;

    /**
     * The server spinner row; the dialog's submit handler and the selection listener both reach it
     * through this field.
     */
    SpinnerPrefItem sp;

    public ActivationPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Activation", "فعالسازی");
    }

    // Asks for a new server address and name, stores it and refreshes the server spinner
    void RunDialog_Add_Server()
    {
        final Dialog DD = new Dialog(activity);
        DD.requestWindowFeature(DD.getWindow().FEATURE_NO_TITLE);
        DD.setContentView(R.layout.pospda_layout_2);
        // Since the dialog can't be cancelled, only the submit and cancel buttons close it.
        DD.setCancelable(false);

        final EditText Pricee2 = DD.findViewById(R.id.peygiri_222);
        final EditText Pricee2nam = DD.findViewById(R.id.price_2_name);
        DD.findViewById(R.id.submit_22_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // An empty address or an empty name shows a toast and leaves the dialog open
                    // without saving anything.
                    if (Pricee2.getText().toString().isEmpty()) {
                        Toast.makeText(activity.getBaseContext(), " آدرس سرور را وارد کنید", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Pricee2nam.getText().toString().isEmpty()) {
                        Toast.makeText(activity.getBaseContext(), "نام آدرس سرور را وارد کنید", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                SetInfo setInfo = App.getSetInfo();
                // The formatted address becomes the active server in SetInfo, and the same
                // formatted form goes into the self-added link list.
                setInfo.set_serverAdd(Setup3Activity.getRighFormat(Pricee2.getText().toString()));

                // The name and the link are appended to their self-added lists one after the
                // other, so the two lists stay aligned by index.
                App.addServerNameSelf(Pricee2nam.getText().toString());
                App.addServerLinkSelf(Setup3Activity.getRighFormat(Pricee2.getText().toString()));

                setInfo.save();
                App.setSetInfo(setInfo);

                DD.dismiss();


                // update spinner
                servers = App.getServerLinks();
                // Rebuilt in the same order as in getItems (built-in, then self-added), so the new
                // server ends up last among the links.
                servers.addAll(App.getServerLinksSelf());

                serverNames = App.getServerNames();
                serverNames.addAll(App.getServerNamesSelf());
                serverNames.add("افزودن آدرس سرور");

                sp.notifyDataSetChanged(serverNames);
                // The last index is the "add server" entry, so size - 2 is the server just added;
                // for example, 3 built-in, 2 self-added and the extra entry give 6 names, and
                // index 4 is selected.
                sp.theText.setSelection(serverNames.size() - 2);
            }
        });
        DD.findViewById(R.id.submit_cancel_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DD.dismiss();
            }
        });
        DD.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DD.getWindow().setGravity(Gravity.CENTER);
        DD.show();
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        // The rows are built on the first call only; later calls return the cached list.
        if (items == null) {

            servers = App.getServerLinks();
            // The self-added links follow the built-in ones, matching the order of the names
            // below.
            servers.addAll(App.getServerLinksSelf());

            serverNames = App.getServerNames();
            serverNames.addAll(App.getServerNamesSelf());
            serverNames.add("افزودن آدرس سرور");

            // Finds the position of the stored server address among the links; if there is no
            // match, foundIndex stays 0 and the first server is selected.
            int foundIndex = 0;
            int index = 0;
            for (String ser : servers) {
                if (ser.equals(App.getSetInfo().get_serverAdd())) {
                    foundIndex = index;
                    break;
                }
                index++;
            }

            items = new ArrayList<>();
            items.add(new TextPrefItem(activity, "productKey", "کد فعالسازی").setText(si.get_actCode()));
            items.add(new TextPrefItem(activity, "IMEI", "سریال دستگاه").setText(si.get_DevSerial()));


            final ArrayList<String> strings_size = new ArrayList<>();
            strings_size.add("8 cm");
            strings_size.add("5 cm");

            final ArrayList<String> strings_Type_Scanner = new ArrayList<>();
            strings_Type_Scanner.add("اسکنر دوربین");
            strings_Type_Scanner.add("دستگاه اسکنر");

            // Starting positions come from App.sp, and each defaults to 0 when the key has never
            // been written.
            int fi_si = App.sp.getInt("Printer_size", 0);
            int fi = App.sp.getInt("Printer", 0);
            int TypeScanner = App.sp.getInt("TypeScanner", 0);

            final SpinnerPrefItem sp_printter_size_scanner = new SpinnerPrefItem(activity, "TypeScanner", strings_Type_Scanner, TypeScanner, "نوع اسکنر") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);

                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // apply() writes asynchronously; the stored value is the spinner position,
                        // 0 for the camera scanner and 1 for the scanner device.
                        App.sp.edit().putInt("TypeScanner", position).apply();
                    }
                    catch (Exception s){
                        Log.i("dvssvsvsd",s.getMessage());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            final SpinnerPrefItem sp_printter_size = new SpinnerPrefItem(activity, "printers_size", strings_size, fi_si, "سایز پرینتر") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);

                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("Dsdvsv", String.valueOf(position));
                    App.sp.edit().putInt("Printer_size", position).apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sp_printter_size.checkEditable(true);


            // Seeds the remembered selection so that cancelling an "add server" choice goes back
            // to the address found above.
            finalFoundIndex = foundIndex;
            (sp = new SpinnerPrefItem(activity, "servers", serverNames, foundIndex, "آدرس سرور") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);
                    // The VisitorSeeIP flag in SetInfo decides whether each label also shows its
                    // link.
                    final boolean canSee = App.getSetInfo().VisitorSeeIP;
                    // Rebuild the names, adding the address when the visitor may see it
                    List<String> ss;
                    final ArrayList<String> newNames = new ArrayList<>();
                    List<String> sNs;
                    int i = 0;
                    sNs = App.getServerNames();
                    ss = App.getServerLinks();
                    {
                        // Reads the built-in lists and then the self-added lists, each by index,
                        // so every names list must be no longer than its links list.
                        for (i = 0; i < sNs.size(); i++) {
                            if (canSee) {
                                // When allowed, each label has the form "name - link"; otherwise
                                // only the name is shown.
                                newNames.add(sNs.get(i) + " - " + ss.get(i));
                            } else {
                                newNames.add(sNs.get(i));
                            }
                        }
                        sNs = App.getServerNamesSelf();
                        ss = App.getServerLinksSelf();
                        for (i = 0; i < sNs.size(); i++) {
                            if (canSee) {
                                newNames.add(sNs.get(i) + " - " + ss.get(i));
                            } else {
                                newNames.add(sNs.get(i));
                            }
                        }
                        // The "add server" entry is appended again so that it stays the last
                        // position.
                        newNames.add("افزودن آدرس سرور");
                    }
                    notifyDataSetChanged(newNames);
                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The last position is the "add server" entry rather than a server.
                        int ss = serverNames.size() - 1;
                        if (position == ss) {
                            // Goes back to the previous server before opening the dialog, so the
                            // "add server" entry never stays selected.
                            sp.theText.setSelection(finalFoundIndex);
                            RunDialog_Add_Server();
                        } else {
                            // Any real position indexes servers directly, because the two lists
                            // share order; the URL is saved to SetInfo, made the app-wide SetInfo
                            // and handed to ServerMethods.
                            finalFoundIndex = position;
                            String url = servers.get(position);
                            si.set_serverAdd(url);
                            si.save();
                            App.setSetInfo(si);
                            ServerMethods.setUrlAddress(url);
                        }
                    }
                    catch (Exception s){
                        Log.i("dvssvsvsd",s.getMessage());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            })).checkEditable(true);

            ArrayList<String> strings = new ArrayList<>();
            strings.add("Woosim");
            strings.add("Hprt");
            strings.add("تجارت الکترونیک پارسیان(P1000)");

            final SpinnerPrefItem sp_printter = new SpinnerPrefItem(activity,"printers", strings, fi, "مدل پرینتر") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);

                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("Dsdvsv_1", String.valueOf(position));
                    App.sp.edit().putInt("Printer", position).apply();
                    // Position 1 in the printer list (Hprt) hides both the size spinner and its
                    // title; any other model shows them.
                    if (position==1){
                        sp_printter_size.theText.setVisibility(View.GONE);
                        sp_printter_size.title.setVisibility(View.GONE);
                    }else {
                        sp_printter_size.title.setVisibility(View.VISIBLE);
                        sp_printter_size.theText.setVisibility(View.VISIBLE);
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            // This list is declared without a type argument, unlike the customer list below.
            final ArrayList strings_TypeSearch = new ArrayList();
            strings_TypeSearch.add("کارکتر در متن");
            strings_TypeSearch.add("کارکتر در شروع متن");
            strings_TypeSearch.add("کد کالا");

            final ArrayList<String> strings_TypeSearchCustomer = new ArrayList<>();
            strings_TypeSearchCustomer.add("کارکتر در متن");
            strings_TypeSearchCustomer.add("کارکتر در شروع متن");
            strings_TypeSearchCustomer.add("کد مشتری");


            int fi_si_Pro = App.sp.getInt("TypeSearchPro", 0);
            int fi_Cus = App.sp.getInt("TypeSearchCus", 0);

            // Both search spinners use the item key "TypeSearch", but their positions are saved
            // under separate App.sp keys (TypeSearchPro and TypeSearchCus).
            final SpinnerPrefItem sp_typeSeaech_Pro = new SpinnerPrefItem(activity,"TypeSearch", strings_TypeSearch, fi_si_Pro, "نوع جستجو(کالا)") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);

                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("Dsdvsv_1", String.valueOf(position));
                    App.sp.edit().putInt("TypeSearchPro", position).apply();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            final SpinnerPrefItem sp_typeSeaech_Cus = new SpinnerPrefItem(activity,"TypeSearch", strings_TypeSearchCustomer, fi_Cus, "نوع جستجو(مشتری)") {
                @Override
                public void changeState(boolean isAdmin) {

                    super.changeState(isAdmin);

                }
            }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("Dsdvsv_1", String.valueOf(position));
                    App.sp.edit().putInt("TypeSearchCus", position).apply();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sp_printter.checkEditable(true);


            List<Bank> str_11 = null;
            SpinnerPrefItem sp_PosPda = null;

            try {
                // Bank names fill the spinner in the order getAllBanks returns them, and only the
                // position is stored under "PosPda".
                str_11 = App.getAllBanks();
                int ii = App.sp.getInt("PosPda", 0);
                final ArrayList<String> banksArray = new ArrayList<>();
                for (Bank bank : str_11) {
                    banksArray.add(bank.Name);
                }
                sp_PosPda = new SpinnerPrefItem(activity, "PosPda", banksArray, ii, "شماره حساب پوز PDA") {
                    @Override
                    public void changeState(boolean isAdmin) {

                        super.changeState(isAdmin);

                    }
                }.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        App.sp.edit().putInt("PosPda", position).apply();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            } catch (Exception e) {

            }
            // Rows go into items in this order, which differs from the order they were created in;
            // the server spinner comes first.
            items.add(sp);
            items.add(sp_printter);
            items.add(sp_printter_size);
            items.add(sp_typeSeaech_Pro);
            items.add(sp_typeSeaech_Cus);
            items.add(sp_PosPda);
            items.add(sp_printter_size_scanner);

            // Applies the same rule as the printer listener when the list is first built, so a
            // stored Hprt choice starts with the size row hidden.
            if (fi==1){
                sp_printter_size.theText.setVisibility(View.GONE);
                sp_printter_size.title.setVisibility(View.GONE);
            }



        }
        return items;
    }
}
