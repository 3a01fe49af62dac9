/*
 * Keeps the field as a digits-only CPF mask "###.###.###-##". After each edit, the TextWatcher
 * strips the text to at most eleven digits, pads it with spaces, reinserts the dots and hyphen,
 * and moves the cursor using the positioning table. The isUpdating flag lets the watcher skip the
 * change caused by its own setText.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CpfEditText extends AppCompatEditText {

    private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();
    // Variável utilizada para saber se está ocorrendo atualização na mascara.
    private boolean isUpdating;
    /**
     * Maps the digit count (0 to 11) to a cursor index that skips the separators at 3, 7 and 11.
     * For example, 4 digits gives "123.4  .   -  " with the cursor at 5.
     */
    private int [] positioning = {0, 1, 2, 3, /* . */ 5, 6, 7, /* . */ 9, 10, 11, /* - */ 13, 14};

    public CpfEditText(Context context) {
        super(context);
        initialize();
    }

    public CpfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CpfEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public String getCleanText(){
        String cpfString = this.getText().toString();
        cpfString = cpfString.replaceAll("[^0-9]*", "");
        return cpfString;
    }

    //Metódo responsável por adicionar a  máscara e validação do campo.
    private void initialize() {
        setKeyListener(keylistenerNumber);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Caso o texto esteja em processo de atualização, não interfere no formato da máscara
                if (isUpdating) {
                    // The setText calls below trigger this watcher again, and this early return
                    // stops that pass from reformatting a second time.
                    isUpdating = false;
                    return;
                }
                String formatado = "";

                str = str.replaceAll("[^0-9]*", "");
                // Input longer than eleven digits, such as a paste, is cut to the first eleven.
                if(str.length() > 11) {
                    str = str.substring(0, 11);
                }
                int position = str.length();
                // Padding keeps every substring in range, e.g. "12345" becomes "12345      " and
                // then "123.45 .   -  ".
                String padType = padNumber(str, 11);
                //Formato para cpf
                formatado = padType.substring(0, 3) + "." + padType.substring(3, 6) + "." + padType.substring(6, 9) + "-" + padType.substring(9, 11);
                isUpdating = true;
                
                // With no digits left and a hint set, the field is emptied so the hint shows
                // instead of a blank mask.
                if (formatado.equals("   .   .   -  ") && !TextUtils.isEmpty(getHint())) {
                    setText("");
                } else {
                    setText(formatado);
                    setSelection(positioning[position]);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        });
    }

    /**
     * Appends spaces until the string reaches pad characters; a string already that long comes
     * back unchanged.
     */
    protected String padNumber(String number, int pad) {
        String padStr = new String(number);
        for (int i = 0; i < pad - number.length(); i++) {
            padStr += " ";
        }
        return padStr;
    }

    private class KeylistenerNumber extends NumberKeyListener {
        @Override
        protected char[] getAcceptedChars() {
            return new char[] {'0','1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
    }
}
