/*
 * Binds a list of podcast Response items into podcast_item rows of a RecyclerView, showing title,
 * description and a Glide-loaded image. When favourite mode is switched on with setFav, each row
 * also shows and toggles its favourite state through FavCache, keyed by the item id. Row taps go
 * to an OnSelectListener by adapter position, so the owner registers one with setOnSelectListener
 * before the list can be tapped.
 */
package brivotor.general.apps.podcast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.general.apps.podcast.util.FavCache;
import brivotor.sdk.models.Models.podcast.Response;

public class PodcastAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Response> responseList;
    /**
     * Off by default, so the favourite button is neither updated nor wired unless setFav(true) is
     * called before rows bind.
     */
    private boolean isFav = false;
    private OnSelectListener onSelectListener;

    public PodcastAdapter(ArrayList<Response> responseList, Context context) {
        // With a null context the constructor leaves every field unset; getItemCount then reports
        // 0, so no row is ever created or bound.
        if (context == null) {
            return;
        }

        this.responseList = responseList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * İlgili podcast içerisindeki veriyi fav olup olmadığını
     * kontrol altında tutar
     *
     * @param isFav Favori mi kontrolü gerçekleştirir
     */
    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.podcast_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return responseList == null ? 0 : responseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        Response response = responseList.get(i);
        ViewHolder vh = (ViewHolder) viewHolder;

        // Any exception while filling a row is printed and swallowed, leaving that row partly
        // bound instead of stopping the list.
        try {

            if (response.getTitle() != null) {
                vh.txtTitle.setText(response.getTitle());
            }

            if (response.getDescription() != null) {
                vh.txtDesc.setText("" + response.getDescription());
            }

            if (response.getPrimaryImage() != null && !TextUtils.isEmpty(response.getPrimaryImage())) {
                Glide.with(context)
                        .load(response.getPrimaryImage())
                        .into(vh.imgPodcast);
            }

            if (isFav) {

                // FavCache is read fresh on every bind, so the icon follows whatever the cache
                // holds when the row scrolls into view.
                if (new FavCache(context).isFaved(response.getId())) {
                    vh.btnFav.setImageResource(R.drawable.pc_fav_fill);
                } else {
                    vh.btnFav.setImageResource(R.drawable.pc_fav_empty);
                }

                vh.btnFav.setOnClickListener(view -> {
                    // Re-checks the cache at click time instead of trusting the icon, then flips
                    // the state: a faved id is removed and shown empty, an unfaved one is added
                    // and shown filled.
                    if (new FavCache(context).isFaved(response.getId())) {
                        new FavCache(context).removeFav(response.getId());
                        vh.btnFav.setImageResource(R.drawable.pc_fav_empty);
                    } else {
                        new FavCache(context).addFav(response.getId());
                        vh.btnFav.setImageResource(R.drawable.pc_fav_fill);
                    }
                });
            }

            // Passes the position bound here on tap; the listener has to be set by then, since
            // this lambda runs after onBindViewHolder returns and outside its try block.
            vh.framePodcastItem.setOnClickListener(view ->
                    onSelectListener.onClickPostItem(i));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDesc;
        ImageView imgPodcast;
        ImageButton btnFav;
        FrameLayout framePodcastItem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            imgPodcast = itemView.findViewById(R.id.imgPodcast);
            btnFav = itemView.findViewById(R.id.btnFav);
            framePodcastItem = itemView.findViewById(R.id.framePodcastItem);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onClickPostItem(int position);
    }
}
