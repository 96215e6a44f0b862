/*
 * Runs the live-lesson screens of a signed-in pupil against the stub server. liveHome opens the
 * live home from the home tab. list finds one of the two lesson lists inside the foreign-lesson
 * fragment and waits for its first page. row lays a list out so a row can be read or clicked, and
 * next opens the activity a click started once the server's answer arrives. The tests cover paging
 * and refreshing of the finished list, and the materials, courseware, review and playback screens.
 * They also cover a classroom join that fails for want of a classroom server, and the toasts shown
 * when a lesson has no review or replay.
 */
package com.xy.zuoyebao.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eduhdsdk.room.RoomClient;
import com.google.android.material.tabs.TabLayout;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.live.activity.LiveCommentActivity;
import com.xy.zuoyebao.live.activity.LivePlaybackActivity;
import com.xy.zuoyebao.live.activity.MaterialsActivity;
import com.xy.zuoyebao.live.fragment.ChineseTeachingFragment;
import com.xy.zuoyebao.live.fragment.ForeignLessonFragment;
import com.xy.zuoyebao.live.fragment.ForeignLessonLiveItemFragment1;
import com.xy.zuoyebao.live.fragment.ForeignLessonLiveItemFragment2;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;
import com.xy.zuoyebao.webview.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** The live lessons, from the home tab's live button of a signed-in pupil. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Signs in, taps the home tab's live button and opens the live home it starts. */
    static ActivityController<LiveHomeActivity> liveHome() throws Exception {
        // Signs in through the main-screen test's helper, since the live button is on the main
        // screen's home tab.
        MainActivity main = MainActivityTest.signedIn();
        main.findViewById(R.id.liveBtn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveHomeActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not the activity, so a test can take the screen through
        // pause, stop and destroy.
        return Robolectric.buildActivity(LiveHomeActivity.class, intent).setup();
    }

    static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        // Returns the first fragment of the type; fragments of other types in the same manager are
        // skipped.
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Failing here instead of returning null names the missing fragment type in the test
        // report.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The lesson list of one of the two foreign-lesson pages, once its first page has come. */
    static RecyclerView list(LiveHomeActivity home, Class<? extends Fragment> type) throws InterruptedException {
        // The two lesson lists are children of the foreign-lesson fragment, so they are looked up
        // in its child fragment manager, not the activity's.
        Fragment foreign = find(home.getSupportFragmentManager().getFragments(), ForeignLessonFragment.class);
        RecyclerView list = find(foreign.getChildFragmentManager().getFragments(), type).getView().findViewById(R.id.foreignLive_rv);
        // The first page arrives from the server asynchronously; until then the adapter is empty.
        StubServerRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // The scroll is followed by an explicit measure and layout at 480 by 800 pixels, so the
        // holder for the position is bound before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the activity the screen starts next, once the server has answered. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the intent in place while polling; get then takes it, so the same start is
        // not opened twice.
        StubServerRule.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags a finger over the view by dy pixels (down if positive, up if not) and lets go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Four points from y 700, 10 ms apart: for dy = -600 the finger passes 700, 550, 400 and
        // 100, then lifts at 100 at 50 ms; x stays at 50.
        float[] ys = {700, 700 + dy / 4, 700 + dy / 2, 700 + dy};
        for (int i = 0; i < ys.length; i++) {
            // The first event is the press, the rest are moves, all sharing the press time t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 700 + dy, 0));
    }

    @Test
    public void listsShowTheComingAndTheFinishedLessonsPageByPage() throws Exception {
        LiveHomeActivity home = liveHome().get();
        assertEquals("小明", text(home.getWindow().getDecorView(), R.id.nameLab));
        ArrayList<View> yunshu = new ArrayList<>();
        // Collects every view whose text contains the string, ignoring case, and clicks the first
        // one found.
        home.getWindow().getDecorView().findViewsWithText(yunshu, "云舒", View.FIND_VIEWS_WITH_TEXT);
        yunshu.get(0).performClick();
        next(home, YunshuActivity.class);

        // coming: the lesson on now, then tomorrow's, then the picture-book lesson; no Chinese-teacher lesson
        RecyclerView coming = list(home, ForeignLessonLiveItemFragment2.class);
        assertEquals(3, coming.getAdapter().getItemCount());
        assertEquals("自然拼读 第17课", text(row(coming, 0), R.id.livelesson_coursename));
        assertEquals("进入教室", text(row(coming, 0), R.id.livelesson_status));
        assertEquals("课前预习", text(row(coming, 1), R.id.livelesson_status));
        assertEquals("英语绘本 第1课", text(row(coming, 2), R.id.livelesson_coursename));

        // finished: 16 lessons, latest first, 15 a page
        RecyclerView finished = list(home, ForeignLessonLiveItemFragment1.class);
        assertEquals(15, finished.getAdapter().getItemCount());
        assertEquals("自然拼读 第16课", text(row(finished, 0), R.id.livelesson_coursename));
        assertEquals("考勤：迟到", text(row(finished, 1), R.id.livelesson_attendance));
        assertEquals("考勤：缺勤", text(row(finished, 3), R.id.livelesson_attendance));
        // Scrolling far past the end asks for the next page, which holds the one remaining and
        // oldest lesson.
        finished.scrollBy(0, 100000);
        StubServerRule.waitFor(() -> finished.getAdapter().getItemCount() == 16);
        assertEquals("自然拼读 第1课", text(row(finished, 15), R.id.livelesson_coursename));
        // Dragging up by 600 at the bottom asks for another page; the server has none, so a toast
        // says so and the count stays at 16.
        drag((View) finished.getParent(), -600);
        StubServerRule.waitFor(() -> "没有更多啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, finished.getAdapter().getItemCount());

        // a pull down from the top loads the first page again
        row(finished, 0);
        drag((View) finished.getParent(), 600);
        // The refresh replaces the 16 rows with the first page again, 15 rows.
        StubServerRule.waitFor(() -> finished.getAdapter().getItemCount() == 15);

        // the Chinese-teacher tab: its lists ask nothing and stay empty
        ((TabLayout) home.findViewById(R.id.live_tablayout)).getTabAt(1).select();
        // Selecting the tab creates the fragment's view later, so the view is polled for.
        StubServerRule.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), ChineseTeachingFragment.class).getView() != null);
        RecyclerView chinese = find(home.getSupportFragmentManager().getFragments(), ChineseTeachingFragment.class).getView().findViewById(R.id.foreignLive_rv);
        // The adapter may never have been set; either way the list shows nothing.
        assertTrue(chinese.getAdapter() == null || chinese.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aLessonBeforeItsTimeOpensItsMaterialsOrItsCourseware() throws Exception {
        LiveHomeActivity home = liveHome().get();
        RecyclerView coming = list(home, ForeignLessonLiveItemFragment2.class);

        // tomorrow's lesson: its two pages of materials, from the server
        row(coming, 1).performClick();
        MaterialsActivity materials = next(home, MaterialsActivity.class);
        RecyclerView pages = materials.findViewById(R.id.materials_rv);
        // The materials adapter holds the two page image URLs served by the stub server, in order.
        assertEquals(Arrays.asList(stub.server.url() + "files/live_page1.png", stub.server.url() + "files/live_page2.png"),
                ((BaseQuickAdapter<?, ?>) pages.getAdapter()).getData());
        // The home's wait view is hidden again once the materials answer has come back.
        assertEquals(View.GONE, home.findViewById(R.id.waitView).getVisibility());
        materials.findViewById(R.id.goback).performClick();
        assertTrue(materials.isFinishing());

        // the picture-book lesson: its courseware page in the web screen
        row(coming, 2).performClick();
        WebActivity web = next(home, WebActivity.class);
        assertEquals("课件", text(web.getWindow().getDecorView(), R.id.web_title));
        // The web screen must have loaded the courseware URL, which is then fetched from the stub
        // server to check its content.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(stub.server.url() + "files/live_courseware.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Hungry Caterpillar"));
        }
    }

    @Test
    public void joiningTheLessonOnNowShowsWhatTheClassroomAnswers() throws Exception {
        ActivityController<LiveHomeActivity> controller = liveHome();
        LiveHomeActivity home = controller.get();
        RecyclerView coming = list(home, ForeignLessonLiveItemFragment2.class);
        // The latest dialog before the click, so that a new one can be told apart by identity.
        Dialog before = ShadowAlertDialog.getLatestDialog();

        // no classroom server on this machine: the join reports a network failure, which VCCallbackImpl shows
        row(coming, 0).performClick();
        StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestDialog() != before);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must equal the WaitingForNetwork string resource.
        assertEquals(home.getString(R.string.WaitingForNetwork), shadowOf(dialog).getMessage().toString());

        // leaving the live lessons resets the classroom client
        RoomClient joined = RoomClient.getInstance();
        controller.pause().stop().destroy();
        assertNotSame(joined, RoomClient.getInstance());
    }

    @Test
    public void aFinishedLessonShowsTheTeachersReview() throws Exception {
        LiveHomeActivity home = liveHome().get();
        RecyclerView finished = list(home, ForeignLessonLiveItemFragment1.class);
        // The review opens from the comment button inside row 0, not from the row itself.
        row(finished, 0).findViewById(R.id.livelesson_comment).performClick();
        View review = next(home, LiveCommentActivity.class).getWindow().getDecorView();
        assertEquals("小明", text(review, R.id.nameLab));
        assertEquals("听力：            90分", text(review, R.id.comprehension_score));
        assertEquals("th 的发音还要练习", text(review, R.id.pronunciation_msg));
        assertEquals("流利度：        70分", text(review, R.id.fluency_score));
        // the overall rating: the mean of 90, 80, 85, 75 and 70
        assertEquals("80", text(review, R.id.average_score));
        assertEquals("每天跟读课文五分钟", text(review, R.id.progress_plan_msg));
    }

    @Test
    public void aFinishedLessonPlaysBackItsReportWordsAndVideo() throws Exception {
        LiveHomeActivity home = liveHome().get();
        RecyclerView finished = list(home, ForeignLessonLiveItemFragment1.class);
        // The playback screen opens from the playback button of the newest finished lesson.
        row(finished, 0).findViewById(R.id.livelesson_playback).performClick();
        LivePlaybackActivity playback = next(home, LivePlaybackActivity.class);
        View report = playback.getWindow().getDecorView();
        // The information line joins student, teacher and attendance with fixed runs of spaces.
        assertEquals("学生：李小明     老师：Emma     考勤：出勤", text(report, R.id.palyback_information));
        assertEquals("课程：自然拼读 第16课", text(report, R.id.palyback_classname));
        assertEquals("正常佩戴", text(report, R.id.pb_headphone));
        assertEquals("坐姿端正", text(report, R.id.pb_posture));
        assertEquals("纪律良好", text(report, R.id.pb_disturbingTheClass));
        assertEquals("注意力集中", text(report, R.id.pb_distracted));
        assertEquals("积极互动", text(report, R.id.pb_participation));
        assertEquals("Great job! 小明今天很专注。", text(report, R.id.fb_feedBack));
        RecyclerView sentences = report.findViewById(R.id.sentencerv2);
        assertEquals("I likes apples. → I like apples.", text(row(sentences, 0), R.id.sentences_content));

        // the video from the server plays, without the cover
        assertEquals(View.GONE, report.findViewById(R.id.video_Shelter).getVisibility());
        // The VideoView is the first child of the playback_video container, not the container
        // itself.
        VideoView video = (VideoView) ((ViewGroup) report.findViewById(R.id.playback_video)).getChildAt(0);
        assertEquals(stub.server.url() + "files/live_replay.mp4", shadowOf(video).getVideoURIString());

        // each mispronounced word plays in the British (type 1) or American (type 0) voice
        RecyclerView words = report.findViewById(R.id.sentencerv);
        assertEquals("think", text(row(words, 1), R.id.vocabularyPronunciations_word));
        // The British voice is requested with type=1 and the word passed as audio.
        String british = stub.server.url() + "dictvoice?type=1&audio=think";
        // Registers a 500 ms duration for that source, since the shadow media player needs media
        // info for a source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(british), new ShadowMediaPlayer.MediaInfo(500, 0));
        // A one-element array lets the listener lambda store the player that the click creates.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        row(words, 1).findViewById(R.id.vocabularyPronunciations_Britishstyle).performClick();
        // The player the click created must have been given the British URL.
        assertEquals(DataSource.toDataSource(british), shadowOf(player[0]).getDataSource());
    }

    @Test
    public void lessonsWithoutReviewOrReplayOrWithAnEmptyReplaySayWhatIsMissing() throws Exception {
        LiveHomeActivity home = liveHome().get();
        RecyclerView finished = list(home, ForeignLessonLiveItemFragment1.class);

        // an empty replay: placeholders, no video
        row(finished, 1).findViewById(R.id.livelesson_playback).performClick();
        // Row 1's replay comes back empty, so each behaviour field shows its other text and each
        // list a single placeholder row.
        View report = next(home, LivePlaybackActivity.class).getWindow().getDecorView();
        assertEquals("没有佩戴", text(report, R.id.pb_headphone));
        assertEquals("打扰课堂", text(report, R.id.pb_disturbingTheClass));
        assertEquals("课堂中进食", text(report, R.id.pb_distracted));
        assertEquals("需要加强", text(report, R.id.pb_participation));
        assertEquals("很棒，本次没有词汇发音错误", text(row(report.findViewById(R.id.sentencerv), 0), R.id.vocabularyPronunciations_word));
        assertEquals("很棒，本次没有句型语法错误", text(row(report.findViewById(R.id.sentencerv2), 0), R.id.sentences_content));
        // The feedback placeholder view is shown in place of the feedback text.
        assertEquals(View.VISIBLE, report.findViewById(R.id.fb_feedBacknull).getVisibility());
        assertEquals("很棒，本次没有老师评语", text(report, R.id.fb_feedBacknull));
        // With no replay the whole video container is hidden.
        assertEquals(View.GONE, report.findViewById(R.id.playback_video).getVisibility());

        // a lesson the teacher has not reviewed nor recorded: the server's messages, no screen
        row(finished, 2).findViewById(R.id.livelesson_comment).performClick();
        // Both messages come from the server as toasts; each is awaited before the next click, so
        // the second cannot be mistaken for the first.
        StubServerRule.waitFor(() -> "老师还没有评价这节课".equals(ShadowToast.getTextOfLatestToast()));
        row(finished, 2).findViewById(R.id.livelesson_playback).performClick();
        StubServerRule.waitFor(() -> "这节课还没有回放".equals(ShadowToast.getTextOfLatestToast()));
        // Neither click started a screen, and the wait view is hidden after both answers.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, home.findViewById(R.id.waitView).getVisibility());
    }
}
