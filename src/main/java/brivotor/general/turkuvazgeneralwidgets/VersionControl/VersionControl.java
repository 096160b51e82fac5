/*
 * Decides from remote version data whether the installed build is behind, and if so shows an
 * update dialog listing what is new. Callers set the current version, the version data and the
 * listener, then call init. Init reports the outcome to the listener and calls showDialog, which
 * builds the views and shows the dialog only on a live Activity where it is not already showing.
 * The update and later taps send analytics events and forward to the listener.
 */
package brivotor.general.turkuvazgeneralwidgets.VersionControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.models.Models.ConfigBase.Whatsnew;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;

public class VersionControl extends Dialog {
    private int currentVersion = 0;
    private int googlePlayVersion = 0;
    private boolean isForce = false;
    private ArrayList<Whatsnew> whatsnews = new ArrayList<>();
    /**
     * Fully qualified because this class's own simple name VersionControl would otherwise refer to
     * the dialog itself.
     */
    private brivotor.sdk.models.Models.ConfigBase.VersionControl versionControlData;
    private Activity mActivity;
    private String message;
    private String title;

    /**
     * The context must be an Activity or the cast throws ClassCastException; the no-title feature
     * is requested here because it must come before setContentView.
     */
    public VersionControl(@NonNull Context context) {
        super(context);
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public VersionControl(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected VersionControl(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setVersionControlData(brivotor.sdk.models.Models.ConfigBase.VersionControl versionControlData) {
        this.versionControlData = versionControlData;
    }

    /**
     * The isForce parameter receives the negated force flag, so here it means cancelable. A forced
     * update arrives as false, which makes the dialog non-cancelable and hides the later button.
     */
    private void showDialog(String message, String title, boolean isForce) {

        setContentView(R.layout.version_control_dialog);
        // Back press can dismiss only a non-forced dialog; touches outside never dismiss it.
        setCancelable(isForce);
        setCanceledOnTouchOutside(false);

        setTitle("");

        TTextView mTv_versionDialogTitle = findViewById(R.id.tv_versionDialogTitle);
        mTv_versionDialogTitle.setText(title);

        TTextView mTv_versionDialogMessage = findViewById(R.id.tv_versionDialogMessage);
        mTv_versionDialogMessage.setText(message);

        TTextView mBtn_versionDialogLater = findViewById(R.id.tv_versionDialogLater);

        TTextView mBtn_versionDialogUpdate = findViewById(R.id.tv_versionDialogUpdate);
        mBtn_versionDialogUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap sends no event and makes no callback, and this code
                // never dismisses the dialog, so closing it is left to updateNow.
                if (onVersionOKListener != null) {
                    BrivotorAnalytic analytic = new BrivotorAnalytic(getContext());
                    analytic.setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.UPDATE_APP_OK.getEventName()).sendEvent();
                    onVersionOKListener.updateNow();
                }
            }
        });

        if (!isForce) {
            mBtn_versionDialogLater.setVisibility(View.GONE);
        } else {
            mBtn_versionDialogLater.setVisibility(View.VISIBLE);
            mBtn_versionDialogLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onVersionOKListener != null) {
                        BrivotorAnalytic analytic = new BrivotorAnalytic(getContext());
                        analytic.setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.UPDATE_APP_LATER.getEventName()).sendEvent();
                        onVersionOKListener.notNow();
                    }
                }
            });
        }
        RecyclerView rec_versionControlWhatsNewList = findViewById(R.id.rec_versionControlWhatsNewList);
        AdapterRe adapter = new AdapterRe(getContext(), whatsnews);
        rec_versionControlWhatsNewList.setAdapter(adapter);
        rec_versionControlWhatsNewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The check avoids showing on a finishing Activity or showing twice.
        if (mActivity != null && !mActivity.isFinishing() && !isShowing())
            show();
    }

    /**
     * Needs setVersionControlData first, because a null data object throws NullPointerException,
     * which is caught, so nothing is shown or reported. A store version of 0 also skips
     * everything.
     */
    public void init() {
        try {
            googlePlayVersion = versionControlData.getCurrentVersionCode();
            isForce = versionControlData.getIsForce();
            whatsnews = versionControlData.getWhatsnew();
            message = versionControlData.getMessage();
            title = versionControlData.getTitle();

            if (googlePlayVersion != 0) {

                // For example, installed 41 and store 42 gives true and the dialog, while 42 and
                // 42 gives false, which is reported with no dialog.
                boolean isUpdateReady = currentVersion < googlePlayVersion;
                onVersionOKListener listener = this.onVersionOKListener;
                if (listener != null)
                    listener.isUpdateReady(isUpdateReady);
                if (isUpdateReady) {
                    showDialog(message, title, !isForce);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private onVersionOKListener onVersionOKListener;

    public void setOnVersionOKListener(VersionControl.onVersionOKListener onVersionOKListener) {
        this.onVersionOKListener = onVersionOKListener;
    }

    public interface onVersionOKListener {
        void updateNow();

        void notNow();

        void isUpdateReady(boolean isUpdateReady);
    }

}
