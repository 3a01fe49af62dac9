/*
 * Shows the front of a dental membership card. On view creation it reads the card number from its
 * arguments, asks the sync service for the card, and fills the text views from the reply's front
 * data. It then snapshots the horizontal layout into a bitmap rotated 90 degrees and flips to the
 * vertical image. The host must be a CarteiraDentalActivity, since the fragment casts to it for
 * the progress wheel and the return to login.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.CarteiraDentalActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CarteiraOdontoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraDentalFrenteFragment extends Fragment implements IShowWarningMessageCaller {

    /**
     * Key under which the front data goes into the saved state; newInstance and onCreateView use
     * the separate argument key "Carteira".
     */
    private static final String CARTEIRA = "carteira";

    private Globals mGlobals;

    /**
     * Front data from the last successful reply; it stays null until startCarteira runs.
     */
    private CarteiraOdontoEntity.Data.Frente mCarteiraEntity;
    private String mCarteira;

    /**
     * Holds the rotated snapshot, and its visibility is the state virarCarteira uses to pick the
     * face to show.
     */
    private ImageView mImageCarteiraVertial;

    private TextView mNumeroCarteira;
    private TextView mNomeBeneficiario;
    private TextView mEmpresa;
    private TextView mContrato;
    private TextView mDataNascimento;
    private TextView mVencimento;
    private TextView mRedeAtendimento;
    private TextView mVia;

    private CardView mCardViewVertical;
    private RelativeLayout mContainerHorizontal;
    private CarteiraDentalActivity mCarteiraActivity;


    /**
     * Stores the card number under "Carteira" in the arguments bundle, which onCreateView reads
     * back to build the request.
     */
    public static CarteiraDentalFrenteFragment newInstance(String carteira) {
        CarteiraDentalFrenteFragment fragment = new CarteiraDentalFrenteFragment();
        Bundle args = new Bundle();
        args.putString("Carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new bitmap from the whole source through a filtered rotation matrix; at 90 degrees
     * a 300 by 200 source gives a 200 by 300 result, turning the landscape card upright.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_carteira_dental_frente, container, false);

        // The application object is cast to Globals, which holds the sync service that
        // loadCarteira calls.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mCarteiraActivity = (CarteiraDentalActivity) getActivity();

        mCarteira = getArguments().getString("Carteira");

        mContainerHorizontal = (RelativeLayout) view.findViewById(R.id.container_horizontal);

        mCardViewVertical = (CardView) view.findViewById(R.id.card_view_carteira_vertical);
        mImageCarteiraVertial = (ImageView) view.findViewById(R.id.img_carteira_vertical);

        mNumeroCarteira = (TextView) view.findViewById(R.id.txt_id_carteira);
        mNomeBeneficiario = (TextView) view.findViewById(R.id.txt_nome_beneficiario);
        mEmpresa = (TextView) view.findViewById(R.id.txt_empresa);
        mContrato =  (TextView) view.findViewById(R.id.txt_contrato);
        mDataNascimento =  (TextView) view.findViewById(R.id.txt_data_nascimento);
        mVencimento =  (TextView) view.findViewById(R.id.txt_vencimento);
        mVia = (TextView) view.findViewById(R.id.txt_via);
        mRedeAtendimento = (TextView) view.findViewById(R.id.txt_rede_atendimento);

        // Runs on every view creation, so a recreated view makes a new request; the views above
        // must be bound first because the reply writes into them.
        loadCarteira();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CARTEIRA, mCarteiraEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * When the vertical image is GONE, the horizontal layout is the face showing, so it is hidden
     * and the image fades in inside its card. Otherwise the horizontal layout comes back and both
     * vertical views are hidden.
     */
    public void virarCarteira() {
        if (mImageCarteiraVertial.getVisibility() == View.GONE) {
            mContainerHorizontal.setVisibility(View.GONE);
            mCardViewVertical.setVisibility(View.VISIBLE);
            startAnimationAlert(View.VISIBLE, R.anim.fade_in, mImageCarteiraVertial);
        } else {
            mContainerHorizontal.setVisibility(View.VISIBLE);
            mImageCarteiraVertial.setVisibility(View.GONE);
            mCardViewVertical.setVisibility(View.GONE);
        }

    }

    /**
     * Captures the horizontal layout through the view drawing cache and puts a copy rotated 90
     * degrees into the vertical image. It must run after startCarteira so the captured texts are
     * the ones from the reply.
     */
    private void convertCarteira() {

        // render the horizontal card into a bitmap
        mContainerHorizontal.setDrawingCacheEnabled(true);

        mContainerHorizontal.buildDrawingCache();

        Bitmap b = mContainerHorizontal.getDrawingCache();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG,100,stream);

        mImageCarteiraVertial.setImageBitmap(RotateBitmap(b, 90));

    }

    private void loadCarteira() {

        // The wheel is hidden again in every branch of both callbacks, except when the fragment is
        // no longer added.
        mCarteiraActivity.showProgressWheel();

        mGlobals.mSyncService.carteiraOdonto(Globals.hashLogin, mCarteira, new Callback<CarteiraOdontoEntity>() {
            @Override
            public void success(CarteiraOdontoEntity carteiraEntity, Response response) {
                // A fragment no longer added does not handle the reply.
                if (!isAdded()) {
                    return;
                }
                // On result 1 the order is: fill the texts, snapshot them, then flip to the
                // vertical face. Result 99 passes this fragment and code 99 to the warning, so its
                // confirmation reaches onShowWarningMessage; any other result shows a plain
                // warning.
                if (carteiraEntity.Result == 1) {
                    startCarteira(carteiraEntity.Data.frente);
                    convertCarteira();
                    virarCarteira();
                } else if (carteiraEntity.Result == 99) {
                    /**
                     * ocorreu um erro
                     */
                    new ShowWarningMessage(getActivity(), carteiraEntity.Message, 99, CarteiraDentalFrenteFragment.this);
                } else {
                    /**
                     * ocorreu um erro
                     */
                    new ShowWarningMessage(getActivity(), carteiraEntity.Message);
                }

                mCarteiraActivity.hideProgressWheel();

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                mCarteiraActivity.hideProgressWheel();
                // Hands the Retrofit error to the shared Globals handler with the current
                // activity.
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    /**
     * Keeps the front data for onSaveInstanceState and copies each field straight into its view.
     * Only the via line is composed: the via label, a space and the value, so a label L and via 2
     * give "L 2".
     */
    private void startCarteira(CarteiraOdontoEntity.Data.Frente carteiraEntity) {

        mCarteiraEntity = carteiraEntity;

        mNumeroCarteira.setText(mCarteiraEntity.carteira);
        mNomeBeneficiario.setText(mCarteiraEntity.nome);
        mEmpresa.setText(mCarteiraEntity.empresa);
        mContrato.setText(mCarteiraEntity.contrato);
        mDataNascimento.setText(mCarteiraEntity.dtNascimento);
        mVencimento.setText(mCarteiraEntity.dtVencimento);
        mVia.setText(getString(R.string.via) + " " + mCarteiraEntity.via);
        mRedeAtendimento.setText(mCarteiraEntity.rede);

    }

    /**
     * Loads the animation, forces it to 500 ms, attaches it and sets the visibility before
     * starting, so the view appears as it fades in. A null view or animation leaves everything
     * unchanged.
     */
    private void startAnimationAlert(int visibility, int anim, View view) {

        if (view != null) {

            Animation animFadeIn = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), anim);

            if (animFadeIn != null) {
                animFadeIn.setDuration(500);
                view.setAnimation(animFadeIn);
                view.setVisibility(visibility);
                animFadeIn.start();

            }

        }
    }

    /**
     * Code 99 is the one given with the warning for result 99 in loadCarteira, and it sends the
     * user back to login through the host activity.
     */
    @Override
    public void onShowWarningMessage(int codigo, Object object) {
        if (codigo == 99) {
            mCarteiraActivity.retornaLogin();
        }
    }

    /**
     * The warning's copy action has no effect here.
     */
    @Override
    public void onShowWarningCopy(int codigo, Object object) {

    }

    /**
     * The warning's share action has no effect here.
     */
    @Override
    public void onShowWarningShare(int codigo, Object object) {

    }
}
