/* Stand-in for the thermal camera's handler (com.serenegiant.usbcameracommon); see AbstractUVCCameraHandler. */
package com.serenegiant.usbcameracommon;

import android.app.Activity;

import com.serenegiant.apply.TemperatureView;
import com.serenegiant.widget.UVCCameraTextureView;

public class UVCCameraHandler extends AbstractUVCCameraHandler {
    private static UVCCameraHandler sCurrent;

    private UVCCameraHandler(UVCCameraTextureView view, TemperatureView temperatureView, ThermalSensor sensor) {
        super(view, temperatureView, sensor);
    }

    public static UVCCameraHandler createHandler(Activity activity, TemperatureView temperatureView,
            UVCCameraTextureView cameraView, int encoderType, int width, int height, int format,
            Object bandwidth, int apiVersion) {
        sCurrent = new UVCCameraHandler(cameraView, temperatureView, new ThermalSensor(width, height));
        return sCurrent;
    }

    /** The latest raw frame of the open camera: its temperatures, as the sensor reports them. */
    public static byte[] getByteArrayOriginalImage(int width, int height) {
        return ThermalSensor.toRaw(sCurrent.mSensor.latest());
    }
}
