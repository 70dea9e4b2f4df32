// Stand-in for SignatureView (com.kyanogen.signatureview): written from this app's callers, not the
// library's code. Only the members the app calls are here.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view the user signs on with a finger. Each stroke is drawn in black on a white bitmap the size
 * of the view; the bitmap is what {@link #getSignatureBitmap()} hands out.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;
    /** Whether anything has been drawn on the bitmap since it was made or last cleared. */
    private boolean drawn;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0)
            return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(Color.WHITE);
        // Keep what was already signed when the view is resized.
        if (old != null)
            bitmapCanvas.drawBitmap(old, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent must not take the stroke over.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                // A tap leaves a dot.
                paint.setStyle(Paint.Style.FILL);
                bitmapCanvas.drawCircle(x, y, paint.getStrokeWidth() / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                drawn = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.reset();
                path.moveTo(lastX, lastY);
                for (int i = 0; i < event.getHistorySize(); i++)
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                path.lineTo(x, y);
                bitmapCanvas.drawPath(path, paint);
                lastX = x;
                lastY = y;
                drawn = true;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Wipes the signature: the bitmap is white again. */
    public void clearCanvas() {
        if (bitmapCanvas != null)
            bitmapCanvas.drawColor(Color.WHITE);
        drawn = false;
        invalidate();
    }

    /** True while nothing has been drawn since the view was made or last cleared. */
    public boolean isBitmapEmpty() {
        return !drawn;
    }

    /** A copy of the signature: black strokes on white, the size of the view. */
    public Bitmap getSignatureBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
