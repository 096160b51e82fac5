package brivotor.general.turkuvazgeneralwidgets.ColumnistSliderSingle;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Columnist cards that each fill the strip's width, so one columnist shows at a time.
 */
public class SingleColumnistSliderAdapter extends ColumnistRecyclerAdapter {

    public SingleColumnistSliderAdapter(ArrayList<Article> arrayList) {
        super(arrayList);
        isFullWidth = true;
    }

    public interface onSelectedNewsListener extends ColumnistRecyclerAdapter.onSelectedNewsListener {
    }
}
