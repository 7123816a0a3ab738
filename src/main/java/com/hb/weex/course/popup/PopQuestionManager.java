/*
 * Decides when to open pop-up question dialogs during course playback, and separately runs a
 * sequence of leak questions. After the five-argument setParams loads a courseware config,
 * showPopQuestionDialog compares each playback event with trigger points: fixed time points,
 * percentage slices or fixed intervals. It opens one dialog per matched point.
 * showLeakPopQuestionDialog instead builds a config from leak data and shows its questions one by
 * one, each close advancing to the next until PopEndListener.onEnd. Both paths share the config
 * and question fields, so setParams or the leak setup must come before any show call.
 */
package com.hb.weex.course.popup;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hb.paper.PaperManager;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.pop.ExamObjectDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.paper.ui.pop.PopSubmitListener;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.AppManager;
import com.hb.weex.R;
import com.hb.weex.course.config.AppContext;
import com.hb.weex.net.interfaces.NetConstants;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.CourseWareQuestionListModel;
import com.hb.weex.net.model.course.CourseWareQuestionModel;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.course.LeakPopQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题控制管理类
 */
public class PopQuestionManager implements PopSubmitListener {

    public interface PopQuestionListener {
        void onOpen(); // 打开时

        void onClose();// 关闭时
    }

    public interface PopEndListener {
        /**
         * 补漏答题 结束标识
         */
        void onEnd();
    }

    /**
     * Playback position of the last dialog opened. An event at the same position is skipped, so
     * repeated events at one point open one dialog. It starts at -1, and clean resets it to -1.
     */
    private int lastPopPosition = -1;
    private static PopQuestionManager instance;
    private PopQuestionListener popListener;
    private static Context appContext;
    private List<String> questionIds;
    private List<MarkerModel> markers;
    private GetPopQuestionConfigResultData config;
    private List<CourseWareQuestionListModel> courseWareQuestions;
    // 课程id 课件id 媒体id
    private String courseId, courseWareId, mediaId;
    // 补漏答题数据
    private LeakPopQuestionData leakData;
    // 补漏答题结束回调
    private PopEndListener endListener;

    private int triggerForm, triggerFormValue;// 触发类型， 触发时间/进度配置
    private int defaultVerificationValue;// 默认验证方式值

    public PopQuestionManager(Context c) {
        appContext = c;
    }

    public static PopQuestionManager getInstance(Context c) {
        if (instance == null) {
            instance = new PopQuestionManager(c);
        }
        // Replaces the shared static context on every call, so dialogs are built with the context
        // passed most recently, not the one the instance was created with.
        appContext = c;
        return instance;
    }

    /**
     * Called here from showNextLeakQuestion. It shows question 0 at progress 0, and does nothing
     * without a config or when question 0 is already marked shown. Unlike showQuestionAt, it does
     * not check hasEnabledQuestion.
     */
    protected void showFirstQuestion() {
        if (config == null) {
            return;
        }
        if (questionIds == null) {
            return;
        }
        if (questionIds.size() > 0) {
            syncPlatformInfo();// 同步平台参数
            PopQuestionAnswerModel mPopQuestionAnswerModel = buildAnswerModel(0);
            boolean isShow = isQuestionShown(0);
            if (!isShow) {
                showPopDialog(mPopQuestionAnswerModel, 0, 0);
                if (this.popListener != null) {
                    this.popListener.onOpen();
                }
            }
        }
    }

    /**
     * 清除当前打开问卷记录
     */
    public void clean() {
        lastPopPosition = -1;
    }

    @Override
    public void onFinish() {
        if (this.popListener != null) {
            this.popListener.onClose();
        }
    }

    @Override
    public void onSubmitCallback(boolean isBoomer) {
    }

    public void setOnPopQuestionListener(PopQuestionListener l) {
        popListener = l;
    }

    /**
     * Used for leak questions. It sets an explicit verification value and question id list, and
     * leaves config, the trigger settings and courseWareQuestions as they are.
     */
    public void setParams(String courseId, String courseWareId, String mediaId, int verificationFormValue,
            List<String> questionIds, List<MarkerModel> mMarkers) {
        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.mediaId = mediaId;
        this.defaultVerificationValue = verificationFormValue;
        this.questionIds = questionIds;
        this.markers = mMarkers;
    }

    /**
     * Needs a non-null config. It reads the trigger settings and this courseware's question
     * models, then derives questionIds from those models. Later code uses one index into both
     * lists.
     */
    public void setParams(String courseId, String courseWareId, String mediaId,
            GetPopQuestionConfigResultData config, List<MarkerModel> mMarkers) {
        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.mediaId = mediaId;
        this.config = config;
        triggerForm = this.config.getTriggerForm();// 触发类型
        triggerFormValue = this.config.getTriggerFormValue();// 触发时间/进度
        courseWareQuestions = this.config.getQuestionList(courseWareId);
        questionIds = this.config.getQuestionIdList(courseWareQuestions);
        this.markers = mMarkers;
    }

    /**
     * 根据当前进度 选择适当的间隔 最后一个最大
     */
    private List<Integer> computeSplitPoints(int typeOfSplit, int totalDuraion, int interval) {
        if (interval == 0) {
            return new ArrayList<Integer>();
        }
        List<Integer> result = new ArrayList<Integer>();
        switch (typeOfSplit) {
        case 1: // 按百分比分割
            int sliceTime = (int) (totalDuraion * ((interval * 1.0) / 100));
            int splitNumber = 100 / interval;
            for (int i = 0; i < splitNumber; i++) {
                int tempNumber = sliceTime * (i + 1);
                if (tempNumber > totalDuraion && totalDuraion != 0) {
                    tempNumber = totalDuraion;
                }
                result.add(i, tempNumber);
            }
            break;
        case 2:// 按时间间隔分割
            splitNumber = totalDuraion / interval;
            for (int i = 0; i < splitNumber; i++) {
                int tempNumber = interval * (i + 1);
                if (tempNumber > totalDuraion && totalDuraion != 0) {
                    tempNumber = totalDuraion;
                }
                result.add(i, tempNumber);
            }
            break;
        }
        return result;
    }

    /**
     * 显示补漏答题 当前补漏答题课件的题目 需要整体验证
     */
    public void showLeakPopQuestionDialog(LeakPopQuestionData data, PopEndListener l) {
        if (data == null) {
            return;
        }
        // Builds a fresh config from the leak data, replacing any config and question list set by
        // the five-argument setParams.
        endListener = l;
        leakData = data;
        // Reset to -1 because showNextLeakQuestion increments before indexing, so the first call
        // shows entry 0.
        leakIndex = -1;
        config = new GetPopQuestionConfigResultData();
        courseWareQuestions = null;
        config.setInterceptMode(data.getInterceptMode());
        config.setShowAnswer(data.getShowAnswer());
        config.setStore(data.getStore());
        config.setTriggerForm(data.getTriggerForm());
        config.setTriggerFormValue(data.getTriggerFormValue());
        config.setVerificationForm(data.getVerificationForm());
        // Replaces any caller's PopQuestionListener, so each dialog close drives the next leak
        // question.
        setOnPopQuestionListener(dismissListener);
        showNextLeakQuestion();
    }

    private int leakIndex = -1;

    private void showNextLeakQuestion() {
        if (leakData != null) {
            int leakSize = leakData.getQuestionList().size();
            leakIndex++;
            // An empty list, or an index past the end, ends the sequence with onEnd; there is no
            // wraparound.
            if (leakIndex >= 0 && leakIndex < leakSize) {
                LeakPopQuestionModel mLeakPopQuestionModel = leakData.getQuestionList().get(leakIndex);
                List<String> ids = new ArrayList<String>();
                ids.add(mLeakPopQuestionModel.getQuestionId());
                setParams(mLeakPopQuestionModel.getCourseId(), mLeakPopQuestionModel.getCourseWareId(),
                        mLeakPopQuestionModel.getMediaId(), mLeakPopQuestionModel.getVerificationFormValue(), ids,
                        mLeakPopQuestionModel.getMarker());
                // courseWareQuestions is null on this path, so isQuestionShown returns false and
                // the dialog can open. Closing that dialog re-enters this method through
                // dismissListener.
                showFirstQuestion();
            } else {
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        }
    }

    PopQuestionListener dismissListener = new PopQuestionListener() {

        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
            showNextLeakQuestion();
        }
    };

    /**
     * 显示答题界面
     */
    public void showPopQuestionDialog(EventShowPopQuestion mCurrentProgress) {
        if (mCurrentProgress == null) {
            return;
        }
        int topProgress = mCurrentProgress.getDuration();
        int progress = mCurrentProgress.getPosition();
        switch (triggerForm) {
        case 0: // 指定节点拦截
            for (int i = 0; i < courseWareQuestions.size(); i++) {
                CourseWareQuestionListModel m = courseWareQuestions.get(i);
                int mTimePoint = m.getTimePoint();// 弹题时间点
                // A time point beyond the media duration is pulled back to the duration: a point
                // at 900 in media 600 long fires at 600. A duration of 0 leaves points unchanged.
                if (topProgress < mTimePoint && topProgress != 0) {
                    mTimePoint = topProgress;
                }
                // Only the first matching question opens. lastPopPosition stops a reopen while
                // events keep reporting the same position.
                if (progress == mTimePoint && lastPopPosition != progress) {
                    showQuestionAt(i, progress);
                    break;
                }
            }
            break;
        case 1:// 每间隔百分比拦截
            List<Integer> integers = computeSplitPoints(1, topProgress, triggerFormValue);
            showAtSplitPoints(topProgress, progress, integers);
            break;
        case 2:// 每间隔时间段拦截
            integers = computeSplitPoints(2, topProgress, triggerFormValue);
            showAtSplitPoints(topProgress, progress, integers);
            break;
        }
    }

    /**
     * The split point's index selects the question, so with 3 questions the first three points
     * show questions 0, 1 and 2.
     */
    private void showAtSplitPoints(int topProgress, int progress, List<Integer> integers) {
        int size = integers.size();
        int questionTotalNum = 0;
        if (courseWareQuestions != null) {
            questionTotalNum = courseWareQuestions.size();
        }
        for (int i = 0; i < size; i++) {
            int integerProgress = integers.get(i);
            if (integerProgress > topProgress) {
                integerProgress = topProgress;
            }
            if (progress == integerProgress && lastPopPosition != progress) {
                int m = i;
                // Points past the question count reuse the index size % count: with 4 points and 3
                // questions, the fourth point gives m = 4 % 3 = 1. With no courseWareQuestions,
                // the raw index is used.
                if (questionTotalNum != 0 && m >= questionTotalNum) {
                    m = size % questionTotalNum;
                    if (m >= questionTotalNum) {
                        m = m - 1;
                    }
                }
                showQuestionAt(m, progress);
                break;
            }
        }
    }

    /**
     * Shared by all three trigger types. It returns early when the config's first
     * CourseWareQuestionModel is missing or disabled, and skips questions already marked shown.
     */
    private void showQuestionAt(int indexOfList, int progress) {
        if (!hasEnabledQuestion()) {
            return;
        }
        syncPlatformInfo();
        PopQuestionAnswerModel mPopQuestionAnswerModel = buildAnswerModel(indexOfList);
        boolean isShow = isQuestionShown(indexOfList);
        if (!isShow) {
            showPopDialog(mPopQuestionAnswerModel, indexOfList, progress);
            if (this.popListener != null) {
                this.popListener.onOpen();
            }
        }
    }

    /**
     * Returns null when the application context data or questionIds is missing. An index outside
     * questionIds still builds the model, only without a question id taken from the list.
     */
    private PopQuestionAnswerModel buildAnswerModel(int indexOfList) {
        PopQuestionAnswerModel mPopQuestionAnswerModel = null;
        String questionId = "";
        GetApplicationContextResultData data = AppContext.getInstance().getApplicationContext();
        if (data != null && questionIds != null) {
            if (questionIds.size() > 0 && indexOfList < questionIds.size() && indexOfList >= 0) {
                questionId = questionIds.get(indexOfList);
            }
            mPopQuestionAnswerModel = new PopQuestionAnswerModel();
            mPopQuestionAnswerModel.setPlatformId(data.getPlatformId());
            mPopQuestionAnswerModel.setPlatformVersionId(data.getPlatformVersionId());
            mPopQuestionAnswerModel.setProjectId(data.getProjectId());
            mPopQuestionAnswerModel.setSubProjectId(data.getSubProjectId());
            mPopQuestionAnswerModel.setUnitId(data.getUnitId());
            mPopQuestionAnswerModel.setOrganizationId(data.getOrganizationId());
            mPopQuestionAnswerModel.setSourceId(data.getTrainSourceId());
            mPopQuestionAnswerModel.setCourseId(courseId);
            mPopQuestionAnswerModel.setCourseWareId(courseWareId);
            mPopQuestionAnswerModel.setMediaId(mediaId);
            String userId = AppManager.getInstance().getCurrentUser().getUserId();
            mPopQuestionAnswerModel.setUserId(userId);
            mPopQuestionAnswerModel.setQuestionId(questionId);// 问题id
            mPopQuestionAnswerModel.setAnswerQuestionId(questionId); // 答案问题id
            List<ExamObjectDto> objectList = new ArrayList<ExamObjectDto>();
            // Each marker becomes an ExamObjectDto with type set to its key and objectId to its
            // value. markers must be non-null whenever the model is built.
            for (int i = 0; i < markers.size(); i++) {
                MarkerModel item = markers.get(i);
                ExamObjectDto object = new ExamObjectDto();
                object.setObjectId(item.getValue());
                object.setType(item.getKey());
                objectList.add(object);
            }
            mPopQuestionAnswerModel.setObjectList(objectList);
        }
        return mPopQuestionAnswerModel;
    }

    /**
     * Returns the verification value handed to the dialog. In intercept mode 0 it returns the
     * default from the six-argument setParams when there are no courseware questions. Otherwise it
     * returns -1 when verificationForm is 0, or the question's own value. An out-of-range index
     * falls through to 1. In intercept mode 1 it returns -1 when verificationForm is 0, else 3.
     * Any other mode gives 1.
     */
    private int resolveVerificationValue(int requestNum) {
        // 验证方式
        switch (config.getInterceptMode()) {
        case 0:// 部分拦截
            if (courseWareQuestions == null || courseWareQuestions.size() == 0) {
                return this.defaultVerificationValue;
            }
            // 验证方式
            if (requestNum < courseWareQuestions.size() && requestNum >= 0) {
                CourseWareQuestionListModel courseWareQuestionListModel = courseWareQuestions.get(requestNum);
                if (config.getVerificationForm() == 0) {
                    return -1;
                }
                return courseWareQuestionListModel.getVerificationFormValue();
            }
            break;
        case 1:
            if (config.getVerificationForm() == 0) {
                return -1;
            } else {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Reads the per-question flag that markQuestionShown sets. A null list or out-of-range index
     * counts as not shown.
     */
    private boolean isQuestionShown(int indexOfList) {
        boolean isShow = false;
        if (courseWareQuestions == null) {
            return isShow;
        }
        if (indexOfList < courseWareQuestions.size() && indexOfList >= 0) {
            CourseWareQuestionListModel m = courseWareQuestions.get(indexOfList);
            isShow = m.isShow();
        }
        return isShow;
    }

    /**
     * 验证信息都取自同步数据
     */
    private ExamPlatformInfo syncPlatformInfo() {
        ExamPlatformInfo result = null;
        GetApplicationContextResultData syncData = AppContext.getInstance().getApplicationContext();
        if (syncData != null) {
            // 只是为了把syncdata的转为ExamPlatformInfo
            try {
                String s = JSON.toJSONString(syncData);
                result = JSON.parseObject(s, ExamPlatformInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PaperManager examAP = PaperManager.getInstance();
            examAP.setPopQuestionAddress(AppManager.mobilePathFormat, result.getExamServeDomain(),
                    NetConstants.popQuestionPrimaryPath, NetConstants.popQuestionSecondaryPath);
        }
        return result;
    }

    /**
     * Only the first entry of the config's courseware question list decides whether any dialog may
     * open. A null config, or a null or empty list, disables them.
     */
    private boolean hasEnabledQuestion() {
        boolean enable = false;
        if (config == null) {
            return enable;
        }
        List<CourseWareQuestionModel> out = config.getCourseWareQuestionList();
        if (out != null && out.size() != 0) {
            CourseWareQuestionModel m = out.get(0);
            enable = m.isEnable();
        }

        return enable;
    }

    /**
     * 显示弹窗
     * 
     * @param position
     */
    private void showPopDialog(PopQuestionAnswerModel mPopQuestionAnswerModel, int indexOfList,
            int position) {
        int verificationValue = resolveVerificationValue(indexOfList);
        // Intercept mode 0 maps to dialog mode 1, and any other mode to 2. The same verification
        // value is passed for both value arguments.
        int mode = config.getInterceptMode() == 0 ? 1 : 2;
        PopQuestionDialog dialog = new PopQuestionDialog(appContext,
                R.style.dialog_activity);
        dialog.setTouchCloseEnable(false);// 不允许触发外部关闭
        dialog.setSubmitListener(this);
        dialog.setParams(mPopQuestionAnswerModel.getQuestionId(), mode, mPopQuestionAnswerModel, verificationValue,
                verificationValue,
                config.isShowAnswer());
        dialog.show();
        // Set after show. showPopQuestionDialog compares later event positions with it.
        lastPopPosition = position;
        markQuestionShown(indexOfList);
    }

    private void markQuestionShown(int indexOfList) {
        // Skipped in intercept mode 1, so there a question can open again at a later point. In
        // other modes, the flag makes isQuestionShown true for that index from now on.
        if (config.getInterceptMode() == 1 || courseWareQuestions == null) {
            return;
        }
        for (int i = 0; i < courseWareQuestions.size(); i++) {
            CourseWareQuestionListModel m = courseWareQuestions.get(i);
            if (i == indexOfList) {
                m.setShow(true);
            }
        }
    }
}
