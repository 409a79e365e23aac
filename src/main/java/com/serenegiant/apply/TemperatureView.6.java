package com.serenegiant.apply;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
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
 * Surface view that prints the measured temperatures as three text blocks (lines, points,
 * rectangles), turned to follow the screen rotation.
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private MainActivity mainActivity;
    private int viewWidth;
    private int viewHeight;
    private ArrayList<TemperatureResult> mTemperatureResult;

    private int lineCou;
    private int pointCou;
    private int rectCou;
    private String strLanguage;

    /**
     * Needs mainActivity and mTemperatureResult set before it runs. mTemperatureMeasureAreaList is
     * not read here. Each block is laid out, then drawn at a corner chosen by the rotation and
     * pushed along the text's own x axis past the non-empty blocks before it.
     */
    private void drawTemperatureResult(Canvas mCanvas, List mTemperatureMeasureAreaList, Context context) {
        // "1" is passed as the default. Any value other than "1", "2" or "3" matches no branch, so
        // nothing is drawn.
        String temperatureUnit = SharedPreferencesUtils.getString(context, "temperatureUnit", "1");//1=°C,2=°F,3=K

        // One decimal place. DecimalFormat follows the default locale, so the separator may be a
        // comma.
        DecimalFormat df = new DecimalFormat("0.0");
        String lineResult = new String();
        String pointResult = new String();
        String rectResult = new String();
        // These counts are reset on every call and end up holding the entries found in this draw
        // only.
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        float startposX = 10, startposY = 10;
        // The start point is the screen corner where rotated text begins reading, 10 px in: 0 is
        // top-left, 90 top-right, 180 bottom-right and 270 bottom-left. Any other angle keeps (10,
        // 10).
        int angle = ScreenUtil.getScreenDegree(context, mainActivity.oldRotation);
        if (angle == 0) {
            startposX = 10;
            startposY = 10;
        } else if (angle == 90) {
            startposX = viewWidth - 10;
            startposY = 10;
        } else if (angle == 180) {
            startposX = viewWidth - 10;
            startposY = viewHeight - 10;
        } else if (angle == 270) {
            startposX = 10;
            startposY = viewHeight - 10;
        }
        // All three unit branches build the same text. Only the conversion and the unit string
        // differ.
        if (temperatureUnit.equals("1")) {
            for (TemperatureResult temperatureResult : mTemperatureResult) {

                // The label letters are tested in the order P, L, R, so a label holding both "P"
                // and "L" goes to the point block. A label holding none of them is skipped and not
                // counted.
                if (temperatureResult.getLable().contains("P")) {
                    // A point shows only its max value, under temp_label. Lines and rectangles
                    // show max, average and min. Every row ends in "\n", one layout line each.
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou++;
                }
            }
            // White fill at 40 px. The same paint is shared by all three layouts.
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            // The wrap width is 300 px, while the blocks are stepped 250 px apart. includePad is
            // false here but true in the °F and K branches, so the °C text has no extra top and
            // bottom padding.
            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画line文字框
            mCanvas.save();
            // Translating before rotating keeps the corner in screen pixels. The rotation then
            // turns the text about that corner.
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            // Restoring drops this block's translate and rotate, so the next block starts from the
            // unrotated canvas.
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画point文字框
            mCanvas.save();
            // The point block steps 250 px only when the line block has text. The step is along
            // the rotated x axis: right at 0, down at 90, left at 180, up at 270. Only these four
            // angles get a translate in this branch.
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                // An empty line block takes no room, so points start at the corner.
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //画rect文字框
            mCanvas.save();
            // The rect block is offset by 250 px for each non-empty block before it: 500 when both
            // have text, 250 when one does, 0 when neither does. The two 250 cases are the same.
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                // No line or point text: rectangles start at the corner.
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        } else if (temperatureUnit.equals("2")) {

            for (TemperatureResult temperatureResult : mTemperatureResult) {

                if (temperatureResult.getLable().contains("P")) {
                    // Converts Celsius to Fahrenheit as x * 1.8 + 32, e.g. 37.0 gives "98.6" and
                    // 100.0 gives "212.0".
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            // includePad is true here, as in the K branch, unlike the °C branch.
            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画line文字框
            mCanvas.save();
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画point文字框
            mCanvas.save();
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画rect文字框
            mCanvas.save();
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        } else if (temperatureUnit.equals("3")) {

            for (TemperatureResult temperatureResult : mTemperatureResult) {

                if (temperatureResult.getLable().contains("P")) {
                    // Converts Celsius to kelvin by adding 273.15, e.g. 26.85 gives "300.0".
                    pointResult = pointResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_label, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineResult = lineResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectResult = rectResult + temperatureResult.getLable() + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_max, strLanguage, strLanguage) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_avg, strLanguage, strLanguage) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n" + LanguageUtil.getStringByLocale(context, R.string.temp_min, strLanguage, strLanguage) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou++;
                }
            }
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(40);

            StaticLayout lineLayout = new StaticLayout(lineResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画line文字框
            mCanvas.save();
            mCanvas.translate(startposX, startposY);
            mCanvas.rotate(angle);
            lineLayout.draw(mCanvas);
            mCanvas.restore();


            StaticLayout pointLayout = new StaticLayout(pointResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画point文字框
            mCanvas.save();
            if (lineResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            pointLayout.draw(mCanvas);
            mCanvas.restore();

            StaticLayout rectLayout = new StaticLayout(rectResult, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            //画rect文字框
            mCanvas.save();
            if (lineResult.length() > 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 500, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 500);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 500);
                else if (angle == 180)
                    mCanvas.translate(startposX - 500, startposY);
            } else if (lineResult.length() > 0 && pointResult.length() == 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else if (lineResult.length() == 0 && pointResult.length() > 0) {
                if (angle == 0)
                    mCanvas.translate(startposX + 250, startposY);
                else if (angle == 90)
                    mCanvas.translate(startposX, startposY + 250);
                else if (angle == 270)
                    mCanvas.translate(startposX, startposY - 250);
                else if (angle == 180)
                    mCanvas.translate(startposX - 250, startposY);
            } else {
                mCanvas.translate(startposX, startposY);
            }

            mCanvas.rotate(angle);
            rectLayout.draw(mCanvas);
            mCanvas.restore();

        }


    }

}
