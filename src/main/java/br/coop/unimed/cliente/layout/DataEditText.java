/*
 * EditText that takes digits only and reformats itself after each change. It keeps at most eight
 * digits, puts slashes after the day and the month, and leaves the cursor at the end.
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
 * Field masked as a date, "dd/MM/yyyy".
 */
public class DataEditText extends AppCompatEditText {

    // Variável utilizada para saber se está ocorrendo atualização na mascara.
    private boolean isUpdating;

    public DataEditText(Context context, AttributeSet attrs, int defStyle) {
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
                // Digits are pulled from the whole text, slashes included, so the mask is rebuilt
                // from scratch each time: "01022020" becomes "01/02/2020", and a ninth digit is
                // dropped by the eight-digit limit.
                String str = editable.toString().replaceAll("[^0-9]*", "");
                if (str.length() > 8) {
                    str = str.substring(0, 8);
                }
                // Slashes go in after the day and after the month: "0102" gives "01/02".
                String formatado = str;
                // More than four digits need both slashes and three or four need one. Two or fewer
                // stay bare, so deleting back to "01" drops the first slash.
                if (str.length() > 4) {
                    formatado = str.substring(0, 2) + "/" + str.substring(2, 4) + "/" + str.substring(4);
                } else if (str.length() > 2) {
                    formatado = str.substring(0, 2) + "/" + str.substring(2);
                }
                // The flag is set before setText, so the watcher call that setText triggers
                // returns at once and each edit is formatted only once.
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
