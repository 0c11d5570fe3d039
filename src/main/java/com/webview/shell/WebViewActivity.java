package com.webview.shell;

import android.os.Bundle;

import app.crypto.StringDecryptor;
import app.nav.PageParcel;
import app.strings.codec.impl.decoder.StringDecoder3;

/**
 * The web page screen as PageNavigator.openPage starts it: com.garralia.WebViewActivity, given a PageParcel
 * whose path is the page's URL, handed on under the key the screen reads its URL from.
 */
public class WebViewActivity extends com.garralia.WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageParcel page = getIntent().getParcelableExtra(StringDecryptor.decryptString(new byte[]{}, 141));
        if (page != null) {
            getIntent().putExtra(StringDecoder3.instance(new byte[]{}, 238), page.path);
        }
        super.onCreate(savedInstanceState);
    }
}
