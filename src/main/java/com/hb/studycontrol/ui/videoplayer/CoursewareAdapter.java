/*
 * Fills the courseware drop-down of BaseComboBox: each item of the data list is a CourseWareModel,
 * shown by name in a CheckedTextView row. setPlayIndex marks one row checked and coloured,
 * getItemViewWidth measures every row so the caller can size the drop-down, and a tap on a row is
 * passed on with its position to the ItemClickListener.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.ui.widget.BaseComboBox;

/**
 * The courseware list of the drop-down: one name per row, the playing one checked and coloured.
 */
public class CoursewareAdapter extends BaseComboBox.Adapter {

    private static final int PLAYING_COLOR = 0xFF33B5E5;

    private final Context context;

    /**
     * -1 matches no position, so until setPlayIndex is called no row is checked or coloured.
     */
    private int playIndex = -1;

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onListItemClick(View v, int position);
    }

    public CoursewareAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Marks the row at index as the playing courseware. */
    public void setPlayIndex(int index) {
        this.playIndex = index;
        // Rebinds the rows so the old playing row loses its mark and the new one gets it.
        notifyDataSetChanged();
    }

    /** Width that fits the widest row. */
    public int getItemViewWidth() {
        int width = 0;
        // UNSPECIFIED lets each row take its natural width instead of a parent's limit; rows are
        // built fresh with no parent, so the result is the widest name plus its padding on both
        // sides.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getCount(); i++) {
            View row = getView(i, null, null);
            row.measure(unspecified, unspecified);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a CheckedTextView; check and colour are set on
        // both branches, so a reused row never keeps a stale mark.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : newRow();
        row.setText(((CourseWareModel) getItem(position)).getCoursewareName());
        row.setChecked(position == playIndex);
        row.setTextColor(position == playIndex ? PLAYING_COLOR : Color.WHITE);
        // A new listener is made on every bind and captures this position, so a recycled row
        // reports the position it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onListItemClick(v, position);
                }
            }
        });
        return row;
    }

    private CheckedTextView newRow() {
        CheckedTextView row = new CheckedTextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }
}
