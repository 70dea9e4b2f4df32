/*
 * Binds a list of Kala records to RecyclerView rows, showing each item's title, code, expiry,
 * prices, discount, stock totals summed from its Anb entries, a photo from the public Pictures
 * folder and promotion details. The order being built is kept in two static collections shared by
 * every instance: temp_order_details, and kalaToOrderDetail, which maps an item key to its
 * combined OrderDetail. The six-argument constructor seeds both. A row tap, when a customer is
 * set, runs showAddOrderDetailDialog, and the dialog's result callback updates both collections
 * and redraws. A long press refetches the row's item from the server and swaps it into kalaList.
 * ClaerAllData resets all the shared static state.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Activities.CaptureActivity2;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrize;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.fragments.AddOrderDetailDialog;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Rows come from the public kalaList. addItem, addAll, removeItem and clearAll change that list
 * without notifying the adapter, so callers must call notifyDataSetChanged themselves.
 */
public class CardssAdapter extends RecyclerView.Adapter<CardssAdapter.MyViewHolder> {
    /**
     * Besides caching view lookups, the constructor writes the adapter's own fields v, format and
     * currency. onBindViewHolder uses format, which is only ready once at least one holder has
     * been created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblProductTitle, vahed, vahedp, exp;
        public TextView kol;
        public TextView joz;
        TextView codekalavalue;
        public TextView jozP;
        public TextView vahedP;
        ImageView boughtItem;
        MojAdapter mojAdapter;
        public ImageView overflow;
        public ImageView thumbnail;
        public TextView ghMasraf;
        public TextView discnt;
        public TextView jozdarvahed;
        TextView numberOfKala;
        Spinner mojSpinner;
        ImageView addToOrder;
        TextView foroshPrice;
        ImageView promoIcon;
        TextView promoText;
        LinearLayout promoLay;
        ImageView kalaPhoto;


        public MyViewHolder(View view) {
            super(view);
            v = view;
            this.view = view;
            FontManager.instance().setTypefaceImmediate(view);
            lblProductTitle = (TextView) view.findViewById(R.id.lblProductTitle);
            // Prices print with no fraction digits and the locale's grouping, so 12345.6 is shown
            // rounded as 12346 with grouping separators.
            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);

            currency = Currency.getInstance("IRR");
            joz = (TextView) view.findViewById(R.id.jozitem);
            codekalavalue = (TextView) view.findViewById(R.id.codekalavalue);
            jozP = (TextView) view.findViewById(R.id.jozitemPish);
            vahed = (TextView) view.findViewById(R.id.vaheditem);
            vahedP = (TextView) view.findViewById(R.id.vaheditemPish);
            vahedp = (TextView) view.findViewById(R.id.vahedpitem);
            exp = (TextView) view.findViewById(R.id.expitem);
            numberOfKala = (TextView) view.findViewById(R.id.numberOfKala);
            ghMasraf = (TextView) view.findViewById(R.id.ghMasrafitem);
            discnt = (TextView) view.findViewById(R.id.ttitem);
            jozdarvahed = (TextView) view.findViewById(R.id.jozdarvaheditem);
            mojSpinner = (Spinner) view.findViewById(R.id.mojitem);
            addToOrder = (ImageView) view.findViewById(R.id.order);
            foroshPrice = (TextView) view.findViewById(R.id.foroush);
            promoIcon = view.findViewById(R.id.promoIcon);
            promoText = view.findViewById(R.id.promoText);
            promoLay = view.findViewById(R.id.promoLay);
            kalaPhoto = view.findViewById(R.id.kalaPhoto);
        }
    }
    private Context mContext;
    public List<Kala> kalaList = new ArrayList<>();
    OnDelItem onDelItem;
    static int status = 0;
    /**
     * Static and shared by all adapters. The six-argument constructor makes it refer to the
     * caller's own list, so later adds and sets from the dialog callback also change that list.
     */
    public static List<OrderDetail> temp_order_details = new ArrayList<>();
    /**
     * Holds the combined OrderDetail for each item, keyed by a String. onBindViewHolder reads it
     * to show the quantity already ordered and to choose the cart icon.
     */
    public static HashMap<String, OrderDetail> kalaToOrderDetail = new HashMap<>();
    ServerMethods serverMethods = new ServerMethods();
    ArrayList<KaGrp> allProducts;
    ProductActivity main;
    Dialog dialog;
    Dialog MainDia;

    /**
     * Clears both static collections and the static customer. When temp_order_details was handed
     * in by the six-argument constructor, this also empties the caller's list.
     */
    public static void ClaerAllData() {
        temp_order_details.clear();
        kalaToOrderDetail.clear();
        customer = null;
    }

    void ClickDel(OnDelItem onDelItem) {
        this.onDelItem = onDelItem;
    }

    interface OnDelItem {
        void Run();
    }

    View v;
    NumberFormat format;
    Currency currency;
    int joz;
    int vahed;
    double disc;
    double rawPrice;
    /**
     * Static, so every adapter shares it. The two- and six-argument constructors overwrite it, and
     * the one-argument constructor keeps whatever an earlier instance set.
     */
    private static Customer customer;
    Double itemPrice, finalp;
    float foroshp;
    double detailPrc;
    float mojodi=0;
    TextView final_price;
    TextView total_num;
    TextView discount_rial;
    ImageView order;
    Anb anb;

    /**
     * Leaves the static customer and order collections as they are.
     */
    public CardssAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public CardssAdapter(Context mContext, Customer customer) {
        this.mContext = mContext;
        CardssAdapter.customer = customer;
    }

    private long shkala;

    /**
     * Rebuilds kalaToOrderDetail from order_details, keyed by each detail's product ID as a
     * String. If two details share an ID, the later one replaces the earlier.
     */
    public CardssAdapter(Context mContext, List<OrderDetail> order_details, Customer customer, ArrayList<KaGrp> allProducts, ProductActivity main, Dialog MainDia) {
        this.mContext = mContext;
        temp_order_details = order_details;
        CardssAdapter.customer = customer;
        this.allProducts = allProducts;
        this.main = main;
        this.MainDia = MainDia;
        kalaToOrderDetail.clear();
        for (OrderDetail od : order_details) {
            kalaToOrderDetail.put("" + od.getProductID(), od);
        }
    }

    /**
     * The R.bool.isTablet resource picks the layout, so both layouts must contain every id that
     * MyViewHolder looks up.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        if (mContext.getResources().getBoolean(R.bool.isTablet))
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item_tablet, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Kala kala = kalaList.get(position);
        holder.lblProductTitle.setText(kala.getNaKa());
        holder.codekalavalue.setText(String.valueOf(kala.getCoka()));
        holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext())
                .icon(GoogleMaterial.Icon.gmd_add_shopping_cart)
                .color(FlowManager.getContext().getResources().getColor(R.color.primary))
                .sizeDp(24));


        // A null or empty expiry date is replaced by a fixed placeholder text.
        holder.exp.setText(kala.getExpirationDate());
        if (kala.getExpirationDate() == null || kala.getExpirationDate().equals(""))
            holder.exp.setText("انقضا ندارد");
        holder.vahedp.setText(kala.getVahSanj());
        holder.ghMasraf.setText("" + format.format(kala.getFinalSalePrice()));
        // Whole discounts print without decimals and others print as they are: a MaxTaf of 15.0
        // shows "15 %", while 12.5 shows "12.5 %".
        if (Math.round(kala.getMaxTaf()) == kala.getMaxTaf())
            holder.discnt.setText(Math.round(kala.getMaxTaf()) + " %  ");
        else
            holder.discnt.setText(kala.getMaxTaf() + " %  ");
        holder.jozdarvahed.setText(" ( " + kala.getMohVah() + " ) ");


        List<Anb> KalaMojodi = kala.getMojodi();
        Log.i("xcacad", KalaMojodi.toString());
        // get_mojodi_kol returns the totals in the order joz, vahed, jozP, vahedP, so indexes 1
        // and 3 below are the vahed values and 0 and 2 are the joz values.
        List<Float> f = get_mojodi_kol(kala.getMojodi());
        Log.i("vxzbxfzbxb", kala.getCoka());
        Log.i("vxzbxfzbxb", kala.getNaKa());
        Log.i("vxzbxfzbxb", String.valueOf(f.get(1)));
        // A whole float prints without ".0": 3.0 shows "3", while 2.5 shows "2.5".
        if (Math.round(f.get(1)) == f.get(1)) {
            holder.vahed.setText("" + Math.round(f.get(1)));
        } else {
            holder.vahed.setText("" + f.get(1));
        }
        if (Math.round(f.get(3)) == f.get(3)) {
            holder.vahedP.setText("" + Math.round(f.get(3)));
        } else {
            holder.vahedP.setText("" + f.get(3));
        }

        // The joz totals are cut to whole numbers by longValue, so 7.9 shows as 7.
        holder.joz.setText("" + f.get(0).longValue());
        holder.jozP.setText("" + f.get(2).longValue());

        mContext.getResources().getBoolean(R.bool.isTablet);
        String folder_main = App.getMainFolder();
        // The photo is looked up as Pictures/<main folder>/<Shka>.jpg on external storage.
        File f2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder_main);
        String imageUrl = f2.getPath() + "/" + kala.getShka() + ".jpg";

        if (new File(imageUrl).exists()) {
            // A fresh random signature gives every load a new cache key, so a replaced image file
            // shows at once, at the cost of reloading on every bind.
            Glide.with(FlowManager.getContext()).load(imageUrl)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(holder.kalaPhoto);
        } else {
            holder.kalaPhoto.setImageResource(R.drawable.noimage);
        }

        // mContext must be a ProductActivity, otherwise this cast throws. When the intent type is
        // null, the sale-price text stays empty in this bind.
        holder.foroshPrice.setText("");
        // The else below belongs to the inner if. With type "show&buy" the add-to-order button is
        // shown and the customer's group price is used, and any other non-null type uses the
        // default price group from the settings.
        if (((ProductActivity) mContext).getIntent().getType() != null)
            if (((ProductActivity) mContext).getIntent().getType().equals("show&buy")) {
                holder.addToOrder.setVisibility(View.VISIBLE);
                holder.addToOrder.setClickable(true);
                // With no customer, the price text stays empty.
                if (customer != null) {
                    // The price column is chosen by the PriceNo of the customer's group. If no
                    // group matches, the price shows as 0.
                    CustGrp custGrp = SQLite.select().from(CustGrp.class).where(CustGrp_Table.GroupRdf.eq(customer.getGroupRdf())).querySingle();
                    Log.i("sdfgsfgsgsdfg3w","A");
                    float fprice1 = 0;
                    if (custGrp != null) {
                        fprice1 = kala.getForoshp(custGrp.PriceNo);
                    }

                    holder.foroshPrice.setText("" + format.format(fprice1));

                }
            } else {
                Log.i("sdfgsfgsgsdfg3w","B");
                float foroshp = kala.getForoshp(App.getSetInfo().getDefaultPriceGrp());
                holder.foroshPrice.setText("" + format.format(foroshp));
            }
        holder.mojAdapter = new MojAdapter(FlowManager.getContext(), R.layout.mojodiha);
        // merge stock entries that belong to the same warehouse
        for (int i = 0; i < KalaMojodi.size(); i++) {
            // Merging example: warehouses [5, 7, 5] become [5, 7], with the first entry holding
            // the summed quantities. The j-- after each remove makes the element that shifts into
            // slot j get checked too.
            int thisC = KalaMojodi.get(i).getRdf_anbars();
            for (int j = i + 1; j < KalaMojodi.size(); j++) {
                if (KalaMojodi.get(j).rdf_anbars == thisC) {
                    KalaMojodi.get(i).setMojkavah(KalaMojodi.get(i).getMojkavah() + KalaMojodi.get(j).getMojkavah());
                    KalaMojodi.get(i).setMojkajoz(KalaMojodi.get(i).getMojkajoz() + KalaMojodi.get(j).getMojkajoz());
                    KalaMojodi.get(i).setMojodiPish_vah(KalaMojodi.get(i).getMojodiPish_vah() + KalaMojodi.get(j).getMojodiPish_vah());
                    KalaMojodi.get(i).setMojodiPish_joz(KalaMojodi.get(i).getMojodiPish_joz() + KalaMojodi.get(j).getMojodiPish_joz());

                    KalaMojodi.remove(j);
                    j--;
                }
            }
        }
        holder.mojAdapter.addAll(KalaMojodi);

        holder.mojAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Looks up the ordered detail by the item's Shka as a String.
        OrderDetail od = kalaToOrderDetail.get("" + kala.getShka());
        KaGrp custGrpqq1=null;
        if (od != null) {
            holder.numberOfKala.setGravity(Gravity.CENTER_VERTICAL);
            // Shows UnitCount × MohVah + DetailCount. For example, 2 units with MohVah 12 plus 3
            // pieces shows 27; stripTrailingZeros and toPlainString keep it from printing as 27.0
            // or 2.7E+1.
            holder.numberOfKala.setText(od.getUnitCount().multiply(BigDecimal.valueOf(kala.getMohVah())).add(BigDecimal.valueOf(od.getDetailCount())).stripTrailingZeros().toPlainString());
            holder.numberOfKala.setGravity(Gravity.CENTER_VERTICAL);
            holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext())
                    .icon(GoogleMaterial.Icon.gmd_shopping_cart)
                    .color(FlowManager.getContext().getResources().getColor(R.color.myBlue))
                    .sizeDp(24));
        } else {
            holder.numberOfKala.setText("");
            holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext())
                    .icon(GoogleMaterial.Icon.gmd_add_shopping_cart)
                    .color(FlowManager.getContext().getResources().getColor(R.color.primary))
                    .sizeDp(28));
        }
        if (kala.PromotionText!=null) {
            holder.promoLay.setVisibility(View.VISIBLE);
            // The "AutoPrize" preference decides whether prize details are worked out here or
            // PromotionText is shown as it stands.
            boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
            if(AutoPrize) {
                // This KaGrp is also handed to ModalPrize through finalCustGrpqq. When AutoPrize
                // is off it stays null.
                custGrpqq1 = SQLite.select().from(KaGrp.class).where(KaGrp_Table.GroupRdf.eq(kala.getGroupRdf())).querySingle();
                try {
                    Log.i("bvzbfsdbzdbf", String.valueOf(kala.getPrizePercents().length()));
                    // When every length check matches and getTed_ja is 0, one fixed text is shown,
                    // otherwise a prompt to tap. Any exception here, such as a null KaGrp, shows
                    // PromotionText instead and is written to the log file.
                    if (kala.getPrize_table().length() == 22 && kala.getPrizePercents().length() == 24
                            && custGrpqq1.getPrize_Table_Group().length() == 28 && custGrpqq1.getPrizePercentGroup().length() == 28 &&
                            kala.getTed_ja()==0) {
                        holder.promoText.setText("ندارد");
                    } else {
                        holder.promoText.setText("برای مشاهده جایزه ها کلیک کنید");
                    }
                } catch (Exception ss) {
                    holder.promoText.setText(kala.PromotionText);
                    App.writeToFile("Exception is : " + ss.toString(), FlowManager.getContext());

                }
            }
            else
            {
                holder.promoText.setText(kala.PromotionText);
            }
            holder.promoIcon.setImageDrawable(new IconicsDrawable(FlowManager.getContext())
                    .icon(GoogleMaterial.Icon.gmd_star)
                    .color(FlowManager.getContext().getResources().getColor(R.color.myYellowTire))
                    .sizeDp(24));
        } else {
            holder.promoLay.setVisibility(View.GONE);
        }

        holder.mojSpinner.setAdapter(holder.mojAdapter);
        // The listeners need a final copy of the group that was looked up above.
        final KaGrp finalCustGrpqq = custGrpqq1;

        // Opens a preview dialog with the image sized to a square of the shorter screen side. With
        // no file, only the row thumbnail is reset and the dialog opens without loading an image.
        holder.kalaPhoto.setOnClickListener(new View.OnClickListener() {
            int clicks = 0;

            @Override
            public void onClick(View view) {
                clicks++;
                Dialog d = new Dialog(view.getContext());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.catalogue_preview);
                ImageView img = (ImageView) d.findViewById(R.id.imgProduct);
                String folder_main = App.getMainFolder();
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder_main);
                String imageUrl = f.getPath() + "/" + kala.getShka() + ".jpg";
                if (new File(imageUrl).exists()) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((ProductActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    Glide.with(FlowManager.getContext()).load(imageUrl)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .override(Math.min(width, height), Math.min(width, height))
                            .into(img);
                } else {
                    holder.kalaPhoto.setImageResource(R.drawable.noimage);
                }
                d.show();
            }
        });
        // Opens the prize sheet only when AutoPrize is on. The title is the name of the item whose
        // Shka equals getShka_ja, or an empty string if there is none. Exceptions are only logged
        // to the file.
        holder.promoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (kala.PromotionText!=null) {
                        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
                        if (AutoPrize) {
                            Kala k = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(kala.getShka_ja())).querySingle();
                            if (k != null) {
                                ModalPrize bottomSheet = new ModalPrize(kala, k.getNaKa(), finalCustGrpqq);
                                bottomSheet.show(((ProductActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");
                            } else {
                                ModalPrize bottomSheet = new ModalPrize(kala, "", finalCustGrpqq);
                                bottomSheet.show(((ProductActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");
                            }
                        }
                    }
                } catch (Exception ss) {
                    App.writeToFile("Exception is : " + ss.toString(), FlowManager.getContext());

                }
            }
        });
        // Does the same as the promoText listener, but without the try/catch, so an exception here
        // is not caught.
        holder.promoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kala.PromotionText!=null) {
                    boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
                    if (AutoPrize) {
                        Kala k = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(kala.getShka_ja())).querySingle();
                        if (k != null) {
                            ModalPrize bottomSheet = new ModalPrize(kala, k.getNaKa(), finalCustGrpqq);
                            bottomSheet.show(((ProductActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");
                        } else {
                            ModalPrize bottomSheet = new ModalPrize(kala, "", finalCustGrpqq);
                            bottomSheet.show(((ProductActivity) mContext).getSupportFragmentManager(), "ModalBottomSheet");
                        }
                    }
                }
            }
        });


        // This runs after the "show&buy" branch, so the button ends every bind not clickable, and
        // ordering goes through the row click below.
        holder.addToOrder.setClickable(false);

        // The row click is only set while a customer exists. It opens the order dialog only when
        // ProductActivity.FlagBuy is true, and passes FlagClose true so no existing details are
        // handed to the dialog.
        if (customer != null) {
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ProductActivity.FlagBuy == true) {
                        showAddOrderDetailDialog(kala, true, customer, main, false, ProductActivity.TypeScanner,MainDia,ProductActivity.MainAct,false,position);
                    }
                }
            });
        }



        holder.view.setOnLongClickListener(

                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The wait dialog is dismissed in both onResult and onFail.
                        final ProgressDialog progress = MyAppDialog.showWaitProgress(mContext);
                        // Refetches the item bound to this row and replaces it wherever it now is.
                        serverMethods.Get_KalaByShKa(kala.getShka(), new OnServerResult<Kala>() {
                            @Override
                            public void onResult(final AtiranResult<Kala> data) {
                                Log.i("dvkmmksdvmksd", data.toString());
                                progress.dismiss();
                                // A Status of 1 counts as success and is reset to 0 after the
                                // message. Any other value shows the error toast and changes
                                // nothing.
                                if (data.Status == 1) {
                                    // AccessLine is copied into its String field before save.
                                    data.Result.AccessLine_ = data.Result.AccessLine.toString();
                                    data.Result.save();
                                    data.Result.getMojodi(true);
                                    App.mergeKala(data.Result);
                                    // The row is found by the captured kala reference. If that
                                    // item is no longer in the list, nothing is replaced and the
                                    // adapter is only refreshed.
                                    int idx = kalaList.indexOf(kala);
                                    if (idx >= 0) {
                                        kalaList.remove(idx);
                                        kalaList.add(idx, data.Result);
                                    }
                                    notifyDataSetChanged();
                                    Toast.makeText(mContext, "اطلاعات محصول " + kala.getNaKa() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                                    data.Status = 0;
                                } else {
                                    Toast.makeText(mContext, "خطا در به روزرساني", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(ResponseStatus rs) {
                                super.onFail(rs);
                                progress.dismiss();
                                Toast.makeText(mContext, "خطا در به روزرساني", Toast.LENGTH_SHORT).show();
                            }
                        });

                        return true;

                    }
                });

    }

    /**
     * Opens AddOrderDetailDialog for one item. FlagClose false passes the shared
     * temp_order_details, and true passes null. The result callback writes into both static
     * collections, refreshes the rows and, when FlagScann is set, starts the next scan.
     */
    public void showAddOrderDetailDialog(final Kala kala, boolean FlagClose, Customer cs, ProductActivity main, boolean FlagScann, int TypeScanner,Dialog MainDia,Activity Act, boolean IsEdit,int PosInt) {

        AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
        List<OrderDetail> details = null;
        if (!FlagClose)
            details = temp_order_details;
        AddOrderDetailDialog.OnResultReady o = new AddOrderDetailDialog.OnResultReady() {
            @Override
            public void onResult(OrderDetail detail, int position,int PosNew) {
                try {
                    // A position of -1 means a new detail and is appended. Any other value
                    // replaces the entry at that index.
                    if (position == -1)
                        temp_order_details.add(detail);
                    else
                        temp_order_details.set(position, detail);

                    ((ProductActivity) mContext).onUpdate(temp_order_details);
                    // The map key is the item's Shka, the same key onBindViewHolder uses for its
                    // lookup.
                    String key = "" + kala.getShka();
                    OrderDetail old = kalaToOrderDetail.get(key);
                    // The counts are summed into newObj, so detail, which may now sit in
                    // temp_order_details, is left as the dialog returned it.
                    OrderDetail newObj = new OrderDetail(detail);

                    if (old != null) {
                        // Counts add up on repeated orders: an old DetailCount of 3 plus a new 2
                        // stores 5.
                        newObj.setDetailCount(old.getDetailCount() + detail.getDetailCount());
                        // Unit counts are summed as BigDecimal, so fractional parts are kept.
                        newObj.setUnitCount(old.getUnitCount().add(detail.getUnitCount()));
                    }

                    kalaToOrderDetail.put(key, newObj);
                    notifyDataSetChanged();
                    // Scanner type 0 starts a ZXing scan in CaptureActivity2 whose prompt names
                    // the last chosen item, or gives a flash hint when there is none. Other types
                    // use ProductActivity.RunDiaScanner.
                    if (FlagScann) {
                        if (TypeScanner == 0) {
                            IntentIntegrator intentIntegrator = new IntentIntegrator(main);
                            if (ProductActivity.KalaNameScanner.isEmpty())
                                intentIntegrator.setPrompt("Volume up to flash on");
                            else
                                intentIntegrator.setPrompt("آخرین کالای انتخاب شده : " + ProductActivity.KalaNameScanner);
                            intentIntegrator.setBeepEnabled(true);
                            intentIntegrator.setOrientationLocked(true);
                            intentIntegrator.setCaptureActivity(CaptureActivity2.class);
                            intentIntegrator.initiateScan();
                        } else
                            ProductActivity.RunDiaScanner(ProductActivity.IsCheckScannerFlagAuto,main);

                    }
                } catch (Exception ss) {
                    App.writeToFile("Exception is : " + ss.toString(), FlowManager.getContext());

                }
            }
        };
        addOrderDetailDialog.initialDialog(kala, details, mContext, cs, o,MainDia,Act,false,IsEdit,PosInt);

        // The dot key is off while the jozP count field has focus and back on once focus leaves
        // it.
        addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }
            }
        });
        // For the unit field, the dot key is only turned off when MohVah is not 1. With MohVah 1
        // it keeps its previous state when the field gains focus.
        addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus && kala.getMohVah() != 1) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }
            }
        });
        // The detail price field turns the dot key off in the same way while it has focus.
        addOrderDetailDialog.detailPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole list is logged each time the item count is asked for.
        Log.i("vbsfbsbcv", kalaList.toString());
        return kalaList.size();
    }

    public List<Kala> getKalaList() {
        return kalaList;
    }

    /**
     * Sums the four quantities over all entries and returns them as joz, vahed, jozP, vahedP. An
     * empty list gives four zeros.
     */
    public List<Float> get_mojodi_kol(List<Anb> Mojodis) {
        float joz = 0;
        float jozP = 0;
        float vahed = 0;
        float vahedP = 0;
        List<Float> f = new ArrayList<>();
        for (Anb m : Mojodis) {
            Log.i("kvskvksvmvvk", String.valueOf(m.mojkavah));
            vahed += m.getMojkavah();
            vahedP += m.getMojodiPish_vah();
            joz += m.getMojkajoz();
            jozP += m.getMojodiPish_joz();
        }
        f.add(joz);
        f.add(vahed);
        f.add(jozP);
        f.add(vahedP);
        return f;
    }

    public void addItem(Kala k) {
        kalaList.add(k);
    }

    public void addItem(Kala k, int position) {
        kalaList.add(position, k);
    }

    public void addAll(List<Kala> allKalas) {
        kalaList.addAll(allKalas);
    }

    public void removeItem(Kala k) {
        kalaList.remove(k);
    }

    public void clearAll() {
        kalaList.clear();
    }

    /**
     * priceNo 1 to 5 picks the matching getForosh value, and any other number returns 0 without
     * reading foroshPrice.
     */
    public float getForoshp(int priceNo, ForoshPrice foroshPrice) {
        float foroshp = 0;
        switch (priceNo) {
            case 1:
                foroshp = foroshPrice.getForosh1();
                break;
            case 2:
                foroshp = foroshPrice.getForosh2();
                break;
            case 3:
                foroshp = foroshPrice.getForosh3();
                break;
            case 4:
                foroshp = foroshPrice.getForosh4();
                break;
            case 5:
                foroshp = foroshPrice.getForosh5();
                break;
        }
        return foroshp;
    }
}
