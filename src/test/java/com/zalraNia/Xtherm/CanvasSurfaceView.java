package com.zalraNia.Xtherm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host part that Android gives and Robolectric lacks: a SurfaceView whose holder locks a
 * canvas over a bitmap of the view's size, so that the measuring overlays draw.
 */
@Implements(SurfaceView.class)
public class CanvasSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView realView;
    private Holder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) holder = new Holder();
        return holder;
    }

    /** The last picture that was posted. */
    public Bitmap getBitmap() {
        return holder == null ? null : holder.bitmap;
    }

    public class Holder extends FakeSurfaceHolder {
        Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            int w = Math.max(1, realView.getWidth()), h = Math.max(1, realView.getHeight());
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
