package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.LoginActivity;
import com.Nornezo.Atiran.Hamrah.Activities.Setup1Activity;
import com.raizlabs.android.dbflow.structure.database.transaction.DefaultTransactionQueue;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

/**
 * Shared fixture of the job tests. {@code @Rule public AppFixture app = new AppFixture();} runs the office
 * server stand-in ({@code app.server}) for each test. {@code app.activated()} leaves the app as Setup1Activity
 * does (address, code and serial saved, activation refused by the stand-in); {@code app.login("ali", "1234")}
 * then logs in on LoginActivity as a user does and returns the MapsActivity the login and sync open.
 * {@link #waitFor}, {@link #open} and {@link #idle} wait for the app's threads, queues and screens.
 */
public class AppFixture extends ExternalResource {

    /** Activation code and device serial typed into Setup1. */
    public static final String CODE = "12345", SERIAL = "SERIAL-0001";
    private static final long TIMEOUT_MS = 90_000;

    public OfficeServer server;

    @Override
    protected void before() throws Throwable {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = new OfficeServer();
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Setup1Activity after typing the stand-in's address, CODE and SERIAL and pressing its button, once the refusal has come back. */
    public Setup1Activity activated() {
        Setup1Activity setup = Robolectric.buildActivity(Setup1Activity.class).setup().get();
        type(setup, R.id.serverEditText, server.address());
        type(setup, R.id.editText4, CODE);
        type(setup, R.id.cpuId, SERIAL);
        int asked = server.received("Get/AcivateTablet").size();
        int toasts = ShadowToast.shownToastCount();
        setup.findViewById(R.id.activeBtn).performClick();
        waitFor(() -> server.received("Get/AcivateTablet").size() > asked && ShadowToast.shownToastCount() > toasts);
        return setup;
    }

    /** LoginActivity as MainActivity opens it, with the user name and password typed. */
    public LoginActivity openLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        return login;
    }

    /** Logs in from the state Setup1 leaves (made first if there is none) and returns the MapsActivity the login opens. */
    public MapsActivity login(String user, String password) {
        if (App.getSetInfo() == null)
            activated();
        LoginActivity login = openLogin(user, password);
        login.findViewById(R.id.imManagerBtn).performClick();
        return open(login, MapsActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next screen started (permission requests passed over), checks it is cls, and creates and shows it. */
    public static <A extends Activity> A open(Activity from, Class<A> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            return false;
        });
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        A a = Robolectric.buildActivity(cls, next[0]).setup().get();
        idle();
        return a;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The views of this class under root, in layout order. */
    public static <V extends View> List<V> collect(View root, Class<V> cls, List<V> out) {
        if (cls.isInstance(root))
            out.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                collect(((ViewGroup) root).getChildAt(i), cls, out);
        return out;
    }

    /** Sets the year, month and day wheels of the Persian date picker showing last, and presses its "تایید". */
    public static void pickDate(int year, int month, int day) {
        idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = collect(picker, NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        viewWithText(picker, "تایید").performClick();
        idle();
    }

    /** Opens the main screen's drawer with the toolbar button and presses the item with this text. */
    public static void pressDrawerItem(MapsActivity maps, String name) {
        maps.findViewById(R.id.toolbarButton).performClick();
        waitFor(maps, () -> maps.result.isDrawerOpen());
        RecyclerView list = maps.result.getRecyclerView();
        if (viewWithText(list, name) == null)
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(maps, () -> viewWithText(list, name) != null);
        View item = viewWithText(list, name);
        while (item.getParent() != list)
            item = (View) item.getParent();
        item.performClick();
        idle();
    }

    /** Runs what is queued on DBFlow's transaction queue, then what is due on the main looper. */
    public static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper.getThread().getName().equals(DefaultTransactionQueue.THREAD_NAME) && looper.getThread().isAlive())
                shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As {@link #waitFor(BooleanSupplier)}, drawing the activity's window each round as the screen's frames do (animations run on them). */
    public static void waitFor(Activity shown, BooleanSupplier condition) {
        View window = shown.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            window.draw(frame);
            return condition.getAsBoolean();
        });
    }

    /** Idles (the main looper's clock moving 50 ms a round) until the condition holds; fails after 90 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
