/*
 * Starts the app as a phone's launcher would and prints the result to standard output. launch asks
 * the package manager which activity answers the launcher intent, builds that activity with the
 * same intent, and runs it through Robolectric's setup (create, start, resume and the steps
 * between). It then hands the root of the inflated layout to print, which walks the view tree
 * depth first.
 */
package personal.tna.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, not one of the tests: resolves the MAIN/LAUNCHER activity
 * from the manifest as a phone's launcher does, takes it through its lifecycle and prints what
 * the screen shows. Run by {@code mvn test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to standard output, so the app's own log lines appear
        // alongside the printed screen.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity matches. The manifest must therefore
        // declare a MAIN/LAUNCHER activity in this package, or reading activityInfo throws
        // NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // asSubclass throws ClassCastException if the resolved name is not an Activity subclass.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Launched " + info.name + " (" + activity.getTitle() + "); the screen:");
        // The content frame holds whatever setContentView put there. Its child 0 is the layout
        // root, and it is null if no layout was set.
        print(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), "");
    }

    private static void print(View view, String indent) {
        // The entry name is the part after "@id/", for example "webView". Views without an id
        // print no name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Each level adds two spaces. A TextView inside the root group would print as "  TextView
        // #title "…"", followed by " (hidden)" when it is INVISIBLE or GONE.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
