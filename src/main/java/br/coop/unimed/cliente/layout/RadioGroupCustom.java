/*
 * Dynamic-form field that shows one attribute as a labelled radio group. The constructor stores
 * the margin and the attribute before calling init, because init reads both. getDados reports the
 * checked button's position, which is the option index because buttons are added in list order.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.List;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * Builds one RadioButton per label, in list order. A button's child index is its option index.
 */
public class RadioGroupCustom extends RelativeLayoutCustom {

    private RadioGroup radioGroup;

    public RadioGroupCustom(Context context, int marginTop, List<String> radioList, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init(radioList);
    }

    private void init(List<String> radioList) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_radio_group_custom, this, true);
        // inflate with attachToRoot returns this view itself, so these params and the top margin
        // apply to the whole field inside its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);
        textView = view.findViewById(R.id.label);
        // attrReq == 1 marks the field as required with "*".
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        radioGroup = view.findViewById(R.id.radio_group);
        for (String label : radioList) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(label);
            radioGroup.addView(radioButton);
        }
    }

    /**
     * Checks the button at that option index; an index with no button is ignored.
     */
    public void setItemSelected(Integer index) {
        // The index is unboxed here, so it must not be null, and out-of-range values change
        // nothing. Checking one button makes the RadioGroup uncheck the others.
        if (index >= 0 && index < radioGroup.getChildCount()) {
            ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            radioGroup.getChildAt(index).setEnabled(enabled);
        }
    }

    /**
     * The checked option index as text, or "" when none is checked.
     */
    @Override
    public String getDados() {
        // With nothing checked the id is -1, so no view is found and indexOfChild gives -1, which
        // returns "". Checking the second button gives "1".
        int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        return index >= 0 ? String.valueOf(index) : "";
    }

    public String getAttrCode() {
        return attr.attrCode;
    }
}
