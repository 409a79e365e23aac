package com.zalraNia.Xtherm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.TextureView;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** What Android does when the thermal camera is plugged in: a USB device of class 239 / 2. */
final class Device {
    static final String NAME = "T3S-A13_C";

    /** Each test is a new start of the app's process: the static state that a process keeps starts over. */
    static void newProcess() throws Exception {
        for (Object[] f : new Object[][]{{com.serenegiant.utils.SPUtil.class, "sharedPreferences",
                RuntimeEnvironment.getApplication().getSharedPreferences("setting_share", Context.MODE_PRIVATE)},
                {com.serenegiant.utils.TimeUtil.class, "lastClickTime", 0L},
                {com.serenegiant.MyApp.class, "isNewProduct", false}, {com.serenegiant.MyApp.class, "deviceName", ""},
                {com.serenegiant.MyApp.class, "isZengyi", false}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        com.serenegiant.usbcameracommon.ThermalSensor.setScene(24f, 58f, 8f);
        // the phone's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and holds DCIM and the other public folders, as on a phone
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // the camera of the last test is unplugged
        Object camera = Screen.field(com.serenegiant.usbcameracommon.UVCCameraHandler.class, "sCurrent");
        if (camera != null) ((com.serenegiant.usbcameracommon.UVCCameraHandler) camera).release();
        com.serenegiant.usbcameracommon.ThermalSensor.unplugged("/dev/bus/usb/001/002");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /** Opens a screen with that intent, as the app's own start of it would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = org.robolectric.Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }


    /** The end of a test's process: the main screen that it started stops. */
    static void endProcess() {
        if (last == null) return;
        try {
            last.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already gone
        }
        last = null;
    }

    /** The accelerometer's reading with the device held so (gravity along x and y, m/s²). */
    static void hold(float x, float y) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{x, y, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    /** Runs the action, which ends the app's process; gives the exit code. */
    @SuppressWarnings("removal")
    static int exitCode(Runnable action) {
        final int[] code = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) {
                code[0] = status;
                throw new SecurityException("exit");
            }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            action.run();
        } catch (SecurityException ignored) {
        } finally {
            System.setSecurityManager(before);
        }
        return code[0];
    }

    /** Android hands the preview its SurfaceTexture once the view is laid out; Robolectric does not. */
    static void surfaceReady(Activity activity) {
        TextureView view = activity.findViewById(R.id.camera_view);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
    }

    /** Starts the app with the camera plugged in and runs it until measuring has begun. */
    static org.robolectric.android.controller.ActivityController<MainActivity> last;

    static MainActivity startWithCamera() throws Exception {
        plugInCamera(true);
        last = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = last.get();
        surfaceReady(activity);
        hold(9.8f, 0f);
        Screen.run(activity, java.time.Duration.ofSeconds(6));
        // measuring has begun once the first readings are polled
        Screen.until(activity, () -> {
            try {
                return (float) Screen.field(activity, "maxtemp") != 0f;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        return activity;
    }

    static UsbDevice plugInCamera(boolean hasUsbPermission) {
        // the phone's H.264 encoder, here passing the frames through
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(384 * 288 * 3 / 2, 384 * 288 * 3 / 2,
                        (in, out) -> out.put(in)));
        // the phone plays the alarm sound
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0bda, 0x5830, 239, 2, 1,
                "Thermal", NAME, "1.0", new UsbConfiguration[0], "SN0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override public String getSerial(String packageName) { return "SN0001"; }
                });
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, hasUsbPermission);
        return device;
    }
}
