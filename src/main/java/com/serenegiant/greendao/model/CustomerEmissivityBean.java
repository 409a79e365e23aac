package com.serenegiant.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CustomerEmissivityBean {

    @Id(autoincrement = true)
    Long id;

    private String emissivityName;

    private float emissivityValue;

    String Str1;
    String Str2;
    String Str3;
    String Str4;
    String Str5;

    @Generated(hash = 1925141051)
    public CustomerEmissivityBean(Long id, String emissivityName, float emissivityValue,
                                  String Str1, String Str2, String Str3, String Str4, String Str5) {
        this.id = id;
        this.emissivityName = emissivityName;
        this.emissivityValue = emissivityValue;
        this.Str1 = Str1;
        this.Str2 = Str2;
        this.Str3 = Str3;
        this.Str4 = Str4;
        this.Str5 = Str5;
    }

    @Generated(hash = 2133897860)
    public CustomerEmissivityBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmissivityName() {
        return emissivityName;
    }

    public void setEmissivityName(String emissivityName) {
        this.emissivityName = emissivityName;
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
        Str1 = str1;
    }

    public String getStr2() {
        return Str2;
    }

    public void setStr2(String str2) {
        Str2 = str2;
    }

    public String getStr3() {
        return Str3;
    }

    public void setStr3(String str3) {
        Str3 = str3;
    }

    public String getStr4() {
        return Str4;
    }

    public void setStr4(String str4) {
        Str4 = str4;
    }

    public String getStr5() {
        return Str5;
    }

    public void setStr5(String str5) {
        Str5 = str5;
    }
}
