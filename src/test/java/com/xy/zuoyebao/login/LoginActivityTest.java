package com.xy.zuoyebao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Starts the activity that the launcher intent names, as the home screen would. */
    static Activity launch() throws Exception {
        Intent intent = StubServerRule.app().getPackageManager().getLaunchIntentForPackage("com.xy.zuoyebao");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void firstStartAsksForConsentThenShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        TextView title = consent.findViewById(R.id.agree_title);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        assertEquals(View.GONE, consent.findViewById(R.id.agree_canale).getVisibility());

        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(activity.findViewById(R.id.phone_txt).isShown());
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }
}
