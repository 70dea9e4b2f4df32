package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.RT.RTPrinterLib.RTCpclCmd;

import net.garlavo.receipt_module.PrintableLine;
import net.garlavo.receipt_module.PrintableReceiptBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** The two printing libraries inside the app, used as the README's examples use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintingLibrariesTest {

    private static boolean darkIn(Bitmap bitmap, int x0, int x1, int y0, int y1) {
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (Color.red(bitmap.getPixel(x, y)) < 100)
                    return true;
        return false;
    }

    @Test
    public void theReceiptBuilderDrawsTheReadmeReceipt() {
        Context context = RuntimeEnvironment.getApplication();
        // README example
        ArrayList<PrintableLine> lines = new ArrayList<>();
        lines.add(new PrintableLine("فروشگاه نمونه", ""));   // a title alone, centred
        lines.add(new PrintableLine(true));                   // a separator
        lines.add(new PrintableLine("مبلغ", "1,250,000"));   // title on the right, value on the left
        Bitmap receipt = new PrintableReceiptBuilder(context, lines, PrintableReceiptBuilder.PrinterSize.TWO_INCH,
                24, false, false, null, null, "سپاس").getReceipt(0);

        // 24 px rows: three lines less the separator's half row, plus the room kept for the missing logo and footer
        assertEquals(384, receipt.getWidth());
        assertEquals(151, receipt.getHeight());
        assertTrue(darkIn(receipt, 150, 234, 30, 50));      // the centred title
        for (int x = 0; x < 384; x += 16)
            assertTrue(Color.red(receipt.getPixel(x, 60)) < 100); // the separator's rule
        assertTrue(darkIn(receipt, 300, 384, 64, 90));      // the amount's title, right
        assertTrue(darkIn(receipt, 0, 84, 64, 90));         // its value, left
        assertFalse(darkIn(receipt, 120, 260, 64, 90));
    }

    @Test
    public void aLongReportKeepsItsLastRow() {
        ArrayList<PrintableLine> lines = new ArrayList<>();
        for (int i = 1; i <= 30; i++)
            lines.add(new PrintableLine("ردیف " + i, "" + i));
        Bitmap report = new PrintableReceiptBuilder(RuntimeEnvironment.getApplication(), lines,
                PrintableReceiptBuilder.PrinterSize.TWO_INCH, 24, false, false, null, null, null).getReportReceipt();

        // rows 26 px apart: the thirtieth ends below 30 rows of the plain 24 px step
        assertTrue(report.getHeight() > 26 * 30);
        assertTrue(darkIn(report, 0, 384, 26 * 30 - 20, 26 * 30));
    }

    @Test
    public void theCpclCommandsOfTheReadmeLabel() throws IOException {
        // README example
        RTCpclCmd cpcl = new RTCpclCmd();
        ByteArrayOutputStream label = new ByteArrayOutputStream();
        label.write(cpcl.getHeaderCmd(400, 240, 0));
        label.write(cpcl.getDrawText(20, 20, 0, 0, "Hamrah", RTCpclCmd.FONT_SIZE_24, RTCpclCmd.STYLE_TEXT_BOLD, 0, 0));
        label.write(cpcl.getDrawRect(10, 10, 390, 230, 2));
        label.write(cpcl.getEndCmd());

        assertEquals("!0 200 200 240 1\r\nPW 400\r\n"
                + "SETBOLD 1\nT 24 0 20 20 Hamrah\r\nSETBOLD 0\r\n"
                + "BOX 10 10 390 230 2\r\n"
                + "PRINT\r\n", label.toString("GBK"));
    }
}
