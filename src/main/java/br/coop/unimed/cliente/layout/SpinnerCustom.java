/*
 * Composite that inflates a Spinner with a separate down-arrow button. It only binds the two: the
 * caller sets the adapter and gives the button any click behaviour through getDown, since no
 * listener is attached here.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.coop.unimed.cliente.R;

/**
 * Spinner with a down-arrow button beside it.
 */
public class SpinnerCustom extends RelativeLayout {

    private Spinner spinner;
    private ImageButton btnDown;

    public SpinnerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_spinner_custom, this, true);
        spinner = view.findViewById(R.id.spinner);
        btnDown = view.findViewById(R.id.btn_down);
    }

    /**
     * Passes the adapter straight to the inner Spinner; this class keeps no reference to it.
     */
    public void setAdapter(ArrayAdapter<String> adapter) {
        spinner.setAdapter(adapter);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public ImageButton getDown() {
        return btnDown;
    }
}
