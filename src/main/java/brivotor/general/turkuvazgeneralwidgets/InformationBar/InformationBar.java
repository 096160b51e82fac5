/*
 * Builds the whole box in the constructor. It inflates the layout, picks one text colour and one
 * background colour from the dark-mode flag, adds a tab per sub-action and starts up to two loads.
 * The static loadItems does the network work for every list: it fetches InformationData on the io
 * scheduler and fills the given LinearLayout on the main thread. Tab taps call loadItems again on
 * mLy_items, so the first list and every tab share that one container.
 */
package brivotor.general.turkuvazgeneralwidgets.InformationBar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.InformationBar.InformationData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Information box (weather, markets...): the items of apiPath, then those of apiPath2, each a
 * title with its value, in light or dark colours. Sub-actions are tabs over the box; a tab shows
 * the items of its own apiPath in place of the first list. It loads itself when built.
 */
public class InformationBar extends LinearLayout {

    private final LinearLayout mLy_items;
    private final LinearLayout mLy_tabs;
    /**
     * Chosen once in the constructor. It colours the tab texts and both the title and the value of
     * every row.
     */
    private final int mTextColor;

    public InformationBar(Context context, boolean isDarkMode, String apiPath, String apiPath2, ArrayList<ComponentModel.SubAction> subActions) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.information_bar, this, true);

        mLy_items = findViewById(R.id.ly_infoBarItems);
        LinearLayout mLy_items2 = findViewById(R.id.ly_infoBarItems2);
        mLy_tabs = findViewById(R.id.ly_infoBarTabs);

        mTextColor = ContextCompat.getColor(context, isDarkMode ? R.color.information_bar_text_dark : R.color.information_bar_text);
        setBackgroundColor(ContextCompat.getColor(context, isDarkMode ? R.color.information_bar_back_dark : R.color.information_bar_back));

        // Null or empty sub-actions hide the tab strip. Otherwise the first tab is shown bold, but
        // the first list is still loaded from apiPath, not from that tab's path.
        if (subActions != null && !subActions.isEmpty()) {
            for (ComponentModel.SubAction subAction : subActions) {
                TTextView tab = (TTextView) LayoutInflater.from(context).inflate(R.layout.information_bar_tab, mLy_tabs, false);
                tab.setText(subAction.getTitle());
                tab.setTextColor(mTextColor);
                // Each listener keeps its own tab view and subAction. A tap bolds that tab and
                // reloads mLy_items from the tab's api path.
                tab.setOnClickListener(v -> {
                    selectTab(tab);
                    loadItems(getContext(), subAction.getApiPath(), mLy_items, mTextColor, mTextColor);
                });
                mLy_tabs.addView(tab);
            }
            // Marks the first tab at start; selectTab sets every other tab back to normal weight.
            selectTab(mLy_tabs.getChildAt(0));
        } else {
            mLy_tabs.setVisibility(GONE);
        }

        // Loaded whether or not there are tabs. The second list is not tied to the tabs, and an
        // empty apiPath2 hides it.
        loadItems(context, apiPath, mLy_items, mTextColor, mTextColor);
        if (!TextUtils.isEmpty(apiPath2))
            loadItems(context, apiPath2, mLy_items2, mTextColor, mTextColor);
        else
            mLy_items2.setVisibility(GONE);
    }

    private void selectTab(View selected) {
        // Every child is cast to TTextView, so the tab strip may hold only tabs inflated from
        // information_bar_tab.
        for (int i = 0; i < mLy_tabs.getChildCount(); i++) {
            TTextView tab = (TTextView) mLy_tabs.getChildAt(i);
            tab.setTypeface(null, tab == selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Fetches the items at url and shows each as a title and value row in target, replacing what
     * it showed. target hides when the load fails or brings nothing.
     */
    public static void loadItems(Context context, String url, LinearLayout target, int titleColor, int valueColor) {
        ApiClient.getClientApi(context).create(RestInterface.class)
                .getInformation(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(InformationData informationData) {
                        // The old rows are cleared before the response is checked, so a reply with
                        // no items both empties and hides the list.
                        target.removeAllViews();
                        // A missing data, items or response level all count as no data.
                        if (informationData.getData() == null || informationData.getData().getItems() == null
                                || informationData.getData().getItems().getResponse() == null) {
                            target.setVisibility(GONE);
                            return;
                        }
                        for (InformationData.Item item : informationData.getData().getItems().getResponse()) {
                            View row = LayoutInflater.from(target.getContext()).inflate(R.layout.info_item, target, false);
                            TTextView title = row.findViewById(R.id.tv_infoItemTitle);
                            TTextView value = row.findViewById(R.id.tv_infoItemValue);
                            title.setText(item.getTitle());
                            title.setTextColor(titleColor);
                            value.setText(item.getValue());
                            value.setTextColor(valueColor);
                            target.addView(row);
                        }
                        // A response list with no entries also leaves target hidden.
                        target.setVisibility(target.getChildCount() > 0 ? VISIBLE : GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the earlier rows are removed as well, not left showing.
                        target.removeAllViews();
                        target.setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
