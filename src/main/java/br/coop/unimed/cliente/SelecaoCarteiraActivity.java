/*
 * One dependent-picker screen serves several features, chosen by the integer "idTela" extra. That
 * id sets the title and the adapter's button label. On a tap, it also picks which activity opens,
 * with the chosen entry passed as the "Dependente" extra. The list holds the holder from the first
 * login record followed by its dependents, rebuilt on each onResume. mTelaId must be read before
 * setContentView and before the adapter is built, since the title and label both come from it.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.ISelecaoCarteiraCaller;
import br.coop.unimed.cliente.adapter.SelecaoCarteiraAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.List;

public class SelecaoCarteiraActivity extends CarteiraActivity implements ISelecaoCarteiraCaller {
    private RecyclerView mListView;
    private SelecaoCarteiraAdapter mAdapter;
    /**
     * Defaults to 0 when the extra is absent. 0 matches no case, which gives an empty title and
     * label, and a tap then opens CarteiraVirtualActivity.
     */
    private int mTelaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
            mTelaId = intent.getIntExtra("idTela", 0);

        // Runs after mTelaId is read, so getTitulo sees the id; the same title is also set on the
        // custom title view below.
        setContentView(R.layout.activity_selecao_carteira, getTitulo());
        TitleCustom titleCustom = (TitleCustom)findViewById(R.id.titleCustom);
        titleCustom.setTitle(getTitulo());
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mAdapter = new SelecaoCarteiraAdapter(this, new ArrayList<LoginEntity.Dependentes>(),
                getTextoBotao(), mTelaId, this);
        mListView = (RecyclerView) findViewById(R.id.list_carteiras);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDependentes();
    }

    private void loadDependentes() {
        showProgress();

        List<LoginEntity.Dependentes> dependentes;

        if (Globals.mLogin != null && Globals.mLogin.Data != null) {

            // The holder entry is built with a fourth argument of true, unlike the three-argument
            // form used by the reasons-list screen.
            LoginEntity.Dependentes titular = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira,
                    Globals.mLogin.Data.get(0).nome, false, true);

            dependentes = new ArrayList<>();
            dependentes.add(titular);

            for (LoginEntity.Dependentes dependente : Globals.mLogin.Data.get(0).dependentes) {
                dependentes.add(dependente);
            }

            mAdapter.setData(dependentes);
        }

        hideProgress();
    }

    private String getTitulo(){
        String retorno = "";
        // Each listed id is passed straight to getDescricaoServico, so idTela 2006 yields
        // getDescricaoServico(mGlobals, 2006); any other id gives an empty title.
        switch (mTelaId){
            case 2020 :
                retorno = Globals.getDescricaoServico(mGlobals, 2020);
                break;
            case 2602 :
                retorno = Globals.getDescricaoServico(mGlobals, 2602);
                break;
            case 2006 :
                retorno = Globals.getDescricaoServico(mGlobals, 2006);
                break;
            case 2019 :
                retorno = Globals.getDescricaoServico(mGlobals, 2019);
                break;
            case 2011 :
                retorno = Globals.getDescricaoServico(mGlobals, 2011);
                break;
            case 2013 :
                retorno = Globals.getDescricaoServico(mGlobals, 2013);
                break;
            case 2012 :
                retorno = Globals.getDescricaoServico(mGlobals, 2012);
                break;
            default:
                retorno = "";
                break;
        }
        return retorno;
    }

    private String getTextoBotao(){
        String retorno = "";
        // 2602 and 2019 share the card label. Unlisted ids give an empty label, which the adapter
        // receives as is.
        switch (mTelaId){
            case 2020 :
                retorno = getString(R.string.exibir_agendamento);
                break;
            case 2602 :
            case 2019 :
                retorno = getString(R.string.exibir_carteira);
                break;
            case 2006 :
                retorno = getString(R.string.exibir_resultado_exames);
                break;
            case 2013 :
                retorno = getString(R.string.solicitar);
                break;
            case 2012 :
                retorno = getString(R.string.exibir_fator_moderador);
                break;
            case 2011 :
                retorno = getString(R.string.exibir_extrato);
                break;
            default:
                retorno = "";
                break;
        }
        return retorno;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(LoginEntity.Dependentes dependente, String param, String param2) {
        Intent intent;

        // Each listed id opens its own activity; 2019, like any id not listed, falls through to
        // CarteiraVirtualActivity.
        if (mTelaId == 2011) {
            intent = new Intent(this, ExtratoActivity.class);
        } else if (mTelaId == 2020) {
            intent = new Intent(this, AgendamentosActivity.class);
        } else if (mTelaId == 2012) {
            intent = new Intent(this, DemonstrativoCoparticipacaoActivity.class);
        } else if (mTelaId == 2006) {
            intent = new Intent(this, ResultadoExamesActivity.class);
        } else if (mTelaId == 2013) {
            intent = new Intent(this, SegundaViaMotivosActivity.class);
        } else if (mTelaId == 2602) {
            intent = new Intent(this, CarteiraDentalActivity.class);
        }  else {
            intent = new Intent(this, CarteiraVirtualActivity.class);
        }
        intent.putExtra("Dependente", dependente);
        startActivity(intent);
    }

    @Override
    public void onClickCompartilhar(LoginEntity.Dependentes dependente) {
    }
}
