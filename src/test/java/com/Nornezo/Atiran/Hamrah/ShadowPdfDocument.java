/*
 * Replaces PdfDocument so pages drawn by app code land on white ARGB bitmaps of each page's size,
 * kept in order until writeTo. writeTo builds a complete PDF in memory: a catalog, a page tree,
 * then per page a page object, a content stream and an image. Each page's pixels are written as
 * Flate-compressed RGB, followed by a cross-reference table of byte offsets and a trailer. Object
 * numbers come from the order objects are appended, so that order must match the numbers the page
 * tree and pages refer to.
 */
package com.Nornezo.Atiran.Hamrah;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for Android's native PDF engine, which Robolectric does not run: each page is drawn on a
 * bitmap of the page's size, and writeTo writes a PDF with one image per page (RGB, Flate-compressed).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * Finished pages in the order they were finished; each becomes one PDF page.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * The bitmap of the page currently open; it is non-null only between startPage and finishPage.
     */
    private Bitmap drawing;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        drawing = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        drawing.eraseColor(Color.WHITE);
        // Page has no public constructor, so it is built by reflection around a canvas on the new
        // bitmap, and whatever the caller draws goes straight into that bitmap.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(drawing)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Takes the open bitmap as the finished page; the page argument is not used, since only
        // one page is ever open.
        pages.add(drawing);
        drawing = null;
    }

    /**
     * Does nothing, so the kept pages remain available to writeTo whichever is called first.
     */
    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++)
            kids.append(3 + 3 * i).append(" 0 R ");
        write(pdf, "%PDF-1.4\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap b = pages.get(i);
            int w = b.getWidth(), h = b.getHeight(), page = 3 + 3 * i;
            // The page refers to its content stream as the next object (page + 1) and its image as
            // the one after (page + 2), matching the order of the two stream calls below.
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>");
            // Image space is a unit square, so the matrix scales it to w by h points to fill the
            // whole MediaBox.
            byte[] draw = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
            stream(pdf, offsets, "<< /Length " + draw.length + " >>", draw);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
                int[] row = new int[w];
                // Rows go top to bottom, the order a PDF image's samples are read, and each pixel
                // gives three bytes with alpha dropped.
                for (int y = 0; y < h; y++) {
                    b.getPixels(row, 0, w, 0, y, w, 1);
                    for (int p : row) {
                        z.write(Color.red(p));
                        z.write(Color.green(p));
                        z.write(Color.blue(p));
                    }
                }
            }
            // rgb.size() is read after the try block has closed the deflater, so the Length
            // includes the final compressed bytes.
            stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >>", rgb.toByteArray());
        }
        // startxref must give the byte offset of the xref keyword, which is the buffer's size
        // before the table is written.
        int xref = pdf.size();
        // The table covers object 0, the free head entry, plus one entry per object; with one page
        // there are 5 objects and a Size of 6.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets)
            table.append(String.format("%010d 00000 n \n", o));
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        pdf.writeTo(out);
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
        // The offset is taken before writing, and the object number is the count after adding, so
        // numbers run 1, 2, 3 in call order.
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] data) {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + dict + "\nstream\n");
        // Binary data is copied as is; only the text around it goes through write.
        pdf.write(data, 0, data.length);
        write(pdf, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String s) {
        // ISO-8859-1 maps each char to one byte, so the sizes taken for offsets equal the bytes
        // actually written.
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        pdf.write(b, 0, b.length);
    }
}
