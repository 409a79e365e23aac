/*
 * Lets the user place up to three points, three lines and one or three rectangles over a thermal
 * image, and shows the temperature found under each one. onTouch inserts, drags or reshapes shapes
 * through the add, get and delete helpers under regionLock, and keeps their committed outlines in
 * regionBitmap. A worker thread from start() reads the shape lists and the rotated matrix built by
 * setTemperatureData. It draws markers, labels and a text summary into regionAndValueBitmap and
 * posts that to the surface every 200 ms. setImageSize is expected before measuring, since
 * onMeasure divides by the image size, and the paints exist only once the worker has run.
 */
package com.zalraNia.Xtherm.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.ui.Edit_Production_Report;
import com.serenegiant.apply.DensityUtil;
import com.serenegiant.apply.Line;
import com.serenegiant.apply.LineView;
import com.serenegiant.apply.LogUtils;
import com.serenegiant.apply.OrientationDetector;
import com.serenegiant.apply.PointView;
import com.serenegiant.apply.RectView;
import com.serenegiant.apply.SharedPreferencesUtils;
import com.serenegiant.apply.SynchronizedBitmap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class New_EditImageView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private String TAG = "TemperatureView";

    /**
     * Host screen, cast in setParentActivity. Its getScreenDegree(…, oldRotation) result is
     * compared below against 90, 180 and 270. That angle decides how labels and the summary are
     * rotated and how long presses are hit-tested, and the object is also the Context for the
     * label dialog.
     */
    private Edit_Production_Report mainActivity;

    // 画笔粗细
    private final int STROKE_WIDTH = 8;
    // 提示文字的大小
    private final int TEXT_SIZE = 40;

    // 十字点的大小
    private final int POINT_SIZE = 32;
    private final int DOT_RADIUS = 16;

    // 触摸的误差，方便点中区域后进行拖拽操作，单位px
    private final int TOUCH_TOLERANCE = 48;
    /**
     * Modes passed to setOperationStatus: EASY caps rectangles at one and PRO at three; any other
     * value leaves the cap unchanged.
     */
    public static final int OPERATION_STATUS_EASY = 1;
    public static final int OPERATION_STATUS_PRO = 2;

    private final int LINE_JG_ONE = 500;
    private final int LINE_JG_TWO = 250;
    // 点、线、矩形可绘制的最大数量
    private final int POINT_MAX_COUNT = 3;
    private final int LINE_MAX_COUNT = 3;
    /**
     * Not final because setOperationStatus switches it between 1 and 3. addRectangle and the
     * rectangle ACTION_UP branch compare the list size against it. Lowering it does not remove
     * rectangles already in the list.
     */
    private int RECTANGLE_MAX_COUNT = 3;
    /**
     * Unit suffix for the summary text. drawTemperatureResult compares it exactly against "℃", "℉"
     * and "K". For any other string no summary text is drawn, although markers and shape labels
     * still are.
     */
    private String TEMP_UNIT = "℃";
    // 画笔
    private Paint whitePait;
    private Paint redPaint;
    private Paint redPointPaint;
    private Paint bluePaint;
    private Paint bluePaint1;
    private Paint painttxtLeft; // 绘制左上角提示文字的画笔

    private Runnable runnable;
    /**
     * View pixels per image pixel, set in onMeasure as content width / imageWidth and content
     * height / imageHeight. Dividing a touch coordinate by them gives the image column and row,
     * and multiplying goes back. For example, a 1080 px wide view over a 252 px image gives
     * 4.2857, so view x 430 maps to column 100.
     */
    public float xscale = 0;
    public float yscale = 0;
    private int imageWidth;  // 红外图像的有效宽度
    private int imageHeight; // 红外图像的有效高度
    /**
     * Content size of the view without padding, set in onMeasure. Both bitmaps are created at this
     * size, and every copy between bitmap and surface uses the rectangle (0, 0, viewWidth,
     * viewHeight).
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Holds committed outlines only, in view coordinates. Touch code draws finished shapes
     * straight onto it or rebuilds it with setBitmap, and the worker copies it as the base layer
     * of regionAndValueBitmap.
     */
    private Bitmap regionBitmap; // 用于存放区域选择图形的Bitmap
    private Bitmap regionAndValueBitmap; // 用于存放测量结果的图片

    /**
     * The worker holds this lock while it reads the shape lists and draws into
     * regionAndValueBitmap. Touch code holds it around each add or delete of a shape, so those
     * list changes and the worker's pass over the lists do not overlap.
     */
    private Object regionLock = new Object();  // 同步该区域选择线程锁

    /**
     * Point shapes in label order P1..P3. addPoint inserts by the digit in the label, so index 0
     * holds P1 when the list is full; showEditTemp relies on this when it edits a label by index.
     */
    private ArrayList<PointView> mPontsList = new ArrayList<>(); // 点的集合
    private ArrayList<LineView> mLinesList = new ArrayList<>(); // 线的集合
    private ArrayList<RectView> mRectangleList = new ArrayList<>(); // 矩形的集合
    /**
     * Rebuilt on every worker pass: cleared at the top of the loop, then given one entry per
     * point, line or rectangle that lies on the image. It is cleared even when no shapes exist.
     */
    public ArrayList<TemperatureResult> mTemperatureResult = new ArrayList<>(); // 根据各区域计算出来的温度结果

    /**
     * Loop condition of the worker, together with the thread's interrupt flag. start sets it, and
     * pause and stop clear it so the loop ends after its current pass.
     */
    private boolean runflag = false;

    /**
     * Runs the delayed long-press check posted on each ACTION_DOWN. The no-argument Handler is
     * bound to the looper of the thread that constructs the view, so the check runs on that
     * thread.
     */
    private Handler mHandler = new Handler();
    private SynchronizedBitmap syncimage;  // 温度矩阵

    /**
     * Chosen on ACTION_DOWN from whether the touch hit an existing shape, then read by ACTION_MOVE
     * and ACTION_UP of the same gesture in every region mode.
     */
    private int actionMode; // 插入新图形或移动已有图形
    private static final int ACTION_MODE_INSERT = 0;
    private static final int ACTION_MODE_MOVE = 1;
    /**
     * Press point and latest finger position, in view pixels. MOVE and UP take the drag offset as
     * end minus start and add it to the stored shape's original coordinates. The offset is
     * therefore always measured from the press, not from the previous event.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    /**
     * For a grabbed line: LINE_MOVE_POINT when the press fell within TOUCH_TOLERANCE of an
     * endpoint (lineMovePoint says which one), LINE_MOVE_ENTIRE otherwise.
     */
    private int lineMoveType;  // 规定是线段的哪个部位操作
    private static final int LINE_MOVE_ENTIRE = 0;
    private static final int LINE_MOVE_POINT = 1;
    private int lineMovePoint;
    private static final int LINE_START = 0;
    private static final int LINE_END = 1;
    /**
     * The LineView returned by getLineView on press. It has already been removed from mLinesList,
     * and on release a new LineView with its label is added back.
     */
    private LineView movingLine;  // 正在移动的线段，是从已存在的线中取得的

    /**
     * How a grabbed rectangle is reshaped, decided on press. Corner tests run before edge tests,
     * so a touch near both a corner's x and its y moves that corner. rectangleMoveEdge and
     * rectangleMoveCorner pick the side or corner.
     */
    private int rectangleMoveType;
    private static final int RECTANGLE_MOVE_ENTIRE = 0;
    private static final int RECTANGLE_MOVE_EDGE = 1;
    private static final int RECTANGLE_MOVE_CORNER = 2;
    private int rectangleMoveEdge;
    private static final int RECTANGLE_LEFT_EDGE = 0;
    private static final int RECTANGLE_TOP_EDGE = 1;
    private static final int RECTANGLE_RIGHT_EDGE = 2;
    private static final int RECTANGLE_BOTTOM_EDGE = 3;
    private int rectangleMoveCorner;
    private static final int RECTANGLE_LEFT_TOP_CORNER = 0;
    private static final int RECTANGLE_RIGHT_TOP_CORNER = 1;
    private static final int RECTANGLE_RIGHT_BOTTOM_CORNER = 2;
    private static final int RECTANGLE_LEFT_BOTTOM_CORNER = 3;
    /**
     * Rectangle grabbed on press, already removed from mRectangleList. Its Rect supplies the
     * original sides both for the drag preview and for the rectangle added back on release.
     */
    private RectView movingRectangle; // 正在移动的矩形，是从已存在的矩形中取得的
    private PointView movingPoint; // 正在移动的点
    /**
     * Counts of point, line and rectangle entries in the last drawn summary. drawTemperatureResult
     * resets and recounts them on each pass, and clear zeroes them. dealLongClickAction uses them
     * to know which summary cells hold text.
     */
    private int lineCou = 0;
    private int pointCou = 0;
    private int rectCou = 0;
    /**
     * Values for setTemperatureRegionMode. onTouch handles only these four; for any other value it
     * returns false without consuming the event.
     */
    public static int REGION_MODE_NONE = 0;
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;
    private int temperatureRegionMode; //0 不绘制图形 ;1:绘制点 ;2 绘制线;3绘制矩阵
    /**
     * Orientation flags read by setTemperatureData on its next call. The mirror test comes first,
     * so when both flags are true only the mirror is applied.
     */
    private boolean mRotate180 = false;
    private boolean mJingXiang = false;
    private float maxTemperature;
    private float minTemperature;
    /**
     * Worker thread, created anew by each start(). stop() interrupts and joins it, so stop expects
     * start to have run first.
     */
    public Thread temperatureThread;
    private OrientationDetector orientationListener;
    /**
     * Device screen size from ScreenUtils, read once at construction. dealLongClickAction measures
     * the 90° hit bands from screenWidth rather than from the view width.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private static final int PIXCOUNT = 5;
    /**
     * Temperature matrix the worker reads, row-major with imageWidth columns: pixel (x, y) is
     * temperature1[x + y * imageWidth]. It starts as a zero-filled 640×512 buffer and is replaced
     * by a new array on every setTemperatureData call.
     */
    private float temperature1[] = new float[640 * 512];

    /**
     * Working copy made by setTemperatureData before mirroring or reversing, so the caller's array
     * is not modified by this class.
     */
    private float[] temp0 = null;


    // 默认要给个长度，宽度
    public void setImageSize(int imageHeight, int imageWidth) {

        // The stored width is four less than the width passed in, while the height is kept as
        // given. Every scale, index and bound in this class uses the reduced width. For example,
        // setImageSize(192, 256) gives imageWidth 252 and imageHeight 192; note that the height
        // parameter comes first.
        this.imageWidth = imageWidth - 4;
        this.imageHeight = imageHeight;

    }

    /**
     * Returns the list object that the worker and touch code use, not a copy, so callers see and
     * change the same shapes.
     */
    public ArrayList<RectView> getRectangle() {

        return this.mRectangleList;
    }

    public ArrayList<LineView> getLine() {

        return this.mLinesList;
    }

    public ArrayList<PointView> getPoint() {

        return this.mPontsList;
    }

    /**
     * Replaces the list that the worker and touch code use. Labels are expected to start with "R"
     * and a digit, because addRectangle parses the second character and getRectLabel, the summary
     * and showEditTemp read the first two.
     */
    public void setRectangle(ArrayList<RectView> r) {

        this.mRectangleList = r;
    }

    public void setLine(ArrayList<LineView> l) {

        this.mLinesList = l;
    }

    public void setPoint(ArrayList<PointView> p) {

        this.mPontsList = p;
    }


    public void setSyncimage(SynchronizedBitmap syncimage) {

        this.syncimage = syncimage;
    }

    /**
     * Selects which shape kind onTouch edits. REGION_MODE_NONE makes the view consume touches
     * without editing anything.
     */
    public void setTemperatureRegionMode(int temperatureRegionMode) {

        this.temperatureRegionMode = temperatureRegionMode;
    }

    /**
     * Unit string matched by drawTemperatureResult. Temperatures are kept as Celsius values and
     * converted only when the summary text is built.
     */
    public void setTempUnit(String unit) {

        TEMP_UNIT = unit;
    }

    /**
     * Builds temperature1 from a raw frame. The first imageWidth × imageHeight values are copied;
     * Arrays.copyOfRange pads with zeros if the frame is shorter. The copy is then mirrored or
     * reversed, and finally passed through Rotate90Flip. The raw frame is read as imageWidth runs
     * of imageHeight values each, which Rotate90Flip turns into imageHeight rows of imageWidth
     * values.
     */
    public void setTemperatureData(float[] temperature) {

        if (mJingXiang) {
            float f;
            // 左右翻转
            temp0 = Arrays.copyOfRange(temperature, 0, imageWidth * imageHeight);
            // Mirror: swaps run i with run imageWidth - 1 - i, where each run is imageHeight
            // consecutive values. This reverses the order of the runs and leaves each run intact.
            // With imageWidth 252 the loop swaps runs 0↔251 up to 125↔126.
            for (int i = 0; i < imageWidth / 2; i++) // 行
            {
                for (int j = 0; j < imageHeight; j++) // 列
                {
                    f = temp0[i * imageHeight + j];
                    temp0[i * imageHeight + j] = temp0[(imageWidth - i - 1) * imageHeight + j];
                    temp0[(imageWidth - i - 1) * imageHeight + j] = f;
                }
            }
        } else if (mRotate180) {
            temp0 = Arrays.copyOfRange(temperature, 0, imageHeight * imageWidth);
            // Reversing the whole buffer end to start rotates the image by 180°. Value 0 swaps
            // with the last value, value 1 with the one before it, and so on up to the middle;
            // with an odd count the middle value stays put.
            for (int i = 0; i < (imageWidth * imageHeight) / 2; i++) {
                float f = temp0[i];
                temp0[i] = temp0[imageWidth * imageHeight - 1 - i];
                temp0[imageWidth * imageHeight - 1 - i] = f;
            }
        } else {
            temp0 = Arrays.copyOfRange(temperature, 0, imageWidth * imageHeight);
        }
        // temperature1 is replaced by a new array rather than filled in place, so an array
        // obtained earlier from GetTemperatureData keeps the previous frame.
        temperature1 = Rotate90Flip(temp0, imageHeight, imageWidth);
    }

    /**
     * Rearranges a buffer of width runs, each of height values, into height rows of width values,
     * reversing the column order: source index j * height + i goes to row i, column width - 1 - j.
     * For example, with width 4 and height 3, source index 0 (j 0, i 0) lands at index 3, the end
     * of row 0. Returns null for a null source or for a length other than height × width; copies
     * from setTemperatureData always have that length.
     */
    private float[] Rotate90Flip(float[] src, int height, int width) {

        if (src == null || src.length != (height * width)) {
            return null;
        }
        float[] r = new float[src.length];
        int i, j;
        for (i = 0; i < height; i++) // 行，即高度
        {
            for (j = 0; j < width; j++) // 列，即宽度
            {
                try {
                    int iIndex = i * width + (width - j - 1);
                    int jIndex = j * height + i;
                    r[iIndex] = src[jIndex];
                } catch (Exception e) {
                    // An index failure is logged and then rethrown, so it still reaches the
                    // caller.
                    Log.e(TAG, e.toString());
                    throw e;
                }
            }
        }
        return r;
    }

    public New_EditImageView(Context context) {
        this(context, null);
    }

    public New_EditImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as its own surface callback and touch listener, and prepares the worker
     * Runnable; nothing runs until start() wraps it in a thread. The screen size is read once
     * here, so later rotations do not update screenWidth or screenHeight.
     */
    public New_EditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        setOnTouchListener(this);//监听触摸事件

        // 获取屏幕宽高
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // 设置区域测温和画面绘制的Runnable
        runnable = new Runnable() {

            // Worker body: builds the paints, then loops. On each pass with at least one shape it
            // composes regionBitmap, per-shape markers, labels and the summary into
            // regionAndValueBitmap under regionLock, then posts that bitmap to the surface. With
            // no shapes nothing is posted and the surface keeps its last frame. Each pass ends
            // with a 200 ms sleep.
            public void run() {

                // 设置画笔，就用白色好了（只绘图像，不绘提示语）
                whitePait = new Paint();
                // whitePait draws every outline and drag preview in onTouch and setBitmap. It is
                // created only here, so shapes are drawn with it only after the worker has
                // started.
                whitePait.setColor(Color.WHITE);
                whitePait.setStrokeWidth(3);
                whitePait.setAntiAlias(true);//设置抗锯齿

                // 设置线的拐角处样式为圆弧
                whitePait.setStrokeJoin(Paint.Join.ROUND);

                // 设置画笔绘制的图形是带圆角的(划线的地方为圆弧)
                whitePait.setStrokeCap(Paint.Cap.ROUND);

                //设置画笔,最低温度点用蓝色
                bluePaint = new Paint();
                // 设置画笔宽度
                bluePaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                // Markers are drawn with drawPoint, so this stroke width (8 dp converted to
                // pixels) with a round cap makes each minimum marker a filled circle of that
                // diameter.
                bluePaint.setColor(Color.BLUE);
                bluePaint.setAntiAlias(true);
                bluePaint.setStrokeJoin(Paint.Join.ROUND);
                bluePaint.setStrokeCap(Paint.Cap.ROUND);

                //设置画笔,最高温度点用红色
                redPointPaint = new Paint();
                // 设置画笔宽度
                redPointPaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                redPointPaint.setColor(Color.RED);
                redPointPaint.setAntiAlias(true);
                redPointPaint.setStrokeJoin(Paint.Join.ROUND);
                redPointPaint.setStrokeCap(Paint.Cap.ROUND);

                //绘制提示文字的画笔
                redPaint = new Paint();
                // Paint for the two-character shape labels drawn next to each shape, at a 50 px
                // text size.
                redPaint.setStrokeWidth(8);
                redPaint.setTextSize(50);
                redPaint.setColor(Color.RED);

                //绘制提示文字的画笔
                bluePaint1 = new Paint();
                bluePaint1.setStrokeWidth(8);
                bluePaint1.setTextSize(50);
                bluePaint1.setColor(Color.BLUE);

                //绘制左上角提示文字的画笔
                painttxtLeft = new Paint(Paint.DITHER_FLAG);
                painttxtLeft.setColor(Color.WHITE);//设置画笔颜色
                painttxtLeft.setStrokeWidth(1.5f);//设置画笔粗细
                painttxtLeft.setStrokeJoin(Paint.Join.ROUND);
                painttxtLeft.setStrokeCap(Paint.Cap.ROUND);
                painttxtLeft.setTextSize(TEXT_SIZE);//设置字体大小

                // 第二：循环绘图
                while (!temperatureThread.isInterrupted() && runflag) {
                    // Results are rebuilt from nothing on each pass, so entries for deleted shapes
                    // disappear on the next pass.
                    mTemperatureResult.clear();
                    // With no shapes, the whole composite and post step is skipped and only the
                    // sleep runs.
                    if (mRectangleList.size() != 0 || mLinesList.size() != 0 || mPontsList.size() != 0) {
                        synchronized (regionLock) {
                            // The composite starts as a transparent copy of regionBitmap, and
                            // markers, labels and summary text are drawn on top of it, so the
                            // committed outlines are part of every posted frame.
                            Canvas canvass = new Canvas(regionAndValueBitmap);
                            canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                    new Rect(0, 0, viewWidth, viewHeight), null);

                            if (mRectangleList.size() != 0) {

                                // 提取框选矩形框内的数据值
                                for (int i = 0; i < mRectangleList.size(); i++) {
                                    RectView rectangleView = mRectangleList.get(i);
                                    // View-to-image conversion truncates toward zero. With xscale
                                    // 4.2857, a left edge at view x 430 becomes column 100, and a
                                    // slightly negative side truncates toward 0 before clamping.
                                    int imageRectLeft = (int) (rectangleView.getmRect().left / xscale);
                                    int imageRectTop = (int) (rectangleView.getmRect().top / yscale);
                                    int imageRectRight = (int) (rectangleView.getmRect().right / xscale);
                                    int imageRectBottom = (int) (rectangleView.getmRect().bottom / yscale);

                                    // 防止出现图像的偏移量
                                    if (imageRectTop <= 0) {
                                        imageRectTop = 0;
                                    }
                                    if (imageRectLeft <= 0) {
                                        imageRectLeft = 0;
                                    }
                                    if (imageRectRight >= imageWidth) {
                                        imageRectRight = imageWidth;
                                    }
                                    if (imageRectBottom >= imageHeight) {
                                        imageRectBottom = imageHeight;
                                    }
                                    // Top and left have just been clamped to 0, and right and
                                    // bottom to imageWidth and imageHeight; these are exclusive
                                    // bounds in the scan below, so the clamped values still index
                                    // inside temperature1. A rectangle that is empty or lies
                                    // wholly outside the image after clamping is skipped and gets
                                    // no marker, label or result.
                                    if (imageRectRight <= imageRectLeft || imageRectBottom <= imageRectTop ||
                                            imageRectLeft >= imageWidth || imageRectTop >= imageHeight || imageRectRight<=0||imageRectBottom<=0) {
                                        continue;
                                    }
                                    int startPointX, startPointY, endPointX, endPointY;// unit: pixel
                                    // The check above already continued when right ≤ left, so this
                                    // first branch is the one taken. Start is the top-left image
                                    // corner and end is the bottom-right.
                                    if (imageRectLeft <= imageRectRight) {
                                        startPointX = imageRectLeft;
                                        startPointY = imageRectTop;
                                        endPointX = imageRectRight;
                                        endPointY = imageRectBottom;
                                    } else {
                                        startPointX = imageRectRight;
                                        startPointY = imageRectBottom;
                                        endPointX = imageRectLeft;
                                        endPointY = imageRectTop;
                                    }

                                    // Max and min are seeded from the top-left pixel, which is
                                    // also inside the scanned box, and k is the row stride of
                                    // temperature1.
                                    int temperatureAllIndex = startPointX + startPointY * imageWidth; // 存放温度矩阵中的绝对地址
                                    int k = imageWidth;
                                    float maxValue = temperature1[temperatureAllIndex];
                                    float minValue = temperature1[temperatureAllIndex];
                                    int maxXindex = startPointX, maxYindex = startPointY, minXindex = startPointX, minYindex = startPointY;
                                    // Scans columns start..end-1 and rows top..bottom-1, column by
                                    // column. The tests use <= and >=, so a later pixel with the
                                    // same value replaces an earlier one, and ties resolve to the
                                    // last such pixel in scan order. Example: image box (100,
                                    // 50)–(110, 60) scans 10 × 10 = 100 pixels.
                                    for (int j = startPointX; j < endPointX; j++) //列
                                    {
                                        for (int k1 = (startPointY <= endPointY) ? startPointY : endPointY;
                                             k1 < ((startPointY >= endPointY) ? startPointY : endPointY); k1++) //行
                                        {
                                            temperatureAllIndex = j + k1 * k;
                                            float cc = temperature1[temperatureAllIndex];
                                            if (maxValue <= cc) {
                                                maxValue = cc;
                                                maxYindex = k1;
                                                maxXindex = j;
                                            }

                                            if (minValue >= cc) {
                                                minValue = cc;
                                                minXindex = j;
                                                minYindex = k1;
                                            }
                                        }
                                    }

                                    //矩形框区域内最低温度点在视图上的坐标
                                    float minPointx = (float) viewWidth / (float) imageWidth * minXindex;
                                    // Converts the minimum pixel back to view coordinates with
                                    // viewWidth / imageWidth, which equals xscale because
                                    // onMeasure sets both from the same content width. The dot
                                    // lands on the pixel's top-left corner.
                                    float minPointy = (float) viewHeight / (float) imageHeight * minYindex;

                                    //绘制最低温度的点
                                    drawDot(canvass, bluePaint, minPointx, minPointy);

                                    canvass.save();
                                    // Rotates about the rectangle's centre by the screen angle
                                    // before drawing the label; save and restore confine the
                                    // rotation to this label. drawText draws only characters 0 and
                                    // 1, so an edited label such as "R1:hot" still shows "R1"
                                    // here.
                                    canvass.rotate(mainActivity.getScreenDegree(mainActivity, mainActivity.oldRotation),
                                            (rectangleView.getmRect().left + rectangleView.getmRect().right) / 2,
                                            (rectangleView.getmRect().top + rectangleView.getmRect().bottom) / 2
                                    );
                                    //绘制矩形区域ID
                                    canvass.drawText(rectangleView.getmLable(), 0, 2,
                                            (rectangleView.getmRect().left + rectangleView.getmRect().right) / 2,
                                            (rectangleView.getmRect().top + rectangleView.getmRect().bottom) / 2,
                                            redPaint);
                                    canvass.restore();

                                    //矩形框区域内最高温度点在视图上的坐标
                                    float maxPointx = (float) viewWidth / (float) imageWidth * maxXindex;
                                    float maxPointy = (float) viewHeight / (float) imageHeight * maxYindex;

                                    //绘制最高温度的点
                                    drawDot(canvass, redPointPaint, maxPointx, maxPointy);

                                    // The average is the midpoint of min and max, not the mean of
                                    // the scanned pixels: min 20.0 and max 30.0 give 25.0. The
                                    // four coordinates are the scanned box corners, passed into
                                    // the constructor parameters named maxX, maxY, minX and minY.
                                    TemperatureResult tr = new TemperatureResult(
                                            rectangleView.getmLable(), minValue, maxValue, (minValue + maxValue) / 2.0F,
                                            startPointX, startPointY, endPointX, endPointY
                                    );
                                    mTemperatureResult.add(tr);
                                }
                            }

                            if (mLinesList.size() != 0) {
                                for (int i = 0; i < mLinesList.size(); i++) {
                                    LineView lineLabelView = mLinesList.get(i);
                                    // Both endpoints are converted to image coordinates, but only
                                    // the end's row is clamped next; the start keeps whatever
                                    // column and row the conversion produced.
                                    int startPointX = (int) (lineLabelView.getmLine().start.x / xscale);
                                    int startPointY = (int) (lineLabelView.getmLine().start.y / yscale);
                                    int endPointX = (int) (lineLabelView.getmLine().end.x / xscale);
                                    int endPointY = (int) (lineLabelView.getmLine().end.y / yscale);
                                    // Clamps the end row to 0 … imageHeight - 1 and calls the
                                    // result y. End row -3 becomes 0, and with imageHeight 192,
                                    // row 200 becomes 191.
                                    int x = (endPointY <= 0) ? 0 : endPointY;
                                    int y = (x >= imageHeight) ? (imageHeight - 1) : x;
                                    int minLeft = Math.min(startPointX, endPointX);
                                    int maxRight = Math.max(startPointX, endPointX);
                                    int minTop = Math.min(startPointY, y);
                                    int maxBottom = Math.max(startPointY, y);

                                    // Skips a line whose bounding box lies wholly outside the
                                    // image, leaving it without marker, label or result.
                                    if (minLeft >= imageWidth || maxRight <= 0 || minTop >= imageHeight || maxBottom <= 0) {
                                        continue;
                                    }
                                    // Max and min are seeded from the end pixel, which the row
                                    // walk below visits again, so a one-row line still reports
                                    // that pixel's value.
                                    float tyTemper = temperature1[y * imageWidth + endPointX];
                                    float maxValue = tyTemper;
                                    float minValue = tyTemper;

                                    //  计算线的斜率
                                    float k = (float) (y - startPointY) / (float) (endPointX - startPointX);
                                    int maxXindex = endPointX;//最大值的x坐标
                                    int maxYindex = y;//最大值的y坐标
                                    int minXindex = endPointX;//最小值的x坐标
                                    int minYindex = y;//最小值的y坐标

                                    int startRow, endRow;
                                    if (startPointY < y) {
                                        startRow = startPointY;
                                        endRow = y;
                                    } else {
                                        startRow = y;
                                        endRow = startPointY;
                                    }
                                    // Samples one pixel per row, choosing the column from the
                                    // slope k = dy / dx computed above: x = endX - (y - row) / k,
                                    // truncated. Example: start (10, 10) and end (20, 30) give k
                                    // 2, so row 20 samples column 15. A vertical line makes k
                                    // infinite, so every row samples endX. A horizontal line gives
                                    // 0 / 0, which is NaN and casts to 0, so its single row also
                                    // samples endX.
                                    for (int tmpStartY = startRow; tmpStartY <= endRow; tmpStartY++) {
                                        int tmpStartX = endPointX - (int) ((y - tmpStartY) / k);
                                        float tmp_temperature = temperature1[tmpStartY * imageWidth + tmpStartX];
                                        if (maxValue < tmp_temperature) {
                                            maxValue = tmp_temperature;
                                            maxYindex = tmpStartY;
                                            maxXindex = tmpStartX;
                                        }

                                        if (minValue > tmp_temperature) {
                                            minValue = tmp_temperature;
                                            minYindex = tmpStartY;
                                            minXindex = tmpStartX;
                                        }
                                    }

                                    // The label sits at the line's midpoint, 5 px above it. Its
                                    // view coordinates are recomputed from the truncated image
                                    // coordinates times xscale and yscale, and it is rotated about
                                    // that spot by the screen angle.
                                    canvass.save();
                                    float degress = mainActivity.getScreenDegree(mainActivity, mainActivity.oldRotation);
                                    canvass.rotate(degress, (startPointX + endPointX) * xscale / 2, (startPointY + y) * yscale / 2 - 5);
                                    // 绘制线的ID
                                    canvass.drawText(lineLabelView.getmLabel(), 0, 2,
                                            (startPointX + endPointX) * xscale / 2,
                                            ((startPointY + y) * yscale / 2) - 5, redPaint);
                                    canvass.restore();

                                    // Marker positions are image coordinates scaled back to the
                                    // view, so they snap to the image grid rather than to the
                                    // exact touch positions.
                                    float minPointx = minXindex * xscale;
                                    float minPointy = minYindex * yscale;

                                    //绘制最低温度的点
                                    drawDot(canvass, bluePaint, minPointx, minPointy);

                                    float maxPointx = maxXindex * xscale;
                                    float maxPointy = maxYindex * yscale;

                                    //绘制最高温度的点
                                    drawDot(canvass, redPointPaint, maxPointx, maxPointy);

                                    // As with rectangles, the average is the midpoint of min and
                                    // max. The coordinates stored are the start pixel and the end
                                    // pixel with its clamped row.
                                    TemperatureResult tr = new TemperatureResult(
                                            lineLabelView.getmLabel(), minValue, maxValue, (minValue + maxValue) / 2.0F,
                                            startPointX, startPointY, endPointX, y
                                    );
                                    mTemperatureResult.add(tr);
                                }
                            }

                            if (mPontsList.size() != 0) {

                                for (int i = 0; i < mPontsList.size(); i++) {
                                    PointView rectLabelView = mPontsList.get(i);
                                    // Point position in image coordinates, truncated. The
                                    // following steps clamp the column to 0 … imageWidth and the
                                    // row to 0 … imageHeight - 1 before the range test.
                                    int p1 = (int) (rectLabelView.getmPoint().x / xscale);
                                    int p2 = (int) (rectLabelView.getmPoint().y / yscale);
                                    int p3 = (p1 <= 0) ? 0 : p1;
                                    int p4 = (p3 >= imageWidth) ? (imageWidth) : p3;
                                    int p5 = (p2 <= 0) ? 0 : p2;
                                    int p6 = (p5 >= imageHeight) ? (imageHeight - 1) : p5; // 防止图像有偏移量

                                    // After clamping, a point is skipped when its column is 0 or ≥
                                    // imageWidth, or its row is 0 or ≥ imageHeight. Points on
                                    // column 0 or row 0 therefore get no reading; for example,
                                    // view x 3 with xscale 4.2857 truncates to column 0 and is
                                    // skipped.
                                    if (p4 >= imageWidth || p4 <= 0 || p6 >= imageHeight || p6 <= 0) {
                                        continue;
                                    }

                                    int temperatureAllIndex = p4 + p6 * imageWidth;
                                    float txTemper = temperature1[temperatureAllIndex];

                                    // The marker is redrawn at the pixel's view position. With
                                    // xscale 4.2857, a point stored at view x 430 is marked at
                                    // 428.57 (column 100 × 4.2857).
                                    float pointx = (float) p4 * xscale;
                                    float pointy = (float) p6 * yscale;

                                    //绘制单个点的坐标
                                    drawDot(canvass, bluePaint, pointx, pointy);

                                    // 绘制每个点的标签
                                    canvass.save();
                                    // The label is rotated about its own anchor, 5 px left of and
                                    // 25 px above the marker.
                                    canvass.rotate(mainActivity.getScreenDegree(mainActivity, mainActivity.oldRotation),
                                            pointx - 5, pointy - 25);
                                    canvass.drawText(rectLabelView.getmLabel(), 0, 2, pointx - 5, pointy - 25, redPaint);
                                    canvass.restore();

                                    // A point has a single reading, stored as min, max and
                                    // average, and its pixel is stored twice as the coordinates.
                                    TemperatureResult tr = new TemperatureResult(
                                            rectLabelView.getmLabel(), txTemper, txTemper, txTemper,
                                            p4, p6, p4, p6
                                    );
                                    mTemperatureResult.add(tr);
                                }
                            }

                            // Appends the summary text to the same composite while regionLock is
                            // still held, and recounts pointCou, lineCou and rectCou.
                            drawTemperatureResult(canvass, mTemperatureResult, context);
                        }

                        // lockCanvas returns null while the surface is not available. continue
                        // then returns to the loop condition without the 200 ms sleep, so the pass
                        // is retried at once.
                        Canvas canvas = getHolder().lockCanvas();

                        if (null == canvas) {
                            continue;
                        }
                        // Clears the surface and copies the finished composite, so each posted
                        // frame replaces whatever drag preview touch code drew in between.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight),
                                new Rect(0, 0, viewWidth, viewHeight), null);

                        getHolder().unlockCanvasAndPost(canvas);
                    }

                    try {
                        // sleep is static, so this pauses the worker thread itself, whatever
                        // reference it is called through.
                        temperatureThread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching InterruptedException clears the interrupt flag. Interrupting
                        // again restores it, so the loop condition sees isInterrupted() and ends;
                        // this is how stop() ends the thread while it sleeps.
                        temperatureThread.interrupt();
                    }
                }
            }
        };
    }

    /**
     * The cast requires an Edit_Production_Report; any other Activity throws ClassCastException
     * here. Rotation angles and the dialog context come from this object, so it needs to be set
     * before the worker runs or a long press happens.
     */
    public void setParentActivity(Activity activity) {

        mainActivity = (Edit_Production_Report) activity;
    }


    /**
     * Takes effect on the next setTemperatureData call; the current temperature1 is left as it is.
     */
    public void setRotate180(boolean b) {

        mRotate180 = b;
    }

    public void setJingXiang(boolean b) {

        mJingXiang = b;
    }

    /**
     * Sets the rectangle cap: PRO allows three and EASY one. Rectangles beyond a lowered cap are
     * kept. The next rectangle drawn then goes through addRectangle's full-list branch, which
     * shifts labels and replaces the last entry.
     */
    public void setOperationStatus(int s) {
        mOperationStatus = s;
        if (s == OPERATION_STATUS_PRO) {
            RECTANGLE_MAX_COUNT = 3;
        }
        if (s == OPERATION_STATUS_EASY) {
            RECTANGLE_MAX_COUNT = 1;
        }
    }

    /**
     * Stored by setOperationStatus; the cap it implies is kept in RECTANGLE_MAX_COUNT.
     */
    private int mOperationStatus;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scale factors and bitmap sizes follow the measured content area, with padding removed.
        // onMeasure can run several times: each run makes a new regionAndValueBitmap, while
        // regionBitmap is made only once so committed outlines survive re-measuring.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int viewpadL = this.getPaddingLeft();
        int viewpadR = this.getPaddingRight();
        int viewpadT = this.getPaddingTop();
        int viewpadD = this.getPaddingBottom();
        int w = width - (viewpadL + viewpadR);
        int h = height - (viewpadT + viewpadD);

        // 图像到视图的比例系数
        xscale = (float) w / (float) imageWidth;
        // Example: content 1080 × 810 over a 252 × 192 image gives xscale 4.2857 and yscale
        // 4.21875. If imageWidth or imageHeight is still 0, these float divisions become infinite,
        // so setImageSize is expected first.
        yscale = (float) h / (float) imageHeight;
        viewWidth = w;
        viewHeight = h;
        Log.i("Wx6669999", xscale + "================2==========" + yscale);
        Log.i("Wx6669999", imageWidth + "================3==========" + imageHeight);

        if (regionBitmap == null)
            regionBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        // Bitmap.createBitmap throws for a zero width or height, so this relies on the view being
        // measured with a non-empty content area.
        regionAndValueBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);

        // Places the surface above the window, so the transparent overlay is drawn over the
        // window's own content.
        setZOrderOnTop(true);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The translucent format lets the transparent pixels left by the CLEAR fills show whatever
        // lies behind the surface.
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    /**
     * Every gesture first arms a long-press check, then goes to the branch for the current region
     * mode. DOWN and MOVE return true in the three drawing modes. UP falls through to return false
     * in those modes, and REGION_MODE_NONE consumes everything.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // DOWN schedules dealLongClickAction at the press point after 500 ms, and UP removes every
        // pending callback on mHandler. MOVE does not cancel it, so a press held or dragged for
        // more than 500 ms also runs the long-press check. That check opens a dialog only if the
        // press lies over summary text.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下将要传的坐标使用x和y坐标进行保存
                final float clickX = event.getX();
                final float clickY = event.getY();
                LogUtils.e("dealLongClickAction->clickX = " + clickX + " clickY = " + clickY);
                //延迟0.5s发送一个通知，在通知的接收器中进行处理
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealLongClickAction(clickX, clickY);
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                //当手指抬起的时候取消之前的通知
                mHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        // 该点对应在待绘制图像上的位置
        if (temperatureRegionMode == REGION_MODE_RECTANGLE) {

            // Press in rectangle mode: remembers the press point, then either starts a new
            // rectangle or grabs the one under the finger.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.e( "REGION_MODE_RECTANGLE->ACTION_DOWN");
                startX = event.getX();
                startY = event.getY();
                //判断手指点中的位置是否已存在的矩形内，使用一些辅助方法
                Point startP = new Point((int) startX, (int) startY);
                // getRectangleView returns a placeholder holding an empty Rect when nothing is
                // hit, and the equals test against new Rect() recognizes it. When several match,
                // the last rectangle in list order whose enlarged bounds contain the touch wins.
                RectView tempRectView = getRectangleView(startP);
                // Grab classification for a rectangle (100, 100, 400, 300) with tolerance 48: a
                // press at (110, 290) misses the first three corners and matches left-bottom.
                // (250, 120) matches no corner but matches the top edge, and (250, 200) matches
                // nothing, so it moves the whole rectangle. Edge tests check only one coordinate,
                // because the hit test has already confined the touch to the enlarged rectangle.
                if (tempRectView.getmRect().equals(new Rect())) {
                    //没有点中目标，则插入新的
                    actionMode = ACTION_MODE_INSERT;
                } else {
                    //点中的则进行移动操作
                    actionMode = ACTION_MODE_MOVE;
                    //将那个矩形从列表中取出，暂时不画
                    movingRectangle = tempRectView;
                    // 判断点击的角点
                    if (startX > tempRectView.getmRect().left - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().left + TOUCH_TOLERANCE
                            && startY > tempRectView.getmRect().top - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_TOP_CORNER;
                    } else if (startX > tempRectView.getmRect().right - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().right + TOUCH_TOLERANCE
                            && startY > tempRectView.getmRect().top - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_TOP_CORNER;
                    } else if (startX > tempRectView.getmRect().right - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().right + TOUCH_TOLERANCE
                            && startY > tempRectView.getmRect().bottom - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_BOTTOM_CORNER;
                    } else if (startX > tempRectView.getmRect().left - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().left + TOUCH_TOLERANCE
                            && startY > tempRectView.getmRect().bottom - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_BOTTOM_CORNER;
                    } else if (startX > tempRectView.getmRect().left - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().left + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_LEFT_EDGE;
                    } else if (startY > tempRectView.getmRect().top - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_TOP_EDGE;
                    } else if (startX > tempRectView.getmRect().right - TOUCH_TOLERANCE
                            && startX < tempRectView.getmRect().right + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_RIGHT_EDGE;
                    } else if (startY > tempRectView.getmRect().bottom - TOUCH_TOLERANCE
                            && startY < tempRectView.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_BOTTOM_EDGE;
                    } else {
                        rectangleMoveType = RECTANGLE_MOVE_ENTIRE;
                    }

                    // 更新Bitmap,已存在的矩形线没画上去
                    synchronized (regionLock) {
                        // The grabbed rectangle leaves the list for the whole gesture. It is added
                        // back only by a release that moved more than TOUCH_TOLERANCE, so a short
                        // tap on a rectangle removes it.
                        deleteRectangle(tempRectView);
                    }

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // setBitmap replaces regionBitmap with outlines of the remaining shapes. This
                    // gives the drag preview a base without the grabbed rectangle, which is then
                    // drawn separately.
                    setBitmap(); // 准本修改后的图像
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);

                    // 画出正在移动的矩形
                    drawRectangle(canvass, whitePait, tempRectView.getmRect().left, tempRectView.getmRect().top,
                            tempRectView.getmRect().right, tempRectView.getmRect().bottom);
                    getHolder().unlockCanvasAndPost(canvass);
                }

                return true;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_MOVE");
                endX = event.getX();
                endY = event.getY();
                // Insert drag: only a preview from the press point to the finger is drawn over the
                // committed outlines; nothing is stored until release.
                if (actionMode == ACTION_MODE_INSERT) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(canvass, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvass);

                } else if (actionMode == ACTION_MODE_MOVE) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    // Preview offsets depend on the grab type: a whole move shifts all four sides,
                    // an edge shifts one, and a corner shifts the two sides meeting there.
                    // Example: right-top corner of (100, 100, 400, 300) with offset (30, -20)
                    // previews (100, 80, 430, 300).
                    float disX = endX - startX;
                    float disY = endY - startY;

                    // 根据移动类型画上移动后的矩形框
                    if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {
                        drawRectangle(canvass, whitePait, movingRectangle.getmRect().left + disX,
                                movingRectangle.getmRect().top + disY, movingRectangle.getmRect().right + disX,
                                movingRectangle.getmRect().bottom + disY);
                    }
                    if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                        if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE)
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left + disX,
                                    movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                    movingRectangle.getmRect().bottom);
                        if (rectangleMoveEdge == RECTANGLE_TOP_EDGE)
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left,
                                    movingRectangle.getmRect().top + disY, movingRectangle.getmRect().right,
                                    movingRectangle.getmRect().bottom);
                        if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE)
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left,
                                    movingRectangle.getmRect().top, movingRectangle.getmRect().right + disX,
                                    movingRectangle.getmRect().bottom);
                        if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE)
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left,
                                    movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                    movingRectangle.getmRect().bottom + disY);
                    }
                    if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {

                        if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left + disX,
                                    movingRectangle.getmRect().top + disY, movingRectangle.getmRect().right,
                                    movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left,
                                    movingRectangle.getmRect().top + disY, movingRectangle.getmRect().right + disX,
                                    movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left,
                                    movingRectangle.getmRect().top, movingRectangle.getmRect().right + disX,
                                    movingRectangle.getmRect().bottom + disY);
                        }
                        if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                            drawRectangle(canvass, whitePait, movingRectangle.getmRect().left + disX,
                                    movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                    movingRectangle.getmRect().bottom + disY);
                        }
                    }
                    getHolder().unlockCanvasAndPost(canvass);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.e( "REGION_MODE_RECTANGLE->ACTION_UP actionMode = " + actionMode);
                endX = event.getX();
                endY = event.getY();
                // 保存新矩形
                if (actionMode == ACTION_MODE_INSERT) {

                    // Release of a new rectangle: the surface is cleared, the rectangle is stored
                    // if it is large enough, and regionBitmap is posted.
                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    // 防止过度记录
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        // Only drags longer than TOUCH_TOLERANCE on at least one axis create a
                        // rectangle. Corners are normalized so left < right and top < bottom
                        // whatever the drag direction: a drag from (300, 250) to (120, 90) stores
                        // (120, 90, 300, 250).
                        int left = (int) Math.min(startX, endX);
                        int right = (int) Math.max(startX, endX);
                        int top = (int) Math.min(startY, endY);
                        int bottom = (int) Math.max(startY, endY);

                        int rectCount = mRectangleList.size();
                        // Below the cap, the rectangle is added and drawn straight onto
                        // regionBitmap. At the cap with three rectangles, getRectLabel returns
                        // "R3", and addRectangle shifts the older rectangles down one slot with
                        // relabelling and puts the new one last. regionBitmap is then rebuilt with
                        // setBitmap to drop the outline of the rectangle pushed out.
                        if (rectCount < RECTANGLE_MAX_COUNT) {
                            synchronized (regionLock) {
                                Rect rect = new Rect(left, top, right, bottom);
                                RectView rectView = new RectView(getRectLabel(), rect);
                                addRectangle(rectView);
                            }
                            Canvas canvasss = new Canvas(regionBitmap);
                            // Drawn with the raw press and release corners. drawRectangle joins
                            // the same four corners in any order, so the outline matches the
                            // normalized Rect.
                            drawRectangle(canvasss, whitePait, startX, startY, endX, endY);

                        } else {
                            synchronized (regionLock) {
                                Rect rect = new Rect(left, top, right, bottom);
                                RectView rectView = new RectView(getRectLabel(), rect);
                                addRectangle(rectView);
                            }
                            setBitmap();
                        }
                    }
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);
                }
                // Release of a grabbed rectangle: new outlines go onto regionBitmap through
                // regionCanvas, and the stored rectangle is rebuilt from the grabbed one plus the
                // drag offset.
                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float disX = endX - startX;
                    float disY = endY - startY;
                    // 防止过度修改
                    if (Math.abs(disX) > TOUCH_TOLERANCE || Math.abs(disY) > TOUCH_TOLERANCE) {
                        // Whole move: a new Rect built from the shifted sides, each truncated to
                        // int, replaces the grabbed one under the same label. addRectangle inserts
                        // it at the index given by the label digit, which keeps the list in label
                        // order: "R2" with one other rectangle stored goes to index min(1, 1) = 1.
                        if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {
                            drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left + disX,
                                    movingRectangle.getmRect().top + disY, movingRectangle.getmRect().right + disX,
                                    movingRectangle.getmRect().bottom + disY);
                            synchronized (regionLock) {
                                Rect rect = new Rect((int) (movingRectangle.getmRect().left + disX),
                                        (int) (movingRectangle.getmRect().top + disY),
                                        (int) (movingRectangle.getmRect().right + disX),
                                        (int) (movingRectangle.getmRect().bottom + disY));
                                RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                addRectangle(rectView);
                            }
                            updateRectangleView();
                        }
                        if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                            if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {
                                // Compound assignment to an int side truncates: left 100 with
                                // offset 30.7 becomes 130. If the side crosses the opposite one,
                                // the two are swapped, so left 100 with right 400 and offset 350
                                // ends as left 400, right 450. These edits act on the Rect from
                                // the grabbed rectangle's getmRect, and a new Rect with the same
                                // sides is added back under its label.
                                movingRectangle.getmRect().left += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }

                            if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {
                                // Same pattern for the top edge: shift it, swap with the bottom if
                                // it passes below, redraw, then add back.
                                movingRectangle.getmRect().top += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {
                                movingRectangle.getmRect().right += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {
                                movingRectangle.getmRect().bottom += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }
                        }

                        if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {

                            if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                                // A corner move applies the horizontal and then the vertical edge
                                // rule, each with its own swap. Left-top with offset (50, -30) on
                                // (100, 100, 400, 300) yields (150, 70, 400, 300).
                                movingRectangle.getmRect().left += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().top += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();

                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                                movingRectangle.getmRect().right += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().top += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();

                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().right += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().bottom += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().left += disX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().bottom += disY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left,
                                        movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                        movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    Rect rect = new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right,
                                            movingRectangle.getmRect().bottom);
                                    RectView rectView = new RectView(movingRectangle.getmLable(), rect);
                                    addRectangle(rectView);
                                }
                                updateRectangleView();
                            }
                        }

                    }
                    updateRectangleView();
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);
                }

            }

        } else if (temperatureRegionMode == REGION_MODE_LINE) {

            // Press in line mode: a hit on an existing line grabs it; otherwise a new line starts
            // at the press point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();

                // 判断新增还是改变已存在的直线位置
                Point startP = new Point((int) startX, (int) startY);
                // getLineView returns the last stored line within TOUCH_TOLERANCE of the press, or
                // a placeholder built from new Line(). The null test below treats a null endpoint
                // as no hit.
                LineView cunLine = getLineView(startP);

                if (cunLine.getmLine().start == null || cunLine.getmLine().end == null) {

                    // 记录为插入新线动作
                    actionMode = ACTION_MODE_INSERT;

                } else {

                    // 点中已存在的直线，将移动该直线或其端点
                    actionMode = ACTION_MODE_MOVE;
                    // Endpoint grabs are tested before the whole-line case, and the start before
                    // the end, each within a 96 × 96 px box around the endpoint. If both endpoints
                    // are that close to the press, the start is moved.
                    movingLine = cunLine; // 记录要移动的直线

                    // 首先判断是否点中起始点
                    if (startX > cunLine.getmLine().start.x - TOUCH_TOLERANCE
                            && startX < cunLine.getmLine().start.x + TOUCH_TOLERANCE
                            && startY > cunLine.getmLine().start.y - TOUCH_TOLERANCE
                            && startY < cunLine.getmLine().start.y + TOUCH_TOLERANCE) {

                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_START;

                        // 是否点中结束点
                    } else if (startX > cunLine.getmLine().end.x - TOUCH_TOLERANCE
                            && startX < cunLine.getmLine().end.x + TOUCH_TOLERANCE
                            && startY > cunLine.getmLine().end.y - TOUCH_TOLERANCE
                            && startY < cunLine.getmLine().end.y + TOUCH_TOLERANCE) {

                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_END;

                        // 线条识别范围内
                    } else {

                        lineMoveType = LINE_MOVE_ENTIRE;
                    }

                    // 更新Bitmap,已存在的直线没画上去
                    synchronized (regionLock) {
                        // As with rectangles, the grabbed line stays out of mLinesList until a
                        // release that moved more than TOUCH_TOLERANCE adds it back, so a tap on a
                        // line removes it.
                        deleteLine(cunLine);
                    }

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    setBitmap(); // 准本修改后的图像
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);

                    // 画出一个白色的移动线，区别其他的线
                    drawLine(canvass, whitePait, cunLine.getmLine().start.x, cunLine.getmLine().start.y,
                            cunLine.getmLine().end.x, cunLine.getmLine().end.y);
                    getHolder().unlockCanvasAndPost(canvass);
                }

                return true;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                // Insert drag preview: the finger position is pulled inside the view before
                // drawing. Only the moving end is limited, since the press point already lies on
                // the view.
                if (actionMode == ACTION_MODE_INSERT) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);

                    //防止画线的时候超出边界: 左边界，上边界，右边界（向内偏移5个像素距离）
                    if (endX < 0) {
                        // Negative coordinates snap to 0, and coordinates at or past the far edge
                        // snap to 5 px inside it: with viewWidth 1080, endX 1100 becomes 1075.
                        endX = 0;
                    } else if (endX >= viewWidth) {
                        endX = viewWidth - 5;
                    }

                    if (endY < 0) {
                        endY = 0;
                    } else if (endY >= viewHeight) {
                        endY = viewHeight - 5;
                    }

                    drawLine(canvass, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvass);

                } else if (actionMode == ACTION_MODE_MOVE) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    // Move preview: the offset from the press is added to one or both stored
                    // endpoints, each endpoint is pulled back into the view, and the line is drawn
                    // over the committed outlines.
                    float disX = endX - startX;
                    float disY = endY - startY;

                    if (lineMoveType == LINE_MOVE_ENTIRE) {
                        float startPointX = movingLine.getmLine().start.x + disX;
                        float startPointY = movingLine.getmLine().start.y + disY;
                        float endPointX = movingLine.getmLine().end.x + disX;
                        float endPointY = movingLine.getmLine().end.y + disY;

                        // Each endpoint is classified against the view in this order: left-top,
                        // left, left-bottom, right-top, right-bottom, bottom, top, right; the
                        // first match wins. In most cases 0 is the left and top limit, and the
                        // size minus 5 is the right and bottom limit. Example with 1080 × 810:
                        // (-20, 50) becomes (0, 50) and (1100, 900) becomes (1075, 805). Points
                        // inside the view match no case and are unchanged.
                        if (startPointX <= 0 && startPointY <= 0) {
                            startPointX = 0;
                            startPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE1");
                        } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                            startPointX = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE2");
                        } else if (startPointX <= 0 && startPointY >= viewHeight) {
                            startPointX = 0;
                            startPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE3");
                        } else if (startPointX >= viewWidth && startPointY <= 0) {
                            startPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE4");
                        } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                            startPointX = viewWidth - 5;
                            startPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE5");
                        } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                            startPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE6");
                        } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                            startPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE7");
                        } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                            startPointX = viewWidth - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE8");
                        }

                        // The end point goes through the same ordered classification. When the
                        // whole line is dragged past an edge, each endpoint is limited separately,
                        // so the line's direction can change.
                        if (endPointX <= 0 && endPointY <= 0) {
                            endPointX = 0;
                            endPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE9");
                        } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                            endPointX = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE10");
                        } else if (endPointX <= 0 && endPointY >= viewHeight) {
                            endPointX = 0;
                            endPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE11");
                        } else if (endPointX >= viewWidth && endPointY <= 0) {
                            endPointX = viewWidth;
                            endPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE12");
                        } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                            endPointX = viewWidth - 5;
                            endPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE13");
                        } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                            endPointY = viewHeight - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE14");
                        } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                            endPointY = 0;
                            Log.e(TAG, "LINE_MOVE_ENTIRE15");
                        } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                            endPointX = viewWidth - 5;
                            Log.e(TAG, "LINE_MOVE_ENTIRE16");
                        }

                        // 重绘直线
                        drawLine(canvass, whitePait, startPointX, startPointY, endPointX, endPointY);
                    } else if (lineMoveType == LINE_MOVE_POINT) {
                        if (lineMovePoint == LINE_START) {
                            // Start-point drag: only the start gets the offset, and the unmoved
                            // end is passed through the same limit chain.
                            float startPointX = movingLine.getmLine().start.x + disX;
                            float startPointY = movingLine.getmLine().start.y + disY;
                            float endPointX = movingLine.getmLine().end.x;
                            float endPointY = movingLine.getmLine().end.y;

                            if (startPointX <= 0 && startPointY <= 0) {
                                startPointX = 0;
                                startPointY = 0;
                                Log.e(TAG, "LINE_MOVE_POINT1");
                            } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                                startPointX = 0;
                                Log.e(TAG, "LINE_MOVE_POINT2");
                            } else if (startPointX <= 0 && startPointY >= viewHeight) {
                                startPointX = 0;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT3");
                            } else if (startPointX >= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "LINE_MOVE_POINT4");
                            } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                                startPointX = viewWidth - 5;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT5");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT6");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "LINE_MOVE_POINT7");
                            } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                                startPointX = viewWidth - 5;
                                Log.e(TAG, "LINE_MOVE_POINT8");
                            }

                            if (endPointX <= 0 && endPointY <= 0) {
                                endPointX = 0;
                                endPointY = 0;
                                Log.e(TAG, "LINE_MOVE_POINT9");
                            } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                                endPointX = 0;
                                Log.e(TAG, "LINE_MOVE_POINT10");
                            } else if (endPointX <= 0 && endPointY >= viewHeight) {
                                endPointX = 0;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT11");
                            } else if (endPointX >= viewWidth && endPointY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT12");
                            } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                                endPointX = viewWidth - 5;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT13");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_MOVE_POINT14");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                                endPointY = 0;
                                Log.e(TAG, "LINE_MOVE_POINT15");
                            } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                                endPointX = viewWidth - 5;
                                Log.e(TAG, "LINE_MOVE_POINT16");
                            }

                            // 重绘直线
                            drawLine(canvass, whitePait, startPointX, startPointY, endPointX, endPointY);

                        } else if (lineMovePoint == LINE_END) {

                            // End-point drag mirrors the start case: only the end gets the offset.
                            float startPointX = movingLine.getmLine().start.x;
                            float startPointY = movingLine.getmLine().start.y;
                            float endPointX = movingLine.getmLine().end.x + disX;
                            float endPointY = movingLine.getmLine().end.y + disY;

                            if (startPointX <= 0 && startPointY <= 0) {
                                startPointX = 0;
                                startPointY = 0;
                                Log.e(TAG, "LINE_END1");
                            } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                                startPointX = 0;
                                Log.e(TAG, "LINE_END2");
                            } else if (startPointX <= 0 && startPointY >= viewHeight) {
                                startPointX = 0;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END3");
                            } else if (startPointX >= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "LINE_END4");
                            } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                                startPointX = viewWidth - 5;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END5");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END6");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "LINE_END7");
                            } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                                startPointX = viewWidth - 5;
                                Log.e(TAG, "LINE_END8");
                            }

                            if (endPointX <= 0 && endPointY <= 0) {
                                endPointX = 0;
                                endPointY = 0;
                                Log.e(TAG, "LINE_END9");
                            } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                                endPointX = 0;
                                Log.e(TAG, "LINE_END10");
                            } else if (endPointX <= 0 && endPointY >= viewHeight) {
                                endPointX = 0;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END11");
                            } else if (endPointX >= viewWidth && endPointY <= 0) {
                                endPointX = 0;
                                Log.e(TAG, "LINE_END12");
                            } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                                endPointX = viewWidth - 5;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END13");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "LINE_END14");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                                endPointY = 0;
                                Log.e(TAG, "LINE_END15");
                            } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                                endPointX = viewWidth - 5;
                                Log.e(TAG, "LINE_END16");
                            }

                            // 重绘直线
                            drawLine(canvass, whitePait, startPointX, startPointY, endPointX, endPointY);
                        }

                    }


                    getHolder().unlockCanvasAndPost(canvass);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                // 保存新线
                if (actionMode == ACTION_MODE_INSERT) {
                    // Release of a new line: as with rectangles, the drag must exceed
                    // TOUCH_TOLERANCE on at least one axis, and the end is limited to the view as
                    // in the preview.
                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {

                        //防止画线的时候超出边界: 左边界，上边界，右边界（向内偏移5个像素距离）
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

                        // Stored endpoints are truncated to int pixels: the start is the raw press
                        // point and the end is the limited release point.
                        Point sp = new Point((int) startX, (int) startY);
                        Point ep = new Point((int) endX, (int) endY);

                        int linesCount = mLinesList.size();
                        // Below LINE_MAX_COUNT the new line is added and drawn onto regionBitmap.
                        // At the cap, getLineLabel gives "L3" and addLine drops the oldest line
                        // and relabels the rest. setBitmap then redraws all outlines so the
                        // dropped line disappears.
                        if (linesCount < LINE_MAX_COUNT) {
                            synchronized (regionLock) {
                                Line line = new Line(sp, ep);

                                LineView lineView = new LineView(getLineLabel(), line);
                                addLine(lineView);
                            }
                            Canvas canvasss = new Canvas(regionBitmap);
                            drawLine(canvasss, whitePait, startX, startY, endX, endY);

                        } else {
                            synchronized (regionLock) {
                                Line line = new Line(sp, ep);

                                LineView lineView = new LineView(getLineLabel(), line);
                                addLine(lineView);
                            }
                            setBitmap();
                        }
                    }
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);

                }
                // Release of a grabbed line: the same offset and limit rules as the preview decide
                // the final endpoints. These are drawn on regionBitmap and stored as a new
                // LineView under the grabbed label.
                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float disX = endX - startX;
                    float disY = endY - startY;
                    // 防止过度修改
                    if (Math.abs(disX) > TOUCH_TOLERANCE || Math.abs(disY) > TOUCH_TOLERANCE) {
                        if (lineMoveType == LINE_MOVE_ENTIRE) {
                            float startPointX = movingLine.getmLine().start.x + disX;
                            float startPointY = movingLine.getmLine().start.y + disY;
                            float endPointX = movingLine.getmLine().end.x + disX;
                            float endPointY = movingLine.getmLine().end.y + disY;

                            if (startPointX <= 0 && startPointY <= 0) {
                                startPointX = 0;
                                startPointY = 0;
                                Log.e(TAG, "endMovinglineX1");
                            } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                                startPointX = 0;
                                Log.e(TAG, "endMovinglineX2");
                            } else if (startPointX <= 0 && startPointY >= viewHeight) {
                                startPointX = 0;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX3");
                            } else if (startPointX >= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "endMovinglineX4");
                            } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                                startPointX = viewWidth - 5;
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX5");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                                startPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX6");
                            } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                                startPointY = 0;
                                Log.e(TAG, "endMovinglineX7");
                            } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                                startPointX = viewWidth - 5;
                                Log.e(TAG, "endMovinglineX8");
                            }

                            if (endPointX <= 0 && endPointY <= 0) {
                                endPointX = 0;
                                endPointY = 0;
                                Log.e(TAG, "endMovinglineX9");
                            } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                                endPointX = 0;
                                Log.e(TAG, "endMovinglineX10");
                            } else if (endPointX <= 0 && endPointY >= viewHeight) {
                                endPointX = 0;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX11");
                            } else if (endPointX >= viewWidth && endPointY <= 0) {
                                endPointX = viewWidth;
                                endPointY = 0;
                                Log.e(TAG, "endMovinglineX松手");
                            } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                                endPointX = viewWidth - 5;
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX12");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                                endPointY = viewHeight - 5;
                                Log.e(TAG, "endMovinglineX13");
                            } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                                endPointY = 0;
                                Log.e(TAG, "endMovinglineX14");
                            } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                                endPointX = viewWidth - 5;
                                Log.e(TAG, "endMovinglineX15");
                            }

                            drawLine(regionCanvas, whitePait, startPointX, startPointY, endPointX, endPointY);

                            // 修改存储点的位置信息
                            synchronized (regionLock) {
                                // Endpoints are truncated to int and the label is kept, so addLine
                                // puts the line back at the slot given by its label digit.
                                Point sp = new Point((int) startPointX, (int) startPointY);
                                Point ep = new Point((int) endPointX, (int) endPointY);

                                Line line = new Line(sp, ep);
                                LineView lineView = new LineView(movingLine.getmLabel(), line);
                                addLine(lineView);
                                updateLineView();
                            }
                        } else if (lineMoveType == LINE_MOVE_POINT) {
                            if (lineMovePoint == LINE_START) {
                                // Start-point release: the same limit chain as the preview, with
                                // the end left where it was.
                                float startPointX = movingLine.getmLine().start.x + disX;
                                float startPointY = movingLine.getmLine().start.y + disY;
                                float endPointX = movingLine.getmLine().end.x;
                                float endPointY = movingLine.getmLine().end.y;

                                if (startPointX <= 0 && startPointY <= 0) {
                                    startPointX = 0;
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_START1");
                                } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                                    startPointX = 0;
                                    Log.e(TAG, "LINE_START2");
                                } else if (startPointX <= 0 && startPointY >= viewHeight) {
                                    startPointX = 0;
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START3");
                                } else if (startPointX >= viewWidth && startPointY <= 0) {
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_START4");
                                } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                                    startPointX = viewWidth - 5;
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START5");
                                } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START6");
                                } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_START7");
                                } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                                    startPointX = viewWidth - 5;
                                    Log.e(TAG, "LINE_START8");
                                }

                                if (endPointX <= 0 && endPointY <= 0) {
                                    endPointX = 0;
                                    endPointY = 0;
                                    Log.e(TAG, "LINE_START9");
                                } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                                    endPointX = 0;
                                    Log.e(TAG, "LINE_START10");
                                } else if (endPointX <= 0 && endPointY >= viewHeight) {
                                    endPointX = 0;
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START11");
                                } else if (endPointX >= viewWidth && endPointY <= 0) {
                                    Log.e(TAG, "LINE_START12");
                                } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                                    endPointX = viewWidth - 5;
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START13");
                                } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_START14");
                                } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                                    endPointY = 0;
                                    Log.e(TAG, "LINE_START15");
                                } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                                    endPointX = viewWidth - 5;
                                    Log.e(TAG, "LINE_START16");
                                }

                                drawLine(regionCanvas, whitePait, startPointX, startPointY, endPointX, endPointY);
                                // 修改存储点的位置信息
                                synchronized (regionLock) {
                                    Point sp = new Point((int) startPointX, (int) startPointY);
                                    Point ep = new Point((int) endPointX, (int) endPointY);

                                    Line line = new Line(sp, ep);
                                    LineView lineView = new LineView(movingLine.getmLabel(), line);
                                    addLine(lineView);
                                    updateLineView();
                                }
                            } else if (lineMovePoint == LINE_END) {
                                float startPointX = movingLine.getmLine().start.x;
                                float startPointY = movingLine.getmLine().start.y;
                                float endPointX = movingLine.getmLine().end.x + disX;
                                float endPointY = movingLine.getmLine().end.y + disY;

                                if (startPointX <= 0 && startPointY <= 0) {
                                    startPointX = 0;
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_END111");
                                } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                                    startPointX = 0;
                                    Log.e(TAG, "LINE_END112");
                                } else if (startPointX <= 0 && startPointY >= viewHeight) {
                                    startPointX = 0;
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END113");
                                } else if (startPointX >= viewWidth && startPointY <= 0) {
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_END114");
                                } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                                    startPointX = viewWidth - 5;
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END115");
                                } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                                    startPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END116");
                                } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                                    startPointY = 0;
                                    Log.e(TAG, "LINE_END117");
                                } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                                    startPointX = viewWidth - 5;
                                    Log.e(TAG, "LINE_END118");
                                }

                                if (endPointX <= 0 && endPointY <= 0) {
                                    endPointX = 0;
                                    endPointY = 0;
                                    Log.e(TAG, "LINE_END119");
                                } else if (endPointX <= 0 && endPointY > 0 && endPointY <= viewHeight) {
                                    endPointX = 0;
                                    Log.e(TAG, "LINE_END110");
                                } else if (endPointX <= 0 && endPointY >= viewHeight) {
                                    endPointX = 0;
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END121");
                                } else if (endPointX >= viewWidth && endPointY <= 0) {
                                    endPointX = 0;
                                } else if (endPointX >= viewWidth && endPointY >= viewHeight) {
                                    endPointX = viewWidth - 5;
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END122");
                                } else if (endPointX > 0 && endPointX <= viewWidth && endPointY >= viewHeight) {
                                    endPointY = viewHeight - 5;
                                    Log.e(TAG, "LINE_END123");
                                } else if (endPointX > 0 && endPointX <= viewWidth && endPointY <= 0) {
                                    endPointY = 0;
                                    Log.e(TAG, "LINE_END124");
                                } else if (endPointX >= viewWidth && endPointY > 0 && endPointY < viewHeight) {
                                    endPointX = viewWidth - 5;
                                    Log.e(TAG, "LINE_END125");
                                }

                                drawLine(regionCanvas, whitePait, startPointX, startPointY, endPointX, endPointY);
                                // 修改存储点的位置信息
                                synchronized (regionLock) {
                                    Point sp = new Point((int) startPointX, (int) startPointY);
                                    Point ep = new Point((int) endPointX, (int) endPointY);

                                    Line line = new Line(sp, ep);
                                    LineView lineView = new LineView(movingLine.getmLabel(), line);
                                    addLine(lineView);
                                    updateLineView();
                                }
                            }
                        }
                    }
                    updateLineView();
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);
                }
            }

        } else if (temperatureRegionMode == REGION_MODE_POINT) {

            //当手指超出屏幕上边界,不给定操作
            if (event.getY() < 10) return true;

            // Press in point mode. The top-10-px check above also consumes MOVE and UP in that
            // band, so a drag released there stores nothing. A grabbed point, already removed on
            // press, is then gone.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LogUtils.e("REGION_MODE_POINT->ACTION_DOWN"+" startX = "+startX+" startY = "+startY);
                // 判断新增还是改变已存在的点位置
                Point startP = new Point((int) startX, (int) startY);
                // getPointView returns a new PointView with the label and position of the last
                // stored point lying within TOUCH_TOLERANCE of the press on both axes. When none
                // matches it returns a placeholder at (0, 0), which the equals test against new
                // Point() recognizes.
                PointView cunPoint = getPointView(startP);

                if (cunPoint.getmPoint().equals(new Point())) {
                    // 记录为插入新点动作
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_INSERT");
                    actionMode = ACTION_MODE_INSERT;

                    // 这里画出十字点在图上

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    // A cross is drawn at the press point at once, so a tap shows where the point
                    // will go.
                    drawPoint(canvass, whitePait, startX, startY);
                    getHolder().unlockCanvasAndPost(canvass);

                } else {

                    // 当新添加的点接近已存在的点，将改变点的位置
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_MOVE");
                    // Grab: the point is removed under the lock, regionBitmap is rebuilt without
                    // it, and its cross is drawn at the old position as the drag base.
                    actionMode = ACTION_MODE_MOVE;
                    movingPoint = cunPoint; // 记录要移动的点

                    // 更新Bitmap,已存在的点没画上去
                    synchronized (regionLock) {
                        deletePoint(cunPoint);
                    }
                    setBitmap(); // 准本修改后的图像

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);

                    // 画出正在移动的点
                    drawPoint(canvass, whitePait, movingPoint.getmPoint().x, movingPoint.getmPoint().y);
                    getHolder().unlockCanvasAndPost(canvass);

                }

                return true;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();

                // The insert preview follows the finger, and the point is stored at the release
                // position, not the press position.
                if (actionMode == ACTION_MODE_INSERT) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(canvass, whitePait, endX, endY);
                    getHolder().unlockCanvasAndPost(canvass);

                } else if (actionMode == ACTION_MODE_MOVE) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    float disX = endX - startX;
                    float disY = endY - startY;

                    // Drag preview: the stored point plus the offset from the press, pulled back
                    // into the view. Unlike lines, the left and top limits here are 5 px rather
                    // than 0: (-10, 400) becomes (5, 400).
                    float startPointX = movingPoint.getmPoint().x + disX;
                    float startPointY = movingPoint.getmPoint().y + disY;

                    if (startPointX <= 0 && startPointY <= 0) {
                        startPointX = 5;
                        startPointY = 5;
                    } else if (startPointX <= 0 && startPointY > 0 && startPointY <= viewHeight) {
                        startPointX = 5;
                    } else if (startPointX <= 0 && startPointY >= viewHeight) {
                        startPointX = 5;
                        startPointY = viewHeight - 5;
                    } else if (startPointX >= viewWidth && startPointY <= 0) {
                        startPointY = 5;
                    } else if (startPointX >= viewWidth && startPointY >= viewHeight) {
                        startPointX = viewWidth - 5;
                        startPointY = viewHeight - 5;
                    } else if (startPointX > 0 && startPointX <= viewWidth && startPointY >= viewHeight) {
                        startPointY = viewHeight - 5;
                    } else if (startPointX > 0 && startPointX <= viewWidth && startPointY <= 0) {
                        startPointY = 5;
                    } else if (startPointX >= viewWidth && startPointY > 0 && startPointY < viewHeight) {
                        startPointX = viewWidth - 5;
                    }
                    // 重绘点
                    drawPoint(canvass, whitePait, startPointX, startPointY);
                    getHolder().unlockCanvasAndPost(canvass);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();

                if (actionMode == ACTION_MODE_INSERT) {

                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    //当点数量小于限定值
                    if (mPontsList.size() < POINT_MAX_COUNT) {
                        // No minimum drag applies to inserts, so each release outside the top band
                        // stores a point. Below POINT_MAX_COUNT the point is added and drawn onto
                        // regionBitmap. At the cap, getPointLabel gives "P3", addPoint drops the
                        // oldest point and relabels the rest, and setBitmap redraws all crosses.
                        synchronized (regionLock) {
                            PointView pointView = new PointView(getPointLabel(), new Point((int) endX, (int) endY));
                            addPoint(pointView);
                        }
                        Canvas canvasss = new Canvas(regionBitmap);
                        drawPoint(canvasss, whitePait, endX, endY);

                    } else {
                        synchronized (regionLock) {
                            PointView pointView = new PointView(getPointLabel(), new Point((int) endX, (int) endY));
                            addPoint(pointView);
                        }
                        setBitmap();
                    }
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);

                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvass = getHolder().lockCanvas();
                    canvass.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float disX = endX - startX;
                    float disY = endY - startY;
                    // Release of a grabbed point: the final position is the stored point plus the
                    // offset, pulled back inside the view with 5 px margins.
                    float pointPointX = movingPoint.getmPoint().x + disX;
                    float pointPointY = movingPoint.getmPoint().y + disY;

                    if (pointPointX <= 0 && pointPointY <= 0) {
                        pointPointX = 5;
                        pointPointY = 5;
                    } else if (pointPointX <= 0 && pointPointY > 0 && pointPointY <= viewHeight) {
                        pointPointX = 5;
                    } else if (pointPointX <= 0 && pointPointY >= viewHeight) {
                        pointPointX = 5;
                        pointPointY = viewHeight - 5;
                    } else if (pointPointX >= viewWidth && pointPointY <= 0) {
                        pointPointY = 0;
                    } else if (pointPointX >= viewWidth && pointPointY >= viewHeight) {
                        pointPointX = viewWidth - 5;
                        pointPointY = viewHeight - 5;
                    } else if (pointPointX > 0 && pointPointX <= viewWidth && pointPointY >= viewHeight) {
                        pointPointY = viewHeight - 5;
                    } else if (pointPointX > 0 && pointPointX <= viewWidth && pointPointY <= 0) {
                        pointPointY = 5;
                    } else if (pointPointX >= viewWidth && pointPointY > 0 && pointPointY < viewHeight) {
                        pointPointX = viewWidth - 5;
                    }

                    // The point is stored again only after a drag longer than TOUCH_TOLERANCE, so
                    // a tap on an existing point removes it. The new PointView keeps the grabbed
                    // label, including any note suffix.
                    if (Math.abs(disX) > TOUCH_TOLERANCE || Math.abs(disY) > TOUCH_TOLERANCE) {
                        drawPoint(regionCanvas, whitePait, pointPointX, pointPointY);
                        synchronized (regionLock) {
                            Point ep = new Point((int) pointPointX, (int) pointPointY);
                            PointView pointView = new PointView(movingPoint.getmLabel(), ep);
                            addPoint(pointView);
                        }
                    }
                    updatePointView();
                    canvass.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight),
                            new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvass);
                }

            }

        } else if (temperatureRegionMode == REGION_MODE_NONE) {
            // Without a region mode, every touch is consumed and nothing is edited, though the
            // long-press check armed above still runs.
            return true;
        }

        // Reached by ACTION_UP and by other actions, such as cancel, in the three drawing modes,
        // and by any event when the region mode is none of the four values.
        return false;
    }

    /**
     * Keeps mPontsList ordered by label number. Below the cap, the digit at label index 1 gives
     * the slot: with [P1, P3] stored, a new P2 goes to index min(1, 2) = 1, giving [P1, P2, P3]. A
     * non-digit there makes Integer.valueOf throw NumberFormatException.
     */
    public void addPoint(PointView pv) {
        if (mPontsList.size() < POINT_MAX_COUNT) {
            String tempPL = pv.getmLabel().substring(1, 2);
            int PLNumId = Integer.valueOf(tempPL);

            mPontsList.add(Math.min(PLNumId - 1, mPontsList.size()), pv);
            LogUtils.e("addPoint: "+pv.getmPoint().x+";"+pv.getmPoint().y);
        } else {
            // Full list: each later point moves one slot left and is renamed to its new position,
            // keeping any suffix after the two-character tag; the newcomer then fills the last
            // slot. [P1, P2, P3:hot] plus a new P3 becomes [P1 (old P2), P2:hot (old P3), P3
            // (new)], so the oldest point drops out.
            for (int i = 0; i < mPontsList.size() - 1; i++) {
                PointView pvj = mPontsList.get(i + 1);
                String tempPL = pvj.getmLabel().substring(2);
                pvj.setmLabel("P" + (i + 1) + tempPL);
                mPontsList.set(i, pvj);
            }
            mPontsList.set(mPontsList.size() - 1, pv);
        }
    }

    /**
     * Returns a fresh PointView rather than the stored one, built from the matched entry's label
     * and getmPoint; the last match in list order wins. deletePoint then finds the stored entry by
     * label.
     */
    public PointView getPointView(Point sp) {
        PointView pv = new PointView("", new Point());
        for (int i = 0; i < mPontsList.size(); i++) {
            PointView pvi = mPontsList.get(i);
            Point pi = pvi.getmPoint();
            if (pi.x > sp.x - TOUCH_TOLERANCE && pi.x < sp.x + TOUCH_TOLERANCE &&
                    pi.y > sp.y - TOUCH_TOLERANCE && pi.y < sp.y + TOUCH_TOLERANCE) {
                pv.setmLabel(pvi.getmLabel());
                pv.setmPoint(pi);
            }
        }
        return pv;
    }

    /**
     * Removes the first entry whose full label, suffix included, equals the given one; nothing
     * happens when none matches.
     */
    public void deletePoint(PointView pv) {
        for (int j = 0; j < mPontsList.size(); j++) {
            PointView pj = mPontsList.get(j);
            if (pj.getmLabel().equals(pv.getmLabel())) {
                mPontsList.remove(j);
                break;
            }
        }
    }

    /**
     * Drops the first point and renames the rest P1, P2 … by position. The renaming replaces the
     * whole label, so any note suffix is lost. Each later entry is copied one slot left and then
     * the last slot is removed. On an empty list the final remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void deletePoint() {
        for (int i = 0; i < mPontsList.size() - 1; i++) {
            PointView pvj = mPontsList.get(i + 1);
            pvj.setmLabel("P" + (i + 1));
            mPontsList.set(i, pvj);
        }
        mPontsList.remove(mPontsList.size() - 1);// 删除最后一个
    }

    /**
     * Same ordering and overflow rules as addPoint, with "L" tags: below the cap the label digit
     * picks the slot, and at the cap the oldest line drops out and the rest are renamed.
     */
    public void addLine(LineView lv) {
        if (mLinesList.size() < LINE_MAX_COUNT) {
            String tempPL = lv.getmLabel().substring(1, 2);
            int PLNumId = Integer.valueOf(tempPL);
            mLinesList.add(Math.min(PLNumId - 1, mLinesList.size()), lv);
        } else {
            for (int i = 0; i < mLinesList.size() - 1; i++) {
                LineView pvj = mLinesList.get(i + 1);
                String tempPL = pvj.getmLabel().substring(2);
                pvj.setmLabel("L" + (i + 1) + tempPL);
                mLinesList.set(i, pvj);
            }
            mLinesList.set(mLinesList.size() - 1, lv);
        }
    }

    public LineView getLineView(Point sp) {
        LineView pv = new LineView("", new Line());
        // 计算直线方程Ax+By+C=0  (y2-y1)x-(x2-x1)y+x2y1-x1y2=0
        for (int i = 0; i < mLinesList.size(); i++) {
            LineView lvi = mLinesList.get(i);
            // Perpendicular distance from the touch to the infinite line through both endpoints:
            // |(y2-y1)x - (x2-x1)y + x2y1 - x1y2| / length, truncated to int before abs. Example:
            // line (0, 0)–(100, 0) and touch (50, 30) give -3000 / 100 = -30, so the distance is
            // 30, a hit.
            int dis = (int) (((lvi.getmLine().end.y - lvi.getmLine().start.y) * sp.x
                    - (lvi.getmLine().end.x - lvi.getmLine().start.x) * sp.y + lvi.getmLine().end.x
                    * lvi.getmLine().start.y - lvi.getmLine().start.x * lvi.getmLine().end.y)
                    / Math.sqrt(Math.pow(lvi.getmLine().end.y - lvi.getmLine().start.y, 2)
                    + Math.pow(lvi.getmLine().end.x - lvi.getmLine().start.x, 2)));
            dis = Math.abs(dis);
            // Besides the distance test, the touch's x must lie within TOUCH_TOLERANCE of the
            // line's x span; y is not bounded here. A zero-length line makes the division 0 / 0;
            // NaN casts to 0, so it counts as distance 0.
            if (dis < TOUCH_TOLERANCE && sp.x > Math.min(lvi.getmLine().start.x, lvi.getmLine().end.x) - TOUCH_TOLERANCE
                    && sp.x < Math.max(lvi.getmLine().start.x, lvi.getmLine().end.x) + TOUCH_TOLERANCE) {
                // The stored LineView itself is returned, and later matches replace earlier ones,
                // so the last hit in list order wins.
                pv = lvi;
            }
        }
        return pv;
    }

    /**
     * Removes the first line whose full label equals the given one.
     */
    public void deleteLine(LineView lv) {
        for (int j = 0; j < mLinesList.size(); j++) {
            LineView pj = mLinesList.get(j);
            if (pj.getmLabel().equals(lv.getmLabel())) {
                mLinesList.remove(j);
                break;
            }
        }
    }

    /**
     * Same rules as addPoint, with "R" tags. The empty-list case adds directly, which gives the
     * same result as the general insert at min(digit - 1, 0) = 0.
     */
    public void addRectangle(RectView rv) {
        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
            String tempPL = rv.getmLable().substring(1, 2);
            int PLNumId = Integer.valueOf(tempPL);
            if (mRectangleList.size() == 0) {
                mRectangleList.add(rv);
            } else {
                mRectangleList.add(Math.min(PLNumId - 1, mRectangleList.size()), rv);
            }
        } else {
            // At the cap the oldest rectangle drops out: later ones shift left and are renamed R1,
            // R2 … with suffixes kept, and the new one takes the last slot. With the EASY cap of
            // one, the loop runs zero times and the new rectangle simply replaces the only one.
            for (int i = 0; i < mRectangleList.size() - 1; i++) {
                RectView pvj = mRectangleList.get(i + 1);
                String tempPL = pvj.getmLable().substring(2);
                pvj.setmLable("R" + (i + 1) + tempPL);
                mRectangleList.set(i, pvj);
            }
            mRectangleList.set(mRectangleList.size() - 1, rv);
        }
    }

    /**
     * The hit area is the rectangle grown by TOUCH_TOLERANCE on every side, tested with strict
     * inequalities. The stored RectView is returned, and the last hit in list order wins. A miss
     * returns a placeholder with an empty Rect.
     */
    public RectView getRectangleView(Point sp) {
        RectView pv = new RectView("", new Rect());
        for (int i = 0; i < mRectangleList.size(); i++) {
            RectView ri = mRectangleList.get(i);
            if (ri.getmRect().left - TOUCH_TOLERANCE < sp.x && ri.getmRect().right + TOUCH_TOLERANCE > sp.x
                    && ri.getmRect().top - TOUCH_TOLERANCE < sp.y && ri.getmRect().bottom + TOUCH_TOLERANCE > sp.y) {
                pv = ri;
            }
        }
        return pv;
    }

    /**
     * Removes the first rectangle whose full label equals the given one.
     */
    public void deleteRectangle(RectView rv) {
        for (int j = 0; j < mRectangleList.size(); j++) {
            RectView pj = mRectangleList.get(j);
            if (pj.getmLable().equals(rv.getmLable())) {
                mRectangleList.remove(j);
                break;
            }
        }
    }

    /**
     * Draws a cross of two segments, each 2 × POINT_SIZE = 64 px long, centred on the given point.
     */
    private void drawPoint(Canvas canvas, Paint paint, float startX, float startY) {

        float line1StartX = startX - POINT_SIZE;
        float line1StartY = startY;
        float line1StopX = startX + POINT_SIZE;
        float line1StopY = startY;

        float line2StartX = startX;
        float line2StartY = startY - POINT_SIZE;
        float line2StopX = startX;
        float line2StopY = startY + POINT_SIZE;

        float[] pointpts = {line1StartX, line1StartY, line1StopX, line1StopY, line2StartX, line2StartY, line2StopX,
                line2StopY};
        canvas.drawLines(pointpts, paint);
    }

    /**
     * Draws a single segment; drawLines takes the four values as one start/end pair.
     */
    private void drawLine(Canvas canvas, Paint paint, float startPointX, float startPointY, float endPointX,
                          float endPointY) {

        float axisStartX = startPointX;
        float axisStartY = startPointY;
        float axisStopX = endPointX;
        float axisStopY = endPointY;

        float[] axispts = {axisStartX, axisStartY, axisStopX, axisStopY};
        canvas.drawLines(axispts, paint);
    }

    /**
     * Draws a closed outline as four segments: top, right, bottom and left. The corners may be
     * given in any order, so a rectangle dragged up-left draws the same outline as its normalized
     * Rect.
     */
    private void drawRectangle(final Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {

        float axisTopX = startX;
        float axisTopY = startY;
        float axisTopRightX = endX;
        float axisTopRightY = startY;
        float axisBottomRightX = endX;
        float axisBottomRightY = endY;
        float axisBottomLeftX = startX;
        float axisBottomLeftY = endY;

        float[] axispts = {axisTopX, axisTopY, axisTopRightX, axisTopRightY, axisTopRightX, axisTopRightY,
                axisBottomRightX, axisBottomRightY, axisBottomRightX, axisBottomRightY, axisBottomLeftX, axisBottomLeftY,
                axisBottomLeftX, axisBottomLeftY, axisTopX, axisTopY};
        canvas.drawLines(axispts, paint);
    }

    /**
     * Draws one stroke-width dot at the given view point; its size and shape come from the paint
     * (see bluePaint and redPointPaint).
     */
    private void drawDot(final Canvas canvas, Paint paint, float startX, float startY) {
        canvas.drawPoint(startX, startY, paint);
    }


	/**
	 * Rebuilds regionBitmap from scratch as a new ARGB_8888 bitmap, with crosses, lines and
	 * rectangle outlines for every shape in the lists, all in whitePait. It is called after a
	 * shape leaves a list (on a grab) or an older shape is pushed out at a cap, when drawing onto
	 * the old bitmap cannot erase the removed outline.
	 */
	private void setBitmap() {

        regionBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(regionBitmap);
        for (int i2 = 0; i2 < mPontsList.size(); i2++) {
            PointView pv = (PointView) mPontsList.get(i2);
            drawPoint(canvas, whitePait, pv.getmPoint().x, pv.getmPoint().y);
        }

        for (int i3 = 0; i3 < mLinesList.size(); i3++) {
            LineView lv = (LineView) mLinesList.get(i3);
            drawLine(canvas, whitePait, lv.getmLine().start.x, lv.getmLine().start.y, lv.getmLine().end.x,
                    lv.getmLine().end.y);
        }

        for (int i3 = 0; i3 < mRectangleList.size(); i3++) {
            RectView rv = (RectView) mRectangleList.get(i3);
            drawRectangle(canvas, whitePait, rv.getmRect().left, rv.getmRect().top, rv.getmRect().right,
                    rv.getmRect().bottom);
        }

    }

    /**
     * Each call creates and starts a new worker thread over the same Runnable and sets runflag, so
     * pairing start with stop keeps a single worker. The view is set INVISIBLE at the same moment.
     */
    public void start() {

        runflag = true;
        temperatureThread = new Thread(runnable);
        setVisibility(INVISIBLE);
        temperatureThread.start();
    }

    /**
     * Only clears runflag: the worker finishes its pass and exits without being joined. Resuming
     * needs start(), which builds a new thread.
     */
    public void pause() {

        runflag = false;
    }

    /**
     * Locks the surface, draws the current composite, then paints CLEAR over the whole canvas, so
     * the frame posted is fully transparent. postInvalidate then requests a redraw and may be
     * called from any thread.
     */
    public void ClearDraw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // 清空画布
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight),
                        new Rect(0, 0, viewWidth, viewHeight), null);
                Paint mPaint = new Paint();
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(mPaint);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        postInvalidate();
    }

    /**
     * Removes every shape and result under regionLock, erases both bitmaps to transparent, posts a
     * blank frame and resets the counts. The labels are derived from the lists, so the next shapes
     * start again at P1, L1 and R1.
     */
    public void clear() {

        synchronized (regionLock) {
            mPontsList.clear();
            mLinesList.clear();
            mRectangleList.clear();
            mTemperatureResult.clear();
        }
        if (null != regionAndValueBitmap) {
            LogUtils.e("regionAndValueBitmap.eraseColor");
            regionAndValueBitmap.eraseColor(0);
        }
        if (null != regionBitmap) {
            LogUtils.e("regionBitmap.eraseColor");
            regionBitmap.eraseColor(0);
        }

        ClearDraw();

        pointCou = 0;
        lineCou = 0;
        rectCou = 0;
    }

    /**
     * Clears runflag, interrupts the worker to wake it from its sleep, and waits in join until the
     * thread ends, so the caller blocks until the current pass finishes.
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
     * Returns temperature1 itself, rotated and with imageWidth columns. A later setTemperatureData
     * swaps in a new array rather than changing this one.
     */
    public float[] GetTemperatureData() {

        return temperature1;
    }

    /**
     * Returns the composite the worker draws into, not a copy. The lock covers only the return, so
     * the worker can keep drawing into the same bitmap afterwards.
     */
    public Bitmap getRegionAndValueBitmap() {

        synchronized (regionLock) {
            Log.i("Wx6669999", viewWidth + "------1-------" + viewHeight);
            Log.i("Wx6669999", regionAndValueBitmap.getWidth() + "-------2------" + regionAndValueBitmap.getHeight());
            return regionAndValueBitmap;
        }
    }

    public float getMaxTemperature() {

        return maxTemperature;
    }

    public float getMinTemperature() {

        return minTemperature;
    }

    /**
     * Builds the summary text for the current results and draws it in up to three columns: lines,
     * then points, then rectangles. Each screen angle picks a different anchor corner and rotates
     * the text by that angle. Column offsets of 250 and 500 px are applied along the rotated
     * horizontal axis. The counters used by dealLongClickAction are recomputed here.
     */
    private void drawTemperatureResult(Canvas canvas, List<TemperatureResult> temperatureResult, Context context) {
        SharedPreferencesUtils.getString(context, "temperatureUnit", "1");
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        String lineS = new String();
        String pointS = new String();
        String reLineS = new String();

        // The counters restart on every call, so they match the text drawn on the latest pass.
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        float x = 0;
        float y = 0;
        int a = mainActivity.getScreenDegree(mainActivity, mainActivity.oldRotation);
        // Anchor per angle: 0 → (10, 10); 90 → (viewWidth - 10, 10); 180 → (viewWidth - 10,
        // viewHeight - 10); 270 → (10, viewHeight - 10). Any other value is treated like 0.
        if (a == 90) {
            x = viewWidth - 10;
			y = 10;
        } else if (a == 270) {
            x = 10;
			y = viewHeight - 10;
        } else if (a == 180) {
            x = viewWidth - 10;
			y = viewHeight - 10;
        } else {
            x = 10;
			y = 10;
        }
        // Celsius branch: values are printed as stored. Each entry is its full label, which may
        // include a note added in showEditTemp. It is followed by one reading for a point, or by
        // max, average and min for a line or rectangle, each with one decimal.
        if (TEMP_UNIT.equals("℃")) {
            for (TemperatureResult tr : temperatureResult) {
                if (tr.getLable().startsWith("P")) {
                    //点
                    pointS = pointS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_label) + decimalFormat.format(tr.getMaxTemperature()) + TEMP_UNIT + "\n";
                    pointCou++;
                } else if (tr.getLable().startsWith("L")) {
                    //线
                    lineS = lineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature()) + TEMP_UNIT + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature()) + TEMP_UNIT + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature()) + TEMP_UNIT + "\n";
                    lineCou++;
                } else if (tr.getLable().startsWith("R")) {
                    //矩形
                    reLineS = reLineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature()) + TEMP_UNIT + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature()) + TEMP_UNIT + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature()) + TEMP_UNIT + "\n";

                    rectCou++;
                }
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(TEXT_SIZE);
            // Each block wraps at 300 px. includePad is false here but true in the ℉ and K
            // branches, so those reserve extra font padding above and below each block.
            StaticLayout staticLayout = new StaticLayout(lineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画布起始位置和旋转的角度跟随屏幕方向

            canvas.save();
            // Translates first and then rotates, so the text rotates about the anchor corner.
            canvas.translate(x, y);
            canvas.rotate(a);
            staticLayout.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout1 = new StaticLayout(pointS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            canvas.save();
            // The point column moves one 250 px step along the rotated axis when line text exists;
            // otherwise it takes the first column. Example at angle 0: x is 260 with lines and 10
            // without.
            if (lineS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout1.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout2 = new StaticLayout(reLineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            canvas.save();
            // The rectangle column takes the third slot (500 px) when both other columns have
            // text, the second slot (250 px) when exactly one has, and the anchor when neither
            // has. At angle 90 the step goes along +y, at 270 along -y, and at 180 along -x.
            if (lineS.length() > 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 500, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 500);
                } else if (a == 270) {
                    canvas.translate(x, y - 500);
                } else if (a == 180) {
                    canvas.translate(x - 500, y);
                }
            } else if (lineS.length() > 0 && pointS.length() == 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else if (lineS.length() == 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout2.draw(canvas);
            canvas.restore();

        } else if (TEMP_UNIT.equals("℉")) {
            // Fahrenheit branch: each Celsius value is converted as value × 1.80 + 32 before
            // formatting, so 25.0 becomes 77.0. The unit text comes from R.string.Felsius instead
            // of TEMP_UNIT, and the layout matches the Celsius branch.
            for (TemperatureResult tr : temperatureResult) {
                //lable数值范围是L1..L3，P1..P3,R1..R3
                if (tr.getLable().startsWith("P")) {
                    pointS = pointS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_label) + decimalFormat.format(tr.getMaxTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou++;
                } else if (tr.getLable().startsWith("L")) {
                    lineS = lineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou++;
                } else if (tr.getLable().startsWith("R")) {
                    reLineS = reLineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature() * 1.80 + 32) + context.getString(R.string.Felsius) + "\n";

                    rectCou++;
                }
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(TEXT_SIZE);
            StaticLayout staticLayout = new StaticLayout(lineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画布起始位置和旋转的角度跟随屏幕方向

            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(a);
            staticLayout.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout1 = new StaticLayout(pointS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (lineS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout1.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout2 = new StaticLayout(reLineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (lineS.length() > 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 500, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 500);
                } else if (a == 270) {
                    canvas.translate(x, y - 500);
                } else if (a == 180) {
                    canvas.translate(x - 500, y);
                }
            } else if (lineS.length() > 0 && pointS.length() == 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else if (lineS.length() == 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout2.draw(canvas);
            canvas.restore();
        } else if (TEMP_UNIT.equals("K")) {
            for (TemperatureResult tr : temperatureResult) {
                //lable数值范围是L1..L3，P1..P3,R1..R3
                if (tr.getLable().startsWith("P")) {
                    pointS = pointS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_label) + decimalFormat.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou++;
                } else if (tr.getLable().startsWith("L")) {
                    lineS = lineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou++;
                } else if (tr.getLable().startsWith("R")) {
                    reLineS = reLineS
                            + tr.getLable() + "\n"
                            + context.getString(R.string.temp_max) + decimalFormat.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_avg) + decimalFormat.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_min) + decimalFormat.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";

                    rectCou++;
                }
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(TEXT_SIZE);
            StaticLayout staticLayout = new StaticLayout(lineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画布起始位置和旋转的角度跟随屏幕方向

            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(a);
            staticLayout.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout1 = new StaticLayout(pointS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (lineS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout1.draw(canvas);
            canvas.restore();

            StaticLayout staticLayout2 = new StaticLayout(reLineS, textPaint, 300,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (lineS.length() > 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 500, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 500);
                } else if (a == 270) {
                    canvas.translate(x, y - 500);
                } else if (a == 180) {
                    canvas.translate(x - 500, y);
                }
            } else if (lineS.length() > 0 && pointS.length() == 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else if (lineS.length() == 0 && pointS.length() > 0) {
                if (a == 0) {
                    canvas.translate(x + 250, y);
                } else if (a == 90) {
                    canvas.translate(x, y + 250);
                } else if (a == 270) {
                    canvas.translate(x, y - 250);
                } else if (a == 180) {
                    canvas.translate(x - 250, y);
                }
            } else {
                canvas.translate(x, y);
            }
            canvas.rotate(a);
            staticLayout2.draw(canvas);
            canvas.restore();
        }
    }

    // 长按温度结果文字区域时，弹出对应区域标签的编辑框
    private void dealLongClickAction(float startX, float startY) {
        Edit_Production_Report mainActivity = this.mainActivity;
        // Counts come from the last summary pass, and a tag is chosen only when its count shows
        // the entry was drawn. The index showEditTemp uses is therefore within the list as it
        // stood on that pass.
        int degree = mainActivity.getScreenDegree(mainActivity,mainActivity.oldRotation);
        LogUtils.e( "dealLongClickAction->lineCou = " + lineCou + " pointCou = " + pointCou + " rectCou = " + rectCou + " degree = " + degree +
                " startX = " + startX + " startY = " + startY
        + " screenWidth = " + screenWidth + " screenHeight = " + screenHeight + " viewHeight=" + viewHeight + " viewWidth=" + viewWidth);

        // At 90°, the columns run down from the top edge (y < 220, 330–540, 650–860), and entries
        // run leftwards from screenWidth: 185 px per line or rectangle entry and 95 px per point
        // entry.
        if (degree == 90) {
            if (startY < 220) {
                if (lineCou > 0) {
                    if (startX > screenWidth - 195 && lineCou > 0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && lineCou > 1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && lineCou > 2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startX > screenWidth - 105 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startX > screenWidth - 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 330 && startY < 540) {
                if (lineCou == 0) {
                    if (startX > screenWidth - 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                } else if (pointCou > 0) {
                    if (startX > screenWidth - 105 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startX > screenWidth - 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 650 && startY < 860) {
                if (startX > screenWidth - 195 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        } else if (degree == 270) {
            // At 270°, the columns run up from the bottom edge of the view, and entries run
            // rightwards from x 0 with the same 185 and 95 px steps.
            if (startY >= viewHeight - 220) {
                if (lineCou > 0) {
                    if (startX < 195 && lineCou > 0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX >= 195 && startX < 380 && lineCou > 1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX >= 380 && startX < 565 && lineCou > 2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startX <= 105 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX < 200 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX >= 200 && startX < 295 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX < 380 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX >= 380 && startX < 565 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= viewHeight - 540 && startY <= viewHeight - 330) {
                if (lineCou == 0) {
                    if (startX <= 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > 195 && startX <= 380 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > 380 && startX <= 565 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                } else if (pointCou > 0) {
                    if (startX <= 105 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX <= 200 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > 200 && startX <= 295 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= viewHeight - 860 && startY <= viewHeight - 650) {
                if (startX <= 195 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        } else if (degree == 180) {
            // At 180°, the columns run leftwards from the right edge, and entries run upwards from
            // the bottom: 185 px per line or rectangle entry and 95 px per point.
            if (startX >= viewWidth - 220) {
                if (lineCou > 0) {
                    if (startY >= viewHeight - 210 && lineCou > 0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= viewHeight - 395 && startY < viewHeight - 210 && lineCou > 1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= viewHeight - 580 && startY < viewHeight - 395 && lineCou > 2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY >= viewHeight - 110 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= viewHeight - 205 && startY < viewHeight - 110 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= viewHeight - 300 && startY < viewHeight - 205 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startY >= viewHeight - 210 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startX >= viewWidth - 540 && startX <= viewWidth - 330) {
                if (lineCou == 0) {
                    if (startY >= viewHeight - 210 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                } else if (pointCou > 0) {
                    if (startY >= viewHeight - 110 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= viewHeight - 205 && startY < viewHeight - 110 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= viewHeight - 300 && startY < viewHeight - 205 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startY >= viewHeight - 210 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startX >= viewWidth - 860 && startX < viewWidth - 650) {
                if (startY >= viewHeight - 210 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            }

        } else {
            // At 0° (and any other angle), the columns run rightwards from x 0 and entries run
            // down from y 0. Example: with two lines, a press at (100, 300) is in the first column
            // and between 210 and 395, so L2 is edited.
            if (startX < 220) {
                if (lineCou > 0) {
                    if (startY < 210 && lineCou > 0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= 210 && startY < 395 && lineCou > 1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= 395 && startY < 580 && lineCou > 2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY < 110 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX > 330 && startX < 540) {
                if (lineCou == 0) {
                    if (startY < 210 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= 210 && startY < 395 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= 395 && startY < 580 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                } else if (pointCou > 0) {
                    if (startY < 110 && pointCou > 0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205 && pointCou > 1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300 && pointCou > 2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX >= 650 && startX < 860) {
                if (startY < 210 && rectCou > 0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395 && rectCou > 1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou > 2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }
    }

    /**
     * Shows a centred, cancelable dialog titled with the tag. OK with non-blank text renames the
     * matching shape to tag + ":" + text, keeping the two-character tag that label lookups and
     * drawText rely on. Blank text shows a toast and leaves the dialog open.
     */
    private void showEditTemp(Context mContext, String type) {

        final Dialog mEditDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        // 填充对话框的布局
        View mEditView = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_temp, null);
        TextView tv_title = mEditView.findViewById(R.id.tv_title);
        final EditText tv_content = mEditView.findViewById(R.id.tv_content);
        TextView tv_ok = mEditView.findViewById(R.id.tv_ok);
        TextView tv_cancel = mEditView.findViewById(R.id.tv_cancel);
        tv_title.setText(type);
        tv_content.requestFocus();
        tv_content.setSelection(tv_content.getText().length());

        mEditDialog.setContentView(mEditView);
        Window dialogWindow = mEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getResources().getDisplayMetrics();
        dialogWindow.setAttributes(lp);
        mEditDialog.setCanceledOnTouchOutside(true);
        mEditDialog.setCancelable(true);
        mEditDialog.show();

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_content.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showLong(getResources().getString(R.string.radiation_message));
                } else {
                    // Example: tag "P2" and text "hot spot" give "P2:hot spot". The shape is
                    // picked by list index (the tag digit minus one), which matches because the
                    // add methods keep each list ordered by label. A second edit replaces the
                    // previous note, since the label is rebuilt from the tag.
                    String newLabel = type + ":" + content;
                    //判断type的内容是L1....L3,P1..P3，R1..R3
                    if (type.contains("L1")) {
                        mLinesList.get(0).setmLabel(newLabel);
                    } else if (type.contains("L2")) {
                        mLinesList.get(1).setmLabel(newLabel);
                    } else if (type.contains("L3")) {
                        mLinesList.get(2).setmLabel(newLabel);
                    } else if (type.contains("P1")) {
                        mPontsList.get(0).setmLabel(newLabel);
                    } else if (type.contains("P2")) {
                        mPontsList.get(1).setmLabel(newLabel);
                    } else if (type.contains("P3")) {
                        mPontsList.get(2).setmLabel(newLabel);
                    } else if (type.contains("R1")) {
                        mRectangleList.get(0).setmLable(newLabel);
                    } else if (type.contains("R2")) {
                        mRectangleList.get(1).setmLable(newLabel);
                    } else if (type.contains("R3")) {
                        mRectangleList.get(2).setmLable(newLabel);
                    }
                    mEditDialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditDialog.dismiss();
            }
        });
    }

    // 获取一个未使用的直线标签
    private String getLineLabel() {
        // Returns whichever of L1 and L2 is not used by a stored line, checking L1 first and
        // comparing only the first two characters so notes are ignored; otherwise it returns L3,
        // even when L3 is in use. Example: stored L1 and L3 give L2. A full list gives L3, which
        // addLine's full-list branch gives to the newest line.
        List<String> mLabelList = new ArrayList<>();
        for (LineView lv : mLinesList) {
            String l = lv.getmLabel().substring(0, 2);
            mLabelList.add(l);
            LogUtils.e("REGION_MODE_LINE->ACTION_UP-ACTION_MODE_INSERT lineView.getmLabel = "+lv.getmLabel());
        }
        if (!mLabelList.contains("L1")) {
            return "L1";
        }
        if (!mLabelList.contains("L2")) {
            return "L2";
        }
        return "L3";
    }

    // 获取一个未使用的区域标签
    private String getRectLabel() {
        // Same rule for rectangles: R1 or R2 if free, else R3. With the EASY cap of one and R1
        // stored, it returns R2.
        List<String> mLabelList = new ArrayList();
        for (RectView rv : mRectangleList) {
            String l = rv.getmLable().substring(0, 2);
            mLabelList.add(l);
        }
        if (!mLabelList.contains("R1")) {
            return "R1";
        }
        if (!mLabelList.contains("R2")) {
            return "R2";
        }
        return "R3";
    }

    // 获取一个未使用的点标签
    private String getPointLabel() {
        // Same rule for points: P1 or P2 if free, else P3.
        List<String> mLabelList = new ArrayList();
        for (PointView pv : mPontsList) {
            String l = pv.getmLabel().substring(0, 2);
            mLabelList.add(l);
        }
        if (!mLabelList.contains("P1")) {
            return "P1";
        }
        if (!mLabelList.contains("P2")) {
            return "P2";
        }
        return "P3";
    }


    // 用于记录各区域计算出来的温度结果

    public class TemperatureResult {

        /**
         * Per-shape reading for one worker pass. The worker creates a new one for each drawn shape
         * on each pass, so a reference kept from an earlier pass is not updated by later frames.
         */
        private float minTemperature;
        private float maxTemperature;
        private float averageTemperature;
        private String lable;
        private String numberOfSamples;  // 采样温度点的数量
        private String temperatureDifference;
        private String standardDeviation;
        private String faultResults;
        private int maxX;
        private int maxY;
        private int minX;
        private int minY;

        /**
         * Callers fill the four int parameters with positions, not with the locations of the
         * extremes. For a rectangle these are the scanned box's top-left and bottom-right, for a
         * line its start and clamped end, and for a point its pixel twice.
         */
        public TemperatureResult(String lable, float minTemperature, float maxTemperature, float averageTemperature,
                                 int maxX, int maxY, int minX, int minY) {
            this.lable = lable;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
            this.averageTemperature = averageTemperature;
            this.maxX = maxX;
            this.maxY = maxY;
            this.minX = minX;
            this.minY = minY;
        }

        public int getMaxX() {
            return maxX;
        }

        public void setMaxX(int maxX) {
            this.maxX = maxX;
        }

        public int getMaxY() {
            return maxY;
        }

        public void setMaxY(int maxY) {
            this.maxY = maxY;
        }

        public int getMinX() {
            return minX;
        }

        public void setMinX(int minX) {
            this.minX = minX;
        }

        public int getMinY() {
            return minY;
        }

        public void setMinY(int minY) {
            this.minY = minY;
        }

        public String getStandardDeviation() {
            return standardDeviation;
        }

        public void setStandardDeviation(String standardDeviation) {
            this.standardDeviation = standardDeviation;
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

        /**
         * Midpoint of min and max as computed by the worker, not a mean of the sampled pixels.
         */
        public float getAverageTemperature() {
            return averageTemperature;
        }

        public void setAverageTemperature(float averageTemperature) {
            this.averageTemperature = averageTemperature;
        }

        /**
         * Full label at the time of the pass, including any ":note" suffix; drawTemperatureResult
         * sorts entries into columns by its first character.
         */
        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        //采集温度点的数量
        public String getNumberOfSamples() {
            return numberOfSamples;
        }

        public void setNumberOfSamples(String numberOfSamples) {
            this.numberOfSamples = numberOfSamples;
        }

        public String getTemperatureDifference() {
            return temperatureDifference;
        }

        public void setTemperatureDifference(String temperatureDifference) {
            this.temperatureDifference = temperatureDifference;
        }

        public String getFaultResults() {
            return faultResults;
        }

        public void setFaultResults(String faultResults) {
            this.faultResults = faultResults;
        }
    }

    private void updateLineView() {
    }

    private void updatePointView() {
    }

    private void updateRectangleView() {
    }
}
