package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.storage.AppPreferences;

/**
 * Static settings and helpers shared by the screens.
 */
public final class AppUtils {

    /**
     * The public Downloads folder. Downloads are written to
     * storageDirectory + "/Daily Status/&lt;title&gt;_&lt;id&gt;.&lt;ext&gt;".
     */
    public static final File storageDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * The root of external storage, with no trailing "/", so that "/WhatsApp/..." can be appended.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Shares a day that earn a reward. */
    public static final int dailyShareLimit = 10;

    /** Views a day that earn a reward. */
    public static final int dailyViewLimit = 20;

    /** Hours between two uploads of one user; the "time left" messages count down from 24 hours. */
    public static final int POST_INTERVAL_HOURS = 24;

    /**
     * Separates link, flag, text and token in a promoted status's description. Readers split on it
     * as a regex, so it holds no regex metacharacter; it does not occur in plain text or URLs.
     */
    public static final String PROMO_SEPARATOR = "~PROMO~";

    /**
     * Uploads are closed to users who are not trusted when this is 0 and uploadAllowed is false.
     * 1 leaves uploads open to everybody.
     */
    public static int uploadStatus = 1;

    /** Opens uploads to every user whatever uploadStatus says. */
    public static boolean uploadAllowed = false;

    /**
     * When true, the detail screens give logged-in users who are not premium the related list and
     * the native banner instead of the full native ad.
     */
    public static boolean skipNativeAd = false;

    private static final String BLOCK_PREFIX = "block_user_";

    private AppUtils() {
    }

    /**
     * True when the user has been blocked from their profile screen (preference "block_user_&lt;id&gt;").
     */
    public static boolean isBlocked(Context context, Integer userId) {
        return new AppPreferences(context).getBoolean(BLOCK_PREFIX + userId);
    }

    /**
     * True when the status with this key ("GIF_12", "Video_7", ...) was reported on this device.
     */
    public static boolean isReported(Context context, String key) {
        return new AppPreferences(context).getBoolean(key);
    }

    /**
     * Remembers that the status with this key was reported, so that isReported leaves it out.
     */
    public static void report(Context context, String key) {
        new AppPreferences(context).putBoolean(key, true);
    }
}
