/*
 * Shows the back of a dental membership card. It requests the same card record as the front and
 * fills three phone lines, the ANS number and up to four messages from the reply's back data. It
 * then snapshots the horizontal layout into a plain bitmap and a 90-degree rotated one, and flips
 * to the vertical face. Unlike the front, only result 1 changes the screen: any other result just
 * hides the progress wheel, and transport failures go to the shared Globals message handler. The
 * host must be a CarteiraDentalActivity.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.CarteiraDentalActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CarteiraOdontoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.layout.AnsCustom;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraDentalVersoFragment extends Fragment implements IShowWarningMessageCaller {

    /**
     * Key under which the back data goes into the saved state, apart from the "Carteira" argument
     * key.
     */
    private static final String CARTEIRA = "carteira";

    private Globals mGlobals;

    /**
     * Back data from the last successful reply; it stays null until then, or if the reply carried
     * none.
     */
    private CarteiraOdontoEntity.Data.Verso mCarteiraVersoEntity;
    private String mCarteira;

    private CarteiraDentalActivity mCarteiraActivity;
    private AnsCustom mAnsCustom;
    private CardView mCardViewVertical;
    private ImageView mImageCarteira;
    private ImageView mImageCarteiraVertial;
    private RelativeLayout mContainerHorizontal;

    private TextView mSAC;
    private TextView mTDD;
    private TextView mTelOdonto;
    private TextView mTvMsg1;
    private TextView mTvMsg2;
    private TextView mTvMsg3;
    private TextView mTvMsg4;
    private LinearLayout mLlCarencias;
    /**
     * Set to false each time the view is created and true in onStop, so it tells whether the
     * fragment has stopped since its view was last built.
     */
    protected boolean mStopFragment;

    public static CarteiraDentalVersoFragment newInstance(String carteira) {
        CarteiraDentalVersoFragment fragment = new CarteiraDentalVersoFragment();
        Bundle args = new Bundle();
        args.putString("Carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same filtered rotation as on the front: a new bitmap whose width and height swap at 90
     * degrees, e.g. 300 by 200 becomes 200 by 300.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_carteira_dental_verso, container, false);

        // Reset here so a view rebuilt after a stop starts out as not stopped.
        mStopFragment = false;

        mGlobals = (Globals) getActivity().getApplicationContext();

        mCarteira = getArguments().getString("Carteira");

        mCarteiraActivity = (CarteiraDentalActivity) getActivity();

        mCardViewVertical = (CardView) view.findViewById(R.id.card_view_carteira_vertical);
        mImageCarteira = (ImageView) view.findViewById(R.id.img_carteira);
        mImageCarteiraVertial = (ImageView) view.findViewById(R.id.img_carteira_vertical);
        mContainerHorizontal = (RelativeLayout) view.findViewById(R.id.container_horizontal);

        mSAC = (TextView) view.findViewById(R.id.txt_sac);
        mTDD = (TextView) view.findViewById(R.id.txt_tdd);
        mTelOdonto = (TextView) view.findViewById(R.id.txt_odonto);
        mAnsCustom = (AnsCustom) view.findViewById(R.id.logo_ans);
        mTvMsg1 = (TextView) view.findViewById(R.id.txt_msg_1);
        mTvMsg2 = (TextView) view.findViewById(R.id.txt_msg_2);
        mTvMsg3 = (TextView) view.findViewById(R.id.txt_msg_3);
        mTvMsg4 = (TextView) view.findViewById(R.id.txt_msg_4);
        mLlCarencias = (LinearLayout) view.findViewById(R.id.ll_carencias);

        // Runs on every view creation, after all views are bound, because the reply writes into
        // them.
        loadCarteira();

        return view;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CARTEIRA, mCarteiraVersoEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mStopFragment = true;
    }

    /**
     * Uses the vertical image's visibility as the state. GONE means the landscape face is showing,
     * so it is swapped for the fading vertical image; otherwise the landscape layout returns.
     */
    public void virarCarteira() {

        if (mImageCarteiraVertial.getVisibility() == View.GONE) {
            mContainerHorizontal.setVisibility(View.GONE);
            mCardViewVertical.setVisibility(View.VISIBLE);
            startAnimationAlert(View.VISIBLE, R.anim.fade_in, mImageCarteiraVertial);
        } else {
            mCardViewVertical.setVisibility(View.GONE);
            mImageCarteiraVertial.setVisibility(View.GONE);
            mContainerHorizontal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Captures the horizontal layout through the drawing cache after startCarteira has filled it.
     * The capture is shown as is in the landscape image and rotated 90 degrees in the vertical
     * one.
     */
    private void convertCarteira() {

        // render the horizontal card into a bitmap
        mContainerHorizontal.setDrawingCacheEnabled(true);

        mContainerHorizontal.buildDrawingCache();

        Bitmap b = mContainerHorizontal.getDrawingCache();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        mImageCarteira.setImageBitmap(b);
        mImageCarteiraVertial.setImageBitmap(RotateBitmap(b, 90));

    }

    /**
     * Splits on colons and counts the second and third fields as minutes and seconds; the first
     * field does not enter the result. For example, "1:02:30" gives (2*60+30)*1000 = 150000. Fewer
     * than three fields throw ArrayIndexOutOfBoundsException, and non-numeric fields throw
     * NumberFormatException.
     */
    protected long convertTime(String stringTime) {
        long milisseconds = 0;

        String[] separatedTime = stringTime.split(":");
        int seconds = (Integer.valueOf(separatedTime[1]) * 60) + Integer.valueOf(separatedTime[2]);
        milisseconds = seconds * 1000;

        return milisseconds;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadCarteira() {

        // The wheel is hidden again after both outcomes, unless the fragment is no longer added.
        mCarteiraActivity.showProgressWheel();

        mGlobals.mSyncService.carteiraOdonto(Globals.hashLogin, mCarteira, new Callback<CarteiraOdontoEntity>() {
            @Override
            public void success(CarteiraOdontoEntity carteiraEntity, Response response) {
                // A fragment no longer added does not handle the reply.
                if (!isAdded()) {
                    return;
                }
                // On result 1 the order is: fill the views, snapshot them, then flip. Other
                // results leave the card as inflated and show no warning.
                if (carteiraEntity.Result == 1) {
                    startCarteira(carteiraEntity.Data.verso);
                    convertCarteira();
                    virarCarteira();

                } else {
                    /**
                     * ocorreu um erro
                     */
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
     * Stores the back data and fills the views only when it is present. Each phone list is joined
     * with " e " between entries, so ["A","B","C"] gives "A e B e C", and the result is prefixed
     * with its label and a space. A null list leaves its view untouched, while an empty list still
     * sets the label followed by a space.
     */
    private void startCarteira(CarteiraOdontoEntity.Data.Verso carteiraEntity) {

        mCarteiraVersoEntity = carteiraEntity;

        if (mCarteiraVersoEntity != null) {

            String numerosTel = "";

            if (mCarteiraVersoEntity.telefonesSAC != null) {

                for (String contato : mCarteiraVersoEntity.telefonesSAC) {
                    // The separator is skipped only while the joined text is still empty, so an
                    // empty first entry makes the second entry go in without one.
                    numerosTel += (TextUtils.isEmpty(numerosTel)) ? "" : " e ";
                    numerosTel += contato;
                }

                mSAC.setText(getString(R.string.central_atendimento_unimed_rio) + " " + numerosTel);
            }


            // Cleared before each list so the TDD and Odonto lines do not carry over the SAC
            // numbers.
            numerosTel = "";

            if (mCarteiraVersoEntity.telefonesTDD != null) {

                for (String contato : mCarteiraVersoEntity.telefonesTDD) {
                    numerosTel += (TextUtils.isEmpty(numerosTel)) ? "" : " e ";
                    numerosTel += contato;
                }

                mTDD.setText(getString(R.string.deficiente_auditivo_fala) + " " + numerosTel);

            }

            numerosTel = "";

            if (mCarteiraVersoEntity.telefonesOdonto != null) {

                for (String contato : mCarteiraVersoEntity.telefonesOdonto) {
                    numerosTel += (TextUtils.isEmpty(numerosTel)) ? "" : " e ";
                    numerosTel += contato;
                }

                mTelOdonto.setText(getString(R.string.unimed_odonto) + " " + numerosTel);

            }

            // The ANS number is handed to the custom logo view through its setNomeUnimed method.
            mAnsCustom.setNomeUnimed(mCarteiraVersoEntity.numeroANS);
            loadCarencias(mCarteiraVersoEntity.mensagens);
        }
    }

    private void startAnimationAlert(int visibility, int anim, View view) {

        if (view != null) {

            // Uses the application context, so getActivity() must still be non-null when this
            // runs.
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
     * Puts the entries, in list order, into the four message views and makes each one used
     * visible. Entries after the fourth are counted but shown nowhere. With fewer than four
     * entries, the remaining views keep their inflated state, and a null list changes nothing.
     */
    public void loadCarencias(List<String> carencia) {

        if (carencia != null) {
            int count = 1;
            for (String carenciaExame : carencia) {
                if (count == 1) {
                    mTvMsg1.setText(carenciaExame);
                    mTvMsg1.setVisibility(View.VISIBLE);
                } else if (count == 2) {
                    mTvMsg2.setText(carenciaExame);
                    mTvMsg2.setVisibility(View.VISIBLE);
                } else if (count == 3) {
                    mTvMsg3.setText(carenciaExame);
                    mTvMsg3.setVisibility(View.VISIBLE);
                } else if (count == 4) {
                    mTvMsg4.setText(carenciaExame);
                    mTvMsg4.setVisibility(View.VISIBLE);
                }
                count++;
            }
        }
    }

    /**
     * Code 99 sends the user back to login through the host activity. This class never passes
     * itself to a warning, though.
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
