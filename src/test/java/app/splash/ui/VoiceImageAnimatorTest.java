package app.splash.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.xlx.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.xlx.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceImageAnimatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final View container = hidden(new FrameLayout(app));
    private final XlxVoiceCustomVoiceImage voiceImage = new XlxVoiceCustomVoiceImage(app);
    private final View state = new View(app);
    private final View close = hidden(new View(app));
    private final CountDownTextView countDown = (CountDownTextView) hidden(new CountDownTextView(app));

    private static View hidden(View view) {
        view.setVisibility(View.GONE);
        return view;
    }

    private VoiceImageAnimator step(SingleAdDetailResult detail) {
        voiceImage.getVoiceImageLayout().setVisibility(View.INVISIBLE);
        return new VoiceImageAnimator(container, voiceImage, state, close, countDown, true, 720, detail);
    }

    @Test
    public void flipsInTheVoiceImageAndFadesInTheStateThenShowsCloseWhenTheCountdownEnds() {
        SingleAdDetailResult detail = new SingleAdDetailResult();
        detail.readingTips = new SingleAdDetailResult.ReadingTips(3);
        step(detail).start(null);
        assertEquals(View.VISIBLE, container.getVisibility());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, voiceImage.getVoiceImageLayout().getVisibility());
        assertEquals(0f, voiceImage.getVoiceImageLayout().getRotationX(), 0);
        assertEquals(1f, state.getAlpha(), 0);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void withoutReadingTipsTheCloseButtonShowsAtOnce() {
        step(new SingleAdDetailResult()).start(null);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
