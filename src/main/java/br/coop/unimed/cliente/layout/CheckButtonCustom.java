/*
 * Checkbox that, on construction, replaces its typeface with a UnimedSans font loaded from the
 * app's assets. It picks the bold or italic file when the current typeface has that style, and
 * regular otherwise. An int overload lets callers pick regular (0) or bold (1) directly.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckButtonCustom extends AppCompatCheckBox {

    /**
     * Kept so the font methods can reach the asset manager.
     */
    private Context mContext;

    public CheckButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    public CheckButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public CheckButtonCustom(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public CheckButtonCustom(Context context, String text, int iconDrawable) {
        super(context);
        this.mContext = context;
        setText(text);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setTypeface();
    }

    /**
     * 0 loads the regular file and 1 the bold one; any other value passes null to setTypeface.
     */
    public void setTypeface(int fontUnimed) {

        Typeface tf = null;
        if (fontUnimed == 0) {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf");
        } else if (fontUnimed == 1) {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf");
        }
        setTypeface(tf);
    }

    /**
     * Bold is tested before italic, so a bold italic typeface gets the bold file. A missing or
     * plain typeface gets the regular one.
     */
    public void setTypeface() {
        Typeface tf = getTypeface();
        if (tf == null) {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf");
            setTypeface(tf);
        } else if(tf.isBold()){
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf");
            setTypeface(tf);
        }else if (tf.isItalic()) {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-RegularItalic.otf");
            setTypeface(tf);
        } else {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf");
            setTypeface(tf);
        }
    }
}
