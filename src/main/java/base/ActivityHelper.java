package base;

import android.app.Activity;

/**
 * Helper that a screen keeps for itself.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
