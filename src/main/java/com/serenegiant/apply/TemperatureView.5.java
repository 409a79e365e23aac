package com.serenegiant.apply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalraNia.Xtherm.MainActivity;
import com.zalraNia.Xtherm.R;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 测温操作接口，继承surfaceView类，绘制出并进行点线框的绘制
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private String TAG = "TemperatureView";
    private MainActivity mainActivity;
    private int viewWidth;
    private int viewHeight;
    /**
     * Written only by drawTemperatureResultMini: the number of "L", "P" and "R" labelled results
     * in the last draw.
     */
    private int lineCou;
    private int pointCou;
    private int rectCou;

    private String strLanguage;

    private ArrayList<TemperatureResult> mTemperatureResult;

    /**
     * Draws the readouts as up to three text blocks, in this order: "L" results, "P" results, then
     * "R" results. Each block wraps at 300 px. Each one starts one 250 px column further along the
     * text direction for every earlier block that has text. Every block is rotated to match the
     * screen. Results are read from mTemperatureResult, which must be non-null.
     */
    private void drawTemperatureResultMini(Canvas canvas, List data, Context context) {
        // Unit setting: "1" is Celsius, which is also the default when unset, "2" is Fahrenheit
        // and "3" is Kelvin. Any other value draws nothing and leaves all three counters at zero.
        String csUint = SharedPreferencesUtils.getString(context, "temperatureUnit", "1");
        // Always one decimal with a leading digit, e.g. 12 shows as "12.0" and 0.5 as "0.5".
        DecimalFormat df = new DecimalFormat("0.0");

        String strAreaMsg = new String();
        String strPointMsg = new String();
        String strFrameMsg = new String();
        // Reset on every draw so the counts describe only the results drawn this time.
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        // mainActivity must be set before the first draw. Any angle other than 0, 90, 180 or 270
        // keeps the 10,10 start corner but is still passed to rotate().
        int intDegree = ScreenUtil.getScreenDegree(context, mainActivity.oldRotation);
        Log.e(TAG, "degree:" + intDegree);
        // 文字起始位置随屏幕旋转角度调整
        float minTextX = 10;
        float minTextY = 10;
        // The start point is the screen corner that becomes top-left once the canvas is rotated,
        // inset 10 px. At 90 the text starts at the top-right and reads downward, so later columns
        // move along +y. At 180 it starts bottom-right and columns move along -x. At 270 it starts
        // bottom-left and columns move along -y.
        if (intDegree ==90) {//顺时针旋转90度
            minTextX = viewWidth - 10;
        } else if (intDegree == 270) {//逆时针旋转90度
            minTextY = viewHeight - 10;
        } else if(intDegree == 180) {//旋转180度
            minTextX = viewWidth - 10;
            minTextY = viewHeight - 10;
        }

        if (csUint.equals("1")) {
            for (TemperatureResult tr : mTemperatureResult) {
                // Labels are matched by substring in this order. A label containing "P" is
                // therefore always a point, even if it also contains "L" or "R". Labels with none
                // of the three letters are skipped. Points show only their max temperature, while
                // "L" and "R" entries show max, average and min.
                if (tr.getLable().contains("P")) {
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().contains("L")) {
                    strAreaMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().contains("R")) {
                    strFrameMsg += tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou += 1;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            // The size is in raw pixels. So the text, the 300 px wrap width and the 250 px column
            // step do not scale with screen density.
            textPaint.setTextSize(32);

            StaticLayout staticLayoutAre = new StaticLayout(strAreaMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            // Translating before rotating makes each block pivot about its own start corner.
            // save/restore keeps one block's transform from carrying into the next.
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutAre.draw(canvas);
            canvas.restore();

            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            // The point block moves one 250 px column only when the "L" block has text. If "L"
            // text is present and the angle is not 0, 90, 180 or 270, no translate is applied and
            // the block is drawn from the canvas origin.
            if (strAreaMsg.length() > 0) {
                if (intDegree == 0) {//旋转0度
                    canvas.translate(minTextX + 250, minTextY);
                } else if (intDegree == 90) {//顺时针旋转90度
                    canvas.translate(minTextX, minTextY + 250);
                } else if(intDegree == 270) {//逆时针旋转90度
                    canvas.translate(minTextX, minTextY - 250);
                } else if(intDegree == 180) {//旋转180度
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();


            StaticLayout staticLayoutLine = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            // The "R" block takes column 2 (500 px) when both earlier blocks have text, column 1
            // (250 px) when exactly one does, and column 0 otherwise. The two single-block
            // branches below are identical.
            if (strAreaMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strAreaMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strAreaMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();
        } else if (csUint.equals("2")) {        //华氏温度
            for (TemperatureResult tr : mTemperatureResult) {
                if (tr.getLable().contains("P")) {
                    // Fahrenheit is derived from the Celsius reading as C × 1.8 + 32, e.g. 36.6
                    // gives 97.88, shown as "97.9".
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().contains("L")) {
                    strAreaMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().contains("R")) {
                    strFrameMsg +=  tr.getLable() + "\n"+ LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou += 1;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(32);
            // Unlike the Celsius branch, includepad is true here. These layouts therefore add
            // extra top and bottom padding, and their text sits slightly lower.
            StaticLayout staticLayoutAre = new StaticLayout(strAreaMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutAre.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strAreaMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX + 250 , minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutLine = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strAreaMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strAreaMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strAreaMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();
        } else if (csUint.equals("3")) {        //开尔文
            for (TemperatureResult tr : mTemperatureResult) {
                if (tr.getLable().contains("P")) {
                    // Kelvin is the Celsius reading plus 273.15, e.g. 26.85 shows as "300.0".
                    strPointMsg += tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_label,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou += 1;
                } else if (tr.getLable().contains("L")) {
                    strAreaMsg +=  tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou += 1;
                } else if (tr.getLable().contains("R")) {
                    strFrameMsg +=  tr.getLable() + "\n" + LanguageUtil.getStringByLocale(context,R.string.temp_max,strLanguage,strLanguage) + df.format(tr.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_avg,strLanguage,strLanguage) + df.format(tr.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + LanguageUtil.getStringByLocale(context,R.string.temp_min,strLanguage,strLanguage) + df.format(tr.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou += 1;
                }
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(32);
            StaticLayout staticLayoutAre = new StaticLayout(strAreaMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(minTextX, minTextY);
            canvas.rotate(intDegree);
            staticLayoutAre.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutPoint = new StaticLayout(strPointMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strAreaMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX + 250 , minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutPoint.draw(canvas);
            canvas.restore();
            StaticLayout staticLayoutLine = new StaticLayout(strFrameMsg, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            if (strAreaMsg.length() > 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 500, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 500);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 500);
                } else if (intDegree== 180) {
                    canvas.translate(minTextX - 500, minTextY);
                }
            } else if (strAreaMsg.length() > 0 && strPointMsg.length() == 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else if (strAreaMsg.length() == 0 && strPointMsg.length() > 0) {
                if (intDegree == 0) {
                    canvas.translate(minTextX  + 250, minTextY);
                } else if (intDegree == 90) {
                    canvas.translate(minTextX , minTextY + 250);
                } else if (intDegree == 270) {
                    canvas.translate(minTextX , minTextY - 250);
                } else if (intDegree == 180) {
                    canvas.translate(minTextX - 250, minTextY);
                }
            } else {
                canvas.translate(minTextX, minTextY);
            }
            canvas.rotate(intDegree);
            staticLayoutLine.draw(canvas);
            canvas.restore();
        }
    }
}
