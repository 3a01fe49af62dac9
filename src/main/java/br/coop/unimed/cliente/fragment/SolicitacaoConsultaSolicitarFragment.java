/*
 * Shows the consultation specialties from the server in a two-column grid and runs the flow for
 * creating a new appointment request. Tapping a specialty fetches the cities that offer it and
 * opens SolicitacaoCidadePeriodoDialog. When that dialog hands back a request, the beneficiary's
 * login data is added and the request is posted. After a successful post and the user's
 * acknowledgement, the dialog is closed, the activity reloads its kanban, and the pager moves to
 * page 1. The activity also drives the filter bar through setFiltro, filter and onFilter. All
 * three touch views bound in onCreateView, so they must not be called before it.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoConsultaActivity;
import br.coop.unimed.cliente.adapter.EspecialidadesAdapter;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.dialog.SolicitacaoCidadePeriodoDialog;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaCidadeEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SolicitacaoConsultaSolicitarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SolicitacaoConsultaSolicitarFragment extends Fragment implements EspecialidadesAdapter.IEspecialidadeCaller {

    private Globals mGlobals;

    public interface IPostOK {
        void postOk(boolean ignored);
    }

    /**
     * Extends Parcelable so the callback can be handed to
     * SolicitacaoCidadePeriodoDialog.newInstance. The implementation below writes nothing to the
     * parcel, so only onCriarSolicitacao carries behaviour.
     */
    public interface ICriarSolicitacao extends Parcelable {
        void onCriarSolicitacao(SolicitacaoConsultaEntity.Request ignored);
    }

    public IPostOK iPostOK;
    private SolicitacaoConsultaActivity mActivity;
    private FloatingActionButton mFabFiltro;
    private ConstraintLayout mClBar;
    private RecyclerView mRvEspecialidades;
    private TextViewCustom    tvTitulo;
    private TextViewCustom tvSubtitulo;
    private TextViewCustom    tvSemEspecialidade;
    private EspecialidadesAdapter mEspecialidadesAdapter;
    /**
     * Kept as a field because criarSolicitacao's acknowledgement handler dismisses it after the
     * request has been created.
     */
    private SolicitacaoCidadePeriodoDialog solicitacaoCidadePeriodoDialog;

    public SolicitacaoConsultaSolicitarFragment() {
    }

    public static SolicitacaoConsultaSolicitarFragment newInstance() {
        SolicitacaoConsultaSolicitarFragment fragment = new SolicitacaoConsultaSolicitarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulta_solicitar, container, false);
        this.mGlobals = (Globals) this.getActivity().getApplicationContext();

        mActivity = (SolicitacaoConsultaActivity) getActivity();

        // Views are bound in this order before any listener or loader can refer to them.
        mClBar             = (ConstraintLayout) view.findViewById(R.id.cl_bar);
        mFabFiltro         = (FloatingActionButton) view.findViewById(R.id.fab_filtro);
        tvTitulo           = (TextViewCustom) view.findViewById(R.id.tv_mensagem1);
        tvSubtitulo        = (TextViewCustom) view.findViewById(R.id.tv_mensagem2);
        tvSemEspecialidade = (TextViewCustom) view.findViewById(R.id.tv_nao_ha_especialidade);
        mFabFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setFiltro();
            }
        });


        NestedScrollView scrollView = view.findViewById(R.id.scrollView2);
        // The fading edge length is given in pixels.
        scrollView.setFadingEdgeLength(200);

        mRvEspecialidades = (RecyclerView) view.findViewById(R.id.rv_especialidades);
        // A span count of 2 lays the specialties out in two columns inside the NestedScrollView.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);

        mEspecialidadesAdapter = new EspecialidadesAdapter(mActivity, new ArrayList<SolicitacaoConsultaEspecialidadeEntity>(), this);
        mRvEspecialidades.setAdapter(mEspecialidadesAdapter);
        mRvEspecialidades.setLayoutManager(mLayoutManager);
        mRvEspecialidades.setNestedScrollingEnabled(false);

        // Specialties load only when the activity holds a non-empty token. A null or empty token
        // leaves the grid empty, and nothing here retries the load. The request itself sends
        // Globals.accessToken, not the activity's copy.
        if (mActivity.accessToken != null) {
            if (mActivity.accessToken.length() > 0) {
                loadEspecialidades();
            }
        }

        return view;
    }

    private void loadEspecialidades(){
        mActivity.showProgressWheel();
        mGlobals.mSyncService.getEspecialidades(Globals.accessToken, new Callback<List<SolicitacaoConsultaEspecialidadeEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaEspecialidadeEntity> res, retrofit.client.Response response) {
                mActivity.hideProgressWheel();
                // A null body counts as an error. An empty list is accepted and simply leaves the
                // grid empty.
                if (res != null) {
                    mEspecialidadesAdapter.setData(res);
                    mEspecialidadesAdapter.notifyDataSetChanged();

                } else {
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    private void loadCidades(final SolicitacaoConsultaEspecialidadeEntity especialidade){
        mActivity.showProgressWheel();

        // Cities are requested for the tapped specialty's id, and the specialty is captured as
        // final so the request callback below can read its id and name.
        mGlobals.mSyncService.getEspecialidadesCidades(Globals.accessToken, especialidade.id, new Callback<List<SolicitacaoConsultaCidadeEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaCidadeEntity> res, retrofit.client.Response response) {
                mActivity.hideProgressWheel();
                if (res != null) {
                    final List<GuiaMedicoEntity.Data> listCidades = new ArrayList<>();
                    // Each city is converted to the GuiaMedicoEntity.Data shape the dialog's list
                    // uses, with the numeric id turned into a string. For example, city id 42
                    // becomes "42".
                    for (SolicitacaoConsultaCidadeEntity cidade: res) {
                        listCidades.add(new GuiaMedicoEntity.Data(String.valueOf(cidade.id), cidade.nome));
                    }
                    solicitacaoCidadePeriodoDialog = SolicitacaoCidadePeriodoDialog.newInstance(new ICriarSolicitacao() {
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }

                        @Override
                        public void onCriarSolicitacao(SolicitacaoConsultaEntity.Request request) {

                            // All beneficiary fields come from the first entry of the login data.
                            // The specialty comes from the tile that opened this dialog, and the
                            // public app key is read at this moment, not when the tile was tapped.
                            request.emailBeneficiario      = Globals.mLogin.Data.get(0).email;
                            request.celularBeneficiario    = Globals.mLogin.Data.get(0).celular;
                            request.telefoneBeneficiario   = Globals.mLogin.Data.get(0).fone;
                            request.cpfBeneficiario        = Globals.mLogin.Data.get(0).cpf;
                            request.nomeBeneficiario       = Globals.mLogin.Data.get(0).nome;
                            request.codigoCartaoSolicitante= Globals.mLogin.Data.get(0).carteira;
                            request.codigoEspecialidade    = especialidade.id;
                            request.nomeEspecialidade      = especialidade.nome;
                            request.nomeUnimed             = Globals.mLogin.Data.get(0).nomeFantasiaUnimed;
                            request.codigoUnimed           = Globals.getCooperativaID();
                            request.publicNotificationUnimedKey = Globals.publicAppKey;
                            // No progress wheel is shown before this post, although the callbacks
                            // in criarSolicitacao hide it.
                            criarSolicitacao(request);

                        }
                    });
                    solicitacaoCidadePeriodoDialog.setListCidades(listCidades);

                    // When the dialog reports true, the same captured city list is set on it
                    // again.
                    solicitacaoCidadePeriodoDialog.setCaller(new SolicitacaoCidadePeriodoDialog.iResponse() {
                        @Override
                        public void resposta(boolean ok) {
                            // A false response does nothing here.
                            if(ok){
                                solicitacaoCidadePeriodoDialog.setListCidades(listCidades);
                            }
                        }
                    });
                    solicitacaoCidadePeriodoDialog.show(getFragmentManager(), "AlertDialog");

                } else {
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });

    }

    private void criarSolicitacao(SolicitacaoConsultaEntity.Request request){
        mGlobals.mSyncService.postCriarSoliitacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaEntity.Response>() {
            @Override
            public void success(SolicitacaoConsultaEntity.Response res, retrofit.client.Response response) {
                mActivity.hideProgressWheel();
                if (res != null) {

                    // The server's message text is shown as is, with an empty title.
                    OkDialog dlg = OkDialog.newInstance("", res.message, getString(R.string.entendi), false);
                    dlg.setCaller(new OkDialog.iResponse() {
                        @Override
                        public void resposta(boolean ok) {
                            // The order matters: closing the city and period dialog, reloading the
                            // activity's kanban with true, and then showing page 1 of the pager,
                            // which appears to be where new requests show up.
                            solicitacaoCidadePeriodoDialog.dismiss();
                            mActivity.loadKanban(true);
                            mActivity.mViewPager.setCurrentItem(1);
                        }
                    });
                    dlg.show(getFragmentManager(), "AlertDialog");
                } else {
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Entry point from EspecialidadesAdapter when a specialty tile is tapped.
     */
    public void onClickEspecialidade(SolicitacaoConsultaEspecialidadeEntity especialidade){

        // A missing public app key is requested from the activity, but the city lookup starts at
        // once without waiting. So the key only has to be present by the time onCriarSolicitacao
        // copies it into the request.
        if(Globals.publicAppKey.isEmpty()){
            mActivity.getPublicAppKey();
        }
        loadCidades(especialidade);

    }

    /**
     * Chooses between the grid, with its title and subtitle, and the "no specialty" text, based
     * only on the adapter's current item count. A count of 0 hides the grid and both headings.
     */
    public void onFilter() {
        if(mEspecialidadesAdapter.getItemCount() > 0){
            tvSemEspecialidade.setVisibility(View.GONE);
            tvTitulo.setVisibility(View.VISIBLE);
            tvSubtitulo.setVisibility(View.VISIBLE);
            mRvEspecialidades.setVisibility(View.VISIBLE);
        }else{
            tvSemEspecialidade.setVisibility(View.VISIBLE);
            tvTitulo.setVisibility(View.GONE);
            tvSubtitulo.setVisibility(View.GONE);
            mRvEspecialidades.setVisibility(View.GONE);
        }
    }
    /**
     * The filter button and the bar are always shown or hidden together.
     */
    public void setFiltro(boolean onOff){
        if(onOff){
            mFabFiltro.setVisibility(View.VISIBLE);
            mClBar.setVisibility(View.VISIBLE);
        }else{
            mFabFiltro.setVisibility(View.GONE);
            mClBar.setVisibility(View.GONE);
        }
    }
    public void filter(String txt){
        // Android's Filter works asynchronously, so the adapter's contents may change after this
        // call has already returned.
        mEspecialidadesAdapter.getFilter().filter(txt);
    }

}
