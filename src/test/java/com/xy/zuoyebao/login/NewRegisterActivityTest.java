/*
 * Tests the registration screen, from the code request through the school and invitation paths to
 * the form's checks. openRegister reaches it from the login screen the way
 * ForgetActivityTest.openForget does. type, text and latestDialog are the field, label and dialog
 * helpers the forget and profile tests reuse. The code-request tests check the button's disable,
 * countdown and re-enable cycle and what the stub server stored. The picker and invitation tests
 * drive their dialogs. The last test walks the checks in the order they refuse: password rule,
 * terms consent, then the name.
 */
package com.xy.zuoyebao.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the registration screen from the login screen's button, after the consent dialog. */
    static NewRegisterActivity openRegister() throws Exception {
        Activity login = LoginActivityTest.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        login.findViewById(R.id.register_btn).performClick();
        return Robolectric.buildActivity(NewRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts to EditText, so an id for another kind of view fails with ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes a root view so dialogs can be read through their decor view as well as activities.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Dialog latestDialog() throws InterruptedException {
        // Picker and confirm dialogs can appear after posted or server work, so this waits until
        // the latest dialog exists and is showing before returning it.
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void codeRequestMakesACodeForThePhoneAndCountsDown() throws Exception {
        NewRegisterActivity register = openRegister();
        Button codeBtn = register.findViewById(R.id.codeBtn);
        type(register, R.id.phoneTxt, "13900000009");
        codeBtn.performClick();
        // The button is disabled on the click itself, before any reply arrives.
        assertFalse(codeBtn.isEnabled());

        StubServerRule.waitFor(() -> "60".equals(codeBtn.getText().toString()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The stored code is exactly six digits.
        assertTrue(Accounts.code(stub.server, "13900000009").matches("\\d{6}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time takes one off the count: 60 becomes 59.
        assertEquals("59", codeBtn.getText().toString());
        assertFalse(codeBtn.isEnabled());
        // Another 60 seconds covers the remaining 59 ticks and the end, after which the button is
        // enabled with empty text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeBtn.isEnabled());
        assertEquals("", codeBtn.getText().toString());
    }

    @Test
    public void registeredPhoneIsRefusedAndAWrongPhoneNeverAsked() throws Exception {
        NewRegisterActivity register = openRegister();
        Button codeBtn = register.findViewById(R.id.codeBtn);
        type(register, R.id.phoneTxt, "13800000001");
        codeBtn.performClick();
        StubServerRule.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeBtn.isEnabled());
        // A refused request stores no code for the phone.
        assertNull(Accounts.code(stub.server, "13800000001"));

        // 1380000 has seven digits, so the format check refuses it on the click and the toast is
        // read without waiting.
        type(register, R.id.phoneTxt, "1380000");
        codeBtn.performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(codeBtn.isEnabled());
    }

    @Test
    public void cityAndSchoolPickersFillTheSchool() throws Exception {
        NewRegisterActivity register = openRegister();
        // comecodeBtn2 swaps the invitation-code row for the city and school row.
        register.findViewById(R.id.comecodeBtn2).performClick();
        assertTrue(register.findViewById(R.id.cityll).isShown());
        assertEquals(View.GONE, register.findViewById(R.id.comecodell).getVisibility());

        register.findViewById(R.id.cityBtn).performClick();
        Dialog picker = latestDialog();
        NumberPicker cityPic = picker.findViewById(R.id.cityPic);
        NumberPicker schoolPic = picker.findViewById(R.id.schoolPic);
        assertArrayEquals(new String[]{"北京", "上海"}, cityPic.getDisplayedValues());
        assertArrayEquals(new String[]{"实验小学"}, schoolPic.getDisplayedValues());

        // NumberPicker.setValue does not call the change listener, so the test calls it by hand
        // with old value 0 and new value 1. The school list then holds only the second city's
        // school.
        cityPic.setValue(1);
        shadowOf(cityPic).getOnValueChangeListener().onValueChange(cityPic, 0, 1);
        assertArrayEquals(new String[]{"育才小学"}, schoolPic.getDisplayedValues());
        // The choose button writes the selected school into cityBtn's text and closes the dialog.
        picker.findViewById(R.id.studentset_schoolselect_choose).performClick();
        assertFalse(picker.isShowing());
        assertEquals("育才小学", text(register, R.id.cityBtn));
    }

    @Test
    public void invitationCodeShowsTheClassAndTeacher() throws Exception {
        NewRegisterActivity register = openRegister();
        type(register, R.id.comecodeTxt, "B999");
        register.findViewById(R.id.nextBtn).performClick();
        StubServerRule.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown invitation code is refused by the server, and nextBtn is enabled again.
        assertTrue(register.findViewById(R.id.nextBtn).isEnabled());

        type(register, R.id.comecodeTxt, "A101");
        register.findViewById(R.id.nextBtn).performClick();
        Dialog confirm = latestDialog();
        // The message puts the class and teacher on the first line and the teacher's English name
        // on the second.
        assertEquals("一年级一班王老师\n老师英文名：Ms Wang", text(confirm.getWindow().getDecorView(), R.id.dialog_message));
        // confirming goes on to the form's checks with the class's school
        confirm.findViewById(R.id.dialog_positive).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksRefuseMissingFieldsAndStopAtTheNamePattern() throws Exception {
        NewRegisterActivity register = openRegister();
        // Takes the school path, so no invitation code is needed.
        register.findViewById(R.id.comecodeBtn2).performClick();
        type(register, R.id.phoneTxt, "13900000009");
        type(register, R.id.codeTxt, "123456");
        type(register, R.id.nameTxt, "王小华");
        View next = register.findViewById(R.id.nextBtn);

        next.performClick();
        // An empty password fails the password rule, and nextBtn stays enabled.
        assertEquals("密码长度为6-20个字符,并且至少包含大小写字母及数字中的两种", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isEnabled());
        // abcdef holds lowercase letters only, one kind, so it fails. abc123 holds letters and
        // digits, two kinds, and passes to the next check.
        type(register, R.id.pwdTxt, "abcdef");
        next.performClick();
        assertEquals("密码长度为6-20个字符,并且至少包含大小写字母及数字中的两种", ShadowToast.getTextOfLatestToast());

        type(register, R.id.pwdTxt, "abc123");
        next.performClick();
        // Once the password passes, the missing consent is the next refusal.
        assertEquals("请同意HOMEWORK HOUSE《用户协议》", ShadowToast.getTextOfLatestToast());

        // the privacy policy, then consent
        register.findViewById(R.id.policy_text).performClick();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // The policy dialog shows the policy string resource, and its close control dismisses it.
        assertEquals(register.getString(R.string.policy), text(policy.getWindow().getDecorView(), R.id.agree_content));
        policy.findViewById(R.id.agree_canale).performClick();
        assertFalse(policy.isShowing());
        register.findViewById(R.id.checkBtn).performClick();

        // the name check's pattern is a hidden (empty) literal: no filled-in name passes it
        next.performClick();
        assertEquals("姓名中不能含有标点符号", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isEnabled());
        // Half a second more shows that nothing after the refusal finishes the screen or saves a
        // user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(register.isFinishing());
        assertNull(StubServerRule.app().getUser_2());
    }
}
