/*
 * Follows a nameless student from sign-in through the profile screen. It is refused without a
 * name, then without a school, and once the picker chooses a school it saves both, opens
 * MainActivity with its home tab, and the next sign-in skips the profile screen.
 */
package com.xy.zuoyebao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.main.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentSetActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void savesNameAndSchoolThenOpensTheMainScreen() throws Exception {
        Activity login = LoginActivityTest.signIn("13800000003", "abc123");
        StubServerRule.waitFor(() -> LoginActivityTest.startedActivity(login) != null);
        // Built from the intent the login screen started, so it gets the same extras.
        StudentSetActivity set = Robolectric.buildActivity(StudentSetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        set.findViewById(R.id.saveBtn).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        NewRegisterActivityTest.type(set, R.id.nameTxt, "王小华");
        set.findViewById(R.id.saveBtn).performClick();
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.cityBtn).performClick();
        Dialog picker = NewRegisterActivityTest.latestDialog();
        // Choosing without moving either picker keeps the first city and its first school.
        picker.findViewById(R.id.studentset_schoolselect_choose).performClick();
        assertEquals("实验小学", NewRegisterActivityTest.text(set, R.id.cityBtn));

        set.findViewById(R.id.saveBtn).performClick();
        // Saving waits on the server, so the screen's finishing marks the reply.
        StubServerRule.waitFor(set::isFinishing);
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject user = StubServerRule.app().getUser_2();
        assertEquals("王小华", user.getString("userName"));
        assertEquals("实验小学", user.getJSONObject("school").getString("name"));
        // Building the main screen from the started intent shows it opens with the home tab
        // visible.
        assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.tab_index).isShown());

        // the server kept them: the next sign-in goes straight to the main screen
        Activity again = LoginActivityTest.signIn("13800000003", "abc123");
        StubServerRule.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.startedActivity(again));
    }
}
