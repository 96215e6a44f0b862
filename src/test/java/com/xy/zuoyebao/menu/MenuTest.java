/*
 * Exercises the home tab's menu: item 0 opens feedback, item 1 joins a second class, item 2 signs
 * out. fromMenu finds the menu button by content description, clicks the item in the latest alert
 * dialog and returns the intent Robolectric recorded, and open checks that intent's class and
 * builds the activity. submit and join clear the toast record before tapping, so waiting for any
 * toast catches the answer to that tap. The feedback tests read what the stub server stored
 * through fastjson.
 */
package com.xy.zuoyebao.menu;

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
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.login.LoginActivity;
import com.xy.zuoyebao.main.FeedBackActivity;
import com.xy.zuoyebao.main.GoSecondClassActivity;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Taps the home tab's menu button and the menu's item; returns the intent it starts. */
    static Intent fromMenu(MainActivity main, int item) {
        // The menu button is matched by its content description, and find takes the first match.
        find(main.getWindow().getDecorView(), "菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // clickOnItem taps a row of the list dialog the menu opened. Across these tests, positions
        // are 0 feedback, 1 second class and 2 sign out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(MainActivity main, int item, Class<T> type) {
        Intent intent = fromMenu(main, item);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View find(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        // Takes the first match and throws IndexOutOfBoundsException when nothing matches.
        return found.get(0);
    }

    static JSONArray feedbacks(StubServerRule stub) throws Exception {
        // The feedbacks array gains one entry per accepted submission, so tests index it in
        // submission order.
        return stub.server.data().getJSONArray("feedbacks");
    }

    /** Taps the submit button and waits for the toast that answers it. */
    static String submit(Activity screen) throws Exception {
        // Resetting drops earlier toasts, so the wait below ends only on the toast answering this
        // tap, whether that is the screen's own refusal or the server's reply.
        ShadowToast.reset();
        find(screen.getWindow().getDecorView(), "提交", View.FIND_VIEWS_WITH_TEXT).performClick();
        StubServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackSendsTextOfAPickedTypeAndStarRatings() throws Exception {
        FeedBackActivity screen = open(MainActivityTest.signedIn(), 0, FeedBackActivity.class);

        // text feedback about the school, picked in the type dialog
        screen.findViewById(R.id.select_feedback_type).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.typePic)).setValue(2);
        picker.findViewById(R.id.studentset_schoolselect_choose).performClick();
        assertEquals("学校", ((TextView) screen.findViewById(R.id.select_feedback_type)).getText().toString());
        ((EditText) screen.findViewById(R.id.select_feedback_content)).setText("作业的声音太小");
        assertEquals("已成功提交意见反馈！", submit(screen));
        JSONObject text = feedbacks(stub).getJSONObject(0);
        // 101 is the signed-in student, and mold 1 marks text feedback.
        assertEquals(101, text.getIntValue("studentId"));
        assertEquals(1, text.getIntValue("mold"));
        assertEquals(3, text.getIntValue("type"));
        assertEquals("作业的声音太小", text.getString("content"));
        // the form is reset after sending
        assertEquals("", ((EditText) screen.findViewById(R.id.select_feedback_content)).getText().toString());

        // star ratings: APP 3, teacher 4, school 5, sent in the order teacher, school, APP
        screen.findViewById(R.id.mold_type_3).performClick();
        String[] stars = {"3", "4", "5"};
        int[] rows = {R.id.feedback_ping1, R.id.feedback_ping2, R.id.feedback_ping3};
        // Row i gets stars[i]: ping1 three stars, ping2 four, ping3 five.
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) screen.findViewById(rows[i])).findViewWithTag(stars[i]).performClick();
        }
        assertEquals("已成功提交意见反馈！", submit(screen));
        JSONObject rating = feedbacks(stub).getJSONObject(1);
        assertEquals(3, rating.getIntValue("mold"));
        assertEquals("4,5,3", rating.getString("content"));
    }

    @Test
    public void feedbackWithoutTextOrWithAnUnratedRowIsNotSent() throws Exception {
        FeedBackActivity screen = open(MainActivityTest.signedIn(), 0, FeedBackActivity.class);
        // Empty text is refused before anything is sent.
        assertEquals("意见反馈内容不能为空！", submit(screen));
        screen.findViewById(R.id.mold_type_3).performClick();
        ((ViewGroup) screen.findViewById(R.id.feedback_ping1)).findViewWithTag("5").performClick();
        // Rating one row and leaving two unrated is also refused.
        assertEquals("最少要评一颗星哦", submit(screen));
        // Neither refusal reaches the server.
        assertEquals(0, feedbacks(stub).size());
    }

    /** Types a class code on the join screen and waits for the answer's toast. */
    static String join(GoSecondClassActivity screen, String code) throws Exception {
        // Reset for the same reason as in submit: only this tap's answer ends the wait.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.goClassCode)).setText(code);
        screen.findViewById(R.id.goClassBtn).performClick();
        StubServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void secondClassIsJoinedByItsCodeOnce() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        GoSecondClassActivity screen = open(main, 1, GoSecondClassActivity.class);
        // A successful join closes the join screen.
        assertEquals("进班成功", join(screen, "B202"));
        assertTrue(screen.isFinishing());

        // A second join screen from the same main activity meets the membership the first one
        // made, and stays open.
        GoSecondClassActivity again = open(main, 1, GoSecondClassActivity.class);
        assertEquals("已经在这个班级了", join(again, "B202"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void unknownClassCodeOrTheOwnClassIsRefused() throws Exception {
        GoSecondClassActivity screen = open(MainActivityTest.signedIn(), 1, GoSecondClassActivity.class);
        assertEquals("进班码不存在", join(screen, "Z999"));
        // A101 is the account's own class, and it is refused with the same toast as a repeat join.
        assertEquals("已经在这个班级了", join(screen, "A101"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signOutForgetsTheUserAndShowsTheLoginForm() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        Intent intent = fromMenu(main, 2);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Signing out starts the login screen with noLogo set, finishes the main screen and clears
        // the saved user.
        assertTrue(intent.getBooleanExtra("noLogo", false));
        assertTrue(main.isFinishing());
        assertNull(StubServerRule.app().getUser_2());

        // the login screen asks again instead of signing the saved phone in
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // 600 ms matches the launch delay, after which the consent dialog is expected to be
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.agree_title);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
