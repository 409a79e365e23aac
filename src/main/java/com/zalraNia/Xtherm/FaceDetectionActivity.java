/*
 * Drives a USB thermal camera preview screen. onCreate builds the camera view, decodes the cursor
 * and watermark bitmaps, and creates the camera handler and USB monitor. onResume registers the
 * monitor and checks the attached devices by product name, showing a blocking prompt when none
 * match. From then on the connect listener drives the camera: attach asks for permission, connect
 * opens the camera and starts preview, temperature mode and a repeating shutter timer, disconnect
 * stops them, and detach ends the process. The isPreviewing and isTemperaturing flags are shared
 * between these callbacks and the timer threads.
 */
package com.zalraNia.Xtherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

public class FaceDetectionActivity extends BaseActivity {
    private String TAG = "FaceDetectionActivity";
    /**
     * 当前手机的系统版本号
     */
    public int currentapiVersion = 0;
    /**
     * 取景模式的类型
     */
    private static final int PREVIEW_MODE = 0;
    private static final boolean USE_SURFACE_ENCODER = false;
    /**
     * 预览的宽
     */
    private static final int PREVIEW_WIDTH = 384;
    /**
     * 预览的高
     */
    private static final int PREVIEW_HEIGHT = 292;
    /**
     * 设备断开时关闭相机的定时器
     */
    private Timer disconnectTimer;
    /**
     * 用于打开摄像头
     */
    private UVCCameraHandler mCameraHandler;
    /**
     * for accessing USB
     */
    private com.serenegiant.usb.USBMonitor mUSBMonitor;
    /**
     * for open&start / stop&close camera preview
     */
    private UVCCameraTextureView mUVCCameraView;
    /**
     * +照的图片
     */
    private ImageView mImageView;
    /**
     * 光标图片和水印logo
     */
    private Bitmap mCursorYellow;
    /**
     * These bitmaps are decoded once in initView and handed to the camera view again on every
     * connect.
     */
    private Bitmap mCursorRed;
    private Bitmap mCursorBlue;
    private Bitmap mCursorGreen;
    private Bitmap mWatermarkLogo;
    /**
     * 退出界面的定时器
     */
    private Timer backTimer;
    /**
     * 按键调节 左边距
     */
    private int mLeft;
    /**
     * 按键调节 上边距
     */
    private int mTop;
    /**
     * 按键调节 右边距
     */
    private int mRight;
    /**
     * 按键调节 下边距
     */
    private int mBottom;
    /**
     * 摄像头能否取景的标志位
     */
    private boolean isPreviewing = false;
    /**
     * 摄像头能否测温的标志位
     */
    private boolean isTemperaturing = false;

    private AlertDialog ConnectOurDeviceAlert;
    /**
     * Set once any attached device's product name matches; the shown code never clears it, so
     * later resumes skip the prompt.
     */
    private boolean XthermAlreadyConnected = false;

    /**
     * initView must run before initUVCCamera, because the handler is created with the camera view
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        //初始化页面View
        initView();
        //初始化数据
        initData();
        //初始化UVCCamera
        initUVCCamera();
    }

    /**
     * 贯穿整个界面的 设备连接监听器 主要用于相机连接 断开 信号回调处理
     **/
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        /**
         *在USB设备插入时触发
         */
        @Override
        public void onAttach(final UsbDevice device) {
            Log.e(TAG, "onAttach:");
            // Only devices reporting class 239 with subclass 2 get a permission request; any other
            // attached device is ignored here.
            if (device.getDeviceClass() == 239 && device.getDeviceSubclass() == 2) {
                // A Handler made with no argument posts to the looper of the thread running
                // onAttach, and permission is requested 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUSBMonitor.requestPermission(device);
                    }
                }, 100);
            }
        }
        /**
         *在USB设备连接时触发，打开相机并开始预览和测温
         */
        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            Log.e(TAG, "onConnect:" + device.getProductName());
            // Opens the camera with the granted control block; preview and temperature mode both
            // need the camera to be open first.
            mCameraHandler.open(ctrlBlock);
            startPreview();
            isPreviewing = true;
            startTemperaturing();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This command goes to the camera 300 ms after connect, once preview and
                    // temperature mode have been started; setValue does nothing if the handler is
                    // already gone.
                    setValue(512, 0x8004);
                }
            }, 300);
            // The cursor and logo bitmaps are passed again on each connect, so a reconnect gets
            // the same overlays.
            mUVCCameraView.setBitmap(mCursorRed, mCursorGreen, mCursorBlue, mCursorYellow, mWatermarkLogo);
            // A new Timer is made on every connect because the previous one was cancelled in
            // onDisconnect, and a cancelled Timer cannot take new tasks.
            timerEveryTime = new Timer();
            // The first run is after 1000 ms, then runs repeat every 380000 ms (6 min 20 s) on the
            // timer's own thread.
            timerEveryTime.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The flags are read on the timer thread: nothing is sent after disconnect
                    // clears isPreviewing, and the shutter refresh also needs temperature mode to
                    // be active.
                    if (isPreviewing) {
                        setValue(512, 0x8000);
                        if (isTemperaturing) {//定时打shut刷新快门
                            whenShutRefresh();
                        }
                        Log.e(TAG, "每隔3分钟执行一次操作");
                    }
                }
            }, 1000, 380000);
        }
        /**
         *  在取消授权时触发
         */
        @Override
        public void onCancel(UsbDevice device) {
            Log.e(TAG, "onCancel:");
            // A refused permission ends the whole process rather than returning to the prompt.
            System.exit(0);
        }
        /**
         *在USB设备断开连接时触发
         */
        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e(TAG, "onConnect:");
            // Temperature mode is stopped at once on this callback's thread, while closing the
            // camera is handed to disconnectTimer.
            if (mCameraHandler != null) {
                if (isTemperaturing) {
                    mCameraHandler.stopTemperaturing();
                    isTemperaturing = false;
                }
                // disconnectTimer is created lazily and reused across disconnects, and onDestroy
                // cancels it.
                if (disconnectTimer == null) {
                    disconnectTimer = new Timer();
                }
                disconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //关闭Usb连接
                        mCameraHandler.close();
                        // Clearing this flag after close stops the periodic task from sending
                        // further commands.
                        isPreviewing = false;

                    }
                }, 0);
            }
            // Stops the periodic shutter task that onConnect started.
            timerEveryTime.cancel();
        }
        /**
         * 在USB设备被拔出时触发
         */
        @Override
        public void onDettach(UsbDevice device) {
            Log.e(TAG, "onDettach:");
            // Teardown is posted to the main looper 100 ms later, so the lifecycle methods run on
            // the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calling these directly stops the monitor, closes and releases the camera,
                    // and cancels disconnectTimer before the process is killed.
                    onPause();
                    onStop();
                    onDestroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 100);

        }
    };

    private final Runnable mUpdateItemsOnUITask = new Runnable() {
        @Override
        public void run() {
            isFinishing();
        }
    };

    /**
     * 初始化页面View
     */
    private void initView() {
        //获取相机页面的View
        mUVCCameraView = (UVCCameraTextureView) findViewById(R.id.camera_view123);
        //获取 +照的View
        mImageView = (ImageView) findViewById(R.id.frame_image);
        //获取 +照黄色图片
        mCursorYellow = BitmapFactory.decodeResource(getResources(), R.mipmap.cursoryellow);
        //获取 +照红色图片
        mCursorRed = BitmapFactory.decodeResource(getResources(), R.mipmap.cursorred);
        //获取 +照蓝色图片
        mCursorBlue = BitmapFactory.decodeResource(getResources(), R.mipmap.cursorblue);
        //获取 +照绿色图片
        mCursorGreen = BitmapFactory.decodeResource(getResources(), R.mipmap.cursorgreen);
        //获取水印logo图片
        mWatermarkLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.xtherm);
        //显示界面
        showDetectionView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
    }

    /**
     * 初始化UVCCamera
     */
    private void initUVCCamera() {
        //设备基本的宽高比例
        mUVCCameraView.setAspectRatio(PREVIEW_WIDTH / (float) PREVIEW_HEIGHT);
        mUVCCameraView.setRotation(90);
        // The preview height passed is 292 - 4 = 288, which matches the 384x288 temperature bitmap
        // set up in startPreview; the aspect ratio above is 384 / 292, about 1.315.
        mCameraHandler = UVCCameraHandler.createHandler(this, null, mUVCCameraView, 1, PREVIEW_WIDTH, PREVIEW_HEIGHT - 4,
                0, null, android.os.Build.VERSION.SDK_INT);
        // The monitor delivers no callbacks until register is called in onResume.
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
    }

    /**
     * 显示取景界面
     */
    private void showDetectionView() {
        // cancelBackTimer checks for null and clears the field, so calling it repeatedly, or
        // before any timer exists, does nothing.
        cancelBackTimer();
    }

    /**
     * 取消退出定时器
     */
    private void cancelBackTimer() {
        if (backTimer != null) {
            backTimer.cancel();
            backTimer = null;
        }
    }

    private int setValue(int flag, int value) {
        // Returns 0 without touching the camera once onDestroy has cleared the handler, so late
        // timer or Handler callbacks are harmless.
        return mCameraHandler != null ? mCameraHandler.setValue(flag, value) : 0;
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume:");
        if (mUSBMonitor != null) {
            // The monitor is unregistered in onStop, so it is registered again on each resume, but
            // only if it is not registered already.
            if (!mUSBMonitor.isRegistered()) {
                mUSBMonitor.register();
            }
            List<UsbDevice> list = mUSBMonitor.getDeviceList();
            // A device counts as ours if its product name contains any of the listed substrings;
            // devices with a null product name are skipped.
            for (UsbDevice usbDevice : list) {
                if (usbDevice.getProductName() != null) {
                    Log.e(TAG, usbDevice.getProductName());
                    if (usbDevice.getProductName().contains("T5") || usbDevice.getProductName().contains("FX3") || usbDevice.getProductName().contains("Xmodule")
                            || usbDevice.getProductName().contains("T3") || usbDevice.getProductName().contains("DL") || usbDevice.getProductName().contains("DV")
                            || usbDevice.getProductName().contains("T2") || usbDevice.getProductName().contains("DP")) {
                        XthermAlreadyConnected = true;
                    }
                }
            }
            if (!XthermAlreadyConnected) {
                ConnectOurDeviceAlert = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.Tip_to_connect))
                        .setPositiveButton(getResources().getString(R.string.Tip_to_connect_wait), null)
                        .setNegativeButton(getResources().getString(R.string.Tip_to_connect_cancel), null)
                        .create();

                // The prompt cannot be dismissed with Back; only its two buttons close it.
                ConnectOurDeviceAlert.setCancelable(false);
                // The button listeners are attached in onShow because getButton returns null
                // before the dialog is shown; replacing the builder's null listener also stops the
                // positive button from closing the dialog on its own.
                ConnectOurDeviceAlert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button btnPositive = ConnectOurDeviceAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnPositive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Wait button rescans the devices; the prompt closes only when
                                // a matching device already has permission.
                                List<UsbDevice> list = mUSBMonitor.getDeviceList();
                                for (UsbDevice usbDevice : list) {
                                    Log.e(TAG, "onClick AlertDialog.BUTTON_POSITIVE: " + usbDevice.getProductName());
                                    if (usbDevice.getProductName() == null) {
                                        continue;
                                    }
                                    if (!usbDevice.getProductName().contains("FX3") && !usbDevice.getProductName().contains("T5") && !usbDevice.getProductName().contains("Xmodule")
                                            && !usbDevice.getProductName().contains("T3") && !usbDevice.getProductName().contains("DL") && !usbDevice.getProductName().contains("DV")
                                            && !usbDevice.getProductName().contains("T2") && !usbDevice.getProductName().contains("DP")) {
                                        continue;
                                    }

                                    if (mUSBMonitor.hasPermission(usbDevice)) {
                                        XthermAlreadyConnected = true;
                                        Log.e(TAG, "onClick hasPermission ");
                                        ConnectOurDeviceAlert.dismiss();
                                    } else {
                                        // Without permission the prompt stays open; once
                                        // permission is granted, the camera is opened through
                                        // onConnect.
                                        mUSBMonitor.requestPermission(usbDevice);
                                    }

                                }
                            }
                        });

                        Button btnNegative = ConnectOurDeviceAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Cancel button ends the whole process.
                                System.exit(0);
                            }
                        });
                    }
                });
                ConnectOurDeviceAlert.show();
            }
        }
        super.onResume();
    }

    /**
     * // 设置预览
     */
    private void startPreview() {
        // The temperature bitmap is 384x288, the same size the handler was created with.
        mUVCCameraView.iniTempBitmap(PREVIEW_WIDTH, 288);
        final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
        // If the view's SurfaceTexture is not available yet, preview is not started and only a log
        // line is written.
        if (st != null) {
            mCameraHandler.startPreview(new Surface(st));
        } else {
            Log.d(TAG, "SurfaceTexture为空");
        }

    }

    /**
     * start temperaturing
     */
    private void startTemperaturing() {
        if (mUVCCameraView != null) {
            // The view's analysis mode is set before the handler starts temperature measurement;
            // each step is skipped if its object is null.
            mUVCCameraView.setTemperatureAnalysisMode(2);
        }
        if (mCameraHandler != null) {
            mCameraHandler.startTemperaturing();
            isTemperaturing = true;
        }
    }

    private Thread transformationThread;

    //定时刷新快门的定时器
    private Timer timerEveryTime;

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop:");
        // Unregistering stops USB callbacks while the screen is stopped; onResume registers again.
        if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
            mUSBMonitor.unregister();
        }
        if (mUVCCameraView != null) {
            mUVCCameraView.onPause();
        }
        // The camera is closed but the handler is kept, so the next onConnect can open it again;
        // release happens only in onDestroy.
        if (mCameraHandler != null) {
            mCameraHandler.stopRecording();
        }
        if (mCameraHandler != null) {
            mCameraHandler.close();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy:");
        // The handler is released before the monitor is destroyed, and each field is set to null
        // so later callbacks that check for null do nothing.
        if (transformationThread != null) {
            transformationThread.interrupt();
            transformationThread = null;
        }
        if (mCameraHandler != null) {
            mCameraHandler.release();
            mCameraHandler = null;
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
        mUVCCameraView = null;
        super.onDestroy();
    }

    /**
     * 发消息给T5让他打shut刷新快门
     */
    private void whenShutRefresh() {
        // The timer thread can still fire after onDestroy has cleared the handler, and this check
        // makes that call a no-op.
        if (mCameraHandler != null) {
            mCameraHandler.whenShutRefresh();
        }
    }

    //读取文件中的所有数据
    public String getOriginalFundData() {
        String result = null;
        try {
            // Returns the whole asset json.json as a string, or null if the asset cannot be opened
            // or is empty.
            InputStream is = this.getAssets().open("json.json");
            result = convertStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String convertStreamToString(InputStream is) {
        String s = null;
        try {
            // The delimiter \A matches only at the start of the input, so next() returns the
            // entire stream as one token, and an empty stream leaves s as null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            // The stream is closed only on this path; if close throws, the text already read is
            // still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
