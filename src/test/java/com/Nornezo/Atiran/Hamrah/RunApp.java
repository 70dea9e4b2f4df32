package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import officeserver.OfficeServer;

/**
 * Starts the app as a device would, under Robolectric, with the office server stand-in on a loopback port:
 * the manifest's MAIN/LAUNCHER activity, then each screen the app opens. For every step it prints the
 * screen's visible texts (and a showing dialog's, and a new toast) and writes it as a PNG to target/screens/.
 * -Dpress=id,id=text,... then presses the views with these resource ids one after another, or types text into
 * them ("@server" is the stand-in's host:port). The permissions the app asks for are granted, as by a user.
 * Its name is outside surefire's test patterns: it runs only when named,
 * {@code mvn -B -o test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Dpress=...]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private final File screens = new File("target/screens");
    private int step;
    private int toasts;

    @Test
    public void run() throws Exception {
        OfficeServer server = new OfficeServer();
        server.start();
        try {
            System.out.println("office server stand-in at " + server.address());
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", launcher);
            launch.setClassName(app, launcher.activityInfo.name);
            screens.mkdirs();
            for (File old : screens.listFiles())
                old.delete();
            Activity screen = show(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get(), server);

            String press = System.getProperty("press", "").trim();
            for (String action : press.isEmpty() ? new String[0] : press.split(",")) {
                String[] idAndText = action.split("=", 2);
                int id = screen.getResources().getIdentifier(idAndText[0].trim(), "id", screen.getPackageName());
                View view = id == 0 ? null : screen.findViewById(id);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (view == null && id != 0 && dialog != null && dialog.isShowing())
                    view = dialog.findViewById(id);
                if (view == null)
                    throw new AssertionError("no view with id \"" + idAndText[0] + "\" on " + screen.getClass().getSimpleName());
                if (idAndText.length == 2) {
                    ((EditText) view).setText(idAndText[1].replace("@server", server.address()));
                    System.out.println("\n> typed into " + idAndText[0] + ": " + ((EditText) view).getText());
                } else {
                    System.out.println("\n> pressed " + idAndText[0]);
                    view.performClick();
                }
                screen = show(screen, server);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app work until it is quiet, showing each screen it opens on the way, and shows the last one. */
    private Activity show(Activity screen, OfficeServer server) throws Exception {
        long quietSince = System.currentTimeMillis(), end = quietSince + 20_000;
        int requests = server.requests().size();
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                report(screen);
                System.out.println("\n(opens " + next.getComponent().getShortClassName() + ")");
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            } else if (server.requests().size() != requests) {
                requests = server.requests().size();
                quietSince = System.currentTimeMillis();
            }
        }
        report(screen);
        return screen;
    }

    /** Prints the screen's texts (and a showing dialog's, and a new toast) and draws it to target/screens/. */
    private void report(Activity screen) throws IOException {
        String name = String.format("%02d-%s", ++step, screen.getClass().getSimpleName());
        System.out.println("\n== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : "") + " -> target/screens/" + name + ".png");
        print(screen.getWindow().getDecorView(), "  ");
        png(screen.getWindow().getDecorView(), new File(screens, name + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog -> target/screens/" + name + "-dialog.png");
            print(dialog.getWindow().getDecorView(), "    ");
            png(dialog.getWindow().getDecorView(), new File(screens, name + "-dialog.png"));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : shown.subList(toasts, shown.size()))
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        toasts = shown.size();
    }

    /** The shown texts under view, each with its view's id name; an empty field shows its hint. */
    private static void print(View view, String indent) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            if (!text.isEmpty() || view instanceof EditText)
                System.out.println(indent + (view.getId() > 0 ? idName(view) + ": " : "") + text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private static void png(View window, File file) throws IOException {
        if (window.getWidth() == 0 || window.getHeight() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
