/*
 * Shows a camera's live picture in a TextureView, with an overlay of temperature readings,
 * cursors, a logo, an optional grid and time stamp, and an optional phone-camera picture. The view
 * hands the camera a Surface built on an input texture owned by a private render thread. Each
 * camera frame posts a render message to that thread, which redraws the overlay bitmap from the
 * latest temperature array, latches the frame, notifies any video encoder and draws both into the
 * view's own SurfaceTexture with OpenGL ES. The UI side reaches the render thread only through
 * RenderHandler, partly by messages and partly by setting fields directly. Several settings are
 * static, so every instance of the view and its render thread share them.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;

import com.serenegiant.MyApp;
import com.serenegiant.encoder.IVideoEncoder;
import com.serenegiant.encoder.MediaEncoder;
import com.serenegiant.encoder.MediaVideoEncoder;
import com.serenegiant.glutils.EGLBase;
import com.serenegiant.usb.ITemperatureCallback;
import com.serenegiant.utils.FpsCounter;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one RenderHandler at a time: it is built when the surface becomes available or in onResume,
 * and released in onPause or when the surface is destroyed. Nearly every public setter forwards to
 * it.
 */
public class UVCCameraTextureView extends AspectRatioTextureView implements TextureView.SurfaceTextureListener, CameraViewInterface {

	private static final boolean DEBUG = true;
	private static final String TAG = "UVCCameraTextureView";

	/**
	 * Monitor for the still-capture handshake: captureStillImage sets the request flag and waits
	 * on it, and onSurfaceTextureUpdated fills mTempBitmap and wakes the waiter.
	 */
	private final Object mCaptureSync = new Object();
	private Bitmap mTempBitmap;
	/**
	 * Set by captureStillImage and cleared by the next onSurfaceTextureUpdated, so a request is
	 * served by the next displayed frame.
	 */
	private boolean mReqesutCaptureStillImage;
	/**
	 * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; onResume rebuilds the
	 * render thread only while it is true.
	 */
	private boolean mHasSurface;
	private RenderHandler mRenderHandler;
	private final FpsCounter mFpsCounter = new FpsCounter();
	/**
	 * Cached Surface the camera writes into. getSurface builds it lazily on the render thread's
	 * input texture, and it is released whenever that render thread goes away.
	 */
	private Surface mPreviewSurface;
	private CameraViewInterface.Callback mCallback;
	/**
	 * Only the view's copy; setSuportWH is the call that also passes the size to the render
	 * thread, which uses it to index temperature data.
	 */
	public int mSupportWidth;
	public int mSupportHeight;
	/**
	 * These four are static, so a call on any instance or any render thread changes them for all.
	 * is180 remembers the last 0 or 180 orientation, rotate is set by relayout, and isT3 is
	 * recomputed from the device name on every frame.
	 */
	private static Boolean is180 = false;
	private static Context mContext;
	private static int rotate;
	private static Boolean isT3;

	public UVCCameraTextureView(final Context context) {
		this(context, null, 0);
	}

	public UVCCameraTextureView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Registers the view as its own listener, so the TextureView lifecycle callbacks below drive
	 * the render thread.
	 */
	public UVCCameraTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	@Override
	public void onResume() {
		if (DEBUG) Log.v(TAG, "onResume:");
		// Without a surface there is nothing to draw into; onSurfaceTextureAvailable builds the
		// thread later instead.
		if (mHasSurface) {
	        // Uses super.getSurfaceTexture(), the TextureView's own output texture, because
	        // getSurfaceTexture in this class is overridden to return the camera's input texture
	        // on the render thread.
	        mRenderHandler = RenderHandler.createHandler(mFpsCounter, super.getSurfaceTexture(), getWidth(), getHeight());
		}
	}

	/**
	 * Stops the render thread and frees the capture bitmap and the camera's Surface. onResume
	 * builds a new thread only if the surface is still available.
	 */
	@Override
	public void onPause() {
		if (DEBUG) Log.v(TAG, "onPause:");
		if (mRenderHandler != null) {
		    mRenderHandler.release();
		    mRenderHandler = null;
		}
		// mTempBitmap is the same object captureStillImage returned, so a caller still holding it
		// finds it recycled after a pause; callers that keep a capture should copy it.
		if(mTempBitmap != null){
			mTempBitmap.recycle();
			mTempBitmap = null;
		}
		// The camera's Surface wraps the texture of the render thread just released; getSurface
		// wraps the next one.
		if (mPreviewSurface != null) {
			mPreviewSurface.release();
			mPreviewSurface = null;
		}
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
		if (DEBUG) Log.v(TAG, "onSurfaceTextureAvailable:" + surface);
		// On first availability a new render thread is started on the given texture; if a render
		// thread already exists, it is only resized.
		if (mRenderHandler == null) {
		    mRenderHandler = RenderHandler.createHandler(mFpsCounter, surface, width, height);
		} else {
			mRenderHandler.resize(width, height);
		}
        mHasSurface = true;
		if (mCallback != null) {
		    // getSurface here asks the render thread for its input texture, blocking until that
		    // thread has built it, and hands the resulting Surface to the callback.
		    mCallback.onSurfaceCreated(this, getSurface());
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
		if (DEBUG) Log.v(TAG, "onSurfaceTextureSizeChanged:" + surface);
		// resize blocks until the render thread has rebuilt its input texture or found the size
		// unchanged.
		if (mRenderHandler != null) {
			mRenderHandler.resize(width, height);
		}
		if (mCallback != null) {
			mCallback.onSurfaceChanged(this, getSurface(), width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
	 	if (DEBUG) Log.v(TAG, "onSurfaceTextureDestroyed:" + surface);
	 	// The render thread is stopped before the callback hears of the loss. getSurface then
	 	// returns the cached Surface, or null if none was built, because the render handler is
	 	// already gone.
	 	if (mRenderHandler != null) {
		    mRenderHandler.release();
		    mRenderHandler = null;
		}
        mHasSurface = false;
		if (mCallback != null) {
			mCallback.onSurfaceDestroy(this, getSurface());
		}
		if (mPreviewSurface != null) {
			mPreviewSurface.release();
			mPreviewSurface = null;
		}
		// Returning true lets the TextureView release its SurfaceTexture itself, since no more
		// frames will be drawn into it.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    	// Runs each time the view shows a new frame; a pending capture request is served from this
    	// frame.
    	synchronized (mCaptureSync) {
			if (mReqesutCaptureStillImage) {
				mReqesutCaptureStillImage = false;
				// The first capture allocates a bitmap the size of the view; later captures copy
				// into it, so its size stays that of the first capture even if the view is later
				// resized.
				if (mTempBitmap == null)
					mTempBitmap = getBitmap();
				else
					getBitmap(mTempBitmap);
				mCaptureSync.notifyAll();
			}
		}
	}

    @Override
    public boolean hasSurface() {
        return mHasSurface;
    }

    @Override
	public Bitmap captureStillImage() {
		// Blocks the caller until the view next updates. onSurfaceTextureUpdated is delivered on
		// the view's thread, so this must be called from another thread. If the wait is
		// interrupted, the flag stays set and the current mTempBitmap is returned, which is null
		// before any capture.
		synchronized (mCaptureSync) {
			mReqesutCaptureStillImage = true;
			try {
				mCaptureSync.wait();
			} catch (final InterruptedException e) {
			}
			return mTempBitmap;
		}
    }
    public void openSysCamera() {
    	// Without a render thread the call does nothing; with one, the phone picture is added to
    	// the overlay from the next frame.
    	if(mRenderHandler != null) {
			mRenderHandler.openSysCamera();
		}
	}
	public void closeSysCamera() {
    	if(mRenderHandler != null){
			mRenderHandler.closeSysCamera();
		}
	}
	public float[] GetTemperatureData() {
		// Returns the render thread's live array, not a copy; its layout is described at the
		// array's declaration.
		return mRenderHandler != null ? mRenderHandler.GetTemperatureData() : null;
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
    	// Each call sends MSG_CREATE_SURFACE, so the render thread releases its previous input
    	// texture and builds a new one. Returns null when no render thread exists.
    	return mRenderHandler != null ? mRenderHandler.getPreviewTexture() : null;
	}

	@Override
	public Surface getSurface() {
		if (DEBUG) Log.v(TAG, "getSurface:hasSurface=" + mHasSurface);
		// Only the first call after a release builds a Surface. Later calls return the cached one
		// without asking the render thread again, so the input texture is not replaced.
		if (mPreviewSurface == null) {
			final SurfaceTexture st = getSurfaceTexture();
			if (st != null) {
				mPreviewSurface = new Surface(st);
			}
		}
		return mPreviewSurface;
	}

	@Override
	public void setVideoEncoder(final IVideoEncoder encoder) {
		// Dropped when no render thread exists. The encoder must be a MediaEncoder, because the
		// render thread casts it to one.
		if (mRenderHandler != null) {
			mRenderHandler.setVideoEncoder(encoder);
		}
	}

	/**
	 * Sets only the view's field; the render thread keeps its own size until setSuportWH is
	 * called.
	 */
	public void setSupportWidth(int supportWidth) {
		mSupportWidth = supportWidth;
	}
	public void setSupportHeight(int supportHeight) {
		mSupportHeight = supportHeight;
	}
	@Override
	public void setCallback(final CameraViewInterface.Callback callback) {
		mCallback = callback;
	}
	@Override
	public ITemperatureCallback getTemperatureCallback() {
		return mRenderHandler != null ? mRenderHandler.getTemperatureCallback() : null;
	}

	public void setVertices(float vertices){
		// Receives the pinch zoom factor. The value goes straight to the drawer on the caller's
		// thread, not by message.
		if(mRenderHandler != null) {
			mRenderHandler.setVertices(vertices);
		}
	}

	/**
	 * Forwarded directly, not by message; the render thread reads the flag at its next frame.
	 */
	public void setTemperatureCbing(boolean isTemping){
		if(mRenderHandler != null) {
			mRenderHandler.setTemperatureCbing(isTemping);
		}
	}

	/**
	 * Sets both the view's size and the render thread's size. The temperature callback uses it for
	 * its copy length, and onDrawFrame uses it to map grid positions to overlay pixels.
	 */
	public void setSuportWH(int mSupWidth,int mSupHeight){
		this.mSupportWidth = mSupWidth;
		this.mSupportHeight = mSupHeight;
		if(mRenderHandler != null) {
			mRenderHandler.setSuportWH(mSupWidth,mSupHeight);
		}
	}

	public  void iniTempBitmap(int width, int height) {
		// Must run after the render thread exists and before its first frame, because onDrawFrame
		// draws into the bitmap created here. It also resets the touch-point list, so
		// setTouchPoint must come after it.
		if(mRenderHandler != null) {
			mRenderHandler.iniTempBitmap(width, height);
		}
	}

	public void setContext(Context context) {
		// mContext is static, so the last call on any instance wins.
		mContext = context;
	}

	public void setBitmap(Bitmap cursorRed, Bitmap cursorGreen, Bitmap cursorBlue, Bitmap cursorYellow, Bitmap waterMarkBitmap) {
		// Requires a live render thread, because mRenderHandler is dereferenced without a check.
		// The logo is drawn from the first frame while the watermark is on, so this call belongs
		// before rendering starts.
		mRenderHandler.setBitmap(cursorRed, cursorGreen, cursorBlue, cursorYellow, waterMarkBitmap);
	}


	/** Told the zoom factor while the user pinches the view. */
	public interface getScaleValue {
		void getSV(float scaleValue);
	}

	/** Told when the pinch ends, to hide the zoom indicator. */
	public interface getLeaveStatue {
		void getLS(int statue);
	}

	/**
	 * Static and volatile: they are set on the UI thread, read by the render thread on each frame,
	 * and shared by all instances.
	 */
	private static volatile boolean isShowMaxMin = true, isShowCenter = true, is9Square, isRecording, isTimeWatermark;
	private static volatile int mMoveX = 1, mMoveY = 1;
	/**
	 * Shared paint for the grid lines and the time stamp; the text size of 14 is in overlay bitmap
	 * pixels.
	 */
	private static final Paint OVERLAY_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		OVERLAY_PAINT.setColor(Color.WHITE);
		OVERLAY_PAINT.setStrokeWidth(2);
		OVERLAY_PAINT.setTextSize(14);
	}
	/**
	 * Zoom factor kept between 1 and 7.5 across gestures; each pinch multiplies it further.
	 */
	private float mScale = 1f;
	private getScaleValue mScaleValue;
	private getLeaveStatue mLeaveStatue;
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * view's context here.
	 */
	private final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(),
			new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Example: mScale 2 with a factor of 1.5 gives 3; 6 times 1.5 gives 9, which
					// is clamped to 7.5; 1 times 0.8 stays at 1.
					mScale = Math.max(1f, Math.min(7.5f, mScale * detector.getScaleFactor()));
					setVertices(mScale);
					if (mScaleValue != null) mScaleValue.getSV(mScale);
					return true;
				}

				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {
					// 1 is the only value sent.
					if (mLeaveStatue != null) mLeaveStatue.getLS(1);
				}
			});

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed so the detector sees the whole gesture; the view handles no
		// other touches.
		mScaleDetector.onTouchEvent(event);
		return true;
	}

	public void setSV(getScaleValue scaleValue) {
		mScaleValue = scaleValue;
	}

	public void setLS(getLeaveStatue leaveStatue) {
		mLeaveStatue = leaveStatue;
	}

	/** The max / min cursors and the centre cursor; either one keeps the temperature overlay on. */
	public void setMaxMin(boolean show) {
		isShowMaxMin = show;
		// isRecording also keeps the overlay on, but setIsUVCCameraRecording does not call this
		// method, so a change to it takes effect at the next setMaxMin or setCenter call.
		setTemperatureCbing(isShowMaxMin || isShowCenter || isRecording);
	}

	public void setCenter(boolean show) {
		isShowCenter = show;
		setTemperatureCbing(isShowMaxMin || isShowCenter || isRecording);
	}

	public void set9Square(boolean show) {
		// Read on each frame; when true, the overlay shows lines at one and two thirds of its
		// width and height.
		is9Square = show;
	}

	/** The camera colours the picture itself; the overlay is the same in every palette. */
	public void setPalette(int palette) {
	}

	/** Mirrors the picture through the given texture coordinates. */
	public void setJingxiang(float[] texcoord, boolean mirror) {
		// Only the texture coordinates reach the drawer, directly on the caller's thread.
		if (mRenderHandler != null) mRenderHandler.setTexcoord(texcoord);
	}

	public void setIsUVCCameraRecording(boolean recording) {
		isRecording = recording;
	}

	/** 1 draws the date and time on the picture. */
	public void setWatermarkInformation(int show) {
		isTimeWatermark = show == 1;
	}

	/** Where the phone camera's picture is drawn. */
	public void setMoveXY(int x, int y) {
		// Static, so shared by all instances; read on each frame as the top-left corner of the
		// phone picture in overlay pixels.
		mMoveX = x;
		mMoveY = y;
	}

	/** The overlay is drawn in the picture's own pixels, so the screen's density changes nothing. */
	public void setDensity(float density) {
	}

	public void setScaledDensity(float scaledDensity) {
	}

	public void setTouchPoint(CopyOnWriteArrayList<TouchPoint> touchPoint) {
		// Requires a live render thread. The list is stored as given and read on every frame while
		// the overlay is on. Each point's x and y are fractions of the overlay's width and height.
		mRenderHandler.setTouchPoint(touchPoint);
	}
	public void setTemperatureAnalysisMode(int temperatureAnalysisMode) {
		// Requires a live render thread. 0 shows the high, low, centre and touch-point readings; 1
		// shows the extremes along a line; 2 shows the extremes inside a rectangle between the
		// first and last touch points. Any other value draws no temperature overlay.
		mRenderHandler.setTemperatureAnalysisMode(temperatureAnalysisMode);
	}

	public void relayout(int rotate) {
		// rotate is static. It decides the logo position, the text rotation and whether touch
		// positions are mirrored.
		this.rotate = rotate;
	}

	public void watermarkOnOff(boolean isShow) {
		// Requires a live render thread.
		mRenderHandler.watermarkOnOff(isShow);
	}

	public void setUnitTemperature(int type) {
		mRenderHandler.setUnitTemperature(type);
	}

	public void resetFps() {
		// The counter is shared with the render handler, which counts each camera frame; these
		// calls only reset, update and read it.
		mFpsCounter.reset();
	}

	public void updateFps() {
		mFpsCounter.update();
	}

	public float getFps() {
		return mFpsCounter.getFps();
	}

	public float getTotalFps() {
		return mFpsCounter.getTotalFps();
	}

	/*
	 * private class that responsible for drawing frames come from the camera to this view.
	 */
	private static final class RenderHandler extends Handler
		implements SurfaceTexture.OnFrameAvailableListener {

		/**
		 * Messages handled on the render thread. Frames, encoder changes, input-texture rebuilds,
		 * resizes and shutdown all go through the looper, so their GL work runs on the thread that
		 * owns the EGL context.
		 */
		private static final int MSG_REQUEST_RENDER = 1;
		private static final int MSG_SET_ENCODER = 2;
		private static final int MSG_CREATE_SURFACE = 3;
		private static final int MSG_RESIZE = 4;
		private static final int MSG_TERMINATE = 9;

		private RenderThread mThread;
		/**
		 * Cleared by release. After that, frames and requests are dropped so nothing more is
		 * posted to a looper that is quitting.
		 */
		private boolean mIsActive = true;
		private final FpsCounter mFpsCounter;

		public static final RenderHandler createHandler(final FpsCounter counter, final SurfaceTexture surface, final int width, final int height) {
			// Starts the thread and blocks in getHandler until run has prepared the looper and
			// built the handler, so the returned handler is already bound to that thread.
			final RenderThread thread = new RenderThread(counter, surface, width, height);
			thread.start();
			return thread.getHandler();
		}

		/**
		 * Called only from RenderThread.run on the render thread, so the handler uses that
		 * thread's looper.
		 */
		private RenderHandler(final FpsCounter fpsCounter, final RenderThread thread) {
			mThread = thread;
			mFpsCounter = fpsCounter;
		}

		public void setBitmap(Bitmap cursorRed, Bitmap cursorGreen, Bitmap cursorBlue, Bitmap cursorYellow, Bitmap waterMarkLogo) {
			mThread.setBitmap(cursorRed, cursorGreen, cursorBlue, cursorYellow, waterMarkLogo);
		}

		public void setTouchPoint(CopyOnWriteArrayList<TouchPoint> touchPoint) {
			mThread.setTouchPoint(touchPoint);
		}

		public void setTemperatureAnalysisMode(int temperatureAnalysisMode) {
			mThread.setTemperatureAnalysisMode(temperatureAnalysisMode);
		}

		public void watermarkOnOff(boolean isShow) {
			mThread.watermarkOnOff(isShow);
		}

		public void setUnitTemperature(int type) {
			mThread.setUnitTemperature(type);
		}

		public final void setVideoEncoder(final IVideoEncoder encoder) {
			if (DEBUG) Log.v(TAG, "setVideoEncoder:");
			// Only posts the encoder; the render thread applies it between frames.
			if (mIsActive)
				sendMessage(obtainMessage(MSG_SET_ENCODER, encoder));
		}

		public final SurfaceTexture getPreviewTexture() {
			if (DEBUG) Log.v(TAG, "getPreviewTexture:");
			if (mIsActive) {
				// The message is sent while this thread holds mSync, and updatePreviewSurface
				// needs the same lock to notify, so the notify cannot come before this thread
				// waits. An interrupt returns whatever texture the render thread holds at that
				// moment.
				synchronized (mThread.mSync) {
					sendEmptyMessage(MSG_CREATE_SURFACE);
					try {
						mThread.mSync.wait();
					} catch (final InterruptedException e) {
					}
			        return mThread.mPreviewSurface;
		        }
			}
			return null;
		}

		public void resize(final int width, final int height) {
			if (DEBUG) Log.v(TAG, "resize:");
			if (mIsActive) {
				// Same handshake as getPreviewTexture. RenderThread.resize notifies in both of its
				// branches, so the wait ends once the message is handled, whether or not the size
				// changed.
				synchronized (mThread.mSync) {
					sendMessage(obtainMessage(MSG_RESIZE, width, height));
					try {
						mThread.mSync.wait();
					} catch (final InterruptedException e) {
					}
				}
			}
		}

		public final void release() {
			if (DEBUG) Log.v(TAG, "release:");
			if (mIsActive) {
				mIsActive = false;
				// Pending render and encoder messages are dropped so the terminate message comes
				// sooner; a queued surface or resize message still runs before it.
				removeMessages(MSG_REQUEST_RENDER);
				removeMessages(MSG_SET_ENCODER);
				sendEmptyMessage(MSG_TERMINATE);
			}
		}

		@Override
		public final void onFrameAvailable(final SurfaceTexture st) {
			// Called for each camera frame. It counts the frame and posts a render message.
			if (mIsActive) {
				mFpsCounter.count();
				sendEmptyMessage(MSG_REQUEST_RENDER);
			}
		}

		public ITemperatureCallback getTemperatureCallback() {
			// Null once MSG_TERMINATE has run, so the callback is then unavailable.
			return mThread != null ? mThread.getTemperatureCallback() : null;
		}

		public void setVertices(float vertices) {
			if (mThread != null) {
				mThread.setVertices(vertices);
			}
		}

		public void setTemperatureCbing(boolean isTemping) {
			if (mThread != null) {
				mThread.setTemperatureCbing(isTemping);
			}
		}

		public void setTexcoord(float[] texcoord) {
			if (mThread != null) {
				// Runs on the caller's thread, not through the looper.
				mThread.mDrawer.setTexcoord(texcoord);
			}
		}

		public float[] GetTemperatureData() {
			return mThread != null ? mThread.GetTemperatureData() : null;
		}

		public void openSysCamera() {
			if(mThread!=null) {
				mThread.openSysCamera();
			}
		}

		public void closeSysCamera() {
			if(mThread!=null) {
				mThread.closeSysCamera();
			}
		}

		public void setSuportWH(int width, int height) {
			if(mThread!= null){
				mThread.setSuportWH(width,height);
			}
		}

		public void iniTempBitmap(int width, int height) {
			if(mThread!= null){
				mThread.iniTempBitmap(width,height);
			}
		}

		@Override
		public final void handleMessage(final Message msg) {
			// After MSG_TERMINATE clears mThread, any message still delivered is ignored.
			if (mThread == null) return;
			switch (msg.what) {
			case MSG_REQUEST_RENDER:
				mThread.onDrawFrame();
				break;
			case MSG_SET_ENCODER:
				// The cast requires a MediaEncoder; any other IVideoEncoder type would throw here,
				// on the render thread.
				mThread.setEncoder((MediaEncoder)msg.obj);
				break;
			case MSG_CREATE_SURFACE:
				mThread.updatePreviewSurface();
				break;
			case MSG_RESIZE:
				mThread.resize(msg.arg1, msg.arg2);
				break;
			case MSG_TERMINATE:
				// quit ends Looper.loop in RenderThread.run, which then frees the GL objects on
				// this same thread; messages still queued are discarded.
				Looper.myLooper().quit();
				mThread = null;
				break;
			default:
				super.handleMessage(msg);
			}
		}

		/**
		 * Owns the EGL context and all GL objects. Everything that touches them runs on this
		 * thread through RenderHandler messages, except setVertices and setTexcoord, which call
		 * the drawer directly.
		 */
		private static final class RenderThread extends Thread {
			private final Object mSync = new Object();
			private final SurfaceTexture mSurface;
			private final FpsCounter mFpsCounter;
			private Camera2Helper mCamera2Helper;
			/**
			 * isCbTemping turns the temperature overlay on; isCamera2ing adds the phone-camera
			 * picture to the overlay.
			 */
			private boolean isCbTemping = false,isCamera2ing = false;
			/**
			 * Shared temperature buffer, overwritten in place by the callback and read by
			 * onDrawFrame and GetTemperatureData. Index 0 holds the centre value; 1 and 2 hold the
			 * high position and 3 its value; 4 and 5 hold the low position and 6 its value. Grid
			 * readings start at index 10, row by row, with mSuportWidth values per row over
			 * mSuportHeight - 4 rows.
			 */
			private float temperature1[] = new float[256*256*5 + 10];
			private boolean isWatermaker = true;
			private Canvas bitcanvas;
			private Paint photoPaint;

			private RenderHandler mHandler;
			private EGLBase mEgl;
			private EGLBase.IEglSurface mEglSurface;
			private GLDrawer2D1 mDrawer;
			private int mTexId = -1;
			/**
			 * Four texture ids built by updatePreviewSurface; -1 means not yet created. Index 0 is
			 * the external texture the camera writes into, and all four go to the drawer and the
			 * encoder.
			 */
			private int[] mTexIds = {-1, -1, -1, -1};
			private SurfaceTexture mCamera2Surface;
			/**
			 * Input texture that the camera's Surface wraps; replaced on each MSG_CREATE_SURFACE
			 * and on each size change.
			 */
			private SurfaceTexture mPreviewSurface;
			/**
			 * Texture transform read from mPreviewSurface each frame and passed to the drawer and
			 * the encoder.
			 */
			private final float[] mStMatrix = new float[16];
			private MediaEncoder mEncoder;
			private int mViewWidth, mViewHeight;
			private Bitmap mCursorRed, mCursorGreen, mCursorBlue, mCursorYellow, mWatermakLogo, icon;
			private CopyOnWriteArrayList<TouchPoint> mTouchPoint;
			private int temperatureAnalysisMode;
			private Rect bounds, dstHighTemp, dstLowTemp;
			/**
			 * Temperature grid width and height; the grid has mSuportHeight - 4 rows. Both must be
			 * set by setSuportWH before temperatures arrive: with both still 0, the copy length is
			 * (0 - 4) * 0 + 10 = 10, only the header.
			 */
			public  int mSuportWidth;
			public  int mSuportHeight;
			private int UnitTemperature;
			/**
			 * Handed out through getTemperatureCallback so the camera side can push readings. Each
			 * call rewrites temperature1 in the unit chosen by setUnitTemperature.
			 */
			public final ITemperatureCallback mTemperatureCallback = new ITemperatureCallback() {

				@Override
				public void onReceiveTemperature(float[] temperature2) {
					// 0 keeps the values as delivered. 1 converts them with F = C * 1.8 + 32, for
					// example 25 becomes 77, and 2 with K = C + 273.15.
					float scale = UnitTemperature == 1 ? 1.8f : 1f, offset = UnitTemperature == 1 ? 32 : 273.15f;
					if (UnitTemperature == 0) {
						// Example: width 256 and height 196 copy (196 - 4) * 256 + 10 = 49162
						// values; that count must fit in both arrays.
						System.arraycopy(temperature2, 0, temperature1, 0, (mSuportHeight - 4) * mSuportWidth + 10);
					} else {
						// The positions at 1, 2, 4 and 5 are copied unchanged; only the values at
						// 0, 3 and from 6 on are converted.
						temperature1[0] = temperature2[0] * scale + offset;
						temperature1[1] = temperature2[1];
						temperature1[2] = temperature2[2];
						temperature1[3] = temperature2[3] * scale + offset;
						temperature1[4] = temperature2[4];
						temperature1[5] = temperature2[5];
						// Converts indexes 6 to 9 as well as every grid reading from 10 on, over
						// the same count as the plain copy.
						for (int i = 6; i < (mSuportHeight - 4) * mSuportWidth + 10; i++) {
							temperature1[i] = temperature2[i] * scale + offset;
						}
					}
				}

			};
			public RenderThread(final FpsCounter fpsCounter, final SurfaceTexture surface, final int width, final int height) {
				// Runs on the creating thread. The EGL and GL objects are made later, in run, on
				// the new thread.
				mFpsCounter = fpsCounter;
				mSurface = surface;
				mViewWidth = width;
				mViewHeight = height;
				mCamera2Helper = Camera2Helper.getInstance();
				setName("RenderThread");
			}

			public void iniTempBitmap(int width, int height) {
				// The overlay bitmap is drawn over the camera picture, so its size sets the
				// coordinate space for cursors, text and touch points. A new bitmap also drops
				// every earlier drawing.
				icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitcanvas = new Canvas(icon);
				mTouchPoint = new CopyOnWriteArrayList<>();
				photoPaint = new Paint();
			}

			public final RenderHandler getHandler() {
				if (DEBUG) Log.v(TAG, "RenderThread#getHandler:");
				// Waits until run has built the handler. The null check covers a notify that
				// already happened before this call.
				synchronized (mSync) {
					if (mHandler == null) try {
						mSync.wait();
					} catch (final InterruptedException e) {
					}
				}
				return mHandler;
			}

			public void resize(final int width, final int height) {
				// A side counts as changed only if it is positive and differs. Example: with a
				// 640x480 view, (0, 480) keeps the old size and texture, while (800, 480) stores
				// both values and rebuilds the input texture at 800x480.
				if (((width > 0) && (width != mViewWidth)) || ((height > 0) && (height != mViewHeight))) {
					mViewWidth = width;
					mViewHeight = height;
					updatePreviewSurface();
				} else {
					// Still notifies, because RenderHandler.resize waits on this thread either
					// way.
					synchronized (mSync) {
						mSync.notifyAll();
					}
				}
			}

			/**
			 * Called on this thread from MSG_CREATE_SURFACE and from resize. It holds mSync so the
			 * waiting caller wakes only once the new texture is ready.
			 */
			public final void updatePreviewSurface() {
				if (DEBUG) Log.i(TAG, "RenderThread#updatePreviewSurface:");
				synchronized (mSync) {
					if (mPreviewSurface != null) {
						Log.d(TAG, "updatePreviewSurface:release mPreviewSurface");
						// Detaching the listener before release keeps the old texture from posting
						// another render request.
						mPreviewSurface.setOnFrameAvailableListener(null);
						mPreviewSurface.release();
						mPreviewSurface = null;
					}
					// The GL calls below need this thread's EGL context to be current.
					mEglSurface.makeCurrent();
					// The single | evaluates all four tests. If any texture exists, all four ids
					// are deleted before new ones are made.
					if ((mTexIds[0] >= 0) | (mTexIds[1] >= 0) | (mTexIds[2] >= 0) | (mTexIds[3] >= 0)) {
						mDrawer.deleteTexes(mTexIds);
					}
					// texture count, then target, min filter, mag filter and wrap mode of each texture
					mTexIds = mDrawer.initTexes(
							new int[]{
									4,
									GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE,
									GLES20.GL_TEXTURE_2D, GLES20.GL_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE,
									GLES20.GL_TEXTURE_2D, GLES20.GL_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE,
									GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_NEAREST, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE
							});
					if (DEBUG) Log.v(TAG, "updatePreviewSurface:tex_id=" + mTexId);
					// Texture 0 is the external OES texture, the kind a SurfaceTexture streams
					// frames into.
					mPreviewSurface = new SurfaceTexture(mTexIds[0]);
					// Sets the buffer size that producers get when they do not choose one; here it
					// is the view size.
					mPreviewSurface.setDefaultBufferSize(mViewWidth, mViewHeight);
					// Frames from the camera now reach RenderHandler.onFrameAvailable, which posts
					// MSG_REQUEST_RENDER.
					mPreviewSurface.setOnFrameAvailableListener(mHandler);
					// notify to caller thread that previewSurface is ready
					mSync.notifyAll();
				}
			}

			public final void setEncoder(final MediaEncoder encoder) {
				if (DEBUG) Log.v(TAG, "RenderThread#setEncoder:encoder=" + encoder);
				// A MediaVideoEncoder is given this EGL context and the texture ids so it can draw
				// the same textures. Passing null stops the per-frame encoder notice.
				if (encoder != null && (encoder instanceof MediaVideoEncoder)) {
					((MediaVideoEncoder)encoder).setEglContext(mEglSurface.getContext(), mTexIds);
				}
				mEncoder = encoder;
			}
			public void setBitmap(Bitmap cursorRed, Bitmap cursorGreen, Bitmap cursorBlue, Bitmap cursorYellow, Bitmap waterMarkLogo) {
				this.mCursorBlue = cursorBlue;
				this.mCursorRed = cursorRed;
				this.mCursorYellow = cursorYellow;
				this.mCursorGreen = cursorGreen;
				this.mWatermakLogo = waterMarkLogo;
			}
			public void watermarkOnOff(boolean isShow) {
				Log.e(TAG, "watermarkOnOff: isWatermaker" + isShow);
				// isWatermaker starts true, so the logo is drawn from the first frame unless this
				// turns it off.
				isWatermaker = isShow;
			}
			public float[] GetTemperatureData() {
				// Returns the same array the callback writes, by reference.
				return temperature1;
			}
			public void openSysCamera() {
				// Creates the shared helper if needed, opens it and turns on drawing its latest
				// picture into the overlay on each frame.
				if (mCamera2Helper == null) {
					mCamera2Helper = Camera2Helper.getInstance();
				}
				mCamera2Helper.openCamera(640, 480);
				isCamera2ing = true;
			}
			public void closeSysCamera() {
				if(mCamera2Helper != null)
					mCamera2Helper.closeCamera();
				// Stops the overlay picture even when no helper exists.
				isCamera2ing = false;
			}
			public void setTouchPoint(CopyOnWriteArrayList<TouchPoint> touchPoint) {
				this.mTouchPoint = touchPoint;
			}
			public void setTemperatureAnalysisMode(int temperatureAnalysisMode) {
				this.temperatureAnalysisMode = temperatureAnalysisMode;
			}

			/**
			 * Returns the four bytes of f in little-endian order: the first loop writes them high
			 * byte first, and the copy is then reversed. Example: 1.0f has bits 0x3F800000, so b
			 * becomes {0x3F, 0x80, 0x00, 0x00} and the result {0x00, 0x00, 0x80, 0x3F}.
			 */
			public static byte[] float2byte(float f) {
				// 把float转换为byte[] 
				int fbit = Float.floatToIntBits(f);
				byte[] b = new byte[4];
				for (int i = 0; i < 4; i++) {
					b[i] = (byte) (fbit >> (24 - i * 8));
				}

				int len = b.length;
				// dest[]是我们最后的字节序列，共len个byte。
				byte[] dest = new byte[len];
				// 将b的数据copy到dest中。
				System.arraycopy(b, 0, dest, 0, len);
				byte temp;
				// 将顺位第i个与倒数第i个交换。 
				for (int i = 0; i < len / 2; ++i) {
					temp = dest[i];
					dest[i] = dest[len - i - 1];
					dest[len - i - 1] = temp;
				}
				return dest;
			}

			public void setUnitTemperature(int type) {
				UnitTemperature = type;
			}

			public ITemperatureCallback getTemperatureCallback() {
				return mTemperatureCallback;
			}

			public void setTemperatureCbing(boolean isTemping) {
				isCbTemping = isTemping;
			}

			public void setSuportWH(int mSupWidth, int mSupHeight) {
				this.mSuportHeight = mSupHeight;
				this.mSuportWidth = mSupWidth;
			}

			public void setVertices(float vertices) {
				mDrawer.setVertices(vertices);
			}

			/**
			 * Returns a rotated copy and recycles origin unless createBitmap handed back the same
			 * object, so the caller must not use origin afterwards; null input gives null.
			 */
			private Bitmap rotateBitmap(Bitmap origin, float alpha) {

				if (origin == null) {
					return null;
				}
				int width = origin.getWidth();
				int height = origin.getHeight();
				Matrix matrix = new Matrix();
				matrix.setRotate(alpha);
				// 围绕原地进行旋转
				Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
				// createBitmap can return the source itself when nothing changes, and that object
				// must not be recycled.
				if (newBM.equals(origin)) {
					return newBM;
				}
				origin.recycle();
				return newBM;
			}

			/**
			 * Draws bitmap rotated by degrees about its own centre, with that centre placed where
			 * it would be for an unrotated bitmap at (left, top).
			 */
			private void drawRotateBitmap(Canvas canvas,Paint paint,Bitmap bitmap,float degrees,float left,float top)
			{
				Matrix matrix = new Matrix();
				int xoffset = bitmap.getWidth()/2;
				int yoffset = bitmap.getHeight()/2;
				/*
				 * left,top代表该矩形区域左上角的坐标。
				 * Matrix默认通过左上角计算，要绕中心旋转则需要对矩阵操作。
				 */
				matrix.postTranslate(-xoffset, -yoffset);       //这个比较重要，不然旋转会由于圆心问题，导致画面偏移
				// Example: a 100x40 bitmap at (10, 10) has its centre moved to the origin,
				// rotated, then moved to (60, 30). At 90 degrees it then covers x 40 to 80 and y
				// -20 to 80.
				matrix.postRotate(degrees);
				matrix.postTranslate(left + xoffset, top + yoffset);
				canvas.drawBitmap(bitmap, matrix, paint);
			}

			@Override
			public final void run() {
				Log.d(TAG, getName() + " started");
				// EGL is set up before the looper exists, so the first message already finds a
				// current context.
				init();
				Looper.prepare();
				synchronized (mSync) {
					// Built after Looper.prepare, so the handler binds to this thread's looper;
					// the notify releases getHandler.
					mHandler = new RenderHandler(mFpsCounter, this);
					mSync.notify();
				}
				// Blocks here, handling messages, until MSG_TERMINATE quits the looper.
				Looper.loop();
				Log.d(TAG, getName() + " finishing");
				// GL objects are freed on the thread whose context made them.
				release();
				synchronized (mSync) {
					mHandler = null;
					mSync.notify();
				}
			}

			/**
			 * Builds one output frame: it redraws the overlay bitmap, latches the newest camera
			 * frame into texture 0, notifies the encoder and draws the textures plus the overlay
			 * to the view. iniTempBitmap must have run first, and setBitmap before the logo or
			 * cursors are drawn.
			 */
			public final void onDrawFrame() {
				// Recomputed each frame from the device name. T3 devices get the opposite logo
				// corners, text turned a further 180 degrees, and the reverse mirroring of touch
				// points.
				isT3 = MyApp.deviceName.contains("DL")||MyApp.deviceName.contains("DV") ||MyApp.deviceName.contains("DP");
				String Mode = "°C";
				// Unit label: 0 gives °C, 2 gives K and any other value gives °F.
				if (UnitTemperature == 0) {
					Mode = "°C";
				} else if (UnitTemperature == 2) {
					Mode = "K";
				} else {
					Mode = "°F";
				}
				// The overlay is cleared to transparent on each frame so cursors and text from the
				// previous frame do not pile up, and the states the previous frame saved are dropped.
				bitcanvas.restoreToCount(1);
				bitcanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// Two vertical and two horizontal lines, at one and two thirds, split the overlay
				// into nine cells.
				if (is9Square) {
					for (int i = 1; i < 3; i++) {
						bitcanvas.drawLine(icon.getWidth() * i / 3f, 0, icon.getWidth() * i / 3f, icon.getHeight(), OVERLAY_PAINT);
						bitcanvas.drawLine(0, icon.getHeight() * i / 3f, icon.getWidth(), icon.getHeight() * i / 3f, OVERLAY_PAINT);
					}
				}
				// Drawn 10 px from the left edge, with the text baseline 10 px above the bottom.
				if (isTimeWatermark) {
					bitcanvas.drawText(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
							.format(new java.util.Date()), 10, icon.getHeight() - 10, OVERLAY_PAINT);
				}
				// The logo is placed only for rotate values of 0, 90, 180 and 270; any other value
				// draws no logo.
				if (isWatermaker) {
					if (isT3) {
						if (rotate == 180) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, 0, icon.getWidth() - mWatermakLogo.getWidth() - 10, 10);
						}
						if (rotate == 0) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, 180, 10, icon.getHeight() - mWatermakLogo.getHeight() - 10);
						}
						if (rotate == 270) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, 90, icon.getWidth() - (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - mWatermakLogo.getHeight() - 10, icon.getHeight() - mWatermakLogo.getHeight() - (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - 10);
						}
						if (rotate == 90) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, 270, -((mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - 10), (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 + 10);
						}
					} else {
						if (rotate == 180) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, rotate, 10, icon.getHeight() - mWatermakLogo.getHeight() - 10);
						}
						if (rotate == 0) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, rotate, icon.getWidth() - mWatermakLogo.getWidth() - 10, 10);
						}
						// Example for 270: a 100x40 logo gets left -20 and top 40, so its centre
						// is at (30, 60). Turned a quarter, it covers x 10 to 50 and y 10 to 110,
						// 10 px in from the top-left corner.
						if (rotate == 270) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, rotate, -((mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - 10), (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 + 10);
						}
						if (rotate == 90) {
							drawRotateBitmap(bitcanvas, photoPaint, mWatermakLogo, rotate, icon.getWidth() - (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - mWatermakLogo.getHeight() - 10, icon.getHeight() - mWatermakLogo.getHeight() - (mWatermakLogo.getWidth() - mWatermakLogo.getHeight()) / 2 - 10);
						}
					}
				}
				// The helper's picture is turned 90 degrees on T3 devices and 270 elsewhere, then
				// drawn at mMoveX, mMoveY; rotateBitmap recycles the helper's bitmap.
				if (isCamera2ing) {
					Bitmap bmp = mCamera2Helper.getCamera2Bitmap();
					if (null != bmp) {
						if(isT3){
							Bitmap Rbmp = rotateBitmap(bmp, 90);
							bitcanvas.drawBitmap(Rbmp, mMoveX, mMoveY, photoPaint);
						}else{
							Bitmap Rbmp = rotateBitmap(bmp, 270);
							bitcanvas.drawBitmap(Rbmp, mMoveX, mMoveY, photoPaint);
						}
					}
				}
				// Overlay off: only the grid, time, logo and phone picture drawn above remain.
				if (!isCbTemping) {
					bitcanvas.save();
				} else {
					// Text is drawn turned by this angle about its anchor, and the canvas is then
					// turned back.
					int rotation = rotate;
					// Mode 0 draws the high and low cursors at the positions in the header, the
					// centre cursor, and a reading at each touch point.
					if (temperatureAnalysisMode == 0) {
						DecimalFormat decimalFormat = new DecimalFormat("0.0");
						String Temperature = decimalFormat.format(temperature1[0]) + Mode;
						String highTemperature = decimalFormat.format(temperature1[3]) + Mode;
						String lowTemperature = decimalFormat.format(temperature1[6]) + Mode;
						float highX = temperature1[1];
						float highY = temperature1[2];
						float lowX = temperature1[4];
						float lowY = temperature1[5];
						// Grid positions scale to overlay pixels, then shift by half the cursor
						// size so the cursor is centred. Example: an overlay 640 wide and a grid
						// 256 wide give a factor of 2.5, so highX 128 maps to 320, less half of a
						// 32 px cursor, which is 304.
						if (isShowMaxMin) bitcanvas.drawBitmap(mCursorRed, ((float) icon.getWidth() / mSuportWidth) * (highX) - (float) mCursorRed.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (highY) - (float) mCursorRed.getHeight() / 2, photoPaint);
						if (isShowMaxMin) bitcanvas.drawBitmap(mCursorBlue, ((float) icon.getWidth() / mSuportWidth) * (lowX) - (float) mCursorBlue.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (lowY) - (float) mCursorBlue.getHeight() / 2, photoPaint);
						if (isShowCenter) bitcanvas.drawBitmap(mCursorYellow, (float) icon.getWidth() / 2 - (float) mCursorYellow.getWidth() / 2, (float) icon.getHeight() / 2 - (float) mCursorYellow.getHeight() / 2, photoPaint);
						photoPaint.setStrokeWidth(5);
						photoPaint.setTextSize(50);
						photoPaint.setColor(Color.GREEN);
						if (bounds == null)
							bounds = new Rect();
						if (dstHighTemp == null)
							dstHighTemp = new Rect();
						if (dstLowTemp == null)
							dstLowTemp = new Rect();
						photoPaint.getTextBounds(Temperature, 0, Temperature.length(), bounds);
						photoPaint.setColor(Color.YELLOW);
						float bottomX = (float) icon.getWidth() / 2;
						float bottomY = (float) icon.getHeight() / 2;
						if (isShowCenter)
						if (isT3) {
							// The second turn of 540 - rotation adds up with the first to 720
							// degrees, so the canvas ends in its previous orientation without a
							// save and restore. The non-T3 pair adds up to 360.
							bitcanvas.rotate(rotation + 180, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 540, bottomX, bottomY);
						} else {
							bitcanvas.rotate(rotation, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(360 - rotation, bottomX, bottomY);
						}
						photoPaint.getTextBounds(highTemperature, 0, highTemperature.length(), dstHighTemp);
						photoPaint.setColor(Color.RED);
						float RedX = ((float) icon.getWidth() / mSuportWidth) * (highX);
						float RedY = ((float) icon.getHeight() / (mSuportHeight - 4)) * (highY);
						if (isShowMaxMin)
						if (isT3) {
							bitcanvas.rotate(rotation + 180, RedX, RedY);
							bitcanvas.drawText(highTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 540, RedX, RedY);
						} else {
							bitcanvas.rotate(rotation, RedX, RedY);
							bitcanvas.drawText(highTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 360, RedX, RedY);
						}
						photoPaint.getTextBounds(lowTemperature, 0, lowTemperature.length(), dstLowTemp);
						photoPaint.setColor(Color.BLUE);
						float BlueX = ((float) icon.getWidth() / mSuportWidth) * lowX;
						float BlueY = ((float) icon.getHeight() / (mSuportHeight - 4)) * lowY;
						if (isShowMaxMin)
						if (isT3) {
							bitcanvas.rotate(rotation + 180, BlueX, BlueY);
							bitcanvas.drawText(lowTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 540, BlueX, BlueY);
						} else {
							bitcanvas.rotate(rotation, BlueX, BlueY);
							bitcanvas.drawText(lowTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 360, BlueX, BlueY);
						}
						photoPaint.setColor(Color.GREEN);
						// Any exception while drawing a point, such as an index outside
						// temperature1, ends the loop for this frame without an error; the rest of
						// the frame is still drawn.
						try {
							//循环画点
							for (TouchPoint point : mTouchPoint) {
								float x = 0, y = 0;
								//touch ui 画温度图标
								float left = (point.x * (float) icon.getWidth()) - (float) mCursorGreen.getWidth() / 2;
								float top = (point.y * icon.getHeight()) - (float) mCursorGreen.getHeight() / 2;
								// is180 is static and sticky: 180 sets it, 0 clears it, and at 90
								// or 270 its last value decides whether a point is mirrored.
								// Without T3, a point is mirrored at 180 or while is180 is set;
								// with T3 the sense is reversed, so it is mirrored at 0 or while
								// is180 is clear.
								if (isT3 && rotate == 180) {
									bitcanvas.drawBitmap(mCursorGreen, left, top, photoPaint);
									is180 = true;
								} else if (isT3) {
									if (rotate == 0) {
										is180 = false;
										bitcanvas.drawBitmap(mCursorGreen, icon.getWidth() - left - mCursorGreen.getWidth(), icon.getHeight() - top - mCursorGreen.getWidth(), photoPaint);
									} else if (is180) {
										bitcanvas.drawBitmap(mCursorGreen, left, top, photoPaint);
									} else {
										is180 = false;
										bitcanvas.drawBitmap(mCursorGreen, icon.getWidth() - left - mCursorGreen.getWidth(), icon.getHeight() - top - mCursorGreen.getWidth(), photoPaint);
									}
								} else {
									if (rotate == 180) {
										is180 = true;
										bitcanvas.drawBitmap(mCursorGreen, icon.getWidth() - left - mCursorGreen.getWidth(), icon.getHeight() - top - mCursorGreen.getWidth(), photoPaint);
									} else if (rotate == 0) {
										is180 = false;
										bitcanvas.drawBitmap(mCursorGreen, left, top, photoPaint);
									} else if (is180) {
										bitcanvas.drawBitmap(mCursorGreen, icon.getWidth() - left - mCursorGreen.getWidth(), icon.getHeight() - top - mCursorGreen.getWidth(), photoPaint);
									} else {
										bitcanvas.drawBitmap(mCursorGreen, left, top, photoPaint);
									}
								}
								int offset = 10;
								int number = 0;
								// 得到当前坐标的下标
								if (isT3 && rotate == 0) {
									// The grid index follows the same mirroring. Example with a
									// 256 x 196 grid (192 rows) and a point at (0.5, 0.25): direct
									// gives 48 * 256 + 128 + 10 = 12426, and mirrored gives 144 *
									// 256 + 128 + 10 = 37002.
									number = (int) ((1 - point.y) * (mSuportHeight - 4)) * mSuportWidth + (int) ((1 - point.x) * mSuportWidth) + offset;
								} else if (isT3) {
									if (rotate == 180) {
										is180 = true;
										number = (int) (point.y * (mSuportHeight - 4)) * mSuportWidth + (int) (point.x * mSuportWidth) + offset;
									} else if (is180) {
										number = (int) (point.y * (mSuportHeight - 4)) * mSuportWidth + (int) (point.x * mSuportWidth) + offset;
									} else {
										number = ((int) ((1 - point.y) * (mSuportHeight - 4)) * mSuportWidth) + (int) ((1 - point.x) * mSuportWidth) + offset;
									}
								} else {
									if (rotate == 180) {
										is180 = true;
										number = (int) ((1 - point.y) * (mSuportHeight - 4)) * mSuportWidth + (int) ((1 - point.x) * mSuportWidth) + offset;
									} else if (rotate == 0) {
										is180 = false;
										number = (int) (point.y * (mSuportHeight - 4)) * mSuportWidth + (int) (point.x * mSuportWidth) + offset;
									} else if (is180) {
										number = (int) ((1 - point.y) * (mSuportHeight - 4)) * mSuportWidth + (int) ((1 - point.x) * mSuportWidth) + offset;
									} else {
										number = (int) (point.y * (mSuportHeight - 4)) * mSuportWidth + (int) (point.x * mSuportWidth) + offset;
									}
								}
								// Text anchors in overlay pixels. The canvas is turned about the
								// mirrored or direct anchor, matching the choice made for the
								// cursor.
								x = point.x * icon.getWidth();
								y = point.y * icon.getHeight();
								if (isT3 && rotate == 180) {
									bitcanvas.rotate(rotation + 180, icon.getWidth() - x, icon.getHeight() - y);
								} else if (isT3) {
									if (rotate == 0) {
										bitcanvas.rotate(rotation + 180, icon.getWidth() - x, icon.getHeight() - y);
									} else if (is180) {
										bitcanvas.rotate(rotation + 180, x, y);
									} else {
										bitcanvas.rotate(rotation + 180, icon.getWidth() - x, icon.getHeight() - y);
									}
								} else {
									if (rotate == 180) {
										is180 = true;
										bitcanvas.rotate(rotation, icon.getWidth() - x, icon.getHeight() - y);
									} else if (rotate == 0) {
										is180 = false;
										bitcanvas.rotate(rotation, x, y);
									} else if (is180) {
										bitcanvas.rotate(rotation, icon.getWidth() - x, icon.getHeight() - y);
									} else {
										bitcanvas.rotate(rotation, x, y);
									}
								}
								// Cases 0 to 4 draw the same reading at the same place. Any other
								// point number draws no text, but the canvas is still turned back
								// below.
								switch (point.numOfPoint) {
									case 0:
									case 1:
										String Temperature0 = decimalFormat.format(temperature1[number]) + Mode;
										if (isT3 && rotate == 180) {
											bitcanvas.drawText(Temperature0, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
										} else if (isT3) {
											if (rotate == 0) {
												bitcanvas.drawText(Temperature0, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature0, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature0, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										} else {
											if (rotate == 180) {
												is180 = true;
												bitcanvas.drawText(Temperature0, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (rotate == 0) {
												is180 = false;
												bitcanvas.drawText(Temperature0, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature0, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature0, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										}
										break;
									case 2:
										String Temperature1 = decimalFormat.format(temperature1[number]) + Mode;
										if (isT3 && rotate == 180) {
											bitcanvas.drawText(Temperature1, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
										} else if (isT3) {
											if (rotate == 0) {
												bitcanvas.drawText(Temperature1, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature1, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature1, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										} else {
											if (rotate == 180) {
												is180 = true;
												bitcanvas.drawText(Temperature1, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (rotate == 0) {
												is180 = false;
												bitcanvas.drawText(Temperature1, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature1, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature1, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										}
										break;
									case 3:
										String Temperature2 = decimalFormat.format(temperature1[number]) + Mode;
										if (isT3 && rotate == 180) {
											bitcanvas.drawText(Temperature2, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
										} else if (isT3) {
											if (rotate == 0) {
												bitcanvas.drawText(Temperature2, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature2, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature2, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										} else {
											if (rotate == 180) {
												is180 = true;
												bitcanvas.drawText(Temperature2, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (rotate == 0) {
												is180 = false;
												bitcanvas.drawText(Temperature2, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature2, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature2, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										}
										break;
									case 4:
										String Temperature3 = new StringBuilder().append(decimalFormat.format(temperature1[number])).append(Mode).toString();
										if (isT3 && rotate == 180) {
											bitcanvas.drawText(Temperature3, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
										} else if (isT3) {
											if (rotate == 0) {
												bitcanvas.drawText(Temperature3, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature3, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature3, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										} else {
											if (rotate == 180) {
												is180 = true;
												bitcanvas.drawText(Temperature3, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (rotate == 0) {
												is180 = false;
												bitcanvas.drawText(Temperature3, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else if (is180) {
												bitcanvas.drawText(Temperature3, icon.getWidth() - x + (float) mCursorGreen.getWidth() / 2, icon.getHeight() - y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											} else {
												bitcanvas.drawText(Temperature3, x + (float) mCursorGreen.getWidth() / 2, y + (float) mCursorGreen.getHeight() / 2, photoPaint);
											}
										}
										break;
								}
								// 恢复旋转
								if (isT3 && rotate == 180) {
									// Turns the canvas back about the anchor chosen before the
									// switch; the two angles again add up to 720 or 360 degrees.
									bitcanvas.rotate(-rotation + 540, icon.getWidth() - x, icon.getHeight() - y);
								} else if (isT3) {
									if (rotate == 0) {
										bitcanvas.rotate(-rotation + 540, icon.getWidth() - x, icon.getHeight() - y);
									} else if (is180) {
										bitcanvas.rotate(-rotation + 540, x, y);
									} else {
										bitcanvas.rotate(-rotation + 540, icon.getWidth() - x, icon.getHeight() - y);
									}
								} else {
									if (rotate == 180) {
										is180 = true;
										bitcanvas.rotate(-rotation + 360, icon.getWidth() - x, icon.getHeight() - y);
									} else if (rotate == 0) {
										is180 = false;
										bitcanvas.rotate(-rotation + 360, x, y);
									} else if (is180) {
										bitcanvas.rotate(-rotation + 360, icon.getWidth() - x, icon.getHeight() - y);
									} else {
										bitcanvas.rotate(-rotation + 360, x, y);
									}
								}
							}
						} catch (Exception e) {
						}
						bitcanvas.save();
						isCbTemping = true;
					}
					// Mode 1 measures along a line. It draws the centre reading and cursor, then
					// the highest and lowest values on the first touch point's grid row, between
					// the columns of the first and last points.
					if (temperatureAnalysisMode == 1) {
						photoPaint.setStrokeWidth(3);
						photoPaint.setTextSize(50);
						if (bounds == null)
							bounds = new Rect();
						DecimalFormat decimalFormat = new DecimalFormat("0.0");
						String Temperature = decimalFormat.format(temperature1[0]) + Mode;
						photoPaint.getTextBounds(Temperature, 0, Temperature.length(), bounds);
						photoPaint.setColor(Color.YELLOW);
						float bottomX = (float) icon.getWidth() / 2;
						float bottomY = (float) icon.getHeight() / 2;
						if (isT3) {
							bitcanvas.rotate(rotation + 180, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 540, bottomX, bottomY);
						} else {
							bitcanvas.rotate(rotation, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 360, bottomX, bottomY);
						}
						bitcanvas.drawBitmap(mCursorYellow, bottomX - (float) mCursorYellow.getWidth() / 2, bottomY - (float) mCursorYellow.getHeight() / 2, photoPaint);
						// Needs at least two points; with fewer, only the centre reading is drawn.
						if (mTouchPoint.size() >= 2) {
							TouchPoint touchPointUp = mTouchPoint.get(0);
							TouchPoint touchPointDown = mTouchPoint.get(mTouchPoint.size() - 1);
							/**需要切开分情况**/
							int rectLeft = 0, rectRight = 0, rectRop = 0, rectBottom = 0;
							// Same mirroring rule as for single points, applied to both ends.
							if (isT3 && rotate == 0) {
								rectLeft = (int) ((1 - touchPointUp.x) * mSuportWidth);
								rectRight = (int) ((1 - touchPointDown.x) * mSuportWidth);
								rectRop = (int) ((1 - touchPointUp.y) * (mSuportHeight - 4));
								rectBottom = (int) ((1 - touchPointDown.y) * (mSuportHeight - 4));
							} else if (isT3) {
								if (rotate == 180) {
									is180 = true;
									rectLeft = (int) (touchPointUp.x * mSuportWidth);
									rectRight = (int) (touchPointDown.x * mSuportWidth);
									rectRop = (int) (touchPointUp.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointDown.y * (mSuportHeight - 4));
								} else if (is180) {
									rectLeft = (int) (touchPointUp.x * mSuportWidth);
									rectRight = (int) (touchPointDown.x * mSuportWidth);
									rectRop = (int) (touchPointUp.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointDown.y * (mSuportHeight - 4));
								} else {
									rectLeft = (int) ((1 - touchPointUp.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointDown.x) * mSuportWidth);
									rectRop = (int) ((1 - touchPointUp.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointDown.y) * (mSuportHeight - 4));
								}
							} else {
								if (rotate == 180) {
									is180 = true;
									rectLeft = (int) ((1 - touchPointUp.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointDown.x) * mSuportWidth);
									rectRop = (int) ((1 - touchPointUp.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointDown.y) * (mSuportHeight - 4));
								} else if (rotate == 0) {
									is180 = false;
									rectLeft = (int) (touchPointUp.x * mSuportWidth);
									rectRight = (int) (touchPointDown.x * mSuportWidth);
									rectRop = (int) (touchPointUp.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointDown.y * (mSuportHeight - 4));
								} else if (is180) {
									rectLeft = (int) ((1 - touchPointUp.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointDown.x) * mSuportWidth);
									rectRop = (int) ((1 - touchPointUp.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointDown.y) * (mSuportHeight - 4));
								} else {
									rectLeft = (int) (touchPointUp.x * mSuportWidth);
									rectRight = (int) (touchPointDown.x * mSuportWidth);
									rectRop = (int) (touchPointUp.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointDown.y * (mSuportHeight - 4));
								}
							}
							// predict becomes the larger column and rectLeft the smaller; for
							// example, ends at 100 and 50 give the range 50 to 100.
							int predict = 0;
							int offset = 10;
							// 求最大值最小值
							if (rectLeft <= rectRight) {
								predict = rectRight;
							} else {
								predict = rectLeft;
								rectLeft = rectRight;
							}
							// The maximum starts at the left end and the minimum at the right end.
							// The loop then covers columns from the left end up to one before the
							// right end, for example 50 to 99, and <= and >= let later equal
							// values take over.
							int maxCache = mSuportWidth * rectRop + rectLeft + offset; //第一个点
							int minCache = mSuportWidth * rectRop + predict + offset;
							float maxTemperature = temperature1[maxCache];
							float minTemperature = temperature1[minCache];
							int maxLeft = rectLeft, maxTop = rectRop;
							int minLeft = predict, minTop = rectRop;
							int maxHelper = 0, minHelper = 0;
							// Only the single row rectRop is searched; the last point's row does
							// not widen the range.
							for (int i = rectLeft; i < predict; i++) {
								maxHelper = mSuportWidth * rectRop + i + offset;
								if (maxTemperature <= temperature1[maxHelper]) {
									maxTemperature = temperature1[maxHelper];
									maxLeft = i;
									maxTop = rectRop;
								}
								if (minTemperature >= temperature1[maxHelper]) {
									minTemperature = temperature1[maxHelper];
									minLeft = i;
									minTop = rectRop;
								}
							}
							// 画线
							if (isT3 && rotate == 0) {
								// The line is drawn level at the first point's height, from its x
								// to the last point's x, mirrored like the grid positions.
								is180 = false;
								bitcanvas.drawLine(icon.getWidth() - touchPointUp.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), icon.getWidth() - touchPointDown.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), photoPaint);
							} else if (isT3) {
								if (rotate == 180) {
									is180 = true;
									bitcanvas.drawLine(touchPointUp.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), touchPointDown.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), photoPaint);
								} else if (is180) {
									bitcanvas.drawLine(touchPointUp.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), touchPointDown.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), photoPaint);
								} else {
									bitcanvas.drawLine(icon.getWidth() - touchPointUp.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), icon.getWidth() - touchPointDown.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), photoPaint);
								}
							} else {
								if (rotate == 180) {
									is180 = true;
									bitcanvas.drawLine(icon.getWidth() - touchPointUp.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), icon.getWidth() - touchPointDown.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), photoPaint);
								} else if (rotate == 0) {
									is180 = false;
									bitcanvas.drawLine(touchPointUp.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), touchPointDown.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), photoPaint);
								} else if (is180) {
									bitcanvas.drawLine(icon.getWidth() - touchPointUp.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), icon.getWidth() - touchPointDown.x * icon.getWidth(), icon.getHeight() - touchPointUp.y * icon.getHeight(), photoPaint);
								} else {
									bitcanvas.drawLine(touchPointUp.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), touchPointDown.x * icon.getWidth(), touchPointUp.y * icon.getHeight(), photoPaint);
								}
							}
							String HighTemperature = decimalFormat.format(maxTemperature) + Mode;
							String LineTemperature = decimalFormat.format(minTemperature) + Mode;
							if (dstHighTemp == null)
								dstHighTemp = new Rect();
							if (dstLowTemp == null)
								dstLowTemp = new Rect();
							photoPaint.getTextBounds(HighTemperature, 0, HighTemperature.length(), dstHighTemp);
							photoPaint.setColor(Color.RED);
							// Text and cursors go to the grid cells found, scaled to overlay
							// pixels as in mode 0.
							float RedX = ((float) icon.getWidth() / mSuportWidth) * maxLeft;
							float RedY = ((float) icon.getHeight() / (mSuportHeight - 4)) * maxTop;
							if (isT3) {
								bitcanvas.rotate(rotation + 180, RedX, RedY);
								bitcanvas.drawText(HighTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 540, RedX, RedY);
							} else {
								bitcanvas.rotate(rotation, RedX, RedY);
								bitcanvas.drawText(HighTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 360, RedX, RedY);
							}
							photoPaint.getTextBounds(LineTemperature, 0, LineTemperature.length(), dstLowTemp);
							photoPaint.setColor(Color.BLUE);
							float BlueX = ((float) icon.getWidth() / mSuportWidth) * minLeft;
							float BlueY = ((float) icon.getHeight() / (mSuportHeight - 4)) * minTop;
							if (isT3) {
								bitcanvas.rotate(rotation + 180, BlueX, BlueY);
								bitcanvas.drawText(LineTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 540, BlueX, BlueY);
							} else {
								bitcanvas.rotate(rotation, BlueX, BlueY);
								bitcanvas.drawText(LineTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 360, BlueX, BlueY);
							}
							// 画图标
							if (isT3) {
								bitcanvas.drawBitmap(mCursorRed, ((float) icon.getWidth() / mSuportWidth) * (maxLeft) - (float) mCursorRed.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (maxTop) - (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.drawBitmap(mCursorBlue, ((float) icon.getWidth() / mSuportWidth) * (minLeft) - (float) mCursorBlue.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (minTop) - (float) mCursorBlue.getHeight() / 2, photoPaint);
							} else {
								bitcanvas.drawBitmap(mCursorRed, ((float) icon.getWidth() / mSuportWidth) * (maxLeft) - (float) mCursorRed.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (maxTop) - (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.drawBitmap(mCursorBlue, ((float) icon.getWidth() / mSuportWidth) * (minLeft) - (float) mCursorBlue.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (minTop) - (float) mCursorBlue.getHeight() / 2, photoPaint);
							}
						}
						bitcanvas.save();
					}
					// Mode 2 measures inside the rectangle spanned by the first and last touch
					// points, searching every grid cell in it.
					if (temperatureAnalysisMode == 2){
						photoPaint.setStrokeWidth(3);
						photoPaint.setTextSize(50);
						if (bounds == null)
							bounds = new Rect();
						DecimalFormat decimalFormat = new DecimalFormat("0.0");
						String Temperature = decimalFormat.format(temperature1[0]) + Mode;
						photoPaint.getTextBounds(Temperature, 0, Temperature.length(), bounds);
						photoPaint.setColor(Color.YELLOW);
						float bottomX = (float) icon.getWidth() / 2;
						float bottomY = (float) icon.getHeight() / 2;
						if (isT3) {
							bitcanvas.rotate(rotation + 180, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 540, bottomX, bottomY);
						} else {
							bitcanvas.rotate(rotation, bottomX, bottomY);
							bitcanvas.drawText(Temperature, bottomX + (float) mCursorYellow.getWidth() / 2, bottomY + (float) mCursorYellow.getHeight() / 2, photoPaint);
							bitcanvas.rotate(-rotation + 360, bottomX, bottomY);
						}
						bitcanvas.drawBitmap(mCursorYellow, bottomX - (float) mCursorYellow.getWidth() / 2, bottomY - (float) mCursorYellow.getHeight() / 2, photoPaint);
						// Needs at least two points; with fewer, only the centre reading is drawn.
						if (mTouchPoint.size() >= 2) {
							TouchPoint touchPointStart = mTouchPoint.get(0);
							TouchPoint touchPointEnd = mTouchPoint.get(mTouchPoint.size() - 1);
							int rectLeft = 0, rectTop = 0;
							int rectRight = 0, rectBottom = 0;
							// Both corners follow the same mirroring rule as single points.
							if (isT3 && rotate == 0) {
								is180 = false;
								rectLeft = (int) ((1 - touchPointStart.x) * mSuportWidth);
								rectRight = (int) ((1 - touchPointEnd.x) * mSuportWidth);
								rectTop = (int) ((1 - touchPointStart.y) * (mSuportHeight - 4));
								rectBottom = (int) ((1 - touchPointEnd.y) * (mSuportHeight - 4));
							} else if (isT3) {
								if (rotate == 180) {
									is180 = true;
									rectLeft = (int) (touchPointStart.x * mSuportWidth);
									rectRight = (int) (touchPointEnd.x * mSuportWidth);
									rectTop = (int) (touchPointStart.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointEnd.y * (mSuportHeight - 4));
								} else if (is180) {
									rectLeft = (int) (touchPointStart.x * mSuportWidth);
									rectRight = (int) (touchPointEnd.x * mSuportWidth);
									rectTop = (int) (touchPointStart.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointEnd.y * (mSuportHeight - 4));
								} else {
									rectLeft = (int) ((1 - touchPointStart.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointEnd.x) * mSuportWidth);
									rectTop = (int) ((1 - touchPointStart.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointEnd.y) * (mSuportHeight - 4));
								}
							} else {
								if (rotate == 180) {
									is180 = true;
									rectLeft = (int) ((1 - touchPointStart.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointEnd.x) * mSuportWidth);
									rectTop = (int) ((1 - touchPointStart.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointEnd.y) * (mSuportHeight - 4));
								} else if (rotate == 0) {
									is180 = false;
									rectLeft = (int) (touchPointStart.x * mSuportWidth);
									rectRight = (int) (touchPointEnd.x * mSuportWidth);
									rectTop = (int) (touchPointStart.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointEnd.y * (mSuportHeight - 4));
								} else if (is180) {
									rectLeft = (int) ((1 - touchPointStart.x) * mSuportWidth);
									rectRight = (int) ((1 - touchPointEnd.x) * mSuportWidth);
									rectTop = (int) ((1 - touchPointStart.y) * (mSuportHeight - 4));
									rectBottom = (int) ((1 - touchPointEnd.y) * (mSuportHeight - 4));
								} else {
									rectLeft = (int) (touchPointStart.x * mSuportWidth);
									rectRight = (int) (touchPointEnd.x * mSuportWidth);
									rectTop = (int) (touchPointStart.y * (mSuportHeight - 4));
									rectBottom = (int) (touchPointEnd.y * (mSuportHeight - 4));
								}
							}
							// 求最大值最小值
							if (rectLeft > rectRight) {
								int temp = rectLeft;
								rectLeft = rectRight;
								rectRight = temp;
							} else {
								int temp = rectTop;
								rectTop = rectBottom;
								rectBottom = temp;
							}
							// Only the columns are put in order here; the row loop below runs from
							// the smaller row to the larger, so either row order works.
							int offset = 10;
							// Both extremes start at the cell in column rectLeft and row
							// rectBottom, which after the swap can be either corner's row.
							int maxCache = mSuportWidth * rectBottom + rectLeft + offset;
							int helper = mSuportWidth;
							float maxTemperature = temperature1[maxCache];
							float minTemperature = temperature1[maxCache];
							int maxLeft = rectLeft, maxTop = rectBottom, minLeft = rectLeft, minTop = rectBottom;
							// The ranges are half-open: columns 10 to 20 and rows 30 to 40 search
							// 10 * 10 = 100 cells and leave out column 20 and row 40.
							for (int i = rectLeft; i < rectRight; i++) {
								for (int j = Math.min(rectTop, rectBottom); j < Math.max(rectTop, rectBottom); j++) {
									int helperIndex = helper * j + i + offset;
									if (maxTemperature <= temperature1[helperIndex]) {
										maxTemperature = temperature1[helperIndex];
										maxLeft = i;
										maxTop = j;
									}
									if (minTemperature >= temperature1[helperIndex]) {
										minTemperature = temperature1[helperIndex];
										minLeft = i;
										minTop = j;
									}
								}
							}
							// The four lines join the two corners' x and y values, mirrored like
							// the grid positions.
							photoPaint.setColor(Color.YELLOW);
							// 画矩形
							if (isT3 && rotate == 0) {
								bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
								bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
								bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
								bitcanvas.drawLine(icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
							} else if (isT3) {
								if (rotate == 180) {
									is180 = true;
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);   //上横线
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);   //上竖线
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);     //下横线
									bitcanvas.drawLine(touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);    //下竖线
								} else if (is180) {
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);   //上横线
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);   //上竖线
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);     //下横线
									bitcanvas.drawLine(touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);    //下竖线
								} else {
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
								}
							} else {
								if (rotate == 180) {
									is180 = true;
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
								} else if (rotate == 0) {
									is180 = false;
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);
								} else if (is180) {
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointStart.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointEnd.y * icon.getHeight(), icon.getWidth() - touchPointEnd.x * icon.getWidth(), icon.getHeight() - touchPointStart.y * icon.getHeight(), photoPaint);
								} else {
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointStart.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), photoPaint);
									bitcanvas.drawLine(touchPointEnd.x * icon.getWidth(), touchPointEnd.y * icon.getHeight(), touchPointEnd.x * icon.getWidth(), touchPointStart.y * icon.getHeight(), photoPaint);
								}
							}
							String HighTemperature = decimalFormat.format(maxTemperature) + Mode;
							String LineTemperature = decimalFormat.format(minTemperature) + Mode;
							if (dstHighTemp == null)
								dstHighTemp = new Rect();
							if (dstLowTemp == null)
								dstLowTemp = new Rect();
							photoPaint.getTextBounds(HighTemperature, 0, HighTemperature.length(), dstHighTemp);
							photoPaint.setColor(Color.RED);
							// Marks the cells found, scaled from grid cells to overlay pixels.
							float RedX = ((float) icon.getWidth() / mSuportWidth) * maxLeft;
							float RedY = ((float) icon.getHeight() / (mSuportHeight - 4)) * maxTop;
							if (isT3) {
								bitcanvas.rotate(rotation + 180, RedX, RedY);
								bitcanvas.drawText(HighTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 540, RedX, RedY);
							} else {
								bitcanvas.rotate(rotation, RedX, RedY);
								bitcanvas.drawText(HighTemperature, RedX + (float) mCursorRed.getWidth() / 2, RedY + (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 360, RedX, RedY);
							}
							photoPaint.getTextBounds(LineTemperature, 0, LineTemperature.length(), dstLowTemp);
							photoPaint.setColor(Color.BLUE);
							float BlueX = ((float) icon.getWidth() / mSuportWidth) * minLeft;
							float BlueY = ((float) icon.getHeight() / (mSuportHeight - 4)) * minTop;
							if (isT3) {
								bitcanvas.rotate(rotation + 180, BlueX, BlueY);
								bitcanvas.drawText(LineTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 540, BlueX, BlueY);
							} else {
								bitcanvas.rotate(rotation, BlueX, BlueY);
								bitcanvas.drawText(LineTemperature, BlueX + (float) mCursorBlue.getWidth() / 2, BlueY + (float) mCursorBlue.getHeight() / 2, photoPaint);
								bitcanvas.rotate(-rotation + 360, BlueX, BlueY);
							}
							// 画图标
							if (isT3) {
								bitcanvas.drawBitmap(mCursorRed, ((float) icon.getWidth() / mSuportWidth) * (maxLeft) - (float) mCursorRed.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (maxTop) - (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.drawBitmap(mCursorBlue, ((float) icon.getWidth() / mSuportWidth) * (minLeft) - (float) mCursorBlue.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (minTop) - (float) mCursorBlue.getHeight() / 2, photoPaint);
							} else {
								bitcanvas.drawBitmap(mCursorRed, ((float) icon.getWidth() / mSuportWidth) * (maxLeft) - (float) mCursorRed.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (maxTop) - (float) mCursorRed.getHeight() / 2, photoPaint);
								bitcanvas.drawBitmap(mCursorBlue, ((float) icon.getWidth() / mSuportWidth) * (minLeft) - (float) mCursorBlue.getWidth() / 2, ((float) icon.getHeight() / (mSuportHeight - 4)) * (minTop) - (float) mCursorBlue.getHeight() / 2, photoPaint);
							}
						}
					}
					bitcanvas.save();
				}
				// The overlay is finished; the GL work needs this thread's context to be current.
				mEglSurface.makeCurrent();
				// Latches the newest camera frame into texture 0; any frames that arrived since
				// the last render are skipped.
				mPreviewSurface.updateTexImage();
				// get texture matrix
				mPreviewSurface.getTransformMatrix(mStMatrix);
				// notify video encoder if it exist
				if (mEncoder != null) {
					// notify to capturing thread that the camera frame is available.
					if (mEncoder instanceof MediaVideoEncoder) {
						((MediaVideoEncoder) mEncoder).frameAvailableSoon(mStMatrix,icon);
					} else {
						// Other encoders get only the notice, without the matrix or the overlay.
						mEncoder.frameAvailableSoon();
					}
				}
				// draw to preview screen
				mDrawer.draw(mTexIds, mStMatrix, 0, icon);
				// Shows the frame in the TextureView's own surface.
				mEglSurface.swap();
			}

			/**
			 * Makes an EGL context on this thread and a window surface on the TextureView's
			 * SurfaceTexture, so the drawer and all textures belong to this context.
			 */
			private final void init() {
				if (DEBUG) Log.v(TAG, "RenderThread#init:");
		        mEgl = EGLBase.createFrom(null, false, false);
		        mEglSurface = mEgl.createFromSurface(mSurface);
		        mEglSurface.makeCurrent();
				mDrawer = new GLDrawer2D1(true);
		    }

			/**
			 * Frees objects in dependency order: the drawer and texture objects while the context
			 * still exists, then the window surface, then the context.
			 */
			private final void release() {
				if (DEBUG) Log.v(TAG, "RenderThread#release:");
				if (mDrawer != null) {
					mDrawer.release();
					mDrawer = null;
				}
				if (mPreviewSurface != null) {
					mPreviewSurface.release();
					mPreviewSurface = null;
				}
				if (mTexId >= 0) {
					GLHelper1.deleteTex(mTexId);
		        	mTexId = -1;
		        }
				if (mEglSurface != null) {
					mEglSurface.release();
					mEglSurface = null;
				}
				if (mEgl != null) {
					mEgl.release();
					mEgl = null;
				}
			}
		}
	}
}
