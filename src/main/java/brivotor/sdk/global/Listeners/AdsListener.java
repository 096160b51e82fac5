/*
 * Callback pair: ad success reports an integer type, failure a message.
 */
package brivotor.sdk.global.Listeners;

public interface AdsListener {

    void onAdsSuccess(int adType);

    void onAdsError(String messages);
}
