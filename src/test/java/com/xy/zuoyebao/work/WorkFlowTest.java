/*
 * These tests cover homework reached from the home tab: signing in, opening a kind's list, reading
 * its rows, opening an exercise from a row, and checking the records, points and uploads that
 * follow. Helpers edit the stub server's JSON data (busyworks, schedules, records, students)
 * before the screens load it. The static field shown keeps the last list's controller so a test
 * can pause and resume it to force a reload. Downloads, uploads and point requests run on other
 * threads, so tests poll with StubServerRule.waitFor or waitLong, which also advances the main
 * looper's clock.
 */
package com.xy.zuoyebao.work;

import static com.xy.zuoyebao.work.WorkActivityTest.hold;
import static com.xy.zuoyebao.work.WorkActivityTest.idle;
import static com.xy.zuoyebao.work.WorkActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventManagerFactory;
import com.xy.player.netWork.VoiceDownloadUtil;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Homework from the home tab: the lists, an exercise opened, submitted and resumed, its points and recordings. */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowTest {
    /**
     * Tests reach the stub server through this field, and every helper here takes it to edit the
     * server's data.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @After
    public void hearNothing() {
        // hear sets the speech stub's recognised text statically, so it is cleared after each test
        // to keep one test's words from leaking into the next.
        EventManagerFactory.hear(null);
    }

    /** The stub server's state, to set up busyworks beyond data.json's. */
    static JSONObject data(StubServerRule stub) throws Exception {
        // The returned object is the server's live state, so edits made through it are what later
        // requests see.
        return stub.server.data();
    }

    /**
     * Adds a busywork to schedule 12, due at the end of December, with the given id and type. The
     * tests use type 2 for the home button's list and type 3 for revBtn's list.
     */
    static JSONObject busywork(StubServerRule stub, int id, int type) throws Exception {
        // Only scheduleId, beginTime and endTime are fixed here; id and type are put in from the
        // arguments.
        JSONObject busywork = JSON.parseObject("{\"scheduleId\": 12, \"beginTime\": \"2026-12-01 08:00:00\", \"endTime\": \"2026-12-31 20:00:00\"}");
        busywork.put("id", id);
        busywork.put("type", type);
        data(stub).getJSONArray("busyworks").add(busywork);
        return busywork;
    }

    /**
     * Returns the first student with the id from the server's live data, so its points can be read
     * after requests change them.
     */
    static JSONObject student(StubServerRule stub, int id) throws Exception {
        for (Object student : data(stub).getJSONArray("students")) {
            if (((JSONObject) student).getIntValue("id") == id) {
                return (JSONObject) student;
            }
        }
        // An unknown id fails the test at once.
        throw new AssertionError();
    }

    /**
     * Static so that helpers and tests can reach the same controller; each call to list replaces
     * it.
     */
    static ActivityController<WorkIndexActivity> shown;

    /** Signs in and opens the list of a kind from its button on the home tab. */
    static WorkIndexActivity list(int button, int lock) throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        // The kind's button is tapped only after its lock image is hidden.
        StubServerRule.waitFor(() -> main.findViewById(lock).getVisibility() == View.GONE);
        main.findViewById(button).performClick();
        // on a mobile network (Robolectric's) the app asks first
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.findViewById(R.id.dialog_positive).performClick();
            idle(100);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        shown = Robolectric.buildActivity(WorkIndexActivity.class, intent).setup();
        WorkIndexActivity list = shown.get();
        // Rows arrive asynchronously, so the list is returned only once at least one is shown.
        StubServerRule.waitFor(() -> rows(list) > 0);
        return list;
    }

    static int rows(WorkIndexActivity list) {
        ListView table = list.findViewById(R.id.tableView);
        // The adapter's count includes header and footer views, such as the "more" footer, so
        // these are subtracted to leave only busywork rows.
        return table.getAdapter().getCount() - table.getHeaderViewsCount() - table.getFooterViewsCount();
    }

    /** Row i of the list, as the list shows it. */
    static View row(WorkIndexActivity list, int i) {
        ListView table = list.findViewById(R.id.tableView);
        // Building the view afresh, with no view to reuse, shows the row's current data.
        return table.getAdapter().getView(table.getHeaderViewsCount() + i, null, table);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row's answer button and opens the exercise it starts once the sounds are in. */
    static WorkActivity open(WorkIndexActivity list, int i) throws Exception {
        row(list, i).findViewById(R.id.answerBtn).performClick();
        // The exercise starts only after its sounds are downloaded, so this polls without
        // consuming the intent.
        StubServerRule.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WorkActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper on, with the clock, while other threads work. */
    static void waitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 500 ms virtual time plus 50 ms real sleep, so other threads
        // get real time while posted callbacks still run.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(500);
            Thread.sleep(50);
        }
        // The condition is checked once more so that a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void theListOfAKindPagesAndShowsEachRowsProgress() throws Exception {
        // Sixteen busyworks, 1001 to 1016, plus data.json's 202 make 17 in all, more than one
        // page.
        for (int id = 1001; id <= 1016; id++) {
            busywork(stub, id, 2);
        }
        // A record of student 102 on 1016 gives that row one completion.
        data(stub).getJSONArray("records").add(JSON.parseObject("{\"studentId\": 102, \"busyworkId\": 1016, \"score\": 80, \"sofa\": true}"));
        WorkIndexActivity list = list(R.id.homBtn, R.id.homLockImg);
        // The first page holds 15 rows, newest id first, so row 0 is 1016.
        assertEquals(15, rows(list));
        assertEquals("第一课 Hello", text(row(list, 0), R.id.scheduleLab));
        // The label shows the end time, 2026-12-31 20:00:00, cut to month, day and time.
        assertEquals("12-31 20:00", text(row(list, 0), R.id.beginTimeLab));
        assertEquals("已经有1人完成", text(row(list, 0), R.id.completionNumberLab));
        assertEquals("33%", text(row(list, 0), R.id.completionRateLab));
        // a second busywork of the same lesson shows that lesson too
        assertEquals("第一课 Hello", text(row(list, 1), R.id.scheduleLab));
        assertEquals("12-31 20:00", text(row(list, 1), R.id.beginTimeLab));

        // "more" loads the second page: the last two, the oldest being data.json's 202
        ListView table = list.findViewById(R.id.tableView);
        // The adapter's last item is the "more" footer.
        View more = table.getAdapter().getView(table.getAdapter().getCount() - 1, null, table);
        ((ViewGroup) more).getChildAt(0).performClick();
        idle(100);
        // The second page adds the remaining two, giving 17 rows.
        StubServerRule.waitFor(() -> rows(list) == 17);
        // Row 16 is busywork 202, which has no record.
        assertEquals("已经有0人完成", text(row(list, 16), R.id.completionNumberLab));
        // After the last page, the "more" control is hidden.
        assertEquals(View.GONE, ((ViewGroup) more).getChildAt(0).getVisibility());

        // the second row opens its own exercise; back from it the list is loaded again from its first page, without doubles
        assertEquals(1015, open(list, 1).getIntent().getIntExtra("busyworkId", 0));
        // Pausing and resuming the list makes it reload from page one.
        shown.pause().resume();
        StubServerRule.waitFor(() -> rows(list) == 15);
        // Idling and checking the count again catches a late duplicate append that would push it
        // above 15.
        idle(500);
        assertEquals(15, rows(list));
    }

    @Test
    public void openingAnAssignmentLoadsItsQuestionsAndSoundsIntoTheExercise() throws Exception {
        WorkIndexActivity list = list(R.id.homBtn, R.id.homLockImg);
        // Only data.json's busywork 202 exists here.
        assertEquals(1, rows(list));
        row(list, 0).findViewById(R.id.answerBtn).performClick();
        StubServerRule.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(202, intent.getIntExtra("busyworkId", 0));
        assertEquals(2, intent.getIntExtra("busyworkType", 0));
        // An exercise opened from the list submits its answers, unlike a redo.
        assertTrue(intent.getBooleanExtra("submit", false));
        JSONArray questions = JSON.parseArray(intent.getStringExtra("questions"));
        assertEquals(1, questions.size());
        String sound = questions.getJSONObject(0).getJSONObject("soundTitle").getString("oss");
        assertEquals(stub.server.url() + "files/work_hello.wav", sound);
        // The question's sound is already in the download cache before the exercise starts.
        assertTrue(VoiceDownloadUtil.cacheFile(sound).isFile());

        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        assertEquals("听一听，跟我读", text(work.getWindow().getDecorView(), R.id.titleLab));
        assertTrue(work.findViewById(R.id.recordBtn).isShown());
    }

    @Test
    public void aSubmittedAfterClassExerciseTakesTheSofaAndItsPointsOnce() throws Exception {
        // Type 3 puts busywork 203 in the list opened by revBtn.
        busywork(stub, 203, 3);
        // Questions 1 and 2 are answered in order: option A, then the word "hello" spoken.
        data(stub).getJSONArray("schedules").getJSONObject(0).put("reviewIds", "1,2");
        WorkActivity work = open(list(R.id.revBtn, R.id.revLockImg), 0);
        ((LinearLayout) work.findViewById(R.id.oll5)).getChildAt(0).performClick();
        next(work);
        EventManagerFactory.hear("hello");
        hold(work.findViewById(R.id.recordBtn), 1000);
        next(work);

        StubServerRule.waitFor(() -> shadowOf(work).peekNextStartedActivity() != null);
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(SuccessForPrepareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hasSofa", false));
        JSONObject record = null;
        for (Object each : data(stub).getJSONArray("records")) {
            // Keeps the last record of busywork 203.
            record = ((JSONObject) each).getIntValue("busyworkId") == 203 ? (JSONObject) each : record;
        }
        assertEquals(101, record.getIntValue("studentId"));
        assertEquals(100, record.getIntValue("score"));
        assertTrue(record.getBooleanValue("sofa"));
        assertEquals(2, record.getJSONArray("details").size());
        assertEquals("A", record.getJSONArray("details").getJSONObject(0).getString("answer"));

        // the background queue uploads the exercise's recording and forgets it
        String key = JSON.parseArray(intent.getStringExtra("studentSoundsTempPathList")).getJSONObject(0).getString("objectKey");
        // The upload is made first, and only then is the pending queue emptied.
        waitLong(() -> stub.server.upload(key) != null);
        waitLong(() -> StubServerRule.app().getStudentSoundsTempPathListData().isEmpty());

        // the sofa's 5 points and the work's 100/10, once: the score button asks again in vain
        SuccessForPrepareActivity result = Robolectric.buildActivity(SuccessForPrepareActivity.class, intent).setup().get();
        // 15 is the sofa's 5 points plus 100/10 = 10 for the score, so the student goes from 120
        // to 135.
        StubServerRule.waitFor(() -> "x15".equals(text(result.getWindow().getDecorView(), R.id.scoreTimesLab)));
        assertEquals(135, student(stub, 101).getIntValue("pointrecord"));
        // Asking for the score again must add nothing.
        result.getScore(result.findViewById(R.id.scoreBtn));
        idle(1000);
        // The real sleep between idles lets a second points request, if one were sent, reach the
        // server and post its reply.
        Thread.sleep(300);
        idle(1000);
        assertEquals(135, student(stub, 101).getIntValue("pointrecord"));
        // The signed-in user's cached points match the server.
        assertEquals(135, StubServerRule.app().getUser_2().getInt("pointrecord"));
        // the work screen's upload succeeded: the result screen uploads nothing again and warns of nothing
        for (int i = 0; i < 30 && !ShadowToast.showedToast("上传失败!"); i++) {
            idle(100);
            Thread.sleep(100);
        }
        assertFalse(ShadowToast.showedToast("上传失败!"));
        // No dialog may warn that the recording upload is unfinished.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.dialog_message);
            assertFalse(message != null && message.getText().toString().startsWith("录音上传未完成"));
        }
    }

    /** Opens the homework (questions 2 then 1), answers the first by voice and leaves the exercise by Back. */
    static WorkIndexActivity recordAndLeave(StubServerRule stub) throws Exception {
        // Reordered so that the spoken question 2 comes first and choice question 1 comes second.
        data(stub).getJSONArray("schedules").getJSONObject(0).put("homeworkIds", "2,1");
        WorkIndexActivity list = list(R.id.homBtn, R.id.homLockImg);
        WorkActivity work = open(list, 0);
        EventManagerFactory.hear("hello");
        hold(work.findViewById(R.id.recordBtn), 1000);
        next(work);
        // Back asks for confirmation, which is accepted, and the exercise finishes.
        work.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(work.isFinishing());
        return list;
    }

    @Test
    public void theRecordingsOfAnExerciseAreUploadedInTheBackground() throws Exception {
        recordAndLeave(stub);
        // The unfinished state of busywork 202 keeps its recordings' object keys.
        String saved = StubServerRule.app().getUnfinished(202).getString("studentSoundsTempPathList");
        String wav = JSON.parseArray(saved).getJSONObject(0).getString("objectKey");
        // the recording as WAV and as PCM
        waitLong(() -> stub.server.upload(wav) != null && stub.server.upload(wav.replace(".wav", ".pcm")) != null);
        waitLong(() -> StubServerRule.app().getStudentSoundsTempPathListData().isEmpty());
    }

    @Test
    public void anUnfinishedExerciseResumesWhereItStopped() throws Exception {
        WorkIndexActivity list = recordAndLeave(stub);
        // The reload shows the row's progress: "上次完成1题" (one question done last time).
        shown.pause().resume();
        StubServerRule.waitFor(() -> "上次完成1题".equals(text(row(list, 0), R.id.unfinishedLab)));
        WorkActivity work = open(list, 0);
        // The exercise resumes at question 2.
        assertEquals("2", text(work.getWindow().getDecorView(), R.id.noLab));
        ((LinearLayout) work.findViewById(R.id.oll5)).getChildAt(0).performClick();
        next(work);
        StubServerRule.waitFor(() -> shadowOf(work).peekNextStartedActivity() != null);
        JSONObject record = null;
        for (Object each : data(stub).getJSONArray("records")) {
            record = ((JSONObject) each).getIntValue("busyworkId") == 202 ? (JSONObject) each : record;
        }
        // both answers, the spoken one kept from before
        assertEquals(100, record.getIntValue("score"));
        // The first detail keeps the earlier recording's .wav key, and the second is the A just
        // picked.
        assertTrue(record.getJSONArray("details").getJSONObject(0).getString("answer").endsWith(".wav"));
        assertEquals("A", record.getJSONArray("details").getJSONObject(1).getString("answer"));
        // Submitting clears the saved unfinished state.
        assertNull(StubServerRule.app().getUnfinished(202));
    }
}
