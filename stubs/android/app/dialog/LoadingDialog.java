/*
 * Replacement of the PeekAndPop library (a long-press preview; no registry here serves it), under the
 * name the app uses. A long press on a registered view shows the preview (the inflated layout, in a
 * dimmed overlay over the activity's content) and tells onLongPress, then onShow(view, position);
 * while the finger is held, the parent view given to the builder stops intercepting the touches. When
 * the finger lifts (ACTION_UP / ACTION_CANCEL on the held view) the preview hides, telling onHide,
 * then onRelease. The second gesture: moving the held finger out of the view tells onAction once per
 * hold.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class LoadingDialog {

    public interface ActionListener {
        void onLongPress(View view, int position);

        void onAction(View view, int position);

        void onRelease(View view, int position);
    }

    public interface PreviewListener {
        void onShow(View view, int position);

        void onHide(View view, int position);
    }

    public static class LoaderDialogBuilder {
        private final Activity activity;
        private View parentView;
        private int layoutRes;

        public LoaderDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The parent (a list, a refresh layout) that must not take the touches of a held preview. */
        public LoaderDialogBuilder setView(View parentView) {
            this.parentView = parentView;
            return this;
        }

        public LoaderDialogBuilder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }

    private final Activity activity;
    private final View parentView;
    private final FrameLayout overlay;
    private final View previewView;
    private ActionListener actionListener;
    private PreviewListener previewListener;
    private View heldView;
    private int heldPosition;
    private boolean actionTold;

    private LoadingDialog(LoaderDialogBuilder builder) {
        activity = builder.activity;
        parentView = builder.parentView;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        overlay.setClickable(true);
        previewView = LayoutInflater.from(activity).inflate(builder.layoutRes, overlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        overlay.addView(previewView, params);
    }

    /** Registers view for a preview of position; registering it again replaces its position. */
    public void addLongClickView(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v, position);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (heldView != v) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        boolean outside = event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getWidth() || event.getY() > v.getHeight();
                        if (outside && !actionTold) {
                            actionTold = true;
                            if (actionListener != null) {
                                actionListener.onAction(v, heldPosition);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        hide();
                        break;
                    default:
                        break;
                }
                // The view still gets every event, so its pressed state ends as usual.
                return false;
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /** The inflated preview layout. */
    public View getPreviewView() {
        return previewView;
    }

    private void show(View view, int position) {
        if (heldView != null) {
            hide();
        }
        heldView = view;
        heldPosition = position;
        actionTold = false;
        disallowIntercept(view);
        if (actionListener != null) {
            actionListener.onLongPress(view, position);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && overlay.getParent() == null) {
            content.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (previewListener != null) {
            previewListener.onShow(view, position);
        }
    }

    private void hide() {
        View view = heldView;
        if (view == null) {
            return;
        }
        heldView = null;
        ViewParent parent = overlay.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(overlay);
        }
        if (previewListener != null) {
            previewListener.onHide(view, heldPosition);
        }
        if (actionListener != null) {
            actionListener.onRelease(view, heldPosition);
        }
    }

    /** Asks the held view's ancestors (the builder's parent among them) to leave this gesture alone. */
    private void disallowIntercept(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (parentView instanceof ViewGroup && parentView != parent) {
            ((ViewGroup) parentView).requestDisallowInterceptTouchEvent(true);
        }
    }
}
