/*
 * A dialog with three side-by-side pickers for day, hour and minute. The Builder creates the
 * pickers in its constructor and keeps them, so getDayStr, getHourStr and getMinStr read the
 * current choice from the same pickers that create places in the dialog. Title and buttons are
 * only stored by the setters and are applied in create, so they must be set before create is
 * called. Minutes come only in ten-minute steps, from 00 to 50.
 */
package com.taltanix.daijia.consumer.nanhangyueche.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.taltanix.daijia.consumer.nanhangyueche.R;

/**
 * 用车时间选择：日 (今天、明天、后天)、时 (现在、0点…23点)、分 (00…50)
 */
public class TimePickerDialog extends AlertDialog {
    private static final String[] DAYS = {"今天", "明天", "后天"};
    private static final String[] MINUTES = {"00", "10", "20", "30", "40", "50"};

    protected TimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * 25 slots: index 0 holds the R.string.now text and index i + 1 holds "i点", so picker
         * value 11 maps to "10点".
         */
        private final String[] hours = new String[25];
        private final NumberPicker day;
        private final NumberPicker hour;
        private final NumberPicker minute;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            hours[0] = context.getString(R.string.now);
            for (int i = 0; i < 24; i++) {
                hours[i + 1] = i + "点";
            }
            day = picker(DAYS);
            hour = picker(hours);
            minute = picker(MINUTES);
        }

        /**
         * Setting the range to 0 through length minus 1, with the labels displayed, makes getValue
         * an index into the same array that the getters read.
         */
        private NumberPicker picker(String[] values) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            return picker;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public String getDayStr() {
            return DAYS[day.getValue()];
        }

        public String getHourStr() {
            return hours[hour.getValue()];
        }

        public String getMinStr() {
            return MINUTES[minute.getValue()];
        }

        /**
         * Call once per Builder. The pickers are single views, and adding them to a second layout
         * fails because each already has a parent.
         */
        public TimePickerDialog create() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.setTitle(title);
            LinearLayout layout = new LinearLayout(context);
            // A width of 0 with weight 1 splits the row into three equal columns.
            layout.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(hour, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(minute, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dialog.setView(layout);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
