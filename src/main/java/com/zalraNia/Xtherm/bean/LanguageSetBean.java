/*
 * One row of the language list: the name LanguageSetAdapter displays, the check flag that shows
 * its tick, and a langTab string carried alongside.
 */
package com.zalraNia.Xtherm.bean;

public class LanguageSetBean {
    private boolean check;
    private String langName;
    private String langTab;

    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public String getLangName() { return langName; }
    public void setLangName(String langName) { this.langName = langName; }
    public String getLangTab() { return langTab; }
    public void setLangTab(String langTab) { this.langTab = langTab; }
}
