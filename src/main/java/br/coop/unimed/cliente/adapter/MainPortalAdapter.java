/*
 * List adapter for portal menu rows, each showing an optional icon and a text, both in the
 * background_color_green color. getView reuses rows through a ViewHolder kept in the row tag and
 * stores the row id in the text view's tag. The click listener reads that id back to call
 * onClickDrawerLayout. setData refills the same list in place.
 */
package br.coop.unimed.cliente.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;

import java.util.List;

public class MainPortalAdapter extends ArrayAdapter<DrawerLayoutEntity> {

	private Activity activity;
	private List<DrawerLayoutEntity> data;
	private IDrawerLayoutAdapterCaller mCaller;

	public MainPortalAdapter(Activity activity, List<DrawerLayoutEntity> list, IDrawerLayoutAdapterCaller caller) {
		// The layout id given to super is the same one getView inflates itself.
		super(activity, R.layout.layout_list_main_portal, list);

		this.activity = activity;
		data = list;
		mCaller = caller;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;

		DrawerLayoutEntity entity = data.get(position);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.layout_list_main_portal, parent, false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// An icone of 0 or less means no icon; INVISIBLE keeps the icon's space in the row.
		if (entity.row.icone > 0) {
			// SRC_IN paints the drawable's visible pixels in the green color and keeps its shape.
			holder.img_icone.setColorFilter(ContextCompat.getColor(activity, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
			holder.img_icone.setImageDrawable(activity.getResources().getDrawable(entity.row.icone));
			holder.img_icone.setVisibility(View.VISIBLE);
		} else {
			holder.img_icone.setVisibility(View.INVISIBLE);
		}
		holder.txt_nome.setTextColor(activity.getResources().getColor(R.color.background_color_green));
		holder.txt_nome.setText(entity.row.texto);
		// The id is read back on click, so a recycled view reports the row it currently shows; the
		// listener casts it to Integer.
		holder.txt_nome.setTag(entity.row.id);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				ViewHolder holder = (ViewHolder) v1.getTag();
				if (holder != null) {
					mCaller.onClickDrawerLayout((Integer) holder.txt_nome.getTag());
				}
			}
		});

		return v;
	}

	/**
	 * set DrawerLayoutEntity data member to a new list
	 */
	public void setData(List<DrawerLayoutEntity> arrayList) {
		// Null input is ignored; otherwise the list shared with super is refilled in place.
		if (arrayList != null) {
			data.clear();
			data.addAll(arrayList);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		private ImageView img_icone;
		private TextView txt_nome;

		public ViewHolder(View v) {
			img_icone = v.findViewById(R.id.img_button);
			txt_nome = v.findViewById(R.id.txt_button);
		}
	}
}
