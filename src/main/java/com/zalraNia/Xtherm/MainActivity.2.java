package com.zalraNia.Xtherm;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.zalraNia.Xtherm.tools.WindowUI;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.widget.AutoFitTextureView;
import com.serenegiant.widget.UVCCameraTextureView;
import java.util.Observer;

/**
 * Main screen for the USB thermal camera. It wires the palette, measurement-mode, image-setting
 * and capture controls to a UVCCameraHandler, keeps a temperature range bar and a
 * brightness/whiteness slider, and receives camera, video, scale and leave callbacks.
 */
public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent,
        DialogUtil.WaitThermDialogListener, AbstractUVCCameraHandler.CameraImgCallBack,
        AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue,
        Observer {
    private ImageView ImgChi;
    private ImageView ImgSetting;
    private SeekBar brightSeekBar;
    private WindowUI btBaiRePre;
    private WindowUI btCaiHong;
    private WindowUI btGaoCaiHong;
    private WindowUI btHeiRe;
    private WindowUI btHongTou;
    private WindowUI btTeHongPre;
    private WindowUI btTieHui;
    private LinearLayout ll9Square;
    private LinearLayout llBright;
    private LinearLayout llBrightness;
    private LinearLayout llCenterTemp;
    private LinearLayout llDelete;
    private LinearLayout llHDbutton;
    private LinearLayout llImgIn;
    private LinearLayout llImgSettings;
    private LinearLayout llJingxiang;
    private LinearLayout llLineButton;
    private LinearLayout llMaxMiniTemp;
    private LinearLayout llRecgtangleButton;
    private LinearLayout llTempItems;
    private LinearLayout llWhiteness;
    private LinearLayout llXuanzhuan;
    private ImageView m9Square;
    private LinearLayout mBottomMenu;
    private LinearLayout mBottonColor;
    private ImageView mBrightness;
    private LinearLayout mCameraAndRec;
    private TemperatureView mCameraView;
    private ImageView mCenterTemp;
    private ImageView mDelete;
    private ImageView mGaoLiang;
    private ImageView mHDbutton;
    private ImageView mIbCamera;
    private ImageView mIbColor;
    private ImageView mImageTest;
    private ImageView mImgIn;
    private LinearLayout mImgSet;
    private RelativeLayout mIrView;
    private ImageView mJingxiang;
    private LinearLayout mLLRange;
    private ImageView mLineButton;
    private ImageView mLock;
    private ImageView mMaxMiniTemp;
    private LinearLayout mPonitButton;
    private ImageView mPonitIV;
    private MediaProjectionManager mProjectionManager;
    private ImageView mRecgtangleButton;
    private ImageView mRotateVideo;
    private LinearLayout mSetting;
    private ImageView mSettingButton;
    private SurfaceView mSfv;
    private LinearLayout mTemp;
    private ImageView mTempButton;
    private LinearLayout mTempChi;
    private AutoFitTextureView mTextureView;
    private ImageView mThumbnailButton;
    private LinearLayout mTopMenu;
    private ImageView mWhiteness;
    private ImageView mXuanzhuan;
    private ImageView mZoomButton;
    private RelativeLayout rel_scaleValue;
    private RelativeLayout rlBaiRePre;
    private RelativeLayout rlCaiHong;
    private RelativeLayout rlGaoCaiHong;
    private RelativeLayout rlHeiRe;
    private RelativeLayout rlHongTou;
    private RelativeLayout rlTeHongPre;
    private RelativeLayout rlTieHui;
    private TextView scaleValue;
    private ScrollView scrollView;
    private TextView tvBright;
    private TextView tvDrag;
    private TextView tvMax;
    private TextView tvMini;
    private TextView tvPhoto;
    private TextView tvTest;
    private TextView tvVideo;
    private VerticalRangeSeekBar verticalBar;
    /**
     * Loaded from preferences in initView, with a default of 0.
     */
    private int isRefuse = 0;
    /**
     * Both start at 50 to match the slider's initial progress. Each keeps its last value while the
     * slider edits the other one.
     */
    private int iBright = 50, iWhite = 50;
    /**
     * True while the shared slider edits brightness, false while it edits whiteness.
     */
    private Boolean isBright = true;
    private SharedPreferences sharedPreferences;
    private String temperatureUnit;     //温度单位
    private float maxtemp, mintemp;

    private UVCCameraTextureView mUVCCameraView;

    /**
     * These hold the selected range in Celsius after conversion in the range listener.
     */
    private float selecttemp1, selecttemp2;
    /**
     * The flags are 1 when the matching thumb is at the bar's bound and 0 otherwise. equalFlag is
     * 1 only when both thumbs coincide.
     */
    private int lowTempFlag = 1;
    private int highTempFlag = 1;
    private int equalFlag = 0;
    private UVCCameraHandler mCameraHandler;

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            return false;
        }
    };
    private String imgMR;
    /**
     * Only the camera permission is checked by lacksPermissions.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA};
    private final View.OnClickListener mOnClickListener;
    private final View.OnTouchListener mChangPicListener;

    private void initView() {
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);

        mTextureView = (AutoFitTextureView) findViewById(R.id.textureView);

        // ImageButton is an ImageView, so the field accepts it. The cast still fails if the layout
        // declares a different view type for this id.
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

        // The long-click listener returns false, so a long press on the camera view is never
        // consumed.
        mUVCCameraView.setOnLongClickListener(mOnLongClickListener);
        // The activity implements UVCCameraTextureView.getScaleValue and getLeaveStatue, and is
        // registered here through setSV and setLS.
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
        // mIbCamera also has a click listener. Android runs the touch listener first, and the
        // click fires only if the touch listener does not consume the event.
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
        // The same touch listener as mIbCamera and mSetting, layered on top of the click listener
        // set above.
        mZoomButton.setOnTouchListener(mChangPicListener);
        mSetting.setOnTouchListener(mChangPicListener);
        // Private preference file that holds the default picture path and the isRefuse flag.
        // Defaults are "" and 0 when a key is absent.
        sharedPreferences = getSharedPreferences("setting_share", MODE_PRIVATE);
        if (sharedPreferences != null) {
            imgMR = sharedPreferences.getString("defaultPicture", "");
        }
        isRefuse = sharedPreferences.getInt("isRefuse", 0);

        verticalBar = (VerticalRangeSeekBar) findViewById(R.id.sb_vertical_4);
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        brightSeekBar = (SeekBar) findViewById(R.id.bright_progress);
        // Range indicators show one decimal place.
        verticalBar.setIndicatorTextDecimalFormat("0.0");
        verticalBar.setOrientation(1);
        // Each move of either thumb recomputes the flags and pushes the whole range to the
        // handler.
        verticalBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v1, float v2, boolean b) {
                Log.e("MainActivity", "rangeMax:" + rangeSeekBar.getMaxProgress());
                Log.e("MainActivity", "rangeMin:" + rangeSeekBar.getMinProgress());
                Log.e("MainActivity", "v:" + v1 + ",v1:" + v2);
                selecttemp1 = v1;
                selecttemp2 = v2;
                // The flags are taken from the unconverted bar values, so they record thumb
                // positions rather than temperatures. A flag is 1 when its thumb sits exactly on
                // the bar's bound.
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
                // Set to 1 when both thumbs meet, so the handler can tell a single-value selection
                // from a range.
                if (selecttemp1 == selecttemp2) {
                    equalFlag = 1;
                } else {
                    equalFlag = 0;
                }
                // The bar's values are in the display unit. "2" is converted from Fahrenheit to
                // Celsius, e.g. 212 gives (212 - 32) / 1.8 = 100. "3" is converted from Kelvin,
                // e.g. 300 gives 26.85. Any other value is passed on unchanged.
                if (temperatureUnit.equals("2")) {
                    selecttemp1 = (selecttemp1 - 32) / 1.8f;
                    selecttemp2 = (selecttemp2 - 32) / 1.8f;
                } else if (temperatureUnit.equals("3")) {
                    selecttemp1 = selecttemp1 - 273.15f;
                    selecttemp2 = selecttemp2 - 273.15f;
                }
                // Temperatures reach the handler in Celsius, with the flags computed above.
                mCameraHandler.setTempDiv(selecttemp1, selecttemp2, lowTempFlag, highTempFlag, equalFlag);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });

        // This looks up the same view as brightSeekBar, so one slider serves both brightness and
        // whiteness.
        SeekBar seekBar = (SeekBar) findViewById(R.id.bright_progress);
        // 50 matches the initial iBright and iWhite. It is set before the listener is attached, so
        // no change callback fires here and the handler is not called during setup.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label shows the raw progress of the slider, whichever value it is editing.
                tvBright.setText(i + "");
                // isBright decides which value the shared slider edits. Both values are sent on
                // every change, whiteness first and then brightness.
                if (isBright) {
                    iBright = i;
                } else {
                    iWhite = i;
                }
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
    public boolean lacksPermissions() {
        // Below Android 6.0 permissions are granted at install time, so the loop is skipped and
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : mPermissions) {
                // Returns false as soon as any listed permission is denied, so despite its name
                // this method reports true only when everything is granted.
                if (lacksPermission(MainActivity.this, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when the permission is denied, which is the opposite sense of lacksPermissions.
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
