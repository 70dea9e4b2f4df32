/*
 * Shows the POS card payments of a pre-receipt as list rows. Edit and delete actions change the
 * adapter's items and then update the hosting NewPishDaryaftActivity. Each getView call inflates a
 * new row into the field v, which the fill helpers then read, so they only work during that call.
 * Row buttons are hidden when the activity was opened with a sentFlag extra, and also for payments
 * with IsPda set; otherwise they stay shown.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.fragments.AddPosDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class PishPosAdapter extends ArrayAdapter<PishDaryaftPos> {

    /**
     * Row of the current getView call, read by fillText and fillPrice.
     */
    View v;
    Context context;

    NumberFormat format;
    Currency currency;

    public PishPosAdapter(Context context1, int resource) {
        super(context1, resource);
        context = context1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        v = LayoutInflater.from(context).inflate(R.layout.pish_pos_item_layout, parent, false);

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);

        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));


        currency = Currency.getInstance("IRR");

        RelativeLayout edit = v.findViewById(R.id.imageViewEdit);
        RelativeLayout delete = v.findViewById(R.id.imageViewDelete);
        // Items of an already sent receipt can't be edited or deleted
        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            // Only the extra's presence matters. PishDaryaftsAdapter adds it when it opens an
            // already sent receipt.
            edit.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
            delete.setClickable(false);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog dialog = new MyAppDialog(getContext());
                dialog = (MyAppDialog) dialog.setMyTitle("حذف دریافت")
                        .setText("آيا مي خواهيد اين دریافتی از سفارش حذف شود؟ ");
                ((MyAppDialog) dialog).setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // The payment is removed from this list and from the activity's data
                        // before the list is refreshed and the totals recomputed.
                        PishDaryaftPos item = getItem(position);
                        remove(item);
                        removeItem(item);
                        notifyDataSetChanged();
                        reCalculate();
                        dialog.dismiss();
                    }
                });
                ((MyAppDialog) dialog).setNegative("خیر", null);
                dialog.show();
            }
        });
        // IsPda payments get no edit or delete buttons even when unsent, and GONE also frees their
        // space, so the attached listeners can't be reached. For other payments, the buttons are
        // shown only when the activity has no sentFlag, matching the check above.
        if (getItem(position).IsPda) {
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        } else if (!((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            edit.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPosDialog addPosDialog = new AddPosDialog();
                addPosDialog.initialDialog(getItem(position), context, new AddPosDialog.OnPosReady() {
                    @Override
                    public void onResult(PishDaryaftPos detail, int position2) {
                        // The old payment is removed and the edited one appended, so after an edit
                        // it moves to the end of the list.
                        remove(getItem(position));
                        add(detail);
                        notifyDataSetChanged();
                        reCalculate();
                    }
                });
            }
        });


        FontManager.instance().setTypefaceImmediate(v);

        PishDaryaftPos item = getItem(position);
        fillText(R.id.rdf, item.RowID);
        fillText(R.id.peygiri, item.ShomarePeygiri);
        fillText(R.id.bank, item.PosName);
        fillPrice(R.id.price, item.price);

        return v;
    }



    /**
     * The context must be a NewPishDaryaftActivity for this cast and the one in removeItem. Its
     * showCalculations refreshes the totals.
     */
    private void reCalculate() {
        NewPishDaryaftActivity activity = (NewPishDaryaftActivity) context;
        if (activity != null) {
            activity.showCalculations();
        }
    }

    private void removeItem(PishDaryaftPos item) {
        NewPishDaryaftActivity activity = (NewPishDaryaftActivity) context;
        if (activity != null) {
            activity.removePosItem(item);
        }
    }

    private void fillText(int id, String s) {
        ((TextView) (v.findViewById(id))).setText(s);
    }

    /**
     * Used for RowID, shown as plain decimal text.
     */
    private void fillText(int id, int s) {
        ((TextView) (v.findViewById(id))).setText(s + "");
    }

    /**
     * No decimals plus a rial suffix; e.g. 250000.4 shows as 250,000 ريال with comma grouping.
     */
    private void fillPrice(int id, double s) {
        ((TextView) (v.findViewById(id))).setText(format.format(s) + " ريال ");
    }
}
