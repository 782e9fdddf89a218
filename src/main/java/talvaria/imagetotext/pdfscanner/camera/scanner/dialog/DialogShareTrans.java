/*
 * A share dialog for a translation result, whose two actions both work on an
 * ImageTransPreviewActivity reached through the listener. One action shares the activity's
 * transData as text with a fixed title. The other shows the activity's loading state and starts an
 * ImageTransSaveThread, with an ImageTransHandler bound to that same activity. Tapping outside,
 * tapping the root layout or pressing nb only dismisses, and show() widens the window to the
 * device width.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.ui.ImageTransHandler;
import app.ui.ImageTransSaveThread;
import app.ui.ShareTransDialogListener;

import app.document.ViewUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

public class DialogShareTrans extends AlertDialog implements View.OnClickListener {
   public final Context context;
   /**
    * Must be a ShareTransDialogListener, because onClick casts it to reach its activity; when it
    * is null, clicks only dismiss.
    */
   public ShareTransListener listener = null;

   public interface ShareTransListener {
   }

   public DialogShareTrans(Context context) {
      super(context, R.style.Dialog_Fullscreen);
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      ShareTransListener shareTransListener = this.listener;
      if (shareTransListener != null) {
         int id = view.getId();
         ImageTransPreviewActivity mainActivity = ((ShareTransDialogListener) shareTransListener).activity;
         // ji shares the text. Every other view routed here, which in this layout is jh, starts
         // the save path.
         if (id == com.document.cam.scanner.imagetotext.R.id.ji) {
            mainActivity.shareText("拍照翻译", mainActivity.transData);
         } else {
            int tempFlag = ImageTransPreviewActivity.defaultFlag;
            ImageTransHandler handler = new ImageTransHandler(mainActivity);
            // Loading is shown before the thread starts, and the handler built just above ties the
            // thread back to the activity.
            mainActivity.showLoading();
            new ImageTransSaveThread(mainActivity, handler).start();
         }
      }
      // The dialog closes right away, while the save thread keeps running on its own.
      dismiss();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.dc, this.context));
      // Outside touches cancel the dialog, and the root-layout listener below dismisses on any
      // touch no child consumed.
      setCanceledOnTouchOutside(true);
      ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent motionEvent) {
            DialogShareTrans.this.dismiss();
            return true;
         }
      });
      TextView textView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.a82);
      findViewById(com.document.cam.scanner.imagetotext.R.id.nb).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            DialogShareTrans.this.dismiss();
         }
      });
      findViewById(com.document.cam.scanner.imagetotext.R.id.ji).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jh).setOnClickListener(this);
   }

   @Override
   public final void show() {
      super.show();
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      // Only the width changes, to the device width, once the dialog is showing.
      attributes.width = PubDevice.width(this.context);
      getWindow().setAttributes(attributes);
   }
}
