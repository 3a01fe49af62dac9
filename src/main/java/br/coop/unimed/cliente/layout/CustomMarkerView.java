package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import br.coop.unimed.cliente.R;

/**
 * Balloon over the selected chart value. Entries built with the formatted value as their data
 * show that text; the others show the plain value.
 */
public class CustomMarkerView extends MarkerView {

    private TextView mTxtValor;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mTxtValor = findViewById(R.id.txt_valor_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mTxtValor.setText(e.getData() instanceof String ? (String) e.getData() : String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }
}
