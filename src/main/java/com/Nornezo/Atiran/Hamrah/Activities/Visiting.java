/*
 * Activity holding fields for a profile layout, a dialog, seven icons and three sum labels;
 * onCreate only runs the superclass setup and assigns none of them.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Visiting extends AppCompatActivity {

    LinearLayout profile;
    Dialog dialog;
    ImageView dateIcon,clockIcon,timerIcon,locationIcon,describIcon,optionIcon,profileIcon;
    TextView totalSum,rawSum,offSum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
