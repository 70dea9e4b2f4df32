/*
 * Builds printer command bytes in a CPCL-style text language: a page header, text, lines, boxes,
 * barcodes, QR codes and raster images, each returned as its own byte array. Callers concatenate
 * the arrays in order: getHeaderCmd first, then the drawing commands, then getEndCmd. getHeaderCmd
 * stores the print mode that getEndCmd later reads. Images go through bitmap2Gray, then
 * gray2Binary, then bitmapToRaster into packed one-bit rows, and are sent as a hex string. The
 * static charset and resolution fields are shared by every instance.
 */
package com.RT.RTPrinterLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RTCpclCmd {
    /**
     * Sizes that getDrawText maps to a font id and magnification; a size it does not map is sent
     * unchanged as the font id.
     */
    public static final int FONT_SIZE_128 = 128;
    public static final int FONT_SIZE_16 = 16;
    public static final int FONT_SIZE_20 = 20;
    public static final int FONT_SIZE_24 = 24;
    public static final int FONT_SIZE_28 = 28;
    public static final int FONT_SIZE_32 = 32;
    public static final int FONT_SIZE_40 = 40;
    public static final int FONT_SIZE_48 = 48;
    public static final int FONT_SIZE_56 = 56;
    public static final int FONT_SIZE_64 = 64;
    public static final int FONT_SIZE_72 = 72;
    public static final int FONT_SIZE_84 = 84;
    public static final int FONT_SIZE_96 = 96;
    /**
     * Font ids written into the text command; getDrawText uses 55, 24, 7 and 3 for its mapped
     * sizes, and any of these can also be passed straight through as textSize.
     */
    public static final int Font_0 = 0;
    public static final int Font_16x16 = 55;
    public static final int Font_1 = 1;
    public static final int Font_2 = 2;
    public static final int Font_3 = 3;
    public static final int Font_4 = 4;
    public static final int Font_24_2_1 = 10;
    public static final int Font_24x24 = 24;
    public static final int Font_5 = 5;
    public static final int Font_6 = 6;
    public static final int Font_7 = 7;
    /**
     * Values for getDrawQRCode's errLv: 0 to 3 select L, M, Q and H.
     */
    public static final int QRCODE_CORRECTION_LEVEL_H = 3;
    public static final int QRCODE_CORRECTION_LEVEL_L = 0;
    public static final int QRCODE_CORRECTION_LEVEL_M = 1;
    public static final int QRCODE_CORRECTION_LEVEL_Q = 2;
    /**
     * Values for getDrawBarCode's barcodeType; each selects the symbology word in getDrawBarCode's
     * switch.
     */
    public static final int STYLE_BARCODE_CODABAR = 3;
    public static final int STYLE_BARCODE_CODE128 = 0;
    public static final int STYLE_BARCODE_CODE39 = 1;
    public static final int STYLE_BARCODE_CODE93 = 2;
    public static final int STYLE_BARCODE_EAN13 = 5;
    public static final int STYLE_BARCODE_EAN8 = 4;
    public static final int STYLE_BARCODE_I2OF5 = 8;
    public static final int STYLE_BARCODE_UPCA = 6;
    public static final int STYLE_BARCODE_UPCE = 7;
    /**
     * Bit flags that can be OR-ed into textStyle; getDrawText tests only the 1 and 4 bits.
     */
    public static final int STYLE_TEXT_BOLD = 1;
    public static final int STYLE_TEXT_ITALIC = 2;
    public static final int STYLE_TEXT_NO = 0;
    public static final int STYLE_TEXT_UNDERLINE = 4;
    /**
     * Encoding used for barcode, QR and text commands so that non-ASCII content reaches the
     * printer as bytes in that encoding; the other builders use the platform default encoding.
     */
    private static String charset = "GBK";
    /**
     * Returned as-is by getSelfTestCmd; callers get this shared array, so writing into it changes
     * what later calls return.
     */
    private static final byte[] selfTestCmd = new byte[]{(byte) 18, (byte) 84};
    private static final byte[] beginPageCmd = "!U1 BEGIN-PAGE\r\n".getBytes();
    private static final byte[] lfCmd = new byte[]{(byte) 10};
    private static final byte[] crCmd = new byte[]{(byte) 13};
    private static final byte[] lfcrCmd = new byte[]{(byte) 10, (byte) 13};
    /**
     * Written into the "!0" header by getHeaderCmd; because these are static and public, changing
     * them affects every instance's later headers.
     */
    public static String Lateral_Resolution = "200";
    public static String Vertical_Resolution = "200";
    private ArrayList<Byte> bytesBuffer = new ArrayList();
    private ArrayList<Byte> bytesBuffer2 = new ArrayList();
    private ArrayList<Byte> bytesBuffer3 = new ArrayList();
    private ArrayList<Byte> bytesBuffer4 = new ArrayList();
    /**
     * 0 makes getEndCmd emit PRINT and any other value emits POPRINT; it starts at 1 and is
     * replaced by the mode passed to getHeaderCmd.
     */
    private int printMode = 1;

    /**
     * Packs a bitmap into rows of bits, most significant bit first, with (width + 7) / 8 bytes per
     * row; a set bit means a dark pixel.
     */
    private byte[] bitmapToRaster(Bitmap bitmap) {
        int i = 0;
        byte[] b = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (NoSuchFieldException e4) {
            e4.printStackTrace();
        }
        // The bitmap is made grey, then thresholded to pure black and white, so every pixel read
        // below has equal channels of 0 or 255.
        Bitmap grayBitmap = gray2Binary(bitmap2Gray(bitmap));
        b = new byte[(((grayBitmap.getWidth() + 7) / 8) * grayBitmap.getHeight())];
        int rowBytes = (grayBitmap.getWidth() + 7) / 8;
        // true when each raster row ends with padding bits
        boolean hasPadding = true;
        if ((grayBitmap.getWidth() % 8) == 0) {
            hasPadding = false;
        }
        int width = grayBitmap.getWidth();
        int height = grayBitmap.getHeight();
        // Every byte starts as 0xFF (all dark); white pixels then clear their own bit, so only
        // pixels that are exactly 255 end up unset.
        while (i < height * rowBytes) {
            b[i] = (byte) -1;
            i++;
        }
        int col = 0;
        // The outer loop walks y, with col holding the pixel row, and the inner loop walks x, with
        // row holding the pixel column.
        while (col < height) {
            int row = 0;
            while (row < width) {
                int pix = grayBitmap.getPixel(row, col);
                int grey = ((Color.red(pix) + Color.green(pix)) + Color.blue(pix)) / 3;
                int x = row / 8;
                int y = col;
                int index = (y * rowBytes) + x;
                if (grey == 255) {
                    // XOR clears the pixel's bit, which is always still set because each bit is
                    // visited once; for x = 10 the bit is 128 >> 2 = 0x20 in byte 1 of the row.
                    b[index] = (byte) (b[index] ^ (128 >> (row % 8)));
                }
                if (hasPadding && row == width - 1) {
                    // At the last pixel of a row, the bits past the image width are cleared. For
                    // width 10 the mask is 0xFF << 6, kept as 0xC0, so only the two real pixels of
                    // the final byte survive.
                    b[index] = (byte) (b[index] & (0xFF << (8 - (width % 8))));
                }
                row++;
            }
            col++;
        }
        return b;
    }

    /**
     * Produces "BT OFF" and then one barcode line with the fields in the order type, width, nw,
     * height, x, y, content. Rotation 0 or 180 selects BARCODE and any other value selects
     * VBARCODE. Returns null if the charset is not supported.
     */
    private byte[] buildBarcodeCmd(String type, String width, String nw, String height, String x, String y, String str, int rotate) {
        String cmd = rotate == 0 || rotate == 180 ? "BARCODE" : "VBARCODE";
        StringBuffer sb = new StringBuffer();
        sb.append("BT OFF\r\n");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cmd);
        stringBuilder.append(" ");
        stringBuilder.append(type);
        stringBuilder.append(" ");
        String cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(width);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(nw);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(height);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(x);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(y);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(str);
        sb.append(stringBuilder.toString() + "\r\n");
        try {
            return sb.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces "EG widthBytes height x y hex\r\n", where width is counted in bytes of eight pixels
     * and data is the packed raster in lowercase hex, two digits per byte.
     */
    private byte[] buildImageCmd(String width, String height, String x, String y, byte[] data) {
        StringBuffer sb = new StringBuffer();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append("EG");
        String cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(width);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(height);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(x);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(y);
        stringBuilder.append(" ");
        sb.append(stringBuilder.toString());
        sb.append(bytesToHexStr(data));
        sb.append("\r\n");
        return sb.toString().getBytes();
    }

    /**
     * Thresholds on weighted luminance 0.3R + 0.59G + 0.11B: 180 or less becomes black and
     * anything above becomes white, and alpha is kept. For example, pure red gives 76.5 and turns
     * black, while grey 200 stays white.
     */
    public static Bitmap gray2Binary(Bitmap graymap) {
        int width = graymap.getWidth();
        int height = graymap.getHeight();
        // Works on a mutable ARGB_8888 copy, so the input bitmap is left unchanged.
        Bitmap binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int col = binarymap.getPixel(i, j);
                int alpha = -16777216 & col;
                int red = (col & 16711680) >> 16;
                int green = (65280 & col) >> 8;
                int blue = col & 255;
                int x = (int) ((((double) red) * 0.3d) + (((double) green) * 0.59d) + (((double) blue) * 0.11d)) <= 180 ? 0 : 255;
                binarymap.setPixel(i, j, ((alpha | (x << 16)) | (x << 8)) | x);
            }
        }
        return binarymap;
    }

    /**
     * Same as the seven-argument form with error level M.
     */
    public byte[] CPCL_QRCODE(String align, String x, String y, String model, String width, String data) {
        return CPCL_QRCODE(align, x, y, model, width, "M", data);
    }

    /**
     * For align "B", x 10, y 20, model 1, width 6, level M and data "abc", this produces "B QR 10
     * 20 M 1 U 6\nMA,abc\nENDQR\r\n". Level and data share one line, joined by "A,". Returns null
     * if the charset is not supported.
     */
    private byte[] CPCL_QRCODE(String align, String x, String y, String model, String width, String level, String data) {
        StringBuffer sb = new StringBuffer();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(align);
        String cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("QR");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(x);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(y);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("M ");
        stringBuilder.append(model);
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(" ");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("U ");
        stringBuilder.append(width);
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("\n");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append(level);
        stringBuilder.append("A,");
        stringBuilder.append(data);
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("\n");
        cmds = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(cmds);
        stringBuilder.append("ENDQR");
        sb.append(stringBuilder.toString());
        sb.append("\r\n");
        try {
            return sb.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The returned bytes carry no line terminator.
     */
    public byte[] CPCL_clearCache() {
        return "ABORT".getBytes();
    }

    /**
     * Draws the source onto a white RGB_565 canvas with saturation 0. Transparent areas therefore
     * come out white, and colours become grey before thresholding.
     */
    public Bitmap bitmap2Gray(Bitmap bmSrc) {
        Bitmap bmpGray = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGray);
        c.drawColor(Color.WHITE);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmSrc, 0.0f, 0.0f, paint);
        return bmpGray;
    }

    /**
     * Turns each byte into two lowercase hex digits, padding with a leading 0; for example -1
     * gives "ff" and 5 gives "05", so n bytes yield 2n characters.
     */
    public String bytesToHexStr(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            String sTemp = Integer.toHexString(data[i] & 255);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * Returns the shared static array, not a copy.
     */
    public byte[] getCRCmd() {
        return crCmd;
    }

    /**
     * The parameter roles differ from the command fields: lineBoder becomes the width field,
     * codeType becomes the height field and nw is always 2. For example, (10, 20, 80, 1, "123", 0,
     * 0) gives "BT OFF\r\nBARCODE 128 1 2 80 10 20 123\r\n".
     */
    public byte[] getDrawBarCode(int x, int y, int codeType, int lineBoder, String textContent, int barcodeType, int rotate) {
        String model = "128";
        switch (barcodeType) {
            case 0:
                model = "128";
                break;
            case 1:
                model = "39";
                break;
            case 2:
                model = "93";
                break;
            case 3:
                model = "CODABAR";
                break;
            case 4:
                model = "EAN8";
                break;
            case 5:
                model = "EAN13";
                break;
            case 6:
                model = "UPCA";
                break;
            case 7:
                model = "UPCE";
                break;
            case 8:
                model = "I2OF5";
                break;
        }
        return buildBarcodeCmd(model, String.valueOf(lineBoder), String.valueOf(2), String.valueOf(codeType), String.valueOf(x), String.valueOf(y), textContent, rotate);
    }

    public byte[] getDrawImage(int x, int y, Bitmap bmp, int imageWidth, int imageHeight) {
        // resizeBitmap only scales down. A narrower image is kept at its own size, and the width
        // fields below come from the bitmap actually used.
        if (imageWidth != bmp.getWidth()) {
            bmp = resizeBitmap(bmp, imageWidth);
        }
        byte[] datas = bitmapToRaster(bmp);
        // This matches bitmapToRaster's row length; a 385-pixel-wide image gives 49 bytes per row.
        int nl = (bmp.getWidth() + 7) / 8;
        int nh = bmp.getHeight();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(nl);
        String lengthString = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(nh);
        String heightString = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(x);
        String xString = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(y);
        return buildImageCmd(lengthString, heightString, xString, stringBuilder.toString(), datas);
    }

    /**
     * Produces "L x1 y1 x2 y2 x3\r\n" in the platform default encoding.
     */
    public byte[] getDrawLine(int x1, int y1, int x2, int y2, int x3, int y3) {
        StringBuffer sb = new StringBuffer();
        sb.append("L");
        sb.append(" ");
        sb.append(String.valueOf(x1));
        sb.append(" ");
        sb.append(String.valueOf(y1));
        sb.append(" ");
        sb.append(String.valueOf(x2));
        sb.append(" ");
        sb.append(String.valueOf(y2));
        sb.append(" ");
        sb.append(String.valueOf(x3));
        sb.append("\r\n");
        return sb.toString().getBytes();
    }

    /**
     * errLv 0 to 3 map to L, M, Q and H as in the QRCODE_CORRECTION_LEVEL constants, and any other
     * value falls back to M. Align is always "B" and model is always "1".
     */
    public byte[] getDrawQRCode(int x, int y, String content, int type, int errLv, int cellSize) {
        switch (errLv) {
            case 0:
                return CPCL_QRCODE("B", String.valueOf(x), String.valueOf(y), "1", String.valueOf(cellSize), "L", content);
            case 1:
                return CPCL_QRCODE("B", String.valueOf(x), String.valueOf(y), "1", String.valueOf(cellSize), "M", content);
            case 2:
                return CPCL_QRCODE("B", String.valueOf(x), String.valueOf(y), "1", String.valueOf(cellSize), "Q", content);
            case 3:
                return CPCL_QRCODE("B", String.valueOf(x), String.valueOf(y), "1", String.valueOf(cellSize), "H", content);
            default:
                return CPCL_QRCODE("B", String.valueOf(x), String.valueOf(y), "1", String.valueOf(cellSize), "M", content);
        }
    }

    /**
     * Produces "BOX x1 y1 x2 y2 weight\r\n".
     */
    public byte[] getDrawRect(int x1, int y1, int x2, int y2, int weight) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(x1);
        String x1String = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(y1);
        String y1String = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(x2);
        String x2String = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(y2);
        String y2String = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(weight);
        return String.format("BOX %s %s %s %s %s\r\n", new Object[]{x1String, y1String, x2String, y2String, stringBuilder.toString()}).getBytes();
    }

    /**
     * Wraps one text command in setting commands that are switched on before it and reset after
     * it, so bold, underline, magnification and spacing do not carry into later commands. For
     * example, size 48 with style 1 at (5, 6) gives "SETBOLD 1\n", "SETMAG 2 2\r\n", "T 24 0 5 6
     * text\r\n", "SETBOLD 0\r\n" and "SETMAG 1 1 \r\n". Returns null if the charset is not
     * supported.
     */
    public byte[] getDrawText(int x, int y, int alignStyle, int reserve, String textContent, int textSize, int textStyle, int IntdistanceTerm, int textorientation) {
        String csm;
        int wsm = 1;
        int hsm = 1;
        int distanceTerm = IntdistanceTerm;
        // Each large size reuses a base font with a whole-number magnification. For example, 32 is
        // font 55 at 2x, 72 is font 24 at 3x and 128 is font 55 at 8x.
        switch (textSize) {
            case 16:
                csm = String.valueOf(55);
                break;
            case 20:
                csm = String.valueOf(7);
                break;
            case 24:
                csm = String.valueOf(24);
                break;
            case 28:
                csm = String.valueOf(3);
                break;
            case 32:
                csm = String.valueOf(55);
                wsm = 2;
                hsm = 2;
                break;
            case 48:
                csm = String.valueOf(24);
                wsm = 2;
                hsm = 2;
                break;
            case 64:
                csm = String.valueOf(55);
                wsm = 4;
                hsm = 4;
                break;
            case 72:
                csm = String.valueOf(24);
                wsm = 3;
                hsm = 3;
                break;
            case 96:
                csm = String.valueOf(24);
                wsm = 4;
                hsm = 4;
                break;
            case 128:
                csm = String.valueOf(55);
                wsm = 8;
                hsm = 8;
                break;
            case 40:
                csm = String.valueOf(7);
                wsm = 2;
                hsm = 2;
                break;
            case 56:
                csm = String.valueOf(3);
                wsm = 2;
                hsm = 2;
                break;
            case 84:
                csm = String.valueOf(3);
                wsm = 3;
                hsm = 3;
                break;
            default:
                csm = String.valueOf(textSize);
                break;
        }
        if (wsm > 16 || wsm < 0) {
            wsm = 1;
        }
        if (hsm > 16 || hsm < 0) {
            hsm = 1;
        }
        StringBuffer sb = new StringBuffer();
        int boldtemp = textStyle & 1;
        if (boldtemp == 1) {
            sb.append("SETBOLD 1\n");
        }
        int underlinetemp = textStyle & 4;
        if (underlinetemp == 4) {
            sb.append("UNDERLINE ON\n");
        }
        // SETMAG is sent only when the magnification is above 1, and the matching reset below uses
        // the same test.
        if (wsm > 1) {
            sb.append("SETMAG " + wsm + " " + hsm + "\r\n");
        }
        // Only a spacing value of exactly 5 produces a SETSP command; every other value leaves the
        // spacing as it is.
        if (distanceTerm == 5) {
            sb.append("SETSP 5\n");
        }
        String cmdName = "T";
        // 90, 180 and 270 select VT, T180 and T270; any other orientation uses plain T.
        switch (textorientation) {
            case 90:
                cmdName = "VT";
                break;
            case 180:
                cmdName = "T180";
                break;
            case 270:
                cmdName = "T270";
                break;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cmdName);
        stringBuilder.append(" ");
        stringBuilder.append(csm);
        stringBuilder.append(" ");
        stringBuilder.append("0");
        stringBuilder.append(" ");
        stringBuilder.append(x);
        stringBuilder.append(" ");
        stringBuilder.append(y);
        stringBuilder.append(" ");
        stringBuilder.append(textContent);
        stringBuilder.append("\r\n");
        sb.append(stringBuilder.toString());
        if (boldtemp == 1) {
            sb.append("SETBOLD 0\r\n");
        }
        if (underlinetemp == 4) {
            sb.append("UNDERLINE OFF\r\n");
        }
        if (wsm > 1) {
            sb.append("SETMAG 1 1 \r\n");
        }
        if (distanceTerm == 5) {
            sb.append("SETSP 0\r\n");
        }
        String cmds = sb.toString();
        try {
            return cmds.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The choice between PRINT and POPRINT depends on the mode last given to getHeaderCmd; without
     * that call it is POPRINT, because printMode starts at 1.
     */
    public byte[] getEndCmd() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(this.printMode == 0 ? "PRINT\r\n" : "POPRINT\r\n");
        return stringBuilder.toString().getBytes();
    }

    /**
     * For width 384 and height 240 at the default resolutions, this produces "!0 200 200 240
     * 1\r\nPW 384\r\n". The mode argument only sets what getEndCmd returns.
     */
    public byte[] getHeaderCmd(int width, int height, int mode) {
        final StringBuffer sb = new StringBuffer();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append("!0 ");
        stringBuilder.append(Lateral_Resolution);
        stringBuilder.append(" ");
        stringBuilder.append(Vertical_Resolution);
        stringBuilder.append(" ");
        stringBuilder.append(height);
        stringBuilder.append(" 1");
        sb.append(stringBuilder.toString());
        sb.append("\r\n");
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("PW ");
        stringBuilder2.append(width);
        sb.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append("");
        stringBuilder2.append("\r\n");
        sb.append(stringBuilder2.toString());
        this.printMode = mode;
        return sb.toString().getBytes();
    }

    public byte[] getLFCRCmd() {
        return lfcrCmd;
    }

    public byte[] getLFCmd() {
        return lfCmd;
    }

    public byte[] getSelfTestCmd() {
        return selfTestCmd;
    }

    /**
     * Only shrinks: a source at or below dstWidth comes back as the same object. A wider source
     * keeps its aspect ratio with the height rounded down; for example, 800x600 scaled to 400
     * gives 400x300.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int dstWidth) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth < dstWidth) {
            return bitmap;
        }
        if (srcWidth > dstWidth) {
            return Bitmap.createScaledBitmap(bitmap, dstWidth, (int) Math.floor(((double) srcHeight) / ((((double) srcWidth) * 1.0d) / ((double) dstWidth))), false);
        }
        return bitmap;
    }
}
