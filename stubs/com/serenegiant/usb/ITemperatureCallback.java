/*
 * Stand-in for the thermal camera library's temperature callback (com.serenegiant.usb): [0] centre,
 * [1],[2] max x / y, [3] max, [4],[5] min x / y, [6] min, then the pixels from index 10.
 */
package com.serenegiant.usb;

public interface ITemperatureCallback {
    void onReceiveTemperature(float[] temperature);
}
