/*
 * RecyclerView adapter that lists Carteira entries, each with nome, carteira and a button whose
 * caption comes from the constructor. When mTelaId is 2019, a row can also show a share button and
 * a nested list of its Compartilhamento entries, built by layoutCarteirasCompartilhadas.
 * onBindViewHolder puts the Carteira in the buttons' tags, and MyViewHolder.onClick reads it back
 * to call IListaCarteirasCaller. Nested rows carry their data in keyed tags for the info and
 * remove callbacks. setData replaces the list contents in place.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ListaCarteirasEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.List;

public class ListaCarteirasAdapter extends RecyclerView.Adapter<ListaCarteirasAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<ListaCarteirasEntity.Carteira> mData;
	private IListaCarteirasCaller mCaller;
	private Context mContext;
	private final int mTelaId;
	private final String mDescricaoBotao;

	public ListaCarteirasAdapter(Context context, List<ListaCarteirasEntity.Carteira> data, String descricao_botao, int telaid, IListaCarteirasCaller caller) {
		// mData is the caller's list itself; setData clears and refills it instead of replacing
		// the reference.
		mData = data;
		mCaller = caller;

		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mDescricaoBotao = descricao_botao;
		mTelaId = telaid;
	}

	public interface IListaCarteirasCaller {
		void onClick(ListaCarteirasEntity.Carteira item, String titular, String contrato);
		void onClickCompartilhar(ListaCarteirasEntity.Carteira item);
		void onClickInfoCompartilhamento(String carteira, String nome, ListaCarteirasEntity.Compartilhamento item);
		void onClickRemoverCompartilhamento(String carteira, ListaCarteirasEntity.Compartilhamento item);
	}

	/**
	 * One listener instance serves both buttons and the row view, dispatching on the clicked
	 * view's id.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public LinearLayout ll_carteira_compartilhada;
		public LinearLayout ll_lista_carteira_compartilhada;
		public TextView extrato_list_nome;
		public TextView extrato_list_carteira;
		public Button button_exibir_extrato;
		public Button button_compartilhar;

		public MyViewHolder(View view) {
			super(view);

			extrato_list_nome = view.findViewById(R.id.extrato_list_nome);
			extrato_list_carteira = view.findViewById(R.id.extrato_list_carteira);
			button_exibir_extrato = view.findViewById(R.id.button_exibir_extrato);
			button_compartilhar = view.findViewById(R.id.button_compartilhar);
			ll_carteira_compartilhada = view.findViewById(R.id.ll_carteira_compartilhada);
			ll_lista_carteira_compartilhada = view.findViewById(R.id.ll_lista_carteira_compartilhada);

			button_exibir_extrato.setOnClickListener(this);
			button_compartilhar.setOnClickListener(this);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Only the two buttons match; a tap on the row itself falls through both branches. The
			// Carteira comes from the button's tag set in onBindViewHolder, and the caller's
			// onClick gets null for titular and contrato.
			if (v.getId() == R.id.button_exibir_extrato) {
				if (mCaller != null) {
					ListaCarteirasEntity.Carteira item = (ListaCarteirasEntity.Carteira) v.getTag();
					if (item != null) {
						mCaller.onClick(item, null, null);
					}
				}
			} else if (v.getId() == R.id.button_compartilhar) {
				if (mCaller != null) {
					ListaCarteirasEntity.Carteira item = (ListaCarteirasEntity.Carteira) v.getTag();
					if (item != null) {
						mCaller.onClickCompartilhar(item);
					}
				}
			}
		}
	}

	private void layoutCarteirasCompartilhadas(LinearLayout ll_lista_carteira_compartilhada, String nome, String carteira, List<ListaCarteirasEntity.Compartilhamento> list) {
		// Holders are recycled, so earlier nested rows are removed before rebuilding; without this
		// they would pile up on every bind.
		ll_lista_carteira_compartilhada.removeAllViews();

		if (list != null && list.size() > 0) {
			for (ListaCarteirasEntity.Compartilhamento item : list) {
				View rowView = mInflater.inflate(R.layout.layout_list_carteira_compartilhada, null, false);

				// icone
				TextView tv_icone = rowView.findViewById(R.id.tv_icone);
				// The first character of nome becomes the icon text, so nome must be non-empty
				// here.
				tv_icone.setText(item.nome.substring(0, 1));

				// nome
				TextView tv_nome = rowView.findViewById(R.id.tv_nome);
				tv_nome.setText(item.nome);

				// cpf
				TextView tv_cpf = rowView.findViewById(R.id.tv_cpf);
				tv_cpf.setText(Validacao.imprimeCPF(item.cpf));

				// token
				TextView tv_token = rowView.findViewById(R.id.tv_token);
				// A null or empty codigo shows as an empty string.
				tv_token.setText(TextUtils.isEmpty(item.codigo) ? "" : item.codigo);

				// info
				ImageView img_info = rowView.findViewById(R.id.img_info);
				// Keyed tags carry this row's Compartilhamento, carteira and nome for the
				// listener. View ids serve as keys because setTag(int, Object) requires resource
				// ids.
				img_info.setTag(R.id.button_compartilhar, item);
				img_info.setTag(R.id.tv_carteira, carteira);
				img_info.setTag(R.id.tv_nome, nome);
				img_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCaller.onClickInfoCompartilhamento((String) v.getTag(R.id.tv_carteira), (String) v.getTag(R.id.tv_nome), (ListaCarteirasEntity.Compartilhamento) v.getTag(R.id.button_compartilhar));
					}
				});

				// excluir
				ImageView img_excluir = rowView.findViewById(R.id.img_excluir);
				img_excluir.setTag(R.id.button_compartilhar, item);
				img_excluir.setTag(R.id.tv_carteira, carteira);
				img_excluir.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCaller.onClickRemoverCompartilhamento((String) v.getTag(R.id.tv_carteira), (ListaCarteirasEntity.Compartilhamento) v.getTag(R.id.button_compartilhar));
					}
				});

				ll_lista_carteira_compartilhada.addView(rowView);
			}
			// The inner list is visible only when it received at least one row.
			ll_lista_carteira_compartilhada.setVisibility(View.VISIBLE);
		} else {
			ll_lista_carteira_compartilhada.setVisibility(View.GONE);
		}
	}

	// set Carteira data member to a new list
	public void setData(List<ListaCarteirasEntity.Carteira> list) {
		// A null list leaves the current rows untouched.
		if (list != null) {
			mData.clear();
			mData.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = mInflater.inflate(R.layout.layout_list_selecao_carteira, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {

		ListaCarteirasEntity.Carteira menu = mData.get(position);

		// The share button appears only when mTelaId is 2019 and the first login entry has titular
		// equal to 1, and Globals.mLogin.Data is read only in that case. Both branches set the
		// visibility because a recycled holder may still show the previous row's state.
		if (mTelaId == 2019 && Globals.mLogin.Data.get(0).titular == 1) {
			holder.button_compartilhar.setTag(menu);
			holder.button_compartilhar.setVisibility(View.VISIBLE);
		} else {
			holder.button_compartilhar.setVisibility(View.GONE);
		}

		holder.button_exibir_extrato.setTag(menu);
		holder.button_exibir_extrato.setText(mDescricaoBotao);

		holder.extrato_list_nome.setText(menu.nome);
		holder.extrato_list_carteira.setText(menu.carteira);

		// The nested block needs mTelaId 2019 and at least one compartilhamento; otherwise the
		// outer container is hidden.
		if (mTelaId == 2019 && menu.compartilhamentos != null && menu.compartilhamentos.size() > 0) {
			layoutCarteirasCompartilhadas(holder.ll_lista_carteira_compartilhada, menu.nome, menu.carteira, menu.compartilhamentos);

			holder.ll_carteira_compartilhada.setVisibility(View.VISIBLE);
		} else {
			holder.ll_carteira_compartilhada.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {

		return mData.size();
	}

	/**
	 * Out-of-range positions, including -1, return null instead of throwing.
	 */
	public ListaCarteirasEntity.Carteira getItem(int position) {
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}
}
