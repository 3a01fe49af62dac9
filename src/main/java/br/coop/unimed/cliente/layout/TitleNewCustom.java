/*
 * LinearLayout title that inflates a layout holding one text view and sets its text from the title
 * attribute of the TitleCustom styleable. Constructors store the context and any attrs before
 * init, because applyXmlAttributes reads the attrs field. An empty title hides the text.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.coop.unimed.cliente.R;

public class TitleNewCustom extends LinearLayout {

    TextViewCustom textView;
    Context context;
    AttributeSet attrs;

    public TitleNewCustom(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleNewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public TitleNewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_title_new_custom, this, true);
        textView = view.findViewById(R.id.title_custom_title);
        applyXmlAttributes(attrs);
    }

    private void applyXmlAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleCustom);

        // The title is copied out as a String, so the TypedArray can be recycled at once, before
        // the text view is updated.
        String title = typedArray.getString(3);
        typedArray.recycle();
        // With no title from XML the text view is hidden. setTitle later changes only the text,
        // never the visibility.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty titles are ignored, and so is any call made before init has found the text
     * view.
     */
    public void setTitle(String title) {
        if (textView != null && !TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }
}
