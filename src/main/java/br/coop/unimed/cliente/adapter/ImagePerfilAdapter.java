/*
 * List adapter that shows one image per drawable resource id and reports the tapped id to an
 * IImagemPerfilCaller. getView reuses recycled rows through a ViewHolder stored in the row's tag
 * and puts the id in the image's tag. The click listener reads the id back from there. setData
 * swaps the list contents in place.
 */
package br.coop.unimed.cliente.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import br.coop.unimed.cliente.R;

import java.util.List;

public class ImagePerfilAdapter extends ArrayAdapter<Integer> {

	private Activity activity;
	private List<Integer> data;
	private IImagemPerfilCaller mCaller;

	public ImagePerfilAdapter(Activity activity, int resId, List<Integer> list, IImagemPerfilCaller caller) {
		super(activity, resId, list);

		this.activity = activity;
		// This is the same list object handed to super, so the in-place clear and addAll in
		// setData change what the base adapter counts and returns.
		data = list;
		mCaller = caller;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;

		Integer entity = data.get(position);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.layout_list_image_perfil, parent, false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// The id is read from this tag at click time, so a recycled row reports the image it
		// currently shows.
		holder.img_icone.setTag(entity);
		holder.img_icone.setImageResource(entity);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				ViewHolder holder1 = (ViewHolder) v1.getTag();
				if (holder1 != null) {
					Integer tag_icone = (Integer) holder1.img_icone.getTag();
					if (tag_icone != null) {
						// Reached only when both the holder and the id tag are present.
						mCaller.onClickImage(tag_icone);
					}
				}
			}
		});

		return v;
	}

	/**
	 * set image data member to a new list
	 */
	public void setData(List<Integer> arrayList) {
		// A null list leaves the current images untouched.
		if (arrayList != null) {
			data.clear();
			data.addAll(arrayList);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		private ImageView img_icone;

		public ViewHolder(View v) {
			img_icone = (ImageView) v.findViewById(R.id.img_icone);
		}
	}
}
