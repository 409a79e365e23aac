/*
 * Loads a saved thermal picture file, shows it with an overlay for point, line and rectangle
 * temperature regions, and writes it back in the same layout. readFromFile splits the file into a
 * PNG, raw ARGB pixels, JSON settings and a temperature grid, and fills saveData, srcBmp,
 * TemperatureData, mWidth and mHeight. onCreate then sizes the views from those values, and
 * onResume hands the temperature array to the EditImageView overlay. saveNewImage merges the
 * overlay into the picture, turns the grid back into bytes and writes the four sections in the
 * order the reader expects.
 */
package com.zalraNia.Xtherm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.serenegiant.apply.EditImageView;
import com.serenegiant.apply.LineView;
import com.serenegiant.apply.LogUtils;
import com.serenegiant.apply.OrientationDetector;
import com.serenegiant.apply.PointView;
import com.serenegiant.apply.RectView;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Both reads and rewrites one file; readFromFile must succeed in onCreate before anything derived
 * from saveData, srcBmp or mWidth/mHeight is used.
 */
public class AnalysisPic_Activity extends Activity implements View.OnClickListener {
    private String TAG = "AnalysisPic_Activity";
    /**
     * Key of the bundle that seeds mSelectedCollection on first creation; after re-creation the
     * saved instance state is used instead.
     */
    public final static String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public final static String EXTRA_RESULT_BUNDLE = "extra_result_bundle";

    public final static String EXTRA_RESULT_APPLY = "extra_result_apply";
    public final static String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private ImageView ivShow;
    private Button btBack;
    private Button btSave;

    /**
     * Temperature grid, shared with mCameraView by reference in onResume. Cells 0 to 9 are a
     * header (0 is the grid width, 1 the stored row count, 2 to 4 are temperatures) and readings
     * in degrees start at cell 10; readFromFile never fills past its length and rejects grids that
     * would not fit.
     */
    private float[] TemperatureData = new float[327690];
    // edit setting
    private ArrayList<PointView> mPontsList = new ArrayList<PointView>();
    private ArrayList<LineView> mLinesList = new ArrayList<LineView>();
    private ArrayList<RectView> mRectangleList = new ArrayList<RectView>();
    private final SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);

    /**
     * Caps used by addPoint, addLine and addRectangle; once a list holds this many entries, adding
     * drops the oldest one instead of growing the list.
     */
    private final int POINT_MAX_COUNT = 3;
    private final int LINE_MAX_COUNT = 3;
    private int RECTANGLE_MAX_COUNT = 3;

    /**
     * Scratch buffers for saving: each reading becomes a short in ShortTemperatureData and is then
     * split into two little-endian bytes here, so the bytes written are twice the short count.
     */
    private byte[] ByteTemperatureData = new byte[1310760];
    private short[] ShortTemperatureData = new short[655380/2];
    private SaveData saveData;

    private EditImageView mCameraView;
    private int width;
    private int height;

    /**
     * Thermal grid size from the temperature header; mHeight is the stored row count plus 4, and
     * saveNewImage subtracts the 4 again, so a load followed by a save leaves the header value
     * unchanged.
     */
    private int mWidth;
    private int mHeight;

    /**	控件声明定义 */
    private ImageButton btClear;
    private ImageButton btPointTemp;
    private ImageButton btLineTemp;
    private ImageButton btRectangleTemp;

    private OrientationDetector orientationListener;	//屏幕方向检测器

    private String jsonString;
    private byte[] jsonbyte;
    private byte[] ImageData;
    private int state=0;
    private Bitmap saveBmp;         //保存照片用的bmp
    private Bitmap srcBmp;
    /**
     * Ratios from picture pixels to on-screen view pixels, set in onCreate.
     */
    private float ratex;
    private float ratey;
    /**
     * Passed to MediaScannerConnection.scanFile in handleUpdateMedia; it does nothing when a scan
     * ends.
     */
    MediaScannerConnection.OnScanCompletedListener ScanCompletedListener
            = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is read first because readFromFile opens it and saveNewImage may write back to
        // it.
        imageUri = getIntent().getStringExtra("imageUri");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_pic);
        // On first start the caller's bundle seeds the selection collection; after re-creation the
        // saved state restores it.
        if (savedInstanceState == null) {
            mSelectedCollection.onCreate(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        } else {
            mSelectedCollection.onCreate(savedInstanceState);
        }
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Screen size in pixels; width becomes the width of both picture views.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        ivShow = (ImageView) findViewById(R.id.Image_show);
        btBack = (Button) findViewById(R.id.analysis_bt_back);
        btSave = (Button) findViewById(R.id.image_save);
        btClear = (ImageButton) findViewById(R.id.bt_clear);
        btPointTemp = (ImageButton) findViewById(R.id.bt_pointtemp);
        btLineTemp = (ImageButton) findViewById(R.id.bt_linetemp);
        btRectangleTemp = (ImageButton) findViewById(R.id.bt_rectangletemp);

        mCameraView = (com.serenegiant.apply.EditImageView) findViewById(R.id.edit_surface_view);
        //控件点击事件
        btBack.setOnClickListener(this);
        btSave.setOnClickListener(this);
        btClear.setOnClickListener(this);
        btPointTemp.setOnClickListener(this);
        btLineTemp.setOnClickListener(this);
        btRectangleTemp.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams  = null;
        // Runs only after ivShow is found, because readFromFile puts the decoded bitmap on that
        // view; it also sets saveData, srcBmp, TemperatureData, mWidth and mHeight, all of which
        // are used below.
        state=readFromFile(imageUri);
        // Any nonzero code (-1 to -4) means the file could not be read or failed validation, so
        // the activity closes before it touches saveData, which may still be null.
        if (state != 0) {
            Toast.makeText(this, R.string.errorImage, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtils.e("onCreate: "+saveData.getWidth()+";"+saveData.getHeight());
        //布局宽度铺满屏幕，高度按图片比例
        layoutParams = new RelativeLayout.LayoutParams(width,(int)(width*((float)saveData.getHeight()/saveData.getWidth())));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivShow.setLayoutParams(layoutParams);
        LogUtils.e("onCreate1: "+width+";"+(int)(width*((float)saveData.getHeight()/saveData.getWidth())));
        mCameraView.setLayoutParams(layoutParams);
        // The overlay is given the thermal grid size (mWidth, mHeight), not the picture size.
        mCameraView.setImageSize(mWidth, mHeight);
        mCameraView.setParentActivity(this);
        mCameraView.start();
        mCameraView.setVisibility(ImageView.VISIBLE);
        mCameraView.setOperationStatus(EditImageView.OPERATION_STATUS_PRO);
        // With the example above, ratex = 256/1080 ≈ 0.237 and ratey = 192/810 ≈ 0.237; ratey
        // divides by the truncated view height, so it matches the size actually laid out.
        ratex=(float)saveData.getWidth()/(float)width;
        ratey=(float)saveData.getHeight()/(float)((int)(width*((float)saveData.getHeight()/saveData.getWidth())));
        LogUtils.e("ratex: "+ratex);
        LogUtils.e("ratey: "+ratey);
        // saveBmp is the picture scaled to the view size, so the overlay bitmap, drawn in the same
        // view coordinates, lines up when saveNewImage merges the two at 0,0.
        saveBmp=getResizedBitmap(srcBmp, width, (int)(width*((float)saveData.getHeight()/saveData.getWidth())));
    }
    /**
     * Scales to exactly the given size with filtering turned on.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
    protected void onStart() {
        super.onStart();
        LogUtils.e("onResume: ");
        // A detector is created and enabled on each start; getScreenDegree reads its current
        // orientation, and this callback only logs the angle.
        orientationListener = new OrientationDetector(this, new OrientationDetector.RefreshUIListener() {
            @Override
            public int onRefresh(int degree) {
                LogUtils.e("degree = " + degree);
                return 0;
            }
        });
        orientationListener.enable();
    }
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume: ");
        // The view receives the same array object, so it reads the values that readFromFile
        // loaded; this runs on every resume.
        mCameraView.setTemperatureData(TemperatureData);
    }

    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        LogUtils.e("onDestroy: ");
    }
    //添加方框
    public void addRectangle(RectView rectView){
        // Below the cap, the digit after the first label character picks the slot, so "R2…" goes
        // to index 1; an empty list takes its first rectangle at index 0 whatever its label says.
        if (mRectangleList.size() < RECTANGLE_MAX_COUNT){
            // insert label sort
            int i = Integer.valueOf(rectView.getmLable().substring(1,2));
            if(mRectangleList.size() == 0){
                mRectangleList.add(rectView);
            }else {
                mRectangleList.add(i - 1,rectView);
            }
        }else {
            // When the list is full, each entry moves one slot left and gets its new number while
            // the rest of its label is kept: from R1,R2,R3 the old R2 becomes R1 and the old R3
            // becomes R2, and the new rectangle fills the last slot with its label as given.
            for (int f = 0; f < mRectangleList.size() - 1; f++){
                RectView rectView1 = mRectangleList.get(f + 1);
                rectView1.setmLable("R" +(f + 1)+ rectView1.getmLable().substring(2));
                mRectangleList.set(f,rectView1);
            }
            mRectangleList.set(mRectangleList.size() - 1,rectView);
        }
    }

    //添加线
    public void addLine(LineView line){
        if (mLinesList.size() < LINE_MAX_COUNT){
            // insert label sort
            int i = Integer.valueOf(line.getmLabel().substring(1,2));
            mLinesList.add(i - 1,line);
        }else {
            // A full list shifts left and relabels with an "L" prefix, as in addRectangle.
            for (int f = 0; f < mLinesList.size() - 1; f++){
                LineView lineView1 = mLinesList.get(f + 1);
                lineView1.setmLabel("L" +(f + 1)+ lineView1.getmLabel().substring(2));
                mLinesList.set(f,lineView1);
            }
            mLinesList.set(mLinesList.size() - 1,line);
        }
    }

    //添加点
    public void addPoint(PointView pointViews){
        if (mPontsList.size() < POINT_MAX_COUNT){
            // insert label sort
            int i = Integer.valueOf(pointViews.getmLabel().substring(1,2));
            mPontsList.add(i - 1,pointViews);
        }else {
            // A full list shifts left and relabels with a "P" prefix, and the new point takes the
            // last slot.
            for (int f = 0; f < mPontsList.size() - 1; f++){
                PointView pointView1 = mPontsList.get(f + 1);
                pointView1.setmLabel("P" +(f + 1)+ pointView1.getmLabel().substring(2));
                mPontsList.set(f,pointView1);
            }
            mPontsList.set(mPontsList.size() - 1,pointViews);
        }
    }
    /**
     * Path of the loaded file, set in onCreate; when it is empty, saveNewImage writes to a new
     * capture file instead.
     */
    private String imageUri;
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.analysis_bt_back) {
            onBackPressed();
        } else if (view.getId() == R.id.image_save) {
            saveNewImage();
        } else if (view.getId() == R.id.bt_clear) {
            // Clearing removes all regions and hides the overlay; all three mode buttons return to
            // their "_click" icon, which is the icon a button shows when it is not selected.
            mCameraView.clear();
            mCameraView.setVisibility(EditImageView.GONE);
            btPointTemp.setBackgroundResource(R.mipmap.pointtemp_click);
            btLineTemp.setBackgroundResource(R.mipmap.linetemp_click);
            btRectangleTemp.setBackgroundResource(R.mipmap.rectangletemp_click);
        }else if (view.getId() == R.id.bt_pointtemp) {
            // Each mode button sets the overlay's region mode, shows the overlay, and gives only
            // its own button the plain icon while the other two get the "_click" icon.
            mCameraView.setTemperatureRegionMode(EditImageView.REGION_MODE_POINT);
            mCameraView.setVisibility(ImageView.VISIBLE);
            btPointTemp.setBackgroundResource(R.mipmap.pointtemp);
            btLineTemp.setBackgroundResource(R.mipmap.linetemp_click);
            btRectangleTemp.setBackgroundResource(R.mipmap.rectangletemp_click);
        }else if (view.getId() == R.id.bt_linetemp) {
            mCameraView.setVisibility(ImageView.VISIBLE);
            mCameraView.setTemperatureRegionMode(EditImageView.REGION_MODE_LINE);
            btPointTemp.setBackgroundResource(R.mipmap.pointtemp_click);
            btLineTemp.setBackgroundResource(R.mipmap.linetemp);
            btRectangleTemp.setBackgroundResource(R.mipmap.rectangletemp_click);
        }else if (view.getId() == R.id.bt_rectangletemp) {
            mCameraView.setVisibility(ImageView.VISIBLE);
            mCameraView.setTemperatureRegionMode(EditImageView.REGION_MODE_RECTANGLE);
            btPointTemp.setBackgroundResource(R.mipmap.pointtemp_click);
            btLineTemp.setBackgroundResource(R.mipmap.linetemp_click);
            btRectangleTemp.setBackgroundResource(R.mipmap.rectangletemp);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the overlay stopped in onStop; regions cleared in onStop do not come back.
        mCameraView.start();
        mCameraView.setVisibility(ImageView.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Regions drawn so far are discarded whenever the activity leaves the screen.
        mCameraView.clear();
        mCameraView.stop();
    }
    /**
     * Handles MSG_MEDIA_UPDATE by scanning the path carried in msg.obj; other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MEDIA_UPDATE:
                    handleUpdateMedia((String)msg.obj);
                    Log.e(TAG,"MSG_MEDIA_UPDATE:" + (String) msg.obj);
                    break;
            }
        }
    };
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    private static final int MSG_MEDIA_UPDATE = 7;
    /**
     * Adds the file to the media store and also broadcasts a scan request for its URI; a missing
     * file is only logged at the insert step, and the broadcast is still sent.
     */
    public static void refreshAlbum(Context context, File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
    private void saveNewImage() {
        try {
            Bitmap bitmap;
            // The overlay bitmap and saveBmp share the view size, so merging at 0,0 draws the
            // regions onto the picture.
            Bitmap bitmapImage = mCameraView.getRegionAndValueBitmap();
            bitmap = mergeBitmap(saveBmp, bitmapImage, 0, 0);
            // Readings from cell 10 onward go back to stored shorts as value*10+2731, so 25.0
            // degrees becomes 2981; the loop covers mWidth*(mHeight-4) cells.
            for(int i=10;i<10+mWidth*(mHeight-4);i++)
            {
                ShortTemperatureData[i]=(short)(TemperatureData[i]*10.0f+2731.0f);
            }
            // Header: the width, the row count without the 4 that was added on load, and cells 2
            // to 4 converted like readings; cells 5 to 9 keep whatever ShortTemperatureData
            // already holds.
            ShortTemperatureData[0]=(short)mWidth;
            ShortTemperatureData[1]=(short)(mHeight-4);
            ShortTemperatureData[2]=(short)(TemperatureData[2]*10.0f+2731.0f);
            ShortTemperatureData[3]=(short)(TemperatureData[3]*10.0f+2731.0f);
            ShortTemperatureData[4]=(short)(TemperatureData[4]*10.0f+2731.0f);
            // Each short is written low byte first: 2981 = 0x0BA5 gives A5 and then 0B.
            for(int i=0;i<10+mWidth*(mHeight-4);i++)
            {
                short value=ShortTemperatureData[i];
                ByteTemperatureData[i*2 + 0] = (byte) ((value >> 0) & 0xff);
                ByteTemperatureData[i*2 + 1] = (byte) ((value >> 8) & 0xff);
            }
            // Regions from the overlay, in its coordinates: a rectangle as [left, right, top,
            // bottom], a line as [start x, start y, end x, end y], a point as [x, y].
            List<Integer[]> rectangle = new ArrayList<Integer[]>();
            ArrayList<RectView> RectView = mCameraView.getRectangle();
            for(int i=0;i<RectView.size();i++)
            {
                Integer[] rect = {RectView.get(i).getmRect().left,RectView.get(i).getmRect().right,RectView.get(i).getmRect().top,RectView.get(i).getmRect().bottom};
                rectangle.add(rect);
            }
            SaveData rect_saveData=new SaveData();
            rect_saveData.setRectangle(rectangle);
            List<Integer[]> line = new ArrayList<Integer[]>();
            ArrayList<LineView> LineView = mCameraView.getLine();
            for(int i=0;i<LineView.size();i++)
            {
                Integer[] LineP = {LineView.get(i).getmLine().start.x,LineView.get(i).getmLine().start.y,LineView.get(i).getmLine().end.x,LineView.get(i).getmLine().end.y};
                line.add(LineP);
            }
            rect_saveData.setLine(line);
            List<Integer[]> point = new ArrayList<Integer[]>();
            ArrayList<PointView> PointView = mCameraView.getPoint();
            for(int i=0;i<PointView.size();i++)
            {
                Integer[] PointP = {PointView.get(i).getmPoint().x,PointView.get(i).getmPoint().y};
                Log.e(TAG, "X:"+PointView.get(i).getmPoint().x+",Y:"+PointView.get(i).getmPoint().y);
                point.add(PointP);
            }
            rect_saveData.setPoint(point);
            // Measurement settings and picture size are copied from the loaded file, so only the
            // regions and the grid size come from this session.
            rect_saveData.setStFix(saveData.getStFix());
            rect_saveData.setStRefltmp(saveData.getStRefltmp());
            rect_saveData.setStAirtmp(saveData.getStAirtmp());
            rect_saveData.setStHumi(saveData.getStHumi());
            rect_saveData.setStEmiss(saveData.getStEmiss());
            rect_saveData.setStDistance(saveData.getStDistance());
            rect_saveData.setWidth(saveData.getWidth());
            rect_saveData.setHeight(saveData.getHeight());
            rect_saveData.setIrwith(mWidth);
            rect_saveData.setIrheight(mHeight);
            // The JSON sits between two marker characters; readFromFile finds it by a byte pattern
            // and drops its first character. getBytes uses the platform default charset.
            jsonString= "坐" + new Gson().toJson(rect_saveData) + "温";
            jsonbyte=jsonString.getBytes();
            ImageData = Bitmap2Bytes(srcBmp);

            // Raw pixel bytes (4 per pixel in ARGB_8888) replace the PNG bytes from the line
            // above, which matches the width*height*4 check on load.
            ByteBuffer buffer = ByteBuffer.allocate(srcBmp.getByteCount());
            srcBmp.copyPixelsToBuffer(buffer);
            ImageData=buffer.array();

            File file;
                 // With no path, a new capture file with a .png suffix is made under DCIM;
                 // otherwise the opened file is overwritten.
                 file=TextUtils.isEmpty(imageUri)? MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".png"):new File(imageUri);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // The write order must stay PNG, then pixels, then JSON, then temperatures,
                // because readFromFile finds each boundary in that order.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.write(ImageData, 0, ImageData.length);
                bos.write(jsonbyte, 0, jsonbyte.length);
                // 20 header bytes (10 shorts) plus two bytes per reading: a 256x196 grid writes
                // 256*192*2+20 = 98324 bytes.
                bos.write(ByteTemperatureData, 0, mWidth*(mHeight-4)*2+20);
                bos.flush();
                bos.close();
                // On success the caller gets RESULT_OK and the activity closes; a failure only
                // shows the error toast, and the activity stays open.
                Toast.makeText(this, R.string.SaveOk, Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.errorImage, Toast.LENGTH_LONG).show();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.errorImage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole file into memory and splits it at three boundaries found in one scan.
     * Returns 0 on success, -1 if the file cannot be opened, -2 on a read failure, -4 on bad or
     * inconsistent content, and -3 if closing fails, which replaces any other result.
     */
    public int readFromFile(String fileName){
        // A boundary stays 0 when its pattern is never found.
        int imageStart=0, jsonStart=0, temperatureStart=0, imagesize=0;
        BufferedInputStream bufIn = null;
        try {
            byte[] buffer = new byte[1024];
            bufIn = new BufferedInputStream(new FileInputStream(fileName));
            ByteArrayOutputStream byteArrayOut=new ByteArrayOutputStream();

            int length = 0;
            while ((length = bufIn.read(buffer)) != -1){
                byteArrayOut.write(buffer, 0, length);
            }
            byteArrayOut.close();
            byte btemp[]=byteArrayOut.toByteArray();
            // 查找图像数据、JSON（"坐"开头）和温度数据（"温"之后）的分界位置
            for(int i=0; i<btemp.length-1; i++)
            {
                // The picture ends with the PNG's IEND chunk and its CRC (AE 42 60 82); the first one
                // counts, since the pixels after it may hold the same two bytes.
                if(imageStart==0&&i>=6&&ByteUtil.getShort(btemp,i)==(short)0x8260&&new String(btemp,i-6,4).equals("IEND"))
                {
                    imageStart = i + 2;
                }
                // JSON start: a byte pattern checked as two overlapping shorts at i and i+1; each
                // later match replaces the earlier one, so the last occurrence in the file is
                // used.
                if((ByteUtil.getShort(btemp,i)==(short)0x9de5)&&(ByteUtil.getShort(btemp,i+1)==(short)0x909d))
                {
                    jsonStart=i;
                }
                // Temperature start, found the same way, and also the last occurrence.
                if((ByteUtil.getShort(btemp,i)==(short)0xb8e6)&&(ByteUtil.getShort(btemp,i+1)==(short)0xa9b8))
                {
                    temperatureStart=i;
                }
            }
            // Pixel bytes run from the end of the PNG up to the start of the JSON.
            imagesize=jsonStart-imageStart;
            try {
                // subByte throws on a negative length or an out-of-range span, and the inner catch
                // turns that into -4.
                byte[] imagebyte=subByte(btemp, imageStart,imagesize);
                byte[] jsonbyte=subByte(btemp, jsonStart,temperatureStart-jsonStart);
                // Temperature bytes start three bytes after the matched pattern and run to the end
                // of the file.
                byte[] tempbyte=subByte(btemp, temperatureStart+3, btemp.length-temperatureStart-3);
                String jsonString=new String(jsonbyte);
                // Drops the leading marker character; the closing marker lies at temperatureStart,
                // outside jsonbyte.
                jsonString = jsonString.substring(1,jsonString.length());
                Gson gson = new Gson();
                saveData = gson.fromJson(jsonString, SaveData.class);
                // ARGB_8888 needs width*height*4 bytes, and the long product avoids int overflow;
                // a 256x192 picture needs 196608 bytes.
                if (saveData.getWidth() <= 0 || saveData.getHeight() <= 0
                        || (long) saveData.getWidth() * saveData.getHeight() * 4 > imagebyte.length) {
                    return -4;
                }
                srcBmp = Bitmap.createBitmap(saveData.getWidth(), saveData.getHeight(), Bitmap.Config.ARGB_8888);
                srcBmp.copyPixelsFromBuffer(ByteBuffer.wrap(imagebyte));
                ivShow.setImageBitmap(srcBmp);
                // Reads at most TemperatureData.length shorts; an odd trailing byte is ignored.
                int tempCount = Math.min(tempbyte.length / 2, TemperatureData.length);
                for(int i=0;i<tempCount;i++){
                    int value=ByteUtil.getShort(tempbyte,i*2);
                    // Header cells 0, 1 and 5 to 9 stay raw integers; cells 2 to 4 and every
                    // reading from cell 10 become (value-2731)/10, so 2981 gives 25.0.
                    if((i<10)&&(i!=2)&&(i!=3)&&(i!=4))
                    {
                        TemperatureData[i]=value;
                    }
                    else
                    {
                        TemperatureData[i]=(value-2731)/10.0f;
                    }
                    if(i==0)
                    {
                        mWidth=(short)TemperatureData[i];
                    }
                    if(i==1)
                    {
                        // The stored row count plus 4, so a stored 192 gives mHeight 196.
                        mHeight=(short)TemperatureData[i]+4;
                    }
                }
                // Rejects a negative width, or a row count whose cells plus the 10-cell header
                // would overrun TemperatureData.
                if (mWidth < 0 || mHeight < 4
                        || (long) mWidth * (mHeight - 4) + 10 > TemperatureData.length) {
                    return -4;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -4;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
        finally {
            try {
                if (bufIn != null)
                    bufIn.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -3;
            }
        }
        return 0;
    }
    /**
     * Copies length bytes starting at off into a new array; System.arraycopy throws if the span
     * leaves b.
     */
    public byte[] subByte(byte[] b,int off,int length){
        byte[] b1 = new byte[length];
        System.arraycopy(b, off, b1, 0, length);
        return b1;
    }
    /**
     * Returns the lowest of L1 and L2 not yet used in mLinesList, comparing the first two
     * characters of each label; when both are used it returns L3 even if L3 is already in use.
     */
    private String getLineLabel() {
        List<String> list =new ArrayList<>();

        for (LineView lineView:mLinesList) {
            list.add(lineView.getmLabel().substring(0,2));
            LogUtils.e("REGION_MODE_LINE->ACTION_UP-ACTION_MODE_INSERT lineView.getmLabel = " + lineView.getmLabel());
        }

        if (!list.contains("L1")){
            return "L1";
        }else if (!list.contains("L2")){
            return "L2";
        }else {
            return "L3";
        }
    }
    /**
     * Same choice as getLineLabel for rectangle labels R1 to R3.
     */
    private String getRectLabel() {
        List<String> list =new ArrayList<>();

        for (RectView rectView:mRectangleList) {
            list.add(rectView.getmLable().substring(0,2));
        }

        if (!list.contains("R1")){
            return "R1";
        }else if (!list.contains("R2")){
            return "R2";
        }else {
            return "R3";
        }
    }
    /**
     * Same choice as getLineLabel for point labels P1 to P3.
     */
    private String getPointLabel() {
        List<String> list =new ArrayList<>();

        for (PointView pointView:mPontsList) {
            list.add(pointView.getmLabel().substring(0,2));
        }

        if (!list.contains("P1")){
            return "P1";
        }else if (!list.contains("P2")){
            return "P2";
        }else {
            return "P3";
        }
    }


    /**
     * 获取当前屏幕旋转角度
     * @return 屏幕旋转角度，未检测时为0
     */
    public int getScreenDegree() {
        // Returns 0 until onStart has created the detector.
        if (orientationListener != null) {
            return orientationListener.getCurrentNormalizedOrientation();
        }
        return 0;
    }

    /**
     * 将第二张图片按偏移量绘制到第一张图片的副本上
     * @param one 第一张图片
     * @param two 第二张图片
     * @return 合成后的图片，任一图片无效时为null
     */
    private Bitmap mergeBitmap(Bitmap one, Bitmap two,int offsetL,int offsetT) {
        if (one == null || one.isRecycled() || two == null || two.isRecycled()) {
            return null;
        }
        // The copy is mutable so a Canvas can draw on it; one is drawn again at the origin, then
        // two at the given offset, and neither input bitmap is drawn into.
        Bitmap newBitmap = one.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(one, 0, 0, null);
        canvas.drawBitmap(two, offsetL, offsetT, null);
        return newBitmap;
    }
    private void handleUpdateMedia(final String absolutePath) {
        try {
            // Failures of the scan request are only logged.
            MediaScannerConnection.scanFile(AnalysisPic_Activity.this,
                    new String[] { absolutePath }, null, ScanCompletedListener);
        } catch (final Exception e) {
            Log.e(TAG,"handleUpdateMedia:",e);
        }
    }
}
