/*
 * Shows a full-screen form with an optional title and message and one text row per queued
 * InputItem, then hands the row texts to an InputsListener on confirm. Callers queue rows with
 * addItem or addTypedItem, and set title, content and callback before the first show, because
 * onCreate reads them once to build the rows. Confirm reads the rows back in order, converting
 * slashes, and leaves closing the dialog to the caller. Cancel dismisses without a callback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.document.ShowKeyboardRunnable;
import app.document.ViewUtils;
import app.document.FileUtils;

import app.core.DialogStyler;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.TextLengthFilter;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class DialogInputMore extends AlertDialog implements View.OnClickListener {
    /**
     * Rows to build, in display order; only rows queued before onCreate appear.
     */
    public final ArrayList<InputItem> items;
    public InputsListener callback = null;
    public String title = null;
    public String content = null;
    public final Context context;

    public DialogInputMore(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Queues a row with an explicit input type; 0 keeps the layout's own type.
     */
    public final void addTypedItem(int inputType, String hint, String value) {
        InputItem item = new InputItem(value, hint, inputType);
        items.add(item);
    }

    /**
     * Queues a row that keeps the layout's own input type.
     */
    public final void addItem(String hint, String value) {
        InputItem item = new InputItem(value, hint);
        items.add(item);
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm are checked separately, and cancel only dismisses.
        if (v.getId() == R.id.btn_cans) {
            dismiss();
        }
        if (v.getId() == R.id.btn_ok) {
            // Without a callback the confirm button does nothing and the dialog stays open.
            if (callback != null) {
                LinearLayout inputRows = findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
                ArrayList inputs = new ArrayList<>();
                // Texts are read from the rows actually in the container, so the list's order and
                // size match the rows built in onCreate.
                for (int i = 0; i < inputRows.getChildCount(); i++) {
                    EditText input = inputRows.getChildAt(i).findViewById(com.document.cam.scanner.imagetotext.R.id.v4);
                    String name = input.getText().toString();
                    String separator = FileUtils.SEPARATOR;
                    // Each slash becomes FileUtils.SEPARATOR, so a/b is returned as a, the
                    // separator, then b.
                    inputs.add(name.replace("/", separator));
                }
                callback.onInputsConfirmed(inputs);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d2, context));
        // Taps outside do not close the form.
        setCanceledOnTouchOutside(false);
        if (title != null) {
            TextView tv = findViewById(R.id.text_title);
            tv.setText(title);
        }
        // With no content, the message view is removed from the layout rather than left empty.
        if (content != null) {
            TextView tv = findViewById(R.id.text_content);
            tv.setText(content);
        } else {
            findViewById(R.id.text_content).setVisibility(View.GONE);
        }
        LinearLayout inputRows = findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        for (int i = 0; i < items.size(); i++) {
            InputItem item = items.get(i);
            View view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.hs, getContext());
            EditText input = view.findViewById(com.document.cam.scanner.imagetotext.R.id.v4);
            // Every row gets a TextLengthFilter, which replaces any filters set in the row layout.
            InputFilter[] filters = new InputFilter[]{
                    new TextLengthFilter()
            };
            input.setFilters(filters);
            input.setHint(item.hint);
            // The stored value is shown after passing through FileUtils.toDisplayName rather than
            // verbatim.
            input.setText(FileUtils.toDisplayName(item.value));
            if (item.inputType != 0) {
                input.setInputType(item.inputType);
            }
            inputRows.addView(view);
            // focus
            if (item.focusFirst && i == 0) {
                new Handler().postDelayed(new ShowKeyboardRunnable(input), 300);
            }
        }
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    //显示
    @Override
    public final void show() {
        DialogStyler.applyStyle(this, context);
        // The placeholder EditText lets the window accept keyboard input before onCreate installs
        // the real layout.
        setView(new EditText(getContext()));
        super.show();
    }

    public interface InputsListener {
        /** Called with one text per row, in row order. */
        void onInputsConfirmed(ArrayList<String> sss);
    }

    /**
     * The confirm callback under the names the rename, folder, password and title listeners
     * implement; any of them can be set as callback. An implementation overrides either
     * onInputsConfirmed or onConfirm: the dialog calls onInputsConfirmed, which by default hands
     * the texts to onConfirm.
     */
    public interface InputConfirmListener extends InputsListener {
        @Override
        default void onInputsConfirmed(ArrayList<String> values) {
            onConfirm(values);
        }

        default void onConfirm(ArrayList<String> values) {
        }
    }

    /**
     * Empty alias of InputConfirmListener that shares its default behavior, as does
     * OnConfirmListener below.
     */
    public interface OnInputConfirmListener extends InputConfirmListener {
    }

    public interface OnConfirmListener extends InputConfirmListener {
    }

    /**
     * One queued row holding the hint, initial text and input type; focusFirst decides whether the
     * first row raises the keyboard.
     */
    public final class InputItem {
        public final String hint;
        public final String value;
        public final int inputType;
        public boolean focusFirst = true;

        /**
         * The first parameter holds the row's initial text.
         */
        public InputItem(String item, String hint, int inputType) {
            this.value = item;
            this.hint = hint;
            this.inputType = inputType;
        }

        /**
         * Input type 0 means the row keeps the layout's type.
         */
        public InputItem(String value, String hint) {
            this.value = value;
            this.hint = hint;
            this.inputType = 0;
            focusFirst = true;
        }
    }
}
