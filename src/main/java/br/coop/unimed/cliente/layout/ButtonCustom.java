package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button in the app's UnimedSans font.
 */
public class ButtonCustom extends AppCompatButton {

    private Context mContext;

    public ButtonCustom(Context context) {
        super(context);
        mContext = context;
        setTypeface();
    }

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setTypeface();
    }

    public ButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setTypeface();
    }

    /**
     * Uses the drawable as the background shape, filled with the given colour, e.g. a status
     * colour on background_button_green.
     */
    public void setColor(int cor, int background) {
        Drawable drawable = mContext.getResources().getDrawable(background).mutate();
        drawable.setColorFilter(cor, PorterDuff.Mode.SRC_ATOP);
        setBackground(drawable);
    }

    /**
     * Bold keeps the bold file; any other style gets regular.
     */
    private void setTypeface() {
        Typeface t = getTypeface();
        if (t != null && t.isBold()) {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf"));
        } else {
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        }
    }
}
