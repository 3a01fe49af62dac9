/*
 * Shows an authorization token for the card number passed in the arguments, along with its QR code
 * image and a countdown until it expires. onStart picks where the token comes from: a token stored
 * on the device, a cached QR code, or a server request for shared cards. Tokens from the server go
 * through setTokenCarteira, which stores the token, starts the countdown and switches the layout
 * to the success state. When the countdown ends or a request fails, tokenExpirado shows the
 * generate button, and pressing it requests a fresh token. The countdown timer lives in a field so
 * that onPause can cancel it.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.CarteiraVirtualActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CarteiraCompartilhadaEntity;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.CarteiraTokenEntity;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ProgressWheel;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraVirtualTokenFragment extends Fragment implements IShowWarningMessageCaller {
    private static final String CARTEIRA = "carteira";
    private static final String FORMAT = "%02d:%02d:%02d";
    private static final boolean IMAGEM_QR_CODE = true;
    private Globals mGlobals;
    private TextView mTitulo;
    private TextView mSubTitulo;
    private ProgressWheel mProgressWheel;
    private TextView mExpira;
    private TextView mTempoValidade;
    private TextView mAutorizacao;
    private Button mGerarToken;
    private CarteiraVirtualActivity mCarteiraActivity;
    private LinearLayout mLlToken;
    /**
     * Card number read from the "Carteira" argument; used as the key for storing and loading
     * tokens and sent in every token request.
     */
    private String mCarteira;
    /**
     * Kept so onPause can cancel it and stop ticks and the finish callback from touching the views
     * while paused.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True when the screen should show the cached QR code instead of asking the server for a
     * token.
     */
    private boolean mCarteiraCache;
    private ImageView mImageQRCode;


    public CarteiraVirtualTokenFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "Carteira" and "carteira_cache" must match the ones onCreateView reads back.
     */
    public static CarteiraVirtualTokenFragment newInstance(String carteiraToken, boolean carteiraCache) {
        CarteiraVirtualTokenFragment fragment = new CarteiraVirtualTokenFragment();
        Bundle args = new Bundle();
        args.putString("Carteira", carteiraToken);
        args.putBoolean("carteira_cache", carteiraCache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layoutView = inflater.inflate(R.layout.fragment_carteira_token, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        mCarteira = getArguments().getString("Carteira");
        mCarteiraCache = getArguments().getBoolean("carteira_cache");

        mCarteiraActivity = (CarteiraVirtualActivity) getActivity();

        mTitulo = (TextView) layoutView.findViewById(R.id.txt_titulo);
        mSubTitulo = (TextView) layoutView.findViewById(R.id.txt_sub_titulo);

        mProgressWheel = (ProgressWheel) layoutView.findViewById(R.id.progress_wheel);

        mExpira = (TextView) layoutView.findViewById(R.id.txt_expira);
        mExpira.setVisibility(View.GONE);

        mTempoValidade = (TextView) layoutView.findViewById(R.id.txt_tempo_validade);
        mTempoValidade.setVisibility(View.GONE);
        mAutorizacao = (TextView) layoutView.findViewById(R.id.txt_autorizacao);

        mImageQRCode = (ImageView) layoutView.findViewById(R.id.img_qr_code_autorizacao);
        mImageQRCode.setVisibility(View.VISIBLE);

        // Must run after mImageQRCode is bound, since it may put the holder's QR code into that
        // view before any token is loaded.
        setTokenTitularContigencia();

        mLlToken = (LinearLayout) layoutView.findViewById(R.id.ll_token);

        mGerarToken = (Button) layoutView.findViewById(R.id.button_gerar_token);
        mGerarToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGerarAutorizacao();
            }
        });
        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first flag that holds wins: the stored token, then the cached QR code when cache
        // mode is on, then a server request, which happens only for a shared card while the login
        // check fails.
        if (Globals.getConfigServico(2019, "exibir_token")) {
            loadTokenLocal();
        } else if (mCarteiraCache && Globals.getConfigServicoOrCache(mGlobals, 2019, "exibir_aba_qrcode_token")) {
            loadCacheQrCode();
        } else {
            if (!Globals.validaLogin(mGlobals)) {
                if (mCarteiraActivity.getCarteiraCompartilhada()) {
                    loadToken(true, false);
                }
            }
        }
    }

    /**
     * When the card is the holder's own card and no check was asked for, this only hides the token
     * views. Otherwise it shows the loading wheel and the generating title. Every call in this
     * class passes true, so the first branch runs only when a caller passes false.
     */
    private void gerandoToken(boolean validarCarteiraTitular) {
        if (mCarteira.equals(mGlobals.getCarteiraTitular()) && !validarCarteiraTitular) {
            mAutorizacao.setVisibility(View.GONE);
            mExpira.setVisibility(View.GONE);
            mGerarToken.setVisibility(View.GONE);
            mTempoValidade.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        } else {
            mTitulo.setText(getString(R.string.gerando_token_atendimento));
            mTitulo.setVisibility(View.VISIBLE);
            mSubTitulo.setVisibility(View.GONE);
            mLlToken.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
            mTempoValidade.setVisibility(View.GONE);
            mExpira.setVisibility(View.GONE);
            mGerarToken.setVisibility(View.GONE);
        }
    }

    private void tokenGeradoSucesso() {
        mTitulo.setText(getString(R.string.token_gerado_com_sucesso));
        mTitulo.setVisibility(View.VISIBLE);
        mSubTitulo.setText(getString(R.string.apresente_este_token_no_atendimento));
        mSubTitulo.setVisibility(View.VISIBLE);
        mLlToken.setVisibility(View.VISIBLE);
        mProgressWheel.setVisibility(View.GONE);
        mProgressWheel.stopSpinning();
        mTempoValidade.setVisibility(View.VISIBLE);
        mAutorizacao.setVisibility(View.VISIBLE);
        mExpira.setVisibility(View.VISIBLE);
        mGerarToken.setVisibility(View.GONE);
    }

    private void tokenExpirado() {
        // A null title means the views were never bound, so there is nothing to update.
        if (mTitulo != null) {
            mTitulo.setText(getString(R.string.token_expirado));
            mTitulo.setVisibility(View.VISIBLE);
            mSubTitulo.setVisibility(View.GONE);
            mLlToken.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
            mTempoValidade.setVisibility(View.GONE);
            mExpira.setVisibility(View.GONE);
            // The generate button appears only in this state, so it is the user's way to request a
            // new token after one expires.
            mGerarToken.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Because the timer is set to null here, a later startValidade builds a new timer rather
        // than reusing a cancelled one.
        super.onPause();
    }

    public void loadTokenLocal() {
        CarteiraTokenEntity.Data carteiraToken = mGlobals.loadTokenCarteira(mCarteira);
        // A missing or empty stored token falls back to a server request without forcing a new
        // token.
        if (carteiraToken.token == null || carteiraToken.token.length() <= 0) {
            loadToken(true, false);
        } else {
            mAutorizacao.setText(carteiraToken.token);
            // expira is taken as seconds and turned into milliseconds for the timer. For example,
            // 300 becomes 300000 ms, which shows as about 00:05:00 on the first tick.
            startValidade(carteiraToken.expira * 1000);

            tokenGeradoSucesso();

            Bitmap imagem = FileHelper.getBitmap(carteiraToken.qrcode, 5, 500, 500);
            // A null bitmap leaves whatever image is already in the view, such as the holder's QR
            // code from setTokenTitularContigencia.
            if (imagem != null) {
                mImageQRCode.setImageBitmap(imagem);
            }
        }
    }

    public void loadCacheQrCode() {
        // Guards the getActivity-based work for when the fragment is no longer attached.
        if (isAdded()) {
            CarteiraEntity carteiraEntity = mGlobals.getCarteiraFrente_(Globals.currentMatricula, mCarteira);
            if (carteiraEntity != null && carteiraEntity.Data != null) {
                String qrcode = carteiraEntity.Data.titularQrCode;
                Bitmap imagem = FileHelper.getBitmap(qrcode, 5, 500, 500);
                if (imagem != null) {
                    mImageQRCode.setImageBitmap(imagem);
                }
            }
        }
    }

    /**
     * For a shared card, gerarNovoToken chooses between asking the server for a new token and
     * reusing the shared token kept in Globals. If that kept token is null, nothing happens. A
     * card that is not shared uses the cached QR code in cache mode, and otherwise asks the server
     * for a token tied to the current login hash.
     */
    public void loadToken(final boolean validarCarteiraTitular, final boolean gerarNovoToken) {
        if (mCarteiraActivity.getCarteiraCompartilhada()) {
            if (isAdded()) {
                CarteiraTokenEntity.Data carteiraToken = mGlobals.getCarteiraTokenCompartilhada();
                if (carteiraToken != null) {
                    if (gerarNovoToken) {
                        gerandoToken(validarCarteiraTitular);

                        mGlobals.mSyncService.getCarteiraCompartilhada(carteiraToken.cpf,
                                carteiraToken.codigo, mCarteira,
                                new Callback<CarteiraCompartilhadaEntity>() {
                                    @Override
                                    public void success(CarteiraCompartilhadaEntity data, Response response) {
                                        // The reply can arrive after the fragment has been
                                        // detached, and getActivity or getString would then fail,
                                        // so the result is dropped.
                                        if (isAdded()) {
                                            // Result 99 opens a warning with dialog id 99, which
                                            // onShowWarningMessage turns into a return to login.
                                            // Result 1 is success. Any other code is shown as an
                                            // expired token.
                                            if (data.Result == 99) {
                                                new ShowWarningMessage(getActivity(), data.Message, 99, CarteiraVirtualTokenFragment.this);
                                            } else if (data.Result == 1) {
                                                setTokenCarteira(data.Data.token);
                                            } else {
                                                tokenExpirado();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (isAdded()) {
                                            tokenExpirado();
                                        }
                                    }
                                });
                    } else {
                        setTokenCarteira(carteiraToken);
                    }
                }
            }
        } else if (mCarteiraCache) {
            loadCacheQrCode();
        } else {
            gerandoToken(validarCarteiraTitular);

            // Enters the loading state before the asynchronous call, so the wheel is already
            // spinning when the reply comes in.
            mGlobals.mSyncService.carteiraToken(Globals.hashLogin, mCarteira,
                    new Callback<CarteiraTokenEntity>() {
                        @Override
                        public void success(CarteiraTokenEntity data, Response response) {
                            if (isAdded()) {
                                // Same result codes as in the shared branch: 99 goes back to login
                                // through the warning dialog, 1 shows the token, and anything else
                                // shows the expired state.
                                if (data.Result == 99) {
                                    new ShowWarningMessage(getActivity(), data.Message, 99, CarteiraVirtualTokenFragment.this);
                                } else if (data.Result == 1) {
                                    setTokenCarteira(data.Data);
                                } else {
                                    tokenExpirado();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (isAdded()) {
                                tokenExpirado();
                            }
                        }
                    });
        }
    }

    /**
     * A null token is ignored and the screen stays as it is. A null token string keeps the
     * previous text, but the countdown, storage and success layout still run.
     */
    private void setTokenCarteira(CarteiraTokenEntity.Data carteiraToken) {
        if (carteiraToken != null) {
            if (carteiraToken.token != null) {
                mAutorizacao.setText(carteiraToken.token);
            }
            startValidade(carteiraToken.expira * 1000);
            // Stores the token under the card number so loadTokenLocal can show it on the next
            // onStart without a request.
            mGlobals.salvaTokenCarteira(mCarteira, carteiraToken);

            tokenGeradoSucesso();

            Bitmap imagem = FileHelper.getBitmap(carteiraToken.qrcode, 5, 500, 500);
            if (imagem != null) {
                mImageQRCode.setImageBitmap(imagem);
            }
        }
    }

    /**
     * Starts a one-second countdown over expira milliseconds. When it finishes, the expired state
     * is shown.
     */
    public void startValidade(long expira) {
        mExpira.setVisibility(View.VISIBLE);
        mTempoValidade.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(expira, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes left after whole hours, and
                // seconds left after whole minutes. For example, 3725000 ms gives 1 hour, 62 minus
                // 60 equals 2 minutes, and 3725 minus 3720 equals 5 seconds, shown as "01:02:05".
                String hms = "" + String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                                (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                mTempoValidade.setText(hms);
            }

            public void onFinish() {
                tokenExpirado();
            }
        }.start();
    }

    private void onClickGerarAutorizacao() {
        // Always forces a new token, so on a shared card the stored shared token is not reused.
        loadToken(true, true);
    }

    @Override
    public void onShowWarningMessage(int iddialog, Object data) {
        // Id 99 is the id of the warning dialogs created in loadToken for result code 99.
        if (iddialog == 99) {
            mCarteiraActivity.retornaLogin();
        }
    }

    @Override
    public void onShowWarningCopy(int i, Object o) {

    }

    @Override
    public void onShowWarningShare(int i, Object o) {

    }

    private void setTokenTitularContigencia() {
        // Shows the QR code from the first entry of the login data, so a logged-in user sees an
        // image even before any token arrives.
        if (mGlobals.validaLogin()) {
            Bitmap imagem = FileHelper.getBitmap(Globals.mLogin.Data.get(0).titularQrCode, 5, 500, 500);
            if (imagem != null) {
                mImageQRCode.setImageBitmap(imagem);
            }
        }
    }
}
