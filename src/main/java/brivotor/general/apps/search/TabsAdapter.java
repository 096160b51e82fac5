/*
 * Supplies the horizontal row of search tabs, showing each tab's title and marking the tab at
 * selectedIndex with bold, fully opaque text and a visible underline, while the others are shown
 * in normal weight at 70% opacity. The fragment sets the starting selection and a click listener;
 * a row click updates selectedIndex, passes the position to the listener and redraws all rows so
 * the underline moves. The list is kept by reference, not copied.
 */
package brivotor.general.apps.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.sdk.models.Models.ConfigBase.TabItems;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.ViewHolder> {
    private ArrayList<TabItems> tabList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Position of the highlighted tab; it defaults to 0, and the fragment replaces it before
     * attaching the adapter.
     */
    private int selectedIndex = 0;

    // data is passed into the constructor
    TabsAdapter(Context context, ArrayList<TabItems> tabItems) {
        this.mInflater = LayoutInflater.from(context);
        this.tabList = tabItems;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_tab_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String title = getItem(position);
        holder.txtName.setText(title);
        // Typeface, colour and opacity are set in both branches because a recycled row may arrive
        // in either state.
        holder.vUnderLine.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        if (selectedIndex == position) {
            holder.txtName.setTypeface(null, Typeface.BOLD);
            holder.txtName.setTextColor(Color.WHITE);
            holder.txtName.setAlpha(1.0f);
        } else {
            holder.txtName.setTypeface(null, Typeface.NORMAL);
            holder.txtName.setTextColor(Color.WHITE);
            holder.txtName.setAlpha(0.7f);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return tabList != null ? tabList.size() : 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName;
        View vUnderLine;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            vUnderLine = itemView.findViewById(R.id.vUnderLine);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The selection changes only when a listener is set; the full refresh also redraws
                // the previously selected row so its underline disappears.
                selectedIndex = getAdapterPosition();
                mClickListener.onItemClick(view, getAdapterPosition());
                notifyDataSetChanged();
            }
        }
    }

    // title of the tab at the given index
    public String getItem(int index) {
        return tabList.get(index).getTitle();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for tab clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
