/*
 * Shows specialty names as cards in a RecyclerView and narrows them with a text filter. The full
 * list mData and the shown list mDataFiltred start as the same list object, and binding, counting
 * and getItem read only mDataFiltred. getFilter computes a narrowed list on the Filter's worker
 * thread. publishResults then swaps that list in, refreshes the view and calls onFilter. Tapping a
 * card sends its entity to onClickEspecialidade.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class EspecialidadesAdapter extends RecyclerView.Adapter<EspecialidadesAdapter.ViewHolder> implements Filterable
{
  private LayoutInflater mInflater;
  private Context mContext;
  /**
   * Full, unfiltered list, used as the source for every filter pass.
   */
  private List<SolicitacaoConsultaEspecialidadeEntity> mData;
  /**
   * List currently displayed. Each filter result replaces it.
   */
  private List<SolicitacaoConsultaEspecialidadeEntity> mDataFiltred;
  private IEspecialidadeCaller mCaller;

  public EspecialidadesAdapter(Context context, List<SolicitacaoConsultaEspecialidadeEntity> data, IEspecialidadeCaller cb)
  {
    this.mInflater = LayoutInflater.from(context);
    this.mData = data;
    this.mDataFiltred = data;
    this.mCaller = cb;
    this.mContext = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_list_row_especialidade, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position)
  {
    SolicitacaoConsultaEspecialidadeEntity especialidade = mDataFiltred.get(position);

    holder.cardEspecialidade.setTag(especialidade);
    holder.tvEspecialidade.setText(especialidade.nome);

    // The handler reads the entity back from the card's tag, which is set just above on every
    // bind, so a recycled holder reports its current item.
    holder.cardEspecialidade.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SolicitacaoConsultaEspecialidadeEntity entity = (SolicitacaoConsultaEspecialidadeEntity)holder.cardEspecialidade.getTag();
        if(entity != null)
          mCaller.onClickEspecialidade(entity);
      }
    });
  }
  @Override
  public int getItemCount()
  {
    return mDataFiltred.size();
  }
  SolicitacaoConsultaEspecialidadeEntity getItem(int id)
  {
    return mDataFiltred.get(id);
  }
  /**
   * Null is ignored. Otherwise mData and mDataFiltred are each cleared and refilled in place, and
   * the view is refreshed.
   */
  public void setData(List<SolicitacaoConsultaEspecialidadeEntity> data)
  {
    if(data != null)
    {
      mData.clear();
      mData.addAll(data);

      mDataFiltred.clear();
      mDataFiltred.addAll(data);

      notifyDataSetChanged();
    }
  }
  /**
   * Callbacks for a tapped specialty and for the end of each filter pass.
   */
  public interface IEspecialidadeCaller
  {
    public void onClickEspecialidade(SolicitacaoConsultaEspecialidadeEntity entity);
    public void onFilter();
  }
  @Override
  public Filter getFilter()
  {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence)
      {
        String charString = charSequence.toString();
        List<SolicitacaoConsultaEspecialidadeEntity> result;
        // An empty query returns mData itself, so after publishing, the displayed and full lists
        // are again the same object.
        if (charString.isEmpty())
        {
          result = mData;
        }
        else
        {
          List<SolicitacaoConsultaEspecialidadeEntity> filteredList = new ArrayList<>();
          for (SolicitacaoConsultaEspecialidadeEntity row : mData)
          {
            // Matching is a case-insensitive substring test. For example, the query "card" keeps
            // "Cardiologia" because both sides are lower-cased before contains.
            if (row.nome.toLowerCase().contains(charString.toLowerCase()))
              filteredList.add(row);
          }

          result = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;
        return filterResults;
      }
      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults)
      {
        // Runs on the UI thread after performFiltering. The adapter shows the result and then
        // notifies the caller.
        mDataFiltred = (ArrayList<SolicitacaoConsultaEspecialidadeEntity>) filterResults.values;
        notifyDataSetChanged();
        mCaller.onFilter();
      }
    };
  }
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    CardView  cardEspecialidade;
    TextViewCustom tvEspecialidade;
    ViewHolder(View itemView)
    {
      super(itemView);
      cardEspecialidade = itemView.findViewById(R.id.card_especialicade);
      tvEspecialidade = itemView.findViewById(R.id.tv_titulo);
    }
  }
}
