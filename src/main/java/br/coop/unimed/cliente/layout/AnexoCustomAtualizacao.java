/*
 * Builds one attachment row of a dynamic form from an attribute: a label and a tappable file text.
 * On a tap the caller receives the row's index, picks a file and hands its path and name back
 * through setImageImageSelected. Until then the stored path stays empty, and that path is what the
 * form later reads from the row.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Attachment field: a tap asks the caller to pick a file for this field's index, and the file
 * picked is shown by name and kept by path.
 */
public class AnexoCustomAtualizacao extends RelativeLayoutCustom {

    /**
     * Implemented by the screen that owns the form; the index tells it which field asked, so the
     * chosen file can be routed back to this row.
     */
    public interface IAnexoCustomAtualizacaoCaller {
        void onClickSelecionarImagem(int index);
    }

    private TextView txtArquivo;
    private String pathFile = "";
    /**
     * When false, taps on the file text are ignored; setEnable changes only this flag, not the
     * views' enabled state.
     */
    private boolean enable = true;

    public AnexoCustomAtualizacao(Context context, final int index, int marginTop, FormularioDinamicoEntity.Data.attrs attr, final IAnexoCustomAtualizacaoCaller caller) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_anexo_custom_atualizacao, this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);
        textView = view.findViewById(R.id.label);
        // attrReq of 1 marks a required field, so an attribute named "RG" shows as "RG*".
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        txtArquivo = view.findViewById(R.id.txt_arquivo);
        txtArquivo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable) {
                    caller.onClickSelecionarImagem(index);
                }
            }
        });
    }

    /**
     * Keeps the file's path and shows its name; the MIME type is not shown.
     */
    public void setImageImageSelected(String path, String nome, String tipo) {
        pathFile = path;
        txtArquivo.setText(nome);
        setError(false);
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHint(String hint) {
        txtArquivo.setHint(hint);
    }

    /**
     * Returns the same value as getPathFile, so the form receives the attachment as a local file
     * path, not its contents.
     */
    @Override
    public String getDados() {
        return pathFile;
    }
}
