/*
 * Starts the Test screen under Robolectric and checks that its list shows every row its adapter
 * holds.
 */
package brivotor.general.apps;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void listShowsTheAdaptersRows() {
        brivotor.general.apps.Test screen = Robolectric.setupActivity(brivotor.general.apps.Test.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view_test);
        // A zero (unspecified) measure spec and a 4000-pixel-high layout leave room for all 20
        // rows, so the child count can equal the item count and the first row is the
        // frameLayoutTest view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(20, list.getChildCount());
        assertEquals(R.id.frameLayoutTest, list.getChildAt(0).getId());
    }
}
