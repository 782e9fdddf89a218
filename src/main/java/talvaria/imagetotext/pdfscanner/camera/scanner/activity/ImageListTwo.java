/*
 * Shows the pictures of one saved document, read as JSON from the file whose path is stored in the
 * shared app parameters under "open_list_path", in a ViewPager that holds two pages per picture.
 * The first half of the pages shows the pictures and the second half shows each picture's
 * recognised text, so index i and index i + n refer to the same entry of the "img" array.
 * loadImageList rebuilds the adapter from disk on every resume and on each TaskEvent. The page
 * listener keeps the counter and bottom bars in step with the current half. Most click actions
 * hand their input to the next activity through the same shared parameter map, so that map must be
 * filled before startActivity runs.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.dialog.ListPopupDialog;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.OcrResultParser;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;
import app.event.TaskEvent;
import app.log.AppLog;
import app.ui.AdEventDispatcher;
import app.ui.FilterResetListener;
import app.ui.ImageListTwoHandler2;
import app.ui.ImageMoreMenuListener;
import app.ui.RefreshHandler;
import app.ui.RenameInputCallback3;
import app.ui.SaveTextThread;
import app.ui.ShareTextHandler2;
import app.ui.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.TextLayout;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageListTwo extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks
{
    /**
     * Path of the JSON list file being shown. It is set by loadImageList and compared with
     * cameraFile to pick which folder image names resolve against.
     */
    public String        openListPath;
    public NormalViewPager viewPager;
    /**
     * Path of the list used for fresh camera captures. When openListPath equals it, image names
     * resolve through getCameraImagePath and the title falls back to the default title.
     */
    public String        cameraFile     = null;
    /**
     * Last selected pager index, counting over both halves. onPageSelected updates it, and
     * loadImageList uses it to restore the page after the adapter is rebuilt.
     */
    public int           currentPosition;
    /**
     * Copy of the list file parsed by loadImageList; the adapter keeps its own separately parsed
     * copy.
     */
    public JSONObject    jsonData;
    public SamplePagerAdapter adapter;
    /**
     * Set from the "to_text" intent extra and cleared after the first load, so the jump to the
     * text half happens once.
     */
    public boolean       toText;
    /**
     * Toggled by tapping a picture page; while true, onPageSelected keeps the bottom bar hidden
     * even on picture pages.
     */
    public boolean       isFullScreen;
    /**
     * Redelivers a page selection later; message.what carries the pager index to pass back into
     * onPageSelected.
     */
    public final Handler        pageHandler                   = new Handler()
    {
        @Override
        public final void handleMessage(@NonNull Message message)
        {
            pageChangeListener.onPageSelected(message.what);
        }
    };

    public static final int defaultPosition = 0;
    /**
     * Refreshes the counter, the bottom bar and the text-page controls whenever a page is
     * selected. It is also called directly by loadImageList and by pageHandler.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public final void onPageSelected(int position)
        {
            // Half of the page count equals the number of pictures, because the adapter returns
            // two pages per picture.
            int items = adapter.getCount() / 2;
            currentPosition = position;
            // Folds a text-page index back onto its picture, so the counter shows the same number
            // on both halves. With 3 pictures, position 4 gives i = 1 and the text "2/3".
            int i = position >= items ? position - items : position;
            ((TextView) findViewById(R.id.aa_)).setText((i + 1) + "/" + (adapter.getCount() / 2));
            // The bottom bar is shown only on a picture page outside full-screen mode.
            if (position >= items)
            {
                findViewById(R.id.bot_layout).setVisibility(View.GONE);
            }
            else if (isFullScreen)
            {
                findViewById(R.id.bot_layout).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
            }
            if (position >= items)
            {

                // The text page is found by the Integer tag that instantiateItem set to its
                // position. findViewWithTag compares with equals, so the autoboxed position
                // matches.
                TextLayout currentLayout = (TextLayout) viewPager.findViewWithTag(position);
                if (currentLayout == null)
                {
                    // the text page may not be created yet, retry shortly
                    pageHandler.sendEmptyMessageDelayed(position, 100);
                }
                else
                {
                    // Mirrors the result layout's visibility on the text page, so those controls
                    // appear only when the picture has recognised text.
                    findViewById(R.id.ca).setVisibility(currentLayout.resultLayout.getVisibility());
                    // The toggle icon and label take the highlight colour when the text page's
                    // hintView is visible, matching the state that the l8 click sets.
                    boolean visible = currentLayout.hintView.getVisibility() == View.VISIBLE;
                    ((ImageView) findViewById(R.id.t1)).setImageResource(visible ? R.drawable.ic_xiaodui_se : R.drawable.ic_xiaodui);
                    ((ImageView) findViewById(R.id.t1)).setColorFilter(visible ? ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function") : ViewUtils.getThemeColor(ImageListTwo.this, "color_main_text"));
                    ((TextView) findViewById(R.id.ab0)).setTextColor(visible ? ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function") : ViewUtils.getThemeColor(ImageListTwo.this, "color_main_text"));
                    ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_second_text"));
                    ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function"));
                    findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_second_background"));
                    findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function"));
                }
            }
            else
            {
                // On a picture page the text-only controls are hidden and the two tab indicators
                // swap colours against the text-page branch.
                findViewById(R.id.ca).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.aaj)).setTextColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_second_text"));
                ((TextView) findViewById(R.id.aai)).setTextColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function"));
                findViewById(R.id.ahs).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_second_background"));
                findViewById(R.id.ahr).setBackgroundColor(ViewUtils.getThemeColor(ImageListTwo.this, "color_main_function"));
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state)
        {
        }
    };

    /**
     * Puts the current picture's name as a one-item "image_clip_list" and opens the clip screen in
     * edit mode. The raw pager index is used as the array index. If that index falls past the
     * array, the JSONException is caught and the activity is still started without updating the
     * list.
     */
    public static void editCurrentImage(ImageListTwo imagelisttwo)
    {
        try
        {
            ArrayList arraylist = new ArrayList();
            JSONArray jsonarray = imagelisttwo.jsonData.getJSONArray("img");
            String s = jsonarray.getString(imagelisttwo.viewPager.getCurrentItem());
            arraylist.add(s);
            MainActivity.getAppParams(imagelisttwo).put("image_clip_list", arraylist);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        Intent intent = new Intent(imagelisttwo, ImageClipOneActivity.class);
        intent.putExtra("go_image_list", true);
        intent.putExtra("is_from_edit", true);
        imagelisttwo.startActivity(intent);
    }

    /**
     * Moves from a picture page to its own text page without animation. With 3 pictures, item 1
     * becomes 4. It does nothing when already on the text half.
     */
    public final void jumpToSecondHalf()
    {
        int items = adapter.getCount() / 2;

        if (viewPager.getCurrentItem() >= items)
        {
            return;
        }

        int secondHalfIndex = viewPager.getCurrentItem() + items;
        viewPager.setCurrentItem(secondHalfIndex, false);
    }

    /**
     * Rereads the list file from disk and stores the name at the current pager index as the
     * one-item "image_clip_list" that the word and image-to-text screens read.
     */
    public final void saveCurrentImageClip()
    {
        ArrayList<String> imagePaths = new ArrayList();
        int currentPosition = viewPager.getCurrentItem();

        String filePath = openListPath;
        String fileContent = FileUtils.readFileContent(filePath);
        JSONArray jsonImageArray;
        try
        {
            JSONObject jsonObject = new JSONObject(fileContent);
            jsonImageArray = jsonObject.getJSONArray("img");
            String currentImagePath = jsonImageArray.getString(currentPosition);
            imagePaths.add(currentImagePath);
        }
        catch (JSONException jsonException)
        {
            // A list file that can't be parsed ends the activity, and the parameter map is left
            // unchanged.
            finish();
            jsonException.printStackTrace();
            return;
        }

        MainActivity.getAppParams(this).put("image_clip_list", imagePaths);
    }

    /**
     * Reports a network failure and removes the loading indicator. Any exception thrown while
     * doing so is only printed.
     */
    public final void showNetError()
    {
        try
        {
            ToastUtils.showToast(R.string.net_error, this);
            hiddenLoading();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list holding the image name of the current picture, mapping either half onto its
     * array index. With 3 pictures, item 5 gives index 2. The list is empty if the adapter's JSON
     * has no usable "img" array.
     */
    public final List<String> getCurrentImagePaths()
    {
        ArrayList imagePaths = new ArrayList();

        try
        {
            int items = adapter.getCount() / 2;
            int position = viewPager.getCurrentItem();

            int imageIndex = position >= items ? position - items : position;

            JSONObject jsonData = adapter.jsonData;
            JSONArray jsonImageArray = jsonData.getJSONArray("img");
            String imagePath = jsonImageArray.getString(imageIndex);
            imagePaths.add(imagePath);
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        return imagePaths;
    }

    /**
     * Reloads the document and rebuilds the pager. It ends the activity when the path is empty,
     * the file is missing, the JSON is invalid or the "img" array is empty, so later code can
     * assume at least one picture.
     */
    public final void loadImageList()
    {
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");

        if (TextUtils.isEmpty(openListPath) || !new File(openListPath).exists())
        {
            finish();
            return;
        }

        // The camera capture list has no file title of its own, so it keeps the default title.
        String title = EventBus.getDefaultTitle();
        if (!openListPath.equals(cameraFile))
        {
            title = FileUtils.getFileTitle(openListPath);
        }

        ((TextView) findViewById(R.id.text_title)).setText(title);
        String fileContent = FileUtils.readFileContent(openListPath);
        try
        {
            jsonData = new JSONObject(fileContent);
            if (jsonData.getJSONArray("img").length() == 0)
            {
                finish();
                return;
            }
        }
        catch (JSONException jsonException)
        {
            finish();
            jsonException.printStackTrace();
            return;
        }

        // A new adapter is built on every call, which re-reads the file and recreates every page
        // so edits made elsewhere are shown.
        adapter = new SamplePagerAdapter(openListPath);
        viewPager.setAdapter(adapter);

        // 设置当前显示的图片位置
        viewPager.setCurrentItem(currentPosition);
        // setCurrentItem does not notify listeners when the item stays the same, so the listener
        // is called directly to refresh the counter and the bars.
        pageChangeListener.onPageSelected(currentPosition);

        // 如果需要跳转到文本区域（第二部分），则跳转
        if (toText)
        {
            toText = false;
            jumpToSecondHalf();
        }
    }

    /**
     * Opens the camera to retake the current picture. Without camera and storage permission it
     * requests them with code 12, and onPermissionsGranted calls this method again once both are
     * held.
     */
    public final void openCameraForReplace()
    {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", PermissionConstants.storagePermission))
        {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(mActivity, 12);
            return;
        }

        String selectedImagePath;
        try
        {
            JSONObject cameraFormat = new JSONObject();
            cameraFormat.put("id", 0);
            cameraFormat.put("type", 2);
            cameraFormat.put("more", 0);
            cameraFormat.put("title", getString(R.string.text_repic));
            getCurrentImagePaths();
            List<String> selectedImagePaths = getCurrentImagePaths();
            String selectedImageName = selectedImagePaths.get(0);
            // The name is resolved against the camera folder or the document folder, depending on
            // which list is open.
            selectedImagePath = openListPath.equals(cameraFile) ? FileUtils.getCameraImagePath(selectedImageName) : FileUtils.getImagePath(selectedImageName);
            String editedImagePath = selectedImagePath + "_edit";
            File editedImageFile = new File(editedImagePath);
            // An existing "_edit" file is the version being shown, so that path is passed as the
            // one to replace.
            if (editedImageFile.exists())
            {
                cameraFormat.put("is_replace", editedImagePath);
            }
            else
            {
                cameraFormat.put("is_replace", selectedImagePath);
            }
            // CameraActivity reads its settings from "camera_format" in the shared parameters, so
            // the map is filled before the activity starts.
            MainActivity.getAppParams(this).put("camera_format", cameraFormat);
            startActivity(new Intent(this, CameraActivity.class));
            return;
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
            return;
        }
    }

    /**
     * Collects the resolved paths of every picture plus the current one and passes both to
     * shareSelect together with the title and the list path.
     */
    public final void shareImages()
    {
        ArrayList imagesForSharing = new ArrayList();
        String listPath = openListPath;

        try
        {
            // Parses a copy of the adapter's JSON through its string form, so reading it here
            // cannot touch the adapter's object.
            JSONObject jsonData = new JSONObject(adapter.jsonData.toString());
            JSONArray imgArray = jsonData.getJSONArray("img");

            for (int i = 0; i < imgArray.length(); i++)
            {
                String reportImageFolder = imgArray.getString(i);
                imagesForSharing.add(reportImageFolder);
            }
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }

        ArrayList<String> imagePaths = new ArrayList();
        for (String imageName : (ArrayList<String>) imagesForSharing)
        {
            String imagePath;

            if (listPath.equals(cameraFile))
            {
                imagePath = FileUtils.getCameraImagePath(imageName);
            }
            else
            {
                imagePath = FileUtils.getImagePath(imageName);
            }

            // An edited file, if present, is shared instead of the original. Unlike the page
            // display, a "_crop" file is not considered here.
            File editedFile = new File(AdEventDispatcher.concat(imagePath, "_edit"));
            if (editedFile.exists())
            {
                imagePath = AdEventDispatcher.concat(imagePath, "_edit");
            }

            imagePaths.add(imagePath);
        }

        ArrayList currentImagePaths = new ArrayList();
        int currentPosition = viewPager.getCurrentItem();

        String filePath = openListPath;
        // The current picture is looked up in the file on disk at the raw pager index. On a JSON
        // error the activity is finished and the current list stays empty.
        String fileContent = FileUtils.readFileContent(filePath);
        String imageName;
        try
        {
            JSONObject jsonObject = new JSONObject(fileContent);
            JSONArray imagesArray = jsonObject.getJSONArray("img");
            imageName = imagesArray.getString(currentPosition);
            String imagePath;
            if (listPath.equals(cameraFile))
            {
                imagePath = FileUtils.getCameraImagePath(imageName);
            }
            else
            {
                imagePath = FileUtils.getImagePath(imageName);
            }
            File editedFile = new File(imagePath + "_edit");
            if (editedFile.exists())
            {
                imagePath = imagePath + "_edit";
            }
            currentImagePaths.add(imagePath);
        }
        catch (JSONException jsonException)
        {
            finish();
            jsonException.printStackTrace();
        }

        shareSelect(imagePaths, currentImagePaths, viewPager.getCurrentItem(), ((TextView) findViewById(R.id.text_title)).getText().toString(), openListPath);
    }

    /**
     * Each branch is a separate if on a distinct view id, so at most one action runs per click.
     * Several branches cast the current page to TextLayout, which holds only while a text page is
     * shown.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_back)
        {
            onBackPressed();
        }

        if (view.getId() == R.id.ie)
        {
            String filePath = openListPath;
            File file = new File(filePath);
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(R.string.text_rename);
            String titleText;
            // The input hint depends on whether the open path is a folder or a file. The field is
            // prefilled with the current title.
            if (file.isDirectory())
            {
                titleText = getString(R.string.input_hint_new_folder, true);
            }
            else
            {
                titleText = getString(R.string.input_hint_file_name, true);
            }
            dialogInputMore.addTypedItem(0, titleText, ((TextView) findViewById(R.id.text_title)).getText().toString());
            // The callback receives the path, the File and the dialog so it can act on the name
            // that was entered.
            dialogInputMore.callback = new RenameInputCallback3(this, filePath, file, dialogInputMore);
            dialogInputMore.show();
        }

        if (view.getId() == R.id.hr)
        {
            ArrayList menuItems = new ArrayList();
            menuItems.add(getString(R.string.text_repic));
            menuItems.add(getString(R.string.image_list_remove));
            menuItems.add(getString(R.string.image_list_share));
            menuItems.add(getString(R.string.image_list_save));
            menuItems.add(getString(R.string.image_list_order));
            Point viewLocation = FileUtils.getViewLocation(findViewById(R.id.hr));
            // The popup is anchored at the on-screen point of the button that was tapped, and
            // ImageMoreMenuListener handles whichever entry is chosen.
            ListPopupDialog listPopupDialog = new ListPopupDialog(this, menuItems, -1, viewLocation.x, viewLocation.y);
            listPopupDialog.listener = new ImageMoreMenuListener(this);
            listPopupDialog.show();
        }

        if (view.getId() == R.id.l0)
        {
            reportEvent("click_page2_menu_2word");
            toWord();
        }

        if (view.getId() == R.id.ju)
        {
            // Returns from a text page to its picture. With 3 pictures, item 4 becomes 1. On a
            // picture page it does nothing.
            int items = adapter.getCount() / 2;
            if (viewPager.getCurrentItem() >= items)
            {
                int distance = viewPager.getCurrentItem() - items;
                viewPager.setCurrentItem(distance, false);
            }
        }

        if (view.getId() == R.id.jv)
        {
            jumpToSecondHalf();
        }

        if (view.getId() == R.id.ga)
        {
            reportEvent("click_page2_menu_2excel");
            Intent documentTypeSelector = new Intent(this, ImageClipBlackActivity.class);
            documentTypeSelector.putExtra("type", 4);
            startActivity(documentTypeSelector);
        }

        if (view.getId() == R.id.j2)
        {
            reportEvent("click_page2_menu_roate");
            // The loading indicator is shown before the rotation thread starts, and the
            // RefreshHandler receives the thread's result on the main thread.
            showLoading();
            RefreshHandler refreshHandler = new RefreshHandler(this);
            RotateImageTwoThread rotateImageTwoThread = new RotateImageTwoThread(this, refreshHandler);
            rotateImageTwoThread.start();
        }

        if (view.getId() == R.id.jl)
        {
            reportEvent("click_page2_menu_sign");

            // Sends the full resolved path of every picture, plus the current index, to the
            // signing screen and waits for its result under code 2222.
            Intent signatureActivityStarter = new Intent(this, SignPageActivity.class);
            ArrayList imagePaths = new ArrayList();

            try
            {
                JSONArray jsonArray = jsonData.getJSONArray("img");

                for (int x = 0; x < jsonArray.length(); x++)
                {
                    String imageName = jsonArray.getString(x);
                    String imageFolder;
                    if (openListPath.equals(cameraFile))
                    {
                        imageFolder = FileUtils.getCameraImagePath(imageName);
                    }
                    else
                    {
                        imageFolder = FileUtils.getImagePath(imageName);
                    }

                    String imagePathSuffix;
                    // The displayed version is chosen in this order: "_edit", then "_crop", then
                    // the original. This is the same order the adapter uses to draw pages.
                    if (new File(imageFolder + "_edit").exists())
                    {
                        imagePathSuffix = "_edit";
                    }
                    else if (new File(imageFolder + "_crop").exists())
                    {
                        imagePathSuffix = "_crop";
                    }
                    else
                    {
                        imagePathSuffix = "";
                    }
                    String completImagePath = imageFolder + imagePathSuffix;
                    imagePaths.add(completImagePath);
                }
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }

            String[] imagePathsArray = (String[]) imagePaths.toArray(new String[0]);
            signatureActivityStarter.putExtra("data", imagePathsArray);
            // currentPosition counts over both halves, so on a text page it is larger than the
            // last index of the array.
            signatureActivityStarter.putExtra("current", currentPosition);
            startActivityForResult(signatureActivityStarter, 2222);
        }

        if (view.getId() == R.id.g8)
        {
            reportEvent("click_page2_menu_edit");
            DialogCheck dialogCheck = new DialogCheck((Context) this);
            dialogCheck.setTitleText(getString(R.string.pop_clear_pic_data));
            dialogCheck.setOkText(getString(R.string.pop_clear_pic_data_button));
            dialogCheck.setContentText(getString(R.string.pop_clear_pic_data_sure));
            // The confirmation dialog hands the user's choice to FilterResetListener.
            dialogCheck.listener = new FilterResetListener(this);
            dialogCheck.show();
        }

        if (view.getId() == R.id.jb)
        {
            shareImages();
        }

        if (view.getId() == R.id.fo)
        {
            // Copies the recognised text of the current text page to the clipboard as plain text.
            TextLayout currentLayout = (TextLayout) AdEventDispatcher.getCurrentLayout(viewPager);
            ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", currentLayout.textView.getText());
            clipManager.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == R.id.kh)
        {
            // Maps either half onto the picture index, the same way getCurrentImagePaths does.
            int items = adapter.getCount() / 2;
            int currentPosition = viewPager.getCurrentItem();
            int position = viewPager.getCurrentItem() >= items ? currentPosition - items : viewPager.getCurrentItem();

            try
            {
                JSONObject jsonData = new JSONObject(adapter.jsonData.toString());
                JSONObject textData = null;
                // A document with no "text" object is treated as having an empty one.
                if (jsonData.has("text"))
                {
                    textData = jsonData.getJSONObject("text");
                }
                else
                {
                    textData = new JSONObject();
                }

                JSONArray images = jsonData.getJSONArray("img");
                String imagePath = images.getString(position);
                JSONObject filteredTextData = new JSONObject();
                // getString throws when the picture has no text entry. The catch then skips
                // opening the viewer, so nothing happens for a picture without text.
                String text = textData.getString(imagePath);
                filteredTextData.put(imagePath, text);
                // The copy written out keeps every picture but only the current picture's text.
                jsonData.put("text", filteredTextData);

                String openListPath = this.openListPath;
                String filename;
                if (openListPath.equals(cameraFile))
                {
                    // The camera list and other lists write to different temporary files, and the
                    // chosen path is published as "text_view_path" for TextViewActivity.
                    filename = "temp_text_create";
                }
                else
                {
                    filename = "temp_text";
                }

                String textFilePath = FileUtils.getCameraImagePath(filename);
                MainActivity.getAppParams(this).put("text_view_path", textFilePath);
                FileUtils.writeFileContent(textFilePath, jsonData.toString());
                Intent intent = new Intent(this, TextViewActivity.class);
                startActivity(intent);
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }
        }

        if (view.getId() == R.id.gd)
        {
            // Writes the current text to a temporary "scanner.txt" on a background thread.
            // ShareTextHandler2 gets the path and text to act on once the write finishes.
            showLoading();
            TextLayout currentLayout = (TextLayout) AdEventDispatcher.getCurrentLayout(viewPager);
            String textContent = currentLayout.textView.getText().toString();
            String tempFileName = "scanner.txt";
            String tempFilePath = FileUtils.getTempFilePath(tempFileName);
            ShareTextHandler2 shareTextHandler = new ShareTextHandler2(this, tempFilePath, textContent);
            SaveTextThread saveTextThread = new SaveTextThread(textContent, tempFilePath, shareTextHandler);
            saveTextThread.start();
        }

        if (view.getId() == R.id.l8)
        {
            TextLayout currentLayout = (TextLayout) AdEventDispatcher.getCurrentLayout(viewPager);
            // Flips the hintView of the current text page and updates the icon and label to the
            // new state, the same rules that onPageSelected applies.
            boolean isImageView = currentLayout.hintView.getVisibility() == View.VISIBLE;
            boolean newState = !isImageView;
            ((ImageView) findViewById(R.id.t1)).setImageResource(newState ? R.drawable.ic_xiaodui_se : R.drawable.ic_xiaodui);
            ((ImageView) findViewById(R.id.t1)).setColorFilter(newState ? ViewUtils.getThemeColor(this, "color_main_function") : ViewUtils.getThemeColor(this, "color_main_text"));
            ((TextView) findViewById(R.id.ab0)).setTextColor(newState ? ViewUtils.getThemeColor(this, "color_main_function") : ViewUtils.getThemeColor(this, "color_main_text"));
            currentLayout.hintView.setVisibility(newState ? View.VISIBLE : View.GONE);
        }

        if (view.getId() == R.id.j4)
        {
            TextLayout currentLayout = (TextLayout) AdEventDispatcher.getCurrentLayout(viewPager);
            String textContent = currentLayout.textView.getText().toString();
            String defaultTitle = EventBus.getDefaultTitle();
            // Saves the current text as a new JSON file with "title" and "content" under the text
            // directory, titled with the default title rather than the document's title.
            String textFilePath = FileUtils.getTextFilePath(FileUtils.getTextDir());
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", defaultTitle);
                jsonObject.put("content", textContent);
                FileUtils.writeFileContent(textFilePath, jsonObject.toString());
                Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }
        }

        if (view.getId() == R.id.ke)
        {
            reportEvent("click_page2_menu_ocr");
            // Recognition runs only when checkText allows it. The result is handed to
            // ImageListTwoHandler2 while the loading indicator stays up.
            if (checkText())
            {
                showLoading();
                ImageListTwoHandler2 handler = new ImageListTwoHandler2(this);
                Thread thread = new OcrRecognizeThread(this, handler);
                thread.start();
            }
        }

        if (view.getId() == R.id.kb)
        {
            try
            {
                // The clip list must be stored before ImageToTextActivity starts, because that
                // screen reads it. Any exception from either step is only printed.
                saveCurrentImageClip();
                Intent imageTextIntent = new Intent(this, ImageToTextActivity.class);
                startActivity(imageTextIntent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        int viewId = view.getId();
        if (viewId == R.id.eh || viewId == R.id.ei || viewId == R.id.ek)
        {
            // 埋点统计
            if (viewId == R.id.eh)
            {
                reportEvent("click_page2_menu_tumo");
            }
            else if (viewId == R.id.ei)
            {
                reportEvent("click_page2_menu_water");
            }
            else if (viewId == R.id.ek)
            {
                reportEvent("click_page2_menu_addtxt");
            }

            // The annotation screen gets an empty clip list and the current pager index through
            // the shared parameters. show_tumo is true only for the eh button, and the result
            // returns under code 444.
            MainActivity.getAppParams(this).put("image_clip_list", new ArrayList());
            MainActivity.getAppParams(this).put("image_list_current", viewPager.getCurrentItem());
            Intent intent = new Intent(this, ImageAnnotActivity.class);
            intent.putExtra("show_tumo", viewId == R.id.eh);
            startActivityForResult(intent, 444);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ay);
        // Computed before anything else, because loadImageList and the rest of the class compare
        // openListPath against it.
        cameraFile = FileUtils.getCameraImagePath("camera_file");

        // Restores the page to open on from "open_list_current" when a caller has set it;
        // otherwise the first page is used.
        if (MainActivity.getAppParams(this).get("open_list_current") != null)
        {
            currentPosition = (Integer) MainActivity.getAppParams(this).get("open_list_current");
        }
        viewPager = findViewById(R.id.ahp);
        viewPager.setCanMove(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Only one page on each side is kept, so a picture's text page n positions away is usually
        // not built until it is nearly reached.
        viewPager.setOffscreenPageLimit(1);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.hr).setOnClickListener(this);
        findViewById(R.id.ju).setOnClickListener(this);
        findViewById(R.id.l0).setOnClickListener(this);
        findViewById(R.id.jv).setOnClickListener(this);
        findViewById(R.id.ga).setOnClickListener(this);
        findViewById(R.id.j2).setOnClickListener(this);
        findViewById(R.id.jl).setOnClickListener(this);
        findViewById(R.id.g8).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        findViewById(R.id.fo).setOnClickListener(this);
        findViewById(R.id.kh).setOnClickListener(this);
        findViewById(R.id.gd).setOnClickListener(this);
        findViewById(R.id.l8).setOnClickListener(this);
        findViewById(R.id.j4).setOnClickListener(this);
        findViewById(R.id.kb).setOnClickListener(this);
        findViewById(R.id.eh).setOnClickListener(this);
        findViewById(R.id.ei).setOnClickListener(this);
        findViewById(R.id.ek).setOnClickListener(this);
        toText = getIntent().getBooleanExtra("to_text", false);
        // Registered here and unregistered in onDestroy, so onTaskChange receives events only
        // while the activity exists.
        EventBus.register(this);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Records the refusal and then shows one message for the first refused permission that is
     * camera or storage; the break stops after that first match.
     */
    @Override
    public final void onPermissionsDenied(int requestCode, java.util.List<String> permissions)
    {
        AppLog.logObject("requestCode = " + requestCode);
        SpUtils.getInstance(this).increasePermissionRefuseTimes(permissions);

        if (permissions.size() > 0)
        {
            for (String permission : permissions)
            {
                if ("android.permission.CAMERA".equals(permission))
                {
                    ToastUtils.showText(this, getString(R.string.camera_permission_denied));
                    break;
                }

                if (PermissionConstants.storagePermission.equals(permission))
                {
                    ToastUtils.showText(this, getString(R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    break;
                }
            }
        }
    }

    /**
     * Only request code 12, from openCameraForReplace, is handled. Both permissions are checked
     * again because this callback can arrive with only some of them granted.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, java.util.List<String> permissions)
    {
        if (requestCode == 12)
        {
            Utils.logConcat("requestCode = ", requestCode);
            String[] permissionsToCheck = {PermissionConstants.storagePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(mActivity, permissionsToCheck))
            {
                openCameraForReplace();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The list is reread from disk on every resume, so changes written by other screens while
        // this one was paused are shown.
        loadImageList();

        // A non-null "sign_image" entry in the shared parameters opens the sign screen each time
        // the activity resumes.
        if (MainActivity.getAppParams(this).get("sign_image") != null)
        {
            startActivity(new Intent(this, SignActivity.class));
        }
    }

    /**
     * Runs on the main thread, as the pager must be changed there, and reloads the whole list for
     * any task event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskEvent event)
    {
        AppLog.logObject("onTaskChange: " + event.text);
        loadImageList();
    }

    /**
     * Stores the current picture as the clip list first, because the word screen reads it from the
     * shared parameters.
     */
    public final void toWord()
    {
        saveCurrentImageClip();
        Intent intent = new Intent(this, ImageWordOneActivity.class);
        startActivity(intent);
    }

    /**
     * Supplies 2n pages for n pictures: positions below n are zoomable picture pages and positions
     * from n upward are the text pages of the same pictures.
     */
    public final class SamplePagerAdapter extends PagerAdapter
    {
        public String cameraFile = null;
        public JSONObject jsonData;
        public final String listPath;
        public SamplePagerAdapter(String path)
        {
            // The adapter computes its own camera path and parses its own copy of the file when it
            // is built, so it reflects the file as it was at that moment.
            this.cameraFile = FileUtils.getCameraImagePath("camera_file");
            listPath = path;
            String fileContent = FileUtils.readFileContent(path);
            try
            {
                jsonData = new JSONObject(fileContent);
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj)
        {
            // Views are removed outright and rebuilt when they return, so nothing is reused
            // between positions.
            viewGroup.removeView((View) obj);
        }

        // each image has an image page and a text page
        @Override
        public final int getCount()
        {
            // A JSON error leaves the count at 0, so the pager shows no pages.
            int imageCount = 0;
            try
            {
                JSONArray imageArray = jsonData.getJSONArray("img");
                imageCount = imageArray.length();
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }
            // Each picture has a picture page and a text page. For example, 3 pictures give 6
            // pages.
            return imageCount * 2;
        }

        @Override
        public final float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position)
        {
            AdEventDispatcher.logWithTag("two instantiateItem = ", position, "pdfscanner");
            int length;
            JSONArray imageArray;
            JSONObject textData;
            try {
                imageArray = jsonData.getJSONArray("img");
                textData = jsonData.has("text")
                        ? jsonData.getJSONObject("text")
                        : new JSONObject();
                length = imageArray.length();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                // Returning null here means no page view is added at this position.
                return null;
            }
            String cameraFile = this.cameraFile;
            String listPath = this.listPath;
            final ImageListTwo activity = ImageListTwo.this;
            // Positions from n upward are text pages. Position n + k shows the text of picture k.
            if (position >= length) {
                try {
                    String basePath;
                    int imageIndex = position - imageArray.length();
                    String name = imageArray.getString(imageIndex);
                    if (listPath.equals(cameraFile)) {
                        basePath = FileUtils.getCameraImagePath(name);
                    } else {
                        basePath = FileUtils.getImagePath(name);
                    }
                    String shownPath = new File(basePath + "_edit").exists() ? basePath + "_edit"
                            : new File(basePath + "_crop").exists() ? basePath + "_crop"
                            : basePath;
                    String textKey = imageArray.getString(imageIndex);
                    TextLayout textLayout = new TextLayout(viewGroup.getContext());
                    textLayout.emptyView.setOnClickListener(activity);
                    // A picture counts as having text only when its key exists and the value is
                    // not an empty string. Otherwise only the empty view is shown.
                    if (textData.has(textKey) && !textData.getString(textKey).equals("")) {
                        textLayout.imageView.setImageBitmap(FileUtils.loadBitmap(shownPath));
                        textLayout.textView.setText(OcrResultParser.extractText(textData.getString(textKey)));
                        textLayout.emptyView.setVisibility(View.GONE);
                        textLayout.resultLayout.setVisibility(View.VISIBLE);
                    } else {
                        textLayout.emptyView.setVisibility(View.VISIBLE);
                        textLayout.resultLayout.setVisibility(View.GONE);
                    }
                    // The position tag lets onPageSelected find this page with findViewWithTag.
                    textLayout.setTag(position);
                    viewGroup.addView(textLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    return textLayout;
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    return null;
                }
            }
            try {
                PhotoView photoView = new PhotoView(viewGroup.getContext());
                String basePath;
                String name = imageArray.getString(position);
                if (listPath.equals(cameraFile)) {
                    basePath = FileUtils.getCameraImagePath(name);
                } else {
                    basePath = FileUtils.getImagePath(name);
                }
                // The page shows the "_edit" file if present, then the "_crop" file, then the
                // original.
                String shownPath = new File(basePath + "_edit").exists() ? basePath + "_edit"
                        : new File(basePath + "_crop").exists() ? basePath + "_crop"
                        : basePath;
                int constantValue = AppConstants.DEFAULT_VALUE;
                photoView.setImageBitmap(FileUtils.loadBitmapWithSize(2448, shownPath));
                // Tagged with its position like the text pages, so lookups by tag work the same on
                // both halves.
                photoView.setTag(position);
                photoView.setPadding(0, PubDevice.dip2px(activity, 0.0f), 0, PubDevice.dip2px(activity, 10.0f));
                viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                photoView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Tapping a picture toggles full screen for the whole activity: both bars
                        // are hidden and the background turns black, or they are restored. The
                        // isFullScreen flag it sets is also read by onPageSelected.
                        activity.isFullScreen = !activity.isFullScreen;
                        View bottomLayout = activity.findViewById(R.id.bot_layout);
                        View topLayout = activity.findViewById(R.id.abk);

                        if (activity.isFullScreen)
                        {
                            bottomLayout.setVisibility(View.GONE);
                            topLayout.setVisibility(View.GONE);
                            activity.viewPager.setBackgroundColor(activity.getResources().getColor(R.color.black));
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                        else
                        {
                            bottomLayout.setVisibility(View.VISIBLE);
                            topLayout.setVisibility(View.VISIBLE);
                            activity.viewPager.setBackgroundColor(activity.getResources().getColor(R.color.translucent));
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });
                return photoView;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return null;
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj)
        {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches the view to its key.
            return view == obj;
        }
    }
}
