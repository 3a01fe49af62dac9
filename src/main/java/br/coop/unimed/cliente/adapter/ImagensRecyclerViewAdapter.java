package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ArquivoEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter da RecyclerView das Imagens
 */
public class ImagensRecyclerViewAdapter extends RecyclerView.Adapter<ImagensRecyclerViewAdapter.ViewHolder> {

	private List<ArquivoEntity> mData;
	private LayoutInflater mInflater;
	private IImagensRecyclerViewAdapter mCaller;
	private Context mContext;

	/**
	 * Receives the ArquivoEntity whose delete control was tapped.
	 */
	public interface IImagensRecyclerViewAdapter {
		void onExcluiImagem(ArquivoEntity arquivo);
	}

	// data is passed into the constructor
	public ImagensRecyclerViewAdapter(Context context, List<ArquivoEntity> data, IImagensRecyclerViewAdapter caller) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mCaller = caller;
		mContext = context;
	}

	// inflates the row layout from xml when needed
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.list_row_imagens, parent, false);
		return new ImagensRecyclerViewAdapter.ViewHolder(view);
	}

	// binds the data to the view in each row
	@Override
	public void onBindViewHolder(@NonNull ImagensRecyclerViewAdapter.ViewHolder holder, int position) {
		ArquivoEntity arquivo = mData.get(position);

		// A null or empty path gets no image load and no delete listener. A recycled holder has
		// its previous item's image and listener cleared.
		if(arquivo.path != null && arquivo.path.length() > 0) {
			Glide.with(mContext).load(arquivo.path).into(holder.image);

			holder.delete.setTag(arquivo);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the tag rather than the captured arquivo, so the tap reports the item
					// last bound here.
					ArquivoEntity arquivo = (ArquivoEntity) holder.delete.getTag();
					mCaller.onExcluiImagem(arquivo);
				}
			});
		} else {
			Glide.with(mContext).clear(holder.image);
			holder.delete.setTag(null);
			holder.delete.setOnClickListener(null);
		}
	}

	// total number of rows
	@Override
	public int getItemCount() {
		return mData.size();
	}

	// stores and recycles views as they are scrolled off screen
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		View delete;
		ViewHolder(View itemView) {
			super(itemView);

			image = itemView.findViewById(R.id.image);
			delete = itemView.findViewById(R.id.delete);
		}
	}

	// convenience method for getting data at click position
	ArquivoEntity getItem(int id) {
		return mData.get(id);
	}

	/**
	 * set ArquivoEntity data member to a new list
	 */
	public void setData(List<ArquivoEntity> arrayList) {
		// mData is the constructor's list, so the caller's list changes too. Null input is
		// ignored.
		if (arrayList != null) {
			mData.clear();
			mData.addAll(arrayList);
			notifyDataSetChanged();
		}
	}
}
