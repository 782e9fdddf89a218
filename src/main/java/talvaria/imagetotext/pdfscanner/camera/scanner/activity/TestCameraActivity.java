/*
 * Shows a camera preview above a horizontally scrolling row of nine tabs, and lets the user pick a
 * preview resolution, switch between front and back cameras, and take a picture. startPreview
 * measures the layout once and asks the BitmapLoader for the camera's preview sizes. It then
 * restores or chooses a size index stored under a per-camera key and opens the camera on the
 * texture view. showHdDialog lists those same sizes; when the user picks one, it stores the index
 * and calls startPreview again. dispatchTouchEvent turns horizontal swipes outside the tab row
 * into tab changes through selectTab.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.pay.BitmapLoader;
import app.document.EventBus;
import app.document.PermissionConstants;
import app.document.SettingsStore;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.ui.CameraRetryCallback;
import app.ui.CameraSizeListener;
import app.ui.CameraTextureListener;
import app.ui.ErrorItemClickListener;

import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.channel.activity.LibBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestCameraActivity extends LibBaseActivity implements View.OnClickListener
{
	/**
	 * Tab labels: nine entries, each a fixed prefix followed by i + 1. The adapter and
	 * dispatchTouchEvent share this list, and its size bounds tabIndex.
	 */
	public static final ArrayList menuItems;
	static {
		menuItems = new ArrayList();
		for (int i = 0; i < 9; i++)
		{
			menuItems.add("菜单" + (i + 1));
		}
	}
	public RelativeLayout previewLayout;
	public BitmapLoader cameraManager;
	//列表渲染器
	public BottomTabAdapter tabAdapter;
	// 横向滚动选项卡视图
	public RecyclerView tabRecycler;
	// 相机预览视图。
	public AutoFitTextureView textureView;
	/**
	 * Width of the top bar, measured on the first startPreview call. Zero means it has not been
	 * measured yet. It is the numerator of the ratio used to pick the first preview size.
	 */
	public int topWidth;
	/**
	 * Chooses the front camera and the settings keys ending in _front. cameraSwitchClick toggles
	 * it.
	 */
	public boolean frontCamera;
	// 预览上下间隙的高度
	public int previewGap;
	public ScannerImagePointView pointView;
	/**
	 * 用手指触屏时的屏幕位置坐标
	 */
	public float touchDownX;
	// 预览尺寸选择列表
	public ArrayList previewSizes = null;
	// 当前选中的预览尺寸下标
	public int selectedSizeIndex = 0;
	// 预览区域最大高度
	public int previewHeight = 0;
	
	/**
	 * Selected tab, starting at the third entry. The swipe handling keeps it within 0 to
	 * menuItems.size() - 1.
	 */
	public int tabIndex = 2;
	
	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.h7)
		{
			showHdDialog();
		}
	}
	
	/**
	 * 显示超清选择弹窗
	 */
	public final void showHdDialog()
	{
		// Does nothing until startPreview has filled previewSizes, so the dialog only lists sizes
		// of the camera that was last opened.
		if (this.previewSizes != null && this.previewSizes.size() != 0)
		{
			// 生成弹窗数据
			String[] sizeLabels = new String[this.previewSizes.size()];
			for (int i = 0; i < this.previewSizes.size(); i++)
			{
				Size previewSize = (Size) this.previewSizes.get(i);
				int mpxSize = Math.round(previewSize.getHeight() * previewSize.getWidth() / 10000);
				if (mpxSize > 100 && mpxSize < 1000)
				{
					String mpxstr = "" + mpxSize;
					String[] mpxSplit = mpxstr.split("");
					int m = Integer.parseInt(mpxSplit[0]);
					int n = Integer.parseInt(mpxSplit[1]);
					if (n >= 5)
					{
						m++;
					}
					Integer.parseInt(m + "" + "00");
				}

				// Each label is width X height, e.g. 1920X1080, in the same order as previewSizes,
				// so a dialog index maps straight back to a Size.
				sizeLabels[i] = previewSize.getWidth() + "X" + previewSize.getHeight();
			}

			// 计算弹出点
			int x = Math.round(this.findViewById(R.id.h7).getX() + (float) (this.findViewById(R.id.h7).getWidth() / 2));
			int y = Math.round(this.findViewById(R.id.h7).getY() + (float) (this.findViewById(R.id.h7).getHeight() / 2));
			// The highlighted row is the index saved for the current camera; front and back keep
			// separate values.
			int selectedIndex = SettingsStore.getInt(this, "camera_hd");
			if (this.frontCamera)
			{
				selectedIndex = SettingsStore.getInt(this, "camera_hd_front");
			}
			DialogHD hdDialog = new DialogHD(this, sizeLabels, selectedIndex, x, y);
			hdDialog.orientation = 0;
			if (hdDialog.itemViews != null)
			{
				hdDialog.show();
			}
			// 弹窗点击处理
			hdDialog.listener = sizeIndex -> {
				// A negative index means nothing was chosen. Otherwise the index is saved before
				// restarting, because startPreview reads the size index back from settings rather
				// than from selectedSizeIndex.
				if (sizeIndex < 0)
				{
					return;
				}
				// 保存值
				if (TestCameraActivity.this.frontCamera)
				{
					SettingsStore.saveIntAndTrackAd(TestCameraActivity.this, sizeIndex, "camera_hd_front");
				}
				else
				{
					SettingsStore.saveIntAndTrackAd(TestCameraActivity.this, sizeIndex, "camera_hd");
				}

				Size selectedSize = (Size) TestCameraActivity.this.previewSizes.get(sizeIndex);
				int e = Math.min(selectedSize.getWidth(), selectedSize.getHeight());
				TestCameraActivity.this.selectedSizeIndex = sizeIndex;
				TestCameraActivity.this.startPreview();
			};
			hdDialog.show();
		}
	}
	
	public final void startPreview()
	{
		// Returns silently while the texture view has no surface. Any open camera is closed before
		// reopening with the current camera and size.
		if (this.textureView.getSurfaceTexture() != null)
		{
			this.cameraManager.closeCamera();
			if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0)
			{
				// Without camera permission it only makes the request, with code 0, and does not
				// open the camera in this call.
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 0);
			}
			else
			{
				// Layout is measured once. previewGap is the vertical space between the bottom of
				// the top bar and the top of the tab row.
				if (this.topWidth == 0)
				{
					this.topWidth = this.findViewById(com.me.maccount.R.id.top_layout).getWidth();
					this.previewGap = this.tabRecycler.getTop() - this.findViewById(com.me.maccount.R.id.top_layout).getBottom();
					int sv = this.findViewById(R.id.z_).getHeight();
					int mpc = this.tabRecycler.getHeight();
				}

				if (this.previewHeight == 0)
				{
					// Maximum preview height is the screen height minus the heights of the top
					// bar, the tab row and the z_ view. For example, 2340 - 150 - 200 - 300 = 1690
					// px, which is given to both the texture view and the loader.
					this.previewHeight = EventBus.getScreenHeight(this) - this.findViewById(com.me.maccount.R.id.top_layout).getHeight() - this.tabRecycler.getHeight() - this.findViewById(R.id.z_).getHeight();
					this.textureView.setmaxHeight(this.previewHeight);
					this.cameraManager.maxHeight = this.previewHeight;
				}

				this.cameraManager.setFrontCamera(this.frontCamera);
				this.previewSizes = this.cameraManager.getPreviewSizes();
				String firstKey;
				String sizeKey;
				Size selectedSize;
				int m;
				if (this.frontCamera)
				{
					sizeKey = "camera_hd_front";
					firstKey = "isfirst_initcam_front";
				}
				else
				{
					sizeKey = "camera_hd";
					firstKey = "isfirst_initcam";
				}

				// On the first open of each camera, picks the best size for the ratio topWidth /
				// previewGap (e.g. 1080 / 1440 = 0.75) from at most the first four sizes. It
				// stores that index and sets the first-run flag, so later opens reuse the stored
				// or user-chosen index.
				if (SettingsStore.getInt(this, firstKey) == 0)
				{
					float screenPercent = this.topWidth * 1.0F / this.previewGap * 1.0F;
					List sizes = this.previewSizes.subList(0, this.previewSizes.size() <= 4 ? this.previewSizes.size() : 4);
					this.selectedSizeIndex = SpUtils.getBestPreviewIndex(screenPercent, sizes);
					SettingsStore.saveIntAndTrackAd(this, this.selectedSizeIndex, sizeKey);
					SettingsStore.saveIntAndTrackAd(this, 1, firstKey);
				}
				else
				{
					this.selectedSizeIndex = SettingsStore.getInt(this, sizeKey);
				}

				// The stored index is used directly, so it must fall within the size list of the
				// camera being opened.
				selectedSize = (Size) this.previewSizes.get(this.selectedSizeIndex);
				m = Math.min(selectedSize.getWidth(), selectedSize.getHeight());
				// Opens the camera onto the texture view with the measured area and chosen size,
				// then starts the preview for the current camera direction.
				this.cameraManager.openCamera(this.textureView, this.previewLayout, this.topWidth, this.previewGap, selectedSize);
				this.cameraManager.startPreview(this.frontCamera);
			}

		}
	}
	/**
	 * Shows the tab label as a toast, marks it selected in the adapter, redraws the row and
	 * scrolls it to that tab.
	 */
	public final void selectTab(final int position) {
		String text = (String)TestCameraActivity.menuItems.get(position);
		ToastUtils.showToast(this, text);
		this.tabAdapter.selectedPosition = position;
		this.tabAdapter.notifyDataSetChanged();
		this.tabRecycler.smoothScrollToPosition(position);
	}
	
	/**
	 * 分发处理点击事件，区分出点击事件在哪个视图区域。并且在不同区域实现不同的功能。
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event)
	{
		// 计算横向工具列表行的屏幕坐标
		int edgeYmin = this.tabRecycler.getTop();
		int edgeYmax = this.tabRecycler.getBottom();
		int edgeXmin = this.tabRecycler.getLeft();
		int edgeXmax = this.tabRecycler.getRight();
		float x;
		float y;
		// Touch coordinates are compared against the tab row bounds reported by getLeft, getTop,
		// getRight and getBottom.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			this.touchDownX = x;
			y = event.getY();
			// 在预览区域和底部列表不同的处理方式
			if (x <= edgeXmin || x >= edgeXmax || y <= edgeYmin || y >= edgeYmax)
			{
				break;
			}
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			if (x <= edgeXmin || x >= edgeXmax || y <= edgeYmin || y >= edgeYmax)
			{
				break;
			}
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_UP:
			x = event.getX();
			y = event.getY();
			if (x <= edgeXmin || x >= edgeXmax || y <= edgeYmin || y >= edgeYmax)
			{
				// 列表区域外横向滑动切换选项卡
				if (x - this.touchDownX > 40)
				{
					this.tabIndex--;
					if (this.tabIndex < 0)
					{
						this.tabIndex = 0;
					}
					this.selectTab(this.tabIndex);
					return true;
				}
				// Any other move of more than 40 px is leftward and selects the next tab, clamped
				// at the last index; for example, 300 to 200 gives -100. Shorter moves fall
				// through to normal dispatch.
				if (Math.abs(x - this.touchDownX) > 40)
				{
					this.tabIndex++;
					if (this.tabIndex > menuItems.size() - 1)
					{
						this.tabIndex = menuItems.size() - 1;
					}
					this.selectTab(this.tabIndex);
					return true;
				}
				break;
			}
			return super.dispatchTouchEvent(event);
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	public void hdClick(View view) {
		this.showHdDialog();
	}
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l);
		this.previewLayout = (RelativeLayout) this.findViewById(R.id.a6h);
		this.tabRecycler = (RecyclerView) this.findViewById(R.id.a70);
		this.textureView = (AutoFitTextureView) this.findViewById(R.id.lt);
		this.pointView = (ScannerImagePointView) this.findViewById(R.id.a4t);
		this.pointView.setCanEdit(false);
		// 选项卡居中定位器
		LinearSnapHelper snapHelper = new LinearSnapHelper();
		snapHelper.attachToRecyclerView(this.tabRecycler);
		// 选项间距
		this.tabRecycler.addItemDecoration(new GalleryItemDecoration());
		CenterLayoutManager layoutManager = new CenterLayoutManager(this);
		this.tabRecycler.setLayoutManager(layoutManager);
		// 适配器
		this.tabAdapter = new BottomTabAdapter(this.getResources().getColor(R.color.gg), menuItems);
		// Runs 500 ms later, after setAdapter below, so the scroll to tabIndex happens once the
		// row has items.
		tabRecycler.postDelayed(() -> this.tabRecycler.smoothScrollToPosition(this.tabIndex), 500L);
		this.tabRecycler.setAdapter(this.tabAdapter);
		this.tabAdapter.listener = new ErrorItemClickListener(this,2);
		this.findViewById(R.id.f3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TestCameraActivity.this.cameraManager != null) {
					TestCameraActivity.this.cameraManager.takePicture();
				}
			}
		});
		//设置cameraManager
		this.cameraManager = new BitmapLoader(this, 0);
		this.cameraManager.sizeCallback = new CameraRetryCallback(this);
		this.textureView.setSurfaceTextureListener(new CameraTextureListener(this));
		this.textureView.setOnLayoutChangeListener(new CameraSizeListener(this));
		this.findViewById(R.id.h7).setOnClickListener(this);
	}
	
	public void cameraSwitchClick( View view)
	{
		// Flips between back and front camera. startPreview then uses that camera's own size key
		// and first-run flag.
		this.frontCamera ^= true;
		this.startPreview();
	}
	
	public void takeCameraClick( View view)
	{
		// Capturing needs the storage permission; without it only the request, with code 1, is
		// made. A loader is created on demand if none exists.
		if (ContextCompat.checkSelfPermission(this, PermissionConstants.storagePermission) != 0)
		{
			ActivityCompat.requestPermissions(this, new String[]{PermissionConstants.storagePermission}, 1);
		}
		else
		{
			if (this.cameraManager == null)
			{
				this.cameraManager = new BitmapLoader(this);
			}
			this.cameraManager.takePicture();
		}
	}
}
