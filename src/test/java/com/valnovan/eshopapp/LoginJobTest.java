/*
 * Walks the login flow in Robolectric. The mobile number on LoginForm leads to ConfirmMobileForm,
 * and the code the test server sent for that number leads to MainActivity. A later start with the
 * saved settings skips the form. The second test seeds stale saved settings, then tries in turn a
 * blank number, a rejected number, a wrong code and an error answer, none of which starts
 * anything, before the right code still gets through.
 */
package com.valnovan.eshopapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovan.eshopapp.Login.ConfirmMobileForm;
import com.valnovan.eshopapp.Login.LoginForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and log in; and the refusals the login rests on. */
public class LoginJobTest extends ShopTestBase {
    private static final String MOBILE = "09121234567";
    private static final String RULES = "قوانین استفاده از فروشگاه";

    @Test
    public void logInWithCodeThenSecondStartGoesStraightToMain() throws Exception {
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        TextView rules = form.findViewById(R.id.txt_rule_site);
        // Typing waits until the rules text has loaded into the form.
        waitFor(() -> rules.getText().toString().contains(RULES));
        ((EditText) form.findViewById(R.id.editText_mobile)).setText(MOBILE);
        form.findViewById(R.id.button_login).performClick();
        Intent confirm = next(form);
        assertEquals(ConfirmMobileForm.class.getName(), confirm.getComponent().getClassName());

        ConfirmMobileForm confirmForm = Robolectric.buildActivity(ConfirmMobileForm.class, confirm).setup().get();
        ((EditText) confirmForm.findViewById(R.id.editText_confirm_mobile)).setText(server.SentCode(MOBILE));
        confirmForm.findViewById(R.id.button_login).performClick();
        Intent main = next(confirmForm);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        startMain(main);
        // The account's mobile is read from the static configuration that MainActivity holds.
        assertEquals(MOBILE, MainActivity.Configiguration.AccountDetail.Mobile);

        // The app starts again: the saved RegisterStep 2 skips the form.
        MainActivity.Configiguration = null;
        LoginForm again = Robolectric.buildActivity(LoginForm.class).setup().get();
        Intent direct = next(again);
        assertEquals(MainActivity.class.getName(), direct.getComponent().getClassName());
        // LoginForm finishes itself once it has forwarded to the main screen.
        assertTrue(again.isFinishing());
        assertEquals(MOBILE, MainActivity.Configiguration.AccountDetail.Mobile);
        startMain(direct);
    }

    @Test
    public void loginRefusals() throws Exception {
        // A saved RegisterStep 2 for a user the server does not know falls back to the form.
        ClassConfigSetting stale = new ClassConfigSetting();
        stale.RegisterStep = 2;
        stale.UserID = 77;
        stale.UserRecordID = 1077;
        // The settings are saved before LoginForm is built, so its first start reads them.
        Tools.SetConfigSetting(RuntimeEnvironment.getApplication(), stale);
        LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        TextView rules = form.findViewById(R.id.txt_rule_site);
        waitFor(() -> rules.getText().toString().contains(RULES));
        // No activity was started, so the form stayed up despite the saved RegisterStep 2.
        assertNull(shadowOf(form).getNextStartedActivity());

        EditText mobile = form.findViewById(R.id.editText_mobile);
        mobile.setText("   ");
        form.findViewById(R.id.button_login).performClick();
        // Spaces alone count as empty, and the toast is checked at once with no wait.
        assertEquals(form.getString(R.string.login_form_mobile_is_null), ShadowToast.getTextOfLatestToast());

        mobile.setText("12345");
        form.findViewById(R.id.button_login).performClick();
        // This refusal is read through waitFor, as it shows only some time after the click.
        waitFor(() -> "شماره همراه نامعتبر است.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        mobile.setText(MOBILE);
        form.findViewById(R.id.button_login).performClick();
        ConfirmMobileForm confirm = Robolectric.buildActivity(ConfirmMobileForm.class, next(form)).setup().get();
        EditText code = confirm.findViewById(R.id.editText_confirm_mobile);
        String sent = server.SentCode(MOBILE);
        // Picks a code that can never equal the sent one: 111111 when the sent code is 000000, and
        // 000000 otherwise.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.button_login).performClick();
        waitFor(() -> "رمز موقت نامعتبر است.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // An error answer is reported as no connection; neither blocks the right code.
        String base = MainActivity.BaseURL;
        MainActivity.BaseURL = errorURL();
        confirm.findViewById(R.id.button_login).performClick();
        waitFor(() -> confirm.getString(R.string.disconnected).equals(ShadowToast.getTextOfLatestToast()));
        MainActivity.BaseURL = base;
        // The same confirm form takes the right code after both refusals.
        code.setText(sent);
        confirm.findViewById(R.id.button_login).performClick();
        assertEquals(MainActivity.class.getName(), next(confirm).getComponent().getClassName());
    }
}
