/*
 * Renders a customer account report as one bitmap: a title block with the customer name and
 * today's Persian-calendar date, a header row, then one row per Act showing amounts, description,
 * date and row number, all boxed and followed by a footer. RunReport drives the drawing from top
 * to bottom. The field PositionStartTop is the shared vertical cursor: RunReport advances it for
 * the fixed parts, and drawMultiLineText2 advances it for each row by the height of the wrapped
 * description. DrawLineText places one row in fixed columns derived from the 595-pixel page width,
 * and the bitmap is finally cut to the used height.
 */
package com.Nornezo.Atiran.Hamrah.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import saman.zamani.persiandate.PersianDate;

public class ReporterFile {
    ArrayList<Act> actList=new ArrayList<>();
    /**
     * Vertical drawing cursor in pixels, shared by RunReport and drawMultiLineText2. It starts at
     * 10 and only grows while a report is drawn.
     */
    int PositionStartTop=10;
    int MarginRightAndLeft=60;
    int MainWidth=595;
    float TextSizeHedear=16f;
    Currency currency;
    NumberFormat format;
    int heightRecord=0;
    Activity activity;
    public ReporterFile(Activity main,ArrayList<Act> Temp){
        activity=main;
        actList=Temp;
    }
    /**
     * Pads a one-digit day or month with a leading zero and joins the parts as year/month/day, so
     * day "5" and month "11" become "05" and "11".
     */
    public String Convert_DATE(String day,String month,String year){
        String temp_day,temp_mont;
        if(day.length()==1)temp_day="0"+day;else temp_day=day;
        if(month.length()==1)  temp_mont="0"+month; else temp_mont=month;
        return (year+"/"+temp_mont+"/"+temp_day).toString();
    }
    public final Bitmap RunReport(String Moname){
        PersianDate persianDate = new PersianDate();
        String DateNow=Convert_DATE(String.valueOf(persianDate.getShDay()),String.valueOf(persianDate.getShMonth()),String.valueOf(persianDate.getShYear()));
        Bitmap myBitmap;
        try {
            // The canvas is 595 wide and 100000 high so rows never run out of space. It is cropped
            // to the used height before being returned. Where memory can't hold that (about 238 MB),
            // a quarter of it is taken instead.
            myBitmap = Bitmap.createBitmap(MainWidth, 100000, Bitmap.Config.ARGB_8888);
        }catch(OutOfMemoryError e){
            myBitmap = Bitmap.createBitmap(MainWidth, 25000, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas();
        myBitmap.setHasAlpha(true);
        canvas.setBitmap(myBitmap);
        canvas.drawColor(Color.WHITE);
        Typeface tf=Typeface.createFromAsset(activity.getAssets(),"fonts/IRANSansMobile(FaNum).ttf");

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(14);
        textPaint.setTypeface(tf);
        DecimalFormat mDecimalFormat = new DecimalFormat("###,###,###,###,###");
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(20);
        // Right alignment is set above, so each x here is a right edge. The title ends at
        // 297+85=382 on baseline 30, and the name ends at 575 on baseline 55. The date ends at 145
        // on that same baseline.
        canvas.drawText("گزارش عملکرد مشتری",(MainWidth/2)+85,PositionStartTop+=20,textPaint);
        textPaint.setTextSize(16);
        canvas.drawText("نام مشتری :  "+Moname+" ",MainWidth-20,PositionStartTop+=25,textPaint);
        textPaint.setTextSize(12);
        canvas.drawText("تاریخ گزارش :  "+DateNow+" ",145,PositionStartTop,textPaint);
        PositionStartTop+=5;
        textPaint.setTextSize(14);
        // The header is drawn 25 below the cursor (y 85). The cursor then moves to 100 for the
        // separator line.
        DrawLineText(canvas,textPaint,PositionStartTop,"مانده","مبلغ","شرح","تاریخ","ردیف",TextSizeHedear,true,mDecimalFormat,0);
        PositionStartTop+=40;
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(2);
        canvas.drawLine(10,PositionStartTop,MainWidth-10,PositionStartTop,textPaint);
        // DrawLineText reads this field directly for row amounts, so it must be set before the
        // loop. It prints whole numbers with the default locale's grouping.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        for (int index = 0; index < actList.size(); index++) {
            Log.i("vsdvsv",String.valueOf(actList.get(index).getAct_bed()));
            canvas.drawLine(10,PositionStartTop,MainWidth-10,PositionStartTop,textPaint);
            double Price;
            // Price is the bed amount, or bes when bed is zero. DrawLineText uses only its sign,
            // to color the first amount column.
            if(actList.get(index).getAct_bed()==0)Price=actList.get(index).getAct_bes();
            else Price=actList.get(index).getAct_bed();
            double Price2=0;
            try {
                Price2=((actList.get(index).getAct_bed()-actList.get(index).getAct_bes()));
            }catch(Exception Te){
                App.writeToFile("error is "+Te.getMessage(),activity);
            }
            // The current cursor is passed as the row top. The wrapped description inside this
            // call moves the cursor down, so the next iteration's separator line falls below this
            // row.
            DrawLineText(canvas,textPaint,PositionStartTop,String.valueOf(actList.get(index).getAct_bed()),String.valueOf(Price2),actList.get(index).getAct_dis(),String.valueOf(actList.get(index).getDate()),String.valueOf(index+1),14,false,format,Price);
        }
        // The box starts at y 65, above the header baseline at 85, and ends 20 below the last row.
        DrawRectBoxAll(canvas,textPaint,65,PositionStartTop,2f);
        textPaint.setTextSize(12);
        canvas.drawText("گروه نرم افزاری نمونه",MainWidth/2+60,PositionStartTop+40,textPaint);
        textPaint.setTextSize(10);
        canvas.drawText("SOFTGROUP.EXAMPLE",MainWidth/2+35,PositionStartTop+60,textPaint);
        canvas.setBitmap(myBitmap);
        // Returns null once the cursor has passed the allocated height. Otherwise the height is
        // cut to cursor+100, which leaves room for the footer lines drawn at +40 and +60.
        if(PositionStartTop>myBitmap.getHeight()){
            return null;
        }else {
            myBitmap.setHeight(PositionStartTop+100);
            return myBitmap;
        }
    }
    public int calculateTextHeight(String text, Paint mTextPaint) {
        Rect bounds = new Rect();
        // Sets size 14 on the caller's paint before measuring, so that paint keeps the new size.
        // Empty text gives a height of 0.
        mTextPaint.setTextSize(14);
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        return height;
    }
    // Draws wrapped text ending at x and advances PositionStartTop by its height
    public void drawMultiLineText2(String str, float x, float y, Canvas canvas,float wit) {

        String str1 = str.replace("\n", "");
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
        TextPaint tPaint = new TextPaint();
        tPaint.setTextSize(11);
        tPaint.setColor(Color.parseColor("#000000"));
        tPaint.setTypeface(font);
        // Text wraps at wit pixels, with one-times line spacing and no extra padding.
        StaticLayout sl = new StaticLayout(str1, tPaint, (int) wit, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int ss = sl.getHeight();
        canvas.save();
        float startX = x-wit;
        float startY = y;
        canvas.translate(startX, startY);
        sl.draw(canvas);
        // The cursor advances by the layout height plus one line's bounds height at size 14. That
        // extra amount works as the gap before the next row.
        PositionStartTop=ss+PositionStartTop;
        PositionStartTop=PositionStartTop+calculateTextHeight(str1,tPaint);
        heightRecord=calculateTextHeight(str1,tPaint)+ss+18;
        canvas.restore();
    }
    public void DrawRectBoxAll(Canvas canvas,Paint textPaint,int Start,int End,Float widdd){
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(widdd);
        textPaint.setColor(Color.parseColor("#222222"));
        // The rounded rectangle spans x 10 to 585 with a corner radius of 6. Afterwards the style
        // and color are reset so later text draws filled black; the stroke width stays as given.
        canvas.drawRoundRect(new RectF(10, Start,MainWidth-10, End+20),6,6,textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
    }
    public void DrawLineText(Canvas canvas,Paint paint,float PosStart,String Str0,String Str1,String Str2,String Str3,String Str4,float TextSize,boolean IsHeader,NumberFormat Form,double Price){
        // The baseline sits 25 below the given row top.
        PosStart=PosStart+25;
        Typeface tf=Typeface.createFromAsset(activity.getAssets(),"fonts/IRANSansMobile(FaNum).ttf");
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(TextSize);
        textPaint.setTypeface(tf);
        // These give x values 59, 148, 416, 476 and 545 (535+10) after integer division. A new
        // Paint aligns left, so for the header these are left edges.
        int FirstLeft=(MainWidth*10)/100;
        int FirstLeft2=(MainWidth*25)/100;
        int Midlle=(MainWidth*70)/100;
        int Midlle2=(MainWidth*80)/100;
        int FristRight=(MainWidth-MarginRightAndLeft);
        if(IsHeader) {
            textPaint.setColor(Color.BLACK);
            canvas.drawText(Str0, FirstLeft, PosStart, textPaint);
            canvas.drawText(Str1, FirstLeft2, PosStart, textPaint);
            canvas.drawText(Str2, Midlle, PosStart, textPaint);
            canvas.drawText(Str3, Midlle2, PosStart, textPaint);
            canvas.drawText(Str4, FristRight+10, PosStart, textPaint);
        }else {
            // Negative Price draws in green and positive in red. Zero leaves the first amount
            // black.
            if(Price<0){
                textPaint.setColor(Color.parseColor("#5DAF52"));
            }
            if(Price>0) {
                textPaint.setColor(Color.parseColor("#ED4422"));
            }
            double temp=0,temp2=0;
            try {
                // A parse failure, null included, is logged and leaves the value at 0.
                temp = Double.parseDouble(Str0);
            }catch(Exception error){
                App.writeToFile("error is "+error.getMessage(),activity);
            }
            try {
                temp2 = Double.parseDouble(Str1);
            }catch(Exception error){
                App.writeToFile("error is "+error.getMessage(),activity);
            }
            // The amount columns end near 95 and 178, because each text is drawn at x minus its
            // measured width.
            int FirstLeft3=(MainWidth*16)/100;
            int FirstLeft21=(MainWidth*30)/100;
            canvas.drawText(""+format.format(Math.abs(temp)), FirstLeft3-textPaint.measureText(Form.format(temp)), PosStart, textPaint);
            textPaint.setColor(Color.parseColor("#000000"));
            canvas.drawText(""+format.format(temp2), FirstLeft21-textPaint.measureText(Form.format(temp2)), PosStart, textPaint);
            // The description wraps into a 250-pixel box from x 196 to 446, starting 15 above the
            // baseline. This call also advances PositionStartTop.
            drawMultiLineText2(Str2,Midlle+30,PosStart-15,canvas,250);
            textPaint.setTextSize(12);
            // The row number ends up at x 550 in size 12. The size is then restored before the
            // date is drawn at 461.
            canvas.drawText(Str4,MainWidth-45, PosStart, textPaint);
            textPaint.setTextSize(TextSize);
            canvas.drawText(Str3,Midlle2-15, PosStart, textPaint);
        }
    }
}
