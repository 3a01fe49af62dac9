/*
 * Lists health articles page by page and opens one in the news detail screen. A scroll listener
 * calls loadViverBem whenever the list cannot scroll further down. Two flags keep those calls in
 * order: mCarregando lets only one page request run at a time, and mFim stops requests once a page
 * comes back empty or the server reports an error. Each page that arrives is appended to mArtigos,
 * and the whole list is handed to the adapter again. A tapped article is fetched by id, copied
 * into a news object and sent to NoticiaDetalheActivity.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.ViverBemRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.entity.ViverBemDetalheEntity;
import br.coop.unimed.cliente.entity.ViverBemEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * "Viver Bem" health articles (service 2801), loaded page by page as the list reaches its end. An
 * article opens in the news detail screen.
 */
public class ViverBemActivity extends ProgressAppCompatActivity implements ViverBemRecyclerViewAdapter.IViverBemRecyclerViewCaller {

    private ViverBemRecyclerViewAdapter mAdapter;
    private final List<ViverBemEntity.Artigo> mArtigos = new ArrayList<>();
    /**
     * Number of the last page that arrived with articles; 0 means none yet, so the first request
     * asks for page 1.
     */
    private int mPagina = 0;
    /**
     * True while a page request is pending, so repeated scroll events at the bottom don't start a
     * second request for the same page.
     */
    private boolean mCarregando;
    /**
     * Once true, it stays true for the life of the screen and no more pages are requested.
     */
    private boolean mFim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viver_bem, 2801);

        mAdapter = new ViverBemRecyclerViewAdapter(this, new ArrayList<ViverBemEntity.Artigo>(), this);
        RecyclerView rvViverBem = (RecyclerView) findViewById(R.id.rv_viver_bem);
        rvViverBem.setLayoutManager(new LinearLayoutManager(this));
        rvViverBem.setAdapter(mAdapter);
        rvViverBem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A direction of 1 means downward, so this is true once the last row is fully
                // shown.
                if (!recyclerView.canScrollVertically(1)) {
                    loadViverBem();
                }
            }
        });

        loadViverBem();
    }

    /**
     * Asks for the next page; an empty page ends the list.
     */
    private void loadViverBem() {
        // Scroll events keep arriving while the list sits at its end, so this guard turns them
        // into at most one pending request.
        if (mCarregando || mFim) {
            return;
        }
        mCarregando = true;
        showProgressWheel();
        mGlobals.mSyncService.getViverBem(Globals.hashLogin, mPagina + 1, new Callback<ViverBemEntity>() {
            @Override
            public void success(ViverBemEntity viverBem, Response response) {
                mCarregando = false;
                hideProgressWheel();
                // A result other than 1 shows the server message and also ends paging, so later
                // scrolls don't repeat a failing request.
                if (viverBem.Result == 1) {
                    if (viverBem.Data == null || viverBem.Data.isEmpty()) {
                        mFim = true;
                    } else {
                        // The page counter moves only on a page with articles. For example, after
                        // pages 1 and 2 it holds 2 and requests page 3; if page 3 is empty, it
                        // stays at 2 and mFim ends the list.
                        mPagina++;
                        mArtigos.addAll(viverBem.Data);
                        mAdapter.setData(mArtigos);
                    }
                } else {
                    mFim = true;
                    new ShowWarningMessage(ViverBemActivity.this, viverBem.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure, mFim stays false and mPagina is unchanged, so the next
                // time the list reaches its end the same page is requested again.
                mCarregando = false;
                hideProgressWheel();
                mGlobals.showMessageService(ViverBemActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(ViverBemEntity.Artigo item) {
        showProgressWheel();
        mGlobals.mSyncService.getViverBemDetalhe(Globals.hashLogin, item.id, new Callback<ViverBemDetalheEntity>() {
            @Override
            public void success(ViverBemDetalheEntity detalhe, Response response) {
                hideProgressWheel();
                // A success result with no data is treated like an error and shows the server
                // message.
                if (detalhe.Result == 1 && detalhe.Data != null) {
                    abreDetalhe(detalhe.Data);
                } else {
                    new ShowWarningMessage(ViverBemActivity.this, detalhe.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ViverBemActivity.this, error);
            }
        });
    }

    /**
     * The article is shown like a news item: its text as the page and its cover as the banner.
     */
    private void abreDetalhe(ViverBemDetalheEntity.Data artigo) {
        NoticiaEntity.Data noticia = new NoticiaEntity.Data();
        noticia.titulo = artigo.titulo;
        // A missing text becomes an empty string, and the date is left blank.
        noticia.descricao = artigo.texto != null ? artigo.texto : "";
        noticia.dtNoticia = "";
        noticia.arquivos = new ArrayList<>();
        // The cover is attached as a JPEG file only when there is one, so an article without a
        // cover gets an empty file list.
        if (!TextUtils.isEmpty(artigo.imagemDeCapa)) {
            NoticiaEntity.Data.Arquivos capa = new NoticiaEntity.Data.Arquivos();
            capa.contentType = "image/jpeg";
            capa.url = artigo.imagemDeCapa;
            noticia.arquivos.add(capa);
        }

        Intent intent = new Intent(this, NoticiaDetalheActivity.class);
        intent.putExtra("Noticia", noticia);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
