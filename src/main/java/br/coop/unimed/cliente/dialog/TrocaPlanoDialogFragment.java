/*
 * Lists the contracts of the first login data entry and passes the chosen contract's carteira to a
 * caller. newInstance stores the LoginEntity as a Serializable and the listener as a Parcelable in
 * the arguments. onCreateView restores them, or falls back to Globals.mLogin when there are no
 * arguments. The adapter reports taps through ITrocaPlanoCaller.onClick, which forwards the
 * carteira and closes the dialog.
 */
package br.coop.unimed.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ITrocaPlanoCaller;
import br.coop.unimed.cliente.adapter.TrocaPlanoAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;

public class TrocaPlanoDialogFragment extends DialogFragment implements ITrocaPlanoCaller {

    private LoginEntity mLoginEntity;
    private Globals mGlobals;
    private TrocaPlanoAdapter mAdapter;
    private ListView mListView;

    /**
     * Restored from the arguments in onCreateView; the listener must be Parcelable to be stored by
     * putParcelable.
     */
    public ITrocaPlanoDialogCaller mCaller;

    public static TrocaPlanoDialogFragment newInstance(LoginEntity loginEntity, ITrocaPlanoDialogCaller listener) {
        TrocaPlanoDialogFragment fragmentDialog = new TrocaPlanoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login",loginEntity);
        bundle.putParcelable("caller", listener);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature is requested before the layout is inflated, because Android requires
        // title features to be set before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_troca_plano, container, false);

        if(getArguments() != null)
        {
            mLoginEntity = (LoginEntity)getArguments().getSerializable("login");
            mCaller = getArguments().getParcelable("caller");
        }else {
            if (Globals.mLogin != null) {
                mLoginEntity = Globals.mLogin;
            }else {
                dismiss();
            }
        }

        mGlobals = (Globals) getActivity().getApplicationContext();

        // Only the contratos of Data.get(0), the first data entry, are listed.
        mAdapter = new TrocaPlanoAdapter(getActivity(), mLoginEntity != null ? mLoginEntity.Data.get(0).contratos : Globals.mLogin.Data.get(0).contratos, this);

        mListView = (ListView)view.findViewById(R.id.list_planos);
        mListView.setAdapter(mAdapter);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * A null contract closes the dialog without calling the caller; otherwise the caller gets the
     * carteira and the dialog closes afterwards.
     */
    @Override
    public void onClick(LoginEntity.Contratos contrato) {
        if(contrato != null) {
            mCaller.onClickTrocarPlano(contrato.carteira);
        }
        dismiss();
    }
}
