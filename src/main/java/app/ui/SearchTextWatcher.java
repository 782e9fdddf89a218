/*
 * Each edit replaces what pdfListView shows: either the activity's whole pdfPaths list, which
 * PdfLoadCallback fills, or a new list of matches. Only afterTextChanged does any work.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import org.json.JSONObject;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Filters the V4 PDF list by name after each edit: the entries whose name contains the text
 * (case-sensitive); an empty text shows them all again.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final DocListV4Activity activity;

    public SearchTextWatcher(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (TextUtils.isEmpty(text)) {
            // The list itself is handed over, not a copy, so entries that PdfLoadCallback adds
            // later still show.
            activity.pdfListView.displayList = activity.pdfPaths;
            activity.pdfListView.refreshList();
            return;
        }
        ArrayList<JSONObject> found = new ArrayList<>();
        // Matches keep the order of pdfPaths. For example, "inv" keeps "invoice.pdf" but not
        // "Invoice.pdf". An entry without a name reads as "" and never matches.
        for (Object item : activity.pdfPaths) {
            JSONObject pdf = (JSONObject) item;
            if (pdf.optString("name").contains(text)) {
                found.add(pdf);
            }
        }
        activity.pdfListView.displayList = found;
        activity.pdfListView.refreshList();
    }
}
