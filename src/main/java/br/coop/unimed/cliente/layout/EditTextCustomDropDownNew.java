/*
 * Builds a dropdown-style form field: it inflates a label, a text box, a down button and an
 * underline view, tags the text box with the field's attribute record, and labels it with the
 * attribute name. init turns off the box's cursor and focus, so it reacts to clicks rather than
 * typing; callers fill it with setText and read it back through getDados. setError(boolean) paints
 * the label, the text and the underline red, and a text watcher sets them back to dark as soon as
 * the box holds any text.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

public class EditTextCustomDropDownNew extends RelativeLayoutCustom {

    private EditText editText;
    private ImageButton btnDown;
    private View viewEdit;

    /**
     * The context, margin and attribute go into inherited fields before init runs, because init
     * reads all three of them.
     */
    public EditTextCustomDropDownNew(Context context, int marginTop, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;
        init();
    }

    private void init() {
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this layout, and inflate
        // returns this layout itself, so the params below apply to the whole field.
        View view = inflater.inflate(R.layout.layout_edit_text_custom_new, this, true);

        // Set Layout Params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set, and setMargins takes pixels, so marginTop must already be in
        // pixels.
        layoutParams.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(layoutParams);

        // Initialize TextView and EditText
        textView = view.findViewById(R.id.label);
        editText = view.findViewById(R.id.edit);
        btnDown = view.findViewById(R.id.btn_down);
        viewEdit = view.findViewById(R.id.viewEdit);
        // The attribute record travels with the EditText, so code holding only the EditText can
        // get it back with getTag.
        editText.setTag(attr);

        // A null or empty attrHint gives an empty hint.
        editText.setHint(TextUtils.isEmpty(attr.attrHint) ? "" : attr.attrHint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only clears the error state: emptying the box does not set it again.
                // setText from code runs the watcher too, so setText("x") also resets the colors.
                if (s.length() > 0) setError(false);
            }
        });

        //set icone
        setDown();
        //set enable
        setEnable(false);
        //setClickeble
        setClickable(true);
        //set label
        String hint = (attr.attrReq == 1) ? attr.attrName + "*" : attr.attrName;
        // For example, attrName "Cidade" with attrReq 1 gives the label "Cidade*", and any other
        // attrReq keeps "Cidade". A null attrName with attrReq other than 1 passes null, which
        // hides the label.
        setLabel(hint);
    }

    /**
     * Seta Mensagem de Erro (Validacao)
     *
     * @param textError
     */
    public void setError(String textError) {
        // Shows the platform's error popup on the EditText, which is separate from the colors that
        // setError(boolean) sets.
        editText.setError(textError);
    }

    /**
     * Retorna campo EditText
     *
     * @return
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Retorna text digitado
     *
     * @return
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Seta text
     *
     * @param result
     */
    public void setText(String result) {
        editText.setText(result);
    }

    /**
     * Tamanho da fonte do edittext
     *
     * @param fontSize
     */
    public void setTextSize(int fontSize) {
        editText.setTextSize(fontSize);
    }

    /**
     * Seta icone dentro do edittext
     *
     * @param idResouce id do icone
     */
    public void setImage(int idResouce) {
        // Places the icon at the right end of the text; the zeros clear the left, top and bottom
        // drawables.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, idResouce, 0);
    }

    /**
     * Has the same effect as setEnable(false): there is no cursor and no focus, so a tap goes to
     * click handling instead of opening the keyboard.
     */
    public void setEditOpenDialog(){
        if (editText != null){
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Seta edittext habilitado
     *
     * @param enabled
     */
    public void setEnable(boolean enabled) {
        // Passing true lets the user type again; init passes false, so the field starts out
        // click-only.
        if (editText != null){
            editText.setCursorVisible(enabled);
            editText.setFocusable(enabled);
            editText.setFocusableInTouchMode(enabled);
        }
    }

    /**
     * Seta icone do botao down
     *
     * @param idResource id do icone
     */
    public void setImageDown(int idResource) {
        btnDown.setImageResource(idResource);
        // SRC_IN keeps only the icon's shape and fills it with the grey color resource.
        btnDown.setColorFilter(ContextCompat.getColor(context, R.color.background_color_grey), PorterDuff.Mode.SRC_IN);
        btnDown.setVisibility(VISIBLE);
    }

    /**
     * Set down
     */
    public void setDown(){
        btnDown.setVisibility(VISIBLE);
    }

    /**
     * Retorna btnDown
     *
     * @return
     */
    public ImageButton getDown(){
        return btnDown;
    }

    /**
     * Seta informacoes ao sair da activity para ser recuperada
     *
     * @param freezesText
     */
    public void setSaveEnabled_(boolean freezesText) {
        // Turns the EditText's own state saving on or off, which decides whether its text comes
        // back after the activity is recreated.
        editText.setSaveEnabled(freezesText);
    }

    /**
     * Seta o texto do label
     *
     * @param label
     */
    public void setLabel(String label) {
        // A null label hides the label view. A later non-null label sets the text but does not
        // make the view visible again.
        if (label != null) {
            textView.setText(label);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Seta Hint para exibir quando o usuario for digitar text
     *
     * @param text
     */
    public void setHint(String text) {
        // A null value is ignored, so the hint from attrHint stays.
        if (text != null) {
            editText.setHint(text);
        }
    }

    /**
     * Seta fonte (typeface)
     */
    public void setTypeface() {
        // Picks a bundled font that matches the current style: bold is checked first, then italic,
        // and anything else gets regular, so a bold-italic face gets the bold file. Each call
        // loads the asset again.
        Typeface tf = editText.getTypeface();
        if (tf == null) {
            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else {
            if (tf.isBold()) {
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Bold.otf"));
            } else if (tf.isItalic()) {
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-RegularItalic.otf"));
            } else {
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));
            }
        }
    }

    /**
     * Seta funcao do botao enter da teclado
     *
     * @param imeOption
     */
    public void setImeOptions(int imeOption) {
        editText.setImeOptions(imeOption);
    }

    /**
     * Retorna o texto digitado ou vazio
     */
    @Override
    public String getDados() {
        String _entrada = editText.getText().toString();
        return (TextUtils.isEmpty(_entrada)) ? "" : _entrada;
    }

    /**
     * Implements the base class's error hook. true turns the label, the text and the underline
     * view red; false sets all three back to dark black, which is what the text watcher triggers.
     */
    @Override
    public void setError(boolean error) {
        if (error) {
            textView.setTextColor(context.getResources().getColor(R.color.background_color_red));
            editText.setTextColor(context.getResources().getColor(R.color.background_color_red));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.background_color_red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            editText.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            viewEdit.setBackgroundColor(context.getResources().getColor(R.color.text_color_dark_black));
        }
    }
}
