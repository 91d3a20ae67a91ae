/*
 * Wraps a Drawable as a sticker, sized by the drawable's intrinsic size. It is drawn stretched to
 * that size in the sticker's own coordinates.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    /** The size of a drawable that has none of its own, such as a colour. */
    private static final int DEFAULT_SIZE = 200;
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // Drawables without an intrinsic size report -1, so any value of 0 or less falls back to
        // 200.
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Bounds are set on each draw, so the drawable always fills 0 to width by 0 to height.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
