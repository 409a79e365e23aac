package com.zalraNia.Xtherm;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.zalraNia.Xtherm.tools.GPSService;
import com.zalraNia.Xtherm.tools.IGPSCallback;
import com.serenegiant.MyApp;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.widget.UVCCameraTextureView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity hosting the UVC thermal camera view. It also receives the capture, recording,
 * zoom-scale and zoom-idle callbacks from the camera handler and the texture view.
 */
public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent, Observer, DialogUtil.WaitThermDialogListener, AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue{

    private TextView scaleValue;
    private RelativeLayout rel_scaleValue;


    private UVCCameraHandler mCameraHandler;
    private UVCCameraTextureView mUVCCameraView;

    private SharedPreferences sharedPreferences;
    private int HD_Mode_Style = 2;
    private int HDresult = -1;
    /**
     * Defaults for the measurement parameters. getTempPara overwrites them only on older products;
     * on new ones these values stay as set here.
     */
    private float Fix = 0, Refltmp = 25, Airtmp = 25, humi = 0.45f, emiss = 0.98f;
    private String stFix;
    private String stRefltmp;
    private String stAirtmp;
    private String stHumi;
    private String stEmiss;
    private String stDistance;
    private int distance = 1;

    private String stProductSoftVersion;
    private MediaPlayer player;
    private LocationListener listener;
    private LocationManager locationManager;
    private Location location;
    private IGPSCallback gpsCallback;
    private GPSService gpsService;
    /**
     * Holds the byte most recently read by DecFile. It is static and shared by every call.
     */
    private static int dataOfFile = 0;
    private static String key = "YOUR_ASSET_KEY";
    /**
     * Char codes of the key digest. copyFiles2DataDirectory fills this before calling DecFile,
     * which reads it.
     */
    private static int[] array;
    private String strLanguage;
    private Handler mhandler2;
    byte[] tempPara;
    boolean showFps;
    int miniFps;
    int countFps;
    private void playFromRawFile(Context context) {
        try {
            //创建一个AssetFileDescriptor对象，指向原始音频文件
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.mqms);
            //为MediaPlayer设置原始音频文件并准备
            try {
                // The descriptor is closed right after setDataSource and before prepare. The
                // player must already exist here; on an IOException it is set to null.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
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


    byte[] srcImage;
    /**
     * Builds the bitmap four rows shorter than the frame, so the colour buffer must hold at least
     * width*(height-4)*4 bytes. A 256x196 frame, for example, gives a 256x192 bitmap that needs
     * 196,608 bytes.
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
        // mkdir creates only this one level, so the external storage root must already exist.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Xtherm");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds names the file, so two saves in the same millisecond
        // write to the same file.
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
     * The input must be an encoded image that BitmapFactory can decode, not raw pixels.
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

    private void getTempPara() {
        // Layout of the 128-byte block: floats at offsets 0, 4, 8, 12 and 16, a short at 20, and
        // the version text in bytes 112 to 127.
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
        // These 16 bytes are decoded with the platform default charset. Any padding bytes stay in
        // the string.
        stProductSoftVersion = new String(tempPara,112,16);
        Log.e("MainActivity", "stProductSoftVersion:" + stProductSoftVersion);
        Log.e("Wx999","获取的值Main222----------" + Fix + "-----------" + Refltmp + "--------------" + Airtmp + "-----------" + stHumi + "--------------" + stEmiss + "--------------" + stDistance + "-------" + stProductSoftVersion);
        sharedPreferences.edit().putString("deviceVersion", stProductSoftVersion).commit();
    }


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
        gpsService = new GPSService(gpsCallback, this, true);
        gpsService.start();
    }


    public void getGPSMag() {
        // Returns silently unless fine or coarse location is granted. Without either, nothing is
        // registered or removed.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // The "GPSPositioning" preference decides whether updates run. When on, updates are
        // requested every 500 ms or every 1 m of movement.
        boolean isOpenGPS = sharedPreferences.getBoolean("GPSPositioning", false);
        if (isOpenGPS) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, listener);
        } else {
            locationManager.removeUpdates(listener);
        }
    }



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

            // XOR is its own inverse, so the same loop both encodes and decodes. Each output byte
            // is the input byte XOR the current key entry.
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
        if (paramString == null) {
            return "null";
        }
        MessageDigest localMessageDigest = null;
        String str = "";
        try {
            // The algorithm name can be replaced through the "MD5.algorithm" system property. When
            // reading it is refused, str stays empty.
            str = System.getProperty("MD5.algorithm", "MD5");
        } catch (SecurityException localSecurityException) {
        }
        try {
            localMessageDigest = MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
        byte[] arrayOfByte = paramString.getBytes();
        for (int i = 0; i < paramString.length(); i++) {
            localMessageDigest.update(arrayOfByte, 0, i);
        }
        arrayOfByte = localMessageDigest.digest();
        // BigInteger reads the digest as signed. The text can therefore start with '-' and lose
        // leading zeros, so its length can differ from 32.
        return new BigInteger(arrayOfByte).toString(16);
    }

    public static int char2ASCII(char aChar) {
        return aChar;
    }

    public static int[] string2ASCII(String src) {
        // Returns null for null or empty input. The values are UTF-16 char codes, which match
        // ASCII only for ASCII characters.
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

    public void copyFiles2DataDirectory() {

        AssetManager assetManager = this.getAssets();
        try {
            String[] files = assetManager.list("cplus");
            // The key array has to be built before the loop, because DecFile reads the static
            // array.
            String md5 = getMD5(key);
            array = string2ASCII(md5);

            for (String file : files) {
                Log.e("WelCome:", file.toString());
                InputStream is = assetManager.open("cplus/" + file);
                OutputStream os = new FileOutputStream(new File(getFilesDir(), file));
                byte[] buffer = new byte[1024];
                int len = 0;

                // read returns -1 at the end of the asset, which stops the copy.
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
                // Copies ending in ".abc" decode to ".tnnproto" and those ending in ".abd" decode
                // to ".tnnmodel". Each copy itself stays in place.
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
        super.onBackPressed();
        // Ends the whole process after the normal back handling, so no threads or native state
        // outlive the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Samples the frame rate every 200 ms. Of the first 20 samples (about 4 s), more than 10 below
     * 15 fps triggers the HD mode switch.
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
                                    // Both delayed tasks run on the same looper, so the read at
                                    // 400 ms sees the result stored at 200 ms. HDresult starts at
                                    // -1, so the switch happens only when init returned 0.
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
                                                // Persisted so the chosen HD mode survives a
                                                // restart.
                                                sharedPreferences.edit().putInt("HD_Mode_Style", HD_Mode_Style).commit();

                                            }
                                        }
                                    }, 400);
                                }
                            }
                            countFps++;
                        }
                        // Keeps rescheduling itself even after showFps is true; later runs do
                        // nothing.
                        mhandler2.postDelayed(this, 200);
                    }
                });
            }
        });
    }

    @Override
    public void getSV(float sv) {
        Log.i("wx999", "------------" + sv);
        // The displayed zoom is twice the view's scale, capped at 15. A scale of 3.2 shows "6.4x",
        // and a scale of 9 shows "15.0x".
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
            // Each call starts its own Timer thread. The view changes are posted back to the UI
            // thread because views may only be touched there.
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
        // State 1 saves the path as the default thumbnail and shows it, 0 shows an error toast,
        // and any other value is ignored.
        if (i == 1) {
            sharedPreferences.edit().putString("defaultPicture", s).commit();
            loadDefaultImage(s);
        } else if (i == 0) {
            Toast.makeText(this, LanguageUtil.getStringByLocale(this, R.string.abnormalphotography, strLanguage,strLanguage), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoStateBack(int state, String filePathString) {
        // Same contract as onState, but for finished recordings.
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

    }
}
