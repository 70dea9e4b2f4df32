/*
 * Handles the server's update-check reply. When the returned Update has ok set to false, its id is
 * set to 1, it is saved, and the update dialog is shown. If the request fails, the single stored
 * Update row is read back with DBFlow. If that row exists and is also not ok, the same dialog is
 * shown from the stored copy.
 */
package com.Nornezo.Atiran.Hamrah.server;

import android.app.Activity;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Update;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

final class UpdateCheckCallback extends OnServerResult<Update> {
        final Activity context;

        UpdateCheckCallback(Activity context) {
            this.context = context;
        }

        @Override
        public void onResult(AtiranResult<Update> data) {

            if (data != null && data.Result != null) {
                if (!data.Result.ok) {
                    Logger.d("Activation: Disabled");
                    data.Result.id = 1;
                    data.Result.save();
                    ServerMethods.showUpdateDialog(context, data.Result);
                }
            }
        }

        @Override
        public void onFail(ResponseStatus rs) {
            super.onFail(rs);

            Logger.d("Activation: Failed With " + rs.name());
            Update update = SQLite.select().from(Update.class).querySingle();
            // If no row has been stored, or the stored one is ok, nothing is shown.
            if (update != null && !update.ok)
                ServerMethods.showUpdateDialog(context, update);
        }
    }
