package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.Adapters.ActDetailAdapter;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product report of a customer's ledger (opened from actssActivity): which goods the customer
 * took in the date range and how many, summed per product over the goods of every ledger row of
 * that range.
 * <p>
 * Extras: "Shmo" (the customer), "fromDateString" and "toDateString" (Iranian "y/m/d", either may
 * be missing). The ledger rows are the ones actssActivity stored; the goods of each row are read
 * from the server one row after another. Rows without goods (receipts, for example) add nothing.
 */
public class ActivityReportActCustomer extends AppCompatActivity {

    int shmo;
    String fromDateString, toDateString;
    ListView list;
    TextView custName, reportRange, num, sum, emptyText;
    RelativeLayout back;
    ActDetailAdapter adapter;
    NumberFormat format;
    ProgressDialog progress;
    /** Goods summed per product, in the order they were first met. */
    final Map<String, OrderDetail> totals = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_act_customer);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        shmo = getIntent().getIntExtra("Shmo", 0);
        fromDateString = getIntent().getStringExtra("fromDateString");
        toDateString = getIntent().getStringExtra("toDateString");

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        custName = findViewById(R.id.custName);
        reportRange = findViewById(R.id.reportRange);
        num = findViewById(R.id.num);
        sum = findViewById(R.id.sum);
        emptyText = findViewById(R.id.emptyText);
        list = findViewById(R.id.main_table);

        Customer customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(shmo)).querySingle();
        custName.setText(customer != null ? "گزارش کالا - " + customer.getMoname() : "گزارش کالا");

        // A missing bound is the same default actssActivity's date filter uses: an early fixed
        // day for the start, today for the end.
        String from = isDate(fromDateString) ? fromDateString : new CalendarTool(2000, 1, 1).getIranianDate();
        String to = isDate(toDateString) ? toDateString : new CalendarTool().getIranianDate();
        reportRange.setText("از تاریخ " + from + " تا تاریخ " + to);

        adapter = new ActDetailAdapter(this, R.layout.act_detail_items);
        list.setAdapter(adapter);

        List<Act> acts = SQLite.select().from(Act.class)
                .where(Act_Table.shmo.eq(shmo))
                .orderBy(Act_Table.date, true)
                .queryList();
        List<Act> inRange = new ArrayList<>();
        long fromKey = dayKey(from);
        long toKey = dayKey(to);
        for (Act act : acts) {
            long key = dayKey(act.getDate());
            // Both bounds are whole days and inclusive.
            if (key >= fromKey && key <= toKey)
                inRange.add(act);
        }

        if (inRange.isEmpty()) {
            show();
        } else {
            progress = MyAppDialog.showWaitProgress(this);
            loadDetails(inRange, 0);
        }
    }

    private static boolean isDate(String date) {
        return date != null && dayKey(date) >= 0;
    }

    /**
     * An Iranian "y/m/d" as one comparable number, y * 10000 + m * 100 + d, so 1402/5/9 gives
     * 14020509. Text that is not such a date gives -1.
     */
    private static long dayKey(String date) {
        try {
            String[] parts = date.split("/");
            return Long.parseLong(parts[0].trim()) * 10000 + Long.parseLong(parts[1].trim()) * 100 + Long.parseLong(parts[2].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads the goods of acts[index], adds them up and goes on with the next row; after the last
     * one the report is shown. A failed row is skipped.
     */
    void loadDetails(final List<Act> acts, final int index) {
        if (index >= acts.size()) {
            if (progress != null)
                progress.dismiss();
            show();
            return;
        }
        ServerMethods.GetActDetails(acts.get(index).getRdf(), new OnServerResult<OrderDetail[]>() {
            @Override
            public void onResult(AtiranResult<OrderDetail[]> data) {
                if (data.Status == 1 && data.Result != null) {
                    for (OrderDetail detail : data.Result)
                        add(detail);
                }
                loadDetails(acts, index + 1);
            }

            @Override
            public void onFail(ResponseStatus rs, Context context) {
                // A row without goods is normal here, so no message for each one.
            }

            @Override
            public void onFail(ResponseStatus rs) {
                loadDetails(acts, index + 1);
            }
        });
    }

    /**
     * Adds one goods row to its product's total. Products are told apart by ProductID, or by their
     * description when the server sends no id.
     */
    void add(OrderDetail detail) {
        String key = detail.ProductID != 0 ? "id:" + detail.ProductID : "name:" + detail.Description;
        OrderDetail total = totals.get(key);
        if (total == null) {
            total = new OrderDetail();
            total.ProductID = detail.ProductID;
            total.Description = detail.Description;
            total.UnitCount = BigDecimal.ZERO;
            totals.put(key, total);
        }
        if (detail.UnitCount != null)
            total.UnitCount = total.UnitCount.add(detail.UnitCount);
        total.DetailCount += detail.DetailCount;
        total.TotalPrice += detail.TotalPrice;
    }

    void show() {
        adapter.clear();
        adapter.addAll(totals.values());
        adapter.notifyDataSetChanged();
        double total = 0;
        for (OrderDetail detail : totals.values())
            total += detail.TotalPrice;
        num.setText("" + totals.size());
        sum.setText(format.format(total));
        if (totals.isEmpty()) {
            emptyText.setText("در این بازه کالایی برای این مشتری ثبت نشده");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
}
