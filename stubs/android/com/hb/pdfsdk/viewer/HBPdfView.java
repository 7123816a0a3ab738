/*
 * Stand-in for the PDF SDK's renderer view (com.hb.pdfsdk, not available here). It renders
 * nothing: it reads the page count from the file, keeps the current page, draws a plain page
 * placeholder, and calls its page, doc-size and tap listeners.
 */
package com.hb.pdfsdk.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBPdfView extends View {

    /** A page object: "/Type /Page" not followed by more letters (which would be /Pages). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private Uri pdfUri;
    private int pageCount;
    private int pageIndex;
    private OnPageChangeListener pageChangeListener;
    private OnDocChangeListener docChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HBPdfView(Context context) {
        super(context);
        paint.setTextSize(32);
    }

    /**
     * Opens the file the Uri names at its first page (an unreadable file has no pages); the
     * document then takes its size in the view.
     */
    public void setPdfUri(Uri uri) {
        pdfUri = uri;
        pageIndex = 0;
        pageCount = countPages(new File(uri.getPath()));
        invalidate();
        if (docChangeListener != null) docChangeListener.onDocSizeChange();
    }

    public Uri getPdfUri() {
        return pdfUri;
    }

    private static int countPages(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return 0;
        }
        Matcher m = PAGE.matcher(new String(data, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) count++;
        return count;
    }

    /** Shows the one-based page, held within the document, and reports its zero-based index. */
    public void moveToPage(int page) {
        if (pageCount == 0) return;
        pageIndex = Math.max(1, Math.min(page, pageCount)) - 1;
        invalidate();
        if (pageChangeListener != null) pageChangeListener.onPageChange(pageIndex);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Zero-based index of the page shown. */
    public int getCurrentPageNo() {
        return pageIndex;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnDocChangeListener(OnDocChangeListener listener) {
        docChangeListener = listener;
    }

    public void onStart() {
        invalidate();
    }

    /** The stand-in holds no renderer resources to stop. */
    public void onStop() {
    }

    /** Closes the document and drops the listeners. */
    public void onDestroy() {
        pdfUri = null;
        pageCount = 0;
        pageChangeListener = null;
        docChangeListener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shown document takes the view's new size.
        if (pdfUri != null && docChangeListener != null) docChangeListener.onDocSizeChange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    /** A tap on the document. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (docChangeListener != null) docChangeListener.onTapDocArea();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) return;
        int m = getWidth() / 10;
        paint.setColor(Color.WHITE);
        canvas.drawRect(m, m, getWidth() - m, getHeight() - m, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText((pageIndex + 1) + " / " + pageCount, 2 * m, 2 * m + paint.getTextSize(), paint);
    }
}
