/*
 * Title text view that replaces its typeface with a slab font from the app's assets. Every
 * constructor records the context and calls init, which calls setTypeface() to map the current
 * typeface style to the regular, bold or italic slab asset. After construction, callers can choose
 * a font directly with setTypeface(int), which also offers the italic asset.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewTitleCustom extends AppCompatTextView {
    private Context mContext;

    public TextViewTitleCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public TextViewTitleCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public TextViewTitleCustom(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public TextViewTitleCustom(Context context, String text, int type) {
        super(context);
        mContext = context;
        setText(text);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setTypeface();
    }

    /**
     * 0, 1 and 2 load the regular, bold and italic slab assets. Any other code passes a null
     * typeface to setTypeface(Typeface).
     */
    public void setTypeface(int tipoFonte) {
        Typeface typeface = null;
        if (tipoFonte == 0) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-Regular.otf");
        } else if (tipoFonte == 1) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-Bold.otf");
        } else if (tipoFonte == 2) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-RegularItalic.otf");
        }
        setTypeface(typeface);
    }

    /**
     * A bold-italic style matches the bold branch first and loads the bold asset. A null or plain
     * style falls to the regular asset, and only a style that is italic but not bold gets the
     * italic asset.
     */
    public void setTypeface() {
        Typeface t = getTypeface();
        if (t == null) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-Regular.otf"));
        } else if (t.isBold()) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-Bold.otf"));
        } else if (t.isItalic()) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-RegularItalic.otf"));
        } else {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSlab-Regular.otf"));
        }
    }
}
