package com.Nornezo.Atiran.Hamrah;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Public directories as a device has them: the standard folder (e.g. Download) exists and a path
 * under it is only named, not made (Robolectric's own shadow makes every path given a directory,
 * so a file's path there could never be read back).
 */
@Implements(Environment.class)
public class ShadowDeviceEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File root = Environment.getExternalStorageDirectory();
        new File(root, type.split("/")[0]).mkdirs();
        return new File(root, type);
    }
}
