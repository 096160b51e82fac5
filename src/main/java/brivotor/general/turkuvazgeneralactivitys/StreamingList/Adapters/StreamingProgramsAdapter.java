/*
 * Keeps the list of programme Response objects. On each bind it formats the start and end times
 * through time and sets the title. time parses a full date-time and keeps only the hours and
 * minutes, falling back to the raw text.
 */
package brivotor.general.turkuvazgeneralactivitys.StreamingList.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.models.Models.StreamingList.Response;

/**
 * One day's programmes: start and end time ("HH:mm - HH:mm") and title.
 */
public class StreamingProgramsAdapter extends RecyclerView.Adapter<StreamingProgramsAdapter.ProgramHolder> {

    private final ArrayList<Response> mPrograms;
    private final Context mContext;

    public StreamingProgramsAdapter(ArrayList<Response> programs, Context context) {
        mPrograms = programs;
        mContext = context;
    }

    @NonNull
    @Override
    public ProgramHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgramHolder(LayoutInflater.from(mContext).inflate(R.layout.streaming_program_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramHolder holder, int position) {
        Response program = mPrograms.get(position);
        // Each side is converted on its own, so one bad time does not hide the other, e.g. "20:30
        // - 21:45" or "20:30 - late".
        holder.mTv_time.setText(time(program.getStartTime()) + " - " + time(program.getEndTime()));
        holder.mTv_title.setText(program.getTitle());
    }

    @Override
    public int getItemCount() {
        return mPrograms.size();
    }

    /** "2024-05-01T20:30:00" gives "20:30"; a time that does not parse is shown as it is. */
    private static String time(String dateTime) {
        try {
            // Both formats use the default locale, and the input must follow the date, 'T', time
            // and seconds pattern, so a bare "20:30" fails to parse.
            return new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            // A null time makes parse throw NullPointerException and shows as empty text; any
            // other time that fails to parse is shown unchanged, e.g. "20:30" stays "20:30".
            return dateTime == null ? "" : dateTime;
        }
    }

    static class ProgramHolder extends RecyclerView.ViewHolder {
        final TextView mTv_time, mTv_title;

        ProgramHolder(View view) {
            super(view);
            mTv_time = view.findViewById(R.id.tv_streamingProgramTime);
            mTv_title = view.findViewById(R.id.tv_streamingProgramTitle);
        }
    }
}
