/*
 * Event holding a size flag for the PDF reader, set after construction and read back.
 */
package com.hb.studycontrol.net.model.Event;

/** PDF 阅读器大小切换：1 全屏，0 小窗 */
public class EventPdfReaderSizeChanged {
    private int sizeFlag;

    public int getSizeFlag() {
        return sizeFlag;
    }

    public void setSizeFlag(int sizeFlag) {
        this.sizeFlag = sizeFlag;
    }
}
