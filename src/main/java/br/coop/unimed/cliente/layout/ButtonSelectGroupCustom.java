/*
 * Text-only variant of the select-button row. getIcone returns null for either state, so each
 * refresh clears every compound drawable and only the background marks the selected button.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Single-choice buttons showing the option names only.
 */
public class ButtonSelectGroupCustom extends ButtonSelectBaseCustom {

    public ButtonSelectGroupCustom(Context context, boolean iconSide, FormularioDinamicoEntity.Data.attrs attr) {
        super(context, iconSide, attr);
    }

    @Override
    protected Drawable getIcone(boolean selecionado) {
        return null;
    }
}
