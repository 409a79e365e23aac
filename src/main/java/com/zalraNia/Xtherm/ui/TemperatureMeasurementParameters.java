/*
 * Android screen for editing the thermal measurement parameters (temperature correction, reflected
 * and ambient temperature, relative humidity, target distance and emissivity) and announcing each
 * change as a broadcast intent with a "data" extra. onCreate applies the saved language, inflates
 * the layout, builds the emissivity choice list from built-in presets and database rows, and
 * restores saved values from SharedPreferences into the seek bars and labels. Temperatures and the
 * correction are held in °C and converted only for display in the chosen unit. Seek bars,
 * plus/minus buttons, the defaults button, returned templates and the emissivity popup all end in
 * a broadcast. Custom emissivities and parameter templates are inserted through greenDAO.
 */
package com.zalraNia.Xtherm.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.adapter.PopupwindowList;
import com.zalraNia.Xtherm.bean.PopupwindowBean;
import com.zalraNia.Xtherm.custom.CustomInputDialog;
import com.zalraNia.Xtherm.custom.CustomPopupWindow;
import com.zalraNia.Xtherm.db.QuerySqlTable;
import com.serenegiant.MyApp;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.greendao.db.CustomerEmissivityBeanDao;
import com.serenegiant.greendao.db.DaoSession;
import com.serenegiant.greendao.db.TempParamsBeanDao;
import com.serenegiant.greendao.model.CustomerEmissivityBean;
import com.serenegiant.greendao.model.TempParamsBean;
import com.serenegiant.utils.ByteUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Handles clicks for the back, defaults, plus/minus, custom-emissivity, save and template buttons
 * registered in initView; seek-bar changes go through mOnEmissivitySeekBarChangeListener instead.
 */
public class TemperatureMeasurementParameters extends BaseActivity implements View.OnClickListener {
    private ImageView title_back;
    private SeekBar emissivitySeekbar, correctionSeekbar, reflectionSeekbar, ambtempSeekbar, humiditySeekbar, distanceSeekbar;
    private TextView emissivityText, correctionText, reflectionText, ambtempText, humidityText, distanceText;
    private TextView title_content;
    private TextView checkEmissivity;
    private CustomerEmissivityBeanDao customerEmissivityBeanDao;
    private TempParamsBeanDao tempParamsBeanDao;
    private ImageView addCorrection, minusCorrection,
            addReflection, minusReflection,
            addAmbTemp, minusAmbTemp,
            addHumidity, minusHumidity,
            addDistance, minusDistance;
    private float mEmiss;
    private String strEmiss;
    private Configuration configuration;
    private int language;
    private String languageStr;
    private SharedPreferences sharedPreferences;
    private Button def, save_item, check_item;
    private TextView custom_emissivity;
    private CustomPopupWindow mpopDA;
    /**
     * Target distance in metres as last reported by the distance seek bar; the plus/minus buttons
     * step it and clamp it to 0..20.
     */
    private int mDistance;
    /**
     * Labels for the built-in emissivity presets, index-aligned with ysRefValue; initLanguage may
     * replace this array with enRefData or ruRefData, so all three keep nine entries in the same
     * order.
     */
    String[] ysRefData = {"金属光滑表面（0.2）",
            "金属粗糙表面（0.35）",
            "金属氧化表面（0.5）",
            "金属严重氧化（0.6）",
            "陶瓷/灰色橡胶（0.8）",
            "黑色橡胶/深色塑料（0.9）",
            "石灰/土壤（0.95）",
            "干燥皮肤（0.98）",
            "黑体（1）"};
    String[] enRefData = {"smoothmetal surface(0.2)",
            "roughmetal surface(0.35)",
            "oxidizedmetal surface(0.5)",
            "heavily oxidized metal<(0.6)",
            "ceramic/gray rubber<(0.8)",
            "black rubber/dark blockage(0.9)",
            "lime/soil(0.95)",
            "dry skin(0.98)",
            "black body(1)"};
    String[] ruRefData = {"Металлическая гладкая поверхность（0.2）",
            "Металлическая шероховатая поверхность（0.35）",
            "Металлическая окисленная поверхность（0.5）",
            "Сильная окисляция металла（0.6）",
            "Керамика/серая резина（0.8）",
            "Черная резина/темный герметик（0.9）",
            "Известь/почва（0.95）",
            "Сухая кожа（0.98）",
            "Жирный шрифт（1）"};
    /**
     * Emissivity for each preset label; initFSL reads both arrays with the same index, so entry i
     * here must match label i.
     */
    float[] ysRefValue = {0.2f, 0.35f, 0.5f, 0.6f, 0.8f, 0.9f, 0.95f, 0.98f, 1f};

    private DisplayMetrics metrics;
    /**
     * Working copies of the saved settings, filled by initData from SharedPreferences; these
     * initializers equal the defaults initData uses when a key is missing.
     */
    private float Fix = 0.0f, Refltmp = 25.0f, Airtmp = 25.0f, humi = 0.45f, emiss = 0.98f;
    /**
     * Current correction in °C and humidity as a fraction, set by the seek-bar listener; the
     * plus/minus buttons clamp them to -3..3 and 0..1.
     */
    private float correction, humidity;
    /**
     * Reflected and ambient temperature in whole °C, clamped by the buttons to -10..40; distance
     * holds the saved value, while the live value is mDistance.
     */
    private int reflection, ambtemp, distance = 1;
    private ByteUtil mByteUtil = new ByteUtil();
    private byte[] tempPara;

    private String stFix, stRefltmp, stAirtmp, stHumi, stEmiss, stDistance;

    /**
     * Display suffix with its code in temperatureUnitTab (1 °C, 2 °F, 3 K); every conversion
     * branch switches on the code.
     */
    private String temperatureUnit = "°C";
    private int temperatureUnitTab = 1;
    private QuerySqlTable querySqlTable = new QuerySqlTable();
    /**
     * Every stored parameter template, loaded by loadFixedData during onCreate.
     */
    ArrayList<TempParamsBean> allMBStation;
    String locale_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout inflates with the chosen locale, and before
        // initFSL, which reads ysRefData that this may swap.
        initLanguage();
        setContentView(R.layout.java_temperature_measurement_parameters);//layout
        // The session must be fetched before both DAO lookups and before loadFixedData and initFSL
        // query through them.
        daoSession = MyApp.getDaoSession();
        customerEmissivityBeanDao = daoSession.getCustomerEmissivityBeanDao();
        tempParamsBeanDao=daoSession.getTempParamsBeanDao();
        initShare();
        initView();
        loadFixedData();
        initFSL();
        // Returns at once here because no template has been returned yet; initData then loads the
        // saved values into the controls.
        initMBData();
        initData();
        // Needs strEmiss, which initData sets, so it must stay after initData.
        initEmissData();
    }

    /**
     * Loads every stored parameter template into allMBStation and logs the list as JSON.
     */
    private void loadFixedData() {
        allMBStation = (ArrayList<TempParamsBean>) querySqlTable.queryMBAll(tempParamsBeanDao);
        Log.e("Wx9999", new Gson().toJson(allMBStation) + "=============");
    }

    /**
     * 语言设置
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();
        // System language code such as "zh", "en" or "ru", consulted only when no choice has been
        // stored.
        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        // -1 means no language has been stored yet.
        language = sharedPreferences.getInt("Language", -1);
        // A stored code 0, 1 or 2 selects Chinese, English or Russian, writes the same code back
        // and applies that locale, so later string lookups and the inflated layout use it; other
        // codes change nothing.
        if (language != -1) {
            switch (language) {
                case 0:
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    configuration.locale = Locale.ENGLISH;
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);
                    // English labels replace the presets; case 0 keeps the Chinese array as
                    // declared.
                    ysRefData=enRefData;
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    configuration.locale = new Locale("ru");
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration, metrics);
                    ysRefData=ruRefData;
                    break;
            }
        } else {
            // First run: a matching system language is stored for later, but the configuration is
            // left untouched on this pass; other system languages store nothing.
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }

    private void initData() {
        // Unit codes are stored as the strings "1", "2", "3"; any other value keeps the °C
        // defaults from the field initializers.
        String unit = SPUtil.getString(TemperatureMeasurementParameters.this, "temperatureUnit", "1");
        if (unit.equals("1")) {
            temperatureUnit = "°C";
            temperatureUnitTab = 1;
        } else if (unit.equals("2")) {
            temperatureUnit = "°F";
            temperatureUnitTab = 2;
        } else if (unit.equals("3")) {
            temperatureUnit = "k";
            temperatureUnitTab = 3;
        }
        // A fresh install therefore shows 0 correction, 25° temperatures, 0.45 humidity, 0.98
        // emissivity and 1 m.
        Fix = sharedPreferences.getFloat("correction_seekbar_value", 0f);
        Refltmp = sharedPreferences.getFloat("reflection_seekbar_value", 25f);
        Airtmp = sharedPreferences.getFloat("amb_temp_seekbar_value", 25f);
        humi = sharedPreferences.getFloat("humidity_seekbar_value", 0.45f);
        emiss = sharedPreferences.getFloat("emissivity_seekbar_value", 0.98f);
        // The default name is the dry-skin string without a value suffix; the defaults button and
        // the popup store names with the value in parentheses.
        strEmiss = sharedPreferences.getString("emissivity_seekbar_name", getResources().getString(R.string.dryskin));
        distance = sharedPreferences.getInt("distance_seekbar_value", 1);

        // These strings are parsed again below; the (int) cast applies to the parsed number before
        // any conversion, so fractions are dropped first.
        stFix = String.valueOf(Fix);
        stRefltmp = String.valueOf(Refltmp);
        stAirtmp = String.valueOf(Airtmp);
        stHumi = String.valueOf(humi);
        stEmiss = String.valueOf(emiss);
        stDistance = String.valueOf(distance);

        if (temperatureUnitTab == 1) {
            // Celsius labels show the truncated whole number: a saved 1.5 shows as 1°C.
            correctionText.setText(((int) Double.parseDouble(stFix)) + temperatureUnit);
            reflectionText.setText(((int) Double.parseDouble(stRefltmp)) + temperatureUnit);
            ambtempText.setText(((int) Double.parseDouble(stAirtmp)) + temperatureUnit);
        } else if (temperatureUnitTab == 2) {
            // Fahrenheit is value × 1.8 + 32, and × 1.8 alone for the correction, an offset. For
            // example, 25 becomes 77.0.
            String strDouble1 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stFix) * 1.8);
            correctionText.setText(strDouble1 + temperatureUnit);

            // A saved 25.7 is cut to 25 before conversion, giving 77.0°F.
            String strDouble2 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stRefltmp) * 1.8 + 32);
            reflectionText.setText(strDouble2 + temperatureUnit);

            String strDouble3 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stAirtmp) * 1.8 + 32);
            ambtempText.setText(strDouble3 + temperatureUnit);
        } else if (temperatureUnitTab == 3) {
            // Kelvin is value + 273.15, shown to one decimal; the correction, an offset, is kept as
            // it is. For example, 25 gives 298.15 before formatting.
            String strDouble1 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stFix));
            correctionText.setText(strDouble1 + temperatureUnit);

            String strDouble2 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stRefltmp) + 273.15);
            reflectionText.setText(strDouble2 + temperatureUnit);

            String strDouble3 = new DecimalFormat("#0.0").format((int) Double.parseDouble(stAirtmp) + 273.15);
            ambtempText.setText(strDouble3 + temperatureUnit);
        }

        // Ten steps per degree with 30 as zero: -3..3 maps to progress 0..60 and 0 gives 30. When
        // setProgress changes a bar, the listener runs with that progress, sets correction,
        // reflection, ambtemp, humidity or mDistance and rewrites the label in its one-decimal
        // format.
        correctionSeekbar.setProgress((int) (Fix * 10 + 30));

        // Reflected temperature uses 10 as the zero point: -10..40 °C maps to 0..50, and 25 gives
        // 35.
        reflectionSeekbar.setProgress((int) (Refltmp + 10));

        // Same +10 offset as the reflection bar.
        ambtempSeekbar.setProgress((int) (Airtmp + 10));

        humidityText.setText(stHumi);
        // Humidity is stored as a fraction and set on the bar in hundredths, truncated by the
        // cast.
        humiditySeekbar.setProgress((int) (humi * 100));

        distanceText.setText(stDistance + "m");
        // Distance maps one metre per step with no offset.
        distanceSeekbar.setProgress(distance);

    }

    /**
     * Reopens the same "setting_share" preferences that initLanguage opened; every later read and
     * write in this class uses this handle.
     */
    private void initShare() {
        //获取SharedPreferences对象
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
    }

    /**
     * Looks up every control and wires it: all five seek bars share one change listener, the
     * buttons route to onClick. It must run before initFSL, initData and initMBData, which use
     * these views.
     */
    private void initView() {
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.measurementparameters));
        def = findViewById(R.id.def);
        def.setOnClickListener(this);

        correctionSeekbar = findViewById(R.id.correction_seekbar);
        correctionSeekbar.setOnSeekBarChangeListener(mOnEmissivitySeekBarChangeListener);
        correctionText = findViewById(R.id.correction_text);

        reflectionSeekbar = findViewById(R.id.reflection_seekbar);
        reflectionSeekbar.setOnSeekBarChangeListener(mOnEmissivitySeekBarChangeListener);
        reflectionText = findViewById(R.id.reflection_text);

        ambtempSeekbar = findViewById(R.id.amb_temp_seekbar);
        ambtempSeekbar.setOnSeekBarChangeListener(mOnEmissivitySeekBarChangeListener);
        ambtempText = findViewById(R.id.amb_temp_text);

        humiditySeekbar = findViewById(R.id.humidity_seekbar);
        humiditySeekbar.setOnSeekBarChangeListener(mOnEmissivitySeekBarChangeListener);
        humidityText = findViewById(R.id.humidity_text);

        distanceSeekbar = findViewById(R.id.distance_seekbar);
        distanceSeekbar.setOnSeekBarChangeListener(mOnEmissivitySeekBarChangeListener);
        distanceText = findViewById(R.id.distance_text);

        addCorrection = findViewById(R.id.addCorrection);
        minusCorrection = findViewById(R.id.minusCorrection);
        addCorrection.setOnClickListener(this);
        minusCorrection.setOnClickListener(this);

        addReflection = findViewById(R.id.addReflection);
        minusReflection = findViewById(R.id.minusReflection);
        addReflection.setOnClickListener(this);
        minusReflection.setOnClickListener(this);

        addAmbTemp = findViewById(R.id.addAmbTemp);
        minusAmbTemp = findViewById(R.id.minusAmbTemp);
        addAmbTemp.setOnClickListener(this);
        minusAmbTemp.setOnClickListener(this);

        addHumidity = findViewById(R.id.addHumidity);
        minusHumidity = findViewById(R.id.minusHumidity);
        addHumidity.setOnClickListener(this);
        minusHumidity.setOnClickListener(this);

        addDistance = findViewById(R.id.addDistance);
        minusDistance = findViewById(R.id.minusDistance);
        addDistance.setOnClickListener(this);
        minusDistance.setOnClickListener(this);

        checkEmissivity = findViewById(R.id.checkEmissivity);
        custom_emissivity = findViewById(R.id.custom_emissivity);
        custom_emissivity.setOnClickListener(this);
        save_item = findViewById(R.id.save_item);
        save_item.setOnClickListener(this);
        check_item = findViewById(R.id.check_item);
        check_item.setOnClickListener(this);
    }

    /**
     * One listener serves every seek bar, switching on the view id. onProgressChanged turns raw
     * progress into the working field and its label; onStopTrackingTouch broadcasts under an
     * action named after the bar. initMBData also calls onStopTrackingTouch directly to send
     * template values.
     */
    SeekBar.OnSeekBarChangeListener mOnEmissivitySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            switch (seekBar.getId()) {
                //温度修正
                case R.id.correction_seekbar:
                    // Inverse of the progress mapping: progress 35 gives (35 - 30) / 10 = 0.5 °C,
                    // and 0 gives -3.
                    correction = (float) (i - 30) / 10;
                    float stringFloat = 0f;
                    if (temperatureUnitTab == 1) {
                        stringFloat = correction;
                    } else if (temperatureUnitTab == 2) {
                        // The correction is an offset, so it is only scaled: 1 shows as 1.8°F.
                        stringFloat = (float) (correction * 1.8);
                    } else if (temperatureUnitTab == 3) {
                        stringFloat = correction;
                    }
                    String strDouble = new DecimalFormat("#0.0").format(stringFloat);
                    correctionText.setText(strDouble + temperatureUnit);
                    break;
                //反射温度
                case R.id.reflection_seekbar:
                    // Progress 35 gives 25 °C, shown as 25.0°C or 77.0°F.
                    reflection = i - 10;
                    float stringFloat1 = 0f;
                    if (temperatureUnitTab == 1) {
                        stringFloat1 = reflection;
                    } else if (temperatureUnitTab == 2) {
                        stringFloat1 = (float) (reflection * 1.8 + 32);
                    } else if (temperatureUnitTab == 3) {
                        stringFloat1 = (float) (reflection + 273.15);
                    }
                    String strDouble1 = new DecimalFormat("#0.0").format(stringFloat1);
                    reflectionText.setText(strDouble1 + temperatureUnit);
                    break;
                //环境温度
                case R.id.amb_temp_seekbar:
                    // Same offset of 10 as the reflection bar.
                    ambtemp = i - 10;
                    float stringFloat2 = 0f;
                    if (temperatureUnitTab == 1) {
                        stringFloat2 = ambtemp;
                    } else if (temperatureUnitTab == 2) {
                        stringFloat2 = (float) (ambtemp * 1.8 + 32);
                    } else if (temperatureUnitTab == 3) {
                        stringFloat2 = (float) (ambtemp + 273.15);
                    }
                    String strDouble2 = new DecimalFormat("#0.0").format(stringFloat2);
                    ambtempText.setText(strDouble2 + temperatureUnit);
                    break;
                //相对湿度
                case R.id.humidity_seekbar:
                    // Progress 45 gives 0.45; the label prints the float directly rather than
                    // through DecimalFormat.
                    humidity = (float) i / 100;
                    humidityText.setText(String.valueOf(humidity));
                    break;
                //目标距离
                case R.id.distance_seekbar:
                    // The distance is the progress itself, in whole metres.
                    mDistance = i;
                    distanceText.setText(mDistance + "m");
                    break;
                //发射率调节条
                case R.id.emissivity_seekbar:
                    mEmiss = (float) i / 100;
                    emissivityText.setText(String.valueOf(mEmiss));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The "data" extra is the raw progress, not the converted value, so turning it back
            // takes the same offsets used in onProgressChanged.
            Intent intent;
            int data;
            switch (seekBar.getId()) {
                //修正
                case R.id.correction_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("correction_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
                //反射温度
                case R.id.reflection_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("reflection_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
                //环境温度
                case R.id.amb_temp_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("amb_temp_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
                //相对湿度
                case R.id.humidity_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("humidity_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
                //目标距离
                case R.id.distance_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("distance_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
                //发射率
                case R.id.emissivity_seekbar:
                    data = seekBar.getProgress();
                    intent = new Intent("emissivity_seekbar");
                    intent.putExtra("data", data);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Plus/minus branches keep four things in step: change and clamp the working field, render
        // its label in the current unit, set the bar, then read the bar back and broadcast that
        // progress.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.def:
                // Emissivity goes back to dry skin, and its name and 0.98 are stored so the next
                // initData restores them. The other defaults are only set on the controls and
                // announced by the "default_setting" broadcast, not written to these preferences.
                checkEmissivity.setText(getResources().getString(R.string.dryskin) + "(0.98)");
                emiss = 0.98f;
                sharedPreferences.edit().putString("emissivity_seekbar_name", getResources().getString(R.string.dryskin) + "(0.98)").commit();
                sharedPreferences.edit().putFloat("emissivity_seekbar_value", emiss).commit();
                //温度修正
                if (temperatureUnitTab == 1) {
                    // Progress 30, 35, 35, 45 and 1 are the bar positions of the defaults: 0
                    // correction, 25° temperatures, 0.45 humidity and 1 m. If a bar's progress
                    // actually changes, the listener then rewrites that label in its own format.
                    correctionText.setText(0.0 + temperatureUnit);
                    correctionSeekbar.setProgress(30);
                    //反射温度
                    reflectionText.setText(25 + temperatureUnit);
                    reflectionSeekbar.setProgress(35);
                    //环境温度
                    ambtempText.setText(25 + temperatureUnit);
                    ambtempSeekbar.setProgress(35);
                } else if (temperatureUnitTab == 2) {
                    // 77 here and 298.2 in the next branch are 25 °C converted and rounded to one
                    // decimal; the correction stays 0.0 in every unit.
                    correctionText.setText(0.0 + temperatureUnit);
                    correctionSeekbar.setProgress(30);
                    //反射温度
                    reflectionText.setText(77 + temperatureUnit);
                    reflectionSeekbar.setProgress(35);
                    //环境温度
                    ambtempText.setText(77 + temperatureUnit);
                    ambtempSeekbar.setProgress(35);
                } else if (temperatureUnitTab == 3) {
                    correctionText.setText(0.0 + temperatureUnit);
                    correctionSeekbar.setProgress(30);
                    //反射温度
                    reflectionText.setText(298.2 + temperatureUnit);
                    reflectionSeekbar.setProgress(35);
                    //环境温度
                    ambtempText.setText(298.2 + temperatureUnit);
                    ambtempSeekbar.setProgress(35);
                }
                //相对湿度
                humidityText.setText(0.45 + "");
                humiditySeekbar.setProgress(45);

                //目标距离
                distanceText.setText(1 + "m");
                distanceSeekbar.setProgress(1);

                // A single broadcast announces the whole reset; the per-bar actions are not sent
                // here.
                Intent intent = new Intent("default_setting");
                intent.putExtra("data", 1);
                sendBroadcast(intent);
                Toast.makeText(this, R.string.SaveOk, Toast.LENGTH_SHORT).show();
                break;
            case R.id.addCorrection:
                // BigDecimal built from floats adds their exact binary values and rounds once back
                // to float, so 0.2 plus 0.1 lands on the float nearest 0.3.
                BigDecimal b1 = new BigDecimal(correction);
                BigDecimal b2 = new BigDecimal(0.1f);
                correction = b1.add(b2).floatValue();
                // The correction is kept in °C, so its upper bound is 3 in every unit.
                if (correction > 3) {
                    correction = 3;
                }
                float stringFloat = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat = correction;
                } else if (temperatureUnitTab == 2) {
                    stringFloat = (float) (correction * 1.8);
                } else if (temperatureUnitTab == 3) {
                    stringFloat = correction;
                }
                String strDouble = new DecimalFormat("#0.0").format(stringFloat);
                correctionText.setText(strDouble + temperatureUnit);
                // Same mapping as initData: 0.5 gives progress 35. If the progress changes,
                // onProgressChanged sets correction again from it.
                correctionSeekbar.setProgress((int) (correction * 10 + 30));

                // Reading the progress back sends the value the bar actually holds, after the bar
                // applies its own limits.
                int progress1 = correctionSeekbar.getProgress();
                Intent intent1 = new Intent("correction_seekbar");
                intent1.putExtra("data", progress1);
                sendBroadcast(intent1);
                break;
            case R.id.minusCorrection:
                BigDecimal bb1 = new BigDecimal(correction);
                BigDecimal bb2 = new BigDecimal(0.1f);
                // Same exact-float step downward; -3 maps to progress 0.
                correction = bb1.subtract(bb2).floatValue();
                // The lower bound is -3 in every unit.
                if (correction < -3) {
                    correction = -3;
                }
                float stringFloat2 = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat2 = correction;

                } else if (temperatureUnitTab == 2) {
                    stringFloat2 = (float) (correction * 1.8);
                } else if (temperatureUnitTab == 3) {
                    stringFloat2 = correction;
                }
                String strDouble2 = new DecimalFormat("#0.0").format(stringFloat2);
                correctionText.setText(strDouble2 + temperatureUnit);
                correctionSeekbar.setProgress((int) (correction * 10 + 30));

                int progress2 = correctionSeekbar.getProgress();
                Intent intent2 = new Intent("correction_seekbar");
                intent2.putExtra("data", progress2);
                sendBroadcast(intent2);
                break;
            case R.id.addReflection:
                // Whole-degree step; progress is reflection + 10, so 40 °C is progress 50.
                reflection = reflection + 1;
                // Reflected temperature is kept in °C, within -10 to 40 in every unit.
                if (reflection > 40) {
                    reflection = 40;
                }
                float stringFloat3 = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat3 = reflection;
                } else if (temperatureUnitTab == 2) {
                    stringFloat3 = (float) (reflection * 1.8 + 32);
                } else if (temperatureUnitTab == 3) {
                    stringFloat3 = (float) (reflection + 273.15);
                }
                String strDouble3 = new DecimalFormat("#0.0").format(stringFloat3);
                reflectionText.setText(strDouble3 + temperatureUnit);
                reflectionSeekbar.setProgress((int) (reflection + 10));

                int progress3 = reflectionSeekbar.getProgress();
                Intent intent3 = new Intent("reflection_seekbar");
                intent3.putExtra("data", progress3);
                sendBroadcast(intent3);
                break;
            case R.id.minusReflection:
                // The lower clamp, -10 °C, maps to progress 0.
                reflection = reflection - 1;
                if (reflection < -10) {
                    reflection = -10;
                }
                float stringFloat4 = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat4 = reflection;
                } else if (temperatureUnitTab == 2) {
                    stringFloat4 = (float) (reflection * 1.8 + 32);
                } else if (temperatureUnitTab == 3) {
                    stringFloat4 = (float) (reflection + 273.15);
                }
                String strDouble4 = new DecimalFormat("#0.0").format(stringFloat4);
                reflectionText.setText(strDouble4 + temperatureUnit);
                reflectionSeekbar.setProgress((int) (reflection + 10));

                int progress4 = reflectionSeekbar.getProgress();
                Intent intent4 = new Intent("reflection_seekbar");
                intent4.putExtra("data", progress4);
                sendBroadcast(intent4);
                break;
            case R.id.addAmbTemp:
                // Ambient temperature uses the same -10..40 °C clamp and +10 progress offset as
                // reflection.
                ambtemp = ambtemp + 1;
                if (ambtemp > 40) {
                    ambtemp = 40;
                }
                float stringFloat5 = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat5 = (float) ambtemp;
                } else if (temperatureUnitTab == 2) {
                    stringFloat5 = (float) (ambtemp * 1.8 + 32);
                } else if (temperatureUnitTab == 3) {
                    stringFloat5 = (float) (ambtemp + 273.15);
                }
                String strDouble5 = new DecimalFormat("#0.0").format(stringFloat5);
                ambtempText.setText(strDouble5 + temperatureUnit);
                ambtempSeekbar.setProgress((int) (ambtemp + 10));

                int progress5 = ambtempSeekbar.getProgress();
                Intent intent5 = new Intent("amb_temp_seekbar");
                intent5.putExtra("data", progress5);
                sendBroadcast(intent5);
                break;
            case R.id.minusAmbTemp:
                ambtemp = ambtemp - 1;
                if (ambtemp < -10) {
                    ambtemp = -10;
                }
                float stringFloat6 = 0f;
                if (temperatureUnitTab == 1) {
                    stringFloat6 = (float) ambtemp;
                } else if (temperatureUnitTab == 2) {
                    stringFloat6 = (float) (ambtemp * 1.8 + 32);
                } else if (temperatureUnitTab == 3) {
                    stringFloat6 = (float) (ambtemp + 273.15);
                }
                String strDouble6 = new DecimalFormat("#0.0").format(stringFloat6);
                ambtempText.setText(strDouble6 + temperatureUnit);
                ambtempSeekbar.setProgress((int) (ambtemp + 10));

                int progress6 = ambtempSeekbar.getProgress();
                Intent intent6 = new Intent("amb_temp_seekbar");
                intent6.putExtra("data", progress6);
                sendBroadcast(intent6);
                break;
            case R.id.addHumidity:
                // Steps by 0.01 with the same exact-float BigDecimal addition as the correction;
                // the label uses two decimals here, unlike the listener's plain float text.
                BigDecimal b11 = new BigDecimal(humidity);
                BigDecimal b22 = new BigDecimal(0.01f);
                humidity = b11.add(b22).floatValue();
                if (humidity > 1) {
                    humidity = 1f;
                }
                String strDouble7 = new DecimalFormat("#0.00").format(humidity);
                humidityText.setText(strDouble7);
                // Math.round, not a cast, turns the fraction into progress, so a float a little
                // below a whole hundredth still lands on it.
                humiditySeekbar.setProgress(Math.round(humidity * 100));

                int progress7 = humiditySeekbar.getProgress();
                Intent intent7 = new Intent("humidity_seekbar");
                intent7.putExtra("data", progress7);
                sendBroadcast(intent7);
                break;
            case R.id.minusHumidity:
                BigDecimal b111 = new BigDecimal(humidity);
                BigDecimal b222 = new BigDecimal(0.01f);
                humidity = b111.subtract(b222).floatValue();
                if (humidity < 0) {
                    humidity = 0f;
                }
                String strDouble8 = new DecimalFormat("#0.00").format(humidity);
                humidityText.setText(strDouble8);
                humiditySeekbar.setProgress(Math.round(humidity * 100));

                int progress8 = humiditySeekbar.getProgress();
                Intent intent8 = new Intent("humidity_seekbar");
                intent8.putExtra("data", progress8);
                sendBroadcast(intent8);
                break;
            case R.id.addDistance:
                // Distance steps one metre and is clamped to 0..20, the same numbers used as
                // progress.
                mDistance = mDistance + 1;
                if (mDistance > 20) {
                    mDistance = 20;
                }
                distanceText.setText(mDistance + "m");
                distanceSeekbar.setProgress(mDistance);

                int progress9 = distanceSeekbar.getProgress();
                Intent intent9 = new Intent("distance_seekbar");
                intent9.putExtra("data", progress9);
                sendBroadcast(intent9);
                break;
            case R.id.minusDistance:
                mDistance = mDistance - 1;
                if (mDistance < 0) {
                    mDistance = 0;
                }
                distanceText.setText(mDistance + "m");
                distanceSeekbar.setProgress(mDistance);

                int progress10 = distanceSeekbar.getProgress();
                Intent intent10 = new Intent("distance_seekbar");
                intent10.putExtra("data", progress10);
                sendBroadcast(intent10);
                break;
            case R.id.custom_emissivity:
                // Asks for a name and a number. An empty name or value shows a message and then
                // closes the dialog. A number that fails to parse or is above 1 shows a message
                // and returns early, leaving the dialog open.
                CustomInputDialog customInputDialog1 = new CustomInputDialog(this);
                customInputDialog1.setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false)
                        .setNoNext(true)
                        .setPositive(getResources().getString(R.string.Save))
                        .setNumeric(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMessageNameVisibility(1)
                        .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String value, String message_name) {
                                if (TextUtils.isEmpty(message_name)) {
                                    Toast.makeText(TemperatureMeasurementParameters.this, getResources().getString(R.string.pleaseenteraname), Toast.LENGTH_LONG).show();
                                } else if (TextUtils.isEmpty(value)) {
                                    Toast.makeText(TemperatureMeasurementParameters.this, getResources().getString(R.string.pleaseenteranumericalvalue), Toast.LENGTH_LONG).show();
                                } else {
                                    // Without a DAO nothing is saved and the dialog just closes.
                                    if (customerEmissivityBeanDao != null) {
                                        float emissivityValue=0f;
                                        try {
                                            emissivityValue= Float.parseFloat(value);
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(TemperatureMeasurementParameters.this, getResources().getString(R.string.pleaseenteranumericalvalue), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        if(emissivityValue>1f){
                                            Toast.makeText(TemperatureMeasurementParameters.this, getResources().getString(R.string.cannot1), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // Rounds to two decimals with DecimalFormat's default
                                        // half-even mode: 0.456 formats as ".46", which
                                        // Float.parseFloat reads as 0.46. Locales such as Russian
                                        // write a comma separator, hence the replace before
                                        // parsing.
                                        DecimalFormat df = new DecimalFormat("#.00");
                                        Log.e("TEMP","value:"+emissivityValue);
                                        // 格式化转化为需要的两位小数
                                        float roundedValue = Float.parseFloat(df.format(Double.valueOf(emissivityValue)).replace(",","."));
                                        String str=df.format(Double.valueOf(emissivityValue));
                                        Log.e("TEMP","roundedValue:"+roundedValue);
                                        try {
                                            // The row gets a null key; the same name and rounded
                                            // value then become a popup entry with an empty code,
                                            // like the stored entries loaded in initFSL.
                                            CustomerEmissivityBean customerEmissivityBean = T_Customer_Emissivity(message_name, roundedValue);
                                            customerEmissivityBeanDao.insert(customerEmissivityBean);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(TemperatureMeasurementParameters.this, TemperatureMeasurementParameters.this.getResources().getString(R.string.SaveOk), Toast.LENGTH_LONG).show();
                                        PopupwindowBean popupwindowBean = new PopupwindowBean();
                                        popupwindowBean.setName(message_name + "(" + roundedValue + ")");
                                        popupwindowBean.setValue(roundedValue);
                                        popupwindowBean.setCode("");
                                        // Rebuilding the popup from the extended list makes the
                                        // new entry selectable at once.
                                        emissivityList.add(popupwindowBean);
                                        initEmissPopupWindow(emissivityList);
                                    }
                                }
                                customInputDialog1.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                customInputDialog1.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {

                            }
                        })
                        .show();
                break;
            case R.id.save_item:
                CustomInputDialog customInputDialog = new CustomInputDialog(this);
                // Saves the current controls as a named template. An empty name shows a message
                // and keeps the dialog open; the dialog closes only after a save attempt.
                customInputDialog.setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false)
                        .setNoNext(true)
                        .setPositive(getResources().getString(R.string.Save))
                        .setHint(getResources().getString(R.string.pleaseenteratemplatename))
                        .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String message, String message_name) {
                                if (message == null || message.equals("")) {
                                    Toast.makeText(TemperatureMeasurementParameters.this, getResources().getString(R.string.pleaseenteratemplatename), Toast.LENGTH_LONG).show();
                                } else if (TemperatureMeasurementParameters.this.tempParamsBeanDao != null ) {
                                    try {
                                        // Values are read back from the bars with the inverse
                                        // mappings: correction progress 35 gives 0.5, temperature
                                        // progress 35 gives 25, humidity 45 gives 0.45. The
                                        // emissivity is the current emiss with the label text as
                                        // its name.
                                        TempParamsBean tempParamsBean = T_Custom_Temp_Params(message,
                                                (correctionSeekbar.getProgress() - 30) / 10f,
                                                reflectionSeekbar.getProgress() - 10f,
                                                ambtempSeekbar.getProgress() - 10f,
                                                humiditySeekbar.getProgress() / 100f,
                                                distanceSeekbar.getProgress(),
                                                emiss,
                                                checkEmissivity.getText().toString());
                                        tempParamsBeanDao.insert(tempParamsBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(TemperatureMeasurementParameters.this, TemperatureMeasurementParameters.this.getResources().getString(R.string.SaveOk), Toast.LENGTH_LONG).show();
                                    customInputDialog.dismiss();
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                customInputDialog.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {

                            }
                        })
                        .show();
                break;
            case R.id.check_item:
                // Request code 1001 opens the template list; onActivityResult checks only the
                // result code, 10011.
                startActivityForResult(new Intent(this, TempParametersMB.class), 1001);
                break;
        }
    }

    /**
     * 发射率数据库
     */
    DaoSession daoSession;
    /**
     * Popup entries: the nine presets first, each with its index as code, then one entry per
     * stored custom emissivity with an empty code. The custom-emissivity dialog appends to this
     * same list.
     */
    List<PopupwindowBean> emissivityList;

    /**
     * Builds emissivityList and a popup over it, and makes the emissivity label open that popup at
     * the bottom centre of the view with id main.
     */
    private void initFSL() {
        emissivityList = new ArrayList<>();
        for (int i = 0; i < ysRefData.length; i++) {
            PopupwindowBean popupwindowBean = new PopupwindowBean();
            popupwindowBean.setName(ysRefData[i]);
            popupwindowBean.setValue(ysRefValue[i]);
            popupwindowBean.setCode(String.valueOf(i));
            emissivityList.add(popupwindowBean);
        }
        ArrayList<CustomerEmissivityBean> allCustomerStation = (ArrayList<CustomerEmissivityBean>) querySqlTable.queryAll(customerEmissivityBeanDao);
        if (allCustomerStation != null && allCustomerStation.size() != 0) {
            for (int i = 0; i < allCustomerStation.size(); i++) {
                PopupwindowBean popupwindowBean = new PopupwindowBean();
                // Custom names get the value appended in parentheses, the same form as the preset
                // labels.
                popupwindowBean.setName(allCustomerStation.get(i).getEmissivityName() + "(" + allCustomerStation.get(i).getEmissivityValue() + ")");
                popupwindowBean.setValue(allCustomerStation.get(i).getEmissivityValue());
                popupwindowBean.setCode("");
                emissivityList.add(popupwindowBean);
            }
        }
        Log.e("Wx999", new Gson().toJson(emissivityList) + "==============");
        initEmissPopupWindow(emissivityList);
        // mpopDA is read at click time, so a popup rebuilt by initEmissPopupWindow is the one
        // shown.
        checkEmissivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popWindow显示的位置
                mpopDA.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Shows the saved emissivity name taken from strEmiss.
     */
    private void initEmissData() {
        checkEmissivity.setText(strEmiss);
    }

    /**
     * Replaces mpopDA with a new popup over the given list; each item click goes to
     * chooseEmissivity, which also closes it.
     */
    public void initEmissPopupWindow(List PopupwindowBeans) {//初始化PopupWindow
        mpopDA = new CustomPopupWindow(this, PopupwindowBeans);
        mpopDA.popupwindowList.setOnItemClickListener(new PopupwindowList.OnItemClickListener() {
            @Override
            public void onClick(int position, PopupwindowBean popupwindowBean) {
                chooseEmissivity(popupwindowBean);
            }
        });
    }

    /**
     * Applies an emissivity choice. It sets emiss for later template saves and broadcasts
     * "emissivity_seekbar" with the float value as "data". It stores name and value so initData
     * restores them, then updates the label and dismisses the popup.
     */
    private void chooseEmissivity(PopupwindowBean popupwindowBean) {
        emiss = popupwindowBean.getValue();
        Intent intent = new Intent("emissivity_seekbar");
        intent.putExtra("data", popupwindowBean.getValue());
        sendBroadcast(intent);

        sharedPreferences.edit().putString("emissivity_seekbar_name", popupwindowBean.getName()).commit();
        sharedPreferences.edit().putFloat("emissivity_seekbar_value", popupwindowBean.getValue()).commit();
        checkEmissivity.setText(popupwindowBean.getName());
        mpopDA.dismiss();
    }

    /**
     * Builds an unsaved custom-emissivity row with a null key, the given name and value, and empty
     * strings for the five trailing constructor arguments.
     */
    public CustomerEmissivityBean T_Customer_Emissivity(String Emissivity_Name, float Emissivity_Value) throws JSONException {
        return new CustomerEmissivityBean(null, Emissivity_Name, Emissivity_Value, "", "",
                "", "", "");
    }

    /**
     * Builds an unsaved template row with a null key from the given values, passing the five
     * trailing strings empty.
     */
    public TempParamsBean T_Custom_Temp_Params(String Temp_Name, float Temp_Correction, float Reflect_Temp,
                                               float Amb_Temp, float Relative_Humidity,int Target_Distance,
                                               float Emissivity_Value,String Emissivity_Name) throws JSONException {
        return new TempParamsBean(null, Temp_Name, Temp_Correction, Reflect_Temp, Amb_Temp,
                Relative_Humidity, Target_Distance,Emissivity_Value,Emissivity_Name, "", "", "",
                "", "");
    }

    /**
     * Applies a template only when the result code is 10011 and an intent came back; any other
     * result, including a cancelled screen, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10011 && data != null) {
            // The chosen template arrives as a Serializable extra under "checkItemValue".
            checkedTemplate = (TempParamsBean) data.getSerializableExtra("checkItemValue");
            initMBData();
        }
    }

    /** The template chosen on the template screen, applied as the controls apply their values. */
    private TempParamsBean checkedTemplate;

    /**
     * Puts the template's values on the bars with the same mappings as initData, rounding instead
     * of truncating: a correction of 0.5 gives 35 and a reflection of 25 gives 35. Each bar that
     * changes fires onProgressChanged, which updates the fields and labels before the timed
     * broadcasts.
     */
    private void initMBData() {
        // Nothing to apply until a template has been returned, which is the case during onCreate.
        if (checkedTemplate == null) return;
        correctionSeekbar.setProgress(Math.round(checkedTemplate.getFixValue() * 10 + 30));
        reflectionSeekbar.setProgress(Math.round(checkedTemplate.getReflectionValue() + 10));
        ambtempSeekbar.setProgress(Math.round(checkedTemplate.getAmbtempValue() + 10));
        humiditySeekbar.setProgress(Math.round(checkedTemplate.getHumidityValue() * 100));
        distanceSeekbar.setProgress(checkedTemplate.getDistanceValue());
        // A bean built from the template lets chooseEmissivity apply, store and broadcast the
        // template's emissivity exactly like a popup choice.
        PopupwindowBean emissivity = new PopupwindowBean();
        emissivity.setName(checkedTemplate.getEmissivityName());
        emissivity.setValue(checkedTemplate.getEmissivityValue());
        // Each value is sent 500 ms after the last, as default_setting spaces them, so that the
        // byte writes of one do not overwrite those of the next.
        Handler handler = new Handler();
        // The array order is the send order: correction at 0 ms, then reflection, ambient,
        // humidity and distance up to 2000 ms, and emissivity last at 2500 ms.
        SeekBar[] bars = {correctionSeekbar, reflectionSeekbar, ambtempSeekbar, humiditySeekbar, distanceSeekbar};
        for (int i = 0; i < bars.length; i++) {
            final SeekBar bar = bars[i];
            // Calling onStopTrackingTouch directly reuses its broadcast of the bar's current
            // progress; bar is a final local so each lambda keeps its own bar.
            handler.postDelayed(() -> mOnEmissivitySeekBarChangeListener.onStopTrackingTouch(bar), i * 500L);
        }
        handler.postDelayed(() -> chooseEmissivity(emissivity), bars.length * 500L);
    }
}
