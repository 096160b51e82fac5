/*
 * Supplies pages for a ViewPager, one per Response in the list it is given. Each page is an
 * inflated image view that Glide fills from the item's URL, or that shows an error icon picked by
 * the app's package name when there is no URL. Pages are added to the container when created and
 * removed when destroyed. Tapping a page passes that item's image value to the listener set
 * through setSelectedListener.
 */
package brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperAdapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.DailyNewspaper.Response;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

public class NewsPaperAdapter extends PagerAdapter {

    /**
     * Stores the caller's list by reference without copying it, so items the caller adds later are
     * counted the next time the pager reads getCount.
     */
    private ArrayList<Response> mResponse;
    private Activity mContext;
    private onSelectedNewsListener selectedListener;

    public NewsPaperAdapter(Activity context, ArrayList<Response> list) {
        mResponse = list;
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, int position) {
        final Response response = mResponse.get(position);
        ViewGroup inflatedLayout = (ViewGroup) LayoutInflater.from(collection.getContext())
                .inflate(R.layout.news_paper_item, collection, false);

        ImageView mImgNewsPaper = inflatedLayout.findViewById(R.id.img_newsPaper);
        try {
            // Any of a null Response, a null URL or an empty URL string leads to the error icon
            // instead of a Glide load.
            if (mContext != null && response != null && response.getUrl() != null && !TextUtils.isEmpty(response.getUrl())){
                Glide.with(mContext).load(response.getUrl()).into(mImgNewsPaper);
            }else {
                mImgNewsPaper.setImageResource(ErrorImageType.getIcon(mContext.getApplicationInfo().packageName));
            }
            ViewGroup.LayoutParams params = mImgNewsPaper.getLayoutParams();
            // Height comes from the stored screen-width preference and falls back to -1, the value
            // of MATCH_PARENT, when nothing is stored.
            params.height = Preferences.getInt(mContext, SettingsTypes.SCREEN_WIDTH.getType(), -1);
            // The listener is read at click time, so it can be set after the pages are built.
            mImgNewsPaper.setOnClickListener(v -> {
                if (selectedListener != null){
                    selectedListener.onSelect(mResponse.get(position).getImage());
                }
            });
            // The returned key is this same view, which isViewFromObject compares by identity, so
            // the view must be added to the container here.
            collection.addView(inflatedLayout);
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return inflatedLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mResponse == null ? 0 : mResponse.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the index as text, for example "0" for the first page.
        return String.valueOf(position);
    }

    public void setSelectedListener(onSelectedNewsListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    public interface onSelectedNewsListener{
        void onSelect(String url);
    }
}
