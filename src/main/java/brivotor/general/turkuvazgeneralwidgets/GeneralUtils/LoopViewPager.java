package brivotor.general.turkuvazgeneralwidgets.GeneralUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that wraps around: a swipe past the last page shows the first one, a swipe back from
 * the first page the last one, and next() goes on from the last page to the first.
 */
public class LoopViewPager extends ViewPager {

    private float mDownX;
    private final int mTouchSlop;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the page after the current one, or the first page after the last.
     */
    public void next() {
        if (getAdapter() != null && getAdapter().getCount() > 0)
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getAdapter() != null && getAdapter().getCount() > 1) {
            // The current item is still the page the drag started on.
            int last = getAdapter().getCount() - 1;
            float dx = ev.getX() - mDownX;
            int wrapTo = dx < -mTouchSlop && getCurrentItem() == last ? 0 : dx > mTouchSlop && getCurrentItem() == 0 ? last : -1;
            if (wrapTo >= 0) {
                boolean handled = super.onTouchEvent(ev);
                setCurrentItem(wrapTo, false);
                return handled;
            }
        }
        return super.onTouchEvent(ev);
    }
}
