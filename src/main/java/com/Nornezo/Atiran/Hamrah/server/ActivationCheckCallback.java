/*
 * Turns the server's activation-check reply into an enabled or disabled state for the app and
 * stores it under the "AppDisabled" preference. A non-null reply whose Result is 0 marks the
 * device disabled and hands off to ServerMethods.showAppDisabledDialog. Any other non-null reply
 * marks it active and reports true to the wrapped callback. On failure, the last stored flag picks
 * which of those two paths runs, so a device that cannot reach the server keeps its previous
 * state. The optional progress dialog is dismissed first on both paths.
 */
package com.Nornezo.Atiran.Hamrah.server;

import android.app.Activity;
import android.app.ProgressDialog;

import com.Nornezo.Atiran.Hamrah.App;
import com.orhanobut.logger.Logger;

final class ActivationCheckCallback extends OnServerResult<Integer> {
        final boolean withProgress;
        final ProgressDialog progress;
        final Activity context;
        final boolean isFirstTry;
        final OnServerResult onServerResult;

    ActivationCheckCallback(boolean withProgress, ProgressDialog progress, Activity context, boolean isFirstTry, OnServerResult onServerResult) {
            this.withProgress = withProgress;
            this.progress = progress;
            this.context = context;
            this.isFirstTry = isFirstTry;
            this.onServerResult = onServerResult;
        }

        @Override
        public void onResult(AtiranResult<Integer> data) {
            if (withProgress) progress.dismiss();

            // A null reply only dismisses the progress dialog: the preference is not changed and
            // the wrapped callback is not called.
            if (data != null) {
                // Result is a boxed Integer, so the null check must come first to avoid unboxing
                // null. A null Result falls through to the active branch.
                if (data.Result != null && data.Result == 0) {
                    Logger.d("Activation: Disabled");

                    App.sp.edit().putBoolean("AppDisabled", true).commit();
                    ServerMethods.showAppDisabledDialog(context, isFirstTry, onServerResult);

                } else {
                    Logger.d("Activation: Active");
                    App.sp.edit().putBoolean("AppDisabled", false).commit();
                    if (onServerResult != null) {
                        AtiranResult<Boolean> res = new AtiranResult<>();
                        res.Result = true;
                        onServerResult.onResult(res);
                    }
                }
            }
        }

        @Override
        public void onFail(ResponseStatus rs) {
            super.onFail(rs);

            Logger.d("Activation: Failed With " + rs.name());
            if (withProgress) progress.dismiss();

            // The default is false, so a device that has never stored a reply is treated as active
            // when the request fails.
            if (App.sp.getBoolean("AppDisabled", false))
                ServerMethods.showAppDisabledDialog(context, isFirstTry, onServerResult);
            else {
                if (onServerResult != null) {
                    AtiranResult<Boolean> res = new AtiranResult<>();
                    res.Result = true;
                    onServerResult.onResult(res);
                }
            }
        }
    }
