/*
 * Implements a phone-number input that accepts only digits and reformats itself after every edit.
 * Digits are capped at 11, the first two are wrapped in parentheses, and the rest follow directly
 * after. A flag skips the re-entrant callback caused by its own setText, and the cursor is moved
 * to just after the last digit typed.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class FoneEditText extends AppCompatEditText {
	private boolean isUpdating;
	private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();
	/**
	 * Cursor index after the formatted text for each digit count from 0 to 11. For example, 2
	 * digits put the cursor at 3 in "(11)", just before ')', and 3 digits put it at 5 in "(11)9".
	 */
	private int[] positioning = {
			0, 2,  3,  5,  6,  7,  8,  9, 10, 11, 12, 13
	};

	/**
	 * Lets only the characters 0 to 9 through and asks for a numeric keyboard without suggestions.
	 */
	private class KeylistenerNumber extends NumberKeyListener {

		@Override
		protected char[] getAcceptedChars() {
			return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
	}
	
	public FoneEditText(final Context c) {
		super(c);

		initialize();
	}

	public FoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public FoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}
	
	/**
	 * Removes every non-digit character, so "(11)99998888" returns "99998888" with the area code
	 * digits kept as "1199998888".
	 */
	public String getCleanText() {
		String text = this.getText().toString();
		text = text.replaceAll("[^0-9]*", "");
		return text;
	}
	
	private void initialize() {
		setKeyListener(keylistenerNumber);

		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				int len = 0;

				String s = editable.toString();
				String formatted;
				String allnums;
				String secondPart;
				String firstPart;

				// setText below fires this callback again. The flag makes that second call reset
				// itself and return, which prevents endless reformatting.
				if (isUpdating) {
					isUpdating = false;
					return;
				}

				allnums = s.replaceAll("[^0-9]*", "");

				if (allnums.length() > 11) {
					allnums = allnums.substring(0, 11);
				}

				len = allnums.length();

				// Padding with spaces to 10 or 11 keeps the substrings below in range. For
				// example, "119" becomes "119" plus seven spaces, which is formatted as "(11)9
				// ".
				if (len <= 10)
					allnums = padNumber(allnums, 10);
				else
					allnums = padNumber(allnums, 11);

				firstPart = allnums.substring(0, 2);
				secondPart = (len <= 10 ? allnums.substring(2, 10) : allnums.substring(2, 11));
				formatted = "(" + firstPart + ")" + secondPart;

				isUpdating = true;

				// With no digits the result is parentheses and spaces only. If a hint exists, the
				// field is cleared so the hint shows. Otherwise the padded mask stays, with the
				// cursor at 0.
				if (formatted.equals("(  )        ")
						&& !TextUtils.isEmpty(getHint())) {
					setText("");
				} else {
					setText(formatted);
					setSelection(positioning[len]);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
	}

	/**
	 * Appends spaces until num reaches totlen. When num is already that long or longer, it is
	 * returned unchanged.
	 */
	protected String padNumber(String num, int totlen) {
		String pnum = null;
		int tpad;

		pnum = new String(num);
		tpad = totlen - num.length();

		for (int i = 0; i < tpad; i++) {
			pnum += " ";
		}

		return pnum;
	}
}
