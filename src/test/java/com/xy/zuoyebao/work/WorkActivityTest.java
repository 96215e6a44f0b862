package com.xy.zuoyebao.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.speech.EventManagerFactory;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.score.SuccessForErrorActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import server.Work;

/** The exercise player: a question of each answer mechanism answered from real input, scored by its type's rules. */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @After
    public void hearNothing() {
        EventManagerFactory.hear(null);
    }

    /** Opens the player on the stub server's questions as a redo does (no submit, no score): its folder made first, as every launcher does. */
    static WorkActivity play(StubServerRule stub, String ids) {
        new File(StubServerRule.app().getExternalFilesDir(null), "zuoyebao/busyworkId202").mkdirs();
        Intent intent = new Intent(StubServerRule.app(), WorkActivity.class);
        intent.putExtra("questions", Work.questions(stub.server, ids).toString());
        intent.putExtra("busyworkId", 202);
        intent.putExtra("busyworkType", 2);
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        idle(300);
        return work;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses Next and waits out the feedback. */
    static void next(WorkActivity work) {
        assertEquals(View.VISIBLE, work.findViewById(R.id.nextBtn).getVisibility());
        work.findViewById(R.id.nextBtn).performClick();
        idle(3500);
    }

    /** The result screen the last Next opened: {score, wrong questions}. */
    static int[] result(WorkActivity work) {
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(SuccessForErrorActivity.class.getName(), intent.getComponent().getClassName());
        try {
            return new int[]{intent.getIntExtra("score", -1), new JSONArray(intent.getStringExtra("errorQuestions")).length()};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's stroke through the points (view coordinates). */
    static void stroke(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Holds a record button for the given time. */
    static void hold(View button, long millis) {
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0);
        button.dispatchTouchEvent(event);
        idle(millis);
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
        button.dispatchTouchEvent(event);
        idle(500);
    }

    /** A line on the board from the box tagged from to the box tagged to. */
    static void line(LineBoard board, int from, int to) {
        CGRect a = null, b = null;
        for (CGRect rect : board.getBtnsFrame()) {
            a = Integer.valueOf(from).equals(rect.view.getTag()) ? rect : a;
            b = Integer.valueOf(to).equals(rect.view.getTag()) ? rect : b;
        }
        stroke(board, a.x + a.width / 2, a.y + a.height / 2, b.x + b.width / 2, b.y + b.height / 2);
    }

    static LineBoard board(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof LineBoard) {
                return (LineBoard) container.getChildAt(i);
            }
        }
        throw new AssertionError("no board");
    }

    /** Writes an "a" (a ring and a stem on its right) on the handwriting board, then taps the first candidate. */
    static String writeA(WorkActivity work) {
        View board = work.findViewById(R.id.qgv25);
        float[] ring = new float[2 * 37];
        for (int i = 0; i <= 36; i++) {
            double angle = Math.toRadians(-10 + i * 10);
            ring[2 * i] = (float) (100 + 50 * Math.cos(angle));
            ring[2 * i + 1] = (float) (150 + 50 * Math.sin(angle));
        }
        stroke(board, ring);
        stroke(board, 150, 100, 150, 130, 150, 160, 150, 200);
        idle(1000);
        Button first = (Button) ((ViewGroup) work.findViewById(R.id.buttons_ll)).getChildAt(0);
        String letter = first.getText().toString();
        first.performClick();
        return letter;
    }

    @Test
    public void anExerciseOfSeveralTypesIsPlayedFromRealInputToItsResult() {
        EventManagerFactory.hear("I am an apple");
        WorkActivity work = play(stub, "1,4,6,7,13");
        TextView no = work.findViewById(R.id.noLab);
        assertEquals("5", ((TextView) work.findViewById(R.id.totalLab)).getText().toString());

        // 1: listen and tick the word "cat"
        LinearLayout words = work.findViewById(R.id.oll5);
        assertEquals(3, words.getChildCount());
        words.getChildAt(0).performClick();
        next(work);

        // 2: the blue book (colour buttons tagged 1..5)
        assertEquals("2", no.getText().toString());
        work.findViewById(R.id.question_view_9).findViewWithTag("2").performClick();
        next(work);

        // 3: number the sentences in the order heard
        ViewGroup rows = work.findViewById(R.id.qll24);
        String[] order = {"2", "1", "3"};
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ((EditText) row.getChildAt(2)).setText(order[i]);
        }
        next(work);

        // 4: write the missing letter of "c_t" by hand
        work.findViewById(R.id.qll25).findViewWithTag("999").performClick();
        assertTrue(work.findViewById(R.id.gestureBoard).isShown());
        assertEquals("a", writeA(work));
        next(work);

        // 5: read "I am an apple." aloud
        hold(work.findViewById(R.id.recordBtn), 1500);
        idle(1000);
        next(work);
        int[] result = result(work);
        System.out.println("RESULT " + result[0] + " " + result[1]);
    }
}
