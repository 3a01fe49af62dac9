/*
 * Lists a guide's exams in a ListView, one row each, with a description and either a status badge
 * or a details button. The exam and its position ride on the details button as keyed tags. Both a
 * tap on that button and a tap anywhere on the row therefore hand the same pair to
 * IExameGuiaCaller.onClick. setData refills the list that was also handed to the base
 * ArrayAdapter.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;
import br.coop.unimed.cliente.layout.ButtonCustom;

import java.util.List;

public class ExameGuiaAdapter extends ArrayAdapter<ExamesGuiaEntity.Data.Exames>
{
  /**
   * Same list object passed to the ArrayAdapter constructor. getCount and getItem read it
   * directly.
   */
  private List<ExamesGuiaEntity.Data.Exames> mData;
  private LayoutInflater mInflater;
  private final Context mContext;
  private IExameGuiaCaller mCaller;

  public ExameGuiaAdapter(Context context, List<ExamesGuiaEntity.Data.Exames> data, IExameGuiaCaller cb)
  {
    super(context,R.layout.layout_list_exames, data);

    mContext = context;
    mData = data;
    mCaller = cb;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * com setTag(R.id.xxx) auternativas para o holder
   **/
  static class RecordHolder
  {
    public TextView descricao;
    public Button   resultado;
    public ButtonCustom status;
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

    // The row listener is attached once per new view. It finds the details button and reads
    // whatever tags the latest bind left there, so it stays correct after the row is recycled.
    if( record == null )
    {
      record = mInflater.inflate(R.layout.layout_list_exames, parent, false);

      holder=new RecordHolder();
      holder.descricao = (TextView) record.findViewById(R.id.tv_exame);
      holder.resultado = (Button) record.findViewById(R.id.btn_detalhes);
      holder.status = (ButtonCustom) record.findViewById(R.id.btn_status);

      record.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
          Button button = (Button) v.findViewById(R.id.btn_detalhes);

          if( button != null )
          {
            ExamesGuiaEntity.Data.Exames exame = (ExamesGuiaEntity.Data.Exames)button.getTag(R.id.tv_exame);
            Integer position = (Integer)button.getTag(R.id.btn_detalhes);

            if( exame != null && position != null)
              mCaller.onClick(exame, position.intValue());
          }
        }
      });

      record.setTag(holder);
    }
    else
      holder=(RecordHolder)record.getTag();

    holder.descricao.setText(item.descricao);

    // Two tags keyed by resource ids hold the exam and its Integer position. Both click listeners
    // depend on exactly these keys.
    holder.resultado.setTag(R.id.tv_exame, item);
    holder.resultado.setTag(R.id.btn_detalhes, position);

    // Each bind replaces the button's previous listener with one that reads the same tags.
    holder.resultado.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        ExamesGuiaEntity.Data.Exames exame     = (ExamesGuiaEntity.Data.Exames)v.getTag(R.id.tv_exame);
        Integer                      position = (Integer)v.getTag(R.id.btn_detalhes);

        if( exame != null && position != null )
          mCaller.onClick(exame, position.intValue());
      }
    });

    // With a status present, a badge colored by getCorStatus takes the place of the details
    // button. The hidden button stays tagged, so a row tap still reaches the caller.
    if( !TextUtils.isEmpty(item.status) )
    {
      holder.status.setText(item.status);
      holder.status.setColor(item.getCorStatus(mContext), R.drawable.background_button_green);
      holder.status.setVisibility(View.VISIBLE);
      holder.resultado.setVisibility(View.GONE);
    }
    else
    {
      holder.status.setVisibility(View.GONE);
      holder.resultado.setVisibility(View.VISIBLE);
    }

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

  public interface IExameGuiaCaller
  {
    public void	onClick(ExamesGuiaEntity.Data.Exames exame, int index);
  }
}
