/*
 * Static helpers for the reaction UI: dp-to-pixel conversion, rasterising drawables at a chosen
 * size, a default reaction list, and numeric clamping and range mapping. resizeDrawable builds on
 * toBitmap, which picks one of two private vector renderers by drawable class.
 */
package app.reaction;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import daily.status.earn.money.R;

import java.util.ArrayList;
import java.util.List;

public class LikeUtils {

    /**
     * Scales by the display density, so 24 dp is 24 px at density 1.0 and 72 px at 3.0.
     */
    public static float dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, ignoring the requested size; vectors are
     * drawn onto a new ARGB_8888 bitmap of exactly that size; any other type throws
     * IllegalArgumentException.
     */
    public static Bitmap toBitmap(Drawable drawable, int widthPixels, int heightPixels) {

        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        if(drawable instanceof VectorDrawableCompat) {
            return vectorCompatToBitmap((VectorDrawableCompat) drawable, widthPixels, heightPixels);
        }

        if(!(drawable instanceof VectorDrawable)) {
            throw new IllegalArgumentException("Unsupported drawable type");
        }

        return vectorToBitmap((VectorDrawable) drawable, widthPixels, heightPixels);
    }

    /**
     * VectorDrawable is an API 21 class; the annotation tells lint this method runs only there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap vectorToBitmap(VectorDrawable drawable, int widthPixels, int heightPixels) {
        final Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds set to the whole canvas make the vector scale to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private static Bitmap vectorCompatToBitmap(VectorDrawableCompat drawable, int widthPixels, int heightPixels) {
        final Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Builds a new mutable list on each call. List order is Heart, Star, Thumb, which is not
     * ReactionType's declaration order: look items up by getType(), as com.like.LikeButton does.
     */
    public static List<ReactionItem> createDefaultReactions() {
        List<ReactionItem> reactions = new ArrayList<>();

        reactions.add(new ReactionItem(R.drawable.ic_love, R.drawable.ic_love_selected, ReactionType.Heart));
        reactions.add(new ReactionItem(R.drawable.ic_haha, R.drawable.ic_haha_selected, ReactionType.Star));
        reactions.add(new ReactionItem(R.drawable.ic_angry, R.drawable.ic_angry_selected, ReactionType.Thumb));

        return reactions;
    }

    public static Drawable resizeDrawable(Context context, Drawable drawable,
                                          int widthPixels, int heightPixels) {
        Bitmap bitmap = LikeUtils.toBitmap(drawable, widthPixels, heightPixels);

        // For a BitmapDrawable this scaling does the real resizing, since toBitmap returned the
        // original bitmap; for vectors the size already matches.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, widthPixels, heightPixels, true));
    }

    /**
     * Applies the lower bound first, so when min exceeds max the result is max: clamp(5, 10, 0)
     * returns 0.
     */
    public static double clamp(double num, double min, double max) {
        return Math.min(Math.max(num, min), max);
    }

    /**
     * Linear mapping without clamping: x=5 on 0..10 to 100..200 gives 150, and x=15 gives 250;
     * equal minX and maxX yields NaN or an infinity, not an exception.
     */
    public static double mapRange(double x, double minX, double maxX, double minY, double maxY) {
        return minY + ((x - minX) / (maxX - minX)) * (maxY - minY);
    }

}
