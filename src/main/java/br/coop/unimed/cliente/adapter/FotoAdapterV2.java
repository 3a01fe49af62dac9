package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoAutorizacaoActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the attached photos as thumbnails straight into a container view. loadView rebuilds the
 * container from mData; the thumbnail reports onClickFoto and its delete control onClickExcluir,
 * both with the photo's index.
 */
public class FotoAdapterV2 {
    public List<SolicitacaoAutorizacaoActivity.FotoHolder> mData;
    private Context mContext;
    private ViewGroup mContainer;
    private IFotoCaller mCaller;

    public FotoAdapterV2(Context context, List<SolicitacaoAutorizacaoActivity.FotoHolder> data, View container, IFotoCaller caller) {
        mContext = context;
        mData = data;
        mContainer = (ViewGroup) container;
        mCaller = caller;
    }

    /**
     * A copy is kept, so later changes to the caller's list show only after the next setData.
     */
    public void setData(List<SolicitacaoAutorizacaoActivity.FotoHolder> data) {
        if (data != null) {
            mData = new ArrayList<>(data);
        }
    }

    public void loadView() {
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            final SolicitacaoAutorizacaoActivity.FotoHolder foto = mData.get(i);
            View view = inflater.inflate(R.layout.list_row_imagens, mContainer, false);
            ImageView image = view.findViewById(R.id.image);
            Glide.with(mContext).load(new File(foto.pathFoto)).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickFoto(index, foto);
                }
            });
            view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickExcluir(index, foto);
                }
            });
            mContainer.addView(view);
        }
    }
}
