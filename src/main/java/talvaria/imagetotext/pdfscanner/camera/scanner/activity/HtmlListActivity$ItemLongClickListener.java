package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.document.FileUtils;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONObject;

/**
 * Long press on a note asks for confirmation, then deletes its file and refreshes the list.
 */
public final class HtmlListActivity$ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final HtmlListActivity activity;

    public HtmlListActivity$ItemLongClickListener(HtmlListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Always returns true so the long press is consumed and no tap follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        if (null == this.activity.filteredItems || this.activity.filteredItems.size() == 0) {
            return true;
        }
        try {
            // The id is the index into filteredItems, as in the tap handler; the path is read now,
            // so the dialog deletes this file even if the list changes meanwhile.
            JSONObject fileInfoJSON = (JSONObject) this.activity.filteredItems.get((int) id);
            String path = fileInfoJSON.getString("path");
            DialogCheck dialog = new DialogCheck((Context) this.activity.mActivity);
            dialog.setTitleText(this.activity.getString(R.string.pop_doc_remove_title));
            dialog.setContentText(this.activity.getString(R.string.pop_doc_remove_content));
            dialog.listener = new DialogCheck.CheckResultListener() {
                @Override
                public void onDone() {
                    FileUtils.deleteFile(path);//删除
                    // Reload and refilter so the deleted file leaves the list.
                    activity.loadFiles();
                    activity.filterItems();
                }

                @Override
                public void onCancle() {

                }
            };
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }
}
