package com.serenegiant.apply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.zalraNia.Xtherm.MainActivity;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.Arrays;

public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private String TAG = "TemperatureView";

    public static int REGION_MODE_NONE = 0;  //point\line\rectangle none
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;

    private int imageWidth;
    private int imageHeight;

    private MainActivity mainActivity;

    private Bitmap regionBitmap;
    private Bitmap regionAndValueBitmap;
    private SynchronizedBitmap syncimage;

    private final int STROKE_WIDTH = 8;
    private final int TEXT_SIZE = 40;
    private final int POINT_SIZE = 32;
    private final int DOT_RADIUS = 16;
    private final int TOUCH_TOLERANCE = 48;

    private final int LINE_JG_ONE = 500;
    private final int LINE_JG_TWO = 250;

    private final int POINT_MAX_COUNT = 3;
    private final int LINE_MAX_COUNT = 3;
    private int RECTANGLE_MAX_COUNT = 3;

    private int lineMoveType;
    private static final int LINE_MOVE_ENTIRE = 0;
    private static final int LINE_MOVE_POINT = 1;

    private int rectangleMoveType;
    private int rectangleMoveEdge;
    private int rectangleMoveCorner;
    private static final int RECTANGLE_MOVE_ENTIRE = 0;
    private static final int RECTANGLE_MOVE_EDGE = 1;
    private static final int RECTANGLE_MOVE_CORNER = 2;

    private static final int RECTANGLE_RIGHT_TOP_CORNER = 1;
    private static final int RECTANGLE_RIGHT_BOTTOM_CORNER = 2;
    private static final int RECTANGLE_LEFT_BOTTOM_CORNER = 3;
    private static final int RECTANGLE_LEFT_TOP_CORNER = 0;

    private static final int RECTANGLE_LEFT_EDGE = 0;
    private static final int RECTANGLE_TOP_EDGE = 1;
    private static final int RECTANGLE_RIGHT_EDGE = 2;
    private static final int RECTANGLE_BOTTOM_EDGE = 3;

    private int actionMode;
    private static final int ACTION_MODE_INSERT = 0;
    private static final int ACTION_MODE_MOVE = 1;

    private static final int LINE_START = 0;
    private static final int LINE_END = 1;
    private static final int PIXCOUNT = 5;

    private PointView movingPoint;
    private LineView movingLine;
    private RectView movingRectangle;

    private int lineMovePoint;

    private float startX;
    private float startY;
    private float endX;
    private float endY;

    private byte[] temperature;
    /**
     * Fixed buffer that is reused for every frame. GetTemperatureData returns this same array, so
     * callers see it change under them.
     */
    private float[] temperature1 = new float[327680];

    private Paint bluePaint;
    private Paint redPaint;
    private Paint redPointPaint;
    private Runnable runnable;
    private Paint whitePait;
    private Paint painttxtLeft;
    private Paint bluePaint1;

    private float xscale = 0f;
    private float yscale = 0f;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private float maxTemperature;
    private float minTemperature;
    private Object regionLock = new Object();

    private ArrayList<PointView> mPontsList = new ArrayList<PointView>();
    private ArrayList<LineView> mLinesList = new ArrayList<LineView>();
    private ArrayList<RectView> mRectangleList = new ArrayList<RectView>();
    private ArrayList<TemperatureResult> mTemperatureResult = new ArrayList<TemperatureResult>();
    private int temperatureRegionMode;
    private int screenSize = 1;//全屏大小
    public static final int OPERATION_STATUS_EASY = 1;//简单
    public static final int OPERATION_STATUS_PRO = 2;//专业
    private int mOperationStatus;

    private boolean runflag = false;

    private Handler mHandler = new Handler();

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        strLanguage = LanguageUtil.getStrings(SPUtil.getInt(context, "Language", -1));
        // The paints are built at the start of each run, on the thread that runs this Runnable.
        runnable = new Runnable() {
            @Override
            public void run() {
                whitePait = new Paint();
                whitePait.setColor(Color.WHITE);
                whitePait.setStrokeWidth(3);
                whitePait.setAntiAlias(true);
                whitePait.setStrokeJoin(Paint.Join.ROUND);
                whitePait.setStrokeCap(Paint.Cap.ROUND);

                bluePaint = new Paint();
                // Dot strokes are converted from dp, while the text paints below use raw pixel
                // sizes.
                bluePaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                bluePaint.setColor(Color.BLUE);
                bluePaint.setAntiAlias(true);
                bluePaint.setStrokeJoin(Paint.Join.ROUND);
                bluePaint.setStrokeCap(Paint.Cap.ROUND);

                redPointPaint = new Paint();
                redPointPaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                redPointPaint.setColor(Color.RED);
                redPointPaint.setAntiAlias(true);
                redPointPaint.setStrokeJoin(Paint.Join.ROUND);
                redPointPaint.setStrokeCap(Paint.Cap.ROUND);

                redPaint = new Paint();
                redPaint.setStrokeWidth(8);
                redPaint.setTextSize(50);
                redPaint.setColor(Color.RED);
                bluePaint1 = new Paint();
                bluePaint1.setStrokeWidth(8);
                bluePaint1.setTextSize(50);
                bluePaint1.setColor(Color.BLUE);
                painttxtLeft = new Paint(Paint.DITHER_FLAG);
                painttxtLeft.setColor(Color.WHITE);
                painttxtLeft.setStrokeWidth(1.5f);
                painttxtLeft.setStrokeJoin(Paint.Join.ROUND);
                painttxtLeft.setStrokeCap(Paint.Cap.ROUND);
                painttxtLeft.setTextSize(40);

                // Runs until runflag is cleared or the thread is interrupted, about every 200 ms.
                // With no regions nothing is drawn, so the surface keeps its last frame.
                while (!temperatureThread.isInterrupted() && runflag) {
                    if (mRectangleList.size() == 0 && mLinesList.size() == 0 && mPontsList.size() == 0) {
                    } else {
                        // regionLock covers the reuse of regionAndValueBitmap and
                        // mTemperatureResult. Posting to the surface happens after the lock is
                        // released.
                        synchronized (regionLock) {
                            mTemperatureResult.clear();
                            Canvas canvas = new Canvas(regionAndValueBitmap);
                            // The bitmap is reused every pass, so it is cleared first or old dots
                            // and labels would pile up.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            //draw region
                            canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                    new Rect(0, 0, viewWidth, viewHeight), null);
                            float tempfloat = 0;
                            //Rectangle
                            for (int i = 0; i < mRectangleList.size(); i++) {
                                RectView rectView = mRectangleList.get(i);
                                // Dividing by xscale and yscale turns view coordinates into image
                                // pixel indices.
                                int rectLeft = (int) (rectView.getmRect().left / xscale);
                                int rectTop = (int) (rectView.getmRect().top / yscale);
                                int rectRight = (int) (rectView.getmRect().right / xscale);
                                int rectBottom = (int) (rectView.getmRect().bottom / yscale);

                                if (rectTop <= 0) {
                                    rectTop = 0;
                                }
                                if (rectLeft <= 0) {
                                    rectLeft = 0;
                                }
                                // Right and bottom are exclusive bounds in the scan below, so they
                                // are clamped to imageWidth and imageHeight, not to the last
                                // index.
                                if (rectRight >= imageWidth) {
                                    rectRight = imageWidth;
                                }
                                if (rectBottom >= imageHeight) {
                                    rectBottom = imageHeight;
                                }
                                // Rectangles that are empty or lie wholly outside the image after
                                // clamping add no result and no dots.
                                if (rectRight <= rectLeft || rectBottom <= rectTop || rectLeft >= imageWidth || rectTop >= imageHeight || rectRight <= 0 || rectBottom <= 0) {
                                    continue;
                                }
                                if (rectLeft > rectRight) {
                                    tempfloat = rectRight;
                                    rectRight = rectLeft;
                                    rectLeft = (int) tempfloat;
                                    tempfloat = rectBottom;
                                    rectBottom = rectTop;
                                    rectTop = (int) tempfloat;
                                }
                                int maxX = rectLeft, maxY = rectTop, minX = rectLeft, minY = rectTop;
                                // The extremes are seeded from the top-left pixel. Because the
                                // tests use <= and >=, a later pixel with an equal value replaces
                                // the earlier position.
                                float maxTemperature = temperature1[rectLeft + rectTop * imageWidth];
                                float minTemperature = temperature1[rectLeft + rectTop * imageWidth];
                                float temperature = 0;
                                for (int col = rectLeft; col < rectRight; col++) {
                                    for (int row = rectTop <= rectBottom ? rectTop : rectBottom; row < (rectTop >= rectBottom ? rectTop : rectBottom); row++) {
                                        temperature = temperature1[col + row * imageWidth];
                                        if (maxTemperature <= temperature) {
                                            maxX = col;
                                            maxY = row;
                                            maxTemperature = temperature;
                                        }
                                        if (minTemperature >= temperature) {
                                            minX = col;
                                            minY = row;
                                            minTemperature = temperature;
                                        }
                                    }
                                }
                                // Maps an image pixel back to view space. For example, view 1280
                                // wide over image 256 wide gives 5 view px per pixel.
                                float startX = (float) viewWidth / imageWidth * minX;
                                float startY = (float) viewHeight / imageHeight * minY;
                                drawDot(canvas, bluePaint, startX, startY);
                                canvas.save();
                                canvas.rotate(ScreenUtil.getScreenDegree(context, mainActivity.oldRotation), (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2);
                                // Only the first two characters of the label are drawn, so labels
                                // must be at least two characters long. Text is rotated about the
                                // rectangle centre to match the screen rotation.
                                canvas.drawText(rectView.getmLable(), 0, 2, (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2, redPaint);
                                canvas.restore();
                                startX = (float) viewWidth / imageWidth * maxX;
                                startY = (float) viewHeight / imageHeight * maxY;
                                drawDot(canvas, redPointPaint, startX, startY);
                                // The third value is the midpoint of min and max, not a mean over
                                // the region.
                                mTemperatureResult.add(new TemperatureResult(rectView.getmLable(), minTemperature, maxTemperature, (maxTemperature + minTemperature) / 2));
                            }
                            //Line
                            for (int i = 0; i < mLinesList.size(); i++) {
                                LineView lineView = mLinesList.get(i);
                                int x1 = (int) (lineView.getmLine().start.x / xscale);
                                int y1 = (int) (lineView.getmLine().start.y / yscale);
                                int x2 = (int) (lineView.getmLine().end.x / xscale);
                                int y2 = (int) (lineView.getmLine().end.y / yscale);
                                // Only the end point's y is clamped. The start point and both x
                                // values are used as given once the bounding-box test passes.
                                if (y2 <= 0) {
                                    y2 = 0;
                                }
                                if (y2 >= imageHeight) {
                                    y2 = imageHeight - 1;
                                }
                                int x1Line = Math.min(x1, x2);
                                int x2Line = Math.max(x1, x2);
                                int y1Line = Math.min(y1, y2);
                                int y2Line = Math.max(y1, y2);
                                // The line is skipped when its bounding box lies wholly outside
                                // the image.
                                if (x1Line >= imageWidth || x2Line <= 0 || y1Line >= imageHeight || y2Line <= 0) {
                                    continue;
                                }
                                // The extremes are seeded from the end point, which therefore
                                // always takes part even if no row sample hits it.
                                int maxX = x2, maxY = y2, minX = x2, minY = y2;
                                float maxTemperature = temperature1[x2 + y2 * imageWidth];
                                float minTemperature = temperature1[x2 + y2 * imageWidth];
                                float temperature = 0;
                                // A vertical line divides by zero and gives an infinite slope, and
                                // then (y2 - y) / lineK is 0, so x stays at x2. A horizontal line
                                // gives 0/0 = NaN, which casts to 0 and also yields x2.
                                float lineK = (float) (y2 - y1) / (x2 - x1);
                                // Takes one sample per image row between the endpoints, inclusive.
                                // A shallow line therefore gives few samples.
                                for (int y = y1 < y2 ? y1 : y2; y <= (y1 < y2 ? y2 : y1); y++) {
                                    int x = x2 - (int) ((y2 - y) / lineK);
                                    temperature = temperature1[x + y * imageWidth];
                                    // Strict comparisons keep the first pixel found for ties,
                                    // unlike the rectangle scan.
                                    if (maxTemperature < temperature) {
                                        maxX = x;
                                        maxY = y;
                                        maxTemperature = temperature;
                                    }
                                    if (minTemperature > temperature) {
                                        minX = x;
                                        minY = y;
                                        minTemperature = temperature;
                                    }
                                }
                                // 保存当前画布的状态
                                canvas.save();
                                // 旋转  需要根据屏幕调节Degree
                                canvas.rotate(ScreenUtil.getScreenDegree(context, mainActivity.oldRotation), ((x1 + x2) / 2f) * xscale, ((y1 + y2) / 2f) * yscale - 5);
                                canvas.drawText(lineView.getmLabel(), 0, 2, (x1 + x2) / 2f * xscale, (y1 + y2) / 2f * yscale - 5, redPaint);
                                // 恢复先前保存的画布状态
                                canvas.restore();

                                drawDot(canvas, bluePaint, minX * xscale, minY * yscale);
                                drawDot(canvas, redPointPaint, maxX * xscale, maxY * yscale);
                                mTemperatureResult.add(new TemperatureResult(lineView.getmLabel(), minTemperature, maxTemperature, (maxTemperature + minTemperature) / 2));
                            }
                            //Point
                            for (int i = 0; i < mPontsList.size(); i++) {
                                PointView pointView = mPontsList.get(i);
                                int resultX = (int) (pointView.getmPoint().x / xscale);
                                int resultY = (int) (pointView.getmPoint().y / yscale);
                                // Clamping puts out-of-range points on the border, and the test
                                // below then drops any point on row 0, column 0 or at the clamped
                                // limits. Only interior pixels produce a reading.
                                if (resultX <= 0) {
                                    resultX = 0;
                                }
                                if (resultX >= imageWidth) {
                                    resultX = imageWidth;
                                }
                                if (resultY <= 0) {
                                    resultY = 0;
                                }
                                if (resultY >= imageHeight) {
                                    resultY = imageHeight - 1;
                                }
                                if (resultX >= imageWidth || resultX <= 0 || resultY >= imageHeight || resultY <= 0) {
                                    continue;
                                }
                                int location = resultX + resultY * imageWidth;
                                //点测温画测温点
                                drawDot(canvas, bluePaint, resultX * xscale, resultY * yscale);

                                canvas.save();
                                canvas.rotate(ScreenUtil.getScreenDegree(context, mainActivity.oldRotation), resultX * xscale - 5, resultY * yscale - 25);
                                canvas.drawText(pointView.getmLabel(), 0, 2, resultX * xscale - 5, resultY * yscale - 25, redPaint);
                                // 恢复先前保存的画布状态
                                canvas.restore();

                                // A point reports the same single pixel value as min, max and
                                // average.
                                mTemperatureResult.add(new TemperatureResult(pointView.getmLabel(), temperature1[location], temperature1[location], temperature1[location]));
                            }
                            // screenSize 1 selects the full-size result layout, and any other
                            // value selects the compact one.
                            if (screenSize == 1) {
                                drawTemperatureResult(canvas, mTemperatureResult, context);
                            } else {
                                drawTemperatureResultMini(canvas, mTemperatureResult, context);
                            }
                        }

                        Canvas canvas = getHolder().lockCanvas();
                        // lockCanvas returns null while the surface is not available. continue
                        // goes straight back to the loop test and skips the 200 ms sleep.
                        if (canvas == null) {
                            continue;
                        }
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                new Rect(0, 0, viewWidth, viewHeight), null);
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                    try {
                        // Thread.sleep is static and pauses the thread running this loop.
                        temperatureThread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "sleep crash");
                        e.printStackTrace();
                        // Re-setting the interrupt flag makes the loop condition end the thread.
                        temperatureThread.interrupt();
                    }
                }
            }
        };
    }


    /**
     * Returns the live buffer, not a copy.
     */
    public float[] GetTemperatureData() {
        return temperature1;
    }


    /**
     * 获取温度数据
     *
     * @param temperatureData temperature values, preceded by 10 header entries
     */
    public void serTemperatureFromCallback(float[] temperatureData) {
        // Skips the 10 header entries and copies exactly imageWidth * imageHeight values, so the
        // incoming array must hold at least that many plus 10, and the product must not exceed the
        // 327680 slots of temperature1 (640 * 512 fits exactly).
        System.arraycopy(temperatureData, 10, temperature1, 0, imageHeight * imageWidth);
        // Swapping index i with its mirror from the end reverses the whole frame, which is a
        // 180-degree turn. If the vertical flip below also runs, the two together leave a
        // left-right mirror.
        if (is180) {
            for (int i = 0; i < imageHeight * imageWidth / 2; i++) {
                float tempFloat = temperature1[i];
                temperature1[i] = temperature1[imageHeight * imageWidth - 1 - i];
                temperature1[imageHeight * imageWidth - 1 - i] = tempFloat;
            }
        }

        if (isVerticalFlip) {
            for (int i = 0; i < imageHeight / 2; i++) {
                for (int j = 0; j < imageWidth; j++) {
                    float tempFloat = temperature1[j + i * imageWidth];
                    temperature1[j + i * imageWidth] = temperature1[j + (imageHeight - i - 1) * imageWidth];
                    temperature1[j + (imageHeight - i - 1) * imageWidth] = tempFloat;
                }
            }
        }

    }

    /**
     * Requires exactly realImageW * realImageH + 10 values and returns null otherwise. Input pixel
     * (ix, iy) goes to output row ix, column H-1-iy, with row width realImageH, which is a
     * clockwise quarter turn.
     */
    private double[] Rotate90Flip(float[] x, int realImageW, int realImageH) {
        if (x == null || x.length != (realImageW * realImageH) + 10) {
            return null;
        }
        float[] data = Arrays.copyOfRange(x, 10, x.length);

        double[] outmat = new double[data.length];
        for (int ix = 0; ix < realImageW; ix++) {
            for (int iy = 0; iy < realImageH; iy++) {
                int indIn = ix * realImageH + (realImageH - iy - 1);
                int indOut = iy * realImageW + ix;
                try {
                    outmat[indIn] = data[indOut] * 10000F / 10000.0;
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                    throw ex;
                }
            }
        }
        return outmat;
    }

    public void setImageSize(int imageWidth, int height) {
        this.imageWidth = imageWidth;
        // The stored height is always 4 rows less than the one passed in. For example, 196 becomes
        // 192, and every index and loop bound uses this reduced value.
        imageHeight = height - 4;
    }

    public ArrayList<RectView> getRectangle() {
        return mRectangleList;
    }

    public ArrayList<LineView> getLine() {
        return mLinesList;
    }

    public ArrayList<PointView> getPoint() {
        return mPontsList;
    }

    /**
     * Replaces the list the drawing loop reads without taking regionLock.
     */
    public void setRectangle(ArrayList<RectView> mRectangleList) {
        this.mRectangleList = mRectangleList;
    }

    //region baseData
    private String strLanguage;
    private OrientationDetector orientationListener;
    public Thread temperatureThread;
    private boolean is180 = false;
    private boolean isVerticalFlip = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int lineCou = 0;
    private int pointCou = 0;
    private int rectCou = 0;
    //endregion

}
