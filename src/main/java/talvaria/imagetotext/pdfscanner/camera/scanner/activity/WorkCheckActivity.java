/*
 * Shows the result of checking a worked page. It reads a JSON list file whose path comes from the
 * app parameters, loads the first listed image, preferring its _edit and then its _crop variant,
 * parses that image's text entry into check beans and hands them with the image to checkView.
 * Beans marked as errors fill a numbered error list. Tapping an item in the view or in the list
 * selects it, shows its answer and text, and shows a crop of its area from the source image. Share
 * and save render checkView into a bitmap written to a temp file, and another button launches a
 * tool and closes this screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.scan.WorkMainData;
import app.document.DisplayUtils;
import app.document.FileUtils;
import app.document.ToolLauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.WorkCheckErrorAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.DragView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path of the JSON list file; it is compared with tempTextPath to decide which folder holds
     * the images.
     */
    public String listPath;
    public String tempTextPath = null;
    public JSONObject dataJson;
    public LinearLayout loadingLayout;
    public LinearLayout resultLayout;
    public TextView itemStringView;
    public TextView answerView;
    public TextView countAllText;
    public TextView errorCountText;
    public RecyclerView errorList;
    public ImageView errorImage;

    /**
     * Names of the images in the list; only index 0 is read.
     */
    public JSONArray imgArray;
    /**
     * Maps an image name to its check text; an empty object when the data has no "text" key.
     */
    public JSONObject textJson;

    public WorkCheckView checkView;
    public Bitmap sourceBitmap;
    public List<WorkCheckBean> beans;
    /**
     * One WorkCheckErrorBean per error bean, in bean order. The list is shared with errorAdapter,
     * so each change needs notifyDataSetChanged.
     */
    public final ArrayList errorBeans = new ArrayList<>();
    public WorkCheckErrorAdapter errorAdapter;

    /**
     * Index into beans of the selected item. Both tap listeners set it before calling
     * showErrorItem, which reads it.
     */
    public int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.ce);
        if(AppConfig.quanPinImage2Txt)
        {
            CN_initAndLoadNewChaAd(AdIds.nativeAdId  , true);
        }else
        {
            CN_initAndLoadNewChaAd(AdIds.splashAdId  , true);
        }
        tempTextPath = FileUtils.getTempPath("temp_text_create");

        listPath = (String) MainActivity.getAppParams(this).get("open_list_path");

        String json = FileUtils.readFile(listPath);
        try {
            dataJson = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        checkView = findViewById(com.document.cam.scanner.imagetotext.R.id.oq);
        DragView dragView = findViewById(com.document.cam.scanner.imagetotext.R.id.pm);
        dragView.target = checkView;
        checkView.setOnItemClickListener(new ItemClickListener(this) {
            public void onClick(int index, String itemName) {
                // Matches by item text, so when several beans share the same itemString the first
                // one wins; the index argument is not used.
                for(int i = 0 ; i < beans.size() ; i ++)
                {
                    if (beans.get(i).itemString.equals(itemName))
                    {
                        WorkCheckBean workCheckBean = beans.get(i);
                        currentIndex = i;
                        showErrorItem(workCheckBean);
                        break;
                    }
                }
            }
        });
        loadingLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.z3);
        resultLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.z5);
        itemStringView = findViewById(com.document.cam.scanner.imagetotext.R.id.adk);
        answerView = findViewById(com.document.cam.scanner.imagetotext.R.id.afv);
        countAllText = findViewById(com.document.cam.scanner.imagetotext.R.id.acp);
        errorCountText = findViewById(com.document.cam.scanner.imagetotext.R.id.adj);
        errorList = findViewById(com.document.cam.scanner.imagetotext.R.id.a5r);
        errorImage = findViewById(com.document.cam.scanner.imagetotext.R.id.wd);
        errorAdapter = new WorkCheckErrorAdapter(errorBeans);
        errorList.setAdapter(errorAdapter);
        errorAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A list position maps back to a bean through the error entry's index.
            currentIndex = ((WorkCheckErrorBean) errorBeans.get(position)).index;
            showErrorItem(beans.get(currentIndex));
        });

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i8).setOnClickListener(this);
        try
        {
            imgArray = dataJson.getJSONArray("img");
            if(dataJson.has("text"))
            {
                textJson = dataJson.getJSONObject("text");
            }else
            {
                textJson = new JSONObject();
            }
            // loadResults reads imgArray and textJson, so both are set before it runs.
            loadResults();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final void loadResults()
    {
        // Images sit under the base folder, unless the list file is the temp text list, whose
        // images sit under the temp folder.
        String dateFolder = FileUtils.getBaseDir("");
        if(listPath.equals(tempTextPath))
        {
            dateFolder = FileUtils.getTempPath("");
        }
        try {
            String imageName = imgArray.getString(0);
            String imgPath = dateFolder + "/" + imageName;
            // prefer the edited image, then the cropped one
            File file = new File(imgPath + "_edit");
            // For an image named a.jpg this tries a.jpg_edit, then a.jpg_crop, and otherwise keeps
            // a.jpg.
            if (file.exists()) {
                imgPath = imgPath + "_edit";
            } else {
                file = new File(imgPath + "_crop");
                if (file.exists()) {
                    imgPath = imgPath + "_crop";
                }
            }
            this.sourceBitmap = FileUtils.loadBitmap(imgPath);
            // An unreadable image closes the screen before any beans are parsed.
            if (this.sourceBitmap == null) {
                finish();
                return;
            }

            // getString throws JSONException when the image has no text entry; the method then
            // returns before the error list is filled.
            String itemString = textJson.getString(imageName);
            beans = WorkCheckBean.getListData(itemString);

            {
                WorkMainData workMainData = new WorkMainData();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                workMainData.checkBeans = beans;

                {
                    double imageHeight = this.sourceBitmap.getHeight();
                    double imageWidth = this.sourceBitmap.getWidth();
                    // Height-to-width ratio, for example 1.5 for a 1000x1500 image.
                    workMainData.hDivW = imageHeight / imageWidth;

                    workMainData.imageW = imageWidth;

                    workMainData.imageH = imageHeight;

                    workMainData.image = this.sourceBitmap;

                    this.checkView.setWrapData(workMainData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Error numbers are 1-based and follow bean order: if beans 2 and 5 are errors, they
        // become entries "1" (index 2) and "2" (index 5).
        for(int i = 0 ; i < beans.size() ; i ++)
        {
            WorkCheckBean bean = beans.get(i);
            if(bean.isError())
            {
                WorkCheckErrorBean errorBean = new WorkCheckErrorBean(i , String.valueOf(errorBeans.size() + 1) , null);
                errorBeans.add(errorBean);
            }
        }
        // Shows the count of items that are not errors: 10 beans with 3 errors shows 7.
        countAllText.setText(String.format(getString(R.string.work_check_all) , (beans.size() - errorBeans.size())));
        errorCountText.setText("" + errorBeans.size());
        errorAdapter.notifyDataSetChanged();
    }

    /**
     * Draws checkView into a bitmap on the main thread after a worker thread's one-second wait, then
     * saves or shares it from the handler.
     */
    public final void saveCheckImage(final boolean share)
    {
        showLoading();
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        checkView.selectItem(-1 , "");
        // new Handler() binds to the looper of the calling thread, which is the main thread when
        // this is called from onClick, so handleMessage runs there.
        final Handler myHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                // Called once the render is done, because checkView was laid out to the capture
                // size for drawing.
                checkView.updateHeight(true);
                hiddenLoading();
                if(share)
                {
                    // Sharing and saving both write the same temp file, so each run overwrites the
                    // previous image; saving puts a copy of it in the gallery.
                    String shareImagePath = FileUtils.getTempPath("work_check_tmp");
                    FileUtils.saveBitmap(shareImagePath , bitmap);
                    ArrayList<String> shareList = new ArrayList<>();
                    shareList.add(shareImagePath);
                    shareImage(shareList);
                }else
                {
                    String path = FileUtils.getTempPath("work_check_tmp");
                    FileUtils.saveBitmap(path , bitmap);
                    FileUtils.saveToAlbum(mActivity , path);
                    Toast.makeText(mActivity , R.string.alert_succ , Toast.LENGTH_SHORT).show();
                }

            }
        };
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try{
                    sleep(1000);
                    // The view is laid out and drawn on the main thread, which owns it.
                    runOnUiThread(() -> {
                    Bitmap screenshot = null;

                    {
                        int width = (int) checkView.wrapData.imageW;
                        int height = (int) checkView.wrapData.imageH;
                        int changeWidth = checkView.getWidth();
                        // The height keeps the image's aspect ratio: a 1000x1500 image captured at
                        // a view width of 720 gives 1080.
                        int changeHeight = height * changeWidth / width;
                        Bitmap bitmap = Bitmap.createBitmap(changeWidth, changeHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        // checkView is laid out to the capture size before drawing, so its content
                        // fills the whole bitmap.
                        checkView.layout(0, 0, changeWidth, changeHeight);
                        checkView.draw(canvas);

                        screenshot = bitmap;
                    }

                    Message message = new Message();
                    message.obj = screenshot;
                    myHandler.sendMessage(message);
                    });
                } catch(InterruptedException e){
                    // If the wait is interrupted, nothing is rendered or posted, and the loading
                    // layout stays shown.
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    public final void showErrorItem(WorkCheckBean bean)
    {
        // position falls back to 0 when currentIndex has no error entry; errorBeans.get(position)
        // below then needs at least one error in the list.
        int position = 0;
        for(int i = 0 ; i < errorBeans.size() ; i ++)
        {
            WorkCheckErrorBean errorBean = (WorkCheckErrorBean) errorBeans.get(i);
            if(errorBean.index == currentIndex)
            {
                position = i;
                break;
            }
        }
        errorAdapter.selectedPosition = position;
        errorAdapter.notifyDataSetChanged();

        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        answerView.setText(bean.answer);
        itemStringView.setText(bean.itemString);

        WorkCheckErrorBean errorBean = (WorkCheckErrorBean) errorBeans.get(position);
        checkView.selectItem(currentIndex , errorBean.name);
        // The crop is made once per error entry and kept in errorImg for later selections. It uses
        // the bean of the selected error entry, which is the passed bean only when currentIndex is
        // an error. The coordinates are truncated to ints and must lie inside sourceBitmap, or
        // createBitmap throws IllegalArgumentException.
        if(errorBean.errorImg == null)
        {
            bean = beans.get(errorBean.index);
            WorkCheckBean.ItemCoordBean itemCoordinate = bean.itemCoord;
            errorBean.errorImg = Bitmap.createBitmap(sourceBitmap, (int) itemCoordinate.x, (int) itemCoordinate.y,
                    (int) itemCoordinate.width, (int) itemCoordinate.height, null, false);
        }

        RequestOptions options = new RequestOptions();
        // Rounds the corners by 2 dp converted to pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(this , 2.0F)));
        Glide.with(this).load(errorBean.errorImg).apply(options).into(errorImage);
    }

    public void onClick(View v)
    {
        if(v.getId() == com.yalantis.ucrop.R.id.btn_back)
        {
            finish();
        }else if(v.getId() == com.document.cam.scanner.imagetotext.R.id.jb)
        {
            // checkWorkCheck gates both share and save; when it returns false, nothing is
            // rendered.
            if(!checkWorkCheck())
            {
                return;
            }
            saveCheckImage(true);
        }else if(v.getId() == com.document.cam.scanner.imagetotext.R.id.j4)
        {
            if(!checkWorkCheck())
            {
                return;
            }
            saveCheckImage(false);
        }else if(v.getId() == com.document.cam.scanner.imagetotext.R.id.i8)
        {
            ToolBean toolBean = new ToolBean(getString(R.string.camera_type_66) , 420 , "tool55" , "#FF625E" , 100);
            // Both the launch and the callback's login dialog use PubBaseMainActivity.activity
            // instead of this activity, which finishes right after launch is called.
            ToolLauncher.launch(toolBean, PubBaseMainActivity.activity, new ToolLauncher.ToolLaunchCallback(){
                public void onLaunch()
                {
                    try {
                        showLoginDialog(PubBaseMainActivity.activity);
                    }catch (Exception err)
                    {
                        err.printStackTrace();
                    }
                }
            });
            finish();
        }

    }

    /**
     * Tap listener of checkView. WorkCheckView.handleTap reads activity from it to show the tapped
     * error item.
     */
    public static class ItemClickListener implements WorkCheckView.OnItemClickListener {
        public final WorkCheckActivity activity;

        public ItemClickListener(WorkCheckActivity activity) {
            this.activity = activity;
        }
    }
}
