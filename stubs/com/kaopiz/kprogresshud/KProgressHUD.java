// Stand-in for the KProgressHUD library: not served. A progress dialog: a plain Dialog holding a spinning
// ProgressBar, a label and a details label, set up through the chained setters before show().
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private static final long TURN_MILLIS = 1000;

    private final Dialog mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mLabel;
    private final TextView mDetailsLabel;
    private final RotateAnimation mSpin;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xCC000000);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mLabel = label(context);
        mDetailsLabel = label(context);
        box.addView(mProgressBar);
        box.addView(mLabel);
        box.addView(mDetailsLabel);
        mDialog.setContentView(box);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A view animation over the spinner, run only while the dialog is drawn
        mSpin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mSpin.setDuration(TURN_MILLIS);
        mSpin.setRepeatCount(Animation.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
    }

    private static TextView label(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        return textView;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the indeterminate spinner is offered. */
    public KProgressHUD setStyle(Style style) {
        mProgressBar.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        return setText(mLabel, label);
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        return setText(mDetailsLabel, detailsLabel);
    }

    private KProgressHUD setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether back or a touch outside closes the dialog. */
    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** Speeds the spinner up: a scale of 2 turns it twice as fast. */
    public KProgressHUD setAnimationSpeed(int scale) {
        mSpin.setDuration(TURN_MILLIS / Math.max(1, scale));
        return this;
    }

    /** How much the screen behind dims, from 0 (not at all) to 1 (black). */
    public KProgressHUD setDimAmount(float dimAmount) {
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
            mProgressBar.startAnimation(mSpin);
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mProgressBar.clearAnimation();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
