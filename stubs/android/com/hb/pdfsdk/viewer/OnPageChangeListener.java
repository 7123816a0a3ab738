/*
 * Stand-in for the PDF SDK's page listener (com.hb.pdfsdk, not available here).
 */
package com.hb.pdfsdk.viewer;

/** Told the zero-based index of the page now shown. */
public interface OnPageChangeListener {
    void onPageChange(int index);
}
