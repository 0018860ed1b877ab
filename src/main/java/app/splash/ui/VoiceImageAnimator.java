/*
 * Animation step that reveals a voice ad card. start shows the container and builds a set that
 * flips the voice image layout from -90 to 0 degrees around X while fading the state view in over
 * 500 ms. The set runs with this step as its listener. When it ends, the chain callback is told
 * the step is over. If waitForCountDown is set, the close button is then revealed either through
 * the countdown view's listener or at once.
 */
package app.splash.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.xlx.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.xlx.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import app.splash.anim.AnimationChain;
import app.splash.anim.AnimationStep;
import app.splash.anim.ChainCallback;

public class VoiceImageAnimator extends AnimationStep {
    public final View containerView;
    public XlxVoiceCustomVoiceImage voiceImage;
    public View fadeView;
    public final boolean waitForCountDown;
    public final CountDownTextView countDownView;
    public View closeButton;
    public SingleAdDetailResult adDetail;

    public VoiceImageAnimator(View container, XlxVoiceCustomVoiceImage voiceCustomVoiceImage,
                              View stateContainer, View closeBt,
                              CountDownTextView countDownTextView, boolean waitForCountDown, int width, SingleAdDetailResult adDetail) {
        containerView = container;
        voiceImage = voiceCustomVoiceImage;
        fadeView = stateContainer;
        countDownView = countDownTextView;
        this.waitForCountDown = waitForCountDown;
        closeButton = closeBt;
        this.adDetail = adDetail;
    }

    @Override
    public void start(AnimationChain.AnimationCallback callback) {
        // The callback is stored before the animator starts, so that onAnimationEnd can signal the
        // chain.
        this.callback = callback;
        showContainer();
        animator = createAnimator();
        //监听动画播放
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator = null;

        if (callback != null) {
            ((ChainCallback) callback).onStepEnd();
        }

        if (waitForCountDown) {
            try {
                // With a close wait above zero, showCloseButton is registered as the countdown
                // view's listener and the wait is passed to the view. Otherwise, including when
                // adDetail is null, the countdown view and the close button are shown at once.
                if (adDetail != null && adDetail.readingTips.getCloseWaitSecond() > 0) {
                    //如果该广告位配置倒计时关闭广告，则以后台配置为准
                    countDownView.setOnCountDownListener(this::showCloseButton);
                    countDownView.a(adDetail.readingTips.getCloseWaitSecond(), null);
                } else {
                    countDownView.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                // Any throwable, such as one from a null readingTips, falls back to showing both
                // views, so a failure here does not leave the close button hidden.
                countDownView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public Animator createAnimator() {
        // Rotation is set to -90 before the animator is built, so the layout starts edge-on. The
        // layout is made visible only when the flip begins.
        voiceImage.getVoiceImageLayout().setRotationX(-90);
        Animator alertAdAnim = ObjectAnimator.ofFloat(voiceImage.getVoiceImageLayout(), "rotationX", -90, 0);
        //执行动画前的回调
        alertAdAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                voiceImage.getVoiceImageLayout().setVisibility(View.VISIBLE);
            }
        });

        // Alpha starts at 0 so the fade runs from invisible. Only the fade has an explicit 500 ms
        // duration; the flip keeps the animator's default duration.
        fadeView.setAlpha(0f);
        Animator fadeAnim = ObjectAnimator.ofFloat(fadeView, "alpha", 0, 1);
        fadeAnim.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(alertAdAnim).with(fadeAnim);
        return set;
    }

    @Override
    public void showContainer() {
        containerView.setVisibility(View.VISIBLE);
    }
}
