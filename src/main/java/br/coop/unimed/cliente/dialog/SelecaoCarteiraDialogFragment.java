/*
 * Each factory turns its source into a list of LoginEntity.Contratos and a registrar flag, and
 * saves both in the arguments along with the Parcelable caller. The view comes from
 * FiltrosDialogFragment.criarView, with a TrocaPlanoAdapter that lists the contracts and reports
 * row taps back to this fragment's onClick. The caller is read back from the arguments on every
 * report, and every report dismisses the dialog before calling it.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ITrocaPlanoCaller;
import br.coop.unimed.cliente.adapter.TrocaPlanoAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;

import java.util.ArrayList;

/**
 * Lets the user pick one of several cards. A pick reports onClick(contrato, true). Opened from a
 * login, it also offers registration, reported as onClick(null, false).
 */
public class SelecaoCarteiraDialogFragment extends DialogFragment implements ITrocaPlanoCaller {

    /**
     * Parcelable so it can be stored in the Bundle next to the contracts.
     */
    public interface iCarteiraDialogCaller extends Parcelable {
        void onClick(LoginEntity.Contratos contrato, boolean selecionou);
    }

    public static SelecaoCarteiraDialogFragment newInstance(PlanoBeneficiarioEntity planos, iCarteiraDialogCaller caller) {
        ArrayList<LoginEntity.Contratos> contratos = new ArrayList<>();
        for (PlanoBeneficiarioEntity.Data plano : planos.Data) {
            // A plan supplies only its card number and plan name. The remaining contract fields
            // get empty strings and false.
            contratos.add(new LoginEntity.Contratos(plano.carteira, plano.nomePlano, "", "", false));
        }
        return criar(contratos, false, caller);
    }

    public static SelecaoCarteiraDialogFragment newInstance(LoginEntity login, iCarteiraDialogCaller caller) {
        ArrayList<LoginEntity.Contratos> contratos = new ArrayList<>();
        // Only the first Data entry's contracts are listed. A missing or empty Data, or null
        // contratos, gives an empty list.
        if (login.Data != null && login.Data.size() > 0 && login.Data.get(0).contratos != null) {
            contratos.addAll(login.Data.get(0).contratos);
        }
        return criar(contratos, true, caller);
    }

    private static SelecaoCarteiraDialogFragment criar(ArrayList<LoginEntity.Contratos> contratos, boolean registrar, iCarteiraDialogCaller caller) {
        SelecaoCarteiraDialogFragment dialog = new SelecaoCarteiraDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contratos", contratos);
        bundle.putBoolean("registrar", registrar);
        bundle.putParcelable("caller", caller);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing this as the adapter's caller routes a row tap to onClick below.
        TrocaPlanoAdapter adapter = new TrocaPlanoAdapter(getActivity(), (ArrayList<LoginEntity.Contratos>) getArguments().getSerializable("contratos"), this);
        View view = FiltrosDialogFragment.criarView(this, inflater, container, getString(R.string.selecione_carteira), null, null, adapter);
        // The search box of the shared layout has no use here, so it is hidden.
        view.findViewById(R.id.edt_busca).setVisibility(View.GONE);
        View registrar = view.findViewById(R.id.btn_acao);
        // btn_acao serves as the register button and is shown only when the dialog was opened from
        // a login.
        registrar.setVisibility(getArguments().getBoolean("registrar") ? View.VISIBLE : View.GONE);
        registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller is told, so the caller can open another
                // screen without this one on top.
                dismiss();
                ((iCarteiraDialogCaller) getArguments().getParcelable("caller")).onClick(null, false);
            }
        });
        return view;
    }

    @Override
    public void onClick(LoginEntity.Contratos contrato) {
        // The tapped contract is reported with selecionou true.
        dismiss();
        ((iCarteiraDialogCaller) getArguments().getParcelable("caller")).onClick(contrato, true);
    }
}
