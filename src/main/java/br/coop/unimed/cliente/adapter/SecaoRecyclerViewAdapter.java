/*
 * Gives each Secao a RecyclerView row with a title area and one card per Secao.Elemento. A card
 * shows an optional colored status badge and title, and a stack of field rows whose label, value
 * and text colors come from each Campo's key/value Item list. Title, cards and fields are inflated
 * and added by hand on every bind, after their containers are cleared, so recycled holders carry
 * nothing from earlier positions. Tapping a card passes its Elemento to ISecaoRecyclerViewCaller.
 * mTela supplies a fallback title when a Secao has none.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TitleNewCustom;

import java.util.List;

public class SecaoRecyclerViewAdapter extends RecyclerView.Adapter<SecaoRecyclerViewAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Secao> mData;
    private ISecaoRecyclerViewCaller mCaller;
    private Context mContext;
    /**
     * Item keys that set the text color of the label or value given by the Item just before them.
     */
    private final static String COR_TITULO = "COR_TEXTO_TITULO";
    private final static String COR_VALOR = "COR_TEXTO_VALOR";
    /**
     * Screen code checked only by setTitulo, to pick a fallback title.
     */
    private int mTela = 0;

    /**
     * Holds only the two containers that each bind refills; card taps are wired per card in
     * insertCard.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        public LinearLayout ll_titulo, ll_card;

        public MyViewHolder(View view){
            super(view);
            ll_titulo = (LinearLayout) view.findViewById(R.id.ll_titulo);
            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface ISecaoRecyclerViewCaller {
        public void onClickSecao(Secao.Elemento elemento);
    }

    public SecaoRecyclerViewAdapter(Context context, List<Secao> data, int tela, ISecaoRecyclerViewCaller caller) {
        mData = data;
        mCaller = caller;
        mContext = context;
        mTela = tela;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_secao, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Secao item = mData.get(position);
        insertTitulo(holder.ll_titulo, item.titulo);

        // The title container is cleared inside insertTitulo; the card container is cleared here
        // before the cards are added again.
        holder.ll_card.removeAllViews();
        for (Secao.Elemento elemento : item.elementos) {
            insertCard(holder.ll_card, elemento);
        }
    }

    /**
     * Replaces whatever title view the recycled container held with a newly inflated one.
     */
    private void insertTitulo(LinearLayout card, String titulo) {
        card.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Cria a view do título
        View view = inflater.inflate(R.layout.layout_list_secao_titulo, null , false);

        TitleNewCustom title = (TitleNewCustom) view.findViewById(R.id.titleCustom);
        setTitulo(title, titulo);

        card.addView(view);
    }

    /**
     * A non-empty titulo always wins. Otherwise mTela 2027 shows R.string.remocao, 2028 shows
     * R.string.protocolo, and any other value hides the title. Because the view is new on each
     * bind, a hidden title never carries over to another row.
     */
    private void setTitulo(TitleNewCustom titleNewCustom, String titulo) {
        if (!TextUtils.isEmpty(titulo)) {
            titleNewCustom.setTitle(titulo);
        } else if (mTela == 2027) {
            titleNewCustom.setTitle(mContext.getString(R.string.remocao));
        } else if (mTela == 2028) {
            titleNewCustom.setTitle(mContext.getString(R.string.protocolo));
        } else {
            titleNewCustom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one card, fills its field rows, and tags it with its Elemento so the click listener
     * can hand that Elemento back.
     */
    private void insertCard(LinearLayout card, Secao.Elemento elemento) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Cria a view do card
        View view  = inflater.inflate(R.layout.layout_list_secao_card, null , false);

        // With an empty status, both the badge and txt_titulo keep whatever state the card layout
        // gives them.
        if (!TextUtils.isEmpty(elemento.status)) {
            ButtonCustom btn_status = (ButtonCustom)view.findViewById(R.id.btn_status);
            TextView txt_titulo = (TextView) view.findViewById(R.id.txt_titulo);

            if (elemento.titulo != null && elemento.titulo.length() > 0) {
                txt_titulo.setText(elemento.titulo);
                txt_titulo.setVisibility(View.VISIBLE);
            } else {
                txt_titulo.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(elemento.corStatus)) {
                // corStatus must be a color string that Color.parseColor accepts, such as
                // "#FF0000"; an empty one falls back to background_color_grey.
                setColorStatus(btn_status, Color.parseColor(elemento.corStatus), R.drawable.shape_round_left_corners);
            } else {
                setColorStatus(btn_status, mContext.getResources().getColor(R.color.background_color_grey), R.drawable.shape_round_left_corners);
            }
            btn_status.setText(elemento.status);
            btn_status.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_card_itens = (LinearLayout) view.findViewById(R.id.ll_card_itens);
        insertItens(ll_card_itens, elemento);

        view.setTag(elemento);

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored when no caller was given.
                if (mCaller != null) {
                    Secao.Elemento elemento = (Secao.Elemento) v.getTag();
                    mCaller.onClickSecao(elemento);
                }
            }
        });

        card.addView(view);
    }

    private void setColorStatus(ButtonCustom button, int color, int idDrawable) {
        // mutate() gives this card its own copy of the drawable, because drawables loaded from the
        // same resource share state, and without it setColor would recolor every badge that uses
        // it.
        GradientDrawable bgShape = (GradientDrawable)mContext.getResources().getDrawable(idDrawable);
        bgShape.mutate();
        bgShape.setColor(color);
        button.setBackgroundDrawable(bgShape);
    }

    /**
     * Adds one row per Campo. pos counts from 1 so the last row can be recognized for the divider.
     */
    private void insertItens(LinearLayout section, Secao.Elemento elemento) {
        int pos =0;
        for (Secao.Campo campo : elemento.campos) {
            pos++;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Cria a view do item
            View view  = inflater.inflate(R.layout.layout_list_secao_itens, null , false);

            TextView txt_label = (TextView) view.findViewById(R.id.txt_label);
            TextView txt_value = (TextView) view.findViewById(R.id.txt_value);
            View divider = view.findViewById(R.id.divider_list);

            // With separador 1 and 3 campos, rows 1 and 2 show a divider and row 3 does not, since
            // 3 < 3 is false.
            if (elemento.separador == 1 && pos < elemento.campos.size()) {
                divider.setVisibility(View.VISIBLE);
            }
            // With separador 0, the value's top padding becomes 0 and its bottom padding 8 px,
            // keeping the side padding.
            if (elemento.separador == 0) {
                txt_value.setPadding(txt_value.getPaddingStart(), 0,
                        txt_value.getPaddingEnd(), 8);
            }
            // The first non-color Item fills the label. Each later one overwrites the value, so
            // the last one wins. For example, with ["Status", COR_TEXTO_TITULO "#00AA00",
            // "Ativo"], "Status" becomes the label in green and "Ativo" becomes the value.
            boolean is_title = true;

            for (int aux = 0; aux < campo.itens.size();aux++) {
                Secao.Item item = campo.itens.get(aux);
                // Color entries are never shown as text. They are used only by the look-ahead of
                // the Item just before them.
                if (item.chave.contains("COR")) {
                    continue;
                }

                if (is_title) {
                    if (TextUtils.isEmpty(item.valor)) {
                        txt_label.setVisibility(View.GONE);
                    } else {
                        txt_label.setText(item.valor);
                        txt_label.setVisibility(View.VISIBLE);
                    }

                    // A color applies only when the Item right after the label has the COR_TITULO
                    // key; the case of the key is ignored.
                    if ( (aux + 1) < campo.itens.size() &&
                            campo.itens.get(aux + 1)!= null &&
                            campo.itens.get(aux + 1).chave.equalsIgnoreCase(COR_TITULO))
                    {
                        txt_label.setTextColor(Color.parseColor(campo.itens.get(aux + 1).valor));
                    }
                    is_title = false;
                } else {
                    if (TextUtils.isEmpty(item.valor)) {
                        txt_value.setVisibility(View.GONE);
                    } else {
                        txt_value.setText(item.valor);
                        txt_value.setVisibility(View.VISIBLE);
                    }

                    if ( (aux + 1) < campo.itens.size() &&
                            campo.itens.get(aux + 1) != null &&
                            campo.itens.get(aux + 1).chave.equalsIgnoreCase(COR_VALOR)) {
                        txt_value.setTextColor(Color.parseColor(campo.itens.get(aux + 1).valor));
                    }
                }
            }

            section.addView(view);
        }
        // Shown even when the element has no campos.
        section.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null is ignored; otherwise the constructor's list is refilled and every row is rebound.
     */
    public void setData(List<Secao> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
