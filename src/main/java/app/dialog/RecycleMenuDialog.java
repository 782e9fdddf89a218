/*
 * Shows a recycle-bin action menu of DialogBean rows (a title and an optional icon) next to a
 * pixel anchor, inside a full-screen transparent dialog. Row 0 restores the document at the
 * listener's pagePath if the activity's checkVip() returns true. The restore copies the document
 * file out, moves each file its JSON lists from the recycle location back to the normal one, asks
 * DocSyncManager to restore it by id, deletes the recycled copy and reloads the list. Row 1 opens
 * the activity's delete dialog. show() places the menu after one layout pass, when its size is
 * known.
 */
package app.dialog;

import app.ui.RecycleSelectCallback;

import app.document.ViewUtils;
import app.document.ImageFileUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;

import com.bumptech.glide.Glide;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cloud.dalvetec.DocSyncManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecycleMenuDialog extends AlertDialog {
    public final Context context;
    public final List<DialogBean> beans;
    public final int anchorX;
    public final int anchorY;
    public ListView listView;
    /**
     * Declares no methods; the click handler casts the listener to RecycleSelectCallback, so any
     * other implementation set here throws ClassCastException on the first tap.
     */
    public interface MenuActionListener{

    }
    public MenuActionListener listener = null;

    public RecycleMenuDialog(Context context, ArrayList<DialogBean> beans, int x, int y) {
        super(context,R.style.Dialog_Fullscreen_Transparent);
        this.context = context;
        this.beans = beans;
        this.anchorX=x;
        this.anchorY=y;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.d3, context));
        setCanceledOnTouchOutside(true);
        listView=findViewById(com.document.cam.scanner.imagetotext.R.id.yr);
        BeanAdapter adapter=new BeanAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null){
                    ((RecycleSelectCallback) listener).activity.currentPath = ((RecycleSelectCallback) listener).pagePath;
                    // checkVip() is called only for row 0, because && stops when id is not 0, and
                    // the restore runs only when it returns true; row ids equal positions since
                    // getItemId returns the index.
                    if(id==0&&((RecycleSelectCallback) listener).activity.checkVip()){
                        // Restore the document and move its files back out of the recycle bin
                        String newPagePath=ImageFileUtils.getDocPath(ImageFileUtils.getFileName(((RecycleSelectCallback) listener).activity.currentPath));
                        ImageFileUtils.copyDocFile(((RecycleSelectCallback) listener).activity.currentPath,newPagePath);
                        File oldPdfFile = new File(((RecycleSelectCallback) listener).activity.currentPath);
                        // The document file holds JSON whose keys list the image, text and pdf
                        // files that belong to it.
                        String _data = ImageFileUtils.readFile(((RecycleSelectCallback) listener).activity.currentPath);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(_data);
                            if (jsonObject.has("img")) {
                                JSONArray imgArray = jsonObject.getJSONArray("img");
                                // Each image name has a companion with "_edit" appended, e.g. name
                                // p1 moves both p1 and p1_edit; each file is copied before its
                                // recycled copy is deleted, and a missing file is skipped.
                                for (int j = 0; j < imgArray.length(); j++) {
                                    String name = imgArray.getString(j);
                                    String imgPath = ImageFileUtils.getRecycleFilePath(name);
                                    String editPath = ImageFileUtils.getRecycleFilePath(name + "_edit");
                                    String newImgPath = ImageFileUtils.getFilePath(name);
                                    String newEditPath = ImageFileUtils.getFilePath(name + "_edit");
                                    File imgFile = new File(imgPath);
                                    File editFile = new File(editPath);
                                    if (imgFile.exists()) {
                                        ImageFileUtils.copyFile(imgPath, newImgPath);
                                        imgFile.delete();
                                    }
                                    if (editFile.exists()) {
                                        ImageFileUtils.copyFile(editPath, newEditPath);
                                        editFile.delete();
                                    }
                                }
                            }
                            if (jsonObject.has("id")) {
                                String syncId = jsonObject.getString("id");
                                // The sync restore uses the document's id and the current user
                                // token; a document without an id is restored only on the device.
                                DocSyncManager.Holder.INSTANCE.restoreDoc(syncId,UserResultData.getToken());
                            }
                            // getInt("type") runs only when a text array exists; if type is then
                            // missing, the JSONException ends all remaining steps, the pdf move
                            // included.
                            if (jsonObject.has("text") && jsonObject.getInt("type") == 4) {
                                JSONArray imgArray = jsonObject.getJSONArray("text");
                                for (int j = 0; j < imgArray.length(); j++) {
                                    String name = imgArray.getString(j);
                                    String imgPath = ImageFileUtils.getRecycleFilePath(name);
                                    String newImgPath = ImageFileUtils.getFilePath(name);
                                    File imgFile = new File(imgPath);
                                    if (imgFile.exists()) {
                                        ImageFileUtils.copyFile(imgPath, newImgPath);
                                        imgFile.delete();
                                    }
                                }
                            }
                            if (jsonObject.has("pdf")) {
                                // A single pdf name, moved the same copy-then-delete way.
                                String name = jsonObject.getString("pdf");
                                String imgPath = ImageFileUtils.getRecycleFilePath(name);
                                String newImgPath = ImageFileUtils.getFilePath(name);
                                File imgFile = new File(imgPath);
                                if (imgFile.exists()) {
                                    ImageFileUtils.copyFile(imgPath, newImgPath);
                                    imgFile.delete();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse or key error skips the moves still pending but not the
                            // deletion and list reload below.
                            e.printStackTrace();
                        }
                        // Deleted only after every move, so its JSON stays readable for all the
                        // steps above.
                        if(oldPdfFile.exists()){
                            oldPdfFile.delete();
                        }
                        ((RecycleSelectCallback) listener).activity.loadRecycleList();
                    }
                    if(id==1){
                        ((RecycleSelectCallback) listener).activity.showDeleteDialog();
                    }
                }
                // Closes after every tap, whether or not a listener is set or the restore ran.
                dismiss();
            }
        });

        LinearLayout rootView=findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        RelativeLayout parent=findViewById(com.yalantis.ucrop.R.id.parent);
        // Touches the list does not consume close the dialog.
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
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        // The window fills the screen first, so the margins computed after layout are screen
        // positions; the box stays INVISIBLE until it is placed.
        getWindow().setAttributes(layoutParams);

        LinearLayout rootView=findViewById(com.document.cam.scanner.imagetotext.R.id.vf);
        rootView.setVisibility(View.INVISIBLE);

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
                    height=anchorY-PubDevice.dip2px(context,20);
                    marginTop=anchorY-Math.min(height,contentHeight) - PubDevice.dip2px(context,20);
                }else{
                    height=scrHeight-anchorY-PubDevice.dip2px(context,20);
                    marginTop=anchorY- PubDevice.dip2px(context,20);
                }
                marginLeft=anchorX;
                // The left edge sits at the anchor unless the box would pass the right screen
                // edge; then its right edge sits on the anchor, e.g. a 1080px screen, a 400px box
                // and anchorX 900 give 500.
                if(anchorX+contentWidth>scrWidth){
                    marginLeft=anchorX-contentWidth;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                // The height is capped at the room on the chosen side so the list scrolls instead
                // of leaving the screen.
                params.height=Math.min(height,contentHeight);
                params.leftMargin=marginLeft;
                params.topMargin=marginTop;
                rootView.setLayoutParams(params);
                rootView.setVisibility(View.VISIBLE);
            }
        });

    }

    public final class BeanAdapter extends BaseAdapter{
        @Override
        public final int getCount() {
            return beans.size();
        }

        @Override
        public final Object getItem(int i) {
            return beans.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            if(view==null){
                view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.h4, context);
            }
            DialogBean bean = beans.get(i);
            TextView textView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.aa5);
            textView.setText(bean.title);
            ImageView imageView = view.findViewById(com.document.cam.scanner.imagetotext.R.id.vd);
            // A res of 0 hides the icon but keeps its space, so titles stay aligned with rows that
            // have one.
            imageView.setVisibility(bean.res == 0 ? View.INVISIBLE:View.VISIBLE);
            Glide.with(context).load(bean.res).into(imageView);
            return view;
        }
    }
}
