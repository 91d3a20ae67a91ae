/*
 * Draws a list of stickers, later ones on top, and handles touches on them. A down selects the
 * topmost sticker under the finger, or hits the selected sticker's delete mark. A second finger
 * switches to a pinch zoom about the fingers' midpoint. The up ends the gesture with a delete,
 * drag finished, click or double tap report to the listener. Each move is applied to the matrix
 * saved at the gesture's start, so changes don't pile up. setLocked turns off touch handling and
 * the selection frame.
 */
package com.MelroVan.BeardEditingApp.effect.custom.stickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

/**
 * Holds the stickers over the picture. A touch selects the sticker under it; one finger drags it,
 * two zoom it, and the delete mark at the selected sticker's top left corner removes it.
 */
public class StickerView extends View {
    /**
     * Gesture modes held in mode between events. DELETE means the down landed on the delete mark,
     * and the up must land there too.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DELETE = 3;

    /**
     * Drawing follows list order, so the last sticker is drawn on top, and stickerAt finds it
     * first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in pixels. The touch area of the mark is 1.5 times this.
     */
    private final float deleteRadius;
    /**
     * How far in pixels the finger must travel before a press counts as a drag instead of a tap.
     */
    private final int touchSlop;
    /**
     * The selected sticker's matrix when the current drag or zoom began. Each move starts again
     * from it.
     */
    private final Matrix startMatrix = new Matrix();
    private Sticker currentSticker;
    private OnStickerListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    private float downX;
    private float downY;
    /**
     * Finger distance when the second finger went down. The zoom scale is the current distance
     * divided by this.
     */
    private float startSpan;
    private float midX;
    private float midY;
    /**
     * Set once the finger passes touchSlop during a drag, and kept until the next down. A drag
     * that returns to its start is therefore not a tap.
     */
    private boolean moved;
    /**
     * Sticker and event time of the last single tap, used to detect a double tap.
     */
    private Sticker lastTapped;
    private long lastTapTime;

    public interface OnStickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        deleteRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the sticker in the middle, at most half the view's shorter side, and selects it. */
    public void addSticker(Sticker sticker) {
        // Example: a 400x200 sticker in a 1080x1920 view gets scale 1080/2/400 = 1.35, so it is
        // 540 wide. Before layout the size is 0, so the scale stays 1 and the sticker is centred
        // on the view's top left corner.
        float scale = 1;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        }
        Matrix matrix = sticker.getMatrix();
        // setScale replaces any transform the sticker already had.
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        // The sticker is selected before the listener is called, so getCurrentSticker returns it
        // inside onStickerAdded.
        select(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public void remove(Sticker sticker) {
        // The selection is cleared only if the removed sticker was the current one. A sticker not
        // in the list changes nothing, but the view still redraws.
        if (stickers.remove(sticker) && currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getLastSticker() {
        // Null when there are no stickers; otherwise the last added, which is drawn on top.
        return stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int indexOf(Sticker sticker) {
        return stickers.indexOf(sticker);
    }

    public void selectAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
        select(stickers.get(index));
    }

    /** A locked view takes no touch and draws no selection, so a capture holds only the stickers. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained sticker can't be dragged past the view's edges. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    /**
     * Only one sticker is selected at a time, so the previous one is deselected first.
     */
    private void select(Sticker sticker) {
        if (currentSticker != null) {
            currentSticker.deselect();
        }
        currentSticker = sticker;
        sticker.select();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The sticker's own selected flag is checked too, and Sticker's public select and deselect
        // can change it.
        if (!locked && currentSticker != null && currentSticker.isSelected()) {
            float[] c = currentSticker.getCorners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, and % 8 wraps the last corner back to the first.
                // The four edges then close the outline for any matrix.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // The delete mark sits on the mapped top left corner.
            canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets touches reach views below while the view is locked.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // The mark is checked before the hit test, so it wins even where it overlaps
                // another sticker.
                if (onDeleteMark(x, y)) {
                    mode = DELETE;
                    return true;
                }
                Sticker touched = stickerAt(x, y);
                if (touched == null) {
                    mode = NONE;
                    // Returning false for empty space means this view gets no more events of the
                    // gesture, and the selection stays as it was.
                    return false;
                }
                select(touched);
                // Saved so each move sets the matrix to this plus the total offset from downX,
                // downY.
                startMatrix.set(touched.getMatrix());
                mode = DRAG;
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A zoom starts only with exactly two fingers down and a sticker selected. A
                // pending delete ignores the second finger.
                if (currentSticker != null && mode != DELETE && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    startSpan = span(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    // Starts again from the current matrix, so any drag so far is kept and the
                    // zoom builds on it.
                    startMatrix.set(currentSticker.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Example: with a slop of 8 px, a move 5 px away is still a tap. Past 8 px,
                    // moved stays true.
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                    if (moved) {
                        currentSticker.getMatrix().set(startMatrix);
                        currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                        if (constrained) {
                            // The shift back comes after this move's offset, so the sticker stops
                            // at the edge.
                            keepInside(currentSticker);
                        }
                        invalidate();
                    }
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && startSpan > 0) {
                    float scale = span(event) / startSpan;
                    currentSticker.getMatrix().set(startMatrix);
                    // Example: fingers moving from 100 px to 150 px apart give scale 1.5. The zoom
                    // is about the midpoint saved at the second down, not the current one.
                    currentSticker.getMatrix().postScale(scale, scale, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // Lifting any finger ends the zoom. The remaining finger then does nothing
                    // until the next down, since mode is NONE.
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(currentSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The sticker is deleted only if the finger lifts while still on the mark, so
                // sliding off cancels it.
                if (mode == DELETE && onDeleteMark(x, y)) {
                    Sticker deleted = currentSticker;
                    remove(deleted);
                    if (listener != null) {
                        listener.onStickerDeleted(deleted);
                    }
                } else if (mode == DRAG && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        tapped(currentSticker, event.getEventTime());
                    }
                }
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void tapped(Sticker sticker, long time) {
        // Example: with a 300 ms timeout, two taps on one sticker 200 ms apart give a click and
        // then a double tap. Clearing lastTapped makes a third tap a click again.
        if (sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapped = null;
            listener.onStickerDoubleTapped(sticker);
        } else {
            lastTapped = sticker;
            lastTapTime = time;
            listener.onStickerClicked(sticker);
        }
    }

    private boolean onDeleteMark(float x, float y) {
        if (currentSticker == null || !currentSticker.isSelected()) {
            return false;
        }
        float[] corners = currentSticker.getCorners();
        // Example: the touch radius is 18dp around a 12dp mark.
        return Math.hypot(x - corners[0], y - corners[1]) <= deleteRadius * 1.5f;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker stickerAt(float x, float y) {
        // Walks from the end of the list, which is the top of the drawing, so overlapping stickers
        // yield the upper one.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Shifts the sticker back so that its bounds lie inside the view. */
    private void keepInside(Sticker sticker) {
        float[] c = sticker.getCorners();
        float left = Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
        float right = Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6]));
        float top = Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
        float bottom = Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7]));
        // Example: in a 1080-wide view, a sticker spanning x -30 to 170 gets dx 30, and one
        // spanning 1000 to 1200 gets dx -120. A sticker wider than the view is pinned by its left
        // edge.
        float dx = left < 0 ? -left : Math.min(0, getWidth() - right);
        float dy = top < 0 ? -top : Math.min(0, getHeight() - bottom);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float span(MotionEvent event) {
        // Distance between the first two pointers. Both callers run only when at least two fingers
        // are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
