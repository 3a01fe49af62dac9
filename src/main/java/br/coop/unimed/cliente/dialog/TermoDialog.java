/*
 * Shows a terms dialog in which ticking the checkbox makes the continue button visible, and
 * unticking hides it again. Back presses and outside touches are both ignored, so the dialog
 * offers no way to close itself. Both the continue button and the message text call the caller set
 * through setCaller directly, so setCaller must run before either is tapped.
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
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CheckButtonCustom;

public class TermoDialog extends DialogFragment {

    private iResponse iResponse;
    private ButtonCustom buttonCustom;

    public static TermoDialog newInstance(){
        TermoDialog fragment = new TermoDialog();
        return fragment;
    }

    public interface iResponse{
        void vamosLa();
        void verPolitica();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides onBackPressed with an empty body so the back key does nothing. Together with
        // setCanceledOnTouchOutside(false) in onViewCreated, closing the dialog is left entirely
        // to the caller.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                /*Impede de voltar*/
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_dialog_termo, container, false);

        this.buttonCustom = (ButtonCustom) view.findViewById(R.id.button_vamos_la);

        CheckButtonCustom check = (CheckButtonCustom) view.findViewById(R.id.checked_termo);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE rather than GONE keeps the button's space reserved, so ticking the box
                // does not shift the layout. The initial visibility comes from the layout file.
                if (isChecked) buttonCustom.setVisibility(View.VISIBLE);
                else buttonCustom.setVisibility(View.INVISIBLE);
            }
        });

        buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the caller without dismissing the dialog; closing it is left to the
                // implementation of vamosLa.
                iResponse.vamosLa();
            }
        });

        view.findViewById(R.id.tv_mensagem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iResponse.verPolitica();
            }
        });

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
        // The window wraps its content and is centered, unlike the sharing dialog, which takes 90%
        // of the visible width.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

    }

    public void setCaller(iResponse iResponse){
        this.iResponse = iResponse;
    }

}
