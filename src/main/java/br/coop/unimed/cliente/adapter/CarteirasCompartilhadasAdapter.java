/*
 * Shows shared membership cards in a RecyclerView, each row with a name, a card number, a view
 * button and a second button labelled with the excluir string, and passes button presses to an
 * ICarteirasCompartilhadasCaller. onBindViewHolder stores the row's CarteiraCompartilhada as the
 * tag on both buttons, and MyViewHolder.onClick reads that tag back. This means the callback gets
 * the item last bound to that row, even after the holder is recycled. The adapter keeps the
 * caller's list itself, so setData empties and refills that same list instead of replacing it.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ListaCarteirasEntity;

import java.util.List;

public class CarteirasCompartilhadasAdapter extends RecyclerView.Adapter<CarteirasCompartilhadasAdapter.MyViewHolder> {
    /**
     * This is the list passed in by the caller. setData changes it in place, so any other holder
     * of the same reference sees the new contents.
     */
    private List<ListaCarteirasEntity.CarteiraCompartilhada> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ICarteirasCompartilhadasCaller mCaller;

    public CarteirasCompartilhadasAdapter(Context context, List<ListaCarteirasEntity.CarteiraCompartilhada> data, ICarteirasCompartilhadasCaller caller) {
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_selecao_carteira, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item goes into the button tags because a recycled holder is later bound to a
        // different position, and the click handler must act on what is shown now.
        ListaCarteirasEntity.CarteiraCompartilhada data = mData.get(position);
        holder.button_exibir_extrato.setTag(data);
        holder.button_exibir_extrato.setText(mContext.getString(R.string.exibir_carteira));
        holder.button_compartilhar.setTag(data);
        // button_compartilhar gets the excluir label, and a click on it is routed to
        // onExcluirCarteiraComparilhada.
        holder.button_compartilhar.setText(mContext.getString(R.string.excluir));
        holder.extrato_list_nome.setText(data.nome);
        holder.extrato_list_carteira.setText(data.carteira);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    public void setData(List<ListaCarteirasEntity.CarteiraCompartilhada> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing for an out-of-range position, for example -1 or a value
     * equal to size().
     */
    public ListaCarteirasEntity.CarteiraCompartilhada getItem(int position) {
        if (position >= 0 && position < mData.size())
            return mData.get(position);
        return null;
    }

    static public interface ICarteirasCompartilhadasCaller {
        public void onExibiCarteiraComparilhada(ListaCarteirasEntity.CarteiraCompartilhada carteira);

        public void onExcluirCarteiraComparilhada(ListaCarteirasEntity.CarteiraCompartilhada carteira);
    }

    // MyViewHolder Class to Populate Card View
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView extrato_list_nome;
        public TextView extrato_list_carteira;
        public Button button_exibir_extrato;
        public Button button_compartilhar;

        public MyViewHolder(View view) {
            super(view);

            //AÇÕES [CARTEIRAS COMPARTILHADAS]
            extrato_list_nome = (TextView) view.findViewById(R.id.extrato_list_nome);
            extrato_list_carteira = (TextView) view.findViewById(R.id.extrato_list_carteira);
            button_exibir_extrato = (Button) view.findViewById(R.id.button_exibir_extrato);
            button_exibir_extrato.setOnClickListener(this);
            button_compartilhar = (Button) view.findViewById(R.id.button_compartilhar);
            button_compartilhar.setOnClickListener(this);
            button_compartilhar.setVisibility(View.VISIBLE);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The buttons are told apart by view id, because one listener instance is registered
            // on both buttons and on the row view.
            if (view.getId() == R.id.button_exibir_extrato) {
                if (mCaller != null) {
                    ListaCarteirasEntity.CarteiraCompartilhada data = (ListaCarteirasEntity.CarteiraCompartilhada) view.getTag();
                    if (data != null)
                        mCaller.onExibiCarteiraComparilhada(data);
                }
            } else if (view.getId() == R.id.button_compartilhar) {
                ListaCarteirasEntity.CarteiraCompartilhada data = (ListaCarteirasEntity.CarteiraCompartilhada) view.getTag();
                if (data != null)
                    mCaller.onExcluirCarteiraComparilhada(data);
            }
        }
    }
}
