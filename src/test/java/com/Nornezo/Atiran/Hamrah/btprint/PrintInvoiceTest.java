/*
 * Drives invoice printing end to end under Robolectric. Each test seeds one visit with one order
 * through printScreen, which stores the printer type and paper size in shared preferences and then
 * clicks through the visit edit screen and the order details screen to reach PrintTestActivity.
 * The tests then check the drawn invoice bitmap and what each printer choice does with it: sharing
 * it through a chooser, writing ESC/POS raster bytes to a piped Bluetooth socket stream, or
 * starting a service with a bitmap file. The Bluetooth tests must run pairedPrinter, the device
 * pick, printerEnd and printAndWait in that order, because the socket exists only after a device
 * is picked and its stream must be replaced before the print task writes.
 */
package com.Nornezo.Atiran.Hamrah.btprint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.AppFixture;
import com.Nornezo.Atiran.Hamrah.DeviceList;
import com.Nornezo.Atiran.Hamrah.Utils;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.ShadowDeviceEnvironment;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** An order saved in a visit printed from its print button as the invoice bitmap, shared and sent to the three printers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintInvoiceTest {

    /**
     * JUnit applies this rule around each test; its login, open and waitFor are the helpers every
     * test goes through.
     */
    @Rule
    public AppFixture app = new AppFixture();

    /** An order line of units (cartons) and parts of one product at its sale price, as AddOrderDetailDialog's submit fills it (AddOrderDetailDialog.java:673-766). */
    private static OrderDetail line(long shka, int units, int parts) {
        // The product code must exist in the seeded table, since querySingle gives null for no row
        // and the next line would then throw.
        Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(shka)).querySingle();
        OrderDetail detail = new OrderDetail();
        detail.setProductID((int) kala.getShka());
        // The piece count is units times getMohVah() plus loose parts, truncated to int. With a
        // getMohVah() of 12, line(1003, 1, 4) gives 1*12 + 4 = 16.
        int total = (int) (units * kala.getMohVah()) + parts;
        // Raw and total price are both the piece count times the final sale price, so the line
        // carries no discount; the double cast keeps the product out of int arithmetic.
        detail.setRawPrice(total * (double) kala.getFinalSalePrice());
        detail.setTotalPrice(total * (double) kala.getFinalSalePrice());
        detail.setUnitCount(new BigDecimal(units));
        detail.setDetailCount(parts);
        // The unit price is truncated to a whole number before it is wrapped.
        detail.setJozPrice(BigDecimal.valueOf((long) kala.getFinalSalePrice()));
        detail.setGroupKala(kala.getGroupRdf());
        detail.setTotal_Kala(total);
        detail.setRdfAnbar(1);
        return detail;
    }

    /**
     * Logs in as ali, saves a visit to customer 1024 with one order (3 cartons of 1001, 1 carton and 4 of 1003) as
     * NewVisitActivity.saveVis saves it (NewVisitActivity.java:914-946 the visit and order, 958-986 the lines,
     * 996-1008 the visitor and line),
     * opens it as the visit list does (visAdapter.java:383-402), opens its order from the row (VisitAdapter.java:83-93),
     * sets the printer settings and presses the order's print button.
     */
    private PrintTestActivity printScreen(int printer, int printerSize) {
        app.login("ali", "1234");
        Customer customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1024)).querySingle();

        Visit visit = new Visit();
        visit.Shmo = customer.getShmo();
        visit.setShmo(customer.Shmo);
        visit.setCreated(NewVisitActivity.getEpochDate());
        visit.setStartIranianDate(NewVisitActivity.getJustIranianDate());
        // The visit is stored before the order is attached to it, and it is saved again below once
        // its settings fields are filled.
        visit.save();
        Order order = new Order();
        order.addOrderDetail(line(1001, 3, 0));
        order.addOrderDetail(line(1003, 1, 4));
        order.setVisit(visit);
        order.save();
        // order.save() runs first, then each line gets its order set and is saved on its own.
        for (OrderDetail detail : order.getOrderDetails()) {
            detail.setOrder(order);
            detail.save();
        }
        // Both values are parsed from the stored settings, so a non-numeric carrier number or
        // active line makes parseInt throw here.
        visit.setVisRdf(Integer.parseInt(App.getSetInfo().get_carrierNum()));
        visit.setSysID(Integer.parseInt(App.getSetInfo().get_ActiveLine()));
        visit.Sent = 0;
        visit.save();

        // commit() writes synchronously, so the printer choice is in preferences before any screen
        // below reads it.
        App.sp.edit().putInt("Printer", printer).putInt("Printer_size", printerSize).commit();
        Intent edit = new Intent(App.context, NewVisitActivity.class).setType("visitEdit")
                .putExtra("Customer", customer).putExtra("visit", visit);
        // setup() drives the activity through create, start and resume, so its list is populated
        // when it is read.
        NewVisitActivity visitScreen = Robolectric.buildActivity(NewVisitActivity.class, edit).setup().get();
        ListView orders = visitScreen.findViewById(R.id.main_table);
        // The row is built straight from the adapter, because a ListView under Robolectric may
        // have no laid-out children to click.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.visItem).performClick();
        VisitItemDetailsActivity details = AppFixture.open(visitScreen, VisitItemDetailsActivity.class);
        details.findViewById(R.id.print).performClick();
        return AppFixture.open(details, PrintTestActivity.class);
    }

    /** Rows of the bitmap holding a dark (text or rule) pixel. */
    private static int darkRows(Bitmap bitmap) {
        // A row counts as dark on its first pixel that is mostly opaque with red and green both
        // under 100; blue is not checked. The break stops the scan there, so each row is counted
        // once.
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 128 && Color.red(p) < 100 && Color.green(p) < 100) {
                    rows++;
                    break;
                }
            }
        return rows;
    }

    @Test
    @Config(shadows = ShadowDeviceEnvironment.class)
    public void theInvoiceIsDrawnEightCentimetresWideAndShared() throws IOException {
        PrintTestActivity print = printScreen(0, 0);
        // the order's two lines and the prize the order screen adds (seed: AutoPrize and btn_prize_print on)
        assertEquals(3, print.orderDetails.size());
        assertTrue(print.orderDetails.get(2).isPrize());
        Bitmap invoice = print.bitmaps;
        // The width is 576 minus one, the same 576 pixels that the HPRT test's 72 raster bytes a
        // row cover (72 × 8).
        assertEquals(576 - 1, invoice.getWidth());
        assertTrue(invoice.getHeight() > 1000);
        // More than 300 rows with dark pixels shows that text was drawn, not only a blank page.
        assertTrue(darkRows(invoice) > 300);
        LinearLayout shown = print.findViewById(R.id.imageLayout);
        assertTrue(shown.getChildCount() > 0);
        // Drawing it sends nothing to the POS print service: this is the Bluetooth printer's setting.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            assertNotEquals("com.pec.smartpos", i.getComponent().getPackageName());

        // The share button wraps an ACTION_SEND in a chooser. The image is then read back through
        // the content provider and compared pixel by pixel with sameAs.
        print.findViewById(R.id.floatshar).performClick();
        Intent chooser = shadowOf(print).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.Nornezo.Atiran.Hamrah.contentprovider", shared.getAuthority());
        try (InputStream in = print.getContentResolver().openInputStream(shared)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(invoice));
        }
    }


    /** A paired printer on a switched-on adapter, with the "nearby devices" permission granted as by the user. */
    private static void pairedPrinter(String name, String address) {
        // The permission is granted before the adapter is read so that BLUETOOTH_CONNECT checks in
        // the app pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Only one device is bonded, so position 0 of the device list is always this printer.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
    }

    /** Picks the first device on the list screen. */
    private static void pickFirst(DeviceListActivity list) {
        ListView devices = list.findViewById(R.id.deviceList);
        // The row view comes from the adapter for the same reason as in printScreen; the position
        // and id are both 0.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
    }

    /** The printer's end of a Bluetooth socket: Robolectric's socket stream, with room for a whole invoice. */
    private static PipedInputStream printerEnd(BluetoothSocket socket) throws IOException {
        PipedOutputStream toPrinter = new PipedOutputStream();
        // A piped stream blocks its writer when the buffer is full, and the test reads only after
        // printing ends. The 1 << 22 (4,194,304) byte buffer must therefore hold the whole output.
        PipedInputStream printer = new PipedInputStream(toPrinter, 1 << 22);
        // Replacing the socket's output stream sends everything the app writes into the pipe.
        shadowOf(socket).setOutputStream(toPrinter);
        return printer;
    }

    /** All the bytes the app wrote. */
    private static byte[] printed(PipedInputStream printer) throws IOException {
        // available() is the number of buffered bytes, and the assertion checks that one read
        // returned all of them.
        byte[] bytes = new byte[printer.available()];
        assertEquals(bytes.length, printer.read(bytes));
        return bytes;
    }

    /** Presses print and waits for the print task to end (its progress dialog closes). */
    private static void printAndWait(PrintTestActivity print) {
        print.findViewById(R.id.floatbtnPrint).performClick();
        // The latest dialog right after the press is the print task's progress dialog, and waitFor
        // polls until it is hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppFixture.waitFor(() -> !progress.isShowing());
    }

    /** The rows from..to-1 of the bitmap as Utils encodes them, without the 8-byte raster header. */
    private static byte[] rasterRows(Bitmap bitmap, int width, int from, int to) {
        // The bitmap is cropped to rows from through to-1 at the given width before encoding.
        byte[] raster = Utils.decodeBitmap(Bitmap.createBitmap(bitmap, 0, from, width, to - from));
        return Arrays.copyOfRange(raster, 8, raster.length);
    }

    @Test
    public void woosimPrintsTheFiveCentimetreInvoiceThroughTheChosenPrinter() throws Exception {
        pairedPrinter("Woosim", "00:11:22:33:44:55");
        PrintTestActivity print = printScreen(0, 1);
        Bitmap invoice = print.bitmaps;
        // Paper size 1 gives a 384-pixel canvas less one, matching the 48 raster bytes a row (48 ×
        // 8 = 384) below.
        assertEquals(385 - 1, invoice.getWidth());

        print.findViewById(R.id.floatbtnPrint).performClick();
        DeviceListActivity list = AppFixture.open(print, DeviceListActivity.class);
        pickFirst(list);
        assertTrue(list.isFinishing());
        // The list screen's result is handed to the print screen as the framework would after the
        // list finishes.
        shadowOf(print).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        PrintActivity.PrintService service = print.printActivity.mPrintService;
        // The service's private socket field is set when the connection is made off the test
        // thread, so it is polled through reflection.
        AppFixture.waitFor(() -> ReflectionHelpers.getField(service, "socket") != null);
        BluetoothSocket socket = ReflectionHelpers.getField(service, "socket");
        assertEquals("00:11:22:33:44:55", socket.getRemoteDevice().getAddress());
        PipedInputStream printer = printerEnd(socket);

        printAndWait(print);
        // one page (the invoice is under 2000 px): centre, then the raster of its rows but the last
        byte[] printed = printed(printer);
        int rows = invoice.getHeight() - 1;
        // ESC a 1 centres the output. GS v 0 with mode 0 follows, then a width of 48 bytes and the
        // row count as low and high bytes. For example, 1500 rows gives 0xDC, 0x05.
        assertArrayEquals(new byte[]{0x1B, 'a', 1, 0x1D, 0x76, 0x30, 0, 48, 0, (byte) rows, (byte) (rows >> 8)},
                Arrays.copyOf(printed, 11));
        assertArrayEquals(rasterRows(invoice, invoice.getWidth(), 0, rows), Arrays.copyOfRange(printed, 11, printed.length));
    }

    @Test
    public void hprtPrintsTheInvoiceInSlicesOnTheSocketOfTheChosenPrinter() throws Exception {
        pairedPrinter("HPRT", "66:77:88:99:AA:BB");
        PrintTestActivity print = printScreen(1, 0);
        Bitmap invoice = print.bitmaps;
        assertEquals(576 - 1, invoice.getWidth());

        print.findViewById(R.id.floatbtnPrint).performClick();
        DeviceList list = AppFixture.open(print, DeviceList.class);
        pickFirst(list);
        // Here the test waits for the list to finish rather than asserting it at once; the result
        // intent passed back is null, and the socket is read from DeviceList itself.
        AppFixture.waitFor(list::isFinishing);
        shadowOf(print).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), null);
        PipedInputStream printer = printerEnd(DeviceList.getSocket());

        printAndWait(print);
        // each slice: print mode, centre, raster of 72 bytes a row; the invoice's rows have short names (60 px each)
        byte[] printed = printed(printer);
        // Each order detail adds one 60-row slice, and that includes the prize line the order
        // screen adds.
        List<Integer> slices = new ArrayList<>(Arrays.asList(230, 130));
        for (OrderDetail row : print.orderDetails)
            slices.add(60);
        slices.addAll(Arrays.asList(85, 100, 210, 225, 50, 250, 10));
        ByteArrayOutputStream rasters = new ByteArrayOutputStream();
        int at = 0, top = 0;
        for (int height : slices) {
            // Each slice header is 14 bytes. It holds ESC ! 3 for print mode, ESC a 1 for
            // centring, and GS v 0 with 72 bytes a row, then the slice height as low and high
            // bytes.
            assertArrayEquals(new byte[]{0x1B, 0x21, 3, 0x1B, 'a', 1, 0x1D, 0x76, 0x30, 0, 72, 0, (byte) height, (byte) (height >> 8)},
                    Arrays.copyOfRange(printed, at, at + 14));
            rasters.write(printed, at + 14, 72 * height);
            // The offset moves past the header plus 72 bytes per row, so a 230-row slice takes 14
            // + 72 × 230 = 16,574 bytes.
            at += 14 + 72 * height;
            top += height;
        }
        // No bytes may follow the last slice.
        assertEquals(printed.length, at);
        // The slices together must equal the invoice's top rows as Utils encodes them, cropped one
        // pixel narrower.
        assertArrayEquals(rasterRows(invoice, invoice.getWidth() - 1, 0, top), rasters.toByteArray());
    }

    @Test
    public void pecWritesTheInvoiceFileAndStartsThePrintService() throws IOException {
        PrintTestActivity print = printScreen(2, 0);
        // This printer draws into MainP100, whose width is 384 pixels less one.
        assertEquals(385 - 1, print.MainP100.getWidth());
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        while (application.getNextStartedService() != null) ;

        print.findViewById(R.id.floatbtnPrint).performClick();
        Intent started = application.getNextStartedService();
        assertEquals(new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService"), started.getComponent());
        assertEquals("receiptBitMap", started.getStringExtra("printType"));
        assertEquals(1, started.getIntExtra("NumOfBitMap", 0));
        assertEquals("شرکت پخش نمونه", started.getStringExtra("CompanyName"));
        // The bitmap file written in external storage must decode to the same pixels as the drawn
        // invoice.
        assertTrue(read(new File(Environment.getExternalStorageDirectory(), "pic0.bmp")).sameAs(print.MainP100));
    }

    /** The image in the file (BitmapFactory.decodeFile's stream closing needs a JVM module opened). */
    private static Bitmap read(File file) throws IOException {
        // The stream is closed by try-with-resources once decoding returns.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
