/*
 * Edit text that reformats whatever is typed as a money amount. A TextWatcher added in initialize
 * strips dollar signs, commas and dots, reads the remaining digits as cents, and writes back the
 * text returned by Format.formataNumero. The field current holds the last text the watcher wrote,
 * so the watcher skips the change its own rewrite triggers. getCleanText returns only the digits
 * of the shown text.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ValorEditText extends AppCompatEditText {

    private String current = "";

    public ValorEditText(Context context) {
        super(context);
        initialize();
    }

    public ValorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ValorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public String getCleanText() {
        String text = getText().toString();
        // Removes every non-digit character; for example, "1.234,56" gives "123456".
        text = text.replaceAll("[^0-9]*", "");
        return text;
    }

    private void initialize() {
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                if (!editable.toString().equals(current)) {
                    // The watcher is detached while it rewrites the text, so setText does not call
                    // afterTextChanged again. It is attached again at the end, even when the
                    // length check skips formatting.
                    removeTextChangedListener(this);
                    String cleanString = editable.toString().replaceAll("[$,.]", "");
                    // For example, "1,234" is cleaned to "1234", parsed as 1234 and divided to
                    // 12.34 before formatting. Twelve or more remaining characters skip the
                    // rewrite and leave the text as typed.
                    if (cleanString.length() < 12) {
                        double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);

                        Double valor = parsed / 100;
                        String txt = Format.formataNumero(valor);
                        current = txt;
                        setText(txt);
                        // Puts the cursor at the end, so each new digit is appended after the
                        // formatted amount.
                        setSelection(txt.length());
                    }
                    addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        addTextChangedListener(textWatcher);
    }

    /**
     * Right-pads s with spaces up to desiredLength. A string that is already that long or longer
     * comes back unchanged.
     */
    protected String padNumber(String s, int desiredLength) {
        String pad = new String(s);
        for (int i = 0; i < desiredLength - s.length(); i++) {
            pad += " ";
        }
        return pad;
    }
}
