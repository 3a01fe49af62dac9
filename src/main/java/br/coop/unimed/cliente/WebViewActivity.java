package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.coop.unimed.cliente.entity.URLExternaEntity;
import br.coop.unimed.cliente.helper.IURLExternaCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

/**
 * Shows a web page inside the app. The page is the "extra_url" extra; without it, the service id
 * in "servico_id" (with the optional "ext_servico_id") is turned into its external URL first.
 */
public class WebViewActivity extends ProgressAppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview, 0);

        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links keep opening here instead of in an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressWheel();
            }
        });

        String url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(url)) {
            carregaUrl(url);
        } else {
            showProgressWheel();
            mGlobals.loadURLExterna(getIntent().getStringExtra("servico_id"), getIntent().getStringExtra("ext_servico_id"), new IURLExternaCaller() {
                @Override
                public void onURLExterna(URLExternaEntity.Data data, String ext, String mensagem) {
                    hideProgressWheel();
                    if (data != null) {
                        carregaUrl(data.url);
                    } else {
                        new ShowWarningMessage(WebViewActivity.this, mensagem);
                    }
                }
            });
        }
    }

    private void carregaUrl(String url) {
        showProgressWheel();
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed(true);
        }
    }
}
