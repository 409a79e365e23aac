/*
 * Overlays measurement shapes (points, lines and rectangles placed by touch) on a translucent
 * surface and shows temperature values for each one, read from a per-pixel frame buffer. onTouch
 * previews a shape on the surface while the finger moves. On release it stores the shape, in view
 * pixels, in one of three capped lists under regionLock and paints its outline into regionBitmap.
 * A worker thread started by start() wakes every 200 ms, maps each stored shape to frame pixels
 * through xscale and yscale, scans temperature1 for its extremes, and composes outlines, dots,
 * labels and a text summary into regionAndValueBitmap before posting it to the surface. Frames
 * arrive through setTemperatureFromCallback; call setImageSize before layout and setParentActivity
 * before the first frame, because the scales and the text rotation depend on them.
 * dealLongClickAction maps a position on the summary to a label slot, and showEditTemp renames
 * that shape.
 */
package com.serenegiant.apply;
import com.zalraNia.Xtherm.ui.Login;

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
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.MotionEvent;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import com.zalraNia.Xtherm.R;
import java.text.DecimalFormat;
import java.util.List;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Acts as its own SurfaceHolder callback and touch listener; the constructor registers both on
 * itself, so callers only need the setters, setImageSize and start() before touches and frames
 * take effect.
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private String TAG = "TemperatureView";

    /**
     * Values compared against temperatureRegionMode in onTouch: NONE consumes every touch without
     * drawing, and each other value routes the gesture to the point, line or rectangle editing
     * branch.
     */
    public static int REGION_MODE_NONE = 0;  //point\line\rectangle none
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;

    /**
     * Sensor frame size set by setImageSize. Every pixel lookup indexes temperature1 as column +
     * row * imageWidth, so imageWidth is the row stride and imageWidth * imageHeight is the number
     * of values copied per frame.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Used for its oldRotation, which ScreenUtil.getScreenDegree turns into the angle for labels
     * and summary text; set through setParentActivity and needed before the worker draws its first
     * frame.
     */
    private MainActivity mainActivity;

    /**
     * Base layer holding the white outlines of all stored shapes in view pixels. Releasing a new
     * shape below the cap paints it here directly; deletions and replacements call setBitmap,
     * which swaps in a freshly drawn bitmap.
     */
    private Bitmap regionBitmap;
    /**
     * Output frame composed by the worker thread under regionLock: a copy of regionBitmap plus
     * minimum and maximum dots, labels and the result text, then copied whole onto the surface.
     */
    private Bitmap regionAndValueBitmap;
    private SynchronizedBitmap syncimage;

    /**
     * Stroke width for the two dot paints after Login.dip2px; drawDot relies on this width and the
     * round cap to give each dot its size.
     */
    private final int STROKE_WIDTH = 8;
    private final int TEXT_SIZE = 40;
    private final int POINT_SIZE = 32;
    private final int DOT_RADIUS = 16;
    /**
     * Hit radius in view pixels. It bounds how near a touch must be to grab a stored shape, and it
     * is also the smallest drag, on either axis, that counts as a new or moved shape.
     */
    private final int TOUCH_TOLERANCE = 48;

    private final int LINE_JG_ONE = 500;
    private final int LINE_JG_TWO = 250;

    /**
     * Caps on how many shapes of each kind are stored; once a list has reached its cap the add
     * methods drop the first entry. The rectangle cap is mutable because setOperationStatus
     * switches it between 1 and 3.
     */
    private final int POINT_MAX_COUNT = 3;
    private final int LINE_MAX_COUNT = 3;
    private int RECTANGLE_MAX_COUNT = 3;

    /**
     * Chosen on ACTION_DOWN in line mode: LINE_MOVE_ENTIRE translates both ends, LINE_MOVE_POINT
     * moves only the end named by lineMovePoint.
     */
    private int lineMoveType;
    private static final int LINE_MOVE_ENTIRE = 0;
    private static final int LINE_MOVE_POINT = 1;

    /**
     * Chosen on ACTION_DOWN in rectangle mode: ENTIRE translates the rectangle, EDGE moves the
     * side in rectangleMoveEdge, CORNER moves both sides meeting at rectangleMoveCorner.
     */
    private int rectangleMoveType;
    private int rectangleMoveEdge;
    private int rectangleMoveCorner;
    private static final int RECTANGLE_MOVE_ENTIRE = 0;
    private static final int RECTANGLE_MOVE_EDGE = 1;
    private static final int RECTANGLE_MOVE_CORNER = 2;

    /**
     * Corner ids run clockwise from the left-top corner at 0.
     */
    private static final int RECTANGLE_RIGHT_TOP_CORNER = 1;
    private static final int RECTANGLE_RIGHT_BOTTOM_CORNER = 2;
    private static final int RECTANGLE_LEFT_BOTTOM_CORNER = 3;
    private static final int RECTANGLE_LEFT_TOP_CORNER = 0;

    /**
     * Edge ids run clockwise from the left edge at 0.
     */
    private static final int RECTANGLE_LEFT_EDGE = 0;
    private static final int RECTANGLE_TOP_EDGE = 1;
    private static final int RECTANGLE_RIGHT_EDGE = 2;
    private static final int RECTANGLE_BOTTOM_EDGE = 3;

    /**
     * Set on ACTION_DOWN and read by the ACTION_MOVE and ACTION_UP events of the same gesture:
     * INSERT when the touch hit no stored shape, MOVE when it grabbed one.
     */
    private int actionMode;
    private static final int ACTION_MODE_INSERT = 0;
    private static final int ACTION_MODE_MOVE = 1;

    /**
     * Which end of movingLine a LINE_MOVE_POINT drag edits.
     */
    private static final int LINE_START = 0;
    private static final int LINE_END = 1;
    private static final int PIXCOUNT = 5;

    /**
     * The shape grabbed on ACTION_DOWN. It is removed from its list at that moment, so for the
     * rest of the gesture it exists only here until ACTION_UP re-adds an edited copy.
     */
    private PointView movingPoint;
    private LineView movingLine;
    private RectView movingRectangle;

    private int lineMovePoint;

    /**
     * Gesture coordinates in view pixels: start is the ACTION_DOWN position and end is the latest
     * move or release. Their difference is the offset applied to a grabbed shape; the worker's
     * locals of the same names are separate variables.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    private byte[] temperature;
    /**
     * Current frame, one float per sensor pixel in row-major order. setTemperatureFromCallback
     * overwrites it in place and the worker reads it without a lock. Its fixed length bounds
     * imageWidth * imageHeight, and a larger frame makes the copy throw.
     */
    private float[] temperature1 = new float[327680];

    /**
     * The paints are created by the worker runnable when it first runs, not by the constructor, so
     * whitePait and the others stay null until start() has run.
     */
    private Paint bluePaint;
    private Paint redPaint;
    private Paint redPointPaint;
    /**
     * Body of the measurement thread; each start() wraps it in a new Thread.
     */
    private Runnable runnable;
    private Paint whitePait;
    private Paint painttxtLeft;
    private Paint bluePaint1;

    /**
     * View pixels per sensor pixel on each axis, set by onMeasure. Dividing a view coordinate by
     * the scale gives a sensor index, and multiplying goes back; e.g. a 1280-pixel view over 256
     * columns gives xscale 5, so touch x 640 reads column 128.
     */
    private float xscale = 0f;
    private float yscale = 0f;

    /**
     * Content size inside the padding, set by onMeasure; every full-surface copy uses it as both
     * the source and the destination rectangle.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float maxTemperature;
    private float minTemperature;
    /**
     * Guards the three shape lists and mTemperatureResult between the UI thread, which adds and
     * removes shapes on touch, and the worker thread, which iterates them to compose each frame.
     */
    private Object regionLock = new Object();

    /**
     * Stored shapes in view pixels. List order follows the label slot: the add methods place a
     * label with digit n at index n - 1 where the list allows, and showEditTemp reaches slot n at
     * index n - 1.
     */
    private ArrayList<PointView> mPontsList = new ArrayList<PointView>();
    private ArrayList<LineView> mLinesList = new ArrayList<LineView>();
    private ArrayList<RectView> mRectangleList = new ArrayList<RectView>();
    /**
     * Results of the latest pass, rebuilt by the worker in the order rectangles, lines, points;
     * both text drawers iterate it directly.
     */
    private ArrayList<TemperatureResult> mTemperatureResult = new ArrayList<TemperatureResult>();
    /**
     * Selects which kind of shape touches edit; compared against the REGION_MODE_ values.
     */
    private int temperatureRegionMode;
    /**
     * 1 selects drawTemperatureResult with 40-pixel text; any other value selects
     * drawTemperatureResultMini with 32-pixel text.
     */
    private int screenSize = 1;//全屏大小
    public static final int OPERATION_STATUS_EASY = 1;//简单
    public static final int OPERATION_STATUS_PRO = 2;//专业
    private int mOperationStatus;

    /**
     * Worker loop condition; pause() clears it, and the thread leaves after its current pass and
     * sleep.
     */
    private boolean runflag = false;

    /**
     * Created on the thread that constructs the view, so its posted tasks run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Records the screen size and the language setting once. The paints and the measurement loop
     * live in the runnable, which runs only when start() gives it a thread.
     */
    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // The language index is read from preferences with -1 as the default; the resulting string
        // is what LanguageUtil.getStringByLocale later receives for the summary captions.
        strLanguage = LanguageUtil.getStrings(SPUtil.getInt(context, "Language", -1));
        runnable = new Runnable() {
            @Override
            public void run() {
                // Paints are rebuilt on every thread start. whitePait draws outlines, bluePaint
                // and redPointPaint draw the minimum and maximum dots, and redPaint draws the
                // short labels on the shapes.
                whitePait = new Paint();
                whitePait.setColor(Color.WHITE);
                whitePait.setStrokeWidth(3);
                whitePait.setAntiAlias(true);
                whitePait.setStrokeJoin(Paint.Join.ROUND);
                whitePait.setStrokeCap(Paint.Cap.ROUND);

                bluePaint = new Paint();
                bluePaint.setStrokeWidth(Login.dip2px(context, STROKE_WIDTH));
                bluePaint.setColor(Color.BLUE);
                bluePaint.setAntiAlias(true);
                bluePaint.setStrokeJoin(Paint.Join.ROUND);
                bluePaint.setStrokeCap(Paint.Cap.ROUND);

                redPointPaint = new Paint();
                redPointPaint.setStrokeWidth(Login.dip2px(context, STROKE_WIDTH));
                redPointPaint.setColor(Color.RED);
                redPointPaint.setAntiAlias(true);
                redPointPaint.setStrokeJoin(Paint.Join.ROUND);
                redPointPaint.setStrokeCap(Paint.Cap.ROUND);

                // redPaint keeps a raw 8-pixel stroke and 50-pixel text, while the dot paints take
                // their width from Login.dip2px.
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

                // Runs until pause() clears runflag or the thread is interrupted. Each pass
                // composes and posts one frame and then sleeps 200 ms, so results refresh at most
                // about five times a second.
                while (!temperatureThread.isInterrupted() && runflag) {
                    // With no shapes stored, nothing is composed or posted, and the surface keeps
                    // whatever was drawn last, such as a touch preview.
                    if (mRectangleList.size() == 0 && mLinesList.size() == 0 && mPontsList.size() == 0) {
                    } else {
                        // Everything that reads the lists runs inside the lock; the surface is
                        // locked and posted only after the lock is released.
                        synchronized (regionLock) {
                            mTemperatureResult.clear();
                            // A new Canvas wraps regionAndValueBitmap on each pass, and the
                            // CLEAR-mode fill resets it to transparent so dots and text from the
                            // previous pass do not linger.
                            Canvas canvas = new Canvas(regionAndValueBitmap);
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            //draw region
                            canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                    new Rect(0, 0, viewWidth, viewHeight), null);
                            float tempfloat = 0;
                            //Rectangle
                            for (int i = 0; i < mRectangleList.size(); i++) {
                                RectView rectView = mRectangleList.get(i);
                                // Map the rectangle from view pixels to sensor columns and rows;
                                // the int cast truncates toward zero, e.g. left 99 at xscale 5
                                // gives column 19.
                                int rectLeft = (int) (rectView.getmRect().left / xscale);
                                int rectTop = (int) (rectView.getmRect().top / yscale);
                                int rectRight = (int) (rectView.getmRect().right / xscale);
                                int rectBottom = (int) (rectView.getmRect().bottom / yscale);

                                // Clamp to the frame: top and left to at least 0, right and bottom
                                // to at most the frame size, which the scan loops treat as an
                                // exclusive bound.
                                if (rectTop <= 0) {
                                    rectTop = 0;
                                }
                                if (rectLeft <= 0) {
                                    rectLeft = 0;
                                }
                                if (rectRight >= imageWidth) {
                                    rectRight = imageWidth;
                                }
                                if (rectBottom >= imageHeight) {
                                    rectBottom = imageHeight;
                                }
                                // Skip rectangles left with no area after clamping or lying wholly
                                // outside the frame; they produce no result, dot or label this
                                // pass.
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
                                // Extremes start from the top-left sample. The scan goes column by
                                // column, and <= and >= let later equal samples win, so a tied
                                // extreme is reported at the last such pixel visited.
                                int maxX = rectLeft, maxY = rectTop, minX = rectLeft, minY = rectTop;
                                float maxTemperature = temperature1[rectLeft + rectTop * imageWidth];
                                float minTemperature = temperature1[rectLeft + rectTop * imageWidth];
                                float temperature = 0;
                                for (int col = rectLeft; col < rectRight; col++) {
                                    // Rows run from the smaller of top and bottom up to, but not
                                    // including, the larger.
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
                                // Turn the minimum's sensor pixel back into view pixels for its
                                // blue dot; e.g. viewWidth 1280 over 256 columns places column 10
                                // at x 50.
                                float startX = (float) viewWidth / imageWidth * minX;
                                float startY = (float) viewHeight / imageHeight * minY;
                                drawDot(canvas, bluePaint, startX, startY);
                                // The label is rotated about the rectangle's centre by the screen
                                // degree so it reads upright when the device turns; save and
                                // restore keep the rotation off the dots drawn afterwards.
                                canvas.save();
                                canvas.rotate(ScreenUtil.getScreenDegree(context, mainActivity.oldRotation), (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2);
                                // drawText with the range 0 to 2 draws only the label's first two
                                // characters, so a renamed label such as R1:pipe still shows R1 on
                                // the shape; a label shorter than two characters makes this call
                                // throw.
                                canvas.drawText(rectView.getmLable(), 0, 2, (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2, redPaint);
                                canvas.restore();
                                // Then the maximum's pixel, mapped the same way and drawn in red.
                                startX = (float) viewWidth / imageWidth * maxX;
                                startY = (float) viewHeight / imageHeight * maxY;
                                drawDot(canvas, redPointPaint, startX, startY);
                                // The average is the midpoint of minimum and maximum, not a mean
                                // over the pixels; e.g. a minimum of 20.0 and a maximum of 30.0
                                // report 25.0.
                                mTemperatureResult.add(new TemperatureResult(rectView.getmLable(), minTemperature, maxTemperature, (maxTemperature + minTemperature) / 2));
                            }
                            //Line
                            for (int i = 0; i < mLinesList.size(); i++) {
                                LineView lineView = mLinesList.get(i);
                                // Endpoints go from view to sensor pixels, truncated toward zero;
                                // y2 is then held within rows 0 to imageHeight - 1.
                                int x1 = (int) (lineView.getmLine().start.x / xscale);
                                int y1 = (int) (lineView.getmLine().start.y / yscale);
                                int x2 = (int) (lineView.getmLine().end.x / xscale);
                                int y2 = (int) (lineView.getmLine().end.y / yscale);
                                if (y2 <= 0) {
                                    y2 = 0;
                                }
                                if (y2 >= imageHeight) {
                                    y2 = imageHeight - 1;
                                }
                                // The bounding box of the two ends decides the skip: a line wholly
                                // left of, right of, above or below the frame produces no result.
                                int x1Line = Math.min(x1, x2);
                                int x2Line = Math.max(x1, x2);
                                int y1Line = Math.min(y1, y2);
                                int y2Line = Math.max(y1, y2);
                                if (x1Line >= imageWidth || x2Line <= 0 || y1Line >= imageHeight || y2Line <= 0) {
                                    continue;
                                }
                                // The extremes are seeded from the end point.
                                int maxX = x2, maxY = y2, minX = x2, minY = y2;
                                float maxTemperature = temperature1[x2 + y2 * imageWidth];
                                float minTemperature = temperature1[x2 + y2 * imageWidth];
                                float temperature = 0;
                                // Takes one sample per pixel along the line's longer axis
                                // between the endpoints, inclusive.
                                int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
                                for (int step = 0; step <= steps; step++) {
                                    // Both axes are interpolated and rounded to the nearest pixel,
                                    // and Math.max(steps, 1) keeps a zero-length line from
                                    // dividing by zero. E.g. from (0, 0) to (4, 2): steps is 4,
                                    // and step 1 lands on (1, round(0.5)) = (1, 1).
                                    int x = x1 + Math.round((x2 - x1) * (float) step / Math.max(steps, 1));
                                    int y = y1 + Math.round((y2 - y1) * (float) step / Math.max(steps, 1));
                                    temperature = temperature1[x + y * imageWidth];
                                    // Strict comparisons keep the first pixel found for a tied
                                    // extreme, and the seed from the end point counts as found
                                    // first.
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
                                // The label sits at the midpoint, converted back to view pixels
                                // and lifted 5 pixels so it clears the line itself.
                                canvas.drawText(lineView.getmLabel(), 0, 2, (x1 + x2) / 2f * xscale, (y1 + y2) / 2f * yscale - 5, redPaint);
                                // 恢复先前保存的画布状态
                                canvas.restore();

                                // Dots mark the minimum in blue and the maximum in red at the view
                                // positions of their sensor pixels.
                                drawDot(canvas, bluePaint, minX * xscale, minY * yscale);
                                drawDot(canvas, redPointPaint, maxX * xscale, maxY * yscale);
                                mTemperatureResult.add(new TemperatureResult(lineView.getmLabel(), minTemperature, maxTemperature, (maxTemperature + minTemperature) / 2));
                            }
                            //Point
                            for (int i = 0; i < mPontsList.size(); i++) {
                                PointView pointView = mPontsList.get(i);
                                // The point's view position becomes a sensor column and row,
                                // truncated toward zero.
                                int resultX = (int) (pointView.getmPoint().x / xscale);
                                int resultY = (int) (pointView.getmPoint().y / yscale);
                                // After this clamping, the guard below drops points in column 0 or
                                // row 0 and points pinned to the right edge. A point below the
                                // frame is pulled onto the last row and kept.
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
                                // Row-major index of the single sampled pixel.
                                int location = resultX + resultY * imageWidth;
                                //点测温画测温点
                                drawDot(canvas, bluePaint, resultX * xscale, resultY * yscale);

                                // Same upright rotation as the other labels, pivoting on the text
                                // anchor 5 pixels left of and 25 pixels above the dot.
                                canvas.save();
                                canvas.rotate(ScreenUtil.getScreenDegree(context, mainActivity.oldRotation), resultX * xscale - 5, resultY * yscale - 25);
                                canvas.drawText(pointView.getmLabel(), 0, 2, resultX * xscale - 5, resultY * yscale - 25, redPaint);
                                // 恢复先前保存的画布状态
                                canvas.restore();

                                // A point has one sample, stored as its minimum, maximum and
                                // average alike.
                                mTemperatureResult.add(new TemperatureResult(pointView.getmLabel(), temperature1[location], temperature1[location], temperature1[location]));
                            }
                            // The summary text goes onto the same bitmap while the lock is still
                            // held, so mTemperatureResult is complete when the drawer reads it.
                            if (screenSize == 1) {
                                drawTemperatureResult(canvas, mTemperatureResult, context);
                            } else {
                                drawTemperatureResultMini(canvas, mTemperatureResult, context);
                            }
                        }

                        // lockCanvas returns null while the surface is not ready. continue then
                        // goes back to the loop test without the 200 ms sleep, so the pass is
                        // retried at once.
                        Canvas canvas = getHolder().lockCanvas();
                        if (canvas == null) {
                            continue;
                        }
                        // Clearing first matters because the surface is translucent: the copied
                        // bitmap's transparent areas must show what lies beneath, not the previous
                        // frame.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                new Rect(0, 0, viewWidth, viewHeight), null);
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                    try {
                        // sleep is static and pauses the running thread. An interrupt during the
                        // sleep clears the interrupt flag, so interrupt() sets it again for the
                        // loop test to see, and the thread ends.
                        temperatureThread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "sleep crash");
                        e.printStackTrace();
                        temperatureThread.interrupt();
                    }
                }
            }
        };
    }


    /**
     * Returns the live buffer, not a copy: callers see later frames written into it, and anything
     * they write reaches the next measurement pass.
     */
    public float[] GetTemperatureData() {
        return temperature1;
    }


    /**
     * 获取温度数据
     *
     * @param temperatureData temperature values, preceded by 10 header entries
     */
    public void setTemperatureFromCallback(float[] temperatureData) {
        // Skip the first 10 entries of the source and copy imageWidth * imageHeight values; a
        // source shorter than that plus 10 makes arraycopy throw before any flip runs.
        System.arraycopy(temperatureData, 10, temperature1, 0, imageHeight * imageWidth);
        // Reversing the whole row-major buffer turns the image by 180 degrees, with pixel i
        // swapping with n - 1 - i. E.g. with n = 6, index 0 swaps with 5, 1 with 4 and 2 with 3;
        // the loop stops at n / 2 so that no pair is swapped back.
        if (is180) {
            for (int i = 0; i < imageHeight * imageWidth / 2; i++) {
                float tempFloat = temperature1[i];
                temperature1[i] = temperature1[imageHeight * imageWidth - 1 - i];
                temperature1[imageHeight * imageWidth - 1 - i] = tempFloat;
            }
        }

        // Swaps row i with row imageHeight - 1 - i across every column, mirroring the image top to
        // bottom; an odd height leaves the middle row in place. With both flags set, the two steps
        // together mirror the image left to right.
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
     * Returns null unless x holds exactly realImageW * realImageH values after a 10-entry header.
     * Input pixel (ix, iy) goes to output index ix * realImageH + (realImageH - 1 - iy), a
     * clockwise quarter turn into a result realImageH wide; e.g. with width 2 and height 3, input
     * (0, 0) lands at index 2. Each value is multiplied by 10000 as a float and then divided by
     * 10000.0 as a double.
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
                // An index outside either array is logged and then rethrown to the caller.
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

    /**
     * imageHeight is four less than the height passed, e.g. 196 becomes 192, and that reduced
     * height sets how many values each frame copies. Call this before layout, because onMeasure
     * divides the view size by these values.
     */
    public void setImageSize(int imageWidth, int height) {
        this.imageWidth = imageWidth;
        imageHeight = height - 4;
    }

    /**
     * The getters return the live lists, so changes a caller makes show up in the worker's next
     * pass.
     */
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
     * The setters replace the list reference itself; the next worker pass and the next touch use
     * the new list.
     */
    public void setRectangle(ArrayList<RectView> mRectangleList) {
        this.mRectangleList = mRectangleList;
    }

    //region baseData
    private String strLanguage;
    private OrientationDetector orientationListener;
    /**
     * Created by start(); stop() interrupts and joins it, so start() must have run first.
     */
    public Thread temperatureThread;
    /**
     * Applied to each frame in setTemperatureFromCallback, the 180-degree turn first and the
     * vertical flip second.
     */
    private boolean is180 = false;
    private boolean isVerticalFlip = false;
    /**
     * Screen size from the constructor, used by dealLongClickAction to place its hit zones when
     * the screen degree is 90.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * How many line, point and rectangle results the last summary drew. The text drawers reset and
     * recount them on every pass, clear() zeroes them, and dealLongClickAction reads them so it
     * only offers labels that were drawn.
     */
    private int lineCou = 0;
    private int pointCou = 0;
    private int rectCou = 0;
    //endregion




    public void setLine(ArrayList<LineView> mLinesList) {
        this.mLinesList = mLinesList;
    }

    public void setPoint(ArrayList<PointView> mPontsList) {
        this.mPontsList = mPontsList;
    }

    public void setSyncimage(SynchronizedBitmap syncimage) {
        this.syncimage = syncimage;
    }

    public void setTemperatureRegionMode(int temperatureRegionMode) {
        this.temperatureRegionMode = temperatureRegionMode;
    }

    /**
     * Takes effect from the next frame passed to setTemperatureFromCallback; frames already copied
     * are not flipped again.
     */
    public void setRotate180(boolean is180) {
        this.is180 = is180;
    }

    public void setVerticalFlip(boolean isVerticalFlip) {
        this.isVerticalFlip = isVerticalFlip;
    }

    /**
     * Takes effect on the worker's next pass.
     */
    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public void setTemperature(byte[] temperature) {
        this.temperature = temperature;
    }

    /**
     * The code-side constructors chain to the three-argument one, with null attributes and style
     * 0.
     */
    public TemperatureView(Context context) {
        this(context, null, 0);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast requires a MainActivity; any other Activity makes this throw ClassCastException.
     */
    public void setParentActivity(Activity mainActivity) {
        this.mainActivity = (MainActivity) mainActivity;
    }

    /**
     * 设置工作状态
     *
     * @param operationStatus
     */
    public void setOperationStatus(int operationStatus) {
        // Status 2 allows three rectangles and status 1 allows one; any other value leaves the cap
        // unchanged. Lowering the cap does not remove rectangles already stored; the next add then
        // takes the full-list branch of addRectangle.
        mOperationStatus = operationStatus;
        if (operationStatus == 2) {
            RECTANGLE_MAX_COUNT = 3;
        } else if (operationStatus == 1) {
            RECTANGLE_MAX_COUNT = 1;
        }
    }

    /**
     * Derives the scales from the size the parent offers minus padding, before super.onMeasure
     * settles the final size. Both bitmaps are created on the first call only, so a later measure
     * updates viewWidth, viewHeight and the scales but keeps the bitmaps at their first size.
     */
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
        // E.g. a 1280 by 720 content area over a 256 by 192 frame gives xscale 5.0 and yscale
        // 3.75. With imageWidth still 0 the float division yields Infinity instead of throwing.
        xscale = 1.0f * widthSize / imageWidth;
        yscale = 1.0f * heightSize / imageHeight;
        viewWidth = widthSize;
        viewHeight = heightSize;
        if (regionBitmap == null)
            regionBitmap = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_4444);
        if (regionAndValueBitmap == null)
            regionAndValueBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Placing the surface on top and making it translucent lets cleared pixels show the
        // content beneath, so only outlines, dots and text cover it.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Handles every touch on the view. In each shape mode ACTION_DOWN returns true so the later
     * events of the gesture arrive here. Each step locks the surface, repaints regionBitmap and
     * then the shape being drawn, and unlocks to post.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            // ACTION_DOWN schedules a 500 ms task on mHandler, and ACTION_UP removes every pending
            // task and message from it, so the task runs only if the finger stays down that long.
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("dealLongClickAction->clickX = " + event.getX() + " clickY = " + event.getY());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
        /*
          Description：拖动时在Surface上临时绘制，松手（ActionUp）后将图形绘制到regionBitmap上
         */
        if (temperatureRegionMode == REGION_MODE_RECTANGLE) {
            // getRectangleView returns an empty Rect when no stored rectangle lies within
            // TOUCH_TOLERANCE of the touch, and that starts a new rectangle instead of grabbing
            // one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_DOWN");
                startX = event.getX();
                startY = event.getY();
                RectView rectInfo = getRectangleView(new Point((int) startX, (int) startY));
                if (rectInfo.getmRect().equals(new Rect())) {
                    actionMode = ACTION_MODE_INSERT;
                } else {
                    actionMode = ACTION_MODE_MOVE;
                    /*Description:  移动模式下,触碰到的实体*/
                    movingRectangle = rectInfo;
                    /* Description: 判断触点位于角、边还是内部 */
                    if (startX > rectInfo.getmRect().left - TOUCH_TOLERANCE && startX < rectInfo.getmRect().left + TOUCH_TOLERANCE && startY > rectInfo.getmRect().top - TOUCH_TOLERANCE && startY < rectInfo.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_TOP_CORNER;
                    } else if (startX > rectInfo.getmRect().right - TOUCH_TOLERANCE && startX < rectInfo.getmRect().right + TOUCH_TOLERANCE && startY > rectInfo.getmRect().top - TOUCH_TOLERANCE && startY < rectInfo.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_TOP_CORNER;
                    } else if (startX > rectInfo.getmRect().right - TOUCH_TOLERANCE && startX < rectInfo.getmRect().right + TOUCH_TOLERANCE && startY > rectInfo.getmRect().bottom - TOUCH_TOLERANCE && startY < rectInfo.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_BOTTOM_CORNER;
                    } else if (startX > rectInfo.getmRect().left - TOUCH_TOLERANCE && startX < rectInfo.getmRect().left + TOUCH_TOLERANCE && startY > rectInfo.getmRect().bottom - TOUCH_TOLERANCE && startY < rectInfo.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_BOTTOM_CORNER;
                    } else if (startX > rectInfo.getmRect().left - TOUCH_TOLERANCE && startX < rectInfo.getmRect().left + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_LEFT_EDGE;
                    } else if (startY > rectInfo.getmRect().top - TOUCH_TOLERANCE && startY < rectInfo.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_TOP_EDGE;
                    } else if (startX > rectInfo.getmRect().right - TOUCH_TOLERANCE && startX < rectInfo.getmRect().right + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_RIGHT_EDGE;
                    } else if (startY > rectInfo.getmRect().bottom - TOUCH_TOLERANCE && startY < rectInfo.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_BOTTOM_EDGE;
                    } else {
                        // A touch outside every side band moves the whole rectangle.
                        rectangleMoveType = RECTANGLE_MOVE_ENTIRE;
                    }
                    // The grabbed rectangle leaves the list at once, so the worker stops measuring
                    // it for the rest of the drag.
                    synchronized (regionLock) {
                        /*Description: 删除矩形 */
                        deleteRectangle(rectInfo);
                    }
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // setBitmap rebuilds the base layer without the grabbed rectangle, which is
                    // then drawn on top as the live shape.
                    setBitmap();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(canvas, whitePait, rectInfo.getmRect().left, rectInfo.getmRect().top, rectInfo.getmRect().right, rectInfo.getmRect().bottom);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            // Dragging only previews: nothing is stored until ACTION_UP, and every move repaints
            // the base layer plus the candidate outline.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_MOVE");
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(canvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Offsets are measured from the ACTION_DOWN point, not from the previous
                    // event, so each preview is the original rectangle plus the whole drag so far.
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {
                        // Preview outlines are drawn unclamped, so they may extend past the view
                        // while dragging.
                        drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                    }
                    // Edge previews move only the grabbed side, by the offset on its axis; e.g.
                    // dragging the right edge by +40 widens the outline by 40 pixels.
                    if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                        if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + moveY);
                        }
                    }
                    // Corner previews move the two sides that meet at the grabbed corner, each by
                    // the offset on its own axis.
                    if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {
                        if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                        }
                        if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + moveY);
                        }
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_UP actionMode = " + actionMode);
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // A release within TOUCH_TOLERANCE of the start on both axes counts as a tap
                    // and adds nothing; e.g. a 40 by 30 pixel drag is ignored, while a 50 by 0
                    // drag adds a rectangle. The corners are then ordered so that left <= right
                    // and top <= bottom.
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        int left = (int) Math.min(startX, endX);
                        int right = (int) Math.max(startX, endX);
                        int top = (int) Math.min(startY, endY);
                        int bottom = (int) Math.max(startY, endY);
                        // Below the cap, the new outline is painted straight into regionBitmap. At
                        // the cap, addRectangle drops the first rectangle, so the base layer has
                        // to be rebuilt from the list with setBitmap.
                        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
                            synchronized (regionLock) {
                                /*Description: 添加矩形 */
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            // drawRectangle draws the same outline for either corner order, so the
                            // raw start and end positions work here.
                            drawRectangle(new Canvas(regionBitmap), whitePait, startX, startY, endX, endY);
                        } else {
                            synchronized (regionLock) {
                                /*Description: 添加矩形 */
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            setBitmap();
                        }
                    }
                    /*
                        Description:重绘界面
                     */
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // Released edits are painted straight into regionBitmap, which already lost
                    // the grabbed rectangle on ACTION_DOWN.
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // A drag within TOUCH_TOLERANCE on both axes re-adds nothing, so such a tap on
                    // a rectangle leaves it removed.
                    if (Math.abs(moveX) > TOUCH_TOLERANCE || Math.abs(moveY) > TOUCH_TOLERANCE) {
                        if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {
                            // The whole rectangle shifts by the drag; the new Rect truncates each
                            // shifted side toward zero.
                            drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                            synchronized (regionLock) {
                                addRectangle(new RectView(movingRectangle.getmLable(), new Rect((int) (movingRectangle.getmRect().left + moveX), (int) (movingRectangle.getmRect().top + moveY), (int) (movingRectangle.getmRect().right + moveX), (int) (movingRectangle.getmRect().bottom + moveY))));
                            }
                            updateRectangleView();
                        }
                        // Edge releases edit the grabbed Rect in place, swap the moved side with
                        // its opposite if it was dragged past it, then paint the outline and
                        // re-add a copy.
                        if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                            if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {
                                // Compound assignment narrows the float sum to int, so left 100
                                // plus moveX 60.7 becomes 160.
                                movingRectangle.getmRect().left += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    // E.g. dragging the left side of 100..300 by +250 gives left
                                    // 350 and right 300; the swap restores 300..350 so the Rect
                                    // stays ordered.
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    // The list receives a fresh Rect with the edited sides under
                                    // the old label, so the rectangle keeps its slot.
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {
                                // The top edge follows the same pattern on the vertical axis and
                                // swaps with the bottom when dragged past it.
                                movingRectangle.getmRect().top += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {
                                movingRectangle.getmRect().right += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {
                                movingRectangle.getmRect().bottom += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }
                        // A corner move applies the horizontal side first and the vertical side
                        // second, each with its own swap, so dragging a corner past the opposite
                        // one mirrors the rectangle on both axes.
                        if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {
                            if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                                movingRectangle.getmRect().left += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }

                                movingRectangle.getmRect().top += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                                movingRectangle.getmRect().right += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }

                                movingRectangle.getmRect().top += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().right += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }

                                movingRectangle.getmRect().bottom += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().left += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().bottom += moveY;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }
                    }
                    updateRectangleView();
                    // The base layer, now holding the edited outline, is copied onto the cleared
                    // surface to finish the gesture.
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // ACTION_UP and any other action in rectangle mode return false.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_LINE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LineView lineInfo = getLineView(new Point((int) startX, (int) startY));
                // A line without both ends is taken as no hit, so a new line starts here.
                if (lineInfo.getmLine().start == null || lineInfo.getmLine().end == null) {
                    actionMode = ACTION_MODE_INSERT;
                } else {
                    actionMode = ACTION_MODE_MOVE;
                    movingLine = lineInfo;
                    // The start end is tested first, so when both ends lie within TOUCH_TOLERANCE
                    // of the touch, the start is grabbed; a touch away from both ends moves the
                    // whole line.
                    if (startX > lineInfo.getmLine().start.x - TOUCH_TOLERANCE && startX < lineInfo.getmLine().start.x + TOUCH_TOLERANCE && startY > lineInfo.getmLine().start.y - TOUCH_TOLERANCE && startY < lineInfo.getmLine().start.y + TOUCH_TOLERANCE) {
                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_START;
                    } else if (startX > lineInfo.getmLine().end.x - TOUCH_TOLERANCE && startX < lineInfo.getmLine().end.x + TOUCH_TOLERANCE && startY > lineInfo.getmLine().end.y - TOUCH_TOLERANCE && startY < lineInfo.getmLine().end.y + TOUCH_TOLERANCE) {
                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_END;
                    } else {
                        lineMoveType = LINE_MOVE_ENTIRE;
                    }

                    // As with rectangles, the grabbed line leaves the list and the base layer is
                    // rebuilt without it before the live copy is drawn.
                    synchronized (regionLock) {
                        deleteLine(lineInfo);
                    }
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    setBitmap();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawLine(canvas, whitePait, lineInfo.getmLine().start.x, lineInfo.getmLine().start.y, lineInfo.getmLine().end.x, lineInfo.getmLine().end.y);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // The preview end is pinned inside the view: a coordinate below 0 becomes 0,
                    // and one at or past the width or height becomes 5 pixels inside.
                    if (endX < 0) {
                        endX = 0;
                    } else if (endX >= viewWidth) {
                        endX = viewWidth - 5;
                    }
                    if (endY < 0) {
                        endY = 0;
                    } else if (endY >= viewHeight) {
                        endY = viewHeight - 5;
                    }
                    drawLine(canvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    if (lineMoveType == LINE_MOVE_ENTIRE) {
                        // Both ends shift by the full offset from ACTION_DOWN. Each end is then
                        // pinned separately: a coordinate at or below 0 becomes 0 and one at or
                        // past the view size becomes 5 pixels inside, covering the four corners
                        // and four sides. E.g. (-20, 300) in a 1280 by 720 view becomes (0, 300).
                        float startMovelineX = movingLine.getmLine().start.x + moveX;
                        float startMovelineY = movingLine.getmLine().start.y + moveY;
                        float endMovelineX = movingLine.getmLine().end.x + moveX;
                        float endMovelineY = movingLine.getmLine().end.y + moveY;
                        /*Description: 处理千奇百怪的位置 */
                        if (startMovelineX <= 0 && startMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE1");
                            startMovelineX = 0;
                            startMovelineY = 0;
                        } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE2");
                            startMovelineX = 0;
                        } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE3");
                            startMovelineX = 0;
                            startMovelineY = viewHeight - 5;
                        } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE4");
                            startMovelineX = viewWidth - 5;
                            startMovelineY = 0;
                        } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE5");
                            startMovelineX = viewWidth - 5;
                            startMovelineY = viewHeight - 5;
                        } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE6");
                            startMovelineY = viewHeight - 5;
                        } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE7");
                            startMovelineY = 0;
                        } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE8");
                            startMovelineX = viewWidth - 5;
                        }

                        /*Description: 处理千奇百怪的位置 */
                        if (endMovelineX <= 0 && endMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE9");
                            endMovelineX = 0;
                            endMovelineY = 0;
                        } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE10");
                            endMovelineX = 0;
                        } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE11");
                            endMovelineX = 0;
                            endMovelineY = viewHeight - 5;
                        } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE12");
                            endMovelineX = viewWidth - 5;
                            endMovelineY = 0;
                        } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE13");
                            endMovelineX = viewWidth - 5;
                            endMovelineY = viewHeight - 5;
                        } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE14");
                            endMovelineY = viewHeight - 5;
                        } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE15");
                            endMovelineY = 0;
                        } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                            Log.e(TAG, "LINE_MOVE_ENTIRE16");
                            endMovelineX = viewWidth - 5;
                        }
                        // The preview is drawn from the pinned ends.
                        drawLine(canvas, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                    } else if (lineMoveType == LINE_MOVE_POINT) {
                        // Moving the start leaves the stored end where it was; the end still goes
                        // through the same pinning, which changes it only if it already lay
                        // outside the view.
                        if (lineMovePoint == LINE_START) {
                            float startMovelineX = movingLine.getmLine().start.x + moveX;
                            float startMovelineY = movingLine.getmLine().start.y + moveY;
                            float endMovelineX = movingLine.getmLine().end.x;
                            float endMovelineY = movingLine.getmLine().end.y;
                            /*Description: 处理千奇百怪的位置 */
                            if (startMovelineX <= 0 && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT1");
                                startMovelineX = 0;
                                startMovelineY = 0;
                            } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT2");
                                startMovelineX = 0;
                            } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT3");
                                startMovelineX = 0;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT4");
                                startMovelineX = viewWidth - 5;
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT5");
                                startMovelineX = viewWidth - 5;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT6");
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT7");
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT8");
                                startMovelineX = viewWidth - 5;
                            }

                            /*Description: 处理千奇百怪的位置 */
                            if (endMovelineX <= 0 && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT9");
                                endMovelineX = 0;
                                endMovelineY = 0;
                            } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT10");
                                endMovelineX = 0;
                            } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT11");
                                endMovelineX = 0;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT12");
                            } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT13");
                                endMovelineX = viewWidth - 5;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT14");
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT15");
                                endMovelineY = 0;
                            } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                                Log.e(TAG, "LINE_MOVE_POINT16");
                                endMovelineX = viewWidth - 5;
                            }
                            drawLine(canvas, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                        } else if (lineMovePoint == LINE_END) {
                            float startMovelineX = movingLine.getmLine().start.x;
                            float startMovelineY = movingLine.getmLine().start.y;
                            float endMovelineX = movingLine.getmLine().end.x + moveX;
                            float endMovelineY = movingLine.getmLine().end.y + moveY;
                            /*Description: 处理千奇百怪的位置 */
                            if (startMovelineX <= 0 && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_END1");
                                startMovelineX = 0;
                                startMovelineY = 0;
                            } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                                Log.e(TAG, "LINE_END2");
                                startMovelineX = 0;
                            } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END3");
                                startMovelineX = 0;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_END4");
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END5");
                                startMovelineX = viewWidth - 5;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END6");
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "LINE_END7");
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                                Log.e(TAG, "LINE_END8");
                                startMovelineX = viewWidth - 5;
                            }

                            /*Description: 处理千奇百怪的位置 */
                            if (endMovelineX <= 0 && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_END9");
                                endMovelineX = 0;
                                endMovelineY = 0;
                            } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                                Log.e(TAG, "LINE_END10");
                                endMovelineX = 0;
                            } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END11");
                                endMovelineX = 0;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_END12");
                                endMovelineX = viewWidth - 5;
                                endMovelineY = 0;
                            } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END13");
                                endMovelineX = viewWidth - 5;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "LINE_END14");
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "LINE_END15");
                                endMovelineY = 0;
                            } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                                Log.e(TAG, "LINE_END16");
                                endMovelineX = viewWidth - 5;
                            }
                            drawLine(canvas, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                        }
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // A release within TOUCH_TOLERANCE of the start on both axes adds no line;
                    // otherwise only the end is pinned before storing.
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        if (endX < 0) {
                            endX = 0;
                        } else if (endX >= viewWidth) {
                            endX = viewWidth - 5;
                        }
                        if (endY < 0) {
                            endY = 0;
                        } else if (endY >= viewHeight) {
                            endY = viewHeight - 5;
                        }
                        // Stored ends are truncated to whole pixels.
                        Point start = new Point((int) startX, (int) startY);
                        Point end = new Point((int) endX, (int) endY);
                        // Same cap handling as rectangles: the new line is painted directly below
                        // the cap, and regionBitmap is rebuilt with setBitmap once addLine has
                        // dropped the first line.
                        if (mLinesList.size() < LINE_MAX_COUNT) {
                            synchronized (regionLock) {
                                /*Description: 添加线 */
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            drawLine(new Canvas(regionBitmap), whitePait, startX, startY, endX, endY);
                        } else {
                            synchronized (regionLock) {
                                /*Description: 添加线 */
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            setBitmap();
                        }
                    }
                    /*
                        Description:重绘界面
                     */
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // Released edits are painted straight into regionBitmap, which lost the
                    // grabbed line on ACTION_DOWN.
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // Without a drag past TOUCH_TOLERANCE nothing is re-added, so a tap on a line
                    // leaves it removed.
                    if (Math.abs(moveX) > TOUCH_TOLERANCE || Math.abs(moveY) > TOUCH_TOLERANCE) {
                        if (lineMoveType == LINE_MOVE_ENTIRE) {
                            float startMovelineX = movingLine.getmLine().start.x + moveX;
                            float startMovelineY = movingLine.getmLine().start.y + moveY;
                            float endMovelineX = movingLine.getmLine().end.x + moveX;
                            float endMovelineY = movingLine.getmLine().end.y + moveY;
                            /*Description: 处理千奇百怪的位置 */
                            if (startMovelineX <= 0 && startMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX1");
                                startMovelineX = 0;
                                startMovelineY = 0;
                            } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                                Log.e(TAG, "endMovinglineX2");
                                startMovelineX = 0;
                            } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX3");
                                startMovelineX = 0;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX4");
                                startMovelineX = viewWidth - 5;
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX5");
                                startMovelineX = viewWidth - 5;
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX6");
                                startMovelineY = viewHeight - 5;
                            } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX7");
                                startMovelineY = 0;
                            } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                                Log.e(TAG, "endMovinglineX8");
                                startMovelineX = viewWidth - 5;
                            }

                            /*Description: 处理千奇百怪的位置 */
                            if (endMovelineX <= 0 && endMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX9");
                                endMovelineX = 0;
                                endMovelineY = 0;
                            } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                                Log.e(TAG, "endMovinglineX10");
                                endMovelineX = 0;
                            } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX11");
                                endMovelineX = 0;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX松手");
                                endMovelineX = viewWidth - 5;
                                endMovelineY = 0;
                            } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX12");
                                endMovelineX = viewWidth - 5;
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                                Log.e(TAG, "endMovinglineX13");
                                endMovelineY = viewHeight - 5;
                            } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                                Log.e(TAG, "endMovinglineX14");
                                endMovelineY = 0;
                            } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                                Log.e(TAG, "endMovinglineX15");
                                endMovelineX = viewWidth - 5;
                            }
                            // The stored line uses the pinned ends truncated to whole pixels and
                            // keeps its old label, so it keeps its slot.
                            drawLine(canvasBitmap, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                            synchronized (regionLock) {
                                Point mStart = new Point((int) startMovelineX, (int) startMovelineY);
                                Point mEnd = new Point((int) endMovelineX, (int) endMovelineY);
                                addLine(new LineView(movingLine.getmLabel(), new Line(mStart, mEnd)));
                                updateLineView();
                            }
                        } else if (lineMoveType == LINE_MOVE_POINT) {
                            // Moving one end re-adds the line with the other end as stored, after
                            // both have passed through the same pinning.
                            if (lineMovePoint == LINE_START) {
                                float startMovelineX = movingLine.getmLine().start.x + moveX;
                                float startMovelineY = movingLine.getmLine().start.y + moveY;
                                float endMovelineX = movingLine.getmLine().end.x;
                                float endMovelineY = movingLine.getmLine().end.y;
                                /*Description: 处理千奇百怪的位置 */
                                if (startMovelineX <= 0 && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START1");
                                    startMovelineX = 0;
                                    startMovelineY = 0;
                                } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                                    Log.e(TAG, "LINE_START2");
                                    startMovelineX = 0;
                                } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START3");
                                    startMovelineX = 0;
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START4");
                                    startMovelineX = viewWidth - 5;
                                    startMovelineY = 0;
                                } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START5");
                                    startMovelineX = viewWidth - 5;
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START6");
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START7");
                                    startMovelineY = 0;
                                } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                                    Log.e(TAG, "LINE_START8");
                                    startMovelineX = viewWidth - 5;
                                }

                                /*Description: 处理千奇百怪的位置 */
                                if (endMovelineX <= 0 && endMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START9");
                                    endMovelineX = 0;
                                    endMovelineY = 0;
                                } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                                    Log.e(TAG, "LINE_START10");
                                    endMovelineX = 0;
                                } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START11");
                                    endMovelineX = 0;
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START12");
                                } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START13");
                                    endMovelineX = viewWidth - 5;
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_START14");
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                                    Log.e(TAG, "LINE_START15");
                                    endMovelineY = 0;
                                } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                                    Log.e(TAG, "LINE_START16");
                                    endMovelineX = viewWidth - 5;
                                }
                                drawLine(canvasBitmap, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                                synchronized (regionLock) {
                                    Point mStart = new Point((int) startMovelineX, (int) startMovelineY);
                                    Point mEnd = new Point((int) endMovelineX, (int) endMovelineY);
                                    addLine(new LineView(movingLine.getmLabel(), new Line(mStart, mEnd)));
                                    updateLineView();
                                }
                            } else if (lineMovePoint == LINE_END) {
                                float startMovelineX = movingLine.getmLine().start.x;
                                float startMovelineY = movingLine.getmLine().start.y;
                                float endMovelineX = movingLine.getmLine().end.x + moveX;
                                float endMovelineY = movingLine.getmLine().end.y + moveY;
                                /*Description: 处理千奇百怪的位置 */
                                if (startMovelineX <= 0 && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_END111");
                                    startMovelineX = 0;
                                    startMovelineY = 0;
                                } else if (startMovelineX <= 0 && startMovelineY > 0 && startMovelineY <= viewHeight) {
                                    Log.e(TAG, "LINE_END112");
                                    startMovelineX = 0;
                                } else if (startMovelineX <= 0 && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END113");
                                    startMovelineX = 0;
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX >= viewWidth && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_END114");
                                    startMovelineY = 0;
                                } else if (startMovelineX >= viewWidth && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END115");
                                    startMovelineX = viewWidth - 5;
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END116");
                                    startMovelineY = viewHeight - 5;
                                } else if (startMovelineX > 0 && startMovelineX <= viewWidth && startMovelineY <= 0) {
                                    Log.e(TAG, "LINE_END117");
                                    startMovelineY = 0;
                                } else if (startMovelineX >= viewWidth && startMovelineY > 0 && startMovelineY < viewHeight) {
                                    Log.e(TAG, "LINE_END118");
                                    startMovelineX = viewWidth - 5;
                                }

                                /*Description: 处理千奇百怪的位置 */
                                if (endMovelineX <= 0 && endMovelineY <= 0) {
                                    Log.e(TAG, "LINE_END119");
                                    endMovelineX = 0;
                                    endMovelineY = 0;
                                } else if (endMovelineX <= 0 && endMovelineY > 0 && endMovelineY <= viewHeight) {
                                    Log.e(TAG, "LINE_END110");
                                    endMovelineX = 0;
                                } else if (endMovelineX <= 0 && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END121");
                                    endMovelineX = 0;
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX >= viewWidth && endMovelineY <= 0) {
                                    endMovelineX = viewWidth - 5;
                                    endMovelineY = 0;
                                } else if (endMovelineX >= viewWidth && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END122");
                                    endMovelineX = viewWidth - 5;
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY >= viewHeight) {
                                    Log.e(TAG, "LINE_END123");
                                    endMovelineY = viewHeight - 5;
                                } else if (endMovelineX > 0 && endMovelineX <= viewWidth && endMovelineY <= 0) {
                                    Log.e(TAG, "LINE_END124");
                                    endMovelineY = 0;
                                } else if (endMovelineX >= viewWidth && endMovelineY > 0 && endMovelineY < viewHeight) {
                                    Log.e(TAG, "LINE_END125");
                                    endMovelineX = viewWidth - 5;
                                }
                                drawLine(canvasBitmap, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                                synchronized (regionLock) {
                                    Point mStart = new Point((int) startMovelineX, (int) startMovelineY);
                                    Point mEnd = new Point((int) endMovelineX, (int) endMovelineY);
                                    addLine(new LineView(movingLine.getmLabel(), new Line(mStart, mEnd)));
                                    updateLineView();
                                }
                            }
                        }
                    }
                    // The base layer is copied onto the cleared surface to finish the gesture.
                    updateLineView();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // ACTION_UP and any other action in line mode return false.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_POINT) {
            // Touches in the top 10 pixels of the view return before any point handling, whatever
            // the action, so no point is placed, grabbed or released there.
            if (event.getY() < 10) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LogUtils.e("REGION_MODE_POINT->ACTION_DOWN startX = " + startX + " startY = " + startY);
                PointView pointInfo = getPointView(new Point((int) startX, (int) startY));
                // A PointView at (0, 0) with an empty label is what getPointView returns on a
                // miss; any other point means a stored point was grabbed.
                if (pointInfo.getmPoint().equals(new Point())) {
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_INSERT");
                    actionMode = ACTION_MODE_INSERT;
                    // Unlike lines and rectangles, a point insert shows its crosshair right away
                    // at the touch position.
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(canvas, whitePait, startX, startY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_MOVE");
                    actionMode = ACTION_MODE_MOVE;
                    /*Description:  移动模式下,触碰到的实体*/
                    movingPoint = pointInfo;
                    synchronized (regionLock) {
                        deletePoint(pointInfo);
                    }
                    // The base layer is rebuilt without the grabbed point before the surface is
                    // locked, and the point is redrawn on top at its stored position.
                    setBitmap();
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(canvas, whitePait, movingPoint.getmPoint().x, movingPoint.getmPoint().y);
                    getHolder().unlockCanvasAndPost(canvas);
                }

                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // The insert preview follows the finger itself, not an offset.
                    drawPoint(canvas, whitePait, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // The grabbed point moves by the drag offset and is pinned 5 pixels inside
                    // every edge, unlike line ends, which pin to 0 on the low sides; e.g. an x of
                    // -10 becomes 5.
                    float PointX = movingPoint.getmPoint().x + moveX;
                    float PointY = movingPoint.getmPoint().y + moveY;
                    /*Description: 处理千奇百怪的位置 */
                    if (PointX <= 0 && PointY <= 0) {
                        PointX = 5;
                        PointY = 5;
                    } else if (PointX <= 0 && PointY > 0 && PointY <= viewHeight) {
                        PointX = 5;
                    } else if (PointX <= 0 && PointY >= viewHeight) {
                        PointX = 5;
                        PointY = viewHeight - 5;
                    } else if (PointX >= viewWidth && PointY <= 0) {
                        PointX = viewWidth - 5;
                        PointY = 5;
                    } else if (PointX >= viewWidth && PointY >= viewHeight) {
                        PointX = viewWidth - 5;
                        PointY = viewHeight - 5;
                    } else if (PointX > 0 && PointX <= viewWidth && PointY >= viewHeight) {
                        PointY = viewHeight - 5;
                    } else if (PointX > 0 && PointX <= viewWidth && PointY <= 0) {
                        PointY = 5;
                    } else if (PointX >= viewWidth && PointY > 0 && PointY < viewHeight) {
                        PointX = viewWidth - 5;
                    }
                    drawPoint(canvas, whitePait, PointX, PointY);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                // A point insert has no drag threshold: every release adds a point at the release
                // position, even with no movement.
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // Below the cap, the crosshair is painted directly into regionBitmap; at the
                    // cap, addPoint drops the first point and setBitmap redraws the rest.
                    if (mPontsList.size() < POINT_MAX_COUNT) {
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        drawPoint(new Canvas(regionBitmap), whitePait, endX, endY);
                    } else {
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        setBitmap();
                    }
                    /*
                        Description:重绘界面
                     */
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // canvasBitmap paints the moved point into regionBitmap, which no longer shows
                    // the grabbed one.
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    float PointX = movingPoint.getmPoint().x + moveX;
                    float PointY = movingPoint.getmPoint().y + moveY;
                    /*Description: 处理千奇百怪的位置 */
                    if (PointX <= 0 && PointY <= 0) {
                        PointX = 5;
                        PointY = 5;
                    } else if (PointX <= 0 && PointY > 0 && PointY <= viewHeight) {
                        PointX = 5;
                    } else if (PointX <= 0 && PointY >= viewHeight) {
                        PointX = 5;
                        PointY = viewHeight - 5;
                    } else if (PointX >= viewWidth && PointY <= 0) {
                        PointX = viewWidth - 5;
                        PointY = 5;
                    } else if (PointX >= viewWidth && PointY >= viewHeight) {
                        PointX = viewWidth - 5;
                        PointY = viewHeight - 5;
                    } else if (PointX > 0 && PointX <= viewWidth && PointY >= viewHeight) {
                        PointY = viewHeight - 5;
                    } else if (PointX > 0 && PointX <= viewWidth && PointY <= 0) {
                        PointY = 5;
                    } else if (PointX >= viewWidth && PointY > 0 && PointY < viewHeight) {
                        PointX = viewWidth - 5;
                    }
                    // Only a drag past TOUCH_TOLERANCE stores the moved point; a shorter drag
                    // leaves it removed.
                    if (Math.abs(moveX) > TOUCH_TOLERANCE || Math.abs(moveY) > TOUCH_TOLERANCE) {
                        drawPoint(canvasBitmap, whitePait, PointX, PointY);
                        synchronized (regionLock) {
                            addPoint(new PointView(movingPoint.getmLabel(), new Point((int) PointX, (int) PointY)));
                        }
                    }
                    updatePointView();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // ACTION_UP and any other action in point mode return false.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_NONE) {
            // With no shape mode set, every touch is consumed and ignored.
            return true;
        }
        return false;
    }
        
    /**
     * Called by the touch code with regionLock held. Below POINT_MAX_COUNT, the point goes to the
     * slot named by its label. At the cap, the first point is dropped, the rest move down one
     * place with their labels renumbered, and pv goes last.
     */
    public void addPoint(PointView pv){
        if(mPontsList.size()<POINT_MAX_COUNT)
        {
        	// The second label character is the one-digit slot number, so "P2..." goes in at index
        	// 1; a non-digit throws NumberFormatException and a slot past the end appends.
        	String flagStr = pv.getmLabel().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
    		// E.g. list [P1, P3] and a new P2 give index 1 and [P1, P2, P3]; a new P3 into [P1]
    		// gives index 2, clamped to 1, so it appends.
    		mPontsList.add(Math.min(index-1,mPontsList.size()),pv);
            LogUtils.e("addPoint: "+pv.getmPoint().x + ";"+pv.getmPoint().y);
        }else{
            // list is full: shift the entries left, relabel them and replace the last one
            for(int i=0;i<mPontsList.size() -1;i++)
            {
                PointView pointView = mPontsList.get(i+1);
                // E.g. [P1, P2, P3:hot] plus a new P3 becomes [old P2 renamed P1, P3:hot renamed
                // P2:hot, new P3]; everything after the first two characters survives the
                // renumbering.
                pointView.setmLabel("P"+(i+1)+pointView.getmLabel().substring(2));
                mPontsList.set(i,pointView);
            }
            mPontsList.set(mPontsList.size() -1,pv);
        }

        
    }
    
    /**
     * Returns a new PointView carrying the label and point of the last stored point within
     * TOUCH_TOLERANCE on both axes (a square, not a circle), or one with an empty label at (0, 0)
     * when none is near. deletePoint later matches on that label.
     */
    public PointView getPointView(Point p){
    	int xDistance = TOUCH_TOLERANCE;
    	int yDistance = xDistance;
    	PointView pv = new PointView("",new Point());
        for(int i=0; i<mPontsList.size();i++)
        {
        	PointView pointView = mPontsList.get(i);
        	Point point = pointView.getmPoint();
        	// Bounds are strict: a point 48 pixels off on either axis is a miss, and 47 pixels off
        	// is a hit.
        	if(point.x>p.x-xDistance && point.x<p.x+xDistance 
        			&& point.y>p.y-yDistance && point.y<p.y+yDistance )
        	{
        		pv.setmLabel(pointView.getmLabel());
        		pv.setmPoint(point);
        	}
        }
    	return pv;
    }

    /**
     * Removes the first entry whose label equals pv's, so identity comes from the label, not the
     * object; a label that matches no entry changes nothing.
     */
    public void deletePoint(PointView pv) {
    	for(int i=0; i<mPontsList.size(); i++)
    	{
    		if(mPontsList.get(i).getmLabel().equals(pv.getmLabel()))
    		{
    			mPontsList.remove(i);
    			break;
    		}
    	}
	}
    /**
     * Shifts every entry down one place, renaming each to a plain P1, P2 and so on, then removes
     * the last position, so the first point is the one dropped. Custom suffixes are lost in the
     * renaming, and on an empty list remove(-1) throws.
     */
    public void deletePoint() {
        for(int i=0;i<mPontsList.size() -1;i++)
        {
            PointView pointView = mPontsList.get(i+1);
            pointView.setmLabel("P"+(i+1));
            mPontsList.set(i,pointView);
        }
        mPontsList.remove(mPontsList.size()-1);
    }

    
    /**
     * Same slot rule and full-list handling as addPoint, with L in the renumbered labels.
     */
    public void addLine(LineView lv){
        if(mLinesList.size()<LINE_MAX_COUNT)
        {
        	String flagStr = lv.getmLabel().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
    		mLinesList.add(Math.min(index-1,mLinesList.size()),lv);
        }else{
            for(int i=0;i<mLinesList.size() -1;i++)
            {
                LineView lineView = mLinesList.get(i+1);
                lineView.setmLabel("L"+(i+1)+lineView.getmLabel().substring(2));
                mLinesList.set(i,lineView);
            }
        	mLinesList.set(mLinesList.size()-1,lv);
        }
    }
    
    
    /**
     * Returns the stored LineView itself, the last one near p, or a new one built on an empty Line
     * when none is near. A line counts as near when its infinite extension passes within
     * TOUCH_TOLERANCE of p and p.x lies within the line's x range widened by the tolerance.
     */
    public LineView getLineView(Point p){
    	int xDistance = TOUCH_TOLERANCE;
    	LineView lv = new LineView("",new Line());
        for(int i=0; i<mLinesList.size();i++)
        {
        	LineView lineView = mLinesList.get(i);
        	// perpendicular distance from the point to the line through start and end
        	double lenVertical = Math.abs((int) ((  (lineView.getmLine().end.y -lineView.getmLine().start.y ) * p.x
			            	  - (lineView.getmLine().end.x -lineView.getmLine().start.x) * p.y
			            	  + lineView.getmLine().end.x *lineView.getmLine().start.y
			            	  - lineView.getmLine().start.x * lineView.getmLine().end.y )
							/Math.sqrt(Math.pow((lineView.getmLine().end.y -lineView.getmLine().start.y), 2)
							+ Math.pow((lineView.getmLine().end.x -lineView.getmLine().start.x), 2))));
        	// Only x is bounded by the span, so for a vertical line the span is the tolerance band
        	// on either side of its x.
        	if(lenVertical < xDistance 
        			&& p.x>Math.min(lineView.getmLine().start.x, lineView.getmLine().end.x)-xDistance
        			&& p.x<Math.max(lineView.getmLine().start.x, lineView.getmLine().end.x)+xDistance)
        	{
        		lv = lineView;
        	}
        }
    	return lv;
    }

    /**
     * Label-based removal, as in deletePoint.
     */
    public void deleteLine(LineView lv) {
    	for(int i=0; i<mLinesList.size(); i++)
    	{
    		if(mLinesList.get(i).getmLabel().equals(lv.getmLabel()))
    		{
    			mLinesList.remove(i);
    			break;
    		}
    	}
	}
    /**
     * Same slot rule and full-list handling as addPoint, with R in the renumbered labels; an empty
     * list takes the first rectangle directly at index 0.
     */
    public void addRectangle(RectView rv){
        if(mRectangleList.size()<RECTANGLE_MAX_COUNT)
        {
        	String flagStr = rv.getmLable().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
        	if(mRectangleList.size()==0)
        	{
        		mRectangleList.add(rv);
        	}else{
        		mRectangleList.add(Math.min(index-1,mRectangleList.size()),rv);
        	}
        }else{
            for(int i=0;i<mRectangleList.size() -1;i++)
            {
                RectView rectView = mRectangleList.get(i+1);
                rectView.setmLable("R"+(i+1)+rectView.getmLable().substring(2));
                mRectangleList.set(i,rectView);
            }
        	mRectangleList.set(mRectangleList.size()-1,rv);
        }
    }
    
    /**
     * Returns the stored RectView itself, the last one whose rectangle, grown by TOUCH_TOLERANCE
     * on every side, holds p strictly, or a new one with an empty label and an empty Rect when
     * none does.
     */
    public RectView getRectangleView(Point p){
    	int xDistance = TOUCH_TOLERANCE;
    	RectView rectangleView = null;
        rectangleView = new RectView("", new Rect());
    	for(int i=0;i<mRectangleList.size();i++)
    	{
    		RectView rv = mRectangleList.get(i);
    		if(rv.getmRect().left-xDistance < p.x  
    				&& rv.getmRect().right+xDistance > p.x 
    				&& rv.getmRect().top-xDistance < p.y
    				&& rv.getmRect().bottom+xDistance > p.y)
    		{
    			rectangleView = rv;
    			
    		}
    	}

    	return rectangleView;
    	
    }

    /**
     * Label-based removal, as in deletePoint.
     */
    public void deleteRectangle(RectView rv) {
    	for(int i=0; i<mRectangleList.size(); i++)
    	{
    		if(mRectangleList.get(i).getmLable().equals(rv.getmLable()))
    		{
    			mRectangleList.remove(i);
    			break;
    		}
    	}
	}

    /**
     * Draws a plus-shaped crosshair of two 64-pixel segments crossing at (x, y); e.g. at (100,
     * 100) the segments run from (68, 100) to (132, 100) and from (100, 68) to (100, 132).
     */
    private void drawPoint(Canvas canvas,Paint p,float x,float y)
    {
    	float[] lines = new float[2*4];
    	int distance = 16*2;
    	lines[0] = x - distance;
    	lines[1] = y;
    	lines[2] = x + distance;
    	lines[3] = y;
    	lines[4] = x;
    	lines[5] = y - distance;
    	lines[6] = x;
    	lines[7] = y + distance;
    	canvas.drawLines(lines, p);
    	
    }

    /**
     * One segment; drawLines reads the four values as a single pair of points.
     */
    private void drawLine(Canvas canvas,Paint p,float startX,float startY,float endX,float endY)
    {
    	float[] lines = new float[4];
    	lines[0] = startX;
    	lines[1] = startY;
    	lines[2] = endX;
    	lines[3] = endY;

    	canvas.drawLines(lines, p);
    }
    
    /**
     * Four segments, top, right, bottom and left, so any two opposite corners in either order give
     * the same outline.
     */
    private void drawRectangle(Canvas canvas,Paint p,float left,float top,float right,float bottom)
    {
    	float[] rectLines = new float[2*2*4];
    	rectLines[0] = left;
    	rectLines[1] = top;
    	rectLines[2] = right;
    	rectLines[3] = top;
    	
    	rectLines[4] = right;
    	rectLines[5] = top;
    	rectLines[6] = right;
    	rectLines[7] = bottom;
    	
    	rectLines[8] = right;
    	rectLines[9] = bottom;
    	rectLines[10] = left;
    	rectLines[11] = bottom;
    	
    	rectLines[12] = left;
    	rectLines[13] = bottom;
    	rectLines[14] = left;
    	rectLines[15] = top;
    	canvas.drawLines(rectLines, p);
    }

    /**
     * Draws a single point; its size and round shape come from the paint's stroke width and cap.
     */
    private void drawDot(Canvas canvas,Paint p,float x,float y)
    {
    	canvas.drawPoint(x, y, p);
    }
    
    /**
     * Swaps in a new transparent bitmap sized to the view and redraws every stored point, line and
     * rectangle into it. Callers use it after removing or replacing shapes, because an outline
     * already painted cannot be erased on its own.
     */
    private void setBitmap(){
        regionBitmap = Bitmap.createBitmap(viewWidth,viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(regionBitmap);
        for(int i=0;i<mPontsList.size();i++){
        	PointView pointView = mPontsList.get(i);
        	drawPoint(canvas,whitePait,pointView.getmPoint().x,pointView.getmPoint().y);
        }
        for(int i=0;i<mLinesList.size();i++){
        	LineView lineView = mLinesList.get(i);
        	drawLine(canvas,whitePait,lineView.getmLine().start.x,lineView.getmLine().start.y,lineView.getmLine().end.x,lineView.getmLine().end.y);
        }
        for(int i=0;i<mRectangleList.size();i++){
        	RectView rectView = mRectangleList.get(i);
        	drawRectangle(canvas,whitePait,rectView.getmRect().left,rectView.getmRect().top,rectView.getmRect().right,rectView.getmRect().bottom);
        }
       
    	
    }
    
    /**
     * Each call builds a new Thread around the same runnable and sets the view INVISIBLE before
     * starting it; stop() acts only on the thread from the latest call.
     */
    public void start(){
        runflag = true;
        temperatureThread = new Thread(runnable);
        setVisibility(View.INVISIBLE);
        temperatureThread.start();
    }

    /**
     * Only clears the flag; the worker ends after it finishes its current pass and sleep.
     */
    public void pause() {
         runflag = false;
    }
    /**
     * Locks the surface, draws regionAndValueBitmap, then fills the whole canvas with a CLEAR-mode
     * paint, so the posted frame is fully transparent. The finally block posts whenever a canvas
     * was obtained, even if drawing threw, so the surface does not stay locked.
     */
    public void ClearDraw()
    {
        Canvas canvas = null;
        try
        {
            // 获取画布对象，开始对画布画画
            canvas = this.getHolder().lockCanvas();
            try
            {
                // 清除画布
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, this.viewWidth, this.viewHeight),new Rect(0, 0, this.viewWidth, this.viewHeight), null);
                    Paint paint = new Paint(); 
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); 
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // 结束锁定画图，并提交改变。
            if (canvas != null)
            {

                this.getHolder().unlockCanvasAndPost(canvas);
            }
        }
        // Requests a redraw of the view itself; this call works from any thread.
        postInvalidate();
    
    }
    
    /**
     * Empties all three lists under the lock, so the worker stops composing frames. It then erases
     * both bitmaps, clears the surface and zeroes the counters that dealLongClickAction reads.
     */
    public void clear(){
        synchronized (regionLock) {
            mPontsList.clear();
            mLinesList.clear();
            mRectangleList.clear();
        }
        if(regionAndValueBitmap != null) {
            LogUtils.e("regionAndValueBitmap.eraseColor");
            regionAndValueBitmap.eraseColor(Color.TRANSPARENT);
        }
        if(regionBitmap != null) {
            LogUtils.e("regionBitmap.eraseColor");
            regionBitmap.eraseColor(Color.TRANSPARENT);
        }
    	ClearDraw();
        pointCou = 0;
        lineCou = 0;
        rectCou = 0;

    }

    /**
     * Clears the flag and interrupts the thread, so a sleeping worker wakes at once, then blocks
     * the caller until the thread ends. If the caller is interrupted during join, the exception is
     * printed and the wait is abandoned.
     */
    public void stop() {
        pause();
        temperatureThread.interrupt();
        try {
            temperatureThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
        
    /**
     * The lock covers only reading the reference; the worker keeps drawing into the same bitmap
     * afterwards.
     */
    public Bitmap getRegionAndValueBitmap(){
        synchronized (regionLock) {
            return regionAndValueBitmap;
        }

    }

    public float getMaxTemperature(){ return maxTemperature; }
    public float getMinTemperature(){ return minTemperature; }

    /**
     * Builds three text blocks, for lines, points and rectangles, from mTemperatureResult and
     * recounts lineCou, pointCou and rectCou along the way. The blocks are drawn in 32-pixel text,
     * rotated by the screen degree and spaced 250 pixels apart along the reading direction. An
     * empty block takes no place, so the blocks after it move up.
     */
    private void drawTemperatureResultMini(Canvas canvas, List data, Context context) {
        // The unit preference defaults to "1". Unit 1 prints values as stored, unit 2 converts
        // with ×1.8 + 32, unit 3 adds 273.15, and any other value draws no text. E.g. 25.0 prints
        // as 77.0 under unit 2.
        String csUint = SPUtil.getString(context, "temperatureUnit", "1");
        // One decimal place, e.g. 36.64 shows as 36.6.
        DecimalFormat df = new DecimalFormat("0.0");

        String strLineMsg = new String();
        String strPointMsg = new String();
        String strFrameMsg = new String();
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        int intDegree = ScreenUtil.getScreenDegree(context, mainActivity.oldRotation);
        Log.e(TAG, "degree:" + intDegree);
        // 文字起始位置随屏幕旋转角度调整
        float minTextX = 10;
        float minTextY = 10;
        if (intDegree ==90) {//顺时针旋转90度
            minTextX = viewWidth - 10;
        } else if (intDegree == 270) {//逆时针旋转90度
            minTextY = viewHeight - 10;
        } else if(intDegree == 180) {//旋转180度
            minTextX = viewWidth - 10;
            minTextY = viewHeight - 10;
        }

        if (csUint.equals("1")) {
            for (TemperatureResult tr : mTemperatureResult) {
                // Labels are sorted by their first letter, so a renamed line that contains "P"
                // stays a line. Labels starting with none of the three letters are skipped.
                // Points show only their max temperature, while
                // "L" and "R" entries show max, average and min.
                if (tr.getLable().startsWith("P")) {
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().startsWith("L")) {
                    strLineMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().startsWith("R")) {
                    strFrameMsg += tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou += 1;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(32);

            // Text wraps at 300 pixels. includepad is false in the Celsius branch and true in the
            // other two, where it adds font padding above and below.
            StaticLayout staticLayoutLine = new StaticLayout(strLineMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();

            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            // The point block moves one 250-pixel step along the reading direction when a line
            // block exists: right at 0, down at 90, up at 270 and left at 180.
            if (strLineMsg.length() > 0) {
                if (intDegree == 0) {//旋转0度
                    canvas.translate(minTextX + 250, minTextY);
                } else if (intDegree == 90) {//顺时针旋转90度
                    canvas.translate(minTextX, minTextY + 250);
                } else if(intDegree == 270) {//逆时针旋转90度
                    canvas.translate(minTextX, minTextY - 250);
                } else if(intDegree == 180) {//旋转180度
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();


            StaticLayout staticLayoutRect = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            // The rectangle block moves two steps when both earlier blocks have text, one step
            // when either has, and none when both are empty.
            if (strLineMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strLineMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strLineMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutRect.draw(canvas);
            canvas.restore();
        } else if (csUint.equals("2")) {        //华氏温度
            for (TemperatureResult tr : mTemperatureResult) {
                if (tr.getLable().startsWith("P")) {
                    // A point shows its single value converted, e.g. 20.0 becomes 68.0.
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().startsWith("L")) {
                    strLineMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().startsWith("R")) {
                    strFrameMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou += 1;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(32);
            // Same layout as the Celsius branch, with includepad set to true.
            StaticLayout staticLayoutLine = new StaticLayout(strLineMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strLineMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX + 250 , minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutRect = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strLineMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strLineMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strLineMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutRect.draw(canvas);
            canvas.restore();
        } else if (csUint.equals("3")) {        //开尔文
            for (TemperatureResult tr : mTemperatureResult) {
                if (tr.getLable().startsWith("P")) {
                    // Kelvin adds 273.15 to every value before formatting to one decimal.
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().startsWith("L")) {
                    strLineMsg +=  tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().startsWith("R")) {
                    strFrameMsg +=  tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou += 1;
                }
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(32);
            StaticLayout staticLayoutLine = new StaticLayout(strLineMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strLineMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX + 250 , minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutRect = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strLineMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree== 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strLineMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strLineMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutRect.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Same three-block summary as drawTemperatureResultMini, but in 40-pixel text; the worker uses
     * it when screenSize is 1.
     */
    private void drawTemperatureResult(Canvas mCanvas, List mTemperatureMeasureAreaList, Context context) {
        String temperatureUnit = SPUtil.getString(context, "temperatureUnit", "1");//1=°C,2=°F,3=K

        DecimalFormat df = new DecimalFormat("0.0");
        String lineResult = new String();
        String pointResult = new String();
        String rectResult = new String();
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        // The starting corners match drawTemperatureResultMini: top-left at 0, top-right at 90,
        // bottom-right at 180 and bottom-left at 270, each 10 pixels in; any other angle keeps
        // (10, 10).
        float startposX = 10, startposY = 10;
        int angle = ScreenUtil.getScreenDegree(context, mainActivity.oldRotation);
        if (angle == 0) {
            startposX = 10;
            startposY = 10;
        } else if (angle == 90) {
            startposX = viewWidth - 10;
            startposY = 10;
        } else if (angle == 180) {
            startposX = viewWidth - 10;
            startposY = viewHeight - 10;
        } else if (angle == 270) {
            startposX = 10;
            startposY = viewHeight - 10;
        }
        if (temperatureUnit.equals("1")) {
            for (TemperatureResult temperatureResult : mTemperatureResult) {

                // The first letter of the label picks the block. A label starting with none of
                // P, L or R is skipped and not counted.
                if (temperatureResult.getLable().startsWith("P")) {
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            // Wraps at 300 pixels; includepad is false here and true in the Fahrenheit and Kelvin
            // branches.
            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画line文字框
            mCanvas.save();
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画point文字框
            mCanvas.save();
            // One step for the point block when line text exists, and for the rectangle block two
            // steps when both earlier blocks exist, as in the mini layout.
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画rect文字框
            mCanvas.save();
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        } else if (temperatureUnit.equals("2")) {

            // Every figure is computed as value × 1.8 + 32, e.g. a line maximum of 30.0 prints
            // 86.0.
            for (TemperatureResult temperatureResult : mTemperatureResult) {

                if (temperatureResult.getLable().startsWith("P")) {
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画line文字框
            mCanvas.save();
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画point文字框
            mCanvas.save();
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画rect文字框
            mCanvas.save();
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        } else if (temperatureUnit.equals("3")) {

            // Every figure has 273.15 added before formatting.
            for (TemperatureResult temperatureResult : mTemperatureResult) {

                if (temperatureResult.getLable().startsWith("P")) {
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画line文字框
            mCanvas.save();
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画point文字框
            mCanvas.save();
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画rect文字框
            mCanvas.save();
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        }


    }    /**
     * 处理长按事件
     */
    private void dealLongClickAction( float startX, float startY) {
        // Maps a press position to the summary label under it and opens the rename dialog for that
        // slot. The zones are fixed pixel bands, mirrored for each screen degree. The first band
        // holds L slots if lines were drawn, otherwise P, otherwise R. The second band holds R
        // when no lines were drawn, P when points were, and R otherwise. The third band holds only
        // R. A slot is offered only when its counter shows it was drawn.
        int curDegree = ScreenUtil.getScreenDegree(mainActivity,mainActivity.oldRotation);
        LogUtils.e("dealLongClickAction->lineCou = " + lineCou
                + " pointCou = " + pointCou
                + " rectCou = " + rectCou + " degree = " + curDegree
                + " startX = " + startX + " startY = " + startY
                + " screenWidth = " + screenWidth + " screenHeight = " + screenHeight
                +" viewHeight=" + viewHeight
                +" viewWidth=" + viewWidth);

        // At 90 degrees the bands run down the screen by y and the slots count leftward from the
        // right screen edge; e.g. with two lines drawn, a press at x = screenWidth - 300 and y 100
        // picks L2.
        if (curDegree == 90) {
            if (startY < 220) {
                if (lineCou > 0) {
                    if (startX > screenWidth - 195 && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startX > screenWidth - 105  && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195  && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 330 && startY < 540) {
                if(lineCou == 0) {
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startX > screenWidth - 105  && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                }else{
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 650 && startY < 860) {
                 if (startX > screenWidth - 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > screenWidth - 380 && startX < screenWidth - 195&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }else if (curDegree == 270) {
            // At 270 degrees the bands count up from the bottom of the view and the slots run
            // rightward from x 0; e.g. with one point and no lines, a press at x 50 within 220
            // pixels of the bottom picks P1.
            if (startY >= (viewHeight - 220)) {
                if (lineCou > 0) {
                    if (startX < 195  && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX >= 195 && startX < 380 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX >= 380 && startX < 565 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startX <= 105 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX < 200 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX >= 200 && startX < 295 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195  && startX < 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX >= 380 && startX < 565  && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= (viewHeight - 540) && startY <= (viewHeight - 330)) {
                 if(lineCou == 0){
                     if (startX <= 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > 195 && startX <= 380 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > 380 && startX <= 565 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                     if (startX <= 105 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX <= 200 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > 200 && startX <= 295 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= (viewHeight - 860) && startY <= (viewHeight - 650)){
                 if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }

        }else if (curDegree == 180)
        {
            // At 180 degrees the bands count leftward from the view's right edge and the slots
            // count up from its bottom.
            if (startX >= (viewWidth - 220)) {
                if (lineCou > 0) {
                    if (startY >= (viewHeight - 210) && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210) && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY >= (viewHeight - 110) && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= (viewHeight - 205) && startY < (viewHeight - 110)&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= (viewHeight - 300) && startY < (viewHeight - 205)&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY >= (viewHeight - 210) && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX >= (viewWidth - 540) && startX <= (viewWidth - 330)) {
                if( lineCou == 0){
                    if (startY >= (viewHeight - 210) && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startY >= (viewHeight - 110) && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= (viewHeight - 205) && startY < (viewHeight - 110)&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= (viewHeight - 300) && startY < (viewHeight - 205)&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY >= (viewHeight - 210)&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }else if (startX >= (viewWidth - 860)  && startX < (viewWidth - 650)) {
                if (startY >= (viewHeight - 210) && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }
        else{
            // At 0 degrees, and at any degree not handled above, the bands run rightward from x 0
            // and the slots downward from y 0; e.g. with three rectangles and nothing else, a
            // press at (100, 450) picks R3.
            if (startX < 220) {
                if (lineCou > 0) {
                    if (startY < 210 && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= 210 && startY < 395 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= 395 && startY < 580 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY < 110 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX > 330 && startX < 540) {
                if(lineCou == 0) {
                    if (startY < 210 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= 210 && startY < 395 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= 395 && startY < 580 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startY < 110 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX >= 650 && startX < 860) {
                if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }

    }

    /**
     * Shows a centred, cancelable dialog titled with the slot label. Pressing OK with blank text
     * shows a toast and keeps the dialog open; otherwise the label becomes the title, a colon and
     * the text, e.g. L2:pipe, and is set on the list entry for that slot.
     */
    private void showEditTemp(Context context, String title) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_temp, null);

        TextView tv_title = view.findViewById(R.id.tv_title);
        final EditText tv_content = view.findViewById(R.id.tv_content);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        //获取焦点
        tv_content.requestFocus();
        //游标放在文字末尾
        tv_content.setSelection(tv_content.getText().length());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getResources().getDisplayMetrics();
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        // 设置返回键可用
        dialog.setCancelable(true);

        dialog.show();

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as blank.
                String editStr =  tv_content.getText().toString().trim();
                if(StringUtils.isEmpty(editStr)){
                    ToastUtils.showLong(getResources().getString(R.string.radiation_message));
                }else{
                    // The two-character slot must stay at the front: the add methods, the label
                    // pickers and the on-shape label drawing all read the first two characters.
                    editStr = title + ":"+editStr;
                    // The slot digit picks index digit - 1 in the matching list, and an index past
                    // the list's end throws IndexOutOfBoundsException; dealLongClickAction offers
                    // a slot only when its counter shows that many entries were drawn.
                    if(title.contains("L1") )
                    {
                        mLinesList.get(0).setmLabel(editStr);
                    }else  if(title.contains("L2") )
                    {
                        mLinesList.get(1).setmLabel(editStr);
                    }else  if(title.contains("L3") )
                    {
                        mLinesList.get(2).setmLabel(editStr);
                    }else  if(title.contains("P1") )
                    {
                        mPontsList.get(0).setmLabel(editStr);
                    }else  if(title.contains("P2") )
                    {
                        mPontsList.get(1).setmLabel(editStr);
                    }else  if(title.contains("P3") )
                    {
                        mPontsList.get(2).setmLabel(editStr);
                    }
                    else  if(title.contains("R1") )
                    {
                        mRectangleList.get(0).setmLable(editStr);
                    }else  if(title.contains("R2") )
                    {
                        mRectangleList.get(1).setmLable(editStr);
                    }else  if(title.contains("R3") )
                    {
                        mRectangleList.get(2).setmLable(editStr);
                    }
                    dialog.dismiss();
                }
            }
        });

        tv_cancel .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the lowest of L1 and L2 not used as the first two characters of any stored label,
     * and L3 otherwise, even when L3 is in use; in that case the list is full and addLine's
     * full-list branch places it. E.g. stored [L1:pipe, L3] gives L2.
     */
    private String getLineLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (LineView lineView: mLinesList ) {
            cur.add(lineView.getmLabel().substring(0,2));
            LogUtils.e("REGION_MODE_LINE->ACTION_UP-ACTION_MODE_INSERT lineView.getmLabel = "+ lineView.getmLabel());
        }

        if(!cur.contains("L1")){
            label = "L1";
        }else if(!cur.contains("L2")){
            label = "L2";
        }else{
            label = "L3";
        }
        return label;
    }


    /**
     * Same choice for rectangles. With the cap at 1 the label alternates: [R1] yields R2, which
     * replaces it, and [R2] then yields R1.
     */
    private String getRectLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (RectView rectView: mRectangleList ) {
            cur.add(rectView.getmLable().substring(0,2));
        }

        if(!cur.contains("R1")){
            label = "R1";
        }else if(!cur.contains("R2")){
            label = "R2";
        }else{
            label = "R3";
        }
        return label;
    }


    /**
     * Same choice for points.
     */
    private String getPointLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (PointView pointView: mPontsList ) {
            cur.add(pointView.getmLabel().substring(0,2));
        }

        if(!cur.contains("P1")){
            label = "P1";
        }else if(!cur.contains("P2")){
            label = "P2";
        }else{
            label = "P3";
        }
        return label;
    }

    private void updateLineView() {}

    private void updatePointView() {}

    private void updateRectangleView() {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}


    /**
     * One shape's label with its minimum, maximum and average for one pass; the text drawers
     * choose the block by the first letter of the label.
     */
    private class TemperatureResult {

        private float minTemperature  ;
        private float maxTemperature;
        private float averageTemperature;

        private String lable ="";

        public TemperatureResult(String lable, float minTemperature, float maxTemperature, float averageTemperature) {
            this.lable = lable;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
            this.averageTemperature = averageTemperature;
        }

        public float getMinTemperature() {
            return minTemperature;
        }

        public void setMinTemperature(float minTemperature) {
            this.minTemperature = minTemperature;
        }

        public float getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(float maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public float getAverageTemperature() {
            return averageTemperature;
        }

        public void setAverageTemperature(float averageTemperature) {
            this.averageTemperature = averageTemperature;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }}
