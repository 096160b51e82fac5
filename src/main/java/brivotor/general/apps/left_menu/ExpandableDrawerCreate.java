package brivotor.general.apps.left_menu;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import brivotor.sdk.models.Models.ConfigBase.LeftMenu;

/**
 * Builds the left drawer's adapter over the stored left menu; the caller sets it on the list.
 */
public class ExpandableDrawerCreate {

    /**
     * isMain picks the main app's drawer colours; false picks the custom page's (CUSTOM_) ones.
     * The list's own group arrow is replaced by the rows' arrow.
     */
    public static ExpandableDrawerAdapter createLeftMenu(Activity context, ArrayList<LeftMenu> menuItems, ExpandableListView list, boolean isMain) {
        list.setGroupIndicator(null);
        return new ExpandableDrawerAdapter(context, menuItems, isMain);
    }
}
