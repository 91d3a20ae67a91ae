/*
 * Holds one reusable circle path and two paints for drawing it: a half-transparent white fill and
 * a 3 px red outline.
 */
package shapes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The brush's outline path, with a fill paint and a stroke paint to draw it.
 */
public class BrushShape {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushShape() {
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x80 is about half opaque, so the picture shows through the fill.
        paint.setColor(0x80FFFFFF);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
    }

    public void setCircle(float x, float y, float radius, Path.Direction direction) {
        // The path is reset first, so each call leaves exactly one circle instead of adding
        // another.
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }
}
