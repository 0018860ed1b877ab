/*
 * Handles the group-list response for HongBaoActivity by rebuilding the content container with one
 * image per item and wiring each image's click. Items whose adv value is 1 first play a reward
 * video through AdItemCallback; the others claim directly through the activity's claimGroupReward.
 * The owner reference supplies the activity's views, context and conversion helpers.
 */
package cn.norlelia.wz.view.activity;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jy.ad.sdk.R;

import g1.HttpCallback;

import app.ad.RewardVideoManager;
import app.util.AppHelper;

import java.util.List;

class HongBaoListCallback extends HttpCallback {
    final HongBaoActivity owner;
    HongBaoListCallback(HongBaoActivity owner) { this.owner = owner; }

    /**
     * idx is captured per item, so the click reads the id and adv flag from the same list the
     * views were built from.
     */
    private void onItemClick(List<ArrayMap<String, Object>> list, int idx, View view) {
        if (owner.parseint(list.get(idx).get("adv"))==1) {
            // AdItemCallback claims the reward whether the video is watched or cancelled.
            RewardVideoManager.getInstance().requestRewardAd(owner.mContext, 33, "", new AdItemCallback(this, list, idx));
        } else {
            owner.claimGroupReward(owner.parseint(list.get(idx).get("id")));
        }
    }

    @Override public void onFinish() { AppHelper.hideLoading(); }
    @Override public void onFail(ArrayMap<String, Object> result, Context mContext) { super.onFail(result, mContext); AppHelper.hideLoading(); }

    @Override
    public void onSuccess(ArrayMap<String, Object> result) {
        AppHelper.hideLoading();
        List<ArrayMap<String, Object>> itemList = (List<ArrayMap<String, Object>>) result.get("item");
        LinearLayout content = owner.findViewById(R.id.content);
        // Clears earlier entries so a reload does not duplicate images.
        content.removeAllViews();
        owner.findViewById(com.chuging.shuashua.R.id.list_top).setVisibility(View.VISIBLE);
        for (int i = 0; i < itemList.size(); i++) {
            ImageView v = new ImageView(owner.mContext);
            // claimGroupReward looks up this tag to grey out the claimed entry.
            v.setTag("hongbao_"+itemList.get(i).get("id"));
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setAdjustViewBounds(true);
            // State 0 gets the active image and any other value the finished one; the click
            // handler below is attached in both cases.
            if (owner.parseint(itemList.get(i).get("state"))==0) v.setImageResource(com.chuging.shuashua.R.drawable.hongbaoqun_list_item); else v.setImageResource(com.chuging.shuashua.R.drawable.hongbaoqun_list_finish);
            int finalIdx = i;
            v.setOnClickListener(view -> onItemClick(itemList, finalIdx, view));
            // Fixed 254 dp width with wrapped height; adjustViewBounds lets the height follow the
            // image's aspect ratio.
            LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(owner.diptopx(254), ViewGroup.LayoutParams.WRAP_CONTENT);
            vLp.topMargin = owner.diptopx(12);
            vLp.bottomMargin = owner.diptopx(12);
            v.setLayoutParams(vLp);
            content.addView(v);
        }
        owner.findViewById(com.chuging.shuashua.R.id.list_bottom).setVisibility(owner.parseint(result.get("status"))==0? View.VISIBLE:View.GONE);
    }
}
