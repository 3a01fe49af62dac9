/*
 * Binds a RecyclerView of beneficiaries (nome and carteira). Each card has a main button whose
 * caption is passed in, plus a share button. onBindViewHolder stores the row's Dependentes in each
 * button's tag. MyViewHolder's shared click handler reads that tag back and calls
 * ISelecaoCarteiraCaller.onClick or onClickCompartilhar. Whether the share button shows depends on
 * the screen id given at construction and on the global login data.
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
import br.coop.unimed.cliente.entity.LoginEntity.Dependentes;
import br.coop.unimed.cliente.helper.Globals;

import java.util.List;

public class SelecaoCarteiraAdapter extends RecyclerView.Adapter<SelecaoCarteiraAdapter.MyViewHolder> {

    private List<Dependentes> mData;
    private LayoutInflater mInflater;
    private ISelecaoCarteiraCaller mCaller;
    /**
     * The same caption is used on every row's main button.
     */
    private final String mDescricaoBotao;
    private final int mTelaId;
    private Context mContext;

    public SelecaoCarteiraAdapter(Context context,
                                  List<Dependentes> data,
                                  String descricaoBotao,
                                  int telaId,
                                  ISelecaoCarteiraCaller caller) {
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDescricaoBotao = descricaoBotao;
        this.mTelaId = telaId;
    }

    @Override
    public SelecaoCarteiraAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_selecao_carteira, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SelecaoCarteiraAdapter.MyViewHolder holder, int position) {

        final Dependentes item = mData.get(position);

        // The share button shows only when mTelaId is 2019 and the first entry of
        // Globals.mLogin.Data has titular equal to 1. The && short-circuits, so the global list is
        // read only on that screen, where it must hold at least one entry.
        if (mTelaId == 2019
                && Globals.mLogin.Data.get(0).titular == 1) {
            // The tag is set only while the button is visible; a hidden button may keep an older
            // tag but cannot be tapped.
            holder.button_compartilhar.setTag(item);
            holder.button_compartilhar.setVisibility(View.VISIBLE);
        } else {
            holder.button_compartilhar.setVisibility(View.GONE);
        }

        holder.button_exibir_extrato.setTag(item);
        holder.button_exibir_extrato.setText(mDescricaoBotao);
        holder.extrato_list_nome.setText(item.nome);
        holder.extrato_list_carteira.setText(item.carteira);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored, and the existing list is refilled in place.
     */
    public void setData(List<Dependentes> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Indices outside 0..size-1 return null instead of throwing; for example, -1 or size both
     * yield null.
     */
    public Dependentes getItem(int i) {
        if(i >= 0 && i < mData.size()){
            return mData.get(i);
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView extrato_list_nome;
        public TextView extrato_list_carteira;
        public Button button_exibir_extrato;
        public Button button_compartilhar;

        public MyViewHolder(View view) {
            super(view);

            this.extrato_list_nome = view.findViewById(R.id.extrato_list_nome);
            this.extrato_list_carteira = view.findViewById(R.id.extrato_list_carteira);
            this.button_exibir_extrato = view.findViewById(R.id.button_exibir_extrato);
            this.button_compartilhar = view.findViewById(R.id.button_compartilhar);

            this.button_exibir_extrato.setOnClickListener(this);
            this.button_compartilhar.setOnClickListener(this);

            // The row root also sends clicks here, but onClick acts only on the two button ids.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_exibir_extrato) {
                // Taps do nothing when there is no caller or the button has no item tag yet.
                if (null != mCaller) {
                    final Dependentes item = (Dependentes) v.getTag();

                    if (null != item) {
                        // This adapter always passes null for the last two arguments.
                        mCaller.onClick(item, null, null);
                    }
                }
            } else if (v.getId() == R.id.button_compartilhar) {
                if (null != mCaller) {
                    final Dependentes item = (Dependentes) v.getTag();

                    if (null != item) {
                        mCaller.onClickCompartilhar(item);
                    }
                }
            }
        }
    }
}
