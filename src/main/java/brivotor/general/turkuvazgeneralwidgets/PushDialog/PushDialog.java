/*
 * Shows a push in a title-less dialog. The model and callback are only stored by their setters;
 * showDialog inflates the layout, fills it, wires the open and close buttons and shows it. A null
 * model gives empty texts and hides the image. The image is shown only when its URL is non-empty.
 */
package brivotor.general.turkuvazgeneralwidgets.PushDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.FirebasePush.PushModel;

/**
 * Shows a push that arrives while a screen is open: its image, title and message, with an open
 * and a close button. Open hands the push to the screen, which routes it; close tells the screen
 * and dismisses.
 */
public class PushDialog extends Dialog {

    /**
     * Kept for the Glide image load and for the finishing check before show.
     */
    private final Context mContext;
    private PushModel mPushModel;
    private onPushDialog mOnPushDialog;

    public interface onPushDialog {
        void openNews(PushModel pushModel);

        void closeDialog();
    }

    public PushDialog(Context context) {
        super(context);
        mContext = context;
        // Window features have to be requested before any content is set, which is why this runs
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setPushModel(PushModel pushModel) {
        this.mPushModel = pushModel;
    }

    public void setOnPushDialog(onPushDialog onPushDialog) {
        this.mOnPushDialog = onPushDialog;
    }

    public void showDialog() {
        setContentView(R.layout.push_dialog);
        // An outside tap does not dismiss the dialog; the buttons do.
        setCanceledOnTouchOutside(false);

        TTextView mTv_pushTitle = findViewById(R.id.tv_pushDialogTitle);
        TTextView mTv_pushMessage = findViewById(R.id.tv_pushDialogMessage);
        ImageView mImg_push = findViewById(R.id.img_pushDialog);
        Button mBtn_open = findViewById(R.id.btn_pushDialogOpen);
        Button mBtn_close = findViewById(R.id.btn_pushDialogClose);

        mTv_pushTitle.setText(mPushModel != null ? mPushModel.getTitle() : "");
        mTv_pushMessage.setText(mPushModel != null ? mPushModel.getMessage() : "");

        if (mPushModel != null && !TextUtils.isEmpty(mPushModel.getImg())) {
            mImg_push.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mPushModel.getImg()).into(mImg_push);
        } else {
            mImg_push.setVisibility(View.GONE);
        }

        // With a callback set, open does not dismiss the dialog itself and leaves that to the
        // callback; with none, it only closes.
        mBtn_open.setOnClickListener(v -> {
            if (mOnPushDialog != null)
                mOnPushDialog.openNews(mPushModel);
            else
                closeDialog();
        });

        // Close dismisses first and then tells the callback.
        mBtn_close.setOnClickListener(v -> {
            closeDialog();
            if (mOnPushDialog != null)
                mOnPushDialog.closeDialog();
        });

        // Showing is skipped only for an Activity that is finishing; any other context always
        // shows.
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())
            show();
    }

    public void closeDialog() {
        // The check lets closeDialog run when nothing is on screen, for example a second time or
        // after show was skipped.
        if (isShowing())
            dismiss();
    }
}
