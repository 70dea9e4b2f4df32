/*
 * Tests of the main screen's drawer and title after a stub-server login. Log out is guarded by an
 * addition question whose wrong answer is refused with a toast; the right answer returns to the
 * login screen, clears the current visitor and sets FirstTime again. Exit finishes the screen, and
 * picking the second entry in the title's work-line dialog switches the active line to 7 and
 * renames the title.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.LoginActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's drawer (log out, exit) and its work-line picker. */
@RunWith(RobolectricTestRunner.class)
public class MapsMenuTest {

    @Rule
    public AppFixture app = new AppFixture();

    @Test
    public void logOutAsksTheSumThenGoesBackToLogin() {
        MapsActivity maps = app.login("ali", "1234");
        AppFixture.pressDrawerItem(maps, "خروج از حساب کاربری");
        Dialog question = ShadowDialog.getLatestDialog();
        // The two numbers come from the dialog itself, so the test works whatever values it draws.
        int sum = Integer.parseInt(((TextView) question.findViewById(R.id.textView50)).getText().toString())
                + Integer.parseInt(((TextView) question.findViewById(R.id.textView52)).getText().toString());

        ((EditText) question.findViewById(R.id.editTextNumber)).setText(String.valueOf(sum + 1));
        question.findViewById(R.id.button5).performClick();
        assertEquals("جواب اشتباه ميباشد", ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isFinishing());

        ((EditText) question.findViewById(R.id.editTextNumber)).setText(String.valueOf(sum));
        question.findViewById(R.id.button5).performClick();
        assertTrue(maps.isFinishing());
        AppFixture.open(maps, LoginActivity.class);
        assertNull(Visitor.getCurrentVisitor());
        assertTrue(App.sp.getBoolean("FirstTime", false));
    }

    @Test
    public void exitClosesTheApp() {
        MapsActivity maps = app.login("ali", "1234");
        AppFixture.pressDrawerItem(maps, "خروج");
        assertTrue(maps.isFinishing());
    }

    @Test
    public void theWorkLinePickerOnTheTitleChangesTheActiveLine() {
        MapsActivity maps = app.login("ali", "1234");
        TextView title = maps.findViewById(R.id.companyName);
        title.performClick();
        AppFixture.idle();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppFixture.idle();

        assertEquals("7", App.getSetInfo().get_ActiveLine());
        assertEquals("شرکت پخش نمونه - خط نوشیدنی", title.getText().toString());
    }
}
