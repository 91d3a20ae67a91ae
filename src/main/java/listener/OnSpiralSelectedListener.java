/*
 * Callback for a chosen overlay, with its view and position; 0 means none.
 */
package listener;

import android.view.View;

public interface OnSpiralSelectedListener {
    void onSpiralSelected(View view, int position);
}
