/*
 * Binds notification items into card rows of a RecyclerView, filling title, message, formatted
 * date and a Glide-loaded image, and reports card taps to a selection listener. When the last row
 * binds, the adapter asks the load-more listener for more data, at most once per list length. The
 * caller then appends the new items with notifyDataSet, which grows the same list the adapter
 * reads from.
 */
package brivotor.general.turkuvazgeneralwidgets.NotificationsNews.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.AllFlavors;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.NotificationsNews.Response;

public class NotificationsNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Response> arrayList;
    private LayoutInflater inflater;
    private Context context;
    private OnLoadMoreListener listener;
    private onSelectedNewsListener selectedListener;
    /**
     * Item count minus one at the moment load-more last fired. It starts at -1, so the first time
     * the last row binds, the request always fires.
     */
    private int loadMoreSize = -1;

    /**
     * With a null context the constructor returns early and leaves the list and inflater null.
     * getItemCount then reports 0, so no rows are ever created or bound.
     */
    public NotificationsNewsAdapter(ArrayList<Response> arrayList, Context context) {
        if (context == null)
            return;
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notifications_news_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Response notification = arrayList.get(position);


        // The cast holds because onCreateViewHolder only returns this adapter's own ViewHolder
        // type.
        ViewHolder viewHolder = (ViewHolder) holder;

        // A null title, message, date or image leaves whatever the recycled row last showed, since
        // nothing clears those views here.
        if (notification.getTitle() != null) {
            viewHolder.mTv_title.setText(notification.getTitle());
        }

        if (notification.getMessage() != null) {
            viewHolder.mTv_message.setText(notification.getMessage());
        }

        if (notification.getDate() != null && !TextUtils.isEmpty(notification.getDate())) {
            viewHolder.mTv_date.setText(convertDate(notification.getDate()));
        }

        if (null != context) {
            if (notification.getImage() != null && !TextUtils.isEmpty(notification.getImage())) {
                // Glide gets the application context, so the load is not tied to the lifecycle of
                // the hosting screen.
                Glide.with(context.getApplicationContext()).load(notification.getImage()).into(viewHolder.mImg_newsImage);
            }

        }

        // The listener receives the whole list plus the position bound here, not the single item.
        viewHolder.mCard_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedListener != null) {
                    selectedListener.onSelect(arrayList, position, ClickViewType.NOTIFICATIONS_NEWS_LIST);
                }
            }
        });

        // Example: with 10 items, binding position 9 sets loadMoreSize to 9 and fires onLoadMore.
        // Rebinding position 9 while the count is still 10 does not fire again. After 5 items are
        // appended, binding position 14 fires once more.
        if (position >= getItemCount() - 1 && listener != null && loadMoreSize != getItemCount() - 1) {
            loadMoreSize = getItemCount() - 1;
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the backing list, then announces the range starting at the old count. size should
     * equal loadMore's length for the range to match the data, e.g. 10 items plus 5 gives
     * notifyItemRangeInserted(10, 5). The backing list must be non-null.
     */
    public void notifyDataSet(ArrayList<Response> loadMore, int size) {
        int start = getItemCount();
        arrayList.addAll(loadMore);
        notifyItemRangeInserted(start, size);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_date, mTv_title, mTv_message;
        ImageView mImg_newsImage;
        CardView mCard_root;

        ViewHolder(View view) {
            super(view);
            mTv_date = view.findViewById(R.id.tv_notificationsNewsDate);
            mTv_title = view.findViewById(R.id.tv_notificationsNewsTitle);
            mTv_message = view.findViewById(R.id.tv_notificationsNewsMessage);
            mImg_newsImage = view.findViewById(R.id.img_newsImage);
            mCard_root = view.findViewById(R.id.card_newsRoot);
        }
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Response> arrayList, int position, ClickViewType clickViewType);
    }

    public void setSelectedListener(onSelectedNewsListener onSelectedNewsListener) {
        this.selectedListener = onSelectedNewsListener;
    }

    /**
     * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS and reformats it as day, full month
     * name, hour and minute. Month names are English for the ANEWS flavor and Turkish for every
     * other flavor. Text that doesn't match leaves the result as a single space, and null returns
     * a single space too.
     */
    String convertDate(String date) {
        if (date == null) return " ";

        String result = " ";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date d = f.parse(date);
            result = new SimpleDateFormat("dd MMMM, HH:mm", new Locale(GlobalMethods.getCurrentFlavor(context) == AllFlavors.ANEWS ? "en" : "tr")).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
