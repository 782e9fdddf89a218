/*
 * Decodes the "data" extra into a list of JSON objects with Gson and hands that list to
 * MergeSortAdapter. An ItemTouchHelper built on SimpleItemTouchHelperCallback drives dragging. The
 * list object given to the adapter is the one serialized and posted on done, so any reordering the
 * adapter applies to it is what the caller receives.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.document.EventBus;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MergeSortAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;

import com.google.gson.Gson;
import com.me.maccount.R;

import app.event.MergeEvent;

import java.util.List;

import org.json.JSONObject;

import util.AdLog;

/**
 * Lets the user reorder a list of JSON items by dragging. On done, the list is returned as JSON
 * under "data" and also posted as a MergeEvent with the sort type.
 */
public class MergeSortActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public List<JSONObject> items;
    public int sortType;
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_sort);
        // Defaults to 1 when absent; it is only passed on in the MergeEvent.
        sortType = getIntent().getIntExtra("type", 1);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result is set before finish() so it reaches the caller. The event is posted
                // afterwards and carries the same items list.
                intent.putExtra("data", new Gson().toJson(items));
                setResult(RESULT_OK, intent);
                finish();
                EventBus.post(new MergeEvent(sortType, items));
            }
        });
        String data = getIntent().getStringExtra("data");
        // ImageJsonListType supplies the generic list type for Gson; a missing "data" extra makes
        // fromJson return null.
        items = new Gson().fromJson(data, new ImageJsonListType().getType());
        recyclerView = findViewById(R.id.rec);
        MergeSortAdapter mergeSortAdapter = new MergeSortAdapter(this, items);
        recyclerView.setAdapter(mergeSortAdapter);
        ItemTouchHelper andAttachRecyclerView = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mergeSortAdapter));
        // Dragging only works after the helper is attached to this RecyclerView.
        andAttachRecyclerView.attachToRecyclerView(recyclerView);
        AdLog adsConfig = new AdLog();
    }
}
