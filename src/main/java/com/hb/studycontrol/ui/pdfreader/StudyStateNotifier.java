package com.hb.studycontrol.ui.pdfreader;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.ui.StudyStatus;

/**
 * Passes the PDF view's state changes and errors to one listener (the status view).
 */
public class StudyStateNotifier {

    private final HBPdfView pdfView;

    private PlayerListener playerListener;

    public interface PlayerListener {
        boolean onError(HBPdfView pdfView);

        void onStateChanged(HBPdfView pdfView, StudyStatus studyStatus, int loadProgress);
    }

    public StudyStateNotifier(HBPdfView pdfView) {
        this.pdfView = pdfView;
    }

    public void setHBPDFPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * @param loadProgress the download percentage while LOADING, else 0
     */
    public void noticeStateChanged(StudyStatus studyStatus, int loadProgress) {
        if (playerListener != null) {
            playerListener.onStateChanged(pdfView, studyStatus, loadProgress);
        }
    }

    public void noticeError() {
        if (playerListener != null) {
            playerListener.onError(pdfView);
        }
    }
}
