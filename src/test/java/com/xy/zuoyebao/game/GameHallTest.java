/*
 * Tests the game hall reached from the paradise tab and the museum game, and provides the helpers
 * the other game tests import. hall signs in and opens the hall, and play taps a tile. start and
 * next then build whichever activity the previous one started, after checking its class, while
 * await polls a condition and moves the main looper's clock forward. tile and lock turn a game id
 * into the ids gamebtn(100+id) and lock(200+id), and shown reports which resource a view displays.
 * The museum tests build rounds through round, which first seeds the saved progress.
 */
package com.xy.zuoyebao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.game.museum.MuseumActivity;
import com.xy.zuoyebao.game.museum.MuseumChartActivity;
import com.xy.zuoyebao.game.museum.MuseumLevel1Activity;
import com.xy.zuoyebao.game.museum.MuseumLevel2Activity;
import com.xy.zuoyebao.game.museum.MuseumLevel3Activity;
import com.xy.zuoyebao.game.museum.MuseumLevel4Activity;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;
import com.xy.zuoyebao.ranking.RachingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class GameHallTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Signs in, opens the paradise tab and its game hall; waits for the tiles. */
    public static RachingActivity hall() throws Exception {
        // After the tab click, idling runs the work the tab switch posted before the racing entry
        // is clicked.
        MainActivity main = MainActivityTest.signedIn();
        main.findViewById(R.id.tab_paradise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.paradise_racing).performClick();
        RachingActivity hall = next(main, RachingActivity.class);
        // The hall is returned only once waitFor sees scrollL visible.
        StubServerRule.waitFor(() -> hall.findViewById(R.id.scrollL).getVisibility() == View.VISIBLE);
        return hall;
    }

    /** Taps the tile of game id in the hall and opens the screen it starts. */
    public static <T extends Activity> ActivityController<T> play(RachingActivity hall, int id, Class<T> type) {
        // The tile id is looked up by name, so game 7 clicks gamebtn107.
        hall.findViewById(tile(hall, id)).performClick();
        return start(hall, type);
    }

    /** Like StubServerRule.waitFor, but the looper's clock moves on too (delayed posts run). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds, each moving the looper clock 20 ms and sleeping 10 ms
        // of real time. That allows up to 20 s of looper time and about 10 s of wall time, which
        // covers both delayed posts and work done on other threads.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is read once more, so a timeout fails with a message instead of returning
        // quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Creates the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // built only once and the order of the calls matters.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names turns both a wrong screen and no started screen (null) into a
        // failed assertion.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Building with the started intent keeps its extras, and setup takes the activity through
        // create to resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static int tile(Activity hall, int id) {
        return hall.getResources().getIdentifier("gamebtn" + (100 + id), "id", hall.getPackageName());
    }

    /**
     * Lock overlays follow lock201, lock202 and so on; in these tests a visible lock marks a game
     * that has not been bought.
     */
    static int lock(Activity hall, int id) {
        return hall.getResources().getIdentifier("lock" + (200 + id), "id", hall.getPackageName());
    }

    /** Taps the view showing the text (a button the user reads). */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked. If no view shows the text, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource an image view shows, else its background's. */
    public static int shown(View view) {
        ImageView image = view instanceof ImageView ? (ImageView) view : null;
        // An ImageView's own drawable takes precedence. Otherwise the background is read, and 0
        // means that neither is set.
        if (image != null && image.getDrawable() != null) {
            return shadowOf(image.getDrawable()).getCreatedFromResId();
        }
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A student's record in the stub server's memory. */
    static JSONObject student(StubServerRule stub, int id) throws Exception {
        // Looks the student up by numeric id in the stub server's students array; if no student
        // matches, the test fails.
        for (Object item : stub.server.data().getJSONArray("students")) {
            if (((JSONObject) item).getIntValue("id") == id) {
                return (JSONObject) item;
            }
        }
        throw new AssertionError("no student " + id);
    }

    /** Answers yes in the two-button dialog shown last, after checking its question. */
    public static void confirm(String message) {
        // The dialog shown last is answered only after its message matches the expected question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void hallShowsBoughtGamesAndBuysALockedOneWithPoints() throws Exception {
        RachingActivity hall = hall();
        for (int id = 1; id <= 12; id++) {
            // For the signed-in student, games 1 to 5 are bought and games 6 to 12 are locked,
            // with 120 points shown.
            assertEquals("game " + id, id <= 5 ? View.GONE : View.VISIBLE, hall.findViewById(lock(hall, id)).getVisibility());
        }
        assertEquals("120", text(hall, R.id.pointrecordLab));

        // a locked tile offers the game for points: the server takes them and unlocks it
        hall.findViewById(tile(hall, 7)).performClick();
        // A locked tile starts no screen; it asks for confirmation first.
        assertNull(shadowOf(hall).getNextStartedActivity());
        confirm("确定要花15个积分解锁游戏猫抓老鼠吗？");
        StubServerRule.waitFor(() -> hall.findViewById(lock(hall, 7)).getVisibility() == View.GONE);
        // The 15 points spent leave 105 in the label, in the app's user record and in the server's
        // record of student 101.
        assertEquals("105", text(hall, R.id.pointrecordLab));
        assertEquals(105, StubServerRule.app().getUser_2().getInt("pointrecord"));
        assertEquals(105, student(stub, 101).getIntValue("pointrecord"));
        // Only the confirmed game unlocks, so game 8 stays locked.
        assertEquals(View.VISIBLE, hall.findViewById(lock(hall, 8)).getVisibility());

    }

    @Test
    public void purchaseIsRefusedForWantOfPoints() throws Exception {
        // Lowering the student's points to 15 before the hall loads makes game 10, which costs 20,
        // too expensive.
        student(stub, 101).put("pointrecord", 15);
        RachingActivity hall = hall();
        hall.findViewById(tile(hall, 10)).performClick();
        confirm("确定要花20个积分解锁游戏生日派对吗？");
        // The refusal arrives as a toast, and the lock, the label and the server's points stay
        // unchanged.
        StubServerRule.waitFor(() -> "积分不足，解锁生日派对需要20个积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, hall.findViewById(lock(hall, 10)).getVisibility());
        assertEquals("15", text(hall, R.id.pointrecordLab));
        assertEquals(15, student(stub, 101).getIntValue("pointrecord"));

        // the tile still offers the purchase; a cheaper game is within reach
        hall.findViewById(tile(hall, 6)).performClick();
        // Game 6 costs 10, so 15 points are enough and leave 5.
        confirm("确定要花10个积分解锁游戏猜猜我是谁吗？");
        StubServerRule.waitFor(() -> hall.findViewById(lock(hall, 6)).getVisibility() == View.GONE);
        assertEquals(5, student(stub, 101).getIntValue("pointrecord"));
    }

    @Test
    public void pointsHistoryListsThePointsSpentLatestFirst() throws Exception {
        RachingActivity hall = hall();
        // Buying game 12 for 20 takes the points from 120 to 100, which the history screen then
        // shows.
        hall.findViewById(tile(hall, 12)).performClick();
        confirm("确定要花20个积分解锁游戏跑酷吗？");
        StubServerRule.waitFor(() -> hall.findViewById(lock(hall, 12)).getVisibility() == View.GONE);

        hall.findViewById(R.id.scoreBtn).performClick();
        GamescoreActivity history = next(hall, GamescoreActivity.class);
        ListView list = history.findViewById(R.id.tableView);
        // five bought before, then this one (besides the list's header and footer)
        StubServerRule.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
        assertEquals("100", text(history, R.id.pointrecordLab));
        // Row 0 must be the purchase just made, and row 5 the oldest of the six.
        View first = row(list, 0);
        assertEquals("跑酷", ((TextView) first.findViewById(R.id.gameNameLab)).getText().toString());
        assertEquals("-20", ((TextView) first.findViewById(R.id.scoreLab)).getText().toString());
        assertEquals(R.mipmap.game_ico10, shown(first.findViewById(R.id.gameImg)));
        View last = row(list, 5);
        assertEquals("探秘博物馆", ((TextView) last.findViewById(R.id.gameNameLab)).getText().toString());
        assertEquals("2026-11-02 16:10:00", ((TextView) last.findViewById(R.id.timeLab)).getText().toString());
        assertEquals("-10", ((TextView) last.findViewById(R.id.scoreLab)).getText().toString());
    }

    private static View row(ListView list, int position) {
        // Adapter positions begin with the headers, so the row index is shifted by their count.
        // Passing no view to reuse builds a fresh row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void museumLevelsOpenInOrderAndTheLastSendsTheScoreToTheChart() throws Exception {
        // Game 1 opens the museum. The controller is kept so the screen can be paused and resumed
        // after each level.
        ActivityController<MuseumActivity> museumScreen = play(hall(), 1, MuseumActivity.class);
        MuseumActivity museum = museumScreen.get();
        tap(museum, "开始");
        assertTrue(museum.findViewById(R.id.rl2).isShown());
        museum.findViewById(R.id.museum_btn2).performClick();
        // Level 2 is not open yet, so its button starts nothing.
        assertNull(shadowOf(museum).getNextStartedActivity());

        Class<?>[] levels = {MuseumLevel1Activity.class, MuseumLevel2Activity.class, MuseumLevel3Activity.class};
        for (int level = 1; level <= 3; level++) {
            ((ViewGroup) museum.findViewById(R.id.rl2)).getChildAt(level - 1).performClick();
            Activity round = next(museum, levels[level - 1].asSubclass(Activity.class));
            findAll(round);
            assertTrue(round.findViewById(R.id.success).isShown());
            tap(round, "完成");
            assertTrue(round.isFinishing());
            // The museum screen is paused and resumed, as on returning from a round, before the
            // next level button is clicked.
            museumScreen.pause().resume();
        }
        // After three won levels, the saved progress is the string 4 and button 4 shows its open
        // image.
        assertEquals("4", StubServerRule.app().getSharedPreferencesValue("museumIndex"));
        assertEquals(R.mipmap.museum_btn4_, shown(museum.findViewById(R.id.museum_btn4)));

        museum.findViewById(R.id.museum_btn4).performClick();
        MuseumLevel4Activity last = next(museum, MuseumLevel4Activity.class);
        // The expected score is 200 plus 5 for each second left on the clock when it is read; for
        // example, 58 seconds give 490.
        int score = 200 + 5 * Integer.parseInt(text(last, R.id.timeTv));
        findAll(last);
        // peek leaves the intent in place for next to consume.
        await(() -> shadowOf(last).peekNextStartedActivity() != null);
        MuseumChartActivity chart = next(last, MuseumChartActivity.class);
        assertEquals("小明", text(chart, R.id.nameLab1));
        assertEquals(String.valueOf(score), text(chart, R.id.scoreLab1));
        assertEquals("小红", text(chart, R.id.nameLab2));
        assertEquals("380", text(chart, R.id.scoreLab2));
        // The chart holds two entries, the player's score first and 380 second, and the third name
        // is empty.
        assertEquals("", text(chart, R.id.nameLab3));
    }

    /** A tap on the picture beside the hidden items. */
    static void miss(Activity round) {
        ((View) round.findViewById(R.id.btn1).getParent()).performClick();
    }

    static void findAll(Activity round) {
        // Clicks the five hidden items in order, which wins the round in these tests.
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5}) {
            round.findViewById(id).performClick();
        }
    }

    private static final List<Class<? extends Activity>> LEVELS = Arrays.asList(MuseumLevel1Activity.class,
            MuseumLevel2Activity.class, MuseumLevel3Activity.class, MuseumLevel4Activity.class);

    /** A museum round as a returning player opens it (progress kept in the settings). */
    private static <T extends Activity> ActivityController<T> round(String progress, Class<T> level) {
        // The progress is seeded before the museum is built, so its level buttons open as stored.
        // LEVELS.indexOf then selects the child of rl2 for the level, and start builds the round
        // that the click started.
        StubServerRule.app().setSharedPreferencesValue("museumIndex", progress);
        ActivityController<MuseumActivity> museum = Robolectric.buildActivity(MuseumActivity.class).setup();
        tap(museum.get(), "开始");
        ((ViewGroup) museum.get().findViewById(R.id.rl2)).getChildAt(LEVELS.indexOf(level)).performClick();
        return start(museum.get(), level);
    }

    @Test
    public void museumFindsScoreOnceAndAWinStopsTheClockWithoutLosingProgress() throws Exception {
        // With progress 3, level 1 is a replay.
        MuseumLevel1Activity round = round("3", MuseumLevel1Activity.class).get();
        round.findViewById(R.id.btn3).performClick();
        round.findViewById(R.id.btn3).performClick();
        // Clicking btn3 twice leaves the score at 10, so an item already found adds nothing.
        assertEquals("10", text(round, R.id.score));
        assertEquals(R.mipmap.museum_level1ico3, shown(round.findViewById(R.id.btn3)));
        assertFalse(round.findViewById(R.id.success).isShown());
        findAll(round);
        // Five items at 10 each make 50.
        assertEquals("50", text(round, R.id.score));
        assertTrue(round.findViewById(R.id.success).isShown());
        tap(round, "完成");
        // level 3 was open before: replaying level 1 keeps it
        assertEquals(3, MuseumActivity.level);
        // The win does not lower the stored progress below the level already reached.
        assertEquals("3", StubServerRule.app().getSharedPreferencesValue("museumIndex"));

        // level 2: once all are found the clock stops and a later miss costs nothing
        MuseumLevel2Activity second = round("2", MuseumLevel2Activity.class).get();
        // Waiting for the clock to leave 60 shows it was running before the items were found.
        StubServerRule.waitFor(() -> !"60".equals(text(second, R.id.timeTv)));
        findAll(second);
        // a tick already on its way when the last one was found may still come in; later ones may not
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String left = text(second, R.id.timeTv);
        for (int i = 0; i < 6; i++) {
            miss(second);
        }
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // If the clock still ran, six misses would cost 60 seconds. An unchanged reading over 1.5
        // s and no fail image show that the clock stopped at the win.
        assertEquals(left, text(second, R.id.timeTv));
        assertFalse(second.findViewById(R.id.fail).isShown());
        assertTrue(second.findViewById(R.id.success).isShown());
    }

    @Test
    public void leavingAMuseumRoundHoldsItsClockAndComingBackRunsItOn() throws Exception {
        for (Class<? extends Activity> level : LEVELS) {
            ActivityController<? extends Activity> round = round("4", level);
            // Each level starts at 60, so this wait makes sure the clock is running before the
            // round is left.
            StubServerRule.waitFor(() -> !"60".equals(text(round.get(), R.id.timeTv)));
            round.pause().stop();
            // a tick already on its way may still come in; later ones may not
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String held = text(round.get(), R.id.timeTv);
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            // An unchanged reading after 1.5 s of real time shows the stopped round holds its
            // clock; the level's name labels the failure.
            assertEquals(level.getSimpleName(), held, text(round.get(), R.id.timeTv));
            round.restart().resume();
            StubServerRule.waitFor(() -> !held.equals(text(round.get(), R.id.timeTv)));
            round.pause().stop().destroy();
        }
    }

    @Test
    public void museumMissCostsTenSecondsAndTheRoundFailsWhenTimeRunsOut() throws Exception {
        // An empty progress string opens level 1 as a new player would.
        MuseumLevel1Activity round = round("", MuseumLevel1Activity.class).get();
        // the clock reads 59 after the first tick, or less where a slow machine ran ticks together
        StubServerRule.waitFor(() -> !"60".equals(text(round, R.id.timeTv)));
        int clock = Integer.parseInt(text(round, R.id.timeTv));
        // One find before the misses makes the final score 10.
        round.findViewById(R.id.btn1).performClick();
        for (int i = 0; i < 3; i++) {
            miss(round);
        }
        // the next tick takes a second more than the three misses
        StubServerRule.waitFor(() -> Integer.parseInt(text(round, R.id.timeTv)) < clock);
        // Three misses at 10 seconds each plus at least one tick take the clock to clock - 31 or
        // less; for example, 59 drops to 28 or lower.
        assertTrue(Integer.parseInt(text(round, R.id.timeTv)) <= clock - 31);

        for (int i = 0; i < 3; i++) {
            miss(round);
        }
        // Three more misses cost 30 seconds more than remain, so the round fails with the clock at
        // 0.
        StubServerRule.waitFor(() -> round.findViewById(R.id.fail).isShown());
        assertEquals("0", text(round, R.id.timeTv));
        assertFalse(round.findViewById(R.id.success).isShown());
        assertEquals("10", text(round, R.id.score));
        // the progress stays; "再玩" starts the round afresh
        assertEquals(1, MuseumActivity.level);
        tap(round, "再玩");
        MuseumLevel1Activity again = next(round, MuseumLevel1Activity.class);
        // The new round's clock starts again from 60.
        assertEquals("60", text(again, R.id.timeTv));
    }
}
