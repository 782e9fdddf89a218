/*
 * Shows the outcome of an image compression run passed in by Intent extras: the kept image paths
 * under "result", the skipped ones under "skip" and the starting total under "origin". init,
 * called from onCreate once the views are bound, fills in the size totals and a percentage bar,
 * lists the images in a four-column grid and wires the back, share and save buttons. Tapping a
 * grid cell hands the whole list and the tapped position to PicPreviewActivity. When no images
 * were kept, the skipped paths take the place of the results for the grid and for both button
 * handlers.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ImageSaver;
import app.document.ToastUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PicAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.R;
import com.zxy.tiny.core.Oooo000_2;

import app.listener.ItemClickListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class PicCompressResultActivity extends BaseActivity {
    
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * Both lists come straight from the Intent; after init, resultPaths may refer to the same list
     * as skippedPaths.
     */
    public ArrayList<String> skippedPaths;
    public ArrayList<String> resultPaths;
    /**
     * Read from the "origin" extra, defaulting to 0, and used as the divisor of the percentage in
     * init.
     */
    public long originalSize;
    
    public TextView originSizeText;
    public TextView resultSizeText;
    public RecyclerView picRecyclerView;
    public TextView savePathText;
    public ProgressBar compressProgress;
    public LinearLayout resultInfoLayout;
    public LinearLayout resultActionLayout;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bo);
        
        originSizeText = findViewById(com.document.cam.scanner.imagetotext.R.id.acd);
        resultSizeText = findViewById(com.document.cam.scanner.imagetotext.R.id.acf);
        picRecyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a0z);
        savePathText = findViewById(com.document.cam.scanner.imagetotext.R.id.aem);
        TextView saveRevertText = findViewById(com.document.cam.scanner.imagetotext.R.id.aca);
        compressProgress = findViewById(com.document.cam.scanner.imagetotext.R.id.a8_);
        resultInfoLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a05);
        resultActionLayout = findViewById(com.document.cam.scanner.imagetotext.R.id.a06);
        
        // init writes to the view fields right away, so every findViewById above must run first.
        init();
    }
    
    @Override
    public final void onBackPressed() {
        finish();
    }
    
    public final void init() {
        skippedPaths = getIntent().getStringArrayListExtra("skip");
        resultPaths = getIntent().getStringArrayListExtra("result");
        originalSize = getIntent().getLongExtra("origin", 0);
        String path=getString(R.string.save_to)+ FileUtils.savePath;
        savePathText.setText(path);
        
        // With nothing compressed, the size rows and the action row are hidden and the grid falls
        // back to the skipped images, so the share and save handlers below also walk that list.
        if (resultPaths.isEmpty()) {
            resultInfoLayout.setVisibility(View.GONE);
            resultActionLayout.setVisibility(View.GONE);
            resultPaths = skippedPaths;
        } else {
            // resultSize is the sum of Oooo000_2.OooO0O0 over every result path and is compared
            // against originalSize.
            long resultSize = 0;
            for (String item : resultPaths) {
                resultSize += Oooo000_2.OooO0O0(item);
            }
            resultSizeText.setText(Oooo000_2.OooO00o(resultSize));
            originSizeText.setText(Oooo000_2.OooO00o(originalSize));
            
            // compressed size as a percentage of the original size
            double percent = BigDecimal.valueOf(BigDecimal.valueOf(resultSize).divide(BigDecimal.valueOf(originalSize),2,BigDecimal.ROUND_HALF_UP)
                    .doubleValue()).multiply(BigDecimal.valueOf(100.0)).doubleValue();
            // The ratio is rounded to two decimals before scaling, so 300 against 1000 gives 0.30,
            // then 30.0, and the bar shows 30, while 1 against 3 gives 0.33 and shows 33.
            compressProgress.setProgress((int)percent);
        }

        picRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // The adapter holds resultPaths, and its data list is what the click handler forwards to
        // the preview.
        final PicAdapter picAdapter = new PicAdapter(resultPaths);
        picRecyclerView.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                Intent intent = new Intent(PicCompressResultActivity.this, PicPreviewActivity.class);
                // These extra keys match the ones PicPreviewActivity reads, so the preview opens
                // its pager on the tapped image.
                intent.putStringArrayListExtra("extra_photos", (ArrayList<String>) picAdapter.getData());
                intent.putExtra("extra_current_item", position);
                startActivity(intent);
            }
        });

        findViewById(com.document.cam.scanner.imagetotext.R.id.vw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(com.document.cam.scanner.imagetotext.R.id.xf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<File> files = new ArrayList<>();
                for (String item : resultPaths) {
                    files.add(new File(item));
                }

                Intent intent = new Intent();

                // set action
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);

                // Set Type
                intent.setType( "image/png");

                // Add flag
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Add stream
                ArrayList<Uri> uriList = new ArrayList<>();

                // Each path becomes a content URI in one of three ways: a MediaStore row matched
                // on the DATA column supplies an id that is appended to the images base URI, a
                // file on disk with no row gets a new row inserted, and a missing file adds null.
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    Uri uri = null;
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",    new String[] { filePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor .getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = Uri.parse("content://media/external/images/media");
                        uri = Uri.withAppendedPath(baseUri, "" + id);
                    } else {
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri= null;
                        }
                    }
                    // The cursor is closed on every pass, whichever branch ran, so no query stays
                    // open across the loop.
                    if (cursor != null) cursor.close();
                    uriList.add(uri);
                }
                intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uriList);
                // The chooser lets the user pick one target app for the whole batch of URIs.
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });

        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String item : resultPaths) {
                    // Each image is decoded, saved and then recycled before the next one, so only
                    // one bitmap's pixels are held at a time.
                    Bitmap bitmap = FileUtils.loadBitmap(2448, item);
                    ImageSaver.saveImage(PicCompressResultActivity.this, bitmap);
                    if(bitmap != null) bitmap.recycle();
                }

                // The success toast shows once, after the loop, and is not tied to the result of
                // any single save.
                ToastUtils.showToast(R.string.alert_succ,PicCompressResultActivity.this);
            }
        });
    }
}
