package app.splash.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionTickerTest {
    @Test
    public void eachTickShowsThePlayersPositionOnTheBar() {
        VideoView video = new VideoView(RuntimeEnvironment.getApplication());
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(15000);
        PositionTicker ticker = new PositionTicker(new VideoPlayerController(video, bar));

        video.seekTo(4200);
        ticker.run();
        assertEquals(4200, bar.getProgress());
        video.seekTo(9000);
        ticker.run();
        assertEquals(9000, bar.getProgress());
    }
}
