/*
 * Turns on the action bar's Up arrow and shows incoming pushes in a dialog while the screen is
 * resumed. It registers with the greenrobot EventBus in onResume and unregisters in onPause, so a
 * PushDialogEvent is handled only in between. The dialog's open action closes it, reports the push
 * as opened and routes to the content by push type through GlobalIntent.
 */
package brivotor.general.turkuvazgeneralactivitys;

import android.os.Bundle;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;

/**
 * Base of the category/static pages, the last-minute list and the notifications list. It turns the
 * action bar's Up arrow on (the screens tint it and finish on android.R.id.home) and, from onResume
 * until onPause, shows a received push in a PushDialog whose "open" routes to the push's content,
 * as the other screens of the app do.
 */
public class BaseGeneralActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * MAIN thread mode builds the dialog on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent event) {
        final PushDialog pushDialog = new PushDialog(this);
        pushDialog.setPushModel(event.getPushModel());
        pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
            @Override
            public void openNews(PushModel pushModel) {
                // The dialog closes first, so open always dismisses it; with a null model, nothing
                // is reported or opened.
                pushDialog.closeDialog();
                if (pushModel != null) {
                    // The push is reported as opened even when its type is null and no screen
                    // opens.
                    Utils.setOpenedPush(BaseGeneralActivity.this, pushModel.getPid());
                    if (pushModel.getTypestr() != null) {
                        openPush(pushModel);
                    }
                }
            }

            @Override
            public void closeDialog() {
            }
        });
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            pushDialog.showDialog();
        }
    }

    private void openPush(PushModel pushModel) {
        String packageName = getApplicationInfo().packageName;
        // Push types not listed here fall to default and open nothing.
        switch (pushModel.getTypestr()) {
            case NEWS:
                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), pushModel.getRefid());
                break;
            case VIDEO:
                GlobalIntent.openVideoDetailsWithID(this, pushModel.getRefid(), "AD_TAG");
                break;
            case AUTHOR:
                GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_COLUMNIST.getApi(this), pushModel.getRefid());
                break;
            case BROWSER:
                GlobalIntent.openInternalBrowser(this, pushModel.getU());
                break;
            case GALLERY:
            case PHOTO_NEWS:
                // GALLERY and PHOTO_NEWS share one gallery model; only the ExternalTypes value
                // differs, chosen by the push type.
                GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(packageName)),
                        pushModel.getTypestr() == PushModel.PushType.GALLERY ? ExternalTypes.ALBUM : ExternalTypes.PHOTO_NEWS);
                break;
            case LIVE_STREAM:
                // Live streams use the push's excurl and cid instead of refid.
                GlobalIntent.openLiveStreamWithURL(this, getString(R.string.canli_yayin), pushModel.getExcurl(), "", pushModel.getCid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check is needed because EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, the screen no longer receives PushDialogEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
