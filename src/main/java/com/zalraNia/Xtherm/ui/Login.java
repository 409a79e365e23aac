/*
 * Phone-number login or registration screen tied to a USB device's serial number. onCreate applies
 * the saved language, binds the views, reads the device passed in the "usbdevice" extra and loads
 * the country list. The user must tick the privacy agreement, persisted as "privacyAgreement" 0 or
 * 1, before logging in. Requesting a code posts the phone and serial to the getPhoneCode endpoint;
 * its response sets isRegister and starts a 60 second countdown. Login posts to loginOrRegister,
 * adding device, app and location fields when isRegister is 0, saves phone and user name on
 * success and returns result 10022. GPS, started on every resume, fills the province and city used
 * in that body.
 */
package com.zalraNia.Xtherm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.serverback.CallBackParams;
import com.zalraNia.Xtherm.serverback.LoginCallBack;
import com.zalraNia.Xtherm.tools.BaseUrl;
import com.zalraNia.Xtherm.tools.GPSService;
import com.zalraNia.Xtherm.tools.GPSUtils;
import com.zalraNia.Xtherm.tools.IGPSCallback;
import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.Language;
import com.sahooz.library.countrypicker.PickActivity;
import com.serenegiant.common.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {
    private String TAG = "Login";
    private ImageView title_back;
    private EditText mSms,mPhone;
    private TextView mSendSms;
    private TextView tvCountry;
    private Button mLogin;
    private String strPhone,strSN,strProductName;
    private byte[] tempPara;
    private GPSService gpsService;
    //0 中文,1 英文,2 俄文
    private int language;
    private SharedPreferences sharedPreferences;
    private Configuration configuration;
    private DisplayMetrics metrics;
    private String languageStr;
    private UsbDevice mUsbDevice;
    private ImageView radio_img;
    /**
     * Dialing prefix used until a country is picked; phone "5551234" is sent as "+865551234".
     */
    private  int countryNum = 86;
    /**
     * 0 means the agreement box is unticked, 1 ticked; restored in initView and toggled by
     * radio_img.
     */
    private int pAgr = 0;
    private TextView pAgreement;
    private TextView rAgreement;
    //是否已被注册
    private int isRegister = 0;
    String locale_language;
    private String strProvince, strCity, strInvite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguage();
        // Order matters: initLanguage must come first because initView reads sharedPreferences and
        // language, and initView's findViewById calls need this layout.
        setContentView(R.layout.java_go_login);
        // init View
        initView();
        // get mUsbDevice
        initData();
        //get SN number
        getTempPara();
        // Failures are only printed; onCreate continues either way.
        try {
            Country.load(this, getLanguage());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps the current locale to the picker's language: zh with country CN gives simplified
     * Chinese, zh with any other country traditional Chinese, and every other language, Russian
     * included, English. After initLanguage applies index 0, the locale is SIMPLIFIED_CHINESE,
     * whose country is CN.
     */
    private Language getLanguage() {
        Locale local = getResources().getConfiguration().locale;
        String language = local.getLanguage();
        if ("zh".equals(language)) {
            String country = local.getCountry();
            if ("CN".equals(country)) {
                return Language.SIMPLIFIED_CHINESE;
            } else {
                return Language.TRADITIONAL_CHINESE;
            }
        } else {
            return Language.ENGLISH;
        }
    }
    private void initData(){
        // Stays null when the extra is absent; strSN then stays null and both sending a code and
        // logging in show the insertandlogin message.
        mUsbDevice=getIntent().getParcelableExtra("usbdevice");
    }
    private void getTempPara(){
        // Warns at once when a device is present but reports an empty serial, since both server
        // calls require it.
        if (mUsbDevice != null) {
            strSN=mUsbDevice.getSerialNumber();
            strProductName=mUsbDevice.getProductName();
           if (TextUtils.isEmpty(strSN)){
                Toast.makeText(this,R.string.insertandlogin, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 从本地获取选择过的语言并加载重新保存的语言
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        language = sharedPreferences.getInt("Language", -1);
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        // Sets the http.keepAlive system property for the whole process, not just this screen.
        System.setProperty("http.keepAlive", "false");
        // Same language handling as LanguageSet: a saved index 0 to 2 is applied to the resources,
        // otherwise an index is stored from the system language when it is zh, en or ru.
        if (-1 != language) {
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
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    configuration.locale = new Locale("ru");
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration, metrics);
                    break;
            }
        } else {
            //首次安装时，利用系统语言
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }

    private void initView() {
        title_back = (ImageView)findViewById(R.id.bt_back);
        title_back.setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.et_Phone);
        mSms = (EditText) findViewById(R.id.et_vCode);
        mSendSms = (TextView) findViewById(R.id.bt_sendSms);
        mSendSms.setOnClickListener(this);
        mLogin = (Button) findViewById(R.id.bt_Login);
        mLogin.setOnClickListener(this);
        tvCountry = findViewById(R.id.tv_country);
        tvCountry.setOnClickListener(this);
        radio_img = findViewById(R.id.radio_img);
        radio_img.setOnClickListener(this);
        // Values other than 0 or 1 leave the layout's default image and block both login branches
        // in onClick.
        pAgr = sharedPreferences.getInt("privacyAgreement", 0);
        if (pAgr == 0) {
            radio_img.setImageResource(R.mipmap.pr_no);
        } else if (pAgr == 1) {
            radio_img.setImageResource(R.mipmap.pr_sure);
        }
        pAgreement = findViewById(R.id.pAgreement);
        pAgreement.setOnClickListener(this);
        rAgreement = findViewById(R.id.rAgreement);
        rAgreement.setOnClickListener(this);
        /**
         * 协议的换行处理
         */
        if (language == 1 || language == 2){
            rAgreement.setWidth(dip2px(this, 70));
            pAgreement.setWidth(dip2px(this, 90));
        }
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; at density 2.0, 70 dp gives
     * 140.5 and becomes 140.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_Login:
                // Login needs the agreement ticked; only the code field is checked for emptiness,
                // the phone field is not.
                if (pAgr == 0) {
                    Toast.makeText(this, R.string.checkPriAndReg, Toast.LENGTH_LONG).show();
                } else if (pAgr == 1) {
                    strPhone = mPhone.getText().toString().trim();
                    strInvite = mSms.getText().toString().trim();
                    if(TextUtils.isEmpty(strInvite)){
                        Toast.makeText(this,R.string.inputvCode, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The prefix is added once per click to the freshly read text, so repeated
                    // clicks do not stack it; Login later saves this prefixed form as "myPhone".
                    strPhone = "+" + countryNum + strPhone;
                    Login();
                }
                break;
            case R.id.bt_sendSms:
                strPhone=mPhone.getText().toString().trim();
                // A code cannot be requested without a serial, because the server request includes
                // it.
                if (TextUtils.isEmpty(strSN)){
                    Toast.makeText(this,R.string.insertandlogin, Toast.LENGTH_LONG).show();
                    return;
                }
                strPhone = "+" + countryNum + strPhone;
                postSms(strPhone);
                break;
            case R.id.pAgreement:
                // Both agreement links open PrivacyAgreement and differ only in the showTab extra,
                // 0 here and 1 below.
                Intent intent = new Intent(new Intent(Login.this,PrivacyAgreement.class));
                intent.putExtra("showTab", 0);
                startActivity(intent);
                break;
            case R.id.rAgreement:
                Intent agreement = new Intent(this, PrivacyAgreement.class);
                agreement.putExtra("showTab", 1);
                startActivity(agreement);
                break;
            case R.id.radio_img:
                // Flips between 0 and 1, updating the field, the image and the preference together
                // so they stay in step.
                if (sharedPreferences != null) {
                    if (pAgr == 0) {
                        pAgr = 1;
                        radio_img.setImageResource(R.mipmap.pr_sure);
                        sharedPreferences.edit().putInt("privacyAgreement", 1).commit();
                    } else if (pAgr == 1) {
                        pAgr = 0;
                        radio_img.setImageResource(R.mipmap.pr_no);
                        sharedPreferences.edit().putInt("privacyAgreement", 0).commit();
                    }
                } else {
                    Toast.makeText(this, "sharedPreferences null", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_country:
                // Request code 111 is the one onActivityResult checks before reading the chosen
                // country.
                startActivityForResult(new Intent(getApplicationContext(), PickActivity.class), 111);
                break;
        }
    }
    private void Login() {
        // Checked again because this method sends the serial; a missing serial stops before any
        // request is built.
        if(TextUtils.isEmpty(strSN)){
            Toast.makeText(this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
            return;
        }
        // A new request queue is created for every login attempt.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());//创建消息队列
        String url = BaseUrl.BaseUrl + "loginOrRegister";//部署到服务器上的地址
        JSONObject obj = new JSONObject();//解析类
        try {
            obj.put("phone", strPhone);
            obj.put("deviceSn", strSN);

            // Registration fields go only when isRegister is 0, which includes a login attempted
            // before any code was requested.
            if (isRegister == 0) {
                obj.put("deviceModel", Build.BRAND + "," + Build.MODEL);
                obj.put("userName", strPhone);
                obj.put("deviceNo", strProductName);
                obj.put("appVersion", getVersionName(this));
                obj.put("osVersion",  "Android" + Build.VERSION.RELEASE + ",level" + Build.VERSION.SDK_INT);
                // Province and city come from the GPS callback; until it has fired they are null,
                // and org.json's put with a null value removes the key, so they are omitted.
                obj.put("province", strProvince);
                obj.put("city", strCity);
            }

            obj.put("code", strInvite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //填写请求成功之后的操作
                String jsonStr=response.toString();//转化为字符串
                Gson gson=new Gson();
                LoginCallBack back = gson.fromJson(jsonStr, LoginCallBack.class);
                // Codes 0 and 1 both count as success: the phone and user name are saved and the
                // dialog closes the screen; any other code only shows the server message.
                if (back.getCode() == 0 || back.getCode() == 1) {
                    sharedPreferences.edit().putString("myPhone", strPhone).commit();
                    sharedPreferences.edit().putString("userName", back.getData().getUserName()).commit();
                    showDialog(back.getMsg(), true);
                }else{
                    showDialog(back.getMsg(), false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //填写请求失败之后的操作
                Toast.makeText(Login.this, getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header=new HashMap<>();
                header.put("language",languageStr);
                return header;
            }
        };
        queue.add(jr);
    }
    private void getGpsInfo() {
        // Stops any previous service first, so repeated onResume calls do not leave several
        // running.
        if (gpsService != null) gpsService.stop();
        gpsService = new GPSService(gpsCallback, this, true);
        gpsService.start();
    }
    private IGPSCallback gpsCallback = new IGPSCallback() {
        @Override
        public void gpsCallback(Location location) {
            String strGPS = GPSUtils.getAddress(Login.this, location.getLatitude(), location.getLongitude());
            // The address string is split on "#", the first part taken as province and the second
            // as city; with fewer than two parts temp[1] throws ArrayIndexOutOfBoundsException.
            String[] temp = strGPS.split("#");
            strProvince = temp[0];
            strCity = temp[1];
            Log.e(TAG, "Province:" + strProvince + ",City:" + strCity);
        }

        // On failure province and city keep whatever values they already had.
        @Override
        public void failCallBack(String strFailb) {
        }
    };

    /**
     * Returns the installed package's versionName, or null when the lookup throws.
     */
    public static synchronized String getVersionName(Context context) {
        String name;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    private void postSms(String phone) {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());//创建消息队列
        String url = BaseUrl.BaseUrl +"getPhoneCode";//部署到服务器上的地址
        JSONObject obj = new JSONObject();//解析类
        try {
            obj.put("phone", phone);
            obj.put("deviceSn", strSN);
            // Unlike Login, this request always sends only phone, serial and the fromApp tag.
            obj.put("fromApp","xtherm" );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //填写请求成功之后的操作
                String jsonStr=response.toString();//转化为字符串
                Gson gson=new Gson();
                CallBackParams back = gson.fromJson(jsonStr, CallBackParams.class);
                // Only codes 0 and 1 start the countdown and move focus to the code field; every
                // outcome shows the server message.
                if (back.getCode() == 0 || back.getCode() == 1) {
                    countDownTime();
                    // Two separate ifs rather than an else-if, which behaves the same since the
                    // code cannot be both 0 and 1.
                    if (back.getCode() == 0) {
                        isRegister = 0;
                    } if (back.getCode() == 1) {
                        isRegister = 1;
                    }
                    Toast.makeText(Login.this, back.getMsg(), Toast.LENGTH_LONG).show();
                    mSms.requestFocus();
                }else{
                    Toast.makeText(Login.this, back.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //填写请求失败之后的操作
                String errMsg = error.getMessage() == null ? "" : error.getMessage().toString().trim();
                if (errMsg.contains("HostException")) {
                    Toast.makeText(Login.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Login.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header=new HashMap<String, String>();
                header.put("language",languageStr);
                return header;
            }
        };
        queue.add(jr);
    }
    private void countDownTime() {
        // Runs 60,000 ms with a tick every 1,000 ms; integer division floors, so 59,999 ms left
        // shows "59s".
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendSms.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label once the 60 seconds have passed.
                mSendSms.setEnabled(true);
                mSendSms.setText(getResources().getString(R.string.getPhoneCode));
                cancel();
            }
        };
        timer.start();
        // Disabled right after the timer starts, so no second code can be requested during the
        // countdown.
        mSendSms.setEnabled(false);
    }
    private void showDialog(String msg,final boolean finish){
        // Not cancelable, so the dialog only closes through its button; when finish is true the
        // screen returns result 10022 with no data and closes.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(msg).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finish){
                    setResult(10022, null);
                    finish();
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location lookup each time the screen returns to the foreground.
        getGpsInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen code becomes the dialing prefix even when flag is 0, but the label only
        // changes when flag is non-zero.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country.flag != 0) {
                tvCountry.setText("+" + country.code);
            }
            countryNum = country.code;
        }
    }

    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the country data loaded in onCreate.
        gpsService.stop();
        Country.destroy();
    }
}
