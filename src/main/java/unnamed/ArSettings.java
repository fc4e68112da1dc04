package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One camera per instance. It opens a camera and feeds a YUV preview reader and a JPEG reader. It
 * also scales the TextureView to the chosen preview size.
 */
public final class ArSettings {

    /**
     * Created lazily by getInstance; previewSize, largestJpegSize and previewMatrix are static and
     * shared.
     */
    public static ArSettings instance;

    public static Size previewSize;
    public static Size largestJpegSize;


    /**
     * Holds only the scale set by configureTransform, without the rotation; computeCropSize reads
     * it.
     */
    public static Matrix previewMatrix;

    public final CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public TextureView textureView;
    public final Context context;

    public CaptureRequest.Builder previewRequestBuilder;
    public CameraCaptureSession captureSession;
    public ImageReader previewReader;
    public ImageReader jpegReader;
    public String cameraId;

    public final ThreadPoolExecutor executor;

    public int viewWidth;
    public int viewHeight;
    public Size previewOutputSize;
    public int displayMode;

    public Boolean flashEnabled = false;
    public int sensorOrientation;

    public int captureState ;

    public int previewState ;

    public boolean usingFrontCamera = false;

    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    public HandlerThread backgroundThread;

    /**
     * A {@link Handler} for running tasks in the background.
     */
    public Handler backgroundHandler;

    /**
     * When false, the capture session gets only the preview surface and the YUV reader.
     */
    public boolean includeJpegSurface = true;

    public final HashSet frontCameraIds = new HashSet();
    public final HashSet backCameraIds = new HashSet();

    public boolean released = false;

    public boolean cameraOpened = false;

    /**
     * A {@link Semaphore} guarding the opening and closing of the camera.
     */
    public final Semaphore cameraOpenCloseLock = new Semaphore(1);

    public boolean autoFocusEnabled = false;

    /**
     * {@link TextureView.SurfaceTextureListener} handles several lifecycle events on a {@link
     * TextureView}.
     */
    public final SurfaceTextureCallback surfaceTextureListener = new SurfaceTextureCallback(this);

    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes it's state.
     */
    public final CameraStateCallback stateCallback = new CameraStateCallback(this);

    public final ImageAvailableCallback imageAvailableListener = new ImageAvailableCallback(this);

    public final JpegCallback jpegListener = new JpegCallback(this);

    public ArSettings(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // 3 core threads, at most 5. A SynchronousQueue holds no backlog, so a task arriving while
        // 5 are busy goes to ExecutionRejectHandler.
        executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        executor.setRejectedExecutionHandler(new ExecutionRejectHandler());

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            // Cameras whose lens faces neither front nor back go into neither set.
            for (String cId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cId);

                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontCameraIds.add(cId);
                } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameraIds.add(cId);
                }
            }
        } catch (CameraAccessException e) {
            // Ids classified before the failure stay in their sets.
            StringUtils2.logException(e);
        }
    }

    public static ArSettings getInstance(Context context) {
        // A context passed after the first call is ignored.
        if (instance == null) {
            instance = new ArSettings(context);
        }
        return instance;
    }

    /**
     * Given {@code choices} of {@code Size}s supported by a camera, chooses among those at least as
     * large as the requested size the one whose rounded aspect ratio is closest to the requested one.
     *
     * @param choices     The list of sizes that the camera supports for the intended output class
     * @param width       The minimum desired width
     * @param height      The minimum desired height
     * @return The chosen {@code Size}, or 1920x1080 if none were big enough
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        // Ratios here are whole numbers: 1280/720 gives 1 and 4000/1000 gives 4. Only sizes at
        // least width by height are candidates.
        float squarer = Float.MAX_VALUE;
        float aspectRatioB = Float.MIN_VALUE;

        int targetAspectRatio = Math.round(width / height);

        // These defaults are returned when no choice is large enough.
        int idealNarrowerWidth = 1920;
        int idealNarrowerHeight = 1080;

        int idealWiderWidth = 1920;
        int idealWiderHeight = 1080;

        for (Size size : choices) {
            int currentAspectRatio = Math.round(size.getWidth() / size.getHeight());

            //Find the lowest fitting aspect ratio not below the target
            if (size.getWidth() >= width && size.getHeight() >= height && (squarer >= currentAspectRatio) && currentAspectRatio >= targetAspectRatio) {
                squarer = currentAspectRatio;
                idealWiderWidth = size.getWidth();
                idealWiderHeight = size.getHeight();
            } else if (size.getWidth() >= width && size.getHeight() >= height && (aspectRatioB <= currentAspectRatio) && currentAspectRatio <= targetAspectRatio) {
                aspectRatioB = currentAspectRatio;
                idealNarrowerWidth = size.getWidth();
                idealNarrowerHeight = size.getHeight();
            }
        }
        // Pick whichever candidate's aspect ratio is closer to the target
        if(squarer - targetAspectRatio < targetAspectRatio - aspectRatioB){
            return new Size(idealWiderWidth, idealWiderHeight);
        } else{
            return new Size(idealNarrowerWidth, idealNarrowerHeight);
        }
    }

    /**
     * Keeps sizes whose height equals currentHeight * width / currentWidth exactly and whose area
     * is at most 5,000,000. For a 1920x1080 preview, 1280x720 is kept, since 1080 * 1280 / 1920 =
     * 720.
     */
    public static Size chooseMaxSizeMatchingAspect(Size[] sizes, Size currentPreviewSize) {
        List<Size> lst = new ArrayList<Size>();

        int currentWidth = currentPreviewSize.getWidth();
        int currentHeight = currentPreviewSize.getHeight();

        for (Size size : sizes) {
            int outputHeight;
            // Multiplying before dividing keeps the integer result exact for matching ratios.
            outputHeight = currentHeight * size.getWidth() / currentWidth;
            if (size.getHeight() == outputHeight && (size.getWidth() * size.getHeight() <= 5000000))
            {
                lst.add(size);
            }
        }

        //If no size matches the aspect ratio within the 5M limit, fall back to the first size
        if(lst.size() > 0) return (Size) Collections.max(lst, new TextCellRenderer(5));
        else return sizes[0];
    }


    /**
     * Computes a size from the preview dimensions, adjusted by how far the view bounds mapped
     * through {@link #previewMatrix} differ from the view size, taking display and sensor
     * rotation into account.
     */
    public static Size computeCropSize(ArSettings settings, int previewWidth, int previewHeight) {
        // previewMatrix must already be set by configureTransform.
        int relativeRotation = 0;

        switch (settings.textureView.getDisplay().getRotation()) {
            case Surface.ROTATION_0:
                relativeRotation = 0;
                break;
            case Surface.ROTATION_90:
                relativeRotation = 90;
                break;
            case Surface.ROTATION_180:
                relativeRotation = 180;
                break;
            case Surface.ROTATION_270:
                relativeRotation = 270;
                break;
        }

        int recordSurfaceWidth;
        RectF bounds = new RectF(0, 0, settings.viewWidth, settings.viewHeight);
        previewMatrix.mapRect(bounds); // map the view bounds through the current preview transform
        int aspectRatioHeight;
        float aspectRatioWidth;
        // For 0 and 180 the mapped bounds swap roles, so aspectRatioHeight takes the width.
        if (relativeRotation == 90 || relativeRotation == 270) {
            aspectRatioHeight = (int) bounds.height();
            aspectRatioWidth = bounds.width();
        } else {
            aspectRatioHeight = (int) bounds.width();
            aspectRatioWidth = bounds.height();
        }
        recordSurfaceWidth = (int) aspectRatioWidth;

        // How far the transformed bounds differ from the view size
        int cropWidth = Math.abs(aspectRatioHeight - settings.viewWidth);
        int cropHeight = Math.abs(recordSurfaceWidth - settings.viewHeight);

        int preferredWidth = settings.viewWidth, preferredHeight = settings.viewHeight;

        // Sensor at 0 or 180 with display at 0 or 180 keeps the view size.
        switch (relativeRotation) {
            case 0:
            case 180:
                if (settings.sensorOrientation == 90 || settings.sensorOrientation == 270) {
                    preferredHeight = Math.abs(previewHeight - cropWidth);
                    preferredWidth = Math.abs(previewWidth - cropHeight);
                }
                break;
            case 90:
            case 270:
                if (settings.sensorOrientation == 90 || settings.sensorOrientation == 270) {
                    preferredHeight = Math.abs(previewHeight - cropHeight);
                    preferredWidth = Math.abs(previewWidth - cropWidth);
                } else {
                    preferredHeight = Math.abs(previewHeight - cropWidth);
                    preferredWidth = Math.abs(previewWidth - cropHeight);
                }
                break;
            default:
                StringUtils2.logError("Display rotation is invalid: " + relativeRotation);
        }

        return new Size(preferredWidth, preferredHeight);
    }

    /**
     * Closes the current {@link CameraDevice}.
     */
    public void closeCamera() {
        // Does nothing unless the camera was marked opened; the lock is not touched then.
        if (!cameraOpened) {
            return;
        }
        try {
            cameraOpenCloseLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
            }

            if (null != previewReader) {
                previewReader.close();
                previewReader = null;
            }
            if (null != jpegReader) {
                jpegReader.close();
                jpegReader = null;
            }

            // The handler thread stops after the session and readers close, since their callbacks
            // were posted to it.
            if (backgroundThread != null) {
                stopBackgroundThread();
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Configures the necessary {@link Matrix} transformation to `textureView` and stores its
     * scale in {@link #previewMatrix}. Does nothing until the preview output size is known.
     *
     * @param viewWidth  The width of `textureView`
     * @param viewHeight The height of `textureView`
     */

    public void configureTransform(int viewWidth, int viewHeight) {
        // No-op until startPreview sets textureView and setUpCameraOutputs sets previewOutputSize.
        if (null == textureView || null == previewOutputSize || null == context) {
            return;
        }
        RectF textureRectF = new RectF(0, 0, viewWidth, viewHeight);

        int previewWidth = previewOutputSize.getWidth();
        int previewHeight = previewOutputSize.getHeight();

        // Converts sensor orientation to a counter rotation: 90 gives 270, 270 gives 90, 0 stays
        // 0.
        int sensorRotation = (360 - (sensorOrientation == 0 ? 0 : sensorOrientation)) % 360;

        int deviceRotation = 0;

        switch (textureView.getDisplay().getRotation()) {
            case Surface.ROTATION_0:
                deviceRotation = 0;
                break;
            case Surface.ROTATION_90:
                deviceRotation = 90;
                break;
            case Surface.ROTATION_180:
                deviceRotation = 180;
                break;
            case Surface.ROTATION_270:
                deviceRotation = 270;
                break;
        }

        // Preview dimensions swapped when sensor and display are a quarter turn apart
        float rotatedWidth;
        float rotatedHeight;
        // Java's remainder can be negative, e.g. 90 - 180 gives -90, which still counts as a
        // quarter turn.
        if ((sensorRotation - deviceRotation) % 180 == 0) {
            rotatedWidth = previewWidth;
            rotatedHeight = previewHeight;
        } else {
            rotatedWidth = previewHeight;
            rotatedHeight = previewWidth;
        }
        float textureRatio = textureRectF.width() / textureRectF.height();
        float previewRatio = rotatedWidth / rotatedHeight;

        Matrix matrix = new Matrix();

        previewMatrix = new Matrix();
        PointF scale;

        // One axis stays at 1 and the other absorbs the ratio mismatch. View 1080x2400 against
        // rotated 1080x1920 gives x = 1080/1920 * 2400/1080 = 1.25.
        if (textureRatio < previewRatio)
            scale = new PointF((float) previewHeight / previewWidth * (textureRectF.height() / textureRectF.width()), 1);
        else
            scale = new PointF(1, (float) previewWidth / previewHeight * (textureRectF.width() / textureRectF.height()));

        // With the display turned a quarter, both axes are scaled by the preview ratio as well.
        if (deviceRotation % 180 != 0) {
            if (!(textureRatio < previewRatio))
                previewRatio = rotatedHeight / rotatedWidth;
            scale.x *= previewRatio;
            scale.y *= previewRatio;
        }

        matrix.setScale(scale.x, scale.y, textureRectF.centerX(), textureRectF.centerY());
        previewMatrix.setScale(scale.x, scale.y, textureRectF.centerX(), textureRectF.centerY());

        if (deviceRotation != 0) {
            // Rotates the view back by the display rotation around its center.
            matrix.postRotate(0 - deviceRotation, textureRectF.centerX(), textureRectF.centerY());
        }

        textureView.setTransform(matrix);
    }

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    public void setUpCameraOutputs(int width, int height, HashSet cameraIds) {
        // Uses the first id in the set that has a stream map; HashSet order is unspecified.
        try {
            viewWidth = width;
            viewHeight = height;

            // viewWidth and viewHeight were saved above, so the swap below changes only the local
            // size.
            for (String cameraId : (HashSet<String>) cameraIds) {
                CameraCharacteristics cs = cameraManager.getCameraCharacteristics(cameraId);

                StreamConfigurationMap map = cs.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int deviceRotation = wm.getDefaultDisplay().getRotation();

                sensorOrientation = cs.get(CameraCharacteristics.SENSOR_ORIENTATION);

                // Swap the dimensions when the sensor and display orientations are a quarter turn apart.
                switch (deviceRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            int temp = width;
                            width = height;
                            height = temp;
                        }
                        break;

                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            int temp = width;
                            width = height;
                            height = temp;
                        }
                        break;

                    default:
                        StringUtils2.logError("Display rotation is invalid: " + deviceRotation);
                }

                // This is the output size which will be used for largest jpeg size.
                largestJpegSize = (Size) Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888)), new TextCellRenderer(5));

                // This is the output size which will be used for preview.
                previewSize = ArSettings.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height);

                // Largest YUV size with the same aspect ratio as the preview.
                previewOutputSize = ArSettings.chooseMaxSizeMatchingAspect(map.getOutputSizes(ImageFormat.YUV_420_888), previewSize);

                // Up to 2 preview images and 1 JPEG image may be held at once; each acquired image
                // must be closed.
                previewReader = ImageReader.newInstance(previewOutputSize.getWidth(), previewOutputSize.getHeight(), ImageFormat.YUV_420_888, 2);
                // backgroundHandler comes from startPreview, which runs before openCamera.
                previewReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

                jpegReader = ImageReader.newInstance(largestJpegSize.getWidth(), largestJpegSize.getHeight(), ImageFormat.JPEG, 1);
                jpegReader.setOnImageAvailableListener(jpegListener, backgroundHandler);

                this.cameraId = cameraId;
                // Stops at the first usable camera.
                break;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            StringUtils2.logException(e);
        }
    }

    public void startPreview(int mode, TextureView textureView, boolean useFrontCamera) {
        displayMode = mode;
        this.textureView = textureView;
        try {
            // Starts background thread for image processing tasks.
            backgroundThread = new HandlerThread("Camera_2_Manager");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        } catch (Exception e) {
            StringUtils2.logError(e.getMessage());
        }
        // If the SurfaceTexture is already available, open the camera right away; otherwise wait
        // until the surface is ready in the SurfaceTextureListener.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight(), useFrontCamera);
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    public void createCameraPreviewSession(Surface previewSurface) {
        try {
            List<Surface> surfaces;

            if (includeJpegSurface) {
                // Both readers must exist, so setUpCameraOutputs has to run before the session is
                // created.
                surfaces = Arrays.asList(previewSurface, previewReader.getSurface(), jpegReader.getSurface());
            } else {
                surfaces = Arrays.asList(previewSurface, previewReader.getSurface());
            }

            cameraDevice.createCaptureSession(surfaces, new CaptureSessionCallback(this, previewSurface), backgroundHandler);

        } catch (CameraAccessException e) {
            StringUtils2.logError(e.getMessage());
        } catch (IllegalStateException e) {
        }
    }


    /**
     * Sets up the outputs of the chosen camera and opens it.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height, boolean useFrontCamera) {
        // Without CAMERA permission the camera is closed and nothing is opened.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            closeCamera();
            return;
        }

        try {
            // The front camera is used when asked for and present, or when there is no back
            // camera. With neither, cameraId is left unchanged.
            if (useFrontCamera && !frontCameraIds.isEmpty() || backCameraIds.isEmpty()) {
                if (!frontCameraIds.isEmpty()) {
                    setUpCameraOutputs(width, height, frontCameraIds);
                    usingFrontCamera = true;
                }
            } else {
                setUpCameraOutputs(width, height, backCameraIds);
                usingFrontCamera = false;
            }
        } catch (NullPointerException e) {
            StringUtils2.logException(e);
        }

        // Runs after the outputs are set up, because it needs previewOutputSize.
        configureTransform(width, height);

        try {
            // Waits up to 2.5 seconds for the permit; the timeout exception is not caught here.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // The permit stays held until the state callback releases it.
            cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            // The camera did not open, so no state callback will release the permit.
            cameraOpenCloseLock.release();
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void updatePreview() {
        try {
            // Replaces any earlier repeating request; captureSession and previewRequestBuilder
            // must already be set.
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), new PreviewCaptureCallback(), backgroundHandler);
        } catch (CameraAccessException e) {
            StringUtils2.logError(e.getMessage());
        } catch (IllegalStateException e) {
        }
    }

    public void stopPreview() {
        try {
            if (captureSession != null) {
                // In-flight captures are discarded before the repeating request stops.
                captureSession.abortCaptures();
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException e) {
            StringUtils2.logError(e.getMessage());
        }
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    public void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages already due finish, and join then waits for the thread to
            // end.
            backgroundThread.quitSafely();
            try {
                if (backgroundThread != null) {
                    backgroundThread.join();
                    backgroundThread = null;
                    backgroundHandler = null;
                }
            } catch (InterruptedException e) {
                StringUtils2.logError(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
