/*
 * Lists news items from the sync service in a RecyclerView and lets the user filter them by typed
 * or spoken text, like or unlike them, and open details, comments or links. The list starts from
 * the news cached in mGlobals, and each successful fetch replaces it and saves it back to that
 * cache. Every list fetch goes through loadNoticias, which numbers its calls in mNoticiasRequest
 * so that only the newest response updates the screen. A "Noticia" extra with attachments opens
 * the detail screen at once; otherwise a "Navegacao" extra fetches one item by its id and opens
 * that instead.
 */
package br.coop.unimed.cliente;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.INoticiaAdapterCaller;
import br.coop.unimed.cliente.adapter.NoticiaAdapter;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticiaActivity extends ProgressAppCompatActivity implements INoticiaAdapterCaller {

    private NoticiaAdapter mAdapter;
    private RecyclerView mRvNoticia;
    private TextView mInformacao;
    private SimpleDateFormat mFormatDate;
    private EditTextCustom mFiltro;
    /**
     * Request code that links the speech recognizer launch to its result in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Navigation target read from the intent when no usable "Noticia" extra is given; its navId
     * selects the single item to fetch.
     */
    private NotificacoesEntity.Data.Navegacao mNavegacao;
    /**
     * Counter of list requests issued; each callback compares its own number with this to drop
     * stale answers.
     */
    private int mNoticiasRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias, 2017);
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        mInformacao = (TextView) findViewById(R.id.informacao);

        mFiltro = (EditTextCustom) findViewById(R.id.edt_filtro);
        mFiltro.setImageDown(R.drawable.ic_microfone);
        mFiltro.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mFiltro.setPesquisar();
        mFiltro.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches once the text reaches three characters or is cleared. Lengths one and
                // two send nothing, so typing "ab" keeps the current list, while clearing the
                // field reloads the full list with an empty filter.
                if (s != null && s.length() >= 3) {
                    loadNoticias(((s != null) ? s.toString() : ""));
                } else if (s != null && s.length() == 0) {
                    loadNoticias(((s != null) ? s.toString() : ""));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The field's lower icon, set to a microphone above, starts voice input.
        mFiltro.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });
        mFiltro.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key and the search button both run the filter with the
                // current text, whatever its length.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadNoticias(mFiltro.getText());
                    return true;
                }
                return false;
            }
        });
        mFiltro.getBtnPesquisar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNoticias(mFiltro.getText());
            }
        });

        // The adapter starts with the cached news so items show before the first response; this
        // activity receives its like, comment and link clicks.
        mAdapter = new NoticiaAdapter(this, mGlobals.getNoticia(), this);
        mRvNoticia = (RecyclerView) findViewById(R.id.rv_noticia);
        mRvNoticia.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvNoticia.setAdapter(mAdapter);

        if (getIntent() != null && getIntent().getExtras() != null) {
            NoticiaEntity.Data noticia = (NoticiaEntity.Data) getIntent().getExtras().getSerializable("Noticia");
            // A passed item with at least one attachment opens the detail screen directly; an item
            // without attachments, or no item, falls back to the Navegacao extra.
            if (noticia != null && noticia.arquivos != null && noticia.arquivos.size() > 0) {
                onClickNoticia(noticia);
            } else {
                mNavegacao = (NotificacoesEntity.Data.Navegacao) getIntent().getSerializableExtra("Navegacao");
                if (mNavegacao != null) {
                    loadNoticia(String.valueOf(mNavegacao.navId));
                }
            }
        }

        // Registro de acesso à página
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.noticias), false, this);

        // The initial list fetch runs with whatever filter text is in the field, even when a
        // detail screen was just opened above.
        loadNoticias(mFiltro.getText());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadNoticias(String filtro) {

        // The spinner only covers an empty list; refreshes over items already shown run without
        // it.
        if (mAdapter != null && mAdapter.getItemCount() == 0)
            showProgress();

        // Typing "abc" then "abcd" issues requests 1 and 2. If request 1 answers last, 1 differs
        // from mNoticiasRequest (2) and is dropped, so the list matches the latest text. Stale
        // failures are dropped the same way, before the spinner is hidden.
        final int request = ++mNoticiasRequest;
        mGlobals.mSyncService.getNoticias(Globals.hashLogin, filtro, new Callback<NoticiaEntity.ListNoticias>() {
            @Override
            public void success(NoticiaEntity.ListNoticias listNoticias, Response response) {
                if (request != mNoticiasRequest) {
                    return;
                }

                if (listNoticias != null) {
                    // A Result other than 1, or a successful answer without Data, shows the server
                    // message in place of the list; a null body changes nothing but still hides
                    // the spinner.
                    if (listNoticias.Result != 1) {
                        mInformacao.setText(listNoticias.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvNoticia.setVisibility(View.GONE);
                    } else {
                        if (listNoticias.Data != null) {
                            // Caches the new list so the next opening of this screen starts from
                            // it.
                            mGlobals.saveNoticia(listNoticias.Data);
                            mAdapter.setData(listNoticias.Data);
                            mRvNoticia.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(listNoticias.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mRvNoticia.setVisibility(View.GONE);
                        }
                    }
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                if (request != mNoticiasRequest) {
                    return;
                }

                hideProgress();
                mGlobals.showMessageService(NoticiaActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClickNoticia(NoticiaEntity.Data data) {
        if (data != null) {
            Intent intent = new Intent(this, NoticiaDetalheActivity.class);
            intent.putExtra("Noticia", data);
            startActivity(intent);
        }
    }

    /**
     * Opens a local file in an external viewer. The part after the last slash must be non-empty
     * ("/x/doc.pdf" gives "doc.pdf", while a path ending in "/" opens nothing), and the file must
     * exist. The file is exposed through the FileProvider authority from resources, with read and
     * write grants and a MIME type from its name. Any failure, such as no app for that type, is
     * shown as a toast.
     */
    protected void openFile(String url) {
        String nameFile = url.toString();
        if (!TextUtils.isEmpty(nameFile)) {
            int pos = nameFile.lastIndexOf("/");
            if (pos > -1) {
                nameFile = nameFile.substring(pos + 1);
            }
        }

        if (!TextUtils.isEmpty(nameFile)) {

            File file = new File(url.toString());
            if (file.exists()) {

                try {
                    Uri path = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String mime = FileHelper.getMimeType(file.getName());
                    intent.setDataAndType(path, mime);
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mGlobals.toastError(ex);
                }
            }
        }
    }

    @Override
    public void onClickCurtir(NoticiaEntity.Data noticia) {

        // isMyCurtidas decides the toggle: an item the user already liked is unliked, otherwise it
        // is liked. On Result 1 the list reloads with the current filter so counts and like state
        // refresh; other results change nothing, and errors go to the service message.
        if (mAdapter.isMyCurtidas(noticia.curtidas)) {
            mGlobals.mSyncService.descurtir(Globals.hashLogin, noticia.noticiaId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {

                    if (postOkEntity.Result == 1) {
                        loadNoticias(mFiltro.getText());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NoticiaActivity.this, error);
                }
            });
        } else {
            mGlobals.mSyncService.curtir(Globals.hashLogin, noticia.noticiaId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    if (postOkEntity.Result == 1) {
                        loadNoticias(mFiltro.getText());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NoticiaActivity.this, error);
                }
            });
        }
    }

    @Override
    public void onClickComentar(NoticiaEntity.Data noticia) {
        // Opens the comments and likes screen for this item, passed as the "Noticia" extra.
        Intent intent = new Intent(this, ComentariosCurtidasActivity.class);
        intent.putExtra("Noticia", noticia);
        startActivity(intent);
    }

    @Override
    public void onClickLink(String url) {
        // Links reuse the detail screen but pass the URL under "link" instead of a news item.
        Intent intent = new Intent(this, NoticiaDetalheActivity.class);
        intent.putExtra("link", url);
        startActivity(intent);
    }

    private void loadNoticia(String navId) {
        // Fetches one item by navigation id without a spinner. On success it opens the detail
        // screen through onClickNoticia; otherwise the server message replaces the list.
        mGlobals.mSyncService.getNoticia(Globals.hashLogin, navId, new Callback<NoticiaEntity.Noticia>() {
            @Override
            public void success(NoticiaEntity.Noticia noticia, Response response) {

                if (noticia != null) {
                    if (noticia.Result != 1) {
                        mInformacao.setText(noticia.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvNoticia.setVisibility(View.GONE);
                    } else {
                        if (noticia.Data != null) {
                            onClickNoticia(noticia.Data);
                        } else {
                            mInformacao.setText(noticia.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mRvNoticia.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(NoticiaActivity.this, error);
            }
        });
    }

    private void promptSpeechInput() {
        // Asks for free-form recognition in the device language tag, such as "pt-BR" for a
        // Brazilian Portuguese default locale; devices without a recognizer get a toast instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful result with data is used; the first entry of EXTRA_RESULTS,
                // the recognizer's top candidate, becomes the filter text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mFiltro.setText(result.get(0));
                }
                break;
            }
        }
    }
}
