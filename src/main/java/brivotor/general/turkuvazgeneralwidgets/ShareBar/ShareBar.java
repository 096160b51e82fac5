/*
 * Inflates the share row into itself from both constructors and ties each of the five buttons to
 * one method of a single listener. The listener is read on every tap, so it can be set at any
 * point after construction or replaced later.
 */
package brivotor.general.turkuvazgeneralwidgets.ShareBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import brivotor.general.turkuvazgeneralwidgets.R;

/**
 * The article page's share row: Facebook, Twitter, WhatsApp, the system share sheet and the text
 * size changer. Each tap goes to the listener; with none set a tap does nothing.
 */
public class ShareBar extends LinearLayout {

    private shareNewsClickListener mShareNewsClickListener;

    public interface shareNewsClickListener {
        void onClickFacebook();

        void onClickTwitter();

        void onClickWhatsApp();

        void onClickGeneral();

        void onClickTextChanger();
    }

    public ShareBar(Context context) {
        super(context);
        init(context);
    }

    public ShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's views become children of this LinearLayout itself,
        // so the buttons can be found directly on it.
        LayoutInflater.from(context).inflate(R.layout.share_bar_layout, this, true);

        findViewById(R.id.btn_shareFacebook).setOnClickListener(v -> {
            if (mShareNewsClickListener != null) mShareNewsClickListener.onClickFacebook();
        });
        findViewById(R.id.btn_shareTwitter).setOnClickListener(v -> {
            if (mShareNewsClickListener != null) mShareNewsClickListener.onClickTwitter();
        });
        findViewById(R.id.btn_shareWhatsApp).setOnClickListener(v -> {
            if (mShareNewsClickListener != null) mShareNewsClickListener.onClickWhatsApp();
        });
        findViewById(R.id.btn_shareGeneral).setOnClickListener(v -> {
            if (mShareNewsClickListener != null) mShareNewsClickListener.onClickGeneral();
        });
        findViewById(R.id.btn_shareTextChanger).setOnClickListener(v -> {
            if (mShareNewsClickListener != null) mShareNewsClickListener.onClickTextChanger();
        });
    }

    /**
     * Replaces any earlier listener, and passing null turns every button back into a no-op.
     */
    public void setSocialMediaClickListener(shareNewsClickListener shareNewsClickListener) {
        this.mShareNewsClickListener = shareNewsClickListener;
    }
}
