package brivotor.general.apps.model;

/**
 * One tab of the top tab bar (a comViewPager component's top bar item): its title, its type
 * ("external" marks a page shown in a WebView) and the address that page loads.
 */
public class ViewPagerItems {

    private String mTitle;
    private String mType;
    private String mExternalUrl;
    private boolean mActive;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getExternalUrl() {
        return mExternalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        mExternalUrl = externalUrl;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
}
