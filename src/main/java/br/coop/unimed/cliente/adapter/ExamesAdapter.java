/*
 * Lists exams grouped by type. Each ListView row shows a type title and a LinearLayout holding one
 * nested row per exam in that group. The nested rows are rebuilt from scratch on every getView.
 * Each one is wired so that a tap on the row or on its details button sends that exam to
 * IExamesCaller.onClick. A status, when present, shows as a colored badge in place of the button.
 * setData refills the list shared with the base ArrayAdapter.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.fragment.ExamesFragment;
import br.coop.unimed.cliente.layout.ButtonCustom;

import java.util.List;

public class ExamesAdapter extends ArrayAdapter<ExamesFragment.ListExames>
{
  /**
   * Same list object passed to the ArrayAdapter constructor. getCount and getItem read it
   * directly.
   */
  private List<ExamesFragment.ListExames> mData;
  private LayoutInflater mInflater;
  private IExamesCaller mCaller;
  private Context       mContext;

  public ExamesAdapter(Context context, List<ExamesFragment.ListExames> data, IExamesCaller cb)
  {
    super(context,R.layout.layout_list_exames_tipo, data);

    mContext = context;
    mData = data;
    mCaller = cb;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  static class RecordHolder
  {
    public TextView tipo;
    public LinearLayout ll_exames;
  }

  @Override
  public int getCount()
  {
    return mData.size();
  }

  @Override
  public ExamesFragment.ListExames getItem(int position)
  {
    if( mData != null )
      return mData.get(position);

    return null;
  }

  @Override
  public View getView(int position, View record, ViewGroup parent)
  {
    ExamesFragment.ListExames item = getItem(position);
    RecordHolder        holder;

    if( record == null )
    {
      record = mInflater.inflate(R.layout.layout_list_exames_tipo, parent, false);

      holder = new RecordHolder();
      holder.tipo = (TextView)  record.findViewById(R.id.tv_tipo);
      holder.ll_exames = (LinearLayout)  record.findViewById(R.id.ll_exames);

      record.setTag(holder);
    }
    else
      holder=(RecordHolder)record.getTag();

    holder.tipo.setText(item.tipo);
    // Rebuilt on every bind, because a recycled row still holds the nested exam rows of whatever
    // group it showed before.
    createLayoutExames(holder.ll_exames, item.exames);

    return record;
  }

  private void createLayoutExames(LinearLayout ll, List<ExamesEntity.Data.Exames> list)
  {

    // Clearing first stops a recycled row from stacking old exams onto new ones. For example, a
    // row reused for a group of 2 after a group of 3 shows 2 exam rows, not 5.
    ll.removeAllViews();

    for( ExamesEntity.Data.Exames exames : list )
    {
      // Inflated without a parent, so the layout's root layout params are not applied. addView
      // then gives the row ll's default params.
      final View row = mInflater.inflate(R.layout.layout_list_exames, null, false);

      row.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v)
                                      {
                                        // Reads the exam from the button's tag, set a few lines
                                        // below, so a tap on the row and a tap on the button
                                        // report the same exam.
                                        Button button = (Button) row.findViewById(R.id.btn_detalhes);

                                        if( button != null )
                                        {
                                          ExamesEntity.Data.Exames exame = (ExamesEntity.Data.Exames)button.getTag();
                                          if( exame != null )
                                            mCaller.onClick(exame);
                                        }
                                      }
                                    }
      );

      TextView tv_exame = (TextView) row.findViewById(R.id.tv_exame);
      tv_exame.setText(exames.descricao);

      Button btn = (Button) row.findViewById(R.id.btn_detalhes);
      btn.setTag(exames);

      btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
          ExamesEntity.Data.Exames exame = (ExamesEntity.Data.Exames)v.getTag();

          if( exame != null )
            mCaller.onClick(exame);
        }
      });

      ButtonCustom statusExame = (ButtonCustom) row.findViewById(R.id.btn_status);

      // With a status, a badge colored by getCorStatus replaces the details button. The hidden
      // button keeps its tag, so a row tap still reaches the caller.
      if( !TextUtils.isEmpty(exames.status) )
      {
        statusExame.setText(exames.status);
        statusExame.setColor(exames.getCorStatus(mContext), R.drawable.background_button_green);
        statusExame.setVisibility(View.VISIBLE);
        btn.setVisibility(View.GONE);
      }
      else
      {
        statusExame.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
      }

      ll.addView(row);
    }
  }

  /**
   * Null is ignored. Otherwise the shared list is cleared and refilled in place, and the view is
   * refreshed.
   */
  public void setData(List<ExamesFragment.ListExames> data)
  {
    if( data != null )
    {
      mData.clear();
      mData.addAll(data);
      notifyDataSetChanged();
    }
  }
}
