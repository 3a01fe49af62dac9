/*
 * An EditText that always swaps any requested face for one of the bundled Regular, Bold or
 * RegularItalic font assets, both at construction and on every setTypeface call. The choice reads
 * only the face's own flags: bold wins over italic, and null or a plain face gives Regular, so a
 * bold-italic face gets the Bold file.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextCustomFont extends AppCompatEditText {

    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    public EditTextCustomFont(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        this.defStyle = defStyle;
        init();
    }

    /**
     * Maps whatever face the base constructor left on the view. The setTypeface call goes through
     * the override below, which maps the loaded asset face once more by its own flags.
     */
    private void init(){
        Typeface tf = getTypeface();
        if (tf == null) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else {
            if (tf.isBold()) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Bold.otf"));
            } else if (tf.isItalic()) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-RegularItalic.otf"));
            } else {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf"));
            }
        }
    }

    /**
     * Only tf is replaced, and style is passed on unchanged, so the file is chosen from tf's flags
     * and not from style. For example, setTypeface(null, Typeface.BOLD) loads Regular and still
     * hands BOLD to the base class.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf");
        } else {
            if (tf.isBold()) {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Bold.otf");
            } else if (tf.isItalic()) {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-RegularItalic.otf");
            } else {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf");
            }
        }
        super.setTypeface(tf, style);
    }

    /**
     * Same mapping as the two-argument form, for callers that pass no style.
     */
    @Override
    public void setTypeface(Typeface tf) {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf");
        } else {
            if (tf.isBold()) {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Bold.otf");
            } else if (tf.isItalic()) {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-RegularItalic.otf");
            } else {
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UnimedSans-Regular.otf");
            }
        }
        super.setTypeface(tf);
    }
}
