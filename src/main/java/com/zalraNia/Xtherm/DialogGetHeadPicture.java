/*
 * A bottom-anchored action dialog whose three buttons call the abstract rename, delete and share
 * hooks that a subclass supplies. onCreate inflates the layout, routes clicks on all three frames
 * to this class, puts a 50-pixel icon to the left of each of the three labels, and then positions
 * the window. Each tap runs its hook and then cancels the dialog.
 */
package com.zalraNia.Xtherm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class DialogGetHeadPicture extends Dialog implements View.OnClickListener {
    private FrameLayout flt_amble_upload;
    private FrameLayout flt_take_photo_upload;
    private FrameLayout flt_share;

    private Activity activity;

    /**
     * The Activity is kept because both the icon loading and the screen-height lookup in
     * setViewLocation read from it.
     */
    public DialogGetHeadPicture(Activity context) {
        // 自定义主题
        super(context, R.style.MyDialogTheme);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_get_head_picture);
        flt_amble_upload = (FrameLayout) findViewById(R.id.flt_amble_upload);
        flt_take_photo_upload = (FrameLayout) findViewById(R.id.flt_take_photo_upload);
        flt_share = (FrameLayout) findViewById(R.id.flt_share);
        flt_amble_upload.setOnClickListener(this);
        flt_take_photo_upload.setOnClickListener(this);
        flt_share.setOnClickListener(this);
        TextView iv_rename = (TextView) findViewById(R.id.iv_rename);
        paddingPicture(iv_rename, R.mipmap.iv_rename);
        TextView iv_delete = (TextView) findViewById(R.id.iv_delete);
        paddingPicture(iv_delete, R.mipmap.iv_delete);
        TextView iv_share = (TextView) findViewById(R.id.iv_share);
        paddingPicture(iv_share, R.mipmap.iv_share);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * setCompoundDrawables draws a drawable at the bounds it already has, so setBounds must come
     * first or the icon is drawn with no size; every icon is forced to 50 by 50 pixels whatever
     * its source size.
     */
    private void paddingPicture(TextView iv_rename, int iconId) {
        Drawable rename = activity.getResources().getDrawable(iconId);
        rename.setBounds(0, 0, 50, 50);
        iv_rename.setCompoundDrawables(rename, null, null, null);
    }

    /**
     * 设置dialog位置
     */
    private void setViewLocation() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_height = metrics.heightPixels;//取得屏幕的高
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;//设置x坐标
        // y is set to the full screen height in pixels (for example 1920 on a 1080x1920 display),
        // which pushes the window as far down as the window manager allows.
        params.y = screen_height;//设置y坐标
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes to the dialog so the full-width, content-height layout takes
        // effect.
        onWindowAttributesChanged(params);
    }

    @Override
    public void onClick(View v) {
        // After each hook runs, cancel closes the dialog; clicks from any other view id are
        // ignored.
        switch (v.getId()) {
            case R.id.flt_amble_upload:
                rename();
                cancel();
                break;
            case R.id.flt_take_photo_upload:
                delete();
                cancel();
                break;
            case R.id.flt_share:
                share();
                cancel();
                break;
        }
    }

    /**
     * Runs on the main thread from onClick, before the dialog is cancelled.
     */
    public abstract void rename();

    public abstract void delete();

    /**
     * 分享
     */
    public abstract void share();

}
