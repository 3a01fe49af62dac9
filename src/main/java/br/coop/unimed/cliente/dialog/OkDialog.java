package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;

/**
 * Message dialog with a title, a text and one button, or two when a left label is given. Either
 * button closes the dialog and then reports: resposta(true) for the right one, resposta(false) for
 * the left. Empty title or text is hidden. Texts are Strings or string resource ids; a resource
 * with a "...Args" String array is formatted with it. The dialogs with fixed texts extend this one.
 */
public class OkDialog extends DialogFragment {

    private iResponse mCaller;

    public interface iResponse {
        void resposta(boolean ok);
    }

    public static OkDialog newInstance(String titulo, String mensagem, String botao, boolean cancelavel) {
        return criar(new OkDialog(), titulo, mensagem, null, botao, cancelavel);
    }

    /**
     * Each text is a String, an Integer string id or null; null labels hide their button.
     */
    static <T extends OkDialog> T criar(T dialog, Object titulo, Object mensagem, Object esquerda, Object direita, boolean cancelavel) {
        Bundle bundle = new Bundle();
        Object[] valores = {titulo, mensagem, esquerda, direita};
        String[] chaves = {"titulo", "mensagem", "esquerda", "direita"};
        for (int i = 0; i < chaves.length; i++) {
            if (valores[i] instanceof Integer) bundle.putInt(chaves[i], (Integer) valores[i]);
            else bundle.putString(chaves[i], (String) valores[i]);
        }
        dialog.setArguments(bundle);
        dialog.setCancelable(cancelavel);
        return dialog;
    }

    private String texto(String chave) {
        Object valor = getArguments().get(chave);
        if (valor instanceof Integer) {
            String[] args = getArguments().getStringArray(chave + "Args");
            return args == null ? getString((Integer) valor) : getString((Integer) valor, (Object[]) args);
        }
        return (String) valor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
        View view = inflater.inflate(R.layout.dialog_mensagem_escolha, container, false);

        setTexto((TextView) view.findViewById(R.id.txt_titulo), texto("titulo"));
        setTexto((TextView) view.findViewById(R.id.txt_mensagem), texto("mensagem"));
        setTexto((Button) view.findViewById(R.id.btn_esquerda), texto("esquerda"));
        setTexto((Button) view.findViewById(R.id.btn_direita), texto("direita"));

        view.findViewById(R.id.btn_esquerda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                responder(false);
            }
        });
        view.findViewById(R.id.btn_direita).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                responder(true);
            }
        });
        return view;
    }

    private static void setTexto(TextView view, String texto) {
        view.setText(texto);
        view.setVisibility(TextUtils.isEmpty(texto) ? View.GONE : View.VISIBLE);
    }

    protected void responder(boolean direita) {
        if (mCaller != null) {
            mCaller.resposta(direita);
        }
    }

    public void setCaller(iResponse caller) {
        mCaller = caller;
    }
}
