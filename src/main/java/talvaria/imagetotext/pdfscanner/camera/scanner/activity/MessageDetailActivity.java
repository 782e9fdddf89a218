/*
 * Shows the content and formatted creation time of one MessageBean passed as the serializable
 * "item" extra. The title and the back button are set up before that extra is read.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import com.yalantis.ucrop.R;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    public MessageBean message;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.b_);
        TextView txtTitle = findViewById(R.id.text_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        txtTitle.setText("消息详情");
        message = (MessageBean) getIntent().getSerializableExtra("item");
        // Without an item, the screen still shows its title and a working back button but no
        // content.
        if (message == null) {
            return;
        }
        TextView txtTime = findViewById(com.document.cam.scanner.imagetotext.R.id.afq);
        TextView txtContent = findViewById(com.document.cam.scanner.imagetotext.R.id.ad6);
        txtContent.setText(message.message);
        // createTime is turned into display text by MessageBean.getTimeStr.
        txtTime.setText(MessageBean.getTimeStr(message.createTime));
    }
}
