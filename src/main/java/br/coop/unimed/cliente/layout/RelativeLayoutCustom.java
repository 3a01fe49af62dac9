package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Base of the dynamic-form fields: each one shows a single attribute of the form and hands its
 * answer back through getDados.
 */
public abstract class RelativeLayoutCustom extends RelativeLayout {

    protected Context context;
    protected FormularioDinamicoEntity.Data.attrs attr;
    protected TextView textView;
    protected int marginTop;

    public RelativeLayoutCustom(Context context) {
        super(context);
    }

    public FormularioDinamicoEntity.Data.attrs getAttrs() {
        return attr;
    }

    /**
     * attrReq == 1 marks the field as required.
     */
    public boolean getAttrReq() {
        return attr.attrReq == 1;
    }

    public abstract String getDados();

    /**
     * Paints the label red while the field holds an error.
     */
    public void setError(boolean error) {
        textView.setTextColor(context.getResources().getColor(error ? R.color.background_color_red : R.color.text_color_dark_black));
    }
}
