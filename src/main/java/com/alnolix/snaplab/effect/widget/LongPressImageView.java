/*
 * Reports a press held for 800 ms through onLongPress and reports every release or cancel through
 * onPressCancel. Each constructor builds the same runnable, and that runnable reads the listener
 * when it fires, so a listener set during a press still receives the call.
 */
package com.alnolix.snaplab.effect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public final class LongPressImageView extends AppCompatImageView {
    private LongPressListener longPressListener;
    private final Runnable longPressRunnable;

    public LongPressImageView(Context context) {
        super(context);
        this.longPressRunnable = () -> {
            LongPressListener listener = this.getLongPressListener();
            if (listener != null) {
                listener.onLongPress();
            }
        };
    }

    public LongPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.longPressRunnable = () -> {
            LongPressListener listener = this.getLongPressListener();
            if (listener != null) {
                listener.onLongPress();
            }
        };
    }

    public LongPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.longPressRunnable = () -> {
            LongPressListener listener = this.getLongPressListener();
            if (listener != null) {
                listener.onLongPress();
            }
        };
    }

    public final LongPressListener getLongPressListener() {
        return this.longPressListener;
    }

    public final void setLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    public interface LongPressListener {
        void onLongPress();

        void onPressCancel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Integer action = event != null ? event.getAction() : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            // ACTION_MOVE neither cancels nor restarts this timer, so a finger that drifts while
            // held still triggers the long press.
            this.getHandler().postDelayed(this.longPressRunnable, 800L);
        } else if ((action != null && action == MotionEvent.ACTION_CANCEL) || (action != null && action == MotionEvent.ACTION_UP)) {
            // onPressCancel also fires after a completed long press. Held for 1 s, the view calls
            // onLongPress at 800 ms and onPressCancel on release; released at 300 ms, it calls
            // only onPressCancel.
            this.getHandler().removeCallbacks(this.longPressRunnable);
            LongPressListener listener = this.longPressListener;
            if (listener != null) {
                listener.onPressCancel();
            }
        }
        return true;
    }
}
