/*
 * Draws full-surface textured quads on the current GL thread. The constructor builds two shader
 * programs: one for the camera, sampled as external OES or plain 2D, and one for the 2D overlay.
 * initTexes makes the textures, and draw renders the camera texture first, then uploads the
 * overlay bitmap and blends it on top. setVertices and setTexcoord swap the shared buffers between
 * frames. Every method needs a current GL context.
 */
package com.serenegiant.widget;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera texture over the whole surface, then the overlay bitmap blended on top.
 */
public class GLDrawer2D1 {
    /**
     * Both programs use this vertex shader. uMVPMatrix places the quad, and uTexMatrix transforms
     * texture coordinates, for example with a SurfaceTexture transform for the camera.
     */
    private static final String VSS = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\n"
            + "attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\n"
            + "void main() {\n gl_Position = uMVPMatrix * aPosition;\n vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    /**
     * The external-image sampler needed for textures filled by a camera SurfaceTexture.
     */
    private static final String FSS_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\nvarying highp vec2 vTextureCoord;\n"
            + "void main() {\n gl_FragColor = texture2D(sTexture, vTextureCoord);\n}";
    private static final String FSS_2D = "precision mediump float;\nuniform sampler2D sTexture;\nvarying highp vec2 vTextureCoord;\n"
            + "void main() {\n gl_FragColor = texture2D(sTexture, vTextureCoord);\n}";
    /**
     * Four x,y corners in triangle-strip order (top-right, top-left, bottom-right, bottom-left)
     * spanning clip space from -1 to 1, so an unscaled quad fills the viewport.
     */
    private static final float[] VERTICES = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
    /**
     * One u,v pair per corner above, in the same order.
     */
    private static final float[] TEXCOORD = {1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    /** The overlay bitmap's rows run top down, so its texture is read flipped. */
    private static final float[] TEXCOORD_BITMAP = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    /**
     * Used as the MVP matrix for both quads and as the overlay's texture matrix.
     */
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final int mCameraProgram, mOverlayProgram;
    /**
     * Not final because setTexcoord and setVertices replace these buffers; the next draw picks up
     * the new one.
     */
    private FloatBuffer mTexCoord = buffer(TEXCOORD);
    private final FloatBuffer mBitmapTexCoord = buffer(TEXCOORD_BITMAP);
    private FloatBuffer mVertex = buffer(VERTICES);

    public GLDrawer2D1(boolean isOES) {
        // isOES only picks the camera program's sampler type.
        mCameraProgram = program(VSS, isOES ? FSS_OES : FSS_2D);
        mOverlayProgram = program(VSS, FSS_2D);
    }

    private static FloatBuffer buffer(float[] values) {
        // Direct buffer in native byte order with 4 bytes per float, as glVertexAttribPointer
        // expects. flip resets the position to 0 so GL reads from the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).flip();
        return b;
    }

    /**
     * Compiles both shaders, links them and returns the program handle.
     */
    private static int program(String vss, String fss) {
        int vs = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vs, vss);
        GLES20.glCompileShader(vs);
        int fs = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fs, fss);
        GLES20.glCompileShader(fs);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        return program;
    }

    /** Scales the quad's vertices, e.g. to zoom the picture. */
    public void setVertices(float scale) {
        // The copy leaves VERTICES unchanged. With scale 1.5 the corners reach ±1.5, beyond the
        // viewport, so the picture is enlarged and cropped; 0.5 fills the centre half. The camera
        // and overlay quads share this buffer, so both scale together.
        float[] v = VERTICES.clone();
        for (int i = 0; i < v.length; i++) v[i] *= scale;
        mVertex = buffer(v);
    }

    /** Texture coordinates of the camera picture, e.g. mirrored. */
    public void setTexcoord(float[] texcoord) {
        // Needs eight values in the same corner order as TEXCOORD.
        mTexCoord = buffer(texcoord);
    }

    /** Makes the textures: spec holds the count, then target, min filter, mag filter and wrap of each. */
    public int[] initTexes(int[] spec) {
        // spec has length 1 + 4 × count. For example, {2, externalTarget, min, mag, wrap,
        // 2dTarget, min, mag, wrap} gives two textures. The one wrap value sets both S and T.
        int count = spec[0];
        int[] ids = new int[count];
        GLES20.glGenTextures(count, ids, 0);
        for (int i = 0; i < count; i++) {
            int target = spec[1 + i * 4];
            GLES20.glBindTexture(target, ids[i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, spec[2 + i * 4]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, spec[3 + i * 4]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, spec[4 + i * 4]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, spec[4 + i * 4]);
        }
        return ids;
    }

    public void deleteTexes(int[] texIds) {
        GLES20.glDeleteTextures(texIds.length, texIds, 0);
    }

    /**
     * The stride is 8 bytes, or two floats per vertex, for both attributes. Uniform and attribute
     * locations are looked up on every call. The texture and program are unbound afterwards.
     */
    private void drawQuad(int program, int target, int texId, float[] texMatrix, FloatBuffer texCoord) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, IDENTITY, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertex);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoord);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /** Draws texture texIds[offset] (the camera), then the overlay through texture texIds[offset + 1]. */
    public void draw(int[] texIds, float[] texMatrix, int offset, Bitmap overlay) {
        // The camera texture at texIds[offset] is always bound as external OES, so initTexes must
        // make it with that target, and texIds[offset + 1] with GL_TEXTURE_2D.
        drawQuad(mCameraProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texIds[offset], texMatrix, mTexCoord);
        // A null or recycled bitmap is skipped, and then only the camera picture is drawn.
        if (overlay != null && !overlay.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[offset + 1]);
            // Uploads the bitmap on every frame, allocating texture storage at the bitmap's size.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay, 0);
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE, ONE_MINUS_SRC_ALPHA blending suits premultiplied-alpha bitmap data: transparent
            // overlay pixels leave the camera picture showing.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawQuad(mOverlayProgram, GLES20.GL_TEXTURE_2D, texIds[offset + 1], IDENTITY, mBitmapTexCoord);
            // Turned off again so later drawing on this context is not blended.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Deletes only the programs; textures are freed through deleteTexes or GLHelper1.
     */
    public void release() {
        GLES20.glDeleteProgram(mCameraProgram);
        GLES20.glDeleteProgram(mOverlayProgram);
    }
}
