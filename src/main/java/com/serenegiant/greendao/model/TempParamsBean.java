package com.serenegiant.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class TempParamsBean implements Serializable {

    static final long serialVersionUID = 42L;

    @Id(autoincrement = true)
    Long id;

    private String name;

    /*修正数值*/
    private float fixValue;

    /*反射温度*/
    private float reflectionValue;

    /*环境温度*/
    private float ambtempValue;

    /*相对湿度*/
    private float humidityValue;

    /*目标距离*/
    private int distanceValue;

    /*发射率*/
    private float emissivityValue;

    private String emissivityName;

    String Str1;

    String Str2;

    String Str3;

    String Str4;

    String Str5;

    @Generated(hash = 1216388418)
    public TempParamsBean(Long id, String name, float fixValue,
                          float reflectionValue, float ambtempValue, float humidityValue,
                          int distanceValue, float emissivityValue, String emissivityName,
                          String Str1, String Str2, String Str3, String Str4, String Str5) {
        this.id = id;
        this.name = name;
        this.fixValue = fixValue;
        this.reflectionValue = reflectionValue;
        this.ambtempValue = ambtempValue;
        this.humidityValue = humidityValue;
        this.distanceValue = distanceValue;
        this.emissivityValue = emissivityValue;
        this.emissivityName = emissivityName;
        this.Str1 = Str1;
        this.Str2 = Str2;
        this.Str3 = Str3;
        this.Str4 = Str4;
        this.Str5 = Str5;
    }

    @Generated(hash = 2144767382)
    public TempParamsBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getFixValue() {
        return fixValue;
    }

    public void setFixValue(float fixValue) {
        this.fixValue = fixValue;
    }

    public float getReflectionValue() {
        return reflectionValue;
    }

    public void setReflectionValue(float reflectionValue) {
        this.reflectionValue = reflectionValue;
    }

    public float getAmbtempValue() {
        return ambtempValue;
    }

    public void setAmbtempValue(float ambtempValue) {
        this.ambtempValue = ambtempValue;
    }

    public float getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(float humidityValue) {
        this.humidityValue = humidityValue;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(int distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getEmissivityValue() {
        return emissivityValue;
    }

    public void setEmissivityValue(float emissivityValue) {
        this.emissivityValue = emissivityValue;
    }

    public String getStr1() {
        return Str1;
    }

    public void setStr1(String str1) {
        this.Str1 = str1;
    }

    public String getStr2() {
        return Str2;
    }

    public void setStr2(String str2) {
        this.Str2 = str2;
    }

    public String getStr3() {
        return Str3;
    }

    public void setStr3(String str3) {
        this.Str3 = str3;
    }

    public String getStr4() {
        return Str4;
    }

    public void setStr4(String str4) {
        this.Str4 = str4;
    }

    public String getStr5() {
        return Str5;
    }

    public void setStr5(String str5) {
        this.Str5 = str5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmissivityName() {
        return emissivityName;
    }

    public void setEmissivityName(String emissivityName) {
        this.emissivityName = emissivityName;
    }
}
