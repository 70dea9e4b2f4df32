/*
 * Shows the products in App.getWorkingKala() as a swipeable pager, with one CatalogueFragment per
 * product, and an index bar of letter buttons that jumps to the first product whose name starts
 * with that letter group. When the intent type is TAG_BUY, it reads the customer and order from
 * the intent and shows an order summary (row count and total price). It hands each fragment the
 * customer and that product's merged order detail, and the fragments update the summary through an
 * Updatable callback. Back returns the order as the result. The floating button either returns a
 * result to the caller in buy mode or opens ProductActivity with the same filter extras.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.fragments.CatalogueFragment;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;

import dmax.dialog.SpotsDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CatalogueFragmentActivity extends FragmentActivity {
    public static final String EXTRA_PAGE_NUMBER = "page";
    public static final String TAG_SHOW = "show";
    public static final String TAG_BUY = "show&buy";
    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_KALAS = "kalas";
    public static final String EXTRA_GROUP_RDF = "groupRdf";
    public static final String EXTRA_SEARCH = "search";
    public static final String EXTRA_ACTIVE = "active";
    public static final String EXTRA_BASKET = "basket";
    LinearLayout alphabeticalLayout;
    TextView proNum, totalSum;
    NumberFormat format;
    int selectedCustomer;
    public Order order;
    Customer cust;
    /**
     * Shared with App's working list: the pager count, the index bar and every fragment index into
     * it by position, so its order and size must not change while this screen is up.
     */
    List<Kala> kalas;
    private static final int NUM_PAGES = 10;
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next products.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;
    private final int threadNums = 1;
    private int[] startThread;
    String type = "";
    TextView tedadAghlameEntkhab;
    List<Integer> indexed = new ArrayList<>();
    private int kalaNum = 0;
    private List<Boolean> saveThreads = new ArrayList<>();
    private boolean finishSyncProduct = false;
    private int pageNumber = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_factivity);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        alphabeticalLayout = (LinearLayout) findViewById(R.id.alphabeticalLinearLayout);
        // Defaults to -1 when absent and is final so the floating button's listener can forward
        // it.
        final int groupRdf = getIntent().getIntExtra(EXTRA_GROUP_RDF, -1);
        pageNumber = getIntent().getIntExtra(EXTRA_PAGE_NUMBER, 0);
        kalas = App.getWorkingKala();
        tedadAghlameEntkhab = (TextView) findViewById(R.id.tedadAghlameEntkhab);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // The selected-items counter is shown only on tablet layouts.
        if (!isTablet) {
            tedadAghlameEntkhab.setVisibility(View.GONE);
        }
        totalSum = (TextView) findViewById(R.id.tsum);
        proNum = (TextView) findViewById(R.id.productNum);
        TextView showOrder = (TextView) findViewById(R.id.showOrder);
        showOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        format = NumberFormat.getInstance();
        // No fraction digits, so totals are rounded to whole numbers, e.g. 1234.6 is shown as 1235
        // with the locale's grouping.
        format.setMaximumFractionDigits(0);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        mPager.setAdapter(mPagerAdapter);

        TextView productsNum = (TextView) findViewById(R.id.productsNum);

        // The count is kalas.size(), since getCount returns that.
        productsNum.setText("(" + ((ScreenSlidePagerAdapter) mPagerAdapter).getCount() + ")");

        // Set after setAdapter so the requested page index refers to the adapter's pages; without
        // the extra, the pager opens at the first product.
        mPager.setCurrentItem(pageNumber);


        initialAlphabeticalLinearLayout();

        // type stays "" when the intent has no type, which keeps the later type.equals calls from
        // hitting null.
        if (getIntent().getType() != null) {
            type = getIntent().getType();
            if (type != null && type.equals(TAG_BUY)) {
                cust = (Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER);
                order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
                RelativeLayout orderView = (RelativeLayout) findViewById(R.id.orderView);
                orderView.setVisibility(View.VISIBLE);
                // Buy mode expects a non-null order. proNum counts order rows, not distinct
                // products: two rows for one product with totals 100 and 250 show "2" and "350".
                if (order.getOrderDetails() != null) {
                    double ts = 0;
                    proNum.setText(order.getOrderDetails().size() + "");
                    List<OrderDetail> od = order.getOrderDetails();
                    for (OrderDetail o : od) {
                        ts += o.getTotalPrice();
                    }
                    totalSum.setText(format.format(ts) + "");
                }

            }
        }
        View view = findViewById(R.id.fab);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogueFragmentActivity.this, ProductActivity.class);
                intent.putExtra(EXTRA_GROUP_RDF, groupRdf);
                intent.setType(type);
                // In buy mode the ProductActivity intent built above is not started; the caller
                // gets RESULT_OK with the order, the current filters and changeActivity=1, and
                // decides what to open.
                if (type.equals(TAG_BUY)) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(EXTRA_ORDER, order);
                    App.setWorkingKala(kalas);
                    dataIntent.putExtra(EXTRA_SEARCH, getIntent().getStringExtra(EXTRA_SEARCH));
                    dataIntent.putExtra(EXTRA_GROUP_RDF, getIntent().getIntExtra(EXTRA_GROUP_RDF, -1));
                    dataIntent.putExtra(EXTRA_ACTIVE, getIntent().getBooleanExtra(EXTRA_ACTIVE, false));
                    dataIntent.putExtra(EXTRA_BASKET, getIntent().getBooleanExtra(EXTRA_BASKET, false));
                    dataIntent.putExtra("changeActivity", 1);
                    setResult(Activity.RESULT_OK, dataIntent);
                    finish();
                } else {
                    // Outside buy mode, the working list is put back and ProductActivity is opened
                    // directly with the same search, group, active and basket filters before this
                    // screen closes.
                    App.setWorkingKala(kalas);
                    intent.putExtra(EXTRA_SEARCH, getIntent().getStringExtra(EXTRA_SEARCH));
                    intent.putExtra(EXTRA_GROUP_RDF, getIntent().getIntExtra(EXTRA_GROUP_RDF, -1));
                    intent.putExtra(EXTRA_ACTIVE, getIntent().getBooleanExtra(EXTRA_ACTIVE, false));
                    intent.putExtra(EXTRA_BASKET, getIntent().getBooleanExtra(EXTRA_BASKET, false));
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    public void onCatalogueUpdateClick(View view) {
        updateCataloge();
    }

    /**
     * For each entry of ProductActivity.persianChars, it scans kalas in order and records the
     * first index whose getNaKa() starts with any character of that entry. With no match it
     * repeats the previous entry's index, or 0 for the first entry. Example: entries A, B and C,
     * with products starting with A at 0 and C at 3, give indexed [0, 0, 3], so B jumps to the A
     * product. The scan costs entries × products, and it lands on the earliest match in list
     * order.
     */
    public void initialAlphabeticalLinearLayout() {
        alphabeticalLayout.removeAllViewsInLayout();
        for (int i = 0; i < ProductActivity.persianChars.length; i++) {
            boolean b = false;
            for (int x = 0; x < kalas.size(); x++) {
                for (int g = 0; g < ProductActivity.persianChars[i].length(); g++) {
                    if (kalas.get(x).getNaKa().startsWith(ProductActivity.persianChars[i].charAt(g) + "")) {
                        indexed.add(x);
                        b = true;
                        break;
                    }
                }
                if (b)
                    break;
            }
            if (!b) {
                // Keeps exactly one index per entry, so indexed.get(i) always lines up with the
                // i-th button.
                if (indexed.size() == 0)
                    indexed.add(0);
                else
                    indexed.add(indexed.get(indexed.size() - 1));
            }


            TextView textView = new TextView(this);
            // Only the entry's first character is shown as the label, even when the entry holds
            // several characters.
            textView.setText(ProductActivity.persianChars[i].charAt(0) + "");
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.transparent_selector);
            textView.setTypeface(FontManager.instance().getTypeface());
            // Zero width with weight 1 splits the bar evenly among all letters.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(layoutParams);
            alphabeticalLayout.addView(textView);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPager != null) {
                        mPager.setCurrentItem(indexed.get(finalI));
                    }
                }
            });
        }
    }

    /**
     * A simple pager adapter that shows one {@link CatalogueFragment} per product, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments are built by this state adapter as the user swipes, so each getItem call reads
         * the order as it stands at that moment.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * In buy mode, every order row whose ProductID equals this product's Shka is merged into
         * one OrderDetail. The first match goes through the OrderDetail constructor, and later
         * matches are added onto it. Unit counts keep their fractions: 2.5 and 1 give 3.5.
         */
        @Override
        public Fragment getItem(final int position) {
            CatalogueFragment cfa = new CatalogueFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets the product at its position and the mode tag; in buy mode it also
            // gets the customer and, if any rows match, the merged detail.
            bundle.putSerializable("kala", kalas.get(position));
            bundle.putString("tag", type);
            if (type.equals(TAG_BUY)) {
                bundle.putSerializable("customer", cust);
                OrderDetail theOrder = null;
                for (int i = 0; order.getOrderDetails() != null && i < order.getOrderDetails().size(); i++) {
                    if (order.getOrderDetails().get(i).getProductID() == kalas.get(position).getShka()) {
                        OrderDetail anOrder = order.getOrderDetails().get(i);
                        if (theOrder != null) {
                            theOrder.setDetailCount(theOrder.getDetailCount() + anOrder.getDetailCount());
                            theOrder.setUnitCount(theOrder.getUnitCount().add(anOrder.getUnitCount()));
                        } else
                            theOrder = new OrderDetail(anOrder);
                    }

                }
                if (theOrder != null)
                    bundle.putSerializable("orderDetail", theOrder);
            }
            // Recomputes the summary from the Order the fragment reports, the same way onCreate
            // does; that order's detail list must be non-null.
            cfa.setUpdatable(new Updatable<Order>() {
                @Override
                public void onUpdate(Order o) {
                    List<OrderDetail> od = o.getOrderDetails();
                    proNum.setText(od.size() + "");
                    double ts = 0;
                    for (OrderDetail o2 : od) {
                        ts += o2.getTotalPrice();
                    }
                    totalSum.setText(format.format(ts) + "");
                }
            });
            cfa.setArguments(bundle);
            return cfa;
        }

        @Override
        public int getCount() {
            return kalas.size();
        }
    }

    /**
     * Sends the order back under "order" (the same key as EXTRA_ORDER) before finishing. Outside
     * buy mode, order was never set and is null.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("order", order);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }


    /**
     * Shows a progress dialog and hands it to Syncer.startSyncKa. The update callback is empty, so
     * kalas, the pager and the index bar keep the list they had.
     */
    public void updateCataloge() {
        SpotsDialog progressDialog = new SpotsDialog(this);
        progressDialog.setTitle(" همگام سازي محصولات... ");
        progressDialog.show();
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());
        Syncer.startSyncKa(progressDialog, new Updatable<List<Kala>>() {
            @Override
            public void onUpdate(List<Kala> updatable) {
            }
        });
    }


}
