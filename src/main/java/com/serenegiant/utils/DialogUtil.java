/*
 * Builds the app's dialogs and its palette popup: a one-button notice, an agreement dialog whose
 * message holds a clickable highlighted phrase, a connection-wait dialog, and a full-width palette
 * chooser. showDialog gets its highlighted text from formatMessage, and tapping that span
 * dismisses the dialog and starts PrivacyAgreement. The agreement and palette choices are written
 * with commit() to the "setting_share" preferences under "isAgreement" and "paletteNum". The
 * cancel buttons of the agreement and wait dialogs end the whole process with System.exit(0).
 */
package com.serenegiant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalraNia.Xtherm.ui.PrivacyAgreement;
import com.zalraNia.Xtherm.MainActivity;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.tools.WindowUI;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

public class DialogUtil {
    public static final String TAG = DialogUtil.class.getSimpleName();

    /**
     * 对用户提示
     *
     * @param context 上下文
     */
    public static void showTips(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.Attention);
        dialog.setMessage(R.string.AttentionStr);
        // With cancelable off, the back key and outside touches leave the notice open, so only the
        // button closes it.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.Iknow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("知道了");
            }
        });
        dialog.show();
    }

    /**
     * 显示对话框
     * @param context 上下文
     */
    public static void showDialog(final Context context) {
        // Inflated with no parent because the AlertDialog supplies the container once the view is
        // passed to setView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .create();
        Button buttonCancle = (Button) contentView.findViewById(R.id.negtive);
        Button buttonConfirm = (Button) contentView.findViewById(R.id.positive);

        String content = context.getString(R.string.Tip_to_agreement);
        String highlightText = context.getString(R.string.Tip_to_clickagree);
        //需要高亮的字符串开始的位置
        int start = content.indexOf(highlightText);
        // The dialog is passed in so the link can close it before opening the agreement page; if
        // the highlight phrase is absent, indexOf gives -1 and the message stays plain.
        SpannableString spannedContent = formatMessage(alertDialog, context, content, start, highlightText.length());
        TextView tvContent = (TextView) contentView.findViewById(R.id.message);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        tvTitle.setText(R.string.Tip_to_agreetips);
        tvContent.setText(spannedContent);
        tvContent.setTextColor(context.getResources().getColor(R.color.BLACK));
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                System.exit(0);
            }
        });
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so "isAgreement" is stored as false before the
                // dialog closes.
                context.getSharedPreferences("setting_share", Context.MODE_PRIVATE).edit().putBoolean("isAgreement",false).commit();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 将指定区间的文本设置为可点击的高亮链接，点击后打开协议页面
     */
    public static SpannableString formatMessage(final AlertDialog alertDialog, final Context context, String content, int start, int length) {
        // Empty content, or a start that is not in the text (-1 when the highlight isn't found),
        // returns the text with no span.
        if (TextUtils.isEmpty(content) || start < 0 || start >= content.length()) {
            return new SpannableString(content);
        }
        SpannableString spannable = new SpannableString(content);

        // The span end is clamped to the text; for example, start 6 and length 6 in a 10-character
        // text give 12, which becomes 9.
        int realEnd = start + length;
        if(realEnd > content.length()){
            realEnd = content.length()-1;
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // link.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The null check lets the span be used without a dialog, in which case it only
                // opens the agreement page.
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
                Intent intent = new Intent(context, PrivacyAgreement.class);
                context.startActivity(intent);
            }
        @Override
        public void updateDrawState(@NonNull TextPaint textPaint){
            // Overriding without calling super skips the default link color and underline, so only
            // this color is applied.
            textPaint.setColor(context.getResources().getColor(R.color.material_deep_teal_500)); // 设置高亮文本颜色
            textPaint.clearShadowLayer();     // 清除阴影层
        }
    }, start, realEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
    public static AlertDialog waitXthermmDialog (MainActivity activity) {
        // The builder gets null listeners so it creates the buttons; their real handlers are set
        // after showing, so a tap on "wait" does not auto-dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.Tip_to_connect))
                .setPositiveButton(activity.getResources().getString(R.string.Tip_to_connect_wait), null)
                .setNegativeButton(activity.getResources().getString(R.string.Tip_to_connect_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        // getButton returns the buttons only once the dialog is shown, which is why the listeners
        // are bound in the show listener.
        dialog.setOnShowListener((dir ->  {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View v)-> {
                // The dialog stays open and MainActivity decides what waiting does.
                activity.waitThermDialogFix();
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener((View v) -> {
                System.exit(0);
            });
        }));
        dialog.show();
        // Returned so the caller can dismiss it once the device connects.
        return dialog;
    }

    public static PopupWindow colorPopupWindow (MainActivity activity , UVCCameraHandler handler) {
        //获取屏幕的宽和高
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.temperature_analysis_layout, null);
        // The popup spans the screen width and is one sixth of it tall, e.g. 1080 px wide gives
        // 180 px high.
        PopupWindow popupWindow = new PopupWindow(contentView, outMetrics.widthPixels, outMetrics.widthPixels/6);
        ImageButton ib_caihong = contentView.findViewById(R.id.ib_caihong);
        ImageButton ib_gaocaihong = contentView.findViewById(R.id.ib_gaocaihong);
        ImageButton ib_tiehui = contentView.findViewById(R.id.ib_tiehui);
        WindowUI ib_baire = contentView.findViewById(R.id.baire_mode_button);
        ImageButton ib_heire = contentView.findViewById(R.id.ib_heire);
        ImageButton ib_tiehong = contentView.findViewById(R.id.ib_tiehong);
        // The buttons map to palette indices 0 to 5 in the order baire, heire, tiehong,
        // gaocaihong, caihong, tiehui.
        ib_baire.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 0);
        });
        ib_heire.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 1);
        });
        ib_tiehong.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 2);
        });
        ib_gaocaihong.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 3);
        });
        ib_caihong.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 4);
        });
        ib_tiehui.setOnClickListener((View v) -> {
            colorUpdateData(activity, handler, 5);
        });
        //设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // A transparent background drawable is set so outside touches and the back key can dismiss
        // the focusable popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //点击外部popueWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The popup is returned unshown; the caller chooses where to display it.
        return popupWindow;
    }

    /**
     * Applies palette 0 to 5 to the camera and stores it under "paletteNum" in "setting_share".
     */
    private static void  colorUpdateData (MainActivity activity, UVCCameraHandler handler, int palette) {
        // The palette is applied to the camera first, then saved so it can be restored from
        // "paletteNum".
        handler.changePalette(palette);
        activity.getSharedPreferences("setting_share", Context.MODE_PRIVATE).edit().putInt("paletteNum", palette).commit();
    }

    /**
     * Callback matching MainActivity.waitThermDialogFix, the method the wait dialog's positive
     * button invokes.
     */
    public interface WaitThermDialogListener {
        void waitThermDialogFix();
    }
}
