/*
 * Robolectric tests for the ad slots that pages build. Util fills a page's AdsView placeholders
 * and a sticky frame according to its active flags. BannerAds adds a sticky banner to a page. A
 * configured AdsView reports a failed load through its status listener. banner() reaches the
 * PublisherAdView inside a slot so the tests can read the requested size and the last ad request.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.BannerAds;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * Ad slots as the pages build them: Util fills the page's placeholders and the sticky frame when
 * the settings switch them on, and a configured AdsView reports the stand-in's failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest extends WidgetTestBase {

    /** The ad view inside a filled slot. */
    private static PublisherAdView banner(Object ad) {
        // A filled slot holds its PublisherAdView as child 0. The cast fails if the slot is empty
        // or holds any other view.
        return (PublisherAdView) ((AdsView) ad).getChildAt(0);
    }

    @Test
    public void utilPlacesTheSlotsTheSettingsSwitchOn() {
        LinearLayout page = new LinearLayout(activity);
        AdsView masthead = new AdsView(activity).setType(AdsType.ADS_320x142);
        AdsView showcase = new AdsView(activity).setType(AdsType.ADS_300x250);
        page.addView(masthead);
        page.addView(showcase);
        frame.addView(page);
        new Util(activity).setParentView(page).setSection("gundem").setCID("1001")
                .setActiveMasthead(true).setActiveShowCase(false).setPaddingDp(0, 5, 0, 0).setAltPaddingDp(0, 2, 0, 2).addRemoveAds();
        // With the masthead active and the showcase inactive, only the 320x142 placeholder gets an
        // ad view.
        assertEquals(1, masthead.getChildCount());
        assertEquals(0, showcase.getChildCount());
        PublisherAdView ad = banner(masthead.getChildAt(0));
        assertEquals("320x142", ad.getAdSizes()[0].toString());
        // The last request carries the npa network extra set to "1", the AdMob flag for
        // non-personalized ads.
        assertEquals("1", ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The sticky size is read from this stored setting, so "320x50" shows up below as both the
        // slot's AdsType and its ad size.
        Preferences.save(activity, ApiListEnums.SETTINGS_STICKY_SIZE.getType(), "320x50");
        for (boolean on : new boolean[]{true, false}) {
            FrameLayout sticky = new FrameLayout(activity);
            new Util(activity).setStickyParentView(page).setStickyView(sticky).setSection("gundem").setCID("1001")
                    .setActiveSticky(on).setPaddingDp(0, 0, 0, 55).setAltPaddingDp(0, 0, 0, 105).addSticky();
            // The sticky frame gets one slot only when setActiveSticky is true; with false it
            // stays empty.
            assertEquals(on ? 1 : 0, sticky.getChildCount());
            if (on) {
                assertEquals(AdsType.ADS_320x50, ((AdsView) sticky.getChildAt(0)).getType());
                assertEquals("320x50", banner(sticky.getChildAt(0)).getAdSizes()[0].toString());
            }
        }
    }

    @Test
    public void aRefreshedStickyBannerStaysShownOnceWithOneExitButton() throws Exception {
        Preferences.save(activity, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType(), true);
        Preferences.save(activity, ApiListEnums.SETTINGS_STICKY_EXIT_BTN_IS_ACTIVE.getType(), true);
        RelativeLayout page = new RelativeLayout(activity);
        frame.addView(page);
        BannerAds banner = new BannerAds(activity, "/anews-android/gundem/320x50", true, page, new ArrayList<>());
        // The ad view's listener is a private field of the ads library, so it is read by
        // reflection under the name mAdListener. This lookup throws if the library names the field
        // differently.
        Field listener = PublisherAdView.class.getDeclaredField("mAdListener");
        listener.setAccessible(true);
        AdListener loaded = (AdListener) listener.get(banner.getChildAt(0));
        // The banner refreshes: the ad service reports a load again for the same view.
        loaded.onAdLoaded();
        loaded.onAdLoaded();
        // Two load callbacks still leave one banner on the page. The banner holds two children:
        // the ad view and a single exit button.
        assertEquals(1, page.getChildCount());
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void aShownSlotReportsTheFailedLoad() throws Exception {
        String[] error = new String[1];
        I.AdStatusListener listener = new I.AdStatusListener() {
            @Override
            public void onAdsSuccess(int type) {
            }

            @Override
            public void onAdsError(String message) {
                error[0] = message;
            }
        };
        AdsView hidden = new AdsView(activity).setType(AdsType.ADS_300x250).setNameForUrl("dizi").setCID("3000")
                .setShow(false).setAdStatusListener(listener).init();
        // A slot built with setShow(false) returns null from init, so the caller has nothing to
        // add.
        assertNull(hidden);

        AdsView ad = new AdsView(activity).setType(AdsType.ADS_300x250).setNameForUrl("dizi").setCID("3000")
                .setShow(true).setPaddingDp(0, 10, 0, 2).setAltPaddingDp(0, 10, 0, 10).setAdStatusListener(listener).init();
        frame.addView(ad);
        assertEquals("300x250", banner(ad).getAdSizes()[0].toString());
        // The failure arrives asynchronously, so the test idles until the listener has stored a
        // message.
        idleUntil(() -> error[0] != null);
        assertEquals("No fill.", error[0]);
        // After the failed load the top padding of 10 dp given to setPaddingDp is gone.
        assertEquals(0, ad.getPaddingTop());
    }
}
