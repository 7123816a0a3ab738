/*
 * Shows a web handout: the fragment's view is a WebView that loads the handout's play URL.
 */
package com.hb.studycontrol.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

/** 网页讲义：打开讲义地址上的页面 */
public class WebViewFragment extends MultiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(inflater.getContext());
        // A plain WebViewClient keeps links tapped in the page loading inside this WebView instead
        // of handing them to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(handOutModel.getPlayUrl());
        return web;
    }
}
