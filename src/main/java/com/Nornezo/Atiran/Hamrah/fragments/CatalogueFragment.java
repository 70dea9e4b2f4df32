/*
 * Shows one product's catalogue page. It reads a Kala, a customer, a tag and, when editing, an
 * existing OrderDetail from the fragment arguments, then fills the name, expiry, price, discount
 * and stock labels and loads a product photo from external storage. A promotion row appears only
 * when the product has promotion text; with the AutoPrize preference on, tapping it opens a
 * ModalPrize sheet. With the buy tag, the add button opens an AddOrderDetailDialog. Each result is
 * kept in temp_order_details, added to the hosting CatalogueFragmentActivity's order and passed to
 * the optional Updatable, so the buy flow needs that activity as host or the cast throws.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Nornezo.Atiran.Hamrah.Activities.CatalogueFragmentActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Adapters.MojAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrize;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.UUID;

public class CatalogueFragment extends Fragment {


    TextView foroush;
    public TextView exp;
    public TextView discnt;
    public TextView ghMasraf;
    public TextView vahedp;
    LayoutInflater inflator;
    Order order;
    TextView productsNum;
    Spinner mojSpinner;
    MojAdapter mojAdapter;
    ImageView addToorder;
    public TextView lblProductTitle;
    ImageView imgProduct;
    public TextView jozdarvahed;
    public TextView kol, joz;
    public TextView vahed;
    /**
     * Sale price of the default price group from app settings, shown in the foroush label.
     */
    float foroshp;
    double rawPrice;
    /**
     * Order line shown by the count label: taken from the arguments when editing, then replaced by
     * each dialog result.
     */
    OrderDetail editorderDetail;
    Intent intent;
    Currency currency;

    /**
     * TAG_SHOW and TAG_BUY are values for EXTRA_TAG; only TAG_BUY reveals the add button and count
     * views, and any other value leaves them as the layout defines them.
     */
    public static final String TAG_SHOW = "show";

    public static final String TAG_BUY = "show&buy";

    /**
     * Lines produced on this page: a dialog result with update -1 is appended, and any other
     * update value replaces that index, which must already exist or set() throws.
     */
    public List<OrderDetail> temp_order_details = new ArrayList<>();


    String type;
    List<Anb> anbarList;
    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_KALA = "kala";
    public static final String EXTRA_TAG = "tag";

    public static final String EXTRA_ORDER = "order";

    public static final String EXTRA_ORDERDETAIL = "orderDetail";


    /**
     * Optional listener, notified with the activity's whole order after every dialog result; when
     * it is null no notification is sent.
     */
    Updatable<Order> updatable;
    RelativeLayout back;
    TextView count, countTxt;

    NumberFormat format;

    Customer customer;
    public TextView tedadAghlameEntkhab;
    TextView promoText;
    LinearLayout promoLay;
    ImageView promoIcon;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.catalogue,container, false);
        FontManager.instance().setTypefaceImmediate(rootView);


        inflator = getActivity().getLayoutInflater();
        intent = getActivity().getIntent();

        // The kala argument is required, because getMojodi is called on it right away and a null
        // would throw.
        final Kala kala = (Kala) getArguments().getSerializable(EXTRA_KALA);

        anbarList = kala.getMojodi();

        // Read with the literal key "customer", the same value as EXTRA_CUSTOMER, and later handed
        // to the add dialog.
        customer = (Customer) getArguments().getSerializable("customer");
        // Must not be null, since equals is called on it further down.
        type = (String) getArguments().getString(EXTRA_TAG);

        // Locale-default formatter with no fraction digits, so prices show as whole numbers:
        // 12500.6 becomes 12,501 under an English locale.
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);


        lblProductTitle = (TextView) rootView.findViewById(R.id.lblProductTitle);

        joz = (TextView) rootView.findViewById(R.id.jozCatalogue);
        vahed = (TextView) rootView.findViewById(R.id.vaheditem);
        vahedp = (TextView) rootView.findViewById(R.id.vahedp);
        imgProduct = (ImageView) rootView.findViewById(R.id.imgProduct);
        productsNum = (TextView) rootView.findViewById(R.id.productsNum);
        exp = (TextView) rootView.findViewById(R.id.exp);
        ghMasraf = (TextView) rootView.findViewById(R.id.ghMasraf);
        discnt = (TextView) rootView.findViewById(R.id.tt);
        jozdarvahed = (TextView) rootView.findViewById(R.id.jozdarvahed);
        mojSpinner = (Spinner) rootView.findViewById(R.id.moj);
        addToorder = (ImageView) rootView.findViewById(R.id.order);
        addToorder.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_add_shopping_cart).color(Color.parseColor("#737373")).sizeDp(24));
        count = (TextView) rootView.findViewById(R.id.count);
        countTxt = (TextView) rootView.findViewById(R.id.counttxt);
        foroush = (TextView) rootView.findViewById(R.id.foroush);


        promoIcon=(ImageView)rootView.findViewById(R.id.promoIcon);
        promoText=(TextView)rootView.findViewById(R.id.promoText);
        promoLay=(LinearLayout)rootView.findViewById(R.id.promoLay);
        // Stays null unless the product has promotion text and AutoPrize is on; the click
        // listeners capture it through finalCustGrpqq and pass it to ModalPrize.
        KaGrp custGrpqq=null;
        if (kala.PromotionText!=null){
            promoLay.setVisibility(View.VISIBLE);

            // Preference flag, false when never stored.
            boolean AutoPrize=App.sp.getBoolean("AutoPrize",false);
            if(AutoPrize) {
                KaGrp custGrp = SQLite.select()
                        .from(KaGrp.class)
                        .where(KaGrp_Table.GroupRdf.eq(kala.getGroupRdf()))
                        .querySingle();
                custGrpqq=custGrp;
                // Any exception here, such as a null prize string or no KaGrp row for the
                // product's group, makes the label fall back to the raw PromotionText.
                try {
                    // Empty prize tables with no substitute count mean the product has no prize
                    if ((kala.getPrize_table().length()==22) && (kala.getPrizePercents().length()==24)
                            && (custGrp.getPrize_Table_Group().length()==28)
                            && (custGrp.getPrizePercentGroup().length()==28)){
                        // A Ted_ja of zero shows a "none" label; any other value shows the tap
                        // prompt.
                        if (kala.getTed_ja()==0){
                            promoText.setText("ندارد");
                        }else {
                            promoText.setText("برای مشاهده جایزه ها کلیک کنید");
                        }
                    }else {
                        promoText.setText("برای مشاهده جایزه ها کلیک کنید");
                    }
                }catch (Exception e){
                    promoText.setText(kala.PromotionText);
                }
            }else {
                promoText.setText(kala.PromotionText);
            }
            promoIcon.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_star).color(getContext().getResources().getColor(R.color.myYellowTire)).sizeDp(24));
        }else {
            promoLay.setVisibility(View.GONE);
        }

        // The image path is the public Pictures directory, then the app's main folder, then the
        // product's Shka with ".jpg".
        String folder_main = App.getMainFolder();

        File f=new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),folder_main);

        String fname = f.getPath()+"/"+kala.getShka()+".jpg";
        File file = new File (fname);
        imgProduct = null;
        imgProduct = (ImageView) rootView.findViewById(R.id.imgProduct);
        if (file.exists()) {

            String imageUri = fname;

            // A random signature gives Glide a new cache key on every load, so a photo replaced on
            // disk is never shown from a stale cache.
            Glide.with(getContext()).load(imageUri).signature(new StringSignature(UUID.randomUUID().toString())).fitCenter().into(imgProduct);
        }else{
            imgProduct.setImageResource(R.drawable.noimage);
        }
        // Effectively final copy, because the anonymous listeners below can only capture
        // effectively final locals.
        KaGrp finalCustGrpqq = custGrpqq;
        // AutoPrize is read again at tap time, so if it was off when the view was built, the sheet
        // gets a null group; with it off now, taps do nothing.
        promoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
                if (AutoPrize) {
                    // Looks up the Kala whose Shka equals this product's Shka_ja and passes its
                    // name to the sheet, or an empty string when no row matches.
                    Kala kala1 = SQLite.select()
                            .from(Kala.class)
                            .where(Kala_Table.Shka.eq(Long.valueOf(kala.getShka_ja())))
                            .querySingle();
                    if (kala1 != null) {
                        ModalPrize bottomSheet = new ModalPrize(kala, kala1.getNaKa(), finalCustGrpqq);
                        bottomSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheet");
                    }else {
                        ModalPrize bottomSheet = new ModalPrize(kala, "", finalCustGrpqq);
                        bottomSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheet");
                    }
                }
            }
        });
        // Same handling as the text listener, so a tap anywhere on the promotion row behaves
        // alike.
        promoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
                if (AutoPrize) {
                    Kala kala1 = SQLite.select()
                            .from(Kala.class)
                            .where(Kala_Table.Shka.eq(Long.valueOf(kala.getShka_ja())))
                            .querySingle();
                    if (kala1 != null) {
                        ModalPrize bottomSheet = new ModalPrize(kala, kala1.getNaKa(), finalCustGrpqq);
                        bottomSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheet");
                    }else {
                        ModalPrize bottomSheet = new ModalPrize(kala, "", finalCustGrpqq);
                        bottomSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheet");
                    }
                }
            }
        });

        if (type.equals(TAG_BUY)) {
            addToorder.setVisibility(View.VISIBLE);
            addToorder.setClickable(true);
            count.setVisibility(View.VISIBLE);
            countTxt.setVisibility(View.VISIBLE);
        }


        // Edit mode: the existing line goes into temp_order_details at index 0, the cart icon
        // turns blue, and the count shows its total.
        if (getArguments().containsKey(EXTRA_ORDERDETAIL)) {

            editorderDetail= (OrderDetail) getArguments().getSerializable(EXTRA_ORDERDETAIL);

            temp_order_details.add(editorderDetail);

            addToorder.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_shopping_cart).color(getContext().getResources().getColor(R.color.myBlue)).sizeDp(24));
            // Total in parts, computed as units × MohVah + parts; 2 units with MohVah 12 plus 5
            // parts gives 29.0, shown with ".0" because the sum is a double.
            count.setText("" + (((editorderDetail.getUnitCount().doubleValue() * kala.getMohVah()) + editorderDetail.getDetailCount())));
        }else{
            addToorder.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_add_shopping_cart).color(getContext().getResources().getColor(R.color.primary)).sizeDp(28));
        }
        lblProductTitle.setText(kala.getNaKa());
        exp.setText(kala.getExpirationDate());
        // Covers both a null and an empty expiry date, which replace the text set just above with
        // a "no expiry" label.
        if ((kala.getExpirationDate() == null)||(kala.getExpirationDate().equals(""))){
            exp.setText("انقضا ندارد");
        }

        vahedp.setText(kala.getVahSanj());
        ghMasraf.setText(""+format.format(kala.FinalSalePrice));
        // Shows MaxTaf followed by " %", with no formatting.
        discnt.setText(kala.getMaxTaf()+" %  ");
        jozdarvahed.setText("("+kala.getMohVah()+")");

        // Price comes from the Kala itself for the app's default price group, not from this
        // class's getForoshp.
        foroshp= kala.getForoshp(App.getSetInfo().getDefaultPriceGrp());
        foroush.setText(""+format.format(foroshp));
        // Links every warehouse entry back to this product before the entries reach the spinner
        // adapter.
        anbarList = setAppendix(anbarList, kala);
        List<Float> v = new ArrayList<>();
        // The list holds [parts, units, earlier parts, earlier units]; index 1 fills the unit
        // label and index 0 the part label, and longValue drops any fraction, so 3.7 shows as 3.
        v = get_mojodi_kol(anbarList);
        vahed.setText(""+v.get(1).longValue());
        joz.setText(""+v.get(0).longValue());

        mojAdapter = new MojAdapter(getContext(), R.layout.mojodiha);
        mojAdapter.addAll(anbarList);
        mojAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mojSpinner.setAdapter(mojAdapter);

        addToorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, so its focus listeners below are attached to
                // that dialog's fields only.
                final AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
                addOrderDetailDialog.initialDialog(kala, null, getContext(), customer, new AddOrderDetailDialog.OnResultReady() {
                    @Override
                    public void onResult(OrderDetail orderDetail, int update, int PosNew) {
                        // Both new and replaced lines are then passed to the activity order's
                        // addOrderDetail.
                        if (update == -1){
                            temp_order_details.add(orderDetail);
                        }else{
                            temp_order_details.set(update,orderDetail);
                        }
                        editorderDetail=orderDetail;
                    ((CatalogueFragmentActivity)getActivity()).order.addOrderDetail(orderDetail);

                        // Recomputed from the latest result with the same units × MohVah + parts
                        // formula used in edit mode.
                        count.setText("" + (((editorderDetail.getUnitCount().doubleValue() * kala.getMohVah()) + editorderDetail.getDetailCount())));
                        if (updatable != null){
                        updatable.onUpdate(((CatalogueFragmentActivity)getActivity()).order);
                        }
                        addToorder.setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_shopping_cart).color(getContext().getResources().getColor(R.color.myBlue)).sizeDp(24));

                    }
                }, ProductActivity.MyDiaCoun,getActivity(),true,false,0);
                // The decimal point key is only allowed when no amount field that needs whole numbers is focused
                addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus turns the dot back on before the next field gains focus and
                        // decides again.
                        if (!hasFocus){
                            addOrderDetailDialog.dot.setEnabled(true);
                        }else if (hasFocus){
                            addOrderDetailDialog.dot.setEnabled(false);
                        }
                    }
                });
                addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            addOrderDetailDialog.dot.setEnabled(true);
                        }else if (hasFocus){
                            // With MohVah equal to 1 the dot is left unchanged, so fractional unit
                            // counts can be typed.
                            if (kala.getMohVah()==1){
                            }else {
                                addOrderDetailDialog.dot.setEnabled(false);
                            }
                        }
                    }
                });
                addOrderDetailDialog.detailPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            addOrderDetailDialog.dot.setEnabled(true);
                        }else if (hasFocus){
                            addOrderDetailDialog.dot.setEnabled(false);
                        }
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Changes the given list's entries in place and returns that same list.
     */
    public List<Anb> setAppendix (List<Anb> anbs, Kala k){

        for (Anb anb :anbs ){
            anb.setKala(k);
        }
        return anbs;
    }

    /**
     * Maps price level 1 to 5 onto forosh1 to forosh5; a null ForoshPrice or any other level, such
     * as 6, returns the fixed value 99.
     */
    public float getForoshp(int priceN, ForoshPrice foroshPrice){
        float foroshP = 99;
        if (foroshPrice != null) {
            switch (priceN){
                case 1:
                    foroshP = foroshPrice.getForosh1();
                    break;
                case 2:
                    foroshP = foroshPrice.getForosh2();
                    break;
                case 3:
                    foroshP = foroshPrice.getForosh3();
                    break;
                case 4:
                    foroshP = foroshPrice.getForosh4();
                    break;
                case 5:
                    foroshP = foroshPrice.getForosh5();
                    break;
            }
        }
        return foroshP;
    }

    /**
     * Adds up four stock fields across all warehouses; an empty list gives four zeros, and the
     * order is parts, units, Pish parts, Pish units.
     */
    public List<Float> get_mojodi_kol (List<Anb> anbarha){

        float vah = 0;
        float vahP = 0;
        float joz = 0;
        float jozP = 0;

        List<Float> mojoudi = new ArrayList<>();

        for (Anb anb : anbarha){
            vah= vah  + anb.getMojkavah();

            vahP = vahP + anb.getMojodiPish_vah();

            joz =joz + anb.getMojkajoz();

            jozP =jozP + anb.getMojodiPish_joz();
        }

        mojoudi.add(joz);
        mojoudi.add(vah);
        mojoudi.add(jozP);
        mojoudi.add(vahP);

        return mojoudi;
    }

    public Updatable<Order> getUpdatable() {
        return updatable;
    }

    /**
     * Should be set before the add dialog returns a result, since a null listener means that
     * result is not reported.
     */
    public void setUpdatable(Updatable<Order> updatable) {
        this.updatable = updatable;
    }
}
