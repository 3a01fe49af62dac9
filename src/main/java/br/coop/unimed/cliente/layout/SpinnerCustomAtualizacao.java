/*
 * Wraps a spinner for one dynamic-form attribute and shows it with a label and a complementary
 * text line. The constructor stores the context, top margin and attribute in inherited fields and
 * then inflates the layout in init. The label shows the attribute name, with an asterisk when
 * attrReq is 1. Items reach the spinner only through setAdapter. The selected position is read
 * back either as a raw number or by index into attr.options, so the adapter's item order must
 * match the options list.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

public class SpinnerCustomAtualizacao extends RelativeLayoutCustom {
    private Spinner spinner;
    private TextView textoComplementar;
    private ArrayAdapter<String> adapter;

    public SpinnerCustomAtualizacao(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        // These fields must be set before init runs, because init reads context, marginTop and
        // attr.
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_spinner_custom_atualizacao, this, true);
        // inflate was called with this widget as root and attachToRoot true, so view is the widget
        // itself, and these params give the whole widget its top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);
        textView = view.findViewById(R.id.label);
        // For example, attrName "Cidade" with attrReq 1 shows "Cidade*"; any other attrReq value
        // shows "Cidade".
        String txt = attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName;
        textView.setText(txt);
        textoComplementar = view.findViewById(R.id.texto_complementar);
        spinner = view.findViewById(R.id.spinner);
        // The attribute is stored on the spinner's tag, which is where the overridden getTag reads
        // it from.
        spinner.setTag(attr);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
        textoComplementar.setVisibility(GONE);
        if (position >= 0) {
            attr.options.size();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        spinner.setEnabled(enabled);
    }

    /**
     * Maps the spinner position to the option at the same index. With no selection (position -1)
     * or a position past the end of options, it returns 0; for example, position 3 with 3 options
     * gives 0.
     */
    public long getIdSelecionado() {
        int i = spinner.getSelectedItemPosition();
        if (i >= 0 && i < attr.options.size()) {
            return attr.options.get(i).optionId;
        }
        return 0;
    }

    /**
     * Same index mapping as getIdSelecionado, but it returns null instead of 0 when the position
     * has no matching option.
     */
    public FormularioDinamicoEntity.Data.attrs.options getOptionSelecionado() {
        int i = spinner.getSelectedItemPosition();
        if (i >= 0 && i < attr.options.size()) {
            return attr.options.get(i);
        }
        return null;
    }

    /**
     * Returns the position as text, for example "2", not the option id.
     */
    @Override
    public String getDados() {
        return String.valueOf(spinner.getSelectedItemPosition());
    }

    public String getAttrCode() {
        return attr.attrCode;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public FormularioDinamicoEntity.Data.attrs getAttrsEntity() {
        return attr;
    }

    /**
     * Overrides View.getTag to return the spinner's tag cast to the attribute type, not this
     * layout's own tag.
     */
    @Override
    public FormularioDinamicoEntity.Data.attrs getTag() {
        return (FormularioDinamicoEntity.Data.attrs) spinner.getTag();
    }

    public ArrayAdapter<String> getAdapter() {
        return adapter;
    }

    /**
     * Keeps a reference for getAdapter and installs the adapter on the spinner.
     */
    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
    }

    public void setTextoComplementar(int position) {
        textoComplementar.setText("");
        textoComplementar.setVisibility(GONE);
        if (position >= 0) {
            attr.options.size();
        }
    }
}
