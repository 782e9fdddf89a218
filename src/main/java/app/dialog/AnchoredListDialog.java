/*
 * Shows a list of strings as a popup placed near a given pixel point, inside a dialog window
 * stretched to the whole screen. onCreate builds the list and makes any touch on the backdrop
 * close the dialog. show() sizes the window, waits one layout pass to measure the list box, then
 * places it above or below the anchor and centres it horizontally. Choosing a row passes its
 * position to the listener, if one is set, and then closes the dialog.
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

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public final class AnchoredListDialog extends AlertDialog {
    public final Context context;
    public final List<String> items;
    /**
     * Anchor point in pixels, read as a position in the full-screen window that show() sets up;
     * anchorY picks the side the list opens on and anchorX its horizontal centre.
     */
    public final int anchorX;
    public final int anchorY;
    public ListView listView;
    public interface ItemSelectListener {
        void onSelect(int index);
    }
    /**
     * Optional; while it is null a tap still closes the dialog but reports nothing, so set it
     * before the user can tap a row.
     */
    public ItemSelectListener listener = null;

    public AnchoredListDialog(Context context, ArrayList<String> items, int x, int y) {
        super(context,R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = items;
        this.anchorX=x;
        this.anchorY=y;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d6, getContext()));
        setCanceledOnTouchOutside(true);
        listView=findViewById(com.document.cam.scanner.imagetotext.R.id.yr);
        StringAdapter adapter=new StringAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null){
                    // The id equals the row position because StringAdapter.getItemId returns its
                    // index, so the listener receives an index into items.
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
        RelativeLayout parent=findViewById(R.id.parent);
        // Any touch that reaches the full-screen backdrop instead of being consumed by the list
        // closes the dialog at once; returning true consumes the event.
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
        // The size is set after super.show() so the backdrop covers the whole screen and the
        // margins computed below are measured from its top-left corner.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);

        LinearLayout rootView=findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        // INVISIBLE rather than GONE keeps the box in layout so it gets a measured size, while
        // hiding it until it has been moved next to the anchor.
        rootView.setVisibility(View.INVISIBLE);

        // Posted so it runs after the first layout pass; before that getHeight and getWidth return
        // 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight=rootView.getHeight();
                int contentWidth=rootView.getWidth();
                int marginLeft,marginTop,height;
                // Open above the anchor when it sits in the lower half of the screen
                if(anchorY>(PubDevice.height(context) / 2)){
                    // Example with a 2000px screen where 40dp is 120px: anchorY 1500 gives height
                    // 1380, and a 600px list then gets marginTop 1500-600-60 = 840, so its bottom
                    // sits 20dp above the anchor.
                    height=anchorY-PubDevice.dip2px(context,40);
                    marginTop=anchorY-Math.min(height,contentHeight) - PubDevice.dip2px(context,20);
                }else{
                    // Below the anchor the room is the space under it less 40dp, e.g. anchorY 400
                    // gives 2000-400-120 = 1480, and the top starts 20dp under the anchor.
                    height=PubDevice.height(context)-anchorY-PubDevice.dip2px(context,40);
                    marginTop=anchorY+ PubDevice.dip2px(context,20);
                }
                // Center horizontally on the anchor, clamped to the screen
                marginLeft=anchorX-(contentWidth/2);
                // Example on a 1080px screen with a 400px list: anchorX 1000 gives 800, which the
                // next clamp lowers to 680 so the right edge meets the screen edge; anchorX 100
                // gives -100, raised to 0.
                if(marginLeft<0){
                    marginLeft=0;
                }
                if(marginLeft>PubDevice.width(context)-contentWidth){
                    marginLeft=PubDevice.width(context)-contentWidth;
                }
                int maxWidth= PubDevice.width(context);
                int curWidth=rootView.getWidth();
                if(marginLeft+curWidth > maxWidth){
                    marginLeft=anchorX-rootView.getWidth()+ PubDevice.dip2px(context,20);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                // Capping the height at the room on the chosen side lets the ListView scroll when
                // the list is taller than that room.
                params.height=Math.min(height,contentHeight);
                params.leftMargin=marginLeft;
                params.topMargin=marginTop;
                rootView.setLayoutParams(params);
                rootView.setVisibility(View.VISIBLE);
            }
        });

    }

    public final class StringAdapter extends BaseAdapter{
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
            // Row ids are positions, which the click handler relies on when it reports a
            // selection.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            // Reuses a recycled row view when the list offers one, so only the text is rebound.
            if(view==null){
                view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.h2, context);
            }
            TextView textView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.aa5);
            textView.setText(items.get(i));
            return view;
        }
    }
}
