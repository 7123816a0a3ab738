/*
 * Opens the course detail page playing a video courseware straight away, then posts a pop-question
 * event on the EventBus as the player would. The test checks that the dialog shows the configured
 * question while the player is paused, and that closing it resumes play. closePage takes the
 * activity through pause, stop and destroy after each run.
 */
package com.hb.weex.course.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.hb.TestSupport;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.R;
import com.hb.weex.ui.course.CourseDetailActivity;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The course page with the sample course: a pop-question event opens the dialog and pauses the
 * player until it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePopQuestionTest {

    private ActivityController<CourseDetailActivity> controller;

    @After
    public void closePage() {
        // Still null when the test fails before the activity is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void popQuestionEventOpensDialogAndPausesUntilClosed() throws Exception {
        TestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        // With PARAM_PLAY_DIRECT and a courseware id the player starts cw-video-2 without a tap.
        Intent intent = new Intent(app, CourseDetailActivity.class).putExtra(".mParamLessonId", "course-1001")
                .putExtra(".PARAM_COURSEWARE_ID", "cw-video-2").putExtra(".mParamPlayModel", "1")
                .putExtra(".PARAM_PLAY_DIRECT", true);
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity page = controller.get();
        final StudyViewFactoryFragment player = (StudyViewFactoryFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.layout_player);
        // Waiting for playback first gives the later "not playing" check meaning.
        TestSupport.waitFor(() -> player.isPlaying());

        // The sample config asks question-2 at second 5 of the video courseware cw-video-2.
        EventBus.getDefault().post(new EventShowPopQuestion(5, 60), ".Event_SHOW_POP_QUESTION");
        // The dialog is read without idling the looper, so posting the event opens it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("question-2", ((TextView) dialog.findViewById(R.id.pop_tv_question)).getText().toString());
        assertFalse(player.isPlaying());

        dialog.findViewById(R.id.pop_btn_close).performClick();
        // Runs the queued dismissal and resume work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(player.isPlaying());
    }
}
