/*
 * Runs a VIP purchase page: a banner, a plan list and a help list filled from a remote config
 * (falling back to bundled asset text), a privilege list, and payment through the Alipay or WeChat
 * SDKs. The pay button goes through checkAgree, then vipStartPay, which logs in by device UUID if
 * needed and then picks WeChat, one-off Alipay, recurring Alipay or Alipay signing for the plan at
 * mTypeAdapter.selectedIndex. Payment outcome is recorded in the static fromPayType; getUserInfo,
 * run from mHandler and from every onResume, reads it to refresh VIP status or offer a repay
 * dialog, then resets it. Back press may show one of two retention dialogs, and a background Timer
 * refreshes a stored three-day countdown every second.
 */
package com.me.maccount;

import app.ui.Utils;

import app.document.AppInfo;
import app.document.FileCheckUtils;
import app.document.HttpClient2;
import app.document.SettingsStore;
import app.document.SpUtils;
import app.document.TimeFormatter;
import app.document.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.adapter.VipHelpAdapter;
import com.adapter.VipPrivilegeAdapter;
import com.adapter.VipTypeAdapter;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.OSUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.DialogHeadImage;
import com.view.DialogSelectPayType;
import com.zhouwei.mzbanner.MZBannerView;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.listener.ItemClickListener;

import app.log.Logger;

import app.channel2.AppConfig;

import ui.banner.BannerHolder;

import holder.ViewHolderFactory;

import org.json.JSONObject;

// 新版vip:轮播图 + 功能 + 帮助性文档
public class VipActivity3 extends PayBaseActivity implements View.OnClickListener {
	//支付宝支付结束标识
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * When this box is GONE, checkAgree treats the agreement as already accepted.
	 */
	CheckBox agreeCb;
	private MZBannerView bannerView;
	/**
	 * Last value passed to setType, 0 to 2; it only drives the three type-button backgrounds.
	 */
	int curType;
	/**
	 * Countdown dialog built anew by each showRepayDialog call; repayDialog2 is the countdown-free
	 * variant from showRepayDialog2.
	 */
	AlertDialog repayDialog;
	AlertDialog repayDialog2;
	/**
	 * Countdown of repayDialog; cancelled by its pay button, its end link and onDestroy.
	 */
	CountDownTimer timer;
	private TextView tvPaTypeDes;
	private TextView tv_jian_price;
	private ImageView iv_type_arrow;
	private TextView tv_pay_price;
	private TextView xfxyTv;
	//记录支付情况：
	// 0：无
	// 1：支付宝支付成功
	// 2：支付宝支付未成功
	// 3：微信支付
	public static int fromPayType = 0;
	/**
	 * Drives the once-per-second validity countdown; started at the end of onCreate and cancelled
	 * through stopTimer in onDestroy.
	 */
	Timer validTimeTimer;
	private TimerTask task;
	RecyclerView recType;
	RecyclerView recPrivilege;
	RecyclerView recHelp;
	/**
	 * selectedIndex on this adapter chooses the plan that every order method sends to the server.
	 */
	private VipTypeAdapter mTypeAdapter;
	private VipPrivilegeAdapter mPrivilegeAdapter;
	private VipHelpAdapter mHelpAdapter;
	private LinearLayout llHelp;
	private TextView tv_valid_time;
	
	
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it is bound
	 * to the main looper and lets the pay thread's result reach the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.logObject(msg);
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.showToast(R.string.pay_ok, VipActivity3.this);
						fromPayType = 1;
						// getUserInfo reads fromPayType immediately, so the flag must be set
						// before this call.
						getUserInfo();
						PaySEventUtils.onEvent(PubEventUtils.last_click_function_before_buy_vip);
					} else {
						// Any status other than 9000 lands here; getUserInfo then offers the first
						// repay dialog when AppConfig.showRepay1 is on.
						fromPayType = 2;
						getUserInfo();
						Logger.logObject("pay result info:" + resultInfo + ", status:" + resultStatus);
					}
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * One-off Alipay order: the server's "data" string is handed unchanged to payV2. The token
	 * comes from SettingsStore here, while the recurring paths use UserResultData.getToken().
	 */
	private void aliPay() {
		PayApiUtils.createOrderAli(mTypeAdapter.getItem(mTypeAdapter.selectedIndex).paycode,
				SettingsStore.getString(this, "token"), new HttpClient2.ResponseCallback() {
					@Override
					public void onResponse(String result, Throwable e) {
						hiddenLoading();
						try {
							// An empty response only hides the loading indicator; no toast is
							// shown.
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = new JSONObject(result);
								final String orderInfo = json.optString("data");
								// payV2 returns only when the Alipay flow ends, so it runs on its
								// own thread and the result map is forwarded to mHandler.
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										PayTask alipay = new PayTask(VipActivity3.this);
										Map<String, String> result = alipay.payV2(orderInfo, true);
										Log.i("msp", result.toString());
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						} catch (Throwable e1) {
							ToastUtils.showErrorToast(VipActivity3.this, "发生异常，请稍后重试");
						}
					}
				});
	}
	
	/**
	 * Recurring-plan order used when round_type is not 2; it also sends the plan's openTrial value
	 * and stops with the server message when "code" is not 200.
	 */
	private void aliRoundPay() {
		showLoading();
		SettingsBean.VipTypesBean curVipBean = mTypeAdapter.getItem(mTypeAdapter.selectedIndex);
		PayApiUtils.createOrderAliRound(curVipBean.paycode, curVipBean.openTrial, UserResultData.getToken(), new HttpClient2.ResponseCallback() {
					@Override
					public void onResponse(String result, Throwable e) {
						hiddenLoading();
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = new JSONObject(result);
								int code = json.optInt("code");
								if (code != 200) {
									ToastUtils.showErrorToast(mActivity, json.optString("message"));
									return;
								}
								final String orderInfo = json.optString("data");
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										PayTask alipay = new PayTask(VipActivity3.this);
										Map<String, String> result = alipay.payV2(orderInfo, true);
										Log.i("msp", result.toString());
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						} catch (Throwable e1) {
							ToastUtils.showErrorToast(VipActivity3.this, "发生异常，请稍后重试");
						}
					}
				});
	}
	
	private void aliRoundSign() {
		showLoading();
		PayApiUtils.aliRoundSign(mTypeAdapter.getItem(mTypeAdapter.selectedIndex).paycode, UserResultData.getToken(), new HttpClient2.ResponseCallback() {
					@Override
					public void onResponse(String result, Throwable e) {
						hiddenLoading();
						try {
							Logger.logObject("sign result == " + result);
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = new JSONObject(result);
								int code = json.optInt("code");
								if (code != 200) {
									ToastUtils.showErrorToast(mActivity, json.optString("message"));
									return;
								}
								String orderInfo = json.optString("data");
								// An empty "data" after a 200 code leaves the page as it is.
								if (!TextUtils.isEmpty(orderInfo)) {
									String signUrl = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(orderInfo, "UTF-8");
									Logger.logObject("orderInfo == " + orderInfo);
									Logger.logObject("signUrl == " + signUrl);
									startActivity(new Intent("android.intent.action.VIEW", Uri.parse(signUrl)));
								}
							}
						} catch (Throwable e1) {
							// If no app can open the link, startActivity throws and the message is
							// shown in this toast.
							ToastUtils.showErrorToast(VipActivity3.this, "发生异常，请稍后重试" + ":" + e1.getMessage());
						}
					}
				});
	}
	
	/**
	 * Precondition: a non-null list must contain selectedIndex, because the description is read
	 * with get() without a bounds check; a null list leaves the plan list empty.
	 */
	private void setupVipPriceView(List<SettingsBean.VipTypesBean> vipTypes) {
		if (vipTypes != null) {
			mTypeAdapter.setNewInstance(vipTypes);
			updateShowPayTypeDesc(vipTypes.get(mTypeAdapter.selectedIndex));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//是否勾选协议
	private boolean checkAgree(int payType) {
		if (agreeCb.getVisibility() == View.GONE)
			return true;
		
		if (agreeCb.isChecked()) {
			return true;
		} else {
			showAgreeDialog(mActivity, payType);
			return false;
		}
	}
	
	/**
	 * Builds the agreement prompt and puts an underline, a click handler opening WebViewActivity
	 * and a color span on each agreement title. Example with payType 0: content is prefix +
	 * vipAgreement + separator + privacyPolicy, and each span covers indexOf(title) to
	 * indexOf(title) + title.length. Each title is found by its first occurrence in content.
	 */
	private static SpannableString getClickableSpan(final Context context, int payType) {
		try {
			final String vipAgreement = context.getString(R.string.pp_m4);
			final String privacyPolicy = context.getString(R.string.pp_m1);
			String autoRenewAgreement = "";
			String content = "请阅读并同意" + vipAgreement + "和" + privacyPolicy;
			// For payType 1 the three titles are joined with a different separator and the
			// auto-renew agreement is appended.
			if (payType == 1) {
				autoRenewAgreement = context.getString(R.string.pp_m3);
				content = "请阅读并同意" + vipAgreement + "、" + privacyPolicy + "、" + autoRenewAgreement;
			}
			
			SpannableString span = new SpannableString(content);
			// autoRenewAgreement stays empty unless payType is 1, so only two links are built for WeChat.
			if (!TextUtils.isEmpty(autoRenewAgreement)) {
				span.setSpan(new UnderlineSpan(), content.indexOf(autoRenewAgreement),
						content.indexOf(autoRenewAgreement) + autoRenewAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("title", context.getString(R.string.vip_service_title));
						intent.putExtra("url", PubApi.XIEYI_VIP_AUTO);
						context.startActivity(intent);
					}
				}, content.indexOf(autoRenewAgreement), content.indexOf(autoRenewAgreement) + autoRenewAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_55)), content.indexOf(autoRenewAgreement),
						content.indexOf(autoRenewAgreement) + autoRenewAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			span.setSpan(new UnderlineSpan(), content.indexOf(vipAgreement),
					content.indexOf(vipAgreement) + vipAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The click handlers pass the same "title" and "url" extras that goWeb uses.
			span.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", context.getString(R.string.my_xieyi_vip));
					intent.putExtra("url", PubApi.XIEYI_VIP);
					context.startActivity(intent);
				}
			}, content.indexOf(vipAgreement), content.indexOf(vipAgreement) + vipAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_55)), content.indexOf(vipAgreement),
					content.indexOf(vipAgreement) + vipAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			span.setSpan(new UnderlineSpan(), content.indexOf(privacyPolicy),
					content.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", context.getString(R.string.my_yinsi));
					intent.putExtra("url", PubApi.YINSI);
					context.startActivity(intent);
				}
			}, content.indexOf(privacyPolicy), content.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_55)), content.indexOf(privacyPolicy),
					content.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			return span;
		} catch (Throwable e) {
			return null;
		}
	}
	
	//显示支付协议，payType：0微信，1支付宝
	private void showAgreeDialog(final Context context, final int payType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = LayoutInflater.from(context).inflate(R.layout.alert_check_notitle, null);
		TextView content = view.findViewById(R.id.text_content);
		Button ok = view.findViewById(R.id.btn_ok);
		Button cans = view.findViewById(R.id.btn_cans);
		ok.setText(context.getString(R.string.vip_dialog_agree));
		
		content.setText(getClickableSpan(context, payType));
		// ClickableSpans only receive taps once the TextView has a LinkMovementMethod.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		
		final Dialog dialog = builder.create();
		dialog.show();
		// setContentView runs after show(), replacing the AlertDialog's own layout with the
		// inflated view.
		dialog.getWindow().setContentView(view);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking the box makes later checkAgree calls pass without this dialog.
				agreeCb.setChecked(true);
				dialog.dismiss();
				PaySEventUtils.onEvent("VIP_TYPE_BUY_CLICK");
				vipStartPay();
			}
		});
		
		cans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Acts on fromPayType: 1 waits 2000 ms, reloads the user and leaves the page if the user is
	 * now VIP; 2 and 3 are treated alike and offer the first repay dialog when enabled. Both
	 * fields are cleared at the end on every call, so a later onResume does nothing until a new
	 * payment sets the flag again.
	 */
	private void getUserInfo() {
		if (fromPayType == 1) {
			showLoading();
			// The delayed Handler uses the calling thread's looper; both callers, mHandler and
			// onResume, run on the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					PayApiUtils.getUserInfo(VipActivity3.this, UserResultData.getToken(VipActivity3.this),
							new HttpClient2.ResponseCallback() {
								@Override
								public void onResponse(String result, Throwable e) {
									Logger.logObject(result);
									hiddenLoading();
									if (!TextUtils.isEmpty(result)) {
										UserResultData userResultData = UserResultData
												.handLoginResult(VipActivity3.this, result);
										// A login result without data is reported as a network
										// error and the page stays open.
										if (userResultData.data == null) {
											ToastUtils.showToast(R.string.net_error, VipActivity3.this);
											return;
										}
										// If the account is still not VIP, nothing is shown and
										// the page stays open.
										if (UserResultData.isVip(VipActivity3.this)) {
											ToastUtils.showSuccessToast(R.string.vip_success, VipActivity3.this);
											goMain();
										}
									}
								}
							});
				}
			}, 2000);
			// Sends the event name a repay dialog stored before paying; it is empty when payment
			// began from the main pay button.
			PaySEventUtils.onEvent(PAY_CLICK_SUCCESS_EVENT);
		} else if (fromPayType == 2 || fromPayType == 3) {
			if (AppConfig.showRepay1) {
				showRepayDialog(false);
			}
		}
		fromPayType = 0;
		PAY_CLICK_SUCCESS_EVENT = "";
	}
	
	/**
	 * Closes the page; when it was opened through start(), it first launches the activity
	 * registered for the action packageName + ".MainActivity", if one resolves.
	 */
	private void goMain() {
		if ("GuideActivity".equals(getIntent().getStringExtra("from"))) {
			Intent intent = new Intent();
			intent.setAction(getPackageName() + ".MainActivity");
			if (intent.resolveActivity(getPackageManager()) != null) {
				Logger.logError("match success");
				startActivity(intent);
			} else {
				Logger.logError("match failure");
			}
			finish();
		} else {
			finish();
		}
	}
	
	/**
	 * Tags the intent with the "from" extra that goMain checks.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, VipActivity3.class);
		intent.putExtra("from", "GuideActivity");
		activity.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		if (UserResultData.isVip(this)) {
			goMain();
			return;
		}
		if (AppConfig.vipActivityBackRepayType == 1 && !UserResultData.isVip()) {
			showRepayDialog(true);
		} else if (AppConfig.vipActivityBackRepayType == 2 && !UserResultData.isVip()) {
			showRepayDialog2(true);
		} else {
			goMain();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {//关闭
			onBackPressed();
		} else if (v.getId() == R.id.btn_type_0) {
			PaySEventUtils.onEvent("VIP_TYPE0_CLICK");
			setType(0);
		} else if (v.getId() == R.id.btn_type_1) {
			PaySEventUtils.onEvent("VIP_TYPE1_CLICK");
			setType(1);
		} else if (v.getId() == R.id.btn_type_2) {
			PaySEventUtils.onEvent("VIP_TYPE2_CLICK");
			setType(2);
		} else if (v.getId() == R.id.btn_we) {//三方支付
			boolean isPaySwitch = AppConfig.isPaySwitch;
			// The pay-type dialog does nothing while a recurring plan is selected, because that
			// plan hides iv_type_arrow.
			showPayTypeDialog();
		} else if (v.getId() == R.id.btn_ali) {
			setPayType(1);
		} else if (v.getId() == R.id.btn_pay) {//支付
			// curPayType doubles as the dialog's payType, so with Alipay (1) the auto-renew
			// agreement is listed as well.
			if (!checkAgree(curPayType))
				return;
			PaySEventUtils.onEvent("VIP_TYPE_BUY_CLICK");
			vipStartPay();
		} else if (v.getId() == R.id.tv_btn_msg) {//查看协议
			goWeb(getString(R.string.my_xieyi), PubApi.XIEYI);
		} else if (v.getId() == R.id.tv_hyxy) {//查看协议
			goWeb("会员服务协议", PubApi.XIEYI_VIP);
		}else if (v.getId() == R.id.tv_xfxy) {//查看协议
			goWeb("自动续费协议", PubApi.XIEYI_VIP_AUTO);
		} else if (v.getId() == R.id.ll_qy) {//权益对比
			ComparisonOfBenefitsV1Activity.start(this);
		} else if (v.getId() == R.id.tv_kefu) {//联系客服
			if (AppConfig.isSpecialPackage()) {
				ToastUtils.showInfoToast(this, "请添加客服微信：support0000");
			} else if (AppConfig.isCameraPackage()) {
			
			} else {
				// Besides showing the dialog, showGzhDialog copies AppConfig.repayTitle to the
				// clipboard.
				showGzhDialog("公众号已复制", "打开微信粘贴搜索并关注\\n(关注后：菜单 - 帮助中心 - 咨询客服)");
			}
		}
	}
	
	/**
	 * Set by a repay dialog's pay button; getUserInfo sends it after a successful Alipay payment
	 * and then clears it.
	 */
	private String PAY_CLICK_SUCCESS_EVENT = "";
	
	/**
	 * Joins AppConfig.repayBackTime and repayBackContent and colors the first occurrence of the
	 * time text red. Example: backTime "24h" at index 0 gets a red span over characters 0 to 3.
	 */
	private SpannableString getspan() {
		String backTime = AppConfig.repayBackTime;
		String allStr = Utils.startBuilder(backTime).append(AppConfig.repayBackContent).toString();
		
		SpannableString spannableString = new SpannableString(allStr);
		ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.red));
		int start = allStr.indexOf(backTime);
		spannableString.setSpan(color, start, start + backTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	
	/**
	 * Shows the countdown offer. Remaining time is read from SettingsStore; 0 or anything above 30
	 * minutes becomes 1,800,000 ms, so a stored 600,000 counts down from 10 minutes. The value
	 * lives in a one-element array so the listeners and the timer can update it.
	 */
	private void showRepayDialog(final boolean closeAndFinish) {
		final long[] lastTime = {SettingsStore.getRepayLastTime(mActivity)};
		if (lastTime[0] == 0 || lastTime[0] > 1000 * 60 * 30) {
			lastTime[0] = 30 * 60 * 1000;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_repay_tip, null);
		View btnOk = view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repayDialog.dismiss();
				timer.cancel();
				setType(0);
				vipStartPay();
				if (closeAndFinish) {
					PaySEventUtils.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYCLICK");
					PAY_CLICK_SUCCESS_EVENT = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYSUCCESS";
				} else {
					PaySEventUtils.onEvent("VIP_REPAY_DIALOG1_PAYCLICK");
					PAY_CLICK_SUCCESS_EVENT = "VIP_REPAY_DIALOG1_PAYSUCCESS";
				}
			}
		});
		view.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repayDialog.dismiss();
				
				// goMain finishes the page and onDestroy cancels the timer; the remaining time is
				// saved only on the path below.
				if (closeAndFinish) {
					goMain();
					return;
				} else {
					// The second dialog follows at most AppConfig.repay2ShowCount times in total.
					// Example: with a limit of 3 and a stored count of 2, the count becomes 3 and
					// the dialog shows; the next time 3 < 3 fails.
					int repay2Count = SettingsStore.getInt(mActivity, "repay2_show_count");
					if (repay2Count < AppConfig.repay2ShowCount) {
						SettingsStore.saveIntAndTrackAd(mActivity, repay2Count + 1, "repay2_show_count");
						showRepayDialog2(false);
					}
				}
				
				if (timer != null) {
					timer.cancel();
					// Saving the last tick lets the next dialog resume where this one stopped
					// instead of restarting at 30 minutes.
					SettingsStore.saveRepayLastTime(mActivity, lastTime[0]);
				}
			}
		});
		
		final TextView tvTime = view.findViewById(R.id.tv_time);
		TextView tvOriginPrice = view.findViewById(R.id.tv_origin_price);
		tvOriginPrice.setText(AppConfig.repayOriginPrice);
		// setFlags replaces every paint flag, so anti-aliasing has to be set again next to
		// strike-through.
		tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		TextView tvCenter = view.findViewById(R.id.btn_ok);
		tvCenter.setText(AppConfig.repayBtnText);
		repayDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(view)
				.setCancelable(true).create();
		// Taps outside do not close the dialog, but setCancelable(true) still lets the back key
		// close it.
		repayDialog.setCanceledOnTouchOutside(false);
		repayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		repayDialog.show();
		
		// Ticks every 100 ms; each tick shows the remaining milliseconds through TimeFormatter and
		// stores them in lastTime[0].
		timer = new CountDownTimer(lastTime[0], 100) {
			@Override
			public void onTick(long lastTimes) {
				if (tvTime != null)
					tvTime.setText(TimeFormatter.formatDuration(lastTimes));
				lastTime[0] = lastTimes;
			}
			
			@Override
			public void onFinish() {
				tvTime.setText("00:00:00");
			}
		};
		timer.start();
	}
	
	/**
	 * Offer without a countdown; its texts come from getspan and AppConfig.repayBackMsg, and the
	 * end link leaves the page only when closeAndFinish is set.
	 */
	private void showRepayDialog2(final boolean closeAndFinish) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_repay_tip2, null);
		View btnOk = view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repayDialog2.dismiss();
				setType(0);
				vipStartPay();
				if (closeAndFinish) {
					PaySEventUtils.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYCLICK");
					PAY_CLICK_SUCCESS_EVENT = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYSUCCESS";
				} else {
					PaySEventUtils.onEvent("VIP_REPAY_DIALOG2_PAYCLICK");
					PAY_CLICK_SUCCESS_EVENT = "VIP_REPAY_DIALOG2_PAYSUCCESS";
				}
			}
		});
		view.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repayDialog2.dismiss();
				if (closeAndFinish) {
					goMain();
				}
				
			}
		});
		TextView backMoneyView = view.findViewById(R.id.tv_back_money);
		backMoneyView.setText(getspan());
		TextView otherMsgView = view.findViewById(R.id.repay_other_msg);
		otherMsgView.setText(AppConfig.repayBackMsg);
		
		repayDialog2 = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(view)
				.setCancelable(true).create();
		repayDialog2.setCanceledOnTouchOutside(false);
		repayDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		repayDialog2.show();
	}
	
	private void showGzhDialog(final String title, String content) {
		final DialogHeadImage dialog = new DialogHeadImage(this);
		if (!TextUtils.isEmpty(title)) {
			// Turns a literal backslash-n in the title into a real line break; the content is
			// passed unchanged.
			String dialogTitle = dialog.title = title.replace("\\n", "\n");
			TextView titleView = dialog.titleView;
			if (titleView != null) {
				titleView.setText(dialogTitle);
			}
		}
		dialog.setContent(content);
		dialog.setContent(content);
		dialog.listener = new DialogHeadImage.ConfirmListener() {
			@Override
			public void onCancle() {
			
			}
			
			@Override
			public void onDone() {
				// Confirming only opens WeChat; copying to the clipboard has already happened
				// below.
				AppInfo.openWeChat(VipActivity3.this);
			}
		};
		dialog.show();
		
		// The copy happens as soon as the dialog opens, whether or not the user confirms.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Label", AppConfig.repayTitle);
		clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * The adapters must exist before getSettingsData, whose callback fills them, and startTimer
	 * must run because onDestroy calls stopTimer without a null check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_new_v1);
		fromPayType = 0;
		agreeCb = findViewById(R.id.cb_agree);
		resetAgreeCheckBox();
		bannerView = findViewById(R.id.banner);
		findViewById(R.id.btn_we).setOnClickListener(this);
		findViewById(R.id.ic_close).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		xfxyTv = findViewById(R.id.tv_xfxy);
		xfxyTv.setOnClickListener(this);
		findViewById(R.id.tv_hyxy).setOnClickListener(this);
		findViewById(R.id.ll_qy).setOnClickListener(this);
		findViewById(R.id.tv_kefu).setOnClickListener(this);
		llHelp = findViewById(R.id.ll_help);
		tv_valid_time = findViewById(R.id.tv_valid_time);
		tvPaTypeDes = findViewById(R.id.tv_pay_type_des);
		tv_jian_price = findViewById(R.id.tv_jian_price);
		iv_type_arrow = findViewById(R.id.iv_type_arrow);
		tv_pay_price = findViewById(R.id.tv_pay_price);
		boolean isPaySwitch = AppConfig.isPaySwitch;
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarDarkFont(true);
		// Looks ic_close up in the bar's fragment view if any, else in the activity.
		immersionBar.titleBarMarginTop(R.id.ic_close);
		
		immersionBar.init();
		setBanner();
		setRecType();
		setRecPrivilege();
		setRecPHelp();
		
		
		findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		getSettingsData();
		startTimer();
	}
	
	private void resetAgreeCheckBox() {
		Logger.logObject("vip_show_agree2;" + AppConfig.showAgree);
		// AppConfig.showAgree controls visibility, and visibility in turn decides whether
		// checkAgree asks at all.
		if (AppConfig.showAgree) {
			agreeCb.setVisibility(View.VISIBLE);
		} else {
			agreeCb.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The help list starts empty; getSettingsData fills it and makes llHelp visible only when the
	 * config has help entries.
	 */
	private void setRecPHelp() {
		recHelp = findViewById(R.id.rec_help);
		mHelpAdapter = new VipHelpAdapter(new ArrayList<VipHelpBean>());
		recHelp.setAdapter(mHelpAdapter);
		mHelpAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
				VipHelpBean item = mHelpAdapter.getItem(position);
				// Each help entry opens its own title and url in WebViewActivity.
				goWeb(item.title, item.url);
			}
		});
	}
	
	private void goWeb(String title, String url) {
		Intent intent = new Intent(VipActivity3.this, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	private void setRecPrivilege() {
		recPrivilege = findViewById(R.id.rec_privilege);
		mPrivilegeAdapter = new VipPrivilegeAdapter(VipPrivilegeBean.getList());
		recPrivilege.setAdapter(mPrivilegeAdapter);
		mPrivilegeAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
			
			}
		});
	}
	
	/**
	 * Starts empty until getSettingsData supplies the plans; selectedIndex starts at the adapter's
	 * initial value.
	 */
	private void setRecType() {
		recType = findViewById(R.id.rec_type);
		mTypeAdapter = new VipTypeAdapter(new ArrayList<>());
		recType.setAdapter(mTypeAdapter);
		mTypeAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
				// The selection is stored before notifyDataSetChanged so the redraw highlights the
				// new item.
				mTypeAdapter.selectedIndex = position;
				mTypeAdapter.notifyDataSetChanged();
				SettingsBean.VipTypesBean vipTypesBean = mTypeAdapter.getItem(position);
				updateShowPayTypeDesc(vipTypesBean);
				// Picking any plan switches payment back to Alipay.
				setPayType(1);
			}
		});
	}
	
	/**
	 * Shows the plan's HTML description; recurring plans (isround 1) hide the pay-type arrow and
	 * show the auto-renew link. The discount is price_original minus price, rounded half-up to two
	 * places, e.g. "39.90" - "19.90" shows "20.00"; both fields must be decimal strings for
	 * BigDecimal.
	 */
	private void updateShowPayTypeDesc(SettingsBean.VipTypesBean vipTypesBean) {
		tvPaTypeDes.setText(Html.fromHtml(vipTypesBean.msg, Html.FROM_HTML_MODE_LEGACY));
		iv_type_arrow.setVisibility(vipTypesBean.isround == 1 ? View.GONE : View.VISIBLE);
		xfxyTv.setVisibility(vipTypesBean.isround == 1 ? View.VISIBLE : View.GONE);
		String price_original = vipTypesBean.price_original;
		String price = vipTypesBean.price;
		tv_jian_price.setText("已减￥" + (new BigDecimal(price_original).subtract(new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
		tv_pay_price.setText(vipTypesBean.price);
	}
	
	private void setBanner() {
		int[] indicatorRes = bannerView.OooOOO;
		indicatorRes[0] = R.drawable.bg_indicator_normal2;
		indicatorRes[1] = R.drawable.bg_indicator_selelct2;
		bannerView.setBannerPageClickListener(new MZBannerView.OooO0OO_2() {
			@Override
			public void onPageClick(View view, int position) {
			}
		});
		// Four local images fill the banner; clicks on pages do nothing.
		List<Integer> data = Arrays.asList(R.mipmap.pay_banner1, R.mipmap.pay_banner2, R.mipmap.pay_banner3, R.mipmap.pay_banner4);
		bannerView.OooO0Oo(data, new ViewHolderFactory<BannerHolder>() {
			@Override
			public BannerHolder createViewHolder() {
				return new BannerHolder();
			}
		});
		bannerView.OooO0o0();
	}
	
	/**
	 * Gives a view a rounded-rectangle outline with the given radius.
	 */
	public static class CircleOutlineProvider extends ViewOutlineProvider {
		
		private float mRadius;
		
		public CircleOutlineProvider(float radius) {
			this.mRadius = radius;
		}
		
		@Override
		public void getOutline(View view, Outline outline) {
			Rect rect = new Rect();
			// Only the width and height of the visible rectangle are used, so the outline is
			// placed at 0,0 even when the view is not.
			view.getGlobalVisibleRect(rect);
			Rect selfRect = new Rect(0, 0,
					rect.right - rect.left - 0,
					rect.bottom - rect.top - 0);
			outline.setRoundRect(selfRect, mRadius);//避免 View 的 left 或者 top 不为 0 时出现为难现象
		}
	}
	
	/**
	 * Downloads the plan config from AppConfig.vipToken and updates the lists on the UI thread; an
	 * empty or unparsable response is replaced by asset text chosen by package type.
	 */
	private void getSettingsData() {
		showLoading();
		HttpClient2.getAsync(AppConfig.vipToken, new HttpClient2.ResponseCallback() {
			@Override
			public void onResponse(final String result, Throwable e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hiddenLoading();
						String content = result;
						//解析
						boolean valid = true;
						try {
							Gson gson = new Gson();
							// This parse only tests validity; any throwable marks the response
							// invalid.
							SettingsBean resultData = gson.fromJson(content, SettingsBean.class);
						} catch (Throwable e) {
							Logger.logError(e.getMessage());
							valid = false;
						}
						
						if (TextUtils.isEmpty(content) || !valid) {
							
							if (AppConfig.isCameraPackage()) {
								content = FileCheckUtils.readAssetText(VipActivity3.this, "text_cache/configv2");
							} else if (AppConfig.isSpecialPackage()) {
								content = FileCheckUtils.readAssetText(VipActivity3.this, "text_cache/configv5");
							} else {
								content = FileCheckUtils.readAssetText(VipActivity3.this, "text_cache/config");
							}
						}
						
						// Parsed again from either the response or the asset text; the asset is
						// expected to parse.
						Gson gson = new Gson();
						SettingsBean resultData = gson.fromJson(content, SettingsBean.class);
						
						List<VipHelpBean> help = resultData.help;
						if (help != null && !help.isEmpty()) {
							llHelp.setVisibility(View.VISIBLE);
							mHelpAdapter.setNewInstance(resultData.help);
						}
						setupVipPriceView(resultData.vipTypes);
					}
				});
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bannerView.OooO0O0();
		stopTimer();
		if (timer != null) {
			timer.cancel();
		}
	}
	
	//设置支付方式：0微信 1支付宝
	private void setPayType(int payType) {
		curPayType = payType;
		((ImageView) findViewById(R.id.icon_wx)).setImageResource(payType == 0 ?
				R.drawable.ic_pay_we : R.drawable.ic_pay_ali);
		((TextView) findViewById(R.id.tv_wx)).setText(payType == 0 ? R.string.vip_pay_we
				: R.string.vip_pay_ali);
	}
	
	private void setType(int type) {
		curType = type;
		findViewById(R.id.btn_type_0).setBackgroundResource(type == 0 ?
				R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
		findViewById(R.id.btn_type_1).setBackgroundResource(type == 1 ?
				R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
		findViewById(R.id.btn_type_2).setBackgroundResource(type == 2 ?
				R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
	}
	
	/**
	 * 0 means WeChat and any other value Alipay in vipStartPay.
	 */
	int curPayType = 1;//（默认是支付宝支付）
	
	/**
	 * Returns early while a recurring plan is selected (arrow hidden), so recurring plans stay on
	 * Alipay; onSelect receives the id of the tapped button.
	 */
	private void showPayTypeDialog() {
		if (iv_type_arrow.getVisibility() == View.GONE) {
			return;
		}
		DialogSelectPayType dialog = new DialogSelectPayType(this);
		dialog.listener = new DialogSelectPayType.PayTypeListener() {
			@Override
			public void onSelect(int type) {
				if (type == R.id.btn_ali) {
					setPayType(1);
				} else if (type == R.id.btn_wx) {
					setPayType(0);
				}
			}
		};
		dialog.show();
	}
	
	/**
	 * Not logged in: logs in with the device UUID, then calls itself again once a login is stored.
	 * The retry happens only after a successful login, so it cannot loop on failure. If the result
	 * is empty, only the loading indicator is hidden.
	 */
	private void vipStartPay() {
		boolean isLoginFinish = UserResultData.isLogin(this);
		if (!isLoginFinish) {
			showLoading();
			try {
				PayApiUtils.loginByUUID(this, UUIDUtil.getUUID(this), new HttpClient2.ResponseCallback() {
					@Override
					public void onResponse(String result, Throwable e) {
						Logger.logObject("LoginByUUID Result:" + result);
						if (!TextUtils.isEmpty(result)) {
							UserResultData.handLoginResult(VipActivity3.this, result);
							UUIDUtil.getAndBindOid(mActivity);
							hiddenLoading();
							if (UserResultData.isLogin(VipActivity3.this)) {
								vipStartPay();
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showToast(R.string.net_error, VipActivity3.this);
									}
								});
							}
						} else {
							hiddenLoading();
						}
					}
				});
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			if (curPayType == 0) {
				// Set before wxpay so the onResume after returning from WeChat runs getUserInfo
				// with state 3.
				fromPayType = 3;
				wxpay();
			} else {
				SettingsBean.VipTypesBean vipTypesBean = mTypeAdapter.getItem(mTypeAdapter.selectedIndex);
				// Recurring plans use signing when round_type is 2 and recurring payment
				// otherwise; other plans use the one-off order.
				if (vipTypesBean.isround == 1) {
					if (vipTypesBean.round_type == 2) {
						aliRoundSign();
					} else {
						aliRoundPay();
					}
				} else {
					aliPay();
				}
			}
		}
	}
	
	/**
	 * Builds a WeChat PayReq from the order's "data" object and sends it through an IWXAPI
	 * registered with AppConfig.extraText. packageValue and sign are fixed strings unless the
	 * package is the special one, which takes timestamp and sign from the server; if "data" is
	 * missing, the resulting exception ends in the catch's toast.
	 */
	private void wxpay() {
		showLoading();
		SettingsBean.VipTypesBean vipTypesBean = mTypeAdapter.getItem(mTypeAdapter.selectedIndex);
		PayApiUtils.createOrderWx(vipTypesBean.paycode,
				SettingsStore.getString(this, "token"),
				new HttpClient2.ResponseCallback() {
					@Override
					public void onResponse(final String result, Throwable e) {
						hiddenLoading();
						Logger.logObject("result:" + result);
						if (TextUtils.isEmpty(result)) {
						} else {
							try {
								//解析
								JSONObject json = new JSONObject(result);
								JSONObject data = json.optJSONObject("data");
								IWXAPI wxApi = WXAPIFactory.createWXAPI(VipActivity3.this, AppConfig.extraText);//appid
								wxApi.registerApp(AppConfig.extraText);
								PayReq msg = new PayReq();
								msg.appId = data.optString("appid");
								msg.partnerId = data.optString("mch_id");
								msg.prepayId = data.optString("prepay_id");
								msg.packageValue = "Sign=WXPay";
								msg.nonceStr = data.optString("nonce_str");
								msg.sign = "Sign=WXPay";
								if (AppConfig.isSpecialPackage()) {
									msg.signType = "";
									msg.timeStamp = data.optString("timestamp");
									msg.sign = data.optString("sign");
								}
								wxApi.sendReq(msg);
								Logger.logObject("payRequest ~~ appId：" + msg.appId + ",partnerId：" + msg.partnerId + ",prepay_id：" + msg.prepayId + ",packageValue：" + msg.packageValue
										+ ",signType：" + msg.signType + ",nonceStr：" + msg.nonceStr + ",timeStamp：" + msg.timeStamp + ",sign：" + msg.sign);
							} catch (Throwable e1) {
								Logger.logError(e1 + "");
								ToastUtils.showErrorToast(VipActivity3.this, "创建订单异常，请重试");
							}
						}
					}
				});
		
	}
	
	@Override
	public void onResume() {
		// Runs getUserInfo on every resume; it does nothing unless a payment set fromPayType.
		super.onResume();
		getUserInfo();
	}
	
	private TextView btnMsgTv;
	
	/**
	 * Every second, on the Timer thread, reads the expiry stored under "_key_vip_time_"; if it is
	 * 0 or past, it stores now plus 3 days, so the countdown survives restarts and starts over
	 * once it ends. Example: 90,061,000 ms left gives 1 day, 1 h, 1 min, 1 s, formatted as 1 day
	 * then 01:01:01.
	 */
	public void startTimer() {
		validTimeTimer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				SharedPreferences prefs = SpUtils.getInstance(VipActivity3.this).prefs;
				long longTime = prefs.getLong("_key_vip_time_", 0);
				long timeMillis = System.currentTimeMillis();
				if (longTime < timeMillis) {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_YEAR, 3);
					longTime = calendar.getTimeInMillis();
					Logger.logObject("afterDaysTime: " + longTime);
					Logger.logObject("timeMillis: " + timeMillis);
					prefs.edit().putLong("_key_vip_time_", longTime).apply();
				}
				
				long time = longTime - System.currentTimeMillis();
				// Each larger unit is subtracted from the smaller ones so that hours stay below 24
				// and minutes and seconds below 60.
				long day = TimeUnit.MILLISECONDS.toDays(time);
				long hours = TimeUnit.MILLISECONDS.toHours(time);
				hours -= TimeUnit.DAYS.toHours(day);
				long min = TimeUnit.MILLISECONDS.toMinutes(time);
				min -= TimeUnit.HOURS.toMinutes(hours);
				min -= TimeUnit.DAYS.toMinutes(day);
				long s = TimeUnit.MILLISECONDS.toSeconds(time);
				s -= TimeUnit.MINUTES.toSeconds(min);
				s -= TimeUnit.HOURS.toSeconds(hours);
				s -= TimeUnit.DAYS.toSeconds(day);
				
				String vipTimeStr = String.format("%d天%02d:%02d:%02d", day, hours, min, s);
				// TimerTask runs off the main thread, so the TextView is updated through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_valid_time.setText(vipTimeStr + "后失效");
					}
				});
			}
		};
		validTimeTimer.schedule(task, 0, 1000);//每秒刷新一次
	}
	
	/**
	 * Needs startTimer to have run first, otherwise task and validTimeTimer are null.
	 */
	public void stopTimer() {
		task.cancel();
		validTimeTimer.cancel();
	}
}
