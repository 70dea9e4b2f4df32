/*
 * Drives the less-visited screens under Robolectric through the AppFixture rule: manager setup,
 * the hand-entered settings form, the generic dialog activity, the signature pad, two plain
 * screens and the drawer's about and support dialogs. Each test first brings the app to an
 * activated or logged-in state through the fixture and builds its activity with Robolectric. It
 * then acts on views by resource id. Finally it checks what reached the local DBFlow tables, the
 * request bodies the fixture's server recorded by path, the intents the activity started, or the
 * result the activity set.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.LocSetActivity;
import com.Nornezo.Atiran.Hamrah.Activities.MainActivity;
import com.Nornezo.Atiran.Hamrah.Activities.MyDialogActivity;
import com.Nornezo.Atiran.Hamrah.Activities.Setup2Activity;
import com.Nornezo.Atiran.Hamrah.Activities.Setup3Activity;
import com.Nornezo.Atiran.Hamrah.Activities.SignatureActivity;
import com.Nornezo.Atiran.Hamrah.Activities.Visiting;
import com.Nornezo.Atiran.Hamrah.Activities.primarySetActivity;
import com.Nornezo.Atiran.Hamrah.Dialogs.AboutDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.SupportDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remaining screens (manager setup, hand-entered settings, dialog screen, signature, about/support). */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * A new fixture for each test; app.server.bodies(path) lists the request bodies recorded for
     * one service path, in the order they arrived.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /**
     * Builds a one-pointer event whose down time and event time are the same uptime reading. The
     * stroke's shape therefore comes only from the order in which the test dispatches DOWN, MOVE
     * and UP.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void setup2RefusesAWrongManagerPasswordAndSyncsTheSettingsForTheRightOne() {
        // Every test here starts with activation or a login, because the screens read the stored
        // device settings while they are being built.
        app.activated();
        Setup2Activity setup = Robolectric.buildActivity(Setup2Activity.class).setup().get();

        // The wrong password is tried first. The later get(1) shows that this attempt also posted
        // to Post/isAdmin, but the refusal must stop the flow before any Get/CompanyInfo request.
        AppFixture.type(setup, R.id.serverEditText, "9999");
        setup.findViewById(R.id.imManagerBtn).performClick();
        // waitFor polls until the toast has been shown, since the server answer arrives
        // asynchronously.
        AppFixture.waitFor(() -> ShadowToast.showedToast("رمز مدیر اشتباه است"));
        assertFalse(setup.isFinishing());
        assertTrue(app.server.bodies("Get/CompanyInfo").isEmpty());

        // Persian digits, as a Persian keyboard types them, are sent as ASCII.
        AppFixture.type(setup, R.id.serverEditText, "۴۳۲۱");
        setup.findViewById(R.id.imManagerBtn).performClick();
        AppFixture.open(setup, Setup3Activity.class);
        // Index 1 is the second isAdmin body, the one from the Persian-digit attempt; it must
        // carry the ASCII form 4321.
        assertTrue(app.server.bodies("Post/isAdmin").get(1).contains("4321"));
        // After the right password the company and its lines are synced into the local tables
        // before Setup3Activity opens and this screen finishes.
        assertEquals("شرکت پخش نمونه", SQLite.select().from(DTOCompany.class).querySingle().Name);
        assertFalse(SQLite.select().from(DTOLine.class).queryList().isEmpty());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void primarySetSavesTheTypedSettingsAndOpensMainActivity() {
        app.activated();
        primarySetActivity set = Robolectric.buildActivity(primarySetActivity.class).setup().get();
        AppFixture.type(set, R.id.serverEditText, "10.0.0.5:8080");
        AppFixture.type(set, R.id.editText4, "777");
        AppFixture.type(set, R.id.editText5, "SERIAL-2");
        // The owners field is filled in two parts with the editor's Next action between them. The
        // stored value 1-3 shows that this action puts the dash between the numbers.
        EditText owners = set.findViewById(R.id.editText8);
        owners.setText("1");
        owners.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        owners.append("3");
        AppFixture.type(set, R.id.editText9, "2");
        AppFixture.type(set, R.id.editText10, "5");
        AppFixture.type(set, R.id.editText12, "31");
        set.findViewById(R.id.button3).performClick();
        // Runs pending main-looper work so that the save has finished before the table is queried.
        AppFixture.idle();

        // The typed values land in the SetInfo row with id 1, and that single row is read back
        // here.
        SetInfo saved = SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle();
        assertEquals("10.0.0.5:8080", saved.get_serverAdd());
        assertEquals("777", saved.get_actCode());
        assertEquals("SERIAL-2", saved.get_DevSerial());
        assertEquals("1-3", saved.get_ownerNum());
        assertEquals("2", saved.get_InventoryNum());
        assertEquals("5", saved.get_AtiranNum());
        assertEquals("31", saved.get_carrierNum());
        // Saving must also start MainActivity and finish this form.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    @Test
    public void myDialogActivityShowsItsExtrasAndItsButtonsReachTheListeners() {
        app.activated();
        // One-element arrays let the listener lambda hand back the activity and the typed text,
        // because a lambda can only capture effectively final locals.
        Activity[] got = new Activity[1];
        String[] typed = new String[1];
        MyDialogActivity.setOnPosotiveListener((dialog, activity) -> {
            got[0] = activity;
            typed[0] = ((EditText) activity.findViewById(R.id.dialogEditText)).getText().toString();
            activity.finish();
        });
        // With no negative listener set, the second dialog built below shows what the no button
        // does by default.
        MyDialogActivity.setOnNegetiveListener(null);
        // The same intent builds both dialogs. Its extras give the texts, the hint, the numeric
        // input type, the button labels and a non-cancelable dialog.
        Intent intent = new Intent(App.context, MyDialogActivity.class)
                .putExtra("title", "عنوان").putExtra("text", "متن").putExtra("edit", "")
                .putExtra("hint", "مبلغ").putExtra("input", InputType.TYPE_CLASS_NUMBER)
                .putExtra("posotive", "تایید").putExtra("negetive", "انصراف").putExtra("cancelable", false);
        MyDialogActivity dialog = Robolectric.buildActivity(MyDialogActivity.class, intent).setup().get();

        assertEquals("عنوان", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("متن", ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        EditText edit = dialog.findViewById(R.id.dialogEditText);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("مبلغ", edit.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        // Because the intent set cancelable to false, Back leaves the dialog open.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        edit.setText("250");
        // The positive listener gets the activity itself, so it can read the edit field; the
        // activity finishes here because the listener calls finish.
        dialog.findViewById(R.id.dialogYesButton).performClick();
        assertSame(dialog, got[0]);
        assertEquals("250", typed[0]);
        assertTrue(dialog.isFinishing());

        // Without a listener the negative button just closes its dialog.
        MyDialogActivity other = Robolectric.buildActivity(MyDialogActivity.class, intent).setup().get();
        other.findViewById(R.id.dialogNoButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void signatureActivityReturnsTheDrawnSignatureAsBase64Png() {
        app.activated();
        // SEND=1 is returned as SEND_VISIT. visible() lays the pad out so that it has a size to
        // draw into.
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class,
                new Intent(App.context, SignatureActivity.class).putExtra("SEND", 1)).setup().visible().get();
        // Confirming before any stroke is refused with a toast, and the screen stays open.
        sign.findViewById(R.id.confirmSign).performClick();
        assertEquals("امضا نشده!", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        View pad = sign.findViewById(R.id.signature_view);
        // One DOWN, MOVE, UP sequence is enough of a stroke for the pad to count as signed.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 60));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 90));
        sign.findViewById(R.id.confirmSign).performClick();

        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        Intent result = shadowOf(sign).getResultIntent();
        assertEquals(1, result.getIntExtra("SIGN_OK", 0));
        assertEquals(1, result.getIntExtra("SEND_VISIT", 0));
        assertFalse(result.hasExtra("SIGN_CANCEL"));
        // The SIGN extra is Base64 text of a PNG; once decoded, the bitmap has the same width and
        // height as the pad view.
        byte[] png = Base64.decode(result.getStringExtra("SIGN"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(pad.getWidth(), bitmap.getWidth());
        assertEquals(pad.getHeight(), bitmap.getHeight());
    }

    @Test
    public void signatureActivityLeftByBackReturnsACancel() {
        app.activated();
        // Built without the SEND extra, because the cancel path does not depend on it.
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        // Leaving with Back sets SIGN_CANCEL=1 and no SIGN extra.
        sign.onBackPressed();
        assertEquals(1, shadowOf(sign).getResultIntent().getIntExtra("SIGN_CANCEL", 0));
        assertFalse(shadowOf(sign).getResultIntent().hasExtra("SIGN"));
    }

    @Test
    public void locSetAndVisitingOpenAsEmptyScreens() {
        app.activated();
        // Both screens just have to open and stay open once the app is activated.
        assertFalse(Robolectric.buildActivity(LocSetActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(Visiting.class).setup().get().isFinishing());
    }

    @Test
    public void theDrawerShowsAboutAndTheSyncedSupportContacts() {
        // login returns the main map screen after signing in with these credentials.
        MapsActivity maps = app.login("ali", "1234");

        AppFixture.pressDrawerItem(maps, "درباره ما");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertTrue(about.isShowing());
        // The about dialog must show the app_name string somewhere in its window.
        assertNotNull(AppFixture.viewWithText(about.getWindow().getDecorView(), maps.getString(R.string.app_name)));
        about.dismiss();

        AppFixture.pressDrawerItem(maps, "ارتباط پشتیبانی");
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support instanceof SupportDialog);
        // The company name and address come from the support contacts that the login sync stored.
        assertEquals("شرکت پخش نمونه", ((TextView) support.findViewById(R.id.supportCompanyName)).getText().toString());
        assertEquals("آدرس: تهران، خیابان آزادی، پلاک ۱۲", ((TextView) support.findViewById(R.id.supportAddress)).getText().toString());
        // Pressing the second phone number starts a dial intent. Other activities may have been
        // started earlier, so the queue is drained until an ACTION_DIAL intent turns up or the
        // queue runs empty.
        support.findViewById(R.id.supportTel2).performClick();
        Intent dial = shadowOf(maps).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()))
            dial = shadowOf(maps).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals("tel:021-66000002", dial.getDataString());
    }
}
