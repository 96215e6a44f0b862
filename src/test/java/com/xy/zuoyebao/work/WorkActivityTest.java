package com.xy.zuoyebao.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.speech.EventManagerFactory;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.LineBoard;
import com.xy.zuoyebao.annex.PaintView;
import com.xy.zuoyebao.score.SuccessForErrorActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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

    /** The picture the last feedback showed. */
    static int praise(WorkActivity work) {
        return shadowOf(((ImageView) work.findViewById(R.id.guli_iv)).getDrawable()).getCreatedFromResId();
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

    /** A ring of the given centre and radius, drawn from the given angle. */
    static float[] ring(float cx, float cy, float r, int from) {
        float[] xy = new float[2 * 37];
        for (int i = 0; i <= 36; i++) {
            double angle = Math.toRadians(from + i * 10);
            xy[2 * i] = (float) (cx + r * Math.cos(angle));
            xy[2 * i + 1] = (float) (cy + r * Math.sin(angle));
        }
        return xy;
    }

    /** Handwritten letters as strokes: "a" is a ring with a stem on its right, "o" a ring. */
    static final float[][] A = {ring(100, 150, 50, -10), {150, 100, 150, 130, 150, 160, 150, 200}};
    static final float[][] O = {ring(100, 150, 50, -90)};

    /** Writes the strokes on the handwriting board, then taps the first candidate; returns it. */
    static String write(WorkActivity work, float[][] strokes) {
        View board = work.findViewById(R.id.qgv25);
        for (float[] xy : strokes) {
            stroke(board, xy);
        }
        idle(1000);
        Button first = (Button) ((ViewGroup) work.findViewById(R.id.buttons_ll)).getChildAt(0);
        String letter = first.getText().toString();
        first.performClick();
        return letter;
    }

    /** Types the numbers into the brackets of the rows. */
    static void type(ViewGroup rows, String... numbers) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(2)).setText(numbers[i]);
        }
    }

    /** Goes over the grey character with the finger: a touch on every inked spot of it. */
    static void trace(View pad, Bitmap character) {
        Bitmap grey = Bitmap.createScaledBitmap(character, pad.getWidth(), pad.getHeight(), true);
        for (int y = 0; y < grey.getHeight(); y += 6) {
            for (int x = 0; x < grey.getWidth(); x += 6) {
                if (Color.alpha(grey.getPixel(x, y)) > 64) {
                    stroke(pad, x, y, x + 1, y);
                }
            }
        }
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

        // 2: the blue book (the colour buttons are tagged 1..5)
        assertEquals("2", no.getText().toString());
        work.findViewById(R.id.question_view_9).findViewWithTag("2").performClick();
        next(work);

        // 3: number the sentences in the order heard
        type(work.findViewById(R.id.qll24), "2", "1", "3");
        next(work);

        // 4: write the missing letter of "c_t" by hand
        work.findViewById(R.id.qll25).findViewWithTag("999").performClick();
        assertTrue(work.findViewById(R.id.gestureBoard).isShown());
        assertEquals("a", write(work, A));
        assertEquals("a", ((TextView) work.findViewById(R.id.qll25).findViewWithTag("999")).getText().toString());
        next(work);

        // 5: read "I am an apple." aloud
        hold(work.findViewById(R.id.recordBtn), 1500);
        next(work);

        assertArrayEquals(new int[]{100, 0}, result(work));
    }

    @Test
    public void choicesAndColoursAreRightOnlyForTheAnswersOption() {
        WorkActivity work = play(stub, "1,3,4");
        ((LinearLayout) work.findViewById(R.id.oll5)).getChildAt(1).performClick();
        next(work);
        ((LinearLayout) work.findViewById(R.id.oll6)).getChildAt(1).performClick();
        next(work);
        work.findViewById(R.id.question_view_9).findViewWithTag("3").performClick();
        next(work);
        // only the picture (B) was right
        assertArrayEquals(new int[]{33, 2}, result(work));
    }

    @Test
    public void matchingLinesAreRightOnlyWhenEveryPairIsDrawnAndNoBoxTwice() {
        WorkActivity work = play(stub, "5,5,5");
        ViewGroup view = work.findViewById(R.id.question_view_7);
        // each row's listen button sits in its own row
        View[] listen = {view.findViewWithTag(stub.server.url() + "files/work_cat.wav"), view.findViewWithTag(stub.server.url() + "files/work_dog.wav")};
        assertTrue(((RelativeLayout.LayoutParams) listen[1].getLayoutParams()).topMargin > ((RelativeLayout.LayoutParams) listen[0].getLayoutParams()).topMargin);
        line(board(view), 1, 2);
        line(board(view), 3, 4);
        next(work);
        line(board(view), 1, 4);
        line(board(view), 3, 2);
        next(work);
        // both pairs, and one more line from a box already joined
        line(board(view), 1, 2);
        line(board(view), 3, 4);
        line(board(view), 1, 4);
        next(work);
        assertArrayEquals(new int[]{33, 2}, result(work));
    }

    @Test
    public void bracketsAndMultipleChoicesCompareEveryEntry() {
        WorkActivity work = play(stub, "6,6,9,9");
        type(work.findViewById(R.id.qll24), "2", "1", "3");
        next(work);
        ViewGroup rows = work.findViewById(R.id.qll24);
        type(rows, "1", "2", "3");
        next(work);
        ViewGroup options = work.findViewById(R.id.question_view_41);
        options.findViewWithTag(1).performClick();
        options.findViewWithTag(3).performClick();
        next(work);
        options.findViewWithTag(1).performClick();
        options.findViewWithTag(2).performClick();
        next(work);
        assertArrayEquals(new int[]{50, 2}, result(work));
    }

    @Test
    public void handwrittenLettersAreRecognisedAndCompared() {
        WorkActivity work = play(stub, "7,7");
        work.findViewById(R.id.qll25).findViewWithTag("999").performClick();
        assertEquals("a", write(work, A));
        next(work);
        work.findViewById(R.id.qll25).findViewWithTag("999").performClick();
        assertEquals("o", write(work, O));
        next(work);
        assertArrayEquals(new int[]{50, 1}, result(work));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tracingIsComparedWithTheGreyCharacter() {
        WorkActivity work = play(stub, "8,8");
        PaintView pad = work.findViewById(R.id.qpv29);
        trace(pad, work.textAsBitmap(pad, "大", Color.GRAY));
        next(work);
        stroke(pad, 5, 5, 40, 5, 40, 30);
        next(work);
        assertArrayEquals(new int[]{50, 1}, result(work));
    }

    @Test
    public void spokenAnswersAreScoredOnTheRecognisedWords() {
        // "map" said right, "dog" said for the second video (dog), the word ticked right, nothing said
        WorkActivity work = play(stub, "15,16,1,15");
        EventManagerFactory.hear("map");
        hold(work.findViewById(R.id.recordBtn), 1000);
        next(work);
        ((ViewGroup) work.findViewById(R.id.qll8)).getChildAt(1).performClick();
        EventManagerFactory.hear("dog");
        hold(work.findViewById(R.id.recordBtn), 1000);
        next(work);
        ((LinearLayout) work.findViewById(R.id.oll5)).getChildAt(0).performClick();
        next(work);
        next(work);
        // spoken answers weigh 30 (stars 3, 3, 0), the others 70
        assertArrayEquals(new int[]{90, 1}, result(work));
    }

    @Test
    public void videosAreWatchedAndFreeRecordingsKept() {
        WorkActivity work = play(stub, "10,11,11");
        VideoView video = (VideoView) ((ViewGroup) work.findViewById(R.id.videoView)).getChildAt(0);
        assertTrue(work.findViewById(R.id.videoView).isShown());
        assertEquals(stub.server.url() + "files/work_hello.mp4", shadowOf(video).getVideoURIString());
        next(work);
        // record yourself while the video plays
        assertTrue(work.findViewById(R.id.recordWithoutSpeechBtn).isShown());
        hold(work.findViewById(R.id.recordWithoutSpeechBtn), 1500);
        next(work);
        assertEquals(R.mipmap.good, praise(work));
        // not recorded: still 3 stars, but no praise
        next(work);
        assertEquals(R.mipmap.error, praise(work));
        assertArrayEquals(new int[]{100, 0}, result(work));
    }
}
