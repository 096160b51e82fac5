/*
 * A compound view that inflates four social media buttons (Facebook, Twitter, Instagram, YouTube)
 * into itself. It tints their icons with one color read from Preferences, and forwards each tap to
 * a host-supplied listener after sending an analytics event. Every constructor runs init, which
 * wires the views, so the host can then call setSocialMediaClickListener and the setDisable
 * methods in any order. Until a listener is set, taps do nothing and no analytics event is sent.
 */
package brivotor.general.turkuvazgeneralwidgets.SocialBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * Social Bar class
 */
public class SocialBar extends LinearLayout {
    /**
     * Read on every tap rather than captured in init, so a listener set or replaced after
     * construction takes effect immediately; null means taps are ignored.
     */
    public socialMediaClickListener socialMediaClickListener;
    /**
     * Each flag holds the last value passed to its setter and starts as false, so every button is
     * shown until a setter hides it.
     */
    private boolean disableFacebook, disableTwitter, disableInstagram, disableYouTube;

    /**
     * All four constructors delegate to init, so a bar created in code or inflated from XML gets
     * the same views, tint and click wiring.
     */
    public SocialBar(Context context) {
        super(context);
        init(context);
    }

    public SocialBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SocialBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SocialBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Click listener for the social media buttons
     */
    public interface socialMediaClickListener {
        /**
         * Each callback is invoked from the button's click handler on the UI thread, right after
         * its analytics event has been sent.
         */
        void onClickFacebook();

        void onClickTwitter();

        void onClickInstagram();

        void onClickYouTube();
    }

    /**
     * Generic init
     *
     * @param context Context
     */
    private void init(Context context) {
        // Passing this with attachToRoot true adds the layout's children under this SocialBar,
        // which is why the findViewById calls below can find them; they must run after this
        // inflate.
        LayoutInflater.from(context).inflate(R.layout.social_bar_layout, this, true);
        FrameLayout frameFacebook = findViewById(R.id.frame_facebook),
                frameTwitter = findViewById(R.id.frame_twitter),
                frameInstagram = findViewById(R.id.frame_instagram),
                frameYoutube = findViewById(R.id.frame_youtube);
        ImageView imvFacebook = findViewById(R.id.imvFacebook),
                imvTwitter = findViewById(R.id.imvTwitter),
                imvInstagram = findViewById(R.id.imvInstagram),
                imvYoutube = findViewById(R.id.imvYoutube);

        // All four icons use the same preference key, so one stored value such as "#FF0000" tints
        // every icon red, and with no stored value they turn white. SRC_ATOP keeps each icon's own
        // transparency, so only its visible shape is recolored. Color.parseColor throws
        // IllegalArgumentException for a malformed string, which would make construction fail.
        imvFacebook.getDrawable().setColorFilter(
                Color.parseColor(Preferences.getString(context, ApiListEnums.SOCIAL_BAR_ICON.getType(), "#FFFFFF")),
                PorterDuff.Mode.SRC_ATOP);
        imvTwitter.getDrawable().setColorFilter(
                Color.parseColor(Preferences.getString(context, ApiListEnums.SOCIAL_BAR_ICON.getType(), "#FFFFFF")),
                PorterDuff.Mode.SRC_ATOP);
        imvInstagram.getDrawable().setColorFilter(
                Color.parseColor(Preferences.getString(context, ApiListEnums.SOCIAL_BAR_ICON.getType(), "#FFFFFF")),
                PorterDuff.Mode.SRC_ATOP);
        imvYoutube.getDrawable().setColorFilter(
                Color.parseColor(Preferences.getString(context, ApiListEnums.SOCIAL_BAR_ICON.getType(), "#FFFFFF")),
                PorterDuff.Mode.SRC_ATOP);

        if (disableFacebook) {
            frameFacebook.setVisibility(GONE);
        }
        if (disableTwitter) {
            frameTwitter.setVisibility(GONE);
        }
        if (disableInstagram) {
            frameInstagram.setVisibility(GONE);
        }
        if (disableYouTube) {
            frameYoutube.setVisibility(GONE);
        }
        // The listener is attached to the frame rather than the ImageView, so the whole frame is
        // tappable. The null check gates both the analytics event and the callback, and the event
        // is sent first. The other three frames follow the same pattern with their own event name
        // and callback.
        frameFacebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialMediaClickListener != null) {
                    new BrivotorAnalytic(getContext()).setIsPageView(false).setLoggable(true)
                            .setEventName(AnalyticsEvents.ACTION_FACEBOOK.getEventName()).sendEvent();
                    socialMediaClickListener.onClickFacebook();
                }
            }
        });

        frameTwitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialMediaClickListener != null) {
                    new BrivotorAnalytic(getContext()).setIsPageView(false).setLoggable(true)
                            .setEventName(AnalyticsEvents.ACTION_TWITTER.getEventName()).sendEvent();
                    socialMediaClickListener.onClickTwitter();
                }
            }
        });

        frameInstagram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialMediaClickListener != null) {
                    new BrivotorAnalytic(getContext()).setIsPageView(false).setLoggable(true)
                            .setEventName(AnalyticsEvents.ACTION_INSTAGRAM.getEventName()).sendEvent();
                    socialMediaClickListener.onClickInstagram();
                }
            }
        });

        frameYoutube.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialMediaClickListener != null) {
                    new BrivotorAnalytic(getContext()).setIsPageView(false).setLoggable(true)
                            .setEventName(AnalyticsEvents.ACTION_YOUTUBE.getEventName()).sendEvent();
                    socialMediaClickListener.onClickYouTube();
                }
            }
        });
    }

    /**
     * Disables Facebook icon
     *
     * @param disableFacebook Boolean
     */
    public void setDisableFacebook(boolean disableFacebook) {
        // Passing false restores VISIBLE, so hiding can be undone; GONE (rather than INVISIBLE)
        // makes the frame take no space in the layout. The same applies to the other three
        // setters.
        this.disableFacebook = disableFacebook;
        findViewById(R.id.frame_facebook).setVisibility(disableFacebook ? GONE : VISIBLE);
    }

    /**
     * Disables Twitter icon
     *
     * @param disableTwitter Boolean
     */
    public void setDisableTwitter(boolean disableTwitter) {
        this.disableTwitter = disableTwitter;
        findViewById(R.id.frame_twitter).setVisibility(disableTwitter ? GONE : VISIBLE);
    }

    /**
     * Disables Instagram icon
     *
     * @param disableInstagram Boolean
     */
    public void setDisableInstagram(boolean disableInstagram) {
        this.disableInstagram = disableInstagram;
        findViewById(R.id.frame_instagram).setVisibility(disableInstagram ? GONE : VISIBLE);
    }

    /**
     * Disables YouTube icon
     *
     * @param disableYouTube Boolean
     */
    public void setDisableYouTube(boolean disableYouTube) {
        this.disableYouTube = disableYouTube;
        findViewById(R.id.frame_youtube).setVisibility(disableYouTube ? GONE : VISIBLE);
    }

    /**
     * Sets the click listener for the social media buttons
     *
     * @param socialMediaClickListener Click listener for button clicks
     */
    public void setSocialMediaClickListener(SocialBar.socialMediaClickListener socialMediaClickListener) {
        // Replaces any earlier listener, since only one is kept; passing null turns taps into
        // no-ops and also stops their analytics events.
        this.socialMediaClickListener = socialMediaClickListener;
    }
}
