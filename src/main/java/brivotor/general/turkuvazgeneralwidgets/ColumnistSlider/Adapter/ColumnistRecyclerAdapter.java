/*
 * Binds a list of articles to columnist cards and reports taps on them. Each card is inflated from
 * one layout and widened to its parent when isFullWidth is set. onBindViewHolder then fills in the
 * source, title, output date and photo. isDateShow and isAddSlideList are read at bind and tap
 * time, so they affect cards bound after they change. The adapter keeps the list reference it was
 * given, so the owner refills that list and the adapter reads it.
 */
package brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Columnist cards: the columnist's photo and name, the article title and, when asked for, its
 * date. The single-columnist and authors-snap adapters are this one with full-width cards or
 * without the date.
 */
public class ColumnistRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Article> arrayList;
    private onSelectedNewsListener selectedListener;
    /**
     * Both flags default to false, so the date stays hidden and taps count as columnist slider
     * clicks until the setters are called.
     */
    private boolean isDateShow, isAddSlideList;
    /**
     * One card fills the strip's width instead of the layout's width.
     */
    protected boolean isFullWidth;

    public ColumnistRecyclerAdapter(ArrayList<Article> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.columnist_slider_item, parent, false);
        // Only the width is overridden; the height stays as the item layout sets it.
        if (isFullWidth)
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Article article = arrayList.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.tv_columnistName)).setText(article.getSource());
        ((TextView) itemView.findViewById(R.id.tv_columnistTitle)).setText(article.getTitle());
        TextView date = itemView.findViewById(R.id.tv_columnistDate);
        // The output date comes ready to show, e.g. "28.05.2024 07:16".
        date.setText(article.getOutputDate());
        // GONE rather than INVISIBLE, so the hidden date leaves no gap in the card.
        date.setVisibility(isDateShow ? View.VISIBLE : View.GONE);

        ImageView image = itemView.findViewById(R.id.img_columnistImage);
        // The placeholder is set first because holders are recycled: without it, a card whose
        // article has no image would keep the previous article's photo.
        image.setImageResource(R.drawable.ic_gray_no_image);
        if (!TextUtils.isEmpty(article.getPrimaryImage()))
            Glide.with(itemView.getContext().getApplicationContext()).load(article.getPrimaryImage()).into(image);

        // The listener is read at tap time, so one set after binding is still used. The whole list
        // goes out with the position captured at bind, tagged ALL_NEWS_SLIDER when isAddSlideList
        // is set.
        itemView.setOnClickListener(view -> {
            if (selectedListener != null)
                selectedListener.onSelect(arrayList, position, isAddSlideList ? ClickViewType.ALL_NEWS_SLIDER : ClickViewType.COLUMNIST_SLIDER);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    public void setDateShow(boolean dateShow) {
        isDateShow = dateShow;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType);
    }
}
