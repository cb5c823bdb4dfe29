package coders.hub.daily_status.ui.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that shows an animated GIF loaded from a URL ("url:" + address), cached through
 * GifCache.
 */
public class GIFView extends ImageView {

    private static final String PREFIX_URL = "url:";

    /**
     * One loader thread for every view, so GifCache never writes the same file twice at once.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GIFView");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSettingGifListener listener;
    private String resource;
    // Drawn frame by frame below API 28; null when the drawable animates itself.
    private Movie movie;
    private long movieStart;

    public interface OnSettingGifListener {
        void onSuccess(GIFView view, Exception e);

        void onFailure(GIFView view, Exception e);
    }

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSettingGifListener(OnSettingGifListener listener) {
        this.listener = listener;
    }

    /**
     * Loads "url:" + address in the background, then shows it here and tells the listener. Only
     * the last resource set counts; a load that finishes after another call is dropped.
     */
    public void setGifResource(final String resource) {
        this.resource = resource;
        if (resource == null || !resource.startsWith(PREFIX_URL)) {
            mainHandler.post(() -> report(resource, new IllegalArgumentException("Unsupported GIF resource: " + resource)));
            return;
        }
        final String url = resource.substring(PREFIX_URL.length());
        final Context context = getContext().getApplicationContext();
        LOADER.execute(() -> {
            try {
                byte[] bytes;
                try (InputStream in = new GifCache(context, url).openStream()) {
                    bytes = readAll(in);
                }
                Drawable drawable = null;
                Movie decoded = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drawable = decodeDrawable(bytes);
                } else {
                    decoded = Movie.decodeByteArray(bytes, 0, bytes.length);
                    if (decoded != null && decoded.duration() <= 0) {
                        decoded = null;
                    }
                }
                if (drawable == null) {
                    // The first frame: the still fallback, and the size the Movie is drawn at.
                    Bitmap firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (firstFrame == null) {
                        throw new IOException("Not a readable image: " + url);
                    }
                    drawable = new BitmapDrawable(context.getResources(), firstFrame);
                }
                final Drawable shown = drawable;
                final Movie shownMovie = decoded;
                mainHandler.post(() -> {
                    if (resource.equals(this.resource)) {
                        setImageDrawable(shown);
                        setMovie(shownMovie);
                        if (shown instanceof Animatable) {
                            ((Animatable) shown).start();
                        }
                    }
                    report(resource, null);
                });
            } catch (Exception e) {
                mainHandler.post(() -> report(resource, e));
            }
        });
    }

    private static Drawable decodeDrawable(byte[] bytes) {
        try {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Tells the listener how the load of resource ended, unless another resource was set since.
     */
    private void report(String resource, Exception error) {
        if (listener == null || (resource != null && !resource.equals(this.resource))) {
            return;
        }
        if (error == null) {
            listener.onSuccess(this, null);
        } else {
            listener.onFailure(this, error);
        }
    }

    private void setMovie(Movie movie) {
        this.movie = movie;
        movieStart = SystemClock.uptimeMillis();
        if (movie != null) {
            // Movie draws reliably only on a software canvas.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable frame = getDrawable();
        if (movie == null || frame == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The same place and size as the first frame that ImageView laid out for its scale type.
        Rect bounds = frame.getBounds();
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
        movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % movie.duration()));
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        postInvalidateOnAnimation();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
