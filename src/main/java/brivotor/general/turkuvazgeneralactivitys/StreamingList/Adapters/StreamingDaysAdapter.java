/*
 * Binds each DaysModel to a row showing its name and number, and keeps one selected-day index that
 * binding and clicks both use. A click turns the row's day name back into a week index through
 * weekDay. It stores that index with setSelectedPosition, which redraws every row, then passes the
 * day and the index to the listener. The colours for the selected row are read from saved
 * preferences on each bind.
 */
package brivotor.general.turkuvazgeneralactivitys.StreamingList.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.StreamingList.DaysModel;

/**
 * The schedule's day picker. The schedule keeps one programme list per weekday, so a day is
 * selected and reported by its place in the week (Monday 0 … Sunday 6), whatever its place in the
 * picker; the selected day is drawn in the toolbar colours.
 */
public class StreamingDaysAdapter extends RecyclerView.Adapter<StreamingDaysAdapter.DayHolder> {

    public interface onSelectedNewsListener {
        void onSelect(DaysModel daysModel, int index);
    }

    /**
     * Calendar's day constants in Monday-first order, since Calendar itself starts the week at
     * Sunday. An index into this array is the week index used everywhere else, e.g.
     * Calendar.WEDNESDAY sits at index 2.
     */
    private static final int[] WEEK = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final ArrayList<DaysModel> mDays;
    private final Context mContext;
    private onSelectedNewsListener mListener;
    /**
     * Week index of the selected day, not an adapter position; starts at -1.
     */
    private int mSelectedDay = -1;

    public StreamingDaysAdapter(ArrayList<DaysModel> days, Context context) {
        mDays = days;
        mContext = context;
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        mListener = listener;
    }

    /** Selects the day whose place in the week (Monday 0 … Sunday 6) is given. */
    public void setSelectedPosition(int weekDay) {
        mSelectedDay = weekDay;
        // The whole list is redrawn because the adapter does not keep the previously selected
        // row's position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.streaming_day_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        DaysModel day = mDays.get(position);
        holder.mTv_name.setText(day.getDayName());
        holder.mTv_number.setText(day.getDayNumber());
        // A row counts as selected when its own week index matches, so the selection follows the
        // day even when the list's order differs from the week's.
        boolean selected = weekDay(day) == mSelectedDay;
        // Background and text colours come from the TOOLBAR_BACK and TOOLBAR_ICON preferences,
        // with red and white as defaults.
        int back = Color.parseColor(Preferences.getString(mContext, ApiListEnums.TOOLBAR_BACK.getType(), "#C8102E"));
        int text = Color.parseColor(Preferences.getString(mContext, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"));
        holder.itemView.setBackgroundColor(selected ? back : Color.TRANSPARENT);
        holder.itemView.setSelected(selected);
        holder.mTv_name.setTextColor(selected ? text : Color.DKGRAY);
        holder.mTv_number.setTextColor(selected ? text : Color.DKGRAY);
        holder.itemView.setOnClickListener(v -> {
            setSelectedPosition(weekDay(day));
            if (mListener != null) {
                // The listener gets the week index just stored, e.g. 6 for the Sunday row even
                // when that row is first in the list.
                mListener.onSelect(day, mSelectedDay);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    /** The day's place in the week, found from its day name (written in the same locale). */
    private static int weekDay(DaysModel day) {
        // Names are written in the device's default locale, so the model's day names must use the
        // same locale and spelling; any difference gives -1.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < WEEK.length; i++) {
            // Setting DAY_OF_WEEK on today's calendar moves it to that weekday; only the weekday
            // name is read, so the week it lands in does not matter.
            calendar.set(Calendar.DAY_OF_WEEK, WEEK[i]);
            if (format.format(calendar.getTime()).equals(day.getDayName())) {
                return i;
            }
        }
        // -1 when no weekday name matches exactly.
        return -1;
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView mTv_name, mTv_number;

        DayHolder(View view) {
            super(view);
            mTv_name = view.findViewById(R.id.tv_streamingDayName);
            mTv_number = view.findViewById(R.id.tv_streamingDayNumber);
        }
    }
}
