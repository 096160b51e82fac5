package brivotor.general.turkuvazgeneralwidgets.VersionControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.ConfigBase.Whatsnew;

/**
 * One row per Whatsnew entry, showing its featured text.
 */
public class AdapterRe extends RecyclerView.Adapter<AdapterRe.MyViewHolder> {

    private ArrayList<Whatsnew> whatsnews;
    private LayoutInflater inflater;

    // data is passed into the constructor
    public AdapterRe(Context context, ArrayList<Whatsnew> whatsnews) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied. It must not be null, because getItemCount
        // calls size() on it.
        this.whatsnews = whatsnews;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.version_control_whats_new_item, parent, false);
        return new MyViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTv_versionWhatsNew.setText(whatsnews.get(position).getFeatured());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return whatsnews.size();
    }


    // stores and recycles views as they are scrolled off screen
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_versionWhatsNew;

        MyViewHolder(View view) {
            super(view);
            mTv_versionWhatsNew = view.findViewById(R.id.tv_versionWhatsNew);
        }


    }
}
