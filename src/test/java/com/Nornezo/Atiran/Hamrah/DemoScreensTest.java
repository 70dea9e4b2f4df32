/*
 * Runs two screens under Robolectric with native graphics. The first drives the scanner dialog
 * that the activity test shows on start: typed text stays in the field until a newline is
 * appended, then the field is emptied, and tapping imageView9 dismisses the dialog. The second
 * installs the two listed shadows, taps button4 on MainActivity, and checks that a file starting
 * with the PDF header was written to the public documents directory and that the report image
 * shown is 595 by 200.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The keyboard-scanner demo screen ({@code test}) and the PDF report screen ({@code MainActivity}). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreensTest {

    @Test
    public void theScannerDemoTakesEachScanUpToItsLineEndAndCloses() {
        Robolectric.buildActivity(test.class).setup();
        Dialog scanner = ShadowDialog.getLatestDialog();
        assertTrue(scanner.isShowing());
        EditText field = scanner.findViewById(R.id.edtscanner);

        field.setText("K-1001");
        assertEquals("K-1001", field.getText().toString());
        // The newline ends the scan, so the field is emptied instead of holding "K-1001" plus a
        // line break.
        field.append("\n");
        assertEquals("", field.getText().toString());

        scanner.findViewById(R.id.imageView9).performClick();
        assertFalse(scanner.isShowing());
    }

    @Test
    @Config(shadows = {ShadowPdfDocument.class, ShadowDeviceEnvironment.class})
    public void thePdfScreenShowsTheReportAndWritesItsPdf() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        screen.findViewById(R.id.button4).performClick();
        // The file name MainActivity writes, looked up in the public Documents directory as
        // Environment resolves it under Robolectric.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "outvsvsvsvsvput.pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the binary file decodes without loss
        // and the prefix check compares the first four bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // an empty report: title, customer, date and the table's header, 595 px wide
        Bitmap report = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.tttt)).getDrawable()).getBitmap();
        assertEquals(595, report.getWidth());
        assertEquals(200, report.getHeight());
    }
}
