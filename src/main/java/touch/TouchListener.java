/*
 * Touch handler that changes a view's own translation, scale and rotation. One finger moves the
 * view by the raw screen distance since the last event. With two fingers, the scale is the
 * starting scale times the ratio of the current to the starting finger distance. When rotation is
 * on, the change in the fingers' angle is added to the starting rotation. It returns true for
 * every event, so the view receives the whole gesture.
 */
package touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, turning it too when rotation is
 * on.
 */
public class TouchListener implements View.OnTouchListener {
    private final boolean rotate;
    private float lastX;
    private float lastY;
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public TouchListener(Context context, boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-local ones shift as the view moves
                // under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startAngle = angle(event);
                    // Only scaleX is read, and scaleY is set to the same value, so the view keeps
                    // its proportions.
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (startSpan > 0) {
                    // Example: starting at scale 1 with fingers 200 px apart, spreading them to
                    // 300 px gives scale 1.5.
                    float scale = startScale * span(event) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    if (rotate) {
                        view.setRotation(startRotation + angle(event) - startAngle);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the view from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX and getX without an index refer to pointer 0. Adding the local gap to
                // the remaining pointer gives that pointer's raw position.
                lastX = event.getRawX() + event.getX(stays) - event.getX();
                lastY = event.getRawY() + event.getY(stays) - event.getY();
                // Zero stops scaling until another second finger sets a new starting distance.
                startSpan = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees from the first finger to the second, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
