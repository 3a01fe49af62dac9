/*
 * Shows the details of one request, with the summary item and the full detail both read from the
 * launching intent, and lists the request's attachments. Tapping an attachment opens its local
 * copy if one exists; otherwise it is downloaded as base64 through the sync service and saved in
 * the app's external storage. Its path is then stored on the matching entry of the shared detalhe
 * object and the file is opened through a FileProvider. Leaving the screen deletes every file
 * whose path is set, so detalhe is the one record tying downloads to cleanup.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.ArquivosRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.ArquivoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.CopyHelper;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementing the adapter's callback routes taps on attachment rows to onExcluiArquivo below.
 */
public class OuvidoriaDetalheActivity extends ProgressAppCompatActivity implements ArquivosRecyclerViewAdapter.IArquivosRecyclerViewAdapter {
    private ArquivosRecyclerViewAdapter mArquivosAdapter;
    private RecyclerView mRvArquivos;

    /**
     * Kept as a field because the download callback writes local paths into its attachment list
     * and onBackPressed(boolean) later reads them to delete the files.
     */
    OuvidoriaEntity.SolicitacaoDetalhe detalhe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ouvidoria_detalhe, 0);

        TitleCustom titleCustom = findViewById(R.id.titleCustom);
        titleCustom.setTitle(getString(R.string.ouvidoria));

        // The detail carries most fields, while the summary item from the list supplies only the
        // protocol and opening date shown below.
        detalhe = (OuvidoriaEntity.SolicitacaoDetalhe) getIntent().getSerializableExtra("SolicitacaoDetalhe");
        OuvidoriaEntity.Lista.Data solicitacao = (OuvidoriaEntity.Lista.Data) getIntent().getSerializableExtra("Solicitacao");
        // With no valid login the user is logged out and setup stops before any view is bound.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mRvArquivos = findViewById(R.id.rv_arquivos);
        mRvArquivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty and is filled from the detail's attachments; the list is hidden
        // when that leaves zero items.
        mArquivosAdapter = new ArquivosRecyclerViewAdapter(this, new ArrayList<ArquivoEntity>(), false, this);
        mArquivosAdapter.setData(detalhe.Data.arquivos);
        mRvArquivos.setAdapter(mArquivosAdapter);
        mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        final TextViewCustom mTvProtocolo = findViewById(R.id.tv_numero_protocolo);
        TextViewCustom mTvDataAbertura = findViewById(R.id.tv_data_abertura);
        TextViewCustom mTvContato = findViewById(R.id.tv_contato);
        TextViewCustom mTvProtocoloAnterior = findViewById(R.id.tv_protocolo_anterior);
        TextViewCustom mTvRegistrar = findViewById(R.id.tv_registrar);
        TextViewCustom mTvCartao = findViewById(R.id.tv_cartao);
        TextViewCustom mTvInterlocutor = findViewById(R.id.tv_interlocutor);
        TextViewCustom mTvDescricao = findViewById(R.id.tv_descricao);
        TextViewCustom mTvDddTelefoneFixo = findViewById(R.id.tv_ddd_telefone_fixo);
        TextViewCustom mTvTelefoneFixo = findViewById(R.id.tv_telefone_fixo);
        TextViewCustom mTvDddCelular = findViewById(R.id.tv_ddd_celcular);
        TextViewCustom mTvCelular = findViewById(R.id.tv_celular);
        TextViewCustom mTvEmail = findViewById(R.id.tv_email);
        TextViewCustom mTvAutorizo = findViewById(R.id.tv_autorizo);

        View btnCopiar = findViewById(R.id.button_copiar);
        btnCopiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the protocol view currently shows, which is the summary item's
                // protocol set further down.
                CopyHelper.copy(OuvidoriaDetalheActivity.this, mTvProtocolo.getText().toString());
                Globals.toastError(OuvidoriaDetalheActivity.this, getString(R.string.protocolo_copiado));
            }
        });

        if (detalhe.Data != null) {
            mTvProtocolo.setText(solicitacao.protocolo);
            mTvDataAbertura.setText(solicitacao.data);
            // A case-insensitive "s" (so "S" too) shows the yes string; any other value shows no.
            mTvContato.setText(detalhe.Data.contatoAnterior.equalsIgnoreCase("s") ? getResources().getString(R.string.sim) : getResources().getString(R.string.nao));
            mTvProtocoloAnterior.setText(detalhe.Data.protocolo);
            mTvRegistrar.setText(detalhe.Data.tipoSolicitacaoDescicao);
            // The card number is shown as a beneficiary name where the logged-in account knows it.
            mTvCartao.setText(getNomeBeneficiario(detalhe.Data.carteira));
            mTvInterlocutor.setText(detalhe.Data.interlocutor);
            mTvDescricao.setText(detalhe.Data.descricao);
            mTvDddTelefoneFixo.setText(detalhe.Data.contato.foneFixo.ddd);
            mTvTelefoneFixo.setText(detalhe.Data.contato.foneFixo.numero);
            mTvDddCelular.setText(detalhe.Data.contato.celular.ddd);
            mTvCelular.setText(detalhe.Data.contato.celular.numero);
            mTvEmail.setText(detalhe.Data.contato.email);
            mTvAutorizo.setText(detalhe.Data.autorizaExibicao.equalsIgnoreCase("s") ? getResources().getString(R.string.sim) : getResources().getString(R.string.nao));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through onBackPressed(true) so downloaded attachments are deleted
        // before leaving.
        onBackPressed(true);
    }

    private void init() {

    }

    /**
     * Checks the first login entry's own card, then its dependents in order, and returns "name -
     * card" for the first case-insensitive match. For example, a dependent named N with card 123
     * gives "N - 123" for "123". With no login data or no match, the card number comes back
     * unchanged.
     */
    private String getNomeBeneficiario(String carteira) {
        List<GuiaMedicoEntity.Data> beneficiarios = new ArrayList<>();

        if (Globals.mLogin != null && Globals.mLogin.Data != null) {
            if (Globals.mLogin.Data.get(0).carteira.equalsIgnoreCase(carteira))
                return Globals.mLogin.Data.get(0).nome + " - " + Globals.mLogin.Data.get(0).carteira;

            for (LoginEntity.Dependentes dependente : Globals.mLogin.Data.get(0).dependentes) {
                beneficiarios.add(new GuiaMedicoEntity.Data(dependente.carteira, dependente.nome));
                if (dependente.carteira.equalsIgnoreCase(carteira))
                    return dependente.nome + " - " + dependente.carteira;
            }
        }

        return carteira;
    }

    @Override
    public void onExcluiArquivo(final ArquivoEntity arquivo) {
        if (arquivo.path != null && !arquivo.path.isEmpty()) {
            File file = new File(arquivo.path);
            abrirArquivo(file);
            return;
        }

        showProgressWheel();
        // Result 1 saves and opens the file, Result 0 shows the server's message, and a null
        // response or any other Result only hides the progress wheel.
        mGlobals.mSyncService.downloadOuvidoria(Globals.hashLogin, arquivo.arquivoId, new Callback<OuvidoriaEntity.ArquivoResponse>() {
            @Override
            public void success(OuvidoriaEntity.ArquivoResponse response, Response response2) {
                if (response != null) {
                    if (response.Result == 1) {
                        File file = saveFile(response.Data.file64, response.Data.nome);

                        if (file != null){
                            // Every entry whose id matches case-insensitively gets the saved path,
                            // and the adapter is refreshed. That path lets later taps skip the
                            // download and lets back handling delete the file.
                            for (int i = 0; i < detalhe.Data.arquivos.size(); i++) {
                                if (detalhe.Data.arquivos.get(i).arquivoId.equalsIgnoreCase(arquivo.arquivoId)){
                                    detalhe.Data.arquivos.get(i).path = file.getAbsolutePath();
                                    mArquivosAdapter.setData(detalhe.Data.arquivos);
                                }
                            }
                        }

                        if (file != null)
                            abrirArquivo(file);
                    } else if (response.Result == 0) {
                        new ShowWarningMessage(OuvidoriaDetalheActivity.this, response.Message);
                    }
                }
                hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(OuvidoriaDetalheActivity.this, error);
            }
        });
    }

    /**
     * Writes into the app-specific external downloads directory, falling back to the external
     * cache directory, and returns null on any failure so the caller records and opens nothing.
     */
    private File saveFile(String base64, String nome) {
        File myDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (myDir == null)
            myDir = getExternalCacheDir();

        // Only the last name segment from the server is kept, and the canonical parent must equal
        // the directory. For example, "docs/a.pdf" becomes "a.pdf", while ".." resolves to the
        // directory's parent, fails the check and returns null.
        File file = new File(myDir, new File(nome).getName());
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(myDir.getCanonicalFile()))
                return null;
        } catch (IOException e) {
            return null;
        }
        // A file of the same name from an earlier download is replaced.
        if (file.exists())
            file.delete();

        try {
            FileHelper.saveFileBase64(base64, file);
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    private void abrirArquivo(File file) {
        // FileProvider only maps files under paths configured for this authority, and throws
        // IllegalArgumentException for others.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is derived from the file name, and the flags let the receiving app read
        // and write the content URI.
        intent.setDataAndType(uri, FileHelper.getMimeType(file.getName()));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onBackPressed(boolean isAction) {
        showProgressWheel();
        for (ArquivoEntity arquivo: detalhe.Data.arquivos ) {
            // only attachments that were downloaded have a local path
            if (arquivo.path != null) {
                File file = new File(arquivo.path);
                file.delete();
            }
        }
        hideProgressWheel();

        super.onBackPressed(isAction);
    }
}
