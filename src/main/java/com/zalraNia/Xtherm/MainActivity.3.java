package com.zalraNia.Xtherm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalraNia.Xtherm.tools.PrivacyDialog;
import com.zalraNia.Xtherm.ui.PrivacyAgreement;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.MyApp;
import com.serenegiant.apply.SharedPreferencesUtils;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.broadcast.CameraBroadcast;
import com.serenegiant.broadcast.SendCommand;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.utils.SystemUtil;
import com.serenegiant.widget.AutoFitTextureView;
import com.serenegiant.widget.Camera2Helper;
import com.serenegiant.widget.TouchPoint;
import com.serenegiant.widget.UVCCameraTextureView;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main screen for the thermal camera. It builds the UVC camera handler and the USB monitor and
 * receives image, video, scale and leave callbacks from the camera views. It also observes other
 * objects through the Observer interface.
 */
public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent,
        DialogUtil.WaitThermDialogListener, AbstractUVCCameraHandler.CameraImgCallBack
        , AbstractUVCCameraHandler.VideoCallBack
        , UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue, Observer {

    private SurfaceView mSfv;
    private SurfaceHolder mSfh;
    private UVCCameraTextureView mUVCCameraView;
    private TemperatureView mCameraView;
    private ImageView mZoomButton;
    private SeekBar brightSeekBar;
    private int width, height;
    private LinearLayout mCameraAndRec;
    private LinearLayout mTopMenu;
    private LinearLayout mBottomMenu;
    public int oldRotation;
    private ImageView mThumbnailButton;
    private String imgMR;
    private AudioManager audioManager;
    private int Distance;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    private Sensor mSensorMagnetic;
    private final SensorEventListener mSensorListener;
    private TextView tvDrag;
    private CopyOnWriteArrayList<TouchPoint> mTouchPoint;
    private String locale_language;
    private int localLanguage;
    private VerticalRangeSeekBar verticalBar;
    private SharedPreferences sharedPreferences;
    private boolean isTemperature;
    volatile boolean isOnRecord;
    private String strLanguage;
    private String temperatureUnit;
    private CameraBroadcast mCameraBroadcast;
    private UVCCameraHandler mCameraHandler;
    private SendCommand mSendCommand;
    private USBMonitor mUSBMonitor;
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;
    private int HD_Mode_Style = 2;
    private int HDresult = -1;
    private Camera2Helper mCamera2Helper;
    public int currentapiVersion = 0;
    private AutoFitTextureView mTextureView;
    private boolean isMyDevice = false;
    private boolean isPad = false;
    private int isRefuse = 0;
    private boolean XtermAlreadyConnected = false;
    private boolean IsAlreadyOnCreate = false;
    private boolean isTempSetting = false;
    private boolean showPrivicy = true;
    private Boolean isDV = false;
    private int targetSdkVersion = 0;


    /**
     * Runs once per instance; the flag set first makes a repeated onCreate skip all setup. The
     * camera handler and USB monitor are created here only when lacksPermissions() returns true;
     * otherwise they wait for the dialog chain below.
     */
    private void initData() {
        IsAlreadyOnCreate = true;
        if (lacksPermissions()) {
            // The 384 x 288 frame size must match the 4:3 aspect ratio set on mUVCCameraView and
            // the 384/288 ratio used for the vertical bar height.
            mCameraHandler = UVCCameraHandler.createHandler(this, mCameraView, mUVCCameraView, 1, 384, 288,
                    0, null, currentapiVersion);
            mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
            mCameraHandler.setCameraImgCallBack(this);
            mCameraHandler.setVideoCallBack(this);
        } else {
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
                                            // Until isRefuse is 1 the CAMERA permission is
                                            // requested with request code 103. After that the
                                            // handler is built only if the permission is already
                                            // granted, otherwise the user is told to grant it
                                            // manually.
                                            if (isRefuse != 1) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 103);
                                            } else {
                                                if (checkCameraPermission()) {
                                                    mCameraHandler = UVCCameraHandler.createHandler(MainActivity.this, mCameraView, mUVCCameraView, 1, 384, 288,
                                                            0, null, currentapiVersion);
                                                    mUSBMonitor = new USBMonitor(MainActivity.this, mOnDeviceConnectListener);
                                                    mCameraHandler.setCameraImgCallBack(MainActivity.this);
                                                    mCameraHandler.setVideoCallBack(MainActivity.this);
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
        // This runs right after the branch above, before any dialog button can be pressed.
        // SendCommand therefore receives mCameraHandler as it stands at this moment.
        mSendCommand = new SendCommand(mCameraHandler);
        mCameraBroadcast = new CameraBroadcast(this, mSendCommand);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        targetSdkVersion = (int) this.getApplicationContext().getApplicationInfo().targetSdkVersion;
        Log.e("MainActivity", "targetSdkVersion:" + targetSdkVersion);
        Log.e("MainActivity", "width:" + width + ",height:" + height);
        // A width/height ratio below 1.45 is treated as a tablet. For example 2048x1536 gives 1.33
        // and counts as a tablet, while 2340x1080 gives 2.17 and does not. On tablets both menus
        // are pulled left by negative dp margins.
        if ((float) width / (float) height < 1.45f) {
            Log.e("MainActivity", "width/heitht" + (float) width / (float) height);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraAndRec.getLayoutParams();
            params.leftMargin = PixAndDpUtil.dip2px(this, -80);
            mCameraAndRec.setLayoutParams(params);

            RelativeLayout.LayoutParams mBottomParams = (RelativeLayout.LayoutParams) mBottomMenu.getLayoutParams();
            mBottomParams.leftMargin = PixAndDpUtil.dip2px(this, -100);
            mBottomMenu.setLayoutParams(mBottomParams);
            isPad = true;
        } else {
            // Displays wider than 1920 px get a 20 dp bottom menu margin. Narrower ones size the
            // top menu to 1/16 of the width, so 1920 px gives 120 px.
            if (width > 1920) {
                RelativeLayout.LayoutParams mBottomParams = (RelativeLayout.LayoutParams) mBottomMenu.getLayoutParams();
                mBottomParams.leftMargin = PixAndDpUtil.dip2px(this, 20);
                mBottomMenu.setLayoutParams(mBottomParams);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopMenu.getLayoutParams();
                params.width = width / 16;
                mTopMenu.setLayoutParams(params);
            }
        }
        mUVCCameraView.setAspectRatio((float) 4 / 3);
        mZoomButton.setVisibility(View.VISIBLE);
        mUVCCameraView.setDpi(new DisplayUtil().getDpi(this));
        mUVCCameraView.setDen(new DisplayUtil().getDen(this));
        // 图片绘制层
        mSfh = mSfv.getHolder();
        // Keeping the drawing surface on top with a translucent format lets its transparent pixels
        // show the camera image beneath.
        mSfv.setZOrderOnTop(true);
        mSfh.setFormat(PixelFormat.TRANSLUCENT);
        // Iterators of this list work on a snapshot, so onResume can clear it while another thread
        // is still reading it.
        mTouchPoint = new CopyOnWriteArrayList<>();
        isTemperature = false;
        isOnRecord = false;
        SystemUtil.getMatchBrand();
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        // Only ROTATION_90 (mapped to 270) and ROTATION_0 (mapped to 0) are handled. Any other
        // rotation keeps the previous value, which is initially 0. loadDefaultImage uses this
        // value to rotate the thumbnail.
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
        if (height <= 900) {
            mCameraView.setScreenSize(0);
        }
        strLanguage = LanguageUtil.getStrings(SPUtil.getInt(this, "Language", -1));
        Log.e("MainActivity", "language: " + strLanguage);
        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) brightSeekBar.getLayoutParams();
        barParams.width = height;
        brightSeekBar.setLayoutParams(barParams);
        LinearLayout.LayoutParams VseekBarParams = (LinearLayout.LayoutParams) verticalBar.getLayoutParams();
        // The bar height is the width scaled by 384/288, minus 20 dp. At width 1080 and density 3
        // that is 1440 - 60 = 1380 px.
        VseekBarParams.height = (int) ((float) (384 * width) / (float) 288) - PixAndDpUtil.dip2px(this, 20);
        verticalBar.setLayoutParams(VseekBarParams);
        // Sensors and crash reporting start only after the privacy prompt has been accepted;
        // btnEnter stores false under this key. Until then the prompt is shown only for a Chinese
        // locale and at most once per instance.
        showPrivicy = sharedPreferences.getBoolean("showPrivicy", true);
        if (!showPrivicy) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(mSensorListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            Log.e("MainActivity", "初始化Bugly==================");
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setDeviceModel(getApplicationContext(), android.os.Build.BRAND + "," + android.os.Build.MODEL);
        } else {
            if (localLanguage == 1 && isShowPrivacy == false) {
                showPrivacy();
            }
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.e("MainActivity", "onCreating:");
        if (!IsAlreadyOnCreate) {
            Log.v("MainActivity", "onCreate:");
            LanguageUtil.initLanguage(this);
            // localLanguage is 1 for zh, 2 for ru and 3 for anything else. It must be set before
            // initData, which reads it to decide on the privacy prompt.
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
            // initView must run before initData, because initData reads and resizes the views.
            initView();
            initData();
            loadDefaultImage(imgMR);
            // The 2.5 s delay gives mTopMenu time to be laid out so getWidth is not 0. For example
            // 2340 - 146 - 1080*4/3 (1440) = 754.
            new Handler().postDelayed(() -> {
                Distance = width - mTopMenu.getWidth() - (int) (height * (4f / 3));
                Log.e("MainActivity", "Distance:" + Distance);
            }, 2500);
            getGpsInfo();
        }
    }

    /**
     * On API levels above 19 this hides the status and navigation bars. Sticky immersive mode lets
     * a swipe reveal them for a short time only.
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
        Log.e("Wx999", "imgUrl22222---------" + imgUrl + "================" + oldRotation);
        mThumbnailButton.setRotation(oldRotation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache must be cleared off the main thread and its memory cache on
                // the main thread, hence the worker thread followed by runOnUiThread.
                Glide.get(getApplicationContext()).clearDiskCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getApplicationContext()).clearMemory();
                        // Both caches are skipped so a new file written to the same path is shown
                        // rather than a stale copy.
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
        // Nothing below runs until mUSBMonitor exists, which needs the camera handler to have been
        // created in initData.
        if (mUSBMonitor != null) {
            if (!mUSBMonitor.isRegistered()) {
                mUSBMonitor.register();
            }
            // isTempSetting skips the temperature view restart for exactly one resume, since it is
            // reset to false right after.
            if (!isTempSetting) {
                mCameraView.setParentActivity(this);
                mCameraView.start();
                mCameraView.setTemperatureRegionMode(TemperatureView.REGION_MODE_NONE);
                mCameraView.setOperationStatus(2);
            }
            temperatureUnit = SharedPreferencesUtils.getString(this, "temperatureUnit", "1");
            Log.e("MainActivity", "temperatureUnit:" + temperatureUnit);
            registerBroadcastReceiver();
            registeroadDefaultImageReceiver();
            isTempSetting = false;
            mTouchPoint.clear();
            tvDrag.setX(PixAndDpUtil.dip2px(this, (float) 60));
            tvDrag.setY(0);
            // Product names are matched by substring, so any name containing a listed token
            // counts. With several devices the last matching one sets MyApp.deviceName, and
            // isMyDevice reflects the last device with a non-null name.
            List<UsbDevice> tempList = mUSBMonitor.getDeviceList();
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
                        // isDV marks DL, DV and DP names. isZengyi covers the listed models and
                        // accepts both T3Pro and T3pro spellings.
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
     * The model file is copied into the app data directory only when it is not already there. HD
     * init then uses mode 2 when HD_Mode_Style is 2 (the default) and mode 1 otherwise. This needs
     * mCameraHandler to be non-null.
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
        // Setting the flag first keeps initData from opening a second prompt on the same instance.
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
        // Both key phrases must occur in privacy_tips. indexOf returns -1 when a phrase is
        // missing, and setSpan then throws.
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
        // The key1 range opens the agreement screen on tab 1 and the key2 range on tab 0.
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

        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight stops a tapped link from showing a background.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);
        // The prompt is 60% of the screen width, for example 1404 px on a 2340 px wide screen.
        dialog.getWindow().setLayout((int) (width*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the activity, so no sensors or crash reporting are started.
                finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("MainActivity", "初始化Bugly==================");
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                CrashReport.setDeviceModel(getApplicationContext(), android.os.Build.BRAND + "," + android.os.Build.MODEL);
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensorManager.registerListener(mSensorListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
                mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                // Storing false makes the next initData skip the prompt and start sensors and
                // crash reporting directly. commit writes it synchronously.
                sharedPreferences.edit().putBoolean("showPrivicy", false).commit();
            }
        });
    }

}
