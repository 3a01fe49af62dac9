/*
 * Lists the user's contracts in the shared three-line text layout and reports the tapped one to an
 * ITrocaPlanoCaller. The whole row view is clickable; the contract is stored on it as a keyed tag
 * under R.id.txt_titulo on every bind, and a single listener per inflated view reads that tag back
 * when tapped.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.LoginEntity;

import java.util.List;

/**
 * The user's contracts: plan, card number and contracting party. A tap hands the contract to the
 * caller.
 */
public class TrocaPlanoAdapter extends ArrayAdapter<LoginEntity.Contratos> {
    private List<LoginEntity.Contratos> mData;
    private LayoutInflater mInflater;
    private ITrocaPlanoCaller mCaller;

    public TrocaPlanoAdapter(Context context, List<LoginEntity.Contratos> data, ITrocaPlanoCaller caller) {
        super(context, R.layout.layout_list_textos, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LoginEntity.Contratos getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoginEntity.Contratos row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_textos, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading the tag at tap time rather than capturing row keeps a recycled view
                    // from reporting the contract it showed first.
                    mCaller.onClick((LoginEntity.Contratos) view.getTag(R.id.txt_titulo));
                }
            });
        }
        // setTag with a key requires a resource id; R.id.txt_titulo serves only as that key here,
        // apart from also naming the title view.
        convertView.setTag(R.id.txt_titulo, row);
        ((TextView) convertView.findViewById(R.id.txt_titulo)).setText(row.plano);
        ((TextView) convertView.findViewById(R.id.txt_descricao)).setText(row.carteira);
        ((TextView) convertView.findViewById(R.id.txt_detalhe)).setText(row.contratante);
        return convertView;
    }
}
