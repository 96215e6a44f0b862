package com.xy.zuoyebao.game.cook;

import static com.xy.zuoyebao.game.GameHallTest.await;
import static com.xy.zuoyebao.game.GameHallTest.hall;
import static com.xy.zuoyebao.game.GameHallTest.next;
import static com.xy.zuoyebao.game.GameHallTest.play;
import static com.xy.zuoyebao.game.GameHallTest.shown;
import static com.xy.zuoyebao.game.GameHallTest.start;
import static com.xy.zuoyebao.game.GameHallTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The sushi belt: dishes dragged from the belt to the customers, five right ones please a customer, three wrong ones drive him off. */
@RunWith(RobolectricTestRunner.class)
public class SushiBeltTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static int mipmap(CookActivity cook, String name) {
        return cook.getResources().getIdentifier(name, "mipmap", cook.getPackageName());
    }

    /** Drags the dish with the finger until its centre is on the point, and lets go. */
    private static void drag(CookView dish, Point to) {
        Point from = dish.getCenter();
        long now = SystemClock.uptimeMillis();
        dish.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        dish.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        dish.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    /** A plate carrying the given dish on the belt (as the belt brings them), dragged to the point. */
    private static CookView serve(CookActivity cook, int food, Point to) {
        CookView dish = new CookView(cook, food);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cook.dip2px(cook, 118), cook.dip2px(cook, 63));
        lp.leftMargin = cook.dip2px(cook, 100);
        lp.topMargin = cook.dip2px(cook, 289);
        dish.setLayoutParams(lp);
        dish.setOnTouchListener(cook);
        ((ViewGroup) cook.findViewById(R.id.contentRl)).addView(dish);
        drag(dish, to);
        return dish;
    }

    /** Five right dishes for each of these customers. */
    private static void please(CookActivity cook, int... slots) {
        for (int slot : slots) {
            for (int i = 0; i < 5; i++) {
                serve(cook, cook.wantTo[slot], cook.dian[slot]);
            }
        }
    }

    private static int other(int food) {
        return food % 30 + 1;
    }

    private static CookActivity level(int grad) {
        // as the chef screen starts it
        Intent intent = new Intent(StubServerRule.app(), CookActivity.class).putExtra("cookerIndex", 2).putExtra("grad", grad);
        return Robolectric.buildActivity(CookActivity.class, intent).setup().get();
    }

    @Test
    public void sushiBeltFromItsTileUntilTheTimeRunsOut() throws Exception {
        CookMainActivity title = play(hall(), 4, CookMainActivity.class).get();
        tap(title, "开始");
        CookPassActivity pass = next(title, CookPassActivity.class);
        pass.findViewById(R.id.cookerbtn3).performClick();
        assertEquals(R.mipmap.cook_cooker3_, shown(pass.findViewById(R.id.cooker3)));
        tap(pass, "开始");
        CookActivity cook = start(pass, CookActivity.class).get();
        assertTrue(cook.findViewById(R.id.cookerImg3).isShown());
        // four customers, each wishing for a dish
        for (int i = 0; i < 4; i++) {
            assertTrue(cook.viewWithTag(50 + i).isShown());
            assertEquals(mipmap(cook, "cook_food" + cook.wantTo[i]), shown(cook.viewWithTag(30 + i)));
        }

        // a plate comes in from the right on the belt; its dish goes to a customer wishing for another
        ViewGroup content = cook.findViewById(R.id.contentRl);
        await(() -> content.getChildCount() > 0 && content.getChildAt(content.getChildCount() - 1) instanceof CookView
                && ((FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams()).leftMargin < 200);
        CookView dish = (CookView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(mipmap(cook, "cook_food" + dish.cookType), shown(dish.getChildAt(0)));
        int slot = cook.wantTo[0] != dish.cookType ? 0 : 1;
        drag(dish, cook.dian[slot]);
        assertTrue(dish.isArrive);
        assertTrue(cook.viewWithTag(40 + slot).isShown());
        assertEquals(mipmap(cook, "cook_animal" + (slot + 1) + "_2"), shown(cook.viewWithTag(50 + slot)));

        // three minutes on, the level is lost; a tap on the result plays it again with the same chef
        View result = cook.findViewById(R.id.successImg);
        assertFalse(result.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(result.isShown());
        assertNotEquals(R.mipmap.cook_pass, shown(result));
        result.performClick();
        Intent again = shadowOf(cook).getNextStartedActivity();
        assertEquals(4, again.getIntExtra("grad", 0));
        assertEquals(3, again.getIntExtra("cookerIndex", 0));
        assertTrue(cook.isFinishing());
    }

    @Test
    public void rightDishesAreCountedAndThreeWrongOnesDriveACustomerOff() throws Exception {
        CookActivity cook = level(4);
        CookView right = serve(cook, cook.wantTo[0], cook.dian[0]);
        assertTrue(right.isArrive);
        assertEquals(1, cook.rightTimes[0]);
        assertTrue(cook.viewWithTag(20).isShown());
        // the steam clears and the customer wishes again
        await(() -> !cook.viewWithTag(20).isShown());
        assertEquals(mipmap(cook, "cook_food" + cook.wantTo[0]), shown(cook.viewWithTag(30)));

        Point seat = cook.dian[1];
        for (int errors = 1; errors <= 3; errors++) {
            serve(cook, other(cook.wantTo[1]), seat);
            assertEquals(errors, cook.errorTimes[1]);
            assertEquals(mipmap(cook, "cook_animal2_" + (errors + 1)), shown(cook.viewWithTag(51)));
        }
        assertEquals(R.mipmap.transparent, shown(cook.viewWithTag(31)));
        assertFalse(cook.viewWithTag(61).isShown());
        // the customer has gone: a dish brought to his seat stays on its plate
        assertFalse(serve(cook, 1, seat).isArrive);
        assertFalse(cook.findViewById(R.id.successImg).isShown());
    }

    @Test
    public void theGameIsWonOnlyWhenEveryCustomerHadFiveRightDishes() throws Exception {
        // one customer driven off by wrong dishes loses the game, whatever the others had
        CookActivity last = level(4);
        please(last, 0, 1, 2);
        assertFalse(last.findViewById(R.id.successImg).isShown());
        Point seat = last.dian[3];
        for (int i = 0; i < 3; i++) {
            serve(last, other(last.wantTo[3]), seat);
        }
        assertTrue(last.findViewById(R.id.successImg).isShown());
        assertNotEquals(R.mipmap.cook_pass, shown(last.findViewById(R.id.successImg)));

        // all pleased: the pass; a tap on it ends the game
        CookActivity won = level(4);
        please(won, 0, 1, 2, 3);
        assertEquals(R.mipmap.cook_pass, shown(won.findViewById(R.id.successImg)));
        won.findViewById(R.id.successImg).performClick();
        assertTrue(won.isFinishing());
    }

    @Test
    public void aLevelLeftAndResumedStillEndsWhenTheTimeRunsOut() throws Exception {
        Intent intent = new Intent(StubServerRule.app(), CookActivity.class).putExtra("cookerIndex", 2).putExtra("grad", 4);
        ActivityController<CookActivity> cook = Robolectric.buildActivity(CookActivity.class, intent).setup();
        cook.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(cook.get().findViewById(R.id.successImg).isShown());
    }
}
