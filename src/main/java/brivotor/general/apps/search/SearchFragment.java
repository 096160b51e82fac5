/*
 * Shows a keyword search screen whose results come from a paged REST endpoint and appear in a news
 * list, with a row of tabs that add extra query parameters. onViewCreated reads the tab list and
 * the search component settings from Preferences as JSON, then sets up views, tabs and listeners
 * in that order, because later steps use views and the adapter created earlier. A submitted
 * keyword, a tab click, pull-to-refresh or reaching the bottom of the scroll view each lead to
 * getSearchResult, which builds its query from keywordValue, mPageIndex and the tab at currIndex.
 * Page 1 replaces the list, higher pages append to it, and resultState settles the loading and
 * not-found views afterwards.
 */
package brivotor.general.apps.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import brivotor.general.apps.R;
import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.ConfigBase.TabItems;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class SearchFragment extends Fragment {
    private static final String TAG = SearchFragment.class.getName();
    /**
     * Endpoint path taken from the active comGridNews component; it is static, so every instance
     * of the fragment shares it and it keeps its last value when the fragment is recreated.
     */
    private static String apiPath = "";
    private ProgressBar prgSearchLoading;
    private EditText edtSearch;
    private RelativeLayout rlSearch;
    private RelativeLayout rlRoot;
    private ImageView imgSearch;
    private SwipeRefreshLayout searchSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewsListAdapter mAdapter;
    private TextView txtNotFound;
    private LinearLayout llSearchLoading;
    private NestedScrollView searchNestedScrollView;
    private ImageButton btnScrollToTop;
    private ImageView imgClear;
    /**
     * 1-based page number of the results: 1 means the list is replaced, anything higher appends,
     * and only values above 1 are sent as the p parameter.
     */
    private int mPageIndex;
    private RecyclerView recTabs;
    /**
     * Position of the selected tab within the active-only tab list; it is static, but
     * configureViews resets it to 0 each time the view is built.
     */
    private static int currIndex;
    /**
     * Set from active banner components of size 320x142 and 300x250; each one adds a null slot at
     * the start or the end of a first results page.
     */
    private boolean isShowMastedHead, isShowCase;
    /**
     * Formats dates as year-month-day in the device's default locale for the endDate parameter.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Last keyword actually submitted (trimmed, at least two characters); tab clicks and refresh
     * copy it back into the edit text so they repeat that search rather than any unsent text.
     */
    private String keywordValue = "";
    private String startDate = "", endDate = "";
    private ArrayList<TabItems> tabItems;
    private ComponentModel cm = null;
    /**
     * Holds each request subscription so onDestroyView can cancel all of them at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Both lists are stored as JSON strings; they are parsed before configureViews because
            // the adapter setup reads cm.
            String tab_items_jsonList = Preferences.getString(getContext(), ApiListEnums.TAB_ITEMS_JSON.getType(), "");
            tabItems = new Gson().fromJson(tab_items_jsonList, new TypeToken<ArrayList<TabItems>>() {
            }.getType());
            String search_component_category = Preferences.getString(getContext(), ApiListEnums.CATEGORY_SEARCH_COMPONENT_JSON.getType(), "");
            ArrayList<ComponentModel> search_component_jsonList = fromJson(search_component_category, new TypeToken<ArrayList<ComponentModel>>() {
            }.getType());
            // Only active entries count, and when several entries match the same case, the last
            // one wins.
            for (int i = 0; i < search_component_jsonList.size(); i++) {
                if (search_component_jsonList.get(i).getActive() && search_component_jsonList.get(i).getName().equalsIgnoreCase("comGridNews")) {
                    this.cm = search_component_jsonList.get(i);
                    this.apiPath = cm.getApiPath();
                } else if (search_component_jsonList.get(i).getActive() && search_component_jsonList.get(i).getName().equalsIgnoreCase("comDfpBannerAds") && search_component_jsonList.get(i).getSize().equalsIgnoreCase("320x142"))
                    this.isShowMastedHead = search_component_jsonList.get(i).getActive();
                else if (search_component_jsonList.get(i).getActive() && search_component_jsonList.get(i).getName().equalsIgnoreCase("comDfpBannerAds") && search_component_jsonList.get(i).getSize().equalsIgnoreCase("300x250"))
                    this.isShowCase = search_component_jsonList.get(i).getActive();
            }
            // Views must be found before the tabs and listeners are set up, because those use
            // edtSearch and mAdapter; any exception here is printed and leaves the screen only
            // partly set up.
            configureViews(view);
            configureTabs();
            listenerEvents();
            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureViews(@NonNull View view) {
        try {
            // endDate is set once, to the current date when the view is created, so a screen left
            // open keeps sending that same date.
            mPageIndex = 1;
            currIndex = 0;
            endDate = getDate(DATE_TYPE.TODAY);
            llSearchLoading = view.findViewById(R.id.llSearchLoading);
            searchSwipeRefreshLayout = view.findViewById(R.id.searchSwipeRefreshLayout);
            searchNestedScrollView = view.findViewById(R.id.searchNestedScrollView);
            recyclerView = view.findViewById(R.id.searchRecyclerView);
            recTabs = view.findViewById(R.id.recTabs);
            rlRoot = view.findViewById(R.id.rlRoot);
            edtSearch = view.findViewById(R.id.edtSearch);
            txtNotFound = view.findViewById(R.id.txtNotFound);
            prgSearchLoading = view.findViewById(R.id.prgSearchLoading);
            rlSearch = view.findViewById(R.id.rlSearch);
            imgSearch = view.findViewById(R.id.imgSearch);
            imgClear = view.findViewById(R.id.imgClear);
            btnScrollToTop = view.findViewById(R.id.btnScrollToTop);
            Drawable drawSearch = AppCompatResources.getDrawable(getContext(), R.drawable.ic_search);
            imgSearch.setImageDrawable(drawSearch);
            imgSearch.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            // setAdapter
            mAdapter = new NewsListAdapter(null, getContext(), false, false, false, "", "");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter.setNewsListType(cm.getNewsListType());
            mAdapter.setHomepage(false);
            mAdapter.setShowTitle(cm.getTitleShow());
            mAdapter.setShowCategory(cm.getCategory());
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureTabs() {
        try {
            // Drop inactive tabs
            Iterator<TabItems> iterator = tabItems.iterator();
            // Removing entries changes tabItems in place, so every later lookup by currIndex in
            // getQueryMap and getType refers to the active-only list, which matches the positions
            // the tabs adapter reports.
            while (iterator.hasNext())
                if (!iterator.next().getIsActive())
                    iterator.remove();

            TabsAdapter tabsAdapter = new TabsAdapter(getContext(), tabItems);
            tabsAdapter.setSelectedIndex(currIndex);
            // A tab click starts a fresh first-page search: the edit text is restored to
            // keywordValue and currIndex is updated before searchKeyword runs, because getQueryMap
            // reads the tab at currIndex.
            tabsAdapter.setClickListener((view, position) -> {
                mPageIndex = 1;
                edtSearch.setText(keywordValue);
                currIndex = position;
                scrollToTop();
                searchKeyword();
            });
            recTabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recTabs.setAdapter(tabsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listenerEvents() {
        try {
            // A touch on the list that falls outside the edit text's on-screen bounds closes the
            // keyboard; returning false leaves the touch to the list, so scrolling still works.
            recyclerView.setOnTouchListener((v, event) -> {
                if (edtSearch.isFocused()) {
                    Rect outRect = new Rect();
                    edtSearch.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                        hideKeyboard();
                }
                return false;
            });

            // Only the keyboard's search action starts a search; other actions are returned as
            // unhandled.
            edtSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword();
                    return true;
                }
                return false;
            });

            rlSearch.setOnClickListener(v -> searchKeyword());

            // Clearing the field keeps keywordValue, so a later tab click or refresh still repeats
            // the previous search.
            imgClear.setOnClickListener(v -> {
                edtSearch.setText("");
                showKeyboard();
            });

            // A tap on the background removes focus from the edit text and hides the keyboard.
            rlRoot.setOnClickListener(v -> {
                if (edtSearch.isFocused()) {
                    Rect outRect = new Rect();
                    edtSearch.getGlobalVisibleRect(outRect);
                    hideKeyboard();
                }
            });

            // Pull-to-refresh repeats the last submitted keyword with the current tab from page 1;
            // resultState later stops the refresh indicator.
            searchSwipeRefreshLayout.setOnRefreshListener(() -> {
                edtSearch.setText(keywordValue);
                searchKeyword();
            });

            // The article's source type decides which screen opens; getType maps it and falls back
            // to the current tab's type when the source type is null or not recognised.
            mAdapter.setSelectedListener((newsContentsList, currentSelectedIndex, catSlug) -> {
                try {
                    String articleType = getType(((Article) newsContentsList.get(currentSelectedIndex)).getArticleSourceType());
                    switch (articleType) {
                        case "columnists": // 'yazar + open'
                            GlobalIntent.openColumnistWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), ((Article) newsContentsList.get(currentSelectedIndex)).getId());
                            break;
                        case "gallery": // 'galeri + open'
                            ShowGalleryModel model = new ShowGalleryModel("",
                                    ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName),
                                    ApiListEnums.DETAILS_GALLERY.getApi(getContext()), ((Article) newsContentsList.get(currentSelectedIndex)).getId(),
                                    ApiListEnums.DETAILS_VIDEO.getApi(getContext()),
                                    IconTypes.getIcon(getContext().getApplicationInfo().packageName));
                            GlobalIntent.openInfinityGallery(getContext(), model, ExternalTypes.ALBUM);
                            break;
                        case "video": // 'video + open'
                            GlobalIntent.openVideoDetailsWithID(getContext(), ((Article) newsContentsList.get(currentSelectedIndex)).getId(), "AD_TAG");
                            break;
                        default:
                            GlobalIntent.openNewsWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), ((Article) newsContentsList.get(currentSelectedIndex)).getId());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            btnScrollToTop.setOnClickListener(v -> {
                scrollToTop();
            });

            // The scroll-to-top button appears only after the view has scrolled more than one
            // screen height down.
            searchNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                int scrollY = searchNestedScrollView.getScrollY();
                int screenHeight = GlobalMethods.getScreenHeight();
                btnScrollToTop.setVisibility(scrollY > screenHeight ? View.VISIBLE : View.GONE);
            });

            searchNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Load the next page once the bottom is reached
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        mPageIndex++;
                        getSearchResult();
                    }
                }
            });

            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon shows only when the raw, untrimmed text has at least two
                    // characters.
                    imgClear.setVisibility(s.length() > 1 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the trimmed text: two or more characters start a first-page search and become
     * keywordValue, while one character or none shows a Snackbar instead, and the keyboard is
     * hidden in each case. For example, "  a " trims to "a" and gets the single-character message.
     */
    private void searchKeyword() {
        try {
            String keyword = edtSearch.getText().toString().trim();
            if (keyword.length() > 1) {
                llSearchLoading.setVisibility(View.VISIBLE);
                keywordValue = keyword;
                mPageIndex = 1;
                getSearchResult();
            } else if (keyword.length() > 0)
                Snackbar.make(getView(), getContext().getResources().getString(R.string.arama_kelimesi_tek_karakter), Snackbar.LENGTH_LONG).show();
            else
                Snackbar.make(getView(), getContext().getResources().getString(R.string.arama_kelimesi_girin), Snackbar.LENGTH_LONG).show();
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request for the current keyword, tab and page on an IO thread and handles the
     * reply on the main thread. On page 1 the results area and the not-found text are hidden while
     * llSearchLoading, shown by searchKeyword, takes their place; later pages keep the list and
     * show the smaller progress bar. If no RestInterface is created, nothing is sent and the
     * loading views stay as they are.
     */
    private void getSearchResult() {
        RestInterface restInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        if (restInterface != null) {

            if (mPageIndex == 1) {
                searchSwipeRefreshLayout.setVisibility(View.GONE);
                txtNotFound.setVisibility(View.GONE);
            } else
                prgSearchLoading.setVisibility(View.VISIBLE);

            try {
                restInterface.getSearchNews(apiPath, getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NewsListData>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposables.add(d);
                            }

                            @Override
                            public void onNext(NewsListData response) {
                                // First page: a complete reply replaces the list, with the banner
                                // null slots around it; a reply missing any level down to the
                                // article list shows the not-found message.
                                if (mPageIndex == 1) {
                                    if (response != null && response.getData() != null && response.getData().getArticles() != null && response.getData().getArticles().getResponse() != null) {
                                        ArrayList<Article> tempMDArticles = new ArrayList<>();
                                        if (isShowMastedHead)
                                            tempMDArticles.add(null);
                                        tempMDArticles.addAll(response.getData().getArticles().getResponse());
                                        if (isShowCase)
                                            tempMDArticles.add(null);
                                        hideKeyboard();
                                        scrollToTop();
                                        mAdapter.changeList(tempMDArticles, isShowMastedHead, isShowCase);
                                        resultState(true);
                                    } else
                                        resultState(false);
                                } else if (response != null && response.getData() != null && response.getData().getArticles() != null && response.getData().getArticles().getResponse() != null) {
                                    ArrayList<Article> tempMDArticles = response.getData().getArticles().getResponse();
                                    mAdapter.notifyDataSet(tempMDArticles, tempMDArticles.size(), mPageIndex);
                                    hideKeyboard();
                                    resultState(true);
                                } else
                                    resultState(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure, on any page, switches the screen to the not-found
                                // message.
                                Log.i(TAG, "onError: " + e.getLocalizedMessage());
                                resultState(false);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends every loading indicator and shows the tabs; true shows the results list, while false
     * hides it and shows the not-found text. The keyword is HTML-escaped before it goes into the
     * markup, so input such as <b> appears literally instead of changing the formatting.
     */
    private void resultState(boolean state) {
        llSearchLoading.setVisibility(View.GONE);
        searchSwipeRefreshLayout.setRefreshing(false);
        prgSearchLoading.setVisibility(View.GONE);
        recTabs.setVisibility(View.VISIBLE);
        if (state) {
            searchSwipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNotFound.setVisibility(View.GONE);
        } else {
            txtNotFound.setVisibility(View.VISIBLE);
            txtNotFound.setText(Html.fromHtml("<b><font color=#005a9f>\"" + TextUtils.htmlEncode(keywordValue) + "\"</font></b>"
                    + getContext().getResources().getString(R.string.arama_icerik_bulunamadi)
                    + "<br/>" + getContext().getResources().getString(R.string.arama_tekrar_arama)));
            searchSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes focus from the search field and hides the soft keyboard for its window; it does
     * nothing until edtSearch has been found.
     */
    private void hideKeyboard() {
        if (edtSearch != null) {
            edtSearch.clearFocus();
            InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (edtSearch != null) {
            edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling with SHOW_FORCED opens the keyboard right after focusing, without waiting
            // for the user to tap the field.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private enum DATE_TYPE {TODAY, A_WEEK_AGO, A_MONTH_AGO, A_YEAR_AGO}

    /**
     * Returns either today or a date moved back by a week, a calendar month or a year, formatted
     * by mFormat; if anything fails, the initial empty result is returned.
     */
    private String getDate(DATE_TYPE date_type) {
        String today = "";
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(Calendar.getInstance().getTime());
            if (date_type == DATE_TYPE.A_WEEK_AGO) {
                end.add(Calendar.DAY_OF_YEAR, -7);
            } else if (date_type == DATE_TYPE.A_MONTH_AGO) {
                end.add(Calendar.MONTH, -1);
            } else if (date_type == DATE_TYPE.A_YEAR_AGO) {
                end.add(Calendar.YEAR, -1);
            } else {
                Log.i(TAG, "today:");
            }
            today = mFormat.format(end.getTime());
            Log.i(TAG, "getDate: " + today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * Schedules a timer that runs only once: its first run posts a smooth scroll to the top onto
     * the view's thread and then cancels the timer, so the 200 ms period never repeats. Posting is
     * needed because a TimerTask runs on the timer's own background thread.
     */
    public void scrollToTop() {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                searchNestedScrollView.post(() -> searchNestedScrollView.smoothScrollTo(0, 0));
                t.cancel();
            }
        }, 0, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the keyboard so it does not stay open over the next screen.
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running would call back into a fragment without a view or context.
        mDisposables.clear();
    }

    /**
     * Builds the request parameters: key is the URL-encoded keyword, endDate is always present, p
     * appears only from page 2 on, and then each name=value pair from the current tab's query path
     * is added, replacing any earlier key with the same name. For example, keyword "ab cd" on page
     * 3 with query path "type=video&sort=new" gives key=ab+cd, endDate, p=3, type=video and
     * sort=new; pieces shorter than two characters or without "=" are skipped.
     */
    private Map<String, String> getQueryMap() {
        String query = tabItems.get(currIndex).getQueryPath();
        Map map = new HashMap<>();
        try {
            map.put("key", URLEncoder.encode(keywordValue, "UTF-8"));
            map.put("endDate", endDate);
            if (mPageIndex > 1)
                map.put("p", "" + mPageIndex);
            if (query != null && query.length() > 0) {
                String[] queries = query.split("&");
                for (String s : queries) {
                    if (s.length() > 1 && s.contains("="))
                        map.put(s.split("=")[0], s.split("=")[1]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Maps the source types "video", "galeri" and "yazar", in any case, to "video", "gallery" and
     * "columnists"; anything else, including null, yields the selected tab's own type, so a result
     * opened from a gallery tab can still open as a gallery.
     */
    private String getType(String type) {
        String rType = tabItems.get(currIndex).getType();
        if (type != null) {
            if (type.equalsIgnoreCase("video"))
                rType = "video";
            else if (type.equalsIgnoreCase("galeri"))
                rType = "gallery";
            else if (type.equalsIgnoreCase("yazar"))
                rType = "columnists";
        }
        return rType;
    }

    /**
     * Parses the search component list using the type token supplied by the caller.
     */
    private ArrayList<ComponentModel> fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
