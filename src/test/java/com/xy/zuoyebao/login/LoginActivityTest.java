/*
 * Covers the app's launch and sign-in screen: the consent dialog on first start, the form's own
 * checks, sign-in with typed and with saved credentials, and where each outcome leads. launch
 * resolves the launcher activity from the package manager instead of naming LoginActivity, so the
 * tests follow whatever the manifest declares. signIn and startedActivity build on launch and are
 * reused by the forget, register, profile, main and menu tests. Outcomes are read from
 * Robolectric's record of started activities, the latest toast, and the user object and
 * preferences the application keeps.
 */
package com.xy.zuoyebao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.annex.util.MD5;
import com.xy.zuoyebao.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Starts the activity that the launcher intent names, as the home screen would. */
    public static Activity launch() throws Exception {
        Intent intent = StubServerRule.app().getPackageManager().getLaunchIntentForPackage("com.xy.zuoyebao");
        // asSubclass turns the launcher component's class name into an activity class, and a
        // launcher entry that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the main looper by 600 ms so work posted at start has run, including the
        // consent dialog that callers look for right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** Launches, agrees to the terms and signs in through the form; returns the login screen. */
    public static Activity signIn(String phone, String pwd) throws Exception {
        Activity activity = launch();
        // The negative button dismisses the consent dialog and reveals the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) activity.findViewById(R.id.phone_txt)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd_txt)).setText(pwd);
        // checkBtn gives consent to the terms. Without it, the login button only shows the consent
        // toast, as formRefusesEmptyFieldsAndMissingConsent checks.
        activity.findViewById(R.id.checkBtn).performClick();
        activity.findViewById(R.id.login_btn).performClick();
        // 200 ms lets the click's posted work start, but the server's answer may still be pending,
        // so callers go on to wait for finishing or a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Peeks without consuming, so it can be polled inside waitFor and then asserted again. It
     * returns null when nothing has been started.
     */
    static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForConsentThenShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        TextView title = consent.findViewById(R.id.agree_title);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        // The close control is hidden in the first-start dialog. The policy dialog in
        // NewRegisterActivityTest shows it and uses it to close.
        assertEquals(View.GONE, consent.findViewById(R.id.agree_canale).getVisibility());

        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the dismissal the click posted before the dialog and form are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(activity.findViewById(R.id.phone_txt).isShown());
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void leavingInTheFirstHalfSecondStillAsksForConsentOnReturn() throws Exception {
        Intent intent = StubServerRule.app().getPackageManager().getLaunchIntentForPackage("com.xy.zuoyebao");
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Pausing and stopping before the 600 ms run out stands for leaving in the first half
        // second. Idling while stopped and then resuming must still end with the dialog showing.
        start.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        start.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndSavesTheUser() throws Exception {
        Activity activity = signIn("13800000001", "abc123");
        StubServerRule.waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertEquals("李小明", StubServerRule.app().getUser_2().getString("userName"));
        // The saved password is the MD5 of the typed one, which is the form
        // savedCredentialsSignInAgainWithoutTheForm writes.
        assertEquals(MD5.GetMD5Code("abc123"), StubServerRule.app().getSharedPreferencesValue("pwd"));
    }

    @Test
    public void studentWithoutNameIsSentToTheProfileScreen() throws Exception {
        Activity activity = signIn("13800000003", "abc123");
        // This account has no name, so sign-in starts StudentSetActivity. The login screen does
        // not finish, so the started activity is what the test waits on.
        StubServerRule.waitFor(() -> startedActivity(activity) != null);
        assertEquals(StudentSetActivity.class.getName(), startedActivity(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity activity = signIn("13800000001", "wrong1");
        StubServerRule.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in starts nothing and saves no user.
        assertNull(startedActivity(activity));
        assertNull(StubServerRule.app().getUser_2());
    }

    @Test
    public void formRefusesEmptyFieldsAndMissingConsent() throws Exception {
        Activity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With both fields empty and no consent, the consent toast comes first. The empty-fields
        // toast appears only once checkBtn has been tapped, so consent is checked before the
        // fields.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请同意《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.checkBtn).performClick();
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCredentialsSignInAgainWithoutTheForm() throws Exception {
        StubServerRule.app().setSharedPreferencesValue("phone", "13800000001");
        StubServerRule.app().setSharedPreferencesValue("pwd", MD5.GetMD5Code("abc123"));
        Activity activity = launch();
        // A stored phone and password hash skip the consent dialog entirely, and sign-in starts by
        // itself.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StubServerRule.waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }
}
