/*
 * Binds each Article's title into an inflated row through an anonymous ViewHolder with no fields,
 * so the TextView is looked up again on every bind. The adapter holds the list it was given, so
 * its count follows that list. A tap reports the shared list, the bound position and a click type
 * taken from the slide-list flag.
 */
package brivotor.general.turkuvazgeneralwidgets.LastMinute;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * One title per breaking news; a tap reports the whole list and the tapped index.
 */
public class LastMinuteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Article> arrayList;
    private onSelectedNewsListener selectedListener;
    private boolean isAddSlideList;

    public LastMinuteAdapter(ArrayList<Article> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_minute_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_lastMinuteTitle)).setText(arrayList.get(position).getTitle());
        // The click type is ALL_NEWS_SLIDER when the slide-list flag is on, otherwise LAST_MINUTE.
        // A null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (selectedListener != null)
                selectedListener.onSelect(arrayList, position, isAddSlideList ? ClickViewType.ALL_NEWS_SLIDER : ClickViewType.LAST_MINUTE);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType);
    }
}
