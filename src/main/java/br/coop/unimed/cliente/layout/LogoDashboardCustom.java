package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;

import br.coop.unimed.cliente.helper.Globals;

/**
 * The cooperative's logo, an SVG sent at login (or with a shared card), drawn by a WebView.
 */
public class LogoDashboardCustom extends FrameLayout {

    private WebView mWebView;
    private String mSvg;
    // 0 keeps the logo's own colours.
    private int mCor = 0;

    public LogoDashboardCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setNomeUnimed();
    }

    /**
     * Touches go to this view, so its click listener works over the WebView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Shows the logo that Globals.saveLogoUnimed kept for the logged-in member.
     */
    public void setNomeUnimed() {
        mSvg = null;
        File arquivo = new File(((Globals) getContext().getApplicationContext()).getLogoUnimed());
        if (arquivo.exists()) {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(arquivo))) {
                mSvg = (String) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mostraLogo();
    }

    /**
     * logoUnimed is the SVG in Base64, as the card data sends it.
     */
    public void setNomeUnimed(String logoUnimed) {
        mSvg = TextUtils.isEmpty(logoUnimed) ? null : new String(Base64.decode(logoUnimed, Base64.DEFAULT), StandardCharsets.UTF_8);
        mostraLogo();
    }

    /**
     * Paints the whole logo in one colour, e.g. white over the green card header.
     */
    public void setColorCoop(int cor) {
        mCor = cor;
        mostraLogo();
    }

    private void mostraLogo() {
        String estilo = "html,body{margin:0;height:100%}svg{height:100%;width:auto}"
                + (mCor != 0 ? String.format("svg *{fill:#%06X}", 0xFFFFFF & mCor) : "");
        mWebView.loadDataWithBaseURL(null, "<html><head><style>" + estilo + "</style></head><body>"
                + (mSvg != null ? mSvg : "") + "</body></html>", "text/html", "UTF-8", null);
    }
}
