/*
 * A plain TextureView with only the XML-inflation constructor. Camera2Helper takes its
 * SurfaceTexture as the live preview target.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The phone camera's picture-in-picture view. */
public class AutoFitTextureView extends TextureView {
    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
