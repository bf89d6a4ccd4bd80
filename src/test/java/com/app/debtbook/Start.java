/*
 * Builds the launcher's MAIN intent for this package, resolves it through the package manager,
 * starts the found activity with full setup and drains the main looper. It then walks the window's
 * view tree depth-first, printing every visible non-empty text.
 */
package com.app.debtbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does a phone launcher's part under Robolectric, the host here. It resolves
 * the launcher activity from the manifest, starts it and prints its title and the texts on its
 * screen. Not a test: surefire runs it only when named (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage keeps the lookup to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Null when the manifest declares no launcher activity, which makes the next line fail.
        ResolveInfo found = context.getPackageManager().resolveActivity(launcher, 0);
        // Names the component so the activity receives the explicit intent a launcher would send.
        launcher.setClassName(context, found.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + found.activityInfo.name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so it is skipped along with its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
