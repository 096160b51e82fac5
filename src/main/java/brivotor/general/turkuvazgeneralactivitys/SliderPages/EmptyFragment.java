/*
 * A fragment with no arguments, state or behavior that only inflates the empty layout, giving a
 * blank page.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import brivotor.general.turkuvazgeneralactivitys.R;

public class EmptyFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
