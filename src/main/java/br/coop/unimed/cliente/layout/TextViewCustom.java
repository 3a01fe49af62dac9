/*
 * Text view that, at construction, replaces its typeface with a font loaded from the app's assets.
 * Every constructor stores the context and then calls init, which calls setTypeface() to pick a
 * regular, bold or italic asset from the current typeface style. Callers can force a font
 * afterwards with setTypeface(int).
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView {
    private Context mContext;

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public TextViewCustom(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    /**
     * The text is set before init, so the asset font is applied with the text already in place.
     */
    public TextViewCustom(Context context, String text, int type) {
        super(context);
        mContext = context;
        setText(text);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setTypeface();
    }

    /**
     * 0 loads the regular asset and 1 the bold one. Any other value leaves typeface null, and that
     * null is passed to setTypeface(Typeface).
     */
    public void setTypeface(int tipoFonte) {
        Typeface typeface = null;
        if (tipoFonte == 0) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf");
        } else if (tipoFonte == 1) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf");
        }
        setTypeface(typeface);
    }

    /**
     * Bold is checked before italic, so a bold-italic style gets the bold asset. A null or plain
     * style gets the regular asset. Each call creates a new Typeface from the assets.
     */
    public void setTypeface() {
        Typeface t = getTypeface();
        if (t == null) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else if (t.isBold()) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf"));
        } else if (t.isItalic()) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-RegularItalic.otf"));
        } else {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        }
    }
}
