/*
 * Fixes the BaseActivity hooks shared by the splash and main screens: no title bar, a fullscreen
 * window, and the view with id rootview as the root that unbinding starts from.
 */
package personal.tna.android.app.thoi;

import com.thoi.ba.le.guidecoc.R;

import personal.tna.android.app.thoidi.BaseActivity;

public abstract class LPActivity extends BaseActivity {

    @Override
    public boolean hasNoTitle() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    protected int getRootViewId() {
        return R.id.rootview;
    }

}
