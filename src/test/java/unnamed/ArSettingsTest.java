/*
 * Tests how ArSettings chooses and opens a camera under Robolectric. Both tests grant the CAMERA
 * permission first and describe a single back-facing camera "0" with camera(). The first test
 * registers that camera on the shadow CameraManager and asks for the front camera; it expects
 * camera "0" to be chosen and usingFrontCamera to stay false. The second test replaces
 * CameraManager with ShadowDisabledCameraManager, which lists the same camera but refuses to open
 * it. It then expects cameraOpenCloseLock to have a permit available again after the refused open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The Honeywell camera's ArSettings: the camera chosen and opened, its open/close lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArSettingsTest {

    /** A camera the device policy has disabled: it is listed, but opening it is refused. */
    @Implements(CameraManager.class)
    public static class ShadowDisabledCameraManager {
        /**
         * The listing and the characteristics are fixed, so whichever id ArSettings asks about, it
         * sees one back-facing camera.
         */
        @Implementation
        protected String[] getCameraIdList() {
            return new String[] {"0"};
        }

        @Implementation
        protected CameraCharacteristics getCameraCharacteristics(String cameraId) {
            return camera(CameraCharacteristics.LENS_FACING_BACK);
        }

        /**
         * The open is overridden only when the test runs at SDK 35. It throws CAMERA_DISABLED,
         * which is the refusal the second test drives.
         */
        @Implementation(minSdk = 35, maxSdk = 35)
        protected CameraDevice openCameraDeviceUserAsync(String cameraId, CameraDevice.StateCallback callback,
                Executor executor, int uid, int oomScoreOffset, int rotationOverride) throws CameraAccessException {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISABLED);
        }
    }

    /**
     * Builds characteristics for a camera with the given lens facing and a sensor orientation of
     * 90. Its stream configuration map offers 1280x720 for YUV_420_888, plus one more 1280x720
     * output size.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(new Size(1280, 720))
                .build());
        return characteristics;
    }

    private static Application withCameraPermission() {
        Application application = RuntimeEnvironment.getApplication();
        // Both tests open the camera with CAMERA granted to the application they pass to
        // ArSettings.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        return application;
    }

    @Test
    public void theFrontCameraAskedForOnABackOnlyDeviceOpensTheBackOne() {
        Application application = withCameraPermission();
        shadowOf(application.getSystemService(CameraManager.class)).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        ArSettings settings = new ArSettings(application);

        // The arguments are 720 and 1280 with the front camera requested. The only camera is
        // back-facing, and the asserts expect that back camera.
        settings.openCamera(720, 1280, true);

        assertEquals("0", settings.cameraId);
        assertFalse(settings.usingFrontCamera);
    }

    @Test
    @Config(shadows = ShadowDisabledCameraManager.class)
    public void aCameraRefusedGivesBackTheOpenLock() {
        ArSettings settings = new ArSettings(withCameraPermission());

        settings.openCamera(720, 1280, false);

        assertEquals("0", settings.cameraId);
        // A Semaphore's availablePermits of 1 after openCamera means no permit is left held once
        // the open has been refused.
        assertEquals(1, settings.cameraOpenCloseLock.availablePermits());
    }
}
