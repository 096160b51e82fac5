/*
 * Reuses the columnist card adapter as it is: binding, hidden-by-default date and tap reporting
 * all come from the base class, and the nested listener only renames the base listener type.
 */
package brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.Adapter;

import android.content.Context;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Columnist cards of the authors snap strip, without the date.
 */
public class AuthorsSnapAdapter extends ColumnistRecyclerAdapter {

    public AuthorsSnapAdapter(ArrayList<Article> arrayList, Context context) {
        super(arrayList);
    }

    /**
     * Adds no methods, so an implementation can be passed to setSelectedListener as a base
     * listener.
     */
    public interface onSelectedNewsListener extends ColumnistRecyclerAdapter.onSelectedNewsListener {
    }
}
