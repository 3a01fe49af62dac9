/*
 * EditText that takes digits only and rewrites its own text after every change. It keeps at most
 * eight digits, puts a hyphen after the fifth and leaves the cursor at the end.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field masked as a CEP, "00000-000".
 */
public class CepEditText extends AppCompatEditText {

    // Variável utilizada para saber se está ocorrendo atualização na mascara.
    private boolean isUpdating;

    public CepEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    isUpdating = false;
                    return;
                }
                // Typing a ninth digit into "12345-678" gives "123456789", which is cut to
                // "12345678" and shown as "12345-678". Deleting the "6" from "12345-6" leaves
                // "12345", so the hyphen goes too.
                String str = editable.toString().replaceAll("[^0-9]*", "");
                if (str.length() > 8) {
                    str = str.substring(0, 8);
                }
                String formatado = str.length() > 5 ? str.substring(0, 5) + "-" + str.substring(5) : str;
                // setText fires this watcher again. The flag makes that nested call clear itself
                // and return, instead of formatting a second time.
                isUpdating = true;
                setText(formatado);
                setSelection(formatado.length());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        });
    }
}
