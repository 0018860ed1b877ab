/*
 * Runs a withdrawal screen with two tappable lists of cash-out amounts, both filled by the GET to
 * cashUnion in refreshWithdrawPage. Withdrawals are sent through requestCashUnion or
 * requestJdCash. The selected indexes, reset flags and selectCount are shared by the click
 * handlers and the refresh, which rebuilds the list views and replays a click to restore the
 * highlight. Server failure codes open dialogs that lead to sign-in, tasks, reward ads or an
 * install page. A successful withdrawal opens a result dialog that can poll into a paid state.
 * Closing that dialog can lead through a video-count check to an Alipay order, whose outcome
 * payHandler and requestCashPay send back to the server.
 */
package cn.norlelia.wz.view.activity;

import pay.PayResult;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppConfig;

import app.ad.DisplayUtils;
import app.ad.RewardVideoManager;
import app.util.AnalyticsEvents;
import app.util.AppHelper;
import app.util.AlipayInstallHelper;
import app.util.SignHelper;

import cn.norlelia.wz.view.BaseActivity;
import cn.norlelia.wz.view.WebActivity;
import cn.norlelia.wz.view.custom.CustomApplication;
import cn.norlelia.wz.view.dialog.QianDaoDialog;
import cn.norlelia.wz.view.dialog.RewardDialog;
import cn.norlelia.wz.view.tabactivity.TabTaskAcitivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chuging.shuashua.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import g1.HttpCallback;
import g1.HttpRequest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import callback.DialogCallback;

/**
 * Most state here is written from network callbacks and click lambdas on the main thread;
 * pollTimer's task is the one piece that runs elsewhere, and it hops back with runOnUiThread
 * before touching fields.
 */
public class TiXianNewActivity extends BaseActivity
{
	/**
	 * Set just before a WeChat SendAuth request is sent, so that onResume, on return from WeChat,
	 * knows to hide the loading indicator shown for the bind.
	 */
	boolean isWechatBinding = false;

	/**
	 * Read from the "act" extra in onLoad. "jinbi" puts the hongbao list in the lower tx_hongbao
	 * section; any other value uses the top section and preselects the hongbao list instead.
	 */
	private String cashType = "jinbi";
	/**
	 * Index into hongbaoItems of the highlighted amount, or -1 for none; the withdraw buttons
	 * refuse to submit while it is -1.
	 */
	private int selectedHongbaoIndex = -1;
	/**
	 * Replaced on every refreshWithdrawPage from "items_2"; each map holds at least jine, badge,
	 * tip and optional cond_type/cond for the unlock panel.
	 */
	private List<ArrayMap<String, Object>> hongbaoItems = new ArrayList<>();
	private int selectedJinbiIndex = -1;
	private List<ArrayMap<String, Object>> jinbiItems = new ArrayList<>();
	/**
	 * Shared by both lists. A tap on the already-selected item only deselects once this has
	 * reached 3; refreshWithdrawPage resets it to 2 on the first load and 0 afterwards, before
	 * replaying the click.
	 */
	private int selectCount = 0;
	/**
	 * When true, the next refresh sets selectedHongbaoIndex to 0 and clears the flag; set in
	 * onLoad and after a successful withdrawal from the hongbao list.
	 */
	private boolean resetHongbaoSelection = false;
	private boolean resetJinbiSelection = false;
	private int signInDays = 0;
	/**
	 * Makes the first refreshWithdrawPage start selectCount at 2, so its replayed click brings it
	 * to 3 and an immediate tap on the same item deselects it.
	 */
	private boolean firstLoad = true;

	/**
	 * Handles a tap on a hongbao tile, including the synthetic performClick from
	 * refreshWithdrawPage. It first clears the old highlight and the old row's task panel, then
	 * either toggles off or highlights the new tile and fills that row's panel.
	 */
	private void onHongbaoItemClick(final LinearLayout container, final ArrayMap<String, Object> hongbaoItem, final float cashBalance, final int eliminateCount, final int signInDays, final int signInStatus, final View itemView) {
		// Tiles are tagged with their Integer index and each row of three is followed by a panel
		// tagged "layout_task_" + index / 3, so item 4 uses "layout_task_1".
		if (selectedHongbaoIndex > -1) {
			container.findViewWithTag("layout_task_" +(selectedHongbaoIndex / 3)).setVisibility(View.GONE);
			container.findViewWithTag(selectedHongbaoIndex).findViewById(R.id.item_sel).setVisibility(View.GONE);
			container.findViewWithTag(selectedHongbaoIndex).findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_border);
		}
		// Deselects only when the same tile is tapped and selectCount is at least 3. Example:
		// after a later refresh selectCount is 0, the replay raises it to 1, and two more taps
		// re-select (2, then 3) before a third tap clears the selection.
		if (selectedHongbaoIndex == parseint(itemView.getTag()) && selectCount >= 3) {
			selectedHongbaoIndex = -1;
			return;
		}
		selectCount++;
		selectedHongbaoIndex = parseint(itemView.getTag());
		itemView.findViewById(R.id.item_sel).setVisibility(View.VISIBLE);
		itemView.findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_sel_border);
		// Tiles without cond_type need no unlock panel, so the old panel stays hidden after the
		// code above.
		if (!strempty(hongbaoItem.get("cond_type"))) {
			View h_layout = container.findViewWithTag("layout_task_" + (parseint(itemView.getTag()) / 3));
			// Measuring with zero specs gives the tile a measured width to centre the arrow on,
			// even if it has not been laid out yet.
			itemView.measure(0, 0);
			View img = h_layout.findViewById(R.id.tixian_jiantou);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
			// Places the arrow under the tile's centre less 17dp. Example: left 286px, measured
			// width 286px, density 3 gives 286 + 143 - 51 = 378px.
			layoutParams.leftMargin = itemView.getLeft() + itemView.getMeasuredWidth() / 2 - diptopx(17);
			img.setLayoutParams(layoutParams);
			ProgressBar progress = h_layout.findViewById(R.id.jindu);
			// A balance condition compares float yuan amounts, so both sides are multiplied by 100
			// and truncated to ints for the ProgressBar. Example: jine "0.3" gives max 30 and a
			// balance of 0.25 gives progress 25.
			if ("jinbi".equals(hongbaoItem.get("cond_type"))) {
				progress.setMax((int)(Float.parseFloat(tostring(hongbaoItem.get("jine"))) * 100));
				progress.setProgress((int)(cashBalance * 100));
				setText(h_layout, R.id.jindu_text, cashBalance + "/" + hongbaoItem.get("jine"));
				setText(h_layout, R.id.showdesc, "需<font color='#FC0C0C'>" + hongbaoItem.get("jine") + "</font>元红包，当前有<font color='#FC0C0C'>" + cashBalance + "</font>元红包");
				h_layout.findViewById(R.id.btn).setVisibility(View.GONE);
			} else if ("eliminate".equals(hongbaoItem.get("cond_type")))  {
				// The level condition uses cond as the target; the remaining count is clamped at 0
				// so a user past the target never sees a negative number.
				progress.setMax(parseint(hongbaoItem.get("cond")));
				progress.setProgress(eliminateCount);
				setText(h_layout, R.id.jindu_text, eliminateCount + "/" + hongbaoItem.get("cond"));
				setText(h_layout, R.id.showdesc, "需过<font color='#FC0C0C'>" + hongbaoItem.get("cond") + "</font>关游戏并领取过关红包，还差<font color='#FC0C0C'>" + Math.max(parseint(hongbaoItem.get("cond")) - eliminateCount, 0) + "</font>关");
			} else {
				// Any other cond_type is treated as a consecutive sign-in condition. Its button
				// leads to sign-in only while signInStatus is 0; otherwise it shows the grey style
				// and goSignIn ignores the tap.
				progress.setMax(parseint(hongbaoItem.get("cond")));
				progress.setProgress(signInDays);
				setText(h_layout, R.id.jindu_text, signInDays + "/" + hongbaoItem.get("cond"));
				setText(h_layout, R.id.showdesc, "需连续签到<font color='#FC0C0C'>" + hongbaoItem.get("cond") + "天</font>，当前已连续签到<font color='#FC0C0C'>" + signInDays + "天</font>");
				setText(h_layout, R.id.btn, signInStatus == 0 ? "去签到" : "今日已签");
				h_layout.findViewById(R.id.btn).setBackgroundResource(signInStatus == 0 ? R.drawable.tixian_task_btn : R.drawable.tixian_task_btn_hui);
				h_layout.findViewById(R.id.btn).setOnClickListener(v -> goSignIn(signInStatus, v));
				h_layout.findViewById(R.id.btn).setVisibility(View.VISIBLE);
			}
			// The panel is shown only for tiles that carry a cond_type; the values it shows were
			// captured when the list was rendered, not read live.
			h_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same selection and toggle rules as onHongbaoItemClick, but for the jinbi list. Only
	 * cond_type "jinbi" gets a panel, with progress of point against cond.
	 */
	private void onJinbiItemClick(final LinearLayout container, final ArrayMap<String, Object> jinbiItem, final int point, final View itemView) {
		if (selectedJinbiIndex > -1) {
			container.findViewWithTag("layout_task_" + (selectedJinbiIndex / 3)).setVisibility(View.GONE);
			container.findViewWithTag(selectedJinbiIndex).findViewById(R.id.item_sel).setVisibility(View.GONE);
			container.findViewWithTag(selectedJinbiIndex).findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_border);
		}
		if (selectedJinbiIndex == parseint(itemView.getTag()) && selectCount >= 3) {
			selectedJinbiIndex = -1;
			return;
		}
		selectCount++;
		selectedJinbiIndex = parseint(itemView.getTag());
		itemView.findViewById(R.id.item_sel).setVisibility(View.VISIBLE);
		itemView.findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_sel_border);
		// Returning here leaves the tile highlighted with no panel, since the old panel was
		// already hidden above.
		if (strempty(jinbiItem.get("cond_type")))
			return;
		if ("jinbi".equals(jinbiItem.get("cond_type"))) {
			View h_layout = container.findViewWithTag("layout_task_" +(parseint(itemView.getTag()) / 3));
			itemView.measure(0, 0);
			View img = h_layout.findViewById(R.id.tixian_jiantou);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
			layoutParams.leftMargin = itemView.getLeft() + itemView.getMeasuredWidth() / 2 - diptopx(17);
			img.setLayoutParams(layoutParams);
			ProgressBar progress = h_layout.findViewById(R.id.jindu);
			progress.setMax(parseint(jinbiItem.get("cond")));
			progress.setProgress(point);
			setText(h_layout, R.id.jindu_text, point + "/" + jinbiItem.get("cond"));
			setText(h_layout, R.id.showdesc, "需<font color='#FC0C0C'>" + jinbiItem.get("cond") + "</font>金币，当前有<font color='#FC0C0C'>" + point + "</font>金币");
			h_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts a WeChat authorisation for binding; this body is repeated inline in the three
	 * withdrawWechat* dialogs.
	 */
	private void bindWechat(View v)
	{
		if (!AppHelper.checkAppInstalled(mContext, false, "绑定失败，请先安装微信"))
			return; 
		// Set before sendReq so the onResume after switching back from WeChat hides the loading
		// indicator, whether or not the bind succeeded.
		isWechatBinding = true;
		AppHelper.showLoading(mContext);
		// nextInt(899999999) returns 0 to 899999998, so the suffix is always a nine-digit number
		// from 100000000 to 999999998. The value is kept in AppConfig.wxAuthState and also sent as
		// the request state.
		AppConfig.wxAuthState = "apiduanju_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = AppConfig.wxAuthState;
		AppHelper.getWxApi(mContext).sendReq(req);
	}

	/**
	 * Acts only when signInStatus is 0, meaning not yet signed in today; the button stays
	 * clickable in the other state but does nothing.
	 */
	private void goSignIn(int signInStatus, View itemView) {
		if (signInStatus == 0) {
			// If a QianDaoDialog is already on the stack, finishing this activity returns to it
			// instead of opening a second one.
			if (((CustomApplication) getApplicationContext()).isActivityRunning(QianDaoDialog.class))
				finish();
			else
				startActivity(QianDaoDialog.class);
		}
	}

	/**
	 * Dismisses the offer before creating the order; the order's result comes back later through
	 * payHandler.
	 */
	private void payNow(AlertDialog dialog, View v) {
		dialog.dismiss();
		createAlipayOrder();
		AnalyticsEvents.reportAliPayClickFromTx(mActivity);
	}

	private static void dismissAliPayDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * The counts are the ones captured when the video task dialog was built. Enough views go
	 * straight to the pay offer; otherwise one reward ad (slot 155) is requested, and on its ready
	 * callback requestWxPayCount fetches fresh counts and shows the next dialog.
	 */
	private void checkTaskAndWithdraw(AlertDialog dialog, int watchCount, int totalCount, View v) {
		dialog.dismiss();
		if (watchCount >= totalCount) {
			showAliPayDialog();
		} else {
			RewardVideoManager.getInstance().requestRewardAd(TiXianNewActivity.this, 155, "", new RewardVideoManager.RewardCallback() {
				@Override
				public void onTidReady(String tid) {
					requestWxPayCount();
				}
				@Override
				public void onCancelled() {
				}
			});
		}
	}

	private static void dismissVideoTaskDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * The url is the doubleUrl returned by a successful requestJdCash; it is opened by any app
	 * that handles ACTION_VIEW for it.
	 */
	private void openJdApp(String url, AlertDialog dialog, View v) {
		AnalyticsEvents.reportJdDoubleBtnClick(mContext);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
		dialog.dismiss();
	}

	private static void dismissJdTixianDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * Both onConfirm and onConfirmWithDialog are called, so a DialogCallback may override either.
	 * When dismiss is false, dismissal is left to the callback, as the withdraw install and bind
	 * prompts do.
	 */
	private static void onTipsConfirm(boolean dismiss, AlertDialog dialog, DialogCallback c, View v) {
		if (dismiss)
			dialog.dismiss();
		if (c != null) {
			c.onConfirm();
			c.onConfirmWithDialog(dialog);
		}
	}

	private static void onTipsCancel(boolean dismiss, AlertDialog dialog, DialogCallback c, View v) {
		if (dismiss)
			dialog.dismiss();
		if (c != null) {
			c.onCancel();
			c.onCancelWithDialog(dialog);
		}
	}

	/**
	 * Does nothing but show the install message when the app check fails, leaving the join-group
	 * dialog open.
	 */
	private void joinQqGroup(String joinGroup, View v) {
		if (!AppHelper.checkAppInstalled(mContext, true, "跳转QQ失败，请先安装QQ"))
			return;
		AppHelper.joinQqGroup(mContext, joinGroup);
	}

	private static void dismissJoinGroupDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	private static void dismissTaskDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * Closing the task dialog does not just dismiss it: it opens the withdraw success dialog,
	 * which in turn can reopen the task dialog through showTaskDialogAgain.
	 */
	private void onTaskDialogClose(AlertDialog dialog, int pos, int taskid, String money, String amount, View v) {
		dialog.dismiss();
		showWithdrawSuccessDialog(pos, taskid, money, amount);
	}

	/**
	 * When the task tab activity is already running, the task id goes back as a RESULT_OK result;
	 * otherwise a new one is started with it. This activity finishes in both cases.
	 */
	private void goToTaskTab(AlertDialog dialog, int taskid, View v) {
		dialog.dismiss();
		if (((CustomApplication) getApplicationContext()).isActivityRunning(TabTaskAcitivity.class)) {
			Intent intent = new Intent();
			intent.putExtra("taskid", taskid);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(mActivity, TabTaskAcitivity.class);
			intent.putExtra("taskid", taskid);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Handler for the close button of the cash result dialog.
	 */
	private void closeCashDialog(AlertDialog dialog, String joinGroup, boolean check_task, View v) {
		dialog.dismiss();
		// Calling onResume directly here rereads the profile and refreshes the page after a
		// withdrawal.
		onResume();
		// Cancelling stops any pending status-3 follow-up dialog from appearing after the user has
		// closed this one.
		if (pollTimer!= null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (!TextUtils.isEmpty(joinGroup)) {
			showJoinGroupDialog(joinGroup);
		}
		// check_task is false for dialogs opened by requestCashPay, so closing the result of a
		// paid order does not start the pay-count check again.
		if (isActivityEnabled && check_task) {
			requestWxPayCount();
		}
	}

	/**
	 * force true only closes the dialog. Otherwise a reward ad (slot 34) is requested and its
	 * result refreshes the user and page and shows the reward amounts.
	 */
	private void onYeTipsOk(boolean force, AlertDialog dialog, View v) {
		if (force) {
			dialog.dismiss();
		} else {
			dialog.dismiss();
			RewardVideoManager.getInstance().requestRewardAd(mActivity, 34, "", new RewardVideoManager.RewardCallback() {
				@Override
				public void onResult(final ArrayMap<String, Object> result) {
					updateuser();
					refreshWithdrawPage();
					// The reward dialog gets the ad result's "reward" as an int and "redbag" as a
					// float; a missing or non-numeric redbag makes Float.parseFloat throw here.
					RewardDialog.getInstance().show(mActivity, 0, parseint(result.get("reward")), 0.0F, Float.parseFloat(tostring(result.get("redbag"))), "", "", new RewardDialog.StandardDialogCallback() {
						@Override
						public void onSuccess(AlertDialog dialog) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
				}
			});
		}
	}

	private static void dismissYeTipsDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	private static void dismissWithdrawOkDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}

	/**
	 * Resubmits the same pos and amount with ban set, which adds "&ban=1" to the request.
	 */
	private void withdrawFromOkDialog(AlertDialog dialog, int pos, String amount, View v) {
		dialog.dismiss();
		requestCashUnion(pos, amount, true);
	}

	/**
	 * Returns from the success dialog to the task dialog with the same arguments, so the two
	 * dialogs can be swapped any number of times.
	 */
	private void showTaskDialogAgain(AlertDialog dialog, int pos, int taskid, String money, String amount, View v) {
		dialog.dismiss();
		showTaskDialog(pos, taskid, money, amount);
	}

	/**
	 * Receives the deep link that comes back after the external authorisation launched from the
	 * requestJdCash flow.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Only intents whose scheme equals AppConfig.scheme are handled; other intents are
		// ignored.
		if (uri != null && TextUtils.equals(uri.getScheme(), AppConfig.scheme))
		{
			final String code = uri.getQueryParameter("code");
			final String state = uri.getQueryParameter("state");
			// An empty code is treated as the user cancelling; otherwise the code and state are
			// sent on to the server.
			if (TextUtils.isEmpty(code))
				AppHelper.showToast(this, "用户取消授权");
			else 
				requestJdOauthCallback(code, state);
			// The code is logged only as a mask so it does not reach the log.
			Log.i("testSchema", "code:" + (TextUtils.isEmpty(code) ? "" : "***") + "state:" + state);
		}
	}

	/**
	 * Runs after onLoadContentView. It kicks off the login-only requests and wires the buttons;
	 * the list data itself comes from refreshWithdrawPage, called in onResume.
	 */
	@Override
	protected void onLoad(Bundle savedInstanceState)
	{
		// is_attr is read as a string and must equal "1" for the activity status to be requested;
		// when the flag is never fetched, isActivityEnabled stays false.
		String is_attr = AppConfig.userInfo == null ? "" : tostring(AppConfig.userInfo.get("is_attr"));
		if (AppConfig.isLogin) {
			requestJdAuth();
			if (AppConfig.userInfo != null) {
				if(TextUtils.equals(is_attr,"1")){
					requestActivityStatus();
				}
			}
		}
		findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
		// The caller must pass "act". Its value decides which list is preselected on the first
		// refresh.
		cashType = getIntent().getStringExtra("act");
		if (cashType.equals("jinbi")) {
			resetJinbiSelection = true;
		} else {
			resetHongbaoSelection = true;
		}
		findViewById(R.id.tixian_jilu).setOnClickListener(v -> openWithdrawRecord(v));
		findViewById(R.id.tx_hongbao_btn_wx1).setOnClickListener(v -> withdrawWechatBalance(v));
		findViewById(R.id.tx_hongbao_btn_jd1).setOnClickListener(v -> withdrawJdBalance(v));
		findViewById(R.id.tx_hongbao_btn_wx).setOnClickListener(v -> withdrawWechatHongbao(v));
		findViewById(R.id.tx_hongbao_btn_jd).setOnClickListener(v -> withdrawJdHongbao(v));
		findViewById(R.id.tx_jinbi_btn_wx).setOnClickListener(v -> withdrawWechatJinbi(v));
		findViewById(R.id.tx_jinbi_btn_jd).setOnClickListener(v -> withdrawJdJinbi(v));
		findViewById(R.id.bindwx).setOnClickListener(v-> bindWechat(v));
	}
	
	/**
	 * Withdraws from the top hongbao buttons with pos 2. Without a bound WeChat account
	 * (has_wechat not 1) it offers a bind instead of submitting.
	 */
	private void withdrawWechatBalance(View v) {
		AnalyticsEvents.reportWxTxBtnClick(mContext);
		// has_wechat is read from the cached AppConfig.userInfo, not from the latest
		// refreshWithdrawPage response.
		if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
			showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					if (!AppHelper.checkAppInstalled(mContext, false, "绑定失败，请先安装微信"))
						return;
					isWechatBinding = true;
					AppHelper.showLoading(mContext);
					AppConfig.wxAuthState = "apiduanju_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = AppConfig.wxAuthState;
					AppHelper.getWxApi(mContext).sendReq(req);
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			// The amount sent is the selected item's jine string, taken as is.
			if (selectedHongbaoIndex == -1)
				showToast("请先选择提现金额");
			else
				withdrawCash(2, tostring(hongbaoItems.get(selectedHongbaoIndex).get("jine")));
		}
	}

	/**
	 * Same flow as withdrawWechatBalance for the jd path, except the gate is whether the finance
	 * app is installed; without it the user is sent to install it.
	 */
	private void withdrawJdBalance(View v) {
		AnalyticsEvents.reportJdTxBtnClick(mContext);
		if (!AppHelper.checkJdFinanceInstalled(mContext, "请先安装京东金融APP")) {
			AnalyticsEvents.reportJdAppInstall(mContext);
			showTipsDialog("提示", "直接提现到您的钱包余额，请先安装京东金融APP", "去安装", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					// Opens the app through the helper when it can; otherwise it shows its
					// download page in WebActivity.
					AlipayInstallHelper alipayInstallHelper = new AlipayInstallHelper(mContext, "京东金融", AppConfig.jdFinanceApp);
					if (alipayInstallHelper.canOpen()) {
						alipayInstallHelper.open();
					}else {
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("title", "京东金融");
						intent.putExtra("ref", "https://u3.jr.jd.com/downloadApp/download2v.html?id=11521");
						startActivity(intent);
					}
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			// Goes to requestJdCash, which remembers pos and amount so the OAuth deep link can
			// replay this attempt.
			if (selectedHongbaoIndex == -1)
				showToast("请先选择提现金额");
			else 
				requestJdCash(2, tostring(hongbaoItems.get(selectedHongbaoIndex).get("jine")));
		}
	}

	/**
	 * Same as withdrawWechatBalance; both submit the hongbao selection with pos 2.
	 */
	private void withdrawWechatHongbao(View v) {
		AnalyticsEvents.reportWxTxBtnClick(mContext);
		if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
			showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					if (!AppHelper.checkAppInstalled(mContext, false, "绑定失败，请先安装微信"))
						return;
					isWechatBinding = true;
					AppHelper.showLoading(mContext);
					AppConfig.wxAuthState = "apiduanju_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = AppConfig.wxAuthState;
					AppHelper.getWxApi(mContext).sendReq(req);
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			if (selectedHongbaoIndex == -1)
				showToast("请先选择提现金额");
			else 
				withdrawCash(2, tostring(hongbaoItems.get(selectedHongbaoIndex).get("jine")));
		}
	}

	/**
	 * Same as withdrawJdBalance; both submit the hongbao selection with pos 2.
	 */
	private void withdrawJdHongbao(View v) {
		AnalyticsEvents.reportJdTxBtnClick(mContext);
		if (!AppHelper.checkJdFinanceInstalled(mContext, "请先安装京东金融APP")) {
			AnalyticsEvents.reportJdAppInstall(mContext);
			showTipsDialog("提示", "直接提现到您的钱包余额，请先安装京东金融APP", "去安装", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					AlipayInstallHelper alipayInstallHelper = new AlipayInstallHelper(mContext, "京东金融", AppConfig.jdFinanceApp);
					if (alipayInstallHelper.canOpen()) {
						alipayInstallHelper.open();
					}else {
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("title", "京东金融");
						intent.putExtra("ref", "https://u3.jr.jd.com/downloadApp/download2v.html?id=11521");
						startActivity(intent);
					}
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			if (selectedHongbaoIndex == -1)
				showToast("请先选择提现金额");
			else 
				requestJdCash(2, tostring(hongbaoItems.get(selectedHongbaoIndex).get("jine")));
		}
	}

	/**
	 * Jinbi variant: checks selectedJinbiIndex and submits jinbiItems' jine with pos 1, which
	 * tells the success callbacks to reset the jinbi selection.
	 */
	private void withdrawWechatJinbi(View v){
		AnalyticsEvents.reportWxTxBtnClick(mContext);
		if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
			showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					if (!AppHelper.checkAppInstalled(mContext, false, "绑定失败，请先安装微信"))
						return;
					isWechatBinding = true;
					AppHelper.showLoading(mContext);
					AppConfig.wxAuthState = "apiduanju_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = AppConfig.wxAuthState;
					AppHelper.getWxApi(mContext).sendReq(req);
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			// jinbiItems is rebuilt on each refresh; the index stays valid because the refresh
			// replays the click on the same position.
			if (selectedJinbiIndex == -1)
				showToast("请先选择提现金额");
			else 
				withdrawCash(1, tostring(jinbiItems.get(selectedJinbiIndex).get("jine")));
		}
	}

	/**
	 * Jinbi variant of withdrawJdBalance, submitting with pos 1.
	 */
	private void withdrawJdJinbi(View v) {
		AnalyticsEvents.reportJdTxBtnClick(mContext);
		if (!AppHelper.checkJdFinanceInstalled(mContext, "请先安装京东金融APP")) {
			AnalyticsEvents.reportJdAppInstall(mContext);
			showTipsDialog("提示", "直接提现到您的钱包余额，请先安装京东金融APP", "去安装", false, new DialogCallback() {
				@Override
				public void onConfirmWithDialog(AlertDialog dialog) {
					AlipayInstallHelper alipayInstallHelper = new AlipayInstallHelper(mContext, "京东金融", AppConfig.jdFinanceApp);
					if (alipayInstallHelper.canOpen()) {
						alipayInstallHelper.open();
					}else {
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("title", "京东金融");
						intent.putExtra("ref", "https://u3.jr.jd.com/downloadApp/download2v.html?id=11521");
						startActivity(intent);
					}
					dialog.dismiss();
				}
				@Override
				public void onCancelWithDialog(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			if (selectedJinbiIndex == -1)
				showToast("请先选择提现金额");
			else 
				requestJdCash(1, tostring(jinbiItems.get(selectedJinbiIndex).get("jine")));
		}
	}

	/**
	 * Sets the layout and sizes the topheight spacer to the status bar height, because the status
	 * bar is made transparent and would otherwise cover the header.
	 */
	@Override
	protected void onLoadContentView()
	{
		setContentView(R.layout.activity_tixian_new);
		setStatusBarFullTransparent(false);
		TextView topheight = findViewById(R.id.topheight); 
		RelativeLayout.LayoutParams 	layoutParams = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
		layoutParams.height = getStatusBarHeight();
		topheight.setLayoutParams(layoutParams);
	}

	/**
	 * RESULT_CANCELED is set only when the task tab activity is running, matching goToTaskTab,
	 * which returns RESULT_OK on the same condition.
	 */
	@Override
	public void onBackPressed()
	{
		if (((CustomApplication) getApplicationContext()).isActivityRunning(TabTaskAcitivity.class)) {
			setResult(RESULT_CANCELED, new Intent());
		}
		finish();
	}

	private void onBackClick(View v) {
		if (((CustomApplication) getApplicationContext()).isActivityRunning(TabTaskAcitivity.class)) {
			setResult(RESULT_CANCELED, new Intent());
		}
		finish();
	}

	/**
	 * Opens the record screen with "act" set to "tixian".
	 */
	private void openWithdrawRecord(View v) {
		Intent intent = new Intent(mActivity, DetailActivity.class);
		intent.putExtra("act", "tixian");
		startActivity(intent);
	}

	/**
	 * Drives the status-1 follow-up in showCashResultDialog. It is cancelled on close, on destroy
	 * and before a new schedule, so at most one timer runs.
	 */
	private Timer pollTimer;

	/**
	 * Cancelling the timer here keeps its thread from opening dialogs on a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	/**
	 * Counts follow-up firings for the current pollTimer; showCashResultDialog resets it to 0
	 * before scheduling.
	 */
	private int timerFireCount = 0;

	/**
	 * Shows the withdrawal result. status 1 shows the pending animation, status 3 the paid state,
	 * and any other value the review state with tv_tips. pos 3 changes only the title.
	 */
	private void showCashResultDialog(final int pos, final String amount, final int status, final String joinGroup, final boolean check_task) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_xianjin);
		// Not cancellable, so the channel button and closeCashDialog's clean-up are the only way
		// out.
		dialog.setCancelable(false);
		setText(window, R.id.money, amount);
		setText(window, R.id.title, pos == 3 ? "恭喜获得签到红包" : "提现申请成功");
		// An empty amount hides the money line and shows the icon instead.
		window.findViewById(R.id.ico).setVisibility(strempty(amount) ? View.VISIBLE : View.GONE);
		window.findViewById(R.id.show_money).setVisibility(strempty(amount) ? View.GONE : View.VISIBLE);
		RelativeLayout root = window.findViewById(com.beizi.ad.R.id.root);
		// The dialog root is forced to full screen height and a scaled screen width so the layout
		// fills the window.
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		layoutParams.height = DisplayUtils.getScreenHeight(mContext);
		layoutParams.width = DisplayUtils.scaleSize(mContext, DisplayUtils.getScreenWidth(mContext));
		root.setLayoutParams(layoutParams);
		window.findViewById(R.id.tv_tips).setVisibility(View.GONE);
		if (status == 3) {
			Glide.with(mActivity).load(R.drawable.dialog_xianjin_finish).into((ImageView) window.findViewById(R.id.step));
			setText(window, R.id.showmsg, "<font color='#FC0C0C'>" + amount + "元</font>已打款到微信，请查收");
			window.findViewById(R.id.showwx).setVisibility(View.VISIBLE);
			// In the paid state the showwx view turns invisible after 3 seconds; INVISIBLE keeps
			// its space so the layout does not jump.
			new CountDownTimer(3 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					window.findViewById(R.id.showwx).setVisibility(View.INVISIBLE);
				}
			}.start();
		}  else {
			if (status == 1) {
				Glide.with(mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.dialog_xianjin_step_gif).into((ImageView) window.findViewById(R.id.step));
			} else {
				window.findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(R.drawable.dialog_xianjin_step_sh).into((ImageView) window.findViewById(R.id.step));
			}
		}
		// Text and visibility are chosen by status: the time row is hidden only for status 3, and
		// any status other than 1 or 2 gets the paid tip.
		setText(window, R.id.time, status == 1 ? "预计需10秒" : "预计需1-3个工作日");
		window.findViewById(R.id.time).setVisibility(status == 3 ? View.GONE : View.VISIBLE);
		setText(window, R.id.tip, status == 1 ? "预计10秒内到账，请留意您的微信钱包" : (status == 2 ? "我们将在1个工作日内审核并打款，请留意您的微信钱包" : "已打款到您的微信钱包，请查看微信零钱明细"));
		// The channel button is the only close control; check_task is passed on so closeCashDialog
		// knows whether to run the pay-count check.
		window.findViewById(R.id.channel).setOnClickListener(v -> closeCashDialog(dialog, joinGroup, check_task, v));
		// Pending withdrawals switch to the paid view by timer, not by asking the server.
		if (status == 1) {
			// Any earlier timer is cancelled first so two pollers never run at once.
			timerFireCount = 0;
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
			}
			pollTimer = new Timer();
			// First run after 6 seconds, then every 6 seconds. Each run opens a status-3 dialog
			// and dismisses this one; after the second run (about 12 seconds) the timer cancels
			// itself. If the user closes the first status-3 dialog, closeCashDialog cancels the
			// timer before the second run.
			pollTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so the dialog work is posted to
					// the UI thread.
					runOnUiThread(() -> {
						showCashResultDialog(pos, amount, 3, joinGroup, true);
						dialog.dismiss();
						timerFireCount++;
						if (timerFireCount >= 2) {
							if (pollTimer != null) {
								pollTimer.cancel();
								pollTimer = null;
							}
						}
					});
				}
			}, 6 * 1000, 6 * 1000);
		}
	}

	/**
	 * Built from a 40354 failure. force true means the details had no count or a count of 0, and
	 * shows the image whose tap only closes the dialog.
	 */
	private void showYeTipsDialog(String title, String message, boolean force) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_tips_tx_ye);
		dialog.setCancelable(false);
		setText(window, R.id.title, title);
		setText(window, R.id.message, message);
		((ImageView) window.findViewById(R.id.ok)).setImageResource(force ? R.drawable.tixian_yebuzu : R.drawable.dialog_tips_ye_btn);
		// The flag is captured, so the same dialog instance keeps its behaviour.
		window.findViewById(R.id.ok).setOnClickListener(v -> onYeTipsOk(force, dialog, v));
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissYeTipsDialog(dialog, v));
	}

	/**
	 * What value is set as msg.what; handleMessage does not check it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
    /**
     * Created on the main thread with the activity, so handleMessage runs there and can touch
     * views and start requests.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
			// A null map means the pay thread posted no result.
			if(result!=null)
			{
				String resultInfo = result.get("resultStatus");
				String payResult = result.get("result");
				String memo = result.get("memo");
				// The server is asked to settle the order for every result status, before the
				// status is checked.
				requestCashPay();
				// Success needs both status "9000" and a non-empty result string; any other status
				// not listed below is wrapped as pay_fail with its code.
				if (TextUtils.equals(resultInfo, "9000") && !TextUtils.isEmpty(payResult)) {
					new PayResult("success", payResult, memo);
				} else if (TextUtils.equals(resultInfo, "8000")) {
					// 支付结果确认中
					new PayResult("pay_waiting");
				} else if (TextUtils.equals(resultInfo, "6001")) {
					// 用户中途取消
					new PayResult("user_cancel");
				} else {
					new PayResult("pay_fail",resultInfo);
				}
			}else{
				new PayResult("unknown_error");
			}
		}
	};

	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result map
	 * to payHandler.
	 */
	private void payWithAlipay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// sendMessage passes the result to the main thread; the worker thread then ends.
				payHandler.sendMessage(msg);
			}
		};
		// A new thread is started per order; nothing stops two payments from overlapping if this
		// is called twice.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Set from createAlipayOrder's response and read by requestCashPay. Both run in order for a
	 * single payment, so the value belongs to the most recent order.
	 */
	private String orderNum = "";

	/**
	 * Normal withdrawals go through without ban; only withdrawFromOkDialog passes ban true.
	 */
	private void withdrawCash(int pos, String amount){
		requestCashUnion(pos, amount, false);
	}

	/**
	 * Posts a withdrawal of amount for list pos (1 jinbi, 2 hongbao). Failure codes become
	 * guidance dialogs; success resets the selection, refreshes and shows the result dialog.
	 */
	private void requestCashUnion(final int pos, final String amount, boolean ban)
    {
    	AppHelper.showLoading(mContext);
		// An empty package makes is_daoliu 1; a non-empty one makes it 2 and also sends the
		// package. Example: pkg "" gives "is_daoliu=1&daoliu_pkg=".
		final String pkg = AppHelper.getDaoliuPkg(mContext);
		new HttpRequest(mContext, new HttpCallback()
				{
					@Override
					public void onError()
					{
						AppHelper.hideLoading();
					}

					@Override
					public void onFail(final ArrayMap<String, Object> result, final Context context)
					{
						try
						{
						// A missing code stays -1 and falls through to super.onFail.
						int code = -1;
						if (result.containsKey("code"))
							code = parseint(result.get("code"));
						String title = "温馨提示";
						// 40354 needs details; without them no dialog is shown and only the
						// loading is hidden.
						if (code == 40354) {
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								// A missing count counts as 0, which makes the dialog's force flag
								// true.
								int force = details.containsKey("count") ? parseint(details.get("count")) : 0;
								if (details.containsKey("title"))
									title = tostring(details.get("title"));
								showYeTipsDialog(title, tostring(details.get("message")), force == 0);
							}

						} else if (code == 40305) {
							// A title from details overrides the default title, but the message
							// still comes from the top-level result.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								if (details.containsKey("title"))
									title = tostring(details.get("title"));
							}
							showTipsDialog(title, tostring(result.get("message")), "去签到", true, new DialogCallback() {
								@Override
								public void onConfirm()
								{
									if (((CustomApplication) getApplicationContext()).isActivityRunning(QianDaoDialog.class))
										finish();
									else
										startActivity(QianDaoDialog.class);
								}
							});
						} else if (code == 40360) {
							// Nothing is shown unless details contain vdown_id; its confirm button
							// goes back to the task tab the same way goToTaskTab does.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								if (details.containsKey("title"))
									title = tostring(details.get("title"));
								if (details.containsKey("vdown_id")) {
									final int vdown_id = parseint(details.get("vdown_id"));
									showTipsDialog(title, tostring(details.get("message")), "去完成", true, new DialogCallback() {
										@Override
										public void onConfirm()
										{
											if (((CustomApplication) getApplicationContext()).isActivityRunning(TabTaskAcitivity.class)) {
												Intent intent = new Intent();
												intent.putExtra("taskid", vdown_id);
												setResult(RESULT_OK, intent);
												finish();
											} else {
												Intent intent = new Intent(mActivity, TabTaskAcitivity.class);
												intent.putExtra("taskid", vdown_id);
												startActivity(intent);
												finish();
											}
										}
									});
								}
							}
						} else if (code == 40361) {
							// Confirm hands off to the application's goToTasks.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								if (details.containsKey("title"))
									title = tostring(details.get("title"));
							}
							showTipsDialog(title, tostring(result.get("message")), "去完成", true, new DialogCallback() {
								@Override
								public void onConfirm()
								{
									((CustomApplication) getApplicationContext()).goToTasks();
								}
							});
						} else if (code == 40306) {
							// Only informs the user; the null callback means the button just
							// dismisses.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								if (details.containsKey("title"))
									title = tostring(details.get("title"));
							}
							showTipsDialog(title, tostring(result.get("message")), "好的", true, null);
						} else if (code == 40362) {
							// Opens the two-step task dialog with the task id and money from
							// details and the amount the user asked for.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								showTaskDialog(pos, parseint(details.get("vdown_id")), tostring(details.get("money")), amount);
							}
						} else if (code == 404100) {
							// Opens DaoliuActivity with the details and the package read before
							// the request.
							if (result.containsKey("details")) {
								ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
								String logo = tostring(details.get("logo"));
								String downloadUrl = tostring(details.get("url"));
								String name = tostring(details.get("name"));
								Intent intent = new Intent(mContext, DaoliuActivity.class);
								intent.putExtra("logo", logo);
								intent.putExtra("downloadUrl", downloadUrl);
								intent.putExtra("name", name);
								// pkg was read before the request, so this is the same value sent
								// as daoliu_pkg.
								intent.putExtra("uninstallPkg",pkg);
								startActivity(intent);
							}
						} else {
							// Unknown codes get the default failure handling of HttpCallback.
							super.onFail(result, context);
						}
						}catch (Exception e)
						{
							// Casting details or parsing fields can throw on a bad response.
							// Catching here makes sure the hideLoading below still runs.
							e.printStackTrace();
						}
						AppHelper.hideLoading();
					}

					// Resetting the flags makes the following refresh select index 0 of the list
					// used, since the amounts may have changed.
					@Override
					public void onSuccess(final ArrayMap<String, Object> result)
					{
						if (pos == 1) {
							resetJinbiSelection = true;
							selectedJinbiIndex = -1;
						}
						if (pos == 2) {
							resetHongbaoSelection = true;
							selectedHongbaoIndex = -1;
						}
						// A missing or empty group_url gives "", and closeCashDialog then skips
						// the join-group dialog.
						boolean has_join_group = !(result.get("group_url") == null || TextUtils.isEmpty(tostring(result.get("group_url"))));
						String join_group = has_join_group ? tostring(result.get("group_url")) : "";
						// check_task true lets closing this dialog run the activity pay-count
						// check.
						showCashResultDialog(pos, tostring(result.get("amount")), parseint(result.get("status")), join_group, true);
						updateuser();
						refreshWithdrawPage();
						AppHelper.hideLoading();
					}
				}
		).request("https://api.example/earn/XXlexiaochu/v1/system/cashUnion", "pos=" + pos +"&amount=" + amount +(ban ? "&ban=1":"")+"&"+ AppHelper.getCommonParams(mContext)+"&is_daoliu="+(TextUtils.isEmpty(pkg)?1:2)+"&daoliu_pkg="+pkg);
		// Sent right after the withdrawal request without waiting for it, so it happens whatever
		// the withdrawal's outcome.
		checkRiskWithdrawal(amount);
    }

	/**
	 * Jd variant of requestCashUnion: same failure codes except that 40362 and 404100 are not
	 * handled and 161101 asks for authorisation. On success it picks between the result dialog and
	 * a double offer.
	 */
	private void requestJdCash(final int pos, final String amount)
	{
		// The attempt is remembered so requestJdOauthCallback can replay it after authorisation.
		// lastJdCashPos of -1 means there is nothing to replay.
		lastJdCashPos = pos;
		lastJdCashAmount = amount;
		AppHelper.showLoading(mContext);
		// The POST carries only pos, amount and the common params; there is no ban or daoliu part.
		new HttpRequest(mContext, new HttpCallback()
				{
					@Override
					public void onError()
					{
						AppHelper.hideLoading();
					}

					@Override
					public void onFail(final ArrayMap<String, Object> result, final Context context)
					{
						try
						{
							int code = -1;
							if (result.containsKey("code"))
								code = parseint(result.get("code"));
							String title = "温馨提示";
							if (code == 40354) {
								if (result.containsKey("details")) {
									ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
									int force = details.containsKey("count") ? parseint(details.get("count")) : 0;
									if (details.containsKey("title"))
										title = tostring(details.get("title"));
									showYeTipsDialog(title, tostring(details.get("message")), force == 0);
								}

							} else if (code == 40305) {
								if (result.containsKey("details")) {
									ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
									if (details.containsKey("title"))
										title = tostring(details.get("title"));
								}
								showTipsDialog(title, tostring(result.get("message")), "去签到", true, new DialogCallback() {
									@Override
									public void onConfirm()
									{
										if (((CustomApplication) getApplicationContext()).isActivityRunning(QianDaoDialog.class))
											finish();
										else
											startActivity(QianDaoDialog.class);
									}
								});
							} else if (code == 40360) {
								if (result.containsKey("details")) {
									ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
									if (details.containsKey("title"))
										title = tostring(details.get("title"));
									if (details.containsKey("vdown_id")) {
										final int vdown_id = parseint(details.get("vdown_id"));
										showTipsDialog(title, tostring(details.get("message")), "去完成", true, new DialogCallback() {
											@Override
											public void onConfirm()
											{
												if (((CustomApplication) getApplicationContext()).isActivityRunning(TabTaskAcitivity.class)) {
													Intent intent = new Intent();
													intent.putExtra("taskid", vdown_id);
													setResult(RESULT_OK, intent);
													finish();
												} else {
													Intent intent = new Intent(mActivity, TabTaskAcitivity.class);
													intent.putExtra("taskid", vdown_id);
													startActivity(intent);
													finish();
												}
											}
										});
									}
								}
							} else if (code == 40361) {
								if (result.containsKey("details")) {
									ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
									if (details.containsKey("title"))
										title = tostring(details.get("title"));
								}
								showTipsDialog(title, tostring(result.get("message")), "去完成", true, new DialogCallback() {
									@Override
									public void onConfirm()
									{
										((CustomApplication) getApplicationContext()).goToTasks();
									}
								});
							} else if (code == 40306) {
								if (result.containsKey("details")) {
									ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
									if (details.containsKey("title"))
										title = tostring(details.get("title"));
								}
								showTipsDialog(title, tostring(result.get("message")), "好的", true, null);
							} else if (code == 161101) {
								// The authorisation dialog is shown only when the failure carries
								// a "result" entry.
								if (result.containsKey("result")) {
									showJdTipsDialog("简单2步 轻松提现", "请先去京东金融APP授权才能正常提现哦", "授权打款", true, new DialogCallback() {
                                        @Override
                                        public void onConfirm() {
											// The url is read at tap time; a null result map makes
											// the button do nothing.
											ArrayMap<String, Object> detail = (ArrayMap<String, Object>) result.get("result");
                                            if(detail == null)return;
											Intent intent = new Intent(mContext, WebActivity.class);
											intent.putExtra("title", "京东金融");
											intent.putExtra("ref", tostring(detail.get("url")));
											startActivity(intent);
                                        }
                                    });
								}
							} else {
								super.onFail(result, context);
							}
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						AppHelper.hideLoading();
					}

					@Override
					public void onSuccess(final ArrayMap<String, Object> result)
					{
						// Selection reset mirrors requestCashUnion.
						if (pos == 1) {
							resetJinbiSelection = true;
							selectedJinbiIndex = -1;
						}
						if (pos == 2) {
							resetHongbaoSelection = true;
							selectedHongbaoIndex = -1;
						}
						// Status 2 shows the review-state result dialog with no group link; any
						// other status shows the double offer with doubleUrl instead.
						if (parseint(result.get("status")) == 2) {
							showCashResultDialog(pos, tostring(result.get("amount")), parseint(result.get("status")),"", true);
						} else {
							showJdTixianDialog(tostring(result.get("doubleUrl")));
						}
						updateuser();
						refreshWithdrawPage();
						AppHelper.hideLoading();
					}
				}
		).request("https://api.example/earn/XXlexiaochu/v1/jd/cashJdpay", "pos=" + pos +"&amount=" + amount+"&"+AppHelper.getCommonParams(mContext));
		checkRiskWithdrawal(amount);
	}

	/**
	 * Runs on each return to the screen and is also called directly by closeCashDialog and
	 * requestCashPay, so every path ends with fresh profile text and lists.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Clears the loading indicator left by a WeChat bind, whatever the bind's outcome.
		if (isWechatBinding)
		{
			isWechatBinding = false;
			AppHelper.hideLoading();
		}
		if (AppConfig.userInfo != null)
			setProFile(AppConfig.userInfo);
		// Both reloads run on each resume; refreshWithdrawPage rebuilds the lists and re-applies
		// the selection.
		updateuser();
		refreshWithdrawPage();
    }

	/**
	 * Sent on load for logged-in users with no callback; any response is ignored here.
	 */
	private void requestJdAuth()
    {
		new HttpRequest(mContext, null).request("https://api.example/earn/XXlexiaochu/v1/jd/postAouth",null);
    }

	/**
	 * Fills the balance labels from the user map; a null map leaves them as they are.
	 */
	@Override
	protected void setProFile(ArrayMap<String, Object> u) { 
		if (u != null) {
			setText(R.id.hongbao_top,  u.get("cash_balance") + "元");
			setText(R.id.hongbao,  u.get("cash_balance") + "元");
			setText(R.id.jinbi, u.get("point"));
			setText(R.id.jinbi_to_money,"≈" + u.get("balance") + "元");
			// The sign-in amount label is fixed text, not read from the map.
			setText(R.id.qiandao_money, "1000元");
		}
	}

	/**
	 * Rebuilds the hongbao tiles in rows of three, each row followed by a hidden task panel. Each
	 * tile's click listener captures the sign-in, level and balance values given here.
	 */
	private void renderHongbaoList(final int signInDays, final int signInStatus, final int eliminateCount, final float cashBalance) {
		LinearLayout hongbao_list;
		// cashType "jinbi" uses the lower section; other values use the top one. The second
		// section is never filled.
		if (cashType.equals("jinbi")) {
			hongbao_list = findViewById(R.id.tx_hongbao_list);
			findViewById(R.id.tx_hongbao).setVisibility(View.VISIBLE);
		} else {
			hongbao_list = findViewById(R.id.tx_hongbao_list_top);
			findViewById(R.id.tx_hongbao_top).setVisibility(View.VISIBLE);
		}
		final LinearLayout container = hongbao_list;
		// Clearing first keeps tags unique, since rows, panels and tiles are found by tag later.
		container.removeAllViews();
		// Tile width is a third of the screen after 74dp. Example: 1080px at density 3 gives (1080
		// - 222) / 3 = 286px.
		int width = (getWindowManager().getDefaultDisplay().getWidth() - diptopx(74)) / 3;
		for (int i = 0; i < hongbaoItems.size(); ++i) {
			View itemView = View.inflate(mContext, R.layout.item_tixian_new, null);
			// The Integer tag is the list index; the click handlers and refreshWithdrawPage look
			// tiles up by it.
			itemView.setTag(i);
			RelativeLayout itemJine = itemView.findViewById(R.id.layout_jine);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemJine.getLayoutParams();
			lp.width = width;
			itemJine.setLayoutParams(lp);
			final ArrayMap<String, Object> hongbaoItem = hongbaoItems.get(i);
			setText(itemView, R.id.money, hongbaoItem.get("jine") + "元");
			// badge 3 shows the remaining count from num, 4 the tip text, 5 only an image; any
			// other positive value picks between two images, one for 1 and another for the rest. 0
			// or less leaves the badge hidden.
			int badge = parseint(hongbaoItem.get("badge"));
			if (badge > 0) {
				if (badge == 3) {
					setText(itemView, R.id.badge_txt, "今日剩" + hongbaoItem.get("num") + "次");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_shengyu);
				} else if (badge == 4) {
					setText(itemView, R.id.badge_txt, hongbaoItem.get("tip"));
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_zuigao);
				} else if (badge == 5) {
					setText(itemView, R.id.badge_txt, "");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_fuli);
				} else {
					setText(itemView, R.id.badge_txt, "");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(badge == 1 ? R.drawable.tixian_new_xinren : R.drawable.tixian_new_miao);
				}
				itemView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
			}
			setText(itemView, R.id.tip, hongbaoItem.get("tip"));
			// zg_tag shows only when tip equals the literal compared here exactly.
			itemView.findViewById(R.id.zg_tag).setVisibility(tostring(hongbaoItem.get("tip")).equals("最高") ? View.VISIBLE : View.GONE);

			LinearLayout linearLayout;
			// Every third item starts a new row followed by its task panel, so the container holds
			// row, panel, row, panel and so on. Items 0 to 2 share "layout_h_0" and
			// "layout_task_0".
			if (i % 3 == 0) {
				linearLayout = new LinearLayout(mContext);
				linearLayout.setTag("layout_h_" + (i/3));
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				container.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				View h_layout = View.inflate(mContext, R.layout.item_tixian_new_task, null);
				h_layout.setVisibility(View.GONE);
				h_layout.setTag("layout_task_" + (i / 3));
				container.addView(h_layout);
			} else {
				// Later items in a row find it by tag; the null check below skips the tile if the
				// row cannot be found.
				linearLayout = container.findViewWithTag("layout_h_" + (i / 3));
			}
			if (linearLayout != null)
				linearLayout.addView(itemView);
			// container is passed so the handler looks panels and old tiles up in the list that
			// was just built.
			itemView.setOnClickListener(v -> onHongbaoItemClick(container, hongbaoItem, cashBalance, eliminateCount, signInDays, signInStatus, v));
		}
	}

	/**
	 * Same row and panel layout as renderHongbaoList for the jinbi list, with point captured for
	 * the progress panel; there is no tip text or zg_tag here.
	 */
	private void renderJinbiList(final int point) {
		LinearLayout jinbi_list = findViewById(R.id.tx_jinbi_list);
		jinbi_list.removeAllViews();
		int width = (getWindowManager().getDefaultDisplay().getWidth() - diptopx(74)) / 3;

		for (int i = 0; i < jinbiItems.size(); ++i) {
			View itemView = View.inflate(mContext, R.layout.item_tixian_new, null);
			itemView.setTag(i);
			RelativeLayout itemJine = itemView.findViewById(R.id.layout_jine);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemJine.getLayoutParams();
			lp.width = width;
			itemJine.setLayoutParams(lp);
			final ArrayMap<String, Object> jinbiItem = jinbiItems.get(i);
			setText(itemView, R.id.money, jinbiItem.get("jine") + "元");
			int badge = parseint(jinbiItem.get("badge"));
			if (badge > 0) {
				if (badge == 3) {
					setText(itemView, R.id.badge_txt, "今日剩" + jinbiItem.get("num") + "次");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_shengyu);
				} else if (badge == 4) {
					setText(itemView, R.id.badge_txt, jinbiItem.get("tip"));
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_zuigao);
				} else if (badge == 5) {
					setText(itemView, R.id.badge_txt, "");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_fuli);
				} else {
					setText(itemView, R.id.badge_txt, "");
					((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(badge == 1 ? R.drawable.tixian_new_xinren : R.drawable.tixian_new_miao);
				}
				itemView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
			}

			LinearLayout linearLayout;
			if (i % 3 == 0) {
				linearLayout = new LinearLayout(mContext);
				linearLayout.setTag("layout_h_" + (i/3));
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				jinbi_list.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				View h_layout = View.inflate(mContext, R.layout.item_tixian_new_task, null);
				h_layout.setVisibility(View.GONE);
				h_layout.setTag("layout_task_" + (i / 3));
				jinbi_list.addView(h_layout);
			} else {
				linearLayout = jinbi_list.findViewWithTag("layout_h_" + (i / 3));
			}
			if (linearLayout != null)
				linearLayout.addView(itemView);
			// point is fixed at render time; a later change in the balance shows only after the
			// next refresh.
			itemView.setOnClickListener(v -> onJinbiItemClick(jinbi_list, jinbiItem, point, v));
		}
	}

	/**
	 * Set by requestActivityStatus; false by default, so closeCashDialog skips the pay-count check
	 * unless the server reported "true".
	 */
	private boolean isActivityEnabled;

	/**
	 * GET with the user's uuid; reads userInfo without a null check, so onLoad calls it only when
	 * userInfo is set.
	 */
	private void requestActivityStatus(){
		new HttpRequest(mContext, new HttpCallback() {
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				// Compares the string form of status, so a boolean true and the string "true" both
				// count; a missing status makes toString throw.
				if (TextUtils.equals("true", result.get("status").toString())) {
					isActivityEnabled = true;
				} else {
					isActivityEnabled = false;
				}
			}
		},"GET").request("https://pay.example/h5/zhhh5/v2/alipay/getActivityStatus?userid="+AppConfig.userInfo.get("uuid"),null);
	}

	/**
	 * Creates a fixed-amount (1.08) order and starts payment with the returned body; order_num is
	 * kept for requestCashPay.
	 */
	private void createAlipayOrder(){
		String money = "1.08";
		String signType = "default";
		// The signed string must match the posted parameters in content and order, since the
		// request sends the same string with &sign= appended.
		String sign = "userid="+AppConfig.userInfo.get("uuid")+"&money="+money+"&pricetype=1&channel=xxlxc&code=day&signType="+signType;
		// The signature is lower-cased before sending.
		String newSign = SignHelper.sign(sign).toLowerCase();
		new HttpRequest(mContext, new HttpCallback() {
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				// order_num must be stored before payWithAlipay starts, because payHandler's
				// requestCashPay reads it.
				orderNum = result.get("order_num").toString();
				payWithAlipay(result.get("body").toString());
			}
		}).request("https://pay.example/h5/zhhh5/v2/alipay/createOrder","userid="+AppConfig.userInfo.get("uuid")+"&money="+money+"&pricetype=1&channel=xxlxc&code=day&signType="+signType+"&sign="+newSign+"");
	}

	/**
	 * Reports the pay event and asks the server to settle orderNum. Every outcome ends with
	 * onResume so balances refresh.
	 */
	private void requestCashPay(){
		AnalyticsEvents.reportAliPaySuccessFromTx(mActivity);
		new HttpRequest(mActivity, new HttpCallback() {
			@Override
			public void onError() {
				// Errors and failures only refresh; no dialog is shown.
				onResume();
			}
			@Override
			public void onFail(final ArrayMap<String, Object> result, final Context context) {
				onResume();
			}
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				onResume();
				// check_task false here, so closing this dialog does not send the user back into
				// the pay-count and Alipay offer.
				showCashResultDialog(1, tostring(result.get("amount")), parseint(result.get("status")), "", false);
			}
		}).request("https://api.example/earn/XXlexiaochu/v1/system/payCash", "order_num="+orderNum);
	}

	/* 联山云风控上传提现行为数据*/
	private void checkRiskWithdrawal(String amount) {
		// Device model, brand, user agent, OS version, channel and the withdrawal amount are sent;
		// both outcomes are only logged and do not affect the withdrawal.
		new HttpRequest(mContext, new HttpCallback(){
			@Override
			public void onFail(final ArrayMap<String, Object> result, final Context context) {
				super.onFail(result, context);
				Log.i("testLianShanYun", "onFail");
			}

			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				super.onSuccess(result);
				Log.i("testLianShanYun", "onSuccess");
			}
		}).request("https://api.example/earn/XXlexiaochu/v1/system/getRiskWithDrawal",
				"dev_token=" + AppConfig.devToken + "&app_version=" + AppHelper.getAppVersion()
						+ "&device_platform=android"
						+ "&device_type=" + Build.MODEL
						+ "&device_brand=" + Build.BRAND
						+ "&user_agent=" + WebSettings.getDefaultUserAgent(mContext)
						+ "&os_version=" + Build.VERSION.RELEASE
						+ "&channel=" + AppConfig.channel
						+ "&withdrawal_amount=" + amount);
	}

	/* 获取微信支付次数*/
	final void requestWxPayCount() {
		// Decides what follows a closed cash dialog: the pay offer when the status is off or
		// enough videos were watched, otherwise the video task dialog with the counts.
		new HttpRequest(mActivity, new HttpCallback()
		{
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				// is_status must be the string "true" for the video counts to matter.
				if(TextUtils.equals(tostring(result.get("is_status")),"true")){
					if(parseint(result.get("watch_count")) >= parseint(result.get("total_count"))){
						showAliPayDialog();
					} else {
						showVideoTaskDialog(result);
					}
				} else {
					// A status other than "true" skips the video requirement and offers payment
					// directly.
					showAliPayDialog();
				}
			}
		},"GET").request("https://api.example/earn/XXlexiaochu/v1/system/getWxPayCount", null);
	}

	/**
	 * Shows the pay offer with the cached nickname and avatar; confirming runs payNow.
	 */
	private void showAliPayDialog() {
		AnalyticsEvents.reportAliPayShowFromTx(mActivity);
		AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_double_ali_pay_layout);
		dialog.setCancelable(false);
		((TextView) window.findViewById(R.id.tv_nick)).setText(String.valueOf(AppConfig.userInfo.get("nickname")));
		RequestOptions options = new RequestOptions();
		options.transform(new CircleCrop());
		// Glide loads the avatar only when String.valueOf of it is not empty per
		// AppHelper.isEmpty; the null case gives the string "null".
		if(!AppHelper.isEmpty(String.valueOf(AppConfig.userInfo.get("avatar"))))
		Glide.with(mActivity).load(String.valueOf(AppConfig.userInfo.get("avatar"))).apply(options).into((ImageView) window.findViewById(R.id.avatar));
		window.findViewById(R.id.ok).setOnClickListener(v -> payNow(dialog, v));
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissAliPayDialog(dialog, v));
	}

	/**
	 * Shows watched/total videos. Example: 2 of 5 shows "2/5" and a button naming 3 remaining
	 * videos.
	 */
	private void showVideoTaskDialog(ArrayMap<String, Object> result) {
		int totalCount = parseint(result.get("total_count"));
		int watchCount = parseint(result.get("watch_count"));
		AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_ali_pay_video_task);
		dialog.setCancelable(false);
		((TextView) window.findViewById(R.id.tvCount)).setText(watchCount +"/"+totalCount);
		// With enough views the button text changes to the withdraw-task wording; its tap goes to
		// checkTaskAndWithdraw either way.
		if(watchCount >= totalCount){
			((TextView) window.findViewById(R.id.tvConfirm)).setText("去完成提现任务");
		} else {
			((TextView) window.findViewById(R.id.tvConfirm)).setText("还差"+(totalCount-watchCount)+"个视频");
		}

		ImageView pointDone = window.findViewById(R.id.point_tip);
		RequestOptions pointOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		Glide.with(this).asGif().apply(pointOption).load(R.drawable.point_tip).into(pointDone);

		// The counts captured here are the ones checkTaskAndWithdraw compares on tap.
		window.findViewById(R.id.tvConfirm).setOnClickListener(v -> checkTaskAndWithdraw(dialog, watchCount, totalCount, v));
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissVideoTaskDialog(dialog, v));
	}

	/**
	 * Offers the double via the url from a successful jd withdrawal; tapping it reports the click
	 * and opens the url.
	 */
	private void showJdTixianDialog(String url) {
		AnalyticsEvents.reportJdDoubleDialogShow(mContext);
		AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_jd_tixian_double);
		dialog.setCancelable(false);
		window.findViewById(R.id.tv_confirm).setOnClickListener(v -> openJdApp(url, dialog, v));
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissJdTixianDialog(dialog, v));
	}

	/**
	 * Called from network callbacks, so it returns if the activity is finishing. Any exception
	 * while building the dialog is caught and printed.
	 */
	protected void showJdTipsDialog(String title, String message, String btn_text, boolean dismiss, final DialogCallback c) {
		try {
			// Showing a dialog for a finishing activity can throw a window error.
			if (isFinishing())
				return;
			AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
			Window window = dialog.getWindow();
			dialog.show();
			window.setContentView(R.layout.dialog_jd_tx_tips);
			dialog.setCancelable(false);
			if (!strempty(title))
				setText(window, R.id.title, title);
			if(!strempty(btn_text))
				setText(window, R.id.ok, btn_text);
            // With dismiss true, both buttons dismiss before the callback runs.
            window.findViewById(R.id.ok).setOnClickListener(v -> onTipsConfirm(dismiss, dialog, c, v));
			window.findViewById(R.id.channel).setOnClickListener(v -> onTipsCancel(dismiss, dialog, c, v));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown after a result dialog that carried a group link; the image joins the group and channel
	 * closes the dialog.
	 */
	private void showJoinGroupDialog(String joinGroup) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_join_group);
		dialog.setCancelable(false);
		window.findViewById(R.id.iv_join_group).setOnClickListener(v -> joinQqGroup(joinGroup, v));
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissJoinGroupDialog(dialog, v));
	}

	/**
	 * Built from a 40362 failure. channel only closes; close goes on to the withdraw success
	 * dialog; btn sends the user to the task tab with taskid.
	 */
	private void showTaskDialog(int pos, int taskid, String money, String amount) {
		AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_tixian_renwu);
		dialog.setCancelable(false);
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissTaskDialog(dialog, v));
		// The arguments are captured so the success dialog and its way back here keep the same
		// task and amounts.
		window.findViewById(R.id.close).setOnClickListener(v -> onTaskDialogClose(dialog, pos, taskid, money, amount, v));
		window.findViewById(R.id.btn).setOnClickListener(v -> goToTaskTab(dialog, taskid, v));
	}

	/**
	 * Shows the requested amount and money with the cached nickname and avatar. btn resubmits with
	 * ban and btn_rw goes back to the task dialog.
	 */
	private void showWithdrawSuccessDialog(int pos, int taskid, String money, String amount) {
		AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.dialog_tixian_ok);
		dialog.setCancelable(false);
		window.findViewById(R.id.channel).setOnClickListener(v -> dismissWithdrawOkDialog(dialog, v));
		// Resubmitting from here goes through requestCashUnion with ban true.
		window.findViewById(R.id.btn).setOnClickListener(v -> withdrawFromOkDialog(dialog, pos, amount, v));
		// Returns to the task dialog with the same values.
		window.findViewById(R.id.btn_rw).setOnClickListener(v -> showTaskDialogAgain(dialog, pos, taskid, money, amount, v));
		setText(window, R.id.money, money);
		setText(window, R.id.txje, amount+"元");
		setText(window, R.id.bl, "50%");
		setText(window, R.id.name, AppConfig.userInfo.get("nickname"));
		RequestOptions options = new RequestOptions();
		options.transform(new CircleCrop());
		if (!strempty(tostring(AppConfig.userInfo.get("avatar"))))
			Glide.with(mContext).load(tostring(AppConfig.userInfo.get("avatar"))).apply(options).into((ImageView) window.findViewById(R.id.avatar));
	}


	/**
	 * GETs the withdraw page state, sets which withdraw buttons show, shows the bound WeChat
	 * account, rebuilds both lists, then re-applies the selection by simulated clicks.
	 */
	final void refreshWithdrawPage()
	{
		new HttpRequest(mActivity, new HttpCallback()
		{
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				// is_open_jd and is_two_pay must be the string "true". jd off shows only the
				// WeChat buttons. jd on without two-pay shows only the jd buttons on hongbao. jd
				// on with two-pay shows both on hongbao. The jinbi jd button stays hidden in every
				// case.
				boolean is_open_jd = TextUtils.equals(tostring(result.get("is_open_jd")),"true");
				if(is_open_jd){
					boolean is_two_pay = TextUtils.equals(tostring(result.get("is_two_pay")),"true");
					if(is_two_pay){
						findViewById(R.id.tx_hongbao_btn_wx).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_hongbao_btn_jd).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_jinbi_btn_wx).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_jinbi_btn_jd).setVisibility(View.GONE);

						findViewById(R.id.tx_hongbao_btn_wx1).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_hongbao_btn_jd1).setVisibility(View.VISIBLE);
					}else {
						findViewById(R.id.tx_hongbao_btn_wx).setVisibility(View.GONE);
						findViewById(R.id.tx_hongbao_btn_jd).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_jinbi_btn_wx).setVisibility(View.VISIBLE);
						findViewById(R.id.tx_jinbi_btn_jd).setVisibility(View.GONE);

						findViewById(R.id.tx_hongbao_btn_wx1).setVisibility(View.GONE);
						findViewById(R.id.tx_hongbao_btn_jd1).setVisibility(View.VISIBLE);
					}
				}else {
					findViewById(R.id.tx_hongbao_btn_wx).setVisibility(View.VISIBLE);
					findViewById(R.id.tx_hongbao_btn_jd).setVisibility(View.GONE);
					findViewById(R.id.tx_jinbi_btn_wx).setVisibility(View.VISIBLE);
					findViewById(R.id.tx_jinbi_btn_jd).setVisibility(View.GONE);

					findViewById(R.id.tx_hongbao_btn_wx1).setVisibility(View.VISIBLE);
					findViewById(R.id.tx_hongbao_btn_jd1).setVisibility(View.GONE);
				}
				// A bound account replaces the bind listener with a no-op and shows nickname and
				// avatar; unbound users keep the listener from onLoad.
				if (parseint(result.get("has_wechat")) == 1) {
					findViewById(R.id.bindwx).setOnClickListener(view -> {
					});
					findViewById(R.id.go_wx).setVisibility(View.GONE);
					setText(R.id.wx_username,result.get("nickname"));
					RequestOptions options = new RequestOptions();
					options.transform(new CircleCrop());
					if(!strempty(tostring(result.get("avatar"))))
						Glide.with(mContext).load(tostring(result.get("avatar"))).apply(options).into((ImageView) findViewById(R.id.avatar));
					findViewById(R.id.userinfo).setVisibility(View.VISIBLE);
				}
				setText(R.id.caref_tip,result.get("caref_tip"));
				findViewById(R.id.tixian_tip_view).setVisibility(strempty(result.get("caref_tip"))? View.GONE : View.VISIBLE);
				// Stored in the field too, though the list rendering takes the value as an
				// argument.
				signInDays = parseint(result.get("sign_in_days"));
				jinbiItems.clear();
				jinbiItems.addAll((List<ArrayMap<String, Object>>) result.get("items_1")); // 金币
				// The jinbi list is rebuilt first; both rebuilds must come before the replayed
				// clicks, which look up the new tiles.
				renderJinbiList(parseint(result.get("point")));
				hongbaoItems.clear();
				hongbaoItems.addAll((List<ArrayMap<String, Object>>) result.get("items_2")); // 红包
				// cash_balance must parse as a float; a missing value makes Float.parseFloat throw
				// here and the rest of the refresh is skipped.
				renderHongbaoList(signInDays, parseint(result.get("sign_in_status")), parseint(result.get("eliminate_c")), Float.parseFloat(tostring(result.get("cash_balance"))));
				// Reset flags pick index 0; otherwise the earlier index is kept and clicked again
				// on the new tiles.
				if (resetHongbaoSelection) {
					resetHongbaoSelection = false;
					selectedHongbaoIndex = 0;
				}
				if (resetJinbiSelection) {
					resetJinbiSelection = false;
					selectedJinbiIndex = 0;
				}
				// The first load starts at 2 so its single replayed click reaches 3; later loads
				// start at 0, and each replayed click adds one.
				selectCount = firstLoad ? 2 : 0;
				firstLoad = false;
				// The tile is looked up inside the section that cashType chose in
				// renderHongbaoList.
				if (selectedHongbaoIndex > -1) {
					findViewById(cashType.equals("jinbi") ? R.id.tx_hongbao : R.id.tx_hongbao_top).findViewWithTag(selectedHongbaoIndex).performClick();
				}
				if (selectedJinbiIndex > -1) {
					findViewById(R.id.tx_jinbi).findViewWithTag(selectedJinbiIndex).performClick();
				}
			}
		},"GET").request("https://api.example/earn/XXlexiaochu/v1/system/cashUnion",null);
	}

	/**
	 * Sends the code and state from the deep link to the server and, on success, retries the last
	 * jd withdrawal.
	 */
	private void requestJdOauthCallback(String code, String state)
	{
		new HttpRequest(mContext, new HttpCallback()
		{
			@Override
			public void onSuccess(final ArrayMap<String, Object> result) {
				// Failures use HttpCallback's default handling, and the stored attempt stays set
				// for a later callback.
				AppHelper.showToast(mActivity, "授权成功");
				// Replays the last requestJdCash attempt. If none was made, lastJdCashPos is still -1 and
				// nothing is sent.
				if (lastJdCashPos != -1)
					requestJdCash(lastJdCashPos, lastJdCashAmount);
			}
		}).request("https://api.example/earn/XXlexiaochu/v1/jd/jbOauthCallBack", "code=" + code + "&state=" + state);
	}

	/**
	 * Set to the pos passed to requestJdCash, which the withdraw handlers call with 1 or 2.
	 */
	private int lastJdCashPos = -1;
	private String lastJdCashAmount = "";
}
