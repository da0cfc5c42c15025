package personal.tna.android.app.thoidi;

/**
 * All methods do nothing; the int results are always 0.
 */
public class Logger {

    public static void logInfo(String tag, String msg) {
    }

    public static int logError(String tag, String msg) {
        return 0;
    }


    public static int logWarning(String tag, String msg) {
        return 0;
    }
}
