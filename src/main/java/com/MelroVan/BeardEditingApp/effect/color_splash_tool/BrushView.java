/*
 * Draws a circular brush preview centered in the view, sized from a radius ratio times the zoom
 * scale held statically in TouchImageView. When the circle grows large, the view enlarges its own
 * RelativeLayout params so the circle fits.
 */
package com.MelroVan.BeardEditingApp.effect.color_splash_tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import shapes.BrushShape;

public class BrushView extends View {
    BrushShape shape;
    float shapeOpacity;
    float shapeRadiusRatio;
    boolean filled = true;

    public BrushView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initShape();
    }

    public void initShape() {
        this.shape = new BrushShape();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // A zero width or height means the view has not been laid out yet, so nothing is drawn.
        if (!(measuredWidth == 0 || measuredHeight == 0)) {
            float centerX = measuredWidth / 2.0f;
            float centerY = measuredHeight / 2.0f;
            float radiusRatio;
            float scale;
            if (measuredWidth > measuredHeight) {
                radiusRatio = this.shapeRadiusRatio;
                scale = TouchImageView.currentScale;
            } else {
                radiusRatio = this.shapeRadiusRatio;
                scale = TouchImageView.currentScale;
            }
            // With a ratio of 100 and a scale of 2, the radius is 100. The cast truncates the
            // radius before doubling, giving a diameter of 200.
            float radius = radiusRatio * scale / 2.0f;
            int diameter = (int) radius * 2;
            // Grow the view so the brush circle fits inside it
            if (diameter > 150) {
                RelativeLayout.LayoutParams rip = (RelativeLayout.LayoutParams) getLayoutParams();
                // In that example, the width and height become 240, which leaves 20 pixels on each
                // side. The cast above requires the parent to be a RelativeLayout.
                rip.width = rip.height = (int) (2.0f * radius) + 40;
                rip.alignWithParent = true;
                setLayoutParams(rip);
            }
            this.shape.setCircle(centerX, centerY, radius, Path.Direction.CCW);

            canvas.drawPath(this.shape.getPath(), this.shape.getPaint());
            // The outline paint is drawn over the fill only when filled is false.
            if (!this.filled) {
                canvas.drawPath(this.shape.getPath(), this.shape.getOutlinePaint());
            }
        }
    }

    public void setShapeOpacity(float f) {
        this.shapeOpacity = f;
    }

    public void setShapeRadiusRatio(float f) {
        this.shapeRadiusRatio = f;
    }
}
