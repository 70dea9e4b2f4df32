/*
 * Captures a drawn signature, shrinks it to a 300×300 PNG and writes it as a timestamp-named file
 * under the public Pictures directory, then returns that file's path to the caller. onCreate wires
 * three buttons to the SignatureView: one closes the screen, one clears the canvas and one passes
 * a non-empty bitmap to SaveImage. SaveImage needs the external storage write permission; without
 * it, it only requests it and saves nothing, so the user has to tap again after granting.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.Nornezo.Atiran.Hamrah.R
import com.kyanogen.signatureview.SignatureView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar

class ActivitySignature : AppCompatActivity() {
    var back: Button? = null
    var btn_del_sig: Button? = null
    var btn_acc_sig: Button? = null
    var Sing: SignatureView? = null
    var bitmap: Bitmap? = null
    var Ima_dire: String = "/Signature"
    var path: Int? = null
    var toolbar: Toolbar? = null
    var type:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature2)
        btn_del_sig = findViewById(R.id.button2)
        back = findViewById(R.id.button)
        // The accept handler goes on the view with id btn_del_sig, and the clear handler on
        // button2.
        btn_acc_sig = findViewById(R.id.btn_del_sig)
        Sing = findViewById(R.id.signature_view)
        // Echoed back unchanged in the result Intent; a missing extra becomes the text "null"
        // because toString is called on the nullable String.
        type=getIntent().getStringExtra("type").toString()


        // AtiranSign in app-internal storage is created only if the write permission is already
        // held; otherwise request code 10 is raised and the folder stays absent. SaveImage writes
        // to public Pictures, not here.
        val folder: File = File(filesDir.path + "/AtiranSign")
        if (!folder.exists()) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                folder.mkdirs()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10
                )
            }
        }

        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        setTitle("امضا")
        btn_del_sig?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                Sing?.clearCanvas()


            }

        })
        btn_acc_sig?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // An untouched canvas only shows a toast asking for a signature; nothing is saved
                // or returned.
                if (Sing?.isBitmapEmpty()!!) {
                    Toast.makeText(
                        this@ActivitySignature,
                        "فرم را امضا کنید",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    bitmap = Sing?.getSignatureBitmap()
                    SaveImage(bitmap!!)
                }
            }

        })
    }

    fun SaveImage(Bit: Bitmap) {


        var byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
        var Bit = Bit
        // Scales to exactly 300×300 whatever the drawn aspect ratio, so a 1080×600 signature is
        // squeezed more horizontally than vertically; PNG is lossless, so the quality value 10 has
        // no effect.
        Bit = Bitmap.createScaledBitmap(Bit, 300, 300, false)
        Bit.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream as OutputStream)
        // -1 is PackageManager.PERMISSION_DENIED; then both storage permissions are requested with
        // code 13 and the compressed bytes are dropped without writing.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == -1
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 13
            )
        } else {
            var path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/AtiranSigntozie"


            var direct: File = File(path)
            if (!direct.exists()) {
                direct.mkdirs()
            }
            Log.i("dfvdsv", "b")

            // The name is the current epoch time in milliseconds plus ".png"; two saves in the
            // same millisecond hit the same file, where createNewFile returns false and the write
            // replaces its contents.
            val finalfile =
                File(direct, Calendar.getInstance().getTimeInMillis().toString() + ".png")
            Log.i("dfvdsv", "c")
            try {


                Log.i("dfvdsv", direct?.absolutePath!!)
                finalfile.createNewFile()

                Log.i("dfvdsv", "d")

                // use closes the stream even if write throws.
                FileOutputStream(finalfile).use { o ->

                    o.write(byteArrayOutputStream.toByteArray())

                }
                Log.i("scacdscvd", finalfile.path)

                val i5 = Intent()

                i5.putExtra("file", finalfile.absolutePath)
                i5.putExtra("type", type)

                // Only a finished write gets here, so the caller gets RESULT_OK with the absolute
                // path; on an exception the error is just logged and the screen stays open for
                // another try.
                setResult(RESULT_OK, i5)

                finish()

            } catch (Ec: java.lang.Exception) {
                Log.i("SDVsadsadvfa", Ec.message.toString())
            }
            }

        }

    }
