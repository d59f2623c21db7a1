/*
 * Finds the launcher activity through the package manager's MAIN/LAUNCHER query instead of naming
 * a class, so the test follows what the manifest declares. It then answers consent, lets the stub
 * interstitial load, and checks the hand-off to the menu.
 */
package com.syrotec.callsimobetaplustips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher does and runs it until the splash hands over to the main
 * menu, choosing personalized ads on the consent form as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsSplashWhichOpensMainMenu() throws Exception {
        // The singleton is static, so a manager from an earlier test could otherwise change this
        // run.
        BoyBantuinManager.instance = null;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; with no launcher activity declared, get(0) throws and the test
        // fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs the tasks already posted, including the form's load, so the consent dialog exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One second reaches the stub interstitial's 1000 ms load, after which the splash is
        // expected to hand over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BoyDimulaiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(BoyBantuinManager.instance.ll);
        Activity menu = Robolectric.buildActivity(BoyDimulaiActivity.class, next).setup().get();
        // isShown is true only if the view and each ancestor are visible and attached to a window.
        assertTrue(menu.findViewById(R.id.begin_xml).isShown());

        // The splash's reloaded ad is not shown again, and the main menu opens once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null means the splash queued no second start during the extra two seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.equals("InterstitialAd onAdOpened")).count());
    }
}
