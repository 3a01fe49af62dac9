/*
 * Shows the comments on a news item and lets the user add a comment or delete their own. The
 * comments come from the NoticiaEntity.Data argument and are shown through ComentarAdapter.
 * Posting calls the sync service and, on Result 1, puts a local entry at the top of the adapter's
 * list. Deleting asks a yes/no question first; the "yes" callback calls the delete service and
 * removes the entry from the adapter. getContext is overridden to return the Globals application
 * object.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ComentarAdapter;
import br.coop.unimed.cliente.adapter.IComentarAdapterCaller;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComentariosFragment extends Fragment implements IComentarAdapterCaller, IShowQuestionYesNoCaller {
    /**
     * Tag passed to ShowQuestionYesNo and checked in onShowQuestionYes to tell that the question
     * was a delete.
     */
    public static final int TAG_DELETE = 0;

    private ListView mListView;
    private NoticiaEntity.Data mNoticia;
    private Globals mGlobals;
    private ComentarAdapter mAdapter;
    private EditText mMensagem;
    private SimpleDateFormat mFormatDate;


    public static ComentariosFragment newInstance(NoticiaEntity.Data noticia) {
        ComentariosFragment fragment = new ComentariosFragment();
        Bundle args = new Bundle();
        args.putSerializable("Noticia", noticia);
        fragment.setArguments(args);
        return fragment;
    }

    public ComentariosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_comentarios, container, false);
        mNoticia = (NoticiaEntity.Data) getArguments().getSerializable("Noticia");

        // The format is day/month/year hour:minute and is used only to stamp comments inserted
        // locally after a post succeeds.
        mFormatDate = (SimpleDateFormat) DateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        mGlobals = (Globals) getActivity().getApplicationContext();

        mMensagem = (EditText) v.findViewById(R.id.comentario);

        // Defaults to an empty list so the adapter never gets null; when the news item has
        // comments, the adapter gets its list object itself.
        List<NoticiaEntity.Data.Comentarios> comentario = new ArrayList<>();

        if (mNoticia != null && mNoticia.comentarios != null) {
            comentario = mNoticia.comentarios;
        }

        mAdapter = new ComentarAdapter(getActivity(), comentario, this);

        mListView = (ListView) v.findViewById(R.id.list_comentarios);
        mListView.setAdapter(mAdapter);

        ImageButton imgEnviar = (ImageButton) v.findViewById(R.id.enviar);
        imgEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });

        return v;
    }

    private void onClickEnviar() {
        //enviar mensagem....
        if (!TextUtils.isEmpty(mMensagem.getText().toString())) {
            // Without a news item there is no id to post to, so the request is not sent and no
            // message is shown.
            if (mNoticia != null) {
                mGlobals.mSyncService.comentar(Globals.hashLogin, mNoticia.noticiaId, mMensagem.getText().toString(), new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity postOkEntity, Response response) {
                        if (postOkEntity.Result == 1) {
                            // The new entry goes in at index 0 so it appears first; the author's
                            // name comes from the first login record, and the text is read from
                            // the input field again.
                            List<NoticiaEntity.Data.Comentarios> list = mAdapter.getData();
                            if (list == null) list = new ArrayList<>();
                            NoticiaEntity.Data.Comentarios entity = new NoticiaEntity.Data.Comentarios();
                            entity.comentarioId = 1;
                            entity.nome = Globals.mLogin.Data.get(0).nome;
                            entity.dtComentario = mFormatDate.format(new Date());
                            entity.comentario = mMensagem.getText().toString();
                            list.add(0, entity);

                            mAdapter.notifyDataSetChanged();

                            // Cleared only after the entry has taken the text from the field; on
                            // any Result other than 1 the text is kept.
                            mMensagem.setText("");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.showMessageService(getActivity(), error);
                    }
                });
            }
        } else {
            // An empty input only shows a warning and sends nothing.
            new ShowWarningMessage(getActivity(), getString(R.string.escreva_comentario));
        }
    }

    /**
     * Returns true only when login data is loaded with at least one record and the comment's
     * pessoaId equals that first record's pessoaId.
     */
    private boolean isMyCometario(NoticiaEntity.Data.Comentarios entity) {
        if (Globals.mLogin == null || Globals.mLogin.Data == null) {
            return false;
        }
        if (Globals.mLogin.Data.size() > 0) {
            if (entity.pessoaId == Globals.mLogin.Data.get(0).pessoaId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClickDelete(final NoticiaEntity.Data.Comentarios entity) {
        // Delete requests on other people's comments are ignored without any message.
        if (isMyCometario(entity)) {
            new ShowQuestionYesNo(getActivity(), getString(R.string.deseja_deletar_comentario), TAG_DELETE, entity, this);
        }
    }

    @Override
    public void onClick(NoticiaEntity.Data.Comentarios entity) {

    }

    @Override
    public void onShowQuestionYes(int tag, Object object) {
        if (tag == TAG_DELETE) {
            final NoticiaEntity.Data.Comentarios entity = (NoticiaEntity.Data.Comentarios) object;
            // The comment passed to ShowQuestionYesNo comes back here as the object and its
            // comentarioId is sent to the delete service.
            mGlobals.mSyncService.deleteComentario(Globals.hashLogin, entity.comentarioId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    // The entry is removed from the adapter only when the server reports Result 1.
                    if (postOkEntity.Result == 1) {
                        mAdapter.remove(entity);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(getActivity(), error);
                }
            });
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object object) {
    }

    /**
     * Returns the application Globals object instead of the host activity, so anything calling
     * this fragment's getContext gets the application context.
     */
    @Override
    public Context getContext() {
        return mGlobals;
    }
}
