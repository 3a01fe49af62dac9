/*
 * Keeps the field as a digits-only CEP mask "#####-###" and fetches address data once all eight
 * digits are typed. After each edit, the TextWatcher strips the text to at most eight digits, pads
 * it with spaces, reinserts the hyphen and moves the cursor. With eight digits it asks the hosting
 * activity's mGlobals.getDadosCEP for the address and passes any non-null result to the callback
 * given to the constructor. The context must be a ProgressAppCompatActivity, or the cast before
 * the lookup fails. The isUpdating flag lets the watcher ignore the change caused by its own
 * setText.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatEditText;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.helper.IGetCEPAutocompletarEntity;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

public class CepAutocompletarEditText extends AppCompatEditText {

    private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();
    private Context mContext;
    private IGetCEPAutocompletarEntity iGetAutoComplete;
    // Variável utilizada para saber se está ocorrendo atualização na mascara.
    private boolean isUpdating;
    /**
     * Maps the number of digits typed (0 to 8) to a cursor index in the masked text, skipping the
     * hyphen at index 5. For example, 6 digits gives "12345-6  " with the cursor at 7, just after
     * the sixth digit.
     */
    private int [] positioning = {0, 1, 2, 3, 4, 5, 7, 8, 9};

    public CepAutocompletarEditText(Context context, AttributeSet attrs, int defStyle, IGetCEPAutocompletarEntity iGetAutoComplete) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.iGetAutoComplete = iGetAutoComplete;
        initialize();
    }

    /**
     * Drops the hyphen and the padding spaces, so "123  -   " returns "123" and a full mask
     * returns the eight digits.
     */
    public String getCleanText(){
        String cepString = this.getText().toString();
        cepString = cepString.replaceAll("[^0-9]*", "");
        return cepString;
    }

    //Metódo responsável por adicionar a  máscara e validação do campo.
    private void initialize() {
        LayoutInflater thisInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Drawable img = getContext().getResources().getDrawable(R.drawable.ic_lupa);
        // setCompoundDrawables draws with the drawable's own bounds, so the search icon needs a
        // 60x60 pixel box set first or it will not appear.
        img.setBounds(0, 0, 60, 60);
        this.setCompoundDrawables(null, null, img, null);
        // Limits typed characters to digits and asks for a numeric keyboard without suggestions.
        setKeyListener(keylistenerNumber);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Caso o texto esteja em processo de atualização, não interfere no formato da máscara
                if (isUpdating) {
                    // setText below fires this watcher again, and this return stops that pass from
                    // reformatting and setting text without end.
                    isUpdating = false;
                    return;
                }
                String formatado = "";
                str = str.replaceAll("[^0-9]*", "");
                // Input longer than eight digits, such as a paste, is cut to the first eight.
                if(str.length() > 8) {
                    str = str.substring(0, 8);
                }
                // The digit count before padding decides both the cursor position and whether the
                // lookup runs.
                int position = str.length();
                // Padding to eight characters keeps both substrings in range, e.g. "123" becomes
                // "123     " and then "123  -   ".
                String padType = padNumber(str, 8);
                //Formato para CEP
                formatado = padType.substring(0, 5) + "-" + padType.substring(5, 8);
                isUpdating = true;
                // When no digits remain and a hint exists, the field is cleared so the hint shows
                // instead of a blank mask.
                if (formatado.equals("     -   ") && !TextUtils.isEmpty(getHint())) {
                    setText("");
                } else {
                    setText(formatado);
                    setSelection(positioning[position]);
                    // Only a complete CEP triggers the lookup, and the hyphenated form such as
                    // "12345-678" is what gets sent.
                    if(position>= 8){
                        ((ProgressAppCompatActivity)mContext).mGlobals.getDadosCEP(mContext, formatado, new IGetCEPAutocompletarEntity() {
                            @Override
                            public void onGetCEPEntity(CEPAutocompletarEntity cepAutocompletar) {
                                // Null results are dropped, so the caller's callback only sees a
                                // found address.
                                if(cepAutocompletar != null){
                                    iGetAutoComplete.onGetCEPEntity(cepAutocompletar);
                                }
                            }

                            @Override
                            public void onClickNaoSabeCEP() {

                            }
                        });
                    }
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
