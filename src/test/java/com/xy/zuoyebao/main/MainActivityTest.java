/*
 * Signs in a seeded account and checks the main screen's four tabs and how it keeps its fragments.
 * start signs in through LoginActivityTest and builds MainActivity from the intent the login
 * screen started. signedIn hands the activity to other test classes, while start's controller lets
 * one test recreate it. tab finds a tab's view by fragment class in the support fragment manager,
 * so checks do not depend on tags or containers.
 */
package com.xy.zuoyebao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.login.LoginActivityTest;
import com.xy.zuoyebao.message.MessageTypesFragment;
import com.xy.zuoyebao.paradise.ParadiseFragment;
import com.xy.zuoyebao.ranking.RankingIndexFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Signs in through the login screen and opens the main screen it starts. */
    public static MainActivity signedIn() throws Exception {
        return start().get();
    }

    private static ActivityController<MainActivity> start() throws Exception {
        Activity login = LoginActivityTest.signIn("13800000001", "abc123");
        // The login screen finishes only after a successful sign-in, and only then is the main
        // screen's intent recorded.
        StubServerRule.waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /**
     * Returns the view of the first attached fragment of that class and fails the test when there
     * is none. If duplicates existed it would pick the first, which is why the recreate test
     * counts them.
     */
    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabOpensWithItsServerData() throws Exception {
        MainActivity main = signedIn();

        // home: one busywork of each kind; the before-class one is done
        View home = tab(main, IndexFragment.class);
        // The home tab's new-work flag turning visible marks the arrival of the home data. The
        // other flags are read only after that.
        StubServerRule.waitFor(() -> home.findViewById(R.id.homNewImg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.preLockImg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.preNewImg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.revLockImg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.revNewImg).getVisibility());

        // ranking: first place in busywork 201, classmate 张小红 leads the points
        main.findViewById(R.id.tab_ranking).performClick();
        View ranking = tab(main, RankingIndexFragment.class);
        // goldLab turning to 1x marks the ranking data's arrival. The silver count is 0x.
        StubServerRule.waitFor(() -> "1x".equals(text(ranking, R.id.goldLab)));
        assertEquals("0x", text(ranking, R.id.silverLab));
        assertEquals("张小红", text(ranking, R.id.txt10));
        assertEquals("100", text(ranking, R.id.txt20));
        // Switching tabs hides the home view and shows the ranking one.
        assertTrue(home.isShown() == false && ranking.isShown());

        // messages: six kinds with their unread notices; the monthly report shows no count
        main.findViewById(R.id.tab_message).performClick();
        View messages = tab(main, MessageTypesFragment.class);
        RecyclerView list = messages.findViewById(R.id.rv_message_types);
        // Waits for the adapter and all six rows. Row 1 is the make-up lessons row with 4 unread,
        // and row 5 keeps its count INVISIBLE, so the row keeps its layout.
        StubServerRule.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 6);
        View makeUp = list.getChildAt(1);
        assertEquals("补课消息", text(makeUp, R.id.tv_msgtypes));
        assertEquals("4", text(makeUp, R.id.iv_msgcounts));
        assertEquals(View.INVISIBLE, list.getChildAt(5).findViewById(R.id.iv_msgcounts).getVisibility());

        // paradise: its two entries and the student's name
        main.findViewById(R.id.tab_paradise).performClick();
        View paradise = tab(main, ParadiseFragment.class);
        // The two entries show at once, and only the name label waits on the server.
        assertTrue(paradise.findViewById(R.id.paradise_bookcity).isShown());
        assertTrue(paradise.findViewById(R.id.paradise_racing).isShown());
        StubServerRule.waitFor(() -> "小明".equals(text(paradise, R.id.nameLab)));
    }

    @Test
    public void aRecreatedMainScreenKeepsOnePageATab() throws Exception {
        ActivityController<MainActivity> main = start();
        main.get().findViewById(R.id.tab_ranking).performClick();
        // recreate rebuilds the activity from saved state. Exactly one home and one ranking
        // fragment afterwards means restored pages are reused rather than added again. The home
        // tab is shown even though ranking was selected before.
        main.recreate();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        assertEquals(1, pages.stream().filter(page -> page instanceof IndexFragment).count());
        assertEquals(1, pages.stream().filter(page -> page instanceof RankingIndexFragment).count());
        assertTrue(tab(main.get(), IndexFragment.class).isShown());
    }
}
