/*
 * Robolectric tests drive the app's splash, menu and detail activities and the BoyBantuinManager
 * singleton against the consent and ad stubs. idle() moves the main looper's clock so that the
 * stubs' posted callbacks and their one-second delayed loads run. Each test begins with the
 * singleton cleared, and the consent choice is kept in SharedPreferences, so it lasts only within
 * one test. Ad setup and interstitial shows are observed by counting "AdMob" log lines, and those
 * counts add up over the whole test.
 */
package com.syrotec.callsimobetaplustips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Compared exactly with the started intent's data string, so any other scheme or an extra
     * query parameter fails the store checks.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.syrotec.callsimobetaplustips";

    @Before
    public void resetManager() {
        // The manager lives in a static field, so without this a manager left by an earlier test
        // could carry over into this one.
        BoyBantuinManager.instance = null;
    }

    private static void idle(int seconds) {
        // idleFor runs every main-looper task due within the given time. idle(0) runs only tasks
        // already posted, such as the stubs' handler.post callbacks, while idle(1) also reaches
        // the stubs' 1000 ms delayed loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the consent form that the screen asked for, as a user would. */
    private static void choose(int button) {
        // Runs the form's posted load first, so the dialog exists before it is fetched.
        idle(0);
        // If no form was shown this gives null and the click throws, failing the test.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets work posted while handling the choice run before the caller asserts.
        idle(0);
    }

    private static long logged(String message) {
        // Matches whole messages only. ShadowLog keeps every line logged so far in the test, so a
        // second setup makes this 2, not 1.
        return ShadowLog.getLogsForTag("AdMob").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static BoyDimulaiActivity menu() {
        // setup() takes the activity through create, start and resume, so its layout exists and
        // whatever it starts on resume has begun.
        return Robolectric.buildActivity(BoyDimulaiActivity.class).setup().get();
    }

    private static void assertStarted(Class<?> activity, Intent started) {
        // Checks only the explicit component's class name; flags and extras are not compared.
        assertEquals(activity.getName(), started.getComponent().getClassName());
    }

    private static void assertStore(Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE, started.getDataString());
    }

    @Test
    public void splashOpensMenuAtOnceOfflineAndAsksConsentOnWifiAlone() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileDown = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        // A null info is a device without that network type, as a Wi-Fi-only one has no mobile type.
        for (NetworkInfo mobile : new NetworkInfo[]{mobileDown, null})
        for (NetworkInfo.State wifi : new NetworkInfo.State[]{null, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            // Cleared on each pass, so a form or manager left by the previous case cannot satisfy
            // this case's checks.
            BoyBantuinManager.instance = null;
            ShadowAlertDialog.reset();
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi == null ? null
                    : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
            BoyMbuletActivity splash = Robolectric.buildActivity(BoyMbuletActivity.class).setup().get();
            idle(0);
            boolean online = wifi == NetworkInfo.State.CONNECTED;
            assertEquals(online, ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(!online, splash.isFinishing());
            if (!online) {
                assertStarted(BoyDimulaiActivity.class, shadowOf(splash).getNextStartedActivity());
            }
        }
    }

    @Test
    public void consentChoiceIsStoredSetsUpAdsAndIsNotAskedAgain() {
        menu();
        choose(AlertDialog.BUTTON_NEGATIVE);
        // Non-personalized consent still ends ad setup once.
        assertEquals(1, logged("End Setup"));
        // The choice is now stored, so this second menu must not ask again: the only dialog shown
        // stays the first form, and setup ends a second time.
        menu();
        idle(0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, logged("End Setup"));
    }

    @Test
    public void adFreeChoiceSetsUpNoAds() {
        menu();
        choose(AlertDialog.BUTTON_NEUTRAL);
        // A full second gives any ad load time to answer, so a zero count means setup never ended
        // rather than being slow.
        idle(1);
        assertEquals(0, logged("End Setup"));
        assertNull(BoyBantuinManager.instance.ll);
    }

    @Test
    public void menuBannerSitsAtBottomAndPadsBeginXmlOnceLoaded() {
        BoyDimulaiActivity menu = menu();
        choose(AlertDialog.BUTTON_POSITIVE);
        View beginXml = menu.findViewById(R.id.begin_xml);
        assertSame(menu.findViewById(android.R.id.content), BoyBantuinManager.instance.ll.getParent());
        // The mask drops the horizontal bits, so only the vertical gravity is compared.
        assertEquals(Gravity.BOTTOM, BoyBantuinManager.instance.ll.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(1, BoyBantuinManager.instance.ll.getChildCount());
        // Zero until the stub banner's 1000 ms load answers; idle(1) reaches it, and the padding
        // must then be 55.
        assertEquals(0, beginXml.getPaddingBottom());
        idle(1);
        assertEquals(55, beginXml.getPaddingBottom());
    }

    @Test
    public void pageButtonsOpenTheirPageAndShowLoadedInterstitial() {
        int[] buttons = {R.id.btn_id1, R.id.btn_id2, R.id.btn_id3, R.id.btn_id4, R.id.btn_id5, R.id.btn_id6};
        // The first menu stores personalized consent, so the menus built in the loop show no form.
        menu();
        choose(AlertDialog.BUTTON_POSITIVE);
        for (int n = 1; n <= 6; n++) {
            BoyDimulaiActivity menu = menu();
            // Past the two-minute window, so that the cap holds back no show.
            idle(121);
            // Cleared before each click, so the check after it proves that this click set the
            // flag.
            BoyDimulaiActivity.pageOpened = false;
            menu.findViewById(buttons[n - 1]).performClick();
            idle(0);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertStarted(BoyDiakhirActivity.class, started);
            // Button n carries page number n, for example btn_id3 gives 3.
            assertEquals(n, started.getIntExtra("url_to_click", 0));
            assertTrue(BoyDimulaiActivity.pageOpened);
            assertTrue(menu.isFinishing());
            // Each pass adds one opened interstitial, so after button n the total is n.
            assertEquals(n, logged("InterstitialAd onAdOpened"));
        }
    }

    @Test
    public void rateButtonOpensStoreListing() {
        BoyDimulaiActivity menu = menu();
        menu.findViewById(R.id.btn_id7).performClick();
        assertStore(shadowOf(menu).getNextStartedActivity());
        // Rating works before any consent choice and leaves the menu open.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void interstitialShowsAtMostFourTimesInTwoMinutes() {
        menu();
        choose(AlertDialog.BUTTON_POSITIVE);
        // Made before the stub's one-second load can answer, so it opens nothing: the first pass
        // expects a total of 1.
        BoyBantuinManager.instance.showInterstitial();
        for (int shown = 1; shown <= 5; shown++) {
            // Gives the stub time to load the next ad, since show() leaves it unloaded.
            idle(1);
            BoyBantuinManager.instance.showInterstitial();
            idle(0);
            // The passes give 1, 2, 3, 4, then 4 again, because the fifth show falls within two
            // minutes of the first.
            assertEquals(Math.min(shown, 4), logged("InterstitialAd onAdOpened"));
        }
        // Moves past the two-minute window of the earlier shows, so the held-back show can open
        // and the total becomes 5.
        idle(120);
        BoyBantuinManager.instance.showInterstitial();
        idle(0);
        assertEquals(5, logged("InterstitialAd onAdOpened"));
    }

    @Test
    public void menuBackAsksToRateAndOnlyNoLeaves() {
        BoyDimulaiActivity menu = menu();
        menu.onBackPressed();
        // This prompt is a support-library dialog, not the framework one used by the consent form,
        // hence getLatestDialog and the cast.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertStore(shadowOf(menu).getNextStartedActivity());
        // Rating keeps the menu open; only the negative button finishes it.
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void detailLoadsNumberedAssetPageOrNothing() throws Exception {
        for (int n = 0; n <= 6; n++) {
            BoyDiakhirActivity detail = Robolectric.buildActivity(BoyDiakhirActivity.class,
                    new Intent().putExtra("url_to_click", n)).setup().get();
            String url = shadowOf((WebView) detail.findViewById(R.id.webviewsource)).getLastLoadedUrl();
            // Page 0, which is also the default when the extra is missing, loads no URL.
            if (n == 0) {
                assertNull(url);
            } else {
                assertEquals("file:///android_asset/index" + n + ".html", url);
                // open() throws if the asset is missing, so this proves that each page 1 to 6
                // ships with the app.
                detail.getAssets().open("index" + n + ".html").close();
            }
        }
    }

    @Test
    public void detailResumeClearsFlagAndBackOpensMenu() {
        // Set beforehand, so the false read after setup shows that the detail's resume cleared it.
        BoyDimulaiActivity.pageOpened = true;
        BoyDiakhirActivity detail = Robolectric.buildActivity(BoyDiakhirActivity.class).setup().get();
        assertFalse(BoyDimulaiActivity.pageOpened);
        detail.onBackPressed();
        assertStarted(BoyDimulaiActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }
}
