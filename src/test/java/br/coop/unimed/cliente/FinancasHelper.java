package br.coop.unimed.cliente;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

/** The period picker the Financas*Test classes' screens share. */
final class FinancasHelper {

    private FinancasHelper() {
    }

    /** Opens the period picker with the button and confirms the period at that position. */
    static void escolhe(View botao, int posicao) {
        botao.performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        picker(dialogo.getWindow().getDecorView()).setValue(posicao);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static NumberPicker picker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }
}
