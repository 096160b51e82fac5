/*
 * Robolectric tests for the consent sheet, the update dialog, the social bar and the push dialog.
 * consentSheet sets the country code on ContentApi, builds and creates a GdprDialog, and waits
 * until a privacy policy type is stored. The consent test runs it for three countries and clears
 * the stored type between runs. The @After method puts the country back to TR so no test carries
 * its country into the next.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import api.ContentApi;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprDialog;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprPreferences;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.SocialBar.SocialBar;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.VersionControl.VersionControl;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;

/**
 * The consent sheet and the push dialog as the base screens build them, and the social bar as the
 * screens' layouts hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndBarsTest extends WidgetTestBase {

    @After
    public void answerFromTurkeyAgain() {
        // Runs even when a test fails partway, so every test starts with TR.
        ContentApi.setCountryCode("TR");
    }

    private GdprDialog consentSheet(String country) throws Exception {
        ContentApi.setCountryCode(country);
        GdprDialog sheet = new GdprDialog(activity, "234", base + "pages/privacy.html", "Privacy Policy", 1, 1, true, true, false);
        sheet.create();
        // The method returns only once a non-empty policy type is stored. Callers must clear the
        // type first, or the wait ends at once on the previous value.
        idleUntil(() -> !Preferences.getString(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "").isEmpty());
        return sheet;
    }

    @Test
    public void consentModeFollowsTheCountryAndAcceptStoresTheChoice() throws Exception {
        GdprDialog kvkk = consentSheet("TR");
        assertEquals("KVKK", Preferences.getString(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), ""));
        assertTrue(kvkk.isShowing());
        assertEquals("Personal data (KVKK)", ((TextView) kvkk.findViewById(R.id.tv_gdprTitle)).getText().toString());
        ((CheckBox) kvkk.findViewById(R.id.cb_gdprButton2)).setChecked(true);
        kvkk.findViewById(R.id.btn_gdprAccept).performClick();
        // Accept stores its choices asynchronously, so the test waits for KVKK version 1 before
        // checking the dialog state and the stored country.
        idleUntil(() -> GdprPreferences.getKvkkVersion(activity) == 1);
        assertFalse(kvkk.isShowing());
        assertEquals("TR", GdprPreferences.getCurrentCountry(activity));
        assertTrue(GdprPreferences.getAppIstatistik(activity) && GdprPreferences.getAppHedefleme(activity));

        // Clearing the type makes the next consentSheet wait for the DE result instead of
        // returning on the stored KVKK.
        Preferences.save(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "");
        GdprDialog gdpr = consentSheet("DE");
        assertEquals("GDPR", Preferences.getString(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), ""));
        assertEquals("Your privacy", ((TextView) gdpr.findViewById(R.id.tv_gdprTitle)).getText().toString());
        gdpr.findViewById(R.id.tv_gdprPrivacyPolicy).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Tapping the policy link opens an alert dialog titled with the policy title passed to the
        // constructor.
        assertEquals("Privacy Policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Taken as it is, not as URL-encoded data.
        WebView policy = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(shadowOf(policy).getLastLoadDataWithBaseURL().data.contains("personal data the app processes"));
        gdpr.cancel();

        Preferences.save(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "");
        // Targeting is set to false first, so the check below shows that the OTHER mode turns it
        // back on without showing the sheet.
        GdprPreferences.setAppHedefleme(activity, false);
        GdprDialog other = consentSheet("US");
        assertEquals("OTHER", Preferences.getString(activity, ApiListEnums.PRIVACY_POLICY_TYPE.getType(), ""));
        assertFalse(other.isShowing());
        assertTrue(GdprPreferences.getAppHedefleme(activity));
    }

    @Test
    public void anUpdateDialogBuiltWithAThemeIsShown() {
        VersionControl dialog = new VersionControl(activity, android.R.style.Theme_Dialog);
        // The current version 41 is below the currentVersionCode of 42 in the data, and the dialog
        // is showing after init.
        dialog.setCurrentVersion(41);
        dialog.setVersionControlData(new Gson().fromJson("{\"currentVersionCode\":42,\"title\":\"New version\",\"whatsnew\":[]}",
                brivotor.sdk.models.Models.ConfigBase.VersionControl.class));
        dialog.init();
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.tv_versionDialogTitle)).getText().toString());
    }

    @Test
    public void socialBarReportsTapsAndHidesADisabledButton() {
        SocialBar bar = new SocialBar(activity, null);
        List<String> taps = new ArrayList<>();
        bar.setSocialMediaClickListener(new SocialBar.socialMediaClickListener() {
            public void onClickFacebook() { taps.add("facebook"); }
            public void onClickTwitter() { taps.add("twitter"); }
            public void onClickInstagram() { taps.add("instagram"); }
            public void onClickYouTube() { taps.add("youtube"); }
        });
        // Disabling Twitter hides its frame with GONE, while the other three frames still report
        // taps in click order.
        bar.setDisableTwitter(true);
        assertEquals(View.GONE, bar.findViewById(R.id.frame_twitter).getVisibility());
        for (int id : new int[]{R.id.frame_facebook, R.id.frame_instagram, R.id.frame_youtube})
            bar.findViewById(id).performClick();
        assertEquals(List.of("facebook", "instagram", "youtube"), taps);
    }

    @Test
    public void pushDialogShowsThePushAndOpenReportsIt() throws Exception {
        ApiClient.getClientApi(activity);
        // Pushes recorded by earlier tests are cleared so that index 0 below is this test's push.
        ContentApi.openedPushes().clear();
        PushModel push = new PushModel();
        push.setTitle("Breaking");
        push.setMessage("Parliament approves the budget");
        push.setPid(4321);
        push.setTypestr("news");
        PushModel[] opened = new PushModel[1];
        PushDialog dialog = new PushDialog(activity);
        dialog.setPushModel(push);
        // The callback does what a screen would: it closes the dialog if it is still showing,
        // records the push as opened through Utils, and keeps the model for the assertions.
        dialog.setOnPushDialog(new PushDialog.onPushDialog() {
            @Override
            public void openNews(PushModel pushModel) {
                if (dialog.isShowing()) dialog.closeDialog();
                Utils.setOpenedPush(activity, pushModel.getPid());
                opened[0] = pushModel;
            }

            @Override
            public void closeDialog() {
            }
        });
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Breaking", ((TextView) dialog.findViewById(R.id.tv_pushDialogTitle)).getText().toString());
        assertEquals("Parliament approves the budget", ((TextView) dialog.findViewById(R.id.tv_pushDialogMessage)).getText().toString());
        // The open button hands openNews the same model set on the dialog, which assertSame checks
        // by identity.
        dialog.findViewById(R.id.btn_pushDialogOpen).performClick();
        assertSame(push, opened[0]);
        assertFalse(dialog.isShowing());
        // The opened push reaches ContentApi asynchronously, so the test waits for it.
        idleUntil(() -> !ContentApi.openedPushes().isEmpty());
        // The pid 4321 set on the model arrives as the string "4321" under pushId.
        assertEquals("4321", ContentApi.openedPushes().get(0).get("pushId"));
    }
}
