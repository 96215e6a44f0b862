/*
 * Checks the ranking tab and its detail screens against the records in the stub server's data.
 * rankingTab clicks the tab, finds the RankingIndexFragment and waits until the gold label ends in
 * "x", which marks the reply as shown. open clicks an entry and builds the activity named by the
 * intent it started. Tests may change the server's "records" and "students" arrays before signing
 * in, and the replies the screens receive reflect those changes.
 */
package com.xy.zuoyebao.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /**
     * The server of this rule holds the records and students that the rankings come from.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** A list of the stub server's state. */
    static JSONArray list(StubServerRule stub, String name) throws Exception {
        // Edits to the returned array change what the server answers, which the tie test relies
        // on.
        return stub.server.data().getJSONArray(name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * For activities, reading through the decor view finds views anywhere in the window.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the ranking tab; returns the tab's view once the ranking reply is shown. */
    static View rankingTab(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_ranking).performClick();
        // get() throws when no RankingIndexFragment was added, which fails the test at this point.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankingIndexFragment).findFirst().get().getView();
        // The gold label ends in "x" only once the reply is shown, so this waits for the reply.
        StubServerRule.waitFor(() -> text(tab, R.id.goldLab).endsWith("x"));
        return tab;
    }

    /** Clicks an entry of the ranking tab and opens the screen it starts. */
    static Activity open(MainActivity main, View entry, Class<? extends Activity> type) {
        entry.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once, naming the wrong screen, when an entry starts another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every record falls on the same day, so time taken comes only from the clock times: 09:00:00
     * to 09:03:20 is 200 seconds.
     */
    private static JSONObject record(int studentId, int busyworkId, int score, boolean sofa, String begin, String end) {
        JSONObject record = new JSONObject();
        record.put("studentId", studentId);
        record.put("busyworkId", busyworkId);
        record.put("score", score);
        record.put("sofa", sofa);
        record.put("beginTime", "2026-12-02 " + begin);
        record.put("endTime", "2026-12-02 " + end);
        return record;
    }

    @Test
    public void tabShowsMedalsAndLeadersFromTheRecords() throws Exception {
        View tab = rankingTab(MainActivityTest.signedIn());
        // These figures come from the stub's default records, with nothing added.
        assertEquals("1x", text(tab, R.id.goldLab));
        assertEquals("0x", text(tab, R.id.copperLab));
        assertEquals("张小红", text(tab, R.id.txt10));
        assertEquals("100", text(tab, R.id.txt20));
        // full marks: 1 of mine, 1 at most in the class; sofas: none of mine, 1 at most
        assertEquals("1", text(tab, R.id.txt30));
        assertEquals("1 次", text(tab, R.id.txt31));
        assertEquals("0", text(tab, R.id.txt40));
        assertEquals("1 次", text(tab, R.id.txt41));
    }

    @Test
    public void eachEntryOpensItsDetailScreenWithTheReply() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        View tab = rankingTab(main);

        // Each value label sits inside its row, and the row's parent view is what takes the click.
        Activity points = open(main, (View) tab.findViewById(R.id.txt10).getParent(), RankingActivity.class);
        assertEquals("实验小学", text(points, R.id.schoolLab));
        assertEquals("张小红", text(points, R.id.lab0));
        assertEquals("150", text(points, R.id.lab1));
        // Places are shown as a formatted ordinal, so the second place reads 第2名.
        assertEquals("第2名", text(points, R.id.lab2));
        assertEquals("120", text(points, R.id.lab3));
        assertEquals("第2名", text(points, R.id.lab6));
        assertEquals("张小红", text(points, R.id.lab7));

        Activity mvp = open(main, (View) tab.findViewById(R.id.txt20).getParent(), MvpActivity.class);
        assertEquals("得分 100分", text(mvp, R.id.lab0));
        assertEquals("李小明", text(mvp, R.id.lab2));
        assertEquals("第一课 Hello", text(mvp, R.id.lab3));

        Activity fullMarks = open(main, (View) tab.findViewById(R.id.txt30).getParent(), FullMarkActivity.class);
        assertEquals("1  次", text(fullMarks, R.id.lab0));
        assertEquals("李小明", text(fullMarks, R.id.lab2));
        assertEquals("第1名", text(fullMarks, R.id.lab3));

        Activity sofas = open(main, (View) tab.findViewById(R.id.txt40).getParent(), SofaActivity.class);
        assertEquals("0  次", text(sofas, R.id.lab0));
        assertEquals("1  次", text(sofas, R.id.lab1));
        assertEquals("张小红", text(sofas, R.id.lab2));
        assertEquals("第2名", text(sofas, R.id.lab3));
    }

    @Test
    public void pronunciationListsTheClassRecommendedRecordingsBestFirst() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        View tab = rankingTab(main);
        ArrayList<View> found = new ArrayList<>();
        // The pronunciation entry is found by its text instead of by an id.
        tab.findViewsWithText(found, "发音榜", View.FIND_VIEWS_WITH_TEXT);
        Activity screen = open(main, found.get(0), PronunciationActivity.class);

        // one of the student's two recordings was recommended
        StubServerRule.waitFor(() -> "1  次".equals(text(screen, R.id.lab0)));
        ListView rows = screen.findViewById(R.id.tableView);
        // The class has three recommendations, and the first is shown first.
        assertEquals(3, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("张小红", text(first, R.id.nameLab));
        assertEquals("第一课 Hello", text(first, R.id.titleLab));
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("李小明", text(second, R.id.nameLab));
        // Two recordings give two children in the row's content view.
        assertEquals(2, ((ViewGroup) second.findViewById(R.id.contentSv)).getChildCount());
        // a recommendation without recordings shows the placeholder instead of play buttons
        View last = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.VISIBLE, last.findViewById(R.id.nomeImg).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.contentSv).getVisibility());
    }

    @Test
    public void mvpTieGoesToTheFasterAndEqualValuesSharePlaces() throws Exception {
        // homework 202: both full marks, 张小红 faster and first to hand in; both at 150 points
        list(stub, "records").add(record(101, 202, 100, false, "09:00:00", "09:03:20"));
        list(stub, "records").add(record(102, 202, 100, true, "10:00:00", "10:01:30"));
        // Sets the first student's points to 150 so both students tie on points.
        list(stub, "students").getJSONObject(0).put("pointrecord", 150);
        MainActivity main = MainActivityTest.signedIn();
        View tab = rankingTab(main);
        // The added full marks raise the gold count to 2x.
        assertEquals("2x", text(tab, R.id.goldLab));
        // 10:00:00 to 10:01:30 is 90 seconds, shorter than the other record's 200, so that record
        // wins the tie.
        assertEquals("1分30秒", text(tab, R.id.txt21));

        Activity mvp = open(main, (View) tab.findViewById(R.id.txt20).getParent(), MvpActivity.class);
        assertEquals("用时 1分30秒", text(mvp, R.id.lab1));
        // The MVP screen shows the faster record's time and student.
        assertEquals("张小红", text(mvp, R.id.lab2));

        Activity fullMarks = open(main, (View) tab.findViewById(R.id.txt30).getParent(), FullMarkActivity.class);
        // Both the student's own count and the class best are now 2.
        assertEquals("2  次", text(fullMarks, R.id.lab0));
        assertEquals("2  次", text(fullMarks, R.id.lab1));

        Activity points = open(main, (View) tab.findViewById(R.id.txt10).getParent(), RankingActivity.class);
        // Equal points share a place, so both places read 第1名.
        assertEquals("李小明", text(points, R.id.lab0));
        assertEquals("第1名", text(points, R.id.lab2));
        assertEquals("第1名", text(points, R.id.lab6));
    }
}
