package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Activity;
import android.app.Dialog;

/**
 * Button callback of MyAppDialog. Shown as a window, the dialog is the MyAppDialog itself and the
 * activity is the one it belongs to. Shown through MyDialogActivity, the dialog is null and the
 * activity is that dialog screen, so the listener closes it with activity.finish().
 */
public interface MyDialogOnClickListener {
    void onClick(Dialog dialog, Activity activity);
}
