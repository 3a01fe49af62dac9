package br.coop.unimed.cliente.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

/**
 * Yes/no dialog shown from the constructor. The tag and data passed in come back unchanged in
 * whichever callback fires.
 */
public class ShowQuestionMessage {

	public Dialog mAlertDialog;
	private int mTag = -1;
	private Object mData = null;
	private IShowQuestionMessageCaller mCaller = null;

	public interface IShowQuestionMessageCaller {
		void onQuestionNo(int tag, Object data);

		void onQuestionYes(int tag, Object data);
	}

	private void createWarningMessage(final Context context, String title, String sTitle, String cancelar, String confirmar, int tag, Object data, final IShowQuestionMessageCaller caller) {
		mTag = tag;
		mData = data;
		mCaller = caller;

		mAlertDialog = new Dialog(context);
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAlertDialog.setContentView(R.layout.dialog_question_message);

		// A null or empty title or subtitle hides its view instead of showing a blank line.
		if (!TextUtils.isEmpty(title))
			((TextView) mAlertDialog.findViewById(R.id.tv_title)).setText(title);
		else
			((TextView) mAlertDialog.findViewById(R.id.tv_title)).setVisibility(View.GONE);

		if (!TextUtils.isEmpty(sTitle))
			((TextView) mAlertDialog.findViewById(R.id.tv_sub_title)).setText(sTitle);
		else
			((TextView) mAlertDialog.findViewById(R.id.tv_sub_title)).setVisibility(View.GONE);

		((ImageView) mAlertDialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
			// Closing with the X is reported the same way as pressing No.
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				if (mCaller != null)
					mCaller.onQuestionNo(mTag, mData);
			}
		});

		// These lines add the Cancel button
		Button btnNo = ((Button) mAlertDialog.findViewById(R.id.btn_no));
		// Empty button labels fall back to the nao and sim strings.
		btnNo.setText(TextUtils.isEmpty(cancelar) ? context.getString(R.string.nao) : cancelar);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				if (mCaller != null)
					mCaller.onQuestionNo(mTag, mData);
			}
		});

		Button btnYes = ((Button) mAlertDialog.findViewById(R.id.btn_yes));
		btnYes.setText(TextUtils.isEmpty(confirmar) ? context.getString(R.string.sim) : confirmar);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				if (mCaller != null)
					mCaller.onQuestionYes(mTag, mData);
			}
		});

		// No cancel listener is set. Dismissing with back or an outside touch therefore calls
		// neither callback.
		mAlertDialog.show();
	}

	public ShowQuestionMessage(final Context context, String title, String subTitle, String cancelar, String confirmar, int tag, Object data, final IShowQuestionMessageCaller caller) {
		createWarningMessage(context, title, subTitle, cancelar, confirmar, tag, data, caller);
	}
}
