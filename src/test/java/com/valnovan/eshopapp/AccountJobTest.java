/*
 * Drives the profile and chat screens through Robolectric after a login. The drawer item picked on
 * MainActivity yields the intent that builds the next screen. The profile check then restarts from
 * LoginForm to see the saved data come back.
 */
package com.valnovan.eshopapp;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.valnovan.eshopapp.AccountDetail.AccountDetailForm;
import com.valnovan.eshopapp.Login.LoginForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and the chat, each opened from the main screen's drawer. */
public class AccountJobTest extends ShopTestBase {

    @Test
    public void profileSavesNameAndAddressAndTheWelcomeUsesTheName() throws Exception {
        MainActivity main = login("09121234567");
        final AccountDetailForm form = Robolectric.buildActivity(AccountDetailForm.class, drawer(main, R.id.nav_profile)).setup().get();
        assertTrue(texts(form.getWindow().getDecorView()).contains("شماره همراه: 09121234567"));

        EditText name = form.findViewById(R.id.EditText_FullName);
        // A name of only spaces counts as empty, so the save is refused with a toast and the form
        // stays open.
        name.setText("   ");
        form.findViewById(R.id.Button_Save).performClick();
        assertEquals(form.getString(R.string.full_name_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        name.setText("سارا احمدی");
        ((EditText) form.findViewById(R.id.EditText_Address)).setText("تهران، خیابان ولیعصر، پلاک ۷");
        form.findViewById(R.id.Button_Save).performClick();
        // Saving goes over the network, so the test waits until the form finishes rather than
        // checking at once.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.account_detail_saved), ShadowToast.getTextOfLatestToast());

        // The next start (saved login) gets both back from the server and welcomes the user by name.
        MainActivity.Configiguration = null;
        LoginForm start = Robolectric.buildActivity(LoginForm.class).setup().get();
        Robolectric.buildActivity(MainActivity.class, next(start)).setup();
        assertEquals("تهران، خیابان ولیعصر، پلاک ۷", MainActivity.Configiguration.AccountDetail.Address);
        boolean welcomed = false;
        // The welcome may be in any shown dialog, so every one is searched for the entered name.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            welcomed |= texts(dialog.getWindow().getDecorView()).contains("آقای/خانم سارا احمدی عزیز خوش آمدید");
        assertTrue(welcomed);
    }

    @Test
    public void chatLoadsTheCrispPageOfTheConfiguredId() throws Exception {
        MainActivity main = login("09121234567");
        CrispChatActivity chat = Robolectric.buildActivity(CrispChatActivity.class, drawer(main, R.id.nav_chat)).setup().get();
        WebView page = chat.findViewById(R.id.WebView_Chat);
        // The page must be the embed URL carrying the configured website id, with JavaScript on so
        // the page can run.
        assertEquals("https://go.crisp.chat/chat/embed/?website_id=5d8f2c1a-7b3e-4f60-9a21-3c4b5d6e7f80", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    /**
     * Opens a drawer item on the main screen and returns the intent that action started, for
     * building the next activity.
     */
    private Intent drawer(MainActivity main, int navId) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        return next(main);
    }
}
