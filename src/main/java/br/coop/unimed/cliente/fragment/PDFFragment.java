package br.coop.unimed.cliente.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

/**
 * Shows one PDF, given either as a file path or as Base64 text. A document set before the view
 * exists is shown as soon as it is created.
 */
public class PDFFragment extends Fragment {

    private PDFView mPdfView;
    private String mArquivo;
    private String mBase64;
    private OnLoadCompleteListener mListener;

    public static PDFFragment newInstance() {
        return new PDFFragment();
    }

    /**
     * arquivo is the path of a saved PDF or, when no such file exists, the PDF itself in Base64.
     */
    public static PDFFragment newInstance(String arquivo) {
        PDFFragment fragment = new PDFFragment();
        Bundle args = new Bundle();
        args.putString("arquivo", arquivo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        mPdfView = view.findViewById(R.id.pdf_view);

        if (getArguments() != null && mArquivo == null && mBase64 == null) {
            String arquivo = getArguments().getString("arquivo");
            if (!TextUtils.isEmpty(arquivo) && new File(arquivo).exists()) {
                mArquivo = arquivo;
            } else {
                mBase64 = arquivo;
            }
        }
        carregaPdf();
        return view;
    }

    public void displayPdf(String arquivo, OnLoadCompleteListener listener) {
        mListener = listener;
        displayPdf(arquivo, (String) null);
    }

    /**
     * Shows the file at arquivo or, without one, the Base64 text. Both empty hide the viewer.
     */
    public void displayPdf(String arquivo, String base64) {
        mArquivo = arquivo;
        mBase64 = base64;
        carregaPdf();
    }

    private void carregaPdf() {
        if (mPdfView == null) {
            return;
        }
        mPdfView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mArquivo)) {
            mPdfView.fromFile(new File(mArquivo)).onLoad(mListener).load();
        } else if (!TextUtils.isEmpty(mBase64)) {
            mPdfView.fromBytes(Base64.decode(mBase64, Base64.DEFAULT)).onLoad(mListener).load();
        } else {
            mPdfView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the saved file to an external PDF viewer.
     */
    public void openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtilsHelper.getFileProviderUri(getActivity(), new File(path)), "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new ShowWarningMessage(getActivity(), getString(R.string.nenhum_leitor_pdf));
        }
    }
}
