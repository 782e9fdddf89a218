/*
 * Shows a list of messages, each as a row with a fixed title, the message text and its creation
 * time. The time is formatted by MessageBean.getTimeStr.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter(@Nullable ArrayList<MessageBean> arrayList) {
        super(R.layout.g7, arrayList);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, MessageBean messageBean) {
        // The title is the same literal on every row; only the text and time come from the bean.
        baseViewHolder.setText(R.id.afr, "续费提醒");
        baseViewHolder.setText(R.id.ad6, messageBean.message);
        baseViewHolder.setText(R.id.afq, MessageBean.getTimeStr(messageBean.createTime));
    }
}
