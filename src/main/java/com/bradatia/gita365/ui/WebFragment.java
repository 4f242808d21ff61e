package com.bradatia.gita365.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradatia.gita365.R;

/**
 * Shows one of the drawer's web pages.
 */
public class WebFragment extends Fragment {

    private String url;
    private WebView webView;

    public static WebFragment getInstance(String key, String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(key, url);
        fragment.setArguments(args);
        fragment.url = url;
        return fragment;
    }

    /**
     * The page to show; the drawer item it belongs to needs nothing of its own here.
     */
    public void setUrlValue(String url, String sideMenuSelected) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.fragment_web, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    /**
     * The page is left for the home list: loading stops.
     */
    public void setViewType() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
