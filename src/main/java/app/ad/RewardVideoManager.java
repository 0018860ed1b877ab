package app.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import ad.mobile.RewardAdManager;

import g1.HttpCallback;
import g1.HttpRequest;

/**
 * The app's reward videos. requestRewardAd plays one through the CJ SDK's RewardAdManager, with the
 * slot's number as the position id, and hands the outcome to a RewardCallback: the reward token as
 * the tid, a close without a reward or a failed load as a cancel, and the clicks. With a ticket (or,
 * for the low-balance slot, its slot), the reward is then reported to the back end, and the answer
 * (reward, redbag) goes to onResult.
 */
public class RewardVideoManager {
    private static final String REWARD_REPORT = "https://api.example/earn/XXlexiaochu/v1/system/videoReward";
    /** The withdrawal page's low-balance video: played without a ticket, its reward is paid by its slot. */
    private static final int LOW_BALANCE_SLOT = 34;
    private static RewardVideoManager instance;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    /** The outcome of one reward video; callers override what they need. */
    public static class RewardCallback {
        public void onTidReady(String tid) {
        }

        public void onCancelled() {
        }

        public void onClicked() {
        }

        public void onResult(ArrayMap<String, Object> result) {
        }
    }

    public void requestRewardAd(final Context context, int slot, final String ticket, final RewardCallback callback) {
        final RewardAdManager manager = RewardAdManager.getInstance();
        // No reload after the show: the reload's onLoad would come here and play another video.
        manager.setContext(context).setAutoClose(false).setListener(new callback.RewardCallback() {
            private boolean rewarded;

            @Override
            public void onLoad() {
                manager.show((Activity) context);
            }

            @Override
            public void onError(String code, String message) {
                Log.w("RewardVideoManager", "slot " + slot + ": " + code + " " + message);
                callback.onCancelled();
            }

            @Override
            public void onReward(String tid) {
                rewarded = true;
                callback.onTidReady(tid);
                if (!TextUtils.isEmpty(ticket) || slot == LOW_BALANCE_SLOT) {
                    new HttpRequest(context, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> result) {
                            callback.onResult(result);
                        }
                    }).request(REWARD_REPORT, "ticket=" + Uri.encode(ticket) + "&tid=" + Uri.encode(tid) + "&slot=" + slot);
                }
            }

            @Override
            public void onClick() {
                callback.onClicked();
            }

            @Override
            public void onClose() {
                if (!rewarded) {
                    callback.onCancelled();
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoComplete() {
            }
        }).loadAd(String.valueOf(slot));
    }
}
