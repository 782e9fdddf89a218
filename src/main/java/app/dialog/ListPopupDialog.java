/*
 * Shows a string list as a popup next to a pixel anchor inside a full-screen transparent dialog,
 * marking the row at selectedIndex with a tick. onCreate sets up the list and a backdrop that
 * closes the dialog on touch. show() stretches the window, waits one layout pass to measure the
 * box, then puts its left edge at the anchor, flipping it up or to the left when it would leave
 * the screen. Picking a row hands its position to the listener, if set, and closes the dialog.
 */
package app.dialog;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.List;

import app.channel2.AppConfig;

public final class ListPopupDialog extends AlertDialog {
    public final Context context;
    public final List<String> items;
    /**
     * Row that shows the tick; a value outside 0..size-1, such as -1, ticks no row.
     */
    public final int selectedIndex;
    public final int anchorX;
    public final int anchorY;
    public ListView listView;
    public interface ItemSelectListener {
        void onSelect(int index);
    }
    public ItemSelectListener listener = null;

    public ListPopupDialog(Context context, ArrayList<String> items, int selectedIndex, int x, int y) {
        super(context,R.style.Dialog_Fullscreen_Transparent);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.anchorX=x;
        this.anchorY=y;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d3, context));
        setCanceledOnTouchOutside(true);
        listView=findViewById(com.document.cam.scanner.imagetotext.R.id.yr);
        OptionAdapter adapter=new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null){
                    // This is the row position, because OptionAdapter.getItemId returns the index.
                    listener.onSelect((int)id);
                }
                dismiss();
            }
        });

        LinearLayout rootView=findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        RelativeLayout parent=findViewById(com.yalantis.ucrop.R.id.parent);
        // Touches the list does not consume land on the backdrop and close the dialog; true marks
        // the event as handled.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public final void show() {
        super.show();
        // Set after super.show() so the window fills the screen and the margins below are measured
        // from its corner.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);

        LinearLayout rootView=findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        rootView.setVisibility(View.INVISIBLE);

        // Runs after layout so the box has its measured size; it stays INVISIBLE until it is
        // placed.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight=rootView.getHeight();
                int contentWidth=rootView.getWidth();
                int marginLeft,marginTop,height;
                int scrWidth=PubDevice.width(getContext());
                int scrHeight=PubDevice.height(getContext());
                // Open upwards when the content would run past the bottom of the screen
                if((anchorY+contentHeight)>scrHeight){
                    // Example with a 2000px screen where 20dp is 60px: anchorY 1800 and a 500px
                    // list give 2300 > 2000, so height is 1740 and marginTop 1800-500-60 = 1240,
                    // ending the list 20dp above the anchor.
                    height=anchorY-PubDevice.dip2px(context,20);
                    marginTop=anchorY-Math.min(height,contentHeight) - PubDevice.dip2px(context,20);
                }else{
                    height=scrHeight-anchorY-PubDevice.dip2px(context,20);
                    // Downwards the top starts 20dp above anchorY, so the box covers the anchor
                    // point; e.g. anchorY 300 gives marginTop 240 and a room of 1640.
                    marginTop=anchorY- PubDevice.dip2px(context,20);
                }
                marginLeft=anchorX;
                // Example on a 1080px screen with a 400px box: at anchorX 900 it would end at
                // 1300, so it moves left to end at the anchor, giving marginLeft 500.
                if(anchorX+contentWidth>scrWidth){
                    marginLeft=anchorX-contentWidth;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                // The cap lets the list scroll inside the room on the chosen side instead of
                // running off the screen.
                params.height=Math.min(height,contentHeight);
                params.leftMargin=marginLeft;
                params.topMargin=marginTop;
                rootView.setLayoutParams(params);
                rootView.setVisibility(View.VISIBLE);
            }
        });

    }

    public final class OptionAdapter extends BaseAdapter{
        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            if(view==null){
                view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.h3, context);
            }
            TextView textView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.aa5);
            textView.setText(items.get(i));
            View vipView=view.findViewById(com.document.cam.scanner.imagetotext.R.id.su);
            // The badge appears only on the row whose text equals the text_save_photo string, and
            // only while AppConfig.saveAlbumVip is true.
            boolean showVip=items.get(i).equals(context.getString(R.string.text_save_photo)) && AppConfig.saveAlbumVip;
            vipView.setVisibility(showVip ? View.VISIBLE:View.GONE);
            View tickView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.vd);
            // INVISIBLE keeps the tick's space on every row so the texts line up.
            tickView.setVisibility(i == selectedIndex ? View.VISIBLE:View.INVISIBLE);
            return view;
        }
    }
}
