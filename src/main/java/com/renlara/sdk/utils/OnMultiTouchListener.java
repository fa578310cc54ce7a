package com.renlara.sdk.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * A click through touches that lets one finger on one view act at a time: a second finger, or a
 * touch on another view while one is held, is ignored. onTouchClick runs when the finger that
 * went down on the view is lifted inside it.
 */
public abstract class OnMultiTouchListener implements View.OnTouchListener {

    private static View sTouched;

    public abstract void onTouchClick(View view);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (sTouched == null || !sTouched.isAttachedToWindow()) {
                    sTouched = v;
                    v.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (sTouched == v) {
                    sTouched = null;
                    v.setPressed(false);
                    if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
                        onTouchClick(v);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (sTouched == v) {
                    sTouched = null;
                    v.setPressed(false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
