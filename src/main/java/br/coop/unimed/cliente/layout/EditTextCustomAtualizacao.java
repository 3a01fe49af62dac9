/*
 * Builds one input field of a dynamic form from a FormularioDinamicoEntity attribute record. The
 * label comes from the record, with a trailing asterisk when attrReq is 1, and the EditText
 * subclass is chosen from the screen component code or the attribute code. The constructor stores
 * the context, top margin and record on inherited fields before init inflates the layout and adds
 * the EditText to its container. On first focus a single TextWatcher is installed that clears the
 * error colors and shows a clear icon while text is present. getDados and setError override
 * superclass methods, and the setEditType methods change the keyboard type afterwards.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

public class EditTextCustomAtualizacao extends RelativeLayoutCustom {

    /**
     * Same codes as in EditTextCustom; none of this class's own methods read them.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;

    private View viewEdit;
    private EditText editText;
    private TextViewCustom tvErro;
    private ImageView imgClear;
    private RelativeLayout relativeLayout;
    /**
     * Keeps a second watcher from being added each time the field regains focus.
     */
    private boolean textWatcherAdded;

    /**
     * context, marginTop and attr are inherited fields, assigned before init because init reads
     * all three.
     */
    public EditTextCustomAtualizacao(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inlfater = layoutInflater.inflate(R.layout.layout_edit_text_custom_atualizacao, this, true);

        // With attachToRoot true, inflate returns this view, so marginTop becomes the only margin
        // of the field itself.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        inlfater.setLayoutParams(params);

        tvErro = inlfater.findViewById(R.id.tv_erro);
        textView = inlfater.findViewById(R.id.tv_label);
        imgClear = inlfater.findViewById(R.id.img_clear);
        // attrReq equal to 1 appends an asterisk, so Email becomes Email*; any other value shows
        // the name alone.
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);

        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        relativeLayout = inlfater.findViewById(R.id.container_edit_text_custom);
        viewEdit = inlfater.findViewById(R.id.viewEdit);
        LinearLayout linearLayout = inlfater.findViewById(R.id.container_edit);

        // screenComp 5, 7 and 6 pick a dedicated subclass first, and attrCode is checked for FONE
        // or CELULAR only otherwise, so it must be non-null in that case. Every variant gets the
        // same style resource.
        if (attr.screenComp == 5) {
            editText = new DataEditText(context, null, R.style.edit_text_atualizacao);
        } else if (attr.screenComp == 7) {
            editText = new CpfEditText(context, null, R.style.edit_text_atualizacao);
        } else if (attr.screenComp == 6) {
            editText = new CepEditText(context, null, R.style.edit_text_atualizacao);
        } else if (attr.attrCode.contains("FONE") || attr.attrCode.contains("CELULAR")) {
            editText = new FoneEditText(context, null, R.style.edit_text_atualizacao);
        } else {
            editText = new EditText(context, null, R.style.edit_text_atualizacao);
        }

        // Full width, content height and zero weight inside the container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        editText.setLayoutParams(layoutParams);
        // getDimension returns pixels, so the size is set in PX to avoid scaling it a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
        // Padding values are raw pixels.
        editText.setPadding(0, 10, 0, 5);
        editText.setClickable(true);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // A null or empty hint becomes an empty string.
        editText.setHint(TextUtils.isEmpty(attr.attrHint) ? "" : attr.attrHint);

        linearLayout.addView(editText);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The watcher is added on the first focus only, so text set with setText before
                // then shows no clear icon and leaves the colors alone.
                if (hasFocus) {

                    if (textWatcherAdded) {
                        return;
                    }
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
                            // Skipped while setEnable(false) has made the field unfocusable, so
                            // changes then leave the icon and colors as they are. Otherwise
                            // non-empty text restores the normal colors and shows the clear icon,
                            // and empty text hides it.
                            if (editText.isFocusable()) {
                                if (s.length() > 0) {
                                    setError(false);
                                    imgClear.setVisibility(View.VISIBLE);
                                } else {
                                    imgClear.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                } else {
                    // Leaving the field hides the clear icon even when text remains.
                    imgClear.setVisibility(View.GONE);
                }
            }
        });


    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String valor) {
        editText.setText(valor);
    }

    public void setEnable(boolean b) {
        if (editText != null) {
            editText.setCursorVisible(b);
            editText.setFocusable(b);
            editText.setFocusableInTouchMode(b);
        }
    }

    /**
     * Only toggles the container's enabled state; the EditText's focus is controlled separately by
     * setEnable.
     */
    public void setEnableBackground(boolean status) {
        relativeLayout.setEnabled(status);
    }

    public void setSaveEnabled_(boolean valor){
        editText.setSaveEnabled(valor);
    }

    /**
     * Null is ignored.
     */
    public void setLabel(String label) {
        if (label != null) {
            textView.setText(label);
        }
    }

    public void setImage(int icone) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icone, 0);
    }

    public void setEditTypeNormal() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    public void setEditTypePassword() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setEditTypeNumberPassword() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setEditTypeNoSuggestions() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Replaces the whole filter array with one LengthFilter, dropping any filters set earlier on
     * the field.
     */
    public void setMaxLength(int maxLen) {

        InputFilter[] newFilters = {new InputFilter.LengthFilter(maxLen)};
        editText.setFilters(newFilters);

    }

    public void setEditTypeNumber() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setEditTypeNumberDecimal() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setEditTypeEmail() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setEditTypePhone() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Fixes the field at five visible lines, at most five, with text aligned to the top.
     */
    public void setEditTypeMultiLine() {
        editText.setSingleLine(false);
        editText.setHorizontalScrollBarEnabled(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);

        editText.setMaxLines(5);
        editText.setLines(5);

    }

    /**
     * Returns the current text, or an empty string when nothing was typed.
     */
    @Override
    public String getDados() {

        String dados = editText.getText().toString();

        return TextUtils.isEmpty(dados) ? "" : dados;
    }

    public String getAttrCode() {
        return attr.attrCode;
    }

    public int getAttrScreenComp() {
        return attr.screenComp;
    }

    /**
     * Paints the label, text and underline view red or dark. tvErro is not touched, so a message
     * shown by setErro stays visible when the watcher calls this with false.
     */
    @Override
    public void setError(boolean value) {
        if (value) {
            textView.setTextColor(context.getResources().getColor(R.color.background_color_red));
            editText.setTextColor(context.getResources().getColor(R.color.background_color_red));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            editText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
        }
    }

    /**
     * Same coloring as setError plus the message below the field; false also empties and hides the
     * message.
     */
    public void setErro(boolean value, String erro) {
        if (value) {
            textView.setTextColor(context.getResources().getColor(R.color.background_color_red));
            editText.setTextColor(context.getResources().getColor(R.color.background_color_red));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));

            tvErro.setText(erro);
            tvErro.setVisibility(View.VISIBLE);

        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            editText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
            tvErro.setText("");
            tvErro.setVisibility(View.GONE);
        }
    }

}
