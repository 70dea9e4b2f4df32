package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.ChecksActivity;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewMassageActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's sync stores of each kind (customer groups, routes, cheques, banks and bank names, messages)
 * read back the way its screen reads it. The company (DTOCompany) on the main screen's title and the visitor
 * (MyVisitor) in its drawer are checked by LoginTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Rule
    public AppFixture app = new AppFixture();

    /** What an adapter view offers, as its rows show it. */
    private static List<String> shown(AdapterView<?> view, int textId) {
        Adapter rows = view.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, view);
            out.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString());
        }
        return out;
    }

    private static CustomersActivity openCustomers(MapsActivity maps) {
        maps.findViewById(R.id.customersTextview).performClick();
        return AppFixture.open(maps, CustomersActivity.class);
    }

    private static View rowButton(CustomersActivity customers, int shmo, int id) {
        ListView list = customers.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Customer) list.getAdapter().getItem(i)).getShmo() == shmo)
                return list.getAdapter().getView(i, null, list).findViewById(id);
        throw new AssertionError("no row for customer " + shmo);
    }

    @Test
    public void theSyncedGroupsChequesBanksAndMessagesShowOnTheirScreens() {
        MapsActivity maps = app.login("ali", "1234");

        // Customer groups: the customers screen's group filter (ali's customers are in groups 1 and 2).
        CustomersActivity customers = openCustomers(maps);
        assertEquals(List.of("همه", "سوپرمارکت", "عمده\u200cفروش"), shown((Spinner) customers.findViewById(R.id.filterSpinner), 0));

        // Cheques: a long press on the customer's row syncs the customer and its cheques; the row's menu opens them.
        rowButton(customers, 1024, R.id.topLayout).performLongClick();
        AppFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("اطلاعات مشتري سوپرمارکت امید"));
        ChecksActivity cheques = Robolectric.buildActivity(ChecksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChecksActivity.class).setType("1024").putExtra("custName", "سوپرمارکت امید")).setup().get();
        ListView chequeRows = cheques.findViewById(R.id.main_table);
        assertEquals(List.of("885511", "885512"), shown(chequeRows, R.id.serial));
        assertEquals(List.of("ملت", "ملی"), shown(chequeRows, R.id.bank));

        // Banks and bank names: the receipt screen's POS slip and cheque dialogs.
        rowButton(customers, 1024, R.id.newPishDaryaft).performClick();
        NewPishDaryaftActivity receipt = AppFixture.open(customers, NewPishDaryaftActivity.class);
        receipt.findViewById(R.id.newPosBtn).performClick();
        Dialog pos = ShadowDialog.getLatestDialog();
        assertEquals(List.of("کارتخوان بانک ملت", "کارتخوان بانک ملی"), shown((Spinner) pos.findViewById(R.id.bankSpinner), 0));
        pos.dismiss();
        receipt.findViewById(R.id.newCheckBtn).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals(List.of("ملی", "ملت", "صادرات", "تجارت"), shown((Spinner) check.findViewById(R.id.bankSpinner), 0));
        check.dismiss();

        // Messages: the messages screen, once the main screen has fetched them.
        AppFixture.waitFor(() -> SQLite.select().from(NewMassage.class).queryList().size() == 2);
        NewMassageActivity messages = Robolectric.buildActivity(NewMassageActivity.class).setup().get();
        AppFixture.idle();
        View list = messages.findViewById(R.id.main_table);
        assertNotNull(AppFixture.viewWithText(list, "خوش آمدید"));
        assertNotNull(AppFixture.viewWithText(list, "تغییر قیمت"));
        assertNull(AppFixture.viewWithText(list, "به\u200cروزرسانی اطلاعات")); // sara's
    }

    @Test
    public void theRouteOfTheDayLeavesOnlyTodaysCustomers() {
        MapsActivity maps = app.login("sara", "5678"); // isRoozMasir; route 3 today (1026, 1027), route 4 in two days (1030)
        CustomersActivity customers = openCustomers(maps);
        ListView list = customers.findViewById(R.id.list);
        assertEquals(List.of("هایپر نور (C-1027) ", "پخش ستاره (C-1026) "), shown(list, R.id.name1));
    }
}
