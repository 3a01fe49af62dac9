/*
 * Shows a date dialog and passes the chosen date back to a caller. The constructors store the
 * caller, the starting date, the view, the tag and the limits. onCreateDialog builds a
 * DatePickerDialog from them, and onDateSet hands the chosen date to the caller. With the
 * no-argument constructor nothing is stored, so the dialog opens on today and the chosen date
 * reaches no caller.
 */
package br.coop.unimed.cliente.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker opening on the given date. The chosen date goes to the caller with the view and
 * tag it was opened for. A minimum or maximum of 0 means no limit.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private IDatePickerFragmentCaller mCaller;
    private Calendar mCalendar;
    /**
     * Returned to the caller untouched, together with mTag, to tell which field opened the picker.
     */
    private Object mView;
    private int mTag;
    private long mMinData;
    private long mMaxData;

    public DatePickerFragment() {
    }

    public DatePickerFragment(IDatePickerFragmentCaller caller, Calendar calendar, Object view, int tag) {
        this(caller, calendar, view, tag, 0, 0);
    }

    public DatePickerFragment(IDatePickerFragmentCaller caller, Calendar calendar, Object view, int tag, long minData, long maxData) {
        mCaller = caller;
        mCalendar = calendar;
        mView = view;
        mTag = tag;
        mMinData = minData;
        mMaxData = maxData;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a starting date the dialog opens on today.
        if (mCalendar == null)
            mCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this,
                mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // The limits are epoch milliseconds, and only positive values are applied.
        if (mMinData > 0)
            dialog.getDatePicker().setMinDate(mMinData);
        if (mMaxData > 0)
            dialog.getDatePicker().setMaxDate(mMaxData);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int ano, int mes, int dia) {
        // The date starts from the current moment and only year, month and day are replaced, so
        // the time of day is kept. The month is zero-based, as DatePicker gives it, with January
        // as 0.
        Calendar calendar = Calendar.getInstance();
        calendar.set(ano, mes, dia);
        if (mCaller != null)
            mCaller.onDatePickerSelect(calendar, mView, mTag);
    }
}
