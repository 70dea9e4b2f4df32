/*
 * Lists the saved pre-receipts, each row showing its customer, date, time, comment, number and
 * total paid. From a row the user can send the receipt to the server or open it for editing.
 * getView looks up the customer by Shmo in the local SQLite database, loads the receipt's check
 * and POS lists on demand, and adds them to the cash amount. Sending posts the receipt through
 * ServerMethods, and on success marks the row as sent and saves the item. Opening starts
 * NewPishDaryaftActivity with the customer and receipt as extras, plus a sentFlag extra for sent
 * receipts, which the check and POS row adapters read to lock their items.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftGetCheck;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

public class PishDaryaftsAdapter extends ArrayAdapter<PishDaryaft> {

    /**
     * Row built by the latest getView call. Each call inflates a new one.
     */
    View v;
    Context context;
    List<PishDaryaft> visitList;
    /**
     * Clickable area of the latest row that opens the receipt for editing.
     */
    ViewGroup toplay;

    NumberFormat format;
    Currency currency;

    public PishDaryaftsAdapter(Context context1, int resource, List<PishDaryaft> list) {
        super(context1, resource);
        context = context1;
        visitList = list;
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and fills a new row.
        v = LayoutInflater.from(context).inflate(R.layout.pish_show_details, parent, false);

        FontManager.instance().setTypefaceImmediate(v);

        TextView customer = (TextView) v.findViewById(R.id.name);
        TextView description = v.findViewById(R.id.description);
        TextView totalSum = v.findViewById(R.id.totalSum);
        TextView dateField = v.findViewById(R.id.dateField);
        TextView time = (TextView) v.findViewById(R.id.daryaftTime);
        TextView visitId = v.findViewById(R.id.visitId);
        ImageView send = v.findViewById(R.id.imageViewDelete);
        toplay = (ViewGroup) v.findViewById(R.id.toplay);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));

        // Up to two decimals here, unlike the whole-rial formats of the item adapters; e.g.
        // 1500.456 shows as 1,500.46 where commas group digits.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        dateField.setText((getItem(position).DateRecive));
        time.setText(getItem(position).ClockTime);
        description.setText(getItem(position).Comment);

        // The name comes from the local Customer table. If no customer matches Shmo, the name
        // field keeps its layout text.
        Customer cus = (Customer) SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
        if (cus != null) {
            customer.setText(cus.getMoname());
        }

        // Checks and POS payments are loaded only the first time a row needs them for this item.
        if (!getItem(position).isLoaded()) {
            getItem(position).loadLists();
        }
        List<PishDaryaftGetCheck> checks = getItem(position).checksList;
        List<PishDaryaftPos> poss = getItem(position).posList;

        // Total of cash, checks and POS payments
        double pdItem = 0;
        // Null cash counts as zero; e.g. cash 500,000, checks of 1,000,000 and 250,000 and one POS
        // payment of 300,000 give a total of 2,050,000.
        if (getItem(position).Naghd != null) {
            pdItem += getItem(position).Naghd;
        }
        // A null list adds nothing to the total.
        if (checks != null) {
            for (PishDaryaftGetCheck check : checks) {
                pdItem += check.Price;
            }
        }
        if (poss != null) {
            for (PishDaryaftPos pos : poss) {
                pdItem += pos.price;
            }
        }

        totalSum.setText(format.format(pdItem) + "");
        visitId.setText(getItem(position).GhnoPishDaryaft + "");

        // A sent receipt shows the done icon, and its button is disabled, so the click listener
        // set below is not run for it.
        if (getItem(position).isSent()) {
            send.setImageResource(R.drawable.cloud_done_symbol);
            send.setClickable(false);
            send.setEnabled(false);
        } else {
            send.setEnabled(true);
            send.setClickable(true);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A pending forced update blocks every send until the update is done.
                boolean V = App.sp.getBoolean("Forceupdate", false);
                if (V) {
                    Toast.makeText(context, "ابتدا بروزرسانی کلی را انجام دهید", Toast.LENGTH_SHORT).show();
                    return;
                }


                // An unread message only triggers a warning toast; the send still goes ahead.
                List<NewMassage> datag = SQLite.select().from(NewMassage.class).queryList();
                boolean f = false;
                for (NewMassage sNewMassage : datag) {
                    if (!sNewMassage.getReadmaassage()) {
                        f = true;
                    }
                }
                if (f) {
                    Toast.makeText(context, "پیام خواننده نشده در قسمت پیام ها وجود دارد", Toast.LENGTH_SHORT).show();
                }


                // Stamps the receipt with today's Iranian date before it is posted.
                getItem(position).Date = NewPishDaryaftActivity.getJustIranianDate();
                final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());
                ServerMethods.Post_addPishDaryaft(getItem(position), new OnServerResult<PishDaryaft>() {
                    @Override
                    public void onResult(AtiranResult<PishDaryaft> data) {
                        progress.dismiss();
                        // Only status 1 with a non-null result counts as success. Any other reply
                        // just closes the progress dialog and leaves the row sendable.
                        if (data != null && data.Status == 1) {
                            if (data.Result != null) {
                                send.setClickable(false);
                                Toast.makeText(context, "پیش دریافت ارسال شد", Toast.LENGTH_SHORT).show();
                                send.setImageResource(R.drawable.cloud_done_symbol);
                                send.setEnabled(false);
                                // Saves the item locally, including the Date set before the post.
                                getItem(position).save();
                            }
                        }
                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        // On failure the progress dialog is closed, the base handling runs and an
                        // error toast is shown. The row stays sendable.
                        progress.dismiss();
                        super.onFail(rs);
                        Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
        toplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewPishDaryaftActivity.class);
                // The type marks this launch as editing an existing receipt.
                intent.setType("daryaftEdit");
                // This extra makes PishCheckAdapter and PishPosAdapter hide their edit and delete
                // buttons.
                if (getItem(position).isSent()) {
                    intent.putExtra("sentFlag", "sent");
                }

                Customer c = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
                // Without a local customer record, the screen is not opened at all.
                if (c == null) {
                    MyAppDialog.toast(getContext(), "اطلاعات مشتری در دسترس نیست");
                    return;
                }


                intent.putExtra("Customer", c);
                // The result comes back to the hosting activity with request code 7, so the
                // context must be an Activity.
                intent.putExtra("PishDaryaft", getItem(position));

                ((Activity) context).startActivityForResult(intent, 7);
            }
        });


        return v;
    }
}
