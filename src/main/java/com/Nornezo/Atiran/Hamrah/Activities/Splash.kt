/*
 * Shows the splash layout, asks for storage and location permissions until they are granted, and
 * then opens MainActivity. Both onCreate and onResume call init, which runs setupPermissions and
 * then increments t_message. setupPermissions collects the denied permissions and either passes
 * them to makeRequest or schedules MainActivity. onRequestPermissionsResult checks the outcome and
 * then either starts another pass, asks again for background location, sends the user to the app's
 * settings screen, or opens MainActivity. The t_message and toastShown fields carry state between
 * these passes.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.Nornezo.Atiran.Hamrah.R

@SuppressLint("CustomSplashScreen")
class Splash : AppCompatActivity() {
    /**
     * Counts init calls. It is still 0 during the pass from onCreate, so the background-location
     * warning at 51 can only fire from the second pass, such as the one from onResume, onward.
     */
    var t_message=0
    /**
     * Set once the user has been told to pick "Allow all the time". While it is true, the next
     * prompt becomes a trip to the app's settings screen instead. onResume clears it before each
     * pass.
     */
    var toastShown=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        init()
    }

    private fun init() {
        setupPermissions()
        t_message++
    }

    private fun setupPermissions() {
        // A pass that starts after the warning skips all checks and opens this app's details page
        // in system settings after two seconds.
        if (toastShown) {
            Toast.makeText(this, "لطفا از تنظیمات دسترسی ها را تایید کنید", Toast.LENGTH_LONG).show()
            Handler().postDelayed({
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this app's package name points the settings screen at
                // this app's own page.
                val uri: Uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }, 2000L)
        } else {


            var permissions = arrayOf<String>()

            if (t_message > 0) {
                // Background location exists only from Q (API 29), so older devices never get this
                // warning.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkSelfPermission(permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "برای ادامه کار با نرم افزار باید گزینه Allow all the time را انتخاب کنید", Toast.LENGTH_SHORT).show()
                    toastShown = true
                }

            }


            // On API 29 and later the list has four entries, ending with
            // ACCESS_BACKGROUND_LOCATION. Devices from M up to API 28 get only the storage and two
            // location permissions.
            var permissionlist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayOf(permission.READ_EXTERNAL_STORAGE, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION)
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayOf(permission.READ_EXTERNAL_STORAGE, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION)
                else
                    arrayOf(permission.READ_EXTERNAL_STORAGE, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayOf(permission.READ_EXTERNAL_STORAGE, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION)
                else
                    arrayOf(permission.READ_EXTERNAL_STORAGE, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)
            }
            var ispermissionreaq = false

            for (permission in permissionlist) {
                if (ispermissionreaq) return
                val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
                // Only permissions that are not yet granted go into the request array. If all are
                // granted, the array stays empty and the one-second launch below is used.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    Log.i("RequestPermission", "Permission $permission denied")
                    // When the system suggests showing a rationale, the permission is still added
                    // to the request array.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("You have to allow requested permissions to use this application")
                                .setTitle("Permission required")

                        builder.setPositiveButton("OK") { dialog, id ->
                            Log.i("RequestPermission", "Clicked")
                            permissions += permission
                            ispermissionreaq = true
                            makeRequest(permissions)
                        }
                        val dialog = builder.create()
                        permissions += permission
                        continue
                    }

                    permissions += permission
                }
            }

            // With nothing missing, MainActivity opens after one second, once: the splash then
            // finishes, so a second pass's start and a later back press don't open it again.
            if (permissions.isNotEmpty()) {
                makeRequest(permissions)
            } else {
                Handler().postDelayed({
                    if (!isFinishing) {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }, 1000L)
            }
        }
    }

    /**
     * The permissions are requested after two seconds. On API 29 with all four missing, the
     * request code is 4, and onRequestPermissionsResult later compares it with the number of
     * results.
     */
    internal fun makeRequest(permission: Array<String>) {
        Handler().postDelayed({
            // The request code carries the number of requested permissions
            ActivityCompat.requestPermissions(this, permission, permission.size)
        }, 2000L)
    }


    /**
     * Coming back to the screen, for example from the settings page, clears the warning flag and
     * runs a full permission pass again.
     */
    override fun onResume() {
        super.onResume()
        toastShown=false
        init()
    }

    /**
     * The when has only an else branch, so every request code is handled the same way. An empty
     * result array does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {

        when (requestCode) {


            else -> {
                if (grantResults.isNotEmpty()) {
                    Log.i("FSgvsgvsdgf", "A")
                    // A result count other than the request code means not all requested permissions were answered
                    if (grantResults.size != requestCode) {
                        Log.i("FSgvsgvsdgf", "B")
                        setupPermissions()
                    } else {
                        Log.i("FSgvsgvsdgf", "C")

                        // Background location can still be denied after the other permissions are
                        // granted. The first time, the user is warned and asked for that
                        // permission alone with code 1. That single result matches code 1 and
                        // comes back to this branch, now with toastShown set, so the settings
                        // screen opens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            if (toastShown) {
                                Toast.makeText(this, "لطفا از تنظیمات دسترسی ها را تایید کنید", Toast.LENGTH_LONG).show()
                                Handler().postDelayed({
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri: Uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }, 2000L)
                            } else {
                                toastShown = true
                                Toast.makeText(this, "برای ادامه کار با نرم افزار باید گزینه Allow all the time را انتخاب کنید", Toast.LENGTH_LONG).show()
                                ActivityCompat.requestPermissions(this, arrayOf(permission.ACCESS_BACKGROUND_LOCATION), 1)
                            }
                        } else
                            Handler().postDelayed({
                                // The isFinishing check lets only one of the delayed launches
                                // start MainActivity and close the splash.
                                if (!isFinishing) {
                                    startActivity(Intent(this, MainActivity::class.java))
                                    finish()
                                }
                            }, 2000L)



                    }
                }
            }
        }


    }
}
