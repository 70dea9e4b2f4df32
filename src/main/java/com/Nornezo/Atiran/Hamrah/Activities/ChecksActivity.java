/*
 * Lists the checks of one customer, whose number arrives as the intent's type. On create, it reads
 * that customer's checks from the local database and shows them, with their count and the sum of
 * their amounts. Pull-to-refresh calls update(), which fetches the checks from the server, saves
 * any it gets, and shows the list again through show().
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.CheckAdapter;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check_Table;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

public class ChecksActivity extends AppCompatActivity {
    ListView actlist;
    TextView num;
    TextView mandeee;
    TextView custNameTextView;
    CheckAdapter actAdapter;
    RelativeLayout back;
    ServerMethods serverMethods = new ServerMethods();
    SwipeRefreshLayout mSwipeRefreshLayout;
    Intent intent;
    static int status = 0;
    NumberFormat format;
    Currency currency;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.isTablet)) {
            setContentView(R.layout.activity_checks_tablet);
        } else {
            setContentView(R.layout.activity_checks_tablet);
        }
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        mandeee = (TextView) findViewById(R.id.sum);
        num = (TextView) findViewById(R.id.num);
        back = (RelativeLayout) findViewById(R.id.back_button);
        custNameTextView = (TextView) findViewById(R.id.custName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actlist = (ListView) findViewById(R.id.main_table);

        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        Check[] cs = new Check[0];
        // Integer.valueOf throws NumberFormatException if the intent type is missing or not
        // numeric, so callers must pass the customer number as the type.
        List<Check> chekss = SQLite.select()
                .from(Check.class)
                .where(Check_Table.shmo.eq(Integer.valueOf(getIntent().getType())))
                .queryList();
        show(chekss.toArray(cs));

        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                update();
                // The refresh spinner is stopped at once; the wait dialog from update() shows
                // progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sums getMablagh over the checks, builds a new adapter each call and shows the count. For
     * example, amounts 500 and 800 give 1300, and an empty array shows 0 for both.
     */
    public void show(Check[] myActss) {
        double temp = 0;
        for (Check me : myActss) {
            temp += me.getMablagh();
        }
        color(temp);
        actAdapter = new CheckAdapter(ChecksActivity.this, R.layout.check_list_tablet);
        actAdapter.addAll(myActss);
        actlist.setAdapter(actAdapter);
        num.setText(actAdapter.getCount() + "");
    }

    public void update() {
        String[] kfc = new String[1];
        kfc[0] = null;
        String shmosh = getIntent().getType();
        // Dismissed in every path: success, a status error or a failure.
        final ProgressDialog p = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetCustomerChecks(Integer.parseInt(shmosh), new OnServerResult<Check[]>() {
            @Override
            public void onResult(AtiranResult<Check[]> data) {
                if (data.Status == 1) {
                    // The static status is 1 only while a successful result is being handled, and
                    // is reset to 0 before the callback returns.
                    status = 1;
                    if (data.Status == 1) {
                        // An empty result clears the screen but writes nothing to the database, so
                        // the next onCreate can still load rows stored earlier.
                        if (data.Result.length == 0) {
                            show(new Check[0]);
                            Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Saved before showing, so the next onCreate loads the same checks
                            // from the local table.
                            AppDatabase.saveAll(data.Result);
                            show(data.Result);
                        }
                    }
                    p.dismiss();
                    status = 0;
                }else{
                    p.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus errorCode) {
                super.onFail(errorCode);
                p.dismiss();
            }
        });

    }

    public void color(double temp) {
        // The absolute value is shown, so a sum of -300 displays as 300, always in the same green
        // whatever the sign.
        mandeee.setText(format.format(Math.abs(temp)) + "");
        mandeee.setTextColor(Color.parseColor("#5DAF52"));
    }
}
