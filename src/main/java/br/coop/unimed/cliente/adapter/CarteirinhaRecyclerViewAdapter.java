/*
 * Lists the cards returned for a CPF check as selectable cards in a list view, with at most one
 * chosen at a time. checkedPosition (-1 for none) decides how each row is drawn: the chosen row
 * gets the selected background and the confirmado mark, and every other row gets the disabled
 * look. Tapping a card stores its position and asks the list to redraw. When the selected row is
 * drawn, getView calls iCarteirinhaCaller.onClick with that row's Cartao, so the caller learns of
 * the choice through the redraw rather than from the tap itself. setCheckedPosition lets the owner
 * preselect a card.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

public class CarteirinhaRecyclerViewAdapter extends ArrayAdapter<GetValidaCpfCarteiraEntity.Cartao> {
    private LayoutInflater mInflater;
    private iCarteirinhaCaller mCaller;
    private List<GetValidaCpfCarteiraEntity.Cartao> mData;
    private Context mContext;
    private ColorStateList oldColors;
    private Typeface oldTypeface;
    /**
     * Holds the index of the selected card, or -1 when none is selected. It is a position, not an
     * item, so after setData it points at whatever item now sits at that index.
     */
    private int checkedPosition = -1;

    public CarteirinhaRecyclerViewAdapter(Context context, List<GetValidaCpfCarteiraEntity.Cartao> data, iCarteirinhaCaller caller) {
        super(context, R.layout.layout_list_carteirinha, data);
        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCaller = caller;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetValidaCpfCarteiraEntity.Cartao getItem(int position) {
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetValidaCpfCarteiraEntity.Cartao row = getItem(position);
        RecordHolder holder = null;

        // A recycled row already carries its RecordHolder in its tag, so the child views are
        // looked up only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_carteirinha, parent, false);

            holder = new RecordHolder();
            holder.cardView = (ConstraintLayout) convertView.findViewById(R.id.card_view);
            holder.carteirinha = (TextViewCustom) convertView.findViewById(R.id.tv_carteira);
            holder.nome = (TextViewCustom) convertView.findViewById(R.id.tv_nome);
            holder.status = (TextViewCustom) convertView.findViewById(R.id.tv_status);
            holder.confirmado = (View) convertView.findViewById(R.id.confirmado);

            oldColors = holder.carteirinha.getTextColors();
            oldTypeface = holder.carteirinha.getTypeface();

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.nome.setText(row.nomeBeneficiario);
        // The row's Cartao is kept on the name view so the selection callback below can pass the
        // card being displayed.
        holder.nome.setTag(row);
        holder.carteirinha.setText(row.carteirinha);

        // Only status "2" and "3" show a text.
        if (row.status.equalsIgnoreCase("2"))
            holder.status.setText(R.string.cartao_cadastrado);
        else if (row.status.equalsIgnoreCase("3"))
            holder.status.setText(R.string.cartao_nao_cadastrado);
        else
            holder.status.setText("");

        //Se tiver algum cartão selecionado.
        if (checkedPosition != -1) {

            //Se for o cartão selecionado, deixa a cor do card selecionada.
            if (checkedPosition == position) {
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_selected));
                holder.confirmado.setVisibility(View.VISIBLE);

                // This runs on every redraw of the selected row. The caller can therefore be told
                // more than once about the same card, for example each time the list draws that
                // row again.
                mCaller.onClick((GetValidaCpfCarteiraEntity.Cartao) holder.nome.getTag());
            }
            //Se não for o cartão selecionado, deixa a cor do card desabilitada.
            else {
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_disable));
                holder.confirmado.setVisibility(View.GONE);
            }
        }
        //Define uma cor padrão.
        else {
            holder.cardView.setBackground(mContext.getDrawable(R.drawable.shape_card_disable));
            holder.confirmado.setVisibility(View.GONE);
        }

        // position is final and captured, so each card's listener compares against the index it
        // was bound to.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Verifica-se um cartão já não está selecionado.
                if (checkedPosition != position) {
                    //notifyDataSetChanged() - Pede para recompilar o Adapter envolvido.
                    //Como já que marcamos um cartão como checkedPosition, agora vamos redefinir as cores dos cardView mudar.
                    notifyDataSetChanged();
                    //Define a posição do cartão selecionado.
                    checkedPosition = position;
                }
            }
        });

        return convertView;
    }

    public List<GetValidaCpfCarteiraEntity.Cartao> getData() {
        return mData;
    }

    /**
     * A null list is ignored. Otherwise the shared list is cleared and refilled in place, and
     * checkedPosition keeps its old index.
     */
    public void setData(List<GetValidaCpfCarteiraEntity.Cartao> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * This only stores the index. The cards show the new selection only after the list is redrawn,
     * for example through notifyDataSetChanged.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
    }

    static public interface iCarteirinhaCaller {
        public void onClick(GetValidaCpfCarteiraEntity.Cartao cartao);
    }

    static class RecordHolder {
        public ConstraintLayout cardView;
        public TextViewCustom carteirinha;
        public TextViewCustom nome;
        public TextViewCustom status;
        public View confirmado;
    }
}
