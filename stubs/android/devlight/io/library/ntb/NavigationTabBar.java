/*
 * Replacement of the NavigationTabBar library (devlight.io.library.ntb; no registry here serves it):
 * a bar that draws one tab per model, its icon on a cell that takes the model's colour when selected
 * (the icon turns white) and stays plain otherwise (the icon takes the model's colour). Bound to a
 * ViewPager: a tap on tab i selects page i, telling onStartTabSelected then onEndTabSelected; a page
 * change selects its tab the same way; the page-change listener given is told of the pager's changes.
 */
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View {

    public static class Model {

        public static class Builder {
            private final Drawable icon;
            private final int color;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Model build() {
                return new Model(icon, color);
            }
        }

        private final Drawable icon;
        private final int color;
        private boolean badgeShowing;

        Model(Drawable icon, int color) {
            this.icon = icon == null ? null : icon.mutate();
            this.color = color;
        }

        /** No badge is ever drawn here; this only keeps the state. */
        public void hideBadge() {
            badgeShowing = false;
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    private final List<Model> models = new ArrayList<>();
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private int selectedIndex;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabBarSelectedIndexListener selectedListener;
    private boolean behaviorEnabled;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position != selectedIndex) {
                select(position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        if (selectedIndex >= this.models.size()) {
            selectedIndex = 0;
        }
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        selectedIndex = index;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener);
            viewPager.setCurrentItem(index, false);
        }
        invalidate();
    }

    /** Hiding the bar on scroll is not rebuilt: this only keeps the flag. */
    public void setBehaviorEnabled(boolean behaviorEnabled) {
        this.behaviorEnabled = behaviorEnabled;
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.selectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || models.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float tabWidth = (float) getWidth() / models.size();
            int index = tabWidth <= 0 ? 0 : (int) (event.getX() / tabWidth);
            index = Math.max(0, Math.min(models.size() - 1, index));
            select(index);
            if (viewPager != null && viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, true);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int index) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        Model model = models.get(index);
        if (selectedListener != null) {
            selectedListener.onStartTabSelected(model, index);
        }
        selectedIndex = index;
        invalidate();
        if (selectedListener != null) {
            selectedListener.onEndTabSelected(model, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float tabWidth = (float) getWidth() / models.size();
        float height = getHeight();
        float inset = height * 0.12f;
        float iconSize = Math.min(tabWidth, height) * 0.45f;
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float left = i * tabWidth;
            boolean selected = i == selectedIndex;
            if (selected) {
                cellPaint.setColor(model.color);
                cell.set(left + inset, inset, left + tabWidth - inset, height - inset);
                canvas.drawRoundRect(cell, height / 2, height / 2, cellPaint);
            }
            if (model.icon != null) {
                int cx = Math.round(left + tabWidth / 2);
                int cy = Math.round(height / 2);
                int half = Math.round(iconSize / 2);
                model.icon.setBounds(cx - half, cy - half, cx + half, cy + half);
                model.icon.setColorFilter(selected ? Color.WHITE : model.color, PorterDuff.Mode.SRC_IN);
                model.icon.draw(canvas);
            }
        }
    }
}
