/*
 * Drives the app from its launcher activity through every screen it goes on to start. The launcher
 * component is resolved through the package manager and built with Robolectric. Each screen then
 * gets up to twenty half-second ticks of the main looper. After each tick the test takes the next
 * started activity, and if there is none it taps btn_next when the screen has one. A started
 * intent becomes the next screen. A screen that starts nothing within its ticks ends the loop, and
 * that last screen must be HomeBeardMustacheActivity.
 */
package com.MelroVan.BeardEditingApp.effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does (README: the start command) and goes on as time passes,
 * tapping NEXT where a screen offers it, until a screen stays put; it prints each screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws when the package declares no launcher activity, so the test fails at once
        // instead of looping.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // The resolved component is set on the intent so that activityClass can read it back from
        // getComponent().
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        String shown = null;
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            shown = activity.getClass().getSimpleName();
            System.out.println("Showing: " + shown);
            intent = null;
            // Twenty ticks of 500 ms give each screen up to ten seconds of looper time. The loop
            // stops as soon as a screen starts another activity.
            for (int step = 0; step < 20 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(activity).getNextStartedActivity();
                View next = activity.findViewById(R.id.btn_next);
                // Because step must be above zero, a screen always gets one tick to move on by
                // itself before it is tapped. The cast below needs btn_next to be a TextView.
                if (intent == null && next != null && step > 0) {
                    System.out.println("  tap " + ((android.widget.TextView) next).getText());
                    next.performClick();
                }
            }
        }
        System.out.println("Stays on: " + shown);
        assertEquals("HomeBeardMustacheActivity", shown);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // getComponent() is null for an intent with no explicit class, which makes this line
            // throw. An unknown class name is rethrown unchecked so the test fails with its cause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
