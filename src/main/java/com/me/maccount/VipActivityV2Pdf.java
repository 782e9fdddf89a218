/*
 * Runs a membership purchase screen with a muted looping header video, an endlessly scrolling
 * strip of feature cards, and two plan cards filled from a settings JSON. It also shows a one-day
 * countdown and offers a choice between WeChat and Alipay checkout. onCreate resolves the video
 * path, builds the player, views and banner, requests the settings and starts the countdown;
 * onPause and onResume stop and restart the video and the auto-scroll. Tapping pay logs in by
 * device UUID if needed, then routes to one of four order flows chosen by curPayType and the
 * selected plan's fields. Outcomes pass through the static fromPayType code, which getUserInfo
 * reads to refresh membership or leave the screen.
 */
package com.me.maccount;

import app.document.AppInfo;
import app.document.FileCheckUtils;
import app.document.HttpClient2;
import app.document.SettingsStore;
import app.document.ToastUtils;
import app.channel2.AppConfig;
import app.log.Logger;

import app.listener.ItemClickListener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.adapter.VipPrivilegeAdapter;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.DialogHeadImage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivityV2Pdf extends PayBaseActivity implements View.OnClickListener {
    private VideoView videoPlayer;
    private RecyclerView bannerRecyclerView;
    private LinearLayoutManager layoutManager;
    private FrameLayout llLifetimeVip, llYearlyVip;
    private TextView tvLifetimeTitle, tvLifetimeSubtitle, tvLifetimePrice, tvLifetimeOriginalPrice;
    private TextView tvYearlyTitle, tvYearlyPrice;
    private ImageView iv_price_left, iv_price_right;
    /**
     * Picks which entry of vipTypeModels2 getSelType returns: true picks index 0, the lifetime
     * card, and false picks index 1, the yearly card. Only selectVipType changes it, and
     * setupVipPriceView sets it back to true on every settings load.
     */
    private boolean isLifetimeSelected = true; // 默认选中终身会员

    private View btn_alipay, btn_we;
    private ImageView icon_wx_sel, icon_alipay_sel;
    private TextView tv_xieyi, tv_valid_time;
    /**
     * Event name that getUserInfo sends after a successful payment; getUserInfo resets it to empty
     * at the end of every call.
     */
    private String PAY_CLICK_SUCCESS_EVENT = "";
    /**
     * Message code the Alipay worker threads attach to their result, so mHandler can tell a
     * payment result from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Plan list from the settings response. getSelType reads the chosen plan's paycode, button
     * text and recurring-payment flags from it at payment time. It stays null until settings load,
     * and until then getSelType returns an empty bean.
     */
    private List<SettingsBean.VipTypesBean> vipTypeModels2;

    /**
     * Runs the banner auto-scroll chain. The no-argument constructor binds it to the looper of the
     * thread building the activity, which is the main thread, so the scroll ticks run there.
     */
    private Handler autoScrollHandler = new Handler();
    private final int SCROLL_DELAY = 50; // 滚动延迟
    /**
     * Gate read by both the scroll runnable and the scroll listener; onPause and onDestroy clear
     * it and onResume sets it again.
     */
    private boolean isScrolling = true;
    /**
     * Pixels the strip moves on each tick of the auto-scroll chain.
     */
    private int scrollPixels = 2;

    // 定时器变量
    private long startTimeMillis = 0;
    /**
     * Countdown length of 24 hours in milliseconds, set by startTimer. Each tick subtracts the
     * wall-clock time elapsed since startTimeMillis instead of counting ticks, so late or skipped
     * ticks do not make the display drift.
     */
    private long totalDuration = 0;
    private TimerTask task;
    /**
     * Background timer that fires the countdown task; stopTimer cancels it when the countdown
     * reaches zero or the activity is destroyed.
     */
    Timer validTimeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out under a transparent status bar. The second setSystemUiVisibility
        // call replaces the first flag set: it keeps LAYOUT_FULLSCREEN, drops LAYOUT_STABLE and
        // adds LIGHT_STATUS_BAR for dark status icons.
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_pay_v2_pdf);
        // Clears the shared payment-state code, so the onResume right after creation does not act
        // on a result left from an earlier visit to this screen.
        fromPayType = 0;

        // videoPath has to be set here, before initVideoPlayer reads it. If neither lookup finds
        // the raw resource, getIdentifier returns 0 both times. videoPath then stays null, and
        // initVideoPlayer hides the player.
        try {
            // 获取 com.obmeren.renriren 包中的视频资源
            int videoResId = getResources().getIdentifier("vip_top", "raw", "com.obmeren.renriren");
            if (videoResId != 0) {
                videoPath = "android.resource://com.obmeren.renriren/" + videoResId;
            } else {
                // 尝试从当前包获取视频资源
                videoResId = getResources().getIdentifier("videoshow", "raw", getPackageName());
                if (videoResId != 0) {
                    videoPath = "android.resource://" + getPackageName() + "/" + videoResId;
                }
            }
            Logger.logObject("视频资源ID: " + videoResId + ", 路径: " + videoPath);
        } catch (Exception e) {
            Logger.logError("获取视频资源失败: " + e.getMessage());
        }

        // Order matters here: the views have to exist before getSettingsData fills the plan cards
        // and before startTimer writes the countdown text.
        initVideoPlayer();
        initViews();
        getSettingsData();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the video, cancels the countdown and drops queued scroll ticks, so no callback
        // touches the views after destruction. Nulling videoPlayer also makes the delayed reload
        // in the error listener return early.
        if (videoPlayer != null) {
            try {
                videoPlayer.stopPlayback();
            } catch (Exception e) {
                Logger.logError("视频停止错误: " + e.getMessage());
            }
            videoPlayer = null;
        }
        // 停止定时器
        stopTimer();
        isScrolling = false;
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        // Pausing stops both the video and the scroll chain. Removing every handler message also
        // throws away a scroll tick that was already queued.
        super.onPause();
        if (videoPlayer != null) {
            try {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            } catch (Exception e) {
                Logger.logError("视频暂停错误: " + e.getMessage());
            }
        }
        isScrolling = false;
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        // If the restart throws, the player is rebuilt from videoPath. getUserInfo runs on every
        // resume, so a payment that sent the user out to another app is handled on return. When
        // fromPayType is 0, that call only resets the event name.
        super.onResume();
        if (videoPlayer != null) {
            try {
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
            } catch (Exception e) {
                Logger.logError("视频恢复播放错误: " + e.getMessage());
                // 尝试重新初始化视频
                initVideoPlayer();
            }
        }
        isScrolling = true;
        startAutoScroll();
        getUserInfo();
    }

    /**
     * Binds the views and click handlers. The pay method starts as WeChat (0) and the plan as
     * lifetime. setBanner runs last, after the RecyclerView reference has been set.
     */
    private void initViews() {
        bannerRecyclerView = findViewById(R.id.banner_recycler);
        tv_valid_time = findViewById(R.id.tv_valid_time);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.ic_close).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        llLifetimeVip = findViewById(R.id.ll_lifetime_vip);
        llYearlyVip = findViewById(R.id.ll_yearly_vip);
        tvLifetimeTitle = findViewById(R.id.tv_lifetime_title);
        tvLifetimeSubtitle = findViewById(R.id.tv_lifetime_subtitle);
        tvLifetimePrice = findViewById(R.id.tv_lifetime_price);
        tvLifetimeOriginalPrice = findViewById(R.id.tv_lifetime_original_price);
        tvLifetimeOriginalPrice.setPaintFlags(tvLifetimeOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvYearlyTitle = findViewById(R.id.tv_yearly_title);
        tvYearlyPrice = findViewById(R.id.tv_yearly_price);

        iv_price_left = findViewById(R.id.iv_price_left);
        iv_price_right = findViewById(R.id.iv_price_right);

        icon_wx_sel = findViewById(R.id.icon_wx_sel);
        icon_alipay_sel = findViewById(R.id.icon_alipay_sel);
        btn_we = findViewById(R.id.btn_we);
        btn_alipay = findViewById(R.id.btn_alipay);

        curPayType = 0;
        updatePayType(0);
        llLifetimeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVipType(true);
            }
        });
        btn_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayType(1);
            }
        });
        btn_we.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayType(0);
            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb("会议服务协议", PubApi.XIEYI);
            }
        });
        llYearlyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVipType(false);
            }
        });
        setBanner();

    }

    /**
     * Records the plan choice and swaps the two price-card backgrounds: lifetime loads the left
     * "y" and right "n" drawables, and yearly loads the opposite pair. It then puts the chosen
     * plan's button text on the pay button.
     */
    private void selectVipType(boolean tag) {
        Logger.logObject("vipTypeModels2: " + (vipTypeModels2 == null ? 0 : vipTypeModels2.size()));
        isLifetimeSelected = tag;
        Integer left = isLifetimeSelected ? R.drawable.ic_launch_vip_left_y : R.drawable.ic_launch_vip_left_n;
        Glide.with((Context) this).load(left).into(iv_price_left);
        Integer right = isLifetimeSelected ? R.drawable.ic_launch_vip_right_n : R.drawable.ic_launch_vip_right_y;
        Glide.with((Context) this).load(right).into(iv_price_right);
        ((TextView) findViewById(R.id.btn_pay)).setText(getSelType().button);
    }

    /**
     * Fills the plan cards from the settings list: entry 0 feeds the lifetime card, with its memo
     * struck through as the original price, and entry 1 feeds the yearly card. A list of one
     * leaves the yearly card with its layout text, and an empty or null list leaves both cards
     * unchanged. Ending with selectVipType(true) selects lifetime again on every load.
     */
    private void setupVipPriceView(List<SettingsBean.VipTypesBean> vipTypes) {
        vipTypeModels2 = vipTypes;
        if (vipTypes != null) {
            // 第一项为终身会员
            if (!vipTypes.isEmpty()) {
                SettingsBean.VipTypesBean lifetime = vipTypes.get(0);
                tvLifetimeTitle.setText(lifetime.name);
                tvLifetimeSubtitle.setText(lifetime.msg);
                tvLifetimePrice.setText(lifetime.price);
                tvLifetimeOriginalPrice.setText(lifetime.memo);
                tvLifetimeOriginalPrice.setPaintFlags(tvLifetimeOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // 第二项为年度会员
            if (vipTypes.size() > 1) {
                SettingsBean.VipTypesBean yearly = vipTypes.get(1);
                tvYearlyTitle.setText(yearly.name);
                tvYearlyPrice.setText(yearly.price);
            }
        }
        selectVipType(true);
    }

    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets up the header VideoView. A separate MediaPlayer first prepares videoPath
     * asynchronously. When that succeeds, it is released and the path goes to the VideoView, whose
     * own prepared listener then loops, mutes and starts playback. If the probe never prepares,
     * the VideoView never gets a URI. Any exception during setup hides the player.
     */
    private void initVideoPlayer() {
        try {
            videoPlayer = findViewById(R.id.video_player);

            // 检查视频路径是否有效
            if (TextUtils.isEmpty(videoPath)) {
                Logger.logError("视频路径为空");
                videoPlayer.setVisibility(View.GONE);
                return;
            }
            Logger.logObject("初始化视频播放器，路径: " + videoPath);
            // 设置视频播放错误监听
            videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.logError("视频播放错误: what=" + what + " extra=" + extra);
                    if ((what == 1) && (extra == -2147483648)) {
                        Logger.logObject("尝试重新加载视频资源");
                        // 延迟一秒后重新加载视频
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // onDestroy may have run during the one-second delay; it nulls
                                // videoPlayer, so the retry stops here.
                                if (videoPlayer == null) return;
                                try {
                                    videoPlayer.stopPlayback();
                                    videoPlayer.setVideoURI(null);
                                    // 重新创建并设置视频资源
                                    final MediaPlayer mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(VipActivityV2Pdf.this, Uri.parse(videoPath));
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.release();
                                            videoPlayer.setVideoURI(Uri.parse(videoPath));
                                            videoPlayer.requestFocus();
                                        }
                                    });
                                    mediaPlayer.prepareAsync();
                                } catch (Exception e) {
                                    Logger.logError("视频重新加载失败: " + e.getMessage());
                                    videoPlayer.setVisibility(View.GONE);
                                }
                            }
                        }, 1000);
                        return true;
                    }
                    if (what == 1 && extra == -1004) {
                        Logger.logError("视频资源不存在，请检查路径是否正确");
                    }
                    if (what == 100) {
                        Logger.logError("媒体服务器错误");
                    } else if (what == -1004) {
                        Logger.logError("网络或文件系统错误");
                    }
                    videoPlayer.setVisibility(View.GONE);
                    return true;
                }
            });
            // 设置视频准备完成监听
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // 设置循环播放
                        mp.setLooping(true);
                        mp.setVolume(0, 0); // 静音
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.start();
                    } catch (Exception e) {
                        Logger.logError("视频开始播放失败: " + e.getMessage());
                    }
                }
            });

            // 设置播放完成监听
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Restarts playback when the clip ends, a second looping path next to
                // setLooping(true) in the prepared listener.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.logObject("视频播放完成");
                    try {
                        if (videoPlayer != null) {
                            videoPlayer.start();
                        }
                    } catch (Exception e) {
                        Logger.logError("视频循环播放失败: " + e.getMessage());
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
            // 预先准备视频
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(VipActivityV2Pdf.this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.release();
                    videoPlayer.setVideoURI(Uri.parse(videoPath));
                    videoPlayer.requestFocus();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.logError("视频初始化错误: " + e.getMessage());
            if (videoPlayer != null) {
                videoPlayer.setVisibility(View.GONE);
            }
        }
    }

    private String videoPath; // 视频资源的字符串路径

    /**
     * Receives the Alipay results that the pay worker threads send. It handles them on the main
     * thread it was created on, so toasts and getUserInfo can touch the UI.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.logObject(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2. A success status sets
                    // fromPayType to 1, so getUserInfo waits two seconds and then refreshes
                    // membership. Any other status sets 2, so getUserInfo leaves the screen
                    // through onBackPressed.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showResToast(R.string.pay_ok, VipActivityV2Pdf.this);
                        fromPayType = 1;
                        getUserInfo();

                        PaySEventUtils.onEvent(PubEventUtils.last_click_function_before_buy_vip);
                    } else {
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
     * One banner card: a drawable resource and the caption shown with it.
     */
    public static class BannerItem {
        public int imageRes;
        public String title;

        public BannerItem(int imageRes, String title) {
            this.imageRes = imageRes;
            this.title = title;
        }

    }

    /**
     * Builds the horizontal banner. The list is doubled twice, so the scroll listener can jump
     * back or forward by half the list and land on the same card in another copy. Meanwhile the
     * auto-scroll chain moves the strip continuously.
     */
    private void setBanner() {
        // 使用LinearLayoutManager实现自定义滚动
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(layoutManager);

        // 第一项左侧不留间距
        bannerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = 0;
                }
            }
        });

        // 创建轮播数据并复制多份实现无限循环效果
        List<BannerItem> items = new ArrayList<>();
        items.add(new BannerItem(R.mipmap.ic_launch_vip_1, "高清扫描"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_2, "文字识别"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_3, "表格识别"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_4, "图片转Word"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_5, "格式转换"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_6, "试卷去手写"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_7, "拍照翻译"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_8, "PDF编辑"));

        items.add(new BannerItem(R.mipmap.ic_launch_vip_9, "证件照"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_10, "证件照"));
        items.add(new BannerItem(R.mipmap.ic_launch_vip_11, "拍照数数"));
        // 为了实现无限循环效果，复制数据
        items.addAll(new ArrayList<>(items)); // 再添加一份数据

        // The doubling above makes 22 items and this one makes 44. The scroll listener reads
        // items.size() at scroll time and relies on this final count.
        items.addAll(new ArrayList<>(items));
        Logger.logObject("Banner items size: " + items.size());
        BannerAdapter adapter = new BannerAdapter(items);
        bannerRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 开始自动滚动
        startAutoScroll();

        // 添加滚动监听实现循环效果
        bannerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No jumps are made while the banner is paused.
                if (!isScrolling) return;

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // 当滚动到接近尾部时，跳到中间位置实现无限循环
                if (lastVisibleItemPosition >= totalItemCount - 5) {
                    // The list holds 11 entries doubled twice, so 44 items, and items.size() / 2
                    // is 22, two full copies. Once the last visible position reaches 39 (44 -
                    // 5) or more, the view jumps back 22 positions. The jump lands at the same
                    // offset in an earlier copy, so the strip can keep scrolling right.
                    recyclerView.scrollToPosition(firstVisibleItemPosition - items.size() / 2);
                } else if (firstVisibleItemPosition <= 5) {
                    // If the first visible position is 5 or less, the view jumps forward 22
                    // positions instead. This keeps the visible window away from both ends of the
                    // 44 items.
                    recyclerView.scrollToPosition(firstVisibleItemPosition + items.size() / 2);
                }
            }
        });
    }

    /**
     * 功能轮播适配器
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
        /**
         * The adapter reads straight from the list it is given, so each of the 44 entries built in
         * setBanner is one adapter position.
         */
        private List<BannerItem> items;

        public BannerAdapter(List<BannerItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BannerItem item = items.get(position);

            holder.imageView.setImageResource(item.imageRes);
            // titleView is null when the item layout has no banner_title view; the image is set
            // either way.
            if (holder.titleView != null) {
                holder.titleView.setText(item.title);
                holder.titleView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_item_v2_pdf, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.banner_image);
                titleView = itemView.findViewById(R.id.banner_title);

                // 确保标题视图存在
                if (titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    int curType;
    /**
     * 0 means WeChat and 1 means Alipay; vipStartPay branches on this value.
     */
    private int curPayType = 0;
    /**
     * Sets the pay method and ticks the matching row: 1 ticks Alipay and 0 ticks WeChat. Both
     * icons are reloaded on every call, so for 0 or 1 exactly one row shows as selected.
     */
    private void updatePayType(int payType) {
        curPayType = payType;
        Integer alipay = (payType == 1) ? R.drawable.ic_login_selected : R.drawable.ic_login_unselect;
        Glide.with((Context) this).load(alipay).into(icon_alipay_sel);
        Integer we = (curPayType == 0) ? R.drawable.ic_login_selected : R.drawable.ic_login_unselect;
        Glide.with((Context) this).load(we).into(icon_wx_sel);

    }

    /**
     * Each call clears any pending chain and starts a new one that reposts itself every
     * SCROLL_DELAY until isScrolling is false. At 2 px per 50 ms, the chain moves the strip 40 px
     * per second.
     * removeCallbacksAndMessages(null) in onPause and onDestroy clears every pending chain at
     * once.
     */
    private void startAutoScroll() {
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isScrolling && bannerRecyclerView != null) {
                    bannerRecyclerView.scrollBy(scrollPixels, 0);
                    autoScrollHandler.postDelayed(this, SCROLL_DELAY);
                }
            }
        }, SCROLL_DELAY);
    }

    /**
     * Loads the plan list. The callback may run off the main thread, so parsing and view updates
     * move to the UI thread. A failed or empty response falls back to a cached text file read
     * through FileCheckUtils, picked by the package flavor AppConfig reports, so the plan cards
     * can still fill without a network.
     */
    private void getSettingsData() {
        showLoading();
        String url = AppConfig.vipToken;
        Logger.logObject("开始请求配置数据，URL: " + url);

        HttpClient2.getAsync(url, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String content, Throwable throwable) {
                if (throwable != null) {
                    Logger.logError("请求配置数据失败: " + throwable.getMessage());
                    throwable.printStackTrace();
                }
                if (TextUtils.isEmpty(content)) {
                    if (AppConfig.isCameraPackage()) {
                        content = FileCheckUtils.readTextFile(VipActivityV2Pdf.this, "text_cache/configv2");
                    } else if (AppConfig.isSpecialPackage()) {
                        content = FileCheckUtils.readTextFile(VipActivityV2Pdf.this, "text_cache/configv5");
                    } else {
                        content = FileCheckUtils.readTextFile(VipActivityV2Pdf.this, "text_cache/config");
                    }
                }
                final String json = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading indicator is hidden before parsing, so it goes away even
                        // when parsing throws. A null bean or a null vipTypes2 leaves the cards
                        // with their layout text and vipTypeModels2 null.
                        hiddenLoading();
                        try {
                            SettingsBean bean = new Gson().fromJson(json, SettingsBean.class);
                            if (bean == null) {
                                Logger.logError("解析配置数据失败: bean 为空");
                                return;
                            }
                            List<SettingsBean.VipTypesBean> vipTypesBeans = bean.vipTypes2;
                            if (vipTypesBeans == null) {
                                Logger.logError("解析配置数据失败: vipTypes2 为空");
                                return;
                            }
                            setupVipPriceView(vipTypesBeans);
                        } catch (Exception e) {
                            Logger.logError("解析配置数据异常: " + e.getMessage());
                            Logger.logError("异常堆栈: " + Log.getStackTraceString(e));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the plan that matches isLifetimeSelected: index 0 for lifetime and 1 for yearly.
     * With no list yet, or a list of one while yearly is chosen, it returns a new empty bean
     * instead of throwing, and callers read its default fields.
     */
    private SettingsBean.VipTypesBean getSelType() {
        int index = isLifetimeSelected ? 0 : 1;
        if (vipTypeModels2 == null || index >= vipTypeModels2.size()) return new SettingsBean.VipTypesBean();
        return vipTypeModels2.get(index);
    }

    private void vipStartPay() {
        // When the user is not logged in, the app logs in with the device UUID and then calls
        // itself again. The retry happens only once isLogin is true, so it cannot repeat on a
        // failed login. An empty response only hides the loading indicator.
        if (!UserResultData.isLogin(this)) {  // 未登录时先用设备UUID登录
            showLoading();
            try {
                PayApiUtils.loginByUUID(this, UUIDUtil.getUUID(this), new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(String content, Throwable throwable) {
                        Logger.logObject("LoginByUUID Result:" + content);

                        if (!TextUtils.isEmpty(content)) {
                            UserResultData.handLoginResult(VipActivityV2Pdf.this, content);

                            UUIDUtil.getAndBindOid(mActivity);
                            hiddenLoading();
                            if (UserResultData.isLogin(VipActivityV2Pdf.this)) {
                                vipStartPay();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showResToast(R.string.net_error, VipActivityV2Pdf.this);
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
            // When logged in, method 0 goes to WeChat, with fromPayType set to 3 first so the next
            // onResume leaves the screen through getUserInfo. Method 1 goes to Alipay. Recurring
            // plans (isround 1) with round_type 2 sign an agreement first, other recurring plans
            // order directly, and non-recurring plans use the plain order flow.
            if (curPayType == 0) {
                fromPayType = 3;
                wxpay();
            } else {
                SettingsBean.VipTypesBean item = getSelType();
                if (item.isround == 1) {
                    if (item.round_type == 2) {  // 小程序代扣先签约
                        aliRoundSign();
                    } else {// 支付宝小程序直接下单支付
                        aliRoundPay();
                    }
                } else {
                    aliPay();
                }
            }
        }
    }

    /**
     * Plain Alipay order: asks the server for an order string for the chosen plan's paycode, using
     * the stored token as the order id. PayTask.payV2 runs on a new thread because it blocks until
     * the Alipay flow ends. The result map comes back through mHandler with SDK_PAY_FLAG.
     */
    private void aliPay() {

        String orderid = SettingsStore.getString(this, "token");
        String paycode = getSelType().paycode;
        PayApiUtils.createOrderAli(paycode, orderid, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String content, Throwable throwable) {
                hiddenLoading();
                try {
                    // An empty response only hides the loading indicator; a response that is not
                    // valid JSON shows a retry toast.
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject object = new JSONObject(content);
                        final String paybox = object.optString("data");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(VipActivityV2Pdf.this);
                                Map<String, String> result = alipay.payV2(paybox, true);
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
                } catch (Throwable e) {
                    ToastUtils.showTextToast(VipActivityV2Pdf.this, "发生异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Recurring Alipay order: like aliPay, but it uses UserResultData's token as the order id and
     * passes the plan's openTrial flag. It stops with the server's message when code is not 200.
     */
    private void aliRoundPay() {// 支付宝小程序
        showLoading();
        SettingsBean.VipTypesBean item = getSelType();
        String orderid = UserResultData.getToken();
        String paycode = item.paycode;
        boolean day = item.openTrial;

        PayApiUtils.createOrderAliRound(paycode, day, orderid, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String content, Throwable throwable) {
                hiddenLoading();
                try {
                    if (!TextUtils.isEmpty(content)) {

                        JSONObject object = new JSONObject(content);
                        if (object.optInt("code") != 200) {
                            ToastUtils.showTextToast(mActivity, object.optString("message"));
                            return;
                        }
                        final String paybox = object.optString("data");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(VipActivityV2Pdf.this);
                                Map<String, String> result = alipay.payV2(paybox, true);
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
                } catch (Throwable e) {
                    ToastUtils.showTextToast(VipActivityV2Pdf.this, "发生异常，请稍后重试");
                }
            }
        });
    }

    private void aliRoundSign() {
        showLoading();
        SettingsBean.VipTypesBean item = getSelType();
        String orderid = UserResultData.getToken();
        String paycode = item.paycode;

        PayApiUtils.aliRoundSign(paycode, orderid, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String content, Throwable throwable) {
                hiddenLoading();
                try {
                    Logger.logObject("sign result == " + content);

                    if (!TextUtils.isEmpty(content)) {

                        JSONObject object = new JSONObject(content);
                        if (object.optInt("code") != 200) {
                            ToastUtils.showTextToast(mActivity, object.optString("message"));
                            return;
                        }

                        String orderInfo = object.optString("data");
                        // An empty data field after a 200 code opens nothing and shows nothing.
                        if (!TextUtils.isEmpty(orderInfo)) {
                            String url = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(orderInfo, "UTF-8");
                            Logger.logObject("orderInfo == " + orderInfo);
                            Logger.logObject("signUrl == " + url);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                } catch (Throwable e) {
                    ToastUtils.showTextToast(VipActivityV2Pdf.this, "发生异常，请稍后重试:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void wxpay() {
        // WeChat order: the server returns the prepay fields under data, which are copied into a
        // PayReq and sent through the WeChat SDK, registered with AppConfig.extraText as the app
        // id. The payment result does not arrive here; the screen reacts on its next onResume
        // through fromPayType.
        showLoading();
        String orderid = SettingsStore.getString(this, "token");
        String paycode = getSelType().paycode;

        PayApiUtils.createOrderWx(paycode, orderid, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String content, Throwable throwable) {
                hiddenLoading();
                Logger.logObject("result:" + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // If data is absent, optJSONObject returns null and the next optString throws,
                    // which lands in the catch and its toast.
                    object = object.optJSONObject("data");

                    IWXAPI api = WXAPIFactory.createWXAPI(VipActivityV2Pdf.this, AppConfig.extraText);
                    api.registerApp(AppConfig.extraText);
                    PayReq request = new PayReq();
                    request.appId = object.optString("appid");
                    request.partnerId = object.optString("mch_id");
                    request.prepayId = object.optString("prepay_id");
                    // packageValue and signType are constants here; every other field comes from
                    // the server response.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = object.optString("nonce_str");
                    request.timeStamp = object.optString("timestamp");
                    request.sign = object.optString("sign");
                    request.signType = "MD5";
                    boolean result = api.sendReq(request);
                    Logger.logObject("微信支付发起结果: " + result);
                    
                    // sendReq returns false when the request cannot be handed to the WeChat app.
                    // The toast goes through runOnUiThread because this callback may run off the
                    // main thread.
                    if (!result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showTextToast(VipActivityV2Pdf.this, "请安装或升级微信客户端");
                            }
                        });
                    }
                    Logger.logObject("payRequest ~~ " +
                            "appId：" + request.appId +
                            ",partnerId：" + request.partnerId +
                            ",prepay_id：" + request.prepayId +
                            ",packageValue：" + request.packageValue +
                            ",signType：" + request.signType +
                            ",nonceStr：" + request.nonceStr +
                            ",timeStamp：" + request.timeStamp +
                            ",sign：" + request.sign);
                } catch (Throwable e) {
                    Logger.logError("" + e);
                    ToastUtils.showTextToast(VipActivityV2Pdf.this, "创建订单异常，请重试");
                }
            }
        });

    }

    /**
     * Payment-state code shared by all instances: 0 idle, 1 Alipay reported success, 2 Alipay
     * reported another status, 3 a WeChat request was started. getUserInfo acts on it and resets
     * it to 0; being public and static, it can also be set from outside this class.
     */
    public static int fromPayType;

    /**
     * On 1 it waits 2000 ms, then fetches the user record. If the user is now a member, it shows a
     * toast and calls goMain; a record without data shows a network-error toast. On 2 or 3 it
     * leaves the screen. Resetting to 0 afterwards stops a later onResume from repeating the
     * action. mHandler sets the code and calls this method at once, so an Alipay result is used up
     * there.
     */
    private void getUserInfo() {
        if (fromPayType == 1) {
            showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayApiUtils.getUserInfo(VipActivityV2Pdf.this, UserResultData.getToken(VipActivityV2Pdf.this), new HttpClient2.ResponseCallback() {
                        @Override
                        public void onResponse(String content, Throwable throwable) {
                            Logger.logObject(content);
                            hiddenLoading();
                            if (!TextUtils.isEmpty(content)) {
                                UserResultData data = UserResultData.handLoginResult(VipActivityV2Pdf.this, content);
                                if (data.data == null) {
                                    ToastUtils.showResToast(R.string.net_error, VipActivityV2Pdf.this);
                                } else {
                                    if (UserResultData.isVip(VipActivityV2Pdf.this)) {
                                        ToastUtils.showSuccessToast(R.string.vip_success, VipActivityV2Pdf.this);
                                        goMain();
                                    }

                                }
                            }
                        }
                    });
                }
            }, 2000);

            PaySEventUtils.onEvent(PAY_CLICK_SUCCESS_EVENT);
        } else if (fromPayType == 2 || fromPayType == 3) {// 支付取消
            onBackPressed();//直接回退
        }
        fromPayType = 0;
        PAY_CLICK_SUCCESS_EVENT = "";
    }

    private void setType(int type) {
        curType = type;
        findViewById(R.id.btn_type_0).setBackgroundResource(curType == 0 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
        findViewById(R.id.btn_type_1).setBackgroundResource(curType == 1 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
        findViewById(R.id.btn_type_2).setBackgroundResource(curType == 2 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 从引导页进入时打开主页面，然后关闭当前页面
     */
    private void goMain() {
        // Only a launch marked as coming from the guide screen, as start does, opens the main
        // screen through an implicit action named after the package. resolveActivity first checks
        // that some activity handles it. The screen finishes in both branches.
        if ("GuideActivity".equals(getIntent().getStringExtra("from"))) {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".MainActivity");
            PackageManager manager = getPackageManager();
            if (intent.resolveActivity(manager) != null) {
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
     * The pay button logs a click event before starting payment; the close icon goes through
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_close) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_pay) {
            PaySEventUtils.onEvent("VIP_TYPE_BUY_CLICK");
            vipStartPay();
        } else if (v.getId() == R.id.tv_xfxy) {
            goWeb("自动续费协议", PubApi.XIEYI_VIP_AUTO);
        }
    }

    private void goWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Entry point from the guide flow; the from extra makes goMain open the main screen after a
     * successful purchase.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, VipActivityV2Pdf.class);
        intent.putExtra("from", "GuideActivity");
        context.startActivity(intent);
    }

    private void setRecPrivilege() {
        recPrivilege = findViewById(R.id.rec_privilege);
        mPrivilegeAdapter = new VipPrivilegeAdapter(VipPrivilegeBean.getList());
        recPrivilege.setAdapter(mPrivilegeAdapter);

        mPrivilegeAdapter.setOnItemClickListener(new ItemClickListener() {
            
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
    }

    private VipPrivilegeAdapter mPrivilegeAdapter;

    private void setPayType(int type) {
        curPayType = type;
        ((ImageView) findViewById(R.id.icon_wx)).setImageResource(curPayType == 0 ? R.drawable.ic_pay_we : R.drawable.ic_pay_ali);
        ((TextView) findViewById(R.id.tv_wx)).setText(curPayType == 0 ? R.string.vip_pay_we : R.string.vip_pay_ali);
    }

    AlertDialog repayDialog;
    RecyclerView recPrivilege, recType;
    CountDownTimer timer;

    private void showGzhDialog(String title, String subtitle) {
        DialogHeadImage lodDialog = new DialogHeadImage(this);
        if (!TextUtils.isEmpty(title)) {
            // 标题中的 "\n" 字面量转为换行
            String titleText = lodDialog.title = title.replace("\\n", "\n");
            TextView tvTitle = lodDialog.titleView;
            if (tvTitle != null) {
                tvTitle.setText(titleText);
            }
        }
        lodDialog.setContent(subtitle);
        lodDialog.setContent(subtitle);
        lodDialog.listener = new DialogHeadImage.ConfirmListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onDone() {
                AppInfo.openApp(VipActivityV2Pdf.this);
            }
        };
        lodDialog.show();
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", AppConfig.repayTitle);
        manager.setPrimaryClip(clipData);
    }

    private Handler mCountDownHandler = new Handler();
    private Runnable mCountDownRunnable;
    private long mLastUpdateTime = 0;

    private void stopCountDown() {
        if (mCountDownHandler != null && mCountDownRunnable != null) {
            mCountDownHandler.removeCallbacks(mCountDownRunnable);
        }
    }

    /**
     * Starts a fresh 24-hour countdown from now, so each new creation of the screen restarts it.
     * The task fires every 16 ms on the timer's thread and posts the text update to the UI thread.
     * For example, 3,723,456 ms after the start, 82,676,544 ms remain, shown as 22 : 57 : 56 :
     * 544. At zero it shows all zeros and stops the timer.
     */
    public void startTimer() {
        validTimeTimer = new Timer();

        // 初始化时间
        startTimeMillis = System.currentTimeMillis();
        totalDuration = 24 * 60 * 60 * 1000L; // 1天，单位：毫秒

        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 根据剩余时间更新倒计时文本
                        if (tv_valid_time != null) {
                            // 使用实际的时间差来计算剩余时间，确保精确
                            long currentTime = System.currentTimeMillis();
                            long elapsedTime = currentTime - startTimeMillis;
                            long remainingTime = Math.max(0, totalDuration - elapsedTime);

                            if (remainingTime > 0) {
                                String timeText = formatTimeWithMillis(remainingTime);
                                tv_valid_time.setText("倒计时 " + timeText);
                            } else {
                                tv_valid_time.setText("倒计时 00 : 00 : 00 : 000");
                                stopTimer();
                            }
                        }
                    }
                });
            }
        };
        
        // A delay of 0 makes the first tick run at once, so the text shows close to 24 hours right
        // away.
        validTimeTimer.schedule(task, 0, 16); // 16ms = 60fps，平滑更新
    }

    // 格式化时间带毫秒（HH : MM : SS : mmm）
    private String formatTimeWithMillis(long timeInMillis) {
        // Hours are not taken modulo 24, so under the 24-hour cap they run from 0 to 24; minutes
        // and seconds wrap at 60 and milliseconds at 1000.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis / (1000 * 60)) % 60);
        int seconds = (int) ((timeInMillis / 1000) % 60);
        int milliseconds = (int) (timeInMillis % 1000);


        return String.format("%02d : %02d : %02d : %03d", hours, minutes, seconds, milliseconds);
    }

    /**
     * Called from the countdown tick at zero and from onDestroy. A later call on an already
     * cancelled timer has no further effect, and update runnables already posted to the UI thread
     * still run once.
     */
    public void stopTimer() {
        // 停止更新倒计时显示
        if (task != null) task.cancel();
        if (validTimeTimer != null) validTimeTimer.cancel();
    }


}
