package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.pdfsdk.viewer.OnDocChangeListener;
import com.hb.pdfsdk.viewer.OnPageChangeListener;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * pdf 触摸事件
 */
public class PdfReaderDefaultTouchView extends RelativeLayout implements
        OnPageChangeListener, OnDocChangeListener {

    /**
     *  上下文理章
     */
    private Context context;

    /**
     *  Fragment
     */
    private StudyViewBaseFragment fragment;

    /**
     * 改变view 大小的监听
     */
    private PageSizeAndTapListener pageSizeAndTapListener;

    /**
     * 监听页码的改变
     */
    private PageNoChangeListener pageNoChangeListener;


    /**
     * Instantiates a new pdf touch view.
     *
     * @param context the context
     */
    public PdfReaderDefaultTouchView(Context context) {

        super(context);
    }

    /**
     * Instantiates a new pdf touch view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PdfReaderDefaultTouchView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Instantiates a new PDF touch view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle style
     */
    public PdfReaderDefaultTouchView(Context context, AttributeSet attrs,
                                     int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new pdf touch view.
     *
     * @param context  the context
     * @param fragment fragment
     */
    public PdfReaderDefaultTouchView(Context context, StudyViewBaseFragment fragment) {

        // Only this constructor inflates the layout and registers this view with the PDF view.
        super(context);
        initView(context, fragment);
    }

    /**
     * 初始化视图
     *
     * @param context  the context
     * @param fragment fragment
     */
    private void initView(Context context, StudyViewBaseFragment fragment) {

        // With no fragment, nothing is inflated and no page or document events arrive. The
        // fragment's view core must be an HBPdfView, since it is cast to register this view for
        // page and document events.
        if(fragment!= null){
            this.context = context;
            this.fragment = fragment;
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.pdf_touch_view, this);
            ((HBPdfView)this.fragment.getViewCore()).setOnPageChangeListener(this);
            ((HBPdfView)this.fragment.getViewCore()).setOnDocChangeListener(this);
        }

    }

    @Override
    public void onDocSizeChange() {

        // Events that arrive before a listener is set are dropped.
        if(pageSizeAndTapListener != null){
            pageSizeAndTapListener.onDocSizeChange();
        }
    }

    @Override
    public void onPageChange(int index) {

        if(pageNoChangeListener != null){
            pageNoChangeListener.onPageChange(index);
        }
    }

    @Override
    public void onTapDocArea() {

        if(pageSizeAndTapListener != null){
            pageSizeAndTapListener.onTapDocArea();
        }
    }

    /**
     * Sets the on size change listener.
     *
     * @param pageSizeAndTapListener the new on size change listener
     */
    public void setOnPageSizeAndTapChangeListener(PageSizeAndTapListener pageSizeAndTapListener){

        // A null argument is ignored, so a listener once set cannot be cleared here. A new
        // listener replaces the old one.
        if(pageSizeAndTapListener != null)
        this.pageSizeAndTapListener = pageSizeAndTapListener;
    }

    /**
     * Sets the on page no change listener.
     *
     * @param pageNoChangeListener the new on page no change listener
     */
    public void setOnPageNoChangeListener(PageNoChangeListener pageNoChangeListener){

        // Same rule: null is ignored and a new listener replaces the old one.
        if(pageNoChangeListener != null)
        this.pageNoChangeListener = pageNoChangeListener;
    }


    /**
     * 监听页码的改变
     */
    public interface PageNoChangeListener{

        /**
         * 播放页码的改变
         *
         * @param index  页码
         */
        void onPageChange(int index);

    }

    /**
     * PdfReaderDefaultTouchView的点击事件及Size改变
     */
      public interface PageSizeAndTapListener{

        /**
         * 点击事件
         */
        void onTapDocArea();

        /**
         * 改变大小事件
         */
        void onDocSizeChange();

    }

}
