/*
 * Robolectric tests that drive the PDF reader in a real FragmentActivity against the stub server
 * started in setUp. Every test except the hand-out one goes through openPdf. It fetches resource
 * info for the PDF courseware, hands it to a StudyViewFactoryFragment, and waits until that
 * fragment's child player is a PdfViewerFragment showing page "1/3". The tests then act on the
 * fragment's current control view, which is swapped between small and full-screen variants, and on
 * the HBPdfView from getViewCore. Size-change events posted on the EventBus between setUp and
 * tearDown are collected in sizeFlags.
 */
package com.hb.studycontrol.ui.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.TestSupport;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.CacheDirUtils;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.videoplayer.CoursewareAdapter;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;
import com.hb.weex.net.interfaces.BaseNetHandler;
import com.hb.weex.net.interfaces.CourseApi;
import com.hb.weex.net.model.ResultObject;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The PDF reader on the sample course's 3-page PDF, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    /**
     * Address of the sample PDF on the stub server, used only by the hand-out test, which skips
     * the course request.
     */
    private static final String PDF_URL = "http://127.0.0.1:18080/files/sample.pdf";

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private StudyViewFactoryFragment factory;
    /**
     * Size flags in arrival order. JUnit makes a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<Integer> sizeFlags = new ArrayList<>();

    /**
     * The EventBus finds this private method by its annotation and calls it for events posted with
     * this tag while the instance is registered.
     */
    @Subcriber(tag = ".Event_PdfReader_SizeChanged")
    private void onSizeChanged(EventPdfReaderSizeChanged event) {
        sizeFlags.add(event.getSizeFlag());
    }

    @Before
    public void setUp() throws Exception {
        // The server has to be up before openPdf sends its course request.
        TestSupport.startServer();
        // BOTTOM_STATUS is assigned through the class, so it is static and would otherwise carry a
        // bottom-bar state over from an earlier test.
        BottomSideView.BOTTOM_STATUS = 0;
        // Points the study platform at the stub server so courseware downloads go there.
        CacheDirUtils.getInstance().setStudyPlatform(6, "http://127.0.0.1:18080");
        // setup() takes the activity through create, start and resume, so the fragment
        // transactions in the tests can use commitNow.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // Registered before openPdf so the flag posted while the reader first opens is caught; the
        // zoom test expects it as the first entry.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Destroying the activity tears down the fragments and the reader before the next test
        // builds its own.
        controller.destroy();
    }

    /** Plays the sample PDF courseware in the player host, as the course page does, until page 1 shows. */
    private PdfViewerFragment openPdf(String userId, boolean smallMode) throws Exception {
        // A one-element array lets the anonymous handler pass the reply out, because it can only
        // capture an effectively final local.
        final ResultObject[] reply = new ResultObject[1];
        // The ResultObject for courseware cw-pdf-1 of course-1001 comes back through handleMessage
        // in msg.obj.
        CourseApi.getCourseResourceInfo(new BaseNetHandler() {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (ResultObject) msg.obj;
            }
        }, "cw-pdf-1", "course-1001", null, 2);
        TestSupport.waitFor(() -> reply[0] != null);
        GetCourseResourceInfoResultData info = ResultObject.getData(reply[0], GetCourseResourceInfoResultData.class);
        factory = new StudyViewFactoryFragment();
        // commitNow attaches the factory and creates its view at once, so the fl_study_player
        // container exists before setData fills it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, factory).commitNow();
        // smallMode is passed through here. With false the reader starts in the full-screen
        // PdfReaderControlView, which the tap and default-view tests cast to directly.
        factory.setData(userId, "train-1", "course-1001", "cw-pdf-1", info, info.getChapterList(),
                true, smallMode, false, false, null);
        // The instanceof check comes first, so && casts only a PdfViewerFragment. The "1/3" label
        // shows the download has finished and the first page is shown.
        TestSupport.waitFor(() -> player() instanceof PdfViewerFragment
                && "1/3".equals(text(((PdfViewerFragment) player()).getControlView(), R.id.pdf_read_progress_fen)));
        return (PdfViewerFragment) player();
    }

    private Fragment player() {
        // Looked up fresh on each call because the factory replaces this child when another
        // courseware is played, as the drop-down test shows.
        return factory.getChildFragmentManager().findFragmentById(R.id.fl_study_player);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static HBPdfView pdfView(PdfViewerFragment fragment) {
        return (HBPdfView) fragment.getViewCore();
    }

    @Test
    public void downloadsWithPercentageAndOpensAtPageOneInBothViews() throws Exception {
        PdfViewerFragment pdf = openPdf("user-open", true);
        LoadDataProgressView loader = pdf.getStatusView().findViewById(R.id.loadview);
        // The load text formatted with 100 means the download reached 100 percent.
        assertEquals(activity.getString(R.string.load_file, 100), ((TextView) loader.getChildAt(1)).getText().toString());
        assertFalse(loader.isLockLoadData());
        // The download is kept in the file cache dir under the file's own name.
        assertTrue(new File(CacheDirUtils.getFileCacheDir(), "sample.pdf").isFile());
        // HBPdfView counts pages from 0, so page one is 0 while the label shows "1/3".
        assertEquals(0, pdfView(pdf).getCurrentPageNo());
        assertEquals(3, pdf.getLength());

        // In small mode zoom-in switches to the full-screen control view, so getControlView is
        // read again afterwards.
        pdf.getControlView().findViewById(R.id.btn_player_zoomin).performClick();
        View full = pdf.getControlView();
        assertTrue(full instanceof PdfReaderControlView);
        assertEquals("1/3", text(full, R.id.pdf_read_progress_fen));
        assertEquals("Lab handbook (PDF)", text(full, R.id.tv_pdf_title));
    }

    @Test
    public void seekBarMovesPagesAndFollowsThem() throws Exception {
        PdfViewerFragment pdf = openPdf("user-seek", true);
        FlipSmallBottomSideView flip = pdf.getControlView().findViewById(R.id.pdf_bottom_flip);
        SeekBar bar = flip.getSeekBar();
        // Calls the listener directly as a user drag to progress 3. Progress counts pages from 1,
        // so this opens page index 2, labelled "3/3".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        assertEquals(2, pdfView(pdf).getCurrentPageNo());
        assertEquals("3/3", text(pdf.getControlView(), R.id.pdf_read_progress_fen));

        // seek takes a 1-based page. The bar follows to progress 2, and its max equals the 3
        // pages.
        pdf.seek(2);
        assertEquals(2, bar.getProgress());
        assertEquals(3, bar.getMax());
    }

    @Test
    public void zoomAndBackSwitchViewsAndPostSizeFlags() throws Exception {
        PdfViewerFragment pdf = openPdf("user-zoom", true);
        // Opening in small mode has already posted flag 0.
        assertEquals(Arrays.asList(0), sizeFlags);
        View small = pdf.getControlView();
        // Each zoom click toggles small/full and posts 1 or 0. Small to full posts 1, full to
        // small posts 0, and small to full again posts 1.
        small.findViewById(R.id.btn_player_zoomin).performClick();
        View full = pdf.getControlView();
        assertTrue(full instanceof PdfReaderControlView);
        full.findViewById(R.id.btn_player_zoomin).performClick();
        assertTrue(pdf.getControlView() == small);
        small.findViewById(R.id.btn_player_zoomin).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // In full mode back returns to the small view, posts 0 and is consumed.
        assertTrue(pdf.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(pdf.getControlView() == small);
        // In small mode back is not handled and posts nothing, which leaves the list at 0, 1, 0,
        // 1, 0.
        assertFalse(pdf.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(Arrays.asList(0, 1, 0, 1, 0), sizeFlags);
    }

    @Test
    public void tapOnDocumentShowsAndHidesBars() throws Exception {
        PdfViewerFragment pdf = openPdf("user-tap", false);
        PdfReaderControlView full = (PdfReaderControlView) pdf.getControlView();
        // Opening the document sizes it, which hides the bars.
        assertFalse(full.isVisibleControlView());
        // A tap on the document toggles the bars; the second tap hides them again.
        pdfView(pdf).performClick();
        assertTrue(full.isVisibleControlView());
        full.findViewById(R.id.layout_pdf_img_night).performClick();
        // Night mode sets the fragment root's background to the R.color.back colour.
        assertEquals(activity.getResources().getColor(R.color.back), ((ColorDrawable) pdf.getView().getBackground()).getColor());
        pdfView(pdf).performClick();
        assertFalse(full.isVisibleControlView());
    }

    @Test
    public void coursewareDropDownMarksCurrentAndOpensAnotherTypeInItsPlayer() throws Exception {
        PdfViewerFragment pdf = openPdf("user-list", true);
        CheckedTextView button = pdf.getControlView().findViewById(R.id.tv_pdf_course_ware);
        // The click checks the button and opens a popup listing the course's 3 coursewares.
        button.performClick();
        assertTrue(button.isChecked());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        CoursewareAdapter adapter = (CoursewareAdapter) list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Row 0 is the courseware now playing, so only it is checked.
        assertTrue(((CheckedTextView) adapter.getView(0, null, list)).isChecked());
        assertFalse(((CheckedTextView) adapter.getView(1, null, list)).isChecked());

        // Row 1 makes the factory replace the PDF player with a VideoPlayerFragment. The popup
        // closes and the button is unchecked.
        adapter.getView(1, null, list).performClick();
        TestSupport.waitFor(() -> player() instanceof VideoPlayerFragment);
        assertFalse(popup.isShowing());
        assertFalse(button.isChecked());
    }

    @Test
    public void handOutOpensWithoutControls() throws Exception {
        // Built and added directly, with no course request and no factory.
        final PdfViewerFragment pdf = new PdfViewerFragment();
        pdf.setHandOutType(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pdf).commitNow();
        pdf.playHandOut(PDF_URL);
        // A hand-out shows no progress label to wait on, so the wait uses the page count instead.
        TestSupport.waitFor(() -> pdfView(pdf).getPageCount() == 3);
        PdfReaderControlView full = (PdfReaderControlView) pdf.getControlView();
        assertFalse(full.isVisibleControlView());
        // In hand-out mode a tap leaves the bars hidden and the background stays white.
        pdfView(pdf).performClick();
        assertFalse(full.isVisibleControlView());
        assertEquals(activity.getResources().getColor(R.color.white), ((ColorDrawable) pdf.getView().getBackground()).getColor());
    }

    @Test
    public void defaultControlViewBarsBackAndDayNight() throws Exception {
        PdfViewerFragment pdf = openPdf("user-default", false);
        // Replaces the reader's control view with a default one built on the same fragment. Later
        // seeks and key events update this view.
        PdfReaderDefaultControlView view = new PdfReaderDefaultControlView(activity, pdf);
        pdf.setControlView(view);
        pdf.seek(2);
        // Page 2 of 3 is 66.67 percent, shown as "66%".
        assertEquals("66%", text(view, R.id.pdf_read_progress_percent));
        assertEquals("2/3", text(view, R.id.pdf_read_progress_fen));
        assertEquals("66%", text(view, R.id.pdf_img_progeress));

        View defaultBar = view.findViewById(R.id.pdf_bottom_default);
        FlipBottomSideView flipBar = view.findViewById(R.id.pdf_bottom_flip);
        View back = view.findViewById(R.id.pdf_top_back);
        // The progress button swaps in the flip bar, whose seek bar already sits at page 2.
        view.findViewById(R.id.layout_pdf_img_progress).performClick();
        assertEquals(View.VISIBLE, flipBar.getVisibility());
        assertEquals(2, flipBar.getSeekBar().getProgress());
        // The top back button closes the flip bar and brings the default bar back.
        back.performClick();
        assertEquals(View.VISIBLE, defaultBar.getVisibility());
        view.findViewById(R.id.layout_pdf_img_light).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.pdf_bottom_light).getVisibility());
        // With the light bar open the back key returns false, yet the default bar comes back and
        // the activity keeps running.
        assertFalse(pdf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, defaultBar.getVisibility());
        assertFalse(activity.isFinishing());

        LightBottomSideView light = view.findViewById(R.id.pdf_bottom_light);
        SeekBar lightBar = light.findViewById(R.id.pdf_seek);
        // The first press switches to night: the label offers day mode, window brightness drops to
        // 0, the light bar to 0 and the background to R.color.back. The second press reverses
        // this, to brightness 1 and progress 100.
        view.findViewById(R.id.layout_pdf_img_night).performClick();
        assertEquals(activity.getString(R.string.pdf_day_mode), text(view, R.id.pdf_tv_night));
        assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(0, lightBar.getProgress());
        assertEquals(activity.getResources().getColor(R.color.back), ((ColorDrawable) pdf.getView().getBackground()).getColor());
        view.findViewById(R.id.layout_pdf_img_night).performClick();
        assertEquals(activity.getString(R.string.pdf_night_mode), text(view, R.id.pdf_tv_night));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(100, lightBar.getProgress());

        // With the default bar showing, the top back button finishes the activity.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
