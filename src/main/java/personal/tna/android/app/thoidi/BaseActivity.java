/*
 * Base for the app's activities: onCreate applies the window options the subclass asks for and
 * sets its layout, while onStart, onResume and onDestroy keep AppManager's activity list and
 * current activity up to date. On destroy it calls releaseResources, then walks the view tree
 * under the subclass's root view, clearing listeners and drawable callbacks from each view and
 * removing and destroying WebViews before emptying each group. The back key is routed to
 * onBackPressed, which every subclass must implement.
 */
package personal.tna.android.app.thoidi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

public abstract class BaseActivity extends Activity {
    /**
     * @return the hasNoTitle
     */
    public abstract boolean hasNoTitle();

    /**
     * @return the isFullscreen
     */
    public abstract boolean isFullscreen();

    /**
     * The view whose descendants are released on destroy; the root itself is never passed to
     * releaseView.
     */
    protected abstract int getRootViewId();

    /**
     * Only a ViewGroup root is walked; a plain view or null is ignored, and any Throwable from the
     * walk is swallowed so destroy carries on.
     */
    private void unbindView(View view) {
        try {
            if (view != null && view instanceof ViewGroup) {
                unbindChildren((ViewGroup) view);
            }
        } catch (Throwable e) {

        }
    }

    @SuppressLint("NewApi")
    private void releaseView(View view) {
        if (view == null)
            return;
        // Each listener reset sits in its own try, so one failure does not stop the others.
        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable e) {
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable e) {
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable e) {
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable e) {
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {
        }
        // Clearing drawable callbacks stops the drawables from keeping a reference back to the
        // view.
        Drawable d = view.getBackground();
        if (d != null) {
            d.setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            Drawable drawable = imgView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imgView.setImageDrawable(null);
            // setBackgroundDrawable is used below API 16 (Jelly Bean), where setBackground does
            // not exist.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                imgView.setBackgroundDrawable(null);
            } else {
                imgView.setBackground(null);
            }
        }
        // The WebView is removed from its parent and destroyed once its listeners are cleared.
        if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((ViewGroup) view.getParent()).removeView(view);
            ((WebView) view).destroy();
        }
    }

    /**
     * Subclass cleanup in releaseResources runs before the views are released; an Exception from
     * either is logged under the ERROR tag and does not stop onDestroy.
     */
    private void unbindReferences() {
        try {
            releaseResources();
            View view = findViewById(getRootViewId());
            unbindView(view);
        } catch (Exception e) {
            Logger.logError("ERROR", "Unbind References" + e.toString());
        }
    }

    /**
     * Thuc hien quet cac register va bat su kien sau day ve null de bo tham
     * chieu
     */
    protected void unbindChildren(ViewGroup viewGroup) {
        if (viewGroup != null) {
            final int childCount = viewGroup.getChildCount();
            // The child count is read once and the children are walked from the last, so a WebView
            // that removes itself in releaseView shifts none of those still to come.
            for (int index = childCount - 1; index >= 0; index--) {
                View view = viewGroup.getChildAt(index);
                releaseView(view);
                // Each child is released before its own subtree is walked, so a nested group's
                // listeners are cleared before its children's.
                if (view instanceof ViewGroup) {
                    unbindChildren((ViewGroup) view);
                }
            }
            // Emptying the group only after its children are walked detaches the whole subtree; a
            // failure here is ignored.
            try {
                viewGroup.removeAllViews();
            } catch (Throwable e) {

            }
        }
    }

    protected abstract int getLayoutId();

    public Context getContext() {
        return this;
    }

    /**
     * Pans the window instead of resizing it when the keyboard shows, and keeps the keyboard
     * hidden on entry; subclasses may override.
     */
    protected void configureSoftInput() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Empty hook for subclasses; it runs at the start of destroy, before the views are released.
     */
    protected void releaseResources() {

    }

    /**
     * Abstract so every subclass decides what back does; onKeyDown sends the back key here.
     */
    public abstract void onBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, which is why the window options are
        // applied before the layout is set.
        if (hasNoTitle()) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        configureSoftInput();
        int layoutRes = getLayoutId();
        // A layout id of 0 or less skips setContentView, leaving the subclass to set its own
        // content.
        if (layoutRes > 0) {
            setContentView(layoutRes);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared, the views are released and the activity leaves AppManager's list,
        // all before the framework's own destroy.
        resumed = false;
        unbindReferences();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back is reported as handled after onBackPressed runs, so the default key handling is
            // skipped.
            case KeyEvent.KEYCODE_BACK: {
                onBackPressed();
                handled = true;
                break;
            }
            default: {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // AppManager records the most recently resumed activity.
        AppManager.setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every onStart; AppManager keeps the activity in its list once.
        AppManager.addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * True between onResume and onPause; onDestroy sets it false as well.
     */
    private boolean resumed;
}
