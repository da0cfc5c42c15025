/*
 * Shows a logo while a banner ad loads, then swaps the logo for the content holding the start
 * button. showContent is reached from SplashAdListener when the ad loads, fails, closes or leaves
 * the app, and from SplashTimeoutTask 8 seconds after onCreate, whichever comes first; later calls
 * set the same views again. The start button opens MainActivity and finishes the splash, while
 * back finishes every activity.
 */
package personal.tna.android.app.thoi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thoi.ba.le.guidecoc.R;

import personal.tna.android.app.thoidi.AppManager;

/**
 * Display splash screen.
 */
public class SplashActivity extends LPActivity {

    /**
     * Found in onCreate before the ad request and timeout are started, so every showContent call
     * finds them set.
     */
    private View logoView, contentView, rootView;

    private AdView adView;

    private AdListener adListener = new SplashAdListener(this);

    final void showContent() {
        logoView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        rootView.setBackgroundResource(R.drawable.splash_background);
    }

    final void showContentFallback() {
        showContent();
    }

    /**
     * Public with a View parameter, the signature a layout onClick attribute calls; finishing
     * keeps the splash out of the back stack.
     */
    public void OnStartButtonClick(View v) {
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onBackPressed() {
        AppManager.finishAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = findViewById(R.id.rootview);
        rootView.setBackgroundColor(getResources().getColor(R.color.window_background_color));
        logoView = findViewById(R.id.logo_image);

        contentView = findViewById(R.id.content);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
        adView.setAdListener(adListener);
        // The 8000 ms timeout shows the content even if the ad never reports back.
        new Handler().postDelayed(new SplashTimeoutTask(this), 8000);
    }

    @Override
    protected void onDestroy() {
        // The banner is paused, resumed and destroyed together with the activity.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

}
