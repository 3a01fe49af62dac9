/*
 * Holds a dialog with a number wheel that shows names. build must run before show, and the getters
 * read the position last confirmed with OK. Cancel leaves that position as it was. nomes and
 * valores must list their entries in the same order.
 */
package br.coop.unimed.cliente.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import br.coop.unimed.cliente.R;

/**
 * A dialog with a wheel of names; each name stands for the value at the same position.
 */
public class CustomPickerView {

    private Context mContext;
    private String[] mNomes;
    private String[] mValores;
    private String mTitulo;
    /**
     * Confirmed position; it starts as the position given to build and changes only when OK is
     * pressed.
     */
    private int mSelecionado;
    private NumberPicker mPicker;
    private AlertDialog mDialog;

    public CustomPickerView(Context context, String[] nomes, String[] valores, String titulo) {
        mContext = context;
        mNomes = nomes;
        mValores = valores;
        mTitulo = titulo;
    }

    /**
     * Builds the dialog opening on position selecionado. Confirming stores the position shown
     * before onOk is called; onCancel may be null.
     */
    public void build(int selecionado, final DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        mSelecionado = selecionado;
        mPicker = new NumberPicker(mContext);
        mPicker.setMinValue(0);
        // Positions run from 0 to the last name, so three names give 0 to 2; selecionado must fall
        // in that range.
        mPicker.setMaxValue(mNomes.length - 1);
        mPicker.setDisplayedValues(mNomes);
        mPicker.setValue(selecionado);
        mPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus for
        // typing.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitulo)
                .setView(mPicker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wheel's position is stored before onOk runs, so that listener can
                        // already read it through the getters.
                        mSelecionado = mPicker.getValue();
                        if (onOk != null)
                            onOk.onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancelar, onCancel)
                .create();
    }

    public void show() {
        // Resets the wheel to the last confirmed position, so a choice that was cancelled does not
        // reappear when the dialog is opened again.
        mPicker.setValue(mSelecionado);
        mDialog.show();
    }

    public int getSelectedParcela() {
        return mSelecionado;
    }

    public String getSelectedDisplayName() {
        return mNomes[mSelecionado];
    }

    public String getSelectedValue() {
        return mValores[mSelecionado];
    }
}
