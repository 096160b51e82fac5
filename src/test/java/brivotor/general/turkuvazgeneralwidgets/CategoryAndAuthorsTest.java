/*
 * Robolectric tests for CategoryTabs and for the author widgets of the custom page. The tab test
 * builds tabs first from the stored left menu of the Android config, then from a programme list,
 * and collects each reported choice in mChosen. The author test loads AuthorList and the
 * AllAuthors spinner from endpoint addresses saved in Preferences. It waits for both lists, then
 * taps a row and picks a spinner item.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.AllAuthors.AllAuthors;
import brivotor.general.turkuvazgeneralwidgets.AuthorList.AuthorList;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The category tabs of the category and programme pages, and the custom page's columnist list
 * with its author picker, on the stand-in's configuration and columnists.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndAuthorsTest extends WidgetTestBase {

    /**
     * Holds the arguments of reported choices as strings, in callback order. It is cleared before
     * the second part of the tab test so the earlier choice does not mix in.
     */
    private final List<String> mChosen = new ArrayList<>();

    private RestInterface api() {
        return ApiClient.getClientApi(activity).create(RestInterface.class);
    }

    private static TabLayout strip(CategoryTabs tabs) {
        return (TabLayout) tabs.getChildAt(0);
    }

    @Test
    public void categoryTabsShowTheDrawersVideoCategoriesAndProgrammesAndReportTheChosenOne() {
        // The left menu of the fetched config is stored as JSON under LEFT_MENU_JSON before init
        // runs, and the tab count below is checked against it.
        Preferences.save(activity, ApiListEnums.LEFT_MENU_JSON.getType(), new Gson().toJson(
                api().getAndroidConfig(base + "androidConfig?id=221").blockingFirst().getData().getMenu().getLeft()));
        CategoryTabs tabs = new CategoryTabs(activity);
        tabs.setActionType(MenuActionType.CATEGORY_VIDEO);
        tabs.setSelectedCategoryPosition(1);
        tabs.init(activity);
        // The listener is set after init, so the initial selection of position 1 cannot reach
        // mChosen; the emptiness check below depends on that.
        tabs.setCategoryListener((nameForUrl, cid, title, position, apiUrl) -> mChosen.addAll(Arrays.asList(nameForUrl, cid, title, position)));
        frame.addView(tabs);

        assertEquals(2, strip(tabs).getTabCount());
        assertEquals("Documentaries", strip(tabs).getTabAt(strip(tabs).getSelectedTabPosition()).getText());
        assertTrue(mChosen.isEmpty());
        strip(tabs).getTabAt(0).view.performClick();
        // A tap on tab 0 reports name for URL, id, title and position, with the position as a
        // string.
        assertEquals(Arrays.asList("news-videos", "2001", "News Videos", "0"), mChosen);

        // The programme page: one tab per programme of the list it was opened from.
        ArrayList<String> ids = new ArrayList<>(), titles = new ArrayList<>();
        for (Response programme : api().getSeries(base + "categories", "4000").blockingFirst().getData().getCategories().getResponse()) {
            ids.add(programme.getId());
            titles.add(programme.getName());
        }
        mChosen.clear();
        tabs.setActionType(MenuActionType.CATEGORY_PROGRAMS_SINGLE);
        tabs.setToolBarTitle("Programmes");
        tabs.setSelectedCategoryPosition(0);
        // Ids and titles go in as two parallel JSON arrays built from the programme list, one tab
        // per entry.
        tabs.initForPrograms("4001", new Gson().toJson(ids), new Gson().toJson(titles), "Programmes", activity);
        assertEquals(3, strip(tabs).getTabCount());
        strip(tabs).getTabAt(2).view.performClick();
        // Programme tabs report an empty name for URL. Tab 2 gives id 4003, title Sports Desk and
        // position 2.
        assertEquals(Arrays.asList("", "4003", "Sports Desk", "2"), mChosen);
    }

    @Test
    public void authorListShowsTheColumnistsAndThePickerReportsTheChosenAuthor() throws Exception {
        // The two endpoint addresses are saved under the keys that the getApi calls below are made
        // with, before those calls run.
        Preferences.save(activity, ApiListEnums.COLUMNIST.getType(), base + "columnists");
        Preferences.save(activity, ApiListEnums.ALL_AUTHORS.getType(), base + "authors");
        AuthorList authorList = new AuthorList(activity);
        authorList.setApiPath(ApiListEnums.COLUMNIST.getApi(activity));
        authorList.setTumYazilariEkraniAc(false);
        authorList.setOnSelectedNewsListener(this::tapped);
        authorList.setNameForUrl("columnists");
        authorList.setmCategoryID("1010");
        authorList.setAuthorList(authorList);
        authorList.setPaddingCustom(0, 0, 0, 20);
        authorList.init();
        AllAuthors authors = new AllAuthors(activity);
        authors.setApiUrl(ApiListEnums.ALL_AUTHORS.getApi(activity));
        authors.init();
        // Position 0 reports an empty id and is never used to index getData(). From position 1 on,
        // the id comes from the loaded author at that position.
        authors.setOnSpinnerItemClickListener((pos, id, name) -> mChosen.addAll(Arrays.asList(String.valueOf(pos), name,
                pos > 0 ? authors.getData().get(pos).getId() : "")));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(authors);
        column.addView(authorList);
        frame.addView(column);

        Spinner spinner = (Spinner) authors.getChildAt(0);
        // Both lists load asynchronously: the columnist list is awaited until it has four rows,
        // the spinner until it has an adapter.
        idleUntil(() -> authorList.getAdapter().getItemCount() == 4 && spinner.getAdapter() != null);
        // A layout pass is needed so the layout manager has a view at position 1 to return.
        layout(column);
        // One row per author: the latest article of each.
        View row = authorList.getLayoutManager().findViewByPosition(1);
        assertEquals("John Carter", ((TextView) row.findViewById(R.id.tv_authorName)).getText().toString());
        row.performClick();
        assertEquals(1, tappedIndex);
        // The tap reaches tappedIndex, tappedType and tappedList through the listener set on the
        // list earlier.
        assertEquals(ClickViewType.COLUMNIST_SLIDER, tappedType);
        assertEquals("John Carter", ((Article) tappedList.get(1)).getSource());

        assertEquals(5, spinner.getAdapter().getCount());
        assertTrue(mChosen.isEmpty());
        spinner.setSelection(2);
        idleUntil(() -> !mChosen.isEmpty());
        // Selecting position 2 reports the position, the author's name and the id 402 from
        // getData().
        assertEquals(Arrays.asList("2", "John Carter", "402"), mChosen);
    }
}
