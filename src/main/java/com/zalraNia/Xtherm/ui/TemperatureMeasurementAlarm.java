/*
 * Settings screen for the high- and low-temperature alarms: two switches turn each alarm on or
 * off, and two rows open input dialogs for the thresholds. Thresholds are stored in Celsius in the
 * "setting_share" preferences as "GWValue" and "DWValue" and are shown in the unit chosen by
 * "UnitTemperature". Right after initData and after each accepted entry, gwv and dwv hold the
 * values in that display unit, so new entries are compared in the unit the user typed. On leaving,
 * through the back arrow or the system back key, the screen returns result 10021 with "SFKQ" set
 * to 1 when either alarm switch is on.
 */
package com.zalraNia.Xtherm.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.custom.CustomInputDialog;
import com.serenegiant.common.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TemperatureMeasurementAlarm extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView title_back;
    private TextView title_content;
    private Switch switch_gwbj;//高温报警
    private Switch switch_dwbj;//低温报警
    private RelativeLayout gwfz;//高温阈值
    private RelativeLayout dwfz;//低温阈值
    /**
     * 1 while the high-alarm switch is on, kept up to date by onCheckedChanged; used only to build
     * the "SFKQ" result.
     */
    private int gwbjV = 0;//高温
    private int dwbjV = 0;//低温
    private TextView gwfz_value;
    private TextView dwfz_value;
    /**
     * Holds Celsius only during the moment between conversion and the write to preferences;
     * otherwise it holds the threshold in the display unit.
     */
    private float gwv = 0;//高温值
    private float dwv = 0;//低温值
    private SharedPreferences sharedPreferences;
    private int unitTemperature;
    private String unitTemp = "°C";
    /**
     * 1 for Celsius, 2 for Fahrenheit, 3 for Kelvin, i.e. unitTemperature plus one; any other
     * unitTemperature leaves it at 1 with the °C label.
     */
    private int temperatureUnitTab = 1;
    private int language;  //语言标识//0简 1英 2俄
    private String languageStr;
    private Configuration configuration;
    private DisplayMetrics metrics;
    String locale_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLanguage also assigns sharedPreferences, which the next lines read; moving them
        // ahead of it would dereference a null field.
        initLanguage();
        setContentView(R.layout.java_temperature_measurement_alarm);
        unitTemperature = sharedPreferences.getInt("UnitTemperature", 0);//0：摄氏度 1：华氏度 2：开尔文
        initView();
        initShare();
        // Must follow initView: it needs the views, and the switches' listeners are already
        // registered, so restoring a saved "on" state fires onCheckedChanged and sets gwbjV or
        // dwbjV.
        initData();
    }

    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();//获取设置对象
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        //判断本地有没有语言文件，没有文件取系统语言
        language = sharedPreferences.getInt("Language", -1);
        if (language != -1) {
            switch (language) {
                case 0:
                    sharedPreferences.edit().putInt("Language",0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);//同时设置好布局方向，默认从左到右
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language",1).commit();
                    configuration.locale =  Locale.ENGLISH;
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language",2).commit();
                    configuration.locale = new Locale("ru");
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;


            }
        } else {
            //若未设置 为默认
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language",0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language",1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language",2).commit();
            }
        }
    }

    private void initData() {
        // Only a true value is applied, so a switch stored as off keeps its unchecked state from
        // the layout.
        if (sharedPreferences.getBoolean("GWBJ", false)) {
            switch_gwbj.setChecked(true);
        }
        if (sharedPreferences.getBoolean("DWBJ", false)) {
            switch_dwbj.setChecked(true);
        }
        // With nothing saved yet, the thresholds default to 60 °C and 20 °C.
        gwv = sharedPreferences.getFloat("GWValue", 60);
        dwv = sharedPreferences.getFloat("DWValue", 20);
        if (unitTemperature == 0) {
            unitTemp = "°C";
            temperatureUnitTab = 1;
        } else if (unitTemperature == 1) {
            unitTemp = "°F";
            temperatureUnitTab = 2;//华氏度
            // Celsius to Fahrenheit: with the 60 and 20 defaults this gives 140.0 and 68.0.
            gwv = (float) (gwv * 1.8 + 32);
            dwv = (float) (dwv * 1.8 + 32);
        } else if (unitTemperature == 2) {
            unitTemp = "K";
            temperatureUnitTab = 3;
            // Celsius to Kelvin: with the 60 and 20 defaults this gives about 333.15 and 293.15.
            gwv = (float) (gwv + 273.15);
            dwv = (float) (dwv + 273.15);
        }
        // The value is shown through float-to-string concatenation, so 140 appears as "140.0°F".
        gwfz_value.setText(gwv + unitTemp);
        dwfz_value.setText(dwv + unitTemp);
    }

    private void initShare() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.temperaturealarm));
        switch_gwbj = (Switch) findViewById(R.id.switch_gwbj);
        switch_gwbj.setOnCheckedChangeListener(this);
        switch_dwbj = (Switch) findViewById(R.id.switch_dwbj);
        switch_dwbj.setOnCheckedChangeListener(this);
        gwfz = (RelativeLayout) findViewById(R.id.gwfz);
        gwfz.setOnClickListener(this);
        dwfz = (RelativeLayout) findViewById(R.id.dwfz);
        dwfz.setOnClickListener(this);
        gwfz_value = (TextView) findViewById(R.id.gwfz_value);
        dwfz_value = (TextView) findViewById(R.id.dwfz_value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                int sfkq = 0;
                // Reports 1 when at least one alarm switch is currently on, including a switch
                // turned on by restoring saved state in initData.
                if (gwbjV == 1 || dwbjV == 1) sfkq = 1;
                Intent intent = new Intent().putExtra("SFKQ",sfkq);
                setResult(10021,intent);//处理跳转页面
                finish();
                break;
            case R.id.gwfz://高温阈值（高温报警阈值需大于低温报警阈值）
                //自定义dialog
                final CustomInputDialog dialog = new CustomInputDialog(this);
                dialog.setTitle(getResources().getString(R.string.dig_tips)).setSingle(false).setNoNext(true).setHint(getResources().getString(R.string.enter)).setNumeric(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER)//限制只输入数字、正负号和'.'
                        .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                    public void onPositiveClick(final String putString, String name) {
                        // An empty or null entry, like a cancelled one, simply closes the dialog
                        // without any change.
                        if ((putString != null && !putString.equals(""))) {
                            // Rejects entries made only of a sign and/or a decimal point, such as
                            // "-" or "+.", before they reach Double.parseDouble.
                            if (!putString.equals("-") && !putString.equals("+") && !putString.equals(".") && !putString.equals("-.") && !putString.equals("+.")){//这样处理不严谨,勉强做到位
                                // The US symbols force '.' as the decimal separator, so the
                                // formatted text can be parsed back with Float.parseFloat whatever
                                // the device locale is; "0.0" rounds to one decimal, e.g. "25.46"
                                // becomes "25.5".
                                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                                String gwvStr = df.format(Double.parseDouble(putString));//返回的是String类型的 //保留一位小数
                                // The raw entry is checked against the low threshold in the
                                // display unit; an entry equal to it is accepted.
                                if (Double.parseDouble(putString) < dwv) {
                                    Toast.makeText(TemperatureMeasurementAlarm.this, getResources().getString(R.string.htlzlt), Toast.LENGTH_LONG).show();
                                } else {
                                    if (temperatureUnitTab == 1) {//摄氏度(°C)
                                        gwv = Float.parseFloat(gwvStr);
                                    } else if (temperatureUnitTab == 2) {//华氏度(°F)
                                        // Converts the entry from Fahrenheit back to Celsius for
                                        // storage: with °F shown, entering 150 stores (150.0 − 32)
                                        // / 1.8 ≈ 65.56, while the row shows "150.0°F" and gwv is
                                        // reset to 150.0.
                                        gwv = (float) ((Float.parseFloat(gwvStr) - 32) / 1.8);
                                    } else if (temperatureUnitTab == 3) {//开尔文(K)
                                        gwv = (float) (Float.parseFloat(gwvStr) - 273.15);
                                    }
                                    gwfz_value.setText(gwvStr + unitTemp);
                                    // Only the Celsius value is persisted, so a later change of
                                    // UnitTemperature redisplays it correctly converted.
                                    sharedPreferences.edit().putFloat("GWValue", gwv).commit();
                                    // the field stays in the display unit, which the next entry is compared in
                                    gwv = Float.parseFloat(gwvStr);
                                }
                            }
                        }
                        dialog.dismiss();
                    }

                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCheckNext(Boolean isCheckNext) {

                    }

                }).show();
                break;
            case R.id.dwfz://低温阈值（低温报警阈值需小于高温报警阈值）
                final CustomInputDialog dialog2 = new CustomInputDialog(this);
                dialog2.setTitle(getResources().getString(R.string.dig_tips)).setSingle(false).setNoNext(true).setHint(getResources().getString(R.string.enter)).setNumeric(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER)//限制只输入数字、正负号和'.'
                        .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                    public void onPositiveClick(final String putString, String name) {
                        if ((putString != null && !putString.equals(""))) {
                            if (!putString.equals("-") && !putString.equals("+") && !putString.equals(".") && !putString.equals("-.") && !putString.equals("+.")){//这样处理不严谨,勉强做到位
                                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                                String dwvStr = df.format(Double.parseDouble(putString));//返回的是String类型的 //保留一位小数
                                // Mirror of the high-threshold check: an entry above the current
                                // high value is refused with the same message, and equality is
                                // allowed.
                                if ((gwv < Double.parseDouble(putString))) {
                                    Toast.makeText(TemperatureMeasurementAlarm.this, getResources().getString(R.string.htlzlt), Toast.LENGTH_LONG).show();
                                } else {
                                    if (temperatureUnitTab == 1) {//摄氏度(°C)
                                        dwv = Float.parseFloat(dwvStr);
                                    } else if (temperatureUnitTab == 2) {//华氏度(°F)
                                        // Same Fahrenheit-to-Celsius step as for the high
                                        // threshold: entering 50 °F stores (50.0 − 32) / 1.8 =
                                        // 10.0.
                                        dwv = (float) ((Float.parseFloat(dwvStr) - 32) / 1.8);
                                    } else if (temperatureUnitTab == 3) {//开尔文(K)
                                        dwv = (float) (Float.parseFloat(dwvStr) - 273.15);
                                    }
                                    dwfz_value.setText(dwvStr + unitTemp);
                                    sharedPreferences.edit().putFloat("DWValue", dwv).commit();
                                    // Restores dwv to the display-unit value so that later
                                    // high-threshold entries are compared in the same unit.
                                    dwv = Float.parseFloat(dwvStr);
                                }
                            }
                        }
                        dialog2.dismiss();
                    }

                    public void onNegtiveClick() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void onCheckNext(Boolean isCheckNext) {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int sfkq = 0;
        // Same result as the back arrow, so both ways of leaving report the alarm state to the
        // caller.
        if (gwbjV == 1 || dwbjV == 1) sfkq = 1;
        Intent intent = new Intent().putExtra("SFKQ",sfkq);
        setResult(10021, intent);
        super.onBackPressed();

    }

    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        switch (switchView.getId()) {
            case R.id.switch_gwbj:
                // The setChecked call repeats the state the switch already has, so it makes no
                // visible change.
                if (isChecked) {
                    gwbjV = 1;
                    switch_gwbj.setChecked(true);
                } else {
                    gwbjV = 0;
                    switch_gwbj.setChecked(false);
                }
                // Each toggle, including the one caused by restoring state in initData, is written
                // straight to preferences with a synchronous commit.
                sharedPreferences.edit().putBoolean("GWBJ", isChecked).commit();
                break;
            case R.id.switch_dwbj:
                if (isChecked) {
                    dwbjV = 1;
                    switch_dwbj.setChecked(true);
                } else {
                    dwbjV = 0;
                    switch_dwbj.setChecked(false);
                }
                sharedPreferences.edit().putBoolean("DWBJ", isChecked).commit();
                break;
        }
    }
}
