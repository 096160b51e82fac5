/*
 * Shows an onboarding pager built from a page list stored as JSON in preferences. onCreate binds
 * the views and wires the buttons, then starts LoadPages on the thread-pool executor. The
 * background step parses the JSON with Gson and drops inactive pages. onPostExecute then either
 * calls onLoaded to attach the adapter, dots and page listener, or shows the no-internet text when
 * no page is left. The shared pageList field is written by the task and read by the adapter, the
 * dots and both buttons, which are meant to run only after the load. Leaving by skip, the final
 * button or back records through PrefManager that the intro was seen, then finishes.
 */
package brivotor.general.turkuvazgeneralactivitys.Intro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.Iterator;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Intro.Page;
import brivotor.sdk.models.Models.Intro.PageList;
import brivotor.sdk.models.Models.Preferences;

public class IntroActivity extends LocalizationActivity {

    private ViewPager viewPager;
    private ProgressBar progressBar;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private ImageView btnSkip;
    private Button btnNext;
    private PrefManager prefManager;
    private TextView txtNoInternet;
    private PageList pageList;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Rebuilds every dot on each selection so only the selected position is drawn in the
            // active color.
            addBottomDots(position);
            // on the last page show the start button instead of skip
            if (position == pageList.getPages().size() - 1) {
                btnNext.setText(getString(R.string.start));
                btnNext.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.GONE);
            } else {
                // On earlier pages only skip is visible, so moving forward there happens by
                // swiping.
                btnNext.setVisibility(View.GONE);
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Recreated on every addBottomDots call, with one TextView per remaining page.
     */
    private TextView[] dots;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.introViewPager);
        progressBar = findViewById(R.id.progressBar);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        txtNoInternet = findViewById(R.id.txtNoInternet);

        prefManager = new PrefManager(this);

        // Skip anasayfaya gönder, next bir sonraki ekrana
        btnSkip.setOnClickListener(view -> launchHomeScreen());

        btnNext.setOnClickListener(view -> {

            // checking for last page
            // if last page home screen will be launched
            int current = viewPager.getCurrentItem() + 1;
            // Example: with 3 pages and index 1 shown, current is 2, so the pager moves to page 2;
            // on index 2, current is 3, which is not below 3, so the home screen is launched.
            if (current < pageList.getPages().size()) {
                // move to next screen
                viewPager.setCurrentItem(current);
            } else {
                launchHomeScreen();
            }
        });


        // THREAD_POOL_EXECUTOR runs the task in parallel instead of on the default serial
        // executor, so it does not queue behind other AsyncTasks.
        LoadPages loadPages = new LoadPages();
        loadPages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reached only from onPostExecute, and only when at least one active page remains.
     */
    private void onLoaded(){
        // adding bottom dots
        addBottomDots(0);

        // The adapter keeps the same PageList instance, already stripped of inactive pages.
        myViewPagerAdapter = new MyViewPagerAdapter(pageList);
        viewPager.setAdapter(myViewPagerAdapter);
        // A limit equal to the page count keeps every page instantiated, so images are not
        // reloaded when swiping back and forth.
        viewPager.setOffscreenPageLimit(pageList.getPages().size());
        // Added after setAdapter, so it gets no selection event for the first page; that page's
        // dots come from addBottomDots(0) and its buttons keep their layout state.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    private class LoadPages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Views may only be changed on the UI thread, so the progress bar is shown through
            // runOnUiThread from the background step.
            IntroActivity.this.runOnUiThread(() -> {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            });
            String pagesJson = Preferences.getString(getApplicationContext(), ApiListEnums.INTRO_PAGES_COMPONENT_JSON.getType(), "");
            // When the key is missing or the stored text parses to nothing, pageList stays null,
            // which onPostExecute treats as having no pages.
            pageList = new Gson().fromJson(pagesJson, PageList.class);

            if(pageList != null) {
                // Removal goes through the iterator to avoid ConcurrentModificationException, and
                // it changes the list in place. For example, pages flagged active, inactive,
                // active leave two pages.
                for (Iterator<Page> iterator = pageList.getPages().iterator(); iterator.hasNext(); ) {
                    Page page = iterator.next();
                    if (!page.getActive()) {
                        iterator.remove();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden in both outcomes, before the result is checked.
            progressBar.setVisibility(View.GONE);

            // A null list or one whose pages were all inactive shows the no-internet text, and the
            // pager gets no adapter.
            if(pageList != null && pageList.getPages().size() > 0){
                onLoaded();
            }else{
                txtNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addBottomDots(int currentPage) {
        dots = new TextView[pageList.getPages().size()];

        // Clearing first keeps repeated calls from stacking extra dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders as a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            // Example: with 4 pages and currentPage 2, dot 2 gets dot_active and dots 0, 1 and 3
            // get dot_inactive.
            dots[i].setTextColor(getResources().getColor(i == currentPage ? R.color.dot_active : R.color.dot_inactive));
            dotsLayout.addView(dots[i]);
        }
    }

    /**
     * Stores the first-launch flag as false, then only finishes this activity; it starts no other
     * screen itself.
     */
    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity as usual, and launchHomeScreen then records the flag, so
        // leaving by back also counts as having seen the intro.
        super.onBackPressed();
        launchHomeScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        private PageList pageList;

        MyViewPagerAdapter(PageList pageList) {
            this.pageList = pageList;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(IntroActivity.this);

            // Inflated with attachToRoot false and added by hand; the view itself is returned as
            // the page key, which isViewFromObject compares by identity.
            View view = layoutInflater.inflate(R.layout.fragment_intro, container, false);
            container.addView(view);
            try {
                ImageView imgPage = view.findViewById(R.id.imgPage);
                // Glide is bound to the application context, so the image load follows the
                // application lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(pageList.getPages().get(position).getImagePath()).into(imgPage);
                // trim() because surrounding spaces make Color.parseColor reject the value. The
                // catch keeps a bad page entry from crashing the pager; the page is still shown.
                imgPage.setBackgroundColor(Color.parseColor(pageList.getPages().get(position).getBgColor().trim()));
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public int getCount() {
            // Counts from the adapter's own reference, which is the same filtered list held by the
            // activity.
            return pageList.getPages().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // Because the offscreen limit equals the page count, pages are rarely destroyed while
            // swiping.
            container.removeView(view);
        }
    }
}
