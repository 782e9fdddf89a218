/*
 * Reads the document JSON, replaces its page list with the user's pick when there is one, and
 * passes the resolved page files to PintuView. PintuView works out a stack of A4 sheets and draws
 * them scaled to the screen width. The same millimetre rectangles from layoutSheet position the
 * small previews on screen and the full images in getPageBitmap, so the screen and the export use
 * one layout. formatJson and fromCard are fixed in onCreate and read again by initData each time
 * it lays the pages out. The processing flag links a save tap to the save thread, so only one save
 * runs at a time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.document.FileUtils;
import app.log.AppLog;
import app.ui.FilterSelectListener;
import app.ui.ImagePintuSaveThread;
import app.ui.ItemRenameListener;
import app.ui.LongImageShareHandler;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collage / ID-card layout (pintu): lays the pages of the open document onto A4 sheets and shares
 * the sheets as images.
 * <p>
 * The document comes from "open_list_path" (the camera session file when launched from the
 * camera); a non-empty "image_clip_list" (else "image_selected_item") limits it to those pages.
 * Card documents (type 3, or the "fromCard" extra) put their pictures one under the other at card
 * size: format_width millimetres wide (85.6, the ID-card width, when not set), format_length
 * pictures per sheet (2 when not set). Other documents are laid out in a grid, format_length per
 * sheet (4 when not set). A filter picked in the popup is applied to every page by
 * ImageCropThread, which writes the "_edit" copies the sheets then show.
 */
public class ImagePintuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path of the document JSON read from the app params. Comparing it with cameraDir decides both
     * the title and where page names are looked up.
     */
    public String currentPath;
    public String cameraDir;
    /**
     * Becomes an empty object when the file cannot be read or parsed. In that case there is no
     * "img" array, so no pages and no sheets.
     */
    public JSONObject formatJson;
    /**
     * Kept here and copied into the adapter's selection each time the popup opens.
     */
    public int filterIndex;
    /**
     * Built on the first filter tap and reused after that.
     */
    public PopupWindow filterPopup;
    public FilterAdapter filterAdapter;
    public PintuView pintuView;
    /**
     * Set when a save starts, and blocks any further save tap while it is set.
     */
    public boolean processing;
    /**
     * True from the "fromCard" extra or when the document's type is 3. Nothing here sets it back
     * to false.
     */
    public boolean fromCard;
    public int cardBagType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pintu);
        cameraDir = FileUtils.getCameraPath("camera_file");
        currentPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        fromCard = getIntent().getBooleanExtra("fromCard", false);
        cardBagType = getIntent().getIntExtra("cardBagType", 0);
        try {
            formatJson = new JSONObject(FileUtils.readText(currentPath));
        } catch (Exception e) {
            e.printStackTrace();
            formatJson = new JSONObject();
        }
        // Only the pages picked on the list screen are laid out when there is such a pick; the
        // page grid's pintu button hands its pick under "image_selected_item", read once.
        Object clip = MainActivity.getAppParams(this).get("image_clip_list");
        // Removed rather than read, so the pick is used up on this launch even when
        // image_clip_list wins. Example: clip is empty and selected is ["a","b"], so a and b are
        // laid out.
        Object selected = MainActivity.getAppParams(this).remove("image_selected_item");
        if (!(clip instanceof List) || ((List) clip).isEmpty()) {
            clip = selected;
        }
        if (clip instanceof List && !((List) clip).isEmpty()) {
            JSONArray picked = new JSONArray();
            for (Object name : (List) clip) {
                // String.valueOf turns entries that are not strings into their text form.
                picked.put(String.valueOf(name));
            }
            try {
                // Replaces "img" only in memory. formatJson is never written back to the file
                // here.
                formatJson.put("img", picked);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A type-3 document turns on card mode even without the extra; any other type leaves the
        // extra's value as it is.
        if (formatJson.optInt("type", 0) == 3) {
            fromCard = true;
        }

        String title = currentPath != null && currentPath.equals(cameraDir)
                ? getString(com.me.maccount.R.string.image_new_file)
                : FileUtils.getDisplayName(currentPath);
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(title);

        // PintuView sits inside a ScrollView at WRAP_CONTENT height, so the full sheet stack that
        // onMeasure reports can be scrolled.
        pintuView = new PintuView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pintuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup container = findViewById(R.id.pintu_container);
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.ff).setOnClickListener(this);
        findViewById(R.id.j4).setOnClickListener(this);

        // Runs last, after pintuView exists and the page list has been settled.
        initData();
    }

    /** The page files in document order, each as its filtered ("_edit"), cropped or plain copy. */
    public List<String> resolveImagePaths() {
        List<String> paths = new ArrayList<>();
        JSONArray img = formatJson.optJSONArray("img");
        // With no "img" array the list is empty, and the view then has 0 sheets.
        if (img == null) {
            return paths;
        }
        for (int i = 0; i < img.length(); i++) {
            String name = img.optString(i);
            // Pages of the camera session are looked up as camera images; any other document uses
            // the stored image path.
            String path = currentPath != null && currentPath.equals(cameraDir)
                    ? FileUtils.getCameraImagePath(name) : FileUtils.getImagePath(name);
            String base = FileUtils.getBasePath(path);
            // For each base path, "_edit" wins over "_crop", and "_crop" wins over the plain file.
            // Example: if only base_crop exists, base_crop is used.
            if (new File(base + "_edit").exists()) {
                path = base + "_edit";
            } else if (new File(base + "_crop").exists()) {
                path = base + "_crop";
            }
            paths.add(path);
        }
        return paths;
    }

    /** Lays the pages out again, as they are on disk now. */
    public void initData() {
        List<String> paths = resolveImagePaths();
        // optInt and optDouble return 0 when the key is missing, which picks the defaults below.
        // Example: a card document with neither key gives 2 pictures per sheet at 85.6 mm.
        int perPage = formatJson.optInt("format_length", 0);
        float itemWidthMm = (float) formatJson.optDouble("format_width", 0);
        if (fromCard) {
            pintuView.setImages(paths, true, perPage > 0 ? perPage : 2, itemWidthMm > 0 ? itemWidthMm : 85.6f);
        } else {
            // The width is passed as 0 because the grid layout sizes pictures from their cells,
            // not from itemWidthMm.
            pintuView.setImages(paths, false, perPage > 0 ? perPage : 4, 0);
        }
        AppLog.d("ImagePintuActivity: " + paths.size() + " images on " + pintuView.getTotalPage() + " sheets");
    }

    public void showFilterPopup(View anchor) {
        if (filterPopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.jo, null);
            RecyclerView recyclerView = content.findViewById(com.me.maccount.R.id.rec);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            filterAdapter = new FilterAdapter(this, filterIndex);
            filterAdapter.filterList = FilterBean.getData(this);
            filterAdapter.listener = new FilterSelectListener(this);
            recyclerView.setAdapter(filterAdapter);
            filterPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setOutsideTouchable(true);
        }
        // The selection is reset on every show, including when the popup was already built.
        filterAdapter.selectedIndex = filterIndex;
        filterAdapter.notifyDataSetChanged();
        // Shown along the bottom of the screen, with its y offset set by the anchor's height.
        filterPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.ff) {
            showFilterPopup(view);
        }
        if (view.getId() == R.id.ie) {
            // The ie view opens a rename dialog prefilled with the title as it is now displayed,
            // not with the file name.
            File file = new File(currentPath);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.me.maccount.R.string.text_rename);
            dialog.addItem(getString(com.me.maccount.R.string.input_hint_file_name),
                    ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
            dialog.callback = new ItemRenameListener(this, currentPath, file, dialog);
            dialog.show();
        }
        if (view.getId() == R.id.j4) {
            // One save at a time; LongImageShareHandler clears the flag and shares the sheets.
            if (!processing && pintuView.getTotalPage() > 0) {
                processing = true;
                showLoading();
                String prefix = ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString();
                if (TextUtils.isEmpty(prefix)) {
                    // An empty title falls back to the current time in milliseconds as the name
                    // prefix.
                    prefix = String.valueOf(System.currentTimeMillis());
                }
                // Turns backslash, slash, colon, *, ?, ", <, >, | and whitespace into underscores.
                // Example: "My card: 1" becomes "My_card__1".
                prefix = prefix.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
                new ImagePintuSaveThread(this, prefix, new LongImageShareHandler(this)).start();
            }
        }
    }

    /**
     * The sheets, one under the other, as they will be saved. A sheet is A4 (210 x 297 mm) drawn
     * at SHEET_DPI; getPageBitmap draws one at that size from the full images.
     */
    public static class PintuView extends View {
        /**
         * All layout is done in millimetres on an A4 sheet and converted to pixels only when
         * drawing.
         */
        public static final float SHEET_WIDTH_MM = 210f;
        public static final float SHEET_HEIGHT_MM = 297f;
        public static final float SHEET_DPI = 150f;
        public static final float MARGIN_MM = 10f;
        public static final float GAP_MM = 6f;
        /**
         * Size passed to loadScaledBitmap for the on-screen previews. Export instead asks for each
         * rectangle's own pixel size.
         */
        public static final int PREVIEW_SIZE = 600;

        /**
         * These three lists run in parallel: index i is the same picture in each, in document
         * order.
         */
        public final List<String> imagePaths = new ArrayList<>();
        public final List<Bitmap> previews = new ArrayList<>();
        public final List<float[]> sizes = new ArrayList<>();
        public boolean cardMode;
        public int perPage = 4;
        public float itemWidthMm;
        public final Paint sheetPaint = new Paint();
        public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * 12 dp, converted to pixels. Used as the side margin, the gap between sheets, and the
         * space above the first sheet.
         */
        public int sheetGap;

        public PintuView(Context context) {
            this(context, null);
        }

        public PintuView(Context context, AttributeSet attrs) {
            super(context, attrs);
            sheetPaint.setColor(Color.WHITE);
            sheetGap = (int) (12 * context.getResources().getDisplayMetrics().density);
        }

        public void setImages(List<String> paths, boolean cardMode, int perPage, float itemWidthMm) {
            this.cardMode = cardMode;
            // Clamped to at least 1 so the divisions in getTotalPage and the grid layout never
            // divide by zero.
            this.perPage = Math.max(1, perPage);
            this.itemWidthMm = itemWidthMm;
            imagePaths.clear();
            previews.clear();
            sizes.clear();
            for (String path : paths) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the bounds, so each picture's size is read without loading its
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // A file that cannot be decoded is skipped from all three lists together, which
                // keeps them aligned.
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    continue;
                }
                imagePaths.add(path);
                sizes.add(new float[]{options.outWidth, options.outHeight});
                // The preview may be null; onDraw leaves that slot empty.
                previews.add(FileUtils.loadScaledBitmap(PREVIEW_SIZE, path));
            }
            // Relayout is needed because the number of sheets, and so the view's height, can
            // change.
            requestLayout();
            invalidate();
        }

        public int getTotalPage() {
            // Rounds up. Example: 5 images at 2 per sheet gives (5+1)/2 = 3 sheets.
            return (imagePaths.size() + perPage - 1) / perPage;
        }

        /** Where each picture of a sheet goes, in millimetres on the sheet. */
        public List<RectF> layoutSheet(int page) {
            List<RectF> rects = new ArrayList<>();
            int first = page * perPage;
            // The last sheet holds what is left. Example: 5 images at 2 per sheet, page 2: first =
            // 4, count = 1.
            int count = Math.min(perPage, imagePaths.size() - first);
            if (count <= 0) {
                return rects;
            }
            if (cardMode) {
                // Pictures at card width, one under the other, the group centred on the sheet.
                float width = Math.min(itemWidthMm, SHEET_WIDTH_MM - 2 * MARGIN_MM);
                float[] heights = new float[count];
                float total = GAP_MM * (count - 1);
                for (int i = 0; i < count; i++) {
                    float[] size = sizes.get(first + i);
                    // Keeps each picture's shape. Example: a 1000x630 image at 85.6 mm wide is
                    // 53.93 mm high.
                    heights[i] = width * size[1] / size[0];
                    total += heights[i];
                }
                float available = SHEET_HEIGHT_MM - 2 * MARGIN_MM;
                // If the stack is taller than the 277 mm between margins, widths, heights and gaps
                // all shrink by one shared factor.
                float shrink = total > available ? available / total : 1f;
                float w = width * shrink;
                // Example: two 53.93 mm cards plus a 6 mm gap make 113.86 mm, so y = (297 -
                // 113.86) / 2 = 91.57 and x = (210 - 85.6) / 2 = 62.2.
                float y = (SHEET_HEIGHT_MM - total * shrink) / 2f;
                float x = (SHEET_WIDTH_MM - w) / 2f;
                for (int i = 0; i < count; i++) {
                    float h = heights[i] * shrink;
                    rects.add(new RectF(x, y, x + w, y + h));
                    y += h + GAP_MM * shrink;
                }
                return rects;
            }
            // A grid: one column for one picture per sheet, otherwise two.
            int cols = perPage == 1 ? 1 : 2;
            int rows = (perPage + cols - 1) / cols;
            float cellW = (SHEET_WIDTH_MM - 2 * MARGIN_MM - (cols - 1) * GAP_MM) / cols;
            float cellH = (SHEET_HEIGHT_MM - 2 * MARGIN_MM - (rows - 1) * GAP_MM) / rows;
            for (int i = 0; i < count; i++) {
                int col = i % cols;
                int row = i / cols;
                float cellX = MARGIN_MM + col * (cellW + GAP_MM);
                float cellY = MARGIN_MM + row * (cellH + GAP_MM);
                float[] size = sizes.get(first + i);
                // The smaller of the two ratios fits the whole picture in its cell without
                // distortion; the next lines centre it there.
                float fit = Math.min(cellW / size[0], cellH / size[1]);
                float w = size[0] * fit;
                float h = size[1] * fit;
                float x = cellX + (cellW - w) / 2f;
                float y = cellY + (cellH - h) / 2f;
                rects.add(new RectF(x, y, x + w, y + h));
            }
            return rects;
        }

        /** Sheet page at SHEET_DPI with the full images; null for a page that does not exist. */
        public Bitmap getPageBitmap(int page) {
            if (page < 0 || page >= getTotalPage()) {
                return null;
            }
            // 150 / 25.4 is about 5.906 px per mm, so a sheet is 1240 x 1754 pixels.
            float pxPerMm = SHEET_DPI / 25.4f;
            int width = Math.round(SHEET_WIDTH_MM * pxPerMm);
            int height = Math.round(SHEET_HEIGHT_MM * pxPerMm);
            Bitmap sheet = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sheet);
            canvas.drawColor(Color.WHITE);
            List<RectF> rects = layoutSheet(page);
            for (int i = 0; i < rects.size(); i++) {
                RectF mm = rects.get(i);
                RectF px = new RectF(mm.left * pxPerMm, mm.top * pxPerMm, mm.right * pxPerMm, mm.bottom * pxPerMm);
                // Each picture is loaded at the size its rectangle needs, never below 1, rather
                // than at full resolution.
                int longest = Math.round(Math.max(px.width(), px.height()));
                Bitmap bitmap = FileUtils.loadScaledBitmap(Math.max(longest, 1), imagePaths.get(page * perPage + i));
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, px, bitmapPaint);
                    // Recycled right after drawing, so only one full picture is held beside the
                    // sheet at a time.
                    bitmap.recycle();
                }
            }
            return sheet;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int sheetWidth = Math.max(0, width - 2 * sheetGap);
            // The sheet keeps the A4 shape within the width left after both side gaps.
            int sheetHeight = Math.round(sheetWidth * SHEET_HEIGHT_MM / SHEET_WIDTH_MM);
            int pages = getTotalPage();
            // Example: 2 sheets take 2 * (sheetHeight + sheetGap) + sheetGap; with no sheets only
            // one gap remains.
            setMeasuredDimension(width, pages * (sheetHeight + sheetGap) + sheetGap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int sheetWidth = Math.max(0, getWidth() - 2 * sheetGap);
            // Before the first layout the width is 0 and nothing is drawn.
            if (sheetWidth == 0) {
                return;
            }
            // On-screen pixels per millimetre, used in place of pxPerMm in getPageBitmap.
            float scale = sheetWidth / SHEET_WIDTH_MM;
            int sheetHeight = Math.round(SHEET_HEIGHT_MM * scale);
            for (int page = 0; page < getTotalPage(); page++) {
                float top = sheetGap + page * (sheetHeight + sheetGap);
                canvas.drawRect(sheetGap, top, sheetGap + sheetWidth, top + sheetHeight, sheetPaint);
                List<RectF> rects = layoutSheet(page);
                for (int i = 0; i < rects.size(); i++) {
                    // page * perPage + i is the same index that layoutSheet uses as first + i, so
                    // each preview goes into its own rectangle.
                    Bitmap preview = previews.get(page * perPage + i);
                    if (preview == null) {
                        continue;
                    }
                    RectF mm = rects.get(i);
                    canvas.drawBitmap(preview, null, new RectF(sheetGap + mm.left * scale, top + mm.top * scale,
                            sheetGap + mm.right * scale, top + mm.bottom * scale), bitmapPaint);
                }
            }
        }
    }
}
