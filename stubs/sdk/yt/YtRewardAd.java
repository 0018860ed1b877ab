/*
 * Stand-in for the yt ad SDK: a rewarded video loader. A load answers on the main looper with an
 * ad at the eCPM of standin.ecpm.yt, or onError "no fill" when it is 0; showing plays, rewards,
 * completes and closes the loaded ad.
 */
package yt;

import android.app.Activity;
import android.util.Log;
import rewardad.RewardAd;
import rewardad.RewardAdLoader;
import standin.sdk.StandinFill;

public class YtRewardAd {
    private RewardAd ad;

    public void load(YtAdSlot slot, RewardAdLoader loader) {
        StandinFill.load("yt", () -> loader.onError(30001, "no fill"), ecpm -> {
            ad = new RewardAd(String.valueOf(ecpm));
            loader.onAdLoaded(ad);
            loader.onAdCached();
        });
    }

    public void show(Activity activity) {
        if (ad != null) {
            ad.play();
        }
    }

    public void destroy() {
        Log.i("standin", "YtRewardAd.destroy");
    }
}
