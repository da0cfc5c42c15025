/*
 * Keeps links inside the WebView and ties the activity's progress dialog to page loading: the
 * dialog is shown when a page starts and dismissed when it finishes or an error is reported. The
 * dialog is read from MainActivity.progressDialog on every call, and a null dialog is skipped.
 */
package personal.tna.android.app.thoi;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true stops the system from handing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
