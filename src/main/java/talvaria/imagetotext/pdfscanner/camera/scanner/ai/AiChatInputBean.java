/*
 * Carries one chat message in two roles. As a row for AiChatAdapter, itemType selects the user or
 * AI layout. As the JSON request body built by toJsonStr, it also holds the scene template
 * parameters and the chat token.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.ui.Utils;

import com.google.gson.Gson;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AiChatInputBean implements MultiItemEntity {
    //聊天内容
    public String chatMsg;
    //聊天图片解析的url
    public List<String> chatImageUrls;

    //流输出
    public boolean stream = true;

    //聊天传递的template参数
    public List<AiChatInputParamsBean> templateParams;

    public String chatToken;
    //0:用户 1:ai
    public int itemType;
    /**
     * Set by AiChatAdapter.onShowText once the reply text is revealed, and cleared again when the
     * reply is rebuilt.
     */
    public boolean hasR = false;

    public AiChatInputBean() {

    }

    /**
     * Left messages are AI rows (type 1); right messages are user rows (type 0).
     */
    public static AiChatInputBean buildLeftTextMsg(String msg) {
        AiChatInputBean buildAiMsg = new AiChatInputBean();
        buildAiMsg.itemType = 1;
        buildAiMsg.chatMsg = msg;
        return buildAiMsg;
    }

    public static AiChatInputBean buildRightTextMsg(String msg) {
        AiChatInputBean buildAiMsg = new AiChatInputBean();
        buildAiMsg.itemType = 0;
        buildAiMsg.chatMsg = msg;
        return buildAiMsg;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Gson writes every field, including the row fields itemType and hasR.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }

    public static class AiChatInputParamsBean {
        public String key;
        public String value;

        public AiChatInputParamsBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return Utils.concat(new StringBuilder("AiChatInputParamsBean{key='").append(key).append("', value='"),
                    value, "'}");
        }
    }
}
