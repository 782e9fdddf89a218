/*
 * Sets up the message list screen: a MessageAdapter that starts empty with an empty-view layout,
 * an item click listener, and a tab listener. A MessageListLoader created with this activity is
 * started to fetch content. The click handling, loading and tab switching live in those helper
 * classes, each given this activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.MessageItemClickListener;
import app.ui.MessageListLoader;
import app.ui.MessageTabListener;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MessageAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from UserResultData, before the loader is started.
     */
    public String token;
    public final ArrayList messages = new ArrayList();
    public final ArrayList notifications = new ArrayList();
    /**
     * Not set in this file; it starts at 0.
     */
    public int pageNumber;
    public RecyclerView recyclerView;
    public MessageAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ba);
        findViewById(R.id.btn_back).setOnClickListener(this);
        token = UserResultData.getToken();
        ((TextView) findViewById(R.id.text_title)).setText("消息通知");
        recyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a5j);
        // Starts from its own empty list, so the layout from setEmptyView shows until items
        // arrive.
        adapter = new MessageAdapter(new ArrayList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
        adapter.setEmptyView(com.document.cam.scanner.imagetotext.R.layout.hi);
        // Started only after the adapter, its click listener and its empty view are in place.
        new MessageListLoader(this).start();
        TabLayout tabLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a9y);
        tabLayout.addOnTabSelectedListener(new MessageTabListener(this));
    }
}
