package brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.R;

/**
 * Loading panel of a screen: it starts with a progress wheel, hides itself on success and shows an
 * error text with a retry button on error. A retry tap shows the wheel again and calls the
 * screen's retry.
 */
public class LoadStatus extends FrameLayout {

    private ProgressBar mPb_loadStatus;
    private LinearLayout mLy_loadStatusError;
    private TTextView mTv_loadStatusError;
    private onLoadTryAgain mOnLoadTryAgain;

    public interface onLoadTryAgain {
        void tryAgain();
    }

    public LoadStatus(Context context) {
        super(context);
        init(context);
    }

    public LoadStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.load_status, this, true);
        mPb_loadStatus = findViewById(R.id.pb_loadStatus);
        mLy_loadStatusError = findViewById(R.id.ly_loadStatusError);
        mTv_loadStatusError = findViewById(R.id.tv_loadStatusError);
        Button mBtn_loadStatusTryAgain = findViewById(R.id.btn_loadStatusTryAgain);

        mBtn_loadStatusTryAgain.setOnClickListener(v -> {
            resetLoadPanel();
            if (mOnLoadTryAgain != null)
                mOnLoadTryAgain.tryAgain();
        });
    }

    public void setOnLoadTryAgain(onLoadTryAgain onLoadTryAgain) {
        this.mOnLoadTryAgain = onLoadTryAgain;
    }

    /**
     * The content has loaded: the whole panel goes.
     */
    public void loadStatusSuccess() {
        setVisibility(GONE);
    }

    /**
     * An empty message shows the panel's own error text.
     */
    public void loadStatusError(String message) {
        mTv_loadStatusError.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.load_status_error) : message);
        mPb_loadStatus.setVisibility(GONE);
        mLy_loadStatusError.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Back to the loading state, for a new load.
     */
    public void resetLoadPanel() {
        mLy_loadStatusError.setVisibility(GONE);
        mPb_loadStatus.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
