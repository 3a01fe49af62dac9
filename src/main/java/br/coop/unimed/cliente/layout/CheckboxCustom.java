/*
 * Shows one yes/no question of a dynamic form as a label plus a checkbox. The answer is stored and
 * restored as the strings "1" (checked) and "0" (unchecked).
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

public class CheckboxCustom extends RelativeLayoutCustom {

    private CheckBox checkbox;

    public CheckboxCustom(Context context, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.attr = attr;
        init();
    }

    private void init() {
        LayoutInflater thisInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = thisInflater.inflate(R.layout.layout_checkbox_custom, this, true);
        textView = view.findViewById(R.id.pergunta);
        checkbox = view.findViewById(R.id.checkbox);
        // Required attributes (attrReq 1) get an asterisk after the question text.
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
    }

    /**
     * Only "1" checks the box and any other non-empty value unchecks it. A null or empty value
     * leaves the current state alone.
     */
    public void setSelected(String index){
        if(!TextUtils.isEmpty(index)){
            checkbox.setChecked(index.equals("1"));
        }
    }

    /**
     * Gives the same "1"/"0" encoding that setSelected reads back.
     */
    @Override
    public String getDados(){
        if(checkbox.isChecked()){
            return "1";
        }
        return "0";
    }

    public String getAttrCode() {
        return this.attr.attrCode;
    }
}
