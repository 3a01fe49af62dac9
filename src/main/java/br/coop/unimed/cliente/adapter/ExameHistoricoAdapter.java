/*
 * Shows one exam history entry per ListView row: date, place, description, result text and an
 * optional reference line. Views are looked up once per new row and cached in a RecordHolder tag,
 * and recycled rows are only rebound. Rows carry no click handling. setData refills the list
 * shared with the base ArrayAdapter.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;

import java.util.List;

public class ExameHistoricoAdapter extends ArrayAdapter<ExamesGuiaEntity.Data.Exames>
{
  /**
   * Same list object handed to the ArrayAdapter constructor. getCount and getItem read it
   * directly.
   */
  private List<ExamesGuiaEntity.Data.Exames> mData;
  private LayoutInflater mInflater;

  public ExameHistoricoAdapter(Context context, List<ExamesGuiaEntity.Data.Exames> data)
  {
    super(context,R.layout.layout_list_exame_historico, data);

    mData = data;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  static class RecordHolder
  {
    public TextView data;
    public TextView local;
    public TextView descricao;
    public TextView resultado;
    public TextView referencia;
  }

  @Override
  public int getCount()
  {
    return mData.size();
  }

  @Override
  public ExamesGuiaEntity.Data.Exames getItem(int position)
  {
    if( mData != null )
      return mData.get(position);

    return null;
  }

  @Override
  public View getView(int position, View record, ViewGroup parent)
  {
    ExamesGuiaEntity.Data.Exames item = getItem(position);
    RecordHolder        holder;

    // New rows inflate the layout and cache their five text views in the tag. Recycled rows reuse
    // that holder.
    if( record == null )
    {
      record = mInflater.inflate(R.layout.layout_list_exame_historico, parent, false);

      holder=new RecordHolder();
      holder.data        = (TextView) record.findViewById(R.id.data);
      holder.local       = (TextView) record.findViewById(R.id.local);
      holder.descricao   = (TextView) record.findViewById(R.id.descricao);
      holder.resultado   = (TextView) record.findViewById(R.id.resultado);
      holder.referencia  = (TextView) record.findViewById(R.id.referencia);

      record.setTag(holder);
    }
    else
      holder=(RecordHolder)record.getTag();

    holder.data.setText(item.dtAtendimento);
    holder.local.setText(item.localExecucao);
    holder.descricao.setText(item.descricao);

    // Each carriage return becomes CR LF. For example, "Hb 14\rHt 42" gains a line feed between
    // the two values, and text that already held "\r\n" ends up with "\r\n\n".
    String resultado = item.resultado.replace("\r", "\r\n");
    holder.resultado.setText(resultado);

    holder.referencia.setText(item.referencia);
    // The reference line is hidden when empty and shown otherwise, so a recycled row never keeps
    // the previous entry's visibility.
    holder.referencia.setVisibility( TextUtils.isEmpty(item.referencia) ? View.GONE: View.VISIBLE );

    return record;
  }

  /**
   * Null is ignored. Otherwise the shared list is cleared and refilled in place, and the view is
   * refreshed.
   */
  public void setData(List<ExamesGuiaEntity.Data.Exames> data)
  {
    if( data != null )
    {
      mData.clear();
      mData.addAll(data);
      notifyDataSetChanged();
    }
  }
}
