/*
 * Checks that the four CourseApi requests for the sample course come back parsed into their reply
 * models. The anonymous BaseNetHandler stores each reply's ResultObject under its message code.
 * The test fires all four requests at the server TestSupport starts, waits until four codes are
 * stored, then parses each reply by its code.
 */
package com.hb.weex.net.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;
import android.util.SparseArray;

import com.hb.TestSupport;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.net.model.course.GetCourseDetailResultData;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stub server answers the sample course's four requests, parsed into the reply models. */
@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {
    /**
     * Keyed by msg.what; put replaces an earlier reply with the same code, so two replies sharing
     * a code would count once and the size would never reach four.
     */
    private final SparseArray<ResultObject> replies = new SparseArray<>();
    private final BaseNetHandler handler = new BaseNetHandler() {
        @Override
        public void handleMessage(Message msg) {
            replies.put(msg.what, (ResultObject) msg.obj);
        }
    };

    @Test
    public void answersTheSampleCoursesFourRequests() throws Exception {
        TestSupport.startServer();
        CourseApi.getCourseDetail(handler, "course-1001", null);
        CourseApi.getCourseChapterList(handler, "course-1001", null);
        CourseApi.getPopQuestionConfig(handler, "course-1001", null, 0);
        CourseApi.getCourseResourceInfo(handler, "", "course-1001", null, 2);
        // The replies arrive asynchronously, so nothing is read until all four codes are in.
        TestSupport.waitFor(() -> replies.size() == 4);

        GetCourseDetailResultData detail = ResultObject.getData(replies.get(513), GetCourseDetailResultData.class);
        assertEquals("http://127.0.0.1:18080/files/cover.png", detail.getCoursePicPath());
        assertEquals("course-1001", detail.getMarker().get(0).getValue());
        // The same 513 reply is parsed a second time into CourseCenterModel, so its data must fill
        // both models.
        assertEquals("course-1001", ResultObject.getData(replies.get(513), CourseCenterModel.class).getCourseId());

        GetCourseChapterListResultData chapters = ResultObject.getData(replies.get(514), GetCourseChapterListResultData.class);
        assertEquals(2, chapters.getChapterList().size());
        // Coursewares sit inside their chapters, so the type is read through the first chapter's
        // first courseware.
        assertEquals(1, chapters.getChapterList().get(0).getCoursewareList().get(0).getType());

        GetPopQuestionConfigResultData config = ResultObject.getData(replies.get(521), GetPopQuestionConfigResultData.class);
        // Questions are looked up by courseware id.
        assertEquals(5, config.getQuestionList("cw-video-2").get(0).getTimePoint());

        // The play list is the chapters' coursewares in order.
        GetCourseResourceInfoResultData info = ResultObject.getData(replies.get(778), GetCourseResourceInfoResultData.class);
        assertEquals("course-1001", info.getCourseId());
        assertEquals(3, info.getCoursewarePlayList().size());
        // With three coursewares in play order, cw-handout-3 comes last, at index 2.
        assertEquals(2, info.getCourseWareModelIndex("cw-handout-3"));
        CourseWareModel handout = info.getCourseWareModelById("cw-handout-3");
        assertEquals(3, handout.getType());
        assertEquals(4, handout.getHandOutList().get(0).getType());
        // An unknown id gives null rather than throwing.
        assertNull(info.getCourseWareModelById("no-such-courseware"));
    }
}
