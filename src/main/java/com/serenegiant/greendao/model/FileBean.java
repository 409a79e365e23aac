package com.serenegiant.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FileBean {

    @Id(autoincrement = true)
    private Long id;

    private String FileName;

    private String FileAuthor;

    private String FileTime;

    private String FilePseudoColor;

    private String FileEmissivity;

    private String FileTemperature;

    private String FileDeviceModel;

    private String FileFactory;

    private String FilePath;

    private String RectJson;

    private String LineJson;

    private String PointJson;

    private String Memo;

    private float lowTemperature;

    private float highTemperature;

    private byte[] data;

    private byte[] originImage;

    private byte[] srcOriginImage;

    private byte[] bytesByBitmap;

    private String InitialData;

    @Generated(hash = 136754212)
    public FileBean(Long id, String FileName, String FileAuthor, String FileTime,
                    String FilePseudoColor, String FileEmissivity, String FileTemperature,
                    String FileDeviceModel, String FileFactory, String FilePath,
                    String RectJson, String LineJson, String PointJson, String Memo,
                    float lowTemperature, float highTemperature, byte[] data,
                    byte[] originImage, byte[] srcOriginImage, byte[] bytesByBitmap,
                    String InitialData) {
        this.id = id;
        this.FileName = FileName;
        this.FileAuthor = FileAuthor;
        this.FileTime = FileTime;
        this.FilePseudoColor = FilePseudoColor;
        this.FileEmissivity = FileEmissivity;
        this.FileTemperature = FileTemperature;
        this.FileDeviceModel = FileDeviceModel;
        this.FileFactory = FileFactory;
        this.FilePath = FilePath;
        this.RectJson = RectJson;
        this.LineJson = LineJson;
        this.PointJson = PointJson;
        this.Memo = Memo;
        this.lowTemperature = lowTemperature;
        this.highTemperature = highTemperature;
        this.data = data;
        this.originImage = originImage;
        this.srcOriginImage = srcOriginImage;
        this.bytesByBitmap = bytesByBitmap;
        this.InitialData = InitialData;
    }

    @Generated(hash = 1471005122)
    public FileBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileAuthor() {
        return FileAuthor;
    }

    public void setFileAuthor(String fileAuthor) {
        FileAuthor = fileAuthor;
    }

    public String getFileTime() {
        return FileTime;
    }

    public void setFileTime(String fileTime) {
        FileTime = fileTime;
    }

    public String getFilePseudoColor() {
        return FilePseudoColor;
    }

    public void setFilePseudoColor(String filePseudoColor) {
        FilePseudoColor = filePseudoColor;
    }

    public String getFileEmissivity() {
        return FileEmissivity;
    }

    public void setFileEmissivity(String fileEmissivity) {
        FileEmissivity = fileEmissivity;
    }

    public String getFileTemperature() {
        return FileTemperature;
    }

    public void setFileTemperature(String fileTemperature) {
        FileTemperature = fileTemperature;
    }

    public String getFileDeviceModel() {
        return FileDeviceModel;
    }

    public void setFileDeviceModel(String fileDeviceModel) {
        FileDeviceModel = fileDeviceModel;
    }

    public String getFileFactory() {
        return FileFactory;
    }

    public void setFileFactory(String fileFactory) {
        FileFactory = fileFactory;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getRectJson() {
        return RectJson;
    }

    public void setRectJson(String rectJson) {
        RectJson = rectJson;
    }

    public String getLineJson() {
        return LineJson;
    }

    public void setLineJson(String lineJson) {
        LineJson = lineJson;
    }

    public String getPointJson() {
        return PointJson;
    }

    public void setPointJson(String pointJson) {
        PointJson = pointJson;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public byte[] getBytesByBitmap() {
        return bytesByBitmap;
    }

    public void setBytesByBitmap(byte[] bytesByBitmap) {
        this.bytesByBitmap = bytesByBitmap;
    }

    public String getInitialData() {
        return InitialData;
    }

    public void setInitialData(String initialData) {
        InitialData = initialData;
    }

    public byte[] getOriginImage() {
        return originImage;
    }

    public void setOriginImage(byte[] originImage) {
        this.originImage = originImage;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(float lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(float highTemperature) {
        this.highTemperature = highTemperature;
    }

    public byte[] getSrcOriginImage() {
        return srcOriginImage;
    }

    public void setSrcOriginImage(byte[] srcOriginImage) {
        this.srcOriginImage = srcOriginImage;
    }
}
