/*
 * openCamera records the view and size, starts a background HandlerThread, builds a JPEG
 * ImageReader and asks for the camera. startPreview and the open callback meet through
 * previewRequested, so the session starts once both have happened. Camera callbacks, the image
 * listener and captures run on the background thread, and results reach the main thread as
 * Messages to resultHandler. takePicture guards with loading, arms a timeout token in
 * captureTimeout and can fall back to the preview frame. closeCamera releases everything and,
 * while an open is pending, hands the background thread to that open's callback; decodeDrawable is
 * a separate static helper.
 */
package app.pay;

import android.util.Base64;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Surface;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.document.AppUtils;
import app.document.ResultHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Decodes base64 drawables, and wraps the camera (camera2) for the capture screens: it lists the
 * preview sizes, opens the chosen camera on an AutoFitTextureView, runs the preview and takes
 * still pictures, which reach sizeCallback.onPictureTaken on the main thread.
 */
public final class BitmapLoader {
    /** Receives a decoded picture on the main thread. */
    public interface BitmapLoadedCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /** A still capture that brings no JPEG within this time is replaced by a preview frame. */
    public static final long CAPTURE_TIMEOUT_MS = 2500L;

    public final Activity activity;
    /**
     * Read when openCamera chooses a camera and when a picture is rotated; changing it does not
     * switch a camera that is already open.
     */
    public boolean frontCamera;
    /** Cap for the preview height in pixels; 0 means the height passed to openCamera. */
    public int maxHeight = 0;

    /**
     * Gets pictures through the default callback, and gets onCameraError when opening, session
     * setup or configuration fails; every call site allows null.
     */
    public AppUtils.BitmapLoader.BitmapCallback sizeCallback;
    /** Gets each taken picture; by default it hands it to sizeCallback.onPictureTaken. */
    public BitmapLoadedCallback callback;
    /** True from takePicture until the picture has been delivered. */
    public boolean loading;

    /**
     * Non-null only between onOpened and closeCamera, a disconnect or an error; it is set on the
     * background thread.
     */
    public CameraDevice cameraDevice;
    /**
     * Set in onConfigured; startPreview checks it so that a second session is not created for the
     * same device.
     */
    public CameraCaptureSession captureSession;
    /**
     * Kept after the session starts so that autoFocus can resend it and takePicture can copy its
     * flash mode.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    public Handler backgroundHandler;
    /**
     * Runs the camera and image callbacks; the open callbacks compare it with the thread their
     * open started, to detect a close or a reopen.
     */
    public HandlerThread backgroundThread;
    /**
     * Holds at most two JPEG images; each is closed right after decoding to free its slot.
     */
    public ImageReader imageReader;
    public final ResultHandler resultHandler;

    /**
     * These keep openCamera's arguments for createPreviewSession, which sizes the texture buffer
     * to previewSize.
     */
    public AutoFitTextureView textureView;
    public RelativeLayout previewLayout;
    public int areaWidth;
    public int areaHeight;
    public Size previewSize;
    public String cameraId;
    /**
     * Used when the camera does not report SENSOR_ORIENTATION.
     */
    public int sensorOrientation = 90;
    /**
     * Cleared by openCamera and closeCamera, so startPreview has to come after openCamera for the
     * session to start.
     */
    public boolean previewRequested;
    /**
     * True from the open request until its first callback; closeCamera then leaves the thread to
     * that callback.
     */
    public boolean opening;
    /**
     * Acts as a token: a timeout runnable delivers only while it is still the stored value; a
     * delivered JPEG, deliverPreviewFrame and closeCamera null it.
     */
    public Runnable captureTimeout;

    public BitmapLoader(Activity activity) {
        this(activity, 0);
    }

    /**
     * @param facing 0 starts with the back camera, 1 with the front camera
     */
    public BitmapLoader(Activity activity, int facing) {
        this.activity = activity;
        // Any value other than 1 selects the back camera.
        this.frontCamera = facing == 1;
        // Created on the caller's (main) thread so pictures are delivered there.
        this.resultHandler = new ResultHandler(this);
        // Null bitmaps are dropped here, so a failed decode or an unsized view produces no
        // onPictureTaken call.
        this.callback = new BitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (sizeCallback != null && bitmap != null) {
                    sizeCallback.onPictureTaken(bitmap);
                }
            }
        };
    }

    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }

    public final CameraManager cameraManager() {
        return (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Id of the first camera facing the requested way, or the first camera, or null when the device
     * has none.
     */
    public final String findCameraId() {
        // Example: a front camera is wanted on a device whose only id "0" faces back, so "0" is
        // returned. Any exception is treated like having no camera.
        try {
            CameraManager manager = cameraManager();
            String[] ids = manager.getCameraIdList();
            int wanted = frontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String id : ids) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == wanted) {
                    return id;
                }
            }
            return ids.length > 0 ? ids[0] : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Preview sizes of the current camera, largest first. When the camera reports no stream
     * configuration, the common 4:3 sizes are offered.
     */
    public ArrayList<Size> getPreviewSizes() {
        ArrayList<Size> sizes = new ArrayList<>();
        // The id is looked up again on each call, so the list follows the current frontCamera
        // value.
        String id = findCameraId();
        if (id == null) {
            return sizes;
        }
        try {
            CameraCharacteristics characteristics = cameraManager().getCameraCharacteristics(id);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] outputs = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
            if (outputs != null) {
                sizes.addAll(Arrays.asList(outputs));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (sizes.isEmpty()) {
            sizes.add(new Size(1920, 1440));
            sizes.add(new Size(1280, 960));
            sizes.add(new Size(640, 480));
        }
        // Sorts by area, descending, computed as long to avoid int overflow; 1920x1440 (2,764,800)
        // comes before 1280x960 (1,228,800).
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
            }
        });
        return sizes;
    }

    /**
     * Sizes the preview for the given camera size and opens the camera. The preview starts once
     * startPreview has been called and the camera is open.
     *
     * @param width  width of the preview area
     * @param height height of the preview area
     */
    @SuppressLint("MissingPermission")
    public void openCamera(AutoFitTextureView textureView, RelativeLayout layout, int width, int height, Size size) {
        this.textureView = textureView;
        this.previewLayout = layout;
        this.areaWidth = width;
        this.areaHeight = height;
        this.previewSize = size;
        this.previewRequested = false;
        // Only the first positive height is kept: after opening with 1600, a later open with 1200
        // still caps at 1600 unless maxHeight is reset to 0.
        if (maxHeight <= 0 && height > 0) {
            maxHeight = height;
        }
        // Camera sizes are landscape; the screen is portrait, so the ratio is height:width.
        textureView.setmaxHeight(maxHeight);
        // Example: a 1920x1440 size sets the ratio 1440:1920.
        textureView.setAspectRatio(size.getHeight(), size.getWidth());

        cameraId = findCameraId();
        // Without a camera the method returns quietly: no thread is started and onCameraError is
        // not called.
        if (cameraId == null) {
            return;
        }
        startBackgroundThread();
        // Identifies this open; a callback that finds backgroundThread changed closes its camera
        // and ends its own thread instead of using them.
        final HandlerThread openThread = backgroundThread;
        try {
            CameraCharacteristics characteristics = cameraManager().getCameraCharacteristics(cameraId);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 90 : orientation;
            Size jpegSize = chooseJpegSize(characteristics, size);
            imageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    onJpegAvailable(reader);
                }
            }, backgroundHandler);
            // Set before the request so that a closeCamera during the asynchronous open can see
            // it.
            opening = true;
            cameraManager().openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    if (openThread != backgroundThread) {
                        camera.close();
                        openThread.quitSafely();
                        return;
                    }
                    opening = false;
                    cameraDevice = camera;
                    // Covers the case where startPreview ran before the camera finished opening.
                    if (previewRequested) {
                        createPreviewSession();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    if (openThread != backgroundThread) {
                        camera.close();
                        openThread.quitSafely();
                        return;
                    }
                    opening = false;
                    camera.close();
                    // Cleared only if it still refers to this camera; unlike onError, this path
                    // does not call onCameraError.
                    if (cameraDevice == camera) {
                        cameraDevice = null;
                    }
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    if (openThread != backgroundThread) {
                        camera.close();
                        openThread.quitSafely();
                        return;
                    }
                    opening = false;
                    camera.close();
                    if (cameraDevice == camera) {
                        cameraDevice = null;
                    }
                    if (sizeCallback != null) {
                        sizeCallback.onCameraError();
                    }
                }
            }, backgroundHandler);
        } catch (Throwable e) {
            // Setup failures, such as a SecurityException when the camera permission is missing,
            // end here and are reported through onCameraError.
            opening = false;
            e.printStackTrace();
            if (sizeCallback != null) {
                sizeCallback.onCameraError();
            }
        }
    }

    /**
     * The largest JPEG size with the preview's aspect ratio, else the preview size itself.
     */
    public final Size chooseJpegSize(CameraCharacteristics characteristics, Size preview) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] jpegSizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        Size best = null;
        if (jpegSizes != null) {
            // Example: a 1920x1440 preview has ratio 1.333; among JPEG sizes 4000x3000, 2048x1536
            // and 1920x1080, the last is skipped (1.778) and 4000x3000 wins by area.
            float ratio = (float) preview.getWidth() / preview.getHeight();
            for (Size s : jpegSizes) {
                if (Math.abs((float) s.getWidth() / s.getHeight() - ratio) > 0.01f) {
                    continue;
                }
                if (best == null || (long) s.getWidth() * s.getHeight() > (long) best.getWidth() * best.getHeight()) {
                    best = s;
                }
            }
        }
        return best != null ? best : preview;
    }

    /**
     * Starts the preview on the camera chosen by front, as soon as the camera is open.
     */
    public void startPreview(boolean front) {
        this.frontCamera = front;
        previewRequested = true;
        // Without an open device, onOpened starts the session later, because previewRequested is
        // now set.
        if (cameraDevice != null && captureSession == null) {
            createPreviewSession();
        }
    }

    public final void createPreviewSession() {
        // Nothing retries from here, so a surface texture that is not yet available leaves the
        // preview unstarted.
        if (cameraDevice == null || textureView == null || textureView.getSurfaceTexture() == null) {
            return;
        }
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            List<Surface> outputs = new ArrayList<>();
            outputs.add(surface);
            // The reader's surface must be part of the session, since camera2 only accepts capture
            // targets configured here; takePicture aims at it.
            if (imageReader != null) {
                outputs.add(imageReader.getSurface());
            }
            cameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // A session configured after closeCamera cleared the device is ignored.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        session.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    if (sizeCallback != null) {
                        sizeCallback.onCameraError();
                    }
                }
            }, backgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
            if (sizeCallback != null) {
                sizeCallback.onCameraError();
            }
        }
    }

    /**
     * Triggers one autofocus pass; the preview keeps running.
     */
    public void autoFocus() {
        if (captureSession == null || previewRequestBuilder == null) {
            return;
        }
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            captureSession.capture(previewRequestBuilder.build(), null, backgroundHandler);
            // The trigger goes back to IDLE right after sending, so later builds of the same
            // builder do not trigger focus again.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a still picture. Ignored while a picture is on its way. Without a running session, or
     * when the capture brings no image in time, the current preview frame is used.
     */
    public void takePicture() {
        if (loading) {
            return;
        }
        // Set before the checks so that the fallback paths also count as a picture in progress.
        loading = true;
        if (cameraDevice == null || captureSession == null || imageReader == null) {
            deliverPreviewFrame();
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            if (previewRequestBuilder != null) {
                Integer flash = previewRequestBuilder.get(CaptureRequest.FLASH_MODE);
                if (flash != null) {
                    builder.set(CaptureRequest.FLASH_MODE, flash);
                }
            }
            // The timeout is never removed from the handler; it runs after 2500 ms and does
            // nothing unless it is still the stored token and loading is true.
            captureTimeout = new Runnable() {
                @Override
                public void run() {
                    if (loading && captureTimeout == this) {
                        deliverPreviewFrame();
                    }
                }
            };
            resultHandler.postDelayed(captureTimeout, CAPTURE_TIMEOUT_MS);
            captureSession.capture(builder.build(), null, backgroundHandler);
        } catch (Throwable e) {
            // If the timeout was already posted, deliverPreviewFrame nulls the token, so that
            // runnable does nothing.
            e.printStackTrace();
            deliverPreviewFrame();
        }
    }

    /**
     * Decodes the JPEG on the background thread, turns it upright and posts it to the main thread.
     */
    public final void onJpegAvailable(ImageReader reader) {
        Image image = null;
        Bitmap bitmap = null;
        try {
            // Runs on the background thread; acquireNextImage returns null when no image is
            // queued.
            image = reader.acquireNextImage();
            if (image == null) {
                return;
            }
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // decodeByteArray returns null for undecodable data, and that null is still posted.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap = rotateUpright(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                image.close();
            }
        }
        // A JPEG that arrives after closeCamera reset loading is decoded but not delivered.
        if (!loading) {
            return;
        }
        // Clears the token so that the pending timeout finds it changed and does not deliver a
        // preview frame as well.
        captureTimeout = null;
        Message message = Message.obtain(resultHandler);
        message.obj = bitmap;
        message.sendToTarget();
    }

    /**
     * Rotates a sensor-oriented picture for a portrait screen; front pictures are mirrored like the
     * preview.
     */
    public final Bitmap rotateUpright(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = sensorOrientation;
        // A back camera at 0 degrees gets the same bitmap back, not a copy.
        if (degrees == 0 && !frontCamera) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Example: a front sensor at 270 degrees is rotated 270, then mirrored horizontally; the
        // scale applies after the rotation.
        matrix.postRotate(degrees);
        if (frontCamera) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Delivers what the preview shows right now, through the same path as a still picture.
     */
    public final void deliverPreviewFrame() {
        captureTimeout = null;
        // A missing view, or one with zero width or height, gives a null frame, which the default
        // callback ignores.
        final Bitmap frame = textureView != null && textureView.getWidth() > 0 && textureView.getHeight() > 0
                ? textureView.getBitmap() : null;
        Message message = Message.obtain(resultHandler);
        message.obj = frame;
        message.sendToTarget();
    }

    /**
     * Closes the session, then the device, then the reader; loading is reset so that an in-flight
     * JPEG is dropped.
     */
    public void closeCamera() {
        previewRequested = false;
        captureTimeout = null;
        if (captureSession != null) {
            try {
                captureSession.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        previewRequestBuilder = null;
        loading = false;
        if (opening) {
            // The pending open callback closes the camera and ends its thread.
            opening = false;
            // Dropping the references without quitting makes stopBackgroundThread skip this thread
            // and makes the pending callback see a different backgroundThread.
            backgroundThread = null;
            backgroundHandler = null;
        }
        stopBackgroundThread();
    }

    public final void startBackgroundThread() {
        // Repeated calls reuse a running thread.
        if (backgroundThread != null) {
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public final void stopBackgroundThread() {
        if (backgroundThread == null) {
            return;
        }
        // quitSafely lets messages already due run before the looper stops.
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
    }

    public static BitmapDrawable decodeDrawable(Activity activity, String base64) {
        BitmapDrawable drawable = null;
        ByteArrayInputStream bais = null;
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            bais = new ByteArrayInputStream(data);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding declares 480 dpi and scales to the device density: a 300x300 image on a 320
            // dpi screen becomes 200x200. Bad base64, or any other error, returns null.
            opts.inDensity = 480;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            opts.inTargetDensity = dm.densityDpi;
            Bitmap bmp = BitmapFactory.decodeStream(bais, null, opts);
            drawable = new BitmapDrawable(activity.getResources(), bmp);
        } catch (Throwable ignored) {
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Throwable ignored2) {
                }
            }
        }
        return drawable;
    }
}
