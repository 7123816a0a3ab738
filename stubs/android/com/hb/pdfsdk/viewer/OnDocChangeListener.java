/*
 * Stand-in for the PDF SDK's document listener (com.hb.pdfsdk, not available here).
 */
package com.hb.pdfsdk.viewer;

/** Told when the shown document changes size and when it is tapped. */
public interface OnDocChangeListener {
    void onDocSizeChange();

    void onTapDocArea();
}
