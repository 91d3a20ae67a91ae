/*
 * Draws the brush preview into a 100×100 bitmap and checks its size and pixels. Params grow only
 * for circles wider than 150 px, and filled=false switches the drawing to an outline.
 */
package com.MelroVan.BeardEditingApp.effect.color_splash_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The brush preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushViewTest {

    /**
     * currentScale is static, so the 2 set below would carry over to other tests.
     */
    @After
    public void reset() {
        TouchImageView.currentScale = 1;
    }

    /**
     * The RelativeLayout parent gives the brush 100×100 layout params, which setShapeRadiusRatio
     * may replace.
     */
    private static Bitmap draw(BrushView brush, float ratio) {
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        parent.addView(brush, new RelativeLayout.LayoutParams(100, 100));
        brush.layout(0, 0, 100, 100);
        brush.setShapeRadiusRatio(ratio);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void growsPast150PxAndDrawsTheCircleWithItsOutlineWhenUnfilled() {
        TouchImageView.currentScale = 2;
        BrushView brush = new BrushView(RuntimeEnvironment.getApplication(), null);
        // A diameter of 160 passes 150, so the params become 160 + 40 = 200.
        Bitmap bitmap = draw(brush, 80);
        assertEquals("diameter 160 plus 40", 200, brush.getLayoutParams().width);
        assertEquals(200, brush.getLayoutParams().height);
        // The brush is filled by default, so its centre is painted.
        assertTrue(Color.alpha(bitmap.getPixel(50, 50)) > 0);

        BrushView small = new BrushView(RuntimeEnvironment.getApplication(), null);
        small.filled = false;
        bitmap = draw(small, 30);
        assertEquals("diameter 60 keeps the params", 100, small.getLayoutParams().width);
        // Point 79 lies 29 px from the centre, on the outline of the 60 px circle, and it is drawn
        // red; point 90, 40 px out, lies outside and stays transparent.
        int edge = bitmap.getPixel(50 + 29, 50);
        assertTrue(Color.red(edge) > 200 && Color.green(edge) < 100);
        assertEquals(0, Color.alpha(bitmap.getPixel(50 + 40, 50)));
    }
}
