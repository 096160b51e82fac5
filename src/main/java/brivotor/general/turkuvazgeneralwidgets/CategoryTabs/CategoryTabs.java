package brivotor.general.turkuvazgeneralwidgets.CategoryTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.Preferences;

/**
 * Horizontal strip of category tabs. The tabs come from the drawer entries of the action type
 * (init), from a series' sub tabs, from a series' three video lists or from a programme list.
 * Choosing a tab reports it; the tab selected with setSelectedCategoryPosition before or after an
 * init is shown without being reported, as the screen has loaded it already.
 */
public class CategoryTabs extends FrameLayout {

    public interface CategoryListener {
        /**
         * position is the tab's index as text; apiUrl is the tab's list address, "" if it has none.
         */
        void onSelect(String nameForUrl, String categoryId, String title, String position, String apiUrl);
    }

    private final TabLayout mTabLayout;
    private final ArrayList<String[]> mTabs = new ArrayList<>();
    private CategoryListener mListener;
    private MenuActionType mActionType;
    private int mSelectedPosition;
    private boolean isSilent;

    public CategoryTabs(Context context) {
        this(context, null);
    }

    public CategoryTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedPosition = tab.getPosition();
                String[] item = mTabs.get(tab.getPosition());
                if (!isSilent && mListener != null)
                    mListener.onSelect(item[0], item[1], item[2], String.valueOf(tab.getPosition()), item[3]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The drawer's entries of the action type, news categories when none is set (items and their
     * sub links, in drawer order, once per category); the custom page's drawer while one is open
     * (its keys are removed when the main screens come back).
     */
    public void init(Context context) {
        String json = Preferences.getString(context, ApiListEnums.CUSTOM_LEFT_MENU_JSON.getType(), "");
        if (json.isEmpty())
            json = Preferences.getString(context, ApiListEnums.LEFT_MENU_JSON.getType(), "");
        ArrayList<LeftMenu> menu = new Gson().fromJson(json, new TypeToken<ArrayList<LeftMenu>>() {
        }.getType());
        mTabs.clear();
        for (LeftMenu item : menu != null ? menu : new ArrayList<LeftMenu>()) {
            addMenuTab(item);
            for (LeftMenu link : item.getSubLinks() != null ? item.getSubLinks() : new ArrayList<LeftMenu>()) {
                addMenuTab(link);
            }
        }
        showTabs();
    }

    private void addMenuTab(LeftMenu item) {
        // News pages leave the action type unset.
        if (item.getMenuActionType() != (mActionType != null ? mActionType : MenuActionType.CATEGORY_NEWS))
            return;
        for (String[] tab : mTabs) {
            if (tab[1] != null && tab[1].equals(item.getCid()))
                return;
        }
        mTabs.add(new String[]{item.getNameForUrl(), item.getCid(), item.getTitle(), item.getApiUrl() != null ? item.getApiUrl() : ""});
    }

    /**
     * One tab per sub tab, listing its api url; a sub tab without its own category id or
     * nameForUrl goes under the series'. scrollable: more tabs than fit the width.
     */
    public void initForCustomTvSeries(String categoryID, List<LeftMenu> subTabs, Context context, boolean scrollable, CategoryTabs categoryTabs) {
        mTabs.clear();
        for (LeftMenu tab : subTabs) {
            mTabs.add(new String[]{tab.getNameForUrl() != null ? tab.getNameForUrl() : "",
                    tab.getCid() != null && !tab.getCid().isEmpty() ? tab.getCid() : categoryID, tab.getTitle(), tab.getApiUrl()});
        }
        mTabLayout.setTabMode(scrollable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        showTabs();
    }

    /**
     * Trailers, episodes and special videos of one series; positions "0", "1" and "2".
     */
    public void initForTvSeries(String categoryID, String urlFrag, String urlBolum, String urlOzelVideo, Context context) {
        mTabs.clear();
        mTabs.add(new String[]{"", categoryID, context.getString(R.string.category_tab_trailers), urlFrag});
        mTabs.add(new String[]{"", categoryID, context.getString(R.string.category_tab_episodes), urlBolum});
        mTabs.add(new String[]{"", categoryID, context.getString(R.string.category_tab_special_videos), urlOzelVideo});
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        showTabs();
    }

    /**
     * One tab per programme, from JSON arrays of category ids and of titles in the same order.
     */
    public void initForPrograms(String categoryID, String cidListJson, String titleListJson, String toolbarTitle, Context context) {
        List<String> ids = new Gson().fromJson(cidListJson, new TypeToken<List<String>>() {
        }.getType());
        List<String> titles = new Gson().fromJson(titleListJson, new TypeToken<List<String>>() {
        }.getType());
        mTabs.clear();
        for (int i = 0; ids != null && titles != null && i < ids.size() && i < titles.size(); i++) {
            mTabs.add(new String[]{"", ids.get(i), titles.get(i), ""});
        }
        setToolBarTitle(toolbarTitle);
        showTabs();
    }

    private void showTabs() {
        isSilent = true;
        mTabLayout.removeAllTabs();
        for (String[] tab : mTabs) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tab[2]), false);
        }
        selectTab();
        isSilent = false;
    }

    private void selectTab() {
        TabLayout.Tab tab = mTabLayout.getTabAt(mSelectedPosition);
        if (tab != null && !tab.isSelected()) {
            boolean silent = isSilent;
            isSilent = true;
            tab.select();
            isSilent = silent;
        }
    }

    public void setActionType(MenuActionType actionType) {
        mActionType = actionType;
    }

    public void setSelectedCategoryPosition(int position) {
        mSelectedPosition = position;
        selectTab();
    }

    /**
     * The screen's title, read out with the tab strip.
     */
    public void setToolBarTitle(String toolBarTitle) {
        mTabLayout.setContentDescription(toolBarTitle);
    }

    public void setCategoryListener(CategoryListener listener) {
        mListener = listener;
    }
}
