/*
 * Builds a compound form field around a CEP input, plus address inputs for UF, município, rua and
 * bairro that a lookup fills in, two typed inputs for número and complemento, and their labels,
 * underline views and clear icons. A text watcher on the main input reshapes whatever is typed
 * into five digits, a hyphen and three digits. Once all eight digits are present, it asks the host
 * activity's globals for the address, copies the result into the address inputs and passes it to
 * the caller's callback. The isUpdating and altera flags let that watcher tell its own writes
 * apart from user edits. Form code reads the main value through getDados and the address parts
 * through getDadosExtras, and can check número with validaPreechimento.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.helper.IGetCEPAutocompletarEntity;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on context, marginTop and attr from RelativeLayoutCustom, and overrides its setError and
 * getDados.
 */
public class EditTextCEPAutocompletarCustom extends RelativeLayoutCustom {

    private EditText editText, editUf, editMunicipio, editRua, editBairro, editNumero, editComplemento;

    private TextViewCustom tvLabel, tvLabelUf, tvLabelMunicipio, tvLabelRua, tvLabelBairro, tvLabelNumero, tvLabelComplemento, tvErro;

    private View viewEdit, viewEditUf, viewEditMunicipio, viewEditRua, viewEditBairro, viewEditNumero, viewEditComplemento;

    private ImageView imgClear, imgClearNumero, imgClearComplemento;

    /**
     * Container for the address inputs; it is made visible when any non-null lookup result arrives
     * and is never hidden again in this class.
     */
    private ConstraintLayout clRetorno;

    /**
     * Set just before the watcher writes its own formatted text, so the nested afterTextChanged
     * that this setText triggers clears it and returns instead of formatting a second time.
     */
    private boolean isUpdating;

    // Each field's focus watcher is added on its first focus only, so watchers do not pile up.
    private boolean textWatcherAdded, numeroWatcherAdded, complementoWatcherAdded;

    /**
     * Digits in a full CEP; extra digits are cut off, and reaching this count is what starts the
     * lookup.
     */
    final int maxNumberLength = 8;

    /**
     * Maps the count of typed digits to the caret index in the masked text, skipping the hyphen at
     * index 5: five digits "12345-   " put the caret at 5, six digits "12345-6  " put it at 7,
     * eight put it at 9, the end.
     */
    private int[] positioning = {0,1,2,3,4,5,7,8,9};

    /**
     * When false, the next formatting pass skips the lookup and sets this back to true; the
     * success path clears it before writing the returned CEP, so that write does not start another
     * lookup.
     */
    private boolean altera = true;

    /**
     * Receives every non-null lookup result and the click on tv_nao_sabe_cep.
     */
    private IGetCEPAutocompletarEntity iGetAutoComplete;

    public EditTextCEPAutocompletarCustom(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    /**
     * marginTop, attr and the callback are stored before init because init reads marginTop and
     * attr at once; XML attributes come last, so an XML hint replaces the one taken from attr.
     */
    public EditTextCEPAutocompletarCustom(Context context, AttributeSet attrs, int marginTop, FormularioDinamicoEntity.Data.attrs attr, IGetCEPAutocompletarEntity iGetAutoComplete) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        this.iGetAutoComplete = iGetAutoComplete;
        init();
        applyXmlAttributes(attrs);
    }

    private void init() {
        LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the margin below becomes
        // this view's own top margin and the children are looked up under it.
        View v = infalter.inflate(R.layout.layout_edit_text_cep_autocompletar, this, true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        v.setLayoutParams(params);

        editText = (EditText) v.findViewById(R.id.edit_texto);
        tvLabel = (TextViewCustom) v.findViewById(R.id.tv_label);
        tvLabelUf = (TextViewCustom) v.findViewById(R.id.tv_label_uf);
        tvLabelMunicipio = (TextViewCustom) v.findViewById(R.id.tv_label_municipio);
        tvLabelRua = (TextViewCustom) v.findViewById(R.id.tv_label_rua);
        tvLabelBairro = (TextViewCustom) v.findViewById(R.id.tv_label_bairro);
        tvLabelNumero = (TextViewCustom) v.findViewById(R.id.tv_label_numero);
        tvLabelComplemento = (TextViewCustom) v.findViewById(R.id.tv_label_complemento);
        tvErro = (TextViewCustom) v.findViewById(R.id.tv_erro);
        viewEdit = v.findViewById(R.id.viewEdit);
        viewEditUf = v.findViewById(R.id.viewUf);
        viewEditMunicipio = v.findViewById(R.id.viewMunicipio);
        viewEditRua = v.findViewById(R.id.viewRua);
        viewEditBairro = v.findViewById(R.id.viewBairro);
        viewEditNumero = v.findViewById(R.id.viewNumero);
        viewEditComplemento = v.findViewById(R.id.viewComplemento);
        imgClear = (ImageView) v.findViewById(R.id.img_clear);
        imgClearNumero = (ImageView) v.findViewById(R.id.img_clear_numero);
        imgClearComplemento = (ImageView) v.findViewById(R.id.img_clear_complemento);
        clRetorno = (ConstraintLayout) v.findViewById(R.id.cl_retorno);
        editUf = (EditText) v.findViewById(R.id.edit_uf);
        editMunicipio = (EditText) v.findViewById(R.id.edit_municipio);
        editRua = (EditText) v.findViewById(R.id.edit_rua);
        editBairro = (EditText) v.findViewById(R.id.edit_bairro);
        editNumero = (EditText) v.findViewById(R.id.edit_numero);
        editComplemento = (EditText) v.findViewById(R.id.edit_complemento);

        // A required attribute (attrReq of 1) gets an asterisk after its name.
        tvLabel.setText(attr.attrReq == 1 ? attr.attrName+"*" : attr.attrName);

        // The hint falls back to an empty string, and that matters later: the formatter keeps the
        // blank mask "     -   " only when the hint is empty.
        editText.setHint(!TextUtils.isEmpty(attr.attrHint) ? attr.attrHint : "");

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        imgClearNumero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNumero.setText("");
            }
        });

        imgClearComplemento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editComplemento.setText("");
            }
        });

        // Forwarded straight to the caller's callback; this view does nothing else on that click.
        v.findViewById(R.id.tv_nao_sabe_cep).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                iGetAutoComplete.onClickNaoSabeCEP();
            }
        });

        // Losing focus hides the clear icon. The first gain of focus attaches a watcher that shows
        // the icon whenever the text is non-empty, so text set in code before the first focus
        // leaves the icon hidden.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    imgClear.setVisibility(GONE);
                } else if (!textWatcherAdded) {
                    textWatcherAdded = true;
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // isFocusable turns false after setEditOpenDialog or setEnable(false),
                            // which keeps the icon hidden for a read-only input.
                            if(editText.isFocusable()) {
                                if (s.length() > 0) {
                                    imgClear.setVisibility(VISIBLE);
                                } else {
                                    imgClear.setVisibility(GONE);
                                }
                            }
                        }
                    });
                }
            }
        });

        // Works like the main input's focus handling, except that typing also resets número's
        // colors.
        editNumero.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    imgClearNumero.setVisibility(GONE);
                } else if (!numeroWatcherAdded) {
                    numeroWatcherAdded = true;
                    editNumero.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            if(editNumero.isFocusable()) {
                                if (s.length() > 0) {
                                    // Typing into número undoes the red state that
                                    // validaPreechimento(true) sets when número is empty.
                                    tvLabelNumero.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                                    editNumero.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                                    viewEditNumero.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
                                    imgClearNumero.setVisibility(VISIBLE);
                                } else {
                                    imgClearNumero.setVisibility(GONE);
                                }
                            }
                        }
                    });
                }
            }
        });

        editComplemento.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    imgClearComplemento.setVisibility(GONE);
                } else if (!complementoWatcherAdded) {
                    complementoWatcherAdded = true;
                    editComplemento.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            if(editComplemento.isFocusable()) {
                                if (s.length() > 0) {
                                    imgClearComplemento.setVisibility(VISIBLE);
                                } else {
                                    imgClearComplemento.setVisibility(GONE);
                                }
                            }
                        }
                    });
                }
            }
        });


        // Formats every change into the mask and starts the lookup. It is attached here in init,
        // unlike the clear-icon watcher, so it runs even for text set in code.
        editText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s)
            {
                // Runs before the isUpdating check, so any non-empty text, including the watcher's
                // own writes, puts the label, text and underline back to dark colors.
                if(s.length() >0 )
                    setError(false);

                String str = s.toString();

                if (isUpdating) {
                    isUpdating = false;
                    return;
                }

                // Keeps digits only, so pasted text such as "12.345-678" becomes "12345678".
                String newNumber = str.replaceAll("[^0-9]*", "");

                // Typing a ninth digit into "12345-678" gives nine digits, which are cut back to
                // the same eight, so the text stays as it was.
                if (newNumber.length() > maxNumberLength)
                    newNumber = newNumber.substring(0, maxNumberLength);

                // The caret belongs after the last real digit, not after the padding spaces.
                int cursorPosition = newNumber.length();

                // Traced: "123" pads to "123     " and becomes "123  -   "; "12345678" becomes
                // "12345-678".
                String newText = padNumber(newNumber, maxNumberLength);
                newText = newText.substring(0, 5) + "-" + newText.substring(5, 8);

                // Must be set before the setText calls below, because each of them re-enters
                // afterTextChanged synchronously; that nested pass sees the flag, clears it and
                // returns.
                isUpdating = true;

                // A blank mask means no digits. If a hint exists the input is emptied so the hint
                // shows; otherwise the blank mask stays as the text.
                if(newText.equals("     -   ") && !TextUtils.isEmpty(editText.getHint())) {
                    editText.setText("");
                } else {
                    editText.setText(newText);
                    // The selection is set after setText because setText moves the caret.
                    editText.setSelection(positioning[cursorPosition]);

                    // The lookup needs the context to be a ProgressAppCompatActivity. The spinner
                    // is shown before the request and hidden first thing in the callback, whatever
                    // comes back.
                    if (altera) {
                        // Only look up the address once all CEP digits are typed
                        if (cursorPosition < maxNumberLength)
                            return;
                        ((ProgressAppCompatActivity) context).showProgressWheel();
                        (((ProgressAppCompatActivity) context).mGlobals).getDadosCEP(context, newText, new IGetCEPAutocompletarEntity() {
                            @Override
                            public void onGetCEPEntity(CEPAutocompletarEntity cepAutocompletarEntity) {
                                ((ProgressAppCompatActivity) context).hideProgressWheel();
                                // A null result only hides the spinner; the address inputs keep
                                // whatever text they had.
                                if (cepAutocompletarEntity != null) {
                                    // Result 1 is the success branch: the caller gets the entity,
                                    // and the address block shows uf, cidade, logradouro and
                                    // bairro.
                                    if (cepAutocompletarEntity.Result == 1) {
                                        iGetAutoComplete.onGetCEPEntity(cepAutocompletarEntity);
                                        clRetorno.setVisibility(VISIBLE);
                                        editUf.setText(cepAutocompletarEntity.Data.uf);
                                        editMunicipio.setText(cepAutocompletarEntity.Data.cidade);
                                        editRua.setText(cepAutocompletarEntity.Data.logradouro);
                                        editBairro.setText(cepAutocompletarEntity.Data.bairro);
                                        validaPreechimento(false);
                                        // altera is cleared before the returned cep is written, so
                                        // the watcher pass that this write triggers reformats it
                                        // without a second lookup and sets altera back to true.
                                        altera = false;
                                        editText.setText(cepAutocompletarEntity.Data.cep);
                                    } else {
                                        // Any other Result still reaches the caller and shows the
                                        // address block, but the four inputs are emptied; the
                                        // error text appears only when Message is non-null.
                                        iGetAutoComplete.onGetCEPEntity(cepAutocompletarEntity);
                                        clRetorno.setVisibility(VISIBLE);
                                        editUf.setText("");
                                        editMunicipio.setText("");
                                        editRua.setText("");
                                        editBairro.setText("");
                                        if (cepAutocompletarEntity.Message != null)
                                            setErro(true, cepAutocompletarEntity.Message);
                                    }
                                }
                            }

                            @Override
                            public void onClickNaoSabeCEP() {

                            }

                        });
                    } else {
                        // Reached on the pass triggered by the success path's write, which arms
                        // the lookup again for the next user edit.
                        altera = true;
                    }
                }
            }

        });

    }

    /**
     * Reads EditTextCustom attributes by index: 3 is the hint, 13 the text size, 1 and 2 the left
     * and right drawables. The size string must parse as an integer and is applied in sp only when
     * it is above zero; a left drawable also gets 10 px of padding. The TypedArray is recycled at
     * the end, so no index can be read after that.
     */
    private void applyXmlAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.EditTextCustom);
        String hint = typedArray.getString(3);
        if (!TextUtils.isEmpty(hint) )
            editText.setHint(hint);

        typedArray.getString(7);

        String textSize = typedArray.getString(13);
        if (!TextUtils.isEmpty(textSize) &&  Integer.parseInt(textSize) > 0)
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize));

        Drawable right    = typedArray.getDrawable(2);
        Drawable left     = typedArray.getDrawable(1);

        if(right != null || left != null) {

            editText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);

            if(left != null) {
                editText.setCompoundDrawablePadding(10);
            }
        }
        typedArray.recycle();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Without a unit, TextView.setTextSize uses sp.
     */
    public void setTextSize(int size) {
        editText.setTextSize(size);
    }

    /**
     * Puts the resource on the right and clears the other compound drawables; 0 means no drawable.
     */
    public void setImage(int resource){
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
    }

    /**
     * Leaves the input visible but not focusable, so it cannot be typed into, and the clear-icon
     * watcher's isFocusable check keeps the icon hidden.
     */
    public void setEditOpenDialog() {
        if(editText!= null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Unlike setEditOpenDialog, this can also bring focus and the cursor back.
     */
    public void setEnable(boolean enable) {
        if(editText!= null) {
            editText.setCursorVisible(enable);
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }

    public void setHint(String s) {
        if(s != null)
            editText.setHint(s);
    }

    public void setLabel(String s) {

    }

    @Override
    public void setError(boolean error) {

        if(error) {
            tvLabel.setTextColor(context.getResources().getColor(R.color.background_color_red));
            editText.setTextColor(context.getResources().getColor(R.color.background_color_red));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));
        } else {
            tvLabel.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            editText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
        }
    }


    /**
     * Uses the same colors as setError, and also shows mensagem in tvErro on error, or clears and
     * hides it otherwise.
     */
    public void setErro(boolean error, String mensagem) {

        if(error) {
            tvLabel.setTextColor(context.getResources().getColor(R.color.background_color_red));
            editText.setTextColor(context.getResources().getColor(R.color.background_color_red));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));
            tvErro.setText(mensagem);
            tvErro.setVisibility(VISIBLE);
        } else {
            tvLabel.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            editText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
            tvErro.setText("");
            tvErro.setVisibility(GONE);
        }
    }


    /**
     * Appends spaces until str reaches max characters; a string already at or past max comes back
     * with the same content. For example, ("123", 8) gives "123     ".
     */
    protected String padNumber(String str, int max)
    {
        String pad = new String(str);
        for(int d=0;d < (max - str.length())  ; d++){
            pad += " ";
        }
        return pad;
    }

    /**
     * Returns the masked text as shown, for example "12345-678", or with padding such as "123  -
     * " while incomplete; it is empty only when the input is empty.
     */
    @Override
    public String getDados() {
        String resposta = editText.getText().toString();
        if(TextUtils.isEmpty(resposta))
            resposta = "";
        return resposta;
    }

    /**
     * Returns six entries in a fixed order, each code being attr.attrCode plus a suffix: UF,
     * MUNICIPIO, RUA, BAIRRO, NUMERO, COMPLEMENTO. With attrCode "END" the first code is "END_UF".
     * Inputs never filled give empty respostas.
     */
    public List<ValorExtra> getDadosExtras() {

        List<ValorExtra> lista= new ArrayList<>();

        ValorExtra valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_UF";
        valorExtra.resposta = editUf.getText().toString();
        lista.add(valorExtra);

        valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_MUNICIPIO";
        valorExtra.resposta = editMunicipio.getText().toString();
        lista.add(valorExtra);

        valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_RUA";
        valorExtra.resposta = editRua.getText().toString();
        lista.add(valorExtra);

        valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_BAIRRO";
        valorExtra.resposta = editBairro.getText().toString();
        lista.add(valorExtra);

        valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_NUMERO";
        valorExtra.resposta = editNumero.getText().toString();
        lista.add(valorExtra);

        valorExtra = new ValorExtra();
        valorExtra.code = attr.attrCode+"_COMPLEMENTO";
        valorExtra.resposta = editComplemento.getText().toString();
        lista.add(valorExtra);

        return lista;
    }

    /**
     * Checks only when valida is true: an empty número turns its label, text and underline red and
     * returns false; otherwise the dark colors return and the result is true. With valida false
     * nothing is checked and the result is true.
     */
    public boolean validaPreechimento(boolean valida) {
        if(valida) {

            if(editNumero.getText().length() == 0) {
                tvLabelNumero.setTextColor(context.getResources().getColor(R.color.background_color_red));
                editNumero.setTextColor(context.getResources().getColor(R.color.background_color_red));
                viewEditNumero.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));
                return false;
            } else {
                tvLabelNumero.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                editNumero.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
                viewEditNumero.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
            }
        }

        return true;
    }

    public void startProgressBar() {

    }

    public void stopProgressBar() {

    }

    /**
     * One code and answer pair built by getDadosExtras. As a non-static inner class, each instance
     * is tied to an instance of this view.
     */
    public class ValorExtra {
        public String code;
        public String resposta;
    }

}
