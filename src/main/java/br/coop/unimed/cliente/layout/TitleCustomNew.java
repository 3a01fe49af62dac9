/*
 * ConstraintLayout version of the title bar, inflating title_custom_new but reading the same
 * TitleCustom styleable and the same indices. Constructors store context, and attrs where given,
 * before init, because applyXmlAttributes reads the attrs field. Created in code with one
 * argument, attrs stays null. The title text, a background colour on the container, the text
 * colour and a bottom margin come from XML, and setTitle only accepts non-empty text.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.R;

public class TitleCustomNew extends ConstraintLayout {

    TextViewCustom textView;
    Context context;
    AttributeSet attrs;
    RelativeLayout clTitulo;

    public TitleCustomNew(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleCustomNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public TitleCustomNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.title_custom_new, this, true);
        textView = view.findViewById(R.id.title_custom_title);
        clTitulo = view.findViewById(R.id.cl_titulo);
        applyXmlAttributes(attrs);
    }

    private void applyXmlAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleCustom);
        // An empty or absent title hides the text view, and a later setTitle call does not make it
        // visible again.
        String title = typedArray.getString(3);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
        // A colour value of 0 is read as absent, so the container keeps the background from the
        // layout.
        int titleBackground = typedArray.getInteger(0, 0);
        if (titleBackground != 0) {
            clTitulo.setBackgroundColor(titleBackground);
        }
        // Like the background, a text colour of 0 leaves the layout's colour in place.
        int textColor = typedArray.getInteger(2, 0);
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        // A positive value sets all four margins: three fixed ones come from dimension resources,
        // and the bottom is this value cast to int, dropping the fraction. This requires the text
        // view's parent in title_custom_new to be a ConstraintLayout, or the cast fails.
        float dimensionMarginBottomText = typedArray.getDimension(1, 0.0f);
        if (dimensionMarginBottomText > 0) {
            ConstraintLayout.LayoutParams marginLP = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            marginLP.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_20), getResources().getDimensionPixelOffset(R.dimen.margin_8), getResources().getDimensionPixelOffset(R.dimen.margin_8), (int) dimensionMarginBottomText);
            textView.setLayoutParams(marginLP);
        }
        typedArray.recycle();

    }

    public void setTitle(String title) {
        if (textView != null && !TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }
}
