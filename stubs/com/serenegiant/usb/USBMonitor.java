/*
 * Stand-in for the UVC camera library's USB monitor (com.serenegiant.usb). The camera is a device:
 * this finds it through Android's UsbManager and reports attach, permission, connect, disconnect
 * and detach to the app's listener as the library does.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.serenegiant.usbcameracommon.ThermalSensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened camera: the device and its connection. */
    public final class UsbControlBlock {
        private final UsbDevice mDevice;
        private final UsbDeviceConnection mConnection;

        UsbControlBlock(UsbDevice device) {
            mDevice = device;
            mConnection = mUsbManager.openDevice(device);
        }

        public UsbDevice getDevice() {
            return mDevice;
        }

        public String getDeviceName() {
            return mDevice.getDeviceName();
        }

        public void close() {
            if (mConnection != null) mConnection.close();
        }
    }

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final OnDeviceConnectListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
    private final Set<String> mAttached = new HashSet<>();
    private boolean mRegistered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context.getApplicationContext();
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mListener = listener;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) || mUsbManager.hasPermission(device)) {
                    processConnect(device);
                } else {
                    mListener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                processAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                processDettach(device);
            }
        }
    };

    public synchronized void register() {
        if (mRegistered) return;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        mRegistered = true;
        // Devices plugged in before registering are reported as attached, as the library's
        // periodic device check does.
        mHandler.postDelayed(mDeviceCheck, 500);
    }

    private final Runnable mDeviceCheck = new Runnable() {
        @Override
        public void run() {
            if (!mRegistered) return;
            Set<String> now = new HashSet<>();
            for (UsbDevice device : getDeviceList()) {
                now.add(device.getDeviceName());
                if (!mAttached.contains(device.getDeviceName())) processAttach(device);
            }
            for (String name : new ArrayList<>(mAttached)) {
                if (!now.contains(name)) {
                    mAttached.remove(name);
                    UsbControlBlock block = mCtrlBlocks.get(name);
                    if (block != null) processDettach(block.getDevice());
                }
            }
            mHandler.postDelayed(this, 2000);
        }
    };

    public synchronized void unregister() {
        if (!mRegistered) return;
        mRegistered = false;
        mHandler.removeCallbacks(mDeviceCheck);
        mAttached.clear();
        mContext.unregisterReceiver(mReceiver);
    }

    public synchronized boolean isRegistered() {
        return mRegistered;
    }

    public void destroy() {
        unregister();
        for (UsbControlBlock block : mCtrlBlocks.values()) block.close();
        mCtrlBlocks.clear();
    }

    /**
     * This stub lists every device the UsbManager sees, unlike the library, which filters the list
     * by the device filters set on the monitor.
     */
    public List<UsbDevice> getDeviceList() {
        return new ArrayList<>(mUsbManager.getDeviceList().values());
    }

    public boolean hasPermission(UsbDevice device) {
        return device != null && mUsbManager.hasPermission(device);
    }

    /** Connects at once when permission is held, else asks the user; returns true when refused. */
    public synchronized boolean requestPermission(UsbDevice device) {
        // This stub never checks that the monitor is registered and calls no onCancel before
        // returning true for a null device. The library reports a cancel in both of those cases,
        // and also returns true when asking for permission throws.
        if (device == null) return true;
        if (mUsbManager.hasPermission(device)) {
            processConnect(device);
            return false;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
        mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return false;
    }

    private void processAttach(UsbDevice device) {
        mAttached.add(device.getDeviceName());
        mHandler.post(() -> mListener.onAttach(device));
    }

    private void processConnect(UsbDevice device) {
        boolean createNew = !mCtrlBlocks.containsKey(device.getDeviceName());
        UsbControlBlock block = createNew ? new UsbControlBlock(device) : mCtrlBlocks.get(device.getDeviceName());
        mCtrlBlocks.put(device.getDeviceName(), block);
        mHandler.post(() -> mListener.onConnect(device, block, createNew));
    }

    private void processDettach(UsbDevice device) {
        mAttached.remove(device.getDeviceName());
        ThermalSensor.unplugged(device.getDeviceName());
        UsbControlBlock block = mCtrlBlocks.remove(device.getDeviceName());
        mHandler.post(() -> {
            if (block != null) {
                mListener.onDisconnect(device, block);
                block.close();
            }
            mListener.onDettach(device);
        });
    }
}
