package com.serenegiant.apply;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalraNia.Xtherm.MainActivity;
import com.zalraNia.Xtherm.R;
import com.serenegiant.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a label slot opens a dialog for renaming that line, point or rectangle.
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {    /**
     * 处理长按事件
     */
    private void dealLongClickAction( float startX, float startY) {
        int curDegree = ScreenUtil.getScreenDegree(mainActivity,mainActivity.oldRotation);
        LogUtils.e("dealLongClickAction->lineCou = " + lineCou
                + " pointCou = " + pointCou
                + " rectCou = " + rectCou + " degree = " + curDegree
                + " startX = " + startX + " startY = " + startY
                + " screenWidth = " + screenWidth + " screenHeight = " + screenHeight
                +" viewHeight=" + viewHeight
                +" viewWidth=" + viewWidth);

        // Rotation 90 measures slots back from screenWidth and bands down from the top. The other
        // rotations measure from viewWidth and viewHeight instead.
        if (curDegree == 90) {
            // Each rotation splits the view into three bands along one axis. The first band
            // belongs to lines when any exist, otherwise to points, otherwise to rectangles. So
            // with lineCou = 1 and pointCou = 2 a press here can only pick L1.
            if (startY < 220) {
                if (lineCou > 0) {
                    // Line and rectangle slots are counted back from the right edge of the screen:
                    // the first is 195 px wide, the next two 185 px. Bounds are strict, so a press
                    // exactly on screenWidth - 195 opens nothing. A slot only responds when that
                    // many items exist, so R3 needs rectCou of at least 3.
                    if (startX > screenWidth - 195 && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    // Point slots are narrower, 105 px then 95 px, so three points span 295 px.
                    if (startX > screenWidth - 105  && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else {
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195  && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 330 && startY < 540) {
                if(lineCou == 0) {
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startX > screenWidth - 105  && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > screenWidth - 200 && startX < screenWidth - 105 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > screenWidth - 295 && startX < screenWidth - 200 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                }else{
                    if (startX > screenWidth - 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > screenWidth - 380 && startX < screenWidth - 195 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (startY > 650 && startY < 860) {
                 if (startX > screenWidth - 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > screenWidth - 380 && startX < screenWidth - 195&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > screenWidth - 565 && startX < screenWidth - 380&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }else if (curDegree == 270) {
            // Rotation 270 mirrors 90: bands are counted up from the bottom of the view and slots
            // run in from the left edge. With viewHeight = 1000 and lineCou = 2, a press at X 250,
            // Y 800 picks L2.
            if (startY >= (viewHeight - 220)) {
                if (lineCou > 0) {
                    if (startX < 195  && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startX >= 195 && startX < 380 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startX >= 380 && startX < 565 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startX <= 105 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX < 200 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX >= 200 && startX < 295 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195  && startX < 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX >= 380 && startX < 565  && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= (viewHeight - 540) && startY <= (viewHeight - 330)) {
                 if(lineCou == 0){
                     if (startX <= 195 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startX > 195 && startX <= 380 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startX > 380 && startX <= 565 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                     if (startX <= 105 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startX > 105 && startX <= 200 && pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startX > 200 && startX <= 295 && pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startY >= (viewHeight - 860) && startY <= (viewHeight - 650)){
                 if (startX <= 195 && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startX > 195 && startX <= 380 && rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startX > 380 && startX <= 565 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }

        }else if (curDegree == 180)
        {
            // For rotation 180, bands are columns counted in from the right edge of the view, and
            // slots are rows counted up from its bottom.
            if (startX >= (viewWidth - 220)) {
                if (lineCou > 0) {
                    if (startY >= (viewHeight - 210) && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210) && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY >= (viewHeight - 110) && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= (viewHeight - 205) && startY < (viewHeight - 110)&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= (viewHeight - 300) && startY < (viewHeight - 205)&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY >= (viewHeight - 210) && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX >= (viewWidth - 540) && startX <= (viewWidth - 330)) {
                if( lineCou == 0){
                    if (startY >= (viewHeight - 210) && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startY >= (viewHeight - 110) && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= (viewHeight - 205) && startY < (viewHeight - 110)&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= (viewHeight - 300) && startY < (viewHeight - 205)&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY >= (viewHeight - 210)&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }else if (startX >= (viewWidth - 860)  && startX < (viewWidth - 650)) {
                if (startY >= (viewHeight - 210) && rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= (viewHeight - 395) && startY < (viewHeight - 210)&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= (viewHeight - 580) && startY < (viewHeight - 395)&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }
        else{
            // Every degree other than 90, 270 and 180 lands here. Bands are columns from the left
            // edge and slots are rows from the top. Line and rectangle rows end 210, 395 and 580
            // px down; point rows end at 110, 205 and 300 px.
            if (startX < 220) {
                if (lineCou > 0) {
                    // A press at X 100, Y 300 with lineCou = 2 falls in the first column and the
                    // second row, so it edits L2.
                    if (startY < 210 && lineCou>0) {
                        showEditTemp(mainActivity, "L1");
                    } else if (startY >= 210 && startY < 395 && lineCou>1) {
                        showEditTemp(mainActivity, "L2");
                    } else if (startY >= 395 && startY < 580 && lineCou>2) {
                        showEditTemp(mainActivity, "L3");
                    }
                } else if (pointCou > 0) {
                    if (startY < 110 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX > 330 && startX < 540) {
                if(lineCou == 0) {
                    if (startY < 210 && rectCou>0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (startY >= 210 && startY < 395 && rectCou>1) {
                        showEditTemp(mainActivity, "R2");
                    } else if (startY >= 395 && startY < 580 && rectCou>2) {
                        showEditTemp(mainActivity, "R3");
                    }
                }else if (pointCou > 0) {
                    if (startY < 110 && pointCou>0) {
                        showEditTemp(mainActivity, "P1");
                    } else if (startY >= 110 && startY < 205&& pointCou>1) {
                        showEditTemp(mainActivity, "P2");
                    } else if (startY >= 205 && startY < 300&& pointCou>2) {
                        showEditTemp(mainActivity, "P3");
                    }
                } else if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580&& rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            } else if (startX >= 650 && startX < 860) {
                if (startY < 210&& rectCou>0) {
                    showEditTemp(mainActivity, "R1");
                } else if (startY >= 210 && startY < 395&& rectCou>1) {
                    showEditTemp(mainActivity, "R2");
                } else if (startY >= 395 && startY < 580 && rectCou>2) {
                    showEditTemp(mainActivity, "R3");
                }
            }
        }

    }

    /**
     * Opens a centred dialog titled with the slot name and stores the entered text as that item's
     * label. Tapping outside or pressing back closes it without changes.
     */
    private void showEditTemp(Context context, String title) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_temp, null);

        TextView tv_title = view.findViewById(R.id.tv_title);
        final EditText tv_content = view.findViewById(R.id.tv_content);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        //获取焦点
        tv_content.requestFocus();
        //游标放在文字末尾
        tv_content.setSelection(tv_content.getText().length());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getResources().getDisplayMetrics();
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        // 设置返回键可用
        dialog.setCancelable(true);

        dialog.show();

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String editStr =  tv_content.getText().toString().trim();
                // Input that is empty after trimming only shows a toast, and the dialog stays
                // open.
                if(StringUtils.isEmpty(editStr)){
                    ToastUtils.showLong(getResources().getString(R.string.radiation_message));
                }else{
                    // The slot name stays as a prefix, so entering "hot" for L2 stores "L2:hot".
                    // getLineLabel, getPointLabel and getRectLabel read these first two characters
                    // back to find free names, so the prefix must remain.
                    editStr = title + ":"+editStr;
                    // Slot numbers map to list positions, L1 to index 0 through L3 to index 2. The
                    // lists must therefore be ordered by label number and hold at least that many
                    // items.
                    if(title.contains("L1") )
                    {
                        mLinesList.get(0).setmLabel(editStr);
                    }else  if(title.contains("L2") )
                    {
                        mLinesList.get(1).setmLabel(editStr);
                    }else  if(title.contains("L3") )
                    {
                        mLinesList.get(2).setmLabel(editStr);
                    }else  if(title.contains("P1") )
                    {
                        mPontsList.get(0).setmLabel(editStr);
                    }else  if(title.contains("P2") )
                    {
                        mPontsList.get(1).setmLabel(editStr);
                    }else  if(title.contains("P3") )
                    {
                        mPontsList.get(2).setmLabel(editStr);
                    }
                    else  if(title.contains("R1") )
                    {
                        mRectangleList.get(0).setmLable(editStr);
                    }else  if(title.contains("R2") )
                    {
                        mRectangleList.get(1).setmLable(editStr);
                    }else  if(title.contains("R3") )
                    {
                        mRectangleList.get(2).setmLable(editStr);
                    }
                    // The dialog closes only after a label has been set.
                    dialog.dismiss();
                }
            }
        });

        tv_cancel .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the first of L1, L2, L3 not already used as a prefix by an existing line. An empty
     * list gives L1, and labels "L1:a" and "L3:b" give L2.
     */
    private String getLineLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (LineView lineView: mLinesList ) {
            // Every label must be at least two characters long, or substring throws
            // StringIndexOutOfBoundsException.
            cur.add(lineView.getmLabel().substring(0,2));
            LogUtils.e("REGION_MODE_LINE->ACTION_UP-ACTION_MODE_INSERT lineView.getmLabel = "+ lineView.getmLabel());
        }

        if(!cur.contains("L1")){
            label = "L1";
        }else if(!cur.contains("L2")){
            label = "L2";
        }else{
            // L3 is returned once L1 and L2 are taken, whether or not L3 is also in use.
            label = "L3";
        }
        return label;
    }


    /**
     * Same rule as getLineLabel, using R1 to R3 for rectangles. Each label needs at least two
     * characters.
     */
    private String getRectLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (RectView rectView: mRectangleList ) {
            cur.add(rectView.getmLable().substring(0,2));
        }

        if(!cur.contains("R1")){
            label = "R1";
        }else if(!cur.contains("R2")){
            label = "R2";
        }else{
            label = "R3";
        }
        return label;
    }


    /**
     * Same rule as getLineLabel, using P1 to P3 for points. Each label needs at least two
     * characters.
     */
    private String getPointLabel(){
        String label = "";
        List<String> cur =  new ArrayList<>();
        for (PointView pointView: mPontsList ) {
            cur.add(pointView.getmLabel().substring(0,2));
        }

        if(!cur.contains("P1")){
            label = "P1";
        }else if(!cur.contains("P2")){
            label = "P2";
        }else{
            label = "P3";
        }
        return label;
    }

    private void updateLineView() {}

    private void updatePointView() {}

    private void updateRectangleView() {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    private float minTemperature;
    private float maxTemperature;
    private MainActivity mainActivity;
    private ArrayList<PointView> mPontsList;
    private ArrayList<LineView> mLinesList;
    private ArrayList<RectView> mRectangleList;
    /**
     * viewWidth and viewHeight place the bands and slots for rotations 180 and 270, while
     * screenWidth places the slots for rotation 90.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * These counts decide which slots a long press can select. A count of 0 disables that kind,
     * and any count above 3 still reaches only the third slot.
     */
    private int pointCou = 0;
    private int lineCou = 0;
    private int rectCou = 0;

    private int screenWidth ;
    private int screenHeight ;


    /**
     * Holds one label with its minimum, maximum and average temperature.
     */
    private class TemperatureResult {

        private float minTemperature  ;
        private float maxTemperature;
        private float averageTemperature;

        private String lable ="";

        public TemperatureResult(String lable, float minTemperature, float maxTemperature, float averageTemperature) {
            this.lable = lable;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
            this.averageTemperature = averageTemperature;
        }

        public float getMinTemperature() {
            return minTemperature;
        }

        public void setMinTemperature(float minTemperature) {
            this.minTemperature = minTemperature;
        }

        public float getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(float maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public float getAverageTemperature() {
            return averageTemperature;
        }

        public void setAverageTemperature(float averageTemperature) {
            this.averageTemperature = averageTemperature;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }

}
