/*
 * Keeps the three visible clock views in step with the hidden CustomDigitalClock by slicing its
 * text on every change.
 */
package com.brirenix.clock;

import android.text.Editable;
import android.text.TextWatcher;

class ClockTextWatcher implements TextWatcher {
    final ClockFragment fragment;

    ClockTextWatcher(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Fixed offsets: characters 0-1 are the am/pm part, 3-7 are the time, and 9 onward is the
        // date, so "AM 07:05 rest" yields "AM", "07:05" and "rest". The text needs at least nine
        // characters or substring throws.
        ClockFragment.apmText = ClockFragment.clock.getText().toString().substring(0, 2);
        ClockFragment.timeText = ClockFragment.clock.getText().toString().substring(3, 8);
        ClockFragment.dateText = ClockFragment.clock.getText().toString().substring(9);
        this.fragment.apmView.setText(ClockFragment.apmText);
        this.fragment.timeView.setText(ClockFragment.timeText);
        this.fragment.dateView.setText(ClockFragment.dateText);
    }
}
