/*
 * Shows a sales factor for one order and sends it to a printer. onCreate reads the order and
 * customer from the intent, may append synthetic prize and promotion rows to the order's details,
 * fills the company fields, and sets paperWidth from the Printer and Printer_size preferences. It
 * then renders through startPrint0 at 576 px or startPrint1 at 385 px, which keep the bitmap in
 * bitmaps and show it as stacked slices of up to 2000 px. Every draw helper paints relative to the
 * shared field top and then moves it down by its row height, so the order of draw calls is the
 * vertical order of the factor. StartPrint sends the factor through PrintActivity (printer 0),
 * band by band over the Bluetooth socket (printer 1), or as pic0.bmp to an external print service
 * (any other value).
 */
package com.Nornezo.Atiran.Hamrah.btprint;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.DeviceList;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MyVisitor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.PrinterCommands;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.Utils;
import com.Nornezo.Atiran.Hamrah.util.PersianNumberToWord;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

public class PrintTestActivity extends AppCompatActivity {
    /**
     * printBtn first shows a Bluetooth-search icon. It switches to a print icon when
     * onActivityResult records a connection, or at once in onCreate when printer is neither 0 nor
     * 1.
     */
    FloatingActionButton printBtn, floatshar;
    /**
     * Stream that printText and printPhoto write to. It is static and starts unset; the
     * onPrintClick task assigns it from btsocket before each band. While it is null, printText
     * throws NullPointerException, which printPhoto catches and logs.
     */
    private static OutputStream outputStream;
    /**
     * Created in onCreate with this activity. onPrintClick2 calls create() and pirntBMPImage on
     * it, onActivityResult calls connectDevice, and onDestroy stops its mPrintService.
     */
    PrintActivity printActivity;
    /**
     * Width in px of every rendered bitmap, and the width the draw helpers divide into columns and
     * centre against. onCreate sets it to 576 or 385 before any rendering; drawFactor_test places
     * its rotated tab labels at fixed x positions that fit 576.
     */
    int paperWidth = 385;
    /**
     * Height of the blank canvas each render starts with. trimBitmap then cuts it down to the
     * drawn content, so the factor must end well above this height.
     */
    int paperheight = 20000;
    RelativeLayout back;
    /**
     * Socket taken from the Bluetooth device list. Because it is static, a connection picked in
     * one instance is reused by later ones. onPrintClick opens DeviceList while it is null, and
     * onActivityResult refreshes it from DeviceList.getSocket().
     */
    private static BluetoothSocket btsocket;
    Order order;
    Customer customer;
    /**
     * bitmaps is the trimmed factor set by startPrint0 or startPrint1; Share, onPrintClick and
     * onPrintClick2 show a wait toast and return while it is null. MainP100 is set only by
     * drawFactor_test2 and is what StartPrint hands to the external service.
     */
    Bitmap bitmaps, bitmaps_copy, bitmap_main, MainP100;
    ImageView factorImage;
    LinearLayout imageLayout;
    /**
     * Raw logo bytes from the company record. When null, the renders skip the logo and reserve no
     * space for it, and onPrintClick sends no final 220 px band.
     */
    byte[] companyLogo;
    /**
     * Filled in onCreate from the current line's address and phones when a line is set, otherwise
     * from the company; name and logo always come from the company.
     */
    String companyName = "", companyAddress = "";
    String cmpnyMobile = "";
    String cmpnyTel = "";
    /**
     * Rows the factor draws, in order. Filled once in onCreate. drawFactor_test and
     * drawFactor_test2 may overwrite TotalPrice and JozPrice on these same objects, and
     * onPrintClick cuts one band per element.
     */
    List<OrderDetail> orderDetails = new ArrayList<>();
    private static final int MAX_ = 200;
    /**
     * Target logo width in px; drawBitmap scales the height by the logo's aspect ratio, so only a
     * square logo ends up 200 px tall.
     */
    private final static int LOGO_SIZE = 200;
    /**
     * Text sizes in px passed to Paint.setTextSize. SIZE_M and SIZE_L are both 20, and drawTable's
     * wrap gap is derived from SIZE_M.
     */
    private final static int SIZE_XS = 13;
    private final static int SIZE_XXS = 10;
    private final static int SIZE_XXXS = 8;
    private final static int SIZE_S = 15;
    private final static int SIZE_MS = 14;
    private final static int SIZE_Ms = 16;
    private final static int SIZE_Msl = 19;
    private final static int SIZE_M = 20;
    private final static int SIZE_L = 20;
    private final static int SIZE_XL = 24;
    private final static int SIZE_XXL = 26;
    /**
     * drawFactor_test2 passes LINE_SPACE + 10, a 30 px row, to drawDescriptionRightAlign_Niman for
     * its header rows.
     */
    private final static int LINE_SPACE = 20;
    /**
     * Row height of the empty spacer rows made with drawDescription_Space; the renders pass it
     * once or doubled.
     */
    private final static int LINE_SIZE = 10;
    /**
     * Vertical drawing cursor in px, shared by all draw helpers. It starts at 30, each helper
     * draws relative to it and then adds its row height, and nothing in this class sets it back to
     * 30; onCreate starts one render per instance.
     */
    int top = 30;
    /**
     * Becomes true when DeviceListActivity returns RESULT_OK for request 2; onPrintClick2 opens
     * that list again while it is false.
     */
    boolean isDeviceConnected = false;
    String[] courses = {"Woosim", "Hprt"};
    ArrayList<Bitmap> bitmaps_Arrays;
    /**
     * Both come from preferences in onCreate. printer picks the render path and, in StartPrint,
     * the print path: 0 uses PrintActivity, 1 the Bluetooth socket, anything else the external
     * print service. Printer_size only matters when printer is 0.
     */
    int printer = 0, Printer_size = 0;
    int PrintModel = 0;
    /**
     * Group id of every order row, prize rows included, appended in onCreate when both prize
     * preferences are on; removeDuplicates reads this list rather than its argument.
     */
    ArrayList<Integer> newList = new ArrayList<>();
    /**
     * Distinct group ids from newList; onCreate builds at most one summed group-promotion row per
     * id.
     */
    ArrayList<Integer> Temp_Data_Group;
    /**
     * Synthetic rows built in onCreate, from both the prize pass and the promotion pass. They
     * reach the order only through the addAll in the AutoPrize branch.
     */
    ArrayList<OrderDetail> Temp_Data;
    /**
     * Last file Share wrote; it is set just before the image is compressed into it.
     */
    File filamain;
    Spinner spi_printer;
    /**
     * Invoice number drawn on the factor. It is static, so it persists across instances within the
     * process. onPrintClick2 increments it whenever it has to open the device list, after the
     * current bitmap already shows the previous number.
     */
    public static int factorN = 1;
    /**
     * Tax amount from the Avarezmaliat extra, read only when IsTaxActive is on. Both factor
     * renders add it to the payable total and print a tax line only when AvarezMaliatFlag is set;
     * otherwise it stays 0 and changes nothing.
     */
    float AvarezMaliat = 0;
    boolean AvarezMaliatFlag = false;

    /**
     * Keeps the first occurrence of each id in newList, in order: [3, 5, 3, 7] gives [3, 5, 7].
     * contains is a linear scan, so the cost grows with the square of the list size.
     */
    public ArrayList<Integer> removeDuplicates(ArrayList<OrderDetail> list) {

        // Distinct group ids taken from newList; the argument itself is not read
        ArrayList<Integer> newList3 = new ArrayList<>();

        for (Integer element : newList) {

            if (!newList3.contains(element)) {

                newList3.add(element);
            }
        }

        return newList3;
    }

    /**
     * Builds orderDetails, loads company info and renders the factor, all on the main thread. Both
     * extras must be present, since order and customer are dereferenced without checks here and
     * throughout rendering. The synthetic rows are appended to the order's own detail list, so the
     * Order object read from the extra is changed in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_test);
        printActivity = new PrintActivity(PrintTestActivity.this);
        bitmaps_Arrays = new ArrayList<>();
        customer = (Customer) getIntent()
                .getSerializableExtra("customer");
        order = (Order) getIntent()
                .getSerializableExtra("order");
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        boolean btn_prize_print = App.sp.getBoolean("btn_prize_print2", false);
        this.AvarezMaliatFlag = App.sp.getBoolean("IsTaxActive", false);
        // The tax extra is read only when tax is active, so AvarezMaliat stays 0 otherwise; a
        // missing extra also yields 0.
        if (this.AvarezMaliatFlag) {
            try {
                this.AvarezMaliat = getIntent().getFloatExtra("Avarezmaliat", 0);
            } catch (Exception ignored) {
            }
        }

        Temp_Data = new ArrayList<>();

        // First pass, only with both AutoPrize and btn_prize_print2: each ordinary row flagged
        // isHaveTassaodi gets a free prize row split off. The Kala for that row's product must
        // exist, or getMohVah throws and onCreate fails. The new rows collect in Temp_Data and
        // join the order only in the AutoPrize branch further down.
        if (btn_prize_print && AutoPrize) {
            for (int i = 0; i < order.getOrderDetails().size(); i++) {

                OrderDetail orderDetail = order.getOrderDetails().get(i);
                Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
                if (!orderDetail.isPrize() && orderDetail.isHaveTassaodi()) {
                    OrderDetail prizeDetail = new OrderDetail();

                    double TotalCountKala = Double.parseDouble(String.valueOf(orderDetail.getUnitCount()));
                    // Whole-unit case. main_unit is kol / getTed_f_ja() * getTed_ja(), evaluated
                    // left to right. With kol 20, Ted_f_ja 10 and Ted_ja 1, main_unit is 2 and
                    // joz_unit is (20 - 2) / 1 = 18: the prize row gets 2, and the source row is
                    // repriced to 20 × JozPrice minus 2 × JozPrice with UnitCount 18.
                    if (kala.getMohVah() == 1) {

                        int kol = (int) orderDetail.getTotal_Kala();
                        float main_unit = kol / kala.getTed_f_ja() * kala.getTed_ja();
                        float joz_unit = (int) ((kol - main_unit) / kala.getMohVah());

                        prizeDetail.setTotalPrice(0);
                        prizeDetail.setTotal_Kala((int) main_unit);
                        prizeDetail.setDetailCount((int) main_unit);
                        // JozPrice must print as a whole number, since Integer.parseInt throws
                        // NumberFormatException on text such as 1500.5, which ends onCreate.
                        int jozPriceInt = Integer.parseInt(orderDetail.getJozPrice().toString());
                        orderDetail.setTotalPrice((double) kol * jozPriceInt);
                        double jozPriceValue = Double.parseDouble(String.valueOf(orderDetail.getJozPrice()));
                        double temp_price = jozPriceValue * main_unit;
                        orderDetail.setTotalPrice(orderDetail.getTotalPrice() - temp_price);
                        orderDetail.setUnitCount(BigDecimal.valueOf(joz_unit));


                    } else {
                        // Mixed-unit case: what is left after the prize is split into whole MohVah
                        // packs and single items. With kol 50, Ted_f_ja 10, Ted_ja 1 and MohVah
                        // 12: main_unit 5, joz_unit 45 / 12 = 3, joz_unit_count 45 % 12 = 9. The
                        // prize row gets 5, and the source row keeps 3 packs and 9 singles with
                        // TotalPrice reduced by 5 × JozPrice.
                        int kol = (int) orderDetail.getTotal_Kala();
                        float main_unit = kol / kala.getTed_f_ja() * kala.getTed_ja();
                        float joz_unit = (int) ((kol - main_unit) / kala.getMohVah());
                        float joz_unit_count = (int) ((kol - main_unit) % kala.getMohVah());

                        prizeDetail.setTotalPrice(0);
                        prizeDetail.setUnitCount(BigDecimal.valueOf(0));
                        prizeDetail.setDetailCount((int) main_unit);
                        prizeDetail.setTotal_Kala((int) main_unit);
                        double jozPriceValue = Double.parseDouble(String.valueOf(orderDetail.getJozPrice()));
                        double temp_price = jozPriceValue * main_unit;
                        orderDetail.setTotalPrice(orderDetail.getTotalPrice() - temp_price);
                        orderDetail.setUnitCount(BigDecimal.valueOf(joz_unit));
                        orderDetail.setDetailCount((int) joz_unit_count);

                    }

                    // Each prize row is marked isPrize with type 77, Promotion 0, unit price and
                    // total 0, and copies warehouse, group, product and naming fields from its
                    // source. The renders therefore print it with Total_Kala as the count and
                    // never enter their promotion branch, which needs a Promotion above 0.
                    prizeDetail.setPromotionPrint2(true);
                    prizeDetail.setPromotion(0);
                    prizeDetail.setPrize(true);
                    prizeDetail.setTypePromotion(77);
                    prizeDetail.setRdfAnbar(orderDetail.getRdfAnbar());
                    prizeDetail.setGroupKala(orderDetail.getGroupKala());
                    prizeDetail.setProductID(orderDetail.getProductID());
                    prizeDetail.setJozPrice(BigDecimal.valueOf(0));
                    prizeDetail.setShmo(orderDetail.getShmo());
                    prizeDetail.setRawPrice(orderDetail.getRawPrice());
                    prizeDetail.setPromotionName(orderDetail.getPromotionName());
                    prizeDetail.setOrder(orderDetail.getOrder());
                    prizeDetail.setDiscountPercent(orderDetail.getDiscountPercent());
                    Temp_Data.add(prizeDetail);
                }
            }
        }
        // Second pass, building rows only with AutoPrize too: per-item promotions (type 1) get a
        // copy row, and per-group promotions (type 2) get one summed row per group. Without
        // AutoPrize, or without the preference, orderDetails is just the order's rows.
        if (btn_prize_print) {
            if (AutoPrize) {
                for (OrderDetail detail : order.getOrderDetails()) {
                    // Every row's group goes into newList before any filter, so prize rows' groups
                    // are included and a group can appear many times; removeDuplicates collapses
                    // the repeats.
                    newList.add(detail.getGroupKala());
                    if (!detail.isPrize()) {
                        if (detail.getPromotion() > 0) {
                            // A type 1 row is copied with its own total and Promotion. The render
                            // later prints the copy as a negative line worth Promotion percent of
                            // that total, while the source row still prints at full price.
                            if (detail.getTypePromotion() == 1) {
                                OrderDetail prizeDetail = new OrderDetail();
                                prizeDetail.setPromotionPrint2(true);
                                prizeDetail.setUnitCount(detail.getUnitCount());
                                prizeDetail.setPromotion(detail.getPromotion());
                                prizeDetail.setPrize(false);
                                prizeDetail.setTypePromotion(detail.getTypePromotion());
                                prizeDetail.setRdfAnbar(detail.getRdfAnbar());
                                prizeDetail.setTotalPrice(detail.getTotalPrice());
                                prizeDetail.setTotal_Kala((int) detail.getTotal_Kala());
                                prizeDetail.setGroupKala(detail.getGroupKala());
                                prizeDetail.setDetailCount(detail.getDetailCount());
                                prizeDetail.setProductID(detail.getProductID());
                                prizeDetail.setJozPrice(detail.getJozPrice());
                                prizeDetail.setShmo(detail.getShmo());
                                prizeDetail.setRawPrice(detail.getRawPrice());
                                prizeDetail.setPromotionName(detail.getPromotionName());
                                prizeDetail.setOrder(detail.getOrder());
                                prizeDetail.setDiscountPercent(detail.getDiscountPercent());
                                Temp_Data.add(prizeDetail);
                            }
                        }
                    }
                }

                // The cast needs the order's list to be an ArrayList, or ClassCastException is
                // thrown. For each distinct group, allPrice sums TotalPrice over the group's
                // ordinary type 2 rows with a Promotion above 0, and the remaining fields come
                // from the last such row. Rows of 1000 and 2500 at 10 percent give one row of
                // 3500, printed later as -350.
                Temp_Data_Group = removeDuplicates((ArrayList<OrderDetail>) order.getOrderDetails());
                for (Integer groupId : Temp_Data_Group) {
                    double allPrice = 0;
                    OrderDetail prizeDetail = new OrderDetail();
                    for (OrderDetail detail : order.getOrderDetails()) {
                        if (groupId == detail.getGroupKala()) {
                            if (detail.getTypePromotion() == 2) {
                                if (detail.getPromotion() > 0) {
                                    if (!detail.isPrize()) {
                                        allPrice += detail.getTotalPrice();
                                        prizeDetail.setPromotionPrint2(true);
                                        prizeDetail.setUnitCount(detail.getUnitCount());
                                        prizeDetail.setPromotion(detail.getPromotion());
                                        prizeDetail.setPrize(false);
                                        prizeDetail.setTypePromotion(detail.getTypePromotion());
                                        prizeDetail.setRdfAnbar(detail.getRdfAnbar());
                                        prizeDetail.setTotalPrice(allPrice);
                                        prizeDetail.setTotal_Kala(0);
                                        prizeDetail.setGroupKala(detail.getGroupKala());
                                        prizeDetail.setDetailCount(detail.getDetailCount());
                                        prizeDetail.setProductID(detail.getProductID());
                                        prizeDetail.setJozPrice(detail.getJozPrice());
                                        prizeDetail.setShmo(detail.getShmo());
                                        prizeDetail.setRawPrice(detail.getRawPrice());
                                        prizeDetail.setPromotionName(detail.getPromotionName());
                                        prizeDetail.setOrder(detail.getOrder());
                                        prizeDetail.setDiscountPercent(detail.getDiscountPercent());
                                    }
                                }
                            }

                        }
                    }
                    // A group with no qualifying row, or whose totals sum to 0, adds no row. The
                    // cast truncates the sum, so 3500.7 is stored as 3500.
                    if (allPrice != 0) {
                        prizeDetail.setTotalPrice((int) allPrice);
                        Temp_Data.add(prizeDetail);
                    }
                }
                // Appending to the order's own list places every synthetic row after all real
                // rows, in the order they were built; orderDetails then copies the combined list.
                order.getOrderDetails().addAll(Temp_Data);
                orderDetails.addAll(order.getOrderDetails());
            } else {
                orderDetails.addAll(order.getOrderDetails());
            }
        } else {
            orderDetails.addAll(order.getOrderDetails());
        }
        printBtn = (FloatingActionButton) findViewById(R.id.floatbtnPrint);
        floatshar = (FloatingActionButton) findViewById(R.id.floatshar);
        factorImage = (ImageView) findViewById(R.id.dddttt);
        printBtn.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_bluetooth_searching).sizeDp(24).color(Color.WHITE));

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        // theCompany must not be null, because logo and name are always read from it. When a line
        // is set, address and phones come from the line instead of the company.
        DTOCompany theCompany = App.getSetInfo().getCompany();
        DTOLine theLine = App.getSetInfo().getMyLine();
        if (theLine != null) {
            companyLogo = theCompany.getLogo();
            companyName = theCompany.Name;
            companyAddress = theLine.Address;
            cmpnyMobile = theLine.Tel2;
            cmpnyTel = theLine.Tel1;
        } else {
            companyLogo = theCompany.getLogo();
            companyName = theCompany.Name;
            companyAddress = theCompany.Address;
            cmpnyMobile = theCompany.Tel2;
            cmpnyTel = theCompany.Tel1;
        }
        // Picks width and render path: printer 0 with Printer_size 0, and printer 1, render at 576
        // px through startPrint0; printer 0 with any other size, and every other printer value,
        // render at 385 px through startPrint1. paperWidth must be set first because the render
        // allocates its bitmap at that width.
        printer = App.sp.getInt("Printer", 0);
        Printer_size = App.sp.getInt("Printer_size", 0);
        Log.i("dckmdmkmkd", String.valueOf(printer));
        Log.i("dckmdmkmkd", String.valueOf(Printer_size));
        if (printer == 0) {
            if (Printer_size == 0) {
                paperWidth = 576;
                startPrint0();
            } else {
                paperWidth = 385;
                startPrint1();
            }
        }else if(printer == 1){
            paperWidth = 576;
            startPrint0();

        }else {
            Drawable resImage = getResources().getDrawable(R.drawable.printer);
            // The external service needs no device to be picked, so the button shows the print
            // icon from the start.
            printBtn.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_print).sizeDp(24).color(Color.WHITE));
            paperWidth = 385;
            startPrint1();
        }

        back = findViewById(R.id.layout_backh_PrintTestActivity);
        // The back area closes the screen through the normal back handling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Full-width factor without the prize and promotion relabelling: header, customer block, a
     * five-column item table, totals row, payable lines, payment block and seller block, then
     * trimBitmap. It moves top exactly as the other renders do.
     */
    public Bitmap drawFactor(final Context gContext, final int type, boolean portrait, int dpi) {


        Log.i("dvsdvsdvsvsv", String.valueOf(paperWidth));
        // The bitmap starts fully transparent. Only the white rectangle below and the drawn text
        // make pixels opaque, and trimBitmap crops by finding the lowest non-transparent row.
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, paperheight, Bitmap.Config.ARGB_8888);
        float scale = gContext.getResources().getDisplayMetrics().density;
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        bitmap.setHasAlpha(true);
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);


        int len_shrh = 0, len_factor = 0;
        // Estimates the table's height: 60, 70 or 80 px per row for names under 21, from 21 to 39,
        // and of 40 or more characters. Names of 10, 30 and 45 characters add 210. A row whose
        // Kala is missing throws inside the try and adds nothing.
        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            Log.i("vlsblldfbldb", orderDetail.toString());
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            try {
                if (kala.getNaKa().length() < 21) {
                    len_factor = len_factor + 60;
                }

                if (kala.getNaKa().length() >= 21 && kala.getNaKa().length() < 40) {
                    len_factor = len_factor + 70;
                }
                if (kala.getNaKa().length() >= 40) {
                    len_factor = len_factor + 80;
                }

            } catch (Exception e) {
            }
        }


        // 220 px is LOGO_SIZE plus the 10 px drawBitmap leaves above and below, which is exactly
        // the space a square logo takes.
        int sizelogo = 0;
        if (companyLogo != null) {
            sizelogo = 200 + 10 * 2;
        }
        // White background down to the estimated end of the factor. With no logo and the three
        // rows above: 1430 + 0 + 80 + 210 + 0 + 120 = 1840 px.
        canvas.drawRect(0, 0, paperWidth, 1430 + sizelogo + 80 + len_factor + len_shrh + 120, paint);

        System.out.println("print1 : " + System.currentTimeMillis());
        if (companyLogo != null) {
            drawBitmap(canvas, companyLogo, LOGO_SIZE);
        }
        drawDescription(canvas, new String[]{companyName}, SIZE_XL);
        drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0627\u0631\u064a\u062e: " + NewVisitActivity.getJustIranianDate(), "       \u0641\u0627\u0643\u062a\u0648\u0631 \u0641\u0631\u0648\u0634"}, SIZE_M, paperWidth);
        // Names longer than 19 characters use the wrapping variant with weights 1 and 2, giving
        // the name column two thirds of the width.
        if (customer.getMoname().length() > 19) {

            drawDescriptionRightAlign2ble(canvas, new String[]{
                    "\u0634\u0645\u0627\u0631\u0647 \u0641\u0627\u0643\u062a\u0648\u0631: " + factorN,
                    "\u0646\u0627\u0645 \u0645\u0634\u062a\u0631\u06cc: " + customer.getMoname()}, new double[]{1.0, 2}, SIZE_M, paperWidth);
        } else {

            drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0645\u0627\u0631\u0647 \u0641\u0627\u0643\u062a\u0648\u0631: " + factorN, "\u0646\u0627\u0645 \u0645\u0634\u062a\u0631\u06cc: " + customer.getMoname()}, SIZE_M, paperWidth);
        }
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0622\u062f\u0631\u0633: " + customer.getAddress()}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0644\u0641\u0646 : " + customer.getTel1(), "\u0645\u0627\u0646\u062f\u0647 \u0645\u0634\u062a\u0631\u06cc: " + color(customer.getMan())}, SIZE_M - 0, paperWidth);
        // Column weights summing to 5.6. At 576 px drawTable makes them 144, 92, 51, 236 and 51 px
        // from left to right, with the first entry of each row array in the leftmost column.
        double[] aa = {1.4, 0.9, 0.5, 2.3, 0.5};
        drawTable(canvas, new String[]{"\u062c\u0645\u0639", "\u0642\u064a\u0645\u062a \u062c\u0632", "\u062a\u0639\u062f\u0627\u062f", "\u0646\u0627\u0645 \u0645\u062d\u0635\u0648\u0644 ", "\u0631\u062f\u06cc\u0641"}, aa, 60);
        double TotalAmount = 0;
        int TotalCount = 0;
        NumberFormat usFormat = NumberFormat.getInstance();

        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            Log.i("vlsblldfbldb", orderDetail.toString());
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            // count is MohVah packs times UnitCount plus DetailCount singles, as a float.
            // FinalCount is set only when count is whole: MohVah 12, UnitCount 2 and DetailCount 3
            // give 27.0 and FinalCount 27, while a count of 2.5 leaves FinalCount 0 though 2.5
            // still goes into TotalCount. An unparsable UnitCount leaves both at 0.
            float count = 0;
            int FinalCount = 0;
            try {
                float mainC = kala.MohVah;
                float b = Float.parseFloat((orderDetail.getUnitCount()).toString());
                count = mainC * b;
                count += orderDetail.getDetailCount();


                String a = String.valueOf(count);
                if (a.endsWith(".0")) {
                    FinalCount = Integer.parseInt(String.valueOf(count).replace(".0", ""));
                }
            } catch (Exception ignored) {

            }

            // Row height follows the trimmed name length: 60, 75 or 85 px. The Kala must exist
            // here, since getNaKa is called outside any try.
            if (kala.getNaKa().trim().length() < 21) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 60);
            }

            if (kala.getNaKa().trim().length() >= 21 && kala.getNaKa().trim().length() < 40) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 75);
            }
            if (kala.getNaKa().trim().length() >= 40) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 85);
            }

            TotalAmount = TotalAmount + orderDetail.getTotalPrice();
            // The running total is truncated on each row, so 3 plus 2.5 gives 5.
            TotalCount = (int) (TotalCount + count);

        }
        // Totals row whose weights also sum to 5.6, so its first cell lines up with the sum column
        // above (144 px at 576). The same amount goes to PersianNumberToWord.onWork with the
        // currency label for the spelled-out cell.
        drawTable(canvas, new String[]{usFormat.format(TotalAmount) + "\u0631\u064a\u0627\u0644", "\u062a\u0639\u062f\u0627\u062f \u06a9\u0644: " + TotalCount, "\u062c\u0645\u0639 \u06a9\u0644 \u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(TotalAmount), "\u0631\u064a\u0627\u0644")}, new double[]{1.4, 1.395, 2.805}, 120);

        // Payable is the customer's balance plus this factor's total, formatted by color; the next
        // row passes the same sum to PersianNumberToWord.onWork.
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0645\u0627\u0646\u062f\u0647 \u06a9\u0644 \u0642\u0627\u0628\u0644 \u067e\u0631\u062f\u0627\u062e\u062a: " + color(customer.getMan() + TotalAmount)}, SIZE_M, paperWidth);
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(customer.getMan() + TotalAmount), "\u0631\u064a\u0627\u0644")}, SIZE_M, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_M);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0645\u0636\u0627 : ", " "}, SIZE_M, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_M);
        drawLine(canvas);
        drawDescription(canvas, new String[]{" \u0646\u062d\u0648\u0647 \u067e\u0631\u062f\u0627\u062e\u062a "}, SIZE_XL);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0644\u0628\u0627\u0642\u06cc:", " \u0646\u0642\u062f\u06cc:                            \u0631\u06cc\u0627\u0644 "}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc:", " \u067e\u0648\u0632 :                              \u0631\u06cc\u0627\u0644 "}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0639\u0628\u0647:", "\u0686\u06a9: \u0646\u0627\u0645 \u0628\u0627\u0646\u06a9:"}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0645\u0628\u0644\u063a:", "\u0634\u0645\u0627\u0631\u0647:"}, SIZE_M, paperWidth);
        drawLine(canvas);
        App.getSetInfo();
        // Seller details here come from preferences, not from the company fields filled in
        // onCreate.
        String addresscompany = App.sp.getString("addresscompany", "");
        String tel1company = App.sp.getString("tel1company", "");
        String tel2company = App.sp.getString("tel2company", "");
        String namecompany = App.sp.getString("NameComp", "");
        Log.i("sdgsds", String.valueOf(App.getSetInfo()));
        drawDescription(canvas, new String[]{"\u0645\u0634\u062e\u0635\u0627\u062a \u0641\u0631\u0648\u0634\u0646\u062f\u0647 "}, SIZE_XL);
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0622\u062f\u0631\u0633: " + addresscompany}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0644\u0641\u0646\u06f2 : " + tel1company, "\u062a\u0644\u0641\u0646: " + tel2company}, SIZE_M - 0, paperWidth);
        if (App.getSetInfo().get_carrierNum() != null)
            namecompany = App.getSetInfo().get_carrierNum();
        MyVisitor theCurrentUser = App.getSetInfo().getMyVisitor();
        if (theCurrentUser != null) {
            String VisCell = "";
            if (theCurrentUser.VisCell != null) {
                VisCell = theCurrentUser.VisCell;
            }
            drawDescriptionRightAlign(canvas, new String[]{"\u0647\u0645\u0631\u0627\u0647 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 :" + VisCell, "\u0646\u0627\u0645 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631:" + theCurrentUser.VisName}, SIZE_M - 0, paperWidth);
        }
        drawLine(canvas);
        drawDescription(canvas, new String[]{"www.vendor.example", "        \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647"}, SIZE_XXL);
        drawDescription(canvas, new String[]{"__________________________________________________", "_________________________________________________________________"}, SIZE_MS);
        System.out.println("print2 : " + System.currentTimeMillis());
        // Cuts the 20000 px canvas down to the drawn part before returning it.
        bitmap = trimBitmap(bitmap);
        System.out.println("print3 : " + System.currentTimeMillis());

        return bitmap;
    }

    /**
     * Renders the factor for startPrint0, at paperWidth 576. It also saves the result as pic0.bmp
     * on external storage; the external print service is started with it only for the POS printer.
     */
    public Bitmap drawFactor_test(final Context gContext, final int type, boolean portrait, int dpi) {


        Log.i("dvsdvsdvsvsv", String.valueOf(paperWidth));
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, paperheight, Bitmap.Config.ARGB_8888);
        float scale = gContext.getResources().getDisplayMetrics().density;
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        bitmap.setHasAlpha(true);
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);


        int len_shrh = 0, len_factor = 0;
        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            Log.i("vlsblldfbldb", orderDetail.toString());
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            try {
                if (kala.getNaKa().length() < 21) {
                    len_factor = len_factor + 60;
                }

                if (kala.getNaKa().length() >= 21 && kala.getNaKa().length() < 40) {
                    len_factor = len_factor + 70;
                }
                if (kala.getNaKa().length() >= 40) {
                    len_factor = len_factor + 80;
                }

            } catch (Exception e) {
            }
        }


        int sizelogo = 0;
        if (companyLogo != null) {
            sizelogo = 200 + 10 * 2;
        }
        App.getSetInfo();
        String addresscompany = App.sp.getString("addresscompany", "");
        String tel1company = App.sp.getString("tel1company", "");
        String tel2company = App.sp.getString("tel2company", "");
        String namecompany = App.sp.getString("NameComp", "");

        Paint line_paint = new Paint();
        line_paint.setColor(Color.BLACK);
        line_paint.setStrokeWidth(3);
        line_paint.setStyle(Paint.Style.STROKE);
        // printer is read again here; any non-zero value adds 80 px to the white background
        // through typeprinter.
        printer = App.sp.getInt("Printer", 0);


        int typeprinter = 0;
        if (printer != 0) {
            typeprinter = 80;
        }
        // With a logo, printer 1 and item rows of 60 and 70: 1145 + 220 + 80 + 120 + 130 = 1695 px
        // of white.
        canvas.drawRect(0, 0, paperWidth, 1145 + sizelogo + typeprinter + 120 + len_factor, paint);
        // Black 3 px rule between the seller and customer blocks, 250 px below the logo area.
        canvas.drawLine(0, sizelogo + 250, paperWidth, sizelogo + 250, line_paint);


        if (companyLogo != null) {
            drawBitmap(canvas, companyLogo, LOGO_SIZE);
        }
        System.out.println("print1 : " + System.currentTimeMillis());


        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#4E4E4E"));
        paint1.setStyle(Paint.Style.FILL);
        // Dark tab in the right ninth of the page, from x 512 to 576 at this width, beside the
        // customer block. Its label is drawn after rotating the canvas 270 degrees about a fixed
        // point, so it runs bottom to top; save and restore keep the rotation off later drawing.
        // The fixed coordinates assume the 576 px width startPrint0 sets.
        canvas.drawRoundRect(8 * paperWidth / 9, 255 + sizelogo, paperWidth, 360 + sizelogo, 10, 10, paint1);
        paint1.setColor(Color.WHITE);
        paint1.setTextSize(30);
        paint1.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        canvas.save();
        canvas.rotate(270, 532, sizelogo + 323);
        canvas.drawText("\u062e\u0631\u06cc\u062f\u0627\u0631", 512, sizelogo + 342, paint1);
        canvas.restore();

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#4E4E4E"));
        paint2.setStyle(Paint.Style.FILL);
        // Second tab, from 90 to 245 px below the logo area, beside the seller block, labelled the
        // same way.
        canvas.drawRoundRect(8 * paperWidth / 9, 90 + sizelogo, paperWidth, 245 + sizelogo, 10, 10, paint2);
        paint2.setColor(Color.WHITE);
        paint2.setTextSize(30);
        paint2.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        canvas.save();
        canvas.rotate(270, 560, sizelogo + 187);
        canvas.drawText("\u0641\u0631\u0648\u0634\u0646\u062f\u0647", 528, sizelogo + 180, paint2);
        canvas.restore();


        drawDescription(canvas, new String[]{companyName}, SIZE_XL);
        // Empty spacer row LINE_SIZE px tall; the size-1 text draws nothing visible.
        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE);


        // Header rows are right-aligned within 8/9 of the width, 512 px here, so their text stops
        // left of the tabs.
        drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0627\u0631\u064a\u062e: " + NewVisitActivity.getJustIranianDate(), "       \u0634\u0645\u0627\u0631\u0647 \u0641\u0627\u0643\u062a\u0648\u0631:" + factorN}, SIZE_Msl, 8 * paperWidth / 9);
        drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0644\u0641\u0646\u06f2 : " + tel1company, "\u062a\u0644\u0641\u0646: " + tel2company}, SIZE_Msl, 8 * paperWidth / 9);

        MyVisitor theCurrentUser = App.getSetInfo().getMyVisitor();
        if (theCurrentUser != null) {
            String VisCell = "";
            if (theCurrentUser.VisCell != null) {
                VisCell = theCurrentUser.VisCell;
            }

            drawDescriptionRightAlign(canvas, new String[]{"\u0647\u0645\u0631\u0627\u0647 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 :" + VisCell, " \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631:" + theCurrentUser.VisName}, SIZE_Msl, 8 * paperWidth / 9);
        } else {
            drawDescriptionRightAlign(canvas, new String[]{"\u0647\u0645\u0631\u0627\u0647 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 :", " \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631:"}, SIZE_Msl, 8 * paperWidth / 9);

        }
        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE);
        if (customer.getMoname().length() > 19) {

            drawDescriptionRightAlign2ble(canvas, new String[]{
                    "\u062a\u0644\u0641\u0646: " + customer.getTel1(),
                    " \u0645\u0634\u062a\u0631\u06cc: " + customer.getMoname()}, new double[]{1.0, 2}, SIZE_Msl, 8 * paperWidth / 9);

        } else {

            drawDescriptionRightAlign(canvas, new String[]{"\u062a\u0644\u0641\u0646: " + customer.getTel1(), " \u0645\u0634\u062a\u0631\u06cc: " + customer.getMoname()}, SIZE_Msl, 8 * paperWidth / 9);
        }
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0622\u062f\u0631\u0633: " + customer.getAddress()}, SIZE_Msl, 8 * paperWidth / 9);


        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE * 2);
        // This row is below the tabs, so it uses the full width again.
        drawDescriptionRightAlign(canvas, new String[]{"\u0645\u0627\u0646\u062f\u0647 \u0645\u0634\u062a\u0631\u06cc: " + color(customer.getMan())}, SIZE_Ms, paperWidth);

        double[] aa = {1.4, 0.9, 0.5, 2.3, 0.5};
        drawTable(canvas, new String[]{"\u062c\u0645\u0639", "\u0642\u064a\u0645\u062a \u062c\u0632", "\u062a\u0639\u062f\u0627\u062f", "\u0646\u0627\u0645 \u0645\u062d\u0635\u0648\u0644 ", "\u0631\u062f\u06cc\u0641"}, aa, 60);
        double TotalAmount = 0;
        int TotalCount = 0;
        NumberFormat usFormat = NumberFormat.getInstance();

        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            // The Kala is a fresh query result for each row, so the setNaKa calls below only alter
            // the labels of this render.
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            float count = 0;
            int FinalCount = 0;
            try {
                float mainC = kala.MohVah;
                float b = Float.parseFloat((orderDetail.getUnitCount()).toString());
                count = mainC * b;
                count += orderDetail.getDetailCount();


                String a = String.valueOf(count);
                if (a.endsWith(".0")) {
                    FinalCount = Integer.parseInt(String.valueOf(count).replace(".0", ""));
                }
            } catch (Exception ignored) {

            }


            // This reads btn_prize_print and btn_prize_print2, the key onCreate built the synthetic
            // prize and promotion rows under. Labels and negative amounts are applied only when
            // either key and AutoPrize are both on.
            boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
            boolean btn_prize_print = App.sp.getBoolean("btn_prize_print", false) || App.sp.getBoolean("btn_prize_print2", false);
            if (btn_prize_print && AutoPrize) {
                // Prize rows print Total_Kala both as the count and in TotalCount, replacing the
                // pack-based count.
                if (orderDetail.isPrize()) {
                    FinalCount = (int) orderDetail.getTotal_Kala();
                    count = (int) orderDetail.getTotal_Kala();
                    kala.setNaKa(" * \u062c\u0627\u06cc\u0632\u0647 " + kala.getNaKa());
                }

                if (orderDetail.isPromotionPrint2()) {
                    if (orderDetail.getPromotion() > 0) {
                        int Percent = orderDetail.getPromotion();
                        // Per-item promotion: the row's amount becomes minus Promotion percent of
                        // its total, truncated. A total of 20000 at 10 percent prints -2000 with
                        // unit price 0 and count 0, and TotalAmount drops by 2000. The new amount
                        // is written onto the shared row, and order.setTotalPrice(0) clears the
                        // order's total.
                        if (orderDetail.getTypePromotion() == 1) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06a9\u0627\u0644\u0627\u06cc\u06cc *  \u0628\u0631\u0627\u06cc " + kala.getNaKa() + Percent + " % ");
                            double price = orderDetail.getTotalPrice();
                            double prize;
                            double temp_price;
                            prize = Percent;
                            temp_price = (int) (price * prize / 100);
                            orderDetail.setTotalPrice(-temp_price);
                            orderDetail.setJozPrice(BigDecimal.valueOf(0));
                            order.setTotalPrice(0);
                            FinalCount = 0;
                        }
                        // Group promotion: the same arithmetic on the summed row built in
                        // onCreate, so 3500 at 10 percent prints -350; the label uses
                        // PromotionName instead of the product name.
                        if (orderDetail.getTypePromotion() == 2) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06af\u0631\u0648\u0647\u06cc *  \u0628\u0631\u0627\u06cc " + orderDetail.getPromotionName() + " " + Percent + " % ");
                            double price = orderDetail.getTotalPrice();
                            double prize;
                            double temp_price;
                            prize = Percent;
                            temp_price = (int) (price * prize / 100);
                            orderDetail.setTotalPrice(-temp_price);
                            orderDetail.setJozPrice(BigDecimal.valueOf(0));
                            order.setTotalPrice(0);
                            FinalCount = 0;
                        }
                        // Type 77 uses the group label and the same arithmetic but prints
                        // Total_Kala as the count.
                        if (orderDetail.getTypePromotion() == 77) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06af\u0631\u0648\u0647\u06cc *  \u0628\u0631\u0627\u06cc " + orderDetail.getPromotionName() + " " + Percent + " % ");
                            double price = orderDetail.getTotalPrice();
                            double prize;
                            double temp_price;
                            prize = Percent;
                            temp_price = (int) (price * prize / 100);
                            orderDetail.setTotalPrice(-temp_price);
                            orderDetail.setJozPrice(BigDecimal.valueOf(0));
                            order.setTotalPrice(0);
                            FinalCount = (int) orderDetail.getTotal_Kala();
                        }
                    }
                }
            }

            if (kala.getNaKa().trim().length() < 21) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 60);
            }

            if (kala.getNaKa().trim().length() >= 21 && kala.getNaKa().trim().length() < 40) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 75);
            }
            if (kala.getNaKa().trim().length() >= 40) {
                drawTable(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 85);
            }

            TotalAmount = TotalAmount + orderDetail.getTotalPrice();
            TotalCount = (int) (TotalCount + count);

        }
        // TotalAmount already includes the negative promotion lines, so the totals row and the
        // amount in words show the net sum.
        drawTable(canvas, new String[]{usFormat.format(TotalAmount) + "\u0631\u064a\u0627\u0644", "\u062a\u0639\u062f\u0627\u062f \u06a9\u0644: " + TotalCount, "\u062c\u0645\u0639 \u06a9\u0644 \u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(TotalAmount), "\u0631\u064a\u0627\u0644")}, new double[]{1.4, 1.395, 2.805}, 120);
        // color_2 prints the tax as a bare magnitude, without the sign label that color adds.
        if (this.AvarezMaliatFlag) {
            drawDescriptionRightAlign2ble(canvas, new String[]{"\u0639\u0648\u0627\u0631\u0636 \u0648 \u0645\u0627\u0644\u06cc\u0627\u062a: " + color_2(AvarezMaliat)}, SIZE_M, paperWidth);
        }
        // Payable is total plus tax plus the customer's balance: 50000 + 4500 - 10000 prints
        // 44500, grouped, with the positive-sign label.
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0645\u0627\u0646\u062f\u0647 \u06a9\u0644 \u0642\u0627\u0628\u0644 \u067e\u0631\u062f\u0627\u062e\u062a: " + color(TotalAmount + this.AvarezMaliat + customer.getMan())}, SIZE_M, paperWidth);
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(TotalAmount + this.AvarezMaliat + customer.getMan()), "\u0631\u064a\u0627\u0644")}, SIZE_M, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_M);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0645\u0636\u0627 : ", " "}, SIZE_M, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_M);
        drawLine(canvas);
        drawDescription(canvas, new String[]{" \u0646\u062d\u0648\u0647 \u067e\u0631\u062f\u0627\u062e\u062a "}, SIZE_XL);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0644\u0628\u0627\u0642\u06cc:", " \u0646\u0642\u062f\u06cc:                            \u0631\u06cc\u0627\u0644 "}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc:", " \u067e\u0648\u0632 :                              \u0631\u06cc\u0627\u0644 "}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0639\u0628\u0647:", "\u0686\u06a9: \u0646\u0627\u0645 \u0628\u0627\u0646\u06a9:"}, SIZE_M, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0645\u0628\u0644\u063a:", "\u0634\u0645\u0627\u0631\u0647:"}, SIZE_M, paperWidth);
        drawLine(canvas);
        Log.i("sdgsds", String.valueOf(App.getSetInfo()));

        drawLine(canvas);
        drawDescription(canvas, new String[]{"www.vendor.example", "        \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647"}, SIZE_XXL);
        drawDescription(canvas, new String[]{"__________________________________________________", "_________________________________________________________________"}, SIZE_MS);
        System.out.println("print2 : " + System.currentTimeMillis());
        bitmap = trimBitmap(bitmap);
        System.out.println("print3 : " + System.currentTimeMillis());
        // The list holds one bitmap, so saveFile2 writes pic0.bmp and NumOfBitMap is 1.
        ArrayList<Bitmap> l = new ArrayList<>();
        l.add(bitmap);
        saveFile2(l);
        Intent i = new Intent();
        // Explicit component intent for the external service, carrying the company label,
        // printType receiptBitMap and the bitmap count as extras.
        ComponentName cName = new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService");
        i.setComponent(cName);
        i.putExtra("CompanyName", "Vendor");
        i.putExtra("printType", "receiptBitMap");
        i.putExtra("NumOfBitMap", l.size());

        // Below API 26 no intent is sent; only the file is written. The service prints, so it
        // is started only for the POS printer, as StartPrint does, and not for the Bluetooth ones.
        if (printer != 0 && printer != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        }
        return bitmap;
    }

    /**
     * 385 px variant: the same sections and promotion handling as drawFactor_test, with smaller
     * text, drawTable_2 for the table, 30 px header rows and tabs sized for 385 px. It writes no
     * file and stores the result in MainP100 for StartPrint's external-service path.
     */
    public Bitmap drawFactor_test2(final Context gContext, final int type, boolean portrait, int dpi) {


        Log.i("dvsdvsdvsvsv", String.valueOf(paperWidth));
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, paperheight, Bitmap.Config.ARGB_8888);
        float scale = gContext.getResources().getDisplayMetrics().density;
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        bitmap.setHasAlpha(true);
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);


        int len_shrh = 0, len_factor = 0;
        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            Log.i("vlsblldfbldb", orderDetail.toString());
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            try {
                if (kala.getNaKa().length() < 21) {
                    len_factor = len_factor + 60;
                }

                if (kala.getNaKa().length() >= 21 && kala.getNaKa().length() < 40) {
                    len_factor = len_factor + 70;
                }
                if (kala.getNaKa().length() >= 40) {
                    len_factor = len_factor + 80;
                }

            } catch (Exception e) {
            }
        }


        int sizelogo = 0;
        if (companyLogo != null) {
            sizelogo = 200 + 10 * 2;
        }
        App.getSetInfo();
        String addresscompany = App.sp.getString("addresscompany", "");
        String tel1company = App.sp.getString("tel1company", "");
        String tel2company = App.sp.getString("tel2company", "");
        String namecompany = App.sp.getString("NameComp", "");

        Paint line_paint = new Paint();
        line_paint.setColor(Color.BLACK);
        line_paint.setStrokeWidth(3);
        line_paint.setStyle(Paint.Style.STROKE);
        printer = App.sp.getInt("Printer", 0);


        int typeprinter = 0;
        if (printer != 0) {
            typeprinter = 80;
        }
        // White background of 1050 px plus logo space, 80 for a non-zero printer, 120 and the
        // table estimate; the rule sits 190 px below the logo area.
        canvas.drawRect(0, 0, paperWidth, 1050 + sizelogo + typeprinter + 120 + len_factor, paint);
        canvas.drawLine(0, sizelogo + 190, paperWidth, sizelogo + 190, line_paint);


        if (companyLogo != null) {
            drawBitmap(canvas, companyLogo, LOGO_SIZE);
        }
        System.out.println("print1 : " + System.currentTimeMillis());


        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#4E4E4E"));
        paint1.setStyle(Paint.Style.FILL);
        // Tabs run from 8 * 385 / 9 = 342 px to the right edge; the rotated labels use fixed
        // pivots and positions for this width.
        canvas.drawRoundRect(8 * paperWidth / 9, 195 + sizelogo, paperWidth, 275 + sizelogo, 10, 10, paint1);
        paint1.setColor(Color.WHITE);
        paint1.setTextSize(24);
        paint1.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        canvas.save();
        canvas.rotate(270, 200, sizelogo + 100);
        canvas.drawText("\u062e\u0631\u06cc\u062f\u0627\u0631", 37, sizelogo + 268, paint1);
        canvas.restore();

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#4E4E4E"));
        paint2.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(8 * paperWidth / 9, 90 + sizelogo, paperWidth, 185 + sizelogo, 10, 10, paint2);
        paint2.setColor(Color.WHITE);
        paint2.setTextSize(24);
        paint2.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        canvas.save();
        canvas.rotate(270, 400, sizelogo + 187);
        canvas.drawText("\u0641\u0631\u0648\u0634\u0646\u062f\u0647", 410, sizelogo + 155, paint2);
        canvas.restore();


        drawDescription(canvas, new String[]{companyName}, SIZE_XL - 4);
        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE);


        // Header rows are 30 px tall, black, and right-aligned within 342 px, left of the tabs.
        drawDescriptionRightAlign_Niman(canvas, new String[]{"\u062a\u0627\u0631\u064a\u062e: " + NewVisitActivity.getJustIranianDate(), "       \u0634\u0645\u0627\u0631\u0647 \u0641\u0627\u0643\u062a\u0648\u0631:" + factorN}, SIZE_XS, 8 * paperWidth / 9, LINE_SPACE + 10);
        drawDescriptionRightAlign_Niman(canvas, new String[]{"\u062a\u0644\u0641\u0646\u06f2 : " + tel1company, "\u062a\u0644\u0641\u0646: " + tel2company}, SIZE_XS, 8 * paperWidth / 9, LINE_SPACE + 10);

        MyVisitor theCurrentUser = App.getSetInfo().getMyVisitor();
        if (theCurrentUser != null) {
            String VisCell = "";
            if (theCurrentUser.VisCell != null) {
                VisCell = theCurrentUser.VisCell;
            }

            drawDescriptionRightAlign_Niman(canvas, new String[]{"\u0647\u0645\u0631\u0627\u0647 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 :" + VisCell, " \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631:" + theCurrentUser.VisName}, SIZE_XS, 8 * paperWidth / 9, LINE_SPACE + 10);
        } else {
            drawDescriptionRightAlign_Niman(canvas, new String[]{"\u0647\u0645\u0631\u0627\u0647 \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 :", " \u0648\u06cc\u0632\u06cc\u062a\u0648\u0631:"}, SIZE_XS, 8 * paperWidth / 9, LINE_SPACE + 10);

        }
        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE);
        // No long-name branch here: the customer name always shares its row with the phone.
        drawDescriptionRightAlign_Niman(canvas, new String[]{"\u062a\u0644\u0641\u0646: " + customer.getTel1(), " \u0645\u0634\u062a\u0631\u06cc: " + customer.getMoname()}, SIZE_XS, 8 * paperWidth / 9, LINE_SPACE + 10);
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0622\u062f\u0631\u0633: " + customer.getAddress()}, SIZE_Msl, 8 * paperWidth / 9);

        drawDescription_Space(canvas, new String[]{""}, 1, LINE_SIZE * 2);
        drawDescriptionRightAlign(canvas, new String[]{"\u0645\u0627\u0646\u062f\u0647 \u0645\u0634\u062a\u0631\u06cc: " + color(customer.getMan())}, SIZE_Ms, paperWidth);

        double[] aa = {1.4, 0.9, 0.5, 2.3, 0.5};
        drawTable_2(canvas, new String[]{"\u062c\u0645\u0639", "\u0642\u064a\u0645\u062a \u062c\u0632", "\u062a\u0639\u062f\u0627\u062f", "\u0646\u0627\u0645 \u0645\u062d\u0635\u0648\u0644 ", "\u0631\u062f\u06cc\u0641"}, aa, 60);
        double TotalAmount = 0;
        int TotalCount = 0;
        NumberFormat usFormat = NumberFormat.getInstance();

        for (int i = 0; i < orderDetails.size(); i++) {

            OrderDetail orderDetail = orderDetails.get(i);
            Log.i("vlsblldfbldb", orderDetail.toString());
            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
            float count = 0;
            int FinalCount = 0;
            try {
                float mainC = kala.MohVah;
                float b = Float.parseFloat((orderDetail.getUnitCount()).toString());
                count = mainC * b;
                count += orderDetail.getDetailCount();


                String a = String.valueOf(count);
                if (a.endsWith(".0")) {
                    FinalCount = Integer.parseInt(String.valueOf(count).replace(".0", ""));
                }
            } catch (Exception ignored) {

            }


            boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
            boolean btn_prize_print = App.sp.getBoolean("btn_prize_print", false) || App.sp.getBoolean("btn_prize_print2", false);
            if (btn_prize_print && AutoPrize) {
                if (orderDetail.isPrize()) {
                    FinalCount = (int) orderDetail.getTotal_Kala();
                    count = (int) orderDetail.getTotal_Kala();
                    kala.setNaKa(" * \u062c\u0627\u06cc\u0632\u0647 " + kala.getNaKa());
                }

                // The percentage step runs for every promotion type; the type checks below only
                // choose the label, except that type 77 also repeats the step on the current
                // TotalPrice and shows Total_Kala as the count.
                if (orderDetail.isPromotionPrint2()) {
                    if (orderDetail.getPromotion() > 0) {
                        int Percent = orderDetail.getPromotion();
                        double price = orderDetail.getTotalPrice();
                        double prize;
                        double temp_price;
                        prize = Percent;
                        temp_price = (int) (price * prize / 100);
                        orderDetail.setTotalPrice(-temp_price);
                        orderDetail.setJozPrice(BigDecimal.valueOf(0));
                        order.setTotalPrice(0);
                        FinalCount = 0;
                        if (orderDetail.getTypePromotion() == 1) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06a9\u0627\u0644\u0627\u06cc\u06cc *  \u0628\u0631\u0627\u06cc " + kala.getNaKa() + Percent + " % ");
                        }
                        if (orderDetail.getTypePromotion() == 2) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06af\u0631\u0648\u0647\u06cc *  \u0628\u0631\u0627\u06cc " + orderDetail.getPromotionName() + " " + Percent + " % ");
                        }
                        if (orderDetail.getTypePromotion() == 77) {
                            kala.setNaKa(" * \u067e\u0631\u0648\u0645\u0648\u0634\u0646 \u06af\u0631\u0648\u0647\u06cc *  \u0628\u0631\u0627\u06cc " + orderDetail.getPromotionName() + " " + Percent + " % ");
                            double price1 = orderDetail.getTotalPrice();
                            double prize1;
                            double temp_price1;
                            prize1 = Percent;
                            temp_price1 = (int) (price1 * prize1 / 100);
                            orderDetail.setTotalPrice(-temp_price1);
                            orderDetail.setJozPrice(BigDecimal.valueOf(0));
                            order.setTotalPrice(0);
                            FinalCount = (int) orderDetail.getTotal_Kala();
                        }
                    }
                }
            }

            if (kala.getNaKa().trim().length() < 21) {
                drawTable_2(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 60);
            }

            if (kala.getNaKa().trim().length() >= 21 && kala.getNaKa().trim().length() < 40) {
                drawTable_2(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 75);
            }
            if (kala.getNaKa().trim().length() >= 40) {
                drawTable_2(canvas, new String[]{"" + usFormat.format(orderDetail.getTotalPrice()), "" + usFormat.format(orderDetail.getJozPrice()), "" + FinalCount, kala.getNaKa(), "" + (i + 1)}, aa, 85);
            }

            TotalAmount = TotalAmount + orderDetail.getTotalPrice();
            TotalCount = (int) (TotalCount + count);

        }
        drawTable_2(canvas, new String[]{usFormat.format(TotalAmount) + "\u0631\u064a\u0627\u0644", "\u062a\u0639\u062f\u0627\u062f \u06a9\u0644: " + TotalCount, "\u062c\u0645\u0639 \u06a9\u0644 \u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(TotalAmount), "\u0631\u064a\u0627\u0644")}, new double[]{1.4, 1.395, 2.805}, 120);
        if (this.AvarezMaliatFlag) {
            drawDescriptionRightAlign2ble(canvas, new String[]{"\u0639\u0648\u0627\u0631\u0636 \u0648 \u0645\u0627\u0644\u06cc\u0627\u062a: " + color_2(AvarezMaliat)}, SIZE_Ms, paperWidth);
        }
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0645\u0627\u0646\u062f\u0647 \u06a9\u0644 \u0642\u0627\u0628\u0644 \u067e\u0631\u062f\u0627\u062e\u062a: " + color(TotalAmount + this.AvarezMaliat + customer.getMan())}, SIZE_Ms, paperWidth);
        drawDescriptionRightAlign2ble(canvas, new String[]{"\u0628\u0647 \u062d\u0631\u0648\u0641 : " + PersianNumberToWord.onWork(new BigDecimal(TotalAmount + this.AvarezMaliat + customer.getMan()), "\u0631\u064a\u0627\u0644")}, SIZE_Ms, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_Ms);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0645\u0636\u0627 : ", " "}, SIZE_Ms, paperWidth);
        drawDescription(canvas, new String[]{" "}, SIZE_Ms);
        drawLine(canvas);
        drawDescription(canvas, new String[]{" \u0646\u062d\u0648\u0647 \u067e\u0631\u062f\u0627\u062e\u062a "}, SIZE_Ms);
        drawDescriptionRightAlign(canvas, new String[]{"\u0627\u0644\u0628\u0627\u0642\u06cc:", " \u0646\u0642\u062f\u06cc:                            \u0631\u06cc\u0627\u0644 "}, SIZE_XS, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc:", " \u067e\u0648\u0632 :                              \u0631\u06cc\u0627\u0644 "}, SIZE_XS, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0634\u0639\u0628\u0647:", "\u0686\u06a9: \u0646\u0627\u0645 \u0628\u0627\u0646\u06a9:"}, SIZE_XS, paperWidth);
        drawDescriptionRightAlign(canvas, new String[]{"\u0645\u0628\u0644\u063a:", "\u0634\u0645\u0627\u0631\u0647:"}, SIZE_XS, paperWidth);
        drawLine(canvas);
        drawLine(canvas);
        drawDescription(canvas, new String[]{"www.vendor.example", "        \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0646\u0645\u0648\u0646\u0647"}, SIZE_L);
        drawDescription(canvas, new String[]{"__________________________________________________", "_________________________________________________________________"}, SIZE_MS);
        System.out.println("print2 : " + System.currentTimeMillis());
        bitmap = trimBitmap(bitmap);
        System.out.println("print3 : " + System.currentTimeMillis());

        // StartPrint sends this field, not bitmaps, to the external service.
        MainP100 = bitmap;
        return bitmap;
    }


    /**
     * Crops to the content: rows are sampled every 20 px from the bottom and pixels every 2 px,
     * and the first non-transparent hit gives largeY. The crop starts at x 1 and y 20 and ends 120
     * px below largeY. With white down to row 1839 on the 20000 px canvas, the scan first hits row
     * 1839 and the result is 1939 px tall.
     */
    public Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 1, largeX = imgWidth, smallY = 20, largeY = 0;

        // scan rows upward for the last one that is not fully transparent
        for (int i = (imgHeight - 1); i >= 0; i = i - 20) {
            for (int j = 0; j < imgWidth; j = j + 2) {


                // On the 20000 px canvas every sampled row index ends in 9, so row 0 is never
                // sampled and largeY stays 0 only when nothing is found; the crop is then rows 20
                // to 119.
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    largeY = i;
                    break;
                }
            }

            if (largeY != 0) {
                break;
            }
        }

        // The content must end at least 120 px above the canvas bottom, or the crop passes the
        // edge and createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY + 20 + 20 + 80);
    }

    /**
     * Decodes the logo bytes, scales them to logoSize px wide keeping the aspect ratio, centres
     * them, and draws them 10 px below top; top then moves past the image and both 10 px margins.
     * A 400 × 200 logo becomes 200 × 100, drawn at y 40 when top is 30, leaving top at 150. If
     * decoding fails, decodeByteArray returns null, the NullPointerException is printed, and top
     * stays put.
     */
    public void drawBitmap(Canvas canvas, byte[] image, int logoSize) {
        int yBreak = 10;
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_M);
        try {
            Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length);
            int w = b.getWidth();
            int h = b.getHeight();
            float ar = h / (float) w;
            float nh = logoSize * ar;
            h = (int) nh;
            w = logoSize;
            Bitmap out = Bitmap.createScaledBitmap(b, w, h, false);
            canvas.drawBitmap(out, ((paperWidth / 2) - logoSize / 2), top + yBreak, new Paint());
            top = (yBreak * 2) + top + h;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as drawBitmap without margins: the image sits right at top, and top moves by the image
     * height only.
     */
    public void drawBitmap_2(Canvas canvas, byte[] image, int logoSize) {
        int yBreak = 0;
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_MS);
        try {
            Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length);
            int w = b.getWidth();
            int h = b.getHeight();
            float ar = h / (float) w;
            float nh = logoSize * ar;
            h = (int) nh;
            w = logoSize;
            Bitmap out = Bitmap.createScaledBitmap(b, w, h, false);
            canvas.drawBitmap(out, ((paperWidth / 2) - logoSize / 2), top + yBreak, new Paint());
            top = (yBreak * 2) + top + h;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strokes a zero-height rectangle across the page at top in white with a 1 px stroke, and
     * leaves top unchanged, so it adds no vertical space.
     */
    public void drawLine(final Canvas canvas) {
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.WHITE);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_M);
        canvas.drawRect(0, top, paperWidth, top, mPath);
    }

    /**
     * Same as drawLine; the SIZE_S text size on the unused text paint makes no difference.
     */
    public void drawLine_2(final Canvas canvas) {
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.WHITE);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_S);
        canvas.drawRect(0, top, paperWidth, top, mPath);
    }

    /**
     * Draws one bordered row rowH px tall and then moves top down by rowH. Column widths are
     * paperWidth times each weight over the sum, truncated, and text is centred in its cell.
     * weight needs at least as many entries as strs. The five item weights at 576 px total 574 px,
     * the 2 px lost to truncation.
     */
    public void drawTable(Canvas canvas, String[] strs, double[] weight, int rowH) {
        double sumw = 0;
        int strH = 20;
        for (int i = 0; i < weight.length; i++) {
            sumw += weight[i];
        }
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.BLACK);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_M);
        int useW = 0;// use to calc w
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidth * (weight[i] / sumw));
            Rect text_bound = new Rect();
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            int line = (text_bound.width() / w) + 1;
            int step = strs[i].length() / line;
            if (line == 1) {
                for (int j = 0; j < line; j++) {
                    String subs = (j + 1 == line) ? strs[i].substring(j * step, strs[i].length()) : strs[i].substring(j * step, (j * step) + step);
                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y;
                    x1 = (useW + (w / 2) - (text_bound.width() / 2));
                    // Single-line baseline: half the row plus half of strH below top, which is 40
                    // px into a 60 px row.
                    int up = (rowH / 2) + (strH / 2);
                    y = up + top;
                    canvas.drawText(subs, x1, y, textPaint);
                }
            } else {
                // The gap is 1 (20 - 19), so wrapped lines are spaced by their own text height
                // plus 1 px.
                int gap = strH - (SIZE_M - 1);
                int j = 0;
                // Wrapped lines are stacked about the row's middle, 10 px lower. For 3 lines of
                // height h the baselines are the middle minus (h + 1), the middle, and the middle
                // plus (h + 1); for 2 lines they are about (h + 1)/2 above and below it.
                List<String> strLine = fullJustify(strs[i], w, textPaint, false);
                int len = strLine.size();
                for (String subs : strLine) {

                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y;
                    x1 = (useW + (w / 2) - (text_bound.width() / 2));
                    int up;
                    if (len % 2 != 0) {
                        up = (rowH / 2) + ((text_bound.height() + gap) * (j - (len / 2)));
                    } else {
                        up = (rowH / 2) + ((text_bound.height() + gap) * (j - (len / 2))) + ((text_bound.height() + gap) / 2);
                    }
                    y = up + top + 10;
                    canvas.drawText(subs, x1, y, textPaint);
                    j++;
                }
            }
            useW += w;
        }

        // Borders start at x 1 and step by each column's truncated width, so they line up with the
        // text cells shifted 1 px right.
        int d = 1;
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidth * (weight[i] / sumw));
            canvas.drawRect(d, top, w + d, top + rowH, mPath);
            d += w;
        }
        top += rowH;

    }

    /**
     * Same as drawTable with SIZE_XS text; the 385 px render uses it for the item table and
     * totals.
     */
    public void drawTable_2(Canvas canvas, String[] strs, double[] weight, int rowH) {
        double sumw = 0;
        int strH = 20;
        for (int i = 0; i < weight.length; i++) {
            sumw += weight[i];
        }
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.BLACK);
        mPath.setStrokeWidth(1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(SIZE_XS);
        int useW = 0;// use to calc w
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidth * (weight[i] / sumw));
            Rect text_bound = new Rect();
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            int line = (text_bound.width() / w) + 1;
            int step = strs[i].length() / line;
            if (line == 1) {
                for (int j = 0; j < line; j++) {
                    String subs = (j + 1 == line) ? strs[i].substring(j * step, strs[i].length()) : strs[i].substring(j * step, (j * step) + step);
                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y;
                    x1 = (useW + (w / 2) - (text_bound.width() / 2));
                    int up = (rowH / 2) + (strH / 2);
                    y = up + top;
                    canvas.drawText(subs, x1, y, textPaint);
                }
            } else {
                // gap is 1 px, the same spacing as in drawTable.
                int gap = strH - 19;
                int j = 0;
                List<String> strLine = fullJustify(strs[i], w, textPaint, false);
                int len = strLine.size();
                for (String subs : strLine) {

                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y;
                    x1 = (useW + (w / 2) - (text_bound.width() / 2));
                    int up;
                    if (len % 2 != 0) {
                        up = (rowH / 2) + ((text_bound.height() + gap) * (j - (len / 2)));
                    } else {
                        up = (rowH / 2) + ((text_bound.height() + gap) * (j - (len / 2))) + ((text_bound.height() + gap) / 2);
                    }
                    y = up + top + 10;
                    canvas.drawText(subs, x1, y, textPaint);
                    j++;
                }
            }
            useW += w;
        }

        int d = 1;
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidth * (weight[i] / sumw));
            canvas.drawRect(d, top, w + d, top + rowH, mPath);
            d += w;
        }
        top += rowH;

    }

    /**
     * Convenience overload that wraps without padding.
     */
    public List<String> fullJustify(String str, int maxPageWidth, Paint tp) {
        return fullJustify(str, maxPageWidth, tp, false);

    }

    /**
     * Greedy wrap by character count: max is how many underscores fit in maxPageWidth, minus one,
     * and words split on single spaces are added while their letters plus one space per gap stay
     * within max. With an underscore 10 px wide and 144 px available, max is 13, and "ab cdefgh
     * ijklmnop" wraps to "ab cdefgh" and "ijklmnop". The count of characters, not their measured
     * width, decides each break.
     */
    public List<String> fullJustify(String str, int maxPageWidth, Paint tp, boolean withSpace) {
        // padding is always off, whatever withSpace says
        boolean padLines = false;
        Rect text_bound = new Rect();

        tp.getTextBounds("_", 0, 1, text_bound);

        String[] words = str.split(" ");
        int max = (maxPageWidth / text_bound.width()) - 1;
        List<String> lines = new ArrayList<>();

        // A string of only spaces splits into no words and yields an empty list, so the caller
        // draws nothing in that cell.
        if (words == null || words.length == 0) return lines;

        int count = 0;
        int last = 0;

        for (int i = 0; i < words.length; i++) {
            count += words[i].length();
            if (count + i - last > max) {
                // If the first word alone exceeds max, wrapping stops and the whole string comes
                // out as one line.
                if (i == 0) {
                    break;
                }

                int wl = count - words[i].length();
                int cs = max - wl;

                int smax = 1;
                int mod = 0;

                if (i - last - 1 > 0) {
                    smax = cs / (i - last - 1);
                    mod = cs % (i - last - 1);
                }

                StringBuilder sb = new StringBuilder();
                for (int k = last; k < i - 1; k++) {
                    sb.append(words[k]);
                    if (!padLines) {
                        sb.append(" ");
                    } else {
                        for (int j = 0; j < smax; j++) {
                            sb.append(" ");
                        }
                        if (padLines && mod > 0) {
                            sb.append(" ");
                            mod--;
                        }
                    }
                }
                sb.append(words[i - 1]);
                if (padLines) {

                    while (sb.length() < max) {
                        sb.append(" ");
                    }
                }
                lines.add(sb.toString());
                last = i;
                count = words[i].length();
            }
        }

        StringBuilder sb = new StringBuilder();

        // The words from last onward form the final line, joined by single spaces.
        for (int i = last; i < words.length - 1; i++) {
            count += words[i].length();
            sb.append(words[i] + " ");
        }
        sb.append(words[words.length - 1]);
        if (padLines) {
            while (sb.length() < max) {
                sb.append(" ");
            }
        }
        lines.add(sb.toString());
        return lines;
    }

    /**
     * Splits paperWidth into equal columns, one per string, centres each string in its column
     * within a 50 px row, and moves top by 50. Null entries are replaced by "" in the caller's
     * array. Two strings at 576 px give 288 px columns, so a 100 px string in the second column is
     * drawn from x 382.
     */
    public void drawDescription(final Canvas canvas, String[] strs, final int TextSize) {
        int rowH = 50;
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.BLACK);
        mPath.setStrokeWidth(3);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = (paperWidth / strs.length);

        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * i) + (column / 2)) - (text_bound.width() / 2);
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Like drawDescription with the row height passed in; the renders pass one empty string at
     * size 1 to make LINE_SIZE spacers. The LINE_SPACE parameter hides the field of the same name.
     */
    public void drawDescription_Space(final Canvas canvas, String[] strs, final int TextSize, final int LINE_SPACE) {
        int rowH = LINE_SPACE;
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.BLACK);
        mPath.setStrokeWidth(3);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = (paperWidth / strs.length);

        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * i) + (column / 2)) - (text_bound.width() / 2);
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Identical to drawDescription.
     */
    public void drawDescription_2(final Canvas canvas, String[] strs, final int TextSize) {
        int rowH = 50;
        Paint mPath = new Paint();
        Paint textPaint;
        mPath.setAntiAlias(true);
        mPath.setStyle(Paint.Style.STROKE);
        mPath.setColor(Color.BLACK);
        mPath.setStrokeWidth(3);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = (paperWidth / strs.length);

        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * i) + (column / 2)) - (text_bound.width() / 2);
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Equal columns over paperWidthmain, each string right-aligned 10 px inside its column's right
     * edge, in a 50 px row. With two strings over 512 px, a 120 px string in the first column
     * starts at x 126 and the second string ends at x 502. Passing a width below paperWidth keeps
     * text clear of the tabs.
     */
    public void drawDescriptionRightAlign(final Canvas canvas, String[] strs, final int TextSize, final int paperWidthmain) {
        int yBreak = 10 , rowH = 50;
        Paint textPaint;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = paperWidthmain / strs.length;
        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * (i + 1)) - text_bound.width()) - yBreak;
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Same as drawDescriptionRightAlign with black text and the row height given by space.
     */
    public void drawDescriptionRightAlign_Niman(final Canvas canvas, String[] strs, final int TextSize, final int paperWidthmain, final int space) {
        int yBreak = 10;
        int rowH = space;
        Paint textPaint;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = paperWidthmain / strs.length;
        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * (i + 1)) - text_bound.width()) - yBreak;
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Same as drawDescriptionRightAlign over the full paperWidth.
     */
    public void drawDescriptionRightAlign_2(final Canvas canvas, String[] strs, final int TextSize) {
        int yBreak = 10;
        int rowH = 50;
        Paint textPaint;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int column = paperWidth / strs.length;
        for (int i = 0; i < strs.length; i++) {
            Rect text_bound = new Rect();
            float x, y;
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            x = ((column * (i + 1)) - text_bound.width()) - yBreak;
            y = top + (rowH / 2) + (text_bound.height() / 2);
            canvas.drawText(strs[i], x, y, textPaint);
        }
        top += rowH;
    }

    /**
     * Equal weights over paperWidthmain.
     */
    public void drawDescriptionRightAlign2ble(final Canvas canvas, String[] strs, final int TextSize, final int paperWidthmain) {
        drawDescriptionRightAlign2ble(canvas, strs, null, TextSize, paperWidthmain);
    }

    /**
     * Same as the overload above; it calls the five-argument drawDescriptionRightAlign2ble, not
     * the five-argument _2 method.
     */
    public void drawDescriptionRightAlign2ble_2(final Canvas canvas, String[] strs, final int TextSize, final int paperWidthmain) {
        drawDescriptionRightAlign2ble(canvas, strs, null, TextSize, paperWidthmain);
    }

    /**
     * Weighted columns over paperWidthmain, with text right-aligned 10 px inside each column in a
     * fixed 80 px row; a null weight array becomes all ones. Text wider than its column is wrapped
     * with fullJustify and the lines stacked about half a line apart, while the row stays 80 px
     * whatever the line count.
     */
    public void drawDescriptionRightAlign2ble(final Canvas canvas, String[] strs, double[] weight, final int TextSize, final int paperWidthmain) {
        int yBreak = 10 ;
        int rowH = 80;
        if (weight == null) {
            weight = new double[strs.length];
            Arrays.fill(weight, 1);
        }
        double sumw = 0;
        for (int i = 0; i < weight.length; i++) {
            sumw += weight[i];
        }
        Paint textPaint;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int strH = 20;
        int useW = 0;// use to calc w
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidthmain * (weight[i] / sumw));
            Rect text_bound = new Rect();
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            int line = (text_bound.width() / w) + 1;
            int step = strs[i].length() / line;
            if (line == 1) {
                for (int j = 0; j < line; j++) {
                    String subs = (j + 1 == line) ? strs[i].substring(j * step, strs[i].length()) : strs[i].substring(j * step, (j * step) + step);
                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y1;
                    x1 = (useW + w - text_bound.width()) - yBreak;
                    // Single line: with a text height of 15, up is 40 - 17 + 17 + 10 = 50 px below
                    // top.
                    int up = (rowH / 2) - ((text_bound.height() + strH) / 2) + ((((text_bound.height() + strH)) * (j + 1)) / 2) + (strH / 2);
                    y1 = up + top;
                    canvas.drawText(subs, x1, y1, textPaint);
                }
            } else {
                int j = 0;
                List<String> strLine = fullJustify(strs[i], w, textPaint, true);
                int len = strLine.size();
                for (String subs : strLine) {

                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y1;
                    x1 = (useW + w - text_bound.width()) - yBreak;
                    // Wrapped: with a text height of 15 and 2 lines, the first term is 35 * 2 / 3
                    // = 23, so the baselines fall 44 and 62 px below top.
                    int up = (rowH / 2) - (((text_bound.height() + strH)) * len / 3) + ((((text_bound.height() + strH)) * (j + 1)) / 2) + (strH / 2);
                    y1 = up + top;
                    canvas.drawText(subs, x1, y1, textPaint);
                    j++;
                }
            }
            useW += w;
        }

        top += rowH;
    }

    /**
     * Variant with row height space2 and strH 15; its column widths come from paperWidth, as it
     * takes no width argument.
     */
    public void drawDescriptionRightAlign2ble_2(final Canvas canvas, String[] strs, double[] weight, final int TextSize, final int space2) {
        int yBreak = 10 ;
        int rowH = space2;
        if (weight == null) {
            weight = new double[strs.length];
            Arrays.fill(weight, 1);
        }
        double sumw = 0;
        for (int i = 0; i < weight.length; i++) {
            sumw += weight[i];
        }
        Paint textPaint;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        textPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface());
        textPaint.setTextSize(TextSize);
        int strH = 15;
        int useW = 0;// use to calc w
        for (int i = 0; i < strs.length; i++) {
            int w = (int) (paperWidth * (weight[i] / sumw));
            Rect text_bound = new Rect();
            if (strs[i] == null)
                strs[i] = "";
            textPaint.getTextBounds(strs[i], 0, strs[i].length(), text_bound);
            int line = (text_bound.width() / w) + 1;
            int step = strs[i].length() / line;
            if (line == 1) {
                for (int j = 0; j < line; j++) {
                    String subs = (j + 1 == line) ? strs[i].substring(j * step, strs[i].length()) : strs[i].substring(j * step, (j * step) + step);
                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y1;
                    x1 = (useW + w - text_bound.width()) - yBreak;
                    int up = (rowH / 2) - ((text_bound.height() + strH) / 2) + ((((text_bound.height() + strH)) * (j + 1)) / 2) + (strH / 2);
                    y1 = up + top;
                    canvas.drawText(subs, x1, y1, textPaint);
                }
            } else {
                int j = 0;
                List<String> strLine = fullJustify(strs[i], w, textPaint, true);
                int len = strLine.size();
                for (String subs : strLine) {

                    textPaint.getTextBounds(subs, 0, subs.length(), text_bound);
                    float x1, y1;
                    x1 = (useW + w - text_bound.width()) - yBreak;
                    int up = (rowH / 2) - (((text_bound.height() + strH)) * len / 3) + ((((text_bound.height() + strH)) * (j + 1)) / 2) + (strH / 2);
                    y1 = up + top;
                    canvas.drawText(subs, x1, y1, textPaint);
                    j++;
                }
            }
            useW += w;
        }

        top += rowH;
    }

    /**
     * Writes raw bytes to the shared stream. An IOException is only printed, so the caller is not
     * told that the write failed.
     */
    private void printText(byte[] msg) {
        try {
            outputStream.write(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the centre-align command, then the bytes Utils.decodeBitmap returns for the slice. Any
     * failure, including a null outputStream, is logged and swallowed.
     */
    public void printPhoto(Bitmap bmp) {
        try {
            if (bmp != null) {
                byte[] command = Utils.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Needs a rendered bitmap. Writes it as PNG data into a timestamp-named .jpeg file in the
     * public Pictures folder and offers it through a chooser with a FileProvider uri; any failure
     * is only printed.
     */
    public void Share(View v) {
        if (this.bitmaps == null) {
            Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u062a\u0627 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 \u0641\u0627\u06a9\u062a\u0648\u0631 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
            return;
        }
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

        File dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();

        Calendar calendar = Calendar.getInstance();
        // The millisecond timestamp keeps file names distinct between shares.
        File file = new File(dir, calendar.getTimeInMillis() + ".jpeg");
        Bitmap bitmaps = this.bitmaps;

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            filamain = file;
            this.bitmaps.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            Intent saringIntent = new Intent(Intent.ACTION_SEND);
            Uri screenshotUri = FileProvider.getUriForFile(this, "com.Nornezo.Atiran.Hamrah.contentprovider", file);

            saringIntent.setType("*/*");
            saringIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            startActivity(Intent.createChooser(saringIntent, "Share image using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bluetooth printing. Without a socket it opens DeviceList for request 0 and prints nothing on
     * this tap; onActivityResult picks up the socket, so the next tap prints. With a socket, a
     * background task cuts the bitmap into bands whose heights follow the drawFactor_test layout
     * and sends them one by one.
     */
    public void onPrintClick(View v) {
        final Bitmap bitmaps = this.bitmaps;
        if (bitmaps == null) {
            Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u062a\u0627 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 \u0641\u0627\u06a9\u062a\u0648\u0631 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (btsocket == null) {
            Intent BTIntent = new Intent(getApplicationContext(), DeviceList.class);
            startActivityForResult(BTIntent, 0);
        } else {

            // Non-cancelable dialog, dismissed in onPostExecute once every band has been sent.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "\u0686\u0627\u067e \u0641\u0627\u06a9\u062a\u0648\u0631", "\u0644\u0637\u0641\u0627 \u062a\u0627 \u0632\u0645\u0627\u0646\u06cc \u06a9\u0647 \u0686\u0631\u0627\u063a ERROR \u062f\u0631 \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0648\u0634\u0646 \u0627\u0633\u062a \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...", true, false);
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    OutputStream opstream = null;
                    outputStream = opstream;
                    // Fixed band plan from the top: a 230 px header, 130 px customer part, one
                    // band per item row, then 85, 100, 210, 225, 50, 250 and 10 px, plus 220 px
                    // when there is a logo. Without a logo and with rows of 60, 70 and 80 px, the
                    // plan covers 1500 px. Every band must lie inside the bitmap, or createBitmap
                    // throws in the background task.
                    int minHeight = 230;
                    int top = 0;
                    // Each band is one px narrower than the bitmap.
                    Bitmap bmp = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, minHeight);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + minHeight;
                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();
                    Log.d("PRINT", "Starting Print");
                    try {
                        opstream = btsocket.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                    }
                    outputStream = opstream;
                    try {
                        try {
                            // 200 ms pause before each band; long-name rows and the logo band wait
                            // 1000 ms instead.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        // ESC ! print-mode command with n = 3, sent again before every image.
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }


                    Bitmap bmp1 = Bitmap.createBitmap(bitmaps, 0, 230, bitmaps.getWidth() - 1, 130);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 130;
                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();
                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp1);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }


                    Log.d("PRINT", "Print Done.");


                    // one slice per order row, sized like the row drawn in the factor
                    for (int i = 0; i < orderDetails.size(); i++) {

                        // Band height follows the untrimmed name length, 60, 70 or 80 px, the same
                        // split as the height estimate in the renders.
                        OrderDetail orderDetail = orderDetails.get(i);
                        Log.i("vlsblldfbldb", orderDetail.toString());
                        Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(orderDetail.getProductID()))).querySingle();
                        if (kala.getNaKa().length() < 21) {
                            Log.i("csdmkvlmksvs", "<11");
                            Bitmap bmp2 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 60);
                            Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                            Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                            top = top + 60;

                            Log.d("PRINT", "Preparing Print");
                            bmp2.prepareToDraw();
                            try {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                outputStream = btsocket.getOutputStream();
                                byte[] printformat = {0x1B, 0x21, 0x03};
                                outputStream.write(printformat);
                                printPhoto(bmp2);
                                outputStream.flush();
                            } catch (IOException e) {
                                Log.i("vsvsbgteyhrr", e.getMessage().toString());
                                e.printStackTrace();
                            }
                        }

                        if (kala.getNaKa().length() >= 21 && kala.getNaKa().length() < 40) {
                            Log.i("csdmkvlmksvs", "<16");
                            Bitmap b2 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 70);
                            Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                            Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                            top = top + 70;
                            Log.d("PRINT", "Preparing Print");
                            b2.prepareToDraw();
                            try {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                outputStream = btsocket.getOutputStream();
                                byte[] printformat = {0x1B, 0x21, 0x03};
                                outputStream.write(printformat);
                                printPhoto(b2);
                                outputStream.flush();
                            } catch (IOException e) {
                                Log.i("vsvsbgteyhrr", e.getMessage().toString());
                                e.printStackTrace();
                            }
                        }
                        if (kala.getNaKa().length() >= 40) {
                            Log.i("csdmkvlmksvs", ">=16");
                            Bitmap b2 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 80);
                            Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                            Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                            top = top + 80;
                            Log.d("PRINT", "Preparing Print");
                            b2.prepareToDraw();
                            try {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                outputStream = btsocket.getOutputStream();
                                byte[] printformat = {0x1B, 0x21, 0x03};
                                outputStream.write(printformat);
                                printPhoto(b2);
                                outputStream.flush();
                            } catch (IOException e) {
                                Log.i("vsvsbgteyhrr", e.getMessage().toString());
                                e.printStackTrace();
                            }
                        }


                    }

                    // The remaining bands have fixed sizes, so changing the lower sections of the
                    // render means changing these heights too.
                    Bitmap bmp2 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 85);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 85;

                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp2);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }

                    Bitmap bmp3 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 100);
                    top = top + 100;
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp3);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }
                    Bitmap bmp4 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 210);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 210;
                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp4);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }

                    Bitmap bmp5 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 225);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 225;

                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp5);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }

                    Bitmap bmp6 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 50);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 50;

                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp6);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }
                    Bitmap bmp7 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 250);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 250;

                    Log.d("PRINT", "Preparing Print");
                    bmp.prepareToDraw();

                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp7);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }
                    Bitmap bmp8 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 10);
                    Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                    Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                    top = top + 10;

                    Log.d("PRINT", "Preparing Print");
                    bmp8.prepareToDraw();


                    try {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        outputStream = btsocket.getOutputStream();
                        byte[] printformat = {0x1B, 0x21, 0x03};
                        outputStream.write(printformat);
                        printPhoto(bmp8);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.i("vsvsbgteyhrr", e.getMessage().toString());
                        e.printStackTrace();
                    }


                    // The final band exists only with a logo: 220 px, the logo space the renders
                    // reserve.
                    if (companyLogo != null) {
                        Bitmap bmp9 = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth() - 1, 220);
                        Log.i("kfdklgdljgdjlg", "height IS" + String.valueOf(top));
                        Log.i("kfdklgdljgdjlg", "minHeight IS" + String.valueOf(minHeight));
                        top = top + 220;

                        Log.d("PRINT", "Preparing Print");
                        bmp.prepareToDraw();


                        try {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            outputStream = btsocket.getOutputStream();
                            byte[] printformat = {0x1B, 0x21, 0x03};
                            outputStream.write(printformat);
                            printPhoto(bmp9);
                            outputStream.flush();
                        } catch (IOException e) {
                            Log.i("vsvsbgteyhrr", e.getMessage().toString());
                            e.printStackTrace();
                        }

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    progressDialog.dismiss();
                }
            };

            // SERIAL_EXECUTOR runs the print tasks of repeated taps one after another, never in
            // parallel.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * PrintActivity path. create() runs on every tap. Without a connection it opens
     * DeviceListActivity for request 2 and increments factorN; with one, a background task sends
     * the factor in pages of up to 2000 px through pirntBMPImage.
     */
    public void onPrintClick2(View v) {
        final Bitmap bitmaps = this.bitmaps;
        if (bitmaps == null) {
            Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u062a\u0627 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 \u0641\u0627\u06a9\u062a\u0648\u0631 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
            return;
        }
        bitmaps.prepareToDraw();
        printActivity.create();
        if (isDeviceConnected == false) {
            Intent serverIntent = new Intent(this, DeviceListActivity.class); // Launch the DeviceListActivity to see devices and do scan
            factorN++;
            startActivityForResult(serverIntent, 2);
        } else {
            final ProgressDialog progressDialog = ProgressDialog.show(this, "\u0686\u0627\u067e \u0641\u0627\u06a9\u062a\u0648\u0631", "\u0644\u0637\u0641\u0627 \u062a\u0627 \u0632\u0645\u0627\u0646\u06cc \u06a9\u0647 \u0686\u0631\u0627\u063a ERROR \u062f\u0631 \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0648\u0634\u0646 \u0627\u0633\u062a \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...", true, false);
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    List<Bitmap> bitmapList = new ArrayList<>();
                    int nb_print = App.sp.getInt("PrintCount", 1);
                    int Pix = 2000;
                    // A 2500 px bitmap gives 2 pages, rows 0 to 1998 and 2000 to 2498; the minus
                    // one leaves out the last row of each page.
                    int pageCount = bitmaps.getHeight() / Pix + 1;
                    int top = 0;
                    for (int i = 0; i < pageCount; i++) {
                        int minHeight = Pix;
                        if (i + 1 == pageCount) {
                            minHeight = bitmaps.getHeight() - (i * Pix);
                        }
                        Bitmap bmp = Bitmap.createBitmap(bitmaps, 0, top, bitmaps.getWidth(), minHeight - 1);
                        top += minHeight;
                        Log.d("PRINT", "Preparing Print");
                        bmp.prepareToDraw();
                        Log.d("PRINT", "Starting Print");
                        printActivity.pirntBMPImage(bmp);
                        Log.d("PRINT", "Print Done.");
                    }


                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    progressDialog.dismiss();
                }
            };

            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Any returning activity refreshes btsocket from DeviceList when it has a socket. Request 2
     * with RESULT_OK connects PrintActivity using the returned data and marks the device
     * connected; request 3 with RESULT_OK calls create() again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (DeviceList.getSocket() != null)
                btsocket = DeviceList.getSocket();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            printActivity.connectDevice(data, false);
            isDeviceConnected = true;
            Drawable resImage = getResources().getDrawable(R.drawable.printer);
            printBtn.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_print).sizeDp(24).color(Color.WHITE));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            printActivity.create();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (printActivity.mPrintService != null)
            printActivity.mPrintService.stop();
    }


    /**
     * Formats the absolute value with no fraction digits and the default locale's grouping, then
     * appends one of two labels by sign. Zero gives "0", and NaN, failing all three tests, gives
     * "". -12500.6 rounds to 12501, grouped, followed by the negative-sign label.
     */
    public String color(double t) {
        String color;

        NumberFormat usFormat = NumberFormat.getInstance();
        usFormat.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        usFormat.setCurrency(currency);

        color = "";
        double tt = t;
        if (tt < 0) {
            color = (usFormat.format(Math.abs(t))) + " \u0628\u0633 ";
        }
        if (tt > 0) {
            color = (usFormat.format(Math.abs(t))) + " \u0628\u062f ";
        }
        if (tt == 0) {
            color = (String.valueOf(0));
        }
        return color;
    }

    /**
     * Same formatting as color without any sign label, so -4500 and 4500 both print as 4500,
     * grouped.
     */
    public String color_2(double t) {
        String color;

        NumberFormat usFormat = NumberFormat.getInstance();
        usFormat.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        usFormat.setCurrency(currency);

        color = "";
        double tt = t;
        if (tt < 0) {
            color = usFormat.format(Math.abs(t));
        }
        if (tt > 0) {
            color = usFormat.format(Math.abs(t));
        }
        if (tt == 0) {
            color = (String.valueOf(0));
        }
        return color;
    }

    /**
     * Renders with drawFactor_test, which also writes pic0.bmp, and shows the result as stacked
     * ImageViews. paperWidth must be set before this call.
     */
    public void startPrint0() {
        // drawFactor_test also writes pic0.bmp and, for printers other than 0 and 1, starts the
        // external service.
        final Bitmap bitmaps = drawFactor_test(PrintTestActivity.this, 4, true, 0);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmaps);

        this.bitmaps = bitmaps;
        this.bitmaps.setHasAlpha(true);
        this.bitmaps.setConfig(Bitmap.Config.ARGB_8888);

        // split the factor into 2000px slices for display
        int Pix = 2000;
        int pageCount = this.bitmaps.getHeight() / Pix + 1;
        // This local top hides the field, so the drawing cursor is not touched. A 2500 px factor
        // yields two views, rows 0 to 1998 and 2000 to 2498.
        int top = 0;
        for (int i = 0; i < pageCount; i++) {
            int minHeight = Pix;
            if (i + 1 == pageCount) {
                minHeight = this.bitmaps.getHeight() - (i * Pix);
            }
            Bitmap b = Bitmap.createBitmap(this.bitmaps, 0, top, this.bitmaps.getWidth(), minHeight - 1);
            top += minHeight;
            ImageView imageSp = new ImageView(PrintTestActivity.this);
            imageSp.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            );

            imageSp.setImageBitmap(b);
            // Views are appended to imageLayout in page order, forming one vertical stack.
            imageLayout.addView(imageSp);
        }
    }

    /**
     * Writes each bitmap as PNG data to pic0.bmp, pic1.bmp and so on in the public DCIM folder,
     * deleting any file already there. An empty list does nothing; a null list throws
     * AssertionError, which the Exception handler does not catch.
     */
    void saveFile(List<Bitmap> a) {
        try {
            if (a == null) {
                throw new AssertionError();
            }
            if (a.size() == 0)
                return;
            int i = 0;
            String f = null;
            File folder = null;
            File file = null;
            FileOutputStream os = null;
            for (Bitmap b : a) {
                f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                folder = new File(f);
                if (!folder.exists())
                    folder.mkdirs();
                f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/pic" + i + ".bmp";
                file = new File(f);
                if (!file.exists()) {
                    if (file.createNewFile()) {
                        os = new FileOutputStream(f);
                        b.compress(Bitmap.CompressFormat.PNG, 90, os);
                        os.flush();
                        os.close();
                    }
                } else {
                    file.delete();
                    if (file.createNewFile()) {
                        os = new FileOutputStream(f);
                        b.compress(Bitmap.CompressFormat.PNG, 90, os);
                        os.flush();
                        os.close();
                    }
                    Log.i("sfbsvsdv", "AA");
                }
                i++;
            }

        } catch (Exception e) {
            Log.i("Svsvs", e.getMessage().toString());
        }
    }
    /**
     * Writes pic0.bmp, pic1.bmp and so on at the root of external storage, replacing files that
     * already exist. A null list throws AssertionError, which escapes
     * the handler.
     */
    private static void saveFile2(List<Bitmap> a) {

        try {
            if (a == null) {
                throw new AssertionError();
            }
            if (a.size() == 0)
                return;

            int i = 0;
            String f = Environment.getExternalStorageDirectory().getPath();

            File folder = new File(f);
            if (!folder.exists())
                folder.mkdirs();

            for (Bitmap b : a) {
                f = Environment.getExternalStorageDirectory().getPath() + "/pic" + i + ".bmp";
                folder = new File(f);
                // When an existing file cannot be deleted, that bitmap is skipped and only the
                // index moves on.
                if (!folder.exists() || folder.delete()) {
                    if (folder.createNewFile()) {
                        FileOutputStream os = new FileOutputStream(f);
                        b.compress(Bitmap.CompressFormat.PNG, 90, os);
                        os.flush();
                        os.close();
                    }
                }
                i++;
            }
        } catch (Exception e) {
            Log.i("xbxb", e.getMessage());
        }
    }

    /**
     * Same as startPrint0 but renders with drawFactor_test2, which writes no file and also sets
     * MainP100.
     */
    public void startPrint1() {
        final Bitmap bitmaps = drawFactor_test2(PrintTestActivity.this, 4, true, 0);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmaps);

        this.bitmaps = bitmaps;
        this.bitmaps.setHasAlpha(true);
        this.bitmaps.setConfig(Bitmap.Config.ARGB_8888);

        // split the factor into 2000px slices for display
        int Pix = 2000;
        int pageCount = this.bitmaps.getHeight() / Pix + 1;
        int top = 0;
        for (int i = 0; i < pageCount; i++) {
            int minHeight = Pix;
            if (i + 1 == pageCount) {
                minHeight = this.bitmaps.getHeight() - (i * Pix);
            }
            Bitmap b = Bitmap.createBitmap(this.bitmaps, 0, top, this.bitmaps.getWidth(), minHeight - 1);
            top += minHeight;
            ImageView imageSp = new ImageView(PrintTestActivity.this);
            imageSp.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            );

            imageSp.setImageBitmap(b);
            imageLayout.addView(imageSp);
        }
    }


    /**
     * Draws the view at its current size over its own background, or over white when it has none.
     * The view must already be laid out, since createBitmap rejects a width or height of 0.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Slices along the longer side, moving start by s for each piece; the loop starts at 1, so it
     * makes nChunks - 1 pieces, and the division inside Math.ceil is already an int.
     */
    List<Bitmap> getBitmaps(Bitmap bt, int s) {
        int width = bt.getWidth(),
                height = bt.getHeight(),
                start = 0,
                nChunks = (int) (Math.ceil(Math.max(width, height) / s));
        Bitmap bmp;
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 1; i < nChunks; i++) {
            if (width >= height) {
                bmp = Bitmap.createBitmap(bt, start, 0, width / s, height);
            } else {
                bmp = Bitmap.createBitmap(bt, 0, start, width, height / s);
            }
            start += s;
            bitmaps.add(bmp);
        }
        return bitmaps;
    }

    /**
     * Print button handler; it dispatches on the printer value read in onCreate.
     */
    public void StartPrint(View view) {
        if (printer == 0) {
            onPrintClick2(view);
        } else if (printer == 1) {
            onPrintClick(view);
        } else {

            // For other printers, MainP100 comes from drawFactor_test2, which onCreate always uses
            // for these values. It is written as pic0.bmp, and the service is then started with
            // the company name; below API 26 nothing is sent.
            ArrayList<Bitmap> l = new ArrayList<>();
            l.add(MainP100);
            saveFile2(l);
            Intent i = new Intent();
            ComponentName cName = new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService");
            i.setComponent(cName);
            i.putExtra("CompanyName", companyName);
            i.putExtra("printType", "receiptBitMap");
            i.putExtra("NumOfBitMap", l.size());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);
            }
        }
    }


}
