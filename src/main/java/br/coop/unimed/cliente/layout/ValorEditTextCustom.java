/*
 * Labelled money field. init inflates a container layout and adds a ValorEditText built in code.
 * applyXmlAttributes then styles the label and the field from the EditTextCustom styleable. The
 * only constructor takes attributes, so the widget is built by XML inflation, and init must run
 * first because applyXmlAttributes writes to editText and textView. The public methods act on the
 * inner edit text, the label or the outer container.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

public class ValorEditTextCustom extends RelativeLayout {

    /**
     * Codes compared with the input-type attribute in applyXmlAttributes. No constant uses 7. A
     * value of 7, 0 or any code not listed leaves the edit text's input type unchanged.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_MULTILINE = 6;
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 8;
    private RelativeLayout relativeLayout;
    private EditText editText;
    private TextView textView;
    private Context context;
    /**
     * Maximum length from XML. 0 or less keeps the default 8-character filter set in init.
     */
    private int maxLen;

    public ValorEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        applyXmlAttributes(attrs);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_edit_text_custom_valor, this, true);
        relativeLayout = view.findViewById(R.id.container_edit_text_custom);
        textView = view.findViewById(R.id.label);
        RelativeLayout container_edit = view.findViewById(R.id.container_edit);
        // The field is created in code and later added to container_edit, so the layout file does
        // not contain it.
        editText = new ValorEditText(context, null, R.style.edit_text_style);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        editText.setTextColor(getResources().getColor(R.color.text_color_grey));
        // These padding values are raw pixels, not dp.
        editText.setPadding(0, 10, 0, 10);
        editText.setClickable(true);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // A default limit of 8 characters. It is replaced when XML gives a positive max length or
        // when setMaxLength is called.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(8);
        editText.setFilters(fArray);
        container_edit.addView(editText);
    }

    private void applyXmlAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextCustom);
        // Styleable index 5 is the label text. An empty value keeps the layout's label.
        String label = typedArray.getString(5);
        if (!TextUtils.isEmpty(label)) {
            textView.setText(label);
        }
        // A font size arrives as a string that must parse as an integer, and it is used only if
        // above 0, in sp. For example, "14" gives 14 sp, while "14.5" makes Integer.parseInt
        // throw.
        String tamanhoFonteLabel = typedArray.getString(7);
        if (!TextUtils.isEmpty(tamanhoFonteLabel) && Integer.parseInt(tamanhoFonteLabel) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(tamanhoFonteLabel));
        }
        String tamanhoFonteEdit = typedArray.getString(13);
        if (!TextUtils.isEmpty(tamanhoFonteEdit) && Integer.parseInt(tamanhoFonteEdit) > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(tamanhoFonteEdit));
        }
        String hint = typedArray.getString(3);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // setFilters replaces the whole filter array, so a positive XML length replaces the
        // default length filter set in init.
        maxLen = typedArray.getInt(9, 0);
        if (maxLen > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }

        // Every branch replaces the full input type instead of adding flags. MULTILINE also fixes
        // the field at 5 lines with the text starting at the top.
        int inputType = typedArray.getInt(4, 0);
        if (inputType > 0) {
            if (inputType == INPUT_TYPE_PASSWORD) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_NUMERICO) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == INPUT_TYPE_EMAIL) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
            } else if (inputType == INPUT_TYPE_PHONE) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType == INPUT_TYPE_MULTILINE) {
                editText.setSingleLine(false);
                editText.setHorizontalScrollBarEnabled(false);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setGravity(Gravity.TOP);
                editText.setMaxLines(5);
                editText.setLines(5);
            } else if (inputType == INPUT_TYPE_NUMBER_DECIMAL) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }

        // Runs after the input type is set, so the asset font is applied over whatever typeface
        // the input type left.
        setTypeface();

        // A drawable at styleable index 2 is shown at the right end of the field, with its own
        // intrinsic size.
        Drawable drawableEnd = typedArray.getDrawable(2);
        if (drawableEnd != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null);
        }
        // Recycled after the last read, including getDrawable.
        typedArray.recycle();

    }

    public void setError(String errorMessage) {
        editText.setError(errorMessage);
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
     * Editing is blocked by removing the cursor and focus instead of calling setEnabled, so the
     * field keeps its enabled state. If editText is null, nothing happens.
     */
    public void setEnable(boolean enable) {
        if (editText != null) {
            editText.setCursorVisible(enable);
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }

    /**
     * Changes only the container's enabled state, which affects only how the container draws
     * states. Editing is not affected.
     */
    public void setEnableBackground(boolean enable){
        relativeLayout.setEnabled(enable);
    }

    public void setSaveEnabled_(boolean enable){
        editText.setSaveEnabled(enable);
    }

    public void setLabel(String label) {
        if (label != null) {
            textView.setText(label);
        }
    }

    /**
     * image is a drawable resource id shown at the end. Passing 0 for the other three sides
     * removes any drawables there.
     */
    public void setImage(int image) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
    }

    /**
     * Replaces every filter on the edit text with a single length filter of max characters.
     */
    public void setMaxLength(int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * Bold is checked before italic, so a bold-italic face gets the bold asset. A null or plain
     * face gets the regular asset.
     */
    public void setTypeface() {
        Typeface t = editText.getTypeface();
        if (t == null) {
            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else if (t.isBold()) {
            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Bold.otf"));
        } else if (t.isItalic()) {
            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-RegularItalic.otf"));
        } else {
            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));
        }
    }
}
