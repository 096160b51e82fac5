/*
 * Binds each article of the given list to a fixed-width card built from the 2x2 grid item layout,
 * showing one title view chosen by the over-image flag and hiding the layout's other title and
 * category views. The adapter keeps the list it is given, not a copy, so the owner fills that list
 * and each bind reads it. The setters only store flags that are read on the next bind. A tap
 * reports the whole list, the tapped index and a click type picked by the slide-list flag.
 */
package brivotor.general.turkuvazgeneralwidgets.NewsSnap.Adapter;

import android.text.TextUtils;
import android.util.TypedValue;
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
 * Cards of the snap bar: image and title, the title under the image or over it.
 */
public class NewsSnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width in dp, turned into pixels per view so cards keep the same physical width at every
     * screen density.
     */
    private static final int CARD_WIDTH_DP = 160;

    private final ArrayList<Article> arrayList;
    private onSelectedNewsListener selectedListener;
    private boolean isTitleVisible, isTitleOverImage, isAddSlideList;
    private int textSize;

    public NewsSnapAdapter(ArrayList<Article> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item_grid_2x2, parent, false);
        // Overrides the layout's own width so the horizontal strip shows several cards; for
        // example, at density 2.0 a card is 320 px, and at 1.5 it is 240 px, with the cast
        // dropping any fraction.
        view.getLayoutParams().width = (int) (CARD_WIDTH_DP * parent.getResources().getDisplayMetrics().density);
        // ViewHolder is abstract, so an empty subclass is made; child views are looked up by id on
        // every bind rather than cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Article article = arrayList.get(position);
        View itemView = holder.itemView;
        TextView title = itemView.findViewById(isTitleOverImage ? R.id.tv_newsTitleOver : R.id.tv_newsDescription);
        // Rows are recycled, so both title views and the category are hidden first; the title
        // chosen above is then shown again if the flag allows it.
        itemView.findViewById(R.id.tv_newsTitleOver).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_newsDescription).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_newsCategory).setVisibility(View.GONE);
        title.setText(article.getTitle());
        title.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        // A size of zero or below leaves the layout's text size in place.
        if (textSize > 0)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        ImageView image = itemView.findViewById(R.id.img_newsImage);
        // The placeholder is set before loading so a recycled card never keeps the previous
        // article's image, and it stays when there is no image URL.
        image.setImageResource(R.drawable.ic_gray_no_image);
        if (!TextUtils.isEmpty(article.getPrimaryImage()))
            Glide.with(itemView.getContext().getApplicationContext()).load(article.getPrimaryImage()).into(image);

        // The listener is read at tap time, so one set after binding still gets taps; the index is
        // the position captured at bind.
        itemView.findViewById(R.id.card_newsRoot).setOnClickListener(view -> {
            if (selectedListener != null)
                selectedListener.onSelect(arrayList, position, isAddSlideList ? ClickViewType.ALL_NEWS_SLIDER : ClickViewType.NEWS_SNAP);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    public void setTitleVisible(boolean titleVisible) {
        isTitleVisible = titleVisible;
    }

    public void setTitleOverImage(boolean titleOverImage) {
        isTitleOverImage = titleOverImage;
    }

    /**
     * @param textSize title size in sp; 0 keeps the layout's size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType);
    }
}
