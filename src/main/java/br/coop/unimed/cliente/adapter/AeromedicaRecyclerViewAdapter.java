/*
 * Renders a list of Secao sections. The section titled "secao_buscar" becomes a search form, and
 * every other section becomes a title plus cards built from its elementos and their campos. The
 * form's button holds its two EditTextCustom fields as keyed tags, and a click reads both and
 * passes numero and codigo to the caller. Bound rows clear their title and card containers before
 * refilling them, so recycled views do not keep old content.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleNewCustom;

import java.util.List;

public class AeromedicaRecyclerViewAdapter extends RecyclerView.Adapter<AeromedicaRecyclerViewAdapter.MyViewHolder> {

    private List<Secao> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private IAeromedicaRecyclerViewCaller mCaller;

    /**
     * Receives the service number first and the access code second.
     */
    public interface IAeromedicaRecyclerViewCaller {
        void onClickAcompanhar(String numero, String codigo);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout ll_titulo;
        public LinearLayout ll_card;
        public LinearLayout ll_busca;
        private EditTextCustom edt_codigo_acesso;
        private EditTextCustom edt_numero_atendimento;
        private Button btn_acompanha;

        public MyViewHolder(View view) {
            super(view);
            ll_titulo = (LinearLayout) view.findViewById(R.id.ll_titulo);
            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
            ll_busca = (LinearLayout) view.findViewById(R.id.ll_busca);

            btn_acompanha = (Button) view.findViewById(R.id.button_acompanhar);
            edt_codigo_acesso = (EditTextCustom) view.findViewById(R.id.edt_codigo_acesso);
            edt_numero_atendimento = (EditTextCustom) view.findViewById(R.id.edt_numero_atendimento);

            // Each field is stored on the button under its own view id as the tag key, so onClick
            // can reach both fields from the clicked view alone.
            btn_acompanha.setTag(R.id.edt_codigo_acesso, edt_codigo_acesso);
            btn_acompanha.setTag(R.id.edt_numero_atendimento, edt_numero_atendimento);
            btn_acompanha.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCaller != null) {
                EditTextCustom eCodigo = (EditTextCustom) view.getTag(R.id.edt_codigo_acesso);
                EditTextCustom eNumero = (EditTextCustom) view.getTag(R.id.edt_numero_atendimento);
                // The argument order matches the interface: the number field first, then the code
                // field.
                mCaller.onClickAcompanhar(eNumero.getText(), eCodigo.getText());
            }
        }
    }

    public AeromedicaRecyclerViewAdapter(Context context, List<Secao> list, IAeromedicaRecyclerViewCaller caller) {
        // The list is kept by reference, so setData also clears and refills the caller's list.
        this.mData = list;
        this.mCaller = caller;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_aeromedica_cadastro, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Secao data = mData.get(position);

        // titulo must be non-null here. For the search row ll_busca is shown and the title and cards are cleared.
        if (data.titulo.equals("secao_buscar")) {

            holder.ll_busca.setVisibility(View.VISIBLE);
            holder.ll_titulo.removeAllViews();
            holder.ll_card.removeAllViews();

        } else {

            holder.ll_busca.setVisibility(View.GONE);
            insertTitulo(holder.ll_titulo, data.titulo);

            // Without this clear, each rebind of a recycled holder would stack more cards on the
            // old ones. A null elementos throws in the loop.
            holder.ll_card.removeAllViews();
            for (Secao.Elemento elemento : data.elementos) {
                insertCard(holder.ll_card, elemento);
            }
        }
    }

    private void insertTitulo(LinearLayout container, String titulo) {
        // The container is cleared first, so an empty title leaves it empty.
        container.removeAllViews();
        if (TextUtils.isEmpty(titulo)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adicionar = inflater.inflate(R.layout.layout_list_secao_titulo, null, false);
        TitleNewCustom txt = adicionar.findViewById(R.id.titleCustom);
        txt.setTitle(titulo);
        container.addView(adicionar);
    }

    private void insertCard(LinearLayout container, Secao.Elemento elemento) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adicionar = inflater.inflate(R.layout.layout_list_secao_card, null, false);

        LinearLayout ll_card_itens = (LinearLayout) adicionar.findViewById(R.id.ll_card_itens);
        TextViewCustom txt_titulo = (TextViewCustom) adicionar.findViewById(R.id.txt_titulo);
        // A null or empty card title hides the title view. The card is freshly inflated, so this
        // hiding does not carry over to other rows.
        if (!TextUtils.isEmpty(elemento.titulo)) {
            txt_titulo.setText(elemento.titulo);
        } else {
            txt_titulo.setVisibility(View.GONE);
        }

        insertItens(ll_card_itens, elemento.campos);

        container.addView(adicionar);
    }

    /**
     * Adds one label/value row per Campo. The first item's valor fills the label, and each later
     * item overwrites the value. For example, items "Nome", "Ana", "X" show label "Nome" and value
     * "X". A Campo with no items adds a row with the layout's default texts, and the container is
     * made visible even when campos is empty.
     */
    private void insertItens(LinearLayout container, List<Secao.Campo> campos) {
        for (Secao.Campo c : campos) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adicionar = inflater.inflate(R.layout.layout_list_secao_itens, null, false);

            TextView txtLabel = (TextView) adicionar.findViewById(R.id.txt_label);
            TextView txtValue = (TextView) adicionar.findViewById(R.id.txt_value);

            boolean label = true;
            for (Secao.Item item : c.itens) {
                if (label) {
                    txtLabel.setText(item.valor);
                    txtLabel.setVisibility(View.VISIBLE);
                    label = false;
                } else {
                    txtValue.setText(item.valor);
                    txtValue.setVisibility(View.VISIBLE);
                }
            }

            container.addView(adicionar);
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<Secao> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

}
