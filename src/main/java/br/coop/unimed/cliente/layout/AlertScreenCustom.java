package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import br.coop.unimed.cliente.R;

/**
 * Message shown in place of a screen's content, e.g. when a list came back empty.
 */
public class AlertScreenCustom extends TextViewCustom {

    public AlertScreenCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alert_warning, 0, 0);
    }
}
