/*
 * Tests CourseProgressTaskManager's delayed refresh against the stub server under Robolectric's
 * paused main looper. Adding a course schedules work that, 120 seconds of looper time later,
 * requests the course from the server. A successful reply is posted on the EventBus as a
 * CourseCenterModel under the progress tag, carrying the type given when adding. The subscriber
 * collects these in posted, and advance moves the clock and then lets the network reply land.
 */
package com.hb.weex.course.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hb.TestSupport;
import com.hb.weex.net.model.course.CourseCenterModel;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The course progress refresh: one course-detail request two minutes after adding, posted with the course type. */
@RunWith(RobolectricTestRunner.class)
public class CourseProgressTaskManagerTest {
    private final List<CourseCenterModel> posted = new ArrayList<>();

    @Subcriber(tag = ".CHANGED_COURSE_PROGRESS")
    private void onCourseProgress(CourseCenterModel model) {
        posted.add(model);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Advances the clock, then gives any request sent meanwhile time to come back. */
    private void advance(int seconds) throws Exception {
        // idleFor moves the main looper's clock forward and runs tasks due in that window. The
        // sleep gives a request sent from them time to be answered, and the last idle runs the
        // work that delivers the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheServersCourseTwoMinutesAfterAdding() throws Exception {
        CourseProgressTaskManager.getInstance().addRunnableToList("course-1001", 1, null);
        // 119 seconds is one short of the two-minute delay, so nothing fires.
        advance(119);
        assertTrue(posted.isEmpty());
        // The 120th second fires the request.
        advance(1);
        TestSupport.waitFor(() -> !posted.isEmpty());
        assertEquals("course-1001", posted.get(0).getCourseId());
        assertEquals(1, posted.get(0).getmLocalType());
    }

    @Test
    public void addingTheSameCourseAgainCancelsThePendingRefresh() throws Exception {
        CourseProgressTaskManager.getInstance().addRunnableToList("course-1001", 1, null);
        advance(60);
        // Re-adding at second 60 with type 3 restarts the wait. At 120 seconds in total (60 after
        // re-adding) nothing has fired; at 180 only the type-3 refresh posts.
        CourseProgressTaskManager.getInstance().addRunnableToList("course-1001", 3, null);
        advance(60);
        assertTrue(posted.isEmpty());
        advance(60);
        TestSupport.waitFor(() -> !posted.isEmpty());
        // Runs any further pending post so a second model would show before the size check.
        advance(0);
        assertEquals(1, posted.size());
        assertEquals(3, posted.get(0).getmLocalType());
    }

    @Test
    public void aReplyOtherThan200PostsNothing() throws Exception {
        // The server answers this course with a reply other than 200, so only course-1001 posts a
        // model.
        CourseProgressTaskManager.getInstance().addRunnableToList("no-such-course", 2, null);
        CourseProgressTaskManager.getInstance().addRunnableToList("course-1001", 1, null);
        advance(120);
        TestSupport.waitFor(() -> !posted.isEmpty());
        advance(0);
        assertEquals(1, posted.size());
        assertEquals("course-1001", posted.get(0).getCourseId());
    }
}
