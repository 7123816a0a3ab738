/*
 * Shows an Adapter's items as a list in a PopupWindow anchored below a bound view. setBindView and
 * setAdapter, and optionally setDropDownViewWidth, must come before showDropDownView, which builds
 * a fresh ListView and popup on each opening and reports onOpen. The popup's dismiss listener
 * reports onClose, whether closeDropDownView or a touch outside closed it.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list shown under the view it is bound to.
 */
public class BaseComboBox {

    private final Context context;

    private View bindView;

    private int gravity;

    /**
     * WRAP_CONTENT is a negative constant, so unless a positive width is set the list sizes to its
     * content and no centring offset is applied.
     */
    private int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Adapter adapter;

    private PopupWindow popupWindow;

    private PopupStateListener popupStateListener;

    public interface PopupStateListener {
        void onOpen(BaseComboBox comboBox);

        void onClose(BaseComboBox comboBox);
    }

    /** The list's adapter: its items are the elements of getData. */
    public abstract static class Adapter extends BaseAdapter {

        private List data = new ArrayList();

        public void setData(List data) {
            // A null list becomes an empty one so getCount never dereferences null; a given list
            // is kept as is, so later changes to it show after the next notifyDataSetChanged.
            this.data = data == null ? new ArrayList() : data;
            notifyDataSetChanged();
        }

        public List getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow positions and change when setData
            // reorders items.
            return position;
        }
    }

    public BaseComboBox(Context context) {
        this.context = context;
    }

    /**
     * @param gravity horizontal placement of the list under the view; CENTER centres it
     */
    public void setBindView(View view, int gravity) {
        this.bindView = view;
        this.gravity = gravity;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setDropDownViewWidth(int width) {
        this.dropDownWidth = width;
    }

    public void setOnPopupWindowListener(PopupStateListener listener) {
        this.popupStateListener = listener;
    }

    private boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showDropDownView() {
        // A second call while open returns at once, so at most one popup is showing.
        if (isShowing()) {
            return;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // Focusable, so the popup takes touches and keys while it is open.
        popupWindow = new PopupWindow(listView, dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        // A touch outside dismisses the popup, which also fires onClose through the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupStateListener != null) {
                    popupStateListener.onClose(BaseComboBox.this);
                }
            }
        });
        int xOff = 0;
        // Centring needs a known width: a bound view 300 px wide and a list 200 px wide give xOff
        // = (300 - 200) / 2 = 50; a wider list gives a negative offset.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL && dropDownWidth > 0) {
            xOff = (bindView.getWidth() - dropDownWidth) / 2;
        }
        popupWindow.showAsDropDown(bindView, xOff, 0);
        if (popupStateListener != null) {
            popupStateListener.onOpen(this);
        }
    }

    public void closeDropDownView() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
