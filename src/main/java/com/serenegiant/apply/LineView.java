/*
 * Pairs a Line with an editable label. The Line reference is fixed at construction, so callers
 * move the line by changing its start and end points.
 */
package com.serenegiant.apply;

/** A measuring line with its label. */
public class LineView {
    private String mLabel;
    private final Line mLine;

    public LineView(String label, Line line) {
        mLabel = label;
        mLine = line;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String label) {
        mLabel = label;
    }

    public Line getmLine() {
        return mLine;
    }
}
