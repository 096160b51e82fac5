/*
 * Feeds an ExpandableListView with one group row per left menu item and one child row per entry of
 * that item's sub links. The six colours are read from Preferences once, in the constructor, so a
 * colour stored later appears only in a new adapter. Rows are recycled through convertView, and
 * every bind sets background, text, arrow and divider again, so a reused row never keeps another
 * row's look.
 */
package brivotor.general.apps.left_menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * The left drawer's rows: a group per stored left menu item, its sub links as children. Groups
 * with children show an arrow that points up while the group is open. The colours are the stored
 * left menu colours of the main app or, for the custom page, their CUSTOM_ variants.
 */
public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    /**
     * Never null: a null list from the caller becomes an empty one, which makes getGroupCount
     * return 0 and the drawer empty.
     */
    private final ArrayList<LeftMenu> mMenuItems;
    private final int mGroupBackColor;
    private final int mGroupTextColor;
    private final int mChildBackColor;
    private final int mChildTextColor;
    private final int mDividerColor;
    private final int mChildDividerColor;

    public ExpandableDrawerAdapter(Context context, ArrayList<LeftMenu> menuItems, boolean isMain) {
        mInflater = LayoutInflater.from(context);
        mMenuItems = menuItems != null ? menuItems : new ArrayList<>();
        // Each line picks one key of a pair: isMain true reads, for example, LEFT_MENU_LIST_BACK,
        // false reads CUSTOM_LEFT_MENU_LIST_BACK; the hex string is used when nothing valid is
        // stored.
        mGroupBackColor = color(context, isMain ? ApiListEnums.LEFT_MENU_LIST_BACK : ApiListEnums.CUSTOM_LEFT_MENU_LIST_BACK, "#FFFFFF");
        // The group text colour also tints the group arrow in getGroupView.
        mGroupTextColor = color(context, isMain ? ApiListEnums.LEFT_MENU_LIST_ICON : ApiListEnums.CUSTOM_LEFT_MENU_LIST_ICON, "#000000");
        mChildBackColor = color(context, isMain ? ApiListEnums.LEFT_MENU_LIST_DETAIL_BACK : ApiListEnums.CUSTOM_LEFT_MENU_LIST_DETAIL_BACK, "#F2F2F2");
        mChildTextColor = color(context, isMain ? ApiListEnums.LEFT_MENU_LIST_DETAIL_ICON : ApiListEnums.CUSTOM_LEFT_MENU_LIST_DETAIL_ICON, "#000000");
        // Besides group rows, this colour also draws the divider under a group's last child, so an
        // open group ends with the same line as a closed one.
        mDividerColor = color(context, isMain ? ApiListEnums.LEFT_MENU_DIVIDER : ApiListEnums.CUSTOM_LEFT_MENU_DIVIDER, "#DDDDDD");
        mChildDividerColor = color(context, isMain ? ApiListEnums.LEFT_MENU_CHILD_DIVIDER : ApiListEnums.CUSTOM_LEFT_MENU_CHILD_DIVIDER, "#EEEEEE");
    }

    /**
     * The stored colour, or the default when none (or no valid colour) is stored.
     */
    private static int color(Context context, ApiListEnums key, String defaultColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read as a
        // colour; the catch then parses the default, and every default given in the constructor is
        // a valid hex colour.
        try {
            return Color.parseColor(Preferences.getString(context, key.getType(), defaultColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    @Override
    public int getGroupCount() {
        return mMenuItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub links are null counts as having no children, which also hides its
        // arrow.
        ArrayList<LeftMenu> subLinks = mMenuItems.get(groupPosition).getSubLinks();
        return subLinks != null ? subLinks.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMenuItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mMenuItems.get(groupPosition).getSubLinks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; since hasStableIds returns false, the list does not rely on
        // them staying the same when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within one group: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every property below is set on each call.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.left_menu_group_item, parent, false);
        TextView txtGroupTitle = view.findViewById(R.id.txtGroupTitle);
        ImageView imgGroupIndicator = view.findViewById(R.id.imgGroupIndicator);
        view.setBackgroundColor(mGroupBackColor);
        txtGroupTitle.setText(mMenuItems.get(groupPosition).getTitle());
        txtGroupTitle.setTextColor(mGroupTextColor);
        // The arrow shows only for groups with at least one child; GONE also removes its space
        // from the row.
        imgGroupIndicator.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
        // An open group shows the up arrow and a closed one the down arrow, each tinted with the
        // group text colour.
        imgGroupIndicator.setImageResource(isExpanded ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        imgGroupIndicator.setColorFilter(mGroupTextColor);
        view.findViewById(R.id.vGroupDivider).setBackgroundColor(mDividerColor);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.left_menu_child_item, parent, false);
        TextView txtChildTitle = view.findViewById(R.id.txtChildTitle);
        view.setBackgroundColor(mChildBackColor);
        txtChildTitle.setText(((LeftMenu) getChild(groupPosition, childPosition)).getTitle());
        txtChildTitle.setTextColor(mChildTextColor);
        // For a group with three children, children 0 and 1 get the lighter child divider and
        // child 2 gets the group divider.
        view.findViewById(R.id.vChildDivider).setBackgroundColor(isLastChild ? mDividerColor : mChildDividerColor);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list reports taps on sub links to its child-click
        // listener.
        return true;
    }
}
