/*
 * Robolectric tests for the information bar, status bar, special content, double tab and static
 * page content. Each is built from a component of the Android config fetched through config().
 * component() picks a component by type and by whether its view is the 1x1 info box. texts() lists
 * the visible text in tree order, and textView() finds a text view to tap. Together they let the
 * tests check what the widgets show before and after taps.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.DoubleTab.DoubleTab;
import brivotor.general.turkuvazgeneralwidgets.InformationBar.InformationBar;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.SpecialContent;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.StaticPageContent;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.StatusBar;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.ConfigBase.Data;
import brivotor.sdk.models.Models.Enums.ComponentType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The information bar, status bar, special content, static page content and double tab, each built
 * from its component of the stand-in's configuration as the home and static screens build it.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoWidgetsTest extends WidgetTestBase {

    private Data config() {
        // Blocks until the config request emits its first value.
        return ApiClient.getClientApi(activity).create(RestInterface.class)
                .getAndroidConfig(base + "androidConfig?id=221").blockingFirst().getData();
    }

    private static ComponentModel component(List<ComponentModel> list, ComponentType type, boolean infoBox) {
        // Returns the first component of the type whose view is INFO_1x1_BOX exactly when infoBox
        // is true. The home screen holds an information bar of each kind, told apart only by this
        // flag.
        for (ComponentModel c : list)
            if (c.getComponentType() == type && NewsListType.INFO_1x1_BOX.getType().equals(c.getView()) == infoBox)
                return c;
        // No match fails the test at once and names the missing type, instead of returning null.
        throw new AssertionError(type + " not in the configuration");
    }

    /** Every text shown in the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE adds nothing and its children are skipped as well, so text
        // under an INVISIBLE or GONE parent is left out.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static TextView textView(View view, String text) {
        // This is a depth-first search for the first TextView whose text matches exactly. Unlike
        // texts() it ignores visibility, and it returns null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void barsShowTheirAddressesItemsAndSwitchOnTaps() throws Exception {
        ArrayList<ComponentModel> home = config().getHomeScreen();

        ComponentModel info = component(home, ComponentType.COM_INFORMATION_BAR, true);
        InformationBar informationBar = new InformationBar(activity, false, info.getApiPath(), info.getApiPath2(), info.getSubActions());
        frame.addView(informationBar);
        // The bar fills from its two addresses asynchronously, so the test idles until the tab
        // titles and the items of both are shown.
        idleUntil(() -> texts(informationBar).containsAll(List.of("Markets", "Weather", "USD/TRY", "32.18", "Ankara", "14°C")));
        textView(informationBar, "Weather").performClick();
        // Tapping Weather switches the bar to weather items, so the exchange rate disappears and
        // Ankara then appears twice.
        idleUntil(() -> !texts(informationBar).contains("USD/TRY"));
        assertEquals(2, texts(informationBar).stream().filter("Ankara"::equals).count());

        ComponentModel status = component(home, ComponentType.COM_INFORMATION_BAR, false);
        StatusBar statusBar = new StatusBar(activity, status.getApiPath(), status.getApiPath2(), status.getList(), status.getSelectedIndex(), status.getSubActions());
        frame.addView(statusBar);
        idleUntil(() -> texts(statusBar).containsAll(List.of("Istanbul", "18°C", "BIST 100", "9,125.40")));
        // The status bar starts on its city and index items, without the Markets and Weather
        // titles.
        assertTrue(!texts(statusBar).contains("Markets"));
        statusBar.findViewById(R.id.ly_statusBarCity).performClick();
        // The city tap brings Ankara and 14°C to the front of the tree order.
        assertEquals(List.of("Ankara", "14°C"), texts(statusBar).subList(0, 2));
        statusBar.findViewById(R.id.ly_statusBarWidget).performClick();
        assertTrue(texts(statusBar).containsAll(List.of("Markets", "Weather")));
    }

    @Test
    public void contentBlocksAndDoubleTabUseWhatTheirAddressesGive() throws Exception {
        Data data = config();

        SpecialContent special = new SpecialContent(activity);
        special.setData(component(data.getHomeScreen(), ComponentType.COM_SPECIAL_CONTENT, false).getApiPath());
        special.init();
        // The block stays hidden until its content has loaded, then turns VISIBLE with a single
        // title and a web view.
        idleUntil(() -> special.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Election special"), texts(special));
        WebView web = special.findViewById(R.id.web_specialContent);
        // The web view receives its HTML through loadDataWithBaseURL rather than a URL load.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Election night"));

        ComponentModel live = component(data.getHomeScreen(), ComponentType.COM_BTN_NEWS_LIVESTREAM, false);
        DoubleTab doubleTab = new DoubleTab(activity);
        doubleTab.setLiveStreamUrl(live.getApiPath());
        doubleTab.setNameForUrl(live.getNameForUrl());
        doubleTab.setCategoryId(live.getCategoryId());
        doubleTab.init();
        // The news tab starts selected. Tapping live starts the player with the stream address and
        // the category id as extras.
        assertTrue(doubleTab.findViewById(R.id.tv_doubleTabNews).isSelected());
        doubleTab.findViewById(R.id.tv_doubleTabLive).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(live.getApiPath(), player.getStringExtra("videoUrlAddress"));
        assertEquals(live.getCategoryId(), player.getStringExtra("categoryId"));

        StaticPageContent kunye = new StaticPageContent(activity);
        String kunyePath = data.getStaticKunye().get(0).getApiPath();
        kunye.setUrl(kunyePath);
        // The data-model flag depends on whether the address contains v1/link/; the link block
        // below decides its flag the same way.
        kunye.setDataModel(kunyePath.contains("v1/link/"));
        kunye.init();
        idleUntil(() -> kunye.getVisibility() == View.VISIBLE);
        assertEquals("Imprint", texts(kunye).get(0));
        assertTrue(texts(kunye).get(1).startsWith("Publisher: A News Media."));

        StaticPageContent link = new StaticPageContent(activity);
        String linkPath = data.getStaticGizlilikBildirimi().get(0).getApiPath();
        link.setUrl(linkPath);
        link.setDataModel(linkPath.contains("v1/link/"));
        link.init();
        // This block hands its address straight to the web view, whose last loaded URL equals the
        // configured path.
        assertEquals(linkPath, shadowOf((WebView) link.findViewById(R.id.web_staticPage)).getLastLoadedUrl());
    }
}
