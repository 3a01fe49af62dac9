package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;

import br.coop.unimed.cliente.R;

/**
 * The operator's ANS registration box on the back of the card.
 */
public class AnsCustom extends TextViewCustom {

    public AnsCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNomeUnimed(String numeroAns) {
        setText(getContext().getString(R.string.ans_numero_registro, numeroAns != null ? numeroAns : ""));
    }
}
