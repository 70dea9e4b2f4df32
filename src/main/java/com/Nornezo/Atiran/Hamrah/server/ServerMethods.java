/*
 * Builds the app's requests to a local web service and hands each one to a new
 * ServiceCallInterface through Post. The caller's OnServerResult is passed on directly or wrapped.
 * Every endpoint URL is urlAddress plus a "Get/" or "Post/" path, with ids, paging start and limit
 * appended as path segments, so setUrlAddress must run before any request. Request inputs go on
 * serviceInputObjs, often as a SetInfo filled from App.getSetInfo() and from preferences in
 * App.sp. Some wrappers save returned rows with save() around forwarding them, and the dialog
 * helpers are called by ActivationCheckCallback and UpdateCheckCallback.
 */
package com.Nornezo.Atiran.Hamrah.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.FilterListVisOrders;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.FilterVisGoals;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.PasswordWrapper;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.VisitorLogin;
import com.Nornezo.Atiran.Hamrah.Models.SetAppId;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.LastPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Masir;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Message;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MessageFilter;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SailFactor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.TabletCustomer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Update;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor;

import java.util.List;

public class ServerMethods {


    public static boolean isSyncing = false;

    public static void setUrlAddress(String ipAddress) {
        urlAddress = "http://" + ipAddress + "/LocalServices.svc/";
    }


    /**
     * The id is a path segment: shMo 1005 gives urlAddress + "Get/CustomerEtebar/1005". Every Post
     * call in this class passes the same two empty strings after the URL.
     */
    public static void GetCustomerEtebar(int shMo, final OnServerResult<Integer> onServerResult) {
        String url = urlAddress + "Get/CustomerEtebar" + "/" + shMo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    public static void ReadMessage(int id, final OnServerResult<String> onServerResult) {
        String url = urlAddress + "Get/ReadMessage" + "/" + id;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    public static void GetNotPaidFactors(int shmo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/NotPaidFactors" + "/" + shmo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * The appId travels in serviceInputObjs.SetAppId, not in the URL.
     */
    public static void RegisterDeviceAppId(String appId, final OnServerResult<Boolean> onServerResult) {
        SetAppId setAppId = new SetAppId();
        setAppId.setAppId("Ok");

        String url = urlAddress + "Get/RegisterDeviceAppId";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.SetAppId = appId;

        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * This is the base for every endpoint in this class. It is set only by setUrlAddress, and its
     * trailing slash lets each path be appended directly.
     */
    private static String urlAddress;
    private static String atiranAddress = "http://cloud.vendor.example/device";


    private static final boolean skipCloudServer = true;

    public static void GetAllVis_Loc(String Id_vis, final OnServerResult<Object> onServerResult) {
        String url = urlAddress + "Get/GetVisitorsOnlineLocation/" + Id_vis;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.VisitorId = 7;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    /**
     * The whole PishDaryaft object goes on serviceInputObjs and the path carries no parameters.
     * The callback is typed to get a PishDaryaft back.
     */
    public static void Post_addPishDaryaft(PishDaryaft pish, final OnServerResult<PishDaryaft> onServerResult) {
        String url = urlAddress + "Post/AddPishDaryaft";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.pishDaryaft = pish;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    public static void GetVisitorMessages(final OnServerResult<Message[]> onServerResult) {
        String url = urlAddress + "Get/VisitorMessages";

        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * This paged overload appends start and limit: start 20 with limit 10 gives
     * ".../Get/VisitorMessages/20/10". The unpaged overload above sends only the bare path.
     */
    public static void GetVisitorMessages(int start, int limit, final OnServerResult<Message[]> onServerResult) {
        String url = urlAddress + "Get/VisitorMessages" + "/" + start + "/" + limit;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    //Masir
    public static void GetVisitorMasir(String date, int visitorID, final OnServerResult<Masir[]> onServerResult) {
        // The date string is appended as raw text without URL encoding, so any '/' inside it would
        // become extra path segments.
        String url = urlAddress + "Get/VisitorMasir" + "/" + date;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }


    public static void GetCustomerChecks(int shMo, final OnServerResult<Check[]> onServerResult) {
        String url = urlAddress + "Get/CustomerChecks" + "/" + shMo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * Paging follows the same start/limit pattern: start 0 with limit 50 gives
     * ".../Get/Checks/0/50".
     */
    public static void GetChecks(int start, int limit, final OnServerResult<Check[]> onServerResult) {
        String url = urlAddress + "Get/Checks" + "/" + start + "/" + limit;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }


    public static void GetCustomerFactors(int shMo, final OnServerResult<SailFactor[]> onServerResult) {
        String url = urlAddress + "Get/CustomerFactors" + "/" + shMo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * The SetInfo body comes from three sources: AtiranNum from App.getSetInfo(), ownerNum from
     * the "Owner_app" preference (empty string if absent), and roozMasir from the "isRoozMasir"
     * preference (false if absent). The path carries start and limit.
     */
    public static void Get_Customers(int start, int limit, final OnServerResult onServerResult) {

        String url = urlAddress + "Get/FilteredCustomersWithMode" + "/" + start + "/" + limit;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        // This is a new SetInfo rather than App.getSetInfo() itself, so only the fields set below
        // are sent and the rest keep SetInfo's defaults.
        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();
        String atiRAn = App.sp.getString("atiranNum", "");
        {
            Log.i("bsdfsgsgsg", App.getSetInfo().get_ownerNum());
        }
        // AtiranNum is taken from App.getSetInfo(). The "atiranNum" preference read above only
        // feeds a log line.
        serviceCallInterface.serviceInputObjs.setInfo.set_AtiranNum(App.getSetInfo().get_AtiranNum());

        Boolean isRoozMasir = App.sp.getBoolean("isRoozMasir", false);
        Log.i("ssssgfggghh", atiRAn);
        String soytyf = App.sp.getString("Owner_app", "");
        serviceCallInterface.serviceInputObjs.setInfo.set_ownerNum(soytyf);
        Log.i("ssssgfggghhtth", soytyf);
        Log.i("ssssgfggghh", String.valueOf(isRoozMasir));
        serviceCallInterface.serviceInputObjs.setInfo.setRoozMasir(isRoozMasir);
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    /**
     * The server's reply is discarded by the empty callback. Because onFail is not overridden, a
     * failure gets only the base OnServerResult handling.
     */
    public static void CheckSetInfo() {

        String url = urlAddress + "Get/CheckSetInfo";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        // The App.getSetInfo() object is sent as returned, and setRoozMasir is called on that same
        // reference with App.isRoozMasir().
        serviceCallInterface.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCallInterface.serviceInputObjs.setInfo.setRoozMasir(App.isRoozMasir());
        serviceCallInterface.Post(url, "", "", new OnServerResult() {
            @Override
            public void onResult(AtiranResult data) {
            }
        });
    }

    /**
     * The key joins the customer code and AtiranNum with an underscore: shMo 1005 with AtiranNum 3
     * gives ".../Get/CustomerByShMo/1005_3".
     */
    public static void Get_CustomerByShMo(int shMo, final OnServerResult<Customer> onServerResult) {
        String shmo = shMo + "_" + App.getSetInfo().get_AtiranNum().toString();
        String url = urlAddress + "Get/CustomerByShMo" + "/" + shmo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * Unlike Get_Customers, this assigns the isRoozMasir and isRoozMasir_new fields directly
     * instead of calling setRoozMasir. It also takes ownerNum from App.getSetInfo() rather than
     * from the "Owner_app" preference.
     */
    public static void Get_CustGroups(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredCustGroups";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();

        Boolean isRoozMasir = App.sp.getBoolean("isRoozMasir", false);
        serviceCallInterface.serviceInputObjs.setInfo.isRoozMasir_new = isRoozMasir;
        serviceCallInterface.serviceInputObjs.setInfo.isRoozMasir = isRoozMasir;


        serviceCallInterface.serviceInputObjs.setInfo.set_ownerNum(App.getSetInfo().get_ownerNum());
        serviceCallInterface.serviceInputObjs.setInfo.set_ownerNum((App.getSetInfo().get_ownerNum()));
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * Only AtiranNum is set on a new SetInfo; every other field stays at SetInfo's defaults.
     */
    public static void Get_KaGroups(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredKaGroups";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();
        serviceCallInterface.serviceInputObjs.setInfo.set_AtiranNum(App.getSetInfo().get_AtiranNum());
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * This is paged by start and limit, and the body carries only AtiranNum from App.getSetInfo().
     */
    public static void Get_Products(int start, int limit, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredKalas" + "/" + start + "/" + limit;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();

        String ati = App.sp.getString("atiranNum", "");
        serviceCallInterface.serviceInputObjs.setInfo.set_AtiranNum(App.getSetInfo().get_AtiranNum());


        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void Get_KalasByGroupID(int groupID, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/KalasByGroupID" + "/" + groupID;

        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }


    /**
     * This takes a long id and builds the same underscore key as Get_CustomerByShMo: 250 with
     * AtiranNum 3 gives ".../Get/KalaByShKa/250_3".
     */
    public static void Get_KalaByShKa(long kalaID, final OnServerResult onServerResult) {
        String shka = kalaID + "_" + App.getSetInfo().get_AtiranNum().toString();
        String url = urlAddress + "Get/KalaByShKa" + "/" + shka;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * The wrapper saves every returned ForoshPrice before forwarding the same result, so the rows
     * are stored by the time the caller's onResult runs. It iterates data.Result directly, so a
     * reply must carry a non-null array. On failure, the base onFail runs first and then the
     * caller's onFail.
     */
    public static void Get_ForoshPrices(int start, int limit, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/ForoshPrices" + "/" + start + "/" + limit;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<ForoshPrice[]>() {
            @Override
            public void onResult(AtiranResult<ForoshPrice[]> data) {
                for (ForoshPrice c : data.Result)
                    c.save();
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }


    /**
     * The credentials go in the body as a VisitorLogin built from the Visitor, and the reply is
     * typed as SetInfo.
     */
    public static void LoginVisitor(Visitor visitor, final OnServerResult<SetInfo> onServerResult) {
        String url = urlAddress + "Post/LoginVisitor";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.visitorLogin = VisitorLogin.newInstance(visitor);
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * The filter is copied through FilterVisGoals.newInstance into the body; the path has no
     * parameters.
     */
    public static void VisGoals(FilterVisGoals vis, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/VisitorSalesGoals";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.filterVisGoals = FilterVisGoals.newInstance(vis);
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void ListOrderVis(FilterListVisOrders pp, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/Listofvisitororders";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.FiVisOrders = FilterListVisOrders.newInstance(pp);
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * The document id goes in serviceInputObjs.IdSanad, not in the URL.
     */
    public static void PreInvoiceItems(int ii, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/PreInvoiceItems";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.IdSanad = ii;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * The password is sent in the body inside a PasswordWrapper, never in the path.
     */
    public static void IsAdmin(String pass, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/isAdmin";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.password = new PasswordWrapper(pass);
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * TabletId is placed before Code in the path, the reverse of the parameter order: Code "X"
     * with TabletId "T1" gives ".../Get/AcivateTablet/T1/X".
     */
    public static void ActivateTablet(String Code, String TabletId, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/AcivateTablet/" + TabletId + "/" + Code;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * This is the first-try form without a progress dialog.
     */
    public static void checkActivation(Activity context, final OnServerResult<Boolean> onServerResult) {
        checkActivation(context, false, true, onServerResult);
    }

    /**
     * No request is made and nothing is shown. The method immediately calls
     * onServerResult.onResult(null) on the calling thread, whatever the flags, so onServerResult
     * must be non-null and callers must accept a null result.
     */
    public static void checkActivation(final Activity context, final boolean withProgress, final boolean isFirstTry, final OnServerResult<Boolean> onServerResult) {
        onServerResult.onResult(null);
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void checkUpdate(final Activity context) {

    }


    /**
     * Builds the update dialog from an Update: its changes become the text, and the positive
     * button opens update.link with ACTION_VIEW through the outer context. When force is true the
     * dialog cannot be cancelled, has no negative button and is shown with showActivity. Otherwise
     * it gets a negative button with no listener and is shown with show().
     */
    static void showUpdateDialog(final Activity context, final Update update) {
        MyAppDialog d = new MyAppDialog(context)
                .setMyTitle("بروزرسانی جدید")
                .setText(update.changes)
                .setPosotive("دریافت", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, final Activity activity) {

                        Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(update.link));
                        context.startActivity(intentWeb);

                    }
                });

        if (update.force) {
            d.setCancelable(false);
            d.showActivity();
        } else {
            d.setNegative("بعدا", null);
            d.show();
        }
    }

    /**
     * The blocking dialog appears only when isFirstTry is true. Otherwise the method returns
     * without calling onServerResult. The retry button re-runs checkActivation with a progress
     * dialog and isFirstTry false, so a repeated disabled answer cannot open a second dialog.
     * Whatever result comes back finishes the dialog's activity and is forwarded to the original
     * callback.
     */
    static void showAppDisabledDialog(final Activity context, boolean isFirstTry, final OnServerResult<Boolean> onServerResult) {

        if (isFirstTry) {

            MyAppDialog d = new MyAppDialog(context)
                    .setMyTitle("آتیران همراه")
                    .setText("دستگاه شما غیرفعال شده.\nلطفا با پشتیبانی تماس بگیرید.")
                    .setPosotive("بررسی مجدد", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, final Activity activity) {
                            ServerMethods.checkActivation(context, true, false, new OnServerResult<Boolean>() {
                                @Override
                                public void onResult(AtiranResult<Boolean> data) {
                                    activity.finish();
                                    onServerResult.onResult(data);
                                }
                            });
                        }
                    });
            // Because the dialog is not cancelable, the retry button is its only exit.
            d.setCancelable(false);
            d.showActivity();
        }


    }


    /**
     * This uses the same save-then-forward wrapper as Get_ForoshPrices for Anb rows, and it also
     * needs a non-null Result array.
     */
    public static void Get_Anbars(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/Anbars";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<Anb[]>() {
            @Override
            public void onResult(AtiranResult<Anb[]> data) {
                for (Anb c : data.Result)
                    c.save();
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }

    /**
     * The limit comes from the "ActsLimit" preference (default 0) and precedes the customer code:
     * ActsLimit 20 with shMo 1005 gives ".../Get/CustActs/20/1005".
     */
    public static void Get_CustActs(int shMo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/CustActs" + "/" + App.sp.getInt("ActsLimit", 0) + "/" + shMo;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    public static void GetPeriods(final OnServerResult onServerResult) {

        int visitorID = App.sp.getInt("VisitorID", 0);
        String url = urlAddress + "Get/GetPeriods";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void GetActDetails(int act_rdf, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/CustActDetails" + "/" + act_rdf;
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }

    /**
     * The customer is stamped with vis_rdf parsed from SetInfo's carrierNum before sending, which
     * changes the caller's object. A null or non-numeric carrierNum makes Integer.valueOf throw
     * NumberFormatException before any request is built.
     */
    public static void EditCustomer(TabletCustomer c, final OnServerResult onServerResult) {
        SetInfo sI = App.getSetInfo();
        String rahgiri = sI.get_carrierNum();
        c.vis_rdf = Integer.valueOf(rahgiri);
        String url = urlAddress + "Post/EditCustomer";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.customer = c;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    /**
     * The carrierNum stamping is the same as in EditCustomer; only the endpoint differs.
     */
    public static void AddCustomer(TabletCustomer c, final OnServerResult onServerResult) {
        SetInfo sI = App.getSetInfo();
        String rahgiri = sI.get_carrierNum();
        c.vis_rdf = Integer.valueOf(rahgiri);

        String url = urlAddress + "Post/AddCustomer";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.customer = c;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    /**
     * The wrapper only forwards both outcomes, with the base onFail running first. Post_addvisit
     * below posts to the same endpoint but passes the caller's callback straight through and types
     * the reply as List<VisitResult>.
     */
    public static void AddVisit(Visit v, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/AddVisit";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.visit = v;

        serviceCallInterface.Post(url, "", "", new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus responseStatus) {
                super.onFail(responseStatus);
                onServerResult.onFail(responseStatus);
            }
        });
    }


    /**
     * This forwards first and saves afterwards, so the caller's onResult runs before the Anb rows
     * are stored, the opposite order to Get_Anbars.
     */
    public static void Get_KalaAnbByShKa(int kalaID, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/KalaAnbByShKa" + "/" + kalaID;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<Anb[]>() {
            @Override
            public void onResult(AtiranResult<Anb[]> data) {
                onServerResult.onResult(data);
                for (Anb anb : data.Result) {
                    anb.save();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });

    }

    public static void Set_CustomerLocation(AtiranLocation l, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/SetCustomerLocation";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.location = l;

        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * The single LastPrice is saved and then forwarded, so a reply must carry a non-null Result.
     */
    public static void Get_LastForoshPrice(int kalaID, int shMo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/LastForoshPrice" + "/" + kalaID + "/" + shMo;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<LastPrice>() {
            @Override
            public void onResult(AtiranResult<LastPrice> data) {
                data.Result.save();
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }

    /**
     * This is a count request whose SetInfo holds only ownerNum from App.getSetInfo() and
     * roozMasir from the "isRoozMasir" preference (false if absent).
     */
    public static void Get_CountMo(final OnServerResult<Integer> onServerResult) {
        String url = urlAddress + "Get/FilteredCountMoWithMode";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();
        serviceCallInterface.serviceInputObjs.setInfo.set_ownerNum((App.getSetInfo().get_ownerNum()));


        Boolean isRoozMasir = App.sp.getBoolean("isRoozMasir", false);
        serviceCallInterface.serviceInputObjs.setInfo.setRoozMasir(isRoozMasir);
        Log.i("sfgsgdv",String.valueOf(isRoozMasir));
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * This is a count request whose SetInfo holds only AtiranNum.
     */
    public static void Get_CountKa(final OnServerResult<Integer> onServerResult) {
        String url = urlAddress + "Get/FilteredCountKa";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        serviceCallInterface.serviceInputObjs.setInfo = new SetInfo();
        serviceCallInterface.serviceInputObjs.setInfo.set_AtiranNum(App.getSetInfo().get_AtiranNum());

        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void Post_addvisit(Visit v, final OnServerResult<List<VisitResult>> onServerResult) {
        String url = urlAddress + "Post/AddVisit";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.visit = v;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * The body is the same as Post_addvisit's, but it is posted to the Post/AddVisitTest path.
     */
    public static void Post_addvisit_Test(Visit v, final OnServerResult<List<VisitResult>> onServerResult) {
        String url = urlAddress + "Post/AddVisitTest";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.visit = v;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    /**
     * App.setLastLocation runs before the request is built, so the location is recorded locally
     * first. Any exception in this block, including one from a null location, is caught here and
     * is not passed to onServerResult.
     */
    public static void Set_DeviceLocation(AtiranLocation l, final OnServerResult onServerResult) {
        try {
            App.setLastLocation(l);
            String url = urlAddress + "Post/SetDeviceLocation";
            ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
            Log.d("serverMethods", "setDeviceLoaction : " + l.getLatitude() + ":" + l.getLongitude());
            serviceCallInterface.serviceInputObjs.location = l;
            serviceCallInterface.Post(url, "", "", onServerResult);
        } catch (Exception e) {


        }

    }

    /**
     * Each entry is logged and then the whole list is sent in serviceInputObjs.locations. A null
     * list or entry throws inside the try, so nothing is sent and onServerResult is not called.
     */
    public static void Set_DeviceLocations(List<AtiranLocation> l, final OnServerResult onServerResult) {
        try {
            String url = urlAddress + "Post/SetDeviceLocations";
            ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
            for (AtiranLocation loc : l) {
                Log.d("serverMethods", "setDeviceLoaction : " + loc.getLatitude() + ":" + loc.getLongitude());
            }
            serviceCallInterface.serviceInputObjs.locations = l;
            serviceCallInterface.Post(url, "", "", onServerResult);

        } catch (Exception e) {


        }

    }


    /**
     * The visitor id comes from the "VisitorID" preference (default 0): id 12 gives
     * ".../Get/DeviceInfo/12".
     */
    public static void Get_DeviceInfo_New(final OnServerResult onServerResult) {
        int visitorID = App.sp.getInt("VisitorID", 0);
        String url = urlAddress + "Get/DeviceInfo"
                + "/" + visitorID;
        Log.i("davfdavazdv",urlAddress + "Get/DeviceInfo"
                + "/" + visitorID);

        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }


    /**
     * The callback comes first and the date range second. The range goes in a MessageFilter body
     * together with the visitor id, which is also put in the URL and in
     * serviceInputObjs.VisitorId. The endpoint is the same as GetUnreadMessages, which sends no
     * body.
     */
    public static void GetMessageFilter(final OnServerResult onServerResult, String fromDate, String toDate) {

        MessageFilter messageFilter = new MessageFilter();

        messageFilter.setStartDate(fromDate);
        messageFilter.setEndDate(toDate);

        int visitorID = App.sp.getInt("VisitorID", 0);
        String url = urlAddress + "Get/GetUnreadMessages" + "/" + visitorID;

        messageFilter.setVisitorID(visitorID);

        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();

        serviceCallInterface.serviceInputObjs.VisitorId = visitorID;
        serviceCallInterface.serviceInputObjs.messageFilter = messageFilter;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void GetUnreadMessages(final OnServerResult onServerResult) {

        int visitorID = App.sp.getInt("VisitorID", 0);
        String url = urlAddress + "Get/GetUnreadMessages" + "/" + visitorID;

        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }


    public static void GetDeviceInfo(int visitorID, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/CompanyInfo";
        new ServiceCallInterface().Post(url, "", "", onServerResult);
    }


    /**
     * This dialog is shared through the static setter. stopProgress dismisses it only when one has
     * been set and is showing, so calling stopProgress before any set or more than once has no
     * effect.
     */
    private static Dialog progressDialog;

    public static void setProgressDialog(Dialog progress) {
        progressDialog = progress;
    }

    public static void stopProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The paging segments are fixed at start 0 and limit 3000, and no SetInfo body is sent.
     */
    public static void GetTestCustomers(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/Customers" + "/" + 0 + "/" + 3000;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * Both stop methods delegate straight to static methods on ServiceCallInterface; this class
     * keeps no record of its own requests.
     */
    public static void stopLast() {
        ServiceCallInterface.stopLast();
    }

    public static void stopAll() {
        ServiceCallInterface.stopAllTasks();
    }

}
