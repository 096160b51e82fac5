/*
 * Builds a two-part status strip entirely in its constructor. The first part is a city row whose
 * value is looked up in one API list. The second is a collapsible widget panel whose items come
 * from a second API path or from whichever tab is tapped. Colours are read from preferences once,
 * at build time. The city index and the fetched city items are shared state: the row's click
 * handler and the network callback both feed it into showCity. Whether they come from apiPath2 or
 * from a tab, panel items are filled by InformationBar.loadItems into the same container.
 */
package brivotor.general.turkuvazgeneralwidgets.StatusBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.InformationBar.InformationBar;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.InformationBar.InformationData;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Status bar: a city from the component's list (a JSON array of names; selectedIndex picks it, -1
 * shows no city) with its value from apiPath's items (the item titled with the city), and a widget
 * panel with apiPath2's items. Tapping the city moves to the next one in the list. Tapping the
 * panel opens it, showing the sub-action tabs; a tab shows its own apiPath's items in the panel.
 * Colours come from the custom page's status bar settings. It loads itself when built.
 */
public class StatusBar extends LinearLayout {

    /**
     * Empty unless the list JSON parses; a blank or malformed list leaves it empty, and that hides
     * the city row.
     */
    private String[] mCities = new String[0];
    /**
     * Index into mCities; only set, and only used, when selectedIndex was in range.
     */
    private int mCityIndex;
    /**
     * Items from apiPath; empty until the answer arrives, so showCity shows an empty value until
     * then.
     */
    private ArrayList<InformationData.Item> mCityItems = new ArrayList<>();
    /**
     * Whether the widget panel is open; flipped by taps on mLy_widget.
     */
    private boolean isOpen;

    private final TTextView mTv_city, mTv_cityValue;
    private final LinearLayout mLy_items2, mLy_tabs, mLy_widget;
    /**
     * Panel background colours for the closed and open states, read once here and reused by
     * setOpen.
     */
    private final int mBackClose, mBackOpen;

    public StatusBar(Context context, String apiPath, String apiPath2, String list, int selectedIndex, ArrayList<ComponentModel.SubAction> subActions) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.status_bar, this, true);

        LinearLayout mLy_city = findViewById(R.id.ly_statusBarCity);
        ImageView mImg_cityIcon = findViewById(R.id.img_statusBarCityIcon);
        mTv_city = findViewById(R.id.tv_statusBarCity);
        mTv_cityValue = findViewById(R.id.tv_statusBarCityValue);
        mLy_widget = findViewById(R.id.ly_statusBarWidget);
        mLy_items2 = findViewById(R.id.ly_statusBarItems2);
        mLy_tabs = findViewById(R.id.ly_statusBarTabs);

        // Each colour is the preference stored under the enum's type key, or the hex default when
        // that value is unset or does not parse.
        int titleColor = color(ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_TEXT_TITLE, "#000000");
        int valueColor = color(ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_TEXT_VALUE, "#000000");
        mBackClose = color(ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_BACK_CLOSE, "#FFFFFF");
        mBackOpen = color(ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_BACK_OPEN, "#EEEEEE");
        mLy_city.setBackgroundColor(color(ApiListEnums.CUSTOM_STATUS_BAR_CITY_BACK, "#FFFFFF"));
        mTv_city.setTextColor(color(ApiListEnums.CUSTOM_STATUS_BAR_CITY_TEXT, "#000000"));
        mTv_cityValue.setTextColor(color(ApiListEnums.CUSTOM_STATUS_BAR_CITY_TEXT, "#000000"));
        // SRC_ATOP paints the icon colour over the drawable's opaque pixels, so the icon keeps its
        // shape.
        mImg_cityIcon.getDrawable().setColorFilter(color(ApiListEnums.CUSTOM_STATUS_BAR_ICON, "#000000"), PorterDuff.Mode.SRC_ATOP);

        // A malformed list is logged and leaves mCities empty, which the range check below turns
        // into a hidden city row.
        try {
            if (!TextUtils.isEmpty(list))
                mCities = new Gson().fromJson(list, String[].class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The row shows only for an in-range index: with 3 cities, a selectedIndex of -1 or 3
        // hides it. The check also guarantees that mCities.length is at least 1 for the modulo
        // below.
        if (selectedIndex >= 0 && selectedIndex < mCities.length) {
            mCityIndex = selectedIndex;
            mLy_city.setOnClickListener(v -> {
                // Wraps to the first city after the last one: with 3 cities, index 2 becomes (2+1)
                // % 3 = 0.
                mCityIndex = (mCityIndex + 1) % mCities.length;
                showCity();
            });
            // Shows the name at once with an empty value; loadCityItems calls showCity again when
            // the items arrive.
            showCity();
            loadCityItems(apiPath);
        } else {
            mLy_city.setVisibility(GONE);
        }

        if (subActions != null) {
            for (ComponentModel.SubAction subAction : subActions) {
                // Inflated without attaching, so it can be set up before addView; the cast needs
                // the tab layout's root to be a TTextView.
                TTextView tab = (TTextView) LayoutInflater.from(context).inflate(R.layout.information_bar_tab, mLy_tabs, false);
                tab.setText(subAction.getTitle());
                tab.setTextColor(titleColor);
                // A tap makes this tab bold and every other child of mLy_tabs normal, then reloads
                // the panel from this tab's own apiPath into the container that apiPath2 filled.
                tab.setOnClickListener(v -> {
                    for (int i = 0; i < mLy_tabs.getChildCount(); i++)
                        ((TTextView) mLy_tabs.getChildAt(i)).setTypeface(null, mLy_tabs.getChildAt(i) == tab ? Typeface.BOLD : Typeface.NORMAL);
                    InformationBar.loadItems(getContext(), subAction.getApiPath(), mLy_items2, titleColor, valueColor);
                });
                mLy_tabs.addView(tab);
            }
        }

        // Initial panel items; with an empty apiPath2 the panel stays empty until a tab is tapped.
        if (!TextUtils.isEmpty(apiPath2))
            InformationBar.loadItems(context, apiPath2, mLy_items2, titleColor, valueColor);

        mLy_widget.setOnClickListener(v -> setOpen(!isOpen));
        // Starts closed, which also hides the tab row.
        setOpen(false);
    }

    /**
     * Reads the colour string stored under the key's type and parses it; a value that
     * Color.parseColor rejects, such as "#12", falls back to the default.
     */
    private int color(ApiListEnums key, String defaultColor) {
        try {
            return Color.parseColor(Preferences.getString(getContext(), key.getType(), defaultColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    /**
     * The selected city and its value, once apiPath's items are in ("" until then, or when the
     * city has no item).
     */
    private void showCity() {
        mTv_city.setText(mCities[mCityIndex]);
        String value = "";
        // Titles are matched ignoring case; if several items match the city, the last one's value
        // wins.
        for (InformationData.Item item : mCityItems) {
            if (mCities[mCityIndex].equalsIgnoreCase(item.getTitle()))
                value = item.getValue();
        }
        mTv_cityValue.setText(value);
    }

    private void loadCityItems(String apiPath) {
        ApiClient.getClientApi(getContext()).create(RestInterface.class)
                .getInformation(apiPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(InformationData informationData) {
                        // An answer missing any level leaves the earlier items and the shown value
                        // unchanged.
                        if (informationData.getData() != null && informationData.getData().getItems() != null
                                && informationData.getData().getItems().getResponse() != null) {
                            mCityItems = informationData.getData().getItems().getResponse();
                            showCity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged; the city keeps its empty value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The tab row shows only while open and only if at least one sub-action tab exists; the items
     * container is not hidden here.
     */
    private void setOpen(boolean open) {
        isOpen = open;
        mLy_widget.setBackgroundColor(open ? mBackOpen : mBackClose);
        mLy_tabs.setVisibility(open && mLy_tabs.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
