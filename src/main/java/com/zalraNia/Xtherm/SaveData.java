/*
 * A plain holder with one getter and one setter per field and no validation: shape lists, six
 * parameter strings and four integer sizes.
 */
package com.zalraNia.Xtherm;

import java.util.List;

/** The measurements and parameters stored with an analysis image (as JSON). */
public class SaveData {
    /**
     * Each list holds one Integer array per shape of that kind. A list stays null until set, so
     * readers should handle a missing list.
     */
    private List<Integer[]> rectangle, line, point;
    /**
     * Parameters are kept as text, and any parsing into numbers is left to the code that reads
     * them.
     */
    private String stFix, stRefltmp, stAirtmp, stHumi, stEmiss, stDistance;
    /**
     * Two size pairs, width/height and irwith/irheight, are stored separately; each is 0 when
     * never set.
     */
    private int width, height, irwith, irheight;

    /**
     * Getters return the stored list itself, so changes made to it change this object.
     */
    public List<Integer[]> getRectangle() { return rectangle; }
    public void setRectangle(List<Integer[]> rectangle) { this.rectangle = rectangle; }
    public List<Integer[]> getLine() { return line; }
    public void setLine(List<Integer[]> line) { this.line = line; }
    public List<Integer[]> getPoint() { return point; }
    public void setPoint(List<Integer[]> point) { this.point = point; }
    public String getStFix() { return stFix; }
    public void setStFix(String stFix) { this.stFix = stFix; }
    public String getStRefltmp() { return stRefltmp; }
    public void setStRefltmp(String stRefltmp) { this.stRefltmp = stRefltmp; }
    public String getStAirtmp() { return stAirtmp; }
    public void setStAirtmp(String stAirtmp) { this.stAirtmp = stAirtmp; }
    public String getStHumi() { return stHumi; }
    public void setStHumi(String stHumi) { this.stHumi = stHumi; }
    public String getStEmiss() { return stEmiss; }
    public void setStEmiss(String stEmiss) { this.stEmiss = stEmiss; }
    public String getStDistance() { return stDistance; }
    public void setStDistance(String stDistance) { this.stDistance = stDistance; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getIrwith() { return irwith; }
    public void setIrwith(int irwith) { this.irwith = irwith; }
    public int getIrheight() { return irheight; }
    public void setIrheight(int irheight) { this.irheight = irheight; }
}
