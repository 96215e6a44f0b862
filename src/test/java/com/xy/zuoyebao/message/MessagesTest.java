/*
 * Drives the messages tab under Robolectric against the stub server. Each test signs in, clicks
 * the messages tab and waits for its six kind tiles, then taps a tile and builds the screen from
 * the intent the tab started. The helpers share the `main` controller and the `screen` activity.
 * openTile needs `main` from messagesTab, and anything that reads `screen` needs openList first.
 * Notices are found by their JSON id rather than by position, and every wait on a reply polls
 * through StubServerRule.waitFor.
 */
package com.xy.zuoyebao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.list.XList.XListView;
import com.xy.zuoyebao.login.LoginActivityTest;
import com.xy.zuoyebao.main.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The messages tab: kinds with unread counts, the notice lists and their replies, details, the monthly report. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The server of this rule answers the screens in these tests, and its url() is the prefix of
     * the expected monthly report address.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Tiles of the messages tab, in the order the fragment lays them out. */
    static final int CALLS = 0, MAKE_UP = 1, MEETINGS = 2, OPEN_LESSONS = 3, TEACHING = 4, REPORT = 5;

    /**
     * Set by messagesTab and null before it runs; openTile reads it, and one test reuses it to
     * reopen a tile without signing in again.
     */
    private ActivityController<MainActivity> main;
    /**
     * Only openList sets this, so tests that call openTile directly keep their screen in a local
     * and must not use this field.
     */
    private MessagefActivity screen;

    /** Signs in and shows the messages tab; returns its grid of kinds once the counts are in. */
    private RecyclerView messagesTab() throws Exception {
        Activity login = LoginActivityTest.signIn("13800000001", "abc123");
        // The login screen finishing is the sign of a completed sign-in, and the next intent it
        // started is the one that builds the main screen.
        StubServerRule.waitFor(login::isFinishing);
        // setup() runs create, start and resume, so the tab bar exists before it is clicked.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.tab_message).performClick();
        RecyclerView grid = main.get().findViewById(R.id.rv_message_types);
        // An adapter alone is not enough: all six children must be there before the tile constants
        // can index them.
        StubServerRule.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        return grid;
    }

    /** Taps a tile and starts the screen it asks for. */
    private <T extends Activity> T openTile(RecyclerView grid, int tile, Class<T> type) {
        grid.getChildAt(tile).performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap's intent can be read
        // only once.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Fails at once, naming the wrong screen, when a tile starts something other than the
        // expected activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the list of one kind from the messages tab and waits for its first page. */
    private XListView openList(int tile) throws Exception {
        screen = openTile(messagesTab(), tile, MessagefActivity.class);
        XListView list = screen.findViewById(R.id.tableView);
        // The list is empty until the first page arrives, so callers can read rows as soon as this
        // returns.
        StubServerRule.waitFor(() -> rows(list) > 0);
        return list;
    }

    /**
     * Counts data rows only, since XListView includes its header and footer views in getCount: a
     * count of 22 with one header and one footer gives 20 rows.
     */
    static int rows(XListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list position of the notice with the id (the header row is position 0). */
    static int position(XListView list, int id) {
        // Starts at 1 and runs to rows inclusive because the header takes position 0, so the data
        // occupies 1 to rows.
        for (int i = 1; i <= rows(list); i++) {
            // Rows are JSONObjects, and optInt returns 0 when the id is missing, so such a row
            // never matches a real id.
            if (((JSONObject) list.getItemAtPosition(i)).optInt("id") == id) {
                return i;
            }
        }
        // An unlisted id fails the test with the id in the message instead of returning a bad
        // position.
        throw new AssertionError("notice " + id + " not listed");
    }

    /** The row the list draws for the notice with the id. */
    static View row(XListView list, int id) {
        // No recycled view is passed, so each call builds a new view from the current data; tests
        // therefore fetch it again inside waits instead of keeping one.
        return list.getAdapter().getView(position(list, id), null, list);
    }

    static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView, which fails the test at that line.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(XListView list, int id) {
        int position = position(list, id);
        // Goes through the list's item-click path as a real tap would; the position is also passed
        // as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits until a reload has replaced the list's rows, letting the clock run: a refresh starts 2 ms after it is asked for. */
    static void waitForReload(XListView list, int id) throws InterruptedException {
        // The row object is kept, and the check compares references, so any reload that replaces
        // the JSON objects counts even when their content is unchanged.
        Object before = list.getItemAtPosition(position(list, id));
        StubServerRule.waitFor(() -> {
            // Robolectric's main looper does not run posted work by itself, so each poll advances
            // it 10 ms to let the 2 ms delayed refresh start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return list.getItemAtPosition(position(list, id)) != before;
        });
    }

    /** Content type and body of a GET, as the WebView would load it. */
    static String[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Element 0 is the content type and element 1 is the body, decoded as UTF-8.
        return new String[]{connection.getContentType(),
                new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)};
    }

    @Test
    public void kindsShowUnreadCountsAndOpeningAKindReadsIt() throws Exception {
        RecyclerView grid = messagesTab();
        assertEquals("补课消息", text(grid.getChildAt(MAKE_UP), R.id.tv_msgtypes));
        // Before the kind is opened, its unread badge shows.
        assertEquals(View.VISIBLE, grid.getChildAt(MAKE_UP).findViewById(R.id.iv_msgcounts).getVisibility());

        MessagefActivity screen = openTile(grid, MAKE_UP, MessagefActivity.class);
        // The tile hands the list its kind through the MessageType extra; the default of 0 would
        // show that the extra is missing.
        assertEquals(4, screen.getIntent().getIntExtra("MessageType", 0));
        // The stub holds four make-up notices.
        StubServerRule.waitFor(() -> rows(screen.findViewById(R.id.tableView)) == 4);

        // back on the tab the counts are fetched again: the kind has been read
        main.pause().resume();
        // The counts come back asynchronously, so this waits for the badge to go instead of
        // checking it once.
        StubServerRule.waitFor(() -> grid.getChildAt(MAKE_UP).findViewById(R.id.iv_msgcounts).getVisibility() != View.VISIBLE);

        assertNotNull(openTile(grid, REPORT, MonthlyReportActivity.class));
    }

    @Test
    public void listDrawsEachTypeWithItsOwnRowAndPagesOn() throws Exception {
        // The first page holds 20 notices, fewer than the 27 the stub holds.
        XListView list = openList(TEACHING);
        assertEquals(20, rows(list));

        // Each notice id here exercises a different row layout: joined class, confirm button, face
        // image and long content.
        View join = row(list, 320);
        assertEquals("英语提高班", text(join, R.id.classLab));
        assertEquals("Ms Wang", text(join, R.id.teacherLab));
        assertEquals(View.VISIBLE, join.findViewById(R.id.joinedImg).getVisibility());
        assertEquals("确认", text(row(list, 319), R.id.joinmeeting));
        assertNotNull(row(list, 322).findViewById(R.id.faceImg));
        String content = text(row(list, 323), R.id.contentLab);
        // A total length of 46 ending in six dots means the content was cut to 40 characters
        // before the dots were added.
        assertTrue(content.endsWith("......") && content.length() == 46);

        // "查看更多" loads page 2 and goes away once all 27 are in
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        footer.getChildAt(0).performClick();
        // Lets the posted page request run before polling for its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        StubServerRule.waitFor(() -> rows(list) == 27);
        // The footer view taken before paging is the one checked: its button hides once every
        // notice is in.
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
    }

    @Test
    public void repliesAreKeptAndTheListShowsTheNewState() throws Exception {
        XListView list = openList(MEETINGS);
        // Reply button of meeting notice 316; the toast confirms the server accepted it before the
        // row's label is checked.
        row(list, 316).findViewById(R.id.joinmeeting).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        StubServerRule.waitFor(() -> "已参加".equals(text(row(list, 316), R.id.joinmeeting)));

        // the same kind opened again shows what the server kept
        MessagefActivity again = openTile(main.get().findViewById(R.id.rv_message_types), MEETINGS, MessagefActivity.class);
        XListView relisted = again.findViewById(R.id.tableView);
        StubServerRule.waitFor(() -> rows(relisted) == 1);
        assertEquals("已参加", text(row(relisted, 316), R.id.joinmeeting));
        // A replied notice shows the button disabled, so it cannot be answered twice.
        assertFalse(row(relisted, 316).findViewById(R.id.joinmeeting).isEnabled());
    }

    @Test
    public void teachersCallIsRatedWithAStar() throws Exception {
        XListView list = openList(CALLS);
        // Notice 312 arrives already connected, while 311 is still open to rating.
        assertEquals("已接通", text(row(list, 312), R.id.connectphone));
        View call = row(list, 311);
        // Cut content is followed by the call's kind in brackets.
        assertTrue(text(call, R.id.contentLab).endsWith("......(日常电访)"));
        // The call button opens the rating dialog, which ShadowDialog then returns as the latest
        // dialog.
        call.findViewById(R.id.connectphone).performClick();

        Dialog rating = ShadowDialog.getLatestDialog();
        // Submitting before any choice only shows the prompt toast and leaves the dialog open.
        rating.findViewById(R.id.submit_teachercallinfo).performClick();
        assertEquals("请您对此次通话做出评价！", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        // After clicking the no2no2 view, the same submit closes the dialog and the row turns to
        // connected.
        rating.findViewById(R.id.no2no2).performClick();
        rating.findViewById(R.id.submit_teachercallinfo).performClick();
        assertFalse(rating.isShowing());
        StubServerRule.waitFor(() -> "已接通".equals(text(row(list, 311), R.id.connectphone)));
    }

    @Test
    public void joiningAClassAsksFirstAndARefusedReplyShowsTheServersMessage() throws Exception {
        XListView list = openList(TEACHING);
        // Tapping the class notice asks for confirmation in a dialog instead of joining at once.
        tap(list, 320);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's text is built from the class name of notice 320.
        assertEquals("确定同意进入英语提高班班吗？", text(ask.getWindow().getDecorView(), R.id.dialog_message));
        ask.findViewById(R.id.dialog_positive).performClick();
        // Once the join is accepted, the joined mark on the row hides.
        StubServerRule.waitFor(() -> row(list, 320).findViewById(R.id.joinedImg).getVisibility() == View.GONE);

        // the summer class has ended: the server refuses and the screen shows why
        tap(list, 324);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        StubServerRule.waitFor(() -> "该班级已结课，不能加入".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the row keeps its mark, so the list is not changed locally.
        assertEquals(View.VISIBLE, row(list, 324).findViewById(R.id.joinedImg).getVisibility());
    }

    @Test
    public void lessonButtonsComeFromTheServerAndConfirmAllAnswersThem() throws Exception {
        XListView list = openList(MAKE_UP);
        TextView lesson = row(list, 313).findViewById(R.id.connectlesson);
        TextView trial = row(list, 314).findViewById(R.id.connectlesson);
        // The labels come from the server, and the buttons stay disabled until they arrive.
        StubServerRule.waitFor(() -> lesson.isEnabled() && trial.isEnabled());
        assertEquals("确认", lesson.getText().toString());

        screen.findViewById(R.id.allAgreeBtn).performClick();
        // Confirming all reloads the list; waitForReload needs notice 313 both before and after
        // the reload.
        waitForReload(list, 313);
        // Views are fetched again after the reload because the earlier ones show the old data.
        TextView lessonNow = row(list, 313).findViewById(R.id.connectlesson);
        TextView trialNow = row(list, 314).findViewById(R.id.connectlesson);
        StubServerRule.waitFor(() -> "已补课".equals(lessonNow.getText().toString()) && "已补课".equals(trialNow.getText().toString()));

        // nothing is left to confirm: the server refuses
        screen.findViewById(R.id.allAgreeBtn).performClick();
        StubServerRule.waitFor(() -> "没有需要确认的消息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openLessonsShowAttendedAndExpired() throws Exception {
        XListView list = openList(OPEN_LESSONS);
        // Notice 317 shows as attended and 318 as expired, both from the server's state.
        assertEquals("已参加", text(row(list, 317), R.id.joinmeeting));
        assertEquals("已逾期", text(row(list, 318), R.id.joinmeeting));
    }

    @Test
    public void noticesOpenTheirDetailScreens() throws Exception {
        XListView list = openList(TEACHING);
        tap(list, 323);
        // The detail screen is started from `screen`, which openList set.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), intent.getComponent().getClassName());
        View info = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get().getWindow().getDecorView();
        // The detail screen shows the notice's time with seconds.
        assertEquals("2026-12-07 20:00:00", text(info, R.id.timeLab1));
        assertTrue(text(info, R.id.contentLab).endsWith("复习本周学过的字母和单词。"));

        // Notice 321 opens the help screen instead of the plain detail screen.
        tap(list, 321);
        intent = shadowOf(screen).getNextStartedActivity();
        View help = Robolectric.buildActivity(MessageHelpInfoActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("使用帮助", text(help, R.id.helpTitleLab));
        assertTrue(text(help, R.id.contentLab).startsWith("在首页点"));
    }

    @Test
    public void makeUpNoticeOpensTheMakeUpPage() throws Exception {
        XListView list = openList(MAKE_UP);
        // A make-up notice starts MakeupActivity instead of a detail screen.
        tap(list, 301);
        assertEquals(MakeupActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthlyReportLoadsTheStudentsFiguresOfTheMonth() throws Exception {
        MonthlyReportActivity report = openTile(messagesTab(), REPORT, MonthlyReportActivity.class);
        String url = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
        // The screen asks for the current month as two digits from the device clock, so the
        // expected address follows the same clock.
        String month = new SimpleDateFormat("MM").format(new Date());
        // The expected address carries the signed-in app's token, student 101 and the month.
        assertEquals(stub.server.url() + "teacher101/table/student?token=" + StubServerRule.app().getToken()
                + "&studentId=101&month=" + month, url);
        // The report is served as HTML for the WebView.
        assertTrue(get(url)[0].startsWith("text/html"));

        // December: one before-class busywork done with full marks, one homework and one after-class not done
        String december = get(url.replace("month=" + month, "month=12"))[1];
        // The body is passed as the failure message so a mismatch shows the whole table.
        assertTrue(december, december.contains("<td>课前预习</td><td>1</td><td>1</td><td>100</td><td>1</td><td>0</td>"));
        assertTrue(december.contains("<td>课后作业</td><td>1</td><td>0</td><td>-</td><td>0</td><td>0</td>"));
        assertTrue(december.contains("<td>合计</td><td>3</td><td>1</td><td>100</td>"));
        // A month without work gives zero totals and a dash for the score.
        assertTrue(get(url.replace("month=" + month, "month=11"))[1].contains("<td>合计</td><td>0</td><td>0</td><td>-</td>"));
        // only the student's own report
        assertTrue(get(url.replace("studentId=101", "studentId=102"))[1].contains("只能查看自己的月报"));
    }
}
