/*
 * Binds a list of text tabs in which one position is highlighted. The highlighted tab takes the
 * given colour and shows its indicator; every other tab is white with its indicator hidden.
 * selectedPosition starts at -1, so no tab is highlighted until outside code sets it and rebinds.
 * Each bound row gets a click listener built from the adapter and that row's position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import app.tabs.TabItemClickListener;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabAdapter extends RecyclerView.Adapter {
    public final int selectedColor;
    public final List<String> items;
    /**
     * The value -1 matches no position, so every row takes the white, unmarked branch in
     * onBindViewHolder.
     */
    public int selectedPosition = -1;
    public OnTabSelectListener listener = null;

    public interface OnTabSelectListener {}

    public static final class TabViewHolder extends RecyclerView.ViewHolder {
        public final View indicator;
        public final TextView textView;

        public TabViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.adu);
            this.indicator = view.findViewById(R.id.ahb);
        }
    }

    public BottomTabAdapter(int selectedColor, ArrayList<String> items) {
        this.selectedColor = selectedColor;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;
        tabViewHolder.textView.setText(this.items.get(position));
        // Rows are recycled, so both branches must set the colour and the indicator; otherwise a
        // reused row would keep an earlier highlight.
        if (this.selectedPosition == position) {
            tabViewHolder.textView.setTextColor(this.selectedColor);
            tabViewHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            tabViewHolder.textView.setTextColor(Color.WHITE);
            tabViewHolder.indicator.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures the position as it was then, so rows
        // must be rebound after items shift.
        tabViewHolder.itemView.setOnClickListener(new TabItemClickListener(this, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With a null parent, the row's root layout attributes are ignored and RecyclerView
        // supplies default layout params.
        return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ds, null, false));
    }
}
