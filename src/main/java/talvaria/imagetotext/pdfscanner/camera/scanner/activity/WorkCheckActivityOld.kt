/*
 * Shows the results of checking a photographed worksheet. onCreate reads a JSON file whose path
 * comes from the app parameters and binds the views, then queues a WorkCheckLoader on the list
 * layout's UI thread. loadWorkCheckData loads the page image (or its edited copy), scales it to
 * the screen width and turns every item marked "NO" into a numbered error entry in the shared
 * errorBeans list. showItemDetail swaps the list for a detail pane showing the selected error's
 * answer and cropped image. onClick shares or saves a snapshot of the check view, returns from
 * detail to list, or hands off to another tool.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.ErrorItemClickListener
import app.ui.WorkCheckLoader
import app.document.DisplayUtils
import app.document.FileUtils
import app.document.ToolLauncher
import app.channel2.AppConfig
import app.config.AdIds
import app.log.AppLog
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.WorkCheckErrorAdapter
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScalableViewContainer
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.document.cam.scanner.imagetotext.R.id
import com.document.cam.scanner.imagetotext.R.layout
import com.me.maccount.R
import com.obmeren.publicklib.model.PubBaseMainActivity
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WorkCheckActivityOld : BaseActivity(), View.OnClickListener {
    /**
     * Path of the JSON file read in onCreate; when it equals tempTextPath, the image is looked up
     * under the temp directory instead of the document directory.
     */
    @JvmField
    var listPath: String? = null

    @JvmField
    var tempTextPath: String? = null

    /**
     * Parsed content of the file at listPath; stays null if parsing throws.
     */
    @JvmField
    var jsonData: JSONObject? = null

    /**
     * Screen width in pixels, used as the target width when scaling the page image.
     */
    @JvmField
    var screenWidth: Int = 0

    /**
     * Only entry 0 is read: it names the image file and is also the key into itemsJson for that
     * image's items.
     */
    lateinit var fileNames: JSONArray

    lateinit var itemsJson: JSONObject

    lateinit var checkItems: List<WorkCheckBean>

    lateinit var sourceBitmap: Bitmap

    /**
     * Position in checkItems of the item to show in detail, matched against
     * WorkCheckErrorBean.index, not against a position in errorBeans.
     */
    @JvmField
    var selectedIndex: Int = 0

    /**
     * The adapter is built over this same list, so adding beans and calling notifyDataSetChanged
     * is enough to refresh the recycler.
     */
    @JvmField
    val errorBeans: ArrayList<WorkCheckErrorBean> = ArrayList()

    lateinit var errorAdapter: WorkCheckErrorAdapter
    lateinit var itemText: TextView
    lateinit var answerText: TextView
    lateinit var errorImage: ImageView
    lateinit var allCountText: TextView
    lateinit var errorCountText: TextView
    lateinit var errorRecycler: RecyclerView
    lateinit var contentLayout: LinearLayout
    lateinit var listLayout: LinearLayout
    lateinit var detailLayout: LinearLayout
    lateinit var checkView: WorkCheckView
    lateinit var scalableContainer: ScalableViewContainer

    public override fun onClick(editTextView: View) {
        // One activity handles clicks for the five views registered at the end of onCreate.
        if (editTextView.id == com.yalantis.ucrop.R.id.btn_back) {
            finish()
            return
        }
        if (editTextView.id == id.jb) {
            // Clears the highlighted error before the snapshot, so the shared image has no
            // selection, whereas the save branch below captures the current highlight as is.
            this.checkView.setSelectedError("", -1)
            this.sourceBitmap.getWidth()
            this.sourceBitmap.getHeight()
            // The rendered view is captured, not sourceBitmap, so the error marks drawn by
            // checkView appear in the output; share and save both write the same temp file.
            val viewBitmap: Bitmap = DisplayUtils.captureView(this.checkView)
            val tmpPath: String = FileUtils.getTempPath("work_check_tmp")
            FileUtils.saveBitmap(tmpPath, viewBitmap)
            val arrayList: ArrayList<String> = ArrayList<String>()
            arrayList.add(tmpPath)
            shareImage(arrayList)
        } else if (editTextView.id == id.j4) {
            this.sourceBitmap.getWidth()
            this.sourceBitmap.getHeight()
            val viewBitmap: Bitmap = DisplayUtils.captureView(this.checkView)
            val tmpPath: String = FileUtils.getTempPath("work_check_tmp")
            FileUtils.saveBitmap(tmpPath, viewBitmap)
            FileUtils.saveToGallery(this.mActivity, tmpPath)
            Toast.makeText(this.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show()
        } else if (editTextView.id == id.j_) {
            // Goes back from the detail pane to the error list without clearing the selection.
            this.detailLayout.setVisibility(View.GONE)
            this.listLayout.setVisibility(View.VISIBLE)
        } else if (editTextView.id == id.i8) {
            // Starts the other tool on PubBaseMainActivity.activity rather than this activity, so
            // the launch and any login dialog do not depend on this screen, which finishes right
            // after.
            ToolLauncher.launch(
                ToolBean(this.getString(R.string.camera_type_66), 420, "tool55", "#FF625E", 100),
                PubBaseMainActivity.activity,
                object : ToolLauncher.ToolLaunchCallback {
                    public override fun onLoginRequired() {
                        try {
                            // Exceptions from showing the dialog are printed and swallowed, so a
                            // failed login prompt does not crash.
                            this@WorkCheckActivityOld.showLoginDialog(PubBaseMainActivity.activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(layout.cf)
        // The flag only chooses which ad id is loaded; the rest of setup is the same.
        if (AppConfig.quanPinImage2Txt) {
            this.CN_initAndLoadNewChaAd(AdIds.nativeAdId, true)
        } else {
            this.CN_initAndLoadNewChaAd(AdIds.splashAdId, true)
        }
        this.tempTextPath = FileUtils.getTempPath("temp_text_create")
        // listPath may be null if the parameter is absent; it is passed straight to readFile.
        this.listPath = MainActivity.getAppParams(this)["open_list_path"] as String?
        val fileContent: String = FileUtils.readFile(this.listPath)
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels
        AppLog.logObject(fileContent)
        try {
            this.jsonData = JSONObject(fileContent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val scrollView: ScrollView = this.findViewById(id.a7u)!!
        val frameLayout: FrameLayout = this.findViewById(id.a6o)!!
        this.contentLayout = this.findViewById(id.a7s)!!
        this.listLayout = this.findViewById(id.z3)!!
        this.detailLayout = this.findViewById(id.z5)!!
        this.itemText = this.findViewById(id.adk)!!
        this.answerText = this.findViewById(id.afv)!!
        this.allCountText = this.findViewById(id.acp)!!
        this.errorCountText = this.findViewById(id.adj)!!
        this.errorRecycler = this.findViewById(id.a5r)!!
        this.errorImage = this.findViewById(id.wd)!!
        this.errorAdapter = WorkCheckErrorAdapter(this.errorBeans)
        this.errorRecycler.setAdapter(this.errorAdapter)
        // Taps on an error row are handled by ErrorItemClickListener with this activity.
        this.errorAdapter.setOnItemClickListener(ErrorItemClickListener(this, 4))
        val imageView: ImageView = this.findViewById(id.sm)!!
        val textView: TextView = this.findViewById(id.af_)!!
        val linearLayout: LinearLayout = this.findViewById(id.j_)!!
        this.findViewById<View>(com.yalantis.ucrop.R.id.btn_back)!!.setOnClickListener(this)
        this.findViewById<View>(id.jb)!!.setOnClickListener(this)
        this.findViewById<View>(id.j4)!!.setOnClickListener(this)
        this.findViewById<View>(id.j_)!!.setOnClickListener(this)
        this.findViewById<View>(id.i8)!!.setOnClickListener(this)
        // View.post queues the loader on the UI thread, so it runs after onCreate returns rather
        // than during it.
        this.listLayout.post(WorkCheckLoader(this))
    }

    /**
     * Finds where the bean for selectedIndex sits in errorBeans, for example indexes [2, 5, 7]
     * with selectedIndex 5 give position 1, and falls back to position 0 when none matches.
     */
    public fun showItemDetail(workCheckBean: WorkCheckBean?) {
        var i: Int
        val selected: Int = this.selectedIndex
        val size: Int = this.errorBeans.size
        i = 0
        while (true) {
            if (i >= size) {
                i = 0
                break
            }
            if (errorBeans.get(i).index == selected) {
                break
            }
            i++
        }
        // Marks that row as selected in the adapter and redraws the list.
        this.errorAdapter.selectedPosition = i
        this.errorAdapter.notifyDataSetChanged()
        this.listLayout.setVisibility(View.GONE)
        this.detailLayout.setVisibility(View.VISIBLE)
        this.answerText.setText(workCheckBean!!.answer)
        this.itemText.setText(workCheckBean.itemString)
        val workCheckErrorBean: WorkCheckErrorBean = this.errorBeans.get(i)
        val name: String = workCheckErrorBean.name
        // The bean's name ("1", "2", ...) and item index tell checkView which error mark to
        // highlight.
        this.checkView.setSelectedError(name, this.selectedIndex)
        // Crop the error region from the source image once and cache it on the bean
        if (workCheckErrorBean.errorImg == null) {
            // The bean's index points back into checkItems, whose coordinates are in source-bitmap
            // pixels and are truncated to whole pixels, so the region must lie inside
            // sourceBitmap.
            val itemCoord: WorkCheckBean.ItemCoordBean = checkItems.get(workCheckErrorBean.index).itemCoord
            workCheckErrorBean.errorImg =
                Bitmap.createBitmap(
                    this.sourceBitmap,
                    itemCoord.x.toInt(),
                    itemCoord.y.toInt(),
                    itemCoord.width.toInt(),
                    itemCoord.height.toInt(),
                    null as Matrix?,
                    false
                )
        }
        var requestOptionsTransform: RequestOptions = RequestOptions()
        requestOptionsTransform =
            RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dpToPx(this, 2.0f)))
        // Glide shows the cropped bitmap with corners rounded by 2 dp converted to pixels.
        Glide.with(this)
            .load(workCheckErrorBean.errorImg)
            .apply(requestOptionsTransform)
            .into(this.errorImage)
    }

    /**
     * Expects fileNames, itemsJson, checkView and scalableContainer to be set before it runs; a
     * missing file name or JSON key raises JSONException, which is caught and printed, so any
     * fields already set stay set.
     */
    public fun loadWorkCheckData() {
        var baseDir: String = FileUtils.getDocumentPath(
            ""
        )
        if (this.listPath!! == this.tempTextPath) {
            baseDir = FileUtils.getTempPath("")
        }
        try {
            val stringBuilder = StringBuilder(
                baseDir
            )
            stringBuilder.append("/")
            stringBuilder.append(this.fileNames.getString(0))
            val imagePath: String = stringBuilder.toString()
            val editPathBuilder = StringBuilder(
                imagePath
            )
            editPathBuilder.append("_edit")
            val editPath: String = editPathBuilder.toString()
            // Prefer the edited copy of the image when it exists
            this.sourceBitmap = FileUtils.loadBitmap(if (File(editPath).exists()) editPath else imagePath)
            // Scales the image to fill the screen width, for example 1080 px screen / 2160 px
            // image = 0.5.
            val scale: Float = this.screenWidth.toFloat() / this.sourceBitmap.getWidth()
            val logObject: StringBuilder = StringBuilder().append("sccc: ")
            logObject.append(scale)
            AppLog.logObject(logObject.toString() + "")
            this.scalableContainer.setScale(scale)
            this.checkView.setSrcImg(this.sourceBitmap)
            this.checkItems = WorkCheckBean.getListData(
                this.itemsJson.getString(
                    this.fileNames.getString(0)
                )
            )
            this.checkView.setImgInfo(this.checkItems)
            val size: Int = this.checkItems.size
            for (i in 0 until size) {
                // Only items whose item field is exactly "NO" count as errors, and each one is
                // named by its order among the errors: items [YES, NO, YES, NO] give beans (1,
                // "1") and (3, "2").
                if ("NO" == this.checkItems.get(i).item) {
                    val arrayList: ArrayList<WorkCheckErrorBean> = this.errorBeans
                    val nameBuilder = java.lang.StringBuilder()
                    nameBuilder.append(arrayList.size + 1)
                    nameBuilder.append("")
                    arrayList.add(WorkCheckErrorBean(i, nameBuilder.toString(), null))
                }
            }
            // With the example above, 4 items and 2 errors give a right count of 2, shown through
            // the formatted work_check_all string, and an error count of "2".
            val rightCount: Int = this.checkItems.size - errorBeans.size
            val wrongCount: Int = this.errorBeans.size
            this.allCountText.setText(String.format(getString(R.string.work_check_all), rightCount))
            val textView: TextView = this.errorCountText
            val errorCount = StringBuilder()
            errorCount.append(wrongCount)
            errorCount.append("")
            textView.setText(errorCount.toString())
            this.errorAdapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
