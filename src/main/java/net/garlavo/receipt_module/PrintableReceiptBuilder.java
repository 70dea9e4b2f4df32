/*
 * Renders a list of PrintableLine entries into one white Android bitmap as wide as the paper,
 * ready to be printed as a receipt. The constructor fixes the width and the horizontal offsets
 * from a PrinterSize and loads the optional logo and footer images from the app assets. getReceipt
 * and getReportReceipt each make two passes over the same list: first they budget a bitmap height
 * in rows of step pixels, then they draw every entry top to bottom while a y cursor moves down.
 * Both passes rely on getExtraRows and isRefundNotice, so the budget follows the same splitting
 * and padding rules as the drawing. The fields step, height and lineCounterLimit are written
 * during rendering and keep their values between calls on the same instance.
 */
package net.garlavo.receipt_module;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PrintableReceiptBuilder {

    public static final String CLASS_TAG = "PrintableReceiptBuilder->";
    public static final String GLOBAL_TAG = "receipt-module->";

    public ArrayList<PrintableLine> printableLineArrayList;
    /**
     * Holds the pixel height most recently computed by a render call. The catch blocks also read
     * it to size their fallback bitmap.
     */
    public float height = 0;
    /**
     * Row height in pixels, reset at the start of each render from textFontSize. getReportReceipt
     * widens it by 10%.
     */
    public int step;
    public final float textFontSize;
    public float width;
    public float leftHorizontalOffset;
    public float rightHorizontalOffset;
    public float centerHorizontalOffset;
    public final float topVerticalOffset = 0;
    public final boolean PRE_PRINT_HEADER = false;
    public Bitmap logoBitmap = null;
    public Bitmap footerBitmap = null;
    public Context context;
    /**
     * Budget of separator lines. It drops by one for each separator drawn and once for every type
     * 22 receipt, and it is never restored, so it counts across all renders on this builder. Once
     * it reaches zero, separators are skipped and the cursor does not advance for them.
     */
    public int lineCounterLimit = 200;
    /**
     * Drawn centred at the bottom of getReceipt only. getReportReceipt ignores it.
     */
    public String footerMessage = "";

    /**
     * Paper widths in pixels. The chosen value becomes the width of every rendered bitmap.
     */
    public enum PrinterSize {

        TWO_INCH(384),
        THREE_INCH(576);

        public int width;

        PrinterSize(int width) {
            this.width = width;
        }

    }

    public PrintableReceiptBuilder(Context context, ArrayList<PrintableLine> printableLineArrayList, PrinterSize printerSize, int textFontSize, boolean hasLogo, boolean hasFooter, String logoImagePath, String footerImagePath, String footerMessage) {
        width = printerSize.width;
        this.context = context;
        this.textFontSize = textFontSize;
        this.printableLineArrayList = printableLineArrayList;
        // Width is a float, so these divisions are not truncated. For TWO_INCH (384) the centre is
        // 192, the left offset 15.36 and the right offset 368.64.
        centerHorizontalOffset = width / 2;
        leftHorizontalOffset = width / 25;
        rightHorizontalOffset = width - leftHorizontalOffset;
        // If the asset cannot be opened or decoded, logoBitmap stays null and rendering behaves as
        // if there were no logo.
        if (hasLogo)
            logoBitmap = getImageFromAssetsFile(logoImagePath, context);
        if (hasFooter)
            footerBitmap = getImageFromAssetsFile(footerImagePath, this.context);
        this.footerMessage = footerMessage;
    }

    /**
     * Opens the named file through the AssetManager and decodes it. An IOException is printed and
     * gives null, and BitmapFactory also returns null for data it cannot decode, so callers must
     * be ready for null.
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Scales both axes by newWidth / width so the aspect ratio is kept. For example, 600x300
     * resized to 384 uses 0.64 and gives 384x192.
     */
    private Bitmap getResizedBitmapByConstantAspectRatio(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled, so the caller must not use it again after this call.
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Budgets the height from the lines, the logo and the footer, then draws everything onto a
     * single canvas. The type argument only matters when it is 22, which adds four rows and uses
     * up one separator.
     */
    public Bitmap getReceipt(int type) {
        Bitmap result;
        float logoBitmapOffsetFlag = 0;
        try {
            step = (int) textFontSize;
            float detailLinesHeight = 0;
            int lineCounter = 0;

            // lineCounter counts rows to take away from one row per entry. Separators add 1 (they
            // get no row of their own), while custom font sizes and extra split rows subtract. For
            // example, with step 24, 10 entries, 2 separators and one plain line with fontSize 30,
            // lineCounter is 1 and the height is 24 * (10 - 1 + 1) = 240 before logo and footer.
            for (PrintableLine printableLine : printableLineArrayList) {
                if (printableLine.getFontSize() != 0) lineCounter--;
                if (printableLine.isHasLine())
                    lineCounter++;
                else if (printableLine.isBitmap())
                    detailLinesHeight += printableLine.getBitmap().getHeight();
                else
                    lineCounter -= getExtraRows(printableLine);
            }
            // Four extra rows are budgeted, and lineCounterLimit is decremented here in addition
            // to the decrements made when separators are drawn.
            if (type == 22) {
                height = (float) (step) * (printableLineArrayList.size() + 4 - lineCounter + 1);
                lineCounterLimit--;
            } else
                height = (float) (step) * (printableLineArrayList.size() - lineCounter + 1);

            // Without a logo, the text starts one step lower and 1.5 steps are budgeted for it.
            // With step 24 that means a 24 pixel offset and 36 pixels of height.
            if (logoBitmap != null) {
                height += logoBitmap.getHeight();
            } else {
                logoBitmapOffsetFlag += step;
                height += (float) (step * 1.5);
            }
            // Without a footer image, 1.8 steps are reserved instead, which is 43.2 pixels for
            // step 24.
            if (footerBitmap != null) {
                height += footerBitmap.getHeight();
            } else {
                height += (float) (step * 1.8);
            }
            height += detailLinesHeight;
            // The float height is truncated when the bitmap is created. If height is 0 or less,
            // createBitmap throws and the catch path runs.
            Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, (int) width, (int) height, paint);
            // The cursor is a text baseline, so the step added after the logo leaves room above
            // the first line.
            float yPixels = topVerticalOffset + logoBitmapOffsetFlag;

            if (logoBitmap != null) {
                canvas.drawBitmap(logoBitmap, (width - logoBitmap.getWidth()) / 2, yPixels, null);
                yPixels += logoBitmap.getHeight();
            }
            yPixels += step;
            for (int i = 0; i < printableLineArrayList.size(); i++) {
                // Bitmap entries take back the step added earlier, draw a quarter step below the
                // cursor and move down by a step plus their height. The net advance is the image
                // height, which matches the budget.
                if (printableLineArrayList.get(i).isBitmap()) {
                    yPixels -= step;
                    canvas.drawBitmap(printableLineArrayList.get(i).getBitmap(), (width - printableLineArrayList.get(i).getBitmap().getWidth()) / 2, yPixels + step / 4, null);
                    yPixels += step + printableLineArrayList.get(i).getBitmap().getHeight();
                } else {
                    String cfTitle = printableLineArrayList.get(i).getValue();
                    String cfDesc = printableLineArrayList.get(i).getTitle();

                    paint.setTypeface(printableLineArrayList.get(i).getFont());
                    paint.setFakeBoldText(true);
                    paint.setColor(Color.BLACK);

                    // A fontSize of 0 means the default textFontSize is used. Any other value was
                    // given one extra row in the budget.
                    int size = printableLineArrayList.get(i).getFontSize();
                    paint.setTextSize(size == 0 ? textFontSize : size);


                    // draw line
                    if (printableLineArrayList.get(i).isHasLine()) {
                        // A separator skipped here does not move the cursor, so no blank gap is
                        // left in its place.
                        if (lineCounterLimit <= 0) continue;
                        lineCounterLimit--;
                        int lineMargin = 0;
                        // Three 1 pixel lines centred half a step above the baseline form a 3
                        // pixel rule. step / 2 is integer division, so step 25 gives 12.
                        canvas.drawLine(lineMargin, yPixels - step / 2 - 1, width - lineMargin, yPixels - step / 2 - 1, paint);
                        canvas.drawLine(lineMargin, yPixels - step / 2, width - lineMargin, yPixels - step / 2, paint);
                        canvas.drawLine(lineMargin, yPixels - step / 2 + 1, width - lineMargin, yPixels - step / 2 + 1, paint);
                        yPixels += step / 2;

                        // detect big text of factor in detail
                    } else if ((cfDesc.length() > 45 && width < 500) || cfDesc.length() > 100) {
                        // Long text is split only at embedded newlines, and each piece is centred
                        // on its own row. The "> 45 and width < 500" test applies to TWO_INCH
                        // only; THREE_INCH (576) splits only above 100 characters. getExtraRows
                        // uses the same tests to budget the additional rows.
                        String[] string = cfDesc.split("\n");
                        paint.setTypeface(printableLineArrayList.get(i).getFont());
                        paint.setTextAlign(Paint.Align.CENTER);
                        for (int j = 0; j < string.length; j++) {
                            canvas.drawText(string[j], centerHorizontalOffset, yPixels, paint);
                            yPixels += step;
                        }
                        // Five blank rows follow a refund notice, which matches the 5 rows
                        // getExtraRows adds for it.
                        if (isRefundNotice(cfTitle) || isRefundNotice(cfDesc)) yPixels += step * 5;

                        // detect big text of details in detail
                    } else if ((cfTitle.length() > 45 && width < 500) || cfTitle.length() > 100) {
                        String[] detailsArray = cfTitle.split("\n");
                        paint.setTypeface(printableLineArrayList.get(i).getFont());
                        paint.setTextAlign(Paint.Align.CENTER);
                        for (int j = 0; j < detailsArray.length; j++) {
                            canvas.drawText(detailsArray[j], centerHorizontalOffset, yPixels, paint);
                            yPixels += step;
                        }
                        if (isRefundNotice(cfTitle) || isRefundNotice(cfDesc)) yPixels += step * 5;

                    } else {
                        // draw message only
                        if (cfDesc.equals("")) {
                            paint.setTypeface(printableLineArrayList.get(i).getFont());
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(cfTitle, centerHorizontalOffset, yPixels, paint);
                            yPixels += step;

                            // draw title and details in same line and align them separately
                        } else if (!cfTitle.equals("")) {
                            // A font larger than the default moves the baseline down by the
                            // difference, both before and after drawing. For size 30 and default
                            // 24, the shift is 6, and the cursor advances 24 + 12 = 36 pixels in
                            // total.
                            int sizeHelper = 0;
                            if (size != 0) sizeHelper = size - (int) textFontSize;
                            float yIndexTitle = yPixels + sizeHelper;
                            int textMargin = 0;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            // The title is right aligned at the right edge and the value left
                            // aligned at x 0, with no margin, so long texts can overlap.
                            canvas.drawText(cfDesc, width - textMargin, yIndexTitle, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(cfTitle, textMargin, yIndexTitle, paint);
                            yPixels = yIndexTitle + step + sizeHelper;

                            // draw title only
                        } else {
                            paint.setTypeface(printableLineArrayList.get(i).getFont());
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(cfDesc, centerHorizontalOffset, yPixels, paint);
                            yPixels += step;
                        }

                        // extra space after the refund notice
                        if (cfTitle.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد در غیر اینصورت جهت پیگیری\nلطفا باشماره تلفن 1234 تماس حاصل کنید")
                                || cfDesc.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد در غیر اینصورت جهت پیگیری\nلطفا باشماره تلفن 1234 تماس حاصل کنید")
                                || cfTitle.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد درغیر اینصورت جهت پیگیری\nباشماره تلفن 12345678-021 تماس بگیرید")
                                || cfDesc.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد درغیر اینصورت جهت پیگیری\nباشماره تلفن 12345678-021 تماس بگیرید")) {
                            // Runs the same check as isRefundNotice, here on lines short enough
                            // not to be split, and adds the five rows getExtraRows budgeted for
                            // them.
                            yPixels += step * 5;
                        }
                    }
                }
            }
            // The footer image is drawn a quarter step below a cursor pulled back by half a step,
            // so it begins a quarter step above the last baseline.
            if (footerBitmap != null) {
                yPixels -= step / 2;
                canvas.drawBitmap(footerBitmap, (width - footerBitmap.getWidth()) / 2, step / 4 + yPixels, null);
            }
            // The message uses the typeface and text size left on the paint by the last text
            // entry, and its baseline is drawn over the top of any footer image.
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(footerMessage, centerHorizontalOffset, yPixels, paint);
            result = bitmap;
        } catch (Exception e) {
            // Any failure is logged, and a blank bitmap is returned using the current width and
            // height fields, which may still hold the height from an earlier call.
            Log.e(GLOBAL_TAG, CLASS_TAG + "getReceipt()->Exception->" + e.getMessage());
            result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        }
        return result;
    }

    /**
     * Like getReceipt, but every entry, separators included, is budgeted one widened step. There
     * is no padding for a missing logo or footer, no footer message is drawn, and an invalid
     * transaction line gets a black band.
     */
    public Bitmap getReportReceipt() {
        Bitmap result;
        try {
            step = (int) textFontSize;

            // Height is budgeted with the widened step, one row per line. Rows are drawn with a
            // step widened by 10% and truncated, for example 24 + 2.4 gives 26.
            step = (int) (step + step * 0.1);
            // Only non-separator entries can add split rows or refund padding. Bitmap entries are
            // not handled separately in this method.
            int extraRows = 0;
            for (PrintableLine printableLine : printableLineArrayList)
                if (!printableLine.isHasLine()) extraRows += getExtraRows(printableLine);
            // With step 26 (from 24), 10 entries and 2 extra rows, the height is 26 * (10 + 2 + 1)
            // = 338 plus the logo and footer heights.
            height = (float) (step) * (printableLineArrayList.size() + extraRows + 1);
            if (logoBitmap != null)
                height += logoBitmap.getHeight();

            if (footerBitmap != null)
                height += footerBitmap.getHeight();
            Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, (int) width, (int) height, paint);
            float yPixels = topVerticalOffset;
            if (logoBitmap != null) {
                canvas.drawBitmap(logoBitmap, (width - logoBitmap.getWidth()) / 2, yPixels, null);
                yPixels += logoBitmap.getHeight();
            }
            // Moves the cursor one widened step down so the first baseline has room above it.
            yPixels += step;
            for (int i = 0; i < printableLineArrayList.size(); i++) {
                paint.setTypeface(printableLineArrayList.get(i).getFont());
                paint.setFakeBoldText(true);
                paint.setColor(Color.BLACK);
                int size = printableLineArrayList.get(i).getFontSize();
                paint.setTextSize(size == 0 ? textFontSize : size);

                // draw line
                if (printableLineArrayList.get(i).isHasLine()) {
                    // Skipped separators draw nothing and do not move the cursor. Their budgeted
                    // row is left unused at the bottom of the bitmap.
                    if (lineCounterLimit <= 0) continue;
                    lineCounterLimit--;
                    int lineMargin = 0;
                    canvas.drawLine(lineMargin, yPixels - step / 2 - 1, width - lineMargin, yPixels - step / 2 - 1, paint);
                    canvas.drawLine(lineMargin, yPixels - step / 2, width - lineMargin, yPixels - step / 2, paint);
                    canvas.drawLine(lineMargin, yPixels - step / 2 + 1, width - lineMargin, yPixels - step / 2 + 1, paint);
                    // A separator advances half a widened step even though a full step was
                    // budgeted for it.
                    yPixels += step / 2;

                } else {

                    String cfTitle = printableLineArrayList.get(i).getValue();
                    String cfDesc = printableLineArrayList.get(i).getTitle();

                    // detect big text of details in detail
                    if ((cfDesc.length() > 45 && width < 500) || cfDesc.length() > 100) {

                        // Mirrors the splitting in getReceipt, but uses the widened step for each
                        // row.
                        String[] detailsArray = cfDesc.split("\n");
                        paint.setTypeface(printableLineArrayList.get(i).getFont());
                        paint.setTextAlign(Paint.Align.CENTER);
                        for (int j = 0; j < detailsArray.length; j++) {
                            canvas.drawText(detailsArray[j], centerHorizontalOffset, yPixels, paint);
                            yPixels += step;
                        }
                        if (isRefundNotice(cfTitle) || isRefundNotice(cfDesc)) yPixels += step * 5;
                        // detect big text of details in detail
                    } else if ((cfTitle.length() > 45 && width < 500) || cfTitle.length() > 100) {
                        String[] detailsArray = cfTitle.split("\n");
                        paint.setTypeface(printableLineArrayList.get(i).getFont());
                        paint.setTextAlign(Paint.Align.CENTER);
                        for (int j = 0; j < detailsArray.length; j++) {
                            canvas.drawText(detailsArray[j], centerHorizontalOffset, yPixels, paint);
                            yPixels += step;
                        }
                        if (isRefundNotice(cfTitle) || isRefundNotice(cfDesc)) yPixels += step * 5;

                    } else {
                        int extraSpace = 0;
                        // draw message only
                        if (cfDesc.equals("")) {
                            // invalid transaction text is drawn white on a black band
                            if (cfTitle.equals("تراکنش نامعتبر است")) {
                                // The band starts textFontSize above the shifted baseline and ends
                                // half a step below it, and the text is drawn white on top. With
                                // step 26 and font 24, the band runs from y - 24 to y + 13, and
                                // the cursor moves 13 + 26 + 13 = 52 in total against a 26 pixel
                                // budget.
                                yPixels += step / 2;
                                paint.setColor(Color.BLACK);
                                canvas.drawRect(0, yPixels - textFontSize, width, yPixels + step / 2, paint);
                                paint.setColor(Color.WHITE);
                                extraSpace = step / 2;
                            }
                            paint.setTypeface(printableLineArrayList.get(i).getFont());
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(cfTitle, centerHorizontalOffset, yPixels, paint);
                            yPixels += step + extraSpace;

                            // draw title and details in same line and align them separately
                        } else if (!cfTitle.equals("")) {
                            // Unlike getReceipt, there is no baseline shift for custom font sizes
                            // here, so every two-column row advances exactly one step.
                            int textMargin = 0;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(cfDesc, width - textMargin, yPixels, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(cfTitle, textMargin, yPixels, paint);
                            yPixels += step;

                            // draw title only
                        } else {
                            // Applies the same black band treatment when the invalid transaction
                            // text arrives in the title field instead of the value.
                            if (cfDesc.equals("تراکنش نامعتبر است")) {
                                yPixels += step / 2;
                                paint.setColor(Color.BLACK);
                                canvas.drawRect(0, yPixels - textFontSize, width, yPixels + step / 2, paint);
                                paint.setColor(Color.WHITE);
                                extraSpace = step / 2;
                            }
                            paint.setTypeface(printableLineArrayList.get(i).getFont());
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(cfDesc, centerHorizontalOffset, yPixels, paint);
                            yPixels += step + extraSpace;
                        }
                        // extra space after the refund notice
                        if (cfTitle.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد در غیر اینصورت جهت پیگیری\nلطفا باشماره تلفن 1234 تماس حاصل کنید")
                                || cfDesc.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد در غیر اینصورت جهت پیگیری\nلطفا باشماره تلفن 1234 تماس حاصل کنید")
                                || cfTitle.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد درغیر اینصورت جهت پیگیری\nباشماره تلفن 12345678-021 تماس بگیرید")
                                || cfDesc.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد درغیر اینصورت جهت پیگیری\nباشماره تلفن 12345678-021 تماس بگیرید")) {
                            // Refund notices short enough not to be split still get the five blank
                            // rows budgeted by getExtraRows.
                            yPixels += step * 5;
                        }
                    }
                }
            }
            // Places the footer image with the same half-step pullback and quarter-step drop used
            // in getReceipt.
            if (footerBitmap != null) {
                yPixels -= step / 2;
                canvas.drawBitmap(footerBitmap, (width - footerBitmap.getWidth()) / 2, step / 4 + yPixels, null);
            }
            result = bitmap;
        } catch (Exception e) {
            // On failure, returns a blank bitmap sized from the width and height fields, just as
            // getReceipt does.
            Log.e(GLOBAL_TAG, CLASS_TAG + "getReceipt()->Exception->" + e.getMessage());
            result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        }
        return result;
    }

    /**
     * An exact, case-sensitive match against two fixed notice texts, each made of four
     * newline-separated lines. Any other spacing does not match.
     */
    private static boolean isRefundNotice(String text) {
        return text.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد در غیر اینصورت جهت پیگیری\nلطفا باشماره تلفن 1234 تماس حاصل کنید")
                || text.equals("درصورت کسر وجه از حساب شما مبلغ\nمذکور ظرف 72 ساعت به حساب شما عودت\nخواهدشد درغیر اینصورت جهت پیگیری\nباشماره تلفن 12345678-021 تماس بگیرید");
    }

    /**
     * Returns the rows an entry needs beyond its first: 5 for a refund notice, plus pieces minus
     * one when the text passes the split test. The description is tested first, as in drawing. For
     * example, a four-piece refund notice on TWO_INCH gives 5 + 4 - 1 = 8.
     */
    private int getExtraRows(PrintableLine printableLine) {
        String cfTitle = printableLine.getValue();
        String cfDesc = printableLine.getTitle();
        int extraRows = (isRefundNotice(cfTitle) || isRefundNotice(cfDesc)) ? 5 : 0;
        if ((cfDesc.length() > 45 && width < 500) || cfDesc.length() > 100)
            return extraRows + cfDesc.split("\n").length - 1;
        if ((cfTitle.length() > 45 && width < 500) || cfTitle.length() > 100)
            return extraRows + cfTitle.split("\n").length - 1;
        return extraRows;
    }

    /**
     * Returns a new rotated, filtered bitmap and leaves the source untouched. A 90 degree turn
     * swaps the dimensions, so 384x1000 becomes 1000x384.
     */
    public Bitmap getRotatedByDegree(Bitmap srcBitmap, int degree) {
        Matrix matrix;

        matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap destBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);

        return destBitmap;
    }

}
