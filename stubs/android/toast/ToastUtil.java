/*
 * Replacement of the Toasty library (styled toasts; no registry here serves it): each kind of message
 * is a Toast made by Toast.makeText (so its text stays readable as a text toast's) whose view is a
 * TextView on a rounded background in the kind's colour: error red, info blue, normal grey, success
 * green, warning amber; the WithIcon forms also show an icon. Each method returns the Toast, not shown.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public final class ToastUtil {

    private static final int ERROR = Color.parseColor("#D32F2F");
    private static final int INFO = Color.parseColor("#1976D2");
    private static final int NORMAL = Color.parseColor("#424242");
    private static final int SUCCESS = Color.parseColor("#388E3C");
    private static final int WARNING = Color.parseColor("#FFA000");

    private ToastUtil() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return styled(context, message, duration, ERROR, Color.WHITE, 0);
    }

    public static Toast errorWithIcon(Context context, CharSequence message, int duration, boolean withIcon) {
        return styled(context, message, duration, ERROR, Color.WHITE,
                withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return styled(context, message, duration, INFO, Color.WHITE, 0);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return styled(context, message, duration, NORMAL, Color.WHITE, 0);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return styled(context, message, duration, SUCCESS, Color.WHITE, 0);
    }

    public static Toast successWithIcon(Context context, CharSequence message, int duration, boolean withIcon) {
        return styled(context, message, duration, SUCCESS, Color.WHITE,
                withIcon ? android.R.drawable.checkbox_on_background : 0);
    }

    public static Toast warning(Context context, CharSequence message) {
        return styled(context, message, Toast.LENGTH_SHORT, WARNING, Color.BLACK, 0);
    }

    @SuppressWarnings("deprecation") // Toast.setView: the styled view is the point of this class
    private static Toast styled(Context context, CharSequence message, int duration,
                                int background, int textColor, int iconRes) {
        CharSequence text = message == null ? "" : message;
        Toast toast = Toast.makeText(context, text, duration);

        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(24 * density);

        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackground(shape);
        int padV = Math.round(10 * density);
        int padH = Math.round(18 * density);
        view.setPadding(padH, padV, padH, padV);
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            if (icon != null) {
                icon = icon.mutate();
                int size = Math.round(20 * density);
                icon.setBounds(0, 0, size, size);
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                view.setCompoundDrawables(icon, null, null, null);
                view.setCompoundDrawablePadding(Math.round(8 * density));
            }
        }
        toast.setView(view);
        return toast;
    }
}
