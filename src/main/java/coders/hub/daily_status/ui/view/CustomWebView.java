/*
 * A WebView that offers each touch event first to a GestureDetector supplied from outside.
 */
package coders.hub.daily_status.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private GestureDetector gestureDetector;

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Normal WebView handling runs only when the detector does not consume the event. The
        // detector must be set before touches arrive, because it is used without a null check.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
