/*
 * Star variant of the select-button row. On each refresh the base class calls getIcone once per
 * button, passing whether that button is the selected one, and this returns the lit or unlit star
 * to draw.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Single-choice buttons with a star that lights on the selected one.
 */
public class ButtonSelectIconGroupCustom extends ButtonSelectBaseCustom {

    public ButtonSelectIconGroupCustom(Context context, boolean iconSide, FormularioDinamicoEntity.Data.attrs attr) {
        super(context, iconSide, attr);
    }

    @Override
    protected Drawable getIcone(boolean selecionado) {
        return getResources().getDrawable(selecionado ? R.drawable.ic_star_on : R.drawable.ic_star_off);
    }
}
