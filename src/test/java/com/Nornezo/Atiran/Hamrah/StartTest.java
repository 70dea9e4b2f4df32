/*
 * Exercises the launch path: the splash screen's permission request, its hand-off to the main
 * screen, the main screen sending a device without settings on to Setup1Activity, and the main
 * screen stopping when a listed location-faking package is installed. grantThePermissionsAsked
 * marks permissions as granted in the shadow application before or after the splash asks for them.
 * Looper time is advanced by hand so the splash's delayed work runs within each test.
 */
package com.Nornezo.Atiran.Hamrah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.MainActivity;
import com.Nornezo.Atiran.Hamrah.Activities.Setup1Activity;
import com.Nornezo.Atiran.Hamrah.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void grantThePermissionsAsked() {
        // Grants READ_PHONE_STATE as well as the four the splash asks for, so checks made later on
        // other screens also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void splashAsksItsPermissionsThenOpensMainWhichSendsANewDeviceToSetup1() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the clock two seconds lets the splash's delayed step run and make its
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                List.of(asked.requestedPermissions));

        grantThePermissionsAsked();
        // A fresh int array is all zeros, the value of PERMISSION_GRANTED, so this reports every
        // asked permission as granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        MainActivity main = AppFixture.open(splash, MainActivity.class);
        // No SetInfo is loaded, which is the state that makes the main screen open setup.
        assertNull(App.getSetInfo());
        AppFixture.open(main, Setup1Activity.class);
    }

    @Test
    public void withEveryPermissionGrantedTheSplashOpensMainOnceAndCloses() {
        grantThePermissionsAsked();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first started intent opens the main screen, and the next check finds no second one,
        // so the splash starts it exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Gone from the back stack, so back from the next screen does not land on it and start again.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aMockLocationAppStopsMainAtTheFakeGpsError() {
        grantThePermissionsAsked();
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lkr.fakelocation";
        fake.applicationInfo = new ApplicationInfo();
        fake.applicationInfo.packageName = fake.packageName;
        // Installing a package under that name on the shadow package manager is enough for the
        // main screen's check to see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fake);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.fakeGpsError), ((TextView) main.findViewById(R.id.errorText)).getText().toString());
        // The error stays on screen: nothing else is started and the main screen is not finishing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
