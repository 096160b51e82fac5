/*
 * A columnist slider whose only change is its adapter. newAdapter returns full-width cards, so
 * each card spans the strip, while loading, retry and rows work as in the base slider.
 */
package brivotor.general.turkuvazgeneralwidgets.ColumnistSliderSingle;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Columnist slider that shows one columnist at a time, snapping from card to card.
 */
public class SingleColumnistSlider extends ColumnistSlider {

    public SingleColumnistSlider(Context context) {
        super(context);
    }

    public SingleColumnistSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the base init, so the full-width adapter is in place before the first request.
     */
    @Override
    protected ColumnistRecyclerAdapter newAdapter(ArrayList<Article> list) {
        return new SingleColumnistSliderAdapter(list);
    }
}
