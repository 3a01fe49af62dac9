/*
 * Base activity that builds card rows by inflating small item layouts and appending them to a
 * LinearLayout the caller supplies. onCreate sets the content view and caches the LayoutInflater
 * that every fill method uses, so the fill methods work only after onCreate has run. Two flags,
 * mCarteiraCompartilhada and mCarteiraCache, are set by subclasses; the first is exposed through
 * getCarteiraCompartilhada. setHeight and getHeight are defaults that CarteiraVirtualActivity
 * overrides.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

public class CarteiraActivity extends ProgressAppCompatActivity {

    /**
     * Assigned in onCreate and dereferenced by every fill method, so calling one before onCreate
     * throws a NullPointerException.
     */
    private LayoutInflater mInflater;
    /**
     * Set by subclasses from intent extras and read through getCarteiraCompartilhada.
     */
    protected boolean mCarteiraCompartilhada;
    public boolean mCarteiraCache;
    private final int WRITE_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_item_carteira_virtual_duas_colunas, DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL);

        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A color of 0 keeps the text colors from the XML; any other value is applied to all four
     * TextViews, so both pairs of a row always share one color.
     */
    public void fillLayoutDuasColunas(LinearLayout layout, String valor1, String label1, String valor2, String label2, int color) {
        int layout_item_carteira_virtual_duas_colunas;
        View view;
        TextView txt_valor_1, txt_lbl_1, txt_valor_2, txt_lbl_2;


        layout_item_carteira_virtual_duas_colunas =
                br.coop.unimed.cliente.R.layout.layout_item_carteira_virtual_duas_colunas;
        // Inflated with a null parent and attachToRoot false, so the row is attached only by the
        // final layout.addView call.
        view =
                mInflater.inflate(layout_item_carteira_virtual_duas_colunas, null, false);

        // Screens of 6 inches or more get padding_12 above and below; setPadding also sets left
        // and right to 0, replacing any horizontal padding from the XML.
        if (Globals.getDeviceScreenSizeInInch(this) >= 6) {
            view.setPadding(0,
                    getResources().getDimensionPixelSize(br.coop.unimed.cliente.R.dimen.padding_12), 0,
                    getResources().getDimensionPixelSize(br.coop.unimed.cliente.R.dimen.padding_12));
        }

        txt_valor_1 = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_valor_1);
        txt_lbl_1 = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_lbl_1);
        txt_valor_2 = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_valor_2);
        txt_lbl_2 = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_lbl_2);

        txt_valor_1.setText(valor1);
        txt_lbl_1.setText(label1);
        txt_valor_2.setText(valor2);
        txt_lbl_2.setText(label2);

        if (0 != color) {
            txt_valor_1.setTextColor(color);
            txt_lbl_1.setTextColor(color);
            txt_valor_2.setTextColor(color);
            txt_lbl_2.setTextColor(color);
        }

        layout.addView(view);
    }

    /**
     * Same steps as fillLayoutDuasColunas with a single value and label pair, including the 6-inch
     * padding and the color rule where 0 means no change.
     */
    public void fillLayoutUmaColuna(LinearLayout layout, String valor, String label, int color) {
        int layout_item_carteira_virtual_uma_coluna;
        View view;
        TextView txt_valor, txt_lbl;


        layout_item_carteira_virtual_uma_coluna =
                br.coop.unimed.cliente.R.layout.layout_item_carteira_virtual_uma_coluna;
        view =
                mInflater.inflate(layout_item_carteira_virtual_uma_coluna, null, false);

        if (Globals.getDeviceScreenSizeInInch(this) >= 6) {
            view.setPadding(0,
                    getResources().getDimensionPixelSize(br.coop.unimed.cliente.R.dimen.padding_12), 0,
                    getResources().getDimensionPixelSize(br.coop.unimed.cliente.R.dimen.padding_12));
        }

        txt_valor = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_valor);
        txt_lbl = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_lbl);

        txt_valor.setText(valor);
        txt_lbl.setText(label);
        if (0 != color) {
            txt_valor.setTextColor(color);
            txt_lbl.setTextColor(color);
        }

        layout.addView(view);
    }

    /**
     * Unlike the column rows, this row gets no screen-size padding and no color.
     */
    public void fillLayoutCarencia(LinearLayout layout, String valor, String label) {
        View view =
                mInflater.inflate(br.coop.unimed.cliente.R.layout.layout_item_carteira_virtual_carencia,
                        null, false);

        TextView txt_valor = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_valor);
        TextView txt_lbl = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_lbl);

        txt_valor.setText(valor);
        txt_lbl.setText(label);

        layout.addView(view);
    }

    public boolean getCarteiraCompartilhada() {
        return mCarteiraCompartilhada;
    }

    /**
     * Reuses the one-column layout as a heading: the value view is set to GONE so it takes no
     * space, and getDimension already returns pixels, which is why the size is applied with
     * COMPLEX_UNIT_PX.
     */
    public void fillLayoutLabel(LinearLayout ll_layout_carteira, String label) {
        View view =
                mInflater.inflate(br.coop.unimed.cliente.R.layout.layout_item_carteira_virtual_uma_coluna,
                        null, false);

        TextView txt_valor = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_valor);
        TextView txt_lbl = (TextView) view.findViewById(br.coop.unimed.cliente.R.id.txt_lbl);

        txt_valor.setVisibility(View.GONE);
        txt_lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(br.coop.unimed.cliente.R.dimen.TEXT_SIZE_INFORMACAO));
        txt_lbl.setText(label);

        ll_layout_carteira.addView(view);
    }

    /**
     * Default does nothing and getHeight returns 0; CarteiraVirtualActivity overrides both to pass
     * the front face's height to the back.
     */
    public void setHeight(int height) {

    }

    public int getHeight() {
        return 0;
    }
}
