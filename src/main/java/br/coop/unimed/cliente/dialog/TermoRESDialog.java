/*
 * Shows a terms dialog built on DialogTermoFragment, where the checkbox switches which of Accept
 * and Decline is enabled. The buttons start with Accept off and Decline on, and each toggle swaps
 * them, so exactly one is enabled at any time. Accept, Decline and the message text call aceito,
 * naoAceito and verPolitica on the caller set through setCaller, which must be set before any of
 * them is tapped. Outside touches do not cancel the dialog, but unlike TermoDialog the back key is
 * not overridden here.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CheckButtonCustom;
import br.coop.unimed.cliente.layout.DialogTermoFragment;
import br.coop.unimed.cliente.layout.ProgressWheel;

public class TermoRESDialog extends DialogTermoFragment {

    private iResponse iResponse;
    private ButtonCustom buttonAceito;
    private ButtonCustom buttonNaoAceito;

    /**
     * Attaches an empty Bundle, so getArguments returns non-null even though no values are stored.
     */
    public static TermoRESDialog newInstance(){
        TermoRESDialog fragment = new TermoRESDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public interface iResponse{
        void aceito();
        void naoAceito();
        void verPolitica();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set again in onViewCreated with the same value, so outside touches stay ignored either
        // way.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_dialog_termo_res, container, false);

        this.buttonAceito = (ButtonCustom) view.findViewById(R.id.button_aceito);
        this.buttonNaoAceito = (ButtonCustom) view.findViewById(R.id.button_nao_aceito);
        // mProgressWheel is a field inherited from DialogTermoFragment; this class only assigns it
        // from the layout.
        this.mProgressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // This initial state matches the listener's unchecked branch: Accept is off and Decline is
        // on until the box is ticked.
        this.buttonAceito.setEnabled(false);
        this.buttonNaoAceito.setEnabled(true);

        CheckButtonCustom check = (CheckButtonCustom) view.findViewById(R.id.checked_termo);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking enables only Accept, and unticking enables only Decline, so the user
                // cannot decline after agreeing without first unticking the box.
                if (isChecked) {
                    buttonAceito.setEnabled(true);
                    buttonNaoAceito.setEnabled(false);
                }
                else {
                    buttonAceito.setEnabled(false);
                    buttonNaoAceito.setEnabled(true);
                }

            }

        });

        this.buttonAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // None of these handlers dismisses the dialog; closing is left to the caller's
                // implementation.
                iResponse.aceito();
            }
        });

        this.buttonNaoAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iResponse.naoAceito();
            }
        });

        view.findViewById(R.id.tv_mensagem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iResponse.verPolitica();
            }
        });

        getArguments();

        KeyboardHelper.hideKeyboardNew(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onResume() {

        super.onResume();
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        displayRectangle.width();
        displayRectangle.height();
        // Wraps the content and centers the window, the same sizing TermoDialog uses.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }

}
