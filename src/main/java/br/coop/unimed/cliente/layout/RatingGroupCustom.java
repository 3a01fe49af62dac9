package br.coop.unimed.cliente.layout;

import android.content.Context;

import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Rating field: the option buttons with their star beside the text.
 */
public class RatingGroupCustom extends ButtonSelectIconGroupCustom {

    public RatingGroupCustom(Context context, FormularioDinamicoEntity.Data.attrs attr) {
        super(context, true, attr);
    }
}
