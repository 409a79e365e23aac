/* Stand-in for android-pdfview's listener (com.joanzapata.pdfview). */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
