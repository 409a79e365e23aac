/*
 * Receives broadcast intents that change the thermal camera's measurement parameters, converts
 * each slider value to its unit, sends it to the camera through SendCommand, and saves it in the
 * "setting_share" preferences. The constructor loads the six parameters from those preferences, so
 * a new receiver starts from the last saved values. The global MyApp.isNewProduct flag picks the
 * path. When it is false, a value is encoded to bytes and written into the device at a fixed
 * position. When it is true, all six current fields are handed over together through setParams,
 * followed by a refresh.
 */
package com.serenegiant.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zalraNia.Xtherm.ByteUtil;
import com.zalraNia.Xtherm.R;
import com.serenegiant.MyApp;

/**
 * 外置机芯指令接收
 */

public class CameraBroadcast extends BroadcastReceiver {
    public static final String TAG = "CameraBroadcast";

    /**
     * Every device write and refresh from this receiver goes through this object; it is set only
     * in the constructor.
     */
    private SendCommand mSendCommand; //指令中间件
    private SharedPreferences sharedPreferences;//存储数据的
    private Context context;
    /**
     * Fix through distance mirror the preference keys of the same names; each action changes one
     * of them, and the new-product path resends all six, so each must always hold its latest
     * value.
     */
    private float    Fix    = 0.0f;   // 修正值  //温度修正
    private float    Refltmp = 25.0f; // 反射温度
    private float    Airtmp = 25.0f;  // 大气温度
    private float humi = 0.45f;
    private float emiss = 0.98f;
    private int distance = 1;//默认值1


    /**
     * Each preference is read with the field's initial value as the default, so with empty
     * preferences Fix is 0, both temperatures are 25, humi is 0.45, emiss is 0.98 and distance is
     * 1.
     */
    public  CameraBroadcast(Context context, SendCommand mSendCommand){
        this.context = context;
        this.mSendCommand = mSendCommand;
        sharedPreferences = context.getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        Fix = sharedPreferences.getFloat("Fix", Fix);
        Refltmp = sharedPreferences.getFloat("Refltmp", Refltmp);
        Airtmp = sharedPreferences.getFloat("Airtmp", Airtmp);
        humi = sharedPreferences.getFloat("humi", humi);
        emiss = sharedPreferences.getFloat("emiss", emiss);
        distance = sharedPreferences.getInt("distance", distance);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An action with no matching case passes through the switch with no effect.
        switch (action){
            case "save_settings"://保存设置
                Log.e(TAG,"save_settings:");
                // 512 is the same code (0x200) that SendCommand uses for its byte writes; here it
                // is sent once, directly, with no refresh afterwards.
                mSendCommand.setValue(512, 0x80ff);
                break;

            case "default_setting"://恢复默认值
                // For a new product this action changes nothing: no fields, preferences or device
                // values.
                if(!MyApp.isNewProduct) {
                    // The Handler binds to the calling thread's Looper. Writes are spaced 500 ms
                    // apart because each sendFloatCommand spreads its bytes over 20 to 120 ms.
                    Handler handler = new Handler();
                    // Each default goes to the same position its slider action uses: 0x10
                    // emissivity, 0x00 correction, 0x04 reflection, 0x08 air temperature, 0x0C
                    // humidity, 0x14 distance.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            ByteUtil.putFloat(data, 0.98f, 0);
                            //e=0.98
                            mSendCommand.sendFloatCommand(0x10, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            ByteUtil.putFloat(data, 0.0f, 0);
                            //fix =0
                            mSendCommand.sendFloatCommand(0x00, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                        }
                    }, 1000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            ByteUtil.putFloat(data, 25.0f, 0);
                            //Refltmp =25
                            mSendCommand.sendFloatCommand(0x04, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                        }
                    }, 1500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            ByteUtil.putFloat(data, 25.0f, 0);
                            //Airtmp =25
                            mSendCommand.sendFloatCommand(0x08, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                        }
                    }, 2000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            ByteUtil.putFloat(data, 0.45f, 0);
                            //Humi =0.45
                            mSendCommand.sendFloatCommand(0x0C, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                        }
                    }, 2500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = new byte[4];
                            // putInt fills four bytes, but only data[0] and data[1] are sent, to
                            // positions 0x14 and 0x15, as in the distance_seekbar case.
                            ByteUtil.putInt(data, 1, 0);
                            //Dis
                            mSendCommand.sendShortCommand(0x14, data[0], data[1], 20, 40, 60);

                        }
                    }, 3000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // This runs last, 500 ms after the distance write starts; the context
                            // it uses is onReceive's parameter, which shadows the field of the
                            // same name.
                            mSendCommand.setValue(512, 0x80ff);
                            Toast.makeText(context, R.string.SaveOk, Toast.LENGTH_SHORT).show();

                        }
                    }, 3500);

                    // The six fields and the preferences are reset at once, while the device
                    // writes above still run later.
                    Fix = 0.0f;   // 修正值
                    Refltmp = 25.0f; // 反射温度
                    Airtmp = 25.0f;  // 大气温度
                    humi = 0.45f; // 环境湿度
                    emiss = 0.98f; // 物理率
                    distance = 1;
                    // setParams is also called on this old-product path, so the handler's copy
                    // matches the values being written to the device.
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);

                    // Each key is committed separately, so each call writes its value
                    // synchronously before the next one runs.
                    sharedPreferences.edit().putInt("distance", distance).commit();
                    sharedPreferences.edit().putFloat("Fix", Fix).commit();
                    sharedPreferences.edit().putFloat("Refltmp", Refltmp).commit();
                    sharedPreferences.edit().putFloat("Airtmp", Airtmp).commit();
                    sharedPreferences.edit().putFloat("humi", humi).commit();
                    sharedPreferences.edit().putFloat("emiss", emiss).commit();//save value

                    // The *_seekbar_value keys receive the same converted values as the plain keys
                    // above.
                    sharedPreferences.edit().putFloat("correction_seekbar_value", Fix).commit();
                    sharedPreferences.edit().putFloat("reflection_seekbar_value", Refltmp).commit();
                    sharedPreferences.edit().putFloat("amb_temp_seekbar_value", Airtmp).commit();
                    sharedPreferences.edit().putFloat("humidity_seekbar_value", humi).commit();
                    sharedPreferences.edit().putFloat("emissivity_seekbar_value", emiss).commit();//save progress
                    sharedPreferences.edit().putInt("distance_seekbar_value", distance).commit();

                    // Through SendCommand, this refresh happens only while the handler reports
                    // that it is measuring.
                    mSendCommand.whenShutRefresh();
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                }

                break;
            case "correction_seekbar"://温度修正
                Log.e(TAG, "correction_seekbar:" + intent.getIntExtra("data", 0) );
                // The slider integer becomes a correction in tenths, offset by 30. For example,
                // data 30 gives 0.0, data 45 gives 1.5, and a missing extra reads as 0 and gives
                // -3.0.
                Fix = ((float) intent.getIntExtra("data", 0) - 30) / 10;
                if(!MyApp.isNewProduct) {
                    Log.e(TAG, "getNewDevice："  );
                    byte[] data = new byte[4];

                    Log.e("Wx9999", "correction_seekbar_value===执行了指令1===" + Fix);

                    ByteUtil.putFloat(data, Fix, 0);
                    Log.e(TAG, Fix + "," + data[0] + "," + data[1] + "," + data[2] + "," + data[3]);
                    // The four float bytes go to positions 0x00 through 0x03, followed by a
                    // refresh at 120 ms.
                    mSendCommand.sendFloatCommand(0x00, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                }else{

                    Log.e("Wx9999", "correction_seekbar_value===执行了指令2===" + Fix);
                    // A new product takes the whole parameter set, so the other five fields must
                    // still hold their current values.
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                    mSendCommand.whenShutRefresh();
                }
                Log.e("Wx9999", "correction_seekbar_value======" + Fix);
                // This is saved after either path, so the next constructor call reloads it.
                sharedPreferences.edit().putFloat("Fix", Fix).commit();
                sharedPreferences.edit().putFloat("correction_seekbar_value", Fix).commit();
                break;
            case "reflection_seekbar"://反射温度
                Log.e(TAG, "reflection_seekbar:" + intent.getIntExtra("data", 0));

                // The slider is offset by 10: data 35 gives 25.0, and data 0 gives -10.0.
                Refltmp = (float) intent.getIntExtra("data", 0) - 10;

                if(!MyApp.isNewProduct) {
                    byte[] data = new byte[4];
                    ByteUtil.putFloat(data, Refltmp, 0);
                    Log.e(TAG, Refltmp + "," + data[0] + "," + data[1] + "," + data[2] + "," + data[3]);
                    // The bytes go to positions 0x04 through 0x07.
                    mSendCommand.sendFloatCommand(0x04, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                }else{
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    mSendCommand.whenShutRefresh();
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                }
                Log.e("Wx9999", "reflection_seekbar_value======" + Refltmp);
                sharedPreferences.edit().putFloat("Refltmp", Refltmp).commit();
                sharedPreferences.edit().putFloat("reflection_seekbar_value", Refltmp).commit();
                break;
            case "amb_temp_seekbar"://大气温度，环境温度
                Log.e(TAG, "amb_temp_seekbar:" + intent.getIntExtra("data", 0));

                // The same offset as reflection applies: data 0 gives -10.0, and data 50 gives
                // 40.0.
                Airtmp = (float) intent.getIntExtra("data", 0) - 10;

                if(!MyApp.isNewProduct) {
                    byte[] data = new byte[4];
                    ByteUtil.putFloat(data, Airtmp, 0);
                    Log.e(TAG, Airtmp + "," + data[0] + "," + data[1] + "," + data[2] + "," + data[3]);
                    // The bytes go to positions 0x08 through 0x0B.
                    mSendCommand.sendFloatCommand(0x08, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                }else{
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    mSendCommand.whenShutRefresh();
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                }

                Log.e("Wx9999", "amb_temp_seekbar_value======" + Airtmp);
                sharedPreferences.edit().putFloat("Airtmp", Airtmp).commit();
                sharedPreferences.edit().putFloat("amb_temp_seekbar_value", Airtmp).commit();
                break;
            case "humidity_seekbar"://湿度
                Log.e(TAG, "humidity_seekbar:" + intent.getIntExtra("data", 0));

                // A percentage becomes a fraction: data 45 gives 0.45. The float cast and the 100f
                // divisor keep this from being integer division, which would give 0.
                humi =(float) intent.getIntExtra("data", 0) / 100f;

                //指令1，新版不需要，他有自己的程序设置参数的
                if(!MyApp.isNewProduct) {
                    byte[] data = new byte[4];
                    ByteUtil.putFloat(data, humi, 0);
                    Log.e(TAG, humi + "," + data[0] + "," + data[1] + "," + data[2] + "," + data[3]);
                    // 0x0c is the same position as the 0x0C used in default_setting.
                    mSendCommand.sendFloatCommand(0x0c, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                }else{
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    mSendCommand.whenShutRefresh();
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                }

                Log.e("Wx9999", "humidity_seekbar_value======" + humi);
                sharedPreferences.edit().putFloat("humi", humi).commit();
                sharedPreferences.edit().putFloat("humidity_seekbar_value", humi).commit();

                break;
            case "emissivity_seekbar"://物理率

                // Unlike the other sliders, this value arrives as a float extra and is used
                // unconverted; a missing extra gives 0.
                emiss = intent.getFloatExtra("data", 0);

                Log.e(TAG, "emissivity_seekbar:" + intent.getFloatExtra("data", 0));
                if(!MyApp.isNewProduct) {
                    byte[] data = new byte[4];
                    ByteUtil.putFloat(data, emiss, 0);
                    Log.e(TAG, emiss + "," + data[0] + "," + data[1] + "," + data[2] + "," + data[3]);
                    mSendCommand.sendFloatCommand(0x10, data[0], data[1], data[2], data[3], 20, 40, 60, 80, 120);
                }else{
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    mSendCommand.whenShutRefresh();
                }
                Log.e("Wx9999", "emissivity_seekbar_value======" + emiss);
                sharedPreferences.edit().putFloat("emiss", emiss).commit();
                sharedPreferences.edit().putFloat("emissivity_seekbar_value", emiss).commit();


                break;
            case "distance_seekbar"://测距
                // The distance is used exactly as received, with no scaling or offset.
                int distance_seekbar = intent.getIntExtra("data", 0);
                Log.e(TAG, "distance_seekbar:" + intent.getIntExtra("data", 0));

                distance = distance_seekbar;
                Log.e("Wx9999999","mSendCommand-------------"+mSendCommand);

                if(!MyApp.isNewProduct) {
                    byte[] data = new byte[4];
                    ByteUtil.putInt(data, distance_seekbar, 0);
                    Log.e(TAG, intent.getIntExtra("data", 0) + "," + data[0] + "," + data[1]);
                    mSendCommand.sendShortCommand(0x14, data[0], data[1], 20, 40, 60);
                }else{
                    mSendCommand.setParams(Fix, Refltmp, Airtmp, humi, emiss, distance);
                    mSendCommand.whenShutRefresh();
                    Log.e(TAG, "参数：" + Fix + "," + Refltmp + "," + Airtmp+","+humi+","+emiss+","+distance);
                }
                Log.e("Wx9999", "distance_seekbar_value======" + distance);
                // Both distance keys are stored as ints, while the other parameters use float
                // keys.
                sharedPreferences.edit().putInt("distance", distance).commit();


                sharedPreferences.edit().putInt("distance_seekbar_value", distance).commit();

                break;

        }
    }
}
