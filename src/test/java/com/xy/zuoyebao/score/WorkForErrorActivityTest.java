/*
 * Tests the redo screen on its own by building WorkForErrorActivity from an intent that carries
 * the stub server's questions as JSON, the same extra the book passes. The single test picks only
 * part of a multiple-choice answer and checks that the result screen counts the question as wrong
 * and offers another redo.
 */
package com.xy.zuoyebao.score;

import static com.xy.zuoyebao.history.HistoryActivityTest.next;
import static com.xy.zuoyebao.history.HistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Work;

@RunWith(RobolectricTestRunner.class)
public class WorkForErrorActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The redo screen with the server's questions of the ids, as the wrong-question book opens it. */
    private WorkForErrorActivity redo(String ids) throws Exception {
        // Work.questions serialises the server's questions for the comma-separated ids into the
        // "questions" extra.
        Intent intent = new Intent(StubServerRule.app(), WorkForErrorActivity.class)
                .putExtra("questions", Work.questions(stub.server, ids).toJSONString());
        return Robolectric.buildActivity(WorkForErrorActivity.class, intent).setup().get();
    }

    @Test
    public void aMultipleChoiceWithAPickMissingStaysWrong() throws Exception {
        // question 9: the animals of cat, pen, dog, book are 1 and 3; only cat is picked
        WorkForErrorActivity work = redo("9");
        ViewGroup options = work.findViewById(R.id.question_view_41);
        // Option views carry Integer tags, and only the view tagged 1 (cat) is clicked, leaving
        // out the dog.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(options.getChildAt(i).getTag())) {
                options.getChildAt(i).performClick();
            }
        }
        work.findViewById(R.id.nextBtn).performClick();
        // Four seconds of virtual time let the delayed move to the result screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        SuccessForErrorActivity result = next(work, SuccessForErrorActivity.class);
        // A partial pick scores as wrong: one wrong, none right, with the redo button visible.
        assertEquals("1", text(result, R.id.lab2));
        assertEquals("0", text(result, R.id.lab3));
        assertEquals(View.VISIBLE, result.findViewById(R.id.nowBtn).getVisibility());
    }
}
