/*
 * Checks SplashActivity as the app's launcher screen. Its tests cover the window setup, how each
 * ad callback changes the screen, the 8000 ms fallback, the start button that opens MainActivity,
 * and back finishing every tracked activity. launch, assertRevealed and adListener are
 * package-visible so MainActivityTest can also use them to reach MainActivity through the splash.
 * The banner's loadAd posts onAdFailedToLoad to the main Looper, so a test sees it only after
 * idling.
 */
package personal.tna.android.app.thoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.thoi.ba.le.guidecoc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import personal.tna.android.app.thoidi.AppManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void forgetActivities() {
        AppManager.clearActivities();
    }

    /** The controller of the activity that the launcher intent resolves to. */
    static ActivityController<SplashActivity> launch() throws Exception {
        // Returns the controller before any lifecycle step. Each caller then goes only as far as
        // it needs, from create alone to full setup.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Fails straight away if the manifest's launcher entry names any other class.
        assertEquals(SplashActivity.class.getName(), name);
        return Robolectric.buildActivity(SplashActivity.class, intent.setClassName(context, name));
    }

    /**
     * Revealed means the logo is GONE, the content is VISIBLE and the root background has become
     * an image. Unrevealed means the reverse, with the background left unchecked.
     */
    static void assertRevealed(SplashActivity activity, boolean revealed) {
        assertEquals(revealed ? View.GONE : View.VISIBLE,
                activity.findViewById(R.id.logo_image).getVisibility());
        assertEquals(revealed ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.content).getVisibility());
        if (revealed)
            assertTrue(activity.findViewById(R.id.rootview).getBackground() instanceof BitmapDrawable);
    }

    static AdListener adListener(SplashActivity activity) throws Exception {
        // The field is looked up by its name, so renaming adListener in SplashActivity breaks
        // every test that uses this helper.
        Field field = SplashActivity.class.getDeclaredField("adListener");
        field.setAccessible(true);
        return (AdListener) field.get(activity);
    }

    @Test
    public void launchShowsSplashLayoutFullscreenWithoutTitleAndTracksActivity() throws Exception {
        // The activity is created and started but not resumed.
        SplashActivity activity = launch().create().start().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(activity.findViewById(R.id.adView));
        assertRevealed(activity, false);
        assertEquals(activity.getColor(R.color.window_background_color),
                ((ColorDrawable) activity.findViewById(R.id.rootview).getBackground()).getColor());

        // Finishing through AppManager proves that creating the activity registered it there.
        AppManager.finishAll();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyAdOutcomeButOpenedReveals() throws Exception {
        // Each outcome gets a fresh activity. Only onAdOpened leaves the splash covered.
        // onAdFailedToLoad needs an int argument, so the banner failure test covers it instead.
        String[] outcomes = {"onAdLoaded", "onAdClosed", "onAdLeftApplication", "onAdOpened"};
        for (String outcome : outcomes) {
            SplashActivity activity = launch().create().get();
            AdListener.class.getMethod(outcome).invoke(adListener(activity));
            assertRevealed(activity, !outcome.equals("onAdOpened"));
        }
    }

    @Test
    public void timeoutRevealsAfter8000msWithoutAdOutcome() throws Exception {
        SplashActivity activity = launch().create().get();
        ((AdView) activity.findViewById(R.id.adView)).setAdListener(null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertRevealed(activity, false);
        // At 7999 ms the content is still hidden. The next millisecond reaches 8000 and reveals
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertRevealed(activity, true);
        // Revealing a second time leaves the same state, so a late ad callback after the timeout
        // does no harm.
        activity.showContent();
        assertRevealed(activity, true);
    }

    @Test
    public void bannerFailureRevealsStartButtonThatOpensMainActivity() throws Exception {
        SplashActivity activity = launch().setup().get();
        // Runs the posted onAdFailedToLoad(2), which reveals the content without waiting for the
        // timer.
        shadowOf(Looper.getMainLooper()).idle();
        assertRevealed(activity, true);

        ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Opening MainActivity also finishes the splash, so back from MainActivity does not return
        // to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnSplashFinishesEveryTrackedActivity() throws Exception {
        // MainActivity is created first so that AppManager tracks two activities when back is
        // pressed on the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashActivity activity = launch().setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(main.isFinishing());
    }
}
