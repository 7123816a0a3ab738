/*
 * A title bar view inflated from its own layout, with a left text button and a centre title.
 * Clicks on the left button go to the single registered TitleClickListener, along with a flag that
 * names the child view. setLeftButtonStyle sets the left button's text and makes it visible.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;

/** 自定义标题栏: 左侧按钮和中间标题 */
public class CustomTitleBar extends RelativeLayout {

    /** 左侧按钮样式 */
    public enum STYLES_LEFT_BUTTON {
        TYPE_BACK
    }

    /** 被点击的子视图 */
    public enum TITLE_CHILDVIEW_FLAG {
        CHILD_LEFT_BUTTON
    }

    /** 标题栏点击回调 */
    public interface TitleClickListener {
        void onClick(View view, TITLE_CHILDVIEW_FLAG type);
    }

    private TextView leftButton;
    private TextView centerText;
    private TitleClickListener titleClickListener;

    /**
     * Only the two-argument constructor, the one used for inflation from XML, is declared.
     */
    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, and the two lookups below depend on that,
        // since they find their views by id inside it.
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this);
        leftButton = (TextView) findViewById(R.id.title_left_button);
        centerText = (TextView) findViewById(R.id.title_center_text);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored; setting a listener replaces
                // the previous one.
                if (titleClickListener != null) {
                    titleClickListener.onClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
                }
            }
        });
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    /** TYPE_BACK shows the back button at the left. */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
        // A null style leaves the button unchanged; TYPE_BACK is the only value the enum declares.
        if (style == STYLES_LEFT_BUTTON.TYPE_BACK) {
            leftButton.setText(R.string.course_title_back);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }
}
