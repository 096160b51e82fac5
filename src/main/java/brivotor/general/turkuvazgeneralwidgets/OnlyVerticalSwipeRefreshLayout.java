package brivotor.general.turkuvazgeneralwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Hands a gesture to the child once it drifts sideways past the touch slop, so horizontal
 * scrollers inside keep working.
 */
public class OnlyVerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;

    private float prevX;
    private boolean declined;

    public OnlyVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init the touchSlop
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each move is measured against this starting X, not against the previous move.
                prevX = event.getX();
                declined = false; // New action
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float xDiff = Math.abs(eventX - prevX);

                // Once a movement is marked as declined, the superclass should be ignored
                if (declined || xDiff > touchSlop) {
                    declined = true; // Decline the event
                    return false; // Do not intercept touch event, let the child handle it
                }
        }

        // Also reached by a move still within the slop, so vertical pulls keep refreshing.
        return super.onInterceptTouchEvent(event);
    }
}
