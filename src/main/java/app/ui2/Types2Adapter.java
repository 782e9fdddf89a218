/*
 * List adapter for type names. Each row shows its string in item_text. A click sends the
 * activity's ViewPager to the clicked position, so row order must match page order.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.adapter.SimpleListAdapter;

import com.module.zjz.R;
import com.module.zjz.ZjzTypes2Activity;

import java.util.ArrayList;

public final class Types2Adapter extends SimpleListAdapter<String> {
    private final ZjzTypes2Activity activity;

    public Types2Adapter(ZjzTypes2Activity activity, int layoutResId, ArrayList<String> items) {
        super(layoutResId, items);
        this.activity = activity;
    }

    @Override
    public final void bindItem(View itemView, String item) {
        // Rows whose layout has no item_text view are left without text rather than failing.
        TextView textView = itemView.findViewById(R.id.item_text);
        if (textView != null) {
            textView.setText(item);
        }
    }

    @Override
    public final void onItemClick(String item, int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
