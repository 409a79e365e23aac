package com.serenegiant.apply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.zalraNia.Xtherm.MainActivity;
import java.util.ArrayList;

public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private int RECTANGLE_MAX_COUNT; //最大框和点数
    private byte[] temperature;
    private int imageHeight, imageWidth;
    private int viewHeight;
    private float xscale, yscale;
    private boolean is180;// 是否翻转
    private boolean isVerticalFlip;
    private int mOperationStatus;
    private MainActivity mainActivity;
    private SynchronizedBitmap syncimage;
    private int temperatureRegionMode;
    private ArrayList<PointView> mPontsList;
    private ArrayList<LineView> mLinesList;


    public void setLine(ArrayList<LineView> mLinesList) {
        this.mLinesList = mLinesList;
    }

    public void setPoint(ArrayList<PointView> mPontsList) {
        this.mPontsList = mPontsList;
    }

    public void setSyncimage(SynchronizedBitmap syncimage) {
        this.syncimage = syncimage;
    }

    private int viewWidth;
    private int screenSize = 0;

    public void setTemperatureRegionMode(int temperatureRegionMode) {
        this.temperatureRegionMode = temperatureRegionMode;
    }

    public void setRotate180(boolean is180) {
        this.is180 = is180;
    }

    public void setVerticalFlip(boolean isVerticalFlip) {
        this.isVerticalFlip = isVerticalFlip;
    }

    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public void setTemperature(byte[] temperature) {
        this.temperature = temperature;
    }

    public TemperatureView(Context context) {
        this(context, null, 0);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setParentActivity(Activity mainActivity) {
        // Throws ClassCastException unless the activity is a MainActivity.
        this.mainActivity = (MainActivity) mainActivity;
    }

    /**
     * 设置工作状态
     *
     * @param operationStatus
     */
    public void setOperationStatus(int operationStatus) {
        mOperationStatus = operationStatus;
        // Status 2 allows three regions and status 1 allows one. Any other value keeps the
        // previous limit.
        if (operationStatus == 2) {
            RECTANGLE_MAX_COUNT = 3;
        } else if (operationStatus == 1) {
            RECTANGLE_MAX_COUNT = 1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int padding_left = getPaddingLeft();
        final int padding_right = getPaddingRight();
        final int padding_top = getPaddingTop();
        final int padding_bottom = getPaddingBottom();

        widthSize = widthSize - (padding_left + padding_right);
        heightSize = heightSize - (padding_top + padding_bottom);
        // Scale from image pixels to view pixels after padding. For example, a 640 px width with
        // no padding over a 256 px image gives 2.5. This is float division, so a zero image size
        // gives Infinity or NaN instead of throwing.
        xscale = 1.0f * widthSize / imageWidth;
        yscale = 1.0f * heightSize / imageHeight;
        viewWidth = widthSize;
        viewHeight = heightSize;
        // Both overlay bitmaps are allocated only on the first measure, so a later size change
        // keeps the old dimensions.
        if (regionBitmap == null)
            regionBitmap = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_4444);
        if (regionAndValueBitmap == null)
            regionAndValueBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap regionBitmap;  //框和点
    private Bitmap regionAndValueBitmap;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Puts this surface above the window, and the translucent format lets transparent pixels
        // show what lies beneath.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

}
