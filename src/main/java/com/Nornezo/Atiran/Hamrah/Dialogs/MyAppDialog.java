package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Activities.MyDialogActivity;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * The app's message dialog: a title, a text and up to two buttons, set with chained calls. The
 * same content can also be shown as a MyDialogActivity screen (showActivity), which outlives the
 * calling screen's window.
 * <p>
 * Subclasses may replace the content view after the constructor; their layout must carry the ids
 * dialogTitle, dialogText, dialogYesButton and dialogNoButton, because the views are looked up
 * each time a setter runs.
 * <p>
 * The static part builds the app's progress dialogs (created and already shown), toasts and the
 * list chooser.
 */
public class MyAppDialog extends Dialog {

    private final Context context;
    private String title;
    private String text;
    private String posotiveText;
    private String negativeText;
    private MyDialogOnClickListener posotiveListener;
    private MyDialogOnClickListener negativeListener;
    private boolean cancelable = true;

    public MyAppDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before the first setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_app_dialog);
    }

    public MyAppDialog setMyTitle(String title) {
        this.title = title;
        TextView titleView = findViewById(R.id.dialogTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public MyAppDialog setText(String text) {
        this.text = text;
        TextView textView = findViewById(R.id.dialogText);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        return this;
    }

    /**
     * The listener decides whether the dialog closes: it gets this dialog and calls dismiss()
     * itself, so a check that fails can keep the dialog open. A null listener just dismisses.
     */
    public MyAppDialog setPosotive(String text, final MyDialogOnClickListener listener) {
        this.posotiveText = text;
        this.posotiveListener = listener;
        return showButton(R.id.dialogYesButton, text, listener);
    }

    public MyAppDialog setNegative(String text, final MyDialogOnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return showButton(R.id.dialogNoButton, text, listener);
    }

    private MyAppDialog showButton(int id, String text, final MyDialogOnClickListener listener) {
        Button button = findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(listener);
            }
        });
        return this;
    }

    /**
     * A negative button that only closes the dialog.
     */
    public MyAppDialog setNegative(String text) {
        return setNegative(text, null);
    }

    private void onButton(MyDialogOnClickListener listener) {
        if (listener == null)
            dismiss();
        else
            listener.onClick(this, findActivity(context));
    }

    /**
     * Kept so that showActivity can pass the same setting to MyDialogActivity.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void show() {
        // Runs at show time so the views of a subclass's own layout get the font too.
        FontManager.instance().setTypeface(getWindow().getDecorView());
        super.show();
    }

    /**
     * Shows the title, text and buttons as a MyDialogActivity instead of this window. The
     * listeners then get a null dialog and the dialog activity, which they finish themselves; a
     * button without a listener just closes that screen. The static listeners of
     * MyDialogActivity are replaced, so listeners of an earlier dialog are not reused.
     */
    public void showActivity() {
        Intent intent = new Intent(context, MyDialogActivity.class);
        if (title != null)
            intent.putExtra("title", title);
        if (text != null)
            intent.putExtra("text", text);
        if (posotiveText != null)
            intent.putExtra("posotive", posotiveText);
        if (negativeText != null)
            intent.putExtra("negetive", negativeText);
        intent.putExtra("cancelable", cancelable);
        MyDialogActivity.setOnPosotiveListener(posotiveListener);
        MyDialogActivity.setOnNegetiveListener(negativeListener);
        if (findActivity(context) == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The activity behind a context, also when the context is a wrapper of it; null for the
     * application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates, shows and returns a spinner dialog. Callers dismiss it when their work is done.
     */
    private static ProgressDialog createProgress(Context context, String title, String message, boolean cancelable) {
        ProgressDialog progress = new ProgressDialog(context);
        if (title != null && !title.isEmpty())
            progress.setTitle(title);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        FontManager.instance().setTypeface(progress.getWindow().getDecorView());
        return progress;
    }

    public static ProgressDialog showWaitProgress(Context context) {
        return createProgress(context, null, "لطفا صبر کنید ...", false);
    }

    public static ProgressDialog showSendProgress(Context context) {
        return createProgress(context, null, "در حال ارسال اطلاعات ...", false);
    }

    /**
     * The user may cancel the wait with Back; that also stops the request that was started last,
     * so its answer does not arrive after the user gave up on it.
     */
    public static ProgressDialog showWaitProgressWithCancel(Activity activity) {
        ProgressDialog progress = createProgress(activity, null, "لطفا صبر کنید ...", true);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ServerMethods.stopLast();
            }
        });
        return progress;
    }

    public static ProgressDialog showWaitProgressByInput(Activity activity, String message) {
        return createProgress(activity, null, message, false);
    }

    public static ProgressDialog showProgress(Activity activity, String title, String message) {
        return createProgress(activity, title, message, false);
    }

    public static ProgressDialog showProgress(Activity activity, String message) {
        return createProgress(activity, null, message, false);
    }

    /**
     * A list of choices; the listener gets the chosen index and dismisses the dialog itself.
     */
    public static void showListAlert(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        FontManager.instance().setTypeface(dialog.getWindow().getDecorView());
    }
}
