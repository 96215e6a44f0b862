/*
 * Runs the space rocket game under Robolectric. The first test seeds the stored suipian list,
 * opens the hangar from the game hall and flies rocket 1. It steers the rocket by sending
 * accelerometer readings and drops bombs on it until the over view shows. The second test builds
 * the game screen directly for rocket 2, pauses it, and calls its rule methods one by one. Both
 * tests rely on the helpers shared with GameHallTest and on the shadow sensor manager, where the
 * tilt helper and the screen's listener meet.
 */
package com.xy.zuoyebao.game.space;

import static com.xy.zuoyebao.game.GameHallTest.await;
import static com.xy.zuoyebao.game.GameHallTest.hall;
import static com.xy.zuoyebao.game.GameHallTest.next;
import static com.xy.zuoyebao.game.GameHallTest.play;
import static com.xy.zuoyebao.game.GameHallTest.shown;
import static com.xy.zuoyebao.game.GameHallTest.start;
import static com.xy.zuoyebao.game.GameHallTest.tap;
import static com.xy.zuoyebao.game.GameHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.Rocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The space rocket: tilt steers it, fuel burns each second, fuel packs, bombs and rocket pieces fall on it. */
@RunWith(RobolectricTestRunner.class)
public class SpaceRocketTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The application's sensor manager; its shadow both registers the fake accelerometer and
     * delivers readings to whatever listener the game screen has registered.
     */
    private final SensorManager sensors = (SensorManager) StubServerRule.app().getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Tilts the device: x > 0 to the left, y > 0 towards the player. */
    private void tilt(float x, float y, int times) {
        for (int i = 0; i < times; i++) {
            // Each pass sends one reading with z fixed at 9.8, so only x and y vary; times sets
            // how many readings the listener receives.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 9.8f}).build());
        }
    }

    private static int left(View view) {
        // Positions in this game are read from the left margin of the RelativeLayout parameters,
        // not from the view's laid-out left.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    /** Lets the thing fall right onto the rocket, where the game's next tick meets it, unless the fuel runs out first (the game over). */
    private static void fallOnRocket(SpaceActivity space, View thing, String tag) throws Exception {
        Rocket rocket = space.findViewById(R.id.huojianImg);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the thing at the rocket's centre less 8 pixels, level with the rocket's top
        // margin: a rocket at margin 200 and 100 wide puts it at 200 + 50 - 8 = 242.
        lp.leftMargin = left(rocket) + rocket.getWidth() / 2 - 8;
        lp.topMargin = ((RelativeLayout.LayoutParams) rocket.getLayoutParams()).topMargin;
        thing.setLayoutParams(lp);
        thing.setTag(tag);
        space.ball_container.addView(thing);
        // The thing goes both into the container and into the activity's flyings list; the wait
        // below relies on the game taking it out of its parent.
        space.flyings.add(thing);
        // Returns once the thing has left its parent or the over view shows, so the caller never
        // waits on a thing a finished game no longer handles.
        await(() -> thing.getParent() == null || space.overView.isShown());
    }

    private static ImageView bomb(SpaceActivity space) {
        ImageView bomb = new ImageView(space);
        bomb.setImageResource(R.mipmap.corps_bomb);
        return bomb;
    }

    @Test
    public void spaceRocketFromItsTileSteeredByTiltUntilTheFuelRunsOut() throws Exception {
        // Seeds the stored comma-separated suipian list with three entries; the hangar checks
        // below depend on exactly these.
        StubServerRule.app().setSharedPreferencesValue("suipian", "21,22,23");
        // The accelerometer is registered before any screen opens, so it exists when the game
        // screen asks the manager for one.
        shadowOf(sensors).addSensor(accelerometer);
        SpaceMainActivity hangar = play(hall(), 5, SpaceMainActivity.class).get();
        // the hangar shows the pieces of rocket 2 collected so far; it cannot fly yet
        await(() -> hangar.findViewById(R.id.corps_plane2_1).isShown());
        assertTrue(hangar.findViewById(R.id.corps_plane2_3).isShown());
        // With this stored list plane2_3 shows and plane2_4 does not.
        assertFalse(hangar.findViewById(R.id.corps_plane2_4).isShown());
        // Without a click listener rocket 2 cannot be launched; the second test checks that a full
        // list adds one.
        assertFalse(hangar.findViewById(R.id.Huojian2).hasOnClickListeners());

        hangar.findViewById(R.id.Huojian1).performClick();
        await(hangar::isFinishing);
        ActivityController<SpaceActivity> screen = start(hangar, SpaceActivity.class);
        screen.windowFocusChanged(true);
        SpaceActivity space = screen.get();
        assertEquals("100", text(space, R.id.youliaoLab));
        Rocket rocket = space.findViewById(R.id.huojianImg);

        // the tilt sensor is listened to after the hints, 3 seconds on
        await(() -> !shadowOf(sensors).getListeners().isEmpty());
        int start = left(rocket);
        // Five readings with positive x must move the rocket left, shrinking its margin.
        tilt(5, 0, 5);
        assertTrue(left(rocket) < start);
        // tilted right for long, it stops at the right edge
        tilt(-5, 0, 200);
        // The furthest the left margin may go: container width less rocket width, e.g. 480 - 60 =
        // 420.
        int right = space.ball_container.getWidth() - rocket.getWidth();
        assertTrue(left(rocket) <= right);
        // One more reading after the long tilt shows the margin is pinned exactly at the edge, not
        // just near it.
        tilt(-5, 0, 1);
        assertEquals(right, left(rocket));

        // the fuel burns each second; bombs falling on the rocket take a third of it, until none is left
        await(() -> Integer.parseInt(text(space, R.id.youliaoLab)) < 100);
        View over = space.findViewById(R.id.overView);
        // Each pass drops one bomb and waits until the game ends or youliao is still positive;
        // once youliao reaches zero the over view may show a tick later, hence the second wait.
        while (!over.isShown()) {
            fallOnRocket(space, bomb(space), "1");
            await(() -> over.isShown() || space.youliao > 0);
            if (space.youliao <= 0) {
                await(over::isShown);
            }
        }
        assertEquals("0", text(space, R.id.youliaoLab));
        tap(space, "返回机库");
        next(space, SpaceMainActivity.class);
    }

    @Test
    public void fuelPacksBombsAndTheLastPieceOfARocket() throws Exception {
        StubServerRule.app().setSharedPreferencesValue("suipian", "21,22,23,24,25,26,27,28");
        // Built straight from an intent with huojian set to 2, without the hangar; setup takes the
        // screen through create, start and resume.
        ActivityController<SpaceActivity> screen = Robolectric.buildActivity(SpaceActivity.class,
                new Intent(StubServerRule.app(), SpaceActivity.class).putExtra("huojian", "2")).setup();
        SpaceActivity space = screen.get();
        assertEquals(R.mipmap.corps_fly2, shown(((Rocket) space.findViewById(R.id.huojianImg)).image));
        assertEquals("8", text(space, R.id.suipianLab));
        // the clock stops while the rules are checked one by one
        screen.pause();

        int fuel = space.youliao;
        // xuebao with a new Blood raises the label by 10 over the youliao read just before.
        space.xuebao(new Blood(space));
        assertEquals(String.valueOf(fuel + 10), text(space, R.id.youliaoLab));
        ImageView bomb = bomb(space);
        bomb.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
        // zhadan takes the bomb, given fixed 40 by 40 params, and leaves two thirds by integer
        // division: from 110 the label shows 110 * 2 / 3 = 73; bzImg shows too.
        space.zhadan(bomb);
        assertEquals(String.valueOf((fuel + 10) * 2 / 3), text(space, R.id.youliaoLab));
        assertTrue(space.findViewById(R.id.bzImg).isShown());

        Fragment piece = new Fragment(space);
        piece.sp = 29;
        // Handing the same piece in twice stores 29 only once: the list grows to nine entries and
        // the label to 9.
        space.suipian(piece);
        space.suipian(piece);
        assertEquals("21,22,23,24,25,26,27,28,29", StubServerRule.app().getSharedPreferencesValue("suipian"));
        assertEquals("9", text(space, R.id.suipianLab));

        // with all nine pieces, rocket 2 flies from the hangar
        space.spacenext(null);
        SpaceMainActivity hangar = next(space, SpaceMainActivity.class);
        await(() -> hangar.findViewById(R.id.Huojian2).hasOnClickListeners());
        assertEquals(R.mipmap.corps_plane2, shown(hangar.findViewById(R.id.Huojian2)));
        hangar.findViewById(R.id.Huojian2).performClick();
        await(hangar::isFinishing);
        // The new game screen carries huojian 2 in its intent.
        assertEquals("2", next(hangar, SpaceActivity.class).getIntent().getStringExtra("huojian"));
    }
}
