/*
 * Shows the goods of one ledger transaction. onCreate reads the Act, fills the header from its
 * description and date, and attaches an empty adapter. loadDetails then asks the server for that
 * act's rows. A server answer and a failure both end in show, after the progress dialog is
 * dismissed. show replaces the list, counts the rows, totals their prices and shows an empty-state
 * text when there are none.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.Adapters.ActDetailAdapter;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Arrays;

/**
 * The goods of one transaction of a customer's ledger (opened from a row of actssActivity with
 * the Act in extra "act"). The rows come from the server each time; nothing is stored.
 */
public class ActItemDetailsActivity extends AppCompatActivity {

    Act act;
    ListView list;
    TextView actTitle, actInfo, num, sum, emptyText;
    RelativeLayout back;
    ActDetailAdapter adapter;
    /**
     * Set once in onCreate with no fraction digits, so a total of 12500.6 is rounded to 12501
     * before the default locale's grouping is applied.
     */
    NumberFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_item_details);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // The caller must put an Act under "act": both the header and loadDetails read it.
        act = (Act) getIntent().getSerializableExtra("act");

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actTitle = findViewById(R.id.actTitle);
        actInfo = findViewById(R.id.actInfo);
        num = findViewById(R.id.num);
        sum = findViewById(R.id.sum);
        emptyText = findViewById(R.id.emptyText);
        list = findViewById(R.id.main_table);

        actTitle.setText("جزئیات عملکرد");
        // A missing description or date shows as an empty string, not as the text "null".
        String description = act.getAct_dis() == null ? "" : act.getAct_dis();
        String date = act.getDate() == null ? "" : act.getDate();
        actInfo.setText(description + "  " + date);

        // The adapter is attached while empty; it gets rows only when show runs after the server's
        // answer.
        adapter = new ActDetailAdapter(this, R.layout.act_detail_items);
        list.setAdapter(adapter);
        loadDetails();
    }

    /**
     * Asks the server for the rows of this transaction. A transaction without goods (a receipt,
     * for example) is answered with NoCustActToShow, whose message the default onFail toasts.
     */
    void loadDetails() {
        final ProgressDialog progress = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetActDetails(act.getRdf(), new OnServerResult<OrderDetail[]>() {
            @Override
            public void onResult(AtiranResult<OrderDetail[]> data) {
                progress.dismiss();
                // Only a status of 1 with a non-null result is shown; any other answer is treated
                // as an empty transaction.
                if (data.Status == 1 && data.Result != null) {
                    show(data.Result);
                } else {
                    show(new OrderDetail[0]);
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                progress.dismiss();
                // A failure also goes through show with no rows, so the count reads 0, the sum
                // reads 0 and the empty-state text appears.
                show(new OrderDetail[0]);
            }
        });
    }

    void show(OrderDetail[] details) {
        // Clearing first means a second call replaces the rows instead of adding to them.
        adapter.clear();
        adapter.addAll(Arrays.asList(details));
        adapter.notifyDataSetChanged();
        double total = 0;
        for (OrderDetail detail : details)
            total += detail.getTotalPrice();
        // num is the number of goods rows, not the sum of their unit counts.
        num.setText("" + details.length);
        sum.setText(format.format(total));
        if (details.length == 0) {
            emptyText.setText("جزئیات این عملکرد موجود نیست");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
