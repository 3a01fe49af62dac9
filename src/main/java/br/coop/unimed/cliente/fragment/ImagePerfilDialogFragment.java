/*
 * Dialog that shows a grid of profile images and forwards the chosen code to a caller. newInstance
 * stores the caller as a Parcelable argument, and onCreateView reads it back before the grid
 * adapter is attached. A tap arrives through onClickImage, which relays the code to that caller
 * and closes the dialog.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.IImagemPerfilCaller;
import br.coop.unimed.cliente.adapter.ImagePerfilAdapter;
import br.coop.unimed.cliente.helper.Globals;

import java.util.ArrayList;
import java.util.List;

public class ImagePerfilDialogFragment extends DialogFragment implements IImagemPerfilCaller{

    private ImagePerfilAdapter mAdapter;
    private GridView mGridView;
    private List<Integer> mImagens;
    private IImagemPerfilCaller mCaller;
    private Globals mGlobals;

    public static ImagePerfilDialogFragment newInstance(IImagemPerfilCaller caller)

    {
        ImagePerfilDialogFragment fragment = new ImagePerfilDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("caller", caller);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_perfil, container, false);

        // Without arguments, or when validaLogin fails below, the view is returned with no adapter
        // attached, so the grid stays empty and mCaller stays null.
        if (getArguments() == null) {
            return view;
        }

        mImagens = new ArrayList<Integer>();

        mGlobals = (Globals) getActivity().getApplicationContext();
        if (!mGlobals.validaLogin()) {
            return view;
        }

        mCaller = getArguments().getParcelable("caller");

        mGridView = (GridView) view.findViewById(R.id.grid_view);

        // This dialog is passed to the adapter as its IImagemPerfilCaller, so a tap on a grid cell
        // reaches onClickImage below.
        mAdapter = new ImagePerfilAdapter(getActivity(), R.layout.layout_list_image_perfil, mImagens, this);

        mGridView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClickImage(int codigo) {

        // Relies on the mCaller read in onCreateView. Each tap forwards exactly one code and then
        // closes the dialog.
        mCaller.onClickImage(codigo);
        dismiss();
    }

    @Override
    public int describeContents() {
        // 0 is the Parcelable value for contents holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
