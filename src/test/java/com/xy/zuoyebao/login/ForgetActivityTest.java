/*
 * Drives the forgotten-password flow under Robolectric against the stub server held by the rule.
 * openForget reaches the screen the way a user would: launch, dismiss the consent dialog, tap the
 * login screen's forget button. requestCode types the phone, taps the code button and reads back
 * the code the stub server stored for that phone. One test resets the password and signs in with
 * the new one. The other sends an unknown phone, a weak password and a wrong code, then checks
 * that the stored code and the old password are unchanged.
 */
package com.xy.zuoyebao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    /**
     * The rule's server field is what requestCode and the last assertions read to look up the code
     * stored for a phone.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the forgotten-password screen from the login screen's button. */
    static ForgetActivity openForget() throws Exception {
        Activity login = LoginActivityTest.launch();
        // The consent dialog shows on launch, and its negative button is the one that hides it and
        // reveals the form, so the forget button can be tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        login.findViewById(R.id.forget_btn).performClick();
        // The login screen's tap only records an intent in Robolectric. Building an activity from
        // getNextStartedActivity is what creates the forget screen, with the same extras.
        return Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Asks for a code for the phone and returns the one the server made. */
    private String requestCode(ForgetActivity forget, String phone) throws Exception {
        NewRegisterActivityTest.type(forget, R.id.phoneTxt, phone);
        forget.findViewById(R.id.codeBtn).performClick();
        // The countdown text 60 appears only once the request has been answered, so the stored
        // code is read after it.
        StubServerRule.waitFor(() -> "60".equals(NewRegisterActivityTest.text(forget, R.id.codeBtn)));
        return Accounts.code(stub.server, phone);
    }

    @Test
    public void newPasswordSignsIn() throws Exception {
        ForgetActivity forget = openForget();
        String code = requestCode(forget, "13800000002");
        NewRegisterActivityTest.type(forget, R.id.codeTxt, code);
        NewRegisterActivityTest.type(forget, R.id.pwdTxt, "newPwd9");
        forget.findViewById(R.id.submitBtn).performClick();
        // Finishing the screen marks a successful reset, and the toast is read only after that.
        StubServerRule.waitFor(forget::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        // A fresh launch signing in with newPwd9 and reaching MainActivity shows the server stored
        // the new password.
        Activity login = LoginActivityTest.signIn("13800000002", "newPwd9");
        StubServerRule.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.startedActivity(login));
        // The user object the application saved after sign-in carries the reset account's name.
        assertEquals("张小红", StubServerRule.app().getUser_2().getString("userName"));
    }

    @Test
    public void unknownPhoneWrongCodeAndWeakPasswordAreRefused() throws Exception {
        ForgetActivity forget = openForget();
        NewRegisterActivityTest.type(forget, R.id.phoneTxt, "13900000009");
        forget.findViewById(R.id.codeBtn).performClick();
        // The server refuses a phone it has no account for, and the code button is enabled again
        // so the user can retry.
        StubServerRule.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forget.findViewById(R.id.codeBtn).isEnabled());

        String code = requestCode(forget, "13800000002");
        NewRegisterActivityTest.type(forget, R.id.codeTxt, code);
        // 123456 holds digits only, one of the required kinds, so it is refused on the click
        // itself and the toast is read without waiting.
        NewRegisterActivityTest.type(forget, R.id.pwdTxt, "123456");
        forget.findViewById(R.id.submitBtn).performClick();
        assertEquals("密码长度为6-20个字符,并且至少包含大小写字母及数字中的两种", ShadowToast.getTextOfLatestToast());

        // Picks a code that differs from the real one for certain: 111111, unless the real code is
        // 111111, in which case 222222.
        NewRegisterActivityTest.type(forget, R.id.codeTxt, code.equals("111111") ? "222222" : "111111");
        NewRegisterActivityTest.type(forget, R.id.pwdTxt, "newPwd9");
        forget.findViewById(R.id.submitBtn).performClick();
        StubServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(forget.isFinishing());

        // nothing changed: the code is still the one made, the old password still signs in
        assertEquals(code, Accounts.code(stub.server, "13800000002"));
        Activity login = LoginActivityTest.signIn("13800000002", "abc123");
        StubServerRule.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.startedActivity(login));
    }
}
