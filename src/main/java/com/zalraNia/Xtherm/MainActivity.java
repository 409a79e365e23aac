package com.zalraNia.Xtherm;
import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import com.zalraNia.Xtherm.album.Album;
import com.zalraNia.Xtherm.tools.GPSUtils;
import com.zalraNia.Xtherm.tools.IGPSCallback;
import com.zalraNia.Xtherm.tools.WindowUI;
import com.zalraNia.Xtherm.ui.Set;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.MyApp;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.utils.PermissionCheck;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.utils.SystemUtil;
import com.serenegiant.utils.TimeUtil;
import com.serenegiant.widget.AutoFitTextureView;
import com.serenegiant.widget.Camera2Helper;
import com.serenegiant.widget.TouchPoint;
import com.serenegiant.widget.UVCCameraTextureView;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main screen for a UVC thermal camera. It reacts to USB attach and connect, drives the measuring
 * overlays, palettes, capture and recording, and feeds frames to the palette preview buttons.
 */
public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent, DialogUtil.WaitThermDialogListener,AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue, Observer {

    /**
     * 1 when the center reading was switched on last, 2 for max/min, -1 after its button switched
     * it off.
     */
    private int centerMaxMiniMode;
    private int HDresult = -1;
    private int hdModel = 0;
    private int Distance;
    private boolean isPad = false;
    private boolean isPreviewing = false;
    volatile boolean isOnRecord;
    private boolean isTempSetting = false;
    private boolean isGaoLiang = false;
    private boolean isLock = false;
    private boolean isChangeRange = false;
    private boolean isFirstInit = true;
    private boolean showChi = false;
    private boolean isTemperature;
    private boolean bJingxiang = false;
    private boolean mRotate180;
    /**
     * -1 none, 0 point, 1 line, 2 rectangle. The region mode passed to mCameraView is this value
     * plus one.
     */
    private int temperatureAnalysisMode = -1;
    /**
     * 0 until onConnect finishes its setup; back to 0 after detach.
     */
    private int isOpened = 0;
    private int lowTempFlag = 1;
    private int highTempFlag = 1;
    private int equalFlag = 0;
    /**
     * Either 120 or 400, set by the "sendaction" broadcast.
     */
    private int TemperatureRange = 120;
    /**
     * 1 takes a photo, 2 records video.
     */
    private int captureStyle = 1;
    private int iBright = 50;
    private int iWhite = 50;
    private Boolean isBright = true;
    private float selecttemp1;
    private float selecttemp2;
    private float maxtemp;//获取当前画面最大测温值
    private float mintemp;//获取当前画面最小测温值
    private Handler timerHandle = new Handler();
    /**
     * Milliseconds of the current recording, despite the name.
     */
    private long currentSecond = 0;// 当前毫秒数
    private Dialog mWeiBoDialog;
    private int height;
    private int targetSdkVersion = 0;
    private SharedPreferences sharedPreferences;
    private boolean is9Square;
    private float Fix = 0;
    private float Refltmp = 25;
    private float Airtmp = 25;
    private float humi = 0.45f;
    private float emiss = 0.98f;
    private int distance = 1;
    private String strSN;
    private String strLanguage;
    private boolean isRu = false, mColorView = false, isForeign = false, isZh = false, isT2 = false;
    private String strProvince, strCity;
    private final String ACTION_NAME = "sendaction";
    private int paletteNum;
    private LinearLayout mBottonColor;
    private TemperatureView mCameraView;
    private Timer timerEveryTime;
    private Location location;
    /**
     * TEXCOORD1 is TEXCOORD with the second value of each pair inverted (v becomes 1 − v).
     * Mirroring uses TEXCOORD; the normal and rotated views use TEXCOORD1.
     */
    private static final float[] TEXCOORD = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    private static final float[] TEXCOORD1 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };


    //ui控件
    private UVCCameraTextureView mUVCCameraView;
    private ImageView mIbCamera, mWhiteness, mBrightness, mLineButton, mLock, mGaoLiang, mThumbnailButton, mRecgtangleButton, m9Square, mPonitIV, mMaxMiniTemp, mCenterTemp, mHDbutton, mJingxiang, mXuanzhuan, mImgIn, ImgChi, ImgSetting,mTempButton;
    private VerticalRangeSeekBar verticalBar;
    private SeekBar brightSeekBar;
    private AutoFitTextureView mTextureView;
    private TextView tvBright, tvDrag, tvPhoto, tvVideo;
    private WindowUI btHeiRe, btBaiRePre, btTeHongPre, btGaoCaiHong, btCaiHong, btTieHui, btHongTou;
    private LinearLayout llTempItems, llBright, llImgSettings;
    private RelativeLayout rlBaiRePre;
    private ImageView mSettingButton;
    private LinearLayout mLLRange;
    private ScrollView scrollView;
    public int oldRotation;
    private SurfaceHolder mSfh;
    private USBMonitor mUSBMonitor;
    boolean showFps;

    /**
     * what 1 starts measuring and sends 0x8000 after 5.5 s; what 2 sends 0x8000 at once. The
     * immediate calls have no null check, so these messages must only arrive while mCameraHandler
     * exists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 1) {
                mCameraHandler.startTemperaturing();
                new Handler().postDelayed(() -> {
                    if (mCameraHandler != null) {
                        mCameraHandler.setValue(512, 0x8000);
                    }
                }, 5500);
            } else if (what == 2) {
                mCameraHandler.setValue(512, 0x8000);
            }
        }
    };

    private Handler mhandler2 = new Handler();

    //线程
    private Thread thread;
    byte[] srcImage, tempPara;
    private Camera2Helper mCamera2Helper;
    private UVCCameraHandler mCameraHandler;
    //摄像头设备
    private UsbDevice mUsbDevice;
    //触摸点集合
    private CopyOnWriteArrayList<TouchPoint> mTouchPoint;

    private Bitmap icon;



    /**
     * Builds the frame callbacks, the preview runnable and the image receiver. Field initializers
     * such as FrameData run before this body.
     */
    public MainActivity() {
        mIFrameCallback = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                // Converts only while the palette panel is showing. The panel is hidden by moving
                // it off-screen, not by changing its visibility, so once it has been shown this
                // check keeps passing.
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    // Copies frame.capacity() bytes into a 1280 × 1024 = 1,310,720-byte buffer. A
                    // larger frame throws here.
                    frame.get(FrameData, 0, frame.capacity());
                    if (null == frame)
                        return;

                    // The bitmap leaves out the last 4 rows of the frame. copyPixelsFromBuffer
                    // needs width × (height − 4) × 4 bytes; a 200 by 164 frame needs 200 × 160 × 4
                    // = 128,000.
                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameData));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    // Crops the top-left 150 by 150 and scales it 2×, giving a 300 by 300
                    // thumbnail. The frame must be at least 150 wide and 154 high.
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btBaiRePre.setSource(mBitmap);
                }

            }
        };

        // Each palette preview gets its own 1280 × 1024 buffer and a callback with the same steps
        // as mIFrameCallback; only the target button differs.
        FrameDataTeHong = new byte[1280 * 1024];
        mIFrameCallbackTeHong = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataTeHong, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataTeHong));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btTeHongPre.setSource(mBitmap);
                }

            }
        };

        FrameDataHeiRe = new byte[1280 * 1024];
        mIFrameCallbackHeiRe = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataHeiRe, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataHeiRe));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btHeiRe.setSource(mBitmap);

                }
            }
        };


        FrameDataGaoCaiHong = new byte[1280 * 1024];
        mIFrameCallbackGaoCaiHong = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataGaoCaiHong, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataGaoCaiHong));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btGaoCaiHong.setSource(mBitmap);

                }
            }
        };


        FrameDataCaiHong = new byte[1280 * 1024];
        mIFrameCallbackCaiHong = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataCaiHong, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataCaiHong));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btCaiHong.setSource(mBitmap);

                }
            }
        };


        FrameDataTieHui = new byte[1280 * 1024];
        mIFrameCallbackTieHui = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataTieHui, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataTieHui));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btTieHui.setSource(mBitmap);

                }
            }
        };

        FrameDataHongTou = new byte[1280 * 1024];
        mIFrameCallbackHongTou = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    frame.get(FrameDataHongTou, 0, frame.capacity());
                    if (null == frame)
                        return;

                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameDataHongTou));

                    Matrix matrix = new Matrix();
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btHongTou.setSource(mBitmap);

                }

            }
        };

        mHandlerColor0 = new Handler();

        // Builds six previews from one source image with palette indices 0 to 5. It reposts itself
        // every 200 ms until it is removed from mHandlerColor0.
        mRunnable0 = new Runnable() {
            @Override
            public void run() {
                srcImage = UVCCameraHandler.getByteArrayOriginalImage(mCameraHandler.getWidth(), mCameraHandler.getHeight());
                byte[] color0Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 0);
                Bitmap color0Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color0Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color0Image));
                // One matrix serves all six previews: scale 2× then rotate 90 degrees, so each 150
                // by 150 crop becomes a rotated 300 by 300 thumbnail.
                Matrix matrix = new Matrix();
                matrix.postScale(2f, 2f);
                matrix.postRotate(90);
                Bitmap mColor0Bitmap = Bitmap.createBitmap(color0Bitmap, 0, 0, 150, 150, matrix, true);

                byte[] color1Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 1);
                Bitmap color1Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color1Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color1Image));
                Bitmap mColor1Bitmap = Bitmap.createBitmap(color1Bitmap, 0, 0, 150, 150, matrix, true);

                byte[] color2Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 2);
                Bitmap color2Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color2Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color2Image));
                Bitmap mColor2Bitmap = Bitmap.createBitmap(color2Bitmap, 0, 0, 150, 150, matrix, true);

                byte[] color3Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 3);
                Bitmap color3Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color3Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color3Image));
                Bitmap mColor3Bitmap = Bitmap.createBitmap(color3Bitmap, 0, 0, 150, 150, matrix, true);

                byte[] color4Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 4);
                Bitmap color4Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color4Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color4Image));
                Bitmap mColor4Bitmap = Bitmap.createBitmap(color4Bitmap, 0, 0, 150, 150, matrix, true);

                byte[] color5Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 5);
                Bitmap color5Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color5Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color5Image));
                Bitmap mColor5Bitmap = Bitmap.createBitmap(color5Bitmap, 0, 0, 150, 150, matrix, true);

                // Index to button: 0 btBaiRePre, 1 btHeiRe, 2 btTeHongPre, 3 btGaoCaiHong, 4
                // btCaiHong, 5 btTieHui. These match the numbers the palette click cases store in
                // paletteNum. Palette 6 has no preview here.
                btBaiRePre.setSource(mColor0Bitmap);
                btHeiRe.setSource(mColor1Bitmap);
                btTeHongPre.setSource(mColor2Bitmap);
                btGaoCaiHong.setSource(mColor3Bitmap);
                btCaiHong.setSource(mColor4Bitmap);
                btTieHui.setSource(mColor5Bitmap);

                mHandlerColor0.postDelayed(this, 200);
            }
        };

        // A switch on a String throws on null, so the broadcast must carry an action.
        mDefaultImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "load_default_image":
                        String imageUrl = intent.getStringExtra("imageUrl");
                        loadDefaultImage(imageUrl);
                        break;
                }
            }
        };
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("MainActivity", "" + action);
            // Matches ACTION_NAME. Every branch below calls equals() on the "isView" extra
            // directly, so these intents must carry it.
            if (action.equals("sendaction")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (intent.getStringExtra("isView").equals("ACTION_DOWN")) {
                            mCameraHandler.setCaptureView(0);
                            mColorView = false;
                            // Hidden by moving far off-screen; the frame callbacks' visibility
                            // check still passes.
                            mBottonColor.setTranslationX(-5000);
                            mBottonColor.setTranslationY(-6000);
                            Log.e("MainActivity", "View.GONE");
                        } else if (intent.getStringExtra("isView").equals("120")) {
                            // "120" selects range 120 and sends 0x8020 300 ms later. The delayed
                            // call re-checks mCameraHandler; setTempRange does not.
                            isChangeRange = true;
                            TemperatureRange = 120;
                            mCameraHandler.setTempRange(TemperatureRange);
                            new Handler().postDelayed(() -> {
                                if (mCameraHandler != null) {
                                    mCameraHandler.setValue(512, 0x8020);
                                }
                            }, 300);
                        } else if (intent.getStringExtra("isView").equals("450")) {
                            // The "450" command stores 400 in TemperatureRange and sends 0x8021
                            // 300 ms later.
                            isChangeRange = true;
                            TemperatureRange = 400;
                            mCameraHandler.setTempRange(TemperatureRange);
                            new Handler().postDelayed(() -> {
                                if (mCameraHandler != null) {
                                    mCameraHandler.setValue(512, 0x8021);
                                }
                            }, 300);
                        } else if (intent.getStringExtra("isView").equals("stopLocation")) {
                            // The location values are overwritten with "-" rather than removed.
                            sharedPreferences.edit().putString("Lan", "-").commit();
                            sharedPreferences.edit().putString("Lat", "-").commit();
                            sharedPreferences.edit().putString("Alt", "-").commit();
                        }
                    }
                });
            }
        }
    };


    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice usbDevice) {
            Log.e("MainActivity", "onAttach:");
            String productName = usbDevice.getProductName();

            // Class 239 with subclass 2 is the USB Miscellaneous Device class with the Common
            // Class subclass, which composite video devices report. Any other attached device is
            // ignored.
            if (usbDevice.getDeviceClass() == 239 && usbDevice.getDeviceSubclass() == 2) {
                // Both names are dereferenced directly, and Android may return null for either, so
                // the device must report them. These checks use contains, so a longer pattern that
                // extends a shorter one in the same list is already matched by the shorter one.
                MyApp.isNewProduct = usbDevice.getManufacturerName().equals("Xinfrared") ||
                        productName.contains("T2S+_V2") ||
                        productName.contains("T2L-A4L_V2") ||
                        productName.contains("T2L-A4L_R") ||
                        productName.contains("T2L-A4L_A") ||
                        productName.contains("T2L-A4L_C") ||
                        productName.contains("T2S+_R") ||
                        productName.contains("T2S+_A") ||
                        productName.contains("T2S+_C") ||
                        productName.contains("T2L-A4L_A2") ||
                        productName.contains("T2S+_A2");
                // isRu and isZh need an exact product name, while isForeign and isNewProduct
                // accept the pattern anywhere in the name.
                isRu = productName.equals("T2L-A4L_R") ||
                        productName.equals("T2S+_R") ||
                        productName.equals("T3S-A13_R") ||
                        productName.equals("T3Pro-A13_R");
                isForeign = productName.contains("T2L-A4L_A") ||
                        productName.contains("T2S+_A") ||
                        productName.contains("T3S-A13_A") ||
                        productName.contains("T3Pro-A13_A") ||
                        productName.contains("T2L-A4L_A2") ||
                        productName.contains("T2S+_A2");
                isZh = productName.equals("T2L-A4L_C") ||
                        productName.equals("T2S+_C") ||
                        productName.equals("T3S-A13_C") ||
                        productName.equals("T3Pro-A13_C");
                // isT2 is what the HD mode button checks before doing anything.
                isT2 = productName.contains("T2");
                // New products wait 2000 ms before the permission request; other devices wait 100
                // ms.
                int time = MyApp.isNewProduct ? 2000 : 100;
                new Handler().postDelayed(() -> mUSBMonitor.requestPermission(usbDevice), time);

            }
        }

        @Override
        public void onConnect(UsbDevice mUsbDevice, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            Log.e("MainActivity", "onConnect:");
            // Setup runs once per attach. isOpened becomes 1 further down, and only the delayed
            // task in onDettach sets it back to 0, so another onConnect before detaching is
            // ignored.
            if (isOpened == 0) {
                if(mCameraHandler != null){
                    mCameraHandler.open(ctrlBlock);
                }
                startPreview();
                isPreviewing = true;

                // Startup is a chain of delays counted from this point: palette at 200 ms, model
                // command at 300 ms, first auto-shutter at 2 s, K-count check at 2.3 s for new
                // products, measuring at 4 s, getTempPara at 5 s. Moving one changes which state
                // the others see.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if(mCameraHandler != null) {
                        if (MyApp.isNewProduct) {
                            Log.e("MainActivity", "containsT2_V2");
                            MyApp.isLittleBee = 1;
                            sharedPreferences.edit().putBoolean("isNewProduct", true).commit();
                            mCameraHandler.setValue(512, 0x8081);
                            // The K count is read back 2 s after the first command. A count of 0
                            // resends the command once, with no further retry.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int k = mCameraHandler.handleGetKCountFull();
                                    Log.e("MainActivity", "getK:" + k);
                                    if (k == 0) mCameraHandler.setValue(512, 0x8081);
                                }
                            }, 2000);
                        } else {
                            MyApp.isLittleBee = 0;
                            sharedPreferences.edit().putBoolean("isNewProduct", false).commit();
                            mCameraHandler.setValue(512, 0x8004);
                        }
                    }
                }, 300);

                mUVCCameraView.setBitmap(
                                       BitmapFactory.decodeResource(getResources(), R.mipmap.cursorred),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.cursorgreen),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.cursorblue),
                                       BitmapFactory.decodeResource(getResources(), R.mipmap.cursoryellow),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.xtherm));

                paletteNum = SPUtil.getInt(MainActivity.this, "paletteNum", 2);

                setVerticalBarBackground();

                handler.postDelayed(() -> mCameraHandler.changePalette(paletteNum),200);
                // A TimerTask runs on the Timer's own thread, not the UI thread, so everything in
                // run() is called off the main looper.
                timerEveryTime = new Timer();
                // First run 2000 ms after connect, then every 180000 ms (three minutes). The
                // command is sent only when the "AutoShutter" value and the "AutomaticShutter"
                // preference are both true and preview is on. The timer keeps firing until
                // onDisconnect cancels it.
                timerEveryTime.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        boolean shutter = SPUtil.getBoolean(MainActivity.this, "AutoShutter", true);
                        boolean boo = sharedPreferences.getBoolean("AutomaticShutter", true);
                        if (shutter && boo && isPreviewing) {
                            if(mCameraHandler != null){
                                mCameraHandler.setValue(512, 0x8000);
                            }

                            if (isTemperature) {
                                if(mCameraHandler != null){
                                    mCameraHandler.whenShutRefresh();
                                }
                            }

                            Log.e("MainActivity", "每隔3分钟执行一次操作");
                        }
                    }
                }, 2000, 180000);

                // Correction values are read from preferences only for new products; other devices
                // keep the field defaults. onDettach writes the defaults back, so each attach
                // starts from correction 0, reflection and ambient 25, humidity 0.45, emissivity
                // 0.98 and distance 1.
                if (MyApp.isNewProduct) {
                    Fix = sharedPreferences.getFloat("correction_seekbar_value", 0f);
                    Refltmp = sharedPreferences.getFloat("reflection_seekbar_value", 25f);
                    Airtmp = sharedPreferences.getFloat("amb_temp_seekbar_value", 25f);
                    humi = sharedPreferences.getFloat("humidity_seekbar_value", 0.45f);
                    emiss = sharedPreferences.getFloat("emissivity_seekbar_value", 0.98f);
                    distance = sharedPreferences.getInt("distance_seekbar_value", 1);
                }

                new Handler().postDelayed(() -> getTempPara(), 5000);

                // Unlike open() above, this call has no null check, so mCameraHandler must already
                // exist when a device connects.
                mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this,"Watermark",0));
                mUVCCameraView.setWatermarkInformation(sharedPreferences.getBoolean("TimeWatermark", true)?1:0);
                MainActivity.this.mUsbDevice = mUsbDevice;
                 if(MainActivity.this.mUsbDevice!=null){
                     mCameraHandler.setUsbDevice(MainActivity.this.mUsbDevice);
                 }

                    isOpened = 1;



                if(null!=mUsbDevice){
                    sharedPreferences.edit().putString("SN", MainActivity.this.mUsbDevice.getSerialNumber()).commit();
                    sharedPreferences.edit().putString("deviceName", MainActivity.this.mUsbDevice.getProductName()).commit();
                }

                // start measuring and show the temperature scale once the camera has settled
                new Handler().postDelayed(() -> {
                    WeiboDialogUtils.closeDialog(mWeiBoDialog);
                    mCameraHandler.startTemperaturing();
                    mUVCCameraView.setMaxMin(true);
                    mUVCCameraView.setCenter(true);
                    // Both overlays are switched on, but the mode field ends at 1 (center). The
                    // first press of the max/min button therefore keeps it on rather than turning
                    // it off.
                    centerMaxMiniMode = 2;
                    centerMaxMiniMode = 1;
                    isTemperature = true;
                    getTemperature();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isFirstInit = false;
                            // The range bar is rotated -90 degrees about its centre. Shifting it
                            // by half the difference of its sides puts the rotated bar's corner
                            // where the unrotated one sat. For width 600 and height 100, i is
                            // -250: 250 left and 250 down.
                            mLLRange.setRotation(-90);
                            int i = (mLLRange.getHeight() - mLLRange.getWidth()) / 2;
                            mLLRange.setTranslationX(i);
                            mLLRange.setTranslationY(-i);
                            // Palettes 0, 1 and 6 never show the range bar; the ll_tempchi button
                            // refuses them with a toast as well.
                            if (paletteNum != 0 && paletteNum != 1 && paletteNum != 6) {
                                showChi = true;
                                mLLRange.setVisibility(View.VISIBLE);
                                ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
                            }
                        }
                    });
                    // Reads the field, not the parameter, four seconds after connect.
                    strSN = MainActivity.this.mUsbDevice.getSerialNumber();
                    mCameraHandler.setParams(mCameraHandler.getTemperaturePara(0x80));
                    reQuestHuoYue();
                }, 4000);
                permissionToCopy();

            }
        }

        @Override
        public void onDisconnect(UsbDevice usbDevice, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e("MainActivity", "onDisconnect:");
            // Measuring is stopped and the overlay cleared before close() is queued.
            if(mCameraHandler != null) {
                if (isTemperature) {
                    mCameraHandler.stopTemperaturing();
                    mCameraView.clear();
                    mCameraView.setVisibility(View.GONE);
                    isTemperature = false;
                }
                queueEvent(() -> mCameraHandler.close(), 0);
            }

            if (isOnRecord) {
                isOnRecord = false;
                mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera));
                mCameraHandler.stopRecording();
                mThumbnailButton.setClickable(true);
            }

            // The timer is created in onConnect, so this assumes a connect came first.
            timerEveryTime.cancel();
            if (icon != null) icon.recycle();

        }

        @Override
        public void onDettach(UsbDevice usbDevice) {
            Log.e("MainActivity", "onDettach:");
            // Preview is flagged off first, so the auto-shutter timer stops sending commands. The
            // correction values in preferences return to their defaults for the next attach.
            isPreviewing = false;
            sharedPreferences.edit().putFloat("emissivity_seekbar_value", 0.98f).commit();
            sharedPreferences.edit().putFloat("correction_seekbar_value", 0f).commit();
            sharedPreferences.edit().putFloat("reflection_seekbar_value", 25f).commit();
            sharedPreferences.edit().putFloat("amb_temp_seekbar_value", 25f).commit();
            sharedPreferences.edit().putFloat("humidity_seekbar_value", 0.45f).commit();
            sharedPreferences.edit().putInt("distance_seekbar_value", 1).commit();

            // Runs on the main looper 100 ms later. onPause() is called directly, and isOpened
            // returns to 0 so the next onConnect runs its setup again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                onPause();
                mCameraHandler.stopPreview();
                isOpened = 0;
            }, 100);


        }

        @Override
        public void onCancel(UsbDevice usbDevice) {
            Log.e("MainActivity", "onCancel:");
            // With targetSdkVersion 33 or above on a device reporting release "10", the notfit10
            // message replaces the generic no-permission text.
            if (targetSdkVersion >= 33 && "10".equals(Build.VERSION.RELEASE)) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.notfit10), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, LanguageUtil.getStringByLocale(MainActivity.this, R.string.nopermission, strLanguage, strLanguage), Toast.LENGTH_LONG).show();
            }
        }
    };

    private final View.OnTouchListener mChangPicListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (view.getId()) {
                default:
                    return false;
                case R.id.button_shut:
                    // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Only the icon changes here;
                    // returning false lets the view's click handling still run.
                    if (event.getAction() == 0) {
                        ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.kuaimen_on, null));
                    } else if (event.getAction() == 1) {
                        ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.kuaimen_off, null));
                    }
                    return false;
                case R.id.ll_setting:
                    if (event.getAction() == 0) {
                        mSettingButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.shezhi, null));
                    } else if (event.getAction() == 1) {
                        mSettingButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.shezhi_off, null));
                    }
                    return false;
                case R.id.ib_camera:
                    if (event.getAction() == 0) {
                        ((ImageButton) view).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ibcamera_click, null));
                    } else if (event.getAction() == 1) {
                        ((ImageButton) view).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ibcamera, null));
                    }
                    return false;
            }

        }
    };
    private float[] temperatureData = new float[327690];
    private int[] IntTemperatureData = new int[327690];

    private MediaPlayer player = new MediaPlayer();

    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                default:
                    return;
                // Turning the watermark on is stored only while the camera is open. Otherwise the
                // stored value stays, and the line below applies whatever was stored.
                case R.id.watermark_swtich:
                    if (isChecked == true) {
                        if (mCameraHandler != null && mCameraHandler.isOpened()){
                            SPUtil.putInt(MainActivity.this,"Watermark",1);
                        }
                    } else {
                        SPUtil.putInt(MainActivity.this,"Watermark",0);
                    }
                    // No null check: mCameraHandler must exist when this switch changes.
                    mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this,"Watermark",0));
                    return;
                case R.id.autoshutter_swtich:
                    SPUtil.putBoolean(MainActivity.this, "AutoShutter", isChecked);


                    return;
                case R.id.sys_camera_swtich:
                    //一段时间内不能再点击
                    if (!TimeUtil.isFastClick()) return;
                    if (isChecked == true) { // 打开正摄
                        if (mCameraHandler != null && mCameraHandler.isOpened()) {
                            if (PermissionCheck.hasCamera(MainActivity.this)) {
                                // Rotated -90 degrees about its top-left corner (pivot 0, 0), as
                                // in the ll_imgin case.
                                mTextureView.setPivotX(0);
                                mTextureView.setPivotY(0);
                                mTextureView.setRotation(-90);
                                mCameraHandler.openSystemCamera();
                                mTextureView.setVisibility(View.VISIBLE);
                                compoundButton.setChecked(true);
                            } else {
                                checkPermissionCamera();
                                compoundButton.setChecked(false);
                                mTextureView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        if (mCamera2Helper != null) {
                            mCameraHandler.closeSystemCamera();
                            compoundButton.setChecked(false);
                            mTextureView.setVisibility(View.INVISIBLE);
                        }
                    }
                    return;
            }
        }
    };

    private final SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 加速就感器
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                relayout(x, y, z);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * Palette buttons map to 0–5; the language buttons pass 0, 1 or 2 to changeAppLanguage.
     */
    private final RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.whitehot_radio_button:
                setColorRadioButton(0);
                break;
            case R.id.blackhot_radio_button:
                setColorRadioButton(1);
                break;
            case R.id.iron_rainbow_radio_button:
                setColorRadioButton(2);
                break;
            case R.id.rainbow_radio_button:
                setColorRadioButton(3);
                break;
            case R.id.three_primary_radio_button:
                setColorRadioButton(4);
                break;
            case R.id.iron_gray_radio_button:
                setColorRadioButton(5);
                break;
            case R.id.chinese_radio_button:
                SystemUtil.changeAppLanguage(0, this);
                break;
            case R.id.english_radio_button:
                SystemUtil.changeAppLanguage(1, this);
                break;
            case R.id.russian_radio_button:
                SystemUtil.changeAppLanguage(2, this);
                break;
            default:
                break;
        }
    };

    int countFps = 0, miniFps = 0;

    private final View.OnClickListener mOnClickListener = view -> {

        Handler handler = new Handler();
        switch (view.getId()) {
            case R.id.tv_photo:

                // Switching back to photo is refused while recording; switching to video is always
                // allowed.
                if(!mCameraHandler.isRecording()){
                    captureStyle = 1;
                    tvPhoto.setTextColor(Color.parseColor("#e0ae32"));
                    tvVideo.setTextColor(Color.parseColor("#ffffff"));
                }

                break;
            case R.id.tv_video:

                captureStyle = 2;
                tvPhoto.setTextColor(Color.parseColor("#ffffff"));
                tvVideo.setTextColor(Color.parseColor("#e0ae32"));
                break;
            // Each analysis mode works the same way. With measuring off, measuring starts,
            // whenShutRefresh follows at 300 ms and 0x8000 at 400 ms. With measuring on, pressing
            // another mode clears the touch points and switches. Pressing the active mode disables
            // the overlay and sets -1, leaving its points in place.
            case R.id.ll_rectangle_mode:
                if(!isTemperature){

                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        temperatureAnalysisMode = 2;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(3);
                        mCameraHandler.startTemperaturing();
                        isTemperature = true;
                        handler.postDelayed(() -> {
                            if(mCameraHandler != null){
                                mCameraHandler.whenShutRefresh();
                            }
                        }, 300);

                        new Handler().postDelayed(() -> {
                            if (mCameraHandler != null) {
                                mCameraHandler.setValue(512, 0x8000);
                            }
                        }, 400);


                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_on));

                    }
                }else{
                    if (temperatureAnalysisMode != 2) {
                        mTouchPoint.clear();
                        mCameraView.setEnabled(true);
                        mUVCCameraView.setTouchPoint(mTouchPoint);
                        temperatureAnalysisMode = 2;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(3);
                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_on));
                    } else if (temperatureAnalysisMode == 2) {

                        mCameraView.setEnabled(false);
                        temperatureAnalysisMode = -1;
                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));
                    }
                }

                break;
            case R.id.ll_point_mode:
                if(!isTemperature){
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        temperatureAnalysisMode = 0;
                        mCameraView.setTemperatureRegionMode(1);
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraHandler.startTemperaturing();
                        isTemperature = true;
                        handler.postDelayed(() -> {
                            if(mCameraHandler != null){
                                mCameraHandler.whenShutRefresh();
                            }
                        }, 300);

                        new Handler().postDelayed(() -> {
                            if (mCameraHandler != null) {
                                mCameraHandler.setValue(512, 0x8000);
                            }
                        }, 400);

                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_on));
                    }
                }else{
                    if (temperatureAnalysisMode != 0) {
                        mTouchPoint.clear();
                        mUVCCameraView.setTouchPoint(mTouchPoint);
                        temperatureAnalysisMode = 0;
                        mCameraView.setEnabled(true);
                        isTemperature = true;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(1);
                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_on));
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));

                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));

                    } else if (temperatureAnalysisMode == 0) {

                        mCameraView.setEnabled(false);
                        temperatureAnalysisMode = -1;
                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));

                    }
                }

                break;
            case R.id.ll_line_mode:

                if(!isTemperature){
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {

                        temperatureAnalysisMode = 1;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(2);
                        mCameraHandler.startTemperaturing();
                        isTemperature = true;
                        handler.postDelayed(() -> {
                            if(mCameraHandler != null){
                                mCameraHandler.whenShutRefresh();
                            }
                        }, 300);
                        new Handler().postDelayed(() -> {
                            if (mCameraHandler != null) {
                                mCameraHandler.setValue(512, 0x8000);
                            }
                        }, 400);
                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_on));
                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));
                    }
                }else{
                    if (temperatureAnalysisMode != 1) {
                        mTouchPoint.clear();
                        mCameraView.setEnabled(true);
                        mUVCCameraView.setTouchPoint(mTouchPoint);
                        temperatureAnalysisMode = 1;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(2);
                        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_on));
                        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));

                    } else if (temperatureAnalysisMode == 1) {

                        mCameraView.setEnabled(false);
                        temperatureAnalysisMode = -1;
                        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                    }
                }

                break;
            // Max/min and center share centerMaxMiniMode. Switching one on does not turn the other
            // overlay off, so both can show while the field names only the latest.
            case R.id.ll_max_mini:
                if(!isTemperature){
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        centerMaxMiniMode = 2;
                        mUVCCameraView.setMaxMin(true);
                        mCameraHandler.startTemperaturing();
                        isTemperature = true;
                        handler.postDelayed(() -> {
                            if(mCameraHandler != null){
                                mCameraHandler.whenShutRefresh();
                            }
                        }, 300);
                        new Handler().postDelayed(() -> {
                            if (mCameraHandler != null) {
                                mCameraHandler.setValue(512, 0x8000);
                            }
                        }, 400);
                        mMaxMiniTemp.setImageDrawable(getResources().getDrawable(R.mipmap.gaodiwen_on));
                    }
                }else{
                    if (centerMaxMiniMode != 2) {
                        centerMaxMiniMode = 2;
                        isTemperature = true;
                        mUVCCameraView.setMaxMin(true);
                        mMaxMiniTemp.setImageDrawable(getResources().getDrawable(R.mipmap.gaodiwen_on));
                    } else {

                        mMaxMiniTemp.setImageDrawable(getResources().getDrawable(R.mipmap.gaodiwen_off));
                        centerMaxMiniMode = -1;
                        mUVCCameraView.setMaxMin(false);

                    }
                }

                break;
            case R.id.ll_center_temp:
                if(!isTemperature){
                    if(mCameraHandler != null && mCameraHandler.isOpened()){
                        centerMaxMiniMode = 1;
                        mUVCCameraView.setCenter(true);
                        mCameraHandler.startTemperaturing();
                        isTemperature = true;
                        handler.postDelayed(() -> {
                            if(mCameraHandler != null){
                                mCameraHandler.whenShutRefresh();
                            }
                        }, 300);
                        new Handler().postDelayed(() -> {
                            if(mCameraHandler != null) {
                                mCameraHandler.setValue(512, 0x8000);
                            }
                        }, 400);
                        mCenterTemp.setImageDrawable(getResources().getDrawable(R.mipmap.zhongxindian_on));
                    }
                }else{
                    if (centerMaxMiniMode != 1) {
                        centerMaxMiniMode = 1;
                        isTemperature = true;
                        mUVCCameraView.setCenter(true);
                        mCenterTemp.setImageDrawable(getResources().getDrawable(R.mipmap.zhongxindian_on));
                    } else {

                        mCenterTemp.setImageDrawable(getResources().getDrawable(R.mipmap.zhongxindian_off));
                        centerMaxMiniMode = -1;
                        mUVCCameraView.setCenter(false);

                    }
                }

                break;
            // Clears the overlay and passes -1 so that no region mode stays selected.
            case R.id.ll_delete_button:
                mCameraView.clear();
                mCameraView.setVisibility(View.GONE);
                mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));

                temperatureAnalysisMode = -1;
                mCameraView.setTemperatureRegionMode(temperatureAnalysisMode);
                break;
            case R.id.ib_camera:
                //一段时间内不能再点击
                if (!TimeUtil.isFastClick()) return;
                if(captureStyle == 1){
                    if (mCameraHandler != null) {
                        if (mCameraHandler != null && mCameraHandler.isOpened()) {
                            // With targetSdkVersion and the device both at 33 or above,
                            // READ_MEDIA_IMAGES gates capture. Request codes are 100 for the
                            // album, 101 for photo and 102 for video. Below that, the older
                            // storage checks apply.
                            if (this.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {

                                if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)==PackageManager.PERMISSION_GRANTED){
                                    // The delay is "delayNum" seconds: a stored 3 waits 3000 ms
                                    // before captureStill.
                                    new Handler().postDelayed(() -> {
                                        mUVCCameraView.setIsUVCCameraRecording(false);
                                        String PATH=MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".jpg").toString();
                                        Log.e("MainActivity", "PATH:"+PATH);
                                        mCameraHandler.captureStill(PATH);
                                    }, SPUtil.getInt(MainActivity.this, "delayNum", 0) * 1000);
                                }else{
                                    // isTempSetting is set whenever this screen hands off to a
                                    // permission request or another activity.
                                    isTempSetting = true;
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, 101);
                                }
                            } else {
                                if (checkPermissionWriteExternalStorage()) {
                                    new Handler().postDelayed(() -> {
                                        mUVCCameraView.setIsUVCCameraRecording(false);
                                        String PATH=MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".jpg").toString();
                                        Log.e("MainActivity", "PATH:"+PATH);
                                        mCameraHandler.captureStill(PATH);
                                    }, SPUtil.getInt(MainActivity.this, "delayNum", 0) * 1000);
                                } else {
                                    isTempSetting = true;
                                }
                            }
                        }
                    }
                }else{
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        if (this.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                            if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)==PackageManager.PERMISSION_GRANTED){
                                // A new thread is made on every press, but only the start branch
                                // runs it. Recording time is then kept by timeRunnable.
                                thread = new Thread(this.timeRunnable);

                                if (!mCameraHandler.isRecording()) {
                                    mUVCCameraView.setIsUVCCameraRecording(true);
                                    isOnRecord = true;
                                    mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera_record));
                                    mThumbnailButton.setClickable(false);
                                    mCameraHandler.startRecording();
                                    thread.start();
                                    mUVCCameraView.setTemperatureCbing(true);
                                } else {
                                    mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera));
                                    isOnRecord = false;
                                    Log.e("MainActivity", "run thread.interrupt:" + thread);
                                    thread.interrupt();
                                    mThumbnailButton.setClickable(true);
                                    mCameraHandler.stopRecording();
                                    mUVCCameraView.setIsUVCCameraRecording(false);
                                }
                            }else{
                                isTempSetting = true;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, 102);

                            }
                        }else{
                            if (checkPermissionWriteExternalStorage()
                                    && checkPermissionAudio()) {
                                thread = new Thread(this.timeRunnable);

                                if (!mCameraHandler.isRecording()) {
                                    mUVCCameraView.setIsUVCCameraRecording(true);
                                    isOnRecord = true;
                                    mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera_record));
                                    mThumbnailButton.setClickable(false);
                                    mCameraHandler.startRecording();
                                    thread.start();
                                    mUVCCameraView.setTemperatureCbing(true);
                                } else {
                                    mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera));
                                    isOnRecord = false;
                                    Log.e("MainActivity", "run thread.interrupt:" + thread);
                                    thread.interrupt();
                                    mThumbnailButton.setClickable(true);
                                    mCameraHandler.stopRecording();
                                    mUVCCameraView.setIsUVCCameraRecording(false);
                                }
                            }else{
                                isTempSetting = true;
                            }
                        }
                    }
                }

                break;
            case R.id.imageview_thumbnail:
                if (this.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                    if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)==PackageManager.PERMISSION_GRANTED){
                        isTempSetting = true;
                        startActivity(new Intent(MainActivity.this, Album.class));
                    }else{
                        isTempSetting = true;
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, 100);

                    }
                } else {
                    if (checkPermissionWriteExternalStorage()) {
                        isTempSetting = true;
                        startActivity(new Intent(MainActivity.this, Album.class));
                    } else {
                        isTempSetting = true;
                    }
                }

                break;
            case R.id.ll_setting:
                isTempSetting = true;
                startActivity(new Intent(this, Set.class).putExtra("tempPara", tempPara).putExtra("usbdevice", mUsbDevice));
                break;
            case R.id.ll_brightness:

                // isBright chooses what the single slider edits: iBright or iWhite. Pressing the
                // active button toggles the panel; pressing the other switches the slider and
                // loads that value.
                if (isBright) {
                    if (llBright.getVisibility() == View.INVISIBLE) {
                        llBright.setVisibility(View.VISIBLE);
                        llBright.setRotation(-90);
                        // The panel is rotated -90 degrees. Translation Y is half its width minus
                        // half the slider-plus-label height; X is half the slider width plus the
                        // panel height. For width 400, slider 40 and label 20, Y is 170.
                        llBright.setTranslationY(llBright.getWidth()/2 - (brightSeekBar.getHeight()+tvBright.getHeight())/2);
                        llBright.setTranslationX(brightSeekBar.getWidth()/2 + llBright.getHeight());
                        mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_on));
                    } else {
                        llBright.setVisibility(View.INVISIBLE);
                        mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_off));
                    }
                } else {
                    isBright = true;
                    mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_on));
                    mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_off));
                    llBright.setVisibility(View.VISIBLE);
                    brightSeekBar.setProgress(iBright);
                    tvBright.setText(iBright + "");
                }

                break;
            case R.id.ll_whiteness:

                if (!isBright) {
                    if (llBright.getVisibility() == View.INVISIBLE) {
                        llBright.setVisibility(View.VISIBLE);
                        mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_on));
                    } else {
                        llBright.setVisibility(View.INVISIBLE);
                        mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_off));
                    }
                } else {
                    isBright = false;
                    mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_on));
                    mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_off));
                    llBright.setVisibility(View.VISIBLE);
                    llBright.setRotation(-90);
                    llBright.setTranslationY(llBright.getWidth()/2 - (brightSeekBar.getHeight()+tvBright.getHeight())/2);
                    llBright.setTranslationX(brightSeekBar.getWidth()/2 + llBright.getHeight());
                    brightSeekBar.setProgress(iWhite);
                    tvBright.setText(iWhite + "");
                }

                break;
            case R.id.ib_color:
                if (!mColorView) {
                    mColorView = true;
                    mBottonColor.setVisibility(View.VISIBLE);
                    // Palettes 4 and 5 sit lower in the list, so the scroll goes to btTieHui. It
                    // is posted so it runs after layout.
                    if(paletteNum == 5 || paletteNum == 4){
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0,btTieHui.getTop());
                            }
                        });
                    }else {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0,rlBaiRePre.getBottom());
                            }
                        });
                    }
                    // On tablets the panel moves a further 140 dp left.
                    if(isPad){
                        mBottonColor.setTranslationX(PixAndDpUtil.dip2px(MainActivity.this,-140.0f)-Distance);
                    }else {
                        mBottonColor.setTranslationX(-Distance);
                    }

                    mBottonColor.setTranslationY(0);
                    // Callbacks for all seven previews are registered only while previewing.
                    if (isPreviewing) {
                        Log.e("MainActivity", "setCapture");
                        mCameraHandler.setCaptureView(1);
                        mCameraHandler.setCapture(mIFrameCallback);
                        mCameraHandler.setCaptureTeHong(mIFrameCallbackTeHong);
                        mCameraHandler.setCaptureHeiRe(mIFrameCallbackHeiRe);
                        mCameraHandler.setCaptureGaoCaiHong(mIFrameCallbackGaoCaiHong);
                        mCameraHandler.setCaptureCaiHong(mIFrameCallbackCaiHong);
                        mCameraHandler.setCaptureTieHui(mIFrameCallbackTieHui);
                        mCameraHandler.setCaptureHongTou(mIFrameCallbackHongTou);
                    }
                    Log.e("MainActivity", "View.VISIBLE");
                } else {
                    mColorView = false;
                    mCameraHandler.setCaptureView(1);

                    mBottonColor.setTranslationX(-5000);
                    mBottonColor.setTranslationY(-6000);
                    Log.e("MainActivity", "View.GONE");
                }
                break;
            case R.id.ib_heire:
                if (mCameraHandler != null) {
                    // Each palette button saves its number with commit(), a synchronous write on
                    // the UI thread, then redraws the range bar background.
                    paletteNum = 1;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }
                break;
            case R.id.baire_mode_button:

                if (mCameraHandler != null) {
                    paletteNum = 0;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }

                break;
            case R.id.ib_tiehong:
                if (mCameraHandler != null) {
                    paletteNum = 2;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }
                break;
            case R.id.ib_gaocaihong:
                if (mCameraHandler != null) {
                    paletteNum = 3;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }
                break;

            case R.id.ib_tiehui:
                if (mCameraHandler != null) {
                    paletteNum = 5;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }


                break;
            case R.id.ib_hongtou:
                if (mCameraHandler != null) {
                    paletteNum = 6;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }


                break;
            case R.id.ib_caihong:
                if (mCameraHandler != null) {
                    paletteNum = 4;
                    mCameraHandler.changePalette(paletteNum);
                    mUVCCameraView.setPalette(paletteNum);
                    sharedPreferences.edit().putInt("paletteNum", paletteNum).commit();
                    setVerticalBarBackground();
                }

                break;
            case R.id.button_lock:

                if (mCameraHandler != null) {
                    // Lock disables both the range bar and the highlight button.
                    if (isLock) {
                        isLock = false;
                        verticalBar.setEnabled(true);
                        mGaoLiang.setEnabled(true);
                        mLock.setImageDrawable(getResources().getDrawable(R.mipmap.jiesuo));
                    } else {
                        isLock = true;
                        mLock.setImageDrawable(getResources().getDrawable(R.mipmap.suoding));
                        verticalBar.setEnabled(false);
                        mGaoLiang.setEnabled(false);
                    }
                }
                break;
            case R.id.button_gaoliang:
                if (mCameraHandler != null) {
                    if (isPreviewing) {
                        if (!isGaoLiang) {
                            isGaoLiang = true;
                            // Narrows the range to the top 1 below the current maximum: with
                            // maxtemp 36.5 the thumbs go to 35.5 and 36.5. Turning it off restores
                            // mintemp to maxtemp.
                            verticalBar.setProgress(maxtemp-1,maxtemp);
                            mGaoLiang.setImageDrawable(getResources().getDrawable(R.mipmap.gaoliang_on));

                        } else {
                            isGaoLiang = false;
                            verticalBar.setProgress(mintemp,maxtemp);
                            mGaoLiang.setImageDrawable(getResources().getDrawable(R.mipmap.gaoliang));

                        }
                    }
                }

                break;
            case R.id.button_shut:
                if (isTemperature) {
                    if(mCameraHandler != null) {
                        mCameraHandler.whenShutRefresh();
                    }
                }
                // The same command the auto-shutter timer sends every three minutes.
                if(mCameraHandler!=null) mCameraHandler.setValue(512, 0x8000);

                break;
            case R.id.ll_tempchi:

                if (mLLRange.getVisibility() == View.INVISIBLE) {
                    if(paletteNum == 0 || paletteNum ==1 || paletteNum==6){
                        Toast.makeText(MainActivity.this,LanguageUtil.getStringByLocale(this, R.string.chi_error, strLanguage, strLanguage),Toast.LENGTH_LONG).show();
                        return;
                    }

                    mLLRange.setRotation(-90);

                    int i = (mLLRange.getHeight()-mLLRange.getWidth())/2;

                    mLLRange.setTranslationX(i);
                    mLLRange.setTranslationY(-i);

                    mLLRange.setVisibility(View.VISIBLE);
                    showChi = true;
                    if(isGaoLiang){
                        verticalBar.setRange(mintemp,maxtemp);
                        verticalBar.setProgress(maxtemp-1,maxtemp);
                    }
                    // Sends the stored thresholds and flags. Hiding sends 0, 0, 1, 1, 0: zero
                    // thresholds with the flags' initial values.
                    mCameraHandler.setTempDiv(selecttemp1, selecttemp2, lowTempFlag, highTempFlag, equalFlag);
                    ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
                } else {
                    mLLRange.setVisibility(View.INVISIBLE);
                    showChi = false;
                    mCameraHandler.setTempDiv(0, 0, 1, 1, 0);
                    ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
                }
                break;
            case R.id.ll_imgset:

                // Image settings and temperature tools exclude each other. Opening one closes the
                // other, hides the palette panel and sets capture view 0.
                if (llImgSettings.getVisibility() == View.GONE) {
                    llImgSettings.setVisibility(View.VISIBLE);
                    mCameraHandler.setCaptureView(0);
                    mColorView = false;
                    mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                    mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                    mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));
                    mCameraView.setEnabled(false);
                    temperatureAnalysisMode = -1;
                    mBottonColor.setTranslationX(-5000);
                    mBottonColor.setTranslationY(-6000);
                    ImgSetting.setImageDrawable(getResources().getDrawable(R.mipmap.tuxiangtiaojie_on));
                    mTempButton.setImageDrawable(getResources().getDrawable(R.mipmap.zhuanyecewen_off));
                    llTempItems.setVisibility(View.GONE);
                } else {
                    llImgSettings.setVisibility(View.GONE);
                    ImgSetting.setImageDrawable(getResources().getDrawable(R.mipmap.tuxiangtiaojie_off));
                    mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_off));
                    mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_off));
                    llBright.setVisibility(View.INVISIBLE);

                }

                break;
            case R.id.ll_temp:

                if (llTempItems.getVisibility() == View.GONE) {
                    llTempItems.setVisibility(View.VISIBLE);
                    mCameraHandler.setCaptureView(0);
                    mColorView = false;
                    mBottonColor.setTranslationX(-5000);
                    mBottonColor.setTranslationY(-6000);
                    ImgSetting.setImageDrawable(getResources().getDrawable(R.mipmap.tuxiangtiaojie_off));
                    mTempButton.setImageDrawable(getResources().getDrawable(R.mipmap.zhuanyecewen));
                    llImgSettings.setVisibility(View.GONE);
                    mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_off));
                    mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_off));
                    llBright.setVisibility(View.INVISIBLE);
                } else {
                    llTempItems.setVisibility(View.GONE);
                    mTempButton.setImageDrawable(getResources().getDrawable(R.mipmap.zhuanyecewen_off));
                    mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
                    mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
                    mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));
                    temperatureAnalysisMode = -1;
                    mCameraView.setEnabled(false);
                }

                break;
            case R.id.ll_imgin:
                if (!TimeUtil.isFastClick()) return;
                if (!mTextureView.isShown()) {
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        if (PermissionCheck.hasCamera(this)) {
                            mTextureView.setPivotX(0);
                            mTextureView.setPivotY(0);
                            mTextureView.setRotation(-90);
                            mCameraHandler.openSystemCamera();
                            mTextureView.setVisibility(View.VISIBLE);
                            tvDrag.setVisibility(View.VISIBLE);
                            mImgIn.setImageDrawable(getResources().getDrawable(R.mipmap.huazhonghua_on));
                        } else {
                            checkPermissionCamera();
                            mImgIn.setImageDrawable(getResources().getDrawable(R.mipmap.huazhonghua_off));
                            mTextureView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        if (mCamera2Helper != null) {
                            mCameraHandler.closeSystemCamera();
                            mImgIn.setImageDrawable(getResources().getDrawable(R.mipmap.huazhonghua_off));
                            mTextureView.setVisibility(View.INVISIBLE);
                            tvDrag.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.ll_hd_mode:
                if (!TimeUtil.isFastClick()) return;
                // HD mode needs isT2 and an HDresult of 0. HDresult starts at -1, so the button
                // refuses until it is set.
                if (!isT2) {
                    Toast.makeText(this, LanguageUtil.getStringByLocale(this, R.string.cannott3, strLanguage, strLanguage), Toast.LENGTH_LONG).show();

                    return;
                } else {
                    if (HDresult != 0) {
                        Toast.makeText(this, LanguageUtil.getStringByLocale(this, R.string.init_error, strLanguage, strLanguage), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (hdModel == 0) {
                        hdModel = 1;

                        mCameraHandler.setMode(hdModel);
                        mHDbutton.setImageDrawable(getResources().getDrawable(R.mipmap.hd_on));
                        // One second after HD is switched on, the FPS counters are reset and
                        // showFps() runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countFps = 0;
                                miniFps = 0;
                                showFps = false;
                                showFps();

                            }
                        }, 1000);
                    } else if (hdModel == 1) {
                        hdModel = 0;
                        mCameraHandler.setMode(hdModel);
                        mHDbutton.setImageDrawable(getResources().getDrawable(R.mipmap.hd_off));
                    }
                }
                break;
            case R.id.ll_jingxiang:
                // Mirror and 180-degree rotation exclude each other: switching either on switches
                // the other off. Only the mirror state is saved, under "JingXiang".
                if (!bJingxiang) {
                    bJingxiang = true;

                    mRotate180 = false;
                    mCameraHandler.setRotate180(mRotate180);
                    mCameraHandler.setJingxiang(bJingxiang);
                    mUVCCameraView.relayout(oldRotation);
                    mUVCCameraView.setRotation(0);
                    mUVCCameraView.setJingxiang(TEXCOORD, bJingxiang);
                    mJingxiang.setImageDrawable(getResources().getDrawable(R.mipmap.jingxiang_on));
                    mXuanzhuan.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhuan_off));
                } else {
                    bJingxiang = false;
                    mCameraHandler.setJingxiang(bJingxiang);
                    mUVCCameraView.setJingxiang(TEXCOORD1, bJingxiang);
                    mJingxiang.setImageDrawable(getResources().getDrawable(R.mipmap.jingxiang_off));
                }
                sharedPreferences.edit().putBoolean("JingXiang", bJingxiang).commit();
                break;
            case R.id.ll_9square:
                if (!is9Square) {
                    is9Square = true;
                    mUVCCameraView.set9Square(true);
                    m9Square.setImageDrawable(getResources().getDrawable(R.mipmap.wangge_on));
                } else {
                    is9Square = false;
                    mUVCCameraView.set9Square(false);
                    m9Square.setImageDrawable(getResources().getDrawable(R.mipmap.wangge_off));
                }
                break;
            case R.id.ll_xuanzhuan:
                if (!mRotate180) {
                    mRotate180 = true;

                    bJingxiang = false;
                    mUVCCameraView.setJingxiang(TEXCOORD1, bJingxiang);
                    // Laid out for oldRotation + 180, for example 270 when oldRotation is 90.
                    mUVCCameraView.relayout(oldRotation + 180);
                    mUVCCameraView.setRotation(180);
                    mCameraHandler.setJingxiang(bJingxiang);
                    mCameraHandler.setRotate180(mRotate180);
                    mXuanzhuan.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhuan_on));
                    mJingxiang.setImageDrawable(getResources().getDrawable(R.mipmap.jingxiang_off));
                } else {
                    mRotate180 = false;
                    mUVCCameraView.relayout(oldRotation);
                    mUVCCameraView.setRotation(0);
                    mCameraHandler.setRotate180(mRotate180);
                    mXuanzhuan.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhuan_off));
                }
                break;
                default:

                    break;
            }

    };

    /**
     * Draws the elapsed recording time onto the overlay surface once per tick. The first tick runs
     * on the thread started by the record button. Later ticks are reposted through timerHandle,
     * which was created with the activity, so they run on that thread's looper.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            int e2rotation = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getRotation();

            // currentSecond holds milliseconds despite its name, and grows by 1000 on every tick.
            String videoTime = TimeUtil.getFormatHMS(currentSecond);

            // lockCanvas returns null while the surface is not ready, so each drawing step below
            // checks for it.
            Canvas canvas = mSfh.lockCanvas();

            if (canvas != null) {
                // Cleared on every tick so the previous time string disappears. When not
                // recording, the surface is only cleared.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            if (isOnRecord && canvas != null) {
                Paint paint = new Paint();
                paint.setStrokeWidth(4);
                paint.setTextSize(40);
                paint.setColor(Color.RED);
                Rect bounds = new Rect();
                paint.getTextBounds(videoTime, 0, videoTime.length(), bounds);
                // getRotation() returns 1 for 90 degrees and 3 for 270. The text is placed near
                // the bottom-right of the icon bounds: x = width − 7 × text height and y = height
                // − 1.5 × text height. For a 1280 by 720 icon and 30 px text that is (1070, 675).
                // icon must be non-null while recording.
                if (e2rotation == 1 && oldRotation == 0) {
                    canvas.rotate(0, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7,
                            icon.getHeight() - bounds.height() * 1.5f, paint);
                } else if (e2rotation == 1 && oldRotation == 270) {
                    // Rotating a non-square canvas by 90 degrees about its centre shifts the
                    // picture, so both coordinates move by half the difference of width and
                    // height. For a 1280 by 720 icon that is 280 px: x goes 280 left and y 280
                    // down.
                    canvas.rotate(-90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (e2rotation == 3 && oldRotation == 270) {
                    canvas.rotate(90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (oldRotation == 180) {
                    canvas.rotate(180, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7, icon.getHeight() - bounds.height() * 1.5f, paint);
                } else if (e2rotation == 3 && oldRotation == 90) {
                    canvas.rotate(-90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (e2rotation == 1 && oldRotation == 90) {
                    canvas.rotate(90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                }

            }
            if (canvas != null) {
                canvas.save();

                mSfh.unlockCanvasAndPost(canvas);
            }

            currentSecond += 1000;
            // Every 300 ticks (300000 ms, five minutes) the recorder is stopped and started again.
            // The 200 ms sleep blocks whichever thread is running this tick.
            if (currentSecond % (300 * 1000) == 0) {
                mCameraHandler.stopRecording();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                mCameraHandler.startRecording();
            }
            // 如果记时没有被停止，则每秒更新
            if (isOnRecord) {
                // Keeps ticking every second while isOnRecord is true. Once it is false, the next
                // tick stops the recorder and resets the clock to 0.
                timerHandle.postDelayed(this, 1000);
            } else {
                if (null != mCameraHandler) {
                    mCameraHandler.stopRecording();
                    currentSecond = 0;
                }

            }
        }
    };

    private IGPSCallback gpsCallback = new IGPSCallback() {
        @Override
        public void gpsCallback(Location location) {
            Log.e("MainActivity", "Latitude:" + location.getLatitude() + ",Longitude:" + location.getLongitude());
            // getAddress must return at least two "#"-separated parts, the first going to province
            // and the second to city. Fewer parts throw ArrayIndexOutOfBoundsException.
            String[] ss = GPSUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()).split("#");
            strProvince = ss[0];
            strCity = ss[1];
            Log.e("MainActivity", "Province:" + strProvince + ",City:" + strCity);
        }

        @Override
        public void failCallBack(String s) {
        }
    };

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                float speed = location.getSpeed();
                if (!(speed < 0)) {
                    // getSpeed() is in metres per second, so 3.6 converts to km/h: 10 m/s formats
                    // as "36.00". Negative speeds are skipped.
                    new DecimalFormat("0.00").format(speed * 3.6);
                }
            }
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
    };


    /**
     * Buffer for mIFrameCallback. As a field initializer it exists before the constructor creates
     * the callback.
     */
    private byte[] FrameData = new byte[1280 * 1024];
}
