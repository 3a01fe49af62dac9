/*
 * Keeps every loaded provider in mData and shows mDataFiltred, which is the same list until a
 * non-empty search builds a new one. setData merges each page into mData and, while fewer entries
 * than totalEncontrado are loaded, adds a placeholder entry marked progress. When getView binds
 * that placeholder with its bar still hidden, it asks the caller for the next page. Row and star
 * taps go to IGuiaMedicoV3ResponseCaller, and the star changes only when the caller answers.
 * setData must run before any placeholder is bound, because getView reads mPage.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.ResponseV3Entity;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Providers of a guide search, a page at a time. While rows remain beyond totalEncontrado the list
 * ends with a progress row, and binding it asks the caller for the next page. The filter matches
 * the provider's name and hides the progress row.
 */
public class GuiaMedicoV3PrestadoresAdapter extends ArrayAdapter<ResponseV3Entity.Data.Prestador> {
    private List<ResponseV3Entity.Data.Prestador> mData;
    /**
     * The same object as mData except after a non-empty search; setData points it back at mData,
     * which drops the search.
     */
    private List<ResponseV3Entity.Data.Prestador> mDataFiltred;
    private LayoutInflater mInflater;
    private IGuiaMedicoV3ResponseCaller mCaller;
    /**
     * Metadata of the last page passed to setData; null until then.
     */
    private ResponseV3Entity.Data mPage;
    /**
     * Fixed at construction; it decides whether the star is shown on every row.
     */
    private boolean mFavorito;

    public GuiaMedicoV3PrestadoresAdapter(Context context, int tipoGuia, List<ResponseV3Entity.Data.Prestador> data, boolean favorito, IGuiaMedicoV3ResponseCaller caller) {
        super(context, R.layout.layout_list_guia_prestador, data);
        this.mData = data;
        this.mDataFiltred = data;
        this.mFavorito = favorito;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataFiltred.size();
    }

    @Override
    public ResponseV3Entity.Data.Prestador getItem(int position) {
        return mDataFiltred.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResponseV3Entity.Data.Prestador row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_guia_prestador, parent, false);
            convertView.findViewById(R.id.ll_prestador).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClick((ResponseV3Entity.Data.Prestador) view.getTag());
                }
            });
            convertView.findViewById(R.id.image_favorito).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The tap only forwards the entry. The icon of the tapped view changes when
                    // the caller reports the outcome through onReturnFavorito.
                    mCaller.onClickFavorito((ResponseV3Entity.Data.Prestador) view.getTag(), new IGuiaMedicoV3ResponseCaller.IGuiaMedicoReturnCaller() {
                        @Override
                        public void onReturnFavorito(boolean favorito) {
                            ((ImageView) view).setImageResource(favorito ? R.drawable.ic_star_on : R.drawable.ic_star_off);
                        }
                    });
                }
            });
        }
        View prestador = convertView.findViewById(R.id.ll_prestador);
        View progress = convertView.findViewById(R.id.progress_bar);
        // A placeholder row shows only the progress bar; real rows hide it, which also re-arms the
        // page request for when this view next shows a placeholder.
        if (row.progress) {
            // Asked once per placeholder: the bar is already visible when the row is rebound.
            if (progress.getVisibility() != View.VISIBLE) {
                mCaller.newPage(mPage.page + 1);
            }
            progress.setVisibility(View.VISIBLE);
            prestador.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            prestador.setVisibility(View.VISIBLE);
            prestador.setTag(row);
            convertView.findViewById(R.id.image_favorito).setTag(row);
            convertView.findViewById(R.id.image_favorito).setVisibility(mFavorito ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.txt_nome)).setText(row.nmPrestador);
            ((TextView) convertView.findViewById(R.id.txt_especialidades)).setText(row.getEspecialidadesFormatadas());
            ((TextView) convertView.findViewById(R.id.txt_endereco)).setText(row.enderecos != null && row.enderecos.size() > 0
                    ? row.enderecos.get(0).getEderecoFormatado() + " (" + row.enderecos.get(0).getDistanciaFormatada() + ")" : "");
        }
        return convertView;
    }

    /**
     * novaBusca (or page 1) replaces the list; later pages are appended in place of the progress
     * row.
     */
    public void setData(ResponseV3Entity.Data page, List<ResponseV3Entity.Data.Prestador> data, boolean novaBusca) {
        // Null data leaves the list and mPage unchanged; page itself must not be null, since
        // page.page is read.
        if (data == null) return;
        mPage = page;
        // Locked so the filter, which runs off the main thread, does not iterate mData while it is
        // being changed.
        synchronized (mData) {
            if (novaBusca || page.page <= 1) mData.clear();
            // The old placeholder is removed before appending so it never sits in the middle of
            // the list. Example with totalEncontrado 45 and pages of 20: page 1 gives 20 plus a
            // placeholder (21); page 2 removes it and gives 40 plus a placeholder (41); page 3
            // removes it and adds 5 to reach 45, so no placeholder is added and paging stops.
            if (mData.size() > 0 && mData.get(mData.size() - 1).progress) {
                mData.remove(mData.size() - 1);
            }
            mData.addAll(data);
            if (mData.size() < page.totalEncontrado) {
                mData.add(new ResponseV3Entity.Data.Prestador(true));
            }
        }
        // Resets any search so the new page is visible at once.
        mDataFiltred = mData;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String texto = constraint == null ? "" : constraint.toString().trim();
                if (texto.isEmpty()) {
                    // An empty search returns mData itself, placeholder included, so paging can
                    // continue.
                    results.values = mData;
                } else {
                    List<ResponseV3Entity.Data.Prestador> filtrados = new ArrayList<>();
                    synchronized (mData) {
                        for (ResponseV3Entity.Data.Prestador prestador : mData) {
                            // A non-empty search leaves the placeholder out, so no page is
                            // requested while a search is shown; whether a name matches is decided
                            // by Validacao.contains.
                            if (!prestador.progress && Validacao.contains(prestador.nmPrestador, texto)) {
                                filtrados.add(prestador);
                            }
                        }
                    }
                    results.values = filtrados;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list wholesale; mData is not changed by filtering.
                mDataFiltred = (List<ResponseV3Entity.Data.Prestador>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
