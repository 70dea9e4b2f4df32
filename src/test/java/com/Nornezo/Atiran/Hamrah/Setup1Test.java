/*
 * Checks the activation screen through AppFixture's server, which turns down every activation
 * request. One test follows a full attempt and checks the request's serial and code, the refusal
 * toast, that the screen neither closes nor opens another one, and the SetInfo row saved before
 * the request went out. The other leaves a field empty and checks the screen refuses locally, with
 * no request sent and no SetInfo set in memory.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.Nornezo.Atiran.Hamrah.Activities.Setup1Activity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo_Table;
import com.fasterxml.jackson.databind.JsonNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The activation screen against the stand-in, which refuses every activation. */
@RunWith(RobolectricTestRunner.class)
public class Setup1Test {

    @Rule
    public AppFixture app = new AppFixture();

    @Test
    public void theStandInRefusesTheActivationAndTheScreenShowsItAndStays() {
        Setup1Activity setup = app.activated();

        // The first request to the activation endpoint carries the serial and code typed by the
        // fixture as separate fields.
        JsonNode asked = app.server.received("Get/AcivateTablet").get(0);
        assertEquals(AppFixture.SERIAL, asked.path("serial").asText());
        assertEquals(AppFixture.CODE, asked.path("code").asText());
        assertTrue(ShadowToast.showedToast("کد فعالسازی نا معتبر"));
        assertFalse(setup.isFinishing());
        // Drains every intent the screen started and requires none of them to name a component, so
        // no next screen was opened.
        for (android.content.Intent i; (i = shadowOf(setup).getNextStartedActivity()) != null; )
            assertNull("no next screen", i.getComponent());

        // What it saved before asking: the state the later jobs start from.
        SetInfo saved = SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle();
        assertEquals(app.server.address(), saved.get_serverAdd());
        assertEquals(AppFixture.CODE, saved.get_actCode());
        assertEquals(AppFixture.SERIAL, saved.get_DevSerial());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        Setup1Activity setup = Robolectric.buildActivity(Setup1Activity.class).setup().get();
        // The activation code field is left empty; only the address and serial are typed.
        AppFixture.type(setup, R.id.serverEditText, app.server.address());
        AppFixture.type(setup, R.id.cpuId, AppFixture.SERIAL);
        setup.findViewById(R.id.activeBtn).performClick();
        AppFixture.idle();

        assertEquals("لطفا فیلدهای خالی را پر کنید", ShadowToast.getTextOfLatestToast());
        // No request of any kind reached the server, so the check for empty fields runs before
        // anything is sent or stored.
        assertTrue(app.server.requests().isEmpty());
        assertNull(App.getSetInfo());
    }
}
