/*
 * Abstract FrameLayout for the status layer. Subclasses report and change the current StudyStatus
 * and are told which study fragment they belong to. StudyViewBaseFragment.setStatusView passes
 * itself in through setDependView before it adds the view.
 */
package com.hb.studycontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 学习状态层：显示加载、错误等状态，依附于一个 StudyViewBaseFragment */
public abstract class StudyStatusBaseView extends FrameLayout {

    public StudyStatusBaseView(Context context) {
        super(context);
    }

    public StudyStatusBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyStatusBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract StudyStatus getStudyStatus();

    public abstract void setStudyStatus(StudyStatus studyStatus);

    public abstract void setDependView(StudyViewBaseFragment dependView);
}
