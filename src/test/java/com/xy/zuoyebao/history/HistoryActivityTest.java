/*
 * Checks the history screens against the stub server. history opens the list from a signed-in home
 * tab, and tapRow and next walk from a row into its detail screen. button, text and marked read
 * that screen's views. handIn posts a record to the server's addRecord as the work screen would,
 * so the second test can replace the seeded answer before the list is read. Each redo button is
 * judged by the intent it starts for the work screen: its busywork, whether it shows the score,
 * and the questions it carries.
 */
package com.xy.zuoyebao.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;
import com.xy.zuoyebao.work.WorkActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Taps the history entry of the home tab and waits for the list the server answers. */
    public static HistoryActivity history(MainActivity main) throws Exception {
        // The click only records an intent; building an activity from that intent is what opens
        // the screen under Robolectric.
        main.findViewById(R.id.hisBtn).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The list comes from the server on another thread, so the screen's isWait flag is polled
        // until it clears.
        StubServerRule.waitFor(() -> !history.isWait());
        return history;
    }

    /** Taps the row at the position, as the student does. */
    static void tapRow(HistoryActivity history, int position) {
        ListView list = history.findViewById(R.id.historyList);
        // The row view is built fresh by the adapter with no view to recycle, and the position is
        // passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the activity the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a later call sees only a newer start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The button showing the text, anywhere in the screen. */
    public static View button(Activity activity, String text) {
        // Searches the whole window from the decor view, not only the content layout, and fails
        // the test if nothing matches.
        View found = find(activity.getWindow().getDecorView(), text);
        assertTrue("no button " + text, found != null);
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first in child order: the first TextView, or subclass such as a button, whose text
        // equals the string exactly is returned; null if none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The option letter whose check mark shows the right answer (mipmap homework_check1). */
    public static String marked(LinearLayout marks) {
        for (int i = 0; i < marks.getChildCount(); i++) {
            ImageView mark = (ImageView) marks.getChildAt(i);
            // A mark matches by the resource its drawable was created from; its tag is returned as
            // text, and null comes back when no mark carries that image.
            if (shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.homework_check1) {
                return String.valueOf(mark.getTag());
            }
        }
        return null;
    }

    /** Hands busywork 201 (its one question, 1) in as the work screen does (addRecord), with the given answer. */
    public static void handIn(StubServerRule stub, String answer, int star, String endTime) throws Exception {
        // One entry for the single question; its begin and end times are the same instant.
        JSONArray details = new JSONArray().put(new JSONObject().put("questionId", 1).put("star", star)
                .put("beginTime", endTime).put("endTime", endTime).put("answer", answer));
        // Score is star * 100 / 3 in integers: star 0 gives 0 with one error, star 2 gives 66,
        // star 3 gives 100 with none.
        String form = "token=" + StubServerRule.app().getToken() + "&busyworkId=201&type=1&questionNum=1"
                + "&errorNum=" + (star == 0 ? 1 : 0) + "&score=" + star * 100 / 3
                + "&beginTime=" + URLEncoder.encode(endTime, "UTF-8") + "&endTime=" + URLEncoder.encode(endTime, "UTF-8")
                + "&questionJson=" + URLEncoder.encode(details.toString(), "UTF-8");
        HttpURLConnection post = (HttpURLConnection) new URL(stub.server.url() + "addRecord").openConnection();
        // setDoOutput turns the request into a POST with a body; the form is written and closed
        // before the response is read.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The answer is JSON text; the test requires a status of 200 inside it.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":200"));
    }

    @Test
    public void theHomeTabListsTheDoneBusyworksAndOpensOneForReviewAndRedo() throws Exception {
        HistoryActivity history = history(MainActivityTest.signedIn());

        // the student's one record (busywork 201, before class, of schedule 12)
        ListView list = history.findViewById(R.id.historyList);
        // The stub server holds exactly one record for this student.
        assertEquals(1, list.getCount());
        assertEquals("12-01  看一看  第一课 Hello", list.getAdapter().getItem(0));

        tapRow(history, 0);
        HistoryInfoActivity info = next(history, HistoryInfoActivity.class);
        assertEquals("看一看", text(info, R.id.typeLab));
        assertEquals("12-01", text(info, R.id.lab1));
        assertEquals("第一课 Hello", text(info, R.id.lab2));
        assertEquals("1", text(info, R.id.totalLab));
        assertEquals("听一听，选一选", text(info, R.id.titleLab));
        assertTrue(info.findViewById(R.id.question_view_5).isShown());
        assertEquals("cat", ((TextView) ((LinearLayout) info.findViewById(R.id.qll5)).getChildAt(0)).getText().toString());

        // nothing was wrong in that record; all of it is redone in the work screen once its sound is downloaded
        button(info, "重做错题").performClick();
        // With no wrong answer the button only shows a toast and starts nothing.
        assertEquals("没有错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).peekNextStartedActivity());
        button(info, "全部重做").performClick();
        // The start comes only after a download, so it is polled with peek, which leaves the
        // intent for the next line to take.
        StubServerRule.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent redo = shadowOf(info).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals(201, redo.getIntExtra("busyworkId", 0));
        assertEquals(1, redo.getIntExtra("busyworkType", 0));
        assertTrue(redo.getBooleanExtra("showScore", false));
        // The questions extra is a JSON array whose first question has id 1.
        assertEquals(1, new JSONArray(redo.getStringExtra("questions")).getJSONObject(0).getInt("id"));
    }

    @Test
    public void aRecordHandedInAgainShowsItsNewAnswersAndRedoesTheWrongOnes() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        // Hands in answer B with no stars, making the one question wrong (errorNum 1, score 0)
        // before the list is loaded.
        handIn(stub, "B", 0, "2026-12-02 09:00:00");
        HistoryActivity history = history(main);

        ListView list = history.findViewById(R.id.historyList);
        assertEquals(1, list.getCount());
        tapRow(history, 0);
        HistoryInfoActivity info = next(history, HistoryInfoActivity.class);
        button(info, "重做错题").performClick();
        StubServerRule.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent redo = shadowOf(info).getNextStartedActivity();
        // Redoing only the wrong questions starts the work screen without the score.
        assertFalse(redo.getBooleanExtra("showScore", true));
        JSONObject wrong = new JSONArray(redo.getStringExtra("questions")).getJSONObject(0);
        // The redone question carries the answer from the newer record and is flagged errorRecord.
        assertEquals("B", wrong.getString("answer"));
        assertTrue(wrong.getBoolean("errorRecord"));
    }
}
