/*
 * Builds a text bar with a fluent Builder and shows it by adding a TextView to the bottom of the
 * activity's content FrameLayout. show() configures the view, attaches it, then posts hideRunnable
 * on the view after the stored duration in milliseconds. hide() detaches the view. clear() cancels
 * that pending post, which leaves the bar on screen until hide() is called.
 */
package com.taltanix.daijia.consumer.nanhangyueche.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 底部提示条；点击时交给 OnMessageClickListener，到时自动消失
 */
public class SnackBar {
    public enum Style {
        DEFAULT
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    private final TextView view;
    /**
     * Kept as one field so that clear() can remove exactly the callback that show() posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(Activity activity) {
        view = new TextView(activity);
    }

    /**
     * Stops the pending automatic hide.
     */
    public void clear() {
        view.removeCallbacks(hideRunnable);
    }

    public void hide() {
        // The parent check makes a second hide do nothing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnMessageClickListener listener;
        private String message;
        private int backgroundColorId;
        /**
         * Delay in milliseconds before the automatic hide; left at 0, the hide is posted with no
         * delay.
         */
        private short duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withStyle(Style style) {
            return this;
        }

        public Builder withBackgroundColorId(int backgroundColorId) {
            this.backgroundColorId = backgroundColorId;
            return this;
        }

        public Builder withDuration(Short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            final SnackBar snackBar = new SnackBar(activity);
            TextView view = snackBar.view;
            view.setText(message);
            view.setTextColor(Color.WHITE);
            // Padding is in pixels, not dp.
            view.setPadding(40, 30, 40, 30);
            // backgroundColorId is passed to getColor, so it must be a color resource id.
            view.setBackgroundColor(activity.getResources().getColor(backgroundColorId));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The token passed to the listener is always null.
                        listener.onMessageClick(null);
                    }
                }
            });
            // android.R.id.content is the activity's root FrameLayout, so the bar overlays the
            // layout instead of pushing it.
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Posting on the view puts the hide on that view's queue; clear() removes it by the
            // same Runnable.
            view.postDelayed(snackBar.hideRunnable, duration);
            return snackBar;
        }
    }
}
