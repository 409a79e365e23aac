/* Stand-in for android-pdfview's listener (com.joanzapata.pdfview). */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
