package com.hb.paper;

/**
 * Stand-in for the exam SDK's PaperManager: keeps the address pop questions are served from.
 */
public class PaperManager {

    private static PaperManager instance;
    private String popQuestionAddress;

    public static synchronized PaperManager getInstance() {
        if (instance == null) {
            instance = new PaperManager();
        }
        return instance;
    }

    /** The address is the format filled with the domain and the two paths. */
    public void setPopQuestionAddress(String format, String domain, String primaryPath, String secondaryPath) {
        popQuestionAddress = String.format(format, domain, primaryPath, secondaryPath);
    }

    public String getPopQuestionAddress() {
        return popQuestionAddress;
    }
}
