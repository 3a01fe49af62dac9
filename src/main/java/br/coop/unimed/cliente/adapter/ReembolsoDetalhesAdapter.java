/*
 * Shows one row per ReembolsoEntity.Data, with a header for sectionName and a nested LinearLayout
 * holding one sub-view per entry in its protocolos. The header text and its divider share a color
 * picked from sectionId. Rows are recycled through a RecordHolder kept in the tag. The nested
 * protocol views are thrown away and rebuilt by fillLayout on every bind, so a recycled row never
 * shows entries from its previous section.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ReembolsoEntity;

import java.util.List;

@SuppressLint("InflateParams") public class ReembolsoDetalhesAdapter extends ArrayAdapter<ReembolsoEntity.Data> {

	private List<ReembolsoEntity.Data> mData;
	private LayoutInflater mInflater;
	/**
	 * Kept for resource lookups that turn the color ids chosen in getView into color values.
	 */
	private Context mContext;

	public ReembolsoDetalhesAdapter(Context context, List<ReembolsoEntity.Data> data) {
		super(context, R.layout.layout_list_reembolso_detalhe, data);

		mData = data;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ReembolsoEntity.Data getItem(int position) {
		if (mData != null) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReembolsoEntity.Data item = getItem(position);
		final RecordHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_reembolso_detalhe, parent, false);
			holder = new RecordHolder();

			holder.extrato_nome = (TextView) convertView.findViewById(R.id.reembolso_nome);
			holder.divider_nome = convertView.findViewById(R.id.divider_nome);
			holder.eventos = (LinearLayout) convertView.findViewById(R.id.reembolso_itens);

			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		// Grey is the fallback, so sectionId 1 gives red, 2 gives green, and 0 or 3 stay grey.
		int cor = R.color.text_color_grey;
		if (item.sectionId == 1) {
			cor = R.color.text_color_red;
		} else if (item.sectionId == 2) {
			cor = R.color.text_color_green;
		}

		// The same resolved color goes to the title text and the divider background, so the two
		// always match.
		holder.extrato_nome.setTextColor(mContext.getResources().getColor(cor));
		holder.divider_nome.setBackgroundColor(mContext.getResources().getColor(cor));
		holder.extrato_nome.setText(item.sectionName);
		holder.extrato_nome.setTag(item);

		// Rebuilt on every bind, whether the row is new or recycled.
		fillLayout(holder.eventos, item.protocolos);

		return convertView;
	}

	/**
	 * Clears the container first, because a recycled row still holds the sub-views of the section
	 * it showed before, and without the clear they would pile up. An empty list leaves the
	 * container empty.
	 */
	private void fillLayout(LinearLayout layout, List<ReembolsoEntity.Data.Protocolos> itens) {
		layout.removeAllViews();
		for (ReembolsoEntity.Data.Protocolos item : itens) {
			
			// Inflated with no parent, so addView gives each sub-view the LinearLayout's default
			// layout params.
			View view = mInflater.inflate(R.layout.layout_list_reembolso_detalhe_item, null, false);
			TextView protocolo  = (TextView) view.findViewById(R.id.protocolo);
			TextView status  = (TextView) view.findViewById(R.id.status);
			TextView solicitado_em  = (TextView) view.findViewById(R.id.solicitado_em);
			TextView valor_total_solicitado  = (TextView) view.findViewById(R.id.valor_solicitado);
			TextView valor_total_autorizado  = (TextView) view.findViewById(R.id.valor_autorizado);
			TextView previsao  = (TextView) view.findViewById(R.id.previsao);
			// Each field is passed straight to setText with no formatting here.
			protocolo.setText(item.protocolo);
			status.setText(item.status);
			solicitado_em.setText(item.dtSolicitacao);
			valor_total_solicitado.setText(item.valorSolicitado);
			valor_total_autorizado.setText(item.valorAutorizado);
			previsao.setText(item.dtPrevisaoPagto);
			
			layout.addView(view);
		}
	}
	
	/**
	 * Null is ignored and nothing is redrawn; otherwise the constructor's list is refilled in
	 * place.
	 */
	public void setData(List<ReembolsoEntity.Data> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	
	static class RecordHolder {
		public TextView extrato_nome;
		public View divider_nome;
		public LinearLayout eventos;
	}
}
