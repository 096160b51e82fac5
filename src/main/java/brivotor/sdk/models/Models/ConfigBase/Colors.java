/*
 * Gson model of the colour block of the configuration settings, with one nested class per
 * top-level key and each field a colour read by its own key. A top-level object or a single key
 * that the answer lacks stays null, so callers must expect null at either level.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The colours of the config's settings: every leaf is a colour string such as "#FFFFFF".
 */
public class Colors {

    @SerializedName("toolbarColor")
    @Expose
    private ToolbarColor toolbarColor;

    @SerializedName("leftMenuColor")
    @Expose
    private LeftMenuColor leftMenuColor;

    @SerializedName("lastMinuteColor")
    @Expose
    private LastMinuteColor lastMinuteColor;

    @SerializedName("statusBarCityColor")
    @Expose
    private StatusBarCityColor statusBarCityColor;

    @SerializedName("statusBarWidgetColor")
    @Expose
    private StatusBarWidgetColor statusBarWidgetColor;

    @SerializedName("bottomBarColor")
    @Expose
    private BottomBarColor bottomBarColor;

    /**
     * The key is spelled "socialbarColor" with a lower-case b; Gson matches keys case-sensitively,
     * so an answer that sends "socialBarColor" leaves this field null.
     */
    @SerializedName("socialbarColor")
    @Expose
    private SocialbarColor socialbarColor;

    @SerializedName("columnistColor")
    @Expose
    private ColumnistColor columnistColor;

    @SerializedName("tvStreamColor")
    @Expose
    private TvStreamColor tvStreamColor;

    /**
     * Getters return the nested object held in the field, or null when its key was absent.
     */
    public ToolbarColor getToolbarColor() {
        return toolbarColor;
    }

    public LeftMenuColor getLeftMenuColor() {
        return leftMenuColor;
    }

    public LastMinuteColor getLastMinuteColor() {
        return lastMinuteColor;
    }

    public StatusBarCityColor getStatusBarCityColor() {
        return statusBarCityColor;
    }

    public StatusBarWidgetColor getStatusBarWidgetColor() {
        return statusBarWidgetColor;
    }

    public BottomBarColor getBottomBarColor() {
        return bottomBarColor;
    }

    public SocialbarColor getSocialbarColor() {
        return socialbarColor;
    }

    public ColumnistColor getColumnistColor() {
        return columnistColor;
    }

    public TvStreamColor getTvStreamColor() {
        return tvStreamColor;
    }

    /**
     * Maps "toolbarColor". SocialbarColor has the same two keys but is a separate class, so the
     * two cannot be passed for each other.
     */
    public static class ToolbarColor {

        @SerializedName("background")
        @Expose
        private String background;

        @SerializedName("text")
        @Expose
        private String text;

        public String getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Maps "leftMenuColor", the largest group with nine keys: background and text pairs for top,
     * group and child, plus a list background and two divider colours.
     */
    public static class LeftMenuColor {

        @SerializedName("listBackground")
        @Expose
        private String listBackground;

        @SerializedName("topBackground")
        @Expose
        private String topBackground;

        @SerializedName("topText")
        @Expose
        private String topText;

        @SerializedName("groupBackground")
        @Expose
        private String groupBackground;

        @SerializedName("groupText")
        @Expose
        private String groupText;

        @SerializedName("childBackground")
        @Expose
        private String childBackground;

        @SerializedName("childText")
        @Expose
        private String childText;

        /**
         * divider and childDivider are separate keys; a missing childDivider is not filled from
         * divider here.
         */
        @SerializedName("divider")
        @Expose
        private String divider;

        @SerializedName("childDivider")
        @Expose
        private String childDivider;

        /**
         * Getters in the nested classes return the stored string as read; no default colour is put
         * in when a key is absent.
         */
        public String getListBackground() {
            return listBackground;
        }

        public String getTopBackground() {
            return topBackground;
        }

        public String getTopText() {
            return topText;
        }

        public String getGroupBackground() {
            return groupBackground;
        }

        public String getGroupText() {
            return groupText;
        }

        public String getChildBackground() {
            return childBackground;
        }

        public String getChildText() {
            return childText;
        }

        public String getDivider() {
            return divider;
        }

        public String getChildDivider() {
            return childDivider;
        }
    }

    /**
     * Maps "lastMinuteColor" as two sides, left and right, each with a background and a text
     * colour.
     */
    public static class LastMinuteColor {

        @SerializedName("leftBackground")
        @Expose
        private String leftBackground;

        @SerializedName("leftText")
        @Expose
        private String leftText;

        @SerializedName("rightBackground")
        @Expose
        private String rightBackground;

        @SerializedName("rightText")
        @Expose
        private String rightText;

        public String getLeftBackground() {
            return leftBackground;
        }

        public String getLeftText() {
            return leftText;
        }

        public String getRightBackground() {
            return rightBackground;
        }

        public String getRightText() {
            return rightText;
        }
    }

    /**
     * Maps "statusBarCityColor"; it adds an "icon" colour to the background and text pair that the
     * toolbar object also has.
     */
    public static class StatusBarCityColor {

        @SerializedName("background")
        @Expose
        private String background;

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("icon")
        @Expose
        private String icon;

        public String getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Maps "statusBarWidgetColor": closeBackground and openBackground are two separate values, one
     * per state named in the key, alongside the colours for widgetTitle and widgetValue.
     */
    public static class StatusBarWidgetColor {

        @SerializedName("closeBackground")
        @Expose
        private String closeBackground;

        @SerializedName("openBackground")
        @Expose
        private String openBackground;

        @SerializedName("widgetTitle")
        @Expose
        private String widgetTitle;

        @SerializedName("widgetValue")
        @Expose
        private String widgetValue;

        public String getCloseBackground() {
            return closeBackground;
        }

        public String getOpenBackground() {
            return openBackground;
        }

        public String getWidgetTitle() {
            return widgetTitle;
        }

        public String getWidgetValue() {
            return widgetValue;
        }
    }

    /**
     * Maps "bottomBarColor": a background plus the selected and unSelected colours.
     */
    public static class BottomBarColor {

        @SerializedName("background")
        @Expose
        private String background;

        @SerializedName("selected")
        @Expose
        private String selected;

        /**
         * The key is "unSelected" with a capital S; the annotation must keep that exact case for
         * Gson to match it.
         */
        @SerializedName("unSelected")
        @Expose
        private String unSelected;

        public String getBackground() {
            return background;
        }

        public String getSelected() {
            return selected;
        }

        public String getUnSelected() {
            return unSelected;
        }
    }

    /**
     * Has the same two keys as ToolbarColor but is read from its own "socialbarColor" object, so
     * each area can differ even though the classes look alike.
     */
    public static class SocialbarColor {

        @SerializedName("background")
        @Expose
        private String background;

        @SerializedName("text")
        @Expose
        private String text;

        public String getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Maps "columnistColor": three button keys (background, text, edge) plus profilFrame and
     * bottomLine.
     */
    public static class ColumnistColor {

        @SerializedName("buttonBackground")
        @Expose
        private String buttonBackground;

        @SerializedName("buttonText")
        @Expose
        private String buttonText;

        @SerializedName("buttonEdge")
        @Expose
        private String buttonEdge;

        /**
         * The key is "profilFrame", written without an e; the field and getter keep that spelling,
         * and only the annotation string has to match the answer.
         */
        @SerializedName("profilFrame")
        @Expose
        private String profilFrame;

        @SerializedName("bottomLine")
        @Expose
        private String bottomLine;

        public String getButtonBackground() {
            return buttonBackground;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonEdge() {
            return buttonEdge;
        }

        public String getProfilFrame() {
            return profilFrame;
        }

        public String getBottomLine() {
            return bottomLine;
        }
    }

    /**
     * Maps "tvStreamColor": a background and text pair, plus a button pair like ColumnistColor's
     * button keys but without the edge.
     */
    public static class TvStreamColor {

        @SerializedName("background")
        @Expose
        private String background;

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("buttonBackground")
        @Expose
        private String buttonBackground;

        @SerializedName("buttonText")
        @Expose
        private String buttonText;

        public String getBackground() {
            return background;
        }

        public String getText() {
            return text;
        }

        public String getButtonBackground() {
            return buttonBackground;
        }

        /**
         * Returns the stored string unchanged; turning it into a colour value, and handling null
         * or a bad format, is left to the caller.
         */
        public String getButtonText() {
            return buttonText;
        }
    }
}
