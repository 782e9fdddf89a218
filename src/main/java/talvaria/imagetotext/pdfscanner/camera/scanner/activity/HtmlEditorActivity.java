/*
 * Runs a rich-text note editor: a title field plus a RichEditor whose formatting commands are sent
 * as JavaScript calls, with an image panel and a font panel that open one at a time and hide the
 * soft keyboard. A single onClick dispatches every registered tap by view id. Text changes feed a
 * history list that tracks the undo and redo position, while the editor performs the actual undo
 * and redo. Notes are loaded from and saved to a JSON file with title and content keys. Image
 * paths left in the shared app parameters under html_image are inserted on resume, and the camera
 * and album actions are gated by permission requests that re-enter the action once granted.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.InsertLinkCallback;
import app.ui.PhotoPickCallback;

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;

import app.imageloader.GlideImageLoader;
import app.log.Logger;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionRequest6Listener;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionRequest7Listener;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.RichEditor;

import com.document.cam.scanner.imagetotext.R;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;
import java.util.List;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HtmlEditorActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Title input; it is disabled outside edit mode, and a tap on it closes whichever panel is
     * open.
     */
    public EditText titleEdit;
    public RichEditor richEditor;
    /**
     * Position of the current text snapshot in history; it starts at INITIAL_INDEX and stays
     * within 0 to history.size() - 1.
     */
    public int pageIndex;
    /**
     * Text snapshots reported by the editor, seeded with an empty string. Only its size and
     * pageIndex drive the arrow icons; the stored text is never read back.
     */
    public ArrayList history;
    public static final int INITIAL_INDEX = 0;
    /**
     * Set by undo and redo so that the text change they trigger is ignored instead of being
     * recorded as a new edit.
     */
    public boolean historyChanged;
    /**
     * Path of the JSON note file; it is null for a new note until the first save creates it.
     */
    public String htmlPath;
    /**
     * Kept current by the layout listener; it starts true, so the first toggleKeyboard call hides
     * the keyboard.
     */
    public boolean keyboardVisible = true;
    /**
     * Bottom edge of the root layout at its first layout, used as the baseline for keyboard
     * detection.
     */
    public int keyboardBottom;
    public boolean imagePanelOpen;
    public boolean codeMode;
    public boolean checkBoxMode;
    public boolean textBackgroundMode;
    public boolean fontPanelOpen;
    /**
     * Hides the keyboard from both input windows when it is thought to be visible; otherwise
     * focuses the editor and shows the keyboard for it.
     */
    public final void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (keyboardVisible) {
                inputMethodManager.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            }else {
                richEditor.requestFocus();
                inputMethodManager.showSoftInput(richEditor, 0);
            }

        }
    }
    /**
     * Resets both panels and their icons to the closed state before flipping the flag, so the font
     * panel is closed whenever the image panel opens. When opening, it tints the icon with the
     * primary color and hides the keyboard if it is showing.
     */
    public final void toggleImagePanel() {
        findViewById(R.id.s9).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.h8)).setImageResource(com.me.maccount.R.drawable.ic_editor_img);
        findViewById(R.id.qp).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.gi)).setImageResource(com.me.maccount.R.drawable.ic_editor_font);
        fontPanelOpen = false;

        imagePanelOpen = !imagePanelOpen;
        if (imagePanelOpen) {
            findViewById(R.id.s9).setVisibility(View.VISIBLE);
            Bitmap bitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_editor_img), getResources().getColor(com.me.maccount.R.color.colorPrimary));
            ((ImageView)findViewById(R.id.h8)).setImageBitmap(bitmap);
            if (keyboardVisible) {
                toggleKeyboard();
            }
        }
    }
    /**
     * Mirror of toggleImagePanel with the roles swapped: both panels are reset, the image flag is
     * cleared, and only the font panel can end up open.
     */
    public final void toggleFontPanel() {
        findViewById(R.id.s9).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.h8)).setImageResource(com.me.maccount.R.drawable.ic_editor_img);
        findViewById(R.id.qp).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.gi)).setImageResource(com.me.maccount.R.drawable.ic_editor_font);
        imagePanelOpen = false;
        fontPanelOpen = !fontPanelOpen;
        if (fontPanelOpen) {
            findViewById(R.id.qp).setVisibility(View.VISIBLE);
            Bitmap bitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_editor_font), getResources().getColor(com.me.maccount.R.color.colorPrimary));
            ((ImageView)findViewById(R.id.gi)).setImageBitmap(bitmap);
            if (keyboardVisible) {
                toggleKeyboard();
            }
        }
    }
    /**
     * Maps the tapped view to a size: gv gives 2, gw 6, gx 5 and gy 4, and any other id, gu
     * included, keeps the default of 3. The tapped label's own text color is applied along with
     * the size.
     */
    public final void applyFontSize(View v) {
        TextView view = (TextView) v;
        int fontSize = 3;
        if (v.getId() == R.id.gv) {
            fontSize = 2;
        }if (v.getId() == R.id.gw) {
            fontSize = 6;
        }if (v.getId() == R.id.gx) {
            fontSize = 5;
        }if (v.getId() == R.id.gy) {
            fontSize = 4;
        }
        richEditor.setTextColor(view.getCurrentTextColor());
        richEditor.setFontSize(fontSize);
    }
    public final void applyColorFromView(View v) {
        // The tapped view's background must be a ColorDrawable or this cast throws
        // ClassCastException.
        ColorDrawable colorDrawable = (ColorDrawable) v.getBackground();
        // The same swatch colors either the text background or the text itself, depending on the
        // mode toggled by the gl button.
        if (textBackgroundMode) {
            richEditor.setTextBackgroundColor(colorDrawable.getColor());
        }else {
            richEditor.setTextColor(colorDrawable.getColor());
        }
    }
    /**
     * The back arrow is tinted when pageIndex is above 0, and the forward arrow when later
     * snapshots exist. For example, with 3 snapshots and pageIndex 1, both arrows are tinted.
     */
    public final void updateNavigationIcons() {
        System.out.println(pageIndex + "," + history.size());
        boolean forward = pageIndex < history.size() - 1;
        boolean backward = pageIndex > INITIAL_INDEX;
        if(backward){
            ((ImageView) findViewById(R.id.h3)).setImageBitmap(leftArrowBitmap);
        }else{
            ((ImageView) findViewById(R.id.h3)).setImageResource(com.me.maccount.R.drawable.ic_gleft);
        }
        if(forward){
            ((ImageView) findViewById(R.id.h6)).setImageBitmap(rightArrowBitmap);
        }else{
            ((ImageView) findViewById(R.id.h6)).setImageResource(com.me.maccount.R.drawable.ic_gright);
        }
    }
    /**
     * Focuses the editor and runs RE.focus and RE.prepareInsert before RE.insertImage, so these
     * three calls must stay in this order.
     */
    public final void insertImage(String path) {
        RichEditor editor = richEditor;
        editor.requestFocus();
        editor.exec("javascript:RE.focus();");
        Logger.logObject("insertImage: " + path);
        editor.exec("javascript:RE.prepareInsert();");
        // Escape the path so it stays inside the JavaScript string literal
        String escapedPath = String.valueOf(path).replace("\\", "\\\\").replace("'", "\\'");
        editor.exec("javascript:RE.insertImage('" + escapedPath + "', '');");
    }

    /**
     * Tinted arrow bitmaps built once in onCreate and reused on every icon update.
     */
    public Bitmap leftArrowBitmap, rightArrowBitmap;
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.h3) {
            // Undo moves the index back one step and sets historyChanged, so the text change the
            // JavaScript undo causes does not truncate the redo entries.
            if (pageIndex - 1 >= 0) {
                pageIndex--;
                historyChanged = true;
                richEditor.exec("javascript:RE.undo();");
                updateNavigationIcons();
            }
        }
        if ((v.getId()) == R.id.h6) {
            // Redo moves forward only while a later snapshot exists, for example from index 1 to 2
            // when history holds 3 entries.
            if (pageIndex + 1 <= history.size() - 1) {
                pageIndex++;
                historyChanged = true;
                richEditor.exec("javascript:RE.redo();");
                updateNavigationIcons();
            }
        }
        if ((v.getId()) == R.id.f_) {
            // Saving requires both a non-empty title and non-empty editor HTML; either check shows
            // a toast and stops the save.
            if(titleEdit.getText().toString().equals("")){
                Toast.makeText(this, com.me.maccount.R.string.hint_title, Toast.LENGTH_SHORT).show();
                return;
            }
            if(richEditor.getHtml().equals("")){
                Toast.makeText(this, com.me.maccount.R.string.hint_content, Toast.LENGTH_SHORT).show();
                return;
            }
            // A new note gets its file path on first save; later saves overwrite that same file.
            if (htmlPath == null) {
                htmlPath = FileUtils.createFilePath(FileUtils.getDefaultDir());
            }
            try {
                JSONObject data = new JSONObject();
                data.put("title", titleEdit.getText().toString());
                data.put("content", richEditor.getHtml());
                // Uses the same title and content keys that onCreate reads back, then switches to
                // read-only mode on success.
                FileUtils.saveHtml(htmlPath, data.toString());
                Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
                setEditMode(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (v.getId() == R.id.hd) {
            toggleKeyboard();
        }

        if (v.getId() == R.id.h8) {
            toggleImagePanel();
        }
        if (v.getId() == R.id.gi) {
            toggleFontPanel();
        }

        if (v.getId() == R.id.hi) {
            richEditor.exec("javascript:RE.setBullets();");
        }
        if (v.getId() == R.id.hj) {
            richEditor.exec("javascript:RE.setNumbers();");
        }
        if (v.getId() == R.id.f1) {
            checkBoxMode = !checkBoxMode;
            if(checkBoxMode){
                Bitmap bitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_editor_check), getResources().getColor(com.me.maccount.R.color.colorPrimary));
                ((ImageView)findViewById(R.id.f1)).setImageBitmap(bitmap);
            }else{
                ((ImageView)findViewById(R.id.f1)).setImageResource(com.me.maccount.R.drawable.ic_editor_check);
            }
            richEditor.exec("javascript:RE.showCheckBox();");
        }
        if (v.getId() == R.id.l_) {
            richEditor.exec("javascript:RE.setBlockquote();");
        }

        if (v.getId() == R.id.fe) {
            // Code mode dims and disables every child of c9, then re-enables fe itself so the mode
            // can be switched off again.
            codeMode = !codeMode;

            LinearLayout layout = findViewById(R.id.c9);
            if(codeMode){
                Bitmap bitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_editor_code), getResources().getColor(com.me.maccount.R.color.colorPrimary));
                ((ImageView)findViewById(R.id.fe)).setImageBitmap(bitmap);
                for(int i = 0; i < layout.getChildCount(); i++){
                    View child = layout.getChildAt(i);
                    child.setEnabled(false);
                    child.setAlpha(.3f);
                }
                findViewById(R.id.fe).setEnabled(true);
                findViewById(R.id.fe).setAlpha(1);
            }else{
                ((ImageView)findViewById(R.id.fe)).setImageResource(com.me.maccount.R.drawable.ic_editor_code);
                for(int i = 0; i < layout.getChildCount(); i++){
                    View child = layout.getChildAt(i);
                    child.setEnabled(true);
                    child.setAlpha(1f);
                }
            }
            richEditor.exec("javascript:RE.setShowCodeAuto();");

        }

        if (v.getId() == R.id.ew) {
            richEditor.exec("javascript:RE.setIndent();");
        }
        if (v.getId() == R.id.f2) {
            richEditor.exec("javascript:RE.setOutdent();");
        }
        if (v.getId() == R.id.ed) {
            richEditor.exec("javascript:RE.setJustifyLeft();");
        }
        if (v.getId() == R.id.e7) {
            richEditor.exec("javascript:RE.setJustifyCenter();");
        }
        if (v.getId() == R.id.ep) {
            richEditor.exec("javascript:RE.setJustifyRight();");
        }
        if (v.getId() == R.id.hh) {
            // Builds a one-field input dialog; InsertLinkCallback receives the dialog so it can
            // read the entered value.
            final DialogInputMore linkDialog = new DialogInputMore(this);
            linkDialog.title = getString(com.me.maccount.R.string.text_link);
            linkDialog.addTypedItem(0, getString(com.me.maccount.R.string.text_link_hint), "");
            linkDialog.callback = new InsertLinkCallback(this, linkDialog);
            linkDialog.show();
        }

        if (v.getId() == R.id.gj) {
            richEditor.exec("javascript:RE.setBold();");
        }
        if (v.getId() == R.id.gk) {
            richEditor.exec("javascript:RE.setItalic();");
        }
        if (v.getId() == R.id.gz) {
            richEditor.exec("javascript:RE.setUnderline();");
        }
        if (v.getId() == R.id.gt) {
            richEditor.exec("javascript:RE.setStrikeThrough();");
        }
        if (v.getId() == R.id.gl) {
            // Turning this mode on shows the qp panel and starts with a text background of
            // 0xFF2B7AEA; swatch taps then set the background instead of the text color.
            textBackgroundMode = !textBackgroundMode;
            ((ImageView)findViewById(R.id.gl)).setImageResource(com.me.maccount.R.drawable.ic_editor_pan);
            if (textBackgroundMode) {
                findViewById(R.id.qp).setVisibility(View.VISIBLE);
                Bitmap bitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_editor_pan), getResources().getColor(com.me.maccount.R.color.colorPrimary));
                ((ImageView)findViewById(R.id.gl)).setImageBitmap(bitmap);
                richEditor.setTextBackgroundColor(0xFF2B7AEA);
            }
        }
        if (v.getId() == R.id.gu) {
            applyFontSize(v);
        }
        if (v.getId() == R.id.gv) {
            applyFontSize(v);
        }
        if (v.getId() == R.id.gw) {
            applyFontSize(v);
        }
        if (v.getId() == R.id.gx) {
            applyFontSize(v);
        }
        if (v.getId() == R.id.gy) {
            applyFontSize(v);
        }
        // The gm to gs buttons set sizes 1 to 7 directly, without changing the text color.
        if (v.getId() == R.id.gm) {
            richEditor.setFontSize(1);
        }
        if (v.getId() == R.id.gn) {
            richEditor.setFontSize(2);
        }
        if (v.getId() == R.id.go) {
            richEditor.setFontSize(3);
        }
        if (v.getId() == R.id.gp) {
            richEditor.setFontSize(4);
        }
        if (v.getId() == R.id.gq) {
            richEditor.setFontSize(5);
        }
        if (v.getId() == R.id.gr) {
            richEditor.setFontSize(6);
        }
        if (v.getId() == R.id.gs) {
            richEditor.setFontSize(7);
        }

        if (v.getId() == R.id.nj) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.ni) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.nk) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.nl) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.nm) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.nn) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.no) {
            applyColorFromView(v);
        }
        if (v.getId() == R.id.f3) {
            openCamera();
        }
        if (v.getId() == R.id.ik) {
            openAlbum();
        }
        if (v.getId() == R.id.j7) {

        }
        if (v.getId() == R.id.g8) {
            setEditMode(true);
        }


    }
    @Override
    public final void onResume() {
        super.onResume();
        // Consumes the image path list so that each path is inserted once; removing the key stops
        // the same images from being inserted again on the next resume.
        if (MainActivity.getAppParams(this).get("html_image") != null) {
            @SuppressWarnings("unchecked")
            List<String> imgList = (List<String> )MainActivity.getAppParams(this).get("html_image");
            for(String img:imgList){
                insertImage(img);
            }
            MainActivity.getAppParams(this).remove("html_image");
        }
    }
    /**
     * Request codes that onPermissionsGranted uses to tell which action to resume.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 6;
    private static final int ALBUM_PERMISSION_REQUEST_CODE = 7;
    public final void openCamera() {
        // Camera capture needs both camera and storage permission. The tips text gets one
        // explanation appended for each permission still missing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            String[] permissionList = new String[] {Manifest.permission.CAMERA, PermissionConstants.storagePermission};
            String tips = PubBaseApplication.instance.getString(com.me.maccount.R.string.permission_tips);
            if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
                tips += PubBaseApplication.instance.getString(com.me.maccount.R.string.p_storage);
            }

            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                tips += PubBaseApplication.instance.getString(com.me.maccount.R.string.p_camera);
            }

            if (!EasyPermissions.hasPermissions(this, permissionList)) {
                // After a permission has been refused twice, only a dialog leading to the settings
                // screen is shown; before that, a rationale dialog asks before requesting.
                if (SpUtils.getInstance(this).isPermissionRefusedTwice(PermissionUtils.getDeniedPermissions(this, permissionList))) {
                    PermissionUtils.showGoToSettingsDialog(this, tips);
                } else {
                    new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog)
                            .setTitle(com.yalantis.ucrop.R.string.tips)
                            .setMessage(tips)
                            .setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionRequest6Listener(this, permissionList))
                            .setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null)
                            .show();
                }

            } else {
                PermissionUtils.requestPermissions(this, null, CAMERA_PERMISSION_REQUEST_CODE, permissionList);
            }

        } else {
            try {
                JSONObject data = new JSONObject();
                // Describes the capture request for CameraActivity through the shared app
                // parameters, with is_html set to 1.
                data.put("id", 0);
                data.put("type", 2);
                data.put("more", 0);
                data.put("title", getString(com.me.maccount.R.string.picture_sing));
                data.put("is_html", "1");
                MainActivity.getAppParams(this).put("camera_format", data);
                startActivity(new Intent(this, CameraActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public final void openAlbum() {
        // Same permission flow as openCamera, but only storage permission is needed.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            String[] permissions = new String[]{PermissionConstants.storagePermission};
            String tips = PubBaseApplication.instance.getString(com.me.maccount.R.string.permission_tips);
            if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
                tips += PubBaseApplication.instance.getString(com.me.maccount.R.string.p_storage_file);
            }
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                if (SpUtils.getInstance(this).isPermissionRefusedTwice(PermissionUtils.getDeniedPermissions(this, permissions))) {
                    PermissionUtils.showGoToSettingsDialog(this, tips);
                } else {
                    new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog)

                            .setTitle(com.yalantis.ucrop.R.string.tips)
                            .setMessage(tips)
                            .setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionRequest7Listener(this, permissions))
                            .setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null)
                            .show();
                }

            } else {
                PermissionUtils.requestPermissions(this, null, ALBUM_PERMISSION_REQUEST_CODE, permissions);
            }

        } else {

            AlbumBuilder builder = PhotoPickerFactory.createBuilder(this, GlideImageLoader.getInstance(), false);
            // Shared picker settings are set before the picker is built and started, with the
            // count limited to one image.
            PickerSettings.optionEnabled = false;
            PickerSettings.count = 1;
            builder.OooO0Oo();
            builder.OooO0o(new PhotoPickCallback(this));
        }
    }
    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Results are forwarded to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将请求权限回调交由 easypermissions 库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(
            int requestCode,
            @NonNull List<String> perms
    ) {
        // The action is retried only when every permission it needs is now held, so a partial
        // grant does nothing.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission, Manifest.permission.CAMERA)) {
                openCamera();
            }

        } else if (requestCode == ALBUM_PERMISSION_REQUEST_CODE) {
            if (EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
                openAlbum();
            }
        }

    }

    @Override
    public final void onPermissionsDenied(
            int requestCode,
            @NonNull List<String> perms
    ) {
        // The refusal count stored here is what isPermissionRefusedTwice checks on the next camera
        // or album attempt.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);

        Logger.logObject("requestCode = " + requestCode);

        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    return;
                }
                if (PermissionConstants.storagePermission.equals(perm)) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        // A non-null path here means an existing note is being opened; it is loaded and opened
        // read-only below.
        htmlPath = (String) MainActivity.getAppParams(this).get("html_path");
        leftArrowBitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gleft), getResources().getColor(com.me.maccount.R.color.colorPrimary));
        rightArrowBitmap = PdfUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), com.me.maccount.R.drawable.ic_gright), getResources().getColor(com.me.maccount.R.color.colorPrimary));
        titleEdit = findViewById(R.id.v4);
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePanelOpen) {
                    toggleImagePanel();
                }
                if (fontPanelOpen) {
                    toggleFontPanel();
                }
            }
        });
        richEditor = findViewById(R.id.a6d);
        // Default editor font size, color and padding, plus placeholder text shown while the
        // editor is empty.
        richEditor.setEditorFontSize(15);
        richEditor.setEditorFontColor(0xFF272727);
        richEditor.setPadding(16, 16, 16, 16);
        richEditor.setPlaceholder(getString(com.me.maccount.R.string.hint_content));

        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {

            @Override
            public void onTextChange(String text) {
                // Skips the one change produced by undo or redo and clears the flag so later edits
                // are recorded again.
                if (historyChanged) {
                    historyChanged = false;
                    return;
                }
                // A new edit after undo drops every redo entry. For example, with history ["",
                // "a", "ab"] and pageIndex 1, "ab" is removed, the new text is appended and
                // pageIndex becomes 2.
                while (history.size() > pageIndex + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(text);
                pageIndex = history.size() - 1;
                updateNavigationIcons();
            }

        });

        // Runs 100 ms after each layout change and closes any open panel once the keyboard is
        // visible, so a panel and the keyboard do not stay open together.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (keyboardVisible) {
                    if (imagePanelOpen) {
                        toggleImagePanel();
                    }
                    if (fontPanelOpen) {
                        toggleFontPanel();
                    }
                }

            }
        };

        ((RelativeLayout)findViewById(R.id.a4f)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom above the first measured one means the soft keyboard is showing
                if (oldBottom == 0) {
                    // The first layout, where oldBottom is 0, fixes the baseline that later
                    // bottoms are compared to.
                    keyboardBottom = bottom;
                }
                keyboardVisible = bottom < keyboardBottom;
                System.out.println("keyboard_show:"+keyboardVisible+"; bottom:"+bottom+"; oldBottom:"+oldBottom);
                // The check is posted after a delay rather than run inside the layout callback.
                handler.sendEmptyMessageDelayed(0, 100);

            }
        });
        // Seeding history with one empty entry at index 0 leaves both arrows untinted until the
        // first edit.
        history = new ArrayList();
        history.add("");
        pageIndex = INITIAL_INDEX;

        // Each call registers this activity as the click listener for two view ids.
        AdEventDispatcher.setClickListeners(this, com.yalantis.ucrop.R.id.btn_back, this, R.id.h3, this);
        AdEventDispatcher.setClickListeners(this, R.id.h6, this, R.id.f_, this);
        AdEventDispatcher.setClickListeners(this, R.id.hd, this, R.id.h8, this);
        AdEventDispatcher.setClickListeners(this, R.id.gi, this, R.id.hi, this);
        AdEventDispatcher.setClickListeners(this, R.id.hj, this, R.id.f1, this);
        AdEventDispatcher.setClickListeners(this, R.id.l_, this, R.id.fe, this);
        AdEventDispatcher.setClickListeners(this, R.id.ew, this, R.id.f2, this);
        AdEventDispatcher.setClickListeners(this, R.id.ed, this, R.id.e7, this);
        AdEventDispatcher.setClickListeners(this, R.id.ep, this, R.id.hh, this);
        AdEventDispatcher.setClickListeners(this, R.id.f3, this, R.id.ik, this);
        AdEventDispatcher.setClickListeners(this, R.id.j7, this, R.id.gj, this);
        AdEventDispatcher.setClickListeners(this, R.id.gk, this, R.id.gz, this);
        AdEventDispatcher.setClickListeners(this, R.id.gt, this, R.id.gl, this);
        AdEventDispatcher.setClickListeners(this, R.id.gu, this, R.id.gv, this);
        AdEventDispatcher.setClickListeners(this, R.id.gw, this, R.id.gx, this);
        AdEventDispatcher.setClickListeners(this, R.id.gy, this, R.id.gm, this);
        AdEventDispatcher.setClickListeners(this, R.id.gn, this, R.id.go, this);
        AdEventDispatcher.setClickListeners(this, R.id.gp, this, R.id.gq, this);
        AdEventDispatcher.setClickListeners(this, R.id.gr, this, R.id.gs, this);
        AdEventDispatcher.setClickListeners(this, R.id.nj, this, R.id.ni, this);
        AdEventDispatcher.setClickListeners(this, R.id.nk, this, R.id.nl, this);
        AdEventDispatcher.setClickListeners(this, R.id.nm, this, R.id.nn, this);
        AdEventDispatcher.setClickListeners(this, R.id.no, this, R.id.g8, this);

        // If the file is not valid JSON or lacks either key, the exception is printed and the
        // title and editor keep whatever was set before the failure.
        if(htmlPath!=null){
            String content = FileUtils.readFile(htmlPath);
            try {
                JSONObject data = new JSONObject(content);
                titleEdit.setText(data.getString("title"));
                richEditor.setHtml(data.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new note opens in edit mode; an existing note opens read-only until the g8 button is
        // tapped.
        setEditMode(htmlPath == null);

    }
    /**
     * Edit mode shows the history arrows, the save button and the bottom toolbar and enables both
     * inputs; read-only mode hides them and shows only the g8 button.
     */
    public final void setEditMode(boolean b) {
        findViewById(R.id.g8).setVisibility(b ? View.GONE : View.VISIBLE);
        findViewById(R.id.h3).setVisibility(b ? View.VISIBLE : View.GONE);
        findViewById(R.id.h6).setVisibility(b ? View.VISIBLE : View.GONE);
        findViewById(R.id.f_).setVisibility(b ? View.VISIBLE : View.GONE);
        findViewById(com.me.maccount.R.id.bot_layout).setVisibility(b ? View.VISIBLE : View.GONE);
        titleEdit.setEnabled(b);
        richEditor.setInputEnabled(b);
    }
}
