/*
 * Feeds a RecyclerView a fixed number of rows, each inflated from the test_item layout. An inner
 * view holder looks up the row's frame layout once when the row is created.
 */
package brivotor.general.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {




    @NonNull
    @Override
    public TestAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_item, parent, false);
        return new TestAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TestAdapter.MyViewHolder holder, int position) {
        holder.itemView.getContext();
    }

    @Override
    public int getItemCount() {
        // The count is a constant, so the list always has twenty rows.
        return 20;
    }




    class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayoutTest;
        MyViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so a recycled row keeps the cached reference.
            frameLayoutTest = itemView.findViewById(R.id.frameLayoutTest);
        }
    }










}
