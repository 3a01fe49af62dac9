/*
 * Lists file attachments by name, adding a formatted size when one is known, in one of two modes
 * fixed at construction. In delete mode every row shows a delete label whose click hands the file
 * to the caller. In the other mode the delete label is hidden, and the row either becomes
 * clickable itself, when the file has a non-empty path, or shows a clickable download icon. All
 * three click routes report through the same onExcluiArquivo callback, each reading the file back
 * from the tag of the view it sits on. setData refills the list shared with the caller and
 * redraws.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ArquivoEntity;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

public class ArquivosRecyclerViewAdapter extends RecyclerView.Adapter<ArquivosRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ArquivoEntity> mData;
    /**
     * Receives every row click in both modes. It is called without a null check, so it has to be
     * supplied.
     */
    private IArquivosRecyclerViewAdapter mCaller;

    /**
     * Set once in the constructor with no setter, so changing mode means building a new adapter.
     */
    private boolean delete = true;

    public interface IArquivosRecyclerViewAdapter {
        void onExcluiArquivo(ArquivoEntity param_item);
    }

    // data is passed into the constructor
    public ArquivosRecyclerViewAdapter(Context param_context, List<ArquivoEntity> param_data, boolean param_delete, IArquivosRecyclerViewAdapter param_caller) {
        mInflater = LayoutInflater.from(param_context);
        mData = param_data;
        mCaller = param_caller;
        mContext = param_context;
        delete = param_delete;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_row_arquivos, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int param_position) {
        ArquivoEntity arquivo = mData.get(param_position);
        // A size of zero or less counts as unknown and only the name is shown. A positive size is
        // appended in parentheses as formatted by FileHelper.FormatStringSize.
        if (arquivo.tamanho>0) {
            holder.arquivo.setText(arquivo.nome + " (" + FileHelper.FormatStringSize(arquivo.tamanho)+")");
        } else {
            holder.arquivo.setText(arquivo.nome);
        }

        // In delete mode clArquivo's listener is never set or cleared, since the mode cannot
        // change for the adapter's lifetime.
        if (delete) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(arquivo);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the file from the tag set during the latest bind, so a recycled holder
                    // reports the row it currently shows.
                    ArquivoEntity item_arquivo_selecionado = (ArquivoEntity)holder.delete.getTag();
                    mCaller.onExcluiArquivo(item_arquivo_selecionado);
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
            // A null or empty path sends the row to the download-icon branch.
            if ((arquivo.path!=null) && (arquivo.path.length()>0)) {
                holder.ivDownload.setVisibility(View.GONE);
                holder.clArquivo.setTag(arquivo);
                holder.clArquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArquivoEntity item_arquivo_selecionado = (ArquivoEntity)holder.clArquivo.getTag();
                        mCaller.onExcluiArquivo(item_arquivo_selecionado);
                    }
                });
            } else {
                // Clearing the listener, clickability and tag is needed because this recycled
                // holder may carry the whole-row listener from a file that had a path.
                holder.clArquivo.setOnClickListener(null);
                holder.clArquivo.setClickable(false);
                holder.clArquivo.setTag(null);
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.ivDownload.setTag(arquivo);
                holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArquivoEntity item_arquivo_selecionado = (ArquivoEntity)holder.ivDownload.getTag();
                        mCaller.onExcluiArquivo(item_arquivo_selecionado);
                    }
                });
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Unlike the adapters' bounds-checked getItem, this package-private lookup throws for an
     * invalid position.
     */
    ArquivoEntity getItem(int param_position) {
        return mData.get(param_position);
    }

    /**
     * The held list is the caller's own, so it is cleared and refilled in place. A null argument
     * changes nothing.
     */
    public void setData(List<ArquivoEntity> param_data) {
        if (param_data != null) {
            mData.clear();
            mData.addAll(param_data);
            this.notifyDataSetChanged();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clArquivo;
        TextViewCustom arquivo, delete;
        ImageView ivDownload;

        ViewHolder(View itemView) {
            super(itemView);
            clArquivo = itemView.findViewById(R.id.cl_arquivo);
            arquivo = itemView.findViewById(R.id.tv_arquivo);
            delete = itemView.findViewById(R.id.tv_delete);
            ivDownload = itemView.findViewById(R.id.iv_download);
        }
    }
}
