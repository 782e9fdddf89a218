/*
 * Displays the WrongQuestionBean list passed in the launching Intent under "data" and lets the
 * user enter an edit mode to select several items. The adapter's isEditMode flag is the shared
 * state. The select button turns it on. The back button and the system back key turn it off before
 * they would close the screen. After each change, updateSelectionState syncs the bottom bar, the
 * button and the counter with the adapter. In edit mode, the select button collects the picture
 * paths of the selected items, opens GroupPaperDetailActivity with them and closes this screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ErrorBookListItemClickListener;
import app.ui.ErrorBookListListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public List<WrongQuestionBean> wrongQuestions;
    public ErrorBookListAdapter adapter;

    public LinearLayout bottomBar;
    public TextView selectCountView, selectButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a1);
        recyclerView = (RecyclerView) findViewById(R.id.rec);
        bottomBar = (LinearLayout) findViewById(com.document.cam.scanner.imagetotext.R.id.zf);
        selectCountView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.ad7);
        selectButton = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.fn);

        // Unchecked cast from Serializable: the caller must have stored a List of
        // WrongQuestionBean under "data".
        wrongQuestions = (List<WrongQuestionBean>) getIntent().getSerializableExtra("data");
        adapter = new ErrorBookListAdapter(wrongQuestions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new ErrorBookListListener(this));
        adapter.setOnItemClickListener(new ErrorBookListItemClickListener(this));
        // The same view as selectButton, so its taps reach onClick below, where the edit-mode
        // state decides the action.
        findViewById(com.document.cam.scanner.imagetotext.R.id.fn).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: the first press only leaves edit mode, and the screen
                // finishes only when not editing.
                if (adapter.isEditMode) {
                    adapter.setEditMode(false);
                    updateSelectionState();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Reads the selection fresh from the adapter on each call. Example: in edit mode with 2 items
     * selected, the bar is visible, the text is select_book1, the background is i8, the text is
     * white and the counter shows "2" on a9. With 0 selected, the button uses i_ and
     * colorSelectBookNot, and the counter shows "0" on a8.
     */
    public final void updateSelectionState() {
        List<WrongQuestionBean> selectedItems = adapter.getSelectedItems();
        int selectedCount = selectedItems.size();

        bottomBar.setVisibility(adapter.isEditMode ? View.VISIBLE : View.GONE);
        selectButton.setText(getText(adapter.isEditMode ? R.string.select_book1 : R.string.select_book));
        selectButton.setBackgroundResource(selectedCount > 0 ? com.document.cam.scanner.imagetotext.R.drawable.i8
                : com.document.cam.scanner.imagetotext.R.drawable.i_);
        selectButton.setTextColor(getResources()
                .getColor(selectedCount > 0 ? com.yalantis.ucrop.R.color.white : R.color.colorSelectBookNot));
        selectCountView.setText(selectedCount + "");
        selectCountView.setBackgroundResource(selectedCount > 0 ? com.document.cam.scanner.imagetotext.R.drawable.a9
                : com.document.cam.scanner.imagetotext.R.drawable.a8);
    }


    @Override
    public final void onBackPressed() {
        if (adapter.isEditMode) {
            adapter.setEditMode(false);
            updateSelectionState();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fn) {
            if (adapter.isEditMode) {
                List<WrongQuestionBean> selectedItems = adapter.getSelectedItems();
                // With nothing selected, the tap is ignored and the screen stays in edit mode.
                if (selectedItems.size() == 0) {
                    return;
                }
                ArrayList<String> itemsStr = new ArrayList<>();
                for (WrongQuestionBean selectedItem : selectedItems) {
                    // Only each item's picPath is passed on, in the adapter's selection order.
                    itemsStr.add(selectedItem.picPath);
                }
                Intent intent = new Intent(this, GroupPaperDetailActivity.class);
                intent.putStringArrayListExtra("data", itemsStr);
                startActivity(intent);
                // Finishing here means back from the detail screen does not return to this list.
                finish();
            } else {
                // Outside edit mode, the first tap only switches the mode on; a later tap sends
                // the selection.
                adapter.setEditMode(true);
                updateSelectionState();
            }
        }
    }

}
