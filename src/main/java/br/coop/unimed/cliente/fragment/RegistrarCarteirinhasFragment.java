/*
 * Lists the beneficiary cards received in the "cartoes" argument and lets the user pick one,
 * sharing the pick with RegistrarActivity through its mCarteiraRetorno entity. onCreateView builds
 * the adapter and re-marks a card already held in mCarteiraRetorno, or else resets that entity,
 * and then greets the beneficiary by first name. The adapter reports taps back through onClick,
 * which makes the tapped card the only entry in mCarteiraRetorno and enables the next button. That
 * button's click hands control to the activity's setBuscarCpfCarteirinha.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RegistrarActivity;
import br.coop.unimed.cliente.adapter.CarteirinhaRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

public class RegistrarCarteirinhasFragment extends Fragment implements CarteirinhaRecyclerViewAdapter.iCarteirinhaCaller{

    private RegistrarActivity        mActivity;
    private ListView mRecyclerView;
    private CarteirinhaRecyclerViewAdapter mCarteirinhaRecyclerViewAdapter;
    private TextViewCustom           mTvNome;
    private ButtonCustom             buttonProximo;

    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

    public static RegistrarCarteirinhasFragment newInstance(GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity) {
        RegistrarCarteirinhasFragment registrarCarteirinhasFragment = new RegistrarCarteirinhasFragment();

        // Envia as Entities para o Fragment
        Bundle enviar = new Bundle();
        // The key "cartoes" must match the one onCreateView reads back; the entity travels through
        // the arguments Bundle as a Serializable.
        enviar.putSerializable("cartoes", getValidaCpfCarteiraEntity);
        registrarCarteirinhasFragment.setArguments(enviar);

        return registrarCarteirinhasFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registrar_carteirinhas, container, false);

        mActivity = (RegistrarActivity) getActivity();

        mRecyclerView = (ListView) rootView.findViewById(R.id.rv_carteirinhas);
        mTvNome = (TextViewCustom) rootView.findViewById(R.id.tv_nome);

        buttonProximo = (ButtonCustom) rootView.findViewById(R.id.button_registrar);
        // Stays disabled until the adapter reports a tap through onClick, even when an earlier
        // pick is re-marked below.
        buttonProximo.setEnabled(false);

        buttonProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setBuscarCpfCarteirinha();
            }
        });

        getValidaCpfCarteiraEntity = null;
        // Recupera as Entities enviadas pela activity
        Bundle args = getArguments();
        if (args != null) {
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        if (getValidaCpfCarteiraEntity != null) {
            // The adapter gets this fragment as its iCarteirinhaCaller, so taps on a card arrive
            // in onClick.
            mCarteirinhaRecyclerViewAdapter = new CarteirinhaRecyclerViewAdapter(mActivity, getValidaCpfCarteiraEntity.Data.cartoes, this);

            if (mActivity.getmCarteiraRetorno() == null) {
                setCarteiraRetorno();
            } else { // Marca a carteira já escolhida, se ela estiver na lista
                boolean bestCarteira = false;
                // The loop runs only while the chosen list has an entry at index 0 to compare
                // with; if that list is empty the loop is skipped and mCarteiraRetorno is reset.
                // Card numbers are compared ignoring case, and if several cards match,
                // setCheckedPosition is called for each of them in list order.
                for (int i = 0; !mActivity.getmCarteiraRetorno().Data.cartoes.isEmpty() && i < getValidaCpfCarteiraEntity.Data.cartoes.size(); i++) {
                    if (getValidaCpfCarteiraEntity.Data.cartoes.get(i).carteirinha.equalsIgnoreCase(mActivity.getmCarteiraRetorno().Data.cartoes.get(0).carteirinha)) {
                        mCarteirinhaRecyclerViewAdapter.setCheckedPosition(i);
                        bestCarteira = true;
                    }
                }
                // No card in this list matched the earlier pick, so the stale choice is replaced
                // by a fresh entity.
                if (!bestCarteira)
                    setCarteiraRetorno();
            }

            mRecyclerView.setAdapter(mCarteirinhaRecyclerViewAdapter);

            // Exibe apenas o primeiro nome do beneficiário
            String nomeBeneficiario = getValidaCpfCarteiraEntity.Data.cartoes.get(0).nomeBeneficiario;
            // Reads index 0, so the list needs at least one card. For "Maria Souza" indexOf
            // returns 5 and substring(0, 5) gives "Maria"; with no space indexOf returns -1 and
            // the full length is used, giving the whole name.
            int fimPrimeiroNome = nomeBeneficiario.indexOf(" ");
            if (fimPrimeiroNome < 0) {
                fimPrimeiroNome = nomeBeneficiario.length();
            }
            // Appends ", Maria." to the text the layout already put in tv_nome instead of
            // replacing it.
            mTvNome.setText(mTvNome.getText() + ", " + nomeBeneficiario.substring(0, fimPrimeiroNome) + ".");
        }

        KeyboardHelper.hideKeyboardNew(mActivity);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(final GetValidaCpfCarteiraEntity.Cartao cartao) {
        // Keeps at most one card in mCarteiraRetorno by clearing the list and putting the tapped
        // card at index 0, the position onCreateView compares against when the screen is rebuilt.
        mActivity.getmCarteiraRetorno().Data.cartoes.clear();
        mActivity.getmCarteiraRetorno().Data.cartoes.add(0, cartao);

        buttonProximo.setEnabled(true);
    }

    private void setCarteiraRetorno() {

        // Starts a new entity that carries only Message and Result from the received one, dropping
        // any earlier pick; onClick fills its card list later.
        mActivity.setmCarteiraRetorno(new GetValidaCpfCarteiraEntity());
        mActivity.getmCarteiraRetorno().Message = getValidaCpfCarteiraEntity.Message;
        mActivity.getmCarteiraRetorno().Result = getValidaCpfCarteiraEntity.Result;

    }
}
