/*
 * Tests the main screen's start-up: the dialogs and the permission request when no camera is
 * present, the stored refusal, the Chinese-locale privacy prompt, and the live view once the
 * camera connects. Most tests build MainActivity directly with Robolectric, so Device.last stays
 * null and endProcess has nothing to stop; only the live-view test goes through
 * Device.startWithCamera. Dialogs are found through ShadowAlertDialog and ShadowDialog, and
 * private fields through Screen.field.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.ThermalSensor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start, the camera connection and the live view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class MainScreenTest {
    @org.junit.Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @org.junit.After
    public void endProcess() {
        Device.endProcess();
    }

    @Test
    public void withoutCameraPermissionTheStartAsksForItAndConnectsOnceGranted() throws Exception {
        // No camera is plugged in yet, so the start shows the no_device dialog first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog noDevice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_device), shadowOf(noDevice).getMessage().toString());
        // Confirming it leads to a second dialog, and confirming that one brings the CAMERA
        // request.
        noDevice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.must_camera_open_device), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // a camera that reports no names is taken as well
        android.hardware.usb.UsbDevice nameless = new android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/003", 1, 2, 239, 2, 1,
                null, null, "1.0", new android.hardware.usb.UsbConfiguration[0], null, false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override public String getSerial(String packageName) { return null; }
                });
        ((com.serenegiant.usb.USBMonitor.OnDeviceConnectListener) Screen.field(activity, "mOnDeviceConnectListener")).onAttach(nameless);
        // Attaching the nameless device leaves isNewProduct at false, the value Device.newProcess
        // set.
        assertEquals(false, com.serenegiant.MyApp.isNewProduct);
        Device.plugInCamera(true);
        // The camera is plugged in only now, and the grant arrives under request code 103. The
        // screen is then taken through pause and resume, given its surface, and run for 6 s to
        // open the camera.
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onPause();
        activity.onResume();
        Device.surfaceReady(activity);
        Screen.run(activity, Duration.ofSeconds(6));
        assertTrue(handler(activity).isOpened());
    }

    @Test
    public void refusingTheCameraPermissionIsRemembered() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A denied result under code 103 must be stored as isRefuse = 1 in setting_share.
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, activity.getSharedPreferences("setting_share", 0).getInt("isRefuse", 0));
    }

    // The zh-rCN qualifier runs the app in simplified Chinese, the locale in which this test
    // expects the privacy prompt on first run.
    @Config(qualifiers = "zh-rCN-w800dp-h480dp-land")
    @Test
    public void firstRunInChineseShowsThePrivacyPromptWithItsLinksAndExitCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the PrivacyDialog out of all shown dialogs, since other dialogs may be shown
        // alongside it.
        android.app.Dialog prompt = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.zalraNia.Xtherm.tools.PrivacyDialog).findFirst().orElse(null);
        assertNotNull(prompt);
        TextView tips = prompt.findViewById(R.id.tv_privacy_tips);
        assertTrue(tips.getText().toString().contains(activity.getString(R.string.privacy_tips_key1)));
        android.text.Spanned text = (android.text.Spanned) tips.getText();
        // The tips text must carry exactly two clickable spans; the first must open
        // PrivacyAgreement with showTab 1.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(tips);
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zalraNia.Xtherm.ui.PrivacyAgreement.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("showTab", -1));
        // The exit button must finish the activity.
        prompt.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCameraConnectsAndTheLiveViewShowsTheSceneAndFollowsIt() throws Exception {
        MainActivity activity = Device.startWithCamera();
        UVCCameraHandler handler = handler(activity);
        assertTrue(handler.isOpened());
        // Index 3 of GetTemperatureData follows the second setScene value and index 6 the third,
        // here 58 and 8 from Device.newProcess.
        float[] shown = ((UVCCameraTextureView) activity.findViewById(R.id.camera_view)).GetTemperatureData();
        assertEquals(58f, shown[3], 0.5f);
        assertEquals(8f, shown[6], 0.5f);

        // New scene values, 75 and −5, must reach the view within one second of running.
        ThermalSensor.setScene(20f, 75f, -5f);
        Screen.run(activity, Duration.ofSeconds(1));
        shown = ((UVCCameraTextureView) activity.findViewById(R.id.camera_view)).GetTemperatureData();
        assertEquals(75f, shown[3], 0.5f);
        assertEquals(-5f, shown[6], 0.5f);
        Screen.save(Screen.capture(activity), "live-view");
    }

    // Reads the private mCameraHandler by reflection; LiveViewTest also uses it to reach the
    // sensor settings.
    static UVCCameraHandler handler(MainActivity activity) throws Exception {
        return (UVCCameraHandler) Screen.field(activity, "mCameraHandler");
    }
}
