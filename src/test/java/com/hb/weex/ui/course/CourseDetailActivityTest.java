/*
 * Drives CourseDetailActivity under Robolectric against the sample course on the server
 * TestSupport starts. Each test opens the page through open, which sets intent extras for play
 * mode, notice text and direct play, then waits until the catalog has loaded. The test then clicks
 * views, posts EventBus events or feeds a reply, and checks views, toasts, dialogs, started
 * activities and the player fragment. setUp gives every test a new user and a Wi-Fi connection.
 * Every page open creates is recorded, so tearDown can end each one.
 */
package com.hb.weex.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.TestSupport;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.weex.R;
import com.hb.weex.course.config.AppContext;
import com.hb.weex.course.popup.PopQuestionManager;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.widget.PromptDialog;

import kr.co.namee.permissiongen.GrantPermissionActivity;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The course detail page on the sample course of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    /**
     * Holds every controller that open built, including both pages of tests that open twice, so
     * tearDown can end each of them.
     */
    private final List<ActivityController<CourseDetailActivity>> pages = new ArrayList<>();
    /**
     * The new user's id, used to seed a study record for continue mode.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        user = TestSupport.newUser();
        // Wi-Fi is the default, so playing hits neither the no-network toast nor the mobile-data
        // prompt; single tests switch the network themselves.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        for (ActivityController<CourseDetailActivity> page : pages) {
            // Takes each page through pause, stop and destroy in that order.
            page.pause().stop().destroy();
        }
    }

    /** Opens the sample course; waits for the chain (chapters, pop-question config, resource info) to end. */
    private CourseDetailActivity open(String playModel, String notice) throws Exception {
        return open(playModel, notice, false);
    }

    private CourseDetailActivity open(String playModel, String notice, boolean playDirect) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(".mParamLessonId", "course-1001").putExtra(".mParamCourseName", "Sample")
                .putExtra(".mParamPlayModel", playModel).putExtra(".PARAM_NOTICE_CONTENT", notice)
                .putExtra(".PARAM_PLAY_DIRECT", playDirect);
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent);
        pages.add(controller);
        // setup runs the page through create, start and resume, which starts its request chain.
        final CourseDetailActivity page = controller.setup().get();
        // Waits for the cw-pdf-1 row and, unless the mode is -1, for one of the two rows to be
        // selected, meaning the page has picked a courseware; in mode -1 only the row is awaited.
        TestSupport.waitFor(() -> row(page, "cw-pdf-1") != null
                && ("-1".equals(playModel) || row(page, "cw-pdf-1").isSelected() || row(page, "cw-video-2").isSelected()));
        return page;
    }

    /** The catalog row of a courseware. */
    private static View row(Activity page, String coursewareId) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.layout_catalog_list);
        // The list may not exist yet, so a null list gives no row and lets waitFor keep polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Rows are matched by their view tag, which holds the courseware id.
            if (coursewareId.equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The showing dialog of this type that the page opened. */
    private static <T extends Dialog> T dialog(Activity page, Class<T> type) {
        // The shown-dialog list can hold dialogs of other pages, for example from an earlier open
        // in the same test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps the dialog's context until it reaches this page or a context that is not a
            // wrapper, so only dialogs built on this page match.
            while (c instanceof ContextWrapper && c != page) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == page && type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static Fragment player(CourseDetailActivity page) {
        // Runs pending main-looper work first, so fragment transactions the click started are
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment factory = page.getSupportFragmentManager().findFragmentById(R.id.layout_player);
        // The player is a child of the fragment in layout_player; a null result means that
        // fragment holds no player.
        return factory.getChildFragmentManager().findFragmentById(com.hb.studycontrol.R.id.fl_study_player);
    }

    @Test
    public void continueModeShowsCourseAndPlaysLastCourseware() throws Exception {
        // Seeds a study record on cw-video-2 for this user, which continue mode shows as the last
        // record.
        TestSupport.get("study/record?userId=" + user + "&coursewareId=cw-video-2&position=9&total=30");
        Context app = RuntimeEnvironment.getApplication();
        // Marks the write-settings permission as refused, so the page has to ask for it on
        // opening.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        CourseDetailActivity page = open("1", null);
        assertEquals(page.getString(R.string.mycourse), ((TextView) page.findViewById(R.id.title_center_text)).getText().toString());
        assertEquals("Sample course: safe lab practice", ((TextView) page.findViewById(R.id.tv_course_name)).getText().toString());
        View cover = page.findViewById(R.id.iv_course_pic);
        // The cover keeps a 16:9 ratio through integer division; a width of 1080 gives 1080 * 9 /
        // 16 = 607.
        assertEquals(cover.getLayoutParams().width * 9 / 16, cover.getLayoutParams().height);
        assertEquals(View.GONE, page.findViewById(R.id.adution_text).getVisibility());
        // getNextStartedActivity removes the intent it returns, so this line checks the first
        // started activity and the next line checks the second.
        assertEquals(GrantPermissionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        assertEquals("Lab tour (video)", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Continuing hides the last-record panel and the cover and plays the recorded courseware,
        // here the video.
        page.findViewById(R.id.btn_continue_play).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.layout_last_record).getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
        assertTrue(player(page) instanceof VideoPlayerFragment);
    }

    @Test
    public void playDirectPlaysOnceResourceInfoArrives() throws Exception {
        // With direct play the page plays without a click once the resource info arrives; the new
        // user has no record, so a PDF viewer is expected.
        CourseDetailActivity page = open("1", null, true);
        assertTrue(player(page) instanceof PdfViewerFragment);
        assertEquals(View.GONE, page.findViewById(R.id.iv_course_pic).getVisibility());
    }

    @Test
    public void trialModeShowsTrialTextAndNoLastPlayNorPopQuestion() throws Exception {
        CourseDetailActivity page = open("0", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.adution_text).getVisibility());
        // Trial mode leaves the last-record panel empty.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.layout_last_record)).getChildCount());
        // Clears the manager's state, so the missing dialog depends only on the trial mode.
        PopQuestionManager.getInstance(page).clean();
        EventBus.getDefault().post(new EventShowPopQuestion(2, 10), ".Event_SHOW_POP_QUESTION");
        assertNull(dialog(page, PopQuestionDialog.class));
    }

    @Test
    public void notOpenModeToastsTheNoticeOrTheDefault() throws Exception {
        // Mode -1 lets rows be tapped but plays nothing; the tap shows the notice as a toast.
        CourseDetailActivity page = open("-1", "Opens on Monday");
        row(page, "cw-video-2").performClick();
        assertTrue(ShadowToast.showedToast("Opens on Monday"));
        // Opening again without a notice shows the built-in default text instead; nothing plays,
        // so the cover stays.
        page = open("-1", null);
        row(page, "cw-video-2").performClick();
        assertTrue(ShadowToast.showedToast("暂时未开放！"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_course_pic).getVisibility());
    }

    @Test
    public void withoutNetworkPlayToastsAndKeepsCover() throws Exception {
        CourseDetailActivity page = open("1", null);
        // The network is dropped only after loading, so the failure comes from the play click.
        TestSupport.network(-1);
        page.findViewById(R.id.btn_continue_play).performClick();
        assertEquals(page.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_course_pic).getVisibility());
    }

    @Test
    public void mobileDataAsksBeforePlayingAndRemembersConsent() throws Exception {
        // A false switch state means consent to play on mobile data has not been given yet.
        AppContext.getInstance().setSwitchButtonState(false);
        TestSupport.network(ConnectivityManager.TYPE_MOBILE);
        CourseDetailActivity page = open("1", null);
        View cover = page.findViewById(R.id.iv_course_pic);
        page.findViewById(R.id.btn_continue_play).performClick();
        // Cancelling keeps the cover, opens no player and leaves consent unset.
        dialog(page, PromptDialog.class).findViewById(R.id.btn_prompt_cancel).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertNull(player(page));
        assertFalse(AppContext.getInstance().getSwitchButtonState());

        row(page, "cw-pdf-1").performClick();
        // Confirming plays the tapped PDF and stores consent.
        dialog(page, PromptDialog.class).findViewById(R.id.btn_prompt_confirm).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        assertTrue(player(page) instanceof PdfViewerFragment);
        assertTrue(AppContext.getInstance().getSwitchButtonState());
        PopQuestionManager.getInstance(page).clean();
        EventBus.getDefault().post(new EventShowPopQuestion(2, 10), ".Event_SHOW_POP_QUESTION");
        PopQuestionDialog pop = dialog(page, PopQuestionDialog.class);
        // On a playing page in mode 1, the pop-question event opens a dialog whose parameters name
        // the media.
        assertTrue(((TextView) pop.findViewById(R.id.pop_tv_params)).getText().toString().contains("\"mediaId\":\"media-1\""));
        pop.findViewById(R.id.pop_btn_close).performClick();
        // Lets the dialog's close finish before the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        row(page, "cw-video-2").performClick(); // consent given: plays the tapped one without asking
        assertNull(dialog(page, PromptDialog.class));
        assertTrue(player(page) instanceof VideoPlayerFragment);
    }

    @Test
    public void errorReplyToastsAndClosesWithResult() throws Exception {
        CourseDetailActivity page = open("1", null);
        // Feeds a failing resource-info reply straight into the page, skipping the server.
        page.onRequestResult(778, JSON.parseObject("{\"head\":{\"code\":500,\"message\":\"Course closed\"}}", ResultObject.class));
        assertEquals("Course closed", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("course-1001", ((CourseCenterModel) result.getSerializableExtra("return.data")).getCourseId());
        // The default true means a missing extra would fail this check.
        assertFalse(result.getBooleanExtra(".RETURN_ISADD", true));
    }

    @Test
    public void tabsSwitchBothWaysAndIntroductionShowsCourse() throws Exception {
        CourseDetailActivity page = open("1", null);
        RadioGroup tabs = (RadioGroup) page.findViewById(R.id.rdg_tab);
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_tabs_content);
        tabs.check(R.id.view_tab_second);
        // Checking the second tab moves the pager to page 1, and moving the pager back checks the
        // first tab.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Sample course: safe lab practice", ((TextView) page.findViewById(R.id.tv_introduce_name)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals(R.id.view_tab_first, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void fullViewAndLandscapeHideThePageChrome() throws Exception {
        CourseDetailActivity page = open("1", null);
        View center = page.findViewById(R.id.layout_center_content);
        View back = page.findViewById(R.id.btn_back);
        EventPdfReaderSizeChanged event = new EventPdfReaderSizeChanged();
        // Size flag 1 hides the title bar, center content and back button; flag 0 shows the center
        // content and back button again. The same event object is posted both times.
        event.setSizeFlag(1);
        EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
        assertEquals(View.GONE, page.findViewById(R.id.view_titleBar).getVisibility());
        assertEquals(View.GONE, center.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        event.setSizeFlag(0);
        EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // pages holds only this test's page, so index 0 is the page being checked.
        pages.get(0).configurationChange(landscape);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, center.getVisibility());
    }

    @Test
    public void backButtonsClosePage() throws Exception {
        CourseDetailActivity page = open("1", null);
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        // A new page is opened because the first is already finishing; both back buttons must
        // close a page.
        page = open("1", null);
        page.findViewById(R.id.title_left_button).performClick();
        assertTrue(page.isFinishing());
    }
}
