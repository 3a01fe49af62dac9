package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

/**
 * Esta classe possui o adapter das notificações.
 */
public class NotificacoesAdapter extends ArrayAdapter<NotificacoesEntity.Data> implements Filterable {

    /**
     * View references for one row, stored as the row view tag so recycled rows skip findViewById.
     */
    static class RecordHolder {
        public RelativeLayout container;
        public TextView notificacao_titulo;
        public TextViewCustom notificacao_alerta;
        public TextView notificacao_data_alerta;
        public TextViewCustom status;
        public TextViewCustom mostrar_mais;
    }

    private List<NotificacoesEntity.Data> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private INotificacoesCaller mCaller;

    /**
     * Construtor da Classe.
     */

    public NotificacoesAdapter(Context context, List<NotificacoesEntity.Data> dados, INotificacoesCaller caller) {
        // The list is passed to ArrayAdapter and also kept in mData. getCount and getItem read
        // mData.
        super(context, R.layout.layout_list_notificacoes, dados);
        this.mData = dados;
        this.mCaller = caller;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Método responsável por retornar o tamanho da lista.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Método responsável por retornar o item da posição informada.
     */
    @Override
    public NotificacoesEntity.Data getItem(int position) {
        // No range check. An out-of-range position throws from List.get.
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }


    /**
     * Método responsável pelo layout, identificação de cada componente do layout, eventos do layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificacoesEntity.Data notificacao = getItem(position);
        final RecordHolder holder;
        View rowView = convertView;
        // Listeners are attached only when a row is first inflated. They read the current item
        // from the notificacao_alerta tag, not from the captured position, because the row is
        // reused.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.layout_list_notificacoes, parent, false);
            holder = new RecordHolder();

            // Identificando o layout
            holder.container = (RelativeLayout) rowView.findViewById(R.id.container);
            holder.notificacao_titulo = (TextView) rowView.findViewById(R.id.notificacao_titulo);
            holder.notificacao_alerta = (TextViewCustom) rowView.findViewById(R.id.notificacao_alerta);
            holder.notificacao_data_alerta = (TextView) rowView.findViewById(R.id.notificacao_data_alerta);
            holder.status = (TextViewCustom) rowView.findViewById(R.id.status);
            holder.mostrar_mais = (TextViewCustom) rowView.findViewById(R.id.mostrar_mais);
            holder.mostrar_mais.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int max_lines = holder.notificacao_alerta.getMaxLines();
                    // Two max lines means collapsed. Expanding reports the item through
                    // onClickLida and shows the full text; collapsing does not call the caller.
                    if (max_lines == 2) {
                        NotificacoesEntity.Data tag = (NotificacoesEntity.Data) holder.notificacao_alerta.getTag();
                        mCaller.onClickLida(tag);
                        holder.notificacao_alerta.setMaxLines(Integer.MAX_VALUE);
                        holder.mostrar_mais.setText(NotificacoesAdapter.this.getContext().getString(R.string.mostrar_menos));
                    } else {
                        holder.notificacao_alerta.setMaxLines(2);
                        holder.mostrar_mais.setText(NotificacoesAdapter.this.getContext().getString(R.string.mostrar_mais));
                    }
                }
            });

            // Evento do layout
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reports onClickLida and a long press reports onClickNaoLida, both for
                    // the item in the holder tag.
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        NotificacoesEntity.Data notificacao = (NotificacoesEntity.Data) holder.notificacao_alerta.getTag();
                        mCaller.onClickLida(notificacao);
                    }
                }
            });

            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        NotificacoesEntity.Data notificacao = (NotificacoesEntity.Data) holder.notificacao_alerta.getTag();
                        mCaller.onClickNaoLida(notificacao);
                    }

                    // Returning true consumes the long press, so releasing the touch does not
                    // also deliver the tap (onClickLida).
                    return true;
                }
            });

            // Guardando o RecordHolder no layout
            rowView.setTag(holder);
        } else {
            holder = (RecordHolder) rowView.getTag();
        }

        // An empty or null title falls back to the aviso string.
        holder.notificacao_titulo.setText(!TextUtils.isEmpty(notificacao.titulo) ? notificacao.titulo : mContext.getResources().getString(R.string.aviso));
        holder.notificacao_alerta.setTag(notificacao);
        holder.notificacao_alerta.setText(notificacao.alerta);
        // The read flag drives the text weight and colour, the status badge and a 0.5 alpha on the
        // container.
        holder.notificacao_alerta.setTypeface(notificacao.lido ? Typeface.NORMAL : Typeface.BOLD);
        holder.notificacao_alerta.setTextColor(mContext.getResources().getColor(notificacao.lido ? R.color.text_color_grey_litle : R.color.text_color_green));
        holder.notificacao_data_alerta.setText(notificacao.dtAlerta);
        holder.status.setVisibility(notificacao.lido ? View.GONE : View.VISIBLE);
        holder.container.setAlpha(notificacao.lido ? 0.5f : 1.0f);
        // Checked on draw, once a text layout exists. The toggle hides when the text fits in two
        // lines while collapsed, and stays visible when expanded so the text can be collapsed
        // again.
        holder.notificacao_alerta.getViewTreeObserver().addOnDrawListener(() -> {
            if (holder.notificacao_alerta.getLayout() != null) {
                if (holder.notificacao_alerta.getLineCount() <= holder.notificacao_alerta.getMaxLines() && holder.notificacao_alerta.getMaxLines() == 2) {
                    holder.mostrar_mais.setVisibility(View.GONE);
                } else {
                    holder.mostrar_mais.setVisibility(View.VISIBLE);
                }
            }
        });
        return rowView;
    }


    public void setData(List<NotificacoesEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts items with lido false. Returns 0 when mData is null or empty.
     */
    public int getNotificacoesNaoLidas() {
        int total = 0;
        if (mData != null) {
            for (NotificacoesEntity.Data notificacao : mData) {
                if (!notificacao.lido) {
                    total++;
                }
            }
        }
        return total;
    }

}
