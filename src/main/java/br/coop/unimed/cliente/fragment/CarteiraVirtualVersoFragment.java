/*
 * Shows the back of a virtual member card, with its coverage area, messages, SAC numbers, waiting
 * periods (carencias), extra fields and an optional brand image. onCreateView binds the views and
 * calls loadCarteira, which gets the card data and hands it to loadCarteiraMarca; that method may
 * fetch the brand image and then calls initCarteiraVerso, which fills the layout through
 * inicializaCarteiraVerso and builds the "more information" popup. mCarteiraEntity holds the
 * loaded card, and once it is set loadCarteira does nothing. A Result of 99 from either service
 * call shows a warning whose callback sends the activity back to login. In sharing mode the
 * backgrounds are white and the card height grows with the number of waiting-period rows.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.CarteiraActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.dialog.MaisInformacoesPopup;
import br.coop.unimed.cliente.entity.CarteiraMarcaEntity;
import br.coop.unimed.cliente.entity.CarteiraVersoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.LoadCarteira;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AnsCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraVirtualVersoFragment extends Fragment implements IShowWarningMessageCaller {
    /**
     * Key under which onSaveInstanceState stores the loaded entity; it is a different key from the
     * "Carteira" argument written by newInstance.
     */
    private static final String CARTEIRA = "carteira";

    private TextView mAreaAtuacao;
    private LinearLayout mLlCarencias;
    private TextView mTxtSemCarencia;
    private LinearLayout mLlCampos;
    private TextView mMensagem;

    private TextView mMensagemUrgencia;
    private TextView mNumSacAns;
    private Globals mGlobals;
    private CarteiraActivity mCarteiraActivity;
    /**
     * Set only by initCarteiraVerso when the entity has Data; once it is non-null, loadCarteira
     * skips every load path.
     */
    private CarteiraVersoEntity mCarteiraEntity;
    private String mCarteira;
    private AnsCustom mAnsCustom;
    private NestedScrollView mNvAreaAtuacao;
    private LinearLayout mLlMaisInformacoes;
    private MaisInformacoesPopup mMaisInformacaoPopup;
    private ImageView mImgMaisInformacoes;
    private ImageView mImgMarca;
    private CardView mCardView;
    /**
     * Read from the "Compartilhar" argument; when true, the backgrounds are whitened and
     * inicializaCarteiraVerso resizes the card.
     */
    private boolean compartilhar;

    /**
     * Optional listener; after each successful initCarteiraVerso it receives the same rows that
     * the popup shows.
     */
    private LoadCarteira loadCarteira;

    /**
     * Stores the card id and the sharing flag under the "Carteira" and "Compartilhar" keys, which
     * onCreateView reads back.
     */
    public static CarteiraVirtualVersoFragment newInstance(String carteira,boolean compartilhar) {
        CarteiraVirtualVersoFragment fragment = new CarteiraVirtualVersoFragment();
        Bundle args = new Bundle();
        args.putString("Carteira", carteira);
        args.putBoolean("Compartilhar", compartilhar);
        fragment.setArguments(args);
        return fragment;
    }

    public CarteiraVirtualVersoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_carteira_verso, container, false);

        // These casts require that the application object is Globals and the host activity is
        // CarteiraActivity; any other host throws ClassCastException.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mCarteiraActivity = (CarteiraActivity) getActivity();

        mCarteira = getArguments().getString("Carteira");
        compartilhar = getArguments().getBoolean("Compartilhar");

        if (compartilhar) {
            v.findViewById(R.id.scroll_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
            v.findViewById(R.id.rl_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
        }

        mLlMaisInformacoes = (LinearLayout)v.findViewById(R.id.ll_mais_informacoes);
        // Kept hidden until initCarteiraVerso has built mMaisInformacaoPopup, which the click
        // handler below shows and which is null before that.
        mLlMaisInformacoes.setVisibility(View.GONE);

        mImgMaisInformacoes =(ImageView)v.findViewById(R.id.img_mais_informacoes);
        mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaisInformacoesDialogFragment();
            }
        });

        mAnsCustom = (AnsCustom) v.findViewById(R.id.logo_ans);
        mAreaAtuacao = (TextView) v.findViewById(R.id.txt_area_atuacao);
        mLlCarencias = (LinearLayout) v.findViewById(R.id.ll_carencias);
        mLlCampos = (LinearLayout) v.findViewById(R.id.ll_campos);
        mMensagem = (TextView) v.findViewById(R.id.txt_mensagem);
        mMensagemUrgencia = (TextView) v.findViewById(R.id.txt_mensagem_urgencia);
        mNumSacAns = (TextView) v.findViewById(R.id.txt_num_sac_ans);
        mTxtSemCarencia = (TextView) v.findViewById(R.id.txt_sem_carencia);
        mNvAreaAtuacao = (NestedScrollView) v.findViewById(R.id.nv_area_atuacao);
        mImgMarca = (ImageView)v.findViewById(R.id.img_marca);
        mCardView = (CardView)v.findViewById(R.id.card_view_carteira_verso);

        // Called only after every view field is bound, because every load path ends up writing
        // into these views.
        loadCarteira();

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(CARTEIRA, mCarteiraEntity);
    }

    /**
     * Tries the sources in order: the shared card held by Globals, then the cache for the current
     * matricula and card id, then the sync service.
     */
    private void loadCarteira() {

        if (mCarteiraEntity == null) {
            // For a shared card the cached Data is wrapped in a new entity with Result 1 and an
            // empty message; if Globals holds none, nothing is shown.
            if (mCarteiraActivity.getCarteiraCompartilhada()){
                CarteiraVersoEntity.Data carteira = mGlobals.getCarteiraVersoCompartilhada();
                if (carteira!=null){
                    CarteiraVersoEntity carteiraVersoEntity = new CarteiraVersoEntity(1, "", carteira);
                    loadCarteiraMarca((carteiraVersoEntity));
                }
            } else {
                // A cached entry is used only when its Data is present; otherwise the card is
                // fetched from the network.
                CarteiraVersoEntity carteira = mGlobals.getCarteiraVerso_(Globals.currentMatricula, mCarteira);
                if (carteira != null && carteira.Data != null) {
                    loadCarteiraMarca((CarteiraVersoEntity) carteira);

                } else {
                    mGlobals.mSyncService.carteiraVerso(Globals.hashLogin, mCarteira, new Callback<CarteiraVersoEntity>() {
                        @Override
                        public void success(CarteiraVersoEntity carteiraVersoEntity, Response response) {
                            // isAdded stops the callback from touching the fragment after it has
                            // been detached, when getActivity would return null.
                            if (isAdded()) {
                                // Result 99 passes tag 99 with this fragment as caller, so
                                // onShowWarningMessage sends the user back to login; 1 means
                                // success; any other value only shows the message and the card
                                // stays hidden.
                                if (carteiraVersoEntity.Result == 99) {
                                    new ShowWarningMessage(getActivity(), carteiraVersoEntity.Message, 99, CarteiraVirtualVersoFragment.this);
                                } else if (carteiraVersoEntity.Result == 1) {
                                    loadCarteiraMarca(carteiraVersoEntity);
                                } else {
                                    new ShowWarningMessage(getActivity(), carteiraVersoEntity.Message);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (isAdded()) mGlobals.showMessageService(getActivity(), error);
                        }
                    });
                }

            }
        }
    }

    private void loadCarteiraMarca(final CarteiraVersoEntity carteira) {

        // With the "exibir_marca" option off, the card is drawn at once with no brand image.
        if (Globals.getConfigServico(2019, "exibir_marca")) {
            //Verifica se a carteira é cache
            if (mCarteiraActivity!=null && mCarteiraActivity.mCarteiraCache) {
                // A card that came from the activity's cache is drawn without requesting the brand
                // image.
                initCarteiraVerso(carteira);
                return;
            }
            mGlobals.mSyncService.carteiraMarca(Globals.hashLogin, mCarteira, new Callback<CarteiraMarcaEntity>() {
                @Override
                public void success(CarteiraMarcaEntity carteiraMarcaEntity, Response response) {
                    if (isAdded()) {
                        if (carteiraMarcaEntity.Result == 99) {
                            new ShowWarningMessage(getActivity(), carteiraMarcaEntity.Message, 99, CarteiraVirtualVersoFragment.this);
                        } else if (carteiraMarcaEntity.Result == 1) {
                            // Stores the brand PNG as Base64 on the card data;
                            // inicializaCarteiraVerso decodes it later into mImgMarca.
                            carteira.Data.marca = carteiraMarcaEntity.Data.pngBase64;
                            initCarteiraVerso(carteira);
                        } else {
                            // Except for Result 99, a brand error only shows a message and the
                            // card is still drawn without the brand; the failure path below does
                            // the same.
                            new ShowWarningMessage(getActivity(), carteiraMarcaEntity.Message);
                            initCarteiraVerso(carteira);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded()) {
                        mGlobals.showMessageService(getActivity(), error);
                        initCarteiraVerso(carteira);
                    }

                }
            });
        } else {
            initCarteiraVerso(carteira);
        }

    }

    /**
     * Does nothing when Data is null, so the card view and the info row stay hidden.
     */
    private void initCarteiraVerso(CarteiraVersoEntity carteiraVersoEntity) {
        if (carteiraVersoEntity.Data != null) {
            mCarteiraEntity = carteiraVersoEntity;

            inicializaCarteiraVerso(carteiraVersoEntity.Data);

            mCardView.setVisibility(View.VISIBLE);

            mLlMaisInformacoes.setVisibility(View.VISIBLE);

            List<MaisInformacoesPopup.ViewHolder> list = new ArrayList<>();

            // Risk-sharing data wins only when both the destination name and the destination ANS
            // are non-null and non-empty: then the popup lists the contracted Unimed. Otherwise it
            // lists the contracting Unimed name and the operator's ANS number.
            if (carteiraVersoEntity.Data.compartilhamentoRisco != null && carteiraVersoEntity.Data.compartilhamentoRisco.ansUnimedDestino != null
                    && carteiraVersoEntity.Data.compartilhamentoRisco.nomeUnimedDestino != null
                    && !carteiraVersoEntity.Data.compartilhamentoRisco.ansUnimedDestino.isEmpty()
                    && !carteiraVersoEntity.Data.compartilhamentoRisco.nomeUnimedDestino.isEmpty()) {
                list.add(new MaisInformacoesPopup.ViewHolder(carteiraVersoEntity.Data.compartilhamentoRisco.nomeUnimedDestino, getString(R.string.unimed_contratada), null, null));
                list.add(new MaisInformacoesPopup.ViewHolder(carteiraVersoEntity.Data.compartilhamentoRisco.ansUnimedDestino, getString(R.string.num_registro_ans), null, null));
            } else {
                list.add(new MaisInformacoesPopup.ViewHolder(carteiraVersoEntity.Data.nomeUnimed, getString(R.string.unimed_contratante), null, null));
                list.add(new MaisInformacoesPopup.ViewHolder(carteiraVersoEntity.Data.ans.operadora, getString(R.string.num_registro_ans), null, null));
            }
            // The popup is rebuilt on every call, and the listener gets the same two-row list.
            mMaisInformacaoPopup = new MaisInformacoesPopup(getActivity(), list, false);
            if (loadCarteira != null) loadCarteira.onLoadCarteira(list);
        }
    }

    public void inicializaCarteiraVerso(CarteiraVersoEntity.Data data) {
        // Clearing both containers first keeps a repeated call from adding the rows twice.
        mLlCarencias.removeAllViews();
        mLlCampos.removeAllViews();

        // data.ans is dereferenced here and for the product code below, so the card data must
        // include it.
        mAnsCustom.setNomeUnimed(data.ans.operadora);

        if (!TextUtils.isEmpty(data.areaAcao)) {
            // The whole label is set in bold and followed by the area text in normal weight.
            SpannableString str = new SpannableString(getString(R.string.area_atuacao_produto));
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
            mAreaAtuacao.append(str);
            mAreaAtuacao.append(" " + data.areaAcao);
        }

        mMensagem.setText(data.mensagem + " " + data.site + " e no tel. " + data.SAC);

        if (data.msgUrgencia != null && !data.msgUrgencia.isEmpty()) {
            mMensagemUrgencia.setVisibility(View.VISIBLE);
            mMensagemUrgencia.setText(data.msgUrgencia);
        } else {
            mMensagemUrgencia.setVisibility(View.GONE);
        }

        // SACInfo, when non-empty, takes the place of the plain SAC number.
        if (data.SACInfo != null && data.SACInfo.length() > 0) {
            mNumSacAns.setText(data.SACInfo);
        } else {
            mNumSacAns.setText(data.SAC);
        }

        // Carencia
        if (data.carencias != null && data.carencias.size() > 0) {
            // The activity appends one row for each waiting period; the "no waiting period" text
            // shows only when the list is null or empty.
            for (CarteiraVersoEntity.Data.Carencias itemCarencia : data.carencias) {
                mCarteiraActivity.fillLayoutCarencia(mLlCarencias, itemCarencia.cobertura, itemCarencia.carencia);
            }
            mTxtSemCarencia.setVisibility(View.GONE);
        } else {
            mTxtSemCarencia.setVisibility(View.VISIBLE);
        }

        // Complementos
        if (!TextUtils.isEmpty(data.complemento1) || !TextUtils.isEmpty(data.complemento2)) {
            // A newline follows complemento1 whenever it is non-empty: "A" and "B" give "A\nB",
            // "A" alone gives "A\n", "B" alone gives "B".
            String complemento = ((!TextUtils.isEmpty(data.complemento1) ? data.complemento1 : "") + (!TextUtils.isEmpty(data.complemento1) ? "\n" : "") + (!TextUtils.isEmpty(data.complemento2) ? data.complemento2 : ""));
            mCarteiraActivity.fillLayoutLabel(mLlCampos, complemento);
        }

        // Cod produto ANS
        mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, data.ans.plano, getString(R.string.cod_prod_ans), 0);
        // CNS
        mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, data.CNS, getString(R.string.cns_), 0);

        //Verifica se deve alterar o tamanho do card para compartilhamento
        if (compartilhar) {
            // The row count stands in for height: the loop adds 20 for each count from 9 up to the
            // number of rows, so 8 or fewer rows add 0, 9 rows add 20 and 12 rows add 80 to the
            // activity's base height.
            int heightCarencia = mLlCarencias.getChildCount();
            int heightTxtView = 9;
            int heightNewFragment = 0;

            for (int i = heightTxtView; i <= heightCarencia; i++) {
                heightNewFragment = heightNewFragment + 20;
            }
            setHeight(mCarteiraActivity.getHeight() + heightNewFragment);
        }

        if (!TextUtils.isEmpty(data.marca)) {
            // Flag 0 is Base64.DEFAULT; if the bytes are not a valid image, decodeByteArray
            // returns null and the view shows no bitmap.
            byte[] decodedBytes = Base64.decode(data.marca, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            mImgMarca.setImageBitmap(bitmap);
            mImgMarca.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Required by IShowWarningMessageCaller; copy and share actions are not used here.
     */
    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        // Tag 99 comes from a Result 99 response of either service and sends the user back to
        // login.
        if (tag == 99) {
            mCarteiraActivity.retornaLogin();
        }
    }

    public void openMaisInformacoesDialogFragment() {
        // Can only be reached once the info row is visible, which is after the popup has been
        // built.
        mMaisInformacaoPopup.show(mImgMaisInformacoes);
    }

    public void setHeight(int newHeight) {
        if (mCardView != null) {
            //Altera o tamanho do card para compartilhamento
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
            params.height = newHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCardView.setLayoutParams(params);
        }
    }

    /**
     * Must be set before the load finishes for the listener to receive the popup rows.
     */
    public void setLoadCarteira(LoadCarteira loadCarteira) {
        this.loadCarteira = loadCarteira;
    }

}
