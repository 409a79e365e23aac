/*
 * Shows the signed-in account and the attached USB device, and offers renaming, logout, a support
 * call, two shop links and a help screen. onCreate applies the saved app language first, then
 * binds the views, then reads the device from the launching intent and POSTs the stored phone
 * number and device details to the server. The reply fills in the nickname, product name and
 * first-use time. The SharedPreferences file "setting_share" is shared with other screens through
 * the keys myPhone, Language, LanguageStr and userName. Logout resets myPhone and returns result
 * code 10022 to the caller.
 */
package com.zalraNia.Xtherm.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.album.CustomDialog;
import com.zalraNia.Xtherm.custom.CustomInputDialog;
import com.zalraNia.Xtherm.serverback.CallBackParams;
import com.zalraNia.Xtherm.serverback.MyInfoCallBack;
import com.zalraNia.Xtherm.tools.BaseUrl;
import com.serenegiant.common.BaseActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this activity as its listener, so onClick routes all taps by view
 * id.
 */
public class Personal_Center extends BaseActivity implements View.OnClickListener {

    private TextView tvSn;
    private TextView tvUseTime;
    private TextView tvPhone;
    private EditText etUserName;
    /**
     * Serial number of the USB device passed in the intent, or null when none was passed; both
     * server requests send it as deviceSn.
     */
    private String strSN;
    private String strProductName;
    /**
     * First read with a default of "1234567890" in initLanguage, then re-read in initData with the
     * not-logged-in string as its default; changeName sends whichever value it holds last.
     */
    private String myPhone;
    private SharedPreferences sharedPreferences;
    private ImageView title_back;
    private TextView login_msg;
    private Button outLogin;
    /**
     * Stored language index: 0 Chinese, 1 English, 2 Russian, -1 when the preference has never
     * been written.
     */
    private int language;
    private TextView first_login_time;
    private TextView two_img1_value;
    private TextView three_img2_value;
    private RelativeLayout three_img2_click;
    private ImageView goJD;
    private ImageView goTaoBao;
    private RelativeLayout frequentlyAskedQuestions;
    private byte[] tempPara;
    private UsbDevice mUsbDevice;


    /**
     * 语言属性
     */
    private Configuration configuration;
    private DisplayMetrics metrics;
    String locale_language;
    /**
     * Sent as the "language" request header; it falls back to "zh" when LanguageStr was never
     * saved.
     */
    private String languageStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguage();
        setContentView(R.layout.java_login);
        initView();
        initData();
    }

    private void initData() {
        // The caller passes the extras "tempPara" and "usbdevice"; without a device, strSN and
        // strProductName stay null.
        tempPara = getIntent().getByteArrayExtra("tempPara");
        mUsbDevice=(UsbDevice)getIntent().getParcelableExtra("usbdevice");
        // Runs before getMyInfo because the request body is built from strSN and strProductName.
        getTempPara();
        myPhone = sharedPreferences.getString("myPhone", getResources().getString(R.string.notlogin));
        getMyInfo(myPhone);
    }

    /**
     * Copies the device's serial number and product name into fields; an empty serial only
     * triggers a toast asking the user to insert the device and log in, and the lookup still goes
     * ahead.
     */
    private void getTempPara() {
        if(mUsbDevice!=null) {
            strSN = mUsbDevice.getSerialNumber();
            strProductName=mUsbDevice.getProductName();
            if(TextUtils.isEmpty(strSN)){
                Toast.makeText(Personal_Center.this, R.string.insertandlogin, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the preferences and applies the stored language index to the app Resources; when no
     * index is stored, it saves one derived from the system language, which takes effect from the
     * next launch.
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        myPhone=sharedPreferences.getString("myPhone", "1234567890");
        /**
         * 语言内容
         */
        //获取应用当前的Locale
        configuration = getResources().getConfiguration();
        //获取屏幕参数：获取分辨率宽高、像素
        metrics = getResources().getDisplayMetrics();
        // For example, with no stored index and a system language of "en", 1 is saved; on the next
        // launch case 1 switches the resources to English.
        locale_language = Locale.getDefault().getLanguage();
        //读取上次选择的语言文本
        languageStr=sharedPreferences.getString("LanguageStr","zh");

        //若是用户首次进入应用，无内储数据
        language = sharedPreferences.getInt("Language", -1);
        if (language != -1) {
            switch (language) {
                case 0:
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    //设置语言
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    //设置方向
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    // updateConfiguration changes the shared Resources, so strings and layouts
                    // loaded after this point use the selected locale.
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    //设置语言
                    configuration.locale = Locale.ENGLISH;
                    //设置方向
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    //设置语言
                    Locale locale1 = new Locale("ru");
                    configuration.locale = locale1;
                    //设置方向
                    configuration.setLayoutDirection(locale1);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
            }
        } else {

            // A system language other than zh, en or ru leaves the preference unset, so -1 is read
            // again on the next launch.
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }


    /**
     * Binds the views and attaches click handling; first_login_time and two_img1_value stay as the
     * layout defines them until getMyInfo succeeds.
     */
    private void initView() {
        title_back = ((ImageView) findViewById(R.id.title_back));
        title_back.setOnClickListener(this);
        outLogin = ((Button) findViewById(R.id.outLogin));
        outLogin.setOnClickListener(this);
        login_msg = ((TextView) findViewById(R.id.login_msg));
        login_msg.setOnClickListener(this);
        first_login_time = ((TextView) findViewById(R.id.first_login_time));
        two_img1_value = ((TextView) findViewById(R.id.two_img1_value));
        three_img2_click = ((RelativeLayout) findViewById(R.id.three_img2_click));
        three_img2_click.setOnClickListener(this);
        three_img2_value=((TextView) findViewById(R.id.three_img2_value));
        // Outside Chinese the support number text is replaced, and callPhone dials whatever text
        // this view shows.
        if(!Locale.getDefault().getLanguage().equals("zh")){
            three_img2_value.setText("+1-555-010-0199");
        }

        goJD=((ImageView) findViewById(R.id.goJD));
        goJD.setOnClickListener(this);
        goTaoBao=((ImageView) findViewById(R.id.goTaoBao));
        goTaoBao.setOnClickListener(this);
        frequentlyAskedQuestions=((RelativeLayout) findViewById(R.id.frequentlyAskedQuestions));
        frequentlyAskedQuestions.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in initView; taps from other views fall through
        // without effect.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.frequentlyAskedQuestions:
                Intent intent=new Intent(this,FrequentlyAskedQuestions.class);
               startActivity(intent);
                break;
            case R.id.goJD:
                // Opens the link with whichever installed app handles ACTION_VIEW for it.
                Uri uri1 = Uri.parse("https://shop-one.example/shop/home?shopId=00000000");
                startActivity(new Intent(Intent.ACTION_VIEW, uri1));
                break;
            case R.id.goTaoBao:
                Uri uri = Uri.parse("http://shop-two.example/r/placeholder");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.three_img2_click:
                // The call is placed only after the user confirms in this dialog.
                final CustomDialog dialog1 = new CustomDialog(Personal_Center.this);
                dialog1.setMessage(getResources().getString(R.string.areyousuretomakeaphonecall))
                        .setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false).setNoNext(false)
                        .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                //拨打电话
                                //检查是否授予了拨打电话的权限
                                if (ContextCompat.checkSelfPermission(Personal_Center.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    //请求权限
                                    ActivityCompat.requestPermissions(Personal_Center.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            1);
                                } else {
                                    //拨打电话
                                    callPhone();
                                }
                                // The dialog closes right away in both branches, without waiting
                                // for the permission answer.
                                dialog1.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog1.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {
                            }
                        }).show();
                break;
            case R.id.login_msg:
                // Input dialog for a new nickname; a confirm sends the text to the server through
                // changeName.
                final CustomInputDialog dialog = new CustomInputDialog(Personal_Center.this);
                dialog.setTitle(getResources().getString(R.string.modifynickname))
                        .setSingle(false)
                        .setNoNext(true)
                        .setHint(getResources().getString(R.string.enter))
                        .setOnClickBottomListener(new CustomInputDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String edit, String descrip) {
                                // Only the first text argument is used; descrip is ignored.
                                changeName(edit);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                Toast.makeText(Personal_Center.this, getResources().getString(R.string.clicktocancel), Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {
                            }
                        }).show();
                break;
            case R.id.outLogin:
                final CustomDialog dialog2 = new CustomDialog(Personal_Center.this);
                dialog2.setMessage(getResources().getString(R.string.confirmlogout) + "?")
                        .setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false).setNoNext(false)
                        .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog2.dismiss();
                                // Result code 10022 tells the calling screen that the user logged
                                // out, and myPhone falls back to the same "1234567890" default
                                // that initLanguage reads.
                                setResult(10022, null);
                                sharedPreferences.edit().putString("myPhone", "1234567890").commit();
                                finish();
                            }

                            @Override
                            public void onNegtiveClick() {
                                Toast.makeText(Personal_Center.this, getResources().getString(R.string.clicktocancel), Toast.LENGTH_LONG).show();
                                dialog2.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {
                            }
                        }).show();
                break;

        }
    }

    /**
     * Builds a tel: URI from the displayed number with every hyphen removed; for example
     * "12-34-56" splits into three parts and joins as "123456", while spaces and a leading plus
     * are kept.
     */
    private void callPhone() {
        String replaceNumber = "";
        String strSS[] = three_img2_value.getText().toString().split("-");
        int len = strSS.length;
        for (int i = 0; i < len; i++) {
            replaceNumber += strSS[i];
        }

        Intent intent = new Intent();
        // ACTION_CALL dials without further confirmation and needs CALL_PHONE, which is why both
        // callers check or request that permission first.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + replaceNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 获取用户信息
     *
     * @param phoneNum phoneNum
     */
    private void getMyInfo(String phoneNum) {
        // A new request queue is created on every call.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        String url = BaseUrl.BaseUrl + "getUserByPhoneAndSn";
        final JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so without a device the body
            // carries no deviceSn or deviceNo.
            jsonObject.put("phone", phoneNum);
            jsonObject.put("deviceSn", strSN);
            jsonObject.put("deviceModel", Build.BRAND + "," + Build.MODEL);
            jsonObject.put("deviceNo",strProductName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                final MyInfoCallBack callBackParams = gson.fromJson(response.toString(), MyInfoCallBack.class);
                // Code 0 fills the nickname, the product name from the device, and the first-use
                // time, which is the localized prefix followed by createTime.
                if (callBackParams.getCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login_msg.setText(callBackParams.getData().getUsername());
                            two_img1_value.setText(strProductName);
                            first_login_time.setText(getResources().getString(R.string.firstusetime)
                                    + callBackParams.getData().getCreateTime());
                        }
                    });

                } else if (callBackParams.getCode() == 502) {
                    sharedPreferences.edit().putString("userName", "000").commit();
                    showDialog(callBackParams.getMsg(), true);
                } else {
                    showDialog(callBackParams.getMsg(), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only a toast appears, and the views keep their layout
                // defaults.
                Toast.makeText(Personal_Center.this, getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("language",languageStr);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 显示提示框，isFinish 为 true 时确认后关闭页面
     */
    private void showDialog(String msg, final boolean isFinish) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinish) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one requested from the support-call dialog; if the request is cancelled,
        // grantResults is empty and no call is made.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            }
        }
    }

    /**
     *修改昵称
     * @param newName newName
     */
    private void changeName(final String newName) {
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        String url = BaseUrl.BaseUrl + "updateUserName";
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", myPhone);
            jsonObject.put("deviceSn", strSN);
            jsonObject.put("userName", newName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                final CallBackParams callBackParams = gson.fromJson(response.toString(), CallBackParams.class);
                if (callBackParams.getCode() == 0) {
                    // The name is saved locally only after the server accepts it, so a rejected
                    // rename leaves the stored name unchanged.
                    sharedPreferences.edit().putString("userName", newName).commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login_msg.setText(newName);
                            showDialog(callBackParams.getMsg(), false);
                        }
                    });

                } else {
                    // On rejection the dialog shows the server message, and the label keeps its
                    // previous text.
                    showDialog(callBackParams.getMsg(), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Personal_Center.this, getResources().getString(R.string.Failedtoconnect), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("language",languageStr);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
