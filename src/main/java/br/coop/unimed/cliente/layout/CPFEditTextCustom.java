/*
 * Composite field that inflates a label and an EditText and takes the label and hint texts from
 * the XML attributes. getEditText, getText and setText all act on the inner EditText.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

/**
 * Labelled CPF field, masked as "000.000.000-00".
 */
public class CPFEditTextCustom extends RelativeLayout {

    private TextView textView;
    private EditText editText;

    public CPFEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_cpf_edit_text_custom, this, true);
        textView = view.findViewById(R.id.label);
        editText = view.findViewById(R.id.edit);

        // Indices are positions in R.styleable.EditTextCustom, which this class shares.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditTextCustom);
        String label = attributes.getString(5);
        // An absent or empty attribute leaves whatever text the layout gives the label; the hint
        // below follows the same rule.
        if (!TextUtils.isEmpty(label)) {
            textView.setText(label);
        }
        String hint = attributes.getString(3);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // The TypedArray is recycled once both values are read; nothing reads it after this.
        attributes.recycle();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the text exactly as the EditText holds it, with nothing stripped.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
