/*
 * Unit tests for PopQuestionManager on a bare activity, with no network. config builds a
 * pop-question config from JSON for courseware cw1 and hands it over with fixed course and media
 * ids and a chapter marker. at reports a play position and returns the question text of a dialog
 * that opened, detected through the listener's open events. The tests cover fixed points, percent
 * and time intervals, a disabled entry, and the leak-question sequence with its end callback.
 */
package com.hb.weex.course.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.R;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.sqlite.account.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Pop questions: when PopQuestionManager opens the dialog, and the leak-question sequence. */
@RunWith(RobolectricTestRunner.class)
public class PopQuestionManagerTest {

    private PopQuestionManager manager;
    /**
     * Each open adds "open" plus the question text and each close adds "close"; at compares only
     * the list size.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        manager = new PopQuestionManager(Robolectric.buildActivity(Activity.class).setup().get());
        manager.setOnPopQuestionListener(new PopQuestionManager.PopQuestionListener() {
            @Override
            public void onOpen() {
                events.add("open " + text(R.id.pop_tv_question));
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
    }

    /** Config for courseware cw1: question qN at the N-th time point, verification value 2 each. */
    private void config(int interceptMode, int triggerForm, int value, boolean enable, int... timePoints) {
        // Question ids follow the array index from 0. For time points 10 and 500 that gives q0 at
        // 10 and q1 at 500.
        StringBuilder questions = new StringBuilder();
        for (int i = 0; i < timePoints.length; i++) {
            questions.append(i == 0 ? "" : ",").append("{questionId:'q").append(i).append("',timePoint:")
                    .append(timePoints[i]).append(",verificationFormValue:2}");
        }
        // fastjson accepts unquoted keys and single-quoted strings. triggerFormValue carries
        // value, and enable applies to the only courseware entry.
        GetPopQuestionConfigResultData config = JSON.parseObject("{interceptMode:" + interceptMode
                + ",triggerForm:" + triggerForm + ",triggerFormValue:" + value
                + ",verificationForm:1,showAnswer:true,courseWareQuestionList:[{courseWareId:'cw1',enable:" + enable
                + ",questionList:[" + questions + "]}]}", GetPopQuestionConfigResultData.class);
        // The marker's key and value both show up in the dialog's params text.
        manager.setParams("course1", "cw1", "media1", config,
                JSON.parseArray("[{key:'chapter',value:'ch1'}]", MarkerModel.class));
    }

    /** Reports the position; returns the id of the question that opened, or null. */
    private String at(int position, int duration) {
        int before = events.size();
        manager.showPopQuestionDialog(new EventShowPopQuestion(position, duration));
        // The text comes from the latest dialog, read only when an open event arrived.
        return events.size() == before ? null : text(R.id.pop_tv_question);
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void close() {
        // Idling after the click runs the dismissal and whatever the manager queues next, such as
        // the following leak question.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixedPointsOpenOnceWithTheConfigAndAnswerModel() {
        // The saved account supplies the user id u7 that the params text must contain.
        DBAccount account = new DBAccount();
        account.setUserId("u7");
        account.setPassword("pw");
        AccountDao.saveDBAccount(account, false);
        // Fixed points (trigger form 0) at 10 and 500 seconds, intercept mode 0.
        config(0, 0, 0, true, 10, 500);

        // Position 5 is before the first point.
        assertNull(at(5, 300));
        assertEquals("q0", at(10, 300));
        String params = text(R.id.pop_tv_params);
        for (String s : new String[] {"mode 1", "verification 2/2", "showAnswer true", "platform-1", "organization-1",
                "train-source-1", "course1", "cw1", "media1", "u7", "ch1", "chapter"}) {
            assertTrue(s + " in " + params, params.contains(s));
        }
        // q0 opens only once at its point.
        assertNull(at(10, 300));
        assertEquals("q1", at(300, 300)); // 500 is pulled back to the length
        manager.clean();
        assertNull(at(10, 300)); // intercept mode 0: q0 was shown
    }

    @Test
    public void percentIntervalsRepeatQuestionsInInterceptModeOne() {
        // Percent trigger every 25 percent with intercept mode 1. Out of 200 seconds, 50 is 25
        // percent and opens q0, and 60 is 30 percent and opens nothing. 100 is 50 percent and
        // opens q0 again, because this mode repeats shown questions.
        config(1, 1, 25, true, 0);
        assertEquals("q0", at(50, 200));
        assertTrue(text(R.id.pop_tv_params).startsWith("mode 2, verification 3/3"));
        assertNull(at(60, 200));
        assertEquals("q0", at(100, 200));
    }

    @Test
    public void timeIntervalsWrapToTheLastQuestionsAndSkipShownOnes() {
        // Time trigger every 30 seconds with two questions. 45 is not on an interval and opens
        // nothing, 30 is point 1 and opens q0, and 60 is point 2 and opens q1.
        config(0, 2, 30, true, 0, 0);
        assertNull(at(45, 100));
        assertEquals("q0", at(30, 100));
        assertEquals("q1", at(60, 100));
        assertNull(at(90, 100)); // point 3 of 3 takes q1 again, already shown
    }

    @Test
    public void disabledFirstEntryShowsNothing() {
        // The only courseware entry is disabled, so even its exact time point opens nothing.
        config(0, 0, 0, false, 10);
        assertNull(at(10, 300));
    }

    @Test
    public void leakQuestionsShowInTurnThenEnd() {
        final List<String> ends = new ArrayList<String>();
        PopQuestionManager.PopEndListener end = new PopQuestionManager.PopEndListener() {
            @Override
            public void onEnd() {
                ends.add("end");
            }
        };
        config(0, 0, 0, true, 10); // a courseware whose first question was shown before
        at(10, 300);
        close();
        String leak = "{interceptMode:0,questionList:[{questionId:'L1',courseId:'c',courseWareId:'w',marker:[]},"
                + "{questionId:'L2',courseId:'c',courseWareId:'w',marker:[]}]}";
        // L1 opens first; closing each leak dialog opens the next, and the end listener runs once
        // the last is closed.
        manager.showLeakPopQuestionDialog(JSON.parseObject(leak, LeakPopQuestionData.class), end);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("L1", text(R.id.pop_tv_question));
        close();
        // L2 shows in a new dialog after the first is dismissed, since text reads the latest
        // dialog.
        assertFalse(first.isShowing());
        assertEquals("L2", text(R.id.pop_tv_question));
        assertTrue(ends.isEmpty());
        close();
        assertEquals("[end]", ends.toString());

        // An empty question list calls the end listener straight away.
        manager.showLeakPopQuestionDialog(JSON.parseObject("{questionList:[]}", LeakPopQuestionData.class), end);
        assertEquals("[end, end]", ends.toString());
    }
}
