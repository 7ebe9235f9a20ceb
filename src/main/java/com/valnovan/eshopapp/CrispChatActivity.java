package com.valnovan.eshopapp;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Online chat: the Crisp chat page (an outside service) for the configured chat id, in a WebView.
 */
public class CrispChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crisp_chat);
        Tools.ForceRTLIfSupported(this);

        WebView WebView_Chat = findViewById(R.id.WebView_Chat);
        // The chat page runs on JavaScript.
        WebView_Chat.getSettings().setJavaScriptEnabled(true);
        // Crisp keeps the conversation in the page's local storage.
        WebView_Chat.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps pages that are followed inside this WebView instead of
        // handing them to a browser.
        WebView_Chat.setWebViewClient(new WebViewClient());
        // The chat id is read from the saved settings each time the screen opens.
        WebView_Chat.loadUrl("https://go.crisp.chat/chat/embed/?website_id=" + Tools.GetConfigSetting(this).CrispChatID);
    }
}
