package com.Nornezo.Atiran.Hamrah.Activities;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera barcode scanner that the product screens hand to
 * IntentIntegrator.setCaptureActivity. zxing-android-embedded's CaptureActivity does the work:
 * it reads the prompt, beep and orientation-lock settings from the scan intent, returns the code
 * through onActivityResult, and turns the torch on and off with the volume-up and volume-down
 * keys (the "Volume up to flash on" prompt). A subclass of its own lets the manifest give the
 * scanner its own entry (theme and orientation), as the library documents.
 */
public class CaptureActivity2 extends CaptureActivity {
}
