/*
 * Stores visitors through DBFlow and treats the row with Id 1 as the current visitor. loginVisitor
 * sends the credentials through ServerMethods.LoginVisitor. On a non-null result it saves the
 * returned settings, records the two save flags, and writes the visitor as row 1, replacing any
 * earlier current visitor. The caller's callback is invoked on both the success and the failure
 * path.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.util.Log;

import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Visitor extends BaseModel implements Serializable {

    public int Id;
    public boolean isCurrent;
    public String Username;
    public String Password;
    public String AppId;

    public boolean saveUsername;
    public boolean savePassword;

    public static Visitor getCurrentVisitor() {
        Visitor result = SQLite.select().from(Visitor.class).where(Visitor_Table.Id.eq( 1)).querySingle();
        return result;
    }

    private static void setCurrentVisitor(Visitor visitor) {
        // Forcing Id to 1 makes save() write the single current-visitor row that getCurrentVisitor
        // reads.
        visitor.Id = 1;
        visitor.save();
    }

    public static Visitor getVisitor(String username) {
        // querySingle yields null when no row has this username.
        Visitor result = SQLite.select().from(Visitor.class).where(Visitor_Table.Username.eq( username)).querySingle();
        return result;
    }

    public static void loginVisitor(String userName, String password,String AppId,boolean saveUser,boolean savePass, final OnServerResult<SetInfo> onServerResult) {
        getCurrentVisitor();
        final Visitor loginVisitor = new Visitor();
        loginVisitor.Username = userName;
        loginVisitor.Password = password;
        loginVisitor.AppId=AppId;
        ServerMethods.LoginVisitor(loginVisitor, new OnServerResult<SetInfo>(){
            @Override
            public void onResult(AtiranResult<SetInfo> data) {
                Log.i("Fgvsfgsd","T");
                if (data!=null) {
                    Syncer.saveSetting(data);

                    loginVisitor.saveUsername=saveUser;
                    loginVisitor.savePassword=savePass;
                    // When the password is not to be kept, it is cleared before saving, so the
                    // stored row holds no password.
                    if (!savePass) {
                        loginVisitor.Password = null;
                    }
                    setCurrentVisitor(loginVisitor);
                }
                // This runs even when data is null, so the caller must handle a null result.
                onServerResult.onResult(data);
            }
            @Override
            public void onFail(ResponseStatus rs) {
                Log.i("Fgvsfgsd","Q");
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }
}
