/*
 * Shows one row per LoginEntity.Dependentes, with its nome and carteira and two buttons whose taps
 * hand that dependent to IReembolsoCaller. Rows are recycled through a RecordHolder kept in the
 * row's tag. Button lookups, visibility and listeners are set up only when a row is first
 * inflated. Each bind then re-tags the buttons with the current dependent, and the listeners read
 * the dependent from that tag. setData refills the list given to the constructor in place.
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
import br.coop.unimed.cliente.helper.Globals;

import java.util.List;

@SuppressLint("InflateParams") public class ReembolsoAdapter extends ArrayAdapter<LoginEntity.Dependentes> {

	/**
	 * Same list object the caller passed in, so setData's clear and addAll also change the
	 * caller's list.
	 */
	private List<LoginEntity.Dependentes> mData;
	private IReembolsoCaller mCaller;
	private LayoutInflater mInflater;
	
	public ReembolsoAdapter(Context context, List<LoginEntity.Dependentes> data, IReembolsoCaller caller) {
		super(context, R.layout.layout_list_reembolso, data);

		mData = data;
		mCaller = caller;
		// Obtained once from the context and reused for every inflated row.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LoginEntity.Dependentes getItem(int position) {
		// Returns null only when no list is set; otherwise List.get decides what an out-of-range
		// position does.
		if (mData != null) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoginEntity.Dependentes item = getItem(position);
		final RecordHolder holder;

		// Only a new row pays for the findViewById lookups, visibility checks and listener
		// creation; a recycled row gets them back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_reembolso, parent, false);
			holder = new RecordHolder();

			holder.nome = (TextView) convertView.findViewById(R.id.list_nome);
			holder.carteira = (TextView) convertView.findViewById(R.id.list_carteira);
			holder.acompanhar = (Button) convertView.findViewById(R.id.button_acompanhar);
			holder.solicitar = (Button) convertView.findViewById(R.id.button_solicitar);

			// Read once per inflated row, so a recycled row keeps the visibility it was given when
			// first created.
			if (Globals.getConfigServico(2007, "exibir_botao_acompanhar")) {
				holder.acompanhar.setVisibility(View.VISIBLE);
			} else {
				holder.acompanhar.setVisibility(View.GONE);
			}
			if (Globals.getConfigServico(2007, "exibir_botao_solicitar")) {
				holder.solicitar.setVisibility(View.VISIBLE);
			} else {
				holder.solicitar.setVisibility(View.GONE);
			}

			// One listener serves every dependent this row will ever show, so it reads the
			// dependent from the button's tag rather than capturing item, which would go stale
			// after recycling.
			holder.acompanhar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginEntity.Dependentes dependente = (LoginEntity.Dependentes) v.getTag();
					// A button with no tag yet does nothing instead of calling back with null.
					if (dependente != null) {
						mCaller.onClickAcompanhar(dependente);
					}
				}
			});

			holder.solicitar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginEntity.Dependentes dependente = (LoginEntity.Dependentes) v.getTag();
					if (dependente != null) {
						mCaller.onClickSolicitar(dependente);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		// Re-tagged on every bind so the listeners made at inflation act on the dependent now
		// shown.
		holder.acompanhar.setTag(item);
		holder.solicitar.setTag(item);

		holder.nome.setText(item.nome);
		holder.carteira.setText(item.carteira);

		return convertView;
	}

	/**
	 * A null list is ignored and nothing is redrawn; an empty list clears all rows.
	 */
	public void setData(List<LoginEntity.Dependentes> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	
	static class RecordHolder {
		public TextView nome;
		public TextView carteira;
		public Button acompanhar;
		public Button solicitar;
	}
}
