package br.coop.unimed.cliente.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;

/**
 * List dialog with optional icons per row, shown as soon as it is built. The caller gets the
 * chosen index and text, plus the data and tag passed here.
 */
public class ShowDialogListIcon {


	private IShowDialogListCaller caller;
	private Object mData;
	private int mTag;


	private void onShowSelectedIndex(int index, String text) {
		caller.onShowSelectedIndex(index, text, mData, mTag);
	}

	public ShowDialogListIcon(final Context context, String title, IShowDialogListCaller caller, final CharSequence[] items, final int[] iconsId, Object data, int tag) {
		this.caller = caller;
		mData = data;
		mTag = tag;

		final ArrayAdapter<CharSequence> adapter =
				new ArrayAdapter<CharSequence>(context, R.layout.list_row_show_dialog, items) {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {

						ViewHolder holder;
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						if (convertView == null) {
							convertView = inflater.inflate(R.layout.list_row_show_dialog, null);
							holder = new ViewHolder();
							holder.icon = (ImageView) convertView.findViewById(R.id.show_icon);
							holder.title = (TextView) convertView.findViewById(R.id.show_title);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						// A non-empty iconsId needs at least as many entries as items, or the
						// lookup throws. The icons are tinted green with SRC_IN.
						if (iconsId != null && iconsId.length > 0) {
							holder.icon.setImageDrawable(context.getResources().getDrawable(iconsId[position]));
							holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
						} else {
							holder.icon.setVisibility(View.GONE);
						}

						holder.title.setText(items[position].toString());
						return convertView;
					}

					class ViewHolder {
						TextView title;
						ImageView icon;
					}
				};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selection is reported before the dialog is dismissed. caller must be
				// non-null here.
				onShowSelectedIndex(which, items[which].toString());
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
