/*
 * Lets the user fill in the fields of an AI scene before a chat starts. On creation it reads the
 * chat name, scene id and JSON field configuration from the intent, builds the input form in
 * AiOptionsView, and registers a chat with the server, keeping the returned chat token. When a
 * user logged in by phone taps submit, the required fields are checked and the entered values are
 * posted with the token as template parameters. On a 200 reply this screen closes and
 * AiChatActivity opens for the same chat.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.document.ApiRequests;
import app.document.ApiUrls;
import app.document.HttpClient2;
import app.document.ToastUtils;
import app.document.ViewUtils;
import app.document.EventBus;
import app.log.Logger;
import app.ui.Utils;
import prefs.AppSettings;
import statusbar.StatusBarUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.zjz.ZjzBaseActivity;
import com.obmeren.channel.activity.LibLoginBindPhoneActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AiOptionsActivity extends ZjzBaseActivity implements View.OnClickListener {

    private AiOptionsView aiOptionsView;

    /**
     * Scene fields parsed from the sceneConfig extra; they build the form and drive the
     * required-field check in checkData.
     */
    private List<AiSceneConfigBean> sceneConfigList;

    private String sceneConfig;
    private int sceneId;
    private String chatName;
    /**
     * Set by addChat on a 200 reply; it stays empty until then, and checkData sends nothing
     * without it.
     */
    private String chatToken;

    @Override
    public void onBackPressed() {
        // Both the system back key and btn_back end here with a cancelled result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppSettings.getSettingInstance(this).getThemeColor();
        EventBus.applyTheme(this, themeColor);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.e);
        initView();
    }

    private void initData() {

    }

    private void initView() {
        sceneConfig = getIntent().getStringExtra("sceneConfig");
        chatName = getIntent().getStringExtra("chatName");
        // sceneId falls back to 1 when the extra is absent.
        sceneId = getIntent().getIntExtra("sceneId", 1);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.afg).setOnClickListener(this);
        aiOptionsView = (AiOptionsView) findViewById(com.document.cam.scanner.imagetotext.R.id.b4);
        sceneConfigList = AiSceneItemBean.getSceneConfigList(sceneConfig);

        aiOptionsView.updateItems(sceneConfigList);

        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        if (!TextUtils.isEmpty(chatName)) {
            tvTitle.setText(chatName);
        }

        // Registration starts as soon as the form is built, before any submit.
        addChat();
    }

    /**
     * 元数据提交给服务器
     */
    private void addChat() {
        showLoading();
        ApiRequests.addChatScene(this, chatName, sceneId, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String json, Throwable error) {
                // Loading is hidden on every reply; an empty body or a code other than 200 leaves
                // chatToken unchanged.
                hiddenLoading();

                if (!TextUtils.isEmpty(json)) {
                    Logger.logObject("addChat: " + json);
                    BaseResultStringBean bean = BaseResultStringBean.getData(json);

                    if (bean.code == 200) {
                        chatToken = bean.data;
                    }
                }
            }
        });
    }

    private void checkData() {
        Map<String, String> map = aiOptionsView.getMap();

        boolean isDataAllInput = true;

        for (AiSceneConfigBean bean : sceneConfigList) {
            // Fields are checked in list order; the first required field missing from the map
            // shows a toast and stops the check.
            if (bean.required && !map.containsKey(bean.field)) {
                ToastUtils.showMessage(this, "请输入或选择" + bean.fieldName);
                isDataAllInput = false;
                break;
            }
        }

        if (isDataAllInput) {
            // Each entered field becomes a key/value template parameter; the message text itself
            // is sent empty.
            ArrayList<Map.Entry<String, String>> mapEntries = new ArrayList<>(map.entrySet());
            ArrayList<AiChatInputBean.AiChatInputParamsBean> listKeyValue = new ArrayList<>();
            for (Map.Entry<String, String> mapEntry : mapEntries) {
                listKeyValue.add(new AiChatInputBean.AiChatInputParamsBean(mapEntry.getKey(), mapEntry.getValue()));
            }
            Logger.logObject("listKeyValue: " + listKeyValue.toString());

            AiChatInputBean aiChatInputBean = new AiChatInputBean();
            aiChatInputBean.templateParams = listKeyValue;
            aiChatInputBean.chatMsg = "";
            // Without a token from addChat, registration is requested again and nothing is sent.
            if (TextUtils.isEmpty(chatToken)) {
                addChat();
                return;
            }
            aiChatInputBean.chatToken = chatToken;
            sendMsgApi(aiChatInputBean);
        }
    }

    /**
     * Starts this screen with the three values that initView reads back.
     */
    public static void start(Activity context, String chatName, int sceneId, String sceneConfig) {
        Intent intent = new Intent(context, AiOptionsActivity.class);
        intent.putExtra("chatName", chatName);
        intent.putExtra("sceneId", sceneId);
        intent.putExtra("sceneConfig", sceneConfig);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.afg) {
            // Submitting requires a phone login; otherwise a toast is shown and the bind-phone
            // screen opens.
            if (UserResultData.isLoginByPhone()) {
                checkData();
            } else {
                ToastUtils.showMessageRes(com.me.maccount.R.string.ai_bindphone, this);
                startActivity(new Intent(this, LibLoginBindPhoneActivity.class));
            }
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * 发送消息到服务
     *
     * @param item
     */
    private void sendMsgApi(final AiChatInputBean item) {
        showLoading();
        String chatJsonStr = item.toJsonStr();
        HttpClient2.ResponseCallback responseCallback = new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String json, Throwable error) {
                hiddenLoading();
                if (!TextUtils.isEmpty(json)) {
                    Logger.logObject("sendMsg: " + json);
                    // Only a 200 status closes this screen and opens the chat with the same name,
                    // token and scene id; any other reply leaves the form open.
                    if (ApiRequests.parseBaseStatus(json).code == 200) {
                        finish();
                        AiChatActivity.start(AiOptionsActivity.this, chatName, chatToken, sceneId);
                    }
                }
            }
        };
        Utils.logPair("sendAiMsg: ", chatJsonStr);
        // The message JSON is posted to chatMsgUrl together with the logged-in user's token.
        HttpClient2.postJsonWithToken(this, ApiUrls.chatMsgUrl, chatJsonStr, UserResultData.getToken(), responseCallback);
    }

}
