/*
 * Shows customers with checkboxes for a selection sheet, where the entry named "همه", expected at
 * index 0, works as select-all. The click listener keeps the flags consistent: checking select-all
 * sets every flag, while changing any other entry first clears the select-all flag and rebinds the
 * list. getItemCount reads the public Txt_serach and the first entry's flag, so changes to
 * customers or Txt_serach only show after a notify call.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.R;

import java.util.ArrayList;

public class adapter_sheet_personell extends RecyclerView.Adapter<adapter_sheet_personell.view> {

    public ArrayList<Customer> customers = new ArrayList<>();
    public String Txt_serach = "";
    public ArrayList<Customer> customers_copy = new ArrayList<>();


    @NonNull
    @Override
    public view onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_sheet, parent, false);

        return new view(view);
    }

    @Override
    public void onBindViewHolder(@NonNull view holder, final int position) {

        // Rows bind customers by raw position; Txt_serach affects only the count returned by
        // getItemCount.
        final Customer customer = customers.get(position);
        ConstraintLayout layout = holder.itemView.findViewById(R.id.conta);
        final CheckBox ch_sh = holder.itemView.findViewById(R.id.ch_sh);
        TextView txt_name = holder.itemView.findViewById(R.id.textView5);
        txt_name.setText(customer.getMoname());
        ch_sh.setChecked(customer.isFlag_check());
        ch_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Svsdv", "F");
                Log.i("Svsdv", String.valueOf(getItemCount()));
                // The "all" entry checks every customer at once
                if (customer.getMoname().equals("همه")) {
                    // Unchecking select-all leaves the other flags unchanged.
                    if (ch_sh.isChecked()) {
                        for (Customer customer : customers) {
                            customer.setFlag_check(true);
                        }
                        notifyDataSetChanged();

                    }

                } else {
                    // Select-all is cleared first and every row is rebound, so its checkbox turns
                    // off before this entry's own flag is stored.
                    if (customers.get(0).isFlag_check()) {
                        customers.get(0).setFlag_check(false);
                        customers.set(position, customer);
                        notifyItemChanged(position);
                        notifyItemRangeChanged(0, customers.size());
                    }
                    customer.setFlag_check(ch_sh.isChecked());
                    customers.set(position, customer);
                }


            }
        });
        if (getItemCount() == customers_copy.size()) {

        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for an empty list, and the full size when there is no search text and
        // select-all is off; otherwise it counts names containing Txt_serach, e.g. "ali" over همه,
        // Ali, Mali, Reza gives 1, since contains is case-sensitive. With select-all on and no
        // search text, every name contains "", so all are counted.
        if (customers.size() == 0)
            return 0;
        else
            if (Txt_serach.isEmpty() && !customers.get(0).isFlag_check())
                return customers.size();
            else
                return (int) customers.stream().filter(p -> p.getMoname().contains(Txt_serach)).count();
    }

    /**
     * The holder caches no child views; onBindViewHolder looks them up on each bind.
     */
    public class view extends RecyclerView.ViewHolder {
        public view(@NonNull View itemView) {
            super(itemView);


        }


    }
}
