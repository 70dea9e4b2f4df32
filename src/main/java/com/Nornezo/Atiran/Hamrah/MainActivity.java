package com.Nornezo.Atiran.Hamrah;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.util.ReporterFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Bitmap myBitmap;




    int PERMISSION_REQUEST_CODE = 54;



    int MarginRightAndLeft=60;

    /**
     * 595 is the A4 width in points. Every column in DrawLineText is a percentage of it.
     */
    int MainWidth=595;


    float TextSizeHedear=16f;
    int PositionStartTop=10;

    int heightRecord=0; // ارتفاع هر ردیف یا چند رکورد

    String url = "https://api.openai.com/v1/completions";
    ImageView test ;

    ArrayList<Act> actList=new ArrayList<>();
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }
    /**
     * Writes Pictures/<foldermain>/<NameFile>.png, replacing any file of that name. A null bitmap
     * throws AssertionError, which is an Error rather than an Exception, so it escapes the catch
     * below. Other failures are only logged.
     */
    private static void saveFile2(Bitmap bitmapList, String foldermain, String NameFile) {
        try {
            if ( bitmapList == null) {
                throw new AssertionError();
            }

            String savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES + File.separator+foldermain).getPath();

            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String filename = savePath + File.separator + NameFile + ".png";
            file = new File(filename);
            // Deleting first lets createNewFile return true. If it still returns false, nothing is
            // written.
            if (file.exists()) {
                file.delete();
            }

            if (file.createNewFile()) {
                FileOutputStream fileos = new FileOutputStream(filename);
                bitmapList.compress(Bitmap.CompressFormat.PNG, 90, fileos);
                fileos.flush();
                fileos.close();

            }

        } catch (Exception e) {
            Log.i("xbxb" ,e.getMessage());
        }
    }
    /**
     * Connects on the calling thread, so this must not run on the main thread; Android throws
     * there and the catch only prints it. A response that does not decode as an image saves
     * nothing.
     */
    public void AddPic(String ITem, String folder_main) {

        HttpURLConnection connectionpic = null;
        try {
            // download the item's picture and store it as a PNG
            URL urlPic = new URL("http://203.0.113.10:9595/hamrah/AtiranPics/" + ITem + ".png");
            connectionpic = (HttpURLConnection) urlPic.openConnection();
            connectionpic.setDoInput(true);
            connectionpic.connect();
            try (InputStream inputpic = connectionpic.getInputStream()) {
                Bitmap myBitmappic = BitmapFactory.decodeStream(inputpic);
                if (myBitmappic != null) {
                    saveFile2(myBitmappic, folder_main, ITem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (connectionpic != null) {
                connectionpic.disconnect();
            }
        }
    }


    ProgressDialog DiaPhoto;
    /**
     * Sets the paint to size 14 before measuring, so the caller's size is replaced. The result is
     * the height of 14-size text, and empty text gives 0.
     */
    public int calculateTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.setTextSize(14);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
    /**
     * Wraps str to maxWidth with its right edge at x, so the block spans x - maxWidth to x. Line
     * breaks are removed, so only the width decides the wrapping.
     */
    public void drawMultiLineText2(String str, float x, float y, Canvas canvas, float maxWidth) {
        String str1=  str.replace("\n","");

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(11f);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTypeface(font);
        StaticLayout staticLayout = new StaticLayout(str1, textPaint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int ss = staticLayout.getHeight();
        canvas.save();

        float startX = x - maxWidth;
        canvas.translate(startX, y);
        staticLayout.draw(canvas);
        // The cursor moves down by the layout height plus one 14-size line. heightRecord adds 18
        // more as row padding.
        PositionStartTop = PositionStartTop + ss+ calculateTextHeight(str1,textPaint) ;
        heightRecord =  calculateTextHeight(str1,textPaint)+ss+18;
        canvas.restore();
    }
    /**
     * Baselines sit 25 below PosStart. With 595 and integer division, header columns fall at 59,
     * 297, 476 and 535. A data row right-aligns Str0 to 107, wraps Str1 between 126 and 446, and
     * puts Str2 at 461 and Str3 at 555.
     */
    public void DrawLineText(Canvas canvas, Paint paint,float PosStart,String Str0,String Str1,
                             String Str2,
                             String Str3,float TextSize,boolean IsHeader,DecimalFormat Form){

        float PosStart1=PosStart+25;
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
        Paint textPaint = new Paint();//Set Paint for Text Block
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(TextSize);
        textPaint.setTypeface(tf);
        int FirstLeft=((MainWidth*10)/100);
        int Midlle=((MainWidth*70)/100);
        int Midlle2=((MainWidth*80)/100);
        int FristRight=MainWidth-(MarginRightAndLeft);


        if (IsHeader) {
            canvas.drawText(Str0,FirstLeft , PosStart1, textPaint);
            canvas.drawText(Str1, MainWidth/2, PosStart1, textPaint);
            canvas.drawText(Str2, Midlle2, PosStart1, textPaint);
            canvas.drawText(Str3,FristRight , PosStart1, textPaint);

        }else {

            double temp=0  ;
            // Str0 must be a whole number. Anything else is logged and shown as 0.
            try {
                temp=Long.parseLong(Str0);
            }catch (Exception error){
                App.writeToFile("error is " +error.getMessage(),this);
            }

            int FirstLeft1=((MainWidth*18)/100);
            canvas.drawText(Form.format(temp), FirstLeft1-textPaint.measureText(Form.format(temp)), PosStart1, textPaint);
            // This also updates PositionStartTop and heightRecord.
            drawMultiLineText2(Str1, Midlle+30, PosStart1-15, canvas,320);
            canvas.drawText(Str3,MainWidth-40 , PosStart1, textPaint);
            canvas.drawText(Str2,Midlle2-15 , PosStart1, textPaint);

        }


    }

    /**
     * Strokes a rounded frame inset 10 from each side and reaching 20 below End. The paint is left
     * black, FILL_AND_STROKE, with the new stroke width.
     */
    public void DrawRectBoxAll(Canvas canvas,Paint textPaint,int Start,int End,Float widdd){
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(widdd);
        textPaint.setColor(Color.parseColor("#222222"));
        canvas.drawRoundRect(new RectF(10,Start,MainWidth-10,End+20), 6f, 6f, textPaint);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
    }


    /**
     * The page is 750 wide and Height + 80 tall. The bitmap is drawn unscaled at the top left, so
     * whatever lies beyond the page is cut off. getSize writes the same Documents file, so each
     * call overwrites the other's output.
     */
    public void createPdfFromBitmap(Bitmap bitmap, Context context,int Height) {
        // Create a PdfDocument
        PdfDocument pdfDocument = new PdfDocument();

        // Define the page info
        int pageWidth = 750;
        int pageHeight = Height+80;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo
                .Builder(pageWidth, pageHeight, 1).create();
        // Define the page
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        // Draw the bitmap on the page
        page.getCanvas().drawBitmap(bitmap, 0, 0, null);

        // Finish the page
        pdfDocument.finishPage(page);

        // Save the document to a file

        // Specify the file name and path
        File directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS + File.separator
        );

        File pdfFile = new File(directory, "outvsvsvsvsvput.pdf");
        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
            // Write the PDF file
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Close the document
        pdfDocument.close();
    }

    public void getSize(Bitmap bitmap, Context context) {
        // Create a PdfDocument
        PdfDocument pdfDocument = new PdfDocument();

        // Define the page size for A4
        int pageWidth = 595; // Width of A4 in points
        int pageHeight = 842; // Height of A4 in points
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        // Get the center X and Y coordinates of the page
        float centerX = (pageWidth - bitmap.getWidth()) / 2f;
        float centerY = (pageHeight - bitmap.getHeight()) / 2f;

        // Draw the bitmap at the center of the page
        Canvas canvas = page.getCanvas();
        canvas.drawBitmap(bitmap, centerX, centerY, null);

        // Finish the page
        pdfDocument.finishPage(page);

        File directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS + File.separator
        );

        File pdfFile = new File(directory, "outvsvsvsvsvput.pdf");
        try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
            // Write the PDF file
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Close the document
        pdfDocument.close();
    }



    Button button4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        test=(ImageView) findViewById(R.id.tttt);
        button4= findViewById(R.id.button4);





        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReporterFile finalTest=new ReporterFile(MainActivity.this,actList);
               myBitmap= finalTest.RunReport("Sample User");
                test.setImageBitmap(myBitmap);
                // The fixed height of 600 gives a 680-tall page whatever the bitmap's height.
                createPdfFromBitmap(myBitmap,MainActivity.this,600);

            }
        });

    }
}
