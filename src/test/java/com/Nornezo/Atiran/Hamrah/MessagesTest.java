/*
 * Tests of the message features against the stub server. New messages are added with officeWrites,
 * and the app picks them up through the inbox's swipe refresh, the 10-second poll on the main
 * screen, or the older MessagesActivity list, all of which call Get/GetUnreadMessages. A message
 * marked forcedUpdate sets the Forceupdate preference, which blocks sending visits and receipts
 * until a full sync clears it. The FCM service is driven directly with built RemoteMessages.
 * Notifications are read from the shadow NotificationManager by id: 2 for the poll and 3 for push.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Activities.MessagesActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewMassageActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_payam;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The message screens, the 10-second poll with its forced-update flag, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public AppFixture app = new AppFixture();

    /**
     * Shared mapper, used both to build messages and to parse recorded request bodies.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** A message as the office writes it (the seed's form). */
    private void officeWrites(int id, String title, String date, boolean forced) {
        ObjectNode m = JSON.createObjectNode();
        // visitorId 12 is ali's VisitorID, so these messages are addressed to ali; a forced
        // message sets the flag when it is fetched.
        m.put("id", id).put("visitorId", 12).put("title", title).put("text", "متن " + title)
                .put("date", date).put("time", "10:00:00").put("important", false).put("forcedUpdate", forced);
        app.server.addMessage(m);
    }

    private static List<NewMassage> stored() {
        return SQLite.select().from(NewMassage.class).queryList();
    }

    private static NewMassage stored(long id) {
        // Linear scan by row id that returns null when no stored message has that id, which the
        // poll test relies on while waiting.
        for (NewMassage m : stored())
            if (m.getRowID() == id)
                return m;
        return null;
    }

    /** MapsActivity after login, once its first fetch has stored the seed's two messages for ali. */
    private MapsActivity loggedIn() {
        MapsActivity maps = app.login("ali", "1234");
        // Waits for the first fetch, so later counts start from the seed's two messages.
        AppFixture.waitFor(() -> stored().size() == 2);
        return maps;
    }

    private static Notification posted(int id) {
        NotificationManager nm = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the id the app posted under, and null if nothing was posted with that id.
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void theInboxRefreshesWithTheDateRangeAndATapShowsAndMarksAMessage() throws Exception {
        MapsActivity maps = loggedIn();
        View card = maps.findViewById(R.id.cardmain2);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        NewMassageActivity inbox = AppFixture.open(maps, NewMassageActivity.class);
        RecyclerView list = inbox.findViewById(R.id.main_table);
        // Only the seed's two messages are listed before the refresh.
        assertEquals(2, list.getAdapter().getItemCount());

        officeWrites(7, "فهرست قیمت", "1403/05/11", false);
        officeWrites(4, "جلسه ماهانه", "1403/05/10", false);
        // A message dated far after today falls outside the requested range, so it must not
        // appear.
        officeWrites(5, "پیام آینده", "1499/01/01", false);
        // Its size is the index the refresh's request body will have.
        int asked = app.server.bodies("Get/GetUnreadMessages").size();
        // The refresh listener is private in SwipeRefreshLayout, so it is called through
        // reflection because a swipe gesture is not simulated; this breaks if the library renames
        // the field.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(inbox.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // 2 seed messages + 2 in range = 4; the future one is left out.
        AppFixture.waitFor(inbox, () -> list.getAdapter().getItemCount() == 4);

        List<String> bodies = app.server.bodies("Get/GetUnreadMessages");
        JsonNode filter = JSON.readTree(bodies.get(asked)).get("messageFilter");
        assertEquals("1390/01/01", filter.get("StartDate").asText());
        assertEquals(12, filter.get("VisitorID").asInt());
        assertNull("a message after today is outside the range", AppFixture.viewWithText(list, "پیام آینده"));

        // Scrolling binds the last rows, so the wanted row exists as a view.
        list.scrollToPosition(3);
        AppFixture.waitFor(inbox, () -> AppFixture.viewWithText(list, "جلسه ماهانه") != null);
        View row = AppFixture.viewWithText(list, "جلسه ماهانه");
        // Climbs to the RecyclerView's direct child, the item view that takes the click.
        while (row.getParent() != list)
            row = (View) row.getParent();
        row.performClick();
        AppFixture.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("متن جلسه ماهانه", ((TextView) shown.findViewById(R.id.textView18)).getText().toString());
        // Only message 4 is marked read in the table; the seed's message 1 stays unread.
        assertTrue(stored(4).getReadmaassage());
        assertFalse(stored(1).getReadmaassage());
        // the list shows it read, and only it (the list and the table differ in order)
        for (NewMassage m : ((adapter_payam) list.getAdapter()).getMydata())
            assertEquals(m.getRowID() == 4, m.getReadmaassage());
    }

    @Test
    public void thePollStoresAndNotifiesAndAForcedMessageBlocksSendingUntilAFullSync() {
        MapsActivity maps = loggedIn();
        officeWrites(6, "به‌روزرسانی فوری", "1403/05/12", true);
        ((NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Advancing the main looper 10 s fires the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppFixture.waitFor(() -> stored(6) != null);
        AppFixture.idle();
        assertTrue(App.sp.getBoolean("Forceupdate", false));
        assertEquals("پیام جدید وجود دارد", posted(2).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("آتیران همراه", posted(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.cardmain2).getVisibility());

        Customer customer = SQLite.select().from(Customer.class).querySingle();
        // The type chooses the start from the customers list, as the customers screen would launch
        // it.
        Intent visit = new Intent(maps, NewVisitActivity.class).setType("StartVisWithinCustomers").putExtra("Customer", customer);
        NewVisitActivity visitScreen = Robolectric.buildActivity(NewVisitActivity.class, visit).setup().get();
        visitScreen.findViewById(R.id.saveAndSendVisitBtn).performClick();
        assertEquals("ابتدا بروزرسانی کلی را انجام دهید", ShadowToast.getTextOfLatestToast());
        Intent receipt = new Intent(maps, NewPishDaryaftActivity.class).setType("StartPishDaryaftWithinCustomers").putExtra("Customer", customer);
        NewPishDaryaftActivity receiptScreen = Robolectric.buildActivity(NewPishDaryaftActivity.class, receipt).setup().get();
        // Reset so the check below cannot be satisfied by the visit screen's toast.
        ShadowToast.reset();
        receiptScreen.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        assertEquals("ابتدا بروزرسانی کلی را انجام دهید", ShadowToast.getTextOfLatestToast());
        AppFixture.idle();
        // Neither blocked send reached the server.
        assertTrue(app.server.visits().isEmpty());
        assertTrue(app.server.receipts().isEmpty());

        int syncs = app.server.bodies("Get/FilteredKalas").size();
        app.login("ali", "1234");
        // The FilteredKalas count growing shows the login ran a full sync, which clears the flag.
        assertTrue("the login ran a full sync", app.server.bodies("Get/FilteredKalas").size() > syncs);
        assertFalse(App.sp.getBoolean("Forceupdate", true));
    }

    @Test
    public void aPushMessagePostsItsNotificationAndAForcedOneSetsTheFlagAndANewTokenIsStored() {
        app.login("ali", "1234");
        // Cleared first, so only the forced push can set it.
        App.sp.edit().putBoolean("Forceupdate", false).apply();
        // The service is created directly so that each callback can be called on it.
        firebaemessage service = Robolectric.setupService(firebaemessage.class);

        // A non-forced push posts id 3 with the body's Title and Message and leaves the flag
        // alone.
        service.onMessageReceived(push("{\"Title\":\"اطلاعیه\",\"Message\":\"جلسه فردا\",\"IsForce\":false}"));
        assertEquals("اطلاعیه", posted(3).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("جلسه فردا", posted(3).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(App.sp.getBoolean("Forceupdate", false));

        // The forced push reuses id 3, replacing the earlier notification, and sets the flag.
        service.onMessageReceived(push("{\"Title\":\"بروزرسانی\",\"Message\":\"همگام سازی کنید\",\"IsForce\":true}"));
        assertEquals("بروزرسانی", posted(3).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(App.sp.getBoolean("Forceupdate", false));

        // The new token is saved as AppId in the appidfolder preferences.
        service.onNewToken("token-42");
        assertEquals("token-42", service.getSharedPreferences("appidfolder", 0).getString("AppId", ""));
    }

    /** A push as FCM hands it to the service: a notification whose body is the given JSON. */
    private static RemoteMessage push(String body) {
        Bundle b = new Bundle();
        // The gcm.n.* keys are those RemoteMessage reads its notification from, and gcm.n.e marks
        // the bundle as carrying one. The posted title comes from the body's JSON, not from
        // gcm.n.title.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Hamrah");
        b.putString("gcm.n.body", body);
        return new RemoteMessage(b);
    }

    @Test
    public void theOlderInboxListsTheOfficesMessages() {
        app.login("ali", "1234");
        MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        ListView list = inbox.findViewById(R.id.main_table);
        // MessagesActivity loads in the background, so the test waits for both seed messages.
        AppFixture.waitFor(inbox, () -> list.getAdapter().getCount() == 2);
        // The count label shows the number of listed messages in parentheses.
        assertEquals("(2)", ((TextView) inbox.findViewById(R.id.visitsNum)).getText().toString());
        assertNotNull(AppFixture.viewWithText(list, "تغییر قیمت"));
    }
}
