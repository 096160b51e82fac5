/*
 * Shows a podcast's details as a RecyclerView list: one header row with the podcast name and
 * image, followed by one row per episode. A null placeholder inserted at index 0 reserves the
 * header slot, so adapter positions and list indexes line up. Episode taps and end-of-list load
 * requests go to an OnDetailsListener, and new pages are appended with notifyDataSet.
 */
package brivotor.general.apps.podcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.sdk.models.Models.podcast.PodcastResponse;

public class PodcastDetailsAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PodcastResponse> arrayList;
    private static final byte TYPE_HEADER = 0;
    private static final byte TYPE_EPISODE = 1;
    private String detailsName;
    private String detailsImageUrl;
    /**
     * Last index for which onLoadMore fired; -1 means none yet, so the first time the end is
     * reached it always triggers.
     */
    private int loadMoreSize = -1;
    private OnDetailsListener listener;
    boolean isPagination;

    public PodcastDetailsAdapter(ArrayList<PodcastResponse> arrayList, Context context, String detailsName, String detailsImageUrl) {
        if (context == null) {
            return;
        }
        this.detailsName = detailsName;
        this.detailsImageUrl = detailsImageUrl;
        // Inserts the header placeholder into the caller's own list, which gains one element; with
        // 10 episodes the adapter reports 11 items.
        arrayList.add(0, null);
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.podcast_details_item, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.podcast_details_sound_item, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // At position 0 this is the null header entry. Only the TYPE_EPISODE branch reads it.
        PodcastResponse podcastResponse = arrayList.get(i);
        ViewHolder vh = (ViewHolder) viewHolder;

        if (getItemViewType(i) == TYPE_HEADER) {
            vh.txtDetailsTitle.setText(detailsName);
            if (detailsImageUrl != null && !TextUtils.isEmpty(detailsImageUrl)) {
                Glide.with(context)
                        .load(detailsImageUrl)
                        .into(vh.imgDetailImage);
            }
        } else {

            if (podcastResponse.getTitle() != null) {
                vh.txtSoundTitle.setText(podcastResponse.getTitle());
            }

            vh.llSound.setOnClickListener(v -> {
                // Reports the adapter position including the header offset, so the first episode
                // arrives as 1; indexing a header-free episode list needs one subtracted.
                listener.onClickDetailsItem(i);
            });

        }

        if (isPagination) {
            // Fires onLoadMore once per list length. With 11 items, binding row 10 sets
            // loadMoreSize to 10 and calls back; rebinding that row does nothing until
            // notifyDataSet grows the list.
            if (i >= (getItemCount() - 1) && listener != null
                    && loadMoreSize != getItemCount() - 1) {
                loadMoreSize = getItemCount() - 1;
                listener.onLoadMore();
            }
        }
    }

    public void setOnDetailsListener(OnDetailsListener listener) {
        this.listener = listener;
    }

    public void notifyDataSet(ArrayList<PodcastResponse> podcastResponseList, int size) {
        // New rows start at the old count, and size is what RecyclerView is told was inserted, so
        // it has to equal podcastResponseList.size().
        int positionStart = getItemCount();
        arrayList.addAll(podcastResponseList);
        notifyItemRangeInserted(positionStart, size);
    }

    public void setPagination(boolean isPagination) {

        this.isPagination = isPagination;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDetailsTitle, txtSoundTitle;
        ImageView imgDetailImage;
        LinearLayout llSound;

        /**
         * One holder class serves both layouts, and findViewById leaves null any id absent from
         * the inflated layout. Header rows therefore use only txtDetailsTitle and imgDetailImage,
         * and episode rows only txtSoundTitle and llSound.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDetailsTitle = itemView.findViewById(R.id.txtDetailsTitle);
            txtSoundTitle = itemView.findViewById(R.id.txtSoundTitle);
            imgDetailImage = itemView.findViewById(R.id.imgDetailsImage);
            llSound = itemView.findViewById(R.id.llSound);
        }
    }


    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_EPISODE;

    }

    public interface OnDetailsListener {
        void onClickDetailsItem(int position);

        void onLoadMore();
    }
}
