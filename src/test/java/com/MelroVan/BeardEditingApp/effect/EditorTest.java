/*
 * Editor tests run with native graphics, so the pixels they read back are real. photo builds the
 * input picture. openEditor hands it to the editor and waits until the editor's progress bar is
 * gone. The tests then read bitmaps out of the editor's ImageViews to check the filtered photo's
 * size, the cut-out's transparency and colour, the blur after a strength change, the toast for a
 * one-colour photo, and the spiral overlays' assets, opacity and drag.
 */
package com.MelroVan.BeardEditingApp.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.activity.NeonBeardMustacheActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import util.BitmapUtils;

/** The filtered photo, the cut-out, and the neon overlays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** A white photo with a red square in the middle. */
    static Bitmap photo(int subjectColor) {
        // On the 60 x 40 white picture, the square covers x 20 to 39 and y 10 to 29. The centre
        // (30, 20) lies inside it, and the corners lie outside it.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 20; x < 40; x++) {
            for (int y = 10; y < 30; y++) {
                photo.setPixel(x, y, subjectColor);
            }
        }
        return photo;
    }

    /** Opens the editor on the photo and waits until the cut-out is shown. */
    static NeonBeardMustacheActivity openEditor(Bitmap photo) throws InterruptedException {
        // The photo goes in through a static setter before the activity is built. The launch
        // intent carries no picture.
        NeonBeardMustacheActivity.setSourceBitmap(photo);
        NeonBeardMustacheActivity editor = Robolectric.buildActivity(NeonBeardMustacheActivity.class).setup().get();
        ImageView preview = editor.findViewById(R.id.previewImage);
        // && binds tighter than ||, so the loop runs at least four times (two seconds of looper
        // time), even when the progress bar is already gone. It runs at most 250 times while the
        // bar stays visible. Each pass sleeps 20 ms of real time so work on other threads can
        // finish and post its result.
        for (int i = 0; i < 250 && editor.findViewById(R.id.progressBar).getVisibility() != View.GONE
                || i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Runs the tasks that are due now and were posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(preview.getDrawable());
        return editor;
    }

    private static Bitmap shown(NeonBeardMustacheActivity editor, int id) {
        // Throws when the view holds no drawable or holds one that is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void showsTheFilteredPhotoAndCutsTheSubjectOut() throws Exception {
        NeonBeardMustacheActivity editor = openEditor(photo(Color.RED));
        Bitmap filtered = shown(editor, R.id.filteredImageView);
        View canvas = editor.findViewById(R.id.canvasLayout);
        // The canvas takes the filtered image's width. The next check allows up to 4 between twice
        // the width and three times the height, which holds the canvas at 3:2. For example, a
        // width of 600 needs a height of about 400.
        assertEquals(filtered.getWidth(), canvas.getLayoutParams().width);
        assertEquals(2 * filtered.getWidth(), 3 * canvas.getLayoutParams().height, 4);

        Bitmap cutOut = shown(editor, R.id.previewImage);
        int w = cutOut.getWidth();
        int h = cutOut.getHeight();
        // Pixel (2, 2) lies in the white background and must be fully transparent. The centre lies
        // in the square and must keep its exact colour.
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));
        assertEquals(Color.RED, cutOut.getPixel(w / 2, h / 2));
        assertNull(ShadowToast.getLatestToast());

        SeekBar strength = editor.findViewById(R.id.strengthSeekBar);
        // setProgress does not end a touch, so the listener's onStopTrackingTouch is called by
        // hand to apply the new strength.
        strength.setProgress(20);
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        Bitmap blurred = shown(editor, R.id.filteredImageView);
        // At the photo's scale, a third of the width is the square's left edge (x 20 of 60). A box
        // blur there mixes white and red, so the pixel must change.
        assertNotEquals(filtered.getPixel(filtered.getWidth() / 3, filtered.getHeight() / 2),
                blurred.getPixel(blurred.getWidth() / 3, blurred.getHeight() / 2));
    }

    @Test
    public void aPhotoOfOneColourLeavesNothingAndSaysSo() throws Exception {
        NeonBeardMustacheActivity editor = openEditor(photo(Color.WHITE));
        // With the square drawn in white, the whole photo is one colour, and the editor must show
        // no_color_left.
        assertEquals(editor.getString(R.string.no_color_left), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlaysFollowTheChosenSpiralTheOpacityAndTheDrag() throws Exception {
        NeonBeardMustacheActivity editor = openEditor(photo(Color.RED));
        RecyclerView list = editor.findViewById(R.id.spiralList);
        // The spiral list holds 58 items. Item 3 maps to the b_3 assets, and item 0 clears both
        // overlays.
        assertEquals(58, list.getAdapter().getItemCount());
        // An item that has not been laid out has no view holder. Scrolling and idling lay item 3
        // out so that findViewHolderForAdapterPosition finds it.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ImageView back = editor.findViewById(R.id.backOverlay);
        ImageView front = editor.findViewById(R.id.frontOverlay);
        // sameAs compares size, config and pixels. Loading the asset again gives the picture the
        // back overlay should show.
        assertTrue(BitmapUtils.loadAsset(editor, "spiral/back/b_3_back.png")
                .sameAs(((BitmapDrawable) back.getDrawable()).getBitmap()));
        assertTrue(BitmapUtils.loadAsset(editor, "spiral/front/b_3_front.png")
                .sameAs(((BitmapDrawable) front.getDrawable()).getBitmap()));

        SeekBar opacity = editor.findViewById(R.id.opacitySeekBar);
        // Opacity follows setProgress alone, with no touch callback, and progress 40 gives alpha
        // 0.4 on both overlays.
        opacity.setProgress(40);
        assertEquals(0.4f, back.getAlpha(), 0.001f);
        assertEquals(0.4f, front.getAlpha(), 0.001f);

        long t = SystemClock.uptimeMillis();
        // The pointer goes down at (10, 10) and lifts at (40, 25). The overlay must move by the
        // same amount, that is 30 across and 15 down.
        back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 25, 0));
        assertEquals(30, back.getTranslationX(), 0.01f);
        assertEquals(15, back.getTranslationY(), 0.01f);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(back.getDrawable());
        assertNull(front.getDrawable());
    }
}
