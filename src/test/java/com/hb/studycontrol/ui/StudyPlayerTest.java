/*
 * Drives the course detail page under Robolectric against the stub study server. Each test opens
 * the page for one course with Wi-Fi set, clicks catalog rows, and idles the main looper until the
 * expected player fragment appears. The tests check that a courseware opens in the player for its
 * type and can hand off to another type; that PDF pages update progress and stop being recorded
 * once complete; that video progress is posted and a pop-up question pauses and then resumes
 * playback; and that the video-with-handout view picks a handout player by type and shows or hides
 * its container. Helpers find the player, the handout, a row and a progress label by view id and
 * courseware tag.
 */
package com.hb.studycontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.hb.TestSupport;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;
import com.hb.weex.R;
import com.hb.weex.course.popup.PopQuestionManager;
import com.hb.weex.ui.course.CourseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The study players as the course detail page opens them from its catalog, with the stub study server. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlayerTest {

    /**
     * Prefix of the stub server's file paths, used to build play URLs.
     */
    private static final String FILES = "http://127.0.0.1:18080/files/";
    /** A user of its own, so the server's progress starts at 0. */
    private String user;
    private ActivityController<CourseDetailActivity> controller;
    private CourseDetailActivity page;

    @Before
    public void openPage() throws Exception {
        TestSupport.startServer();
        Thread.sleep(300); // replies still on their way from earlier tests arrive before this page listens
        // Runs those late replies now, before the new page exists.
        shadowOf(Looper.getMainLooper()).idle();
        user = TestSupport.newUser();
        Context app = RuntimeEnvironment.getApplication();
        // Wi-Fi is set before the page is built, so any network check it makes sees a connection.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        // setup runs the lifecycle through resume and visible, so the page has already started its
        // requests when this returns.
        controller = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(app, CourseDetailActivity.class).putExtra(".mParamLessonId", "course-1001")).setup();
        page = controller.get();
        // Waits until the page's layout holding this button is in place.
        waitFor(() -> page.findViewById(R.id.btn_continue_play) != null);
        // Clears the pop-up question state held by the manager, so questions from earlier tests do
        // not fire here.
        PopQuestionManager.getInstance(page).clean();
    }

    @After
    public void closePage() {
        // Skipped when the setup failed before the controller was built.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void coursewareOpensInItsTypesPlayerAndAnotherTypeHandedOverOpensInThatPlayer() throws Exception {
        PdfViewerFragment pdf = open("cw-pdf-1", PdfViewerFragment.class);
        // as the PDF player's courseware list does
        pdf.initStudyPlay("cw-video-2", pdf.getmPlatformCourseId(), 2, FILES + "sample.mp4", pdf.getMarker());
        // The handoff replaces the PDF player with the video player in the same container.
        waitFor(() -> player() instanceof VideoPlayerFragment);
        assertEquals("cw-video-2", player().getParamCourseWareId());
        // The catalog row follows the switch, which shows the page told the catalog about the new
        // courseware.
        assertTrue(row("cw-video-2").isSelected());
    }

    @Test
    public void pagesAreRecordedTheBarFollowsAndACompletedCoursewareRecordsNoMore() throws Exception {
        // Opening a three-page PDF records page 1: one third is 33.3, which shows rounded as 33%.
        PdfViewerFragment pdf = open("cw-pdf-1", PdfViewerFragment.class);
        waitFor(() -> "33%".equals(progress("cw-pdf-1"))); // page 1 of 3
        ((HBPdfView) pdf.getViewCore()).moveToPage(3);
        // Page 3 of 3 gives 100%.
        waitFor(() -> "100%".equals(progress("cw-pdf-1")));

        // Reopening the completed courseware builds a new player that starts at 100 with 3 pages.
        row("cw-pdf-1").performClick();
        waitFor(() -> player() != pdf && player().getCurrentCourseWareProgress() == 100 && player().getLength() == 3);
        ((HBPdfView) player().getViewCore()).moveToPage(2);
        // Gives any late record request time to reach the server before the server is read.
        Thread.sleep(300);
        // lastPosition is still 3 after the move to page 2, so a completed courseware records
        // nothing more.
        assertEquals(3, JSON.parseObject(TestSupport.get("study/init?userId=" + user + "&coursewareId=cw-pdf-1"))
                .getJSONObject("data").getIntValue("lastPosition"));
    }

    @Test
    public void videoRecordsPostsPopQuestionsAndPausesWhileOneIsOpen() throws Exception {
        VideoPlayerFragment video = open("cw-video-2", VideoPlayerFragment.class);
        // Playback must have started before the duration and the seek take effect.
        waitFor(video::isPlaying);
        VideoView view = (VideoView) video.getViewCore();
        // With a 20 s duration, the 5 s position equals 25%.
        shadowOf(view).setDuration(20000);
        view.seekTo(5000); // playback reaches 5 s, a question's time point
        // Moves the main looper clock on by one second so the player's timed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "25%".equals(progress("cw-video-2")));
        // The question dialog is open, and while it is, playback has stopped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(video.isPlaying());

        // Dismissing the question lets playback resume.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(video::isPlaying);
    }

    @Test
    public void videoWithHandoutShowsTheVideoWithItsDataAndTheHandout() throws Exception {
        // The handout courseware opens the multi view, whose handout here is a PDF.
        MultiViewFragment multi = open("cw-handout-3", MultiViewFragment.class);
        waitFor(() -> handout(multi) instanceof PdfViewerFragment);
        // The video child must carry the same courseware id and list data as its multi-view
        // parent.
        StudyViewBaseFragment video = (StudyViewBaseFragment) multi.getChildFragmentManager()
                .findFragmentById(R.id.fl_video_player);
        assertEquals("cw-handout-3", video.getParamCourseWareId());
        assertEquals(multi.getParamCoursewareListResultData(), video.getParamCoursewareListResultData());
        waitFor(video::isPlaying);
        // The handout container is visible while the video plays.
        assertEquals(View.VISIBLE, multi.getView().findViewById(R.id.fl_handout_player).getVisibility());
    }

    @Test
    public void handoutShowsByItsType() throws Exception {
        MultiViewFragment multi = open("cw-handout-3", MultiViewFragment.class);
        // Each rule is a handout type, a file name and the expected player: type 1 gives a web
        // view only for .html or .htm, type 2 a picture view, type 4 a PDF view, and every other
        // case an error view.
        Object[][] rules = {{1, "page.html", WebViewFragment.class}, {1, "page.htm", WebViewFragment.class},
                {1, "notes.txt", ErrorViewFragment.class},
                {2, "cover.png", PictureViewFragment.class}, {3, "a.doc", ErrorViewFragment.class},
                {4, "sample.pdf", PdfViewerFragment.class}, {5, "a.ppt", ErrorViewFragment.class}};
        for (Object[] rule : rules) {
            HandOutModel handOut = new HandOutModel();
            handOut.setType((Integer) rule[0]);
            handOut.setPlayUrl(FILES + rule[1]);
            multi.setHandOutData(handOut);
            // Each rule waits for its replacement before the next one is set.
            waitFor(() -> ((Class<?>) rule[2]).isInstance(handout(multi)));
        }
        // A null handout must throw.
        try {
            multi.setHandOutData(null);
            fail();
        } catch (Exception expected) {
        }
        View container = multi.getView().findViewById(R.id.fl_handout_player);
        // Hiding uses INVISIBLE, so the container keeps its space in the layout.
        multi.onHandOutShow(false);
        assertEquals(View.INVISIBLE, container.getVisibility());
        multi.onHandOutShow(true);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /**
     * Clicks the courseware's catalog row and waits until the current player has the given type.
     */
    private <T extends StudyViewBaseFragment> T open(String coursewareId, Class<T> type) throws Exception {
        row(coursewareId).performClick();
        waitFor(() -> type.isInstance(player()));
        return type.cast(player());
    }

    private StudyViewBaseFragment player() {
        // The study player is nested: a factory fragment in the page's player slot holds it in its
        // child fragment manager.
        Fragment factory = page.getSupportFragmentManager().findFragmentById(R.id.layout_player);
        return (StudyViewBaseFragment) factory.getChildFragmentManager().findFragmentById(R.id.fl_study_player);
    }

    private static Fragment handout(MultiViewFragment multi) {
        return multi.getChildFragmentManager().findFragmentById(R.id.fl_handout_player);
    }

    private View row(String coursewareId) {
        // Rows carry their courseware id as the tag, so the tag finds the row.
        return page.findViewById(R.id.layout_catalog_list).findViewWithTag(coursewareId);
    }

    /**
     * Reads the rounded percentage label, for example 33%.
     */
    private String progress(String coursewareId) {
        return ((TextView) row(coursewareId).findViewById(R.id.tv_courseware_progress)).getText().toString();
    }

    /**
     * Delegates to the shared twenty-second wait on the main looper.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(condition);
    }
}
