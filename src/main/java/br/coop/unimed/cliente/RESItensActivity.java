/*
 * Shows a drill-down list of items one level at a time inside a single RESItensFragment. The root
 * item arrives as a serialized intent extra. Tapping an entry while only the root is open fetches
 * that entry's children from the sync service; deeper levels are drawn from items already held in
 * memory. mListItens works as a stack of levels shared by carregaItens, onBackPressed and the
 * service callback, so Back pops one level and redraws the one beneath.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import br.coop.unimed.cliente.entity.RESDetalheItensEntity;
import br.coop.unimed.cliente.entity.RESItemEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.RESItensFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RESItensActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller{

    private RESItensFragment mFragment;
    /**
     * Stack of levels: index 0 is the root entry from the intent, and the last entry is the level
     * on screen. Each push site first checks for a non-empty itens list.
     */
    private List<RESItemEntity> mListItens;
    private TextView mTitulo;
    private TextView mSubTitulo;
    private AlertScreenCustom mAlertScreenCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_itens, 2802);

        // Stops before any view or list setup when login validation fails, signing the user out
        // instead.
        if(!mGlobals.validaLogin())
        {
            NavigationDrawerFragment.onClickSair(mGlobals,this,true);
            return;
        }

        mTitulo = (TextView)findViewById(R.id.txt_titulo);
        mSubTitulo = (TextView)findViewById(R.id.txt_sub_titulo);
        mListItens = new ArrayList<>();

        if(getIntent().hasExtra("ResponseData")) {

            RESItemEntity itemEntity = (RESItemEntity) getIntent().getSerializableExtra("ResponseData");

            if(itemEntity!=null){

                setText(mTitulo,itemEntity.titulo);
                setText(mSubTitulo,itemEntity.subtitulo);

                mSubTitulo.setVisibility(TextUtils.isEmpty(itemEntity.subtitulo) ? View.GONE : View.VISIBLE);

                // An empty root is not pushed. The warning's status 100 makes onShowWarningMessage
                // call onBackPressed, which with an empty stack falls through to the default back
                // and leaves the screen.
                if(itemEntity.itens.size()> 0) {
                    mListItens.add(itemEntity);
                }else {
                    new ShowWarningMessage(this,
                			getResources().getString(R.string.menu_res_sem_itens),100,this);
                }
            }

            // Runs even when nothing was pushed, in which case init attaches no fragment.
            this.init();
        }
        else if(getIntent().hasExtra("informacao")){

            // Without a root item, only the text passed as informacao is shown and no fragment is
            // attached.
            TextView txtInformacao = (TextView)findViewById(R.id.txt_informacao);
            txtInformacao.setText(getIntent().getStringExtra("informacao"));
            txtInformacao.setVisibility(View.VISIBLE);
        }

        KeyboardHelper.hideKeyboard(this);
    }

    /**
     * Hides the view when the text is null or empty, so missing titles take no space.
     */
    private void setText(TextView textView, String text){
        if(!TextUtils.isEmpty(text)){
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    private void init() {

        if(this.mListItens!=null && this.mListItens.size()>0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.mFragment = RESItensFragment.newInstance(this.mListItens.get(0));
            // replace, so a fragment restored after a configuration change is not left under the
            // new one.
            fragmentTransaction.replace(R.id.ll_itens, mFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {

        // Pops one level while more than the root remains. Example: with three levels, index is 2,
        // so that entry is removed and get(1), the new top, is redrawn. Passing backPress as true
        // keeps carregaItens from fetching again once only the root is left.
        if(this.mListItens.size()>1){

            int index = this.mListItens.size() - 1;
            this.mListItens.remove(index);
            this.carregaItens(this.mListItens.get(index-1), false, true);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * When only the root is on the stack and this is not a back press, the entry's children are
     * fetched and the callback pushes and draws them. Otherwise the entry is drawn from its own
     * itens, and pushed first only when add is true. Entries with null or empty itens change
     * nothing.
     */
    public void carregaItens(RESItemEntity itemEntity,boolean add,boolean backPress){

        if(this.mListItens!=null) {

            if(this.mListItens.size()==1 && !backPress){

                this.loadItemDetalhes(itemEntity.id,itemEntity.titulo,itemEntity.subtitulo);
            }
            else {

                if (itemEntity != null && itemEntity.itens != null && itemEntity.itens.size() > 0) {

                    if (add) {
                        this.mListItens.add(itemEntity);
                    }

                    this.mTitulo.setText(itemEntity.titulo);
                    if (!TextUtils.isEmpty(itemEntity.subtitulo)) {
                        this.mSubTitulo.setText(itemEntity.subtitulo);
                        this.mSubTitulo.setVisibility(View.VISIBLE);
                    } else {
                        this.mSubTitulo.setVisibility(View.GONE);
                    }

                    this.mFragment.loadItens(itemEntity.itens);
                }
            }
        }
    }

    private void loadItemDetalhes(final String id, final String titulo, final String subTitulo){

        showProgressWheel();

        // The request is asynchronous, and the progress wheel stays up until either callback hides
        // it.
        this.mGlobals.mSyncService.RESDetalheItens(Globals.hashLogin, id, new Callback<RESDetalheItensEntity>() {
            @Override
            public void success(RESDetalheItensEntity entity, Response response) {
                hideProgressWheel();
                if (entity.Result == 1) {

                	RESItemEntity itemEntity = new RESItemEntity();
                    itemEntity.id = id;
                    itemEntity.titulo = titulo;
                    itemEntity.subtitulo = subTitulo;
                    // Takes the children of the first returned record only. A null or empty Data
                    // gives an empty list, which leads to the no-items warning.
                    itemEntity.itens = (entity.Data != null && entity.Data.size()>0 ? entity.Data.get(0).itens : new ArrayList<>());

                    if (itemEntity.itens != null && itemEntity.itens.size() > 0) {
                        RESItensActivity.this.mListItens.add(itemEntity);
                        // Called after the push, so the stack size is 2 and carregaItens takes the
                        // drawing branch instead of fetching again.
                        RESItensActivity.this.carregaItens(itemEntity, false, false);
                    } else {
                        new ShowWarningMessage(RESItensActivity.this,
                                getResources().getString(R.string.menu_res_sem_itens));
                    }
                }
                else if (entity.Result == 99) {
                    // Status 99 is handed back so that onShowWarningMessage signs the user out.
                    new ShowWarningMessage(RESItensActivity.this, entity.Message,99,RESItensActivity.this);
                }
                else
                {
                    new ShowWarningMessage(RESItensActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Transport and HTTP errors are reported through Globals, and the stack is left
                // unchanged.
                mGlobals.showMessageService(RESItensActivity.this, error);
            }
        });
    }

    @Override
	public void onShowWarningCopy(int status, Object obj) {
		
	}

	@Override
	public void onShowWarningShare(int status, Object obj) {
		
	}

	@Override
	public void onShowWarningMessage(int status, Object obj) {
		
		// Handles the statuses this activity attaches to warnings: 99 from the service signs out,
		// and 100 from an empty root item goes back.
		if (status == 99) {
			
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
		}
		else if(status==100) {

			this.onBackPressed();
		}
	}
}
