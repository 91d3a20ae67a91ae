/*
 * Drives the beard editor's sticker tabs under stubbed ads, checking how taps add stickers and how
 * back leads out of the editor. It also drives a bare sticker view with synthetic touches.
 * openEditor builds the activity and idles the main looper, so the stub consent and ad callbacks
 * posted there have already run. addFromTab then opens one tab, taps its first item, answers any
 * reward dialog and checks that the panel has closed. The test with ads loaded relies on each
 * shown rewarded ad being replaced by a newly loaded one, while the other test turns loading off
 * so that no dialog ever shows.
 */
package com.MelroVan.BeardEditingApp.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.activity.NeonBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.custom.stickerView.StickerView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sticker.DrawableSticker;
import sticker.Sticker;

/** Sticker tabs, panels, the reward dialog, the sticker view, and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * PANELS[i] and GRIDS[i] belong to tab i, so both arrays must keep the tab order.
     */
    private static final int[] PANELS = {R.id.stickerPanel1, R.id.stickerPanel2, R.id.stickerPanel3, R.id.stickerPanel4, R.id.stickerPanel5};
    private static final int[] GRIDS = {R.id.stickerGrid1, R.id.stickerGrid2, R.id.stickerGrid3, R.id.stickerGrid4, R.id.stickerGrid5};

    /**
     * These switches are static, so a test that changes them would leak into the next test without
     * this reset.
     */
    @After
    public void reset() {
        MobileAds.noFillForTests = false;
        NeonBeardMustacheActivity.rewardedAdLoaded = false;
    }

    /**
     * The main looper is paused, so posted work, including every stub ad callback, runs only when
     * this advances its clock.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static NeonBeardMustacheActivity openEditor() {
        NeonBeardMustacheActivity.setSourceBitmap(null);
        NeonBeardMustacheActivity editor = Robolectric.buildActivity(NeonBeardMustacheActivity.class).setup().get();
        // Lets the posted consent and ad-load callbacks run, which is why the first test can
        // assert rewardedAdLoaded right after opening.
        wait(100);
        return editor;
    }

    /** Opens tab i, taps the first sticker of its grid, and answers the reward dialog if one shows. */
    private static void addFromTab(NeonBeardMustacheActivity editor, int i, boolean expectDialog) {
        // Without this, a dialog from an earlier tab would still be the latest one and would make
        // dialog != null pass wrongly.
        ShadowDialog.reset();
        ((TabLayout) editor.findViewById(R.id.tabLayout)).getTabAt(i).select();
        assertEquals(View.VISIBLE, editor.findViewById(PANELS[i]).getVisibility());
        RecyclerView grid = editor.findViewById(GRIDS[i]);
        // Gives the grid time to bind its first item before findViewHolderForAdapterPosition(0) is
        // used.
        wait(100);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectDialog, dialog != null);
        if (dialog != null) {
            // The stub shows the rewarded ad on a posted callback, so the wait below is what lets
            // the reward run and the sticker get added.
            dialog.findViewById(R.id.btn_watch_ad).performClick();
        }
        wait(1000);
        assertEquals(View.GONE, editor.findViewById(PANELS[i]).getVisibility());
    }

    @Test
    public void eachTabAddsItsStickerAfterTheRewardWhileARewardedAdIsLoaded() {
        NeonBeardMustacheActivity editor = openEditor();
        assertTrue(NeonBeardMustacheActivity.rewardedAdLoaded);
        StickerView stickers = editor.findViewById(R.id.stickerView);
        for (int i = 0; i < 5; i++) {
            // Tabs 0 to 3 must ask first, while the fifth tab (i = 4 gives false) adds its sticker
            // with no dialog even though an ad is loaded.
            addFromTab(editor, i, i < 4);
            // Each tab adds exactly one sticker, so after tab i there are i + 1.
            assertEquals(i + 1, stickers.getStickerCount());
            assertTrue("a new rewarded ad loads after each", NeonBeardMustacheActivity.rewardedAdLoaded);
        }
    }

    @Test
    public void withoutARewardedAdATapAddsTheStickerAtOnce() {
        // Every load now fails with no fill, so rewardedAdLoaded stays false and no tab shows a
        // dialog.
        MobileAds.noFillForTests = true;
        NeonBeardMustacheActivity editor = openEditor();
        StickerView stickers = editor.findViewById(R.id.stickerView);
        for (int i = 0; i < 5; i++) {
            addFromTab(editor, i, false);
            assertEquals(i + 1, stickers.getStickerCount());
        }
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() {
        NeonBeardMustacheActivity editor = openEditor();
        ((TabLayout) editor.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 opened stickerPanel3, and the first back only closes it, with no exit dialog.
        editor.onBackPressed();
        wait(1000);
        assertEquals(View.GONE, editor.findViewById(R.id.stickerPanel3).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With no panel open, back asks first; "stay" must dismiss the dialog without finishing,
        // and only "exit" after a third back finishes.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_stay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * Takes x,y pairs, one pointer per pair with ids 0, 1, …; an odd trailing value is dropped by
     * the integer division, and the down time is always 0.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stickerViewSelectsDragsInsideZoomsAndDeletes() {
        List<String> calls = new ArrayList<>();
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        view.setConstrained(true);
        view.setOnStickerListener(new StickerView.OnStickerListener() {
            public void onStickerAdded(Sticker s) { calls.add("added"); }
            public void onStickerClicked(Sticker s) { calls.add("clicked"); }
            public void onStickerDeleted(Sticker s) { calls.add("deleted"); }
            public void onStickerDragFinished(Sticker s) { calls.add("dragged"); }
            public void onStickerTouchedDown(Sticker s) { calls.add("down"); }
            public void onStickerZoomFinished(Sticker s) { calls.add("zoomed"); }
            public void onStickerDoubleTapped(Sticker s) { calls.add("double"); }
        });
        Sticker sticker = new DrawableSticker(new ColorDrawable(Color.RED));
        view.addSticker(sticker);
        // The sticker is placed 150 px wide from x 75 to 225, centred in the 300 px view, as the
        // zoom check below confirms.
        assertEquals(75, sticker.getCorners()[0], 0.01f);
        // A down then an up on the sticker gives "down","clicked", and a second pair 50 ms later
        // gives "down","double".
        assertTrue(view.onTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 150, 150)));
        view.onTouchEvent(touch(50, MotionEvent.ACTION_UP, 150, 150));
        view.onTouchEvent(touch(100, MotionEvent.ACTION_DOWN, 150, 150));
        view.onTouchEvent(touch(150, MotionEvent.ACTION_UP, 150, 150));
        // A miss returns false and adds no callback.
        assertFalse("nothing there", view.onTouchEvent(touch(200, MotionEvent.ACTION_DOWN, 10, 290)));

        view.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 150, 150));
        // Unconstrained, the left edge would go 75 + 250 = 325; setConstrained holds it at 150 so
        // the 150 px sticker ends at the 300 edge.
        view.onTouchEvent(touch(1100, MotionEvent.ACTION_MOVE, 400, 160));
        view.onTouchEvent(touch(1200, MotionEvent.ACTION_UP, 400, 160));
        float[] corners = sticker.getCorners();
        assertEquals("kept inside", 150, corners[0], 0.01f);
        assertEquals(85, corners[1], 0.01f);

        view.onTouchEvent(touch(2000, MotionEvent.ACTION_DOWN, 200, 150));
        // The index shifted into the action marks pointer 1 as the one going down.
        view.onTouchEvent(touch(2010, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 150, 250, 150));
        // The fingers go from 50 apart (200 to 250) to 100 apart (175 to 275), so the scale
        // doubles: 150 → 300 wide.
        view.onTouchEvent(touch(2100, MotionEvent.ACTION_MOVE, 175, 150, 275, 150));
        view.onTouchEvent(touch(2200, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 175, 150, 275, 150));
        view.onTouchEvent(touch(2210, MotionEvent.ACTION_UP, 175, 150));
        corners = sticker.getCorners();
        assertEquals("twice as wide", 300, corners[2] - corners[0], 0.01f);

        view.setLocked(true);
        // While locked, the view refuses the touch and adds no callback.
        assertFalse(view.onTouchEvent(touch(3000, MotionEvent.ACTION_DOWN, 200, 150)));
        view.setLocked(false);

        // A tap on the top-left corner deletes the sticker, and this gives "deleted" with no
        // "down" before it.
        view.onTouchEvent(touch(4000, MotionEvent.ACTION_DOWN, corners[0], corners[1]));
        view.onTouchEvent(touch(4050, MotionEvent.ACTION_UP, corners[0], corners[1]));
        assertEquals(0, view.getStickerCount());
        assertNull(view.getCurrentSticker());
        assertEquals(List.of("added", "down", "clicked", "down", "double", "down", "dragged",
                "down", "zoomed", "deleted"), calls);
    }
}
