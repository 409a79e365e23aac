package com.serenegiant.apply;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{
    private ArrayList<PointView> mPontsList;
    private ArrayList<LineView> mLinesList;
    private ArrayList<RectView> mRectangleList;
    
    private boolean runflag = false;
    public Thread temperatureThread;
    private Bitmap regionBitmap;
    private Bitmap regionAndValueBitmap;
    private int viewHeight;
    private int viewWidth;

    private Paint whitePait;
    private Object regionLock;
    private float maxTemperature;
    private float minTemperature;

    private int pointCou = 0; 
    private int lineCou;
    private int rectCou;
    private Runnable runnable;
        
    public void addPoint(PointView pv){
        if(mPontsList.size()<3)
        {
        	// The second label character is the one-digit slot number, so "P2..." goes in at index
        	// 1; a non-digit throws NumberFormatException and a slot beyond size()+1 throws
        	// IndexOutOfBoundsException.
        	String flagStr = pv.getmLabel().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
    		mPontsList.add(index-1,pv);
            LogUtils.e("addPoint: "+pv.getmPoint().x + ";"+pv.getmPoint().y);
        }else{
            // list is full: shift the entries left, relabel them and replace the last one
            for(int i=0;i<mPontsList.size() -1;i++)
            {
                PointView pointView = mPontsList.get(i+1);
                // Only the two-character prefix is rewritten and the rest of the label is kept;
                // the new entry placed last keeps its own label unchanged.
                pointView.setmLabel("P"+(i+1)+pointView.getmLabel().substring(2));
                mPontsList.set(i,pointView);
            }
            // The old first entry was overwritten in the loop, so the oldest point is dropped.
            mPontsList.set(mPontsList.size() -1,pv);
        }

        
    }
    
    public PointView getPointView(Point p){
    	int xDistance = 48;
    	int yDistance = xDistance;
    	PointView pv = new PointView("",new Point());
        for(int i=0; i<mPontsList.size();i++)
        {
        	PointView pointView = mPontsList.get(i);
        	Point point = pointView.getmPoint();
        	// Hit box is a 96 x 96 px square around the touch with strict bounds; when several
        	// points match, the last one in the list wins.
        	if(point.x>p.x-xDistance && point.x<p.x+xDistance 
        			&& point.y>p.y-yDistance && point.y<p.y+yDistance )
        	{
        		pv.setmLabel(pointView.getmLabel());
        		pv.setmPoint(point);
        	}
        }
    	// Never null: with no hit, the result has an empty label.
    	return pv;
    }

    public void deletePoint(PointView pv) {
    	for(int i=0; i<mPontsList.size(); i++)
    	{
    		// Matches by label and removes only the first match; the remaining labels are not
    		// renumbered.
    		if(mPontsList.get(i).getmLabel().equals(pv.getmLabel()))
    		{
    			mPontsList.remove(i);
    			break;
    		}
    	}
	}
    public void deletePoint() {
        for(int i=0;i<mPontsList.size() -1;i++)
        {
            PointView pointView = mPontsList.get(i+1);
            // Unlike addPoint, this relabel drops any suffix after the number.
            pointView.setmLabel("P"+(i+1));
            mPontsList.set(i,pointView);
        }
        // Removes the first entry overall; an empty list throws IndexOutOfBoundsException here.
        mPontsList.remove(mPontsList.size()-1);
    }

    
    public void addLine(LineView lv){
        if(mLinesList.size()<3)
        {
        	String flagStr = lv.getmLabel().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
    		mLinesList.add(index-1,lv);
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
    
    
    public LineView getLineView(Point p){
    	int xDistance = 48;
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
        	if(lenVertical < xDistance 
        			&& p.x>Math.min(lineView.getmLine().start.x, lineView.getmLine().end.x)-xDistance
        			&& p.x<Math.max(lineView.getmLine().start.x, lineView.getmLine().end.x)+xDistance)
        	{
        		// Returns the list element itself, not a copy, so callers that relabel it change
        		// the stored line.
        		lv = lineView;
        	}
        }
    	return lv;
    }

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
	
    private int RECTANGLE_MAX_COUNT;
    public void addRectangle(RectView rv){
        if(mRectangleList.size()<RECTANGLE_MAX_COUNT)
        {
        	String flagStr = rv.getmLable().substring(1, 2);
        	int index = Integer.valueOf(flagStr);
        	// The first rectangle is appended whatever its label number is.
        	if(mRectangleList.size()==0)
        	{
        		mRectangleList.add(rv);
        	}else{
        		mRectangleList.add(index-1,rv);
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
    
    public RectView getRectangleView(Point p){
    	int xDistance = 48;
    	RectView rectangleView = null;
        rectangleView = new RectView("", new Rect());
    	for(int i=0;i<mRectangleList.size();i++)
    	{
    		RectView rv = mRectangleList.get(i);
    		// Each rectangle is grown by 48 px on every side before testing; the last match wins.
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

    private void drawPoint(Canvas canvas,Paint p,float x,float y)
    {
    	// drawLines takes four floats per segment, so two segments make a 64 px cross centred on
    	// the point.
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

    private void drawLine(Canvas canvas,Paint p,float startX,float startY,float endX,float endY)
    {
    	float[] lines = new float[4];
    	lines[0] = startX;
    	lines[1] = startY;
    	lines[2] = endX;
    	lines[3] = endY;

    	canvas.drawLines(lines, p);
    }
    
    private void drawRectangle(Canvas canvas,Paint p,float left,float top,float right,float bottom)
    {
    	// Four segments of four floats each trace the outline clockwise from the top-left corner.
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

    private void drawDot(Canvas canvas,Paint p,float x,float y)
    {
    	canvas.drawPoint(x, y, p);
    }
    
    private void setBitmap(){
        // Allocates a new bitmap on every call; viewWidth and viewHeight must both be positive or
        // createBitmap throws.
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
    
    public void start(){
        runflag = true;
        // A new thread is made on each call, and the view stays hidden while it runs.
        temperatureThread = new Thread(runnable);
        setVisibility(View.INVISIBLE);
        temperatureThread.start();
    }

    public void pause() {
         // Only clears the flag; the thread is not interrupted or waited for.
         runflag = false;
    }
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

                // Unlocking in finally keeps the surface from staying locked if drawing throws.
                this.getHolder().unlockCanvasAndPost(canvas);
            }
        }
        // postInvalidate may be called from a non-UI thread.
        postInvalidate();
    
    }
    
    public void clear(){
    	mPontsList.clear();
    	mLinesList.clear();
    	mRectangleList.clear();
        if(regionAndValueBitmap != null) {
            LogUtils.e("regionAndValueBitmap.eraseColor");
            // The bitmaps are erased in place and kept, so their size stays fixed.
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

    public void stop() {
        pause();
        // Requires a prior start(), since temperatureThread is null until then; join blocks the
        // caller until the runnable returns.
        temperatureThread.interrupt();
        try {
            temperatureThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
        
    public Bitmap getRegionAndValueBitmap(){
        // The lock guards only the read of the reference; the returned bitmap is shared, not
        // copied.
        synchronized (regionLock) {
            return regionAndValueBitmap;
        }

    }

    public float getMaxTemperature(){ return maxTemperature; }
    public float getMinTemperature(){ return minTemperature; }

}
