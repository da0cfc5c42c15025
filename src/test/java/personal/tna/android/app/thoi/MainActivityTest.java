/*
 * Checks MainActivity's behaviour under Robolectric. The tests feed it WebViewClient callbacks, a
 * missing network, back presses, saved state and a full lifecycle, then read the results from
 * Robolectric's shadows, the toast and dialog records, and the log. Before each test the expected
 * start URL is read from the link.txt asset, and after each test AppManager's static activity list
 * is cleared. Tasks posted to the main thread only run when a test idles the main Looper, so
 * several tests do that before checking effects.
 */
package personal.tna.android.app.thoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.thoi.ba.le.guidecoc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import personal.tna.android.app.thoidi.AppManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shadow WebView only records loadUrl calls and fetches nothing, so any address works
     * here.
     */
    private static final String NEXT = "https://example.com/next";

    private String link;

    @Before
    public void readLink() throws Exception {
        // The bytes are kept exactly as stored, with no trimming. The tests therefore expect the
        // app to load the file's full contents, including any trailing newline.
        link = new String(RuntimeEnvironment.getApplication().getAssets().open("link.txt").readAllBytes());
    }

    @After
    public void forgetActivities() {
        // AppManager is static. Without this, activities registered in one test would still be
        // listed when a later test calls finishAll or presses back on the splash screen.
        AppManager.clearActivities();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * Every call returns the application's single service, so setActiveNetworkInfo through one
     * call is seen by every later call.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void startButtonOpensLinkOnceWithLinksKeptInWebViewAndRequestsInterstitial()
            throws Exception {
        SplashActivity splash = SplashActivityTest.launch().setup().get();
        // Runs the banner failure callback that AdView.loadAd posts, which reveals the splash
        // content holding the start button.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) splash.findViewById(R.id.content)).getChildAt(0).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        WebView webView = webView(controller.get());

        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getBuiltInZoomControls());
        // A return of true, together with NEXT becoming the last loaded URL, shows that the client
        // loads links inside the WebView itself rather than handing them on.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, NEXT));
        assertEquals(NEXT, shadowOf(webView).getLastLoadedUrl());
        controller.pause().resume();
        // Pausing and resuming must not reload the start link over the page the user navigated to.
        assertEquals(NEXT, shadowOf(webView).getLastLoadedUrl());
        String adUnit = controller.get().getString(R.string.adInterstitialId);
        // InterstitialAd.loadAd logs to the "Ads" tag with the ad unit id. Finding the id from
        // resources in that log proves the interstitial was requested with it.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains(adUnit)));
    }

    @Test
    public void progressDialogShowsWhilePageLoadsUntilFinishedOrFailed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, link, null);
        // progressDialog is read directly from the activity, which works because this test shares
        // its package.
        assertTrue(activity.progressDialog.isShowing());
        client.onPageFinished(webView, link);
        assertFalse(activity.progressDialog.isShowing());
        client.onPageStarted(webView, NEXT, null);
        assertTrue(activity.progressDialog.isShowing());
        // The older error callback, given a host lookup failure, must also close the dialog.
        // Otherwise it would stay on screen after a failed load.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", NEXT);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void withoutNetworkDialogOffersSettingsOrCloseAndPageLoadsWhenBack() {
        // The real network info is saved so the test can bring the connection back later. Setting
        // null simulates being offline.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_connection), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.error_connection_details),
                shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // While offline the activity loads nothing, so the shadow has no URL recorded.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());

        Button wifi = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Wi-Fi/3G", wifi.getText().toString());
        wifi.performClick();
        // Idling runs the dismissal and the settings start that the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        controller.pause().resume();
        // Restoring the network and resuming leads to the link being loaded, so the connection is
        // checked again on resume.
        assertEquals(link, shadowOf(webView(activity)).getLastLoadedUrl());

        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button close = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Close", close.getText().toString());
        // Pressing Close in the second activity's dialog must finish the first MainActivity as
        // well as the second.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void backTwiceWithin1500msExitsAndCountRestartsAfter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        // Two history entries give the WebView a page to go back to, so the first back press steps
        // back (one goBack call) and shows the toast.
        shadowOf(webView).pushEntryToHistory(link);
        shadowOf(webView).pushEntryToHistory(NEXT);

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // 1500 ms of idling puts the next press outside the exit window, so it counts as a first
        // press again: a second toast appears and nothing finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        activity.progressDialog.show();
        // This press comes 0 ms after the previous one, so it exits. It does so even while the
        // loading dialog is showing, and the dialog must be closed first.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void recreationRestoresUrlAndLoadedFlagWithoutLoadingAgain() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        // After recreation the new WebView gets nothing from loadUrl, since the restored state
        // says the page was already loaded.
        assertNull(shadowOf(webView(controller.get())).getLastLoadedUrl());
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(link, saved.getString("webURL"));
        assertTrue(saved.getBoolean("isLoaded"));

        // Setting isLoaded to false in the saved bundle makes restoration load the saved URL. The
        // restored page is NEXT, not the link.
        saved.putString("webURL", NEXT);
        saved.putBoolean("isLoaded", false);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(NEXT, shadowOf(webView(restored)).getLastLoadedUrl());
    }

    @Test
    public void destroyReleasesViewsAndWebViewAndUntracksActivity() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = webView(controller.get());
        ViewGroup root = controller.get().findViewById(R.id.rootview);
        ActivityController<SplashActivity> splash = SplashActivityTest.launch().setup();
        ImageView logo = splash.get().findViewById(R.id.logo_image);
        View start = ((ViewGroup) splash.get().findViewById(R.id.content)).getChildAt(0);

        // Runs the full lifecycle, including a restart, so destruction follows a stop and resume
        // cycle as it does on a device.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        splash.pause().stop().destroy();

        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(0, root.getChildCount());
        assertNull(logo.getDrawable());
        assertFalse(start.hasOnClickListeners());
        // Both activities were destroyed before this call, and it finishes neither. That shows
        // destruction also removes them from AppManager's list.
        AppManager.finishAll();
        assertFalse(controller.get().isFinishing());
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void onResumeLogsWarningWithUrl() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The warning only has to end with the URL, so any prefix passes.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.type == Log.WARN && l.msg.endsWith(link)));
    }
}
