package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.document.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import java.io.File;

/**
 * Re-edits one page picture given by the "edit_pic" extra (the stored page file): turn it left or
 * right and move the crop corners. Done writes the result next to the page as its "_edit" copy,
 * which the page screens prefer over the original, and returns RESULT_OK with the edited path
 * under "edit_pic".
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code the spreadsheet preview uses when it opens this screen.
     */
    public static final int REQUEST_CODE_TAKE_PAPER = 1201;

    public String editPic;
    public ScannerImageLayout imageLayout;
    public Bitmap bitmap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.activity_edit);
        editPic = getIntent().getStringExtra("edit_pic");
        imageLayout = (ScannerImageLayout) findViewById(com.document.cam.scanner.imagetotext.R.id.edit_image_layout);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.edit_rotate_left).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.edit_rotate_right).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.edit_done).setOnClickListener(this);
        if (TextUtils.isEmpty(editPic)) {
            finish();
            return;
        }
        // An existing "_edit" copy is edited further rather than starting again from the original.
        String source = new File(editPic + "_edit").exists() ? editPic + "_edit" : editPic;
        bitmap = FileUtils.loadBitmap(source);
        if (bitmap == null) {
            finish();
            return;
        }
        // Posted so the layout has its size before the picture and corners are placed.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                imageLayout.setImage(bitmap);
            }
        });
    }

    public final void rotate(float degree) {
        Bitmap rotated = ImageUtils.rotateAndFlip(bitmap, degree, false);
        if (rotated != null) {
            bitmap = rotated;
            imageLayout.setImage(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        } else if (v.getId() == com.document.cam.scanner.imagetotext.R.id.edit_rotate_left) {
            rotate(-90.0F);
        } else if (v.getId() == com.document.cam.scanner.imagetotext.R.id.edit_rotate_right) {
            rotate(90.0F);
        } else if (v.getId() == com.document.cam.scanner.imagetotext.R.id.edit_done) {
            Bitmap result = imageLayout.getCroppedBitmap();
            if (result == null) {
                result = bitmap;
            }
            String outPath = editPic + "_edit";
            FileUtils.saveBitmap(outPath, result);
            Intent data = new Intent();
            data.putExtra("edit_pic", outPath);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
