/*
 * Shows a course's catalog. When the view is created, it requests the chapter list using the
 * lesson and training-class ids from its arguments, and the reply handler draws a header for each
 * chapter and a row for each courseware with its progress. Rows are kept in an insertion-ordered
 * map keyed by courseware id; setCourseWareId uses it to mark the current row and
 * setSelectedCourseWareProgress to update one bar. The parsed data is posted on the event bus for
 * the page, and a click on a row posts that courseware's id to request playback.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.weex.R;
import com.hb.weex.net.interfaces.BaseNetHandler;
import com.hb.weex.net.interfaces.CourseApi;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.widget.cornerprogressbar.RoundCornerProgressBar;

import org.android.eventbus.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 课程目录: 章节和课件及学习进度; 点击课件播放 */
public class CourseInfoCatalogFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout catalogList;
    /**
     * Remembered so that a selection made before the list arrives is applied again once the rows
     * are built.
     */
    private String courseWareId; // 当前课件Id
    /** 课件Id -> 课件行 */
    private final Map<String, View> courseWareRows = new LinkedHashMap<String, View>();

    /**
     * Only the chapter-list request code with a non-null reply is handled; any other message is
     * passed to the base handler and then ignored.
     */
    private Handler handler = new BaseNetHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the page has closed is dropped.
            if (msg.what == CourseApi.GET_COURSE_CHAPTER_LIST && msg.obj != null && isAdded()) {
                handleChapterList((ResultObject) msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_catalog, container, false);
        catalogList = (LinearLayout) view.findViewById(R.id.layout_catalog_list);
        Bundle args = getArguments();
        // getArguments must be set before the fragment is added, or this line throws. A new
        // request goes out each time the view is created.
        CourseApi.getCourseChapterList(handler, args.getString(".mParamLessonId"), args.getString(".mTrainingClassId"));
        return view;
    }

    /** 显示章节列表, 并通知页面 (".GET_COURSE_RESOURCE_INFO") */
    private void handleChapterList(ResultObject response) {
        // The reply must carry a head. A code other than 200 leaves the current rows in place and
        // posts nothing.
        if (response.getHead().getCode() != 200) {
            return;
        }
        GetCourseChapterListResultData data = ResultObject.getData(response, GetCourseChapterListResultData.class);
        if (data == null) {
            return;
        }
        // Rows are drawn before the post, so listeners on the event bus find the catalog already
        // filled.
        showChapters(data.getChapterList());
        EventBus.getDefault().post(data, ".GET_COURSE_RESOURCE_INFO");
    }

    private void showChapters(List<ChapterModel> chapters) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The views and the map are cleared together, so the map never points at rows that are no
        // longer shown.
        catalogList.removeAllViews();
        courseWareRows.clear();
        // A null list leaves the catalog empty; handleChapterList still posts the event
        // afterwards.
        if (chapters == null) {
            return;
        }
        for (ChapterModel chapter : chapters) {
            TextView chapterText = (TextView) inflater.inflate(R.layout.course_catalog_chapter, catalogList, false);
            chapterText.setText(chapter.getChapterName());
            catalogList.addView(chapterText);
            // A chapter with no courseware list shows only its header.
            if (chapter.getCoursewareList() == null) {
                continue;
            }
            for (CourseWareModel courseWare : chapter.getCoursewareList()) {
                View row = inflater.inflate(R.layout.course_catalog_courseware, catalogList, false);
                ((TextView) row.findViewById(R.id.tv_courseware_name)).setText(courseWare.getCoursewareName());
                // The courseware id stored as the tag is what onClick reads back and what
                // findViewWithTag looks up.
                row.setTag(courseWare.getCoursewareId());
                row.setOnClickListener(this);
                catalogList.addView(row);
                // A repeated courseware id replaces the earlier map entry. Both rows stay on
                // screen, but only the last one gets selection and progress updates.
                courseWareRows.put(courseWare.getCoursewareId(), row);
                // The schedule is narrowed to a float and then rounded, so 33.3 shows as 33 and
                // 99.5 shows as 100.
                showProgress(row, (float) courseWare.getSchedule());
            }
        }
        // Applies the remembered selection to the newly built rows.
        setCourseWareId(courseWareId);
    }

    /**
     * The bar and the label take the same rounded value, so both show 66 for 66.4; the bar's
     * maximum of 100 caps anything higher.
     */
    private void showProgress(View row, float progress) {
        ((RoundCornerProgressBar) row.findViewById(R.id.prg_courseware)).setProgress(Math.round(progress));
        ((TextView) row.findViewById(R.id.tv_courseware_progress)).setText(getString(R.string.catalog_progress, Math.round(progress)));
    }

    /** 标记当前课件 */
    public void setCourseWareId(String courseWareId) {
        // The id is stored even when no row matches it, so it takes effect at the next redraw.
        this.courseWareId = courseWareId;
        for (Map.Entry<String, View> entry : courseWareRows.entrySet()) {
            // Checking every row clears the previous selection in the same pass; a null id selects
            // no row.
            entry.getValue().setSelected(entry.getKey().equals(courseWareId));
        }
    }

    /** 更新课件的学习进度条 (0-100) */
    public void setSelectedCourseWareProgress(String courseWareId, float progress) {
        // Ids that have no row are ignored.
        View row = courseWareRows.get(courseWareId);
        if (row != null) {
            showProgress(row, progress);
        }
    }

    /** 点击课件: 通知页面播放 (".PLAY_COURSEWARE") */
    @Override
    public void onClick(View v) {
        // The tag was set in showChapters to the courseware id; the page receives it under this
        // event tag.
        EventBus.getDefault().post((String) v.getTag(), ".PLAY_COURSEWARE");
    }
}
