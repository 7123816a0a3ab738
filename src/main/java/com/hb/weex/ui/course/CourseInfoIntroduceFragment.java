/*
 * Shows a course's name and its rounded progress. The data may be set before or after the view
 * exists, and showData draws only when both the views and the data are present.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.BaseFragment;

/** 课程简介: 显示课程中心对象的课程名称和学习进度 */
public class CourseInfoIntroduceFragment extends BaseFragment {
    private TextView nameText;
    private TextView progressText;
    private CourseCenterModel courseCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_introduce, container, false);
        nameText = (TextView) view.findViewById(R.id.tv_introduce_name);
        progressText = (TextView) view.findViewById(R.id.tv_introduce_progress);
        showData();
        return view;
    }

    public void setData(CourseCenterModel courseCenter) {
        this.courseCenter = courseCenter;
        showData();
    }

    private void showData() {
        // If setData runs before onCreateView, drawing waits for the call in onCreateView; until
        // data arrives, the views keep the text from the layout.
        if (nameText == null || courseCenter == null) {
            return;
        }
        nameText.setText(courseCenter.getCourseName());
        // The schedule is rounded to a whole number, so 49.6 shows as 50.
        progressText.setText(getString(R.string.introduce_progress, Math.round(courseCenter.getSchedule())));
    }
}
