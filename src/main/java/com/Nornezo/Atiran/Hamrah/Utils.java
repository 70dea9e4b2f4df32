package com.Nornezo.Atiran.Hamrah;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Printer helpers.
 */
public class Utils {

    /** A pixel darker than this (0 to 255) prints black. */
    private static final int THRESHOLD = 128;

    /**
     * The bitmap as an ESC/POS raster image, "GS v 0" in normal density: the header
     * 1D 76 30 00 xL xH yL yH, then the rows top to bottom, each (width + 7) / 8 bytes with the
     * leftmost pixel in the high bit, a set bit printing black. Transparent pixels are white.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int bytesPerRow = (width + 7) / 8;

        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        int offset = 8;
        for (int y = 0; y < height; y++) {
            bmp.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isBlack(row[x]))
                    data[offset + x / 8] |= (byte) (0x80 >> (x % 8));
            }
            offset += bytesPerRow;
        }
        return data;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128)
            return false;
        // Luminance, ITU-R BT.601 weights
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < THRESHOLD;
    }
}
