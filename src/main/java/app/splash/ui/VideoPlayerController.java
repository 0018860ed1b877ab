package app.splash.ui;

import android.widget.ProgressBar;
import android.widget.VideoView;

/** A video player and the bar that shows how far it has played, in milliseconds. */
public class VideoPlayerController {
    public final VideoView player;
    public final ProgressBar progressBar;

    public VideoPlayerController(VideoView player, ProgressBar progressBar) {
        this.player = player;
        this.progressBar = progressBar;
    }

    public void updateProgress(int position) {
        progressBar.setProgress(position);
    }
}
