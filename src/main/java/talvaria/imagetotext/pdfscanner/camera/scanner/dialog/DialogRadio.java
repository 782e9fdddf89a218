/*
 * Shows a full-screen single-choice list of strings with a check drawable on the selected row, and
 * reports the selected position to an OnRadioSelectListener on confirm. Tapping a row only moves
 * selectedIndex and redraws; nothing is reported until OK. After show, the list stays hidden until
 * its laid-out height is known, then its height is capped to fit the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.document.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class DialogRadio extends AlertDialog implements View.OnClickListener {
    public OnRadioSelectListener listener = null;
    final public Context context;
    final public List<String> items;
    public ListView listView;
    public RadioAdapter adapter;
    /**
     * Position of the checked row, starting from the constructor value. A value that matches no
     * position leaves every row unchecked.
     */
    public int selectedIndex;
    /**
     * Read once in onCreate, so it must be set before the first show.
     */
    public String title;

    public DialogRadio(Activity context, ArrayList list, int selectedIndex) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = list;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cans) {
            dismiss();
        }
        if (v.getId() == R.id.btn_ok) {
            if (listener != null) {
                listener.onSelect(selectedIndex);
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d_, context));
        setCanceledOnTouchOutside(true);
        listView = findViewById(com.document.cam.scanner.imagetotext.R.id.yr);
        adapter = new RadioAdapter();
        listView.setAdapter(adapter);
        // getItemId returns the position, so id equals the tapped position.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = (int) id;
            adapter.notifyDataSetChanged();
        });
        if (title != null) {
            TextView tv = findViewById(R.id.text_title);
            tv.setText(title);
        }
        // Any touch that reaches the root layout dismisses the dialog and is consumed, closing it
        // without a selection.
        RelativeLayout parent = findViewById(R.id.parent);
        parent.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public final void show() {
        super.show();
        Window dialogWindow = getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = PubDevice.width(context);
        int height = PubDevice.height(context);
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        // The list is hidden so it is not seen at its uncapped height. The posted runnable runs on
        // a later pass of the main loop, once the list has been measured.
        listView.setVisibility(View.INVISIBLE);
        listView.post(new Runnable() {
            @Override
            public void run() {
                int listHeight = listView.getHeight();
                int listWidth = listView.getWidth();
                int screenWidth = PubDevice.width(getContext());
                int screenHeight = PubDevice.height(getContext());
                int maxListHeight;
                // Both branches give the same cap: screen height minus 20 dp.
                if (0 + listHeight > screenHeight) {
                    maxListHeight = screenHeight - 0 - PubDevice.dip2px(context, 20.0F);
                    Math.min(maxListHeight, listHeight);
                    PubDevice.dip2px(context, 20.0F);
                } else {
                    maxListHeight = screenHeight - 0 - PubDevice.dip2px(context, 20.0F);
                    PubDevice.dip2px(context, 20.0F);
                }
                if (listWidth + 0 > screenWidth) {
                    // the width is left as laid out
                }
                // This cast requires the list's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                // Example: on a 2000 px screen where 20 dp converts to 60 px, the cap is 1940, so
                // a 2500 px list is cut to 1940 and an 800 px list stays 800.
                params.height = Math.min(maxListHeight, listHeight);
                listView.setLayoutParams(params);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnRadioSelectListener {
        void onSelect(int index);
    }

    /**
     * Builds rows from items. The row matching selectedIndex gets the selected radio drawable and
     * every other row gets the unselected one.
     */
    public final class RadioAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and both text and icon are set on every call so no stale
            // state carries over.
            if (view == null) {
                view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.dt, context);
            }
            TextView textView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.md);
            textView.setText(items.get(position));
            ImageView iv = view.findViewById(com.document.cam.scanner.imagetotext.R.id.sk);
            iv.setImageResource(position == selectedIndex ? com.me.maccount.R.drawable.draw_check_radio_func_selected : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
            return view;
        }
    }
}
