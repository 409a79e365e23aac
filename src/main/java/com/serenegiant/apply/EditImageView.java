/*
 * Overlays an image with points, lines and rectangles drawn by touch, and shows the minimum,
 * maximum and midpoint temperature of each. Touch handlers on the main thread edit the three
 * region lists and repaint regionBitmap, the white outline layer. A background thread started by
 * start() does the following every 200 ms: reads the lists, samples the temperature1 grid through
 * xscale and yscale, composites regionBitmap, markers and text into regionAndValueBitmap, and
 * posts it to the surface. regionLock orders list edits against that pass. setImageSize must
 * precede measuring, and start() must run before any touch drawing, because the paints are created
 * on that thread.
 */
package com.serenegiant.apply;
import com.zalraNia.Xtherm.ui.Login;
import com.serenegiant.utils.SPUtil;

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
import android.util.DisplayMetrics;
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
import com.zalraNia.Xtherm.AnalysisPic_Activity;
import com.zalraNia.Xtherm.R;
import com.serenegiant.usb.ITemperatureCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于SurfaceView的测温区域编辑控件
 * 功能：添加、拖动点、线、矩形区域，并显示各区域的温度
 */

public class EditImageView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * Tag for the Log.e traces written by the line clamping branches in onTouch.
     */
    private String TAG = "EditImageView";

    /**
     * Cast in setParentActivity. The drawing loop, drawTemperatureResult and dealLongClickAction
     * all call its getScreenDegree(), so it must be set before start() and before any long press
     * can fire.
     */
    private AnalysisPic_Activity mainActivity;

    //绘制上的参数
    private final int STROKE_WIDTH = 8;
    /**
     * Text size in pixels for painttxtLeft. The temperature text itself uses a separate TextPaint
     * sized 40, built in drawTemperatureResult.
     */
    private final int TEXT_SIZE = 40;
    /**
     * Half-length in pixels of each arm of the plus sign that drawPoint draws, so a point marker
     * spans 64 px across and 64 px down.
     */
    private final int POINT_SIZE = 32;
    private final int DOT_RADIUS = 16;
    /**
     * Slop in view pixels, used two ways. It is the hit margin around regions, corners, edges and
     * endpoints. It is also the minimum drag on either axis before a rectangle or line insert, or
     * any move, is committed on ACTION_UP.
     */
    private final int TOUCH_TOLERANCE = 48;

    /**
     * Caps checked by the insert paths in onTouch. At a cap, the add methods drop the first entry
     * and replace the last instead of growing the list, so each list stays at its cap.
     */
    private final int POINT_MAX_COUNT = 3; //点的数量，最多添加3个
    private final int LINE_MAX_COUNT = 3; //线的数量，最多添加3个
    /**
     * Not final because setOperationStatus switches it between 1 and 3. Lowering it does not trim
     * existing rectangles: with three stored and a cap of 1, later inserts go through
     * addRectangle's replace-last path and the size stays three.
     */
    private int RECTANGLE_MAX_COUNT = 3; //框的数量，正常为3个，简易模式为1个

    /**
     * View pixels per temperature cell on each axis, set in onMeasure. Region coordinates are
     * stored in view pixels and divided by these to index the grid. Both are 0 until the first
     * measure pass.
     */
    private float xscale = 0f;
    private float yscale = 0f;
    private int viewWidth = 0; //显示区域宽度
    private int viewHeight = 0; //显示区域高度
    private int imageWidth; //实际测温图像宽度
    private int imageHeight; //实际测温图像高度

    /**
     * Composite layer holding outlines, min and max dots, short labels and the text columns. The
     * drawing thread writes it inside regionLock, clear() erases it, and ClearDraw and
     * getRegionAndValueBitmap read it.
     */
    private Bitmap regionAndValueBitmap;//显示用
    /**
     * Outline layer in view pixels. Touch handlers draw committed regions onto it, setBitmap
     * rebuilds it from the lists, and the drawing thread copies it as the base of every frame. The
     * thread reads the field afresh each pass, so replacing it takes effect on the next pass.
     */
    private Bitmap regionBitmap;//全局的region区域图层

    /**
     * Held while the region lists are edited and while the drawing thread composites, because that
     * pass walks the lists by index and would otherwise see sizes change mid-loop.
     */
    private Object regionLock=new Object();//region图层同步锁

    //存储图层中点、线、矩形的信息
    private ArrayList<PointView> mPontsList = new ArrayList<>();
    /**
     * The add methods insert by the digit in each label, so index 0 holds the 1-labelled entry and
     * so on. showEditTemp renames entries by index on that basis.
     */
    private ArrayList<LineView> mLinesList = new ArrayList<>();
    private ArrayList<RectView> mRectangleList = new ArrayList<>();

    //每个区域计算得出的温度数据
    private ArrayList<TemperatureResult> mTemperatureResult = new ArrayList<>();

    /**
     * Point picked up on ACTION_DOWN in point mode. It is already removed from mPontsList during
     * the drag, and is re-added under its label only when ACTION_UP commits a large enough move.
     */
    private PointView movingPoint;

    private OrientationDetector orientationListener;

    /**
     * All created inside the drawing Runnable's run(), so they are null until start() has run.
     * whitePait draws outlines, crosses and previews; bluePaint and redPointPaint draw the min and
     * max dots; redPaint draws the short labels.
     */
    private Paint bluePaint, redPointPaint, redPaint, whitePait;
    private Paint bluePaint1;
    private Paint painttxtLeft;

    /**
     * Replaced by each start(). stop() interrupts and joins it, and the loop tests its interrupt
     * flag on every pass.
     */
    public Thread temperatureThread;
    /**
     * Loop guard set by start() and cleared by pause(). Clearing it ends the loop only after the
     * current pass and its sleep finish.
     */
    private boolean runflag = false;
    /**
     * Bound to the thread that constructs the view, so the delayed long-press Runnable runs there.
     * ACTION_UP clears every pending callback and message on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Number of line, point and rectangle entries written into the text columns on the latest
     * drawTemperatureResult pass. dealLongClickAction reads them to know which columns exist and
     * how many rows each has.
     */
    private int lineCou=0;
    private int pointCou=0;
    private int rectCou=0;

    /**
     * Flat temperature buffer: ten leading values, then the grid row by row, so cell (x, y) sits
     * at index 10 + y * imageWidth + x. setTemperatureData replaces the whole array.
     */
    private float[] temperature1 = new float[327690];

    /**
     * Display size taken once from ScreenUtils at construction and never refreshed here. Only the
     * 90-degree branch of dealLongClickAction measures from screenWidth.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    //温度更新，为绘制做准备
    public final ITemperatureCallback mTemperatureCallback = new ITemperatureCallback() {
        @Override
        public void onReceiveTemperature(float[] temp) {
            // Copies the ten leading values plus imageHeight - 4 rows of imageWidth cells. For
            // example, imageWidth 100 and imageHeight 54 gives 50 * 100 + 10 = 5010 floats. temp
            // must hold at least that many, and setImageSize must have run first, or arraycopy
            // throws.
            System.arraycopy(temp, 0, temperature1, 0, (imageHeight - 4) * imageWidth + 10);
        }
    };

    public ITemperatureCallback getTemperatureCallback() {
        return this.mTemperatureCallback;
    }

    /**
     * Returns the buffer field itself, so a caller sees every later callback copy into the same
     * array.
     */
    public float[] GetTemperatureData() {
        return temperature1;
    }

    /**
     * Must be called before the view is measured. onMeasure divides by these values to get xscale
     * and yscale, and the callback's copy length is computed from them.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Return the list fields themselves, the same lists the drawing thread walks and the touch
     * handlers edit.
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
     * The setters swap the list reference. The drawing loop and touch code read the field on every
     * access, so they use the new list from then on. Its order should match its label digits for
     * showEditTemp's index-based renaming.
     */
    public void setRectangle(ArrayList<RectView> mRectangleList) {
        this.mRectangleList = mRectangleList;
    }

    public void setLine(ArrayList<LineView> mLinesList) {
        this.mLinesList = mLinesList;
    }

    public void setPoint(ArrayList<PointView> mPontsList) {
        this.mPontsList = mPontsList;
    }

    /**
     * Picks the branch of onTouch that handles gestures. REGION_MODE_NONE consumes touches without
     * editing anything. A value outside the four constants makes onTouch return false after arming
     * the long-press timer.
     */
    public void setTemperatureRegionMode(int temperatureRegionMode) {
        this.temperatureRegionMode = temperatureRegionMode;
    }

    /**
     * Replaces the buffer reference. Later callback copies go into this array, so it must be at
     * least as long as the copy length those use.
     */
    public void setTemperatureData(float[] temperature1) {
        this.temperature1 = temperature1;
    }

    //用户设置模式区域（点、线、矩形 或者不选择任何区域模式）
    private int temperatureRegionMode;

    /**
     * Values compared in onTouch. temperatureRegionMode starts at 0, which is REGION_MODE_NONE.
     */
    public static int REGION_MODE_NONE = 0;
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;

    //动作mode（点、线、矩形操作时候的move或insert）

    private int actionMode;//插入或移动
    /**
     * Chosen on ACTION_DOWN by hit-testing. The MOVE and UP events of the same gesture read it to
     * decide between drawing a new region and dragging an existing one.
     */
    private static final int ACTION_MODE_INSERT = 0;
    private static final int ACTION_MODE_MOVE = 1;

    //线的移动方式
    private static final int LINE_MOVE_ENTIRE = 0;
    /**
     * Values for lineMoveType. ENTIRE shifts both endpoints by the drag offset; POINT shifts only
     * the endpoint named by lineMovePoint.
     */
    private static final int LINE_MOVE_POINT = 1;

    /**
     * Which endpoint of movingLine was grabbed, set on ACTION_DOWN from the endpoint hit squares.
     */
    private static final int LINE_START = 0;
    private static final int LINE_END = 1;

    private int lineMoveType;//整条线移动或端点移动
    private int lineMovePoint;//线move时的端点


    //矩形的移动方式
    private static final int RECTANGLE_MOVE_ENTIRE = 0;
    /**
     * Values for rectangleMoveType. CORNER moves one horizontal and one vertical side, EDGE moves
     * one side, ENTIRE translates all four sides.
     */
    private static final int RECTANGLE_MOVE_EDGE = 1;
    private static final int RECTANGLE_MOVE_CORNER = 2;

    /**
     * Corner ids are only compared with each other, so their numeric values just need to be
     * distinct.
     */
    private static final int RECTANGLE_LEFT_TOP_CORNER = 0; //矩形左上角
    private static final int RECTANGLE_RIGHT_TOP_CORNER = 1; //矩形右上角
    private static final int RECTANGLE_LEFT_BOTTOM_CORNER = 3; //矩形左下角
    private static final int RECTANGLE_RIGHT_BOTTOM_CORNER = 2; //矩形右下角

    /**
     * Edge ids. ACTION_DOWN tests the edge bands after the corners, in the order left, top, right,
     * bottom.
     */
    private static final int RECTANGLE_LEFT_EDGE = 0; //矩形左边
    private static final int RECTANGLE_TOP_EDGE = 1; //矩形上边
    private static final int RECTANGLE_RIGHT_EDGE = 2; //矩形右边
    private static final int RECTANGLE_BOTTOM_EDGE = 3; //矩形下边

    private int rectangleMoveType;//整体、边或角的移动
    private int rectangleMoveCorner;//矩形move corner的位置
    private int rectangleMoveEdge;

    /**
     * Rectangle and line grabbed on ACTION_DOWN. As with movingPoint, each is removed from its
     * list during the drag and is re-added only if ACTION_UP commits the move.
     */
    private RectView movingRectangle;//被操作的区域，用于移动的操作
    private LineView movingLine;

    /**
     * Gesture coordinates in view pixels: start is the ACTION_DOWN position, end is the latest
     * MOVE or UP position. Several line branches in onTouch declare locals with the same names
     * that shadow these fields.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;


    //构造函数
    public EditImageView(Context context){
        this(context, null);
    }

    public EditImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as its own surface callback and touch listener and records the display
     * size. It only builds the drawing Runnable; nothing runs until start() hands it to a new
     * thread.
     */
    public EditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取SurfaceView的"管理类"
        this.getHolder().addCallback(this);
        setOnTouchListener(this);

        // The values come from ScreenUtils and describe the whole display, not this view.
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // Loop body for the drawing thread. It creates the paints, then repeats until interrupted
        // or paused: rebuild the composite from the lists and the buffer, post it to the surface,
        // and sleep 200 ms.
        runnable = new Runnable() {
            public void run() {
                // whitePait, a 3 px round-capped white stroke, draws every outline, cross and drag
                // preview, both on the surface and on regionBitmap.
                whitePait = new Paint();
                whitePait.setColor(Color.WHITE);
                whitePait.setStrokeWidth(3f);
                whitePait.setAntiAlias(true);
                whitePait.setStrokeJoin(Paint.Join.ROUND);
                whitePait.setStrokeCap(Paint.Cap.ROUND);

                bluePaint = new Paint();
                // The min and max dots are drawn with drawPoint. With this stroke width and a
                // ROUND cap, each dot renders as a filled circle whose diameter equals the stroke
                // width.
                bluePaint.setStrokeWidth(Login.dip2px(context, STROKE_WIDTH));
                bluePaint.setColor(Color.BLUE);
                bluePaint.setAntiAlias(true);
                bluePaint.setStrokeJoin(Paint.Join.ROUND);
                bluePaint.setStrokeCap(Paint.Cap.ROUND);

                // Red counterpart of bluePaint, used for the maximum dot of each line and
                // rectangle.
                redPointPaint = new Paint();
                redPointPaint.setStrokeWidth(Login.dip2px(context, STROKE_WIDTH));
                redPointPaint.setColor(Color.RED);
                redPointPaint.setAntiAlias(true);
                redPointPaint.setStrokeJoin(Paint.Join.ROUND);
                redPointPaint.setStrokeCap(Paint.Cap.ROUND);

                redPaint = new Paint();
                // Draws the two-character region labels at text size 50.
                redPaint.setStrokeWidth(8f);
                redPaint.setTextSize(50.0F);
                redPaint.setColor(Color.RED);

                bluePaint1 = new Paint();
                bluePaint1.setStrokeWidth(8f);
                bluePaint1.setTextSize(50.0F);
                bluePaint1.setColor(Color.BLUE);

                painttxtLeft = new Paint(Paint.DITHER_FLAG);
                painttxtLeft.setColor(Color.WHITE);
                painttxtLeft.setStrokeWidth(1.5f);
                painttxtLeft.setStrokeJoin(Paint.Join.ROUND);
                painttxtLeft.setStrokeCap(Paint.Cap.ROUND);
                painttxtLeft.setTextSize(TEXT_SIZE); //默认大小

                Canvas canvas;
                /*******************************整体循环处理******************************/
                while (!temperatureThread.isInterrupted() && runflag) {
                    // Results are rebuilt from scratch each pass, so a removed region vanishes
                    // from the text next time. With every list empty, the pass skips both
                    // compositing and posting, and the surface keeps its last frame; clear()
                    // blanks it through ClearDraw.
                    mTemperatureResult.clear();

                    //没有任何区域（点、线、矩形的列表均为空）时不做处理
                    if (mRectangleList.size() != 0 || mLinesList.size() != 0 || mPontsList.size() != 0) {

                        //绘制各区域最高温、最低温标记等（需要注意长宽比例），生成mTemperatureResult数据
                        synchronized (regionLock) {
                            // A fresh Canvas wraps the shared composite each pass. It is cleared,
                            // then regionBitmap is copied in first, so the dots and text drawn
                            // below land on top of the outlines.
                            canvas = new Canvas(regionAndValueBitmap);
                            //清屏操作
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            //将原本绘制的点、线、框的图层绘制到温度的图层上去
                            canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                            /*****************************-绘制矩形-*********************************/
                            for (int i = 0; i < mRectangleList.size(); i++) {
                                // Rectangles are read from the list by index, which the held lock
                                // keeps stable during the loop.
                                RectView rectView = mRectangleList.get(i);
                                // Edges convert from view pixels to grid cells by dividing by the
                                // scale and truncating. With xscale 4, a left edge at 401 px
                                // becomes column 100.
                                int left = (int) (rectView.getmRect().left / xscale); //转换为测温图像坐标
                                int top = (int) (rectView.getmRect().top / yscale);
                                int right = (int) (rectView.getmRect().right / xscale);
                                int bottom = (int) (rectView.getmRect().bottom / yscale);

                                // Clamp to the readable grid: columns 0 to imageWidth and rows 0
                                // to imageHeight - 4. Both upper limits are exclusive, because the
                                // scan below stops before right and bottom.
                                if (top <= 0) {
                                    top = 0;
                                }

                                if (left <= 0) {
                                    left = 0;
                                }

                                if (right >= imageWidth) {
                                    right = imageWidth;
                                }

                                if (bottom >= imageHeight - 4) {
                                    bottom = imageHeight - 4;
                                }

                                //无效区域（宽或高为0）不计算
                                if (right <= left || bottom <= top) {
                                    continue;
                                }
                                //超出边界的矩形对于计算没有意义
                                if (left >= imageWidth || top >= imageHeight) {
                                    continue;
                                }
                                if (right <= 0 || bottom <= 0) {
                                    continue;
                                }
                                if (left > right) {
                                    int temp = right;
                                    right = left;
                                    left = temp;
                                    int temp1 = bottom;
                                    bottom = top;
                                    top = temp1;
                                }


                                int position = 10 + top * imageWidth + left;//温度数组前10个元素需跳过
                                // The seed cell (left, top) lies inside the block the loops scan,
                                // so the initial min and max never come from outside the
                                // rectangle.
                                int pointMaxX = left, pointMaxY = top, pointMinX = left, pointMinY = top;

                                int curWidth = imageWidth;
                                //初始化（maxFloat、minFloat）
                                float maxFloat = temperature1[position];
                                float minFloat = temperature1[position];
                                // Scans column by column. Because the tests use <= and >=, ties go
                                // to the last matching cell in scan order: the largest column,
                                // then the largest row within it.
                                for (int x = left; x < right; x++) {
                                    int tmpStartY = (top <= bottom) ? top : bottom;
                                    int tmpEndY = (top >= bottom) ? top : bottom;
                                    for (int y = tmpStartY; y < tmpEndY; y++) {
                                        int curPosition = 10 + imageWidth * y + x;
                                        float value = temperature1[curPosition];
                                        if (maxFloat <= value) {
                                            maxFloat = value;
                                            pointMaxX = x;
                                            pointMaxY = y;
                                        }
                                        if (minFloat >= value) {
                                            minFloat = value;
                                            pointMinX = x;
                                            pointMinY = y;
                                        }
                                    }
                                }

                                //绘制最低点
                                float tempMinX = (float) viewWidth / imageWidth * pointMinX;
                                // Cells map back to view pixels by viewWidth / imageWidth across
                                // and viewHeight / (imageHeight - 4) down, stretching the readable
                                // rows over the full view height.
                                float tempMinY = (float) viewHeight / (imageHeight - 4) * pointMinY;
                                drawDot(canvas, bluePaint, tempMinX, tempMinY);
                                //绘制框的标签
                                canvas.save();
                                // Rotating about the rectangle's centre by the activity's screen
                                // degree turns the label to match the orientation. save and
                                // restore confine the rotation to this one draw.
                                canvas.rotate(mainActivity.getScreenDegree(), (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2);
                                // Only the first two characters are drawn, so a renamed label such
                                // as R1:name still shows as R1 on the image. The full label goes
                                // into the result for the text column.
                                canvas.drawText(rectView.getmLable(), 0, 2, (rectView.getmRect().left + rectView.getmRect().right) / 2, (rectView.getmRect().top + rectView.getmRect().bottom) / 2, redPaint);
                                canvas.restore();
                                //绘制最高点
                                float tempMaxX = (float) viewWidth / imageWidth * pointMaxX;
                                float tempMaxY = (float) viewHeight / (imageHeight - 4) * pointMaxY;
                                drawDot(canvas, redPointPaint, tempMaxX, tempMaxY);

                                //记录每个框的温度(区分框的名字)
                                mTemperatureResult.add(new TemperatureResult(rectView.getmLable(), minFloat, maxFloat, ((maxFloat + minFloat) / 2f)));
                            }
                            /*****************************-绘制线-*********************************/
                            for (int i = 0; i < mLinesList.size(); i++) {
                                // Lines are sampled after the rectangles, still inside the same
                                // lock and on the same canvas.
                                LineView lineView = mLinesList.get(i);
                                // Endpoints convert to grid cells the same way as rectangle edges.
                                // Only the end row is clamped before sampling.
                                int startX = (int) (lineView.getmLine().start.x / xscale);
                                int startY = (int) (lineView.getmLine().start.y / yscale);
                                int endX = (int) (lineView.getmLine().end.x / xscale);
                                int endY = (int) (lineView.getmLine().end.y / yscale);

                                // The end row is pulled to 0 from above and to imageHeight - 5,
                                // the last readable row, from below.
                                if (endY <= 0) {
                                    endY = 0;
                                }

                                if (endY >= imageHeight - 4) {
                                    endY = imageHeight - 5;
                                }

                                //超出边界的线对于计算没有意义
                                if (Math.min(startX, endX) >= imageWidth || Math.max(startX, endX) <= 0) {
                                    continue;
                                }
                                if (Math.min(startY, endY) >= imageHeight || Math.max(startY, endY) <= 0) {
                                    continue;
                                }

                                // Max and min start from the end cell. With the strict comparisons
                                // below, the reported cell is the first sample along the line to
                                // reach the extreme, unless the end cell already holds it.
                                float maxFloat = temperature1[10 + imageWidth * endY + endX];
                                float minFloat = temperature1[10 + imageWidth * endY + endX];

                                // Marker positions default to the end cell, so a line whose
                                // samples never beat it marks the end point.
                                int pointMaxX = endX, pointMaxY = endY, pointMinX = endX, pointMinY = endY;

                                // One sample per cell along the line's longer axis, both ends
                                // included. Example: start (0,0), end (10,5) gives 11 samples.
                                int steps = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
                                for (int step = 0; step <= steps; step++) {
                                    // Each sample rounds the interpolated position.
                                    // Math.max(steps, 1) keeps a zero-length line from dividing by
                                    // zero and yields a single sample at the start.
                                    int x = startX + Math.round((endX - startX) * (float) step / Math.max(steps, 1));
                                    int y = startY + Math.round((endY - startY) * (float) step / Math.max(steps, 1));
                                    int curPosition = 10 + imageWidth * y + x;
                                    float value = temperature1[curPosition];
                                    if (maxFloat < value) {
                                        maxFloat = value;
                                        pointMaxX = x;
                                        pointMaxY = y;
                                    }
                                    if (minFloat > value) {
                                        minFloat = value;
                                        pointMinX = x;
                                        pointMinY = y;
                                    }
                                }

                                canvas.save();
                                // The label anchor is 5 px above the midpoint of the grid
                                // endpoints converted back to view pixels. The canvas rotates
                                // about that anchor for the screen degree.
                                canvas.rotate(mainActivity.getScreenDegree(), (startX + endX) * xscale / 2.0F, (startY + endY) * yscale / 2.0F - 5.0F);
                                canvas.drawText(lineView.getmLabel(), 0, 2, (startX + endX) * xscale / 2.0F, (startY + endY) * yscale / 2.0F - 5.0F, redPaint);
                                canvas.restore();

                                //绘制线上最低点
                                drawDot(canvas, bluePaint, pointMinX * xscale, pointMinY * yscale);
                                //绘制线上最高点
                                drawDot(canvas, redPointPaint, pointMaxX * xscale, pointMaxY * yscale);
                                //记录每条线的温度(区分线的名字)
                                mTemperatureResult.add(new TemperatureResult(lineView.getmLabel(), minFloat, maxFloat, ((maxFloat + minFloat) / 2f)));
                            }

                            /*****************************-绘制点-*********************************/
                            for (int i = 0; i < mPontsList.size(); i++) {
                                PointView pView = mPontsList.get(i);
                                // A point reads just the one cell under it, so the recorded min,
                                // max and average are all that cell's value.
                                int x = (int) (pView.getmPoint().x / xscale);
                                int y = (int) (pView.getmPoint().y / yscale);

                                //坐标限制在图像范围内
                                if (x <= 0) {
                                    x = 0;
                                }

                                if (x >= imageWidth) {
                                    x = imageWidth;
                                }
                                if (y <= 0) {
                                    y = 0;
                                }
                                // The row clamp goes to imageHeight - 5, the last readable row.
                                // The column clamp goes to imageWidth, which the check below then
                                // rejects.
                                if (y >= imageHeight - 4) {
                                    y = imageHeight - 5;
                                }

                                // Only cells strictly inside the grid are read. A point at, or
                                // clamped onto, column 0, row 0 or the right edge is skipped and
                                // gets no marker, label or text.
                                if (x >= imageWidth || x <= 0 || y >= imageHeight || y <= 0) {
                                    continue;
                                }

                                int position = (10 + y * imageWidth + x);

                                //绘制点
                                drawDot(canvas, bluePaint, x * xscale, y * yscale);
                                // The label is drawn 5 px left of and 25 px above the point,
                                // rotated about that anchor for the screen degree.
                                canvas.save();
                                canvas.rotate(mainActivity.getScreenDegree(), x * xscale - 5, y * yscale - 25.0F);
                                canvas.drawText(pView.getmLabel(), 0, 2, x * xscale - 5, y * yscale - 25.0F, redPaint);
                                canvas.restore();
                                //记录每个点的温度
                                mTemperatureResult.add(new TemperatureResult(pView.getmLabel(), temperature1[position], temperature1[position], temperature1[position]));
                            }

                            // Text goes into the composite inside the lock and after all markers.
                            // The same call refreshes the counters that long press relies on.
                            drawTemperatureResult(canvas, mTemperatureResult, context);//显示温度信息
                        }

                        // lockCanvas returns null when no surface is available. continue then
                        // skips posting and also the 200 ms sleep below, so the loop retries at
                        // once.
                        Canvas surfaceCanvas = getHolder().lockCanvas();
                        if (surfaceCanvas == null) {
                            continue;
                        }
                        //清屏操作
                        surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        //将区域与温度图层绘制到界面上
                        surfaceCanvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                        getHolder().unlockCanvasAndPost(surfaceCanvas);
                    }


                    //每次执行增加延时
                    try {
                        // Thread.sleep is static and pauses the calling thread, which here is the
                        // drawing thread itself.
                        temperatureThread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching InterruptedException clears the thread's interrupt flag.
                        // Re-interrupting restores it so the while condition sees it and the loop
                        // ends.
                        temperatureThread.interrupt();
                    }
                }
            }
        };


    }

    //线程绘制
    private Runnable runnable;

    /**
     * The cast requires an AnalysisPic_Activity; any other Activity throws ClassCastException
     * here.
     */
    public void setParentActivity(Activity activity) {
        this.mainActivity = (AnalysisPic_Activity) activity;
    }

    private int mOperationStatus;

    //操作状态，用于判断矩形区域的上限
    public final static int OPERATION_STATUS_EASY = 1; //一星，框只能添加1个
    public final static int OPERATION_STATUS_PRO = 2; //二星，框最多添加3个


    /**
     * EASY sets the rectangle cap to 1 and PRO sets it to 3. Any other value leaves the current
     * cap unchanged.
     */
    public void setOperationStatus(int operationStatus) {
        this.mOperationStatus = operationStatus;
        if (mOperationStatus == OPERATION_STATUS_PRO) {//二星，专业用户，最多3个面
            RECTANGLE_MAX_COUNT = 3;
        } else if (mOperationStatus == OPERATION_STATUS_EASY) {//一星，简易用户，只允许有一个面
            RECTANGLE_MAX_COUNT = 1;
        }
    }

    /**
     * Computes the scales from the content size. A 1080 px width spec with 20 px padding on each
     * side and imageWidth 260 gives realWidth 1040 and xscale 4.0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //剔除padding值，数据有效值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int realWidth = width - (paddingLeft + paddingRight);
        // Padding is removed so the scales describe the content area. The layers are still drawn
        // from the view's own origin at (0, 0).
        int realHeight = height - (paddingTop + paddingBottom);
        //显示范围（view范围）/ 实际温度范围，获得实际比例值
        xscale = (float) realWidth / imageWidth;
        yscale = (float) realHeight / imageHeight;
        //计算后的显示大小
        viewWidth = realWidth;
        viewHeight = realHeight;
        //初始化绘制的画板
        if (regionBitmap == null) {
            // Both layers are allocated only on the first measure, and later size changes keep
            // them. setBitmap, however, reallocates regionBitmap at the current viewWidth and
            // viewHeight.
            regionBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        }

        //初始化显示的画板
        if (regionAndValueBitmap == null) {
            regionAndValueBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        }
        // super.onMeasure still decides the measured size; the fields above only feed the drawing
        // code.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSyncimage(SynchronizedBitmap syncimage) {
        this.syncimage = syncimage;
    }

    private SynchronizedBitmap syncimage;

    /**
     * Putting the surface above the window and giving it a transparent format lets the content
     * behind show through every pixel left clear.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        /*让SurfaceView透明*/
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 触屏事件
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The long-press timer is armed for every mode, including REGION_MODE_NONE, before the
        // mode branches below run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float clickX = event.getX();
                final float clickY = event.getY();
                LogUtils.e("dealLongClickAction->clickX = " + clickX + " clickY = " + clickY);
                // After 500 ms the Runnable hit-tests the text columns at the press position.
                // Movement does not cancel it; only ACTION_UP does, so other actions such as
                // ACTION_CANCEL leave it pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealLongClickAction(clickX, clickY);
                    }
                }, 500); //长按500ms触发

                break;
            case MotionEvent.ACTION_UP:
                // removeCallbacksAndMessages(null) drops every pending callback on mHandler, not
                // only the most recent one.
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
        /*************REGION_MODE_RECTANGLE**************/
        if (temperatureRegionMode == REGION_MODE_RECTANGLE) {
            /*************ACTION_DOWN**************/
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_DOWN");

                // The press position is both the anchor corner of a new rectangle and the
                // reference for every drag offset that follows.
                startX = event.getX();
                startY = event.getY();

                Point curPoint = new Point((int) startX, (int) startY);
                // A RectView holding an all-zero Rect means no stored rectangle, widened by
                // TOUCH_TOLERANCE, contains the press.
                RectView rectView = getRectangleView(curPoint);

                //rectView为空表示没有当前的矩形区域（表明要创建新的矩形--即插入）
                if (rectView.getmRect().equals(new Rect())) {
                    // Nothing is drawn yet for an insert; the first MOVE starts the rubber-band
                    // preview.
                    actionMode = ACTION_MODE_INSERT;
                } else {
                    actionMode = ACTION_MODE_MOVE;//移动模式
                    movingRectangle = rectView;//被用户拖动的区域
                    //判断按下的位置是角、边还是矩形内部

                    if (startX > rectView.getmRect().left - TOUCH_TOLERANCE && startX < rectView.getmRect().left + TOUCH_TOLERANCE
                            && startY > rectView.getmRect().top - TOUCH_TOLERANCE && startY < rectView.getmRect().top + TOUCH_TOLERANCE) {//左上角
                        // Corners are tested before edges. A press within 48 px of both the left
                        // and top edges counts as the top-left corner: with left 100 and top 100,
                        // a press at (120, 90) is a corner hit.
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_TOP_CORNER;
                    } else if (startX > rectView.getmRect().right - TOUCH_TOLERANCE && startX < rectView.getmRect().right + TOUCH_TOLERANCE
                            && startY > rectView.getmRect().top - TOUCH_TOLERANCE && startY < rectView.getmRect().top + TOUCH_TOLERANCE) {//右上角
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_TOP_CORNER;
                    } else if (startX > rectView.getmRect().right - TOUCH_TOLERANCE && startX < rectView.getmRect().right + TOUCH_TOLERANCE
                            && startY > rectView.getmRect().bottom - TOUCH_TOLERANCE && startY < rectView.getmRect().bottom + TOUCH_TOLERANCE) {//右下角
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_BOTTOM_CORNER;
                    } else if (startX > rectView.getmRect().left - TOUCH_TOLERANCE && startX < rectView.getmRect().left + TOUCH_TOLERANCE
                            && startY > rectView.getmRect().bottom - TOUCH_TOLERANCE && startY < rectView.getmRect().bottom + TOUCH_TOLERANCE) {//左下角
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_BOTTOM_CORNER;
                    }
                    //边界判断（TOUCH_TOLERANCE）
                    else if (startX > rectView.getmRect().left - TOUCH_TOLERANCE
                            && startX < rectView.getmRect().left + TOUCH_TOLERANCE) {
                        // Each edge band spans ±48 px around that edge, whatever the other
                        // coordinate is. The first matching band, in the order left, top, right,
                        // bottom, wins.
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_LEFT_EDGE;
                    } else if (startY > rectView.getmRect().top - TOUCH_TOLERANCE
                            && startY < rectView.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_TOP_EDGE;
                    } else if (startX > rectView.getmRect().right - TOUCH_TOLERANCE
                            && startX < rectView.getmRect().right + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_RIGHT_EDGE;
                    } else if (startY > rectView.getmRect().bottom - TOUCH_TOLERANCE
                            && startY < rectView.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_BOTTOM_EDGE;
                    } else {
                        // Anywhere else inside the widened bounds drags the whole rectangle.
                        rectangleMoveType = RECTANGLE_MOVE_ENTIRE;
                    }

                    //移动时先从列表中删除该矩形，抬起时再重新添加
                    synchronized (regionLock) {
                        // Removing it first stops the drawing thread from measuring it mid-drag
                        // and lets setBitmap rebuild the layer without it. The white outline drawn
                        // below stands in for it.
                        deleteRectangle(rectView);
                    }

                    // The surface is cleared and rebuilt from regionBitmap plus the grabbed
                    // outline. unlockCanvasAndPost must follow every successful lockCanvas.
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    setBitmap();//将数据显示出来
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    drawRectangle(canvas, whitePait, rectView.getmRect().left, rectView.getmRect().top,
                            rectView.getmRect().right, rectView.getmRect().bottom);
                    getHolder().unlockCanvasAndPost(canvas);
                }

                // Returning true on ACTION_DOWN keeps the gesture's later events coming to this
                // listener.
                return true;
            }
            /*************ACTION_MOVE**************/
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_MOVE");
                endX = event.getX();
                endY = event.getY();
                //移动过程只绘制临时结果，UP时才更新最终的数据
                if (actionMode == ACTION_MODE_INSERT) {
                    // Insert preview: regionBitmap plus a rubber-band rectangle from the press to
                    // the finger. Nothing is stored until ACTION_UP.
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清屏

                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    //相较于Down事件新增矩形的绘制
                    drawRectangle(canvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    // Offsets are measured from the press position, so each MOVE redraws from the
                    // stored rectangle instead of accumulating.
                    float offX = endX - startX;
                    float offY = endY - startY;
                    if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {//移动整个矩形
                        drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + offX, movingRectangle.getmRect().top + offY,
                                movingRectangle.getmRect().right + offX, movingRectangle.getmRect().bottom + offY);
                    }
                    // Edge and corner previews add offX to left or right and offY to top or
                    // bottom, leaving the opposite sides fixed. Each corner combines one
                    // horizontal and one vertical side.
                    if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                        if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {//移动左边线
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + offX, movingRectangle.getmRect().top,
                                    movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {//移动上边线
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + offY,
                                    movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {//移动右边线
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                    movingRectangle.getmRect().right + offX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {//移动下边线
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                    movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + offY);
                        }
                    }
                    if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {
                        if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {//移动左上角
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + offX, movingRectangle.getmRect().top + offY,
                                    movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {//移动右上角
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + offY,
                                    movingRectangle.getmRect().right + offX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {//移动右下角
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                    movingRectangle.getmRect().right + offX, movingRectangle.getmRect().bottom + offY);
                        }
                        if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {//移动左下角
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + offX, movingRectangle.getmRect().top,
                                    movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + offY);
                        }
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            /*************ACTION_UP**************/
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_UP actionMode = " + actionMode);
                endX = event.getX();
                endY = event.getY();
                //插入模式处理
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    //滑动距离需超过TOUCH_TOLERANCE才创建区域
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        //确定起始点和终点（自动识别起始和结束的点）
                        int left = (int) Math.min(startX, endX);
                        int right = (int) Math.max(startX, endX);
                        int top = (int) Math.min(startY, endY);
                        int bottom = (int) Math.max(startY, endY);

                        // Below the cap, the new outline is drawn onto regionBitmap directly. At
                        // the cap, addRectangle drops the first rectangle, so the layer has to be
                        // rebuilt from the list by setBitmap.
                        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
                            synchronized (regionLock) {
                                // getRectLabel supplies the first unused label from R1 to R3, and
                                // addRectangle uses its digit as the insert index.
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            Canvas pointCanvas = new Canvas(regionBitmap);
                            //添加完成后绘制到区域图层上
                            drawRectangle(pointCanvas, whitePait, startX, startY, endX, endY);
                        } else {
                            //已达上限，替换后重新绘制整个图层
                            synchronized (regionLock) {
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            setBitmap();
                        }
                    }
                    // A drag within TOUCH_TOLERANCE on both axes stores nothing; the surface just
                    // shows regionBitmap again.
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                //移动模式处理--把移动后的矩形重新添加到列表中
                if (actionMode == ACTION_MODE_MOVE) {
                    // Move commit. The grabbed rectangle was removed on ACTION_DOWN, so it returns
                    // to the list only if the drag exceeds TOUCH_TOLERANCE on an axis. A shorter
                    // drag leaves it out of the list.
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Canvas mCanvas = new Canvas(regionBitmap);
                    float offX = endX - startX;
                    float offY = endY - startY;

                    if (Math.abs(offX) > TOUCH_TOLERANCE || Math.abs(offY) > TOUCH_TOLERANCE) {
                        if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {//移动整个矩形
                            // A whole move builds a new Rect shifted by the truncated offsets and
                            // keeps the label, so any name given through showEditTemp survives the
                            // move.
                            drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left + offX, movingRectangle.getmRect().top + offY,
                                    movingRectangle.getmRect().right + offX, movingRectangle.getmRect().bottom + offY);

                            synchronized (regionLock) {
                                addRectangle(new RectView(movingRectangle.getmLable(), new Rect((int) (movingRectangle.getmRect().left + offX),
                                        (int) (movingRectangle.getmRect().top + offY), (int) (movingRectangle.getmRect().right + offX),
                                        (int) (movingRectangle.getmRect().bottom + offY))));
                            }
                            updateRectangleView();
                        }
                        if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {
                            if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {//移动左边线
                                // Edge and corner commits write the offset into the grabbed Rect,
                                // then swap sides if one crossed its opposite. Example: left 100,
                                // right 200 and offX +150 give left 250, then the swap yields left
                                // 200, right 250. The compound assignment truncates offX toward
                                // zero.
                                movingRectangle.getmRect().left += offX;

                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                // Drawing onto regionBitmap directly is enough here, because
                                // setBitmap on ACTION_DOWN already rebuilt the layer without this
                                // rectangle.
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    // A new Rect with the same sides is added under the original
                                    // label, and addRectangle puts it back at that label's index.
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {//移动上边线
                                // Same swap vertically: if top passes bottom, the two values trade
                                // places.
                                movingRectangle.getmRect().top += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));

                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {//移动右边线
                                movingRectangle.getmRect().right += offX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {//移动下边线
                                movingRectangle.getmRect().bottom += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }
                        if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {
                            if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {//移动左上角
                                // Corner commits apply the horizontal side and its swap first,
                                // then the vertical side and its swap, each independently of the
                                // other.
                                movingRectangle.getmRect().left += offX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                movingRectangle.getmRect().top += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {//移动右上角
                                // Top-right corner: right takes offX and top takes offY, with the
                                // same swap checks.
                                movingRectangle.getmRect().right += offX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                movingRectangle.getmRect().top += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {//移动右下角
                                movingRectangle.getmRect().right += offX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                movingRectangle.getmRect().bottom += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {//移动左下角
                                movingRectangle.getmRect().left += offX;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    int tmp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = tmp;
                                }
                                movingRectangle.getmRect().bottom += offY;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {
                                    int tmp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = tmp;
                                }
                                drawRectangle(mCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top,
                                        movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);

                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left,
                                            movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }

                    }
                    updateRectangleView();
                    //绘制这次操作生成的图层
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }

        /*************REGION_MODE_LINE***************/
        else if (temperatureRegionMode == REGION_MODE_LINE) {//线
            /*************ACTION_DOWN**************/
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                Point curPoint = new Point((int) startX, (int) startY);
                LineView lineView = getLineView(curPoint);
                // getLineView returns the stored LineView itself on a hit, and a LineView without
                // endpoints otherwise, so both endpoints being present marks a hit.
                if (lineView.getmLine().start != null && lineView.getmLine().end != null) {
                    actionMode = ACTION_MODE_MOVE;//移动模式
                    movingLine = lineView;//被用户拖动的区域

                    // Endpoint squares of ±48 px are tested before the body, start before end, so
                    // on a short line the start wins where the squares overlap.
                    if (startX > lineView.getmLine().start.x - TOUCH_TOLERANCE && startX < lineView.getmLine().start.x + TOUCH_TOLERANCE && startY > lineView.getmLine().start.y - TOUCH_TOLERANCE && startY < lineView.getmLine().start.y + TOUCH_TOLERANCE) {//起点
                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_START;
                    } else if (startX > lineView.getmLine().end.x - TOUCH_TOLERANCE && startX < lineView.getmLine().end.x + TOUCH_TOLERANCE && startY > lineView.getmLine().end.y - TOUCH_TOLERANCE && startY < lineView.getmLine().end.y + TOUCH_TOLERANCE) {//终点
                        lineMoveType = LINE_MOVE_POINT;
                        lineMovePoint = LINE_END;
                    } else {//线
                        lineMoveType = LINE_MOVE_ENTIRE;
                    }

                    //移动时先从列表中删除该线，抬起时再重新添加
                    synchronized (regionLock) {
                        // Removed for the drag, as with rectangles. setBitmap then rebuilds the
                        // layer without it, and the white preview stands in for it.
                        deleteLine(lineView);
                    }
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    setBitmap();//将数据显示出来
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawLine(canvas, whitePait, lineView.getmLine().start.x, lineView.getmLine().start.y,
                            lineView.getmLine().end.x, lineView.getmLine().end.y);
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    // An insert draws nothing on the press; MOVE and UP do the rest.
                    actionMode = ACTION_MODE_INSERT;//创建新线
                }
                return true;
            }
            /*************ACTION_MOVE**************/
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();

                if (actionMode == ACTION_MODE_INSERT) {
                    // Insert preview with the free end clamped into the view. The start stays
                    // where the finger went down.
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    //终点限制在显示范围内
                    if (endX < 0) endX = 0.0f; //小于0即等于0
                    if (endX >= viewWidth) endX = viewWidth - 5.0F; //大于图像宽度，即为图像宽度
                    if (endY < 0) endY = 0.0f; //小于0即等于0
                    if (endY >= viewHeight) endY = viewHeight - 5.0F; //大于图像高度，即为图像高度;

                    drawLine(canvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    float offX = endX - startX;
                    float offY = endY - startY;

                    if (lineMoveType == LINE_MOVE_ENTIRE) {//整条线移动
                        // These locals shadow the gesture fields. They hold the shifted endpoints,
                        // which are clamped before drawing.
                        float startX = movingLine.getmLine().start.x + offX;
                        float startY = movingLine.getmLine().start.y + offY;
                        float endX = movingLine.getmLine().end.x + offX;
                        float endY = movingLine.getmLine().end.y + offY;

                        // Each endpoint is tested against eight regions around the view, corners
                        // first, and pulled back toward the view for that region. With viewWidth
                        // 1000 and viewHeight above 300, a start at (-20, 300) hits the left-side
                        // case and becomes (0, 300). Endpoints inside the view match no branch.
                        if (startX <= 0 && startY <= 0) {
                            startX = 0.0F;
                            startY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE1");
                        } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                            startX = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE2");
                        } else if (startX <= 0 && startY >= viewHeight) {
                            startX = 0.0F;
                            startY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE3");
                        } else if (startX >= viewWidth && startY <= 0) {
                            startY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE4");
                        } else if (startX >= viewWidth && startY >= viewHeight) {
                            startX = viewWidth - 5.0F;
                            startY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE5");
                        } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                            startY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE6");
                        } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                            startY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE7");
                        } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                            startX = viewWidth - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE8");
                        }

                        if (endX <= 0 && endY <= 0) {
                            endX = 0.0F;
                            endY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE9");
                        } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                            endX = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE10");
                        } else if (endX <= 0 && endY >= viewHeight) {
                            endX = 0.0F;
                            endY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE11");
                        } else if (endX >= viewWidth && endY <= 0) {
                            endX = viewWidth;
                            endY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE12");
                        } else if (endX >= viewWidth && endY >= viewHeight) {
                            endX = viewWidth - 5.0F;
                            endY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE13");
                        } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                            endY = viewHeight - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE14");
                        } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                            endY = 0.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE15");
                        } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                            endX = viewWidth - 5.0F;
                            Log.e(TAG, "LINE_MOVE_ENTIRE16");
                        }

                        // Preview only; the stored line and the list stay unchanged until
                        // ACTION_UP.
                        drawLine(canvas, whitePait, startX, startY, endX, endY);
                    } else if (lineMoveType == LINE_MOVE_POINT) {
                        // An endpoint drag shifts only the grabbed end by the offset. The other
                        // end still passes through the same clamping chain.
                        if (lineMovePoint == LINE_START) {
                            float startX = movingLine.getmLine().start.x + offX;
                            float startY = movingLine.getmLine().start.y + offY;
                            float endX = movingLine.getmLine().end.x;
                            float endY = movingLine.getmLine().end.y;

                            if (startX <= 0 && startY <= 0) {
                                startX = 0.0F;
                                startY = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT1");
                            } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                                startX = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT2");
                            } else if (startX <= 0 && startY >= viewHeight) {
                                startX = 0.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT3");
                            } else if (startX >= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT4");
                            } else if (startX >= viewWidth && startY >= viewHeight) {
                                startX = viewWidth - 5.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT5");
                            } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT6");
                            } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT7");
                            } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                                startX = viewWidth - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT8");
                            }

                            if (endX <= 0 && endY <= 0) {
                                endX = 0.0F;
                                endY = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT9");
                            } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                                endX = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT10");
                            } else if (endX <= 0 && endY >= viewHeight) {
                                endX = 0.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT11");
                            } else if (endX >= viewWidth && endY <= 0) {
                                Log.e(TAG, "LINE_MOVE_POINT12");
                            } else if (endX >= viewWidth && endY >= viewHeight) {
                                endX = viewWidth - 5.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT13");
                            } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT14");
                            } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                                endY = 0.0F;
                                Log.e(TAG, "LINE_MOVE_POINT15");
                            } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                                endX = viewWidth - 5.0F;
                                Log.e(TAG, "LINE_MOVE_POINT16");
                            }

                            drawLine(canvas, whitePait, startX, startY, endX, endY);
                        } else if (lineMovePoint == LINE_END) {
                            // End-point preview, the mirror of the start case: the start keeps its
                            // stored position.
                            float startX = movingLine.getmLine().start.x;
                            float startY = movingLine.getmLine().start.y;
                            float endX = movingLine.getmLine().end.x + offX;
                            float endY = movingLine.getmLine().end.y + offY;

                            if (startX <= 0 && startY <= 0) {
                                startX = 0.0F;
                                startY = 0.0F;
                                Log.e(TAG, "LINE_END1");
                            } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                                startX = 0.0F;
                                Log.e(TAG, "LINE_END2");
                            } else if (startX <= 0 && startY >= viewHeight) {
                                startX = 0.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END3");
                            } else if (startX >= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "LINE_END4");
                            } else if (startX >= viewWidth && startY >= viewHeight) {
                                startX = viewWidth - 5.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END5");
                            } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END6");
                            } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "LINE_END7");
                            } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                                startX = viewWidth - 5.0F;
                                Log.e(TAG, "LINE_END8");
                            }

                            if (endX <= 0 && endY <= 0) {
                                endX = 0.0F;
                                endY = 0.0F;
                                Log.e(TAG, "LINE_END9");
                            } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                                endX = 0.0F;
                                Log.e(TAG, "LINE_END10");
                            } else if (endX <= 0 && endY >= viewHeight) {
                                endX = 0.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END11");
                            } else if (endX >= viewWidth && endY <= 0) {
                                endX = 0.0F;
                                Log.e(TAG, "LINE_END12");
                            } else if (endX >= viewWidth && endY >= viewHeight) {
                                endX = viewWidth - 5.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END13");
                            } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "LINE_END14");
                            } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                                endY = 0.0F;
                                Log.e(TAG, "LINE_END15");
                            } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                                endX = viewWidth - 5.0F;
                                Log.e(TAG, "LINE_END16");
                            }

                            drawLine(canvas, whitePait, startX, startY, endX, endY);
                        }
                    }

                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            /*************ACTION_UP**************/
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                //插入模式处理
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    //滑动距离需超过TOUCH_TOLERANCE才创建区域
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {

                        if (endX < 0) endX = 0.0f; //小于0即等于0
                        if (endX >= viewWidth) endX = viewWidth - 5.0F; //大于图像宽度，即为图像宽度
                        if (endY < 0) endY = 0.0f; //小于0即等于0
                        if (endY >= viewHeight) endY = viewHeight - 5.0F; //大于图像高度，即为图像高度;

                        // Stored endpoints are truncated to whole view pixels.
                        Point start = new Point((int) startX, (int) startY);
                        Point end = new Point((int) endX, (int) endY);

                        // Same cap handling as rectangles: an incremental draw below the cap, and
                        // a full setBitmap rebuild after addLine drops the first line at the cap.
                        if (mLinesList.size() < LINE_MAX_COUNT) {
                            synchronized (regionLock) {
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            Canvas lineCanvas = new Canvas(regionBitmap);
                            //添加完成后绘制到区域图层上
                            drawLine(lineCanvas, whitePait, startX, startY, endX, endY);
                        } else {
                            //已达上限，替换后重新绘制整个图层
                            synchronized (regionLock) {
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            setBitmap();

                        }
                    }
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                //移动模式处理--把移动后的线重新添加到列表中
                else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Canvas mCanvas = new Canvas(regionBitmap);
                    float offX = endX - startX;
                    float offY = endY - startY;

                    // As with rectangles, a drag within TOUCH_TOLERANCE on both axes re-adds
                    // nothing, so the line removed on ACTION_DOWN stays out of the list.
                    if (Math.abs(offX) > TOUCH_TOLERANCE || Math.abs(offY) > TOUCH_TOLERANCE) {
                        if (lineMoveType == LINE_MOVE_ENTIRE) {
                            // The commit mirrors the MOVE preview: shift, clamp each endpoint,
                            // draw onto regionBitmap, then re-add under the original label.
                            float startX = movingLine.getmLine().start.x + offX;
                            float startY = movingLine.getmLine().start.y + offY;
                            float endX = movingLine.getmLine().end.x + offX;
                            float endY = movingLine.getmLine().end.y + offY;

                            if (startX <= 0 && startY <= 0) {
                                startX = 0.0F;
                                startY = 0.0F;
                                Log.e(TAG, "endMovinglineX1");
                            } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                                startX = 0.0F;
                                Log.e(TAG, "endMovinglineX2");
                            } else if (startX <= 0 && startY >= viewHeight) {
                                startX = 0.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX3");
                            } else if (startX >= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "endMovinglineX4");
                            } else if (startX >= viewWidth && startY >= viewHeight) {
                                startX = viewWidth - 5.0F;
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX5");
                            } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                                startY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX6");
                            } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                                startY = 0.0F;
                                Log.e(TAG, "endMovinglineX7");
                            } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                                startX = viewWidth - 5.0F;
                                Log.e(TAG, "endMovinglineX8");
                            }

                            if (endX <= 0 && endY <= 0) {
                                endX = 0.0F;
                                endY = 0.0F;
                                Log.e(TAG, "endMovinglineX9");
                            } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                                endX = 0.0F;
                                Log.e(TAG, "endMovinglineX10");
                            } else if (endX <= 0 && endY >= viewHeight) {
                                endX = 0.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX11");
                            } else if (endX >= viewWidth && endY <= 0) {
                                endX = viewWidth;
                                endY = 0.0F;
                                Log.e(TAG, "endMovinglineX松手");
                            } else if (endX >= viewWidth && endY >= viewHeight) {
                                endX = viewWidth - 5.0F;
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX12");
                            } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                                endY = viewHeight - 5.0F;
                                Log.e(TAG, "endMovinglineX13");
                            } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                                endY = 0.0F;
                                Log.e(TAG, "endMovinglineX14");
                            } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                                endX = viewWidth - 5.0F;
                                Log.e(TAG, "endMovinglineX15");
                            }

                            drawLine(mCanvas, whitePait, startX, startY, endX, endY);

                            //将其加入到列表中
                            synchronized (regionLock) {
                                // The endpoints are truncated to int here, inside the same lock as
                                // addLine.
                                Point start = new Point((int) startX, (int) startY);
                                Point end = new Point((int) endX, (int) endY);

                                addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                updateLineView();
                            }
                        } else if (lineMoveType == LINE_MOVE_POINT) {
                            if (lineMovePoint == LINE_START) {
                                // Start-point commit: only the start is shifted. Both endpoints
                                // then pass the clamp chains before the line is stored.
                                float startX = movingLine.getmLine().start.x + offX;
                                float startY = movingLine.getmLine().start.y + offY;
                                float endX = movingLine.getmLine().end.x;
                                float endY = movingLine.getmLine().end.y;

                                if (startX <= 0 && startY <= 0) {
                                    startX = 0.0F;
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_START1");
                                } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                                    startX = 0.0F;
                                    Log.e(TAG, "LINE_START2");
                                } else if (startX <= 0 && startY >= viewHeight) {
                                    startX = 0.0F;
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START3");
                                } else if (startX >= viewWidth && startY <= 0) {
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_START4");
                                } else if (startX >= viewWidth && startY >= viewHeight) {
                                    startX = viewWidth - 5.0F;
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START5");
                                } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START6");
                                } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_START7");
                                } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                                    startX = viewWidth - 5.0F;
                                    Log.e(TAG, "LINE_START8");
                                }

                                if (endX <= 0 && endY <= 0) {
                                    endX = 0.0F;
                                    endY = 0.0F;
                                    Log.e(TAG, "LINE_START9");
                                } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                                    endX = 0.0F;
                                    Log.e(TAG, "LINE_START10");
                                } else if (endX <= 0 && endY >= viewHeight) {
                                    endX = 0.0F;
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START11");
                                } else if (endX >= viewWidth && endY <= 0) {
                                    Log.e(TAG, "LINE_START12");
                                } else if (endX >= viewWidth && endY >= viewHeight) {
                                    endX = viewWidth - 5.0F;
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START13");
                                } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_START14");
                                } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                                    endY = 0.0F;
                                    Log.e(TAG, "LINE_START15");
                                } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                                    endX = viewWidth - 5.0F;
                                    Log.e(TAG, "LINE_START16");
                                }

                                drawLine(mCanvas, whitePait, startX, startY, endX, endY);

                                //将其加入到列表中
                                synchronized (regionLock) {
                                    Point start = new Point((int) startX, (int) startY);
                                    Point end = new Point((int) endX, (int) endY);

                                    addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                    updateLineView();
                                }
                            } else if (lineMovePoint == LINE_END) {
                                float startX = movingLine.getmLine().start.x;
                                float startY = movingLine.getmLine().start.y;
                                // End-point commit, the mirror of the start case.
                                float endX = movingLine.getmLine().end.x + offX;
                                float endY = movingLine.getmLine().end.y + offY;

                                if (startX <= 0 && startY <= 0) {
                                    startX = 0.0F;
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_END111");
                                } else if (startX <= 0 && startY > 0 && startY <= viewHeight) {
                                    startX = 0.0F;
                                    Log.e(TAG, "LINE_END112");
                                } else if (startX <= 0 && startY >= viewHeight) {
                                    startX = 0.0F;
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END113");
                                } else if (startX >= viewWidth && startY <= 0) {
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_END114");
                                } else if (startX >= viewWidth && startY >= viewHeight) {
                                    startX = viewWidth - 5.0F;
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END115");
                                } else if (startX > 0 && startX <= viewWidth && startY >= viewHeight) {
                                    startY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END116");
                                } else if (startX > 0 && startX <= viewWidth && startY <= 0) {
                                    startY = 0.0F;
                                    Log.e(TAG, "LINE_END117");
                                } else if (startX >= viewWidth && startY > 0 && startY < viewHeight) {
                                    startX = viewWidth - 5.0F;
                                    Log.e(TAG, "LINE_END118");
                                }

                                if (endX <= 0 && endY <= 0) {
                                    endX = 0.0F;
                                    endY = 0.0F;
                                    Log.e(TAG, "LINE_END119");
                                } else if (endX <= 0 && endY > 0 && endY <= viewHeight) {
                                    endX = 0.0F;
                                    Log.e(TAG, "LINE_END110");
                                } else if (endX <= 0 && endY >= viewHeight) {
                                    endX = 0.0F;
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END121");
                                } else if (endX >= viewWidth && endY <= 0) {
                                    endX = 0.0F;
                                } else if (endX >= viewWidth && endY >= viewHeight) {
                                    endX = viewWidth - 5.0F;
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END122");
                                } else if (endX > 0 && endX <= viewWidth && endY >= viewHeight) {
                                    endY = viewHeight - 5.0F;
                                    Log.e(TAG, "LINE_END123");
                                } else if (endX > 0 && endX <= viewWidth && endY <= 0) {
                                    endY = 0.0F;
                                    Log.e(TAG, "LINE_END124");
                                } else if (endX >= viewWidth && endY > 0 && endY < viewHeight) {
                                    endX = viewWidth - 5.0F;
                                    Log.e(TAG, "LINE_END125");
                                }

                                drawLine(mCanvas, whitePait, startX, startY, endX, endY);

                                //将其加入到列表中
                                synchronized (regionLock) {
                                    Point start = new Point((int) startX, (int) startY);
                                    Point end = new Point((int) endX, (int) endY);

                                    addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                    updateLineView();
                                }
                            }
                        }
                    }
                    updateLineView();
                    //绘制这次操作生成的图层
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }

        /*************REGION_MODE_POINT***************/
        else if (temperatureRegionMode == REGION_MODE_POINT) {//点
            //不能在标签区域（第一行）
            if (event.getY() < 10) {
                // Returning true consumes the event, so a press in this strip neither inserts nor
                // moves a point. The long-press timer above has already been armed.
                return true;
            }
            /*************ACTION_DOWN**************/
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LogUtils.e("REGION_MODE_POINT->ACTION_DOWN startX = " + startX + " startY = " + startY);
                Point curPoint = new Point((int) startX, (int) startY);
                // An all-zero Point from getPointView means nothing lies within TOUCH_TOLERANCE,
                // so the press starts a new point and shows its cross at once.
                PointView pView = getPointView(curPoint);
                if (pView.getmPoint().equals(new Point())) {
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_INSERT");
                    actionMode = ACTION_MODE_INSERT;//默认是创建点

                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(canvas, whitePait, startX, startY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    actionMode = ACTION_MODE_MOVE;//移动模式
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_MOVE");
                    //当前点被用户选中，进入移动模式
                    movingPoint = pView;//被用户拖动的区域

                    synchronized (regionLock) {
                        // Removed for the drag so the drawing thread stops reading it and
                        // setBitmap can rebuild the layer without it.
                        deletePoint(pView);
                    }

                    setBitmap();
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    drawPoint(canvas, whitePait, movingPoint.getmPoint().x, movingPoint.getmPoint().y);
                    getHolder().unlockCanvasAndPost(canvas);
                }

                return true;
            }
            /*************ACTION_MOVE**************/
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                // The insert preview follows the finger; the point is stored where the finger
                // lifts, not where it went down.
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    drawPoint(canvas, whitePait, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    // The drag offset from the press is applied to the stored point's position,
                    // then clamped into the view for the preview.
                    float offX = endX - startX;
                    float offY = endY - startY;

                    float startPointX = movingPoint.getmPoint().x;
                    float startPointY = movingPoint.getmPoint().y;


                    float dotX = startPointX + offX;
                    float dotY = startPointY + offY;
                    //移动的过程中把点限制在显示范围内
                    if (startPointX + offX <= 0 && startPointY + offY <= 0) {
                        // Positions outside the view snap to 5 px inside the nearest edge or
                        // corner. A point pulled to (-30, 200) draws at (5, 200).
                        drawPoint(canvas, whitePait, 5.0F, 5.0F);
                    } else if (startPointX + offX <= 0 && startPointY + offY > 0 && startPointY + offY <= viewHeight) {
                        drawPoint(canvas, whitePait, 5.0F, dotY);
                    } else if (startPointX + offX <= 0 && startPointY + offY >= viewHeight) {
                        drawPoint(canvas, whitePait, 5.0F, viewHeight - 5.0F);
                    } else if (startPointX + offX >= viewWidth && startPointY + offY <= 0) {
                        drawPoint(canvas, whitePait, dotX, 5.0F);
                    } else if (startPointX + offX >= viewWidth && startPointY + offY >= viewHeight) {
                        drawPoint(canvas, whitePait, viewWidth - 5.0F, viewHeight - 5.0F);
                    } else if (startPointX + offX > 0 && startPointX + offX <= viewWidth && startPointY + offY >= viewHeight) {
                        drawPoint(canvas, whitePait, dotX, viewHeight - 5.0F);
                    } else if (startPointX + offX > 0 && startPointX + offX <= viewWidth && startPointY + offY <= 0) {
                        drawPoint(canvas, whitePait, dotX, 5.0F);
                    } else if (startPointX + offX >= viewWidth && startPointY + offY > 0 && startPointY + offY < viewHeight) {
                        drawPoint(canvas, whitePait, viewWidth - 5.0F, dotY);
                    } else {
                        drawPoint(canvas, whitePait, dotX, dotY);
                    }

                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            /*************ACTION_UP**************/
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                //插入模式处理
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    // Point inserts have no minimum-drag check, so a plain tap on empty space adds
                    // a point at the lift position. At the cap, addPoint drops the first point and
                    // the layer is rebuilt.
                    if (mPontsList.size() < POINT_MAX_COUNT) {
                        synchronized (regionLock) {
                            // getPointLabel picks the first free label from P1 to P3, and addPoint
                            // inserts at that slot.
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        Canvas pointCanvas = new Canvas(regionBitmap);
                        //添加完成后绘制到区域图层上
                        drawPoint(pointCanvas, whitePait, endX, endY);
                    } else {
                        //已达上限，替换后重新绘制整个图层
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        setBitmap();

                    }
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                //移动模式处理--把移动后的点重新添加到列表中
                else if (actionMode == ACTION_MODE_MOVE) {
                    // These hold the clamped commit position. The chain below follows the same
                    // regions as the MOVE preview.
                    float startPointX = 0.0F;
                    float startPointY = 0.0F;
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Committed points are drawn onto regionBitmap, which setBitmap rebuilt
                    // without the grabbed point on ACTION_DOWN.
                    Canvas bitmapCanvas = new Canvas(regionBitmap);
                    float offX = endX - startX;
                    float offY = endY - startY;

                    float dotX = movingPoint.getmPoint().x + offX;
                    float dotY = movingPoint.getmPoint().y + offY;

                    if (movingPoint.getmPoint().x + offX <= 0 && movingPoint.getmPoint().y + offY <= 0) {
                        startPointX = 5.0F;
                        startPointY = 5.0F;
                    } else if (movingPoint.getmPoint().x + offX <= 0 && movingPoint.getmPoint().y + offY > 0 && movingPoint.getmPoint().y + offY <= viewHeight) {
                        startPointX = 5.0F;
                        startPointY = dotY;
                    } else if (movingPoint.getmPoint().x + offX <= 0 && movingPoint.getmPoint().y + offY >= viewHeight) {
                        startPointX = 5.0F;
                        startPointY = viewHeight - 5.0F;
                    } else if (movingPoint.getmPoint().x + offX >= viewWidth && movingPoint.getmPoint().y + offY <= 0) {
                        startPointX = dotX;
                        startPointY = 0.0F;
                    } else if (movingPoint.getmPoint().x + offX >= viewWidth && movingPoint.getmPoint().y + offY >= viewHeight) {
                        startPointX = viewWidth - 5.F;
                        startPointY = viewHeight - 5.0F;
                    } else if (movingPoint.getmPoint().x + offX > 0 && movingPoint.getmPoint().x + offX <= viewWidth && movingPoint.getmPoint().y + offY >= viewHeight) {
                        startPointX = dotX;
                        startPointY = viewHeight - 5.0F;
                    } else if (movingPoint.getmPoint().x + offX > 0 && movingPoint.getmPoint().x + offX <= viewWidth && movingPoint.getmPoint().y + offY <= 0) {
                        startPointX = dotX;
                        startPointY = 5.0F;
                    } else if (movingPoint.getmPoint().x + offX >= viewWidth && movingPoint.getmPoint().y + offY > 0 && movingPoint.getmPoint().y + offY < viewHeight) {
                        startPointX = viewWidth - 5.0F;
                        startPointY = dotY;
                    } else {
                        startPointX = dotX;
                        startPointY = dotY;
                    }

                    // A drag within TOUCH_TOLERANCE re-adds nothing, so a simple tap on an
                    // existing point leaves it out of the list.
                    if (Math.abs(offX) > TOUCH_TOLERANCE || Math.abs(offY) > TOUCH_TOLERANCE) {
                        drawPoint(bitmapCanvas, whitePait, startPointX, startPointY);

                        //将其加入到列表中
                        synchronized (regionLock) {
                            // Re-added under its original label at the clamped position, truncated
                            // to int.
                            addPoint(new PointView(movingPoint.getmLabel(), new Point((int) (startPointX), (int) (startPointY))));
                        }
                    }
                    updatePointView();
                    //绘制这次操作生成的图层
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        } else if (temperatureRegionMode == REGION_MODE_NONE) {//没有选择任何区域
            // Consumes touches while no region mode is selected; the long-press timer has still
            // been armed above.
            return true;
        }
        // Reached after the ACTION_UP branches, for other actions in the three region modes, and
        // for modes outside the four constants.
        return false;
    }

    /**
     * 更新显示绘制画布
     */
    private void setBitmap() {
        // Allocates a fresh layer instead of erasing the old one, then draws every stored region
        // in white: points, then lines, then rectangles. It needs whitePait, so start() must have
        // run. The drawing thread picks up the new bitmap on its next pass.
        regionBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvass = new Canvas(regionBitmap);
        int i;
        for (i = 0; i < mPontsList.size(); i++) {
            PointView pView = mPontsList.get(i);
            drawPoint(canvass, whitePait, pView.getmPoint().x, pView.getmPoint().y);
        }
        for (i = 0; i < mLinesList.size(); i++) {
            LineView lineView = mLinesList.get(i);
            drawLine(canvass, whitePait, lineView.getmLine().start.x, lineView.getmLine().start.y,
                    lineView.getmLine().end.x, lineView.getmLine().end.y);
        }
        for (i = 0; i < mRectangleList.size(); i++) {
            RectView rectView = mRectangleList.get(i);
            drawRectangle(canvass, whitePait, rectView.getmRect().left, rectView.getmRect().top,
                    rectView.getmRect().right, rectView.getmRect().bottom);
        }
    }

    /**
     * 添加点，已满时前移其余点并替换最后一个
     *
     * @param curView
     */
    public void addPoint(PointView curView) {
        // Below the limit, the label's second character is the 1-based slot, so "P2" goes to index
        // 1; a slot past the end of the list appends.
        if (mPontsList.size() < POINT_MAX_COUNT) {
            //按序号插入
            int position = Integer.valueOf(curView.getmLabel().substring(1, 2));
            // Math.min keeps the index in range: label P3 going into a one-element list lands at
            // index 1, not 2.
            mPontsList.add(Math.min(position - 1, mPontsList.size()), curView);
            LogUtils.e("addPoint: "+curView.getmPoint().x+";"+curView.getmPoint().y);
        } else {
            // At the cap the first point is dropped. Each later point moves down one slot and gets
            // a new label digit, keeping any suffix. For example, P1, P2:hot, P3 plus a new P3
            // becomes P1:hot, P2, then the new P3.
            for (int i = 0; i < mPontsList.size() - 1; i++) {
                PointView temp = mPontsList.get(i + 1);
                int index = i + 1;
                temp.setmLabel("P" + index + temp.getmLabel().substring(2));
                mPontsList.set(i, temp);
            }
            mPontsList.set(mPontsList.size() - 1, curView);
        }
    }

    /**
     * 获取触摸位置附近的点，没有则返回空点
     *
     * @param curPoint
     * @return
     */
    public PointView getPointView(Point curPoint) {
        // Returns a new PointView carrying the label and Point of the last stored point within
        // ±TOUCH_TOLERANCE on both axes. With no hit it keeps an empty label and Point(0, 0),
        // which callers compare against new Point().
        PointView pointView = new PointView("", new Point());

        for (PointView pView : mPontsList) {
            Point pPoint = pView.getmPoint();
            if (pPoint.x > (curPoint.x - TOUCH_TOLERANCE) && pPoint.x < (curPoint.x + TOUCH_TOLERANCE) &&
                    pPoint.y > (curPoint.y - TOUCH_TOLERANCE) && pPoint.y < curPoint.y + TOUCH_TOLERANCE) {

                pointView.setmLabel(pView.getmLabel());
                pointView.setmPoint(pPoint);
            }
        }
        return pointView;
    }

    /**
     * 删除指定对象（根据标签）
     *
     * @param curView
     */
    public void deletePoint(PointView curView) {
        // Removes the first entry whose full label is equal. The PointView from getPointView
        // carries the stored label, so it finds the original.
        for (int i = 0; i < mPontsList.size(); i++) {
            if (mPontsList.get(i).getmLabel().equals(curView.getmLabel())) {
                mPontsList.remove(i);
                break;
            }
        }
    }

    /**
     * 删除第一个点，其余点前移并重新命名
     */
    public void deletePoint() {
        // Drops the first point by moving the others down one slot and renaming them P1, P2
        // without keeping any suffix. The list must not be empty: with none, remove(-1) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < mPontsList.size() - 1; i++) {
            PointView temp = mPontsList.get(i + 1);
            int index = i + 1;
            temp.setmLabel("P" + index);
            mPontsList.set(i, temp);
        }
        mPontsList.remove(mPontsList.size() - 1);
    }


    /**
     * Same slot-by-label insert and drop-first-at-cap scheme as addPoint, with the L prefix. The
     * label's second character must be a digit, or Integer.valueOf throws NumberFormatException.
     */
    public void addLine(LineView curView) {
        if (mLinesList.size() < LINE_MAX_COUNT) {
            //按序号插入
            int position = Integer.valueOf(curView.getmLabel().substring(1, 2));
            mLinesList.add(Math.min(position - 1, mLinesList.size()), curView);
        } else {
            for (int i = 0; i < mLinesList.size() - 1; i++) {
                LineView temp = mLinesList.get(i + 1);
                int index = i + 1;
                temp.setmLabel("L" + index + temp.getmLabel().substring(2));
                mLinesList.set(i, temp);
            }
            mLinesList.set(mLinesList.size() - 1, curView);
        }
    }

    /**
     * 获取触摸位置附近的线（点到直线的距离小于TOUCH_TOLERANCE），没有则返回空线
     *
     * @param curPoint
     * @return
     */
    public LineView getLineView(Point curPoint) {
        // Uses the perpendicular distance from the touch to the infinite line through both
        // endpoints, truncated to int. Line (0,0)-(100,0) and touch (50,30) give |−3000| / 100 =
        // 30, under 48. The touch must also lie in the line's x span widened by TOUCH_TOLERANCE;
        // the last match wins.
        LineView lineView = new LineView("", new Line());
        for (int i = 0; i < mLinesList.size(); i++) {
            LineView tempLineView = mLinesList.get(i);
            float distance = (float) (Math.abs((int) (((tempLineView.getmLine().end.y - tempLineView.getmLine().start.y) * curPoint.x - (tempLineView.getmLine().end.x - tempLineView.getmLine().start.x) * curPoint.y + tempLineView.getmLine().end.x * tempLineView.getmLine().start.y - tempLineView.getmLine().start.x * tempLineView.getmLine().end.y) / Math.sqrt(Math.pow(tempLineView.getmLine().end.y - tempLineView.getmLine().start.y, 2) + Math.pow(tempLineView.getmLine().end.x - tempLineView.getmLine().start.x, 2)))));

            if (distance < TOUCH_TOLERANCE) {
                if (curPoint.x > Math.min(tempLineView.getmLine().start.x, tempLineView.getmLine().end.x) - TOUCH_TOLERANCE &&
                        curPoint.x < Math.max(tempLineView.getmLine().start.x, tempLineView.getmLine().end.x) + TOUCH_TOLERANCE) {
                    lineView = tempLineView;
                }
            }
        }
        return lineView;
    }

    /**
     * 删除指定的线（根据标签）
     *
     * @param curView
     */
    public void deleteLine(LineView curView) {
        // Removes the first entry whose full label is equal. getLineView returns the stored object
        // itself, so its label always matches.
        for (int i = 0; i < mLinesList.size(); i++) {
            if (mLinesList.get(i).getmLabel().equals(curView.getmLabel())) {
                mLinesList.remove(i);
                break;
            }
        }
    }


    /**
     * Same scheme with the R prefix. The empty-list branch gives the same result as the general
     * insert, index 0.
     */
    public void addRectangle(RectView curView) {
        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
            //按序号插入
            int position = Integer.valueOf(curView.getmLable().substring(1, 2));
            if (mRectangleList.size() == 0) {
                mRectangleList.add(curView);
            } else {
                mRectangleList.add(Math.min(position - 1, mRectangleList.size()), curView);
            }
        } else {
            for (int i = 0; i < mRectangleList.size() - 1; i++) {
                RectView temp = mRectangleList.get(i + 1);
                int index = i + 1;
                temp.setmLable("R" + index + temp.getmLable().substring(2));
                mRectangleList.set(i, temp);
            }
            mRectangleList.set(mRectangleList.size() - 1, curView);
        }
    }

    /**
     * 获取触摸位置所在（含TOUCH_TOLERANCE外延）的矩形，没有则返回空矩形
     *
     * @param curPoint
     * @return
     */
    public RectView getRectangleView(Point curPoint) {
        // Returns the stored RectView whose bounds, widened by TOUCH_TOLERANCE on every side,
        // strictly contain the touch. It scans to the end, so the last match wins; otherwise it
        // returns a new one with an empty Rect.
        RectView rectView = new RectView("", new Rect());
        for (int i = 0; i < mRectangleList.size(); i++) {
            RectView tempRecView = mRectangleList.get(i);
            if (((tempRecView.getmRect().left - TOUCH_TOLERANCE) < curPoint.x && (tempRecView.getmRect().right + TOUCH_TOLERANCE) > curPoint.x &&
                    (tempRecView.getmRect().top - TOUCH_TOLERANCE) < curPoint.y && (tempRecView.getmRect().bottom + TOUCH_TOLERANCE) > curPoint.y)) {

                rectView = tempRecView;

            }
        }
        return rectView;
    }

    /**
     * 删除指定的矩形（根据标签）
     *
     * @param curView
     */
    public void deleteRectangle(RectView curView) {
        // Removes the first entry whose full label is equal.
        for (int i = 0; i < mRectangleList.size(); i++) {
            if (mRectangleList.get(i).getmLable().equals(curView.getmLable())) {
                mRectangleList.remove(i);
                break;
            }
        }
    }

    /***********************************绘制******************************/

    private void drawPoint(Canvas canvas, Paint p, float startX, float startY) {
        // Two segments form a plus sign centred on the point. drawLines reads the array as x0, y0,
        // x1, y1 groups.
        float[] data = {startX - POINT_SIZE, startY, startX + POINT_SIZE, startY, startX, startY - POINT_SIZE, startX, startY + POINT_SIZE};
        canvas.drawLines(data, p);
    }

    private void drawLine(Canvas canvas, Paint p, float startX, float startY, float endX, float endY) {

        float[] data = {startX, startY, endX, endY};
        canvas.drawLines(data, p);

    }

    private void drawRectangle(Canvas canvas, Paint p, float left, float top, float right, float bottom) {
        // The four edges are drawn as separate segments (top, right, bottom, left), so swapped
        // left/right or top/bottom arguments still trace the same outline without normalising.
        float[] data = {left, top, right, top, right, top, right, bottom, right, bottom, left,
                bottom, left, bottom, left, top};
        canvas.drawLines(data, p);
    }

    private void drawDot(Canvas canvas, Paint p, float x, float y) {
        canvas.drawPoint(x, y, p);
    }


    //按屏幕方向绘制线、点、框的温度文字
    private void drawTemperatureResult(Canvas canvasmap, List<TemperatureResult> list, Context context) {
        // Reads the unit preference through SPUtil. "1" shows buffer values as Celsius, "2"
        // converts with C × 1.8 + 32, "3" with C + 273.15; 25.0 shows as 77.0 in Fahrenheit. Any
        // other value draws no text and leaves the counters at 0.
        String data = SPUtil.getString(context, "temperatureUnit", "1");
        DecimalFormat df = new DecimalFormat("0.0");//保留一位小数
        String linestr = new String();
        String pointstr = new String();
        String rectstr = new String();
        lineCou=0;
        pointCou=0;
        rectCou=0;

        // The text origin is 10 px in from one screen corner chosen by degree: top-left at 0,
        // top-right at 90, bottom-left at 270 and bottom-right at 180.
        float startX = 0;
        float startY = 0;
        int degree = mainActivity.getScreenDegree();
        if (degree == 90) {
            startX = viewWidth - 10;
            startY = 10F;
        } else if (degree == 270) {
            startX = 10F;
            startY = viewHeight - 10;
        } else if (degree == 180) {
            startX = viewWidth - 10;
            startY = viewHeight - 10;
        } else {
            startX = 10;
            startY = 10;
        }

        if (data.equals("1")) {
            // Entries are grouped into three strings (lines, points, rectangles) and each is
            // counted. Points show one value, their single cell; lines and rectangles show max,
            // average and min.
            for (TemperatureResult temperatureResult : list) {
                // The kind is told by the label's first letter, checked in the order P, L, R.
                if (temperatureResult.getLable().startsWith("P")) {
                    pointstr = pointstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_label) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    linestr = linestr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectstr = rectstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(40);
            // Each column is a 300 px wide StaticLayout, drawn after translating to its origin and
            // rotating by the screen degree. Lines, when present, always take the first column.
            StaticLayout layout = new StaticLayout(linestr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            canvasmap.save();
            canvasmap.translate(startX, startY);//平移到指定位置
            canvasmap.rotate(degree);
            layout.draw(canvasmap);
            canvasmap.restore();

            StaticLayout layout1 = new StaticLayout(pointstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvasmap.save();
            // Points move one 320 px column along the rotated text's x axis when a line column
            // exists. At degree 0 with lines present, they start at x = 330.
            if (linestr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout1.draw(canvasmap);
            canvasmap.restore();

            StaticLayout layout2 = new StaticLayout(rectstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvasmap.save();
            // Rectangles skip past every non-empty earlier column: 640 px with both lines and
            // points, 320 with one of them, 0 with neither. At degree 0 that puts them at x = 650,
            // 330 or 10, the positions dealLongClickAction hit-tests.
            if (linestr.length() > 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 640, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 640);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 640);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 640, startY);//平移到指定位置
                }
            } else if (linestr.length() > 0 && pointstr.length() == 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else if (linestr.length() == 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout2.draw(canvasmap);
            canvasmap.restore();
        } else if (data.equals("2")) {
            // Same layout as the Celsius branch, with every value converted to Fahrenheit before
            // formatting.
            for (TemperatureResult temperatureResult : list) {
                if (temperatureResult.getLable().startsWith("P")) {
                    pointstr = pointstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_label) + df.format((temperatureResult.getMaxTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    linestr = linestr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format((temperatureResult.getMaxTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format((temperatureResult.getAverageTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format((temperatureResult.getMinTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectstr = rectstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format((temperatureResult.getMaxTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format((temperatureResult.getAverageTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format((temperatureResult.getMinTemperature()) * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(40);

            // This branch and the Kelvin one pass includepad true to StaticLayout, where the
            // Celsius branch passes false, which adds font padding at the top and bottom of each
            // block.
            StaticLayout layout = new StaticLayout(linestr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            canvasmap.translate(startX, startY);//平移到指定位置
            canvasmap.rotate(degree);
            layout.draw(canvasmap);
            canvasmap.restore();

            StaticLayout layout1 = new StaticLayout(pointstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            if (linestr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout1.draw(canvasmap);
            canvasmap.restore();
            StaticLayout layout2 = new StaticLayout(rectstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            if (linestr.length() > 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 640, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 640);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 640);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 640, startY);//平移到指定位置
                }
            } else if (linestr.length() > 0 && pointstr.length() == 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else if (linestr.length() == 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout2.draw(canvasmap);
            canvasmap.restore();

        } else if (data.equals("3")) {
            // Kelvin branch: each value plus 273.15, with the same column layout as the other
            // units.
            for (TemperatureResult temperatureResult : list) {
                if (temperatureResult.getLable().startsWith("P")) {
                    pointstr = pointstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_label) + df.format((temperatureResult.getMaxTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().startsWith("L")) {
                    linestr = linestr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format((temperatureResult.getMaxTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format((temperatureResult.getAverageTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format((temperatureResult.getMinTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().startsWith("R")) {
                    rectstr = rectstr +
                            temperatureResult.getLable() + "\n" + context.getString(R.string.temp_max) + df.format((temperatureResult.getMaxTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n" +
                            context.getString(R.string.temp_avg) + df.format((temperatureResult.getAverageTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n" +
                            context.getString(R.string.temp_min) + df.format((temperatureResult.getMinTemperature()) + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(40);
            StaticLayout layout = new StaticLayout(linestr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            canvasmap.translate(startX, startY);//平移到指定位置
            canvasmap.rotate(degree);
            layout.draw(canvasmap);
            canvasmap.restore();

            StaticLayout layout1 = new StaticLayout(pointstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            if (linestr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout1.draw(canvasmap);
            canvasmap.restore();

            StaticLayout layout2 = new StaticLayout(rectstr, paint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvasmap.save();
            if (linestr.length() > 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 640, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 640);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 640);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 640, startY);//平移到指定位置
                }
            } else if (linestr.length() > 0 && pointstr.length() == 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else if (linestr.length() == 0 && pointstr.length() > 0) {
                if (degree == 0) {
                    canvasmap.translate(startX + 320, startY);//平移到指定位置
                } else if (degree == 90) {
                    canvasmap.translate(startX, startY + 320);//平移到指定位置
                } else if (degree == 270) {
                    canvasmap.translate(startX, startY - 320);//平移到指定位置
                } else if (degree == 180) {
                    canvasmap.translate(startX - 320, startY);//平移到指定位置
                }
            } else {
                canvasmap.translate(startX, startY);//平移到指定位置
            }
            canvasmap.rotate(degree);
            layout2.draw(canvasmap);
            canvasmap.restore();
        }
    }

    /**
     * 点的改变处理
     */
    private void updatePointView() {
    }

    /**
     * 线的改变处理
     */
    private void updateLineView() {
    }

    /**
     * 框的改变处理
     */
    private void updateRectangleView() {
    }

    public float getMaxTemperature() {
        return maxTemperature;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    private float maxTemperature;
    private float minTemperature;

    /**
     * Each call builds a new thread on the same Runnable, which recreates the paints. The view is
     * also set INVISIBLE; the loop still composites regionAndValueBitmap, which
     * getRegionAndValueBitmap exposes.
     */
    public void start() {
        runflag = true;
        temperatureThread = new Thread(runnable);
        this.setVisibility(INVISIBLE);
        temperatureThread.start();
    }

    /**
     * Only clears runflag. The thread exits after its current pass and sleep, and a later start()
     * creates a new thread instead of resuming this one.
     */
    public void pause() {
        runflag = false;
    }

    /**
     * The net effect is a transparent surface: the composite is drawn, then the CLEAR-mode
     * drawPaint erases the whole canvas before posting. postInvalidate runs whether or not a
     * canvas was obtained.
     */
    public void ClearDraw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                /*
                 * 清除画布
                 */
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(regionAndValueBitmap,new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight),null);

                // 重置画布
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.CLEAR));
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
                postInvalidate();
            } else {
                postInvalidate();
            }
        }
    }

    /**
     * Lists are emptied under regionLock so a compositing pass never sees them half cleared. The
     * counters are reset here because, with every list empty, the loop skips drawTemperatureResult
     * and stops posting. Stale counts would otherwise stay behind for long press, and ClearDraw is
     * what blanks the surface.
     */
    public void clear() {
        synchronized (regionLock) {
            mPontsList.clear();
            mLinesList.clear();
            mRectangleList.clear();
        }

        if (regionAndValueBitmap != null) {
            LogUtils.e("regionAndValueBitmap.eraseColor");
            regionAndValueBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (regionBitmap != null) {
            LogUtils.e("regionBitmap.eraseColor");
            regionBitmap.eraseColor(Color.TRANSPARENT);
        }
        ClearDraw();

        pointCou=0;
        lineCou=0;
        rectCou=0;
    }

    /**
     * Requires start() to have run, since temperatureThread is null before that. interrupt wakes
     * the 200 ms sleep, and join blocks the caller until the loop has exited.
     */
    public void stop() {
        this.pause();
        temperatureThread.interrupt();
        try {
            temperatureThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock only orders this read against a compositing pass. The returned object is the same
     * bitmap the thread keeps drawing into.
     */
    public Bitmap getRegionAndValueBitmap() {
        synchronized (regionLock) {
            return regionAndValueBitmap;
        }
    }

    //根据屏幕方向和长按位置，判断长按的是哪个区域的温度文字，并弹出命名框
    private void dealLongClickAction(float startX, float startY) {
        // Maps a long press onto the text columns drawn by drawTemperatureResult, using the
        // counters from its latest pass, and opens the rename dialog for the matching label. At
        // degree 0 the columns start at x = 10, 330 and 650, and the press bands are [0, 220),
        // (330, 540) and [650, 860).
        int degree = mainActivity.getScreenDegree();
        LogUtils.e("dealLongClickAction->lineCou = "+lineCou+" pointCou = "+pointCou+" rectCou = "+rectCou+" degree = "+degree
        +" startX = "+startX+" startY = "+startY+" screenWidth = "+screenWidth+" screenHeight = "+screenHeight
        +" viewHeight="+viewHeight+" viewWidth="+viewWidth);
        if (degree != 90 && degree != 180 && degree != 270) {
            // Column 1 holds lines if any exist, else points, else rectangles. Line and rectangle
            // rows are about 185 px tall (four text lines each); point rows are about 95 px (two
            // text lines). With two lines, a press at (100, 300) picks L2.
            if(startX < 220){
                if(lineCou > 0){
                    if(startY < (10+200)  && lineCou > 0){
                        showEditTemp(mainActivity,"L1");
                    }else if(startY >= (10+200) && startY < (395) && lineCou > 1){
                        showEditTemp(mainActivity,"L2");
                    }else if(startY >= (395) && startY < (580) && lineCou > 2){
                        showEditTemp(mainActivity,"L3");
                    }
                }else{
                    if(pointCou > 0){
                        if(startY < (110)  && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if(startY >= (110) && startY < (205) && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if(startY >= (205) && startY < (300) && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {
                        if(startY < (10+200) && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startY >= (10+200) && startY < (395) && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startY >= (395) && startY < (580) && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if(startX > (330) && startX < (540)){
                 // Without lines, points (if any) fill column 1, so this column shows rectangles.
                 // With lines, it shows points, or rectangles when there are no points.
                 if(lineCou == 0){//线的个数为0时，此列显示面的温度值
                        if(startY < (10+200) && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startY >= (10+200) && startY < (395) && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startY >= (395) && startY < (580) && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                 }else {//线的个数大于0
                     if(pointCou > 0){//点的个数大于0
                         if(startY < (110)  && pointCou > 0){
                             showEditTemp(mainActivity,"P1");
                         }else if(startY >= (110) && startY < (205) && pointCou > 1){
                             showEditTemp(mainActivity,"P2");
                         }else if(startY >= (205) && startY < (300) && pointCou > 2){
                             showEditTemp(mainActivity,"P3");
                         }
                     }else {//点的个数为0
                         if(startY < (10+200) && rectCou > 0){
                             showEditTemp(mainActivity,"R1");
                         }else if(startY >= (10+200) && startY < (395) && rectCou > 1){
                             showEditTemp(mainActivity,"R2");
                         }else if(startY >= (395) && startY < (580) && rectCou > 2){
                             showEditTemp(mainActivity,"R3");
                         }
                     }
                 }
            }else if(startX >= (650) && startX < (860)){
               //第三列只可能是面的温度
                 if(startY < (10+200) && rectCou > 0){
                     showEditTemp(mainActivity,"R1");
                 }else if(startY >= (10+200) && startY < (395) && rectCou > 1){
                     showEditTemp(mainActivity,"R2");
                 }else if(startY >= (395) && startY < (580) && rectCou > 2){
                     showEditTemp(mainActivity,"R3");
                 }
            }
        } else if (degree == 270) {
            // At 270 degrees, columns run up from the bottom edge measured from viewHeight, and
            // rows run rightward along x. With two lines, a press 100 px above the bottom at x =
            // 250 picks L2.
            if(startY >= viewHeight - 220){
                if(lineCou > 0){
                    if((startX) < 195  && lineCou > 0){
                        showEditTemp(mainActivity,"L1");
                    }else if((startX) >= 195 && (startX) < 380 && lineCou > 1){
                        showEditTemp(mainActivity,"L2");
                    }else if((startX) >= 380 && (startX) < 565 && lineCou > 2){
                        showEditTemp(mainActivity,"L3");
                    }
                }else{
                    if(pointCou > 0){
                        if((startX) <= 105  && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if((startX) > 105 && (startX) < 200 && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if((startX) >= 200 && (startX) < 295 && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {
                        if((startX) <= 195 && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if((startX) > 195 && (startX) < 380 && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if((startX) >= 380 && (startX) < 565 && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if((startY) >= (viewHeight - 540) && (startY) <= (viewHeight - 330)) {
                if (lineCou == 0) {//线的个数为0时，此列显示面的温度值
                    if ((startX) <= 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if ((startX) > 195 && (startX) <= 380 && rectCou > 1) {
                        showEditTemp(mainActivity, "R2");
                    } else if ((startX) > 380 && (startX) <= 565 && rectCou > 2) {
                        showEditTemp(mainActivity, "R3");
                    }
                } else {//线的个数大于0
                    if (pointCou > 0) {//点的个数大于0
                        if ((startX) <= 105 && pointCou > 0) {
                            showEditTemp(mainActivity, "P1");
                        } else if ((startX) > 105 && (startX) <= 200 && pointCou > 1) {
                            showEditTemp(mainActivity, "P2");
                        } else if ((startX) > 200 && (startX) <= 295 && pointCou > 2) {
                            showEditTemp(mainActivity, "P3");
                        }
                    } else {
                        if ((startX) <= 195 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if ((startX) > 195 && (startX) <= 380 && rectCou > 1) {
                            showEditTemp(mainActivity, "R2");
                        } else if ((startX) > 380 && (startX) <= 565 && rectCou > 2) {
                            showEditTemp(mainActivity, "R3");
                        }
                    }
                }
            }else if(startY >= (viewHeight - 860) && startY <= (viewHeight - 650)){
                //第三列只可能是面的温度
                if(startX <= 195 && rectCou > 0){
                    showEditTemp(mainActivity,"R1");
                }else if(startX > 195 && startX <= 380 && rectCou > 1){
                    showEditTemp(mainActivity,"R2");
                }else if(startX > 380 && startX <= 565 && rectCou > 2){
                    showEditTemp(mainActivity,"R3");
                }
            }
        } else if (degree == 180) {
            // At 180 degrees, both axes are measured from the bottom-right corner: columns run
            // leftward from viewWidth and rows upward from viewHeight.
            if(startX >= viewWidth - 220){
                if(lineCou > 0){
                    if(startY >= viewHeight - 210 && lineCou > 0){
                        showEditTemp(mainActivity,"L1");
                    }else if(startY >= viewHeight - 395 && startY < viewHeight - 210 && lineCou > 1){
                        showEditTemp(mainActivity,"L2");
                    }else if(startY >= viewHeight - 580 && startY < viewHeight - 395 && lineCou > 2){
                        showEditTemp(mainActivity,"L3");
                    }
                }else{
                    if(pointCou > 0){
                        if(startY >= viewHeight - 110  && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if(startY >= viewHeight - 205 && startY < viewHeight - 110 && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if(startY >= viewHeight - 300 && startY < viewHeight - 205 && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {
                        if(startY >= viewHeight - 210 && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if((startX) >= (viewWidth - 540) && (startX) <= (viewWidth - 330)){
                if(lineCou == 0){//线的个数为0时，此列显示面的温度值
                       if(startY >= viewHeight - 210 && rectCou > 0){
                           showEditTemp(mainActivity,"R1");
                       }else if(startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1){
                           showEditTemp(mainActivity,"R2");
                       }else if(startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2){
                           showEditTemp(mainActivity,"R3");
                       }
                }else {//线的个数大于0
                    if(pointCou > 0){//点的个数大于0
                        if(startY >= viewHeight - 110  && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if(startY >= viewHeight - 205 && startY < viewHeight - 110 && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if(startY >= viewHeight - 300 && startY < viewHeight - 205 && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {//点的个数为0
                        if(startY >= viewHeight - 210 && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if(startX >= viewWidth - 860 && startX < viewWidth - 650){
                //第三列只可能是面的温度
                if(startY >= viewHeight - 210 && rectCou > 0){
                    showEditTemp(mainActivity,"R1");
                }else if(startY >= viewHeight - 395 && startY < viewHeight - 210 && rectCou > 1){
                    showEditTemp(mainActivity,"R2");
                }else if(startY >= viewHeight - 580 && startY < viewHeight - 395 && rectCou > 2){
                    showEditTemp(mainActivity,"R3");
                }
            }
        } else if (degree == 90) {
            // At 90 degrees, columns run down from the top and rows leftward from the right edge.
            // Rows are measured from screenWidth, captured at construction, rather than from
            // viewWidth.
            if(startY < 220){
                if(lineCou > 0){
                    if(startX > (screenWidth - 195)  && lineCou > 0){
                        showEditTemp(mainActivity,"L1");
                    }else if(startX > (screenWidth - 380) && startX < (screenWidth - 195) && lineCou > 1){
                        showEditTemp(mainActivity,"L2");
                    }else if(startX > (screenWidth - 565) && startX < (screenWidth - 380) && lineCou > 2){
                        showEditTemp(mainActivity,"L3");
                    }
                }else{
                    if(pointCou > 0){
                        if(startX > (screenWidth - (10+95)) && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if(startX > (screenWidth - (10+190)) && startX < (screenWidth - (10+95)) && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if(startX > (screenWidth - (10+285)) && startX < (screenWidth - (10+190)) && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {
                        if(startX > (screenWidth - 195) && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startX > (screenWidth - 380) && startX < (screenWidth - 195) && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startX > (screenWidth - 565) && startX < (screenWidth - 380) && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if(startY > (10+320) && startY < (10+530)){
                if(lineCou == 0){//线的个数为0时，此列显示面的温度值
                    if(startX > (screenWidth - 195) && rectCou > 0){
                        showEditTemp(mainActivity,"R1");
                    }else if(startX > (screenWidth - 380) && startX < (screenWidth - 195) && rectCou > 1){
                        showEditTemp(mainActivity,"R2");
                    }else if(startX > (screenWidth - 565) && startX < (screenWidth - 380) && rectCou > 2){
                        showEditTemp(mainActivity,"R3");
                    }
                }else {//线的个数大于0
                    if(pointCou > 0){//点的个数大于0
                        if(startX > (screenWidth - (10+95)) && pointCou > 0){
                            showEditTemp(mainActivity,"P1");
                        }else if(startX > (screenWidth - (10+190)) && startX < (screenWidth - (10+95)) && pointCou > 1){
                            showEditTemp(mainActivity,"P2");
                        }else if(startX > (screenWidth - (10+285)) && startX < (screenWidth - (10+190)) && pointCou > 2){
                            showEditTemp(mainActivity,"P3");
                        }
                    }else {//点的个数为0
                        if(startX > (screenWidth - 195) && rectCou > 0){
                            showEditTemp(mainActivity,"R1");
                        }else if(startX > (screenWidth - 380) && startX < (screenWidth - 195) && rectCou > 1){
                            showEditTemp(mainActivity,"R2");
                        }else if(startX > (screenWidth - 565) && startX < (screenWidth - 380) && rectCou > 2){
                            showEditTemp(mainActivity,"R3");
                        }
                    }
                }
            }else if(startY > (10+640) && startY < (10+850)){
                    if(startX > (screenWidth - 195) && rectCou > 0){
                        showEditTemp(mainActivity,"R1");
                    }else if(startX > (screenWidth - 380) && startX < (screenWidth - 195) && rectCou > 1){
                        showEditTemp(mainActivity,"R2");
                    }else if(startX > (screenWidth - 565) && startX < (screenWidth - 380) && rectCou > 2){
                        showEditTemp(mainActivity,"R3");
                    }
            }
        }
    }

    /**
     * Shows a centred, cancellable rename dialog titled with the short label. Cancel or a touch
     * outside closes it without changes.
     */
    private void showEditTemp(Context context,String title) {
        // The layout layout_edit_temp must contain tv_title, tv_content, tv_ok and tv_cancel,
        // which are looked up below.
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_edit_temp, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        final EditText tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);

        tv_title.setText(title);
        tv_content.requestFocus();
        tv_content.setSelection(tv_content.getText().length());

        dialog.setContentView(inflate);
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        // 获得窗体的属性
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 将属性设置给窗体
        dialogWindow.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();//显示对话框
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_content.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input also counts as empty. The
                // toast appears and the dialog stays open.
                if(StringUtils.isEmpty(content)){
                    ToastUtils.showLong(getResources().getString(R.string.radiation_message));
                }else {
                    // The short label stays as a prefix: L2 plus "hot" gives L2:hot. The label
                    // helpers' two-character checks and the two-character on-screen labels
                    // therefore still see L2.
                    String resultLabel = title + ":" + content;

                    // The entry is chosen by list index from the title's digit, which depends on
                    // the add methods keeping index and label number aligned. That index must
                    // still exist when OK is pressed.
                    if(title.contains("L1")){
                        mLinesList.get(0).setmLabel(resultLabel);
                    }else if(title.contains("L2")){
                        mLinesList.get(1).setmLabel(resultLabel);
                    }else if(title.contains("L3")){
                        mLinesList.get(2).setmLabel(resultLabel);
                    }else if(title.contains("P1")){
                        mPontsList.get(0).setmLabel(resultLabel);
                    }else if(title.contains("P2")){
                        mPontsList.get(1).setmLabel(resultLabel);
                    }else if(title.contains("P3")){
                        mPontsList.get(2).setmLabel(resultLabel);
                    }else if(title.contains("R1")){
                        mRectangleList.get(0).setmLable(resultLabel);
                    }else if(title.contains("R2")){
                        mRectangleList.get(1).setmLable(resultLabel);
                    }else if(title.contains("R3")){
                        mRectangleList.get(2).setmLable(resultLabel);
                    }
                    dialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Compares only the first two characters, so a renamed label such as L1:name still marks L1 as
     * used. With all three in use it returns L3, which addLine's at-cap path places last.
     */
    private String getLineLabel(){//取第一个未被使用的序号
        List<String> list = new ArrayList<>();
        for(LineView lineView:mLinesList){
            list.add(lineView.getmLabel().substring(0,2));
            LogUtils.e("REGION_MODE_LINE->ACTION_UP-ACTION_MODE_INSERT lineView.getmLabel = "+lineView.getmLabel());
        }
        if(!list.contains("L1")){
            return "L1";
        }else if(!list.contains("L2")){
            return "L2";
        }else {
            return "L3";
        }
    }

    /**
     * Same first-unused rule for R1 to R3, also comparing only the two-character prefix.
     */
    private String getRectLabel(){//取第一个未被使用的序号
        List<String> list = new ArrayList<>();
        for(RectView rectView:mRectangleList){
            list.add(rectView.getmLable().substring(0,2));
        }
        if(!list.contains("R1")){
            return "R1";
        }else if(!list.contains("R2")){
            return "R2";
        }else {
            return "R3";
        }
    }

    /**
     * Same first-unused rule for P1 to P3, also comparing only the two-character prefix.
     */
    private String getPointLabel(){//取第一个未被使用的序号
        List<String> list = new ArrayList<>();
        for(PointView pointView:mPontsList){
            list.add(pointView.getmLabel().substring(0,2));
        }
        if(!list.contains("P1")){
            return "P1";
        }else if(!list.contains("P2")){
            return "P2";
        }else {
            return "P3";
        }
    }

    /**
     * One region's reading from a single drawing pass: its full label with min, max and average in
     * buffer units. The drawing loop passes (min + max) / 2 as the average, so 20.0 and 30.0 give
     * 25.0. drawTemperatureResult converts units when it formats these values.
     */
    private class TemperatureResult{
        private float minTemperature;
        private float maxTemperature;
        private float averageTemperature;
        private String lable;


        public TemperatureResult(String lable,float minTemperature, float maxTemperature, float averageTemperature) {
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
    }
}
