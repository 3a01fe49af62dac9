/*
 * Wraps an EditText in an inflated layout with an upper label, a lower label, a right-hand
 * counter, a clear link, a progress spinner and two image buttons, and configures them from XML
 * attributes. The two-argument constructor runs init to find the child views and wire listeners,
 * then applyXmlAttributes to read the styled values. The one-argument constructor skips that
 * second step, so contador stays null and the children keep their layout defaults. The view's own
 * tag holds an integer input-type code, which the touch handler reads and flips to toggle password
 * masking from the right-hand icon.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;

public class EditTextCustom extends LinearLayout {

    /**
     * Codes matched against the integer read from the styled attributes in applyXmlAttributes,
     * where most branches also store the code as the view tag.
     */
    public static final int INPUT_TYPE_NORMAL = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;
    public static final int INPUT_TYPE_NUMERICO = 3;
    public static final int INPUT_TYPE_EMAIL = 4;
    public static final int INPUT_TYPE_PHONE = 5;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
    public static final int INPUT_TYPE_MULTI_LINE = 7;
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 8;

    private TextView textView;
    private TextView textViewRight;
    private TextView textViewBotton;
    private EditText editText;
    private ProgressBar progressBar;
    private ImageButton btnPesquisar;
    private ImageButton btnDown;
    private RelativeLayout relativeLayout;
    private RelativeLayout mRlEdit;
    private LinearLayout mLlEditText;
    private LinearLayout mLayout;
    /**
     * Length limit from the attributes, 0 when unset; it feeds both the LengthFilter and the
     * denominator of the counter text.
     */
    private int maxLen;
    /**
     * Boxed so it can be null: only applyXmlAttributes assigns it, and the one-argument
     * constructor never calls that method.
     */
    private Boolean contador;

    private Context context;

    private TextViewCustom tvLimpar;
    /**
     * Read from the attributes only to decide whether tvLimpar is shown.
     */
    private Boolean limpar;

    /**
     * Code-built instance: only init runs, so no attribute-driven label hiding, filters or input
     * type are applied.
     */
    public EditTextCustom(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * init must run first because applyXmlAttributes writes into the child views that init looks
     * up.
     */
    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        applyXmlAttributes(attrs);
    }

    /**
     * Inflates the layout attached to this view and caches its children, then installs the counter
     * watcher, the password-toggle touch handler and the clear action.
     */
    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inlfater = layoutInflater.inflate(R.layout.layout_edit_text_custom, this, true);

        mLlEditText = inlfater.findViewById(R.id.ll_edt_text);
        textView = inlfater.findViewById(R.id.label);
        textViewRight = inlfater.findViewById(R.id.labelRight);
        textViewBotton = inlfater.findViewById(R.id.label_botton);
        editText = inlfater.findViewById(R.id.edit);
        progressBar = inlfater.findViewById(R.id.progress);
        btnPesquisar = inlfater.findViewById(R.id.btn_pesquisa);
        btnDown = inlfater.findViewById(R.id.btn_down);
        relativeLayout = inlfater.findViewById(R.id.container_edit_text_custom);
        tvLimpar = inlfater.findViewById(R.id.tv_limpar);
        mRlEdit = inlfater.findViewById(R.id.rl_edit);
        mLayout = inlfater.findViewById(R.id.layout);

        // Tag 0 means the text is visible; the touch handler switches it between 0 and 1, and
        // applyXmlAttributes may overwrite it with the chosen input-type code.
        this.setTag(0);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows typed length over maxLen, e.g. three characters with maxLen 50 give 3/50;
                // programmatic setText calls update it too.
                if (contador != null && contador) {
                    textViewRight.setText(s.length() + "/" + maxLen);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right drawable; without one the touch is
                // passed on to the EditText unchanged.
                Drawable drawableRight =  getEditText().getCompoundDrawables()[2];

                if(drawableRight != null) {

                    final int DRAWABLE_RIGHT = 2;
                    // Hit test on finger release only: with a 400 px wide field and a 48 px icon,
                    // any x from 352 upward counts as a tap on the icon.
                    boolean tocouIconeDireito = event.getAction() == MotionEvent.ACTION_UP && event.getX() >= (getEditText().getWidth() - getEditText().getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width());

                    if (tocouIconeDireito) {

                        // Tag 0 (visible) switches to masked text with the off icon, and tag 1
                        // switches back to visible with the on icon. Any other tag, such as 4 for
                        // email, changes nothing, yet the touch is still consumed. Setting the
                        // icon by resource id also clears any left drawable.
                        if ((int) getTag() == 0) {
                            getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
                            getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            setTag(1);
                        } else if ((int) getTag() == 1) {
                            getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_on, 0);
                            getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            setTag(0);
                        }

                        // Returning true keeps the EditText from also handling the icon tap as a
                        // normal text touch.
                        return true;
                    }
                }
                return false;
            }
        });

        tvLimpar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also resets the counter to 0/maxLen through the watcher when
                // the counter is on.
                editText.setText("");
            }
        });

    }

    /**
     * Reads EditTextCustom styleable values by index and applies each one to the child views; the
     * TypedArray is recycled at the end, so every read must come before that.
     */
    private void applyXmlAttributes(AttributeSet attrs) {

        TypedArray typedArray  = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextCustom);

        String label =  typedArray.getString(5);
        // A missing or empty label sets the label view to GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(label)) {
            textView.setText(label);
        } else {
            textView.setVisibility(GONE);
        }

        String labelBotton =  typedArray.getString(6);
        if (!TextUtils.isEmpty(labelBotton)) {
            textViewBotton.setText(labelBotton);
        } else {
            textViewBotton.setVisibility(GONE);
        }

        String hint =  typedArray.getString(3);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        String labelSize =  typedArray.getString(7);
        // The size must be a whole-number string: 14 gives 14 sp, 0 or a negative value is
        // ignored, and a value like 14.5 makes parseInt throw before the float parse runs.
        if (!TextUtils.isEmpty(labelSize) && Integer.parseInt(labelSize) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(labelSize));
        }

        String textSize = typedArray.getString(13);
        if (!TextUtils.isEmpty(textSize) && Integer.parseInt(textSize) > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize));
        }

        // With maxLen 0 no filter is installed, so input length is unlimited, but an enabled
        // counter still shows n/0.
        maxLen =  typedArray.getInt(9, 0);
        if (maxLen > 0) {

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});

        }

        contador =  typedArray.getBoolean(0, false);
        if (contador) {
            textViewRight.setText("0/" + maxLen);
        } else {
            textViewRight.setVisibility(GONE);
        }

        // Only positive codes are applied, so a value of 0 leaves the default input type and the
        // tag set in init; each branch maps one code to its InputType flags.
        int inputType = typedArray.getInt(4, 0);

        if (inputType > 0) {

            if (inputType == INPUT_TYPE_NORMAL) {

                this.setTag(0);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

            } else if (inputType == INPUT_TYPE_PASSWORD) {

                this.setTag(1);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            } else if (inputType == INPUT_TYPE_NUMBER_PASSWORD){

                this.setTag(6);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

            } else if (inputType == INPUT_TYPE_NO_SUGGESTIONS) {

                this.setTag(2);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            } else if (inputType == 3) {

                this.setTag(3);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            } else if (inputType == INPUT_TYPE_EMAIL) {

                this.setTag(4);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);


            } else if (inputType == INPUT_TYPE_PHONE) {

                this.setTag(5);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);


            } else if (inputType == INPUT_TYPE_MULTI_LINE) {

                this.setTag(7);
                editText.setSingleLine(false);
                editText.setHorizontalScrollBarEnabled(false);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setGravity(Gravity.TOP);

                // Both line counts default to 5 when the attributes are absent.
                int maxLines =  typedArray.getInt(10, 5);
                editText.setMaxLines(maxLines);

                int lines =  typedArray.getInt(11, 5);
                editText.setLines(lines);

            } else if (inputType == 8) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }

        }

        //Caso a fonte não esteje em negrito ou itálico setamos a fonte padrão
        setTypeface();


        // The clear link is shown only when the attribute is true.
        limpar =  typedArray.getBoolean(8, false);
        if (limpar) {
            tvLimpar.setVisibility(VISIBLE);
        } else {
            tvLimpar.setVisibility(GONE);
        }

        //Setando ícone no editText
        Drawable drawableRight = typedArray.getDrawable(2);
        Drawable drawableLeft = typedArray.getDrawable(1);

        // Left and right icons are applied together, which replaces the top and bottom drawables
        // with null; the 10 px gap is added only for a left icon. A right icon set here also arms
        // the password toggle in the touch handler.
        if (drawableRight != null || drawableLeft != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
            if (drawableLeft != null) {
                editText.setCompoundDrawablePadding(10);
            }
        }

        typedArray.recycle();

    }

    public void setError(String error) {
        editText.setError(error);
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

    /**
     * The int is taken in sp, the default unit of EditText.setTextSize.
     */
    public void setTextSize(int size) {
        editText.setTextSize(size);
    }

    /**
     * Replaces all compound drawables with one right icon, which also makes the touch handler
     * treat taps on it as password toggles.
     */
    public void setImage(int icone) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icone, 0);
    }

    /**
     * Removes the cursor and focus so the field cannot be typed into; setEnable(true) restores all
     * three settings.
     */
    public void setEditOpenDialog() {
        if (editText != null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    public void setEnable(boolean b) {
        if (editText != null) {
            editText.setCursorVisible(b);
            editText.setFocusable(b);
            editText.setFocusableInTouchMode(b);
        }
    }

    /**
     * true selects the enable background drawable and enables the container; false selects the
     * plain drawable and disables it.
     */
    public void setEnableBackground(boolean status) {

        int bg = status ? R.drawable.background_edit_text_custom_enable : R.drawable.background_edit_text_custom;
        mLlEditText.setBackgroundResource(bg);
        relativeLayout.setEnabled(status);
    }

    /**
     * SRC_IN keeps the icon's shape but paints all of it in the grey color.
     */
    public void setImageDown(int icone) {
        btnDown.setImageResource(icone);
        btnDown.setColorFilter(ContextCompat.getColor(context, R.color.background_color_grey),
                PorterDuff.Mode.SRC_IN);
        btnDown.setVisibility(VISIBLE);
    }

    public void setDown() {
        btnDown.setVisibility(VISIBLE);
    }

    public void setPesquisar() {
        btnPesquisar.setVisibility(VISIBLE);
    }

    public ImageButton getDown() {
        return btnDown;
    }

    /**
     * Writes the wait string into the field in grey; because stopProgressBar empties the field,
     * any text present before the start is lost.
     */
    public void startProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
        setText(context.getString(R.string.wait));
    }

    /**
     * Restores black text and empties the field, whatever it contained.
     */
    public void stopProgressBar() {
        progressBar.setVisibility(View.GONE);
        editText.setTextColor(context.getResources().getColor(android.R.color.black));
        setText("");

    }

    public void setSaveEnabled_(boolean valor){
        editText.setSaveEnabled(valor);
    }

    /**
     * A null label hides the view; a non-null one only sets the text and does not undo an earlier
     * GONE.
     */
    public void setLabel(String label) {
        if (label != null) {
            textView.setText(label);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Null is ignored and the current hint stays.
     */
    public void setHint(String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }
    }

    /**
     * Replaces the field's typeface with a bundled font asset that matches the current style. Bold
     * is checked before italic, so bold-italic gets the bold file. A missing or plain typeface
     * gets the regular file, and each call loads the asset again.
     */
    public void setTypeface() {

        Typeface typeface = editText.getTypeface();

        if (typeface == null) {

            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));

        } else if (typeface.isBold()) {

            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Bold.otf"));

        } else if (typeface.isItalic()) {

            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-RegularItalic.otf"));

        } else {

            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UnimedSans-Regular.otf"));

        }

    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public ImageButton getBtnPesquisar() {
        return btnPesquisar;
    }

    public ImageButton getBtnDow() {
        return btnDown;
    }

    public LinearLayout getLayout() {
        return mLayout;
    }

    /**
     * Swaps the inner edit container's background between the error drawable and the normal one;
     * the EditText error message from setError is separate from this.
     */
    public void setErro(boolean erro) {
        if (erro) {
            mRlEdit.setBackground(getResources().getDrawable(R.drawable.background_edit_text_custom_erro));
        } else {
            mRlEdit.setBackground(getResources().getDrawable(R.drawable.background_edit_text_custom));
        }
    }
}
