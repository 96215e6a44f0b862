/*
 * Drives the two find-the-genie games under Robolectric, reaching them either through the hall
 * helpers of GameHallTest or by building the activities directly. hiddenSpot scans the grid of
 * answer buttons for the single visible one and checks that the background picture matches it.
 * answer feeds a sequence of hits and misses through hiddenSpot, and assertStars then reads the
 * star row and the score image. Tests wait with await, which also moves the looper clock, or with
 * Thread.sleep followed by idle where the game clock runs in real time.
 */
package com.xy.zuoyebao.game;

import static com.xy.zuoyebao.game.GameHallTest.await;
import static com.xy.zuoyebao.game.GameHallTest.hall;
import static com.xy.zuoyebao.game.GameHallTest.next;
import static com.xy.zuoyebao.game.GameHallTest.play;
import static com.xy.zuoyebao.game.GameHallTest.shown;
import static com.xy.zuoyebao.game.GameHallTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.game.find1.Find1Activity;
import com.xy.zuoyebao.game.find1.Find1MainActivity;
import com.xy.zuoyebao.game.find2.Find2Activity;
import com.xy.zuoyebao.game.find2.Find2MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Find the genie I and II: five pictures, a tap on the hidden spot is a star, a tap beside it a miss. */
@RunWith(RobolectricTestRunner.class)
public class FindGamesTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The answer button of the picture shown: the only one visible (game 1: 6 x 5, game 2: 7 x 5). */
    private static View hiddenSpot(Activity find, int game) {
        View found = null;
        // Game 1 numbers its buttons 1 to 6 in the first index and game 2 numbers them 1 to 7,
        // each with 5 in the second, so the scan looks up 30 or 35 ids by name; for example,
        // button2_7_5 is the last button of game 2.
        for (int m = 1; m <= (game == 1 ? 6 : 7); m++) {
            for (int l = 1; l <= 5; l++) {
                View button = find.findViewById(find.getResources().getIdentifier("button" + game + "_" + m + "_" + l, "id", find.getPackageName()));
                // Only the spot of the current picture may be visible, so a second visible one
                // fails the assertion below. The scan therefore also checks that the game hid the
                // previous spot.
                if (button.getVisibility() == View.VISIBLE) {
                    assertNull("one spot per picture", found);
                    found = button;
                    // the picture shown is the one of this spot
                    assertEquals(find.getResources().getIdentifier("find_game" + game + "_" + m + "_" + l, "mipmap", find.getPackageName()),
                            shown(find.findViewById(R.id.bgImg)));
                }
            }
        }
        // The view is returned so that answer can click it and then wait for it to turn GONE.
        assertNotNull("a spot is shown", found);
        return found;
    }

    /** Plays the answers (true: the hidden spot, false: beside it); returns the spots of the pictures. */
    private static Set<View> answer(Activity find, int game, boolean... right) throws Exception {
        // hiddenSpot is asked again before each answer, so a set of five distinct spots for five
        // answers shows that every answer moved the game to a new picture.
        Set<View> spots = new HashSet<>();
        for (int i = 0; i < right.length; i++) {
            View spot = hiddenSpot(find, game);
            spots.add(spot);
            if (right[i]) {
                spot.performClick();
                // After a hit, the loop waits for the spot to hide, because the next picture comes
                // only after the circle. The last answer has no next picture, so the wait is
                // skipped and the caller waits for the end screen instead.
                if (i < right.length - 1) {
                    // the circle shows half a second, then the next picture
                    await(() -> spot.getVisibility() == View.GONE);
                }
            } else {
                // A miss is a click on the background view beside the spot. No wait follows, so
                // the next hiddenSpot call expects the picture to have changed already.
                find.findViewById(R.id.bg).performClick();
            }
        }
        return spots;
    }

    /**
     * Only positions stars+1 to 5 must still show the plain findstar image; the first positions
     * are not checked. The score picture must be findscoreN with N equal to stars, so three hits
     * expect findscore3.
     */
    private static void assertStars(Activity find, int stars) {
        int[] ids = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
        for (int i = stars; i < 5; i++) {
            assertEquals("star " + (i + 1), R.mipmap.findstar, shown(find.findViewById(ids[i])));
        }
        int[] scores = {R.mipmap.findscore0, R.mipmap.findscore1, R.mipmap.findscore2, R.mipmap.findscore3, R.mipmap.findscore4, R.mipmap.findscore5};
        assertEquals(scores[stars], shown(find.findViewById(R.id.oi)));
    }

    @Test
    public void findTheGenieOneFromItsTileToTheScore() throws Exception {
        // Tile 2 of the hall opens the title screen of game 1, which must finish itself once the
        // start button is tapped.
        Find1MainActivity title = play(hall(), 2, Find1MainActivity.class).get();
        tap(title, "开始");
        assertTrue(title.isFinishing());
        Find1Activity find = next(title, Find1Activity.class);
        // Three hits and two misses give five different pictures and, checked below, three stars.
        assertEquals(5, answer(find, 1, true, true, false, true, false).size());
        // The replay button appearing marks the end of the game.
        await(() -> find.findViewById(R.id.showreplay).isShown());
        assertTrue(find.findViewById(R.id.overImg).isShown());
        assertStars(find, 3);
        tap(find, "再来一次");
        // Replay starts a fresh Find1Activity whose first star is the empty findstar again.
        assertEquals(R.mipmap.findstar, shown(next(find, Find1Activity.class).findViewById(R.id.s1)));
    }

    @Test
    public void findTheGenieTwoFromItsTileToTheScore() throws Exception {
        Find2MainActivity title = play(hall(), 3, Find2MainActivity.class).get();
        tap(title, "开始");
        Find2Activity find = next(title, Find2Activity.class);
        // An opening miss followed by four hits gives four stars.
        assertEquals(5, answer(find, 2, false, true, true, true, true).size());
        await(() -> find.findViewById(R.id.showexit).isShown());
        assertStars(find, 4);
        tap(find, "退出");
        assertTrue(find.isFinishing());
    }

    @Test
    public void eachAnswerTakesOnePictureAndTheGameEndsOnceAfterTheFifth() throws Exception {
        // a miss on the last picture ends the game at once, without a star
        Find2Activity missed = Robolectric.buildActivity(Find2Activity.class).setup().get();
        // One hit and then four misses: the last miss must end the game at once with one star.
        answer(missed, 2, true, false, false, false, false);
        await(() -> missed.findViewById(R.id.showreplay).isShown());
        assertStars(missed, 1);
        // after the end the picture takes no more taps
        assertFalse(missed.findViewById(R.id.bg).hasOnClickListeners());

        // five right answers: five stars; the clock's tick in the half second before the result
        // must not end the game a second time (the score sound twice, the stars flying in again)
        List<DataSource> sounds = new ArrayList<>();
        // From here on, the provider sees every data source handed to a MediaPlayer, so sounds
        // collects each sound the game plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return null;
        });
        Find1Activity find = Robolectric.buildActivity(Find1Activity.class).setup().get();
        answer(find, 1, true, true, true, true, true);
        // Real time passes beyond the half second first, and then the looper runs whatever the
        // game clock posted meanwhile, so a tick due in that window has run before the end screen
        // is checked.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> find.findViewById(R.id.showreplay).isShown());
        assertStars(find, 5);
        DataSource score = DataSource.toDataSource("android.resource://" + find.getPackageName() + "/" + R.raw.jifen);
        // The score sound is the raw resource jifen, addressed by an android.resource URI. It must
        // be set exactly once; a second end of the game would make the count 2.
        assertEquals(1, sounds.stream().filter(score::equals).count());
    }

    /**
     * Indexed by game number minus one, so GAMES.get(game - 1) builds game 1 or game 2.
     */
    private static final List<Class<? extends Activity>> GAMES = Arrays.asList(Find1Activity.class, Find2Activity.class);

    @Test
    public void aTapBesideTheSpotWhileTheCircleShowsCountsNothing() throws Exception {
        for (int game = 1; game <= 2; game++) {
            Activity find = Robolectric.buildActivity(GAMES.get(game - 1)).setup().get();
            View spot = hiddenSpot(find, game);
            spot.performClick();
            // This tap lands while the circle shows and must count for nothing. Four more hits
            // still reach five stars, which would fail if the tap had been taken as a miss on the
            // next picture.
            find.findViewById(R.id.bg).performClick();
            await(() -> spot.getVisibility() == View.GONE);
            answer(find, game, true, true, true, true);
            await(() -> find.findViewById(R.id.showreplay).isShown());
            assertStars(find, 5);
        }
    }

    private static int blood(Activity find) {
        // The left margin of the blood view serves as the clock reading: equal values mean no tick
        // has run.
        return ((ViewGroup.MarginLayoutParams) find.findViewById(R.id.blood).getLayoutParams()).leftMargin;
    }

    @Test
    public void leavingAFindGameHoldsItsClockAndComingBackRunsItOn() throws Exception {
        for (Class<? extends Activity> game : GAMES) {
            ActivityController<? extends Activity> find = Robolectric.buildActivity(game).setup();
            // Pausing and stopping the activity must hold its clock.
            find.pause().stop();
            // a tick already on its way may still come in; later ones may not
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            int held = blood(find.get());
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // A full second of real time with an unchanged margin shows that no tick ran while the
            // activity was stopped; the class name labels the failure.
            assertEquals(game.getSimpleName(), held, blood(find.get()));
            find.restart().resume();
            // waitFor is used here, which does not move the looper clock itself, so the margin has
            // to change through the game's own ticks.
            StubServerRule.waitFor(() -> blood(find.get()) != held);
            find.pause().stop().destroy();
        }
    }
}
