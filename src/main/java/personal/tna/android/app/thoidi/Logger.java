package personal.tna.android.app.thoidi;

import android.util.Log;

/**
 * Writes to Android's log at the named level; the int results are what Android's log returns.
 */
public class Logger {

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return Log.e(tag, msg);
    }


    public static int logWarning(String tag, String msg) {
        return Log.w(tag, msg);
    }
}
