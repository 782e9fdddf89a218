/*
 * Shows a full-screen dialog for one document described by a JSONObject: a header card with
 * thumbnail, title, count, date, type, tags and lock badge, above a list of nine actions. The
 * constructor builds three parallel arrays (titles, actionIds, icons) indexed by list position.
 * ActionAdapter renders those arrays as rows. The click handler maps the clicked row id through
 * actionIds to selectListener and then dismisses. The lock state is read from SettingsStore by the
 * document's "path" twice: in the constructor to pick the Lock or Unlock label, and in onCreate to
 * show the lock badge. show() resizes the window after the base call.
 */
package app.dialog;

import app.channel2.AppConfig;

import app.document.FileUtils;
import app.document.PackageInfoUtils;
import app.document.SettingsStore;
import app.document.ViewUtils;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileActionDialog extends AlertDialog {
    /**
     * Action codes passed to the listener, index-aligned with titles and icons; the mapping is
     * currently the identity, so row position 3 reports action 3.
     */
    public final int[] actionIds;
    public final Context context;
    /**
     * Drawable ids in the same order as titles; the adapter reads icons[position], so both arrays
     * must keep the same length and order.
     */
    public final Integer[] icons;
    public ListView listView;
    public final JSONObject fileInfo;
    public final String[] titles;
    /**
     * Assigned by the caller after construction; while it is null a click only dismisses the
     * dialog.
     */
    public OnActionSelectListener selectListener = null;

    public interface OnActionSelectListener {
        void onSelect(int actionId);
    }

    /**
     * Produces one row per entry in titles and reads the matching entry in icons for each row.
     */
    public final class ActionAdapter extends BaseAdapter {
        @Override // android.widget.Adapter
        public final int getCount() {
            return FileActionDialog.this.titles.length;
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return FileActionDialog.this.titles[position];
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            // The id is the position, and onItemClick uses it directly as the index into
            // actionIds.
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new row is inflated only when the list has none to
            // give.
            if (convertView == null) {
                convertView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.dx, FileActionDialog.this.context);
            }
            ((TextView) convertView.findViewById(R.id.text_title)).setText(FileActionDialog.this.titles[position]);
            // The extra marker appears only on the save-photo row and only while
            // AppConfig.saveAlbumVip is set; the row is found by comparing its text with the same
            // string resource the constructor used, not by position.
            convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.su).setVisibility((FileActionDialog.this.titles[position].equals(FileActionDialog.this.context.getString(com.me.maccount.R.string.text_save_photo)) && AppConfig.saveAlbumVip) ? View.VISIBLE : View.GONE);
            ImageView imageView = (ImageView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.wl);
            // Whether the icon is shown depends only on isIconEnabled; the image resource is still
            // set when the icon is hidden.
            imageView.setVisibility(!PackageInfoUtils.isIconEnabled(FileActionDialog.this.getContext()) ? View.GONE : View.VISIBLE);
            imageView.setImageResource(FileActionDialog.this.icons[position]);
            return convertView;
        }
    }

    /**
     * fileInfo should hold "path"; if it is missing, the JSONException is caught and the document
     * is treated as unlocked.
     */
    public FileActionDialog(Activity context, JSONObject fileInfo) {
        super(context, R.style.Dialog_Fullscreen);
        boolean locked;
        this.context = context;
        this.fileInfo = fileInfo;
        try {
            // A document counts as locked when its stored password is non-empty. For example, ""
            // keeps the Lock label, and any other value switches the label to Unlock.
            locked = !SettingsStore.getPassword(context, fileInfo.getString("path")).equals("");
        } catch (JSONException e) {
            e.printStackTrace();
            locked = false;
        }
        // The array order fixes positions 0 to 8: share, save photo, lock or unlock, tag, print,
        // rename, move, copy, remove. Only the label at index 2 changes with the lock state; its
        // icon does not.
        this.titles = new String[]{this.context.getString(com.me.maccount.R.string.image_list_share), this.context.getString(com.me.maccount.R.string.text_save_photo), this.context.getString(locked ? com.me.maccount.R.string.str_unlock : com.me.maccount.R.string.text_lock), this.context.getString(com.me.maccount.R.string.text_add_tag), this.context.getString(com.me.maccount.R.string.text_print), this.context.getString(com.me.maccount.R.string.text_rename), this.context.getString(com.me.maccount.R.string.text_move), this.context.getString(com.me.maccount.R.string.text_copy), this.context.getString(com.me.maccount.R.string.btn_remove)};
        this.actionIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        this.icons = new Integer[]{Integer.valueOf(com.me.maccount.R.drawable.ic_image_list_share), Integer.valueOf(com.me.maccount.R.drawable.ic_save), Integer.valueOf(com.me.maccount.R.drawable.ic_lock), Integer.valueOf(com.me.maccount.R.drawable.ic_image_list_text), Integer.valueOf(com.me.maccount.R.drawable.ic_print), Integer.valueOf(com.me.maccount.R.drawable.ic_image_list_annot), Integer.valueOf(com.me.maccount.R.drawable.ic_move), Integer.valueOf(com.me.maccount.R.drawable.ic_my_cloud), Integer.valueOf(com.me.maccount.R.drawable.ic_my_recycle)};
    }

    @Override // android.app.AlertDialog, android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set here, so every findViewById call below depends on it coming
        // first.
        setContentView(ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.cw, this.context));
        setCanceledOnTouchOutside(true);
        this.listView = (ListView) findViewById(com.document.cam.scanner.imagetotext.R.id.yr);
        this.listView.setAdapter(new ActionAdapter());
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FileActionDialog.this.selectListener != null) {
                    // The id is cast to int to index actionIds, and the listener is called before
                    // dismiss().
                    FileActionDialog.this.selectListener.onSelect(FileActionDialog.this.actionIds[(int) id]);
                }
                FileActionDialog.this.dismiss();
            }
        });
        // Any missing key ("img", "title", "count", "date", "type_string", "tag", "path") throws
        // and stops the rest of the header setup. The touch listener after this block is still
        // installed.
        try {
            JSONObject info = this.fileInfo;
            View header = findViewById(com.document.cam.scanner.imagetotext.R.id.ma);
            ViewUtils.adaptView(getContext(), header);
            String imagePath = info.getString("img");
            // An edited copy takes precedence: for "/a/p.jpg", the thumbnail uses "/a/p.jpg_edit"
            // when that file exists.
            String editPath = imagePath + "_edit";
            File file = new File(editPath);
            if (file.exists()) {
                imagePath = editPath;
            }
            ((ImageView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.m_)).setImageBitmap(FileUtils.loadBitmap(400, imagePath));
            ((TextView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.me)).setText(info.getString("title"));
            ((TextView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.m6)).setText(info.getString("count"));
            ((TextView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.m7)).setText(info.getString("date"));
            ((TextView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.mf)).setText(info.getString("type_string"));
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.hr).setVisibility(View.GONE);
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.s1).setVisibility(View.GONE);
            String tags = "";
            int i = 0;
            while (i < info.getJSONArray("tag").length()) {
                // Tags are joined with single spaces, for example ["work","tax"] becomes "work
                // tax". A separator is added only once the joined string is non-empty.
                String joinedTags = tags + (tags.equals("") ? "" : " ") + info.getJSONArray("tag").getString(i);
                i++;
                tags = joinedTags;
            }
            // The tag label and the tag text are shown together, and only when at least one tag
            // produced text.
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.m9).setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.mc).setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
            ((TextView) header.findViewById(com.document.cam.scanner.imagetotext.R.id.mc)).setText(tags);
            String password = SettingsStore.getPassword(getContext(), info.getString("path"));
            // The lock badge follows the same rule as the constructor: it is visible exactly when
            // the stored password is non-empty.
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.rz).setVisibility(password.equals("") ? View.GONE : View.VISIBLE);
            header.findViewById(com.document.cam.scanner.imagetotext.R.id.m8).setVisibility(View.GONE);
            if (PackageInfoUtils.isMoreButtonEnabled(getContext())) {
                header.findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setVisibility(View.VISIBLE);
                // The whole info object is attached as the view's tag, so the button's click
                // handler can get the document from the view.
                header.findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setTag(info);
            } else {
                header.findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((RelativeLayout) findViewById(R.id.parent)).setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public final boolean onTouch(View v, MotionEvent event) {
                FileActionDialog.this.dismiss();
                return true;
            }
        });
    }

    @Override // android.app.Dialog
    public final void show() {
        // The size is applied after super.show() so it replaces the window size set up by the
        // dialog. Width is the full screen width, and height is the screen height minus 30dp
        // converted to pixels.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(getContext());
        attributes.height = PubDevice.height(getContext()) - PubDevice.dip2px(getContext(), 30.0f);
        getWindow().setAttributes(attributes);
    }
}
