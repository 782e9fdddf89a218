/*
 * Shows a full-screen dialog holding a list of items, each with a radio mark and an optional icon,
 * placed near an anchor point. onCreate builds one row per item and gives each row its index as
 * its view id. onClick relies on those ids to mark the tapped row and report its index. show sizes
 * the window to the whole screen and hides the list. It then posts a step that, once the list has
 * been measured, moves it beside the anchor, caps its height and stretches every row to the list's
 * width. Touching the background dismisses the dialog. The listener then gets -1, and it gets -1
 * again after each selection.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class DialogHD extends AlertDialog implements View.OnClickListener {

    /**
     * Pixel coordinates of the anchor point; show turns them into the list's left and top margins.
     */
    public final int anchorX;
    public final int anchorY;
    public final Context context;
    /**
     * Stays null until onCreate fills it, so onClick and the posted step in show need onCreate to
     * have run first.
     */
    public ArrayList<View> itemViews = null;
    /**
     * Optional per-row icons, read only in onCreate, so they must be set before the dialog is
     * first shown.
     */
    public int[] icons = null;
    /**
     * Rotation in degrees applied to the list in show; any non-zero value also switches the height
     * cap from screen height to screen width.
     */
    public int orientation = 0;
    public final String[] items;
    /**
     * Index of the row whose radio mark is on; a value outside 0..items.length-1 leaves every row
     * unmarked.
     */
    public int selectedIndex;
    
    public interface OnSelectListener {
        void onSelect(int position);
    }
    
    /**
     * Called with the chosen index on a tap and with -1 on every dismiss.
     */
    public OnSelectListener listener = null;
    public String title = null;
    public TextView titleView = null;

    public DialogHD(Context context, String[] items, int selectedIndex, int x, int y) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.anchorX = x;
        this.anchorY = y;
    }

    @Override
    public final void dismiss() {
        // onClick also ends in dismiss, so tapping row 2 reports onSelect(2) and then
        // onSelect(-1); a listener must not treat -1 as undoing the choice.
        if (this.listener != null) {
            this.listener.onSelect(-1);
        }
        super.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Row ids were set to their item index in onCreate, so the id equals the chosen position.
        this.selectedIndex = view.getId();
        // Every row's mark is redrawn so that only the tapped row shows as on.
        for (View itemView : this.itemViews) {
            ((ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.vd)).setImageResource(itemView.getId() == this.selectedIndex ? com.me.maccount.R.drawable.ic_camera_radio_on : com.me.maccount.R.drawable.ic_camera_radio);
        }
        if (this.listener != null) {
            this.listener.onSelect(this.selectedIndex);
        }
        dismiss();
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.cz);
        setCanceledOnTouchOutside(true);
        this.titleView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.afr);
        if (this.title != null) {
            this.titleView.setText(this.title);
        }
        this.itemViews = new ArrayList<>();
        LinearLayout linearLayout = (LinearLayout) findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < this.items.length; i++) {
            View itemView = View.inflate(this.context, com.document.cam.scanner.imagetotext.R.layout.hl, null);
            itemView.setLayoutParams(layoutParams);
            // Ids 0..n-1 let onClick recover the index straight from the view, with no lookup
            // table.
            itemView.setId(i);
            itemView.setOnClickListener(this);
            ((TextView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.vo)).setText(this.items[i]);
            ((ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.vd)).setImageResource(i == this.selectedIndex ? com.me.maccount.R.drawable.ic_camera_radio_on : com.me.maccount.R.drawable.ic_camera_radio);
            // If icons is set, it needs at least items.length entries.
            itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.ve).setVisibility(this.icons == null ? View.GONE : View.VISIBLE);
            if (this.icons != null) {
                ((ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.ve)).setImageResource(this.icons[i]);
            }
            this.itemViews.add(itemView);
            linearLayout.addView(itemView);
        }
        ((FrameLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch; dismiss then reports -1 to the listener.
                DialogHD.this.dismiss();
                return true;
            }
        });
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        Context context = this.context;
        PubDevice.width(context);
        PubDevice.height(context);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window covers the whole screen, so the anchor margins are measured from the screen's
        // top-left corner.
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);
        final ScrollView scrollView = (ScrollView) findViewById(com.document.cam.scanner.imagetotext.R.id.vl);
        // The rotation is applied before layout, and the posted step reads the list's size after
        // it.
        scrollView.setRotation(this.orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(layoutParams);
        // The list stays hidden until it is placed, so it never appears at its default spot first.
        scrollView.setVisibility(View.INVISIBLE);
        // Position the list next to the anchor once its size is known
        scrollView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The list's top sits 20 dp below the anchor point.
                int top = DialogHD.this.anchorY + PubDevice.dip2px(DialogHD.this.context, 20.0f);
                int width = PubDevice.width(DialogHD.this.context);
                int height = PubDevice.height(DialogHD.this.context);
                // Height cap: on a 2000 px tall screen the list may use at most 1400 px.
                int maxHeight = (int) (height * 0.7f);
                if (DialogHD.this.orientation != 0) {
                    // With a rotated list, the cap instead uses 80% of the screen width.
                    maxHeight = (int) (width * 0.8f);
                }
                // The list normally starts 20 dp left of the anchor. If it would overflow the
                // right edge, its right edge goes 20 dp right of the anchor instead. Example with
                // a 1080 px screen, anchorX 1000, 20 dp = 60 px and a 400 px list: the first left
                // of 940 overflows because 1340 > 1080, so left becomes 660.
                int left = DialogHD.this.anchorX - PubDevice.dip2px(DialogHD.this.context, 20.0f);
                if (scrollView.getWidth() + left > width) {
                    left = (DialogHD.this.anchorX - scrollView.getWidth()) + PubDevice.dip2px(DialogHD.this.context, 20.0f);
                }
                scrollView.getWidth();
                int listHeight = scrollView.getHeight();
                FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                listParams.leftMargin = left;
                listParams.topMargin = top;
                // The height is only ever reduced, never enlarged; past the cap, the ScrollView
                // scrolls.
                if (listHeight > maxHeight) {
                    listParams.height = maxHeight;
                }
                scrollView.setVisibility(View.VISIBLE);
                scrollView.setLayoutParams(listParams);
                // Each row takes the list's measured width, so every row spans the whole list.
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(scrollView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                for (View view : DialogHD.this.itemViews) {
                    view.setLayoutParams(rowParams);
                }
            }
        });
    }
}
