/*
 * Captures a handwritten signature and returns it to the caller either as a Base64 PNG in the SIGN
 * extra with SIGN_OK, or as a SIGN_CANCEL extra when the user cancels or leaves. Both outcomes use
 * RESULT_OK, so callers must inspect the extras instead of the result code. isResultSet stops
 * onBackPressed from overwriting a result already set by confirm or cancel.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.R;
import com.kyanogen.signatureview.SignatureView;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends AppCompatActivity {


    private static final int SIGN_REQUEST=128;
    private static final int SIGN_REQUEST_CANCEL=129;
    Bitmap bitmap;
    boolean isResultSet=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        getResources().getBoolean(R.bool.isTablet);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        SignatureView signatureView = findViewById(R.id.signature_view);
        ImageButton erase = findViewById(R.id.eraseSign);
        ImageButton confirm = findViewById(R.id.confirmSign);
        ImageButton cancel = findViewById(R.id.cancelSign);

        erase.setOnClickListener(v -> signatureView.clearCanvas());
        confirm.setOnClickListener(v -> {
            // An empty canvas is rejected with a toast and no result is set, so the screen stays
            // open.
            if (signatureView.isBitmapEmpty()) {
                Toast.makeText(this,"امضا نشده!",Toast.LENGTH_LONG).show();
            } else {
                Intent i = new Intent().putExtra("SIGN_OK",1);
                // A SEND extra on the launching intent is echoed back as SEND_VISIT.
                if(getIntent().hasExtra("SEND"))
                    i.putExtra("SEND_VISIT",1);
                bitmap=signatureView.getSignatureBitmap();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect; Base64.DEFAULT inserts
                // line breaks into the encoded string.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                String encodedImageString = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                i.putExtra("SIGN",encodedImageString);
                setResult(RESULT_OK,i);
                isResultSet=true;
                onBackPressed();
            }
        });
        cancel.setOnClickListener(v -> {
            setResult(RESULT_OK,new Intent().putExtra("SIGN_CANCEL",1));
            isResultSet=true;
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving without confirming reports a cancellation, so the caller always receives one of
        // the two extras.
        if(!isResultSet)
            setResult(RESULT_OK,new Intent().putExtra("SIGN_CANCEL",1));
        super.onBackPressed();
    }


}
