/*
 * Shows a filterable list of AgendamentoPrestador.Data providers in a RecyclerView. The
 * constructor and setData keep mClone as a full copy of the data. The Filter from getFilter
 * matches names in mClone through compare, and publishResults swaps mData for the matches.
 * getItemCount, onBindViewHolder and getItem all read mData, so they see the filtered list. A row
 * click sends the holder's position to the caller. The list passed in must be an ArrayList,
 * because it is cast to one to be cloned.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AgendamentoPrestador;
import br.coop.unimed.cliente.entity.GuiaConsultaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddAgendamentoRecyclerViewAdapter extends RecyclerView.Adapter<AddAgendamentoRecyclerViewAdapter.MyViewHolder> implements Filterable {

    /**
     * The list currently shown. It starts as the caller's own list object, so setData edits that
     * list in place until a filter result replaces it.
     */
    private List<AgendamentoPrestador.Data> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private IGuiaConsultaRecyclerViewCaller mCaller;
    /**
     * A shallow, unfiltered copy that every filter pass searches, so a query can widen again after
     * it has narrowed the list. setData rebuilds it.
     */
    private List<AgendamentoPrestador.Data> mClone = null;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nome, especialidade, grupoServico, bairro, cidade_uf, crm;
        public ImageView emergencia, favorito;
        public ProgressBar progressBar;
        public View divider;
        public LinearLayout containerQualificacao;

        public MyViewHolder(View view) {
            super(view);
            nome = (TextView) view.findViewById(R.id.detalhes_nome);
            especialidade = (TextView) view.findViewById(R.id.detalhes_especialidade);
            grupoServico = (TextView) view.findViewById(R.id.detalhes_grupo_servico);

            favorito = (ImageButton) view.findViewById(R.id.image_favorito);

            bairro = (TextView) view.findViewById(R.id.detalhes_bairro);
            emergencia = (ImageView) view.findViewById(R.id.image_emergencia);

            cidade_uf = (TextView) view.findViewById(R.id.detalhes_cidade_uf);

            crm = (TextView) view.findViewById(R.id.detalhes_crm);

            containerQualificacao = (LinearLayout) view.findViewById(R.id.container_qualificacao);

            divider = view.findViewById(R.id.divider_list);
            // Each row shows its divider.
            divider.setVisibility(View.VISIBLE);

            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            // The whole row is the click target, not a single child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mCaller != null) {
                // The position indexes the current, possibly filtered, mData, so the caller should
                // look the item up through getItem rather than in its own list.
                mCaller.onClickGuia(getPosition());
            }
        }
    }

    public AddAgendamentoRecyclerViewAdapter(Context context, List<AgendamentoPrestador.Data> list, IGuiaConsultaRecyclerViewCaller caller) {
        this.mData = list;
        this.mCaller = caller;
        this.mContext = context;
        // Throws ClassCastException if list is not an ArrayList. The clone shares the items, but
        // later adds to or removes from list do not change it.
        this.mClone = (List<AgendamentoPrestador.Data>) ((ArrayList<AgendamentoPrestador.Data>) list).clone();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_guia_consulta, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field is set on each bind because holders are recycled between rows.
        AgendamentoPrestador.Data data = mData.get(position);

        holder.nome.setTag(data);
        holder.nome.setText(data.nome);
        holder.especialidade.setText(data.especialidades);
        holder.bairro.setText(data.bairro);
        holder.crm.setVisibility(View.VISIBLE);
        // Builds the crm string resource, a space, then matricula.
        holder.crm.setText(mContext.getString(R.string.crm)+" "+data.matricula);

        // For example, municipio "Campinas" and uf "SP" give "Campinas / SP".
        holder.cidade_uf.setText(data.municipio+" / "+data.uf);
        holder.containerQualificacao.setVisibility(View.GONE); //Gone

        holder.grupoServico.setVisibility(View.GONE); //Gone
        holder.progressBar.setVisibility(View.GONE); //Gone

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<AgendamentoPrestador.Data> data) {
        if (data != null) {
            // Refills whichever list mData holds now, which may be a previous filter result. The
            // copy below must be redone so that later filters search the new data.
            mData.clear();
            mData.addAll(data);
            mClone = (List<AgendamentoPrestador.Data>) ((ArrayList<AgendamentoPrestador.Data>) mData).clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the container and adds one inflated icon row per qualification. tipo is matched
     * against the single letters below, and a letter with no match still adds a row with the
     * layout's default image. A null or empty list hides the container, and a null tipo throws.
     */
    private void createListQualificacao(List<GuiaConsultaEntity.Qualificacoes> list, LinearLayout container) {
        container.removeAllViews();
        if (list != null && list.size() > 0) {
            container.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                GuiaConsultaEntity.Qualificacoes dados = list.get(i);
                LinearLayout adicionar = (LinearLayout) mInflater
                        .inflate(R.layout.layout_qualificacao, null, false);
                ImageView imgView = (ImageView) adicionar.findViewById(R.id.img_qualificacao);
                if (dados.tipo.equals("A")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_a);
                } else if (dados.tipo.equals("D")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_d);
                } else if (dados.tipo.equals("E")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_e);
                } else if (dados.tipo.equals("G")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_g);
                } else if (dados.tipo.equals("I")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_i);
                } else if (dados.tipo.equals("N")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_n);
                } else if (dados.tipo.equals("P")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_p);
                } else if (dados.tipo.equals("Q")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_q);
                } else if (dados.tipo.equals("R")) {
                    imgView.setImageResource(R.drawable.ic_qualificacao_r);
                }

                container.addView(adicionar);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public AgendamentoPrestador.Data getItem(int position) {
        // Returns null for any position outside 0 to size-1 instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = "";
                if (constraint == null) {
                    charString = "";
                } else {
                    // The query is lowercased so that matching, which also lowercases names,
                    // ignores case. A null constraint is treated as empty.
                    charString = constraint.toString().toLowerCase();
                }
                FilterResults filterResults = new FilterResults();
                // A blank or whitespace-only query returns a new list holding every item of the full
                // copy.
                if (!TextUtils.isEmpty(charString.trim())) {
                    List<AgendamentoPrestador.Data> filteredList = new ArrayList<AgendamentoPrestador.Data>();
                    // Searches mClone, not mData, so each query starts from the full data. An item
                    // with a null nome throws here.
                    for (AgendamentoPrestador.Data item : mClone) {
                        String name = item.nome;
                        if (compare(name.toLowerCase(), charString)) {
                            filteredList.add(item);
                        }
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                } else {
                    List<AgendamentoPrestador.Data> all = new ArrayList<AgendamentoPrestador.Data>(mClone);
                    filterResults.values = all;
                    filterResults.count = all.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // mData is replaced by the result list, not copied into. After a blank query
                    // it is a new list holding every item of mClone.
                    mData = (ArrayList<AgendamentoPrestador.Data>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((GuiaConsultaEntity.Data) resultValue).nomePrestador;
            }
        };
    }

    /**
     * Splits the trimmed query b on single spaces and requires every piece to be a substring of a,
     * in any order. For example, a = "maria souza lima" with b = "sou mar" gives true, but b =
     * "sou ana" gives false because "ana" is not in a. A double space yields an empty piece, which
     * every string contains.
     */
    public boolean compare(String a, String b) {
        String[] filters = b.trim().split(" ");
        boolean contain = true;
        if (filters != null && filters.length > 0) {
            for (String filter : filters) {
                if (!a.contains(filter)) contain = false;
            }
        } else {
            if (b.toLowerCase().contains(a)) {
                contain = true;
            } else {
                contain = false;
            }
        }
        return contain;
    }

}
