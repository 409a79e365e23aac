/*
 * Shows one album picture and reads the infrared parameters stored in the last bytes of its file.
 * It lets the user draw rectangles, ovals and arrows over a copy of the picture, and builds a PDF
 * or Word temperature report from it. initData reads the AlbumData extra and hands the path to
 * checkImg, then readFromFileParam, which decodes the bitmap, starts the drawing surface in
 * drawPic and parses the trailer into fields. Both report builders later read those fields and
 * showBitmap. The drawing state is shared by the touch listener, drawGuiji and drawArrow: srcPic,
 * copyPic, canvas, paint and the shapes history.
 */
package com.zalraNia.Xtherm.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.SaveData;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.encoder.MediaMuxerWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.TextAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJc;

public class ShowPhoto extends BaseActivity implements View.OnClickListener {

    float[] ShortTemperatureData = new float[327690];

    private ImageView title_back;

    private TextView title_content;

    private ImageView title_right;

    private ImageButton bottom_share;

    private ImageButton bottom_addreport;

    private RelativeLayout bottom_shareAll;

    private RelativeLayout bottom_addreportAll;

    private ImageButton button_delete;

    private RelativeLayout button_deleteAll;

    private ImageView large_image;

    private Context mContext;

    private TextView errorTips;

    /**
     * Raw bytes of the whole file, kept by readFromFile.
     */
    private byte[] imgData;

    /**
     * 384 * 288 = 110592 temperatures, filled in order by readFromFile from the block just before
     * the parameter trailer.
     */
    private float[] TemperatureData = new float[384 * 288];

    private String imgUrl;

    private AlbumData albumData = null;

    //红外的一些参数
    private  float reflectiveTemperatureValue = (float) 0.0;//反射温度
    /**
     * These six hold zero until readFromFileParam fills them from the file trailer. Humidity,
     * distance and lens come from single bytes read unsigned, so each lies in 0 to 255.
     */
    private  float ambientTemperatureValue = (float) 0.0;//环境温度
    private  float relativeHumidityValue = (float) 0.0;//湿度
    private  float emissValue = (float) 0.0;//发射率
    private  int distanceValue = 0;//距离
    private  int lensDegreeData = 0;//镜头度数

    private  RelativeLayout offlineAll;//点击显示或隐藏showSB

    private  Bitmap showBitmap;//展示出来的原图

    private  RelativeLayout isothermalscaleAll;//等温尺，未使用

    /**
     * Stays 0 until request 1001 returns result 2 with a new picture; it is then 1, and it is sent
     * back to the caller under "isSave" on leaving.
     */
    private  int isSaveImg = 0;

    private SaveData saveData;

    /**
     * The decoded picture, never drawn on, so drawGuiji can repaint it to restore the state before
     * any shape.
     */
    private Bitmap srcPic;
    /**
     * Mutable bitmap of the same size and config as srcPic; every shape is painted here and this
     * is what large_image shows.
     */
    private Bitmap copyPic;
    /**
     * Canvas bound to copyPic, shared by the touch listener, drawOld, drawGuiji and drawArrow.
     */
    private Canvas canvas;
    /**
     * One Paint reused for every draw, so each caller sets xfermode, color, width and style before
     * drawing.
     */
    private Paint paint;
    private Matrix matrix;
    private int showSBTab = 0; //0代表消失，1代表存在
    private RelativeLayout showSB;

    private RelativeLayout mOne;
    private RelativeLayout mTwo;
    private RelativeLayout mThree;
    private RelativeLayout mFour;
    private RelativeLayout mFive;
    private RelativeLayout mSix;
    private RelativeLayout mSeven;
    private RelativeLayout mEight;


    /**
     * Only ACTION_UP appends here and nothing removes entries; drawGuiji replays them in insertion
     * order, so later shapes cover earlier ones.
     */
    private ArrayList<Shapes> shapes = new ArrayList<Shapes>();//存储画过的笔画数据

    private int color = Color.BLACK;//画笔颜色，默认为黑色
    /**
     * Stroke width 0 draws a hairline in Android; the setters below use 1, 5 and 10.
     */
    private int width = 0;//画笔宽度，默认为细等
    /**
     * Shape code: 0 oval, 1 rectangle (the default), 2 arrow.
     */
    private int circle = 1;
    /**
     * Returned from onTouch; true makes the view consume ACTION_DOWN, which is what lets the later
     * MOVE and UP events reach the listener.
     */
    private Boolean isOnTouch = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setContentView 是要加载的布局
        setContentView(R.layout.java_activity_showphoto);
        // initData must run after setContentView, because its findViewById calls look up views in
        // that layout.
        initData();
    }

    /**
     * Binds header and footer views to this click listener and loads the picture named in the
     * "imageMsg" extra, or shows the error image when there is none. When the "TabMsg" extra is 1,
     * the containers of the info and report buttons are hidden.
     */
    public void initData() {
        /**
         * 头部
         * */
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener((View.OnClickListener) this);
        title_content = (TextView) findViewById(R.id.title_content);
        title_right = (ImageView) findViewById(R.id.title_xinxi);
        title_right.setOnClickListener((View.OnClickListener) this);
        /**
         * 底部
         * */
        bottom_share = (ImageButton) findViewById(R.id.bottom_share);
        bottom_share.setOnClickListener((View.OnClickListener) this);
        bottom_addreport = (ImageButton) findViewById(R.id.bottom_addreport);
        bottom_addreport.setOnClickListener((View.OnClickListener) this);
        button_delete = (ImageButton) findViewById(R.id.button_delete);
        button_delete.setOnClickListener((View.OnClickListener) this);
        large_image = (ImageView) findViewById(R.id.large_image);
        errorTips = (TextView) findViewById(R.id.errorTips);
        offlineAll = (RelativeLayout) findViewById(R.id.offlineAll);
        offlineAll.setOnClickListener(this);

        showSB = (RelativeLayout) findViewById(R.id.showSB);
        mOne = (RelativeLayout) findViewById(R.id.mOne);
        mTwo = (RelativeLayout) findViewById(R.id.mTwo);
        mThree = (RelativeLayout) findViewById(R.id.mThree);
        mFour = (RelativeLayout) findViewById(R.id.mFour);
        mFive = (RelativeLayout) findViewById(R.id.mFive);
        mSix = (RelativeLayout) findViewById(R.id.mSix);
        mSeven = (RelativeLayout) findViewById(R.id.mSeven);
        mEight = (RelativeLayout) findViewById(R.id.mEight);



        //判断主页有没有传值过来, 获取主页的isSerializable数据
        AlbumData albumData = (AlbumData) getIntent().getSerializableExtra("imageMsg");
        // Kept in the field because the report button later reads the path from it.
        this.albumData = albumData;


        if(albumData != null) {
            this.imgUrl = albumData.getImgUrl();
            //标题显示文件名
            String[] splited = imgUrl.split("/");
            // The title is the last path segment, so ".../DCIM/pic/a.jpg" shows "a.jpg"; a path
            // without "/" shows whole.
            title_content.setText(splited[splited.length - 1]);



            // checkImg also decodes and displays the picture and fills the parameter fields.
            checkImg(albumData.getImgUrl());//读取红外参数
        }else {
            // A missing extra leaves imgUrl, showBitmap and the drawing state unset.
            showErrorImage();
        }
        //直接点击相册首页的图片 生成测温报告的显示隐藏
        if (getIntent().getIntExtra("TabMsg",0) == 1) {
            ((View) title_right.getParent()).setVisibility(View.GONE);
            ((View) bottom_addreport.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the width into a newly added cell-properties element and always centers the cell
     * vertically. Only alignType 1 also centers the first paragraph horizontally, and that lookup
     * needs the cell to hold at least one paragraph. The text is set last.
     */
    private static void setCellStr(XWPFTableCell cell, String str, int width, int alignType) {
        CTTc cttc = cell.getCTTc();
        CTTcPr ctPr = cttc.addNewTcPr();
        ctPr.addNewTcW().setW(BigInteger.valueOf(width));
        cell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.CENTER);
        if (alignType == 1) {
            cttc.getPArray()[0].addNewPPr().addNewJc().setVal(STJc.CENTER);
        }
        cell.setText(str);
    }
    @Override
    public void onBackPressed() {
        // Result code 1 carries isSaveImg so the caller can tell whether the picture was replaced;
        // the back button in onClick does the same.
        setResult(1, new Intent().putExtra("isSave", this.isSaveImg));
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.title_back:
                setResult(1, new Intent().putExtra("isSave", this.isSaveImg));
                this.finish();
                break;

            case R.id.bottom_share:
                /**
                 * 底栏，消息分享
                 * */
                Toast.makeText(ShowPhoto.this, "点击了分享", Toast.LENGTH_LONG).show();
                break;

            case R.id.bottom_addreport:
                // split takes a regex, so the dot is escaped; the last piece is the text after the
                // last dot.
                String[] fileName = albumData.getImgUrl().split("\\.");

                // Video files are refused; any other extension opens the template picker, whose
                // answer comes back in onActivityResult under request code 1.
                if (fileName[fileName.length - 1].equals("mp4")) {
                    Toast.makeText(ShowPhoto.this, "不支持对视频文件生成测温报告", Toast.LENGTH_LONG).show();
                }else {
                    Intent checktemplate = new Intent(ShowPhoto.this, CheckTemplate.class);
                    startActivityForResult(checktemplate, 1);
                }


                break;

            case R.id.button_delete:
                //删除
                Toast.makeText(ShowPhoto.this, "点击了删除", Toast.LENGTH_LONG).show();
                break;

            case R.id.offlineAll:
                Log.e("Wx888888","1111");
                // showSBTab mirrors showSB's visibility, so each tap on offlineAll flips the panel
                // between shown and hidden.
                if (showSBTab == 0)
                {
                    // Shows the panel by sliding it up from 100 px below its place to its place
                    // over 200 ms.
                    TranslateAnimation animationLeft = new TranslateAnimation(0, 0, 100, 0);
                    showSBTab = 1;

                    animationLeft.setDuration(200);
                    animationLeft.setInterpolator(this, android.R.anim.decelerate_interpolator);
                    showSB.setAnimation(animationLeft);
                    showSB.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hides the panel by sliding it from its place to 180 px down.
                    TranslateAnimation animationLeft = new TranslateAnimation(0, 0, 0,180);
                    showSBTab = 0;

                    animationLeft.setDuration(200);
                    animationLeft.setInterpolator(this, android.R.anim.decelerate_interpolator);
                    showSB.setAnimation(animationLeft);
                    showSB.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data must be non-null here because both the format and the mode are read from its
        // extras.
        if (requestCode == 1 && resultCode == 1 && data != null) {

            // A missing "ReportFormat" counts as 1, which selects PDF.
            if (data.getIntExtra("ReportFormat",1) == 1){
                // Maps the chosen mode to the code passed on: 0 to 2, 1 to 1, 2 to 0, 3 to 3; any
                // other mode makes no report.
                switch (data.getIntExtra("ModeCode",0)){
                    case 0:
                        handleMakeReportPDF(2);
                        break;
                    case 1:
                        handleMakeReportPDF(1);
                        break;
                    case 2:
                        handleMakeReportPDF(0);
                        break;
                    case 3:
                        handleMakeReportPDF(3);
                        break;
                }
            }else if (data.getIntExtra("ModeCode",0) == 2) {
                //Word文档形式导出测温报告
                handleMakeReport();
            }
        }else if (requestCode == 1001) {
            // Any result other than 2 on request 1001 leaves the picture as it is, with no
            // message.
            if (resultCode == 2) {
                String captureUrl = data.getStringExtra("imgUrl");
                imgUrl = captureUrl;
                // showBitmap now holds the new file, so later reports use it, and Glide puts that
                // file into large_image in place of copyPic.
                showBitmap = BitmapFactory.decodeFile(captureUrl);
                Glide.with(ShowPhoto.this).load(captureUrl).into(large_image);
                isSaveImg = 1;
            }
        }else {
            // Reached for request 1 with another result code or null data, and for every request
            // code other than 1 and 1001.
            Toast.makeText(ShowPhoto.this, "没有选择任何模板", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts the error drawable and message in place of the picture; called when there is no extra
     * or the file does not decode.
     */
    private void showErrorImage() {
        large_image.setImageResource(R.mipmap.errorloading);
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(getResources().getString(R.string.errorImage));
    }

    /**
     * readFromFileParam returns 0 once the picture decodes and its parameters are read, and the
     * info button's container is then shown. On 1 it is hidden.
     */
    private void checkImg(String imgUrl) {
        //读取文件地址
        int imgFormat = this.readFromFileParam(imgUrl);
        if(imgFormat == 0) {
            //可以读取红外参数
            ((View) title_right.getParent()).setVisibility(View.VISIBLE);
        }
        else if(imgFormat == 1) {
            ((View) title_right.getParent()).setVisibility(View.GONE);
        }else {
            ((View) title_right.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * The file carries a trailer of parameters in its last 195 bytes. Files shorter than that make
     * subByte throw. Returns 1 for a file that is no picture, 0 otherwise.
     */
    public int readFromFileParam(String fileName) {

        /** 这里读取的并不是彩色的原图，而是直接从硬盘中读取的图片
         * */
        //读出显示图片
        byte[] b = imageToByte(fileName);
        // Decoding comes first, so a file that is no picture returns 1 before any trailer offset
        // is computed.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap == null) {
            showErrorImage();
            return 1;
        }

        showBitmap = bitmap;
        // Starts the drawing surface and the touch listener on this bitmap.
        drawPic(bitmap);

        //读出文件末尾的红外参数
        byte[] ByteEmiss = subByte(b,b.length - 195, 4);
        // Offsets count back from the end of the file: emissivity 4 bytes at 195, ambient 4 at
        // 191, lens 1 at 187, distance 4 at 186, humidity 1 at 182, reflected 4 at 181. For a
        // 1000-byte file, emissivity comes from bytes 805 to 808; the final 177 bytes are not
        // read.
        byte[] ByteAmbient = subByte(b,b.length - 191, 4);
        byte[] ByteLens = subByte(b,b.length - 187, 1);
        byte[] ByteDistance = subByte(b,b.length - 186, 4);
        byte[] ByteHumidity = subByte(b,b.length - 182, 1);
        byte[] ByteReflect = subByte(b,b.length - 181, 4);


        // The 4-byte fields are little-endian IEEE floats.
        this.reflectiveTemperatureValue = getFloat(ByteReflect);
        this.ambientTemperatureValue = getFloat(ByteAmbient);
        this.relativeHumidityValue = convertTwoSignInt(ByteHumidity[0]);
        this.emissValue = getFloat(ByteEmiss);
        // Only the first of the four distance bytes is read, taken unsigned, so the distance is 0
        // to 255.
        this.distanceValue = convertTwoSignInt(ByteDistance[0]);
        this.lensDegreeData = convertTwoSignInt(ByteLens[0]);


        return 0;
    }

    //小端字节序转float
    public static float getFloat(byte[] bytes) {
        // Assembles the four bytes little-endian into the float's bit pattern. Bytes 00 00 20 41
        // give 0x41200000, which is 10.0f. The array needs at least four bytes.
        int mbytes = 0;
        mbytes |= (bytes[0] & 0xff) << 0;
        mbytes |= (bytes[1] & 0xff) << 8;
        mbytes |= (bytes[2] & 0xff) << 16;
        mbytes |= (bytes[3] & 0xff) << 24;
        System.out.println(mbytes);
        return Float.intBitsToFloat(mbytes);
    }

    public static float getDZJFloat(byte[] bytes) {
        // Only bytes[0] is used, placed in the lowest 8 bits of the float's bit pattern; the
        // higher bits stay zero.
        int mbytes = 0;
        mbytes |= (bytes[0] & 0xff) << 0;
        System.out.println(mbytes);
        return Float.intBitsToFloat(mbytes);
    }

    /**
     * Loads the file's bytes and fills TemperatureData from the 384 * 288 * 4 = 442368 bytes
     * ending where the 195-byte trailer starts. The file must hold at least 442563 bytes, or
     * subByte throws.
     */
    public int readFromFile(String fileName) {

        /** 这里读取的并不是彩色的原图，而是直接从硬盘中读取的图片
         * */
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        bitmap.getWidth();
        bitmap.getHeight();

        byte[] b = imageToByte(fileName);
        imgData = b;
        //读出温度部分数组：384*288个float，每个4字节，位于红外参数之前
        byte[] temperatureStream = subByte(b,b.length - 195 - 384 * 288 * 4,384 * 288 * 4);

        // Each 4-byte step yields one float, so 442368 bytes give exactly 110592 values, filling
        // TemperatureData from index 0.
        int index = 0;
        for (int i = 0; i < temperatureStream.length; i+=4) {
            byte[] temperatureFloatBytes = subByte(temperatureStream,i,4);
            float a = byte2float(temperatureFloatBytes);

            TemperatureData[index] = a;
            index++;
        }

        return 0;
    }

    /**
     * @Description 拆分字节数组
     * @Params [b, off, length]
     * @Return byte[]
     **/
    public byte[] subByte(byte[] b, int off, int length) {
        // Copies length bytes from off into a new array; System.arraycopy throws when off is
        // negative or off + length exceeds b.length, and a negative length throws on allocation.
        byte[] b1 = new byte[length];
        System.arraycopy(b,off,b1,0,length);
        return b1;
    }

    /**
     * @Description 处理生成PDF测温报告
     * @Params [modeCode]
     * @Return void
     **/
    public void handleMakeReportPDF(int modeCode){
        // Lays out one PDF page the size of the screen in pixels: title, picture and parameters.
        // It writes the page to DCIM/XthermPowerReport/Report<date time>.pdf. Nothing happens when
        // external storage is not mounted. The modeCode argument is only logged.
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //获取屏幕宽高
        int mDisplayWidth = displayMetrics.widthPixels;
        int  mDisplayHeight = displayMetrics.heightPixels;
        int pageNumber = 1;
        String dateTime = MediaMuxerWrapper.getDateTimeString();
        String reportName = "Report" + MediaMuxerWrapper.getDateTimeString();
        // The folder is created only while external storage is mounted as read-write.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XthermPowerReport/");
            if (!report.exists()) {
                report.mkdirs();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // A missing picture gives the "abnormal" message and no file.
            if(showBitmap != null){
                //create a new document
                PdfDocument pdfDocument = new PdfDocument();

                //define page dimension
                PdfDocument.PageInfo pageinfo = new PdfDocument.PageInfo.Builder(mDisplayWidth, mDisplayHeight, pageNumber).create();

                //start a new page
                PdfDocument.Page page = pdfDocument.startPage(pageinfo);

                // Everything drawn on this canvas before finishPage lands on the page.
                Canvas mfPageCanvas = page.getCanvas();
                // The page holds what the Word report holds: title, picture, time and parameters.
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setTextSize(24);
                mfPageCanvas.drawText("红外测温报告", 40, 50, text);
                // The picture takes the left half and the lines stand beside it, so all fit the page.
                int pictureWidth = mDisplayWidth / 2 - 60, pictureHeight = pictureWidth * showBitmap.getHeight() / showBitmap.getWidth();
                // Worked case: a 1080-pixel-wide screen and a 384 x 288 picture give pictureWidth
                // 480 and pictureHeight 480 * 288 / 384 = 360, so the picture fills (40, 70) to
                // (520, 430).
                mfPageCanvas.drawBitmap(showBitmap, null, new Rect(40, 70, 40 + pictureWidth, 70 + pictureHeight), null);
                float lineY = 90;
                // Splitting on "\n" draws each part on its own line: time, "参数:" and six parameter
                // lines, the eighth at y = 90 + 7 * 32 = 314 on the page.
                for (String line : ("时间：" + dateTime + "\n参数:\n" + reportParameters()).split("\n")) {
                    mfPageCanvas.drawText(line, mDisplayWidth / 2f, lineY, text);
                    lineY += 32;
                }

                Log.i("modecode","------------------+" + modeCode);
                //finish the page
                pdfDocument.finishPage(page);

                // The name carries the date-time string, so each report gets its own file name.
                File filePath = new File(report,reportName + ".pdf");
                try{
                    // A failure while writing is printed and not rethrown.
                    FileOutputStream fos = new FileOutputStream(filePath);
                    pdfDocument.writeTo(fos);
                    fos.flush();
                    fos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Toast.makeText(ShowPhoto.this, R.string.report,Toast.LENGTH_SHORT).show();

                //close the document
                pdfDocument.close();
            }else {
                Toast.makeText(ShowPhoto.this, R.string.abnormal,Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * @Description 处理生成测温报告
     * @Params []
     * @Return void
     **/
    public void handleMakeReport() {
        // Builds a Word report with Apache POI: a bold centered title, the picture, a time line
        // and the parameters. It saves it as DCIM/XthermPowerReport/Report<date time>.docx. Unlike
        // the PDF path, no storage-state check is made before mkdirs.
        String date = MediaMuxerWrapper.getDateTimeString();
        String name = "Report" + date;

        //保存路径
        File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XthermPowerReport/");
        report.mkdirs();
        String url = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "XthermPowerReport/";
        File reportFile = new File(url,name + ".docx");
        //创建空白文档对象
        XWPFDocument doc = new XWPFDocument();
        /**
         * 段落设置、标题
         * */
        //创建段落
        XWPFParagraph xtitle = doc.createParagraph();
        //设置段落对齐
        xtitle.setAlignment(ParagraphAlignment.CENTER);//居中
        xtitle.setVerticalAlignment(TextAlignment.TOP);
        XWPFRun xTitlerun = xtitle.createRun();
        xTitlerun.setFontSize(16);
        xTitlerun.setBold(true);//加粗
        xTitlerun.setText( "红外测温报告\n");
        //设置字体
        xTitlerun.setFontFamily("Courier");
        /**
         * 段落设置、图片
         * */
        //创建段落
        XWPFParagraph xContent = doc.createParagraph();
        //设置段落对齐
        xContent.setAlignment(ParagraphAlignment.CENTER);//居中
        XWPFRun xContentrun = xContent.createRun();
        //通过二进制流操作图片
        ByteArrayOutputStream bytedelivery = new ByteArrayOutputStream();
        float max, min, center;
        max = ShortTemperatureData[2];
        min = ShortTemperatureData[3];
        center = ShortTemperatureData[4];
        if(showBitmap != null){
            // With no picture the stream stays empty, and that empty array is what goes to
            // addPicture.
            showBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytedelivery);
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream(bytedelivery.toByteArray());

        // The picture is always sized at 384 x 288 points converted to EMU, whatever the bitmap's
        // size. InvalidFormatException and IOException are ignored, so the rest of the document is
        // still built and saved.
        try {
            //设置文档插入的图片数据
            xContentrun.addPicture(byteInput, XWPFDocument.PICTURE_TYPE_PNG, "aaa", Units.toEMU(384), Units.toEMU(288));
        } catch (InvalidFormatException e) {
        } catch (IOException e) {
        }
        //换行
        XWPFRun xBeginrunExper = xContent.createRun();
        //设置字号（16象素=12号字体）
        xBeginrunExper .setFontSize(12);
        xBeginrunExper .setFontFamily("Courier");
        xBeginrunExper.setBold(false);
        // A separate run in the picture paragraph that holds only newline text.
        xBeginrunExper.setText("\n\n\n" );


        /**
         * 段落设置、底栏时间
         * */
        //创建段落
        XWPFParagraph xBegin = doc.createParagraph();
        //设置段落对齐 左对齐
        xBegin.setAlignment(ParagraphAlignment.LEFT);
        // A bold "时间：" run followed by a plain run holding the date-time string used in the file
        // name.
        XWPFRun xBeginrun = xBegin.createRun();
        //设置字号（16象素=12号字体）
        xBeginrun.setFontSize(12);
        //设置字体
        xBeginrun.setFontFamily("Courier");
        xBeginrun.setBold(true);
        xBeginrun.setText( "时间：");
        XWPFRun xBeginrunChild = xBegin.createRun();
        //设置字号（16象素=12号字体）
        xBeginrunChild.setFontSize(12);
        //设置字体
        xBeginrunChild.setFontFamily("Courier");
        xBeginrunChild.setBold(false);
        xBeginrunChild.setText( date);


        /**
         * 段落设置、参数
         * */
        //创建段落
        XWPFParagraph xBegins = doc.createParagraph();
        //设置段落对齐 左对齐
        xBegins.setAlignment(ParagraphAlignment.LEFT);
        // Same pattern: a bold label run, then a plain run with the parameter lines from
        // reportParameters.
        XWPFRun xBeginruns = xBegins.createRun();
        //设置字号（16象素=12号字体）
        xBeginruns.setFontSize(12);
        //设置字体
        xBeginruns.setFontFamily("Courier");
        xBeginruns.setBold(true);
        xBeginruns.setText( "参数:\n");


        XWPFRun xBeginrunsChild = xBegins.createRun();
        //设置字号（16象素=12号字体）
        xBeginrunsChild.setFontSize(12);
        xBeginrunsChild.setBold(false);
        //设置字体
        xBeginrunsChild.setFontFamily("Courier");
        xBeginrunsChild.setText(reportParameters());


        //生成后保存到指定文件
        try (FileOutputStream fileOutputStream = new FileOutputStream(reportFile)) {
            // Try-with-resources closes the stream on both paths; any IOException from opening or
            // writing gives the "abnormal" message instead.
            doc.write(fileOutputStream);
            Toast.makeText(ShowPhoto.this, R.string.report,Toast.LENGTH_SHORT).show();
            fileOutputStream.flush();
        } catch (IOException e) {
            Toast.makeText(ShowPhoto.this, R.string.abnormal,Toast.LENGTH_SHORT).show();
        }

    }

    /** The picture's IR parameters, a line each, as both reports print them. */
    private String reportParameters() {
        // Floats print with Java's default conversion, so an emissivity of 0.95 shows as
        // "发射率:0.95"; distance gets the "(m)" suffix.
        return "镜头度数:" + lensDegreeData + "\n反射温度:" + reflectiveTemperatureValue + "\n环境温度:" + ambientTemperatureValue + "\n湿度:" + relativeHumidityValue + "\n发射率:" + emissValue + "\n观测距离:" + distanceValue + "(m)";
    }

    /**
     * 检测是否安装wps
     * @return
     */
    private boolean checkWps() {
        // True when the package manager has a launch intent for the named package, that is, when
        // it is installed and launchable.
        return getPackageManager().getLaunchIntentForPackage("cn.wps.moffice_eng") != null;
    }


    /**   * 通过指定图片文件来找到对应的字节数组   */
    public static byte[] imageToByte(String path) {
        // Sizes the array from available() and fills it with one read call. If opening throws an
        // IOException, the trace is printed and null is returned; if read throws, the array
        // already allocated is returned.
        byte[] bytes = null;
        try {
            //创建输入流对象
            InputStream in = new FileInputStream(path);
            //创建字节数组（多大？）
            bytes = new byte[in.available()];
            //通过输入流对象将数据读取到字节数组
            in.read(bytes);
            //关闭输入流
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Null bytes give null; null options decode with defaults.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    //小端字节序转float
    public static float byte2float(byte[] b) {
        // Little-endian bytes to float like getFloat, e.g. 00 00 80 3F gives 0x3F800000, which is
        // 1.0f.
        int i = 0;
        i |= (b[0] & 0xff);
        // A negative byte cast to long is sign-extended. The compound assignment narrows the
        // result back to int, and the masks after each step clear the ones that spread above the
        // bytes placed so far.
        i |= ((long) b[1] << 8);
        i &= 0xffff;
        i |= ((long) b[2] << 16);
        i &= 0xffffff;
        i |= ((long) b[3] << 24);
        return Float.intBitsToFloat(i);
    }

    private void drawPic(Bitmap bitmap){
        srcPic = bitmap;
        // Blank copy sized and configured like the source; drawOld paints the source onto it
        // before it is shown.
        copyPic = Bitmap.createBitmap(srcPic.getWidth(), srcPic.getHeight(), srcPic.getConfig());
        canvas = new Canvas(copyPic);
        paint = new Paint();
        paint.setAntiAlias(true);
        drawOld();
        large_image.setImageBitmap(copyPic);

        // Rubber-band drawing: DOWN records the start, each MOVE redraws the picture and history
        // and then the shape in progress, and UP stores the finished shape.
        large_image.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY, endX, endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // drawGuiji here repaints the base picture and all stored shapes before a
                        // new gesture.
                        startX = event.getX();
                        startY = event.getY();

                        //实现暂时画一个图形，然后清屏，再画一个新的，达到橡皮筋移动的效果。
                        drawGuiji();//每次按下的时候让画布绘制原图和历史轨迹。
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endX = event.getX();
                        endY = event.getY();
                        // CLEAR empties copyPic before drawGuiji repaints it, so the previous
                        // preview of the shape in progress disappears.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(paint);
                        drawGuiji();
                        // drawGuiji left the paint set to SRC with the last stored shape's
                        // attributes, so the current color and width are applied again.
                        paint.setStrokeWidth(width);
                        paint.setColor(color);//颜色
                        if(circle == 1){
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(startX, startY, endX, endY, paint);
                        }else if(circle == 0){
                            paint.setStyle(Paint.Style.STROKE);
                            // drawOval with four float coordinates needs API 21, so on older
                            // systems ovals are not drawn.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                canvas.drawOval(startX, startY, endX, endY, paint);
                            }
                        }else if(circle == 2){
                            paint.setStyle(Paint.Style.FILL);
                            drawArrow(startX, startY, endX, endY, width, paint);
                        }
                        large_image.setImageBitmap(copyPic);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The shape is saved with the paint's color at release time and the
                        // current width and shape code.
                        shapes.add(new Shapes(startX, startY, endX, endY, width, paint.getColor(),circle));//每画完一个图形就存起来。
                        break;
                }
                return isOnTouch;
            }
        });
    }

    private void drawOld(){
        // Draws the untouched srcPic at the origin with an identity matrix; under the SRC mode
        // drawGuiji sets, it replaces every pixel of copyPic.
        paint.setColor(Color.BLACK);
        matrix = new Matrix();
        canvas.drawBitmap(srcPic, matrix, paint);
    }
    private void drawGuiji(){
        // SRC makes the original picture overwrite whatever copyPic held, which resets the canvas
        // before the shapes are replayed.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawOld();//原图没发生变化，所以为状态恢复提供素材
        // The loop variable has the same name as the list field, so inside the body "shapes" is
        // the single stored shape.
        for(Shapes shapes : shapes) {//画布上恢复历史轨迹
            paint.setColor(shapes.color);
            paint.setStrokeWidth(shapes.width);
            if(shapes.circle == 1){
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(shapes.startX, shapes.startY, shapes.endX, shapes.endY, paint);
            }else if(shapes.circle == 0){
                paint.setStyle(Paint.Style.STROKE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    canvas.drawOval(shapes.startX, shapes.startY, shapes.endX, shapes.endY, paint);
                }
            }else if(shapes.circle == 2){
                paint.setStyle(Paint.Style.FILL);
                drawArrow(shapes.startX, shapes.startY, shapes.endX, shapes.endY, shapes.width, paint);
            }
        }
        large_image.setImageBitmap(copyPic);
    }
    private void drawArrow(float fromX, float fromY, float toX, float toY, int width, Paint paintBrush){
        // Widths 0, 5 and 10 give shaft and head sizes 5/20, 8/30 and 11/40; any other width, such
        // as the 1 set by small, keeps 5/20.
        int arrowLen = 20;//箭头两翼长度
        int arrowTop = 5;//中间的直线薄厚
        if (width == 0) {
            arrowTop = 5;
            arrowLen = 20;
        }else if(width == 5) {
            arrowTop = 8;
            arrowLen = 30;
        }else if(width == 10) {
            arrowTop = 11;
            arrowLen = 40;
        }
        double len = Math.sqrt((toX-fromX) * (toX-fromX) + (toY - fromY) * (toY - fromY));
        // pointT lies arrowLen before the tip along the line from start to end; this is where the
        // head begins.
        float pointTX = (float) (toX - ((toX - fromX) * arrowLen / len));//箭头根部的点的X值
        float pointTY  = (float) (toY - ((toY - fromY) * arrowLen / len));
        // lenT is the distance from the start to pointT, used to scale the perpendicular offsets
        // to arrowTop and 2 * arrowTop.
        double lenT = Math.sqrt((pointTX-fromX) * (pointTX-fromX) + (pointTY - fromY) * (pointTY - fromY));

        Path path1 = new Path();

        // Worked case: from (0, 0) to (100, 0) at width 0, pointT is (80, 0) and lenT is 80. The
        // path runs (0, 0), (80, -5), (80, -10), tip (100, 0), (80, 10), (80, 5), then closes to
        // the start.
        path1.moveTo(fromX, fromY);

        path1.lineTo((float) (pointTX + ( (pointTY-fromY) * arrowTop) / lenT), (float) (pointTY - ((pointTX - fromX) * arrowTop) / lenT));

        path1.lineTo((float) (pointTX + ((pointTY - fromY) * 2 * arrowTop) / lenT), (float) (pointTY - ((pointTX - fromX) * 2 * arrowTop) / lenT));

        path1.lineTo(toX,toY);

        path1.lineTo((float) (pointTX - ((pointTY - fromY) * 2 * arrowTop) / lenT), (float) (pointTY + ((pointTX - fromX) * 2 * arrowTop) / lenT));

        path1.lineTo((float) (pointTX - ((pointTY - fromY) * arrowTop) / lenT), (float) (pointTY + ((pointTX - fromX) * arrowTop) / lenT));

        path1.close();

        // Draws on the shared canvas and so onto copyPic; the caller sets the style and the image
        // view.
        canvas.drawPath(path1, paintBrush);
    }

    public void red(View view) {
        // These setters only change the color for shapes drawn after them; stored shapes keep
        // their own colors. None of them reads its View argument.
        color = Color.RED;
    }
    public void green(View view) {
        color = Color.GREEN;
    }
    public void blue(View view) {
        color = Color.BLUE;
    }

    public void small(View view) {
        // Widths used for strokes and, through drawArrow, for arrow sizes.
        width = 1;
    }
    public void zhong(View view) {
        width = 5;
    }
    public void big(View view) {
        width = 10;
    }
    public void circle(View view) {
        // Shape codes read by the touch listener and drawGuiji: 0 oval, 1 rectangle, 2 arrow.
        circle = 0;
    }
    public void fang(View view) {
        circle = 1;
    }
    public void arrow(View view){
        circle = 2;
    }


    public static int convertTwoSignInt(byte a) {
        // Reads the byte as unsigned, so -1 gives 255 and the result is always 0 to 255.
        return (a & 0xff);
    }
}
