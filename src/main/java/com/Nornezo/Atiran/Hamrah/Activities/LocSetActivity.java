/*
 * Holds location-related state in fields, most of them public or static so other classes can reach
 * them; onCreate only calls super and sets no layout, so the screen shows nothing.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public class LocSetActivity extends AppCompatActivity {
    public static Location mCurrentLocation;
    public String mLastUpdateTime;
    public LocationRequest mLocationRequest;
    static boolean settingClicked = false;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    public GoogleApiClient mGoogleApiClient;
    ActionBarDrawerToggle actionBarDrawerToggle;
    Button button;
    /**
     * Static, so the list and pTime ("10") are shared by every instance for the life of the
     * process.
     */
    static ArrayList<ArrayList<String>> locations = new ArrayList<>();
    static String pTime = "10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
