/*
 * Shows a vertical list of twenty identical placeholder rows by inflating the test layout and
 * giving its RecyclerView a TestAdapter.
 */
package brivotor.general.apps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Test extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_test);
        TestAdapter testAdapter=new TestAdapter();
        // Without a layout manager the RecyclerView cannot measure or place rows, so nothing would
        // be drawn.
        recyclerView.setLayoutManager((new LinearLayoutManager(this)));
        recyclerView.setAdapter(testAdapter);

    }
}
