/*
 * Settings screen for the thermal camera: it fills its labels and switches from the
 * "setting_share" preferences and from SPUtil, then writes every change back to them right away.
 * onCreate applies the stored UI language before inflating the layout, looks up and wires the
 * views, and only then loads the values into them. Rows open sub-screens under request codes
 * 1001–1004, and onActivityResult refreshes the matching label when each one returns. Switching
 * the temperature range or turning off location also sends a "sendaction" broadcast with an
 * "isView" extra for whatever component listens to it. Turning GPS positioning on can pass through
 * the system location settings (request 1) and a runtime permission request before the flag is
 * stored.
 */
package com.zalraNia.Xtherm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zalraNia.Xtherm.About_Activity;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.UnitSetting_Activity;
import com.serenegiant.MyApp;

import com.serenegiant.common.BaseActivity;
import com.serenegiant.utils.PermissionCheck;
import com.serenegiant.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Handles both row clicks and switch toggles through its own onClick and onCheckedChanged, so each
 * view id must appear in one of those switch statements to take effect.
 */
public class Set extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView title_content;
    private ImageView title_back;

    private RelativeLayout login;

    private TextView login_msg;

    private RelativeLayout two_img1_click;
    private RelativeLayout two_img4_click;

    private RelativeLayout temp_unit;

    private RelativeLayout temp_param;

    private TextView two_img4_value;

    private Switch three_img1_switch;
    private Switch three_img2_switch;
    private Switch three_img3_switch;

    private Switch four_img1_switch;

    private RelativeLayout six_img1_click;
    private TextView six_img1_value;

    private RelativeLayout eight_img1_click;
    private RelativeLayout nine_img1_click;
    private RelativeLayout seven_img1_click;
    private RelativeLayout ten_img1_click;
    /**
     * Device passed in by the caller under "usbdevice"; it is null when none was passed, and
     * several actions below treat null as "no camera connected".
     */
    private UsbDevice mUsbDevice;

    /**
     * In-memory copy of the "KDT" preference: true means the 120–450 °C range is selected. It is
     * set in initData and flipped by the range row, and the range label is chosen from it.
     */
    private Boolean highTemperatureRange = false;
    private SharedPreferences sharedPreferences;

    /**
     * Raw parameter bytes taken from the launching intent; this screen never reads them and only
     * forwards them to the parameters and about screens.
     */
    private byte[] tempPara;

    private DisplayMetrics metrics;
    private Configuration configuration;
    String locale_language;
    /**
     * Language code 0 = Simplified Chinese, 1 = English, 2 = Russian, -1 = nothing stored yet.
     */
    private int language;
    private String languageStr;

    private TextView tempUnit;
    private TextView two_img1_value;
    /**
     * initLanguage must run before setContentView, because string resources are resolved from the
     * configuration in force when the layout is inflated; initView must run before initData, which
     * writes into the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLanguage();

        setContentView(R.layout.java_set);

        initView();

        initShare();

        initData();
    }

    /**
     * Reads the stored language code and, if one exists, forces the resource configuration to that
     * locale. With no stored code it only records the device language (zh, en or ru) for next time
     * and leaves the configuration unchanged. For example, a stored 1 sets Locale.ENGLISH, so the
     * layout inflated next shows English strings.
     */
    private void initLanguage(){
        sharedPreferences= getSharedPreferences("setting_share", MODE_PRIVATE);
        configuration = getResources().getConfiguration();//获取设置对象
        metrics = getResources().getDisplayMetrics();//获取屏幕对象
        locale_language=Locale.getDefault().getLanguage();
        //加载设置的语言值
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        language = sharedPreferences.getInt("Language", -1);
        if(language!=-1){
            switch (language){
                case 0:
                    // Writes back the code that was just read, so the stored value stays the same;
                    // only the configuration update that follows has any effect.
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE; //设置语言
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE); //设置布局方向
                    getResources().updateConfiguration(configuration, metrics); //更新配置文件

                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    configuration.locale = Locale.ENGLISH; //设置语言
                    configuration.setLayoutDirection(Locale.ENGLISH); //设置布局方向
                    getResources().updateConfiguration(configuration, metrics); //更新配置文件
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    configuration.locale = new Locale("ru"); //设置语言
                    configuration.setLayoutDirection(new Locale("ru")); //设置布局方向
                    getResources().updateConfiguration(configuration, metrics);//更新配置文件
                    break;
                default:
                    break;
            }
        }else {
            // The field language stays -1 on this path, so the language label in initData hits its
            // default case and keeps the layout's text. A device language other than zh, en or ru
            // stores nothing.
            if("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            }else if("en".equals(locale_language)){
                sharedPreferences.edit().putInt("Language", 1).commit();
            }else if("ru".equals(locale_language)){
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }

    private void initShare() {
        sharedPreferences = getSharedPreferences("setting_share", MODE_PRIVATE);
    }

    /**
     * Loads the saved state into the views. The calls to setChecked here go through
     * onCheckedChanged whenever they change a switch's state, because initView has already
     * attached the listeners, so the preferences are written again with the values just read.
     */
    private void initData() {
        tempPara = getIntent().getByteArrayExtra("tempPara");
        mUsbDevice = getIntent().getParcelableExtra("usbdevice");
        // "1234567890" is the default that stands for "not logged in". The stored user name is
        // shown only when a phone number is saved and a device was passed in; otherwise the label
        // keeps its layout text.
        if (!(sharedPreferences.getString("myPhone", "1234567890")).equals("1234567890")) {
            if (mUsbDevice != null) {
                login_msg.setText(sharedPreferences.getString("userName", "000"));
            }
        }

        // The alarm row reads "enabled" if either of the two flags GWBJ or DWBJ is set.
        if(sharedPreferences.getBoolean("GWBJ",false)||sharedPreferences.getBoolean("DWBJ",false)){
            two_img1_value.setText(getResources().getString(R.string.enabled));
        }else{
            two_img1_value.setText(getResources().getString(R.string.disabled));
        }

        // Unit codes: "1" = °C, "2" = °F, "3" = K. Any other value leaves the unit label
        // unchanged.
        String temperatureUnit= SPUtil.getString(this,"temperatureUnit","1");

        switch (temperatureUnit){
            case "1":
                tempUnit.setText("°C");
                break;
            case "2":
                tempUnit.setText("°F");
                break;
            case "3":
                tempUnit.setText("K");
                break;
            default:
                break;
        }

        // The two ranges are the same bounds shown in each unit. For example, 120 °C × 9/5 + 32 =
        // 248 °F, and 120 + 273.15 = 393.15 K; likewise 450 °C is 842 °F and 723.15 K, and -20 °C
        // is -4 °F and 253.15 K.
        if(sharedPreferences.getBoolean("KDT",false)){
            highTemperatureRange=true;
            if(temperatureUnit.equals("1")) {
                two_img4_value.setText("120°C~450°C");
            }else if(temperatureUnit.equals("2")){
                two_img4_value.setText("248°F~842°F");
            }else if(temperatureUnit.equals("3")){
                two_img4_value.setText("393.15K~723.15K");
            }
        }else{
            highTemperatureRange=false;
            if(temperatureUnit.equals("1")) {
                two_img4_value.setText("-20°C~120°C");
            }else if(temperatureUnit.equals("2")){
                two_img4_value.setText("-4°F~248°F");
            }else if(temperatureUnit.equals("3")){
                two_img4_value.setText("253.15K~393.15K");
            }
        }

        if(sharedPreferences.getBoolean("AutomaticShutter",true)){
            three_img1_switch.setChecked(true);
        }else{
            three_img1_switch.setChecked(false);
        }

        if(sharedPreferences.getBoolean("LogoWatermark",false)){
            three_img2_switch.setChecked(true);
        }else{
            three_img2_switch.setChecked(false);
        }

        if(sharedPreferences.getBoolean("TimeWatermark",true)){
            three_img3_switch.setChecked(true);
        }else{
            three_img3_switch.setChecked(false);
        }

        // The switch is shown on only when the preference is true and the GPS provider is enabled
        // right now. If GPS has been turned off since, the switch shows off even though the
        // preference says on.
        if(sharedPreferences.getBoolean("GPSPositioning",false)){
            if(!checkGPSIsOpen(Set.this)){
                four_img1_switch.setChecked(false);
            }else{
                four_img1_switch.setChecked(true);
            }
        }else{
            four_img1_switch.setChecked(false);
        }

        // Uses the code set by initLanguage; -1 matches no case.
        switch (language){
            case 0:
                six_img1_value.setText("中文");
                break;
            case 1:
                six_img1_value.setText("English");
                break;
            case 2:
                six_img1_value.setText("Русский язык");
                break;
            default:
                break;
        }

    }

    /**
     * Finds every row and switch and registers this activity as the click or checked-change
     * listener for each. Every view used later is assigned here, so adding a row means adding its
     * lookup here and a case in the matching handler.
     */
    private void initView() {

        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        title_content = findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.title_thermography_settings));


        login = findViewById(R.id.login);
        login.setOnClickListener(this);

        login_msg = findViewById(R.id.login_msg);

        two_img1_click = findViewById(R.id.two_img1_click);
        two_img1_click.setOnClickListener(this);

        temp_unit=findViewById(R.id.temp_unit);
        temp_unit.setOnClickListener(this);

        tempUnit=findViewById(R.id.tempUnit);

        temp_param=findViewById(R.id.temp_param);
        temp_param.setOnClickListener(this);

        two_img1_value=findViewById(R.id.two_img1_value);

        two_img4_click = findViewById(R.id.two_img4_click);
        two_img4_click.setOnClickListener(this);

        two_img4_value = findViewById(R.id.two_img4_value);

        three_img1_switch = findViewById(R.id.three_img1_switch);
        three_img2_switch = findViewById(R.id.three_img2_switch);
        three_img3_switch = findViewById(R.id.three_img3_switch);

        three_img1_switch.setOnCheckedChangeListener(this);
        three_img2_switch.setOnCheckedChangeListener(this);
        three_img3_switch.setOnCheckedChangeListener(this);

        four_img1_switch = findViewById(R.id.four_img1_switch);
        four_img1_switch.setOnCheckedChangeListener(this);

        six_img1_click = findViewById(R.id.six_img1_click);
        six_img1_click.setOnClickListener(this);

        six_img1_value = findViewById(R.id.six_img1_value);

        eight_img1_click = findViewById(R.id.eight_img1_click);
        eight_img1_click.setOnClickListener(this);

        nine_img1_click = findViewById(R.id.nine_img1_click);
        nine_img1_click.setOnClickListener(this);

        seven_img1_click = findViewById(R.id.seven_img1_click);
        seven_img1_click.setOnClickListener(this);

        ten_img1_click = findViewById(R.id.ten_img1_click);
        ten_img1_click.setOnClickListener(this);

    }

    /**
     * Dispatches on view id. Rows whose screens report back use startActivityForResult with a
     * request code that onActivityResult matches; the others use plain startActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.login:
                // Goes to Login when no phone number is stored, and also when one is stored but no
                // device was passed in. Personal_Center opens only when both are present. Every
                // path uses request 1004.
                if ((sharedPreferences.getString("myPhone", "1234567890")).equals("1234567890")) {
                    startActivityForResult(new Intent(this, Login.class).putExtra("usbdevice", mUsbDevice), 1004);
                } else {
                    if (mUsbDevice == null) {
                        startActivityForResult(new Intent(this, Login.class).putExtra("usbdevice", mUsbDevice), 1004);
                    } else {
                        startActivityForResult(new Intent(this, Personal_Center.class).putExtra("usbdevice", mUsbDevice), 1004);
                    }
                }
                break;
            case R.id.two_img4_click:
                // The range can only change when the MyApp.isZengyi flag is set and a device is
                // present; otherwise a toast explains which condition is missing and nothing is
                // stored.
                if(MyApp.isZengyi) {
                    if (mUsbDevice == null) {
                        Toast.makeText(this, getResources().getString(R.string.pleaseinsertthedevice), Toast.LENGTH_SHORT).show();
                    }else{
                        String temperatureUnit= SPUtil.getString(this,"temperatureUnit","1");
                        // Flips the range, commits "KDT", redraws the label in the current unit
                        // and broadcasts the new upper bound in °C. For example, going from low to
                        // high stores KDT = true, shows "120°C~450°C" for unit "1" and sends
                        // isView = "450".
                        if (highTemperatureRange) {
                            highTemperatureRange = false;
                            sharedPreferences.edit().putBoolean("KDT", highTemperatureRange).commit();
                            if(temperatureUnit.equals("1")) {
                                two_img4_value.setText("-20°C~120°C");
                            }else if(temperatureUnit.equals("2")){
                                two_img4_value.setText("-4°F~248°F");
                            }else if(temperatureUnit.equals("3")){
                                two_img4_value.setText("253.15K~393.15K");
                            }
                            Intent intent = new Intent("sendaction");
                            intent.putExtra("isView", "120");
                            sendBroadcast(intent);
                        } else {
                            highTemperatureRange = true;
                            sharedPreferences.edit().putBoolean("KDT", highTemperatureRange).commit();
                            if(temperatureUnit.equals("1")) {
                                two_img4_value.setText("120°C~450°C");
                            }else if(temperatureUnit.equals("2")){
                                two_img4_value.setText("248°F~842°F");
                            }else if(temperatureUnit.equals("3")){
                                two_img4_value.setText("393.15K~723.15K");
                            }
                            Intent intent = new Intent("sendaction");
                            intent.putExtra("isView", "450");
                            sendBroadcast(intent);
                        }
                    }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.no_zengyi), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.two_img1_click:
                startActivityForResult(new Intent(this, TemperatureMeasurementAlarm.class),1002);
                break;
            case R.id.temp_unit:
                startActivityForResult(new Intent(this, UnitSetting_Activity.class),1001);
                break;
            case R.id.temp_param:
                // tempPara may be null if the launching intent carried none; it is passed on as
                // is.
                startActivity(new Intent(this, TemperatureMeasurementParameters.class).putExtra("tempPara",tempPara));
                break;
            case R.id.six_img1_click:
                Intent intent = new Intent(this, LanguageSet.class);
                startActivityForResult(intent,1003);
                break;
            case R.id.eight_img1_click:
                // Both privacy rows open the same screen, told apart by "showTab" 0 or 1.
                Intent intent8=new Intent(new Intent(this, PrivacyAgreement.class));
                intent8.putExtra("showTab",0);
                startActivity(intent8);
                break;
            case R.id.nine_img1_click:
                Intent intent9=new Intent(this, PrivacyAgreement.class);
                intent9.putExtra("showTab",1);
                startActivity(intent9);
                break;
            case R.id.seven_img1_click:
                // Copies the bundled PDF into the cache first and hands its path to Helper. When
                // the copy fails, the path is null.
                startActivity(Helper.getIntentData(this, copyAssetGetFilePath("user_guide.pdf")));
                break;
            case R.id.ten_img1_click:
                startActivity(new Intent(this, About_Activity.class).putExtra("usbdevice", mUsbDevice)
                        .putExtra("tempPara",tempPara));
                break;
        }
    }

    /**
     * Matches each result to its request code. Cases 1001, 1002 and 1004 act only on their
     * specific result codes (10011, 10021, 10022), so a back press that returns another code
     * leaves the labels as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode==10011){
                    // checkValue holds the unit symbol itself ("°C", "°F" or "K"), not the
                    // "1"/"2"/"3" code, so the range label is chosen by comparing symbols.
                    String value=data.getStringExtra("checkValue");
                    tempUnit.setText(value);
                    if (!highTemperatureRange) {
                        if(value.equals("°C")) {
                            two_img4_value.setText("-20°C~120°C");
                        }else if(value.equals("°F")){
                            two_img4_value.setText("-4°F~248°F");
                        }else if(value.equals("K")){
                            two_img4_value.setText("253.15K~393.15K");
                        }
                    } else {
                        if(value.equals("°C")) {
                            two_img4_value.setText("120°C~450°C");
                        }else if(value.equals("°F")){
                            two_img4_value.setText("248°F~842°F");
                        }else if(value.equals("K")) {
                            two_img4_value.setText("393.15K~723.15K");
                        }
                    }
                }
                break;
            // Request 1 comes from the location-settings screen opened in showQXAlert. The result
            // code is not used; instead the GPS provider is checked again. If it is still off the
            // switch is unchecked, and if it is now on the location permission is requested.
            case 1:
                if (!checkGPSIsOpen(Set.this)) {
                    four_img1_switch.setChecked(false);
                } else {
                    requestLocationPermission();
                }
                break;
            case 1002:
                if (resultCode==10021){
                    // SFKQ = 1 means the alarm screen reports alarms on; any other value,
                    // including a missing extra (default 0), shows "disabled".
                    if(data.getIntExtra("SFKQ",0)==1){
                        two_img1_value.setText(getResources().getString(R.string.enabled));
                    }else{
                        two_img1_value.setText(getResources().getString(R.string.disabled));
                    }
                }
                break;
            case 1004:
                // Refreshes the login label from the preferences the login screens may have
                // changed, but only when a device is present, matching the rule in initData.
                if (resultCode == 10022) {
                    if (mUsbDevice != null) {
                        if (sharedPreferences.getString("myPhone", "1234567890").equals("1234567890")) {
                            login_msg.setText(getResources().getString(R.string.loginregister));
                        } else {
                            login_msg.setText(sharedPreferences.getString("userName", "000"));
                        }
                    }
                }

                break;
        }
    }

    /**
     * Persists each switch at once. Because it also runs when code calls setChecked, unchecking
     * the GPS switch from a dialog or a denial goes through the else branch below as well.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.three_img1_switch:
                sharedPreferences.edit().putBoolean("AutomaticShutter", isChecked).commit();
                break;
            case R.id.three_img2_switch:
                sharedPreferences.edit().putBoolean("LogoWatermark", isChecked).commit();
                // Keeps an integer mirror of the logo watermark flag in SPUtil storage: 1 when on,
                // 0 when off.
                if(isChecked){
                    SPUtil.putInt(this,"Watermark",1);
                }else{
                    SPUtil.putInt(this,"Watermark",0);
                }
                break;
            case R.id.three_img3_switch:
                sharedPreferences.edit().putBoolean("TimeWatermark", isChecked).commit();
                break;

            // A checked switch stores GPSPositioning = true at once when GPS is on and fine
            // location is already held; otherwise only from requestLocationPermission once every
            // permission is granted.
            case R.id.four_img1_switch:
                if (isChecked) {
                    // With GPS off, the alert leaves the switch checked but stores nothing; the
                    // flag is only written after the user comes back from the settings screen and
                    // the permission is granted.
                    if (!checkGPSIsOpen(Set.this)) {
                        showQXAlert();
                    } else {
                        if (!PermissionCheck.hasAccessFineLocation(Set.this)) {
                            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.per_title)).setCancelable(false)
                                    .setMessage(getResources().getString(R.string.per_location))
                                    .setNegativeButton(getResources().getString(R.string.reset_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Unchecking here triggers this handler again with
                                            // isChecked false, which broadcasts stopLocation and
                                            // stores false.
                                            four_img1_switch.setChecked(false);
                                        }
                                    })
                                    .setPositiveButton(getResources().getString(R.string.reset_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            requestLocationPermission();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            sharedPreferences.edit().putBoolean("GPSPositioning", true).commit();
                        }
                    }
                } else {
                    // Tells the listener to stop location updates before clearing the flag.
                    Intent intent = new Intent("sendaction");
                    intent.putExtra("isView", "stopLocation");
                    sendBroadcast(intent);
                    sharedPreferences.edit().putBoolean("GPSPositioning", false).commit();
                }
                break;
        }
    }


    /**
     * 判断GPS是否开启 true 表示开启
     */
    public static boolean checkGPSIsOpen(Context mContext) {
        // Looks only at the GPS provider, so location available through the network provider alone
        // still counts as off here.
        boolean isOpen = false;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }


    /**
     * Non-cancelable, so the user must either go to system settings (the result comes back as
     * request 1) or cancel, which unchecks the GPS switch and through onCheckedChanged stores
     * false and broadcasts stopLocation.
     */
    public void showQXAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.notifyTitle))
                .setMessage(getResources().getString(R.string.positioningTips))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Tip_to_connect_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        four_img1_switch.setChecked(false);
                    }
                })
                .show();
    }

    /**
     * Requests coarse and fine location together. The flag is stored true only when the callback
     * reports that all requested permissions were granted.
     */
    public void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns without storing anything or changing the switch,
                        // so the switch stays checked while GPSPositioning keeps its previous
                        // value.
                        if (!all) {
                            return;
                        } else {
                            sharedPreferences.edit().putBoolean("GPSPositioning", true).commit();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // setChecked(false) already stores false through onCheckedChanged when the
                        // switch was checked; the explicit commit also covers the case where the
                        // switch was already off.
                        four_img1_switch.setChecked(false);
                        sharedPreferences.edit().putBoolean("GPSPositioning", false).commit();
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(Set.this, permissions);
                        }
                    }
                });
    }
    /**
     * Returns a filesystem path to a copy of the named asset in the app cache, or null if the file
     * cannot be created or an IOException occurs. An existing copy is reused, so the asset is
     * normally copied only once.
     */
    private String copyAssetGetFilePath(String filename){
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, filename);
            // A file of 10 bytes or fewer, for example an empty file left by an earlier failed
            // copy, counts as unusable and is copied over again; anything longer is returned as
            // is.
            if (!outFile.exists()){
                boolean res = outFile.createNewFile();
                if (!res){
                    return null;
                }
            }else {
                if (outFile.length() > 10){
                    return outFile.getPath();
                }
            }
            InputStream is = getAssets().open(filename);
            // Opening the stream truncates the existing file, so a re-copy replaces its old bytes
            // instead of appending to them. The asset is then streamed across in 1 KB chunks until
            // read returns -1.
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1){
                fos.write(buffer, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
            return outFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
