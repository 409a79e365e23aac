package com.serenegiant.apply;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

/**
 * Overlay on which the user places temperature regions as points, lines or rectangles. Committed
 * shapes live in regionBitmap and in the three lists. Every surface frame is rebuilt by clearing
 * the surface, copying regionBitmap and drawing at most one shape that is still being dragged.
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private String TAG = TemperatureView.class.getSimpleName();
    /**
     * These values are compared with temperatureRegionMode to pick the touch branch in onTouch.
     * NONE consumes touches without drawing anything.
     */
    public static int REGION_MODE_NONE = 0;
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;
    /**
     * Any value other than the four mode constants makes onTouch return false for every event.
     */
    private int temperatureRegionMode;

    /**
     * The single Paint used for both preview shapes on the surface and committed shapes on
     * regionBitmap.
     */
    private Paint whitePait;
    /**
     * Holds only committed shapes. A shape being moved is kept out of it until ACTION_UP, so each
     * preview frame can start from this bitmap without leaving a trail.
     */
    private Bitmap regionBitmap;
    /**
     * A shape being moved is taken out of its list on ACTION_DOWN. On a committed ACTION_UP it is
     * added back as a new view object with the same label.
     */
    private ArrayList<PointView> mPontsList;
    private ArrayList<LineView> mLinesList;
    private ArrayList<RectView> mRectangleList;
    /**
     * Every add and delete on the shape lists in onTouch happens while holding this lock.
     */
    private Object regionLock;
    /**
     * Used both as the source and destination size when regionBitmap is copied to the surface, and
     * as the bounds for clamping lines and points.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Limit compared with mRectangleList.size() when a rectangle is created. Lines and points
     * compare against a literal 3 instead.
     */
    private int RECTANGLE_MAX_COUNT;
    /**
     * startX/startY are set only on ACTION_DOWN, and endX/endY on MOVE and UP. Move offsets are
     * always measured from the DOWN position, not from the previous MOVE.
     */
    private float startX, startY, endX, endY;
    /* 0:新建 1:移动已有图形 */
    private int actionMode;
    /**
     * These are set on ACTION_DOWN when a touch hits an existing shape, and are read on MOVE/UP
     * only when actionMode is 1. They are not reset after UP, so they keep the last gesture's
     * value until the next DOWN in this mode.
     */
    private PointView movingPoint;
    private LineView movingLine;
    private RectView movingRectangle;
    /* 0:整体移动 1:移动端点 */
    private int lineMoveType;
    /* 0:起点 1:终点 */
    private int lineMovePoint;
    /* 0:整体移动 1:移动边 2:移动角 */
    private int rectangleMoveType;
    /* 0:左 1:上 2:右 3:下 */
    private int rectangleMoveEdge;
    /* 0:左上 1:右上 2:右下 3:左下 */
    private int rectangleMoveCorner;
    /**
     * Used only by the pre-dispatch switch at the top of onTouch.
     */
    private Handler mHandler;

    /**
     * Handles one touch event for the current region mode. DOWN picks between creating a shape
     * (actionMode 0) and moving the one under the finger (actionMode 1). MOVE draws a preview on
     * the surface only. UP writes the result into regionBitmap and the shape list. Drags of 48 px
     * or less on both axes are not committed for rectangles, lines or moved points.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared unmasked here and in every branch below. As a result,
        // ACTION_POINTER_DOWN/UP from a second finger match none of the cases.
        int eventAction = event.getAction();
        // This switch never returns, so the same event always goes on to the mode branches below.
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("dealLongClickAction->clickX = " + event.getX() + " clickY = " + event.getY());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                // Passing null removes every pending callback and message on mHandler, not only
                // the runnable posted on ACTION_DOWN.
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
        /*
          Description：拖动时在Surface上临时绘制，松手（ActionUp）后将图形绘制到regionBitmap上
         */
        if (temperatureRegionMode == REGION_MODE_RECTANGLE) {
            // Returning true from this DOWN consumes it, so the MOVE and UP events of the same
            // gesture are delivered to this listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_DOWN");
                startX = event.getX();
                startY = event.getY();
                RectView rectInfo = getRectangleView(new Point((int) startX, (int) startY));
                // An all-zero Rect from getRectangleView means no existing rectangle is under the
                // touch, so this gesture creates a new one.
                if (rectInfo.getmRect().equals(new Rect())) {
                    actionMode = 0;
                } else {
                    // Hit zones reach 48 px on either side of a corner or edge. Example: with left
                    // = 100, a touch at x = 130 lies inside (52, 148) and counts as the left edge.
                    // The four corners are tested before the edges because a corner touch also
                    // lies inside two edge bands. Putting an edge test first would make that
                    // corner unreachable.
                    actionMode = 1;
                    /*Description:  移动模式下,触碰到的实体*/
                    movingRectangle = rectInfo;
                    /* Description: 判断触点位于角、边还是内部 */
                    if (startX > rectInfo.getmRect().left - 48 && startX < rectInfo.getmRect().left + 48 && startY > rectInfo.getmRect().top - 48 && startY < rectInfo.getmRect().top + 48) {
                        rectangleMoveType = 2;
                        rectangleMoveCorner = 0;
                    } else if (startX > rectInfo.getmRect().right - 48 && startX < rectInfo.getmRect().right + 48 && startY > rectInfo.getmRect().top - 48 && startY < rectInfo.getmRect().top + 48) {
                        rectangleMoveType = 2;
                        rectangleMoveCorner = 1;
                    } else if (startX > rectInfo.getmRect().right - 48 && startX < rectInfo.getmRect().right + 48 && startY > rectInfo.getmRect().bottom - 48 && startY < rectInfo.getmRect().bottom + 48) {
                        rectangleMoveType = 2;
                        rectangleMoveCorner = 2;
                    } else if (startX > rectInfo.getmRect().left - 48 && startX < rectInfo.getmRect().left + 48 && startY > rectInfo.getmRect().bottom - 48 && startY < rectInfo.getmRect().bottom + 48) {
                        rectangleMoveType = 2;
                        rectangleMoveCorner = 3;
                    } else if (startX > rectInfo.getmRect().left - 48 && startX < rectInfo.getmRect().left + 48) {
                        // The edge tests check one axis only. Touches near both axes have already
                        // been taken by the corner tests above.
                        rectangleMoveType = 1;
                        rectangleMoveEdge = 0;
                    } else if (startY > rectInfo.getmRect().top - 48 && startY < rectInfo.getmRect().top + 48) {
                        rectangleMoveType = 1;
                        rectangleMoveEdge = 1;
                    } else if (startX > rectInfo.getmRect().right - 48 && startX < rectInfo.getmRect().right + 48) {
                        rectangleMoveType = 1;
                        rectangleMoveEdge = 2;
                    } else if (startY > rectInfo.getmRect().bottom - 48 && startY < rectInfo.getmRect().bottom + 48) {
                        rectangleMoveType = 1;
                        rectangleMoveEdge = 3;
                    } else {
                        // A touch outside every band moves the whole rectangle.
                        rectangleMoveType = 0;
                    }
                    // The rectangle leaves the list before setBitmap() runs, so the bitmap
                    // refreshed there is produced after the removal.
                    synchronized (regionLock) {
                        /*Description: 删除矩形 */
                        deleteRectangle(rectInfo);
                    }
                    // Every lockCanvas() in this method is paired with unlockCanvasAndPost()
                    // before the branch ends. A frame left locked would block the next
                    // lockCanvas().
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    // CLEAR mode sets pixels to fully transparent. Drawing TRANSPARENT with the
                    // default SRC_OVER mode would leave the previous frame untouched.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    setBitmap();
                    // The source and destination rects are equal, so the bitmap is copied 1:1
                    // without scaling.
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Drawn on the surface only. The rectangle is written back into regionBitmap
                    // only on ACTION_UP.
                    drawRectangle(canvas, whitePait, rectInfo.getmRect().left, rectInfo.getmRect().top, rectInfo.getmRect().right, rectInfo.getmRect().bottom);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            // Each MOVE frame redraws everything from regionBitmap, so only the latest preview
            // stays visible.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtils.e("REGION_MODE_RECTANGLE->ACTION_MOVE");
                endX = event.getX();
                endY = event.getY();
                // The preview passes the raw start and end points, which are not yet ordered into
                // left/top/right/bottom.
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(canvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Example: DOWN at (200,300) and MOVE at (230,280) give moveX = 30 and moveY =
                    // -20. For a whole-rectangle move, (100,100,200,200) is previewed as
                    // (130,80,230,180).
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    if (rectangleMoveType == 0) {
                        drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                    }
                    // An edge drag changes one coordinate only. During the preview that edge may
                    // cross the opposite one; the order is restored only on ACTION_UP.
                    if (rectangleMoveType == 1) {
                        if (rectangleMoveEdge == 0) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == 1) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == 2) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == 3) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + moveY);
                        }
                    }
                    // A corner drag changes one horizontal and one vertical coordinate, picked by
                    // rectangleMoveCorner.
                    if (rectangleMoveType == 2) {
                        if (rectangleMoveCorner == 0) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == 1) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == 2) {
                            drawRectangle(canvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                        }
                        if (rectangleMoveCorner == 3) {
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
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // A new rectangle needs more than 48 px of travel on at least one axis. A
                    // shorter drag only redraws the committed bitmap.
                    if (Math.abs(endX - startX) > 48 || Math.abs(endY - startY) > 48) {
                        // The drag can go in any direction, so the corners are ordered with
                        // min/max before the Rect is built. Example: DOWN (300,200) and UP
                        // (120,260) give left 120, top 200, right 300, bottom 260. The (int) casts
                        // truncate toward zero.
                        int left = (int) Math.min(startX, endX);
                        int right = (int) Math.max(startX, endX);
                        int top = (int) Math.min(startY, endY);
                        int bottom = (int) Math.max(startY, endY);
                        // Below the limit, the new rectangle is drawn straight onto regionBitmap.
                        // Otherwise the bitmap is regenerated after addRectangle.
                        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
                            synchronized (regionLock) {
                                /*Description: 添加矩形 */
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            // The Canvas wraps regionBitmap itself, so this draw changes the
                            // committed bitmap and not the surface.
                            drawRectangle(new Canvas(regionBitmap), whitePait, startX, startY, endX, endY);
                        } else {
                            synchronized (regionLock) {
                                /*Description: 添加矩形 */
                                addRectangle(new RectView(getRectLabel(), new Rect(left, top, right, bottom)));
                            }
                            // setBitmap() runs after addRectangle so the bitmap is refreshed from
                            // the list as it stands after the add.
                            setBitmap();
                        }
                    }
                    /*
                        Description:重绘界面
                     */
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Posting here shows the committed bitmap without any preview shape.
                    getHolder().unlockCanvasAndPost(canvas);
                }
                if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // Drawing on canvasBitmap writes into regionBitmap. The surface receives the
                    // result only through the drawBitmap before the post.
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // Under 48 px on both axes, nothing is drawn into the bitmap and nothing is
                    // added back to the list here.
                    if (Math.abs(moveX) > 48 || Math.abs(moveY) > 48) {
                        // For a whole move, new coordinates are built from float sums cast to int.
                        // The Rect of movingRectangle itself is left unchanged.
                        if (rectangleMoveType == 0) {
                            drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left + moveX, movingRectangle.getmRect().top + moveY, movingRectangle.getmRect().right + moveX, movingRectangle.getmRect().bottom + moveY);
                            synchronized (regionLock) {
                                // The label is taken from the moved rectangle, so the shape keeps
                                // its label across the move.
                                addRectangle(new RectView(movingRectangle.getmLable(), new Rect((int) (movingRectangle.getmRect().left + moveX), (int) (movingRectangle.getmRect().top + moveY), (int) (movingRectangle.getmRect().right + moveX), (int) (movingRectangle.getmRect().bottom + moveY))));
                            }
                            updateRectangleView();
                        }
                        if (rectangleMoveType == 1) {
                            if (rectangleMoveEdge == 0) {
                                // These edits change the Rect returned by getmRect() and read it
                                // back, so they rely on getmRect() returning the same object each
                                // time. The int += float assignment truncates. Example: left 100
                                // with moveX -60.7 becomes (int)39.3 = 39.
                                movingRectangle.getmRect().left += moveX;
                                /*Description: 反向拖动时交换坐标 */
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {
                                    // Example: left 100, right 200, moveX +150 makes left 250. The
                                    // swap then gives left 200, right 250, keeping left <= right.
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                // The bitmap and the list both receive the normalized coordinates,
                                // so what is drawn matches what is stored.
                                drawRectangle(canvasBitmap, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    // A new Rect is stored rather than the one from
                                    // movingRectangle, which this branch has just edited in place.
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == 1) {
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
                            if (rectangleMoveEdge == 2) {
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
                            if (rectangleMoveEdge == 3) {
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
                        if (rectangleMoveType == 2) {
                            if (rectangleMoveCorner == 0) {
                                // In a corner drag, the x axis is moved and normalized before the
                                // y axis. Each axis is swapped independently, so a corner dragged
                                // past the opposite one diagonally flips on both axes.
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
                            if (rectangleMoveCorner == 1) {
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
                            if (rectangleMoveCorner == 2) {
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
                            if (rectangleMoveCorner == 3) {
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
                    // Runs on every rectangle ACTION_UP in move mode, whether or not the move
                    // passed the 48 px threshold.
                    updateRectangleView();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // The rectangle branch returns false for UP and for any event it does not handle. DOWN
            // and MOVE have already returned true.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_LINE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LineView lineInfo = getLineView(new Point((int) startX, (int) startY));
                // A LineView with a null endpoint means no existing line is under the touch, so
                // the gesture creates a new line.
                if (lineInfo.getmLine().start == null || lineInfo.getmLine().end == null) {
                    actionMode = 0;
                } else {
                    actionMode = 1;
                    movingLine = lineInfo;
                    // Each endpoint has a 48 px zone on either side. The start point is tested
                    // first, so when the two endpoints are within 96 px of each other, an
                    // overlapping touch drags the start.
                    if (startX > lineInfo.getmLine().start.x - 48 && startX < lineInfo.getmLine().start.x + 48 && startY > lineInfo.getmLine().start.y - 48 && startY < lineInfo.getmLine().start.y + 48) {
                        lineMoveType = 1;
                        lineMovePoint = 0;
                    } else if (startX > lineInfo.getmLine().end.x - 48 && startX < lineInfo.getmLine().end.x + 48 && startY > lineInfo.getmLine().end.y - 48 && startY < lineInfo.getmLine().end.y + 48) {
                        lineMoveType = 1;
                        lineMovePoint = 1;
                    } else {
                        // A touch away from both endpoints moves the whole line.
                        lineMoveType = 0;
                    }

                    // The line leaves the list before setBitmap() runs, so the refreshed bitmap is
                    // produced after the removal.
                    synchronized (regionLock) {
                        deleteLine(lineInfo);
                    }
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    setBitmap();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // The grabbed line is drawn on the surface only, at its stored position, until
                    // ACTION_UP commits a new position.
                    drawLine(canvas, whitePait, lineInfo.getmLine().start.x, lineInfo.getmLine().start.y, lineInfo.getmLine().end.x, lineInfo.getmLine().end.y);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Only the moving end is clamped; the start comes from the DOWN event. Example
                    // for a 640×480 view: endX 700 becomes 635, and endX -3 becomes 0.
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
                } else if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Offsets are measured from the DOWN position, so each frame is recomputed
                    // from the line's stored endpoints.
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // In a whole-line move both endpoints get the same offset but are clamped
                    // independently. A line pushed against an edge is therefore squashed, not
                    // stopped. Example: (10,100)-(110,100) with moveX -50 gives start (-40,100),
                    // clamped to (0,100), and end (60,100). The length drops from 100 to 60.
                    if (lineMoveType == 0) {
                        // Each clamp chain covers the eight regions outside the view: the four
                        // corners first, then the four sides. A point inside the view matches none
                        // of them and is left unchanged.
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
                            endMovelineX = viewWidth;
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
                        drawLine(canvas, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                    } else if (lineMoveType == 1) {
                        // Only the dragged endpoint gets the offset. The other endpoint still goes
                        // through its clamp chain but normally lies inside the view and stays as
                        // stored.
                        if (lineMovePoint == 0) {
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
                        } else if (lineMovePoint == 1) {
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
                                endMovelineX = 0;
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
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // A new line needs more than 48 px of travel on at least one axis. A shorter
                    // drag commits nothing.
                    if (Math.abs(endX - startX) > 48 || Math.abs(endY - startY) > 48) {
                        // The same clamp as in the MOVE preview, so the committed end matches the
                        // last preview frame.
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
                        // The (int) casts truncate the float touch positions toward zero.
                        Point start = new Point((int) startX, (int) startY);
                        Point end = new Point((int) endX, (int) endY);
                        // Below three lines, the new line is drawn straight onto regionBitmap.
                        // Otherwise the bitmap is regenerated after addLine.
                        if (mLinesList.size() < 3) {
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
                if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // Under 48 px on both axes, the moved line is neither drawn into the bitmap
                    // nor added back to the list here.
                    if (Math.abs(moveX) > 48 || Math.abs(moveY) > 48) {
                        if (lineMoveType == 0) {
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
                                endMovelineX = viewWidth;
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
                            // The clamped floats are drawn into the bitmap, while the stored Line
                            // receives them truncated to int.
                            drawLine(canvasBitmap, whitePait, startMovelineX, startMovelineY, endMovelineX, endMovelineY);
                            synchronized (regionLock) {
                                Point mStart = new Point((int) startMovelineX, (int) startMovelineY);
                                Point mEnd = new Point((int) endMovelineX, (int) endMovelineY);
                                // The label is taken from the moved line, so the line keeps its
                                // label across the move.
                                addLine(new LineView(movingLine.getmLabel(), new Line(mStart, mEnd)));
                                updateLineView();
                            }
                        } else if (lineMoveType == 1) {
                            if (lineMovePoint == 0) {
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
                            } else if (lineMovePoint == 1) {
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
                                    endMovelineX = 0;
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
                    // Runs on every line ACTION_UP in move mode, whether or not the move passed
                    // the threshold.
                    updateLineView();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // The line branch returns false for UP and for any event it does not handle.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_POINT) {
            // Touches in the top 10 px strip are consumed for every action. A DOWN there never
            // records a start point. An UP there never reaches the commit code below, so the
            // surface keeps the last preview frame.
            if (event.getY() < 10) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                LogUtils.e("REGION_MODE_POINT->ACTION_DOWN startX = " + startX + " startY = " + startY);
                PointView pointInfo = getPointView(new Point((int) startX, (int) startY));
                // new Point() is (0,0). A PointView at (0,0) from getPointView means nothing was
                // hit, so the gesture inserts a new point.
                if (pointInfo.getmPoint().equals(new Point())) {
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_INSERT");
                    actionMode = 0;
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // A preview marker appears at the touch as soon as the finger goes down.
                    drawPoint(canvas, whitePait, startX, startY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    LogUtils.e("REGION_MODE_POINT->ACTION_MODE_MOVE");
                    actionMode = 1;
                    /*Description:  移动模式下,触碰到的实体*/
                    movingPoint = pointInfo;
                    // The point leaves the list before setBitmap() runs, so the refreshed bitmap
                    // is produced after the removal.
                    synchronized (regionLock) {
                        deletePoint(pointInfo);
                    }
                    setBitmap();
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // The grabbed point is drawn on the surface only, at its stored position.
                    drawPoint(canvas, whitePait, movingPoint.getmPoint().x, movingPoint.getmPoint().y);
                    getHolder().unlockCanvasAndPost(canvas);
                }

                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // When inserting, the preview follows the finger directly; no offset or
                    // clamping applies.
                    drawPoint(canvas, whitePait, endX, endY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // Most sides clamp to a 5 px inset. Example for a 640×480 view: x -12 becomes
                    // 5, and x 700 with y inside the view becomes 635.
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
                if (actionMode == 0) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    // A new point has no distance threshold and is placed at the UP position, not
                    // the DOWN position. Below three points, it is drawn straight onto
                    // regionBitmap. Otherwise the bitmap is regenerated after addPoint.
                    if (mPontsList.size() < 3) {
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        drawPoint(new Canvas(regionBitmap), whitePait, endX, endY);
                    } else {
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        // setBitmap() runs after addPoint so the bitmap is refreshed from the list
                        // as it stands after the add.
                        setBitmap();
                    }
                    /*
                        Description:重绘界面
                     */
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                if (actionMode == 1) {
                    Canvas canvas = getHolder().lockCanvas(); // 获得canvas对象
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                    Canvas canvasBitmap = new Canvas(regionBitmap);
                    float moveX = endX - startX;
                    float moveY = endY - startY;
                    // The clamped position is computed before the threshold check, but it is used
                    // only if the move is committed.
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
                        PointY = 0;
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
                    // Only moves of more than 48 px on at least one axis are drawn into the bitmap
                    // and added back to the list.
                    if (Math.abs(moveX) > 48 || Math.abs(moveY) > 48) {
                        drawPoint(canvasBitmap, whitePait, PointX, PointY);
                        synchronized (regionLock) {
                            // The label is taken from the moved point, so the point keeps its
                            // label across the move.
                            addPoint(new PointView(movingPoint.getmLabel(), new Point((int) PointX, (int) PointY)));
                        }
                    }
                    // Runs on every point ACTION_UP in move mode, whether or not the move passed
                    // the threshold.
                    updatePointView();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            // The point branch returns false for UP and for any event it does not handle.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_NONE) {
            // In NONE mode every event is consumed and nothing is drawn.
            return true;
        }
        // Reached only when temperatureRegionMode matches none of the four mode constants.
        return false;
    }
}
