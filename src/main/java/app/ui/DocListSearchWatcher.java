/*
 * Filters the document list as the search text changes. An empty query restores the full list, and
 * any other text shows only the items whose "name" contains the query. Only afterTextChanged does
 * any work.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocListSearchWatcher implements TextWatcher {
    public final DocListV5Activity activity;

    public DocListSearchWatcher(DocListV5Activity docListV5Activity) {
        this.activity = docListV5Activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ArrayList<JSONObject> list;
        String content = s.toString();
        DocListV5Activity activity = DocListV5Activity.currentActivity;
        DocListV5Activity docListV5Activity = this.activity;
        if (TextUtils.isEmpty(content)) {
            // The display list becomes the very same object as pendingPaths, so items later added
            // to pendingPaths also appear in the view.
            ArrayList<JSONObject> pdfList = docListV5Activity.pendingPaths;
            docListV5Activity.pdfListView.displayList = pdfList;
            docListV5Activity.pdfListView.notifyDataChanged();
        } else {
            // A new list is built on each change, so pendingPaths itself is never filtered.
            list = new ArrayList<>();
            for (JSONObject pdfItem : docListV5Activity.pendingPaths) {
                try {
                    // The match is a case-sensitive substring test: "Inv" matches "Invoice.pdf"
                    // but not "invoice.pdf". An item without a string "name" throws, is logged and
                    // is left out.
                    if (pdfItem.getString("name").contains(content)) {
                        list.add(pdfItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            docListV5Activity.pdfListView.displayList = list;
            docListV5Activity.pdfListView.notifyDataChanged();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
