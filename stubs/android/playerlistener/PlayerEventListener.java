/*
 * Replacement of the AndExoPlayer library's player listener (no registry here serves it), under the
 * name and method names the app uses: what com.potyvideo.library.AndExoPlayerView tells of playback.
 */
package playerlistener;

public interface PlayerEventListener {
    void onStarted();

    void onFinished();

    void onReady();

    void onLoading();

    void onError(String message);
}
