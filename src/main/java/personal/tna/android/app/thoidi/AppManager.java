package personal.tna.android.app.thoidi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Class AppManager.
 */
public class AppManager {

    /**
     * The activities.
     */
    private static ArrayList<Activity> activities;

    /**
     * Finish all.
     */
    public static void finishAll() {
        // Holds every activity added in onStart and not yet removed in onDestroy; not
        // synchronized, so use it only from the main thread.
        Iterator<Activity> iterator = activities.iterator();
        Activity activity;
        // The size is read before any finish call, so the loop covers the activities present at
        // entry.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            activity = iterator.next();
            activity.finish();
        }
        // Emptied right away; later removeActivity calls from onDestroy then find nothing to
        // remove.
        clearActivities();
    }

    /**
     * Checks if is network connected.
     *
     * @param context the context
     * @return true, if is network connected
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            result = false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // A network that is still connecting also counts as connected.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The current activity.
     */
    private static Activity currentActivity;

    /**
     * Clear activities.
     */
    public static void clearActivities() {
        activities.clear();
    }

    /**
     * Adds the activity.
     *
     * @param activity the activity
     */
    public static void addActivity(Activity activity) {
        // Added once; an activity started again is already in the list.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes the activity.
     *
     * @param activity the activity
     */
    public static void removeActivity(Activity activity) {
        // Removes the activity's one entry.
        activities.remove(activity);
    }

    /**
     * Sets the current activity.
     *
     * @param currentActivity the new current activity
     */
    public static void setCurrentActivity(Activity currentActivity) {
        AppManager.currentActivity = currentActivity;
    }

    /**
     * Open wireless settings.
     *
     * @param context the context
     */
    public static void openWirelessSettings(Context context) {
        // Needs an Activity context, since no NEW_TASK flag is set on the intent.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    static {
        activities = new ArrayList<>();
    }

}
