/*
 * Receives the background rate fetch result on the Handler's thread. It caches non-empty JSON in
 * SharedPreferences along with its arrival time and hands the message text to the fragment as its
 * current rates.
 */
package app.calc2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.example.calculate.R;

import java.util.Calendar;
import java.util.Objects;

import logging.Logger;
import app.calc3.ColorUtils;

public final class RateMessageCallback implements Handler.Callback {
    public final MoneyConvertFragment fragment;

    @Override
    public final boolean handleMessage(Message message) {
        Objects.requireNonNull(fragment);
        // Only messages with what equal to 1 are handled; returning false lets the Handler's own
        // handleMessage run as well.
        if (message.what != 1) {
            return false;
        }
        String data = (String) message.obj;
        if (data != null && !"".equals(data)) {
            // cache the received rates together with the time they arrived
            try {
                SharedPreferences.Editor edit = fragment.requireActivity().getSharedPreferences("unitData", Context.MODE_PRIVATE).edit();
                edit.putString("unit", data);
                edit.putLong("Time", Calendar.getInstance().getTimeInMillis());
                edit.apply();
            } catch (Exception e) {
                Logger.tag("MoneyConvert异常").log("saveData()");
                e.printStackTrace();
            }
        }
        // Assigned even when the message text is null or empty; an empty value makes convertMoney
        // use its local table.
        fragment.ratesJson = (String) message.obj;
        try {
            // Shows today's date rather than the JSON's date field; a failure such as a detached
            // fragment is only printed.
            String hint = fragment.getString(R.string.exchange_hint) + ColorUtils.currentDate();
            fragment.hintTextView.setText(hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public RateMessageCallback(MoneyConvertFragment fragment) {
        this.fragment = fragment;
    }
}
