/*
 * Shows images from ImageGallery entries that already hold a decoded Bitmap; getView only sets
 * that bitmap, so decoding happens before entries reach the adapter. The list from the constructor
 * is shared with ArrayAdapter and refilled in place by setData.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import br.coop.unimed.cliente.R;

import java.util.List;

/**
 * Grid of the device's image thumbnails.
 */
public class GaleriaAdapter extends ArrayAdapter<GaleriaAdapter.ImageGallery> {
    private List<ImageGallery> mData;
    private LayoutInflater mInflater;

    /**
     * Only bm is read by this adapter; path and directory are carried for the code that builds or
     * uses the entries.
     */
    public static class ImageGallery {
        public Bitmap bm;
        public String path;
        public String directory;
    }

    public GaleriaAdapter(Context context, List<ImageGallery> data) {
        super(context, R.layout.layout_list_galeria, data);
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageGallery getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_galeria, parent, false);
        }
        ((ImageView) convertView).setImageBitmap(getItem(position).bm);
        return convertView;
    }

    /**
     * Null is ignored; otherwise the shared list is cleared, refilled and redrawn.
     */
    public void setData(List<ImageGallery> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
