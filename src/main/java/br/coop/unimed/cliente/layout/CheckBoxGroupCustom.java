/*
 * Builds a labelled group of checkboxes for one dynamic-form attribute, one box per string in the
 * list, in list order. Each box stores its list index as its tag, and every check or uncheck
 * reports that index and the attributes to the caller. Selections travel as semicolon-separated
 * strings. setItemSelected reads child indices, and getDados writes them, so the two round-trip.
 * getIdsSelecionado instead reports attr.options[i].optionId for each checked position, which
 * assumes attr.options lines up with the label list.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

import java.util.List;

public class CheckBoxGroupCustom extends RelativeLayoutCustom {

    /**
     * Holds only the created checkboxes, so child index, list index and tag are the same number.
     */
    private LinearLayout containerCheck;

    /**
     * Receives a call on every state change, including changes made by setItemSelected.
     */
    protected ICheckBoxCustomCaller mCaller;

    public CheckBoxGroupCustom(Context context, int marginTop, List<String> checkBoxList, FormularioDinamicoEntity.Data.attrs attr, ICheckBoxCustomCaller mCaller) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        this.mCaller = mCaller;
        init(checkBoxList);
    }

    private void init(List<String> checkBoxList) {
        LayoutInflater thisInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = thisInflater.inflate(R.layout.layout_checkbox_group_custom, this, true);
        textView = view.findViewById(R.id.label);
        // Required attributes (attrReq 1) get an asterisk after the name.
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(3, marginTop, 3, 0);
        textView.setLayoutParams(params);
        containerCheck = view.findViewById(R.id.container_check);
        for(int index = 0; index < checkBoxList.size(); index++){
            String label = checkBoxList.get(index);
            CheckBox checkBox = new CheckBox(this.context);
            checkBox.setText(label);
            // The tag lets the shared listener find out which box changed without holding the loop
            // variable.
            checkBox.setTag(index);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Integer index = (Integer) buttonView.getTag();
                    // A missing tag is reported as index 0.
                    mCaller.onClickSelect(index == null ? 0 : index, getAttrs());
                }
            });
            containerCheck.addView(checkBox);
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        for(int index = 0; index < containerCheck.getChildCount(); index++){
            View view = containerCheck.getChildAt(index);
            if(view instanceof CheckBox){
                ((CheckBox)view).setEnabled(enabled);
            }
        }
    }

    /**
     * Checks every box whose index appears in the string, e.g. "0;2" checks the first and third
     * boxes. It never unchecks, and a non-numeric entry makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void setItemSelected(String index){
        if(!TextUtils.isEmpty(index)){
            String[] indicesChecked = index.split(";");
            if(indicesChecked != null && indicesChecked.length > 0){
                for(String indexString: indicesChecked){
                    int pos = Integer.valueOf(indexString);
                    // An index equal to the child count passes this test, but getChildAt returns
                    // null there and the instanceof check skips it.
                    if(pos <= containerCheck.getChildCount()){
                        View view = containerCheck.getChildAt(pos);
                        if(view instanceof CheckBox){
                            ((CheckBox) view).setChecked(true);
                        }
                    }
                }
            }else {
                int pos = Integer.valueOf(index);
                if (pos <= containerCheck.getChildCount()) {
                    View view = containerCheck.getChildAt(pos);
                    if (view instanceof CheckBox) {
                        ((CheckBox) view).setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * With boxes 0 and 2 checked, returns attr.options.get(0).optionId + ";" +
     * attr.options.get(2).optionId; returns "" when none are checked.
     */
    public String getIdsSelecionado(){
        String indices = "";
        for(int index = 0; index < containerCheck.getChildCount(); index++){
            View view = containerCheck.getChildAt(index);
            if(view instanceof CheckBox){
                if(((CheckBox) view).isChecked()){
                    // The separator is added only after the first entry, so the result never
                    // starts with ";".
                    indices = indices + (TextUtils.isEmpty(indices) ? "" : ";") + attr.options.get(index).optionId;
                }
            }

        }
        if(TextUtils.isEmpty(indices)){
            return "";
        }
        return indices;
    }

    @Override
    public String getDados(){
        String indices = "";
        for(int index = 0; index < containerCheck.getChildCount(); index++){
            View view = containerCheck.getChildAt(index);
            if(view instanceof CheckBox){
                if(((CheckBox) view).isChecked()){
                    indices = indices + (TextUtils.isEmpty(indices) ? "" : ";") + String.valueOf(index);
                }
            }

        }
        if(TextUtils.isEmpty(indices)){
            return "";
        }
        return indices;
    }

    public String getAttrCode() {
        return this.attr.attrCode;
    }
}
