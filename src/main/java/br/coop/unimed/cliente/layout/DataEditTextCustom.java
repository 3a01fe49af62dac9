/*
 * Builds a form field that puts a label, an edit text and a progress bar inside this
 * RelativeLayout, then styles them from custom XML attributes: label, hint, text sizes, keyboard
 * type, font and a trailing drawable. The constructor must inflate the child views before reading
 * the attributes, because the attribute step writes straight into those views. Most public methods
 * forward to the inner edit text. The progress pair swaps the field's content for a grey waiting
 * message and back.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

public class DataEditTextCustom extends RelativeLayout {
    /**
     * Kept for reading assets, colours and strings in the font and progress methods.
     */
    private Context context;

    private TextView textView;
    private EditText editText;
    private RelativeLayout relativeLayout;
    private ProgressBar progressBar;

    /**
     * Values of the inputType XML attribute, each mapped to a set of Android InputType flags in
     * applyXmlAttributes.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;

    public DataEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must run before applyXmlAttributes, which dereferences the child views found here.
        init();
        applyXmlAttributes(attrs);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to this view, so the lookups below search
        // this view's own children.
        View view = inflater.inflate(R.layout.layout_data_edit_text_custom, this, true);

        this.textView = (TextView) view.findViewById(R.id.label);
        this.editText = (EditText) view.findViewById(R.id.edit);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.relativeLayout = (RelativeLayout) view.findViewById(R.id.container_edit_text_custom);
    }

    private void applyXmlAttributes(AttributeSet attributeSet) {
        // The TypedArray has to be recycled once all reads are done, as at the end of this method.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.EditTextCustom);

        // <EditTextCustom:label= />
        String label = typedArray.getString(R.styleable.EditTextCustom_label);
        if (!TextUtils.isEmpty(label)) {
            textView.setText(label);
        }

        // <EditTextCustom:hint= />
        String hint = typedArray.getString(R.styleable.EditTextCustom_hint);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        // <EditTextCustom:labelTextSize= />
        String labelTextSize = typedArray.getString(R.styleable.EditTextCustom_labelTextSize);
        // A size is applied only when the string parses as an integer above zero, and it is read
        // as sp; for example "16" sets 16sp.
        if (!TextUtils.isEmpty(labelTextSize) && Integer.parseInt(labelTextSize) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(labelTextSize));
        }
        // <EditTextCustom:editTextTextSize= />
        String editTextTextSize = typedArray.getString(R.styleable.EditTextCustom_editTextTextSize);
        if (!TextUtils.isEmpty(editTextTextSize) && Integer.parseInt(editTextTextSize) > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(editTextTextSize));
        }

        // <EditTextCustom:inputType= />
        int inputType = typedArray.getInt(R.styleable.EditTextCustom_inputType, 0);
        if (inputType > 0) {
            if (inputType == INPUT_TYPE_NORMAL) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (inputType == INPUT_TYPE_PASSWORD) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NUMBER_PASSWORD) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (inputType == INPUT_TYPE_NUMERICO) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == INPUT_TYPE_EMAIL) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (inputType == INPUT_TYPE_PHONE) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType == INPUT_TYPE_MULTI_LINE) {
                // Multi-line mode turns off single-line mode, fixes the height at five lines and
                // aligns text to the top.
                editText.setSingleLine(false);
                editText.setHorizontalScrollBarEnabled(false);
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                editText.setGravity(Gravity.TOP);
                editText.setMaxLines(5);
                editText.setLines(5);
            }
        }
        // Runs after the input type is set, so the font is picked from the typeface the edit text
        // has at that point.
        setTypeface();

        // <EditTextCustom:secondDrawable= />
        Drawable secondDrawable = typedArray.getDrawable(R.styleable.EditTextCustom_secondDrawable);
        if (secondDrawable != null) {
            // The drawable goes on the right side only; passing null clears the other three sides.
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, secondDrawable, null);
        }
        // Recycled after the last attribute read.
        typedArray.recycle();
    }

    public void setError(String error) {
        this.editText.setError(error);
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
     * Stops editing through focus and the cursor only; the view's enabled state stays unchanged.
     */
    public void setEnable(boolean enable) {
        if (editText != null) {
            editText.setCursorVisible(enable);
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }

    public void setEnableBackground(boolean enable) {
        // Changes only the container's enabled state, not the edit text's.
        relativeLayout.setEnabled(enable);
    }

    public void startProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // Shows the waiting string in grey. stopProgressBar sets the text to empty and the colour
        // to black, so text from before the start is not restored.
        editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
        setText(context.getString(R.string.wait));
    }

    public void stopProgressBar() {
        progressBar.setVisibility(View.GONE);
        editText.setTextColor(context.getResources().getColor(android.R.color.black));
        setText("");
    }

    public void setSaveEnabled_(boolean enabled) {
        // Sets whether the framework saves and restores the edit text's own state.
        editText.setSaveEnabled(enabled);
    }

    public void setLabel(String label) {
        // Null leaves the current label in place, but an empty string still clears it.
        if (label != null) {
            textView.setText(label);
        }
    }

    public void setHint(String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }
    }

    public void setImage(int icon) {
        // Takes a drawable resource id for the right side; a 0 clears the other sides.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    /**
     * Picks a font file from assets by the current typeface. Null or plain gives regular. Bold is
     * checked before italic, so a bold italic typeface gets the bold file.
     */
    public void setTypeface() {
        Typeface typeface = editText.getTypeface();

        if(typeface == null) {
            editText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else if(typeface.isBold()) {
            editText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/UnimedSans-Bold.otf"));
        } else if(typeface.isItalic()) {
            editText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/UnimedSans-RegularItalic.otf"));
        } else {
            editText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/UnimedSans-Regular.otf"));
        }
    }
}
