package com.Nornezo.Atiran.Hamrah;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class test extends AppCompatActivity {

    /**
     * Back presses and outside taps do nothing, so only the two close views dismiss the dialog.
     */
    public static void RunDiaScanner(boolean IsCheckScanner,test context) {
        Dialog dScanner = new Dialog(context);
        dScanner.setCancelable(false);
        View MainView = LayoutInflater.from(context).inflate(R.layout.dia_scanner, null);
        dScanner.setContentView(MainView);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. The transparent background
        // lets the layout's own shape show.
        dScanner.getWindow().setLayout(-1, -2);
        dScanner.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        MainView.findViewById(R.id.button6_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dScanner.dismiss();
            }
        });
        EditText editTextScanner=  MainView.findViewById(R.id.edtscanner);
        MainView.findViewById(R.id.imageView9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dScanner.dismiss();
            }
        });
        editTextScanner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // a scanner ends its input with a newline; clear the field for the next scan
                if (!s.toString().isEmpty()) {
                    if (s.toString().endsWith("\n")) {
                           String  wordscan=s.toString().trim();

                        // Clearing fires afterTextChanged again with empty text, and the isEmpty
                        // check above stops that second pass.
                        editTextScanner.getText().clear();
                    }
                }


            }
        });

        dScanner.show();


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        RunDiaScanner(true,this);
    }
}
