/*
 * Shows the front of a virtual health-plan card and the rows of its "more information" popup.
 * onCreateView binds the views and then calls loadCarteira. loadCarteira takes the card from one
 * of three places: the shared card held in Globals, a stored card looked up by the current
 * matricula and card number, or an asynchronous Retrofit call. Every path that finds card data
 * ends in initCarteiraFrente. That method keeps the entity, paints it through inicializaCarteira,
 * builds the popup, and hands the popup rows to the optional LoadCarteira listener.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.CarteiraActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.dialog.MaisInformacoesPopup;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.LoadCarteira;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.LogoDashboardCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by a CarteiraActivity, because onCreateView casts getActivity() to it and later
 * calls its fill, progress, height and login methods.
 */
public class CarteiraVirtualFrenteFragment extends Fragment implements IShowWarningMessageCaller{

	//Variáveis de Apoio
	private Globals mGlobals;
	private CarteiraActivity mCarteiraActivity;
	/**
	 * Card number read from the "Carteira" argument; it is the lookup key for the stored card and
	 * the parameter of the service call.
	 */
	private String mCarteira;

	//Variáveis de view
	private LinearLayout mLlCabecalho;
	private LinearLayout mLlCorpo;
	private LinearLayout mLlMaisInformacoes;
	private LinearLayout mLlCampos;
	private ImageView mImgMaisInformacoes;
	private TextView mTxtNumCarteira;
	private TextView mTxtNomeProduto;
	private TextView mTxtTipoContratacao;
	private CardView mCardView;
	private LogoDashboardCustom mLogo;

	//Variáveis de controle
	private int mCorSecundaria;

	/**
	 * Optional listener, null unless setLoadCarteira was called; it receives the same popup rows
	 * that initCarteiraFrente builds.
	 */
	private LoadCarteira loadCarteira;

	//Variáveis de persistencia de dados
	private static final String CARTEIRA = "carteira";
	/**
	 * Stays null until a card with non-null Data is shown, so onSaveInstanceState may store null.
	 */
	private CarteiraEntity mCarteiraEntity;
	/**
	 * Built only in initCarteiraFrente; the icon that opens it sits in mLlMaisInformacoes, which
	 * stays GONE until then.
	 */
	private MaisInformacoesPopup mMaisInformacaoPopup;

	/**
	 * The "Carteira" and "Compartilhar" keys written here must match the keys read in
	 * onCreateView.
	 */
	public static CarteiraVirtualFrenteFragment newInstance(String carteira, boolean compartilhar){
		CarteiraVirtualFrenteFragment frenteFragment = new CarteiraVirtualFrenteFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Carteira", carteira);
		bundle.putBoolean("Compartilhar", compartilhar);
		frenteFragment.setArguments(bundle);
		return frenteFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_carteira, container, false);

		//Instanciando classe global
		mGlobals = (Globals) getActivity().getApplicationContext();
		mCarteiraActivity = (CarteiraActivity) getActivity();

		//recuperando a carteira da activity
		mCarteira = getArguments().getString("Carteira");

		// When the card is being shared, both containers get a white background instead of the
		// layout's own.
		if(getArguments().getBoolean("Compartilhar")){
			rootView.findViewById(R.id.scroll_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
			rootView.findViewById(R.id.rl_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
		}

		//Instanciando objetos da view
		mLogo = (LogoDashboardCustom) rootView.findViewById(R.id.logo_unimed);
		mLlMaisInformacoes = (LinearLayout) rootView.findViewById(R.id.ll_mais_informacoes);
		// Hidden until initCarteiraFrente has built the popup that the icon opens.
		mLlMaisInformacoes.setVisibility(View.GONE);
		mImgMaisInformacoes = (ImageView) rootView.findViewById(R.id.img_mais_informacoes);
		mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMaisInformacoesDialogFragment();
			}
		});
		mTxtNomeProduto = (TextView) rootView.findViewById(R.id.txt_nome_produto);
		mTxtNumCarteira = (TextView) rootView.findViewById(R.id.txt_num_carteira);
		//Coloca margem superior caso nao seja um dispositivo pequeno
		double diagonalPolegadas = Globals.getDeviceScreenSizeInInch(mCarteiraActivity);
		// Taller spacing applies only when the diagonal is at least 6 inches: a 6.1 inch phone
		// gets padding_20 above and padding_6 below, while a 5.5 inch phone keeps the XML margins.
		// The cast requires the view's parent to be a LinearLayout.
		if (diagonalPolegadas >= 6){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTxtNumCarteira.getLayoutParams();
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_20), 0, getResources().getDimensionPixelSize(R.dimen.padding_6));
			mTxtNumCarteira.setLayoutParams(params);
		}

		mTxtTipoContratacao = (TextView) rootView.findViewById(R.id.txt_tipo_contratacao);
		//Coloca margem superior caso nao seja um dispositivo pequeno
		if (diagonalPolegadas >= 6){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTxtTipoContratacao.getLayoutParams();
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_20), 0, getResources().getDimensionPixelSize(R.dimen.padding_6));
			mTxtTipoContratacao.setLayoutParams(params);
		}

		mLlCampos = (LinearLayout) rootView.findViewById(R.id.ll_campos);
		mLlCabecalho = (LinearLayout)rootView.findViewById(R.id.ll_cabecalho);
		mLlCorpo = (LinearLayout)rootView.findViewById(R.id.ll_corpo);
		mCardView = (CardView)rootView.findViewById(R.id.card_view_carteira);

		// Runs last because the shared and stored paths call initCarteiraFrente synchronously, and
		// that method touches every view bound above.
		loadCarteira();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(CARTEIRA,mCarteiraEntity);
		super.onSaveInstanceState(outState);
	}

	private void loadCarteira(){

		//Verifica se é carteira compartilhada
		if (mCarteiraActivity.getCarteiraCompartilhada()){
			//recupera a carteira compartilhada
			CarteiraEntity.Data carteiraCompartilhada = mGlobals.getCarteiraFrenteCompartilhada();
	    	if (carteiraCompartilhada != null){
	    		// Wraps the shared data with Result 1 and an empty message so it goes through the
	    		// same rendering path as a service response.
	    		initCarteiraFrente(new CarteiraEntity(1, "", carteiraCompartilhada));
	    	}
		}
		else {
			// A stored card with null Data counts as missing and is fetched again.
			CarteiraEntity carteira = mGlobals.getCarteiraFrente_(Globals.currentMatricula, mCarteira);
			//Se não achar na base, ou não estiver preenchida
			if(carteira == null || carteira.Data == null){
				//mensagem de progresso antes de chamar o serviço
				mCarteiraActivity.showProgressWheel();

				// The progress wheel shown above is hidden in both callbacks, but only when the
				// fragment is still attached.
				mGlobals.mSyncService.carteira(Globals.hashLogin, mCarteira, new Callback<CarteiraEntity>() {
					@Override
					public void success(final CarteiraEntity mCarteiraEntity, Response response) {
						//Se o fragment não estiver adicionado, não trata a resposta.
						if (!isAdded()) {
							return;
						}

						//Retirar mensagens de progresso
						mCarteiraActivity.hideProgressWheel();

						//Ao sucesso do web service, se a pessoa não estiver logada,
						//retorna para a tela de login. Senão permanece na tela mesmo
						if ( mCarteiraEntity.Result == 99){
							new ShowWarningMessage(getActivity(), mCarteiraEntity.Message, 99, CarteiraVirtualFrenteFragment.this);
						}
						else if ( mCarteiraEntity.Result == 1){
							initCarteiraFrente(mCarteiraEntity);
						}
						//Demais retornos exibem a mensagem do serviço
						else{
							new ShowWarningMessage(getActivity(), mCarteiraEntity.Message);
						}

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						//Se o fragment não estiver adicionado, não trata a resposta.
						if (!isAdded()) {
							return;
						}

						//Retirar mensagens de progresso
						mCarteiraActivity.hideProgressWheel();

						mGlobals.showMessageService(getActivity(), retrofitError);
					}
				});
			}
			else{
				initCarteiraFrente(carteira);
			}
		}
	}

	private void initCarteiraFrente(CarteiraEntity carteira){

		// A card without Data is ignored, so no state or view changes.
		if ( carteira.Data != null) {
			this.mCarteiraEntity = carteira;
			inicializaCarteira(carteira.Data);
			mCardView.setVisibility(View.VISIBLE);
			mLlMaisInformacoes.setVisibility(View.VISIBLE);

			//Monta os itens do popup de mais informações
			List<MaisInformacoesPopup.ViewHolder> viewHolder = new ArrayList<>();
			// Each holder pairs two values with their labels; the contratante row passes nulls for
			// the second column.
			viewHolder.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.dtNascimento, getString(R.string.nascimento), mCarteiraEntity.Data.dtVigencia, getString(R.string.vigencia)));
			viewHolder.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.coberturaParcial, getString(R.string.cobertura_parcial), mCarteiraEntity.Data.via, getString(R.string.via)));
			viewHolder.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.contratante, getString(R.string.contratante), null, null));
			mMaisInformacaoPopup = new MaisInformacoesPopup(getActivity(), viewHolder, false);

			if (loadCarteira != null)
				loadCarteira.onLoadCarteira(viewHolder);
		}
	}

	private void inicializaCarteira(CarteiraEntity.Data carteiraData){
		//Muda a cor do layout, de acordo com o setado no WS
		if ( carteiraData.cores != null ) {
			setColorStatus(mLlCabecalho, Color.parseColor(carteiraData.cores.corPrimaria), R.drawable.background_box_green_up_rounds);
			setColorStatus(mLlCorpo, Color.parseColor(carteiraData.cores.corSecundaria), R.drawable.background_box_green_light_down_rounds);
			mTxtNomeProduto.setTextColor(Color.parseColor(carteiraData.cores.corTextoPrimaria));
			mTxtTipoContratacao.setTextColor(Color.parseColor(carteiraData.cores.corTextoPrimaria));
			mCorSecundaria = Color.parseColor(carteiraData.cores.corTextoSecundaria);
		}
		else{
			// 0 marks "no service color", so the number and field rows keep their default colors.
			// A service value of "#00000000" also parses to 0 and is treated the same way.
			mCorSecundaria = 0;
			// Cooperado cards get a white header, grey body, black titles and a green logo; all
			// others get green boxes, white titles and a white logo.
			if (carteiraData.cooperado) {
				mLlCabecalho.setBackground(getResources().getDrawable(R.drawable.background_box_white_up_rounds));
				mLlCorpo.setBackground(getResources().getDrawable(R.drawable.background_box_grey_down_rounds));
				mTxtNomeProduto.setTextColor(getResources().getColor(R.color.text_color_black));
				mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_black));
				mLogo.setColorCoop(getResources().getColor(R.color.background_color_green));
			} else {
				mLlCabecalho.setBackground(getResources().getDrawable(R.drawable.background_box_green_up_rounds));
				mLlCorpo.setBackground(getResources().getDrawable(R.drawable.background_box_green_light_down_rounds));
				mTxtNomeProduto.setTextColor(getResources().getColor(R.color.text_color_white));
				mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_white));
				mLogo.setColorCoop(getResources().getColor(R.color.background_color_white));
			}
		}

		if (mCarteiraActivity.getCarteiraCompartilhada()){
			mLogo.setNomeUnimed(carteiraData != null ? carteiraData.logoUnimed : null);
		}

		// nomeProduto, tipoContratacao, beneficiario, acomodacao, dtValidade, abrangencia,
		// atendimento and segmentacaoAssistencial must be non-null, because they are upper-cased
		// without a check.
		mTxtNomeProduto.setText(carteiraData.nomeProduto.toUpperCase());
		mTxtTipoContratacao.setText(carteiraData.tipoContratacao.toUpperCase());

		//RODAPÉ
		mTxtNumCarteira.setText(carteiraData.carteira);
		if (mCorSecundaria != 0 ){
			mTxtNumCarteira.setTextColor(mCorSecundaria);
		}

		//Limpa a linearlayout de uma existente
		mLlCampos.removeAllViews();

		//Preenche os dados nome social e beneficiario
		if(carteiraData.nomeSocial != null && carteiraData.nomeSocial.length() > 0){
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteiraData.nomeSocial.toUpperCase(), getString(R.string.nome_social_beneficiario),mCorSecundaria);
		}
		mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteiraData.beneficiario.toUpperCase(), getString(R.string.nome_beneficiario),mCorSecundaria);

		//preenche os dados acomodacao e validade
		mCarteiraActivity.fillLayoutDuasColunas(mLlCampos,carteiraData.acomodacao.toUpperCase(), getString(R.string.acomodacao), carteiraData.dtValidade.toUpperCase(), getString(R.string.validade),mCorSecundaria);

		// preenche os dados plano e rede de atendimento
		if ((carteiraData.redeAtendimento != null) && (carteiraData.plano != null)){
			mCarteiraActivity.fillLayoutDuasColunas(mLlCampos, carteiraData.plano.toUpperCase(), getString(R.string.plano), carteiraData.redeAtendimento.toUpperCase(), getString(R.string.rede_atendimento),mCorSecundaria);
		} else if(carteiraData.redeAtendimento != null){
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteiraData.redeAtendimento.toUpperCase(), getString(R.string.rede_atendimento),mCorSecundaria);
		} else if(carteiraData.plano != null){
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteiraData.plano.toUpperCase(), getString(R.string.plano),mCorSecundaria);
		}

		//preenche os dados abrangencia e Atendimento
		mCarteiraActivity.fillLayoutDuasColunas(mLlCampos,carteiraData.abrangencia.toUpperCase(), getString(R.string.abrangencia), carteiraData.atendimento.toUpperCase(), getString(R.string.atend),mCorSecundaria);

		//preenche os dados segmentacao assistencial
		mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteiraData.segmentacaoAssistencial.toUpperCase(), getString(R.string.segmentacao_assistencial),mCorSecundaria);
	}

	private void setColorStatus(View view, int colorStatus, int background) {
		// mutate() gives this view its own drawable state, so setColor does not recolor other
		// users of the same resource.
		GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(background);
		drawable.mutate();
		drawable.setColor(colorStatus);
		view.setBackgroundDrawable(drawable);
	}

	@Override
	public void onShowWarningMessage(int codeMessage, Object object) {
		//99: usuário não logado
		if (codeMessage == 99){
			mCarteiraActivity.retornaLogin();
		}
	}

	@Override
	public void onShowWarningShare(int codeMessage, Object object) {

	}

	@Override
	public void onShowWarningCopy(int codeMessage, Object object) {

	}

	/**
	 * Returns 0 until onCreateView has bound the card view, or before it is laid out.
	 */
	public int getHeight() {
		if(mCardView != null)
			return mCardView.getHeight();
		return 0;
	}

	public void openMaisInformacoesDialogFragment() {
		// Before layout the height is 0, so 90 is passed to the activity instead, before the popup
		// is anchored to the icon.
		int altura = mCardView.getHeight();
		if (altura == 0)
			altura = 90;
		mCarteiraActivity.setHeight(altura);
		mMaisInformacaoPopup.show(mImgMaisInformacoes);
	}

	/**
	 * Needs onCreateView to have run, since mCardView is null before that.
	 */
	public boolean isCarteiraVisivel(){
		return mCardView.getVisibility() == View.VISIBLE;
	}
	/**
	 * For shared or stored cards, which render during onCreateView, the listener is notified only
	 * if it was set before the view is created.
	 */
	public void setLoadCarteira(LoadCarteira loadCarteira) {
		this.loadCarteira = loadCarteira;
	}
}
