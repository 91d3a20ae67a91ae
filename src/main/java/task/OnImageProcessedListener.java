package task;

import android.graphics.Bitmap;

public interface OnImageProcessedListener {
    /**
     * Gets the cut-out, its mask and the offset of both in the photo.
     */
    void onProcessed(Bitmap originalColor, Bitmap b, int x, int y);
}
