package net.garlavo.receipt_module;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * One row of a receipt drawn by PrintableReceiptBuilder: a title and a value on the same line, a
 * separator line, or an image. Text rows may have their own font and size (0 means the builder's
 * size).
 */
public class PrintableLine {

    private String title = "";
    private String value = "";
    private Typeface font = Typeface.DEFAULT;
    private int fontSize = 0;
    private boolean hasLine = false;
    private Bitmap bitmap;

    /** A text row: the title is drawn on the right, the value on the left. */
    public PrintableLine(String title, String value) {
        this.title = title == null ? "" : title;
        this.value = value == null ? "" : value;
    }

    public PrintableLine(String title, String value, Typeface font, int fontSize) {
        this(title, value);
        if (font != null)
            this.font = font;
        this.fontSize = fontSize;
    }

    /** A separator row. */
    public PrintableLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    /** An image row, centred. */
    public PrintableLine(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public Typeface getFont() {
        return font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    public boolean isBitmap() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
