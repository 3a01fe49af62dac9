/*
 * Wraps androidx BiometricPrompt for an activity or fragment host and reports results through
 * iBiometricAuthentication. Each constructor builds the prompt with the same callbacks, run on the
 * main executor. The two differ only in the host the prompt attaches to. authenticate can then be
 * called, and again later. A success goes to authenticationBiometricSuccess. An unrecognized
 * biometric closes the prompt and opens ErroBiometriaDialog, which retries by calling authenticate
 * again or reports a cancellation error. Other errors are forwarded except ERROR_CANCELED.
 */
package br.coop.unimed.cliente.helper;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.dialog.ErroBiometriaDialog;

import java.util.concurrent.Executor;

public class BiometricAuthentication {

    private BiometricPrompt mBiometricPrompt;
    private ProgressAppCompatActivity mActivity;
    private iBiometricAuthentication mCaller;

    public BiometricAuthentication(ProgressAppCompatActivity activity, iBiometricAuthentication caller) {
        mActivity = activity;
        mCaller = caller;
        Executor executor = ContextCompat.getMainExecutor(mActivity);
        mBiometricPrompt = new BiometricPrompt(mActivity, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // ERROR_CANCELED reaches the caller not at all. ERROR_NEGATIVE_BUTTON, raised by
                // the Cancel button set in authenticate, is replaced by the localized cancellation
                // message, and any other code passes errString.
                if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                    mCaller.authenticationBiometricError(errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ?
                            mActivity.getString(R.string.operacao_de_impressao_digital_cancelada_pelo_usuario) : errString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                mCaller.authenticationBiometricSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // onAuthenticationFailed fires for a biometric read that did not match while the
                // prompt stays open. Cancelling it lets the retry dialog take its place.
                mBiometricPrompt.cancelAuthentication();
                ErroBiometriaDialog.newInstance(activity.getString(R.string.acesso_biometrico_nao_reconhecido),
                        activity.getString(R.string.deseja_tentar_navamente),
                        activity.getString(R.string.tentar_novamente),
                        activity.getString(R.string.cancelar),
                        new ErroBiometriaDialog.iResponse() {
                            @Override
                            public void resposta(boolean resposta) {
                                if (resposta) {
                                    // Retrying reuses the same mBiometricPrompt and its callbacks,
                                    // so the fail-and-retry cycle can repeat any number of times.
                                    authenticate();
                                } else {
                                    mCaller.authenticationBiometricError(mActivity.getString(R.string.operacao_de_impressao_digital_cancelada_pelo_usuario));
                                }
                            }
                        }).show(mActivity.getSupportFragmentManager(), "AlertDialog");
            }
        });
    }

    /**
     * Variant whose prompt is attached to a fragment; strings and the retry dialog still come from
     * the activity and its fragment manager.
     */
    public BiometricAuthentication(Fragment context, ProgressAppCompatActivity activity, iBiometricAuthentication caller) {
        mActivity = activity;
        mCaller = caller;
        Executor executor = ContextCompat.getMainExecutor(activity.getContext());
        mBiometricPrompt = new BiometricPrompt(context, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                    mCaller.authenticationBiometricError(errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ?
                            mActivity.getString(R.string.operacao_de_impressao_digital_cancelada_pelo_usuario) : errString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                mCaller.authenticationBiometricSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                mBiometricPrompt.cancelAuthentication();

                ErroBiometriaDialog.newInstance(activity.getString(R.string.acesso_biometrico_nao_reconhecido),
                        activity.getString(R.string.deseja_tentar_navamente),
                        activity.getString(R.string.tentar_novamente),
                        activity.getString(R.string.cancelar),
                        new ErroBiometriaDialog.iResponse() {
                            @Override
                            public void resposta(boolean resposta) {
                                if (resposta) {
                                    authenticate();
                                } else {
                                    mCaller.authenticationBiometricError(mActivity.getString(R.string.operacao_de_impressao_digital_cancelada_pelo_usuario));
                                }
                            }
                        }).show(mActivity.getSupportFragmentManager(), "AlertDialog");
            }

        });
    }

    /**
     * BiometricPrompt requires negative button text when no device credential is allowed, so build
     * would throw without setNegativeButtonText.
     */
    public void authenticate() {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(mActivity.getString(R.string.acesso_biometrico))
                .setSubtitle(mActivity.getString(R.string.posicione_seu_dedo_sensor))
                .setNegativeButtonText(mActivity.getString(R.string.cancelar_))
                .build();
        mBiometricPrompt.authenticate(promptInfo);
    }

    /**
     * Callbacks arrive on the main thread; error carries a message ready to show.
     */
    public interface iBiometricAuthentication {
        void authenticationBiometricSuccess();
        void authenticationBiometricError(String message);
    }
}
