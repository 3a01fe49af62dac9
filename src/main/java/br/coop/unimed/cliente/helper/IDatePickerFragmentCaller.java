/*
 * Callback through which a date picker returns the chosen calendar, a view and a tag.
 */
package br.coop.unimed.cliente.helper;

import java.util.Calendar;

public interface IDatePickerFragmentCaller {
    void onDatePickerSelect(Calendar calendar, Object view, int tag);
}
