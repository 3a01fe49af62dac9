/*
 * Runs a three-step reimbursement request form: a pager holds the data, banking and contact
 * fragments, and the next and previous buttons change page only after the fragment on the current
 * page validates and saves its fields. The inner adapter builds each fragment from the dependent
 * read from the launching intent. The values collected live in the public Reembolso holder, which
 * onClickEnviar turns into a service request when the last page is confirmed. Leaving the screen
 * is gated by mSair: back first shows a TAG_END warning, and only that warning's callback sets the
 * flag and repeats the back press. A service result of 99 starts the logout flow instead.
 */
package br.coop.unimed.cliente;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.ReembolsoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.ReembolsoBancarioFragment;
import br.coop.unimed.cliente.fragment.ReembolsoContatosFragment;
import br.coop.unimed.cliente.fragment.ReembolsoDadosFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.Format;
import br.coop.unimed.cliente.layout.NonSwipeableViewPager;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SolicitacaoReembolsoActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, ViewPager.OnPageChangeListener {
    /**
     * Page indexes: data is 0, banking is 1 and contact is 2. getItem, validaCamposObrigatorios
     * and moveNextViewPager all rely on this mapping, and contact must stay the last page because
     * reaching it is what sends the request.
     */
    private static final int VIEW_PAGER_DADOS = 0;
    private static final int VIEW_PAGER_BANCARIO = 1;
    private static final int VIEW_PAGER_CONTATO = 2;

    /**
     * One warning id serves both the success message and the cancel question, so
     * onShowWarningMessage treats either answer as permission to close the screen.
     */
    private static final int TAG_END = 1;

    private ReembolsoPagerAdapter mPagerAdapter;

    /**
     * Public so code outside this class can fill it; onClickEnviar refuses to send while it is
     * still null.
     */
    public Reembolso mReembolso;
    private NonSwipeableViewPager mViewPager;
    private LinearLayout mNext;
    private LinearLayout mPrevious;
    private CirclePageIndicator mIndicator;

    /**
     * Set only from a TAG_END warning callback; while it is false, onBackPressed asks for
     * confirmation instead of closing.
     */
    private boolean mSair;
    private LoginEntity.Dependentes mDependente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_reembolso, 2007);

        mSair = false;

        if(!mGlobals.validaLogin()){ // Se o hash tiver vencido, chamar uma janela explicando o problema e retornar para a  tela inicial.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            // Returning here skips all view setup, so the fields below stay null after an expired
            // login.
            return;
        }

        Intent intent = getIntent();
        // The dependent chosen by the caller is passed to every page fragment and supplies the
        // carteira sent with the request.
        mDependente = (LoginEntity.Dependentes) intent.getSerializableExtra("Dependente");

        mNext = (LinearLayout) findViewById(R.id.button_next);
        mNext.setTag(true);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNextViewPager();
            }
        });

        mPrevious = (LinearLayout) findViewById(R.id.button_previous);
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBackViewPager();
            }
        });

        mViewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new ReembolsoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mPagerAdapter.notifyDataSetChanged();
        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);

        KeyboardHelper.hideKeyboard(this);
    }

    /**
     * Builds the request from the login hash, the dependent's carteira and the saved Reembolso
     * values, with an empty string as the eighth argument, then posts it. Both callbacks hide the
     * progress wheel before showing any dialog.
     */
    protected void onClickEnviar(){
        if(mReembolso != null) {
            showProgressWheel();

            ReembolsoEntity.Request params = new ReembolsoEntity.Request(Globals.hashLogin,
                    mDependente.carteira,
                    mReembolso.nome,
                    mReembolso.dataNascimento,
                    mReembolso.cpf,
                    mReembolso.banco,
                    mReembolso.agencia,
                    "",
                    mReembolso.conta,
                    mReembolso.contaDV,
                    mReembolso.telefone,
                    mReembolso.email,
                    mReembolso.data,
                    mReembolso.valor,
                    mReembolso.motivo,
                    mReembolso.local,
                    mReembolso.arquivo);
            mGlobals.mSyncService.postReembolso(params, new Callback<ReembolsoEntity.Response>() {
                @Override
                public void success(ReembolsoEntity.Response response, Response response2) {
                    hideProgressWheel();

                    // Result 1 logs the analytics event and shows the success text with TAG_END,
                    // so answering it closes the screen through onShowWarningMessage.
                    if (response.Result == 1) {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                                getResources().getString(R.string.action),
                                getResources().getString(R.string.reembolso_finalizou_solicitacao),
                                false, SolicitacaoReembolsoActivity.this);

                        String mensagem = getString(R.string.reembolso_enviado_com_sucesso);
                        new ShowWarningMessage(SolicitacaoReembolsoActivity.this, mensagem, TAG_END, SolicitacaoReembolsoActivity.this);
                    } else if (response.Result == 99){
                        // Result 99 prefers the server's message and falls back to the
                        // token-expired text; its id 99 makes onShowWarningMessage run the logout.
                        String mensagem = !TextUtils.isEmpty(response.Message) ? response.Message : getString(R.string.token_expirado);
                        new ShowWarningMessage(SolicitacaoReembolsoActivity.this, mensagem, 99, SolicitacaoReembolsoActivity.this);
                    } else {
                        // Any other result only shows the server message with no callback id,
                        // which leaves the user on the contact page to try again.
                        new ShowWarningMessage(SolicitacaoReembolsoActivity.this, response.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    new ShowWarningMessage(SolicitacaoReembolsoActivity.this, error.getMessage());
                }
            });
        } else {
            // Without saved Reembolso data nothing is posted, and the user is asked to include a
            // photo.
            new ShowWarningMessage(this, getString(R.string.inclua_fotografia_enviar));
        }
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onShowWarningMessage(int idServico, Object context) {
        if (idServico == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else if (idServico == TAG_END){
            mSair = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows the cancel question; once its TAG_END callback sets
        // mSair, the repeated call reaches the default behaviour.
        if (mSair) {
            super.onBackPressed();
        } else{
            String msg = getString(R.string.deseja_cancelar_solicitacao);
            new ShowWarningMessage(this, msg, TAG_END, SolicitacaoReembolsoActivity.this);
        }
    }

    @Override
    public void onShowWarningShare(int idServico, Object context) {
        // The context is cast to String, so callers must pass the text there; sharing happens only
        // for id 0 with non-empty text.
        String message = (String) context;
        if (idServico == 0 && !TextUtils.isEmpty(message)) {
            ShareHelper.share(SolicitacaoReembolsoActivity.this, message, getString(R.string.app_name));
        }
    }

    @Override
    public void onShowWarningCopy(int idServico, Object context) {
        String message = (String) context;
        if (idServico == 0 && !TextUtils.isEmpty(message)) {
            copyToClipboard(message);
        }
    }

    /**
     * Returns false instead of throwing if the clipboard cannot be reached or set; the clip label
     * comes from the copy string resource.
     */
    public boolean copyToClipboard(String content) {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getResources().getString(R.string.copy), content);
            cm.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean validaCampo(EditText editText, String msgVal) {

        // Special characters are removed before the emptiness check, so a field holding only mask
        // characters counts as empty.
        String nascimento = Validacao.removeCaracteresEspeciais(editText.getText().toString());
        if (TextUtils.isEmpty(nascimento)) {
            editText.setError(msgVal);
            return false;
        }
        // The error is cleared on success so that a message from an earlier failed check
        // disappears.
        editText.setError(null);
        return true;
    }

    public boolean validaTelefone(EditText editText, String msgVal) {
        if(!Validacao.validaTelefoneDDD(editText.getText().toString())){
            editText.setError(msgVal);
            return false;
        }
        else {
            editText.setError(null);
            return true;
        }
    }

    public boolean validaCpf(EditText editText, String msgVal) {
        String cpf = editText.getText().toString();
        if(!Validacao.isCPF(cpf)){
            editText.setError(msgVal);
            return false;
        } else {
            editText.setError(null);
            return true;
        }
    }

    /**
     * An empty field is accepted. A filled one must unformat to more than zero, so a value of 0 is
     * rejected, and the negated comparison also rejects NaN.
     */
    public boolean validaValor(EditText editText, String msgVal) {
        if (!TextUtils.isEmpty(editText.getText())) {
            double valor = Format.desformataNumero(editText.getText().toString());
            if (!(valor > 0)) {
                editText.setError(msgVal);
                return false;
            }
            editText.setError(null);
            return true;
        }
        return true;
    }

    public static boolean validaData(EditText editText, String msgVal) {
        if (!Validacao.validaDataNascimento(editText.getText().toString())) {
            editText.setError(msgVal);
            return false;
        }
        editText.setError(null);
        return true;
    }

    public boolean validaDigitosData(EditText editText, String msgVal) {
        // Only the characters left after removing special characters are counted: 7 left fails and
        // 8 or more pass.
        String data = Validacao.removeCaracteresEspeciais(editText.getText().toString());
        if( data.length() < 8 ) {
            editText.setError(msgVal);
            return false;
        } else {
            editText.setError(null);
            return true;
        }
    }

    /**
     * The current page is validated and saved even when stepping back, so an invalid page also
     * blocks going back. The target index is bounded by the pager's attached child count.
     */
    public void moveBackViewPager(){
        if(mViewPager != null) {
            int currentPage = mViewPager.getCurrentItem();

            // Recuperar os fragments registrados e validar no campo visível
            if (validaCamposObrigatorios(currentPage)) {

                currentPage -= 1;

                if (currentPage >= 0 && currentPage < mViewPager.getChildCount()) {
                    mViewPager.setCurrentItem(currentPage);

                    // The previous button disappears on the first page.
                    mPrevious.setVisibility(currentPage == 0 ? View.GONE : View.VISIBLE);
                    findViewById(R.id.img_next).setVisibility(currentPage == 3 ? View.GONE : View.VISIBLE);
                    findViewById(R.id.txt_next).setVisibility(currentPage == 3 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * A page whose fragment is not registered counts as invalid and blocks movement in both
     * directions; an index that matches none of the three constants passes.
     */
    private boolean validaCamposObrigatorios(int currentPage) { // Valida e salva os campos da página informada
        boolean result = true;
        if (currentPage == VIEW_PAGER_DADOS) {
            // The cast is valid only while getItem returns this fragment type at this index.
            ReembolsoDadosFragment fragmentA = (ReembolsoDadosFragment)mPagerAdapter.getRegisteredFragment(currentPage);
            if (fragmentA != null) {
                if (fragmentA.validaCamposPreenchidos()) {
                    fragmentA.salvaCamposPreenchidos();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else if(currentPage == VIEW_PAGER_CONTATO){ // Página de contato
            ReembolsoContatosFragment fragmentA = (ReembolsoContatosFragment)mPagerAdapter.getRegisteredFragment(currentPage);
            if (fragmentA != null) {
                if (fragmentA.validaCamposPreenchidos()) {
                    fragmentA.salvaCamposPreenchidos();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else if(currentPage == VIEW_PAGER_BANCARIO){ // Página de dados bancários
            ReembolsoBancarioFragment fragmentA = (ReembolsoBancarioFragment)mPagerAdapter.getRegisteredFragment(currentPage);
            if (fragmentA != null) {
                if (fragmentA.validaCamposPreenchidos()) {
                    fragmentA.salvaCamposPreenchidos();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public void moveNextViewPager(){ // Chamado pelo botão de avançar

        if(mViewPager != null) {
            int currentPage = mViewPager.getCurrentItem();

            // Recuperar os fragments registrados e validar no campo visível
            if (validaCamposObrigatorios(currentPage)) {
                // Todos os campos estão válidos. Prosseguir.
                if (currentPage == VIEW_PAGER_CONTATO) { // Página de Contato é a última: enviar a solicitação.
                    onClickEnviar();
                }else{
                    int nextPage = currentPage + 1;

                    // From page 0 or 1 the next page is 1 or 2. When the next page is the last one
                    // (nextPage + 1 == 3, as when moving from 1 to 2), the arrow image hides and
                    // the text label appears.
                    if (nextPage >= 0 && nextPage < 3) {
                        mViewPager.setCurrentItem(nextPage);

                        mPrevious.setVisibility(nextPage > 0 ? View.VISIBLE : View.GONE);
                        findViewById(R.id.img_next).setVisibility(nextPage + 1 == 3 ? View.GONE : View.VISIBLE);
                        findViewById(R.id.txt_next).setVisibility(nextPage + 1 == 3 ? View.VISIBLE : View.GONE);
                    }
                }

            }
        }
    }

    /**
     * These page-change callbacks do nothing, so the button states are set only by
     * moveNextViewPager and moveBackViewPager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageSelected(int position) {}
    @Override public void onPageScrollStateChanged(int state) {}


    /**
     * Every page shares the same title string. getItem falls back to the data fragment for an
     * unknown index, and POSITION_NONE makes the pager treat every page as changed when
     * notifyDataSetChanged runs, so the pages are recreated.
     */
    public class ReembolsoPagerAdapter extends ViewPagerAdapter {

        public ReembolsoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.registrar);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == VIEW_PAGER_DADOS) {
                return ReembolsoDadosFragment.newInstance(mDependente);
            } else if (i == VIEW_PAGER_CONTATO) {
                return ReembolsoContatosFragment.newInstance(mDependente);
            } else if (i == VIEW_PAGER_BANCARIO) {
                return ReembolsoBancarioFragment.newInstance(mDependente);
            }
            return ReembolsoDadosFragment.newInstance(mDependente);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }




    /**
     * Plain holder of the form values, all kept as strings; valor travels as text and is sent
     * unchanged.
     */
    public static class Reembolso {

        public String nome;
        public String dataNascimento;
        public String cpf;
        public String data;
        public String local;
        public String motivo;
        public String banco;
        public String codBanco;
        public String agencia;
        public String conta;
        public String contaDV;
        public String telefone;
        public String valor;
        public String carteira;
        public String email;
        public String arquivo;
        public List<SolicitacaoAutorizacaoActivity.FotoHolder> listFotos;
    }
}
