/*
 * Filters the document list after each edit to the search text. It keeps the pdfList entries whose
 * "name" contains the text and shows them in pdfListView. When the text is empty it restores the
 * full list instead.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocSearchWatcher implements TextWatcher {
    public final DocListActivity activity;

    public DocSearchWatcher(DocListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String inputValue = editable.toString();
        if (TextUtils.isEmpty(inputValue)) {
            // This assigns the pdfList object itself, not a copy, so the view shows the full list
            // again.
            this.activity.pdfListView.dataList = this.activity.pdfList;
            this.activity.pdfListView.reload();
            return;
        }
        ArrayList<JSONObject> desktopItemList = new ArrayList<JSONObject>();
        for (JSONObject object : (ArrayList<JSONObject>) this.activity.pdfList) {
            try {
                // The match is a case-sensitive substring test: "voice" keeps "invoice", but "Inv"
                // does not.
                if (object.getString("name").contains(inputValue)) {
                    desktopItemList.add(object);
                }
            } catch (JSONException e) {
                // An entry with no string "name" is skipped, and the scan goes on with the next
                // one.
                e.printStackTrace();
            }
        }
        this.activity.pdfListView.dataList = desktopItemList;
        this.activity.pdfListView.reload();
    }
}
