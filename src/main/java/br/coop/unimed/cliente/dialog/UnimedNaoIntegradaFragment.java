/*
 * Shows a fixed informational layout on an untitled window with a transparent background and a
 * close icon. newInstance stores the Parcelable caller in the arguments, and onCreateView reads it
 * back. Tapping the icon closes the dialog and then calls onClickClose on the caller.
 */
package br.coop.unimed.cliente.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;

public class UnimedNaoIntegradaFragment extends DialogFragment {

    private Globals mGlobals;

    private IUnimedNaoIntegradaCaller mCaller;

    public static UnimedNaoIntegradaFragment newInstance(IUnimedNaoIntegradaCaller caller) {
        UnimedNaoIntegradaFragment fragment = new UnimedNaoIntegradaFragment();
        Bundle args = new Bundle();
        args.putParcelable("caller", caller);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame; the title feature is requested before inflation, as Android requires.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_unimed_nao_integrada, container, false);

        if(getArguments() != null)
        {
            mCaller = getArguments().getParcelable("caller");
        }

        mGlobals = (Globals) getActivity().getApplicationContext();

        ImageView mImageClose = view.findViewById(R.id.img_close);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The dialog is dismissed first and the caller is notified afterwards.
            dismiss();
            mCaller.onClickClose();
            }
        });

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    /**
     * Extends Parcelable so the caller can go into the arguments through putParcelable;
     * implementers must write and restore their own state.
     */
    public interface IUnimedNaoIntegradaCaller extends Parcelable {
        public void onClickClose();
    }
}
