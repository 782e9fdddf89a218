/*
 * Shows a list of subscription strings in a RecyclerView and lets the user cancel a subscription
 * after confirming in a dialog. onCreate binds the views and routes the back and unsubscribe
 * buttons to onClick. It then gives SubscriptionAdapter the subscriptions list and starts
 * SubscriptionFetchThread with this activity. Confirming the dialog hands control to
 * SubscriptionCancelListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.SubscriptionCancelListener;
import app.ui.SubscriptionFetchThread;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SubscriptionAdapter;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManagementActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_TYPE;
    public RecyclerView recyclerView;
    public SubscriptionAdapter adapter;
    public Button unsubscribeButton;
    public TextView statusText;
    public List<String> subscriptions = new ArrayList<>();

    static {
        DEFAULT_TYPE = 0;
    }

    @Override
    public void onClick(View view) {
        // The back button id comes from the ucrop R class, while the unsubscribe id comes from the
        // app's own R class.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.f5) {
            // Cancelling runs only from the positive button; the negative button has a null
            // listener, so it only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否取消订阅？")
                    .setPositiveButton("确定", new SubscriptionCancelListener(this))
                    .setNegativeButton("取消", null).show();

        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bz);
        findViewById(R.id.btn_back).setOnClickListener(this);
        recyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a66);
        unsubscribeButton = findViewById(com.document.cam.scanner.imagetotext.R.id.f5);
        statusText = findViewById(com.document.cam.scanner.imagetotext.R.id.adh);
        unsubscribeButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionAdapter(subscriptions);
        recyclerView.setAdapter(adapter);
        // The thread is started last, after the views, layout manager and adapter have been
        // assigned.
        new SubscriptionFetchThread(this).start();
    }
}
