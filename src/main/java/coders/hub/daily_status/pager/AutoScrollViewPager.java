package coders.hub.daily_status.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval, back to the first after the last. Its
 * page scrolls take longer by a factor: one for automatic turns, one for swipes.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollToNext;
    // Null when ViewPager's scroller could not be replaced; durations then stay as they are.
    private final DurationScroller scroller;
    private long interval = 1500;
    private double autoScrollFactor = 1.0;
    private double swipeScrollFactor = 1.0;
    private boolean autoScroll;
    private boolean touching;
    // The first delay of a start made while detached, used once attached; -1 when none.
    private long pendingDelay = -1;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = installScroller(context);
    }

    /**
     * Starts turning pages: the first turn after delayMs, the next ones every interval.
     */
    public void startAutoScroll(int delayMs) {
        autoScroll = true;
        if (isAttachedToWindow()) {
            schedule(delayMs);
        } else {
            pendingDelay = delayMs;
        }
    }

    public void setInterval(long ms) {
        interval = ms;
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollFactor = factor;
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    private void schedule(long delayMs) {
        handler.removeCallbacks(scrollTask);
        if (autoScroll && !touching && isAttachedToWindow()) {
            handler.postDelayed(scrollTask, delayMs);
        }
    }

    private void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        long duration = 0;
        if (count > 1) {
            int next = (getCurrentItem() + 1) % count;
            if (scroller != null) {
                scroller.factor = autoScrollFactor;
                scroller.lastDuration = 0;
            }
            setCurrentItem(next, true);
            if (scroller != null) {
                duration = scroller.lastDuration;
                scroller.factor = swipeScrollFactor;
            }
        }
        schedule(interval + duration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic turn while a finger is on the pager.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            handler.removeCallbacks(scrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule(interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule(pendingDelay >= 0 ? pendingDelay : interval);
        pendingDelay = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Puts a DurationScroller in place of ViewPager's own, keeping its interpolator.
     */
    private DurationScroller installScroller(Context context) {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            DurationScroller durationScroller =
                    new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, durationScroller);
            return durationScroller;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * A Scroller whose scrolls last factor times as long.
     */
    private static class DurationScroller extends Scroller {

        double factor = 1.0;
        int lastDuration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            lastDuration = (int) (duration * factor);
            super.startScroll(startX, startY, dx, dy, lastDuration);
        }
    }
}
