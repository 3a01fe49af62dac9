/*
 * Wraps an inflated label, edit text and progress bar as one form field configured from the
 * EditTextCustom styleable. XML attributes set the label, hint, text sizes, input type and a
 * right-side drawable, and a custom font is applied afterwards. init() must run before
 * applyXmlAttributes because the attributes are written into the views it finds. The progress
 * methods reuse the edit text itself to show a waiting message and then clear it.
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

public class FoneEditTextCustom extends RelativeLayout {

	/**
	 * Values accepted by the inputType attribute at index 4, mapped to Android InputType flags in
	 * applyXmlAttributes.
	 */
	public final static int INPUT_TYPE_NORMAL = 0;
	public final static int INPUT_TYPE_PASSWORD = 1;
	public final static int INPUT_TYPE_NO_SUGGESTIONS = 2;
	public final static int INPUT_TYPE_NUMERICO = 3;
	public final static int INPUT_TYPE_EMAIL = 4;
	public final static int INPUT_TYPE_PHONE = 5;
	public final static int INPUT_TYPE_NUMBER_PASSWORD = 6;
	public final static int INPUT_TYPE_MULTI_LINE = 7;

	private RelativeLayout relativeLayout;
	private TextView textView;
	private EditText editText;
	private ProgressBar progressBar;
	private Context context;

	public FoneEditTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		applyXmlAttributes(attrs);
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_fone_edit_text_custom, this, true);

		textView = (TextView) view.findViewById(R.id.label);
		editText = (EditText) view.findViewById(R.id.edit);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		relativeLayout = view.findViewById(R.id.container_edit_text_custom);
	}

	private void applyXmlAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextCustom);

		// Styleable indices used here: 5 is the label, 3 the hint, 7 the label size, 13 the edit
		// size, 4 the input type and 2 the right drawable.
		String label = attributes.getString(5);
		if (!TextUtils.isEmpty(label)) {
			textView.setText(label);
		}
		String hint = attributes.getString(3);
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		String tamanhoLabel = attributes.getString(7);
		if (!TextUtils.isEmpty(tamanhoLabel)) {
			// The size string must parse as an integer greater than zero; it is then applied in
			// sp, so "14" gives 14sp. A value of "0" keeps the layout's size.
			if (Integer.parseInt(tamanhoLabel) > 0)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(tamanhoLabel));
		}
		String tamanhoEdit = attributes.getString(13);
		if (!TextUtils.isEmpty(tamanhoEdit)) {
			if (Integer.parseInt(tamanhoEdit) > 0)
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(tamanhoEdit));
		}
		int inputType = attributes.getInt(4, INPUT_TYPE_NORMAL);
		// When the value is 0, which is also the default, the edit text keeps the input type from
		// the inflated layout.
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
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			} else if (inputType == INPUT_TYPE_PHONE) {
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (inputType == INPUT_TYPE_MULTI_LINE) {
				editText.setSingleLine(false);
				editText.setHorizontalScrollBarEnabled(false);
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				editText.setGravity(Gravity.TOP);
				editText.setMaxLines(5);
				editText.setLines(5);
			}
		}
		// Called after the input type is set, so the font is chosen from whatever typeface the
		// edit text has at that point.
		setTypeface();

		Drawable drawableRight = attributes.getDrawable(2);
		if (drawableRight != null) {
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
		}
		attributes.recycle();
	}

	public void setError(String message) {
		editText.setError(message);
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
	 * Changes only cursor visibility and focusability. The edit text's enabled state is left as it
	 * is.
	 */
	public void setEnable(boolean enabled) {
		if (editText != null) {
			editText.setCursorVisible(enabled);
			editText.setFocusable(enabled);
			editText.setFocusableInTouchMode(enabled);
		}
	}

	/**
	 * Changes only the enabled state of the wrapping layout; the edit text is not affected.
	 */
	public void setEnableBackground(boolean background) {
		relativeLayout.setEnabled(background);
	}

	/**
	 * Replaces any typed text with the waiting string in grey, so the field's content is lost
	 * while the bar shows.
	 */
	public void startProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
		setText(context.getString(R.string.wait));
	}

	/**
	 * Clears the text as well as hiding the bar, so callers must set the real value after this
	 * call.
	 */
	public void stopProgressBar() {
		progressBar.setVisibility(View.GONE);
		editText.setTextColor(context.getResources().getColor(android.R.color.black));
		setText("");
	}

	public void setSaveEnabled_(boolean enabled) {
		editText.setSaveEnabled(enabled);
	}

	public void setLabel(String label) {
		if (label != null) {
			textView.setText(label);
		}
	}

	public void setHint(String hint) {
		if (hint != null) {
			editText.setHint(hint);
		}
	}

	/**
	 * Picks a font file from assets that matches the current style. Bold is checked before italic,
	 * so a bold-italic typeface gets the bold file. A null typeface gets the regular file.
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
}
