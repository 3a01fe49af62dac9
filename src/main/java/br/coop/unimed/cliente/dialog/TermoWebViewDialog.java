/*
 * Shows a terms document in a dialog and reports the user's accept or decline through the
 * iResponse callback given to setCaller. newInstance packs an id, a text, a mime type and the res
 * and close flags into the arguments. onCreateView reads them back, picks which buttons to show
 * and picks one content path: a termoId loads a download URL through the Google Docs embedded
 * viewer in the WebView, HTML text goes into a TextView, and PDF content goes to a child
 * PDFFragment. The checkbox decides whether the accept buttons or the decline button are enabled.
 * MyWebViewClient shares the onPageStrart flag with the fragment and uses it to either stop the
 * progress wheel or reload the page.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CheckButtonCustom;
import br.coop.unimed.cliente.layout.DialogTermoFragment;

/**
 * mProgressWheel is inherited from DialogTermoFragment; this class assigns it in onCreateView and
 * starts and stops it around the WebView load.
 */
public class TermoWebViewDialog extends DialogTermoFragment  {


    private WebView mWebView;
    /**
     * Set to true by MyWebViewClient.onPageStarted and read in onPageFinished; while it is still
     * false, a finished load triggers another load of finalUrl.
     */
    boolean onPageStrart = false;

    private LinearLayout llWebView;
    private ConstraintLayout rlTermo;
    private TextView tvTermo;

    private ButtonCustom buttonAceito;
    private ButtonCustom buttonNaoAceito;
    private ButtonCustom buttonCustom;

    private ImageView imgClose;

    /**
     * These three are copied from the arguments only when non-empty, so an empty string leaves the
     * field null.
     */
    private String termoId;
    private String termo;
    private String mimeType;
    /**
     * Kept as a field so MyWebViewClient can reload the same viewer URL.
     */
    private String finalUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_dialog_termo_webview, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each string is read only when it is non-null and non-empty, so an empty termoId
            // counts as absent in the content choice below.
            if(bundle.getString("termoId") != null && bundle.getString("termoId").length() > 0) {
                termoId = bundle.getString("termoId");
            }
            if(bundle.getString("termo") != null && bundle.getString("termo").length() > 0) {
                termo = bundle.getString("termo");
            }
            if(bundle.getString("mimeType") != null && bundle.getString("mimeType").length() > 0) {
                mimeType = bundle.getString("mimeType");
            }
            // Both flags default to false when missing: res selects the accept/decline pair, and
            // close shows the close icon.
            res = bundle.getBoolean("res", false);
            close = bundle.getBoolean("close", false);
        }

        buttonAceito = view.findViewById(R.id.button_aceito);
        buttonNaoAceito = view.findViewById(R.id.button_nao_aceito);
        buttonCustom = view.findViewById(R.id.button_vamos_la);


        mWebView = (WebView)view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        llWebView = view.findViewById(R.id.ll_web_view);
        tvTermo = (TextView) view.findViewById(R.id.texto_termo_uso);
        mProgressWheel = view.findViewById(R.id.progress_wheel);
        rlTermo = view.findViewById(R.id.rl_termo);
        imgClose = view.findViewById(R.id.img_close);

        if(close){
            imgClose.setVisibility(View.VISIBLE);
        }else {
            imgClose.setVisibility(View.GONE);
        }

        // The close icon sends naoAceito(true), while the decline button sends naoAceito(false),
        // so the caller can tell the two apart.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iResponse.naoAceito(true);
            }
        });

        // The starting state matches an unchecked checkbox: only decline can be pressed.
        buttonAceito.setEnabled(false);
        buttonNaoAceito.setEnabled(true);
        buttonCustom.setEnabled(false);


        // With res true the accept/decline pair is shown, otherwise only the single buttonCustom;
        // INVISIBLE keeps the hidden buttons' layout space.
        if(res){
            buttonCustom.setVisibility(View.INVISIBLE);
            buttonAceito.setVisibility(View.VISIBLE);
            buttonNaoAceito.setVisibility(View.VISIBLE);
        }else {
            buttonCustom.setVisibility(View.VISIBLE);
            buttonAceito.setVisibility(View.INVISIBLE);
            buttonNaoAceito.setVisibility(View.INVISIBLE);
        }

        CheckButtonCustom checkButtonCustom = (CheckButtonCustom) view.findViewById(R.id.checked_termo);
        // Checking enables both accept buttons and disables decline, and unchecking does the
        // reverse, so accept and decline are never enabled together.
        checkButtonCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    buttonAceito.setEnabled(true);
                    buttonNaoAceito.setEnabled(false);
                    buttonCustom.setEnabled(true);
                }else {
                    buttonAceito.setEnabled(false);
                    buttonNaoAceito.setEnabled(true);
                    buttonCustom.setEnabled(false);
                }

            }
        });

        buttonAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iResponse.aceito();
            }
        });

        buttonNaoAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iResponse.naoAceito(false);
            }
        });

        // Same result as buttonAceito; which of the two the user sees depends on res.
        buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iResponse.aceito();
            }
        });

        KeyboardHelper.hideKeyboardNew(getActivity());

        // termoId takes priority over termo; without it, the mime type is matched ignoring case
        // (for example "TEXT/HTML" selects the HTML branch), and any other mime type or an empty
        // termo leaves both content areas as inflated.
        if(termoId!=null){
            // The download URL carries Globals.hashLogin and termoId as query parameters.
            String url = Globals.url("https://app.planosaude.example/apps/api/Download/TermoLGPD?hashLogin="+ Globals.hashLogin + "&id="+termoId);

            mWebView.setWebViewClient(new MyWebViewClient());
            // Uri.encode escapes the whole download URL, including its ? and & characters, so it
            // travels as one url parameter of the viewer URL instead of splitting into the
            // viewer's own parameters.
            String pdfUrl = Uri.encode(url);
            finalUrl = Globals.url("https://docs.google.com/viewer?url=" + pdfUrl + "&embedded=true");
            // The wheel is started here and stopped in MyWebViewClient.onPageFinished.
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
            mWebView.loadUrl(finalUrl);

            llWebView.setVisibility(View.VISIBLE);
            rlTermo.setVisibility(View.GONE);

        }else {
            if(!TextUtils.isEmpty(termo) && !TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("text/html")){
                llWebView.setVisibility(View.GONE);
                rlTermo.setVisibility(View.VISIBLE);
                tvTermo.setText(Html.fromHtml(termo));
            }else {
                if(!TextUtils.isEmpty(termo) && !TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("application/pdf")){
                    // Only the WebView is hidden; its container ll_web_view stays visible because
                    // openPDFFragment places the PDFFragment inside it.
                    mWebView.setVisibility(View.GONE);
                    llWebView.setVisibility(View.VISIBLE);
                    openPDFFragment(termo);
                }
            }

        }

        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a plain Dialog with this fragment's theme, no title bar, and no closing on an
        // outside touch.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Rect displayRectangle = new Rect();
        // On every resume the window is set to wrap its content and is centered.
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Must be set before any button or the close icon is tapped, because every listener calls
     * iResponse directly.
     */
    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }

    /**
     * termoId, termo and mimeType may be null; onCreateView then treats them as absent.
     */
    public static TermoWebViewDialog newInstance(String termoId, boolean res, boolean close, String termo, String mimeType) {
        TermoWebViewDialog fragmentDialog = new TermoWebViewDialog();
        Bundle bundle = new Bundle();
        bundle.putString("termoId", termoId);
        bundle.putString("termo", termo);
        bundle.putString("mimeType", mimeType);
        bundle.putBoolean("res", res);
        bundle.putBoolean("close", close);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    private iResponse iResponse;
    /**
     * aceito is called by both accept buttons; naoAceito gets true from the close icon and false
     * from the decline button.
     */
    public interface iResponse {
        void aceito();
        void naoAceito(boolean close);
    }

    boolean res = false;
    boolean close = false;

    private PDFFragment mPDFFragment;

    /**
     * Uses the child fragment manager so the PDF fragment belongs to this dialog and replaces
     * whatever is inside ll_web_view; commit applies the change asynchronously.
     */
    private void openPDFFragment(String termo) {
        mPDFFragment = PDFFragment.newInstance(termo);
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.ll_web_view, mPDFFragment)
                .commit();
    }

    /**
     * Attached only on the termoId path, the only path that loads a URL into the WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged, not shown to the user.
            Log.d("WEB_VIEW_TEST", "error code:" + errorCode + " - " + description);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStrart = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.scrollTo(0,0);
            // Example: if a finish callback arrives before any onPageStarted, loadUrl(finalUrl)
            // runs again; once a start has been seen, every later finish scrolls to the top and
            // hides the wheel.
            if(onPageStrart){
                mProgressWheel.setVisibility(View.GONE);
                mProgressWheel.stopSpinning();
            }else {
                mWebView.loadUrl(finalUrl);
            }
        }
    }

}
