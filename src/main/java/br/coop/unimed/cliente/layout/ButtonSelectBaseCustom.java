package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Row of buttons, one per option of attr, of which one at a time is selected. A button's child
 * index is its option index. Base of ButtonSelectGroupCustom, ButtonSelectIconGroupCustom and
 * RatingGroupCustom, which differ only in the icon shown on each button.
 */
public abstract class ButtonSelectBaseCustom extends RelativeLayoutCustom {

    private LinearLayout containerButtons;
    // true puts the icon beside the text, false above it.
    private boolean iconSide;
    private int selecionado = -1;

    public ButtonSelectBaseCustom(Context context, boolean iconSide, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.iconSide = iconSide;
        this.attr = attr;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_button_select_group_custom, this, true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = view.findViewById(R.id.label);
        // attrReq == 1 marks the field as required with "*".
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        containerButtons = view.findViewById(R.id.container_buttons);
        for (int index = 0; index < attr.options.size(); index++) {
            ButtonCustom button = new ButtonCustom(context);
            button.setText(attr.options.get(index).optionName);
            button.setTag(index);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecionado = (Integer) v.getTag();
                    atualizaBotoes();
                }
            });
            containerButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        atualizaBotoes();
    }

    /**
     * The icon of a button, or null for none.
     */
    protected abstract Drawable getIcone(boolean selecionado);

    private void atualizaBotoes() {
        for (int index = 0; index < containerButtons.getChildCount(); index++) {
            ButtonCustom button = (ButtonCustom) containerButtons.getChildAt(index);
            button.setBackgroundResource(index == selecionado ? R.drawable.shape_card_selected_round : R.drawable.shape_card_disable_round);
            Drawable icone = getIcone(index == selecionado);
            button.setCompoundDrawablesWithIntrinsicBounds(iconSide ? icone : null, iconSide ? null : icone, null, null);
        }
    }

    /**
     * Selects the option at that index, given as text, e.g. "2".
     */
    public void setItemSelected(String index) {
        if (!TextUtils.isEmpty(index)) {
            selecionado = Integer.valueOf(index);
            atualizaBotoes();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (int index = 0; index < containerButtons.getChildCount(); index++) {
            containerButtons.getChildAt(index).setEnabled(enabled);
        }
    }

    /**
     * The selected option index as text, or "" when none is selected.
     */
    @Override
    public String getDados() {
        return selecionado >= 0 ? String.valueOf(selecionado) : "";
    }

    public String getAttrCode() {
        return attr.attrCode;
    }
}
