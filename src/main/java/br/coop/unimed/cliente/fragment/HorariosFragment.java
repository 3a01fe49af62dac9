/*
 * Lists available consultation times passed in through arguments and books the one the user taps.
 * newInstance stores the times and the dependente as Serializable arguments, and onCreateView
 * reads them back and feeds them to the adapter. The adapter calls onClick with the chosen
 * horario, which posts the booking through the shared sync service. On the reply the code either
 * returns to HorariosConsultaActivity through onBackAgendar or shows the server message.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.coop.unimed.cliente.HorariosConsultaActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.HorariosConsultaAdapter;
import br.coop.unimed.cliente.adapter.IHorariosConsultaAdapterCaller;
import br.coop.unimed.cliente.entity.HorariosConsultaEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PostAgendarConsultaEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HorariosFragment extends AppFragment implements IHorariosConsultaAdapterCaller {

    private HorariosConsultaActivity mActivity;
    private HorariosConsultaAdapter mAdapter;
    private ListView mListView;
    private HorariosConsultaEntity.Data mHorarios;
    private Globals mGlobals;
    private LoginEntity.Dependentes mDependente;

    public static HorariosFragment newInstance(HorariosConsultaEntity.Data horarios, LoginEntity.Dependentes dependente)

    {
        HorariosFragment fragment = new HorariosFragment();
        Bundle bundle = new Bundle();
        // The keys "horarios" and "dependente" must match the ones read back in onCreateView.
        bundle.putSerializable("horarios", horarios);
        bundle.putSerializable("dependente", dependente);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_horarios, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (HorariosConsultaActivity) getActivity();
        mHorarios = (HorariosConsultaEntity.Data) getArguments().getSerializable("horarios");

        mDependente = (LoginEntity.Dependentes) getArguments().getSerializable("dependente");

        // mHorarios must be non-null here because its horarios list is read directly; both the
        // Data object and its list go to the adapter.
        mAdapter = new HorariosConsultaAdapter(getActivity(), mHorarios, mHorarios.horarios,  this);

        mListView = (ListView) view.findViewById(R.id.list_view);

        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public boolean onBackPressed () {
        return false;
    }

    @Override
    public void onClick(HorariosConsultaEntity.Data.Horarios horario) {
        // Booking needs the first login entry's contact data. With no login or an empty Data list,
        // the tap does nothing and no dialog opens.
        if (Globals.mLogin != null &&
                Globals.mLogin.Data != null &&
                Globals.mLogin.Data.size() > 0) {

            mGlobals.openProgressDialog(getActivity(), null, getString(R.string.wait));

            String celular;

            // TextUtils.isEmpty covers both null and "", so a missing phone is sent as an empty
            // string, while email is sent as stored.
            if (TextUtils.isEmpty(Globals.mLogin.Data.get(0).celular)) {
                celular = "";
            } else {
                celular = Globals.mLogin.Data.get(0).celular;
            }

            String email = Globals.mLogin.Data.get(0).email;
            String carteira = mDependente.carteira;

            PostAgendarConsultaEntity post = new PostAgendarConsultaEntity(horario.agendaId, celular, email);

            // The progress dialog opened above is closed at the start of success; the failure path
            // hands the RetrofitError to showMessageService.
            mGlobals.mSyncService.postAgendarConsulta(Globals.hashLogin, post, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {

                    mGlobals.closeProgressDialog();

                    if (postOkEntity != null) {
                        // Result 1 goes back through onBackAgendar, and 99 hands off to
                        // NavigationDrawerFragment.onClickSair with the current activity. Any
                        // other code shows the server's Message, and a null body only closes the
                        // dialog.
                        if (postOkEntity.Result == 1) {
                            mActivity.onBackAgendar();
                        }
                        else if (postOkEntity.Result == 99) {
                            NavigationDrawerFragment.onClickSair(mGlobals, (ProgressAppCompatActivity) getActivity(), true);
                        }
                        else {
                            new ShowWarningMessage(getActivity(), postOkEntity.Message);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(getActivity(), error);
                }
            });
        }
    }
}
