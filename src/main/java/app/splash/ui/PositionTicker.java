/*
 * Runnable that reads the player's current position and passes it to the controller's
 * updateProgress each time it runs.
 */
package app.splash.ui;

/** Update progress */
public class PositionTicker implements Runnable {

    public final VideoPlayerController target;

    public PositionTicker(VideoPlayerController player) {
        target = player;
    }

    @Override
    public void run() {
        target.updateProgress(target.player.getCurrentPosition());
    }

}
