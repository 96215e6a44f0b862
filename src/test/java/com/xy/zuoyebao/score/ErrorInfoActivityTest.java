/*
 * These tests drive the wrong-question book through Robolectric against the stub server. Each test
 * signs in, hands in busywork 201 with a wrong answer using HistoryActivityTest's shared helpers,
 * and then builds ErrorInfoActivity from the intent that the history screen starts. The tests
 * check what the book shows, and that "redo new" covers only a question whose end time falls in
 * the current month. They also check that redo and result screens alternate until the answer is
 * right, and that a recording whose download finishes after the book is destroyed is never played.
 */
package com.xy.zuoyebao.score;

import static com.xy.zuoyebao.history.HistoryActivityTest.button;
import static com.xy.zuoyebao.history.HistoryActivityTest.handIn;
import static com.xy.zuoyebao.history.HistoryActivityTest.history;
import static com.xy.zuoyebao.history.HistoryActivityTest.marked;
import static com.xy.zuoyebao.history.HistoryActivityTest.next;
import static com.xy.zuoyebao.history.HistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.util.MD5;
import com.xy.zuoyebao.history.HistoryActivity;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ErrorInfoActivityTest {
    /**
     * Tests reach the stub server through this field, for example to edit its question data before
     * the book opens.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Signs in, hands busywork 201 in with a wrong answer at the time given and opens the wrong-question book. */
    private ActivityController<ErrorInfoActivity> book(String endTime) throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        // The end time is the only thing the tests vary: the current time makes the wrong question
        // this month's, and an old date puts it in an earlier month.
        handIn(stub, "B", 0, endTime);
        HistoryActivity history = history(main);
        button(history, "错题本").performClick();
        // getNextStartedActivity consumes the intent; checking its target first makes a wrong
        // navigation fail here instead of building the wrong screen.
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ErrorInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not just the activity, so a test can drive the lifecycle
        // itself, as the recording test does with pause, stop and destroy.
        return Robolectric.buildActivity(ErrorInfoActivity.class, intent).setup();
    }

    /** Picks an option of the question shown, taps next and lets the step to the result screen run. */
    private static void answer(WorkForErrorActivity work, int option) {
        ((LinearLayout) work.findViewById(R.id.oll5)).getChildAt(option).performClick();
        work.findViewById(R.id.nextBtn).performClick();
        // Advances the main looper's virtual clock by four seconds so that delayed work after
        // Next, such as starting the result screen, runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void thisMonthsWrongQuestionIsRedoneUntilRight() throws Exception {
        // Formatting the current moment as the end time makes the handed-in wrong question count
        // as this month's.
        ErrorInfoActivity book = book(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).get();

        // the wrong question with its busywork and the right answer marked
        assertEquals("1", text(book, R.id.totalLab));
        assertEquals("听一听，选一选", text(book, R.id.titleLab));
        assertEquals("看一看", text(book, R.id.typeLab));
        assertEquals("12-01", text(book, R.id.lab1));
        // Busywork 201 was handed in with B, so the book marks A, the right option.
        assertEquals("A", marked(book.findViewById(R.id.oll5)));

        // redo the new ones: the sound is downloaded, then the redo screen plays the question
        button(book, "重做新错题").performClick();
        // The sound is downloaded off the main thread, so this polls; peek leaves the intent in
        // place for next() to take.
        StubServerRule.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        WorkForErrorActivity work = next(book, WorkForErrorActivity.class);
        assertEquals("听一听，选一选", text(work, R.id.titleLab));

        // wrong again: the result shows one wrong and none right, and offers the redo
        answer(work, 1);
        // The redo screen finishes itself once it hands over to the result screen.
        assertTrue(work.isFinishing());
        SuccessForErrorActivity result = next(work, SuccessForErrorActivity.class);
        // lab2 holds the wrong count and lab3 the right count: one wrong, none right.
        assertEquals("1", text(result, R.id.lab2));
        assertEquals("0", text(result, R.id.lab3));
        assertEquals(View.VISIBLE, result.findViewById(R.id.nowBtn).getVisibility());

        result.findViewById(R.id.nowBtn).performClick();
        StubServerRule.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        work = next(result, WorkForErrorActivity.class);
        // Option 0 is A, the right answer, so this redo ends the loop.
        answer(work, 0);
        SuccessForErrorActivity done = next(work, SuccessForErrorActivity.class);
        // Once the answer is right, lab1 reads 0 and the redo button is hidden.
        assertEquals("0", text(done, R.id.lab1));
        assertEquals(View.GONE, done.findViewById(R.id.nowBtn).getVisibility());
    }

    @Test
    public void aWrongQuestionOfAnEarlierMonthIsNotNewButCanBeRedone() throws Exception {
        // A January 2020 end time lies in an earlier month than the one the test runs in.
        ErrorInfoActivity book = book("2020-01-15 09:00:00").get();

        button(book, "重做新错题").performClick();
        // With nothing from this month, the button only shows a toast and starts no screen.
        assertEquals("本月无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(book).peekNextStartedActivity());

        // "Redo all" includes earlier months, so the same question opens here.
        button(book, "全部重做").performClick();
        StubServerRule.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        WorkForErrorActivity work = next(book, WorkForErrorActivity.class);
        assertEquals("听一听，选一选", text(work, R.id.titleLab));
    }

    @Test
    public void aRecordingStillDownloadingWhenTheBookClosesIsNotPlayed() throws Exception {
        // on an MI 6 the student's recording is downloaded first and played from the cache
        String wav = stub.server.url() + "files/work_cat.wav";
        // Points the first question's student recording at a file served by the stub, which the
        // app must download.
        stub.server.data().getJSONArray("questions").getJSONObject(0).put("answerWavName", wav);
        // The isMI6 flag makes the app download the recording to its cache before playing it.
        StubServerRule.app().isMI6 = true;
        ActivityController<ErrorInfoActivity> book = book(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        boolean[] played = new boolean[1];
        // Any MediaPlayer created from here on sets this flag, which the test asserts stays false.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = true);

        book.get().findViewById(R.id.userWavBtn).performClick();
        // The book is destroyed while the download is still running.
        book.pause().stop().destroy();
        File cached = new File(StubServerRule.app().getCacheDir(), "wav/" + MD5.GetMD5Code(wav) + ".wav");
        // The cache file is named by the MD5 of the URL under cacheDir/wav, so its appearance
        // marks the download's end.
        StubServerRule.waitFor(cached::exists);
        // The real sleep gives the download thread time to post its callback, and idling then runs
        // anything it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(played[0]);
    }

    @Test
    public void withNoWrongQuestionTheBookStaysClosed() throws Exception {
        // No busywork is handed in here, so there is no wrong question.
        HistoryActivity history = history(MainActivityTest.signedIn());
        button(history, "错题本").performClick();
        // The history screen refuses with the "no wrong questions" toast and opens nothing.
        assertEquals("没有错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).peekNextStartedActivity());
    }
}
