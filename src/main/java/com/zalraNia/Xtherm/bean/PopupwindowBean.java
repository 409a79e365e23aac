package com.zalraNia.Xtherm.bean;

/** An emissivity in the list: its name, value and code. */
public class PopupwindowBean {
    private String name;
    private float value;
    private String code;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
