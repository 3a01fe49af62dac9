/*
 * Shows each LoginEntity.Dependentes as a row with its nome and carteira and one button whose tap
 * sends that dependent to ISegundaViaCaller.onClick. Rows are recycled through a RecordHolder kept
 * in the view tag. The button listener is attached once at inflation and reads the dependent from
 * the button's tag, which getView resets on every bind.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.LoginEntity;

import java.util.List;

@SuppressLint("InflateParams") public class SegundaViaAdapter extends ArrayAdapter<LoginEntity.Dependentes> {

	/**
	 * The caller's own list, which setData clears and refills in place.
	 */
	private List<LoginEntity.Dependentes> mData;
	private ISegundaViaCaller mCaller;
	private LayoutInflater mInflater;
	
	public SegundaViaAdapter(Context context, List<LoginEntity.Dependentes> data, ISegundaViaCaller caller) {
		super(context, R.layout.layout_list_segunda_via, data);

		mData = data;
		mCaller = caller;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LoginEntity.Dependentes getItem(int position) {
		if (mData != null) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoginEntity.Dependentes item = getItem(position);
		final RecordHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_segunda_via, parent, false);
			holder = new RecordHolder();

			holder.segunda_via_list_nome = (TextView) convertView.findViewById(R.id.segunda_via_list_nome);
			holder.segunda_via_list_carteira = (TextView) convertView.findViewById(R.id.segunda_via_list_carteira);
			holder.button_solicitar = (Button) convertView.findViewById(R.id.button_solicitar);

			// Shared by every dependent this row shows over its life, so it uses the button's tag,
			// not a captured item.
			holder.button_solicitar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginEntity.Dependentes dependente = (LoginEntity.Dependentes) v.getTag();
					// No callback fires before the first bind has tagged the button.
					if (dependente != null) {
						mCaller.onClick(dependente);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}


		// Must run on every bind, or a recycled row's button would report the dependent it showed
		// before.
		holder.button_solicitar.setTag(item);

		holder.segunda_via_list_nome.setText(item.nome);
		holder.segunda_via_list_carteira.setText(item.carteira);

		return convertView;
	}

	/**
	 * Null leaves the rows and the list unchanged; an empty list clears both.
	 */
	public void setData(List<LoginEntity.Dependentes> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	
	static class RecordHolder {
		public TextView segunda_via_list_nome;
		public TextView segunda_via_list_carteira;
		public Button button_solicitar;
	}
}
