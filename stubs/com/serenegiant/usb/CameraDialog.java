/* Stand-in for the UVC camera library's device dialog (com.serenegiant.usb): its parent contract. */
package com.serenegiant.usb;

public class CameraDialog {
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
