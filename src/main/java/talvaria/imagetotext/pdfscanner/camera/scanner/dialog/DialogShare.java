/*
 * A share dialog with a horizontal strip of page thumbnails the user can tick on or off, plus a
 * row of share actions. The caller fills items with ShareItem entries and may set canShowPdfZip,
 * selectedIndex and listener before the first show(), because onCreate reads them all when it
 * builds the view. Tapping a thumbnail toggles its ShareItem, redraws its check icon, recounts the
 * selection through getSelectedPaths and updates the visibility of the jf action. Tapping an
 * action passes its view id to the listener and dismisses. Non-VIP users see a watermark overlay
 * on each thumbnail.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.dialog.ScrollFilterHandler;
import dialog.ScrollFilterThread;

import app.document.ImageUtils;
import app.document.ViewUtils;
import app.document.PackageInfoUtils;
import app.document.FileCheckUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.Iterator;

import app.log.Logger;

import app.channel2.AppConfig;

public class DialogShare extends AlertDialog implements View.OnClickListener {
   public final Context context;

   /**
    * When false, jf is hidden both when the dialog is created and after every thumbnail toggle.
    */
   public boolean canShowPdfZip;
   /**
    * -1 means no preset choice. Any other value makes onCreate show a count of 1 and start the
    * scroll thread.
    */
   public int selectedIndex;
   public final boolean isVip;

   /**
    * Built only in the constructor, for non-VIP users when AppConfig.showPdfSmwLogo is set;
    * otherwise it stays null.
    */
   public Bitmap watermark;

   public OnSelectListener listener;
   /**
    * Holds ShareItem objects. Each thumbnail view's id equals its index in this list, and that is
    * how itemClickListener finds the matching entry.
    */
   public ArrayList items;

   public HorizontalScrollView scrollView;
   public LinearLayout container;

   public TextView selectCountView;

   public final View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // The view id is the item index assigned in onCreate.
         int id = view.getId();
         DialogShare dialogShare = DialogShare.this;
         ((ShareItem) dialogShare.items.get(id)).selected = !((ShareItem) dialogShare.items.get(id)).selected;
         ((ImageView) view.findViewById(com.document.cam.scanner.imagetotext.R.id.vc)).setImageResource(((ShareItem) dialogShare.items.get(id)).selected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
         // Example: with three items all ticked, tapping item 1 clears it. The list then has two
         // paths, the count reads 2 and, with canShowPdfZip set, jf stays visible because 2 > 1. A
         // second untick brings the count to 1 and hides jf.
         ArrayList paths = DialogShare.this.getSelectedPaths();
         DialogShare.this.selectCountView.setText(String.format(DialogShare.this.getContext().getString(R.string.share_select_count), paths == null ? 0 : paths.size()));
         Logger.logObject("canShowPdfZip: " + getContext().getClass().getSimpleName());
         if (DialogShare.this.canShowPdfZip) {
            DialogShare.this.findViewById(com.document.cam.scanner.imagetotext.R.id.jf).setVisibility(paths.size() <= 1 ? View.GONE : View.VISIBLE);
         } else {
            DialogShare.this.findViewById(com.document.cam.scanner.imagetotext.R.id.jf).setVisibility(View.GONE);
         }
      }
   };

   public interface OnSelectListener {
      void onSelect(int i);
   }

   /**
    * Pairs a file path with its tick state; the one-argument constructor starts the item ticked.
    */
   public static final class ShareItem {
      public final String path;
      public boolean selected;

      public ShareItem(String path) {
         this.path = path;
         this.selected = true;
      }

      public ShareItem(String path, boolean selected) {
         this.path = path;
         this.selected = selected;
      }
   }

   public DialogShare(Activity activity) {
      super(activity, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
      this.canShowPdfZip = false;
      this.selectedIndex = -1;
      this.listener = null;
      this.items = null;
      this.context = activity;
      // VIP status is read once here and decides the watermark, the overlays and the a0g notice
      // for the life of this dialog.
      this.isVip = UserResultData.isVip(activity);
      if (!this.isVip && AppConfig.showPdfSmwLogo) {
         this.watermark = FileCheckUtils.createWatermarkBitmap(activity);
      }
   }

   /**
    * Returns null when items is null or empty. Otherwise it returns the paths of the ticked
    * entries in list order, which is an empty list when nothing is ticked.
    */
   public final ArrayList getSelectedPaths() {
      ArrayList arrayList = this.items;
      if (arrayList == null || arrayList.size() == 0) {
         return null;
      }
      ArrayList selectedPaths = new ArrayList();
      Iterator it = this.items.iterator();
      while (it.hasNext()) {
         ShareItem shareItem = (ShareItem) it.next();
         if (shareItem.selected) {
            selectedPaths.add(shareItem.path);
         }
      }
      return selectedPaths;
   }

   @Override
   public void onClick(View view) {
      // Each action button reports its view id to the listener, and the dialog then closes
      // regardless of whether a listener is set.
      OnSelectListener onSelectListener = this.listener;
      if (onSelectListener != null) {
         onSelectListener.onSelect(view.getId());
      }
      dismiss();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.da, this.context));
      // Outside touches cancel the dialog. The root-layout listener below dismisses on any touch
      // no child consumed and consumes that touch.
      setCanceledOnTouchOutside(true);
      ((RelativeLayout) findViewById(com.yalantis.ucrop.R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent motionEvent) {
            DialogShare.this.dismiss();
            return true;
         }
      });
      this.selectCountView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.a82);
      this.scrollView = (HorizontalScrollView) findViewById(com.document.cam.scanner.imagetotext.R.id.a7w);
      // The nb button only closes the dialog.
      findViewById(com.document.cam.scanner.imagetotext.R.id.nb).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            DialogShare.this.dismiss();
         }
      });
      findViewById(com.document.cam.scanner.imagetotext.R.id.je).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jj).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jf).setOnClickListener(this);
      // jf starts visible only when there is more than one item; canShowPdfZip can still hide it
      // further down.
      findViewById(com.document.cam.scanner.imagetotext.R.id.jf).setVisibility(this.items.size() > 1 ? View.VISIBLE : View.GONE);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jc).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jd).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jk).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.ji).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.jg).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.ec).setOnClickListener(this);
      findViewById(com.document.cam.scanner.imagetotext.R.id.iy).setOnClickListener(this);
      TextView textView = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.ag4);
      textView.setText(R.string.vip_remove_water_msg);
      if (this.items != null) {
         this.container = (LinearLayout) findViewById(com.document.cam.scanner.imagetotext.R.id.sh);
         // Every thumbnail shares these params: 150 by 200 dp with a 10 dp gap on the right,
         // converted to pixels for this screen.
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PubDevice.dip2px(this.context, 150.0f), PubDevice.dip2px(this.context, 200.0f));
         layoutParams.rightMargin = PubDevice.dip2px(this.context, 10.0f);
         // Clearing first keeps the strip matching items one to one.
         this.container.removeAllViews();
         for (int i = 0; i < this.items.size(); i++) {
            View itemView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.i7, this.context);
            itemView.setLayoutParams(layoutParams);
            // Using the index as the id links this view back to its ShareItem in
            // itemClickListener.
            itemView.setId(i);
            ImageView imageView = (ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.ve);
            ImageView imageView2 = (ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.wp);
            // The overlay view is hidden for VIP users. For everyone else it is shown, and it
            // receives the watermark bitmap only when one was built.
            imageView2.setVisibility(this.isVip ? View.GONE : View.VISIBLE);
            if (!this.isVip && this.watermark != null) {
               imageView2.setImageBitmap(this.watermark);
            }

            // Loads the image at the item's path into the thumbnail through ImageUtils.
            ImageUtils.loadWithModifiedSignature(getContext(), ((ShareItem) this.items.get(i)).path, imageView);

            ((ImageView) itemView.findViewById(com.document.cam.scanner.imagetotext.R.id.vc)).setImageResource(((ShareItem) this.items.get(i)).selected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            itemView.setOnClickListener(this.itemClickListener);
            this.container.addView(itemView);
         }
         // With a preset selectedIndex the count shows 1. Otherwise it shows the number of items
         // rather than the number ticked.
         if (this.selectedIndex != -1) {
            this.selectCountView.setText(String.format(getContext().getString(R.string.share_select_count), new Object[]{1}));
         } else {
            this.selectCountView.setText(String.format(getContext().getString(R.string.share_select_count), this.items.size()));
         }
      } else {
         this.selectCountView.setText(String.format(getContext().getString(R.string.share_select_count), 0));
      }
      if (this.selectedIndex != -1) {
         // Starts a ScrollFilterThread with a ScrollFilterHandler bound to this dialog, only after
         // the thumbnails are in the container.
         new ScrollFilterThread(new ScrollFilterHandler(this)).start();
      }
      Logger.logObject("canShowPdfZip: " + getContext().getClass().getSimpleName());
      if (!this.canShowPdfZip) {
         findViewById(com.document.cam.scanner.imagetotext.R.id.jf).setVisibility(View.GONE);
      }
      // a0g is made visible only here, for non-VIP users when PackageInfoUtils.isAvailable returns
      // false; otherwise it keeps its layout visibility.
      if (!this.isVip && !PackageInfoUtils.isAvailable(getContext())) {
         findViewById(com.document.cam.scanner.imagetotext.R.id.a0g).setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void show() {
      super.show();
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      // The width is replaced with the device width after showing, and the remaining window
      // attributes are kept.
      attributes.width = PubDevice.width(this.context);
      getWindow().setAttributes(attributes);
   }
}
