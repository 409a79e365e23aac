package com.zalraNia.Xtherm;
import com.zalraNia.Xtherm.ui.Login;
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
import android.media.projection.MediaProjectionManager;
import android.view.SurfaceView;
import androidx.core.content.ContextCompat;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalraNia.Xtherm.tools.PrivacyDialog;
import com.zalraNia.Xtherm.ui.PrivacyAgreement;

import com.serenegiant.broadcast.CameraBroadcast;
import com.serenegiant.broadcast.SendCommand;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.File;
import java.util.List;
import java.util.Locale;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.Xtherm.tools.BaseUrl;
import com.zalraNia.Xtherm.tools.GPSService;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjection;
import java.io.IOException;
import okhttp3.Call;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.location.Criteria;
import android.location.LocationManager;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;

public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent, DialogUtil.WaitThermDialogListener,AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue, Observer {

    /** The latest frame of each palette for its thumbnail, and the callbacks that fill them. */
    private byte[] FrameDataTeHong, FrameDataHeiRe, FrameDataGaoCaiHong, FrameDataCaiHong, FrameDataTieHui, FrameDataHongTou;
    /**
     * Each of these seven callbacks copies a frame into its own 1280*1024-byte buffer, turns the
     * top-left 150x150 pixels into a 300x300 bitmap and shows it on one palette button. The
     * ib_color click hands them to the camera handler, one per palette.
     */
    private IFrameCallback mIFrameCallback, mIFrameCallbackTeHong, mIFrameCallbackHeiRe, mIFrameCallbackGaoCaiHong,
            mIFrameCallbackCaiHong, mIFrameCallbackTieHui, mIFrameCallbackHongTou;
    /**
     * Once mRunnable0 is posted on this handler it reposts itself every 200 ms, so it keeps
     * running until its callbacks are removed from mHandlerColor0.
     */
    private Handler mHandlerColor0;
    private Runnable mRunnable0;

    /** Drags the picture-in-picture label and moves the phone camera's picture with it. */
    private final View.OnTouchListener CameraMovingEventListener = new View.OnTouchListener() {
        // The offset between the touch point and the view's own position at ACTION_DOWN, kept so
        // the view does not jump under the finger while it is dragged.
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Example: with the view at x=100 and the finger at rawX=130, downX is 30; a later
                // move to rawX=200 places the view at x=170, still 30 px left of the finger.
                downX = event.getRawX() - v.getX();
                downY = event.getRawY() - v.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setX(event.getRawX() - downX);
                v.setY(event.getRawY() - downY);
                // The label's position, less 60 dp and plus 1 on each axis, becomes the camera
                // view's offset. onResume parks the label at (60 dp, 0), so a label that has not
                // been dragged gives (1, 1), the same offset onStop restores.
                mUVCCameraView.setMoveXY((int) v.getX() - Login.dip2px(MainActivity.this, 60) + 1, (int) v.getY() + 1);
            }
            // Consuming every event keeps the MOVE events coming to this view after the DOWN.
            return true;
        }
    };

    /**
     * One value serves both overlay toggles: it is 2 after max/min is turned on, 1 after the
     * center point is turned on, and -1 after either is turned off. Setting one does not switch
     * the other overlay off on the camera view.
     */
    private int centerMaxMiniMode;
    /**
     * Stays -1 until permissionToCopy stores the result of HDInitFile. The HD button refuses to
     * switch unless it is 0, and showFps may overwrite it after a fallback.
     */
    private int HDresult = -1;
    /**
     * Either 0 or 1; the HD button toggles it and sends it to the handler with setMode.
     */
    private int hdModel = 0;
    /**
     * Computed 2.5 s after onCreate from the screen width, the top menu width and a 4:3 image as
     * tall as the screen. When the color list opens it is moved left by this many pixels.
     */
    private int Distance;
    /**
     * True when width/height is below 1.45. Such screens shift the menus left and move the color
     * list a further 140 dp.
     */
    private boolean isPad = false;
    /**
     * Set in onConnect and cleared in onDettach. The three-minute shutter task, the color list's
     * capture setup and onDestroy's receiver cleanup all test it.
     */
    private boolean isPreviewing = false;
    /**
     * Volatile because timeRunnable reads it both on the worker thread that starts a recording and
     * on the main thread.
     */
    volatile boolean isOnRecord;
    /**
     * Raised before opening Set, Album or a permission request, so that onPause, onStop and
     * onDestroy skip camera teardown while this screen is only covered. onResume lowers it again
     * once the USB monitor exists.
     */
    private boolean isTempSetting = false;
    /**
     * True while the range bar is narrowed to the top degree of the image.
     */
    private boolean isGaoLiang = false;
    /**
     * While true, the range bar and the highlight button are disabled; onRestart always unlocks.
     */
    private boolean isLock = false;
    /**
     * Set by the range broadcasts. While it is true the temperature poll leaves the range bar
     * alone, and the next onRestart sends three delayed shutter commands and then clears it.
     */
    private boolean isChangeRange = false;
    /**
     * Cleared at the end of the delayed setup in onConnect. Until then, setVerticalBarBackground
     * changes only the bar's drawable, not the range bar's visibility.
     */
    private boolean isFirstInit = true;
    /**
     * Whether the user wants the range bar shown. Palettes 0, 1 and 6 hide the bar without
     * clearing this flag.
     */
    private boolean showChi = false;
    /**
     * Whether the handler's temperature measuring is running. The first measurement tool tapped
     * starts it; onPause, onStop and onDisconnect clear it when they tear down.
     */
    private boolean isTemperature;
    /**
     * bJingxiang and mRotate180 exclude each other: in the click handler, turning one on turns the
     * other off.
     */
    private boolean bJingxiang = false;
    private boolean mRotate180;
    /**
     * -1 means no region, 0 point, 1 line and 2 rectangle, matching the TemperatureView region
     * mode chosen with it.
     */
    private int temperatureAnalysisMode = -1;
    /**
     * At 0, onConnect runs its setup. It becomes 1 once setup starts, and onDettach and onRestart
     * set it back to 0.
     */
    private int isOpened = 0;
    /**
     * These three flags go to setTempDiv. lowTempFlag and highTempFlag are 1 when the lower or
     * upper thumb sits at the bar's end; equalFlag is 1 when both thumbs meet.
     */
    private int lowTempFlag = 1;
    private int highTempFlag = 1;
    private int equalFlag = 0;
    /**
     * Either 120 or 400, set by the range broadcasts and passed to setTempRange.
     */
    private int TemperatureRange = 120;
    /**
     * When the capture button is pressed, 1 takes a photo and 2 records video.
     */
    private int captureStyle = 1;
    /**
     * Brightness and whiteness share one seek bar. Both values start at 50, and both are sent on
     * every change.
     */
    private int iBright = 50;
    private int iWhite = 50;
    /**
     * Selects which of iBright and iWhite the shared seek bar edits.
     */
    private Boolean isBright = true;
    /**
     * The range bar's two ends, converted to Celsius before they reach setTempDiv.
     */
    private float selecttemp1;
    private float selecttemp2;
    /**
     * Holds the latest image extreme in the unit chosen by temperatureUnit, cut to four characters
     * by the poll; code here treats -273 as no reading.
     */
    private float maxtemp;//获取当前画面最大测温值
    private float mintemp;//获取当前画面最小测温值
    /**
     * Created with the activity on the main thread, so every repeat of timeRunnable after its
     * first tick runs on the main thread.
     */
    private Handler timerHandle = new Handler();
    /**
     * Milliseconds of the current recording.
     */
    private long currentMillis = 0;// 当前毫秒数
    /**
     * The loading dialog: opened in startPreview, and closed by the 4 s step in onConnect or by
     * onDestroy.
     */
    private Dialog mWeiBoDialog;
    private int height;
    /**
     * Read from the application info in initData. Together with the device's own API level, it
     * picks between the API 33 media permissions and the older storage check.
     */
    private int targetSdkVersion = 0;
    /**
     * The 'setting_share' store. The six measurement parameters, the shutter, watermark and alarm
     * settings and the thumbnail path are read from it.
     */
    private SharedPreferences sharedPreferences;
    private boolean is9Square;
    /**
     * Measurement parameters. Devices flagged by isNewProduct load them from setting_share; other
     * devices have them read from the device's parameter bytes in getTempPara. onDettach writes
     * these same defaults back to the store.
     */
    private float Fix = 0;
    private float Refltmp = 25;
    private float Airtmp = 25;
    private float humi = 0.45f;
    private float emiss = 0.98f;
    private int distance = 1;
    /**
     * Serial number of the connected device; reQuestHuoYue sends nothing while it is empty.
     */
    private String strSN;
    /**
     * Language code picked in initData, used to look up toast strings in that language.
     */
    private String strLanguage;
    /**
     * Product flags set from the product name in onAttach; isT2 gates the HD mode button.
     */
    private boolean isRu = false, mColorView = false, isForeign = false, isZh = false, isT2 = false;
    /**
     * Filled by gpsCallback from the address lookup and sent with reQuestHuoYue; both stay null
     * until the first location arrives.
     */
    private String strProvince, strCity;
    /**
     * The same action string that the sendaction receiver is registered for and compares against.
     */
    private final String ACTION_NAME = "sendaction";
    /**
     * Index of the active palette, 0 to 6, persisted under 'paletteNum' with 2 as the default. The
     * palette buttons, setVerticalBarBackground and setColorBack all key on it.
     */
    private int paletteNum;
    /**
     * The palette list is shown by moving it on-screen and hidden by moving it to (-5000, -6000).
     * Once it has been opened, its visibility stays VISIBLE.
     */
    private LinearLayout mBottonColor;
    private TemperatureView mCameraView;
    /**
     * Three-minute shutter timer, created on each connect and cancelled on disconnect.
     */
    private Timer timerEveryTime;
    private Location location;
    /**
     * Four (u, v) pairs for the camera view's quad. TEXCOORD1 below holds the same u values with
     * every v flipped between 0 and 1, and setJingxiang receives one array or the other.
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
    /**
     * Null until the permission path creates it; onResume does nothing without it.
     */
    private USBMonitor mUSBMonitor;
    boolean showFps;

    /**
     * Built with no Looper, so it uses the looper of the main thread, where the activity is
     * constructed. Message 2 sends only command (512, 0x8000), the one the shutter button sends.
     * Message 1 also starts measuring and sends that command 5.5 s later.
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

    /**
     * Runs the showFps sampling loop.
     */
    private Handler mhandler2 = new Handler();

    //线程
    private Thread thread;
    /**
     * tempPara holds the device's parameter bytes from getTempPara and is passed to the Set
     * screen. srcImage is the raw image that the palette previews and getOriginalImage convert.
     */
    byte[] srcImage, tempPara;
    /**
     * Singleton helper for the phone's own camera, bound to mTextureView and mCameraView in
     * initData.
     */
    private Camera2Helper mCamera2Helper;
    /**
     * Created only after the camera permission is granted: in initData, in the dialog chain there,
     * or in onRequestPermissionsResult. Most paths check it for null first.
     */
    private UVCCameraHandler mCameraHandler;
    //摄像头设备
    private UsbDevice mUsbDevice;
    //触摸点集合
    private CopyOnWriteArrayList<TouchPoint> mTouchPoint;

    /**
     * A blank bitmap the size of the camera view, made in startPreview. timeRunnable uses only its
     * width and height to place the recording clock, and onDisconnect recycles it.
     */
    private Bitmap icon;



    /**
     * Runs before initView binds any views, so the callbacks built here only capture references.
     * Each one reads mBottonColor, mCameraHandler and its button when it fires, which happens
     * after the color list hands it to the handler. FrameData, which the first callback uses, is a
     * field initialiser and is allocated before this body runs.
     */
    public MainActivity() {
        mIFrameCallback = new IFrameCallback() {

            @Override
            public void onFrame(ByteBuffer frame) {
                if (mBottonColor.getVisibility() == View.VISIBLE) {
                    // The buffer is 1280*1024 = 1310720 bytes, so a frame's capacity must not
                    // exceed that. Copying capacity rather than the remaining bytes assumes the
                    // frame's position is 0.
                    frame.get(FrameData, 0, frame.capacity());
                    if (null == frame)
                        return;

                    // The bitmap is four rows shorter than the handler's height, so
                    // copyPixelsFromBuffer takes width*(height-4)*4 bytes from the start of the
                    // array and ignores the rest.
                    Bitmap bm = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(ByteBuffer.wrap(FrameData));

                    Matrix matrix = new Matrix();
                    // Scaling by 2 and cropping 150x150 from the top-left gives a 300x300
                    // thumbnail of the image's top-left corner.
                    matrix.postScale(2f, 2f);
                    Bitmap mBitmap = Bitmap.createBitmap(bm, 0, 0, 150, 150, matrix, true);
                    btBaiRePre.setSource(mBitmap);
                }

            }
        };

        FrameDataTeHong = new byte[1280 * 1024];
        // Same copy, crop and scale as mIFrameCallback. Its own buffer keeps frames for different
        // palettes from overwriting each other; this one feeds the ib_tiehong button.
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
        // Same steps, feeding the ib_heire button.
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
        // Same steps, feeding the ib_gaocaihong button.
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
        // Same steps, feeding the ib_caihong button.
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
        // Same steps, feeding the ib_tiehui button.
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
        // Same steps, feeding the ib_hongtou button.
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

        // Builds six thumbnails from one raw image by applying palettes 0 to 5 to srcImage in
        // turn. Each result goes to the button of that palette number in the click handler; the
        // ib_hongtou button is not refreshed here.
        mRunnable0 = new Runnable() {
            @Override
            public void run() {
                srcImage = UVCCameraHandler.getByteArrayOriginalImage(mCameraHandler.getWidth(), mCameraHandler.getHeight());
                byte[] color0Image = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 0);
                Bitmap color0Bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(), mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);
                color0Bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(color0Image));
                // One matrix, scale 2 then a 90 degree rotation, is reused for all six crops, so
                // each thumbnail is 300x300 and turned a quarter turn.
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

                btBaiRePre.setSource(mColor0Bitmap);
                btHeiRe.setSource(mColor1Bitmap);
                btTeHongPre.setSource(mColor2Bitmap);
                btGaoCaiHong.setSource(mColor3Bitmap);
                btCaiHong.setSource(mColor4Bitmap);
                btTieHui.setSource(mColor5Bitmap);

                // Reposting itself makes this a 200 ms loop.
                mHandlerColor0.postDelayed(this, 200);
            }
        };

        // Lets another component change the thumbnail picture: a 'load_default_image' broadcast
        // carries the path in 'imageUrl'. It is registered in onResume.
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

    /**
     * Registered for 'sendaction' in startPreview. The 'isView' extra selects the action:
     * 'ACTION_DOWN' closes the palette list, '120' and '450' switch the measuring range, and
     * 'stopLocation' blanks the stored location.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("MainActivity", "" + action);
            if (action.equals("sendaction")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (intent.getStringExtra("isView").equals("ACTION_DOWN")) {
                            // The setCaptureView(0) call and the off-screen move match what
                            // ll_imgset and ll_temp do when they close the palette list. The list
                            // keeps its VISIBLE state, so the frame callbacks' own visibility
                            // check still passes.
                            mCameraHandler.setCaptureView(0);
                            mColorView = false;
                            mBottonColor.setTranslationX(-5000);
                            mBottonColor.setTranslationY(-6000);
                            Log.e("MainActivity", "View.GONE");
                        } else if (intent.getStringExtra("isView").equals("120")) {
                            isChangeRange = true;
                            // The '120' message stores 120 and range command 0x8020; '450' stores
                            // 400 and 0x8021. The command waits 300 ms after setTempRange and is
                            // dropped if the handler has been released in the meantime.
                            TemperatureRange = 120;
                            mCameraHandler.setTempRange(TemperatureRange);
                            new Handler().postDelayed(() -> {
                                if (mCameraHandler != null) {
                                    mCameraHandler.setValue(512, 0x8020);
                                }
                            }, 300);
                        } else if (intent.getStringExtra("isView").equals("450")) {
                            isChangeRange = true;
                            TemperatureRange = 400;
                            mCameraHandler.setTempRange(TemperatureRange);
                            new Handler().postDelayed(() -> {
                                if (mCameraHandler != null) {
                                    mCameraHandler.setValue(512, 0x8021);
                                }
                            }, 300);
                        } else if (intent.getStringExtra("isView").equals("stopLocation")) {
                            // commit writes each key synchronously, and the '-' values replace the
                            // last stored coordinates.
                            sharedPreferences.edit().putString("Lan", "-").commit();
                            sharedPreferences.edit().putString("Lat", "-").commit();
                            sharedPreferences.edit().putString("Alt", "-").commit();
                        }
                    }
                });
            }
        }
    };


    /**
     * Reacts to the USB monitor's device events. onAttach asks for permission, onConnect opens and
     * sets up the camera, and onDisconnect and onDettach tear it down.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice usbDevice) {
            Log.e("MainActivity", "onAttach:");
            String productName = usbDevice.getProductName() != null ? usbDevice.getProductName() : "";

            // Class 239 (0xEF) with subclass 2 is the USB miscellaneous class with the
            // common-class subclass, which composite video devices report; other devices are
            // ignored here.
            if (usbDevice.getDeviceClass() == 239 && usbDevice.getDeviceSubclass() == 2) {
                // A name the device doesn't report counts as empty. These checks use contains, so a
                // longer pattern that extends a shorter one in the same list is already matched by
                // the shorter one.
                MyApp.isNewProduct = "Xinfrared".equals(usbDevice.getManufacturerName()) ||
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
                // isRu and isZh need an exact product name, while isForeign and isT2 accept any
                // name that contains one of their patterns.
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
                isT2 = productName.contains("T2");
                // Devices flagged by isNewProduct wait 2000 ms before the permission request and
                // others 100 ms. The answer comes back as onConnect or onCancel below.
                int time = MyApp.isNewProduct ? 2000 : 100;
                new Handler().postDelayed(() -> mUSBMonitor.requestPermission(usbDevice), time);

            }
        }

        @Override
        public void onConnect(UsbDevice mUsbDevice, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            Log.e("MainActivity", "onConnect:");
            if (isOpened == 0) {
                if(mCameraHandler != null){
                    mCameraHandler.open(ctrlBlock);
                }
                // startPreview uses mCameraHandler without a null check, so a handler must exist
                // before any device can connect.
                startPreview();
                isPreviewing = true;

                Handler handler = new Handler();
                // 300 ms after opening, the handler gets one of two command values depending on
                // isNewProduct, and the choice is stored under 'isNewProduct'.
                handler.postDelayed(() -> {
                    if(mCameraHandler != null) {
                        if (MyApp.isNewProduct) {
                            Log.e("MainActivity", "containsT2_V2");
                            MyApp.isLittleBee = 1;
                            sharedPreferences.edit().putBoolean("isNewProduct", true).commit();
                            mCameraHandler.setValue(512, 0x8081);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the K count reads back as 0 after 2 s, the 0x8081 command
                                    // is sent once more.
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

                // Five cursor bitmaps for the camera view's markers, decoded again on every
                // connect.
                mUVCCameraView.setBitmap(
                                       BitmapFactory.decodeResource(getResources(), R.mipmap.cursorred),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.cursorgreen),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.cursorblue),
                                       BitmapFactory.decodeResource(getResources(), R.mipmap.cursoryellow),
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.xtherm));

                // Palette 2 is used when none was stored.
                paletteNum = SPUtil.getInt(MainActivity.this, "paletteNum", 2);

                // Runs while isFirstInit is still true, so only the bar's drawable and the
                // highlighted palette row change here.
                setVerticalBarBackground();

                // Scheduled at 200 ms, so it runs before the 300 ms product command above.
                handler.postDelayed(() -> mCameraHandler.changePalette(paletteNum),200);
                timerEveryTime = new Timer();
                // Runs on the Timer's own thread every 180000 ms (three minutes) after a 2 s
                // delay. It acts only when 'AutoShutter' read through SPUtil and
                // 'AutomaticShutter' in setting_share are both true and a preview is running.
                timerEveryTime.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        boolean shutter = SPUtil.getBoolean(MainActivity.this, "AutoShutter", true);
                        boolean automaticShutter = sharedPreferences.getBoolean("AutomaticShutter", true);
                        if (shutter && automaticShutter && isPreviewing) {
                            if(mCameraHandler != null){
                                mCameraHandler.setValue(512, 0x8000);
                            }

                            // With measuring running, whenShutRefresh follows the shutter command;
                            // the shutter button also pairs the two.
                            if (isTemperature) {
                                if(mCameraHandler != null){
                                    mCameraHandler.whenShutRefresh();
                                }
                            }

                            Log.e("MainActivity", "每隔3分钟执行一次操作");
                        }
                    }
                }, 2000, 180000);

                if (MyApp.isNewProduct) {
                    // Devices flagged by isNewProduct take the six parameters from setting_share;
                    // the others get them from the device in getTempPara.
                    Fix = sharedPreferences.getFloat("correction_seekbar_value", 0f);
                    Refltmp = sharedPreferences.getFloat("reflection_seekbar_value", 25f);
                    Airtmp = sharedPreferences.getFloat("amb_temp_seekbar_value", 25f);
                    humi = sharedPreferences.getFloat("humidity_seekbar_value", 0.45f);
                    emiss = sharedPreferences.getFloat("emissivity_seekbar_value", 0.98f);
                    distance = sharedPreferences.getInt("distance_seekbar_value", 1);
                }

                // getTempPara reads the device parameters at 5 s, after measuring has started at 4
                // s.
                new Handler().postDelayed(() -> getTempPara(), 5000);

                mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this,"Watermark",0));
                mUVCCameraView.setWatermarkInformation(sharedPreferences.getBoolean("TimeWatermark", true)?1:0);
                // The parameter named mUsbDevice hides the field, so the field is reached through
                // MainActivity.this.
                MainActivity.this.mUsbDevice = mUsbDevice;
                 if(MainActivity.this.mUsbDevice!=null){
                     mCameraHandler.setUsbDevice(MainActivity.this.mUsbDevice);
                 }

                    // Set before any delayed step runs, so a second onConnect during setup is
                    // ignored.
                    isOpened = 1;



                if(null!=mUsbDevice){
                    // The serial number and product name are stored in setting_share.
                    sharedPreferences.edit().putString("SN", MainActivity.this.mUsbDevice.getSerialNumber()).commit();
                    sharedPreferences.edit().putString("deviceName", MainActivity.this.mUsbDevice.getProductName()).commit();
                }

                // start measuring and show the temperature scale once the camera has settled
                new Handler().postDelayed(() -> {
                    WeiboDialogUtils.closeDialog(mWeiBoDialog);
                    mCameraHandler.startTemperaturing();
                    mUVCCameraView.setMaxMin(true);
                    mUVCCameraView.setCenter(true);
                    // The second assignment wins, so the field ends at 1 even though both overlays
                    // have just been switched on.
                    centerMaxMiniMode = 2;
                    centerMaxMiniMode = 1;
                    isTemperature = true;
                    // Starts the 200 ms temperature poll that keeps maxtemp, mintemp and the range
                    // bar current.
                    getTemperature();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isFirstInit = false;
                            // The -90 degree rotation turns the view about its centre; translating
                            // by half of height minus width moves the rotated box back to the
                            // view's top-left corner. Example: width 100 and height 600 give 250.
                            // Rotated, the box spans x -250..350 and y 250..350; after the shift
                            // it spans x 0..600 and y 0..100.
                            mLLRange.setRotation(-90);
                            int i = (mLLRange.getHeight() - mLLRange.getWidth()) / 2;
                            mLLRange.setTranslationX(i);
                            mLLRange.setTranslationY(-i);
                            // Palettes 0, 1 and 6 never get the range bar here, and ll_tempchi
                            // refuses them too.
                            if (paletteNum != 0 && paletteNum != 1 && paletteNum != 6) {
                                showChi = true;
                                mLLRange.setVisibility(View.VISIBLE);
                                ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
                            }
                        }
                    });
                    strSN = MainActivity.this.mUsbDevice.getSerialNumber();
                    // 0x80 is 128, the same block that getTempPara reads.
                    mCameraHandler.setParams(mCameraHandler.getTemperaturePara(0x80));
                    // Reports the device to the server now that strSN is known.
                    reQuestHuoYue();
                }, 4000);
                // Runs synchronously on connect, before the delayed steps. It decodes the model
                // files if needed and stores the HD initialisation result.
                permissionToCopy();

            }
        }

        @Override
        public void onDisconnect(UsbDevice usbDevice, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e("MainActivity", "onDisconnect:");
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

            timerEveryTime.cancel();
            if (icon != null) icon.recycle();

        }

        @Override
        public void onDettach(UsbDevice usbDevice) {
            Log.e("MainActivity", "onDettach:");
            isPreviewing = false;
            sharedPreferences.edit().putFloat("emissivity_seekbar_value", 0.98f).commit();
            sharedPreferences.edit().putFloat("correction_seekbar_value", 0f).commit();
            sharedPreferences.edit().putFloat("reflection_seekbar_value", 25f).commit();
            sharedPreferences.edit().putFloat("amb_temp_seekbar_value", 25f).commit();
            sharedPreferences.edit().putFloat("humidity_seekbar_value", 0.45f).commit();
            sharedPreferences.edit().putInt("distance_seekbar_value", 1).commit();

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                onPause();
                mCameraHandler.stopPreview();
                isOpened = 0;
            }, 100);


        }

        @Override
        public void onCancel(UsbDevice usbDevice) {
            Log.e("MainActivity", "onCancel:");
            if (targetSdkVersion >= 33 && "10".equals(Build.VERSION.RELEASE)) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.notfit10), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, LanguageUtil.getStringByLocale(MainActivity.this, R.string.nopermission, strLanguage, strLanguage), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Swaps the pressed and released images on three buttons. Action 0 is ACTION_DOWN and 1 is
     * ACTION_UP. Returning false leaves the event to the click listener, so the click still fires.
     */
    private final View.OnTouchListener mChangPicListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (view.getId()) {
                default:
                    return false;
                case R.id.button_shut:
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
    /**
     * Replaced by the array getTemperatureData returns on each poll; the poll reads index 3 as the
     * maximum and index 6 as the minimum.
     */
    private float[] temperatureData = new float[327690];
    private int[] IntTemperatureData = new int[327690];

    /**
     * Alarm player, prepared on the first poll by playFromRawFile and from then on only started
     * and paused.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * Handles three switches: the watermark setting, the automatic shutter setting that the
     * three-minute task reads, and the phone camera overlay.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                default:
                    return;
                case R.id.watermark_swtich:
                    // Turning the watermark on is stored only while a camera is open. In either
                    // case, the stored value is what reaches the handler.
                    if (isChecked == true) {
                        if (mCameraHandler != null && mCameraHandler.isOpened()){
                            SPUtil.putInt(MainActivity.this,"Watermark",1);
                        }
                    } else {
                        SPUtil.putInt(MainActivity.this,"Watermark",0);
                    }
                    mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this,"Watermark",0));
                    return;
                case R.id.autoshutter_swtich:
                    // Read by the three-minute shutter task in onConnect.
                    SPUtil.putBoolean(MainActivity.this, "AutoShutter", isChecked);


                    return;
                case R.id.sys_camera_swtich:
                    //一段时间内不能再点击
                    if (!TimeUtil.isFastClick()) return;
                    if (isChecked == true) { // 打开正摄
                        // The overlay is turned -90 degrees about its top-left corner, as ll_imgin
                        // does. Without the camera permission, a request is made and the switch is
                        // turned back off.
                        if (mCameraHandler != null && mCameraHandler.isOpened()) {
                            if (PermissionCheck.hasCamera(MainActivity.this)) {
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
                        // Closing needs the Camera2Helper set up in initData.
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

    /**
     * Only accelerometer events reach relayout. Magnetic field events, which registerSensors also
     * subscribes to, fail the type check.
     */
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
     * Radio ids map to palette indexes 0 to 5 or to language indexes 0 to 2. setColorRadioButton
     * applies a palette only while a camera is open.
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

    /**
     * Counters for showFps: countFps counts 200 ms samples, and miniFps counts the samples under
     * 15 fps.
     */
    int countFps = 0, miniFps = 0;

    /**
     * One listener serves all toolbar views, switched on view id. Each call creates a main-thread
     * Handler for its delayed steps.
     */
    private final View.OnClickListener mOnClickListener = view -> {

        Handler handler = new Handler();
        switch (view.getId()) {
            case R.id.tv_photo:

                // Switching back to photo mode is ignored while a recording runs; switching to
                // video has no such check.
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
            case R.id.ll_rectangle_mode:
                // When measuring is off, the first measuring tool tapped starts it: the mode is
                // set, startTemperaturing runs, whenShutRefresh follows at 300 ms and the shutter
                // command at 400 ms. The point, line, max/min and center buttons repeat this
                // pattern.
                if(!isTemperature){

                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        temperatureAnalysisMode = 2;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_RECTANGLE);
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
                    // With measuring on, tapping a different tool clears the touch points and
                    // switches the region mode. Tapping the active tool only disables the
                    // TemperatureView and sets the mode to -1; the view stays visible.
                    if (temperatureAnalysisMode != 2) {
                        mTouchPoint.clear();
                        mCameraView.setEnabled(true);
                        mUVCCameraView.setTouchPoint(mTouchPoint);
                        temperatureAnalysisMode = 2;
                        mCameraView.setVisibility(View.VISIBLE);
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_RECTANGLE);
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
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_POINT);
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
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_POINT);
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
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_LINE);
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
                        mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_LINE);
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
            // The max/min and center toggles change only the camera view's overlay and
            // centerMaxMiniMode; measuring keeps running after they are turned off.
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
            // Removes the measurement marks and sets region mode -1; measuring itself stays on.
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
                // Photo mode. When both the target and the device are at API 33 or higher,
                // READ_MEDIA_IMAGES is needed; below that, the storage check decides. The still is
                // taken after 'delayNum' seconds (for example, 3 gives 3000 ms) at a new .jpg path
                // under DCIM.
                if(captureStyle == 1){
                    if (mCameraHandler != null) {
                        if (mCameraHandler != null && mCameraHandler.isOpened()) {
                            if (this.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {

                                if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)==PackageManager.PERMISSION_GRANTED){
                                    new Handler().postDelayed(() -> {
                                        mUVCCameraView.setIsUVCCameraRecording(false);
                                        String PATH=MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".jpg").toString();
                                        Log.e("MainActivity", "PATH:"+PATH);
                                        mCameraHandler.captureStill(PATH);
                                    }, SPUtil.getInt(MainActivity.this, "delayNum", 0) * 1000);
                                }else{
                                    // isTempSetting is raised before the permission request so
                                    // that the pause and stop caused by the system dialog skip
                                    // camera teardown. onRequestPermissionsResult does not act on
                                    // request codes 100 to 102, so the user taps again after
                                    // granting.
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
                    // Video mode. A first press starts the recording and runs timeRunnable on a
                    // new thread; a second press clears isOnRecord and stops the recording.
                    if (mCameraHandler != null && mCameraHandler.isOpened()) {
                        if (this.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                            if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)==PackageManager.PERMISSION_GRANTED){
                                // A new Thread is made on every press, including the press that
                                // stops a recording.
                                thread = new Thread(this.timeRunnable);

                                if (!mCameraHandler.isRecording()) {
                                    mUVCCameraView.setIsUVCCameraRecording(true);
                                    isOnRecord = true;
                                    mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera_record));
                                    mThumbnailButton.setClickable(false);
                                    mCameraHandler.startRecording();
                                    // timeRunnable's first tick runs on this thread; later ticks
                                    // are posted through timerHandle on the main thread.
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
            // The album opens with isTempSetting raised, so the camera stays connected while it is
            // shown.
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
                // The Set screen receives the raw parameter bytes from getTempPara and the
                // connected device.
                startActivity(new Intent(this, Set.class).putExtra("tempPara", tempPara).putExtra("usbdevice", mUsbDevice));
                break;
            // Brightness and whiteness share llBright and its seek bar. Tapping the active one
            // shows or hides the bar; tapping the other switches which value the bar edits and
            // loads that value into it.
            case R.id.ll_brightness:

                if (isBright) {
                    if (llBright.getVisibility() == View.INVISIBLE) {
                        llBright.setVisibility(View.VISIBLE);
                        // After the -90 degree turn, the layout is shifted to sit beside the
                        // image. Example: with llBright 800 wide and 60 high, a seek bar 800 wide
                        // and 40 high and a label 20 high, Y = 400 - 30 = 370 and X = 400 + 60 =
                        // 460.
                        llBright.setRotation(-90);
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
            // Opening shows the list, scrolls it so the current palette's row is in view, and
            // moves it left by Distance (plus 140 dp on pads). With a preview running, the seven
            // frame callbacks are handed to the handler. Closing moves the list off-screen.
            case R.id.ib_color:
                if (!mColorView) {
                    mColorView = true;
                    mBottonColor.setVisibility(View.VISIBLE);
                    if(paletteNum == 5 || paletteNum == 4){
                        // post delays the scroll until the list has been laid out, so getTop and
                        // getBottom return real positions.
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
                    if(isPad){
                        mBottonColor.setTranslationX(Login.dip2px(MainActivity.this,-140.0f)-Distance);
                    }else {
                        mBottonColor.setTranslationX(-Distance);
                    }

                    mBottonColor.setTranslationY(0);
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
                    // setCaptureView(1) is sent on close just as on open.
                    mCameraHandler.setCaptureView(1);

                    mBottonColor.setTranslationX(-5000);
                    mBottonColor.setTranslationY(-6000);
                    Log.e("MainActivity", "View.GONE");
                }
                break;
            // Each palette button runs the same four steps: set paletteNum, apply it to the
            // handler and the camera view, store it, and refresh the range bar and highlight.
            // paletteNum must be assigned first because setVerticalBarBackground reads it.
            case R.id.ib_heire:
                if (mCameraHandler != null) {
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
            // Locking disables the range bar and the highlight button, and the lock image shows
            // the state.
            case R.id.button_lock:

                if (mCameraHandler != null) {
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
            // Highlight narrows the range bar to the top degree: a maximum of 36.5 sets 35.5 to
            // 36.5. Turning it off restores mintemp to maxtemp. Without a preview nothing happens.
            case R.id.button_gaoliang:
                if (mCameraHandler != null) {
                    if (isPreviewing) {
                        if (!isGaoLiang) {
                            isGaoLiang = true;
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
            // When measuring, the refresh runs first and then the shutter command; with measuring
            // off, only the shutter command is sent.
            case R.id.button_shut:
                if (isTemperature) {
                    if(mCameraHandler != null) {
                        mCameraHandler.whenShutRefresh();
                    }
                }
                if(mCameraHandler!=null) mCameraHandler.setValue(512, 0x8000);

                break;
            // Shows the range bar with the same rotation and shift used in onConnect, and sends
            // the current selection to setTempDiv. Palettes 0, 1 and 6 are refused with a toast.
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
                    // With highlight on, the bar is re-ranged so the top-degree selection matches
                    // the current image.
                    if(isGaoLiang){
                        verticalBar.setRange(mintemp,maxtemp);
                        verticalBar.setProgress(maxtemp-1,maxtemp);
                    }
                    mCameraHandler.setTempDiv(selecttemp1, selecttemp2, lowTempFlag, highTempFlag, equalFlag);
                    ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
                } else {
                    mLLRange.setVisibility(View.INVISIBLE);
                    showChi = false;
                    // Both end flags at 1 with equal flag 0 are what the range listener reports
                    // when the thumbs sit at the bar's ends.
                    mCameraHandler.setTempDiv(0, 0, 1, 1, 0);
                    ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
                }
                break;
            // Image settings and temperature tools exclude each other: opening either panel closes
            // the other panel and the palette list, and opening image settings also ends any
            // region mode.
            case R.id.ll_imgset:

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
            // Opening the tools closes image settings and the brightness bar; closing them ends
            // any region mode and disables the TemperatureView.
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
            // Same on/off logic as the sys_camera switch, plus the drag label that moves the
            // overlay. The guard returns early when taps come too close together.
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
            // HD mode needs isT2 and an HD initialisation result of 0. Turning it on starts
            // showFps after 1 s, and showFps can fall back to the other model file if the frame
            // rate stays low.
            case R.id.ll_hd_mode:
                if (!TimeUtil.isFastClick()) return;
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
            // Turning this on cancels the 180 degree turn and lays the view out at oldRotation
            // with TEXCOORD; turning it off swaps in TEXCOORD1. The state is stored as
            // 'JingXiang'.
            case R.id.ll_jingxiang:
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
            // Toggles set9Square on the camera view and keeps is9Square in step with it.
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
            // Turning this on first switches bJingxiang off, then lays the view out at oldRotation
            // + 180 and rotates it 180 degrees; the handler receives both flags. Turning it off
            // restores oldRotation and rotation 0.
            case R.id.ll_xuanzhuan:
                if (!mRotate180) {
                    mRotate180 = true;

                    bJingxiang = false;
                    mUVCCameraView.setJingxiang(TEXCOORD1, bJingxiang);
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
     * Draws the recording clock on the transparent surface above the image and schedules itself
     * once a second while isOnRecord holds. The text is red and 40 px, placed seven text heights
     * left of the right edge and one and a half above the bottom of a frame the size of icon. Each
     * device orientation rotates the canvas about that frame's centre.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            // Compared with oldRotation to pick the canvas rotation; combinations not listed draw
            // no text.
            int displayRotation = ((WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getRotation();

            // currentMillis grows by 1000 on every tick.
            String videoTime = TimeUtil.getFormatHMS(currentMillis);

            // lockCanvas can return null; then nothing is drawn, but the counter still advances.
            Canvas canvas = mSfh.lockCanvas();

            if (canvas != null) {
                // Each tick clears the surface first, so once recording stops the surface is left
                // blank.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            if (isOnRecord && canvas != null) {
                Paint paint = new Paint();
                paint.setStrokeWidth(4);
                paint.setTextSize(40);
                paint.setColor(Color.RED);
                Rect bounds = new Rect();
                paint.getTextBounds(videoTime, 0, videoTime.length(), bounds);
                if (displayRotation == 1 && oldRotation == 0) {
                    canvas.rotate(0, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7,
                            icon.getHeight() - bounds.height() * 1.5f, paint);
                } else if (displayRotation == 1 && oldRotation == 270) {
                    canvas.rotate(-90, icon.getWidth() / 2, icon.getHeight() / 2);
                    // In the quarter-turn cases the text moves by half of width minus height to
                    // stay inside the rotated frame: a 1200x900 frame shifts it 150 px left and
                    // 150 px down.
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (displayRotation == 3 && oldRotation == 270) {
                    canvas.rotate(90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (oldRotation == 180) {
                    canvas.rotate(180, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7, icon.getHeight() - bounds.height() * 1.5f, paint);
                } else if (displayRotation == 3 && oldRotation == 90) {
                    canvas.rotate(-90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                } else if (displayRotation == 1 && oldRotation == 90) {
                    canvas.rotate(90, icon.getWidth() / 2, icon.getHeight() / 2);
                    canvas.drawText(videoTime, icon.getWidth() - bounds.height() * 7 - (icon.getWidth() - icon.getHeight()) / 2,
                            icon.getHeight() - bounds.height() * 1.5f + (icon.getWidth() - icon.getHeight()) / 2, paint);
                }

            }
            if (canvas != null) {
                canvas.save();

                mSfh.unlockCanvasAndPost(canvas);
            }

            // At every multiple of 300000 ms, the 300th tick, the recording is stopped and
            // restarted after 200 ms, so recordings are cut into five-minute parts. After the
            // first tick this runs on the main thread, so that sleep holds the UI for 200 ms.
            currentMillis += 1000;
            if (currentMillis % (300 * 1000) == 0) {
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
                timerHandle.postDelayed(this, 1000);
            } else {
                // The tick after isOnRecord clears stops the recording again and resets the clock
                // to 0 for the next recording.
                if (null != mCameraHandler) {
                    mCameraHandler.stopRecording();
                    currentMillis = 0;
                }

            }
        }
    };

    /**
     * Receives locations from GPSService. The address lookup returns province and city joined by
     * '#', so its result must contain at least one '#'.
     */
    private IGPSCallback gpsCallback = new IGPSCallback() {
        @Override
        public void gpsCallback(Location location) {
            Log.e("MainActivity", "Latitude:" + location.getLatitude() + ",Longitude:" + location.getLongitude());
            String[] address = GPSUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()).split("#");
            strProvince = address[0];
            strCity = address[1];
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
                // Speed is in m/s; multiplying by 3.6 gives km/h, so 10 m/s formats as '36.00'.
                float speed = location.getSpeed();
                if (!(speed < 0)) {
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
     * Declared here but initialised with the other fields before the constructor body runs, so
     * mIFrameCallback finds it allocated.
     */
    private byte[] FrameData = new byte[1280 * 1024];

    private LinearLayout ll9Square;
    private LinearLayout llBrightness;
    private LinearLayout llCenterTemp;
    private LinearLayout llDelete;
    private LinearLayout llHDbutton;
    private LinearLayout llImgIn;
    private LinearLayout llJingxiang;
    private LinearLayout llLineButton;
    private LinearLayout llMaxMiniTemp;
    private LinearLayout llRecgtangleButton;
    private LinearLayout llWhiteness;
    private LinearLayout llXuanzhuan;
    private LinearLayout mBottomMenu;
    private LinearLayout mCameraAndRec;
    private ImageView mDelete;
    private ImageView mIbColor;
    private ImageView mImageTest;
    private LinearLayout mImgSet;
    private RelativeLayout mIrView;
    private LinearLayout mPonitButton;
    private MediaProjectionManager mProjectionManager;
    private ImageView mRotateVideo;
    private LinearLayout mSetting;
    private SurfaceView mSfv;
    private LinearLayout mTemp;
    private LinearLayout mTempChi;
    private LinearLayout mTopMenu;
    private ImageView mZoomButton;
    private RelativeLayout rel_scaleValue;
    private RelativeLayout rlCaiHong;
    private RelativeLayout rlGaoCaiHong;
    private RelativeLayout rlHeiRe;
    private RelativeLayout rlHongTou;
    private RelativeLayout rlTeHongPre;
    private RelativeLayout rlTieHui;
    private TextView scaleValue;
    private TextView tvMax;
    private TextView tvMini;
    private TextView tvTest;
    /**
     * 1 after the user refused the camera permission. The dialog chain in initData then checks the
     * permission instead of asking again.
     */
    private int isRefuse = 0;
    /**
     * '1' is Celsius, '2' Fahrenheit and '3' Kelvin; onResume and onRestart read it through
     * SPUtil.
     */
    private String temperatureUnit;

    /**
     * Returning false leaves long presses on the camera view unhandled here.
     */
    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            return false;
        }
    };
    private String imgMR;
    /**
     * Only the camera permission is checked by hasPermissions.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA};

    /**
     * Binds views and listeners, reads the thumbnail path and refusal state from setting_share,
     * and configures the range and brightness bars. initData uses the views bound here, so this
     * must run first.
     */
    private void initView() {
        setContentView(R.layout.activity_main);

        mTextureView = (AutoFitTextureView) findViewById(R.id.textureView);

        mThumbnailButton = (ImageButton) findViewById(R.id.imageview_thumbnail);

        mIbColor = (ImageView) findViewById(R.id.ib_color);
        mIbCamera = (ImageView) findViewById(R.id.ib_camera);
        tvTest = (TextView) findViewById(R.id.tv_test);
        ImgSetting = (ImageView) findViewById(R.id.button_imgset);
        mImageTest = (ImageView) findViewById(R.id.src_image);
        ImgChi = (ImageView) findViewById(R.id.tempchi_button);

        tvPhoto = (TextView) findViewById(R.id.tv_photo);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvBright = (TextView) findViewById(R.id.tv_bright);

        mTopMenu = (LinearLayout) findViewById(R.id.ll_topbuttons);
        mLLRange = (LinearLayout) findViewById(R.id.ll_range);
        mBottonColor = (LinearLayout) findViewById(R.id.botton_color_list);
        mSetting = (LinearLayout) findViewById(R.id.ll_setting);
        mTemp = (LinearLayout) findViewById(R.id.ll_temp);
        mTempChi = (LinearLayout) findViewById(R.id.ll_tempchi);
        mCameraAndRec = (LinearLayout) findViewById(R.id.record_and_camera);
        mIrView = (RelativeLayout) findViewById(R.id.ll_ir_view);
        scaleValue = (TextView) findViewById(R.id.scaleValue);
        rel_scaleValue = (RelativeLayout) findViewById(R.id.rel_scaleValue);
        mImgSet = (LinearLayout) findViewById(R.id.ll_imgset);
        mBottomMenu = (LinearLayout) findViewById(R.id.ll_bottommenu);
        llTempItems = (LinearLayout) findViewById(R.id.ll_temp_setting);
        llBright = (LinearLayout) findViewById(R.id.ll_bright);
        llImgSettings = (LinearLayout) findViewById(R.id.ll_imgsetting);
        mPonitButton = (LinearLayout) findViewById(R.id.ll_point_mode);

        mDelete = (ImageView) findViewById(R.id.iv_delete_button);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete_button);

        mPonitIV = (ImageView) findViewById(R.id.point_mode_button);

        mLineButton = (ImageView) findViewById(R.id.line_mode_button);
        llLineButton = (LinearLayout) findViewById(R.id.ll_line_mode);

        mRecgtangleButton = (ImageView) findViewById(R.id.rectangle_mode_button);
        llRecgtangleButton = (LinearLayout) findViewById(R.id.ll_rectangle_mode);

        mImgIn = (ImageView) findViewById(R.id.ib_imgin);
        llImgIn = (LinearLayout) findViewById(R.id.ll_imgin);

        mJingxiang = (ImageView) findViewById(R.id.jingxiang_button);
        llJingxiang = (LinearLayout) findViewById(R.id.ll_jingxiang);


        mXuanzhuan = (ImageView) findViewById(R.id.xuanzhuan_button);
        llXuanzhuan = (LinearLayout) findViewById(R.id.ll_xuanzhuan);

        mHDbutton = (ImageView) findViewById(R.id.hd_mode_button);

        scrollView = (ScrollView) findViewById(R.id.temperature_analysis_layout2);

        llHDbutton = (LinearLayout) findViewById(R.id.ll_hd_mode);

        mBrightness = (ImageView) findViewById(R.id.brightness);
        llBrightness = (LinearLayout) findViewById(R.id.ll_brightness);

        mWhiteness = (ImageView) findViewById(R.id.whiteness);
        llWhiteness = (LinearLayout) findViewById(R.id.ll_whiteness);

        mCenterTemp = (ImageView) findViewById(R.id.iv_center_temp);
        llCenterTemp = (LinearLayout) findViewById(R.id.ll_center_temp);

        mMaxMiniTemp = (ImageView) findViewById(R.id.iv_max_mini);
        llMaxMiniTemp = (LinearLayout) findViewById(R.id.ll_max_mini);

        mZoomButton = (ImageView) findViewById(R.id.button_shut);
        mSettingButton = (ImageView) findViewById(R.id.setting_button);

        mRotateVideo = (ImageView) findViewById(R.id.xuanzhuan_video);

        mGaoLiang = (ImageView) findViewById(R.id.button_gaoliang);

        mLock = (ImageView) findViewById(R.id.button_lock);

        mTempButton = (ImageView) findViewById(R.id.temp_button);

        m9Square = (ImageView) findViewById(R.id.iv_9square);
        ll9Square = (LinearLayout) findViewById(R.id.ll_9square);

        mCameraView = (TemperatureView) findViewById(R.id.temp_surface_view);
        mSfv = (SurfaceView) findViewById(R.id.timer_surface_view);
        tvMax = (TextView) findViewById(R.id.maxtemp);
        tvMini = (TextView) findViewById(R.id.mintemp);


        tvDrag = (TextView) findViewById(R.id.tvdrag);
        tvDrag.setOnTouchListener(CameraMovingEventListener);

        //视频View
        mUVCCameraView = (UVCCameraTextureView) findViewById(R.id.camera_view);

        mUVCCameraView.setOnLongClickListener(mOnLongClickListener);
        mUVCCameraView.setSV(this);
        mUVCCameraView.setLS(this);

        btBaiRePre = (WindowUI) findViewById(R.id.baire_mode_button);
        btTeHongPre = (WindowUI) findViewById(R.id.ib_tiehong);
        btHeiRe = (WindowUI) findViewById(R.id.ib_heire);
        btCaiHong = (WindowUI) findViewById(R.id.ib_caihong);
        btGaoCaiHong = (WindowUI) findViewById(R.id.ib_gaocaihong);
        btTieHui = (WindowUI) findViewById(R.id.ib_tiehui);
        btHongTou = (WindowUI) findViewById(R.id.ib_hongtou);
        rlBaiRePre = (RelativeLayout) findViewById(R.id.rl_baire);
        rlTeHongPre = (RelativeLayout) findViewById(R.id.rl_tiehong);
        rlHeiRe = (RelativeLayout) findViewById(R.id.rl_heire);
        rlCaiHong = (RelativeLayout) findViewById(R.id.rl_caihong);
        rlGaoCaiHong = (RelativeLayout) findViewById(R.id.rl_gaocaihong);
        rlTieHui = (RelativeLayout) findViewById(R.id.rl_tiehui);
        rlHongTou = (RelativeLayout) findViewById(R.id.rl_hongtou);
        mIbCamera.setOnClickListener(mOnClickListener);
        mImgSet.setOnClickListener(mOnClickListener);
        mIbCamera.setOnTouchListener(mChangPicListener);
        mSetting.setOnClickListener(mOnClickListener);
        mTemp.setOnClickListener(mOnClickListener);
        btBaiRePre.setOnClickListener(mOnClickListener);
        btTeHongPre.setOnClickListener(mOnClickListener);
        btHeiRe.setOnClickListener(mOnClickListener);
        mRotateVideo.setOnClickListener(mOnClickListener);
        btCaiHong.setOnClickListener(mOnClickListener);
        btGaoCaiHong.setOnClickListener(mOnClickListener);
        btTieHui.setOnClickListener(mOnClickListener);
        btHongTou.setOnClickListener(mOnClickListener);
        mTempChi.setOnClickListener(mOnClickListener);
        mGaoLiang.setOnClickListener(mOnClickListener);
        mLock.setOnClickListener(mOnClickListener);
        llLineButton.setOnClickListener(mOnClickListener);
        mPonitButton.setOnClickListener(mOnClickListener);
        llDelete.setOnClickListener(mOnClickListener);
        llRecgtangleButton.setOnClickListener(mOnClickListener);
        llImgIn.setOnClickListener(mOnClickListener);
        llJingxiang.setOnClickListener(mOnClickListener);
        llXuanzhuan.setOnClickListener(mOnClickListener);
        llHDbutton.setOnClickListener(mOnClickListener);
        llBrightness.setOnClickListener(mOnClickListener);
        llWhiteness.setOnClickListener(mOnClickListener);
        ll9Square.setOnClickListener(mOnClickListener);
        mZoomButton.setOnClickListener(mOnClickListener);
        llCenterTemp.setOnClickListener(mOnClickListener);
        llMaxMiniTemp.setOnClickListener(mOnClickListener);
        mThumbnailButton.setOnClickListener(mOnClickListener);
        mIbColor.setOnClickListener(mOnClickListener);
        tvPhoto.setOnClickListener(mOnClickListener);
        tvVideo.setOnClickListener(mOnClickListener);
        mZoomButton.setOnTouchListener(mChangPicListener);
        mSetting.setOnTouchListener(mChangPicListener);
        // The store that every sharedPreferences call in this class uses.
        sharedPreferences = getSharedPreferences("setting_share", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // An empty string makes loadDefaultImage show the built-in picture.
            imgMR = sharedPreferences.getString("defaultPicture", "");
        }
        isRefuse = sharedPreferences.getInt("isRefuse", 0);

        verticalBar = (VerticalRangeSeekBar) findViewById(R.id.sb_vertical_4);
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        brightSeekBar = (SeekBar) findViewById(R.id.bright_progress);
        // Thumb labels show one decimal.
        verticalBar.setIndicatorTextDecimalFormat("0.0");
        verticalBar.setOrientation(1);
        verticalBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                Log.e("MainActivity", "rangeMax:" + rangeSeekBar.getMaxProgress());
                Log.e("MainActivity", "rangeMin:" + rangeSeekBar.getMinProgress());
                Log.e("MainActivity", "v:" + v1 + ",v1:" + v2);
                selecttemp1 = v1;
                selecttemp2 = v2;
                if (rangeSeekBar.getMinProgress() == v1) {
                    lowTempFlag = 1;
                } else {
                    lowTempFlag = 0;
                }
                if (rangeSeekBar.getMaxProgress() == v2) {
                    highTempFlag = 1;
                } else {
                    highTempFlag = 0;
                }
                if (selecttemp1 == selecttemp2) {
                    equalFlag = 1;
                } else {
                    equalFlag = 0;
                }
                if (temperatureUnit.equals("2")) {
                    selecttemp1 = (selecttemp1 - 32) / 1.8f;
                    selecttemp2 = (selecttemp2 - 32) / 1.8f;
                } else if (temperatureUnit.equals("3")) {
                    selecttemp1 = selecttemp1 - 273.15f;
                    selecttemp2 = selecttemp2 - 273.15f;
                }
                mCameraHandler.setTempDiv(selecttemp1, selecttemp2, lowTempFlag, highTempFlag, equalFlag);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        // The same view as brightSeekBar. It starts at 50, matching the initial iBright and
        // iWhite.
        SeekBar seekBar = (SeekBar) findViewById(R.id.bright_progress);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvBright.setText(i + "");
                if (isBright) {
                    iBright = i;
                } else {
                    iWhite = i;
                }
                // Both values go out on every change; only the one that isBright selects has been
                // updated.
                mCameraHandler.setBrightWhite(iWhite, iBright);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 是否授权
     * @return false:未授权  true:已授权
     */
    public boolean hasPermissions() {
        // Below API 23, permissions are granted at install, so the loop is skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : mPermissions) {
                // Returns false as soon as any listed permission is denied, so this method
                // reports true only when everything is granted.
                if (lacksPermission(MainActivity.this, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when the permission is denied.
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
    /**
     * Screen size in pixels, set in initData; layout sizing, Distance and the screen recorder use
     * it.
     */
    private int width;
    private AudioManager audioManager;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    private Sensor mSensorMagnetic;
    private String locale_language;
    private int localLanguage;
    private CameraBroadcast mCameraBroadcast;
    private SendCommand mSendCommand;
    /**
     * 2 selects HDInitFile(2) in permissionToCopy; showFps sets it to 1 and stores that value.
     */
    private int HD_Mode_Style = 2;
    public int currentapiVersion = 0;
    /**
     * Set by the device-name scan in onResume.
     */
    private boolean isMyDevice = false;
    private boolean XtermAlreadyConnected = false;
    /**
     * Set first thing in initData, so onCreate skips a second setup.
     */
    private boolean IsAlreadyOnCreate = false;
    /**
     * Mirrors the stored 'showPrivicy' at startup. onStop unregisters the sensors only when this
     * field is false.
     */
    private boolean showPrivicy = true;
    private Boolean isDV = false;


    /**
     * Runs once per instance; the flag set first makes a repeated onCreate skip all setup. The
     * camera handler and USB monitor are created here only when hasPermissions() returns true;
     * otherwise they wait for the dialog chain below.
     */
    private void initData() {
        IsAlreadyOnCreate = true;
        if (hasPermissions()) {
            // The handler is given both views and the same 384 and 288 that size the range bar
            // below. The monitor reports device events to mOnDeviceConnectListener.
            mCameraHandler = UVCCameraHandler.createHandler(this, mCameraView, mUVCCameraView, 1, 384, 288,
                    0, null, currentapiVersion);
            mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
            mCameraHandler.setCameraImgCallBack(this);
            mCameraHandler.setVideoCallBack(this);
        } else {
            // Without the permission, a chain of dialogs runs: an explanation, then a request
            // dialog. Its OK button asks the system the first time; after a recorded refusal it
            // checks again and either creates the handler or tells the user to grant the
            // permission by hand.
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.no_device)
                    .setPositiveButton(R.string.inserted_device, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.request_permission)
                                    .setMessage(R.string.must_camera_open_device)
                                    .setPositiveButton(R.string.reset_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (isRefuse != 1) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 103);
                                            } else {
                                                if (checkCameraPermission()) {
                                                    mCameraHandler = UVCCameraHandler.createHandler(MainActivity.this, mCameraView, mUVCCameraView, 1, 384, 288,
                                                            0, null, currentapiVersion);
                                                    mUSBMonitor = new USBMonitor(MainActivity.this, mOnDeviceConnectListener);
                                                    mCameraHandler.setCameraImgCallBack(MainActivity.this);
                                                    mCameraHandler.setVideoCallBack(MainActivity.this);
                                                    bindCameraCommands();
                                                } else {
                                                    new AlertDialog.Builder(MainActivity.this).setTitle(R.string.notifyTitle).
                                                            setMessage(R.string.manual_camera_per)
                                                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }

                                                            }).show();
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        }
        // This runs right after the branch above, before any dialog button can be pressed; a
        // handler that the dialogs create later is bound again where it is created.
        bindCameraCommands();
        // Keeps the screen on while the activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        targetSdkVersion = (int) this.getApplicationContext().getApplicationInfo().targetSdkVersion;
        Log.e("MainActivity", "targetSdkVersion:" + targetSdkVersion);
        Log.e("MainActivity", "width:" + width + ",height:" + height);
        // A width/height below 1.45 counts as a pad: 2048x1536 gives 1.33 and moves the menus left
        // by 80 and 100 dp, while 2400x1080 gives 2.22 and takes the else branch.
        if ((float) width / (float) height < 1.45f) {
            Log.e("MainActivity", "width/heitht" + (float) width / (float) height);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraAndRec.getLayoutParams();
            params.leftMargin = Login.dip2px(this, -80);
            mCameraAndRec.setLayoutParams(params);

            RelativeLayout.LayoutParams mBottomParams = (RelativeLayout.LayoutParams) mBottomMenu.getLayoutParams();
            mBottomParams.leftMargin = Login.dip2px(this, -100);
            mBottomMenu.setLayoutParams(mBottomParams);
            isPad = true;
        } else {
            // Wider screens, over 1920 px, get a 20 dp bottom-menu margin; narrower ones set the
            // top menu to width/16, so 1920 gives 120 px.
            if (width > 1920) {
                RelativeLayout.LayoutParams mBottomParams = (RelativeLayout.LayoutParams) mBottomMenu.getLayoutParams();
                mBottomParams.leftMargin = Login.dip2px(this, 20);
                mBottomMenu.setLayoutParams(mBottomParams);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopMenu.getLayoutParams();
                params.width = width / 16;
                mTopMenu.setLayoutParams(params);
            }
        }
        mUVCCameraView.setAspectRatio((float) 4 / 3);
        mZoomButton.setVisibility(View.VISIBLE);
        mUVCCameraView.setDensity(new DisplayUtil().getDensity(this));
        mUVCCameraView.setScaledDensity(new DisplayUtil().getScaledDensity(this));
        // 图片绘制层
        mSfh = mSfv.getHolder();
        mSfv.setZOrderOnTop(true);
        mSfh.setFormat(PixelFormat.TRANSLUCENT);
        mTouchPoint = new CopyOnWriteArrayList<>();
        isTemperature = false;
        isOnRecord = false;
        SystemUtil.getMatchBrand();
        // Only ROTATION_90 and ROTATION_0 are mapped; any other starting rotation keeps
        // oldRotation at 0 until the accelerometer path sets it.
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        if (rotation == Surface.ROTATION_90) {
            oldRotation = 270;
        } else if (rotation == Surface.ROTATION_0) {
            oldRotation = 0;
        }
        Log.e("oldRotation0:", rotation + "");
        mCamera2Helper = Camera2Helper.getInstance();
        mCamera2Helper.setContext(this);
        mCamera2Helper.setTexture(mTextureView);
        mCamera2Helper.setTemperatureView(mCameraView);
        // Screens 900 px high or less get screen size 0 on the TemperatureView.
        if (height <= 900) {
            mCameraView.setScreenSize(0);
        }
        strLanguage = LanguageUtil.getStrings(SPUtil.getInt(this, "Language", -1));
        Log.e("MainActivity", "language: " + strLanguage);
        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) brightSeekBar.getLayoutParams();
        // The seek bar is as wide as the screen is high, because llBright is turned -90 degrees
        // when it is shown.
        barParams.width = height;
        brightSeekBar.setLayoutParams(barParams);
        LinearLayout.LayoutParams VseekBarParams = (LinearLayout.LayoutParams) verticalBar.getLayoutParams();
        // The range bar's height follows a 384:288 image at screen width, less 20 dp: a width of
        // 1080 gives 1440 px minus 20 dp.
        VseekBarParams.height = (int) ((float) (384 * width) / (float) 288) - Login.dip2px(this, 20);
        verticalBar.setLayoutParams(VseekBarParams);
        // 'showPrivicy' is true until the privacy dialog is accepted. When it is false, the
        // sensors and the crash reporter start at once; under a zh locale the dialog is shown
        // first.
        showPrivicy = sharedPreferences.getBoolean("showPrivicy", true);
        if (!showPrivicy) {
            registerSensors();
            Log.e("MainActivity", "初始化Bugly==================");
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setDeviceModel(getApplicationContext(), android.os.Build.BRAND + "," + android.os.Build.MODEL);
        } else {
            if (localLanguage == 1 && isShowPrivacy == false) {
                showPrivacy();
            } else if (localLanguage != 1) {
                // Only zh asks first; elsewhere the orientation sensors start at once, and onStop
                // stops them.
                showPrivicy = false;
                // This branch sets only the field and does not write 'showPrivicy' to the store,
                // so it runs again on each launch and does not start the crash reporter.
                registerSensors();
            }
        }

    }

    /** The accelerometer turns the widgets and the readings with the device. */
    private void registerSensors() {
        // The magnetic sensor is registered with the same listener, but that listener ignores its
        // events. onStop unregisters both only when showPrivicy is false.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.e("MainActivity", "onCreating:");
        if (!IsAlreadyOnCreate) {
            Log.v("MainActivity", "onCreate:");
            // The stored language is applied before super.onCreate and before any view is
            // inflated.
            LanguageUtil.initLanguage(this);
            locale_language = Locale.getDefault().getLanguage();
            if (locale_language.equals("zh")) {
                localLanguage = 1;
            } else if (locale_language.equals("ru")) {
                localLanguage = 2;
            } else {
                localLanguage = 3;
            }
            Log.e("MainActivity", "localLanguage:" + localLanguage);
            super.onCreate(savedInstanceState);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            initView();
            initData();
            loadDefaultImage(imgMR);
            // After 2.5 s, when the menus have a width, Distance = width - top menu width -
            // height*4/3: on a 2400x1080 screen with a 120 px menu that is 2400 - 120 - 1440 =
            // 840.
            new Handler().postDelayed(() -> {
                Distance = width - mTopMenu.getWidth() - (int) (height * (4f / 3));
                Log.e("MainActivity", "Distance:" + Distance);
            }, 2500);
            getGpsInfo();
        }
    }

    /**
     * API 11 and below hide through View.GONE used as a visibility flag; above 19, sticky
     * immersive mode hides the bars. API 12 to 19 change nothing.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT <= 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT > 19) {
            View decorView = getWindow().getDecorView();
            // hide navigation bar and status bar
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 加载默认的图片
     *
     * @param imgUrl
     */
    private void loadDefaultImage(final String imgUrl) {
        // Turns the thumbnail to oldRotation, clears Glide's disk cache on a worker thread and its
        // memory cache on the main thread, as Glide requires, and then loads. Skipping both caches
        // means a new file at an old path still shows the new picture, and an empty path loads the
        // built-in picture.
        Log.e("Wx999", "imgUrl22222---------" + imgUrl + "================" + oldRotation);
        mThumbnailButton.setRotation(oldRotation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getApplicationContext()).clearMemory();
                        Glide.with(getApplicationContext())
                                .load(imgUrl.equals("") ? R.mipmap.tuku2 : imgUrl)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mThumbnailButton);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        Log.e("MainActivity", "onResume:");
        if (mUSBMonitor != null) {
            if (!mUSBMonitor.isRegistered()) {
                mUSBMonitor.register();
            }
            if (!isTempSetting) {
                mCameraView.setParentActivity(this);
                mCameraView.start();
                mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_NONE);
                mCameraView.setOperationStatus(TemperatureView.OPERATION_STATUS_PRO);
            }
            temperatureUnit = SPUtil.getString(this, "temperatureUnit", "1");
            Log.e("MainActivity", "temperatureUnit:" + temperatureUnit);
            registerBroadcastReceiver();
            registerDefaultImageReceiver();
            isTempSetting = false;
            mTouchPoint.clear();
            // The rest position that CameraMovingEventListener turns into overlay offset (1, 1).
            tvDrag.setX(Login.dip2px(this, (float) 60));
            tvDrag.setY(0);
            List<UsbDevice> tempList = mUSBMonitor.getDeviceList();
            // Every attached device whose name contains one of the listed substrings sets
            // XtermAlreadyConnected, MyApp.deviceName, isDV and MyApp.isZengyi. When several
            // devices match, the last one wins.
            for (UsbDevice item : tempList) {
                if (item.getProductName() != null) {
                    String DeviceName = item.getProductName();
                    isMyDevice = DeviceName.contains("X_therm") || DeviceName.contains("T3-612") ||
                            DeviceName.contains("T3C") || DeviceName.contains("T3H") || DeviceName.contains("T3Pro") ||
                            DeviceName.contains("S0") || DeviceName.contains("T2S") || DeviceName.contains("T2L")
                            || DeviceName.contains("T2S+") || DeviceName.contains("PNS") || DeviceName.contains("FX3") ||
                            DeviceName.contains("T5") || DeviceName.contains("S1") || DeviceName.contains("Xmodule") ||
                            DeviceName.contains("T3S") || DeviceName.contains("DL") || DeviceName.contains("DV") ||
                            DeviceName.contains("T2L") || DeviceName.contains("DP") || DeviceName.contains("T19") ||
                            DeviceName.contains("DX300");
                    if (isMyDevice) {
                        XtermAlreadyConnected = true;
                        MyApp.deviceName = DeviceName;
                        Log.e("MainActivity", "deviceName:" + MyApp.deviceName);
                        isDV = DeviceName.contains("DL") || DeviceName.contains("DV") || DeviceName.contains("DP");
                        MyApp.isZengyi = DeviceName.contains("T2S+") || DeviceName.contains("T3-612")
                                || DeviceName.contains("S0") || DeviceName.contains("S1") || DeviceName.contains("T3Pro")
                                || DeviceName.contains("T3pro");
                    }
                }
            }
        }
        super.onResume();
    }


    /**
     * Copies and decodes the model files when the decoded model file is missing, then runs
     * HDInitFile(2), or HDInitFile(1) once showFps has set the style to 1. The result is stored in
     * HDresult, which must be 0 for the HD button to work.
     */
    private void permissionToCopy() {
        Log.e("wx4564564", "1");
        File file = new File("/data/data/com.zalraNia.Xtherm/files/android_1.5_gan.abd.tnnmodel");
        if (file.exists() && file.isFile()) {
            Log.e("MainActivity", "文件已存在--------------");
        } else {
            copyFiles2DataDirectory();
        }
        if (HD_Mode_Style == 2) {
            HDresult = mCameraHandler.HDInitFile(2);
        } else {
            HDresult = mCameraHandler.HDInitFile(1);
        }
        Log.e("MainActivity", "HD result:" + HDresult);
    }

    private boolean isShowPrivacy = false;

    //显示第一次启动隐私声明嵌套点击
    private void showPrivacy() {
        // Builds the first-run privacy text: both key phrases are coloured, enlarged to 18 dip and
        // made clickable, the first opening PrivacyAgreement on tab 1 and the second on tab 0.
        // Both phrases must occur in the tips text, because indexOf returns -1 otherwise.
        isShowPrivacy = true;
        Log.e("MainActivity", "showPrivacy----");
        final  PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_privacy_tips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = (TextView) dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String string = getResources().getString(R.string.privacy_tips);
        String str_user_privacy_title = getResources().getString(R.string.privacy_tips_key1);
        String str_user_agreement_title = getResources().getString(R.string.privacy_tips_key2);
        int startIndexUserAgreement = string.indexOf(str_user_privacy_title);
        int startIndexPrivacy = string.indexOf(str_user_agreement_title);
        SpannableString spannedString = new SpannableString(string);
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                startIndexUserAgreement, startIndexUserAgreement + str_user_privacy_title.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                startIndexPrivacy, startIndexPrivacy + str_user_agreement_title.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true),
                startIndexUserAgreement, startIndexUserAgreement + str_user_privacy_title.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true),
                startIndexPrivacy, startIndexPrivacy + str_user_agreement_title.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(new Intent(MainActivity.this, PrivacyAgreement.class));
                intent.putExtra("showTab", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, startIndexUserAgreement, startIndexUserAgreement + str_user_privacy_title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ClickableSpan() {//设置可点击
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(new Intent(MainActivity.this, PrivacyAgreement.class));
                intent.putExtra("showTab", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }

        }, startIndexPrivacy, startIndexPrivacy + str_user_agreement_title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);
        // The dialog is 60% of the screen width.
        dialog.getWindow().setLayout((int) (width*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing closes the activity.
                finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting starts the crash reporter and the sensors and stores 'showPrivicy' as
                // false. The field itself stays true for this session, and onStop reads the field
                // before unregistering the sensors.
                dialog.dismiss();
                Log.e("MainActivity", "初始化Bugly==================");
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                CrashReport.setDeviceModel(getApplicationContext(), android.os.Build.BRAND + "," + android.os.Build.MODEL);
                registerSensors();
                sharedPreferences.edit().putBoolean("showPrivicy", false).commit();
            }
        });
    }
    /**
     * Dismissed in onStop and by the device dialog listener once a device has permission.
     */
    private AlertDialog connectOurDeviceAlert;
    /**
     * Both registration methods set this flag, and onDestroy clears it.
     */
    private boolean mRegisterTag = false;
    private GPSService gpsService;
    /**
     * When shown, relayout turns its content to oldRotation.
     */
    private PopupWindow temperatureColorWindow;
    private BroadcastReceiver mDefaultImageReceiver;
    @Override
    protected void onPause() {
        if (!isTempSetting) {
            if (mCameraHandler != null) {
                mCameraHandler.stopTemperaturing();
                mCameraView.clear();
                mCameraView.setVisibility(View.GONE);
                isTemperature = false;
                temperatureAnalysisMode = -1;
            }
        }
        Log.e("MainActivity", "onPause:");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("MainActivity", "onStop:");
        if (mCamera2Helper != null && mCamera2Helper.getState()) {
            mCameraHandler.closeSystemCamera();
            mImgIn.setImageDrawable(getResources().getDrawable(R.mipmap.huazhonghua_off));
            mTextureView.setVisibility(View.INVISIBLE);
            mUVCCameraView.setMoveXY(1, 1);
        }
        if (!isTempSetting) {
            if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
                mUSBMonitor.unregister();
            }
            if (connectOurDeviceAlert != null) connectOurDeviceAlert.dismiss();
            if (!showPrivicy) {
                mSensorManager.unregisterListener(mSensorListener, mSensorMagnetic);
                mSensorManager.unregisterListener(mSensorListener, mAccelerometer);
            }
            if (null != mCameraHandler) {
                mCameraView.stop();
            }
            if (mUVCCameraView != null)
                mUVCCameraView.onPause();
            isTemperature = false;
            if (isOnRecord) {
                isOnRecord = false;
                mCameraHandler.stopRecording();
            }
            if (mCameraHandler != null) {
                mCameraHandler.close();
            }
            setDefault();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("MainActivity", "onDestroy:");
        // GPS and the temperature polling are stopped whatever the state of isTempSetting.
        gpsService.stop();
        if (tempEveryTime != null) tempEveryTime.cancel();
        // The handler and monitor are released only on a real exit. Receivers are unregistered by
        // their tags; the sendaction receiver was registered in startPreview, which also set
        // isPreviewing, so isPreviewing shows whether it is registered.
        if (!isTempSetting) {
            Log.e("MainActivity", "onDestroy:--isTempSetting:false");
            if (mCameraHandler != null) {
                mCameraHandler.release();
                mCameraHandler = null;
            }
            if (mUSBMonitor != null) {
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
            if (mRegisterTag) {
                Log.e("MainActivity", "onDestroy:--mRegisterTag:true");
                unregisterReceiver(mCameraBroadcast);
                if (isPreviewing) {
                    Log.e("MainActivity", "onDestroy:--isPreviewing:true");
                    unregisterReceiver(mBroadcastReceiver);
                    isPreviewing = false;
                }
                mRegisterTag = false;
            }
            if(mDefaultImageReceiverTag){
                unregisterReceiver(mDefaultImageReceiver);
                mDefaultImageReceiverTag = false;
            }
            WeiboDialogUtils.closeDialog(mWeiBoDialog);
            mUVCCameraView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        Log.e("MainActivity", "onRestart:");
        if (isPreviewing && showChi && !isChangeRange) {
            if (mintemp != -273 && maxtemp != -273 && mintemp != maxtemp)
                verticalBar.setProgress(mintemp, maxtemp);
        } else if (!showChi) {
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                if (mintemp != -273 && maxtemp != -273 && mintemp != maxtemp)
                    mCameraHandler.setTempDiv(mintemp, maxtemp, 1, 1, 0);
            }
        }
        if (isChangeRange) {
            new Handler().postDelayed(() -> {
                if (mCameraHandler != null) {
                    mCameraHandler.setValue(512, 32768);
                    Log.e("MainActivity", "0000000000000000000");
                }
            }, 500);

            new Handler().postDelayed(() -> {
                if (mCameraHandler != null) {
                    mCameraHandler.setValue(512, 32768);
                    mCameraHandler.whenShutRefresh();
                    Log.e("MainActivity", "1111111111111111111111111");
                }
            }, 3500);

            new Handler().postDelayed(() -> {
                if (mCameraHandler != null) {
                    mCameraHandler.setValue(512, 32768);
                    mCameraHandler.whenShutRefresh();
                    Log.e("MainActivity", "2222222222222222222");
                }
            }, 7500);
            isChangeRange = false;
        }
        getGpsInfo();
        // Returning always unlocks the range bar and the highlight button.
        isLock = false;
        verticalBar.setEnabled(true);
        mGaoLiang.setEnabled(true);
        temperatureUnit = SPUtil.getString(this, "temperatureUnit", "1");
        Log.e("MainActivity", "temperatureUnit:" + temperatureUnit);
        // Unit codes '1', '2' and '3' map to camera-view units 0, 1 and 2, applied only while a
        // camera is open.
        if (temperatureUnit.equals("1")) {
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                mUVCCameraView.setUnitTemperature(0);
            }
        } else if (temperatureUnit.equals("2")) {
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                mUVCCameraView.setUnitTemperature(1);
            }
        } else if (temperatureUnit.equals("3")) {
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                mUVCCameraView.setUnitTemperature(2);
            }
        }
        mLock.setImageDrawable(getResources().getDrawable(R.mipmap.jiesuo));
        if (!isTempSetting)
            mUVCCameraView.onResume();
        // Cleared so the next onConnect runs the full setup again.
        isOpened = 0;
        if (mCameraHandler != null && mCameraHandler.isOpened()) {
            mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this, "Watermark", 0));
            mUVCCameraView.setWatermarkInformation(sharedPreferences.getBoolean("TimeWatermark", true) ? 1 : 0);
        }
        super.onRestart();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release runs onStop's teardown directly and then finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onStop();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public USBMonitor getUSBMonitor() {
        // Null until the camera handler and monitor are created after the permission is granted.
        return mUSBMonitor;
    }


    @Override
    public void waitThermDialogFix() {
        // isMyDevice is the value left by the last scan in onResume, so it is the same for every
        // device in this loop. Devices that already have permission close connectOurDeviceAlert;
        // the others are asked for it.
        final List<UsbDevice> list = mUSBMonitor.getDeviceList();
        for (UsbDevice UsbDevice : list) {
            Log.e("MainActivity", "onClick AlertDialog.BUTTON_POSITIVE: " + UsbDevice.getProductName());
            if (isMyDevice) {
                if (mUSBMonitor.hasPermission(UsbDevice)) {
                    XtermAlreadyConnected = true;
                    Log.e("MainActivity", "onClick hasPermission ");
                    connectOurDeviceAlert.dismiss();
                } else {
                    mUSBMonitor.requestPermission(UsbDevice);
                }
            }
        }
    }

    private void isFirstRotation() {
        // Equivalent to setViewRotation(0).
        int notationTemp = 0;
        setViewRotation(notationTemp);
    }

    /** The parameter broadcasts reach the camera through the handler that exists now. */
    private void bindCameraCommands() {
        // A receiver that is already registered is swapped: the old one is removed, and the new
        // one, bound to the current handler, is registered in its place.
        if (mRegisterTag) unregisterReceiver(mCameraBroadcast);
        mSendCommand = new SendCommand(mCameraHandler);
        mCameraBroadcast = new CameraBroadcast(this, mSendCommand);
        if (mRegisterTag) registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        // Parameter actions plus the save and default actions. The flags value 2 is
        // Context.RECEIVER_EXPORTED.
        IntentFilter filter = new IntentFilter();
        filter.addAction("correction_seekbar");
        filter.addAction("emissivity_seekbar");
        filter.addAction("reflection_seekbar");
        filter.addAction("amb_temp_seekbar");
        filter.addAction("humidity_seekbar");
        filter.addAction("distance_seekbar");
        filter.addAction("save_settings");
        filter.addAction("default_setting");
        registerReceiver(mCameraBroadcast, filter,2);
        mRegisterTag = true;
    }
    private boolean mDefaultImageReceiverTag=false;
    private void registerDefaultImageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("load_default_image");
        // Sets mDefaultImageReceiverTag so onDestroy knows to unregister this receiver.
        registerReceiver(mDefaultImageReceiver, filter,2);
        mDefaultImageReceiverTag = true;
    }


    /**
     * Maps the orientation chosen in relayout to oldRotation: 0 becomes 270, 90 becomes 0, 180
     * becomes 90 and 270 becomes 180, i.e. (rotation + 270) mod 360. The menu buttons turn to
     * rotation + 270 and the thumbnail to rotation - 90, which is the same angle.
     */
    private void setViewRotation(int rotation) {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int screenRotation = mDisplay.getRotation();
        mSetting.setRotation(rotation + 270);
        mTempChi.setRotation(rotation + 270);
        mImgSet.setRotation(rotation + 270);
        mTemp.setRotation(rotation + 270);
        mThumbnailButton.setRotation(rotation - 90);
        mIbColor.setRotation(rotation + 270);
        switch (rotation) {
            case 0:
                oldRotation = 270;
                // Only case 0 lays out the camera view here; relayout lays it out for every case
                // after this returns.
                if (mCameraHandler != null && mCameraHandler.isOpened()){
                    if(mRotate180){
                        mUVCCameraView.relayout(oldRotation+180);
                    }else {
                        mUVCCameraView.relayout(oldRotation);
                    }
                }
                tvVideo.setRotation(-90);
                tvPhoto.setRotation(-90);
                break;
            case 90:
                oldRotation = 0;
                tvVideo.setRotation(0);
                tvPhoto.setRotation(oldRotation);
                break;
            case 180:
                oldRotation = 90;
                tvVideo.setRotation(90);
                tvPhoto.setRotation(oldRotation);
                break;
            case 270:
                oldRotation = 180;
                tvVideo.setRotation(180);
                tvPhoto.setRotation(oldRotation);
                break;

        }
    }

    private void reQuestHuoYue() {
        // Nothing is sent until a serial number is known. The JSON body carries the serial, the
        // phone model, the product name, the app version, the OS version and the province and city
        // from gpsCallback. JSONObject.put with a null value removes the key, so those two fields
        // are left out before the first location arrives.
        if (TextUtils.isEmpty(strSN)) {
            return;
        }
        // A new request queue is created on each call; the reply and any error are only logged.
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        String url = BaseUrl.BaseUrl + "doAction";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doAction", 1);
            jsonObject.put("deviceSn", strSN);

            jsonObject.put("deviceModel", android.os.Build.BRAND + "," + android.os.Build.MODEL);
            jsonObject.put("deviceNo", mUsbDevice.getProductName());
            jsonObject.put("appVersion", getVersionName(MainActivity.this));
            jsonObject.put("osVersion", "Android" + android.os.Build.VERSION.RELEASE + ",level" + Build.VERSION.SDK_INT);
            jsonObject.put("province", strProvince);
            jsonObject.put("city", strCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("MainActivity: ", "response -> " + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("MainActivity: ", error.getMessage(), error);
            }
        });

        mQueue.add(jsonObjectRequest);

    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static synchronized String getVersionName(Context context) {
        // Returns null when the package info cannot be read.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void relayout(float x, float y, float z) {
        // Values are accelerometer readings in m/s^2: one axis between 7.5 and 10 with the other
        // within 2.5 of zero picks a quarter turn. Upright, with y near 9.8, picks rotation 0
        // (oldRotation 270); x near 9.8 picks 90 (oldRotation 0). The oldRotation test skips an
        // orientation already in effect, and readings outside these bands, as when the phone lies
        // flat or is shaken, change nothing.
        if (x > -2.5 && x <= 2.5 && y > 7.5 && y <= 10 && oldRotation != 270) {
            //读数方向向左
            isFirstRotation();
        } else if (x > 7.5 && x <= 10 && y > -2.5 && y <= 2.5 && oldRotation != 0) {
            setViewRotation(90);
            // DV-type devices also turn the camera view: 180 degrees here and 0 for the opposite
            // side.
            if (isDV) mUVCCameraView.setRotation(180);
            if (temperatureColorWindow != null && temperatureColorWindow.isShowing()) {
                temperatureColorWindow.getContentView().setRotation(oldRotation);
            }
        } else if (x > -2.5 && x <= 2.5 && y > -10 && y <= -7.5 && oldRotation != 90) {
            //读数方向向右
            setViewRotation(180);
        } else if (x > -10 && x <= -7.5 && y > -2.5 && y < 2.5 && oldRotation != 180) {
            //读数方向向上
            setViewRotation(270);
            if (isDV) mUVCCameraView.setRotation(0);
        } else {
            // 方向未改变时不重新布局
            return;
        }
        // After a change, the camera view is laid out at the new oldRotation, plus 180 when the
        // 180 degree turn is on.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        Log.e("MainActivity", "oldRotation:" + oldRotation+"rotation:"+rotation);
        if(mUVCCameraView != null)
        if(mRotate180){
            mUVCCameraView.relayout(oldRotation+180);
        }else {
            mUVCCameraView.relayout(oldRotation);
        }


    }

    /**
     * Registers the 'sendaction' receiver; startPreview calls it on each connect. It sets the same
     * mRegisterTag that registerBroadcastReceiver sets.
     */
    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        //注册想要监听广播事件
        filter.addAction("sendaction");
        registerReceiver(mBroadcastReceiver, filter,2);
        mRegisterTag = true;
    }

    //重置页面元素
    private void setDefault() {
        // Resets only views and the camera view's overlays; fields such as is9Square,
        // temperatureAnalysisMode and paletteNum keep their values.
        mLLRange.setVisibility(View.INVISIBLE);
        ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
        llTempItems.setVisibility(View.GONE);
        mTempButton.setImageDrawable(getResources().getDrawable(R.mipmap.zhuanyecewen_off));
        llImgSettings.setVisibility(View.GONE);
        ImgSetting.setImageDrawable(getResources().getDrawable(R.mipmap.tuxiangtiaojie_off));
        llBright.setVisibility(View.INVISIBLE);
        m9Square.setImageDrawable(getResources().getDrawable(R.mipmap.wangge_off));
        mPonitIV.setImageDrawable(getResources().getDrawable(R.mipmap.diancewen_off));
        mLineButton.setImageDrawable(getResources().getDrawable(R.mipmap.xian_off));
        mRecgtangleButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxing_off));
        mCenterTemp.setImageDrawable(getResources().getDrawable(R.mipmap.zhongxindian_off));
        mMaxMiniTemp.setImageDrawable(getResources().getDrawable(R.mipmap.gaodiwen_off));
        m9Square.setImageDrawable(getResources().getDrawable(R.mipmap.wangge_off));
        mBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.liangdu_off));
        mWhiteness.setImageDrawable(getResources().getDrawable(R.mipmap.duibidu_off));
        mHDbutton.setImageDrawable(getResources().getDrawable(R.mipmap.hd_off));
        mJingxiang.setImageDrawable(getResources().getDrawable(R.mipmap.jingxiang_off));
        mImgIn.setImageDrawable(getResources().getDrawable(R.mipmap.huazhonghua_off));
        mUVCCameraView.setCenter(false);
        mUVCCameraView.setMaxMin(false);
        mUVCCameraView.set9Square(false);
    }
	/**
	 * Timer for the 200 ms temperature poll; getTemperature replaces it and onDestroy cancels it.
	 */
	private Timer tempEveryTime;
	private MediaRecordService mediaRecord;
	private String mOutputPath;
	private int index = 1;
	/**
	 * Lets the poll set the range bar's limits once, on its first usable reading.
	 */
	private boolean isFirstRun = true;
	/**
	 * gwv and dwv are the high and low alarm thresholds in the display unit; bgw and bdw say which
	 * alarms are on.
	 */
	private float gwv = 0.0F;
	private float dwv = 0.0F;
	private boolean bgw = false;
	private boolean bdw = false;

	/**
	 * Needs the camera view's SurfaceTexture to exist and temperatureUnit to have been set by
	 * onResume. It sizes the temperature bitmap and icon to the view, starts the preview on a
	 * Surface over the texture, registers the sendaction receiver, sets the unit and opens the
	 * loading dialog that the 4 s step in onConnect closes.
	 */
	private void startPreview() {
		/***
		 * 设置画布宽高
		 */
		mUVCCameraView.iniTempBitmap(mUVCCameraView.getWidth(), mUVCCameraView.getHeight());
		icon = Bitmap.createBitmap(mUVCCameraView.getWidth(), mUVCCameraView.getHeight(), Bitmap.Config.ARGB_8888);
		Log.e("MainActivity", "startPreview: " + mUVCCameraView.getWidth() + ";" + mUVCCameraView.getHeight());
		final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
		mCameraHandler.startPreview(new Surface(st));
		runOnUiThread(() -> mZoomButton.setVisibility(View.VISIBLE));
		mUVCCameraView.setContext(this);
		registerBoradcastReceiver();
		/***
		 * 设置温度单位
		 */
		if (temperatureUnit.equals("1")) {
			mUVCCameraView.setUnitTemperature(0);
		} else if (temperatureUnit.equals("2")) {
			mUVCCameraView.setUnitTemperature(1);
		} else if (temperatureUnit.equals("3")) {
			mUVCCameraView.setUnitTemperature(2);
		}
		mWeiBoDialog = WeiboDialogUtils.createLoadingDialog(MainActivity.this, LanguageUtil.getStringByLocale(this, R.string.loading, strLanguage, strLanguage), 0);


	}

	private void setColorRadioButton(int i) {
		// Does nothing without an open camera, so in that case nothing is stored either.
		if ((mCameraHandler != null) && mCameraHandler.isOpened()) {
			mCameraHandler.changePalette(i);
			SPUtil.putInt(this, "paletteNum", i);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 103) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mCameraHandler = UVCCameraHandler.createHandler(this, mCameraView, mUVCCameraView, 1, 384, 288, 0, null, currentapiVersion);
				mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
				mCameraHandler.setCameraImgCallBack(this);
				mCameraHandler.setVideoCallBack(this);
				bindCameraCommands();
			} else {
				sharedPreferences.edit().putInt("isRefuse", 1).commit();
				Toast.makeText(this, R.string.must_camera_per, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wx69888", "requestCode============" + requestCode + "================" + resultCode);
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			isOnRecord = true;
			thread = new Thread(this.timeRunnable);
			thread.start();
			MediaProjection mediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
			if (mediaProjection == null) {
				Log.e("MainActivity", "media projection is null");
				return;
			}
			mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera_record));
			mThumbnailButton.setClickable(false);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					mOutputPath = MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".mp4").toString();
				} catch (NullPointerException e) {
					throw new RuntimeException("This app has no permission of writing external storage");
				}
				/**
				 * 路径
				 */
				File file = new File(mOutputPath);
				Log.e("MainActivity", file.getAbsolutePath() + "------------路径为-----------" + width + "===========" + height);

				// Odd dimensions are raised to the next even number: 1081 becomes 1082.
				int width = this.width;
				if (width % 2 != 0) {
					width += 1;
				}
				int height = this.height;
				if (height % 2 != 0) {
					height += 1;
				}

				mediaRecord = new MediaRecordService(width, height, 6000000, 1, mediaProjection, file.getAbsolutePath());
				mediaRecord.start();
			}
		} else if (requestCode == 1002 && resultCode == 0) {
			index = 1;
		}
	}

	/**
	 * Posts to the main thread, so callers on any thread may use it. It sets the bar's drawable
	 * for paletteNum and decides the range bar's visibility: after setup, palettes 0 and 1 hide
	 * the bar, and when showChi is set, 2 to 5 show it and 6 hides it.
	 */
	private void setVerticalBarBackground() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setColorBack();
				switch (paletteNum) {
					case 0:
						verticalBar.setProgressDrawableId(R.drawable.progress_white);
						if (!isFirstInit) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						break;
					case 1:
						verticalBar.setProgressDrawableId(R.drawable.progress_black);
						if (!isFirstInit) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						// Palettes 1 and 4 also scroll the palette list, to just below the first
						// row or to the ib_tiehui row.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(0, rlBaiRePre.getBottom());
							}
						});

						break;
					case 2:
						verticalBar.setProgressDrawableId(R.drawable.image_color_tiehong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 3:
						verticalBar.setProgressDrawableId(R.drawable.image_color_gaocaihong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 4:
						verticalBar.setProgressDrawableId(R.drawable.image_color_caihong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(0, btTieHui.getTop());
							}
						});
						break;
					case 5:
						verticalBar.setProgressDrawableId(R.drawable.progress_tiehui);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 6:
						verticalBar.setProgressDrawableId(R.drawable.progress_white);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						break;
				}

			}
		});

	}

	/**
	 * Marks the active palette's row red and sets the other six to color 0, fully transparent. An
	 * index outside 0 to 6 leaves all rows as they are.
	 */
	private void setColorBack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (paletteNum) {
					case 0:
						rlBaiRePre.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHongTou.setBackgroundColor(0);
						break;
					case 1:
						rlHeiRe.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHongTou.setBackgroundColor(0);
						break;
					case 2:
						rlTeHongPre.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 3:
						rlGaoCaiHong.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 4:
						rlCaiHong.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 5:
						rlTieHui.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 6:
						rlHongTou.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
				}

			}
		});

	}

	private String downLoadURL = "https://drive.google.com/file/d/FILE_ID/view?usp=sharing";
	private boolean sendShutter = true;

	/**
	 * The reply is '#'-separated; when its first field is '1', the second field replaces
	 * downLoadURL.
	 */
	private void getSuggestion() {
		OkHttpUtils.get("http://suggest.example/t2s.php", new OkHttpCallback() {
			@Override
			public void onResponse(Call call, okhttp3.Response response) throws IOException {
				super.onResponse(call, response);
				Log.e("MainActivity", result);
				String[] split = result.split("#");
				if (split[0].equals("1")) {
					downLoadURL = split[1];
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				Log.e("MainActivity", e.getMessage());
			}

			@Override
			public void onFinish(String result, String onFailureResult) {
				super.onFinish(result, onFailureResult);
			}
		});

	}

	/**
	 * Replaces any running poll with a Timer that fires every 200 ms after a 1 s delay. The Timer
	 * thread reads the temperature array only while measuring runs, and all parsing, alarm and
	 * range-bar work is posted to the main thread.
	 */
	private void getTemperature() {
		if (tempEveryTime != null) tempEveryTime.cancel();
		tempEveryTime = new Timer();
		tempEveryTime.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isTemperature) {
					temperatureData = mCameraHandler.getTemperatureData();
					runOnUiThread(new Runnable() {
						@SuppressLint("SetTextI18n")
						@Override
						public void run() {
							try {
								// A -273 in either extreme triggers one delayed shutter message.
								// sendShutter is never set back to true, so this happens once per
								// activity.
								if (sendShutter && (temperatureData[6] == -273.0f || temperatureData[3] == -273.0f)) {
									mHandler.sendEmptyMessageDelayed(2, 100);
									sendShutter = false;
								}
								// A reading such as "5.0" gets a trailing 0, so it has the four characters that are kept.
								String kelvinTemp = (String.valueOf(temperatureData[3]) + "0").substring(0, 4);
								// Values of three or more digits lose their fraction: 123.45
								// becomes '123.450' and is cut to '123.', and -5.25 becomes
								// '-5.2'.
								String kelvinTemp0 = (String.valueOf(temperatureData[6]) + "0").substring(0, 4);
								if (temperatureUnit.equals("1")) {
									/***
									 * 摄氏度温度
									 */
									mintemp = Float.parseFloat(kelvinTemp0);
									maxtemp = Float.parseFloat(kelvinTemp);
									/**
									 * 预警阈值
									 */
									gwv = sharedPreferences.getFloat("GWValue", 60f);
									// Thresholds are stored in Celsius, with defaults 60 and 20,
									// and are converted to the display unit in each branch.
									dwv = sharedPreferences.getFloat("DWValue", 20f);
								} else if (temperatureUnit.equals("2")) {
									/***
									 * 华氏度
									 */
									String stringC1 = (Float.parseFloat(kelvinTemp0)) * 1.8f + 32 + "";
									// Fahrenheit is computed from the four-character Celsius
									// strings and cut again: 20 gives 68.0, kept as '68.0', while
									// 100 gives 212.0, which is cut to '212.'. The default
									// thresholds 60 and 20 become 140 and 68.
									String stringC0 = (Float.parseFloat(kelvinTemp)) * 1.8f + 32 + "";
									mintemp = Float.parseFloat((stringC1 + "0").substring(0, 4));
									maxtemp = Float.parseFloat((stringC0 + "0").substring(0, 4));
									gwv = sharedPreferences.getFloat("GWValue", 60f) * 1.8f + 32;
									dwv = sharedPreferences.getFloat("DWValue", 20f) * 1.8f + 32;
								} else if (temperatureUnit.equals("3")) {
									/**
									 * 开尔文温度
									 */
									String stringK1 = (Float.parseFloat(kelvinTemp0)) + 273.15f + "";
									// Kelvin values are cut without padding, so 20 gives 293.15,
									// which is cut to '293.'; Kelvin readings therefore always
									// come out as whole numbers. The thresholds become 333.15 and
									// 293.15.
									String stringK0 = (Float.parseFloat(kelvinTemp)) + 273.15f + "";
									mintemp = Float.parseFloat(stringK1.substring(0, 4));
									maxtemp = Float.parseFloat(stringK0.substring(0, 4));
									gwv = sharedPreferences.getFloat("GWValue", 60f) + 273.15f;
									dwv = sharedPreferences.getFloat("DWValue", 20f) + 273.15f;
								}
								bgw = sharedPreferences.getBoolean("GWBJ", false);
								bdw = sharedPreferences.getBoolean("DWBJ", false);

								// If the sound could not be prepared, player is null; the
								// exception this causes below sends the tick to the catch block,
								// skipping the range bar.
								playFromRawFile(MainActivity.this);
								// The alarm plays while any enabled limit is crossed: the maximum
								// above the high threshold, or the minimum below the low one.
								if (!bgw && !bdw) {
									player.pause();
								} else if (bgw && !bdw) {
									if (maxtemp > gwv) {
										player.start();
									} else {
										player.pause();
									}
								} else if (bdw && !bgw) {
									if (mintemp < dwv) {
										player.start();
									} else {
										player.pause();
									}
								} else if (bgw && bdw) {
									if (maxtemp > gwv || mintemp < dwv) {
										player.start();
									} else {
										player.pause();
									}
								}

								// Readings of -273, or a flat image, leave the range bar alone.
								if (mintemp == -273.0f || maxtemp == -273.0f || (mintemp == maxtemp)) {
									return;
								}

								if (isFirstRun) {
									isFirstRun = false;
									verticalBar.setRange(mintemp, maxtemp);
									verticalBar.setProgress(mintemp, maxtemp);
								}
								// While the range bar is showing and no range change is pending,
								// its labels and limits follow each reading.
								if (mLLRange.getVisibility() == View.VISIBLE) {
									if (!isChangeRange) {
										tvMax.setText(maxtemp + "");
										tvMini.setText(mintemp + "");
										if (maxtemp <= mintemp) {
											return;
										}
										verticalBar.setRange(mintemp, maxtemp);
									}
								}

							} catch (Exception e) {
								Log.e("MainActivity", e.toString());
							}
						}
					});
				}
			}
		}, 1000, 200);

	}
    /**
     * Text forms of the device parameters, filled by getTempPara for devices not flagged by
     * isNewProduct.
     */
    private String stFix;
    private String stRefltmp;
    private String stAirtmp;
    private String stHumi;
    private String stEmiss;
    private String stDistance;

    private String stProductSoftVersion;
    private LocationManager locationManager;
    /**
     * Static state for DecFile: dataOfFile holds the byte being read, key is hashed by
     * copyFiles2DataDirectory, and array holds the character codes of that hash.
     */
    private static int dataOfFile = 0;
    private static String key = "YOUR_ASSET_KEY";
    private static int[] array;
    /** The alarm sound is loaded once; the poll only starts and pauses it. */
    private boolean playerPrepared;

    private void playFromRawFile(Context context) {
        // Runs its body until one prepare succeeds; after that, calls return at once.
        if (playerPrepared) return;
        try {
            //创建一个AssetFileDescriptor对象，指向原始音频文件
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.mqms);
            //为MediaPlayer设置原始音频文件并准备
            try {
                // A raw resource lives inside the APK, so the player gets the APK's descriptor
                // with the resource's offset and length instead of a path.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
                playerPrepared = true;
            } catch (IOException ex) {
                Log.e("MainActivity",
                        ex.toString());
                player = null;
            }
        } catch (Exception e) {
            // 处理准备音频文件时的异常
            e.printStackTrace();
        }
    }
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Converts the raw image with palette 2 and saves it as a JPEG through saveImage.
     */
    private void getOriginalImage() {
        Log.e("MainActivity", "getWidth:" + mCameraHandler.getWidth() + ",getWidth:" + mCameraHandler.getHeight());
        srcImage = UVCCameraHandler.getByteArrayOriginalImage(mCameraHandler.getWidth(), mCameraHandler.getHeight());
        byte[] byteArrayColorImageResult = mCameraHandler.getByteArrayColorImage(srcImage, mCameraHandler.getWidth(), mCameraHandler.getHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(mCameraHandler.getWidth(),
                mCameraHandler.getHeight() - 4, Bitmap.Config.ARGB_8888);

        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArrayColorImageResult));

        saveImage(bitmap);
    }


    /**
     * 保存bitmap图片的方法
     */
    public void saveImage(Bitmap bitmap) {
        // Saves into an 'Xtherm' folder at the external storage root, named by the current time in
        // milliseconds, as a JPEG at quality 100. mkdir creates only this one folder level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Xtherm");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes encoded image bytes, not raw pixels; bytes that cannot be decoded give a null
     * bitmap, and nothing is written. PNG is lossless, so the quality value of 100 is ignored.
     */
    public static void saveByteArrayAsPNG(byte[] byteArray, String filePath) {
        Log.e("MainActivity","byteArray:" + byteArray.length);
        Bitmap bitmap = null;
        FileOutputStream fos = null;

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        }catch (Exception exception){
            exception.printStackTrace();
            Log.e("MainActivity","printStackTrace:" + exception.toString());
        }

        if (bitmap == null) {
            Log.e("MainActivity","bitmap:" + (bitmap == null));
            return;
        }
        try {
            fos = new FileOutputStream(new File(filePath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // 保存成功
            Log.e("MainActivity","保存成功");
        } catch (IOException e) {
            // 保存失败
            Log.e("MainActivity","保存失败：" + e.getMessage());
        } finally {
            // 关闭文件输出流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("MainActivity","关闭文件输出流失败：" + e.getMessage());
                }
            }
        }
    }

    /**
     * Writes the bytes unchanged, replacing any existing file at that path.
     */
    public void saveByteArray(byte[] byteArray, String filePath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(byteArray);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the parameter block, which must be at least 128 bytes: floats at offsets 0, 4, 8, 12
     * and 16, a short at 20, and a 16-byte version text at 112. Only devices not flagged by
     * isNewProduct take their parameters from it; the version is stored for every device.
     */
    private void getTempPara() {
        tempPara = mCameraHandler.getTemperaturePara(128);
        if (!MyApp.isNewProduct) {
            Fix = ByteUtil.getFloat(tempPara, 0);
            Refltmp = ByteUtil.getFloat(tempPara, 4);
            Airtmp = ByteUtil.getFloat(tempPara, 8);
            humi = ByteUtil.getFloat(tempPara, 12);
            emiss = ByteUtil.getFloat(tempPara, 16);
            distance = ByteUtil.getShort(tempPara, 20);
            stFix = String.valueOf(Fix);
            stRefltmp = String.valueOf(Refltmp);
            stAirtmp = String.valueOf(Airtmp);
            stHumi = String.valueOf(humi);
            stEmiss = String.valueOf(emiss);
            stDistance = String.valueOf(distance);
        }
        // new String decodes these bytes with the platform default charset.
        stProductSoftVersion = new String(tempPara,112,16);
        Log.e("MainActivity", "stProductSoftVersion:" + stProductSoftVersion);
        Log.e("Wx999","获取的值Main222----------" + Fix + "-----------" + Refltmp + "--------------" + Airtmp + "-----------" + stHumi + "--------------" + stEmiss + "--------------" + stDistance + "-------" + stProductSoftVersion);
        sharedPreferences.edit().putString("deviceVersion", stProductSoftVersion).commit();
    }


    /**
     * Gets the location service and continues in getGPSMag.
     */
    private void initGps() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置高精度
        criteria.setAltitudeRequired(false);// 无须海拔
        criteria.setBearingRequired(false);// 无须方向
        criteria.setCostAllowed(false);// 不允许产生开销
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        getGPSMag();
    }


    private void getGpsInfo() {
        // onRestart calls this again, so the field holds the newest service, and onDestroy stops
        // that one.
        gpsService = new GPSService(gpsCallback, this, true);
        gpsService.start();
    }


    public void getGPSMag() {
        // Returns when neither location permission is granted. With 'GPSPositioning' on, GPS
        // updates arrive every 500 ms or every 1 m; with it off, any earlier request is removed.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        boolean isOpenGPS = sharedPreferences.getBoolean("GPSPositioning", false);
        if (isOpenGPS) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, listener);
        } else {
            locationManager.removeUpdates(listener);
        }
    }



    /**
     * Creates the output file if needed and writes each input byte XORed with the key's character
     * codes in turn. For example, with 32 entries, entries 0 to 30 are used and the 32nd byte uses
     * entry 0 again. array must be set by copyFiles2DataDirectory first.
     */
    private static void DecFile(File sFile, File dFile) throws Exception {


        if (!sFile.exists()) {
            Log.e("MainActivity", "encrypt file not exixt");
            return;
        }

        if (!dFile.exists()) {
            Log.e("MainActivity", "decrypt file created");
            dFile.createNewFile();
        }

        InputStream is = new FileInputStream(sFile);
        OutputStream os = new FileOutputStream(dFile);
        int m = 0;

        // 逐字节与密钥异或，密钥下标到倒数第二位时回到开头
        while ((dataOfFile = is.read()) > -1) {

            os.write(dataOfFile ^ array[m++]);
            if (m == array.length - 1) {
                m = 0;
            }
        }
        Log.e("MainActivity",""+m);
        is.close();
        os.flush();
        os.close();
    }

    public static String getMD5(String paramString) {
        // A null input returns the text 'null'. The algorithm name comes from the 'MD5.algorithm'
        // system property and defaults to MD5.
        if (paramString == null) {
            return "null";
        }
        MessageDigest localMessageDigest = null;
        String str = "";
        try {
            str = System.getProperty("MD5.algorithm", "MD5");
        } catch (SecurityException localSecurityException) {
        }
        try {
            localMessageDigest = MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
        byte[] arrayOfByte = paramString.getBytes();
        // The digest is fed the prefixes of lengths 0 to n-1 in turn, so 'abc' hashes 'aab', built
        // from '', 'a' and 'ab'.
        for (int i = 0; i < paramString.length(); i++) {
            localMessageDigest.update(arrayOfByte, 0, i);
        }
        arrayOfByte = localMessageDigest.digest();
        // BigInteger reads the digest as signed, so the hex text can begin with '-' and drops
        // leading zeros; its length therefore varies.
        return new BigInteger(arrayOfByte).toString(16);
    }

    public static int char2ASCII(char aChar) {
        // Returns the char's UTF-16 code unit value.
        return aChar;
    }

    public static int[] string2ASCII(String src) {
        // Null or empty input returns null.
        if ((src == null) || ("".equals(src))) {
            return null;
        }
        char[] chars = src.toCharArray();
        int[] ascii = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            int k = char2ASCII(chars[i]);
            ascii[i] = k;
        }
        return ascii;
    }

    /**
     * Each asset in 'cplus' is copied into the files directory in 1 KB chunks. It is then decoded
     * from a file of the same name at a fixed absolute path: '.abc' files to name + '.tnnproto'
     * and '.abd' files to name + '.tnnmodel'. Other names reach DecFile with a null target, and
     * the resulting failure is logged.
     */
    public void copyFiles2DataDirectory() {

        AssetManager assetManager = this.getAssets();
        try {
            String[] files = assetManager.list("cplus");
            // The key array must exist before any file is decoded.
            String md5 = getMD5(key);
            array = string2ASCII(md5);

            for (String file : files) {
                Log.e("WelCome:", file.toString());
                InputStream is = assetManager.open("cplus/" + file);
                OutputStream os = new FileOutputStream(new File(getFilesDir(), file));
                byte[] buffer = new byte[1024];
                int len = 0;

                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                Log.e("WelCome:", "拷贝成功");

                // 输入加密文件
                File sfile = new File("/data/data/com.zalraNia.Xtherm/files/" + file);

                // 输出解密文件
                File dfile = null;
                if (file.endsWith(".abc")){
                    dfile = new File("/data/data/com.zalraNia.Xtherm/files/" + file + ".tnnproto");
                }
                if (file.endsWith(".abd")){
                    dfile = new File("/data/data/com.zalraNia.Xtherm/files/" + file + ".tnnmodel");
                }


                //调用解密方法
                try {
                    DecFile(sfile, dfile);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MainActivity", "报错日志" + e.toString());
                }

            }

        } catch (IOException e) {
            Log.e("WelCome:", "拷贝失败:" + e.toString());
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // After the default back handling, the whole process is killed.
        super.onBackPressed();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Samples the camera view's frame rate every 200 ms on mhandler2. After 20 samples, if more
     * than 10 were under 15 fps, HD drops to mode 0 and HDInitFile(1) runs 200 ms later; at 400
     * ms, a result of 0 turns HD back on and stores 'HD_Mode_Style' as 1. Twelve slow samples out
     * of 20 trigger this, eight do not. The loop keeps reposting but does nothing once showFps is
     * true.
     */
    private void showFps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mhandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!showFps) {
                            float fps = mUVCCameraView.getFps();
                            if (countFps < 20) {
                                if (fps < 15) {
                                    miniFps++;
                                }
                            } else {
                                showFps = true;
                                Log.e("MainActivity", "miniFps:" + miniFps);
                                if (miniFps > 10) {
                                    mCameraHandler.setMode(0);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            HDresult = mCameraHandler.HDInitFile(1);
                                        }
                                    }, 200);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //加载的结果
                                            if (HDresult == 0) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                                mCameraHandler.setMode(1);

                                                HD_Mode_Style = 1;
                                                sharedPreferences.edit().putInt("HD_Mode_Style", HD_Mode_Style).commit();

                                            }
                                        }
                                    }, 400);
                                }
                            }
                            countFps++;
                        }
                        mhandler2.postDelayed(this, 200);
                    }
                });
            }
        });
    }

    @Override
    public void getSV(float sv) {
        Log.i("wx999", "------------" + sv);
        float fin = 2.0f * sv;
        if (fin > 15.0f) {
            fin = 15.0f;
        }
        DecimalFormat myformat = new DecimalFormat("##0.0");
        scaleValue.setText(myformat.format(fin) + "x");
        rel_scaleValue.setVisibility(View.VISIBLE);
        scaleValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void getLS(int f) {
        if (f == 1) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rel_scaleValue.setVisibility(View.GONE);
                            scaleValue.setVisibility(View.GONE);
                        }
                    });
                }
            }, 3000);
        }
    }

    @Override
    public void onState(int i, String s) {
        if (i == 1) {
            sharedPreferences.edit().putString("defaultPicture", s).commit();
            loadDefaultImage(s);
        } else if (i == 0) {
            Toast.makeText(this, LanguageUtil.getStringByLocale(this, R.string.abnormalphotography, strLanguage,strLanguage), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoStateBack(int state, String filePathString) {
        if (state == 1) {
            sharedPreferences.edit().putString("defaultPicture", filePathString).commit();
            loadDefaultImage(filePathString);
        } else if (state == 0) {
            Toast.makeText(this, LanguageUtil.getStringByLocale(this, R.string.recordingexception, strLanguage,strLanguage), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDialogResult(boolean b) {

    }

    @Override
    public void update(Observable observable, Object o) {

    }}
