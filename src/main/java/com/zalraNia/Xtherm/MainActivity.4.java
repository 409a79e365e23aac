package com.zalraNia.Xtherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalraNia.Xtherm.tools.BaseUrl;
import com.zalraNia.Xtherm.tools.GPSService;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.apply.SharedPreferencesUtils;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.broadcast.CameraBroadcast;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.widget.AutoFitTextureView;
import com.serenegiant.widget.Camera2Helper;
import com.serenegiant.widget.UVCCameraTextureView;
import java.util.List;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent, DialogUtil.WaitThermDialogListener, AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue , Observer {
    private TemperatureView mCameraView;
    private AutoFitTextureView mTextureView;

    private UVCCameraTextureView mUVCCameraView;
    private UVCCameraHandler mCameraHandler;
    private USBMonitor mUSBMonitor;
    private AlertDialog connectOurDeviceAlert;
    private String temperatureUnit;
    public int oldRotation;

    private TextView tvVideo, tvPhoto;     //拍照，录像
    private SensorManager mSensorManager;//定义SensorManager
    private Sensor mSensorMagnetic;//磁场传感器
    private Sensor mAccelerometer;
    //是否正在录像
    volatile boolean isOnRecord;
    private boolean isTemperature;
    //截图
    private ImageView mThumbnailButton;
    //最大最小温
    private ImageView mMaxMiniTemp;
    //锁屏
    private ImageView mLock;
    //调色版
    private ImageView mIbColor;
    //测温
    private ImageView mTempButton;
    // 画点测温
    private ImageView mPonitIV;
    //网格测温
    private ImageView m9Square;
    //辅助线
    private ImageView mLineButton, mRecgtangleButton, mCenterTemp, mGaoLiang;
    //倒影
    private ImageView mJingxiang;
    //画中画
    private ImageView mImgIn;
    private Camera2Helper mCamera2Helper;

    private ImageView mHDbutton;

    private Dialog mWeiBoDialog;
    private boolean isPreviewing = false;//是否预览
    private boolean isTempSetting = false;
    private boolean isLock = false;
    private boolean showPrivicy = true;//是否显示隐私权政策
    private boolean isChangeRange = false;
    private boolean showChi = false;//是否显示尺
    private Boolean isDV = false;
    private boolean mRegisterTag = false;
    private SharedPreferences sharedPreferences;
    private int isOpened = 0;
    private String strSN, strProvince, strCity;
    private boolean isMyDevice = false;
    private boolean XtermAlreadyConnected = false;
    private GPSService gpsService;
    //保存USB设备实例
    private UsbDevice mUsbDevice;
    //亮度
    private ImageView mBrightness;
    //对比度
    private ImageView mWhiteness;
    //温尺
    private ImageView ImgChi;
    //调色板容器
    private LinearLayout mTemp;
    //设置
    private ImageView ImgSetting;
    private LinearLayout llImgSettings;
    private LinearLayout mSetting, mImgSet, llBright, mTempChi, llTempItems;
    private LinearLayout mLLRange;
    private PopupWindow temperatureColorWindow;
    private VerticalRangeSeekBar verticalBar;

    private float mintemp, maxtemp;
    private BroadcastReceiver mBroadcastReceiver,mDefaultImageReceiver;
    private boolean mRotate180;
    @Override
    protected void onPause() {
        // While the temperature settings screen is in front, measuring keeps running. Otherwise it
        // stops and the analysis mode returns to -1.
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
        // Picture-in-picture is always closed on stop and its offset reset to 1, 1, even while the
        // settings screen is open.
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
            // Sensor listeners are unregistered only once showPrivicy is false.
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
            // The flag is cleared and recording stopped before the handler is closed.
            if (isOnRecord) {
                isOnRecord = false;
                mCameraHandler.stopRecording();
            }
            if (mCameraHandler != null) {
                mCameraHandler.close();
            }
            // Puts every toolbar icon and panel back to its off state, so the next start begins
            // clean.
            setDefault();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("MainActivity", "onDestroy:");
        // GPS is stopped whatever the state of isTempSetting.
        gpsService.stop();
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
            // One flag covers both camera-setting receivers; mBroadcastReceiver is additionally
            // unregistered only while isPreviewing is set.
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
        // -273 marks a bound that has not been captured. An equal min and max would give a
        // zero-width range, so no range is restored in that case either.
        if (isPreviewing && showChi && !isChangeRange) {
            if (mintemp != -273 && maxtemp != -273 && mintemp != maxtemp)
                verticalBar.setProgress(mintemp, maxtemp);
        } else if (!showChi) {
            // Without the temperature scale shown, the saved range goes straight to the camera,
            // and only while it is open.
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                if (mintemp != -273 && maxtemp != -273 && mintemp != maxtemp)
                    mCameraHandler.setTempDiv(mintemp, maxtemp, 1, 1, 0);
            }
        }
        // After a range change the same setValue(512, 32768) is re-sent at 0.5 s, 3.5 s and 7.5 s;
        // the later two also call whenShutRefresh. Each callback re-checks mCameraHandler because
        // onDestroy may have set it to null in the meantime.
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
        isLock = false;
        verticalBar.setEnabled(true);
        mGaoLiang.setEnabled(true);
        // Unit setting "1"→0, "2"→1, "3"→2, with "1" as the default. Any other stored value leaves
        // the view's unit untouched.
        temperatureUnit = SharedPreferencesUtils.getString(this, "temperatureUnit", "1");
        Log.e("MainActivity", "temperatureUnit:" + temperatureUnit);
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
        isOpened = 0;
        if (mCameraHandler != null && mCameraHandler.isOpened()) {
            mCameraHandler.watermarkOnOff(SPUtil.getInt(MainActivity.this, "Watermark", 0));
            mUVCCameraView.setWatermarkInformation(sharedPreferences.getBoolean("TimeWatermark", true) ? 1 : 0);
        }
        super.onRestart();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Releasing the back key runs the stop teardown before finishing.
            onStop();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }


    /**
     * Does nothing unless isMyDevice is set. With permission already granted, the connect prompt
     * is dismissed; otherwise permission is requested, and the answer arrives later through
     * USBMonitor.
     */
    @Override
    public void waitThermDialogFix() {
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
        int notationTemp = 0;
        setViewRotation(notationTemp);
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("correction_seekbar");
        filter.addAction("emissivity_seekbar");
        filter.addAction("reflection_seekbar");
        filter.addAction("amb_temp_seekbar");
        filter.addAction("humidity_seekbar");
        filter.addAction("distance_seekbar");
        filter.addAction("save_settings");
        filter.addAction("default_setting");
        // Flag 2 is the value of Context.RECEIVER_EXPORTED.
        registerReceiver(mCameraBroadcast, filter,2);
        mRegisterTag = true;
    }
    private boolean mDefaultImageReceiverTag=false;
    /**
     * Tracked separately from mRegisterTag so onDestroy unregisters this receiver only if it was
     * registered.
     */
    private void registeroadDefaultImageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("load_default_image");
        registerReceiver(mDefaultImageReceiver, filter,2);
        mDefaultImageReceiverTag = true;
    }


    /**
     * Maps the device rotation to the overlay angle: 0→270, 90→0, 180→90, 270→180, i.e. (rotation
     * + 270) % 360. Any other value leaves oldRotation unchanged, though the panels below are
     * still rotated.
     */
    private void setViewRotation(int rotation) {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int screenRotation = mDisplay.getRotation();
        // Panels are turned by rotation + 270, so rotation 90 gives 360, the same as 0.
        mSetting.setRotation(rotation + 270);
        mTempChi.setRotation(rotation + 270);
        mImgSet.setRotation(rotation + 270);
        mTemp.setRotation(rotation + 270);
        mThumbnailButton.setRotation(rotation - 90);
        mIbColor.setRotation(rotation + 270);
        switch (rotation) {
            case 0:
                oldRotation = 270;
                if (mCameraHandler != null && mCameraHandler.isOpened()){
                    // mRotate180 adds half a turn on top of the overlay angle, e.g. 270 becomes
                    // 450. Only the 0 case relayouts here; relayout() handles the other angles
                    // itself.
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

    /**
     * Reports the device once a serial number is known; an empty or null SN sends nothing. The
     * response is only logged, and a failure is not retried.
     */
    private void reQuestHuoYue() {
        if (TextUtils.isEmpty(strSN)) {
            return;
        }
        // A new request queue is created on every call.
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        String url = BaseUrl.BaseUrl + "doAction";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doAction", 1);
            jsonObject.put("deviceSn", strSN);

            jsonObject.put("deviceModel", android.os.Build.BRAND + "," + android.os.Build.MODEL);
            // Needs mUsbDevice to be set before this runs.
            jsonObject.put("deviceNo", mUsbDevice.getProductName());
            jsonObject.put("appVersion", getVersionName(MainActivity.this));
            jsonObject.put("osVersion", "Android" + android.os.Build.VERSION.RELEASE + ",level" + Build.VERSION.SDK_INT);
            // With org.json, putting a null value removes the key, so a missing province, city or
            // version name is left out of the body rather than sent as null.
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

    /**
     * Accelerometer values are in m/s², so the axis carrying gravity reads about ±9.8. Each branch
     * needs that axis in the 7.5–10 band and the other in ±2.5. A tilted or flat phone, or a spike
     * above 10, matches no branch and returns without change.
     */
    private void relayout(float x, float y, float z) {
        // Checking oldRotation stops the layout being rebuilt on every sensor event while the
        // orientation stays the same. y ≈ +9.8 selects rotation 0, which sets oldRotation to 270.
        if (x > -2.5 && x <= 2.5 && y > 7.5 && y <= 10 && oldRotation != 270) {
            //读数方向向左
            isFirstRotation();
        } else if (x > 7.5 && x <= 10 && y > -2.5 && y <= 2.5 && oldRotation != 0) {
            // x ≈ +9.8 selects rotation 90, which sets oldRotation to 0. An open palette window is
            // turned to match, since it is not part of the rotated panels.
            setViewRotation(90);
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
            // In isDV mode the preview itself flips: 180 in the x ≈ +9.8 branch and 0 here.
            if (isDV) mUVCCameraView.setRotation(0);
        } else {
            // 方向未改变时不重新布局
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        Log.e("MainActivity", "oldRotation:" + oldRotation+"rotation:"+rotation);
        // Runs only after a branch above has changed oldRotation.
        if(mUVCCameraView != null)
        if(mRotate180){
            mUVCCameraView.relayout(oldRotation+180);
        }else {
            mUVCCameraView.relayout(oldRotation);
        }


    }

    private CameraBroadcast mCameraBroadcast;

    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        //注册想要监听广播事件
        filter.addAction("sendaction");
        registerReceiver(mBroadcastReceiver, filter,2);
        mRegisterTag = true;
    }

    private final SensorEventListener mSensorListener;

    private int temperatureAnalysisMode = -1;

    //重置页面元素
    private void setDefault() {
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

}
