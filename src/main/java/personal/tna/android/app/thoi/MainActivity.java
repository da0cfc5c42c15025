/*
 * Shows one web page in a WebView, exits on a double back press and requests an interstitial ad at
 * start. onCreate finds the WebView, gives it a MainWebViewClient and a ProgressDialog, then takes
 * the URL from saved state or, when that is empty, from the asset link.txt. onResume loads that
 * URL once when a network is reported; otherwise it shows a dialog whose buttons open wireless
 * settings or end the app. onBackPressed counts presses in backPressCount, which
 * ResetBackPressTask sets back to 0 after 1500 ms, so two presses inside that window finish all
 * activities.
 */
package personal.tna.android.app.thoi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.thoi.ba.le.guidecoc.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import personal.tna.android.app.thoidi.AppManager;
import personal.tna.android.app.thoidi.Logger;
import personal.tna.android.app.thoidi.StringUtils;

public class MainActivity extends LPActivity {

    private WebView webView;
    /**
     * Empty until onCreate fills it from saved state or link.txt; StringUtils.isEmpty treats both
     * null and empty as unset.
     */
    private String url = "";
    /**
     * Set once the URL has gone to loadUrl; it is saved and restored with the state, so a
     * recreated activity only resumes its restored WebView instead of loading again.
     */
    private boolean pageLoaded;
    private InterstitialAd interstitialAd;

    /**
     * Package-visible so ResetBackPressTask can reset it; 1 means a first press is waiting for
     * confirmation, 2 or more exits.
     */
    int backPressCount = 0;
    /**
     * Created on the first back press and reused for every later reset.
     */
    private Handler handler;


    /**
     * One task instance, posted again on each first press.
     */
    private Runnable resetBackPressTask = new ResetBackPressTask(this);

    /**
     * Runs right after webView is found; progressDialog is assigned here, before restoreState or
     * any loadUrl, so the client finds it when a page starts.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setUpWebView() {
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        progressDialog = new ProgressDialog(getContext());
    }


    /**
     * Created with the WebView's setup; MainWebViewClient shows it while a page loads.
     */
    ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // Example: a first press makes the count 1, shows the toast and steps the WebView back a
        // page if it can; a second press within 1500 ms makes it 2 and exits; once 1500 ms pass
        // the count is 0 again and the next press counts as a first.
        backPressCount++;
        if (backPressCount == 1) {
            Toast toast = Toast.makeText(getContext(),
                    getResources().getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
            // Drops any callback still queued on the handler before a new reset is posted.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            else
                handler = new Handler();

            if (webView.canGoBack())
                webView.goBack();
            handler.postDelayed(resetBackPressTask, 1500);
        } else if (backPressCount >= 2) {
            // The pending reset is removed so it cannot run once exit has begun, and the progress
            // dialog is dismissed before the activities finish.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppManager.finishAll();
        }
    }

    /**
     * Called from onResume when no network is reported. With cancel turned off, the back key does
     * not close the dialog, so it ends through its buttons: wireless settings leaves pageLoaded
     * false so the next onResume checks again, and close finishes every activity.
     */
    private void showConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.error_connection);
        builder.setMessage(R.string.error_connection_details);
        builder.setPositiveButton(R.string.wifi_3g,
                new WirelessSettingsListener(this));

        builder.setNegativeButton(R.string.close, new ExitDialogListener(this));
        builder.setCancelable(false);
        builder.setOnCancelListener(new ExitCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate applies the window options and sets the layout, so findViewById
        // only works after it.
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webView);
        setUpWebView();
        // On recreation the saved URL and load flag come back and the WebView restores its
        // history; a non-empty saved URL skips reading the asset.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("webURL");
            pageLoaded = savedInstanceState.getBoolean("isLoaded");
            webView.restoreState(savedInstanceState);
        }

        if (StringUtils.isEmpty(url)) {
            InputStream inputStream;
            // Read from the /assets directory
            AssetManager assetManager = this.getAssets();
            try {
                // link.txt is read whole in 1024-byte chunks and decoded with the platform default
                // charset; the text is used as-is, so any trailing newline becomes part of the
                // URL.
                inputStream = assetManager.open("link.txt");
                if (null != inputStream) {
                    int n;
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    while ((n = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, n);
                    }
                    byteArrayOutputStream.flush();
                    inputStream.close();
                    buffer = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    url = new String(buffer);
                }
            } catch (IOException e) {
                // If the asset is missing or a read fails, url keeps its previous value and the
                // error is only printed.
                e.printStackTrace();
            }
        }

        // The ad request is made once per activity instance, with the unit id taken from the
        // adInterstitialId string.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adInterstitialId));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVisibility(View.GONE);

        // BaseActivity's onDestroy then walks the views under the root view, removing and
        // destroying any WebView there, and drops this activity from AppManager.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logWarning("MainActivity", "onResume.................... " + url);
        if (webView != null) {
            // The page is loaded once; later resumes only resume the WebView. Without a network
            // the dialog is shown and pageLoaded stays false, so the next resume tries again and
            // resumes the WebView that onPause paused.
            if (!pageLoaded) {
                if (AppManager.isNetworkConnected(getApplicationContext())) {
                    webView.onResume();
                    webView.loadUrl(url);
                    pageLoaded = true;
                } else {
                    showConnectionDialog();
                }
            } else {
                webView.onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys webURL and isLoaded must match those read in onCreate; the WebView writes its
        // own state into the same bundle.
        outState.putString("webURL", url);
        outState.putBoolean("isLoaded", pageLoaded);
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
