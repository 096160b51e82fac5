/*
 * Inflates settings_item for each row and writes the title of the SettingsMenu at that position.
 * The list passed in is kept as given and read on every bind, so changes to it show after the
 * adapter is notified.
 */
package brivotor.general.turkuvazgeneralactivitys.Settings.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.models.Models.ConfigBase.SettingsMenu;

/**
 * One row per settings menu entry, showing its title. Taps are handled by the screen's touch
 * listener on the list; a null list shows no rows.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never called while it is
     * null.
     */
    private final ArrayList<SettingsMenu> mItems;
    private final LayoutInflater mInflater;

    public SettingsAdapter(ArrayList<SettingsMenu> items, Context context) {
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTv_title;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.tv_settingsItemTitle);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.settings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTv_title.setText(mItems.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty one both give 0 rows.
        return mItems == null ? 0 : mItems.size();
    }
}
