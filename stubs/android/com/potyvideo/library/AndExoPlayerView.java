/*
 * Replacement of the AndExoPlayer library's player view (com.potyvideo.library.AndExoPlayerView; no
 * registry here serves it). No video renderer is rebuilt: it is a plain dark surface that keeps its
 * source, headers, repeat mode and play state, and holds the fullscreen button (an ImageView with id
 * R.id.exo_enter_fullscreen) that the library's controller has. Setting a source starts playing it:
 * the listener is told onLoading, onReady and onStarted on the main looper (onError for no source).
 */
package com.potyvideo.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

import daily.status.earn.money.R;
import playerlistener.PlayerEventListener;

public class AndExoPlayerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private HashMap<String, String> headers;
    private PlayerRepeatMode repeatMode;
    private int showTimeOut;
    private boolean playing;
    private boolean released;
    private PlayerEventListener listener;

    public AndExoPlayerView(Context context) {
        this(context, null);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        ImageView fullscreen = new ImageView(context);
        fullscreen.setId(R.id.exo_enter_fullscreen);
        fullscreen.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreen.setColorFilter(Color.WHITE);
        int size = Math.round(40 * density);
        int padding = Math.round(8 * density);
        fullscreen.setPadding(padding, padding, padding, padding);
        addView(fullscreen, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    /** Loads the source and plays it (headers are kept for the request a real player would make). */
    public void setSource(String source, HashMap<String, String> headers) {
        this.source = source;
        this.headers = headers;
        released = false;
        handler.removeCallbacksAndMessages(null);
        if (source == null || source.isEmpty()) {
            playing = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError("No source");
                    }
                }
            });
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoading();
                    listener.onReady();
                    if (playing) {
                        listener.onStarted();
                    }
                }
            }
        });
    }

    public void setRepeatMode(PlayerRepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** How long the controller stays shown (ms); the stand-in shows no controller but the button. */
    public void setShowTimeOut(int showTimeOut) {
        this.showTimeOut = showTimeOut;
    }

    public void setAndExoPlayerListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void pausePlayer() {
        playing = false;
    }

    public void startPlayer() {
        if (source != null && !source.isEmpty() && !playing && !released) {
            playing = true;
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    public void stopPlayer() {
        playing = false;
    }

    /** Frees the player: it plays again only once a new source is set. */
    public void releasePlayer() {
        playing = false;
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public String getSource() {
        return source;
    }

    public PlayerRepeatMode getRepeatMode() {
        return repeatMode;
    }

    public boolean isPlaying() {
        return playing;
    }
}
