package com.zalraNia.Xtherm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

/**
 * The host part that Android gives and Robolectric lacks: a TextureView's picture is what was
 * rendered into it, here the camera's frame with the preview's overlay on top, and the window
 * draws it in the view's place, under the views that follow it.
 */
@Implements(TextureView.class)
public class PreviewTextureView extends ShadowTextureView {
    @RealObject
    private TextureView realView;

    @Implementation
    protected void draw(Canvas canvas) {
        canvas.drawBitmap(getBitmap(), 0, 0, null);
    }

    @Implementation
    protected Bitmap getBitmap() {
        return getBitmap(Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected Bitmap getBitmap(Bitmap bitmap) {
        try {
            Screen.drawRendered(realView, new Canvas(bitmap), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bitmap;
    }
}
