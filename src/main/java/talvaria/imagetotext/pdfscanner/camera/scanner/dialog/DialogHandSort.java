/*
 * Shows a full-screen menu of seven buttons that reorder the selected images in the image list
 * activity. Six of the buttons call static move helpers on that activity. The seventh sorts the
 * adapter's list with a comparator, redraws the grid and saves the new order in the background.
 * Every button tap and any touch on the background closes the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import document.ImageItemComparator;
import app.document.ViewUtils;
import app.ui.HandSortCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.Collections;

public class DialogHandSort extends AlertDialog implements View.OnClickListener {
    public interface SortActionListener {
    }

    public final Context context;
    /**
     * Must be a HandSortCallback if set, because onClick casts it to reach the activity.
     */
    public SortActionListener listener;

    public DialogHandSort(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.listener = null;
        this.context = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SortActionListener sortActionListener = this.listener;
        // With no listener, a tap skips all actions but still closes the dialog.
        if (sortActionListener != null) {
            int id = view.getId();
            ImageListOne listActivity = ((HandSortCallback) sortActionListener).activity;
            // The sort button is handled in the else branch; the switch covers the six move
            // buttons, and any other id does nothing.
            if (id != com.document.cam.scanner.imagetotext.R.id.fu) {
                // The buttons come in pairs that call the same helper and differ only in the
                // boolean passed.
                switch (id) {
                    case com.document.cam.scanner.imagetotext.R.id.hw:
                        ImageListOne.moveSelectedToEdge(listActivity, false);
                        break;
                    case com.document.cam.scanner.imagetotext.R.id.hx:
                        ImageListOne.moveSelectedToEdge(listActivity, true);
                        break;
                    case com.document.cam.scanner.imagetotext.R.id.hy:
                        ImageListOne.moveSelectedOneStep(listActivity, true);
                        break;
                    case com.document.cam.scanner.imagetotext.R.id.hz:
                        ImageListOne.moveSelectedOneStep(listActivity, false);
                        break;
                    case com.document.cam.scanner.imagetotext.R.id.i0:
                        ImageListOne.showMoveToDialog(listActivity, true);
                        break;
                    case com.document.cam.scanner.imagetotext.R.id.i1:
                        ImageListOne.showMoveToDialog(listActivity, false);
                        break;
                }
            } else {
                int unused = ImageListOne.DEFAULT_CODE;
                listActivity.getClass();
                ImageItemComparator comparator = new ImageItemComparator();
                // The list is sorted in place, so the adapter must be told to redraw, and the new
                // order is saved afterwards.
                Collections.sort(listActivity.gridAdapter.imageList, comparator);
                listActivity.gridAdapter.notifyDataSetChanged();
                listActivity.saveOrderAsync();
            }
        }
        // Closing comes after the action, so the listener code has finished before the dialog goes
        // away.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is inflated with no parent and set as the whole content view.
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.cy, this.context));
        setCanceledOnTouchOutside(true);
        ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                DialogHandSort.this.dismiss();
                return true;
            }
        });

        findViewById(com.document.cam.scanner.imagetotext.R.id.hx).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i0).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hw).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i1).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hy).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hz).setOnClickListener(this);
        // Each of the seven buttons routes to onClick, which tells them apart by view id.
        findViewById(com.document.cam.scanner.imagetotext.R.id.fu).setOnClickListener(this);
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window width is set after super.show(), once the window exists; it spans the device
        // width, and the height is left unchanged.
        attributes.width = PubDevice.width(this.context);
        getWindow().setAttributes(attributes);
    }
}
