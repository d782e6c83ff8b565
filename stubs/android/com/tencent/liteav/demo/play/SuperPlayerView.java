// Plain stand-in for the Tencent LiteAV SuperPlayerView (com.tencent.liteav.demo.play): plays
// nothing; it records the URL it was asked to play and its play state (1 playing, 2 not).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {
    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int from);
    }

    private String videoURL;
    private int playState = 2;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
    }

    public void playWithMode(SuperPlayerModel model) {
        videoURL = model.videoURL;
        playState = 1;
    }

    /** The URL last given to playWithMode, null after resetPlayer. */
    public String getVideoURL() {
        return videoURL;
    }

    public int getPlayState() {
        return playState;
    }

    public void resetPlayer() {
        videoURL = null;
        playState = 2;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
    }
}
