/*
 * Decides whether to show a bottom-sheet consent dialog under GDPR or KVKK rules, based on the
 * user's country, and saves the user's choices. The constructor only stores configuration;
 * create() inflates the layout, wires views and REST clients in createClassObject, then starts a
 * chain of two requests. getCurrentData fetches the consent config and country lists, checkIp
 * looks up the country code, picks the mode in isModGDPR, fills the views and calls showDialog.
 * showDialog compares the stored version and country with the current ones. Accepting sets
 * isAccept and calls cancel(), and the cancel listener then saves the version, the country and
 * both checkbox states.
 */
package brivotor.general.turkuvazgeneralwidgets.GdprDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApiTypes;
import brivotor.sdk.models.Models.GdprModel.GdprModel.GdprModel;
import brivotor.sdk.models.Models.GdprModel.UserCountry;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Back presses and outside taps are disabled in the constructor, so the dialog only closes when
 * the close or accept button calls cancel().
 */
public class GdprDialog extends BottomSheetDialog {

    // Api parameters
    private RestInterface mRestInterface;
    private Context mContext;
    /**
     * Passed to getCurrentData as the path of the consent config request.
     */
    private String mGdprApiPath;
    private String title;
    /**
     * Handed to PrivacyPolicyData when the policy link is tapped, to fetch the policy title and
     * HTML.
     */
    private String mPrivacyPolicyFullUrl;
    /**
     * Compared with the stored GDPR version in showDialog, and saved as the new stored version
     * when the user accepts in GDPR mode.
     */
    private int mGdprVersion;
    /**
     * Null until checkIp sets it from the IP lookup; it is saved on acceptance and compared with
     * the stored country in showDialog.
     */
    private String mCurrentCountryCode;
    /**
     * Set only by the accept button; the cancel listener saves nothing while it is false.
     */
    private boolean isAccept = false;
    /**
     * Chosen in checkIp; false means KVKK mode, and it selects which version is saved and which
     * branch of showDialog runs.
     */
    private boolean isModGDPR = false;
    private boolean isGdprActive;
    /**
     * Separate client used only for the IP check URL returned in the config.
     */
    private RestInterface mRestInterfaceIP;

    // Country Lists
    private ArrayList<String> mGdprCountryList = new ArrayList<>();
    /**
     * Both lists are filled from the config response; checkIp tests the KVKK list first, so a code
     * in both lists gets KVKK.
     */
    private ArrayList<String> mKvkkCountryList = new ArrayList<>();

    // Views
    private TextView
            mTv_title,
            mTv_description,
            mTv_privacyPolicy;

    private Button mBtn_gdprAccept;
    private ImageButton mBtn_close;
    /**
     * Their checked states are saved as the statistic and hedefleme preferences.
     */
    private CheckBox mCb_statistic, mCb_hedefleme;
    private ImageView mImg_gdprToggle;
    private LinearLayout mLy_details, mLy_settings, mLy_generalStatus;
    private boolean isKvkkActive;
    private int mKvkkVersion;
    /**
     * When true, showDialog shows the dialog for the active mode whatever version and country are
     * stored.
     */
    private boolean isEditMode;

    public GdprDialog(final Context context, String mGdprApiPath, String mPrivacyPolicyFullUrl, String title, int gdprVersion, int kvkkVersion, boolean isGdprActive, boolean isKvkkActive, boolean isEditMode) {
        super(context);

        // Without this, a dismissal would bypass the buttons, and the flow would depend on where
        // the user tapped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.mContext = context;
        this.mGdprApiPath = mGdprApiPath;
        this.mPrivacyPolicyFullUrl = mPrivacyPolicyFullUrl;
        mGdprVersion = gdprVersion;
        mKvkkVersion = kvkkVersion;
        this.isGdprActive = isGdprActive;
        this.isKvkkActive = isKvkkActive;
        this.isEditMode = isEditMode;
        this.title = title;

        // Runs on every cancel(), so the accept button saves through here and does not write
        // preferences itself.
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // The close button in GDPR mode cancels without setting isAccept, so nothing is
                // saved and the dialog can appear again next time.
                if (!isAccept)
                    return;

                // Only the version for the current mode is updated; the country is saved in both
                // modes.
                if (isModGDPR) {
                    GdprPreferences.setGdprVersion(context, mGdprVersion);
                    GdprPreferences.setCurrentCountry(context, mCurrentCountryCode);
                } else {
                    GdprPreferences.setKvkkVersion(context, mKvkkVersion);
                    GdprPreferences.setCurrentCountry(context, mCurrentCountryCode);
                }

                GdprPreferences.setAppIstatistik(context, mCb_statistic.isChecked());
                GdprPreferences.setAppHedefleme(context, mCb_hedefleme.isChecked());

                Log.e("GdprDialog -->", "COMPLETED --> Version: " + mGdprVersion + " -- Country: " + mCurrentCountryCode + " -- Statistic: " + mCb_statistic.isChecked() + " -- Hedefleme: " + mCb_hedefleme.isChecked());
            }
        });
    }

    /**
     * Inflates and wires the views before any network call, because the response callbacks write
     * into those views.
     */
    @Override
    public void create() {
        View v = getLayoutInflater().inflate(R.layout.gdpr_bottom_dialog, null);
        setContentView(v);
        createClassObject();
        getCurrentData(null);

    }

    /**
     * Same as create(), but also dismisses the given progress dialog once the request chain ends,
     * on success or failure.
     */
    public void create(ProgressDialog progress) {
        View v = getLayoutInflater().inflate(R.layout.gdpr_bottom_dialog, null);
        setContentView(v);
        createClassObject();
        getCurrentData(progress);
    }

    /**
     * First checks the active flag for the chosen mode, then shows the dialog if edit mode is on,
     * if the stored version is 0, if it is lower than the current one, or if the stored country
     * differs. Example: stored 2 with current 3 shows it; stored 3 with current 3, stored "TR" and
     * current "DE" also shows it. Each show() checks that the activity is not finishing and the
     * dialog is not already showing.
     */
    private void showDialog() {

        if (isModGDPR) { // GDPR api
            if (!isGdprActive)
                return;
        } else { // KVKK api
            if (!isKvkkActive)
                return;
        }

        if (isModGDPR) {

            // The cast requires mContext to be an Activity.
            if (isEditMode && !((Activity) mContext).isFinishing() && !isShowing()) {
                show();
                return;
            }

            // A stored version of 0 means there is no earlier acceptance for this mode.
            if (GdprPreferences.getGdprVersion(mContext) == 0) {

                if (!((Activity) mContext).isFinishing() && !isShowing())
                    show();

            } else if (GdprPreferences.getGdprVersion(mContext) < mGdprVersion) {

                if (!((Activity) mContext).isFinishing() && !isShowing())
                    show();

            } else {

                // The version is up to date, so only a change of country brings the dialog back.
                if (!GdprPreferences.getCurrentCountry(mContext).equals(mCurrentCountryCode)) {

                    if (!((Activity) mContext).isFinishing() && !isShowing())
                        show();
                } else {
                    Log.e("GdprDialog -->", "ALREADY EXIST --> Version: " + mGdprVersion + " -- Country: " + mCurrentCountryCode + " -- Statistic: " + mCb_statistic.isChecked() + " -- Hedefleme: " + mCb_hedefleme.isChecked());

                }
            }

        } else {

            // KVKK branch; it has the same structure as the GDPR branch but uses the KVKK version.
            if (isEditMode && !((Activity) mContext).isFinishing() && !isShowing()) {
                show();
                return;
            }

            if (GdprPreferences.getKvkkVersion(mContext) == 0) {

                if (!((Activity) mContext).isFinishing() && !isShowing())
                    show();

            } else if (GdprPreferences.getKvkkVersion(mContext) < mKvkkVersion) {

                if (!((Activity) mContext).isFinishing() && !isShowing())
                    show();

            } else {

                if (!GdprPreferences.getCurrentCountry(mContext).equals(mCurrentCountryCode)) {

                    if (!((Activity) mContext).isFinishing() && !isShowing())
                        show();
                } else {
                    Log.e("GdprDialog -->", "ALREADY EXIST --> Version: " + mGdprVersion + " -- Country: " + mCurrentCountryCode + " -- Statistic: " + mCb_statistic.isChecked() + " -- Hedefleme: " + mCb_hedefleme.isChecked());
                }
            }
        }

    }

    /**
     * Fetches the consent config asynchronously; each failure path dismisses the progress dialog
     * and stops without showing anything.
     */
    private void getCurrentData(final ProgressDialog progress) {
        Call<GdprModel> call = mRestInterface.getCurrentData(mGdprApiPath);
        call.enqueue(new Callback<GdprModel>() {
            @Override
            public void onResponse(Call<GdprModel> call, Response<GdprModel> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        // Besides HTTP success, the meta status code in the body must be 200.
                        if (response.body().getMeta().getStatusCode() == 200) {

                            // Both the GDPR and KVKK sections must be present, even though only
                            // one is used after the country is known.
                            if (response.body().getData().getGdpr() == null
                                    || (response.body().getData().getKvkk() == null)) {
                                if (progress != null)
                                    progress.dismiss();
                                return;
                            }

                            // The lists are appended to, not replaced.
                            mGdprCountryList.addAll(response.body().getData().getGdpr().getCountryList());
                            mKvkkCountryList.addAll(response.body().getData().getKvkk().getCountryList());

                            // The whole body is passed on so that the content setter for the
                            // chosen mode can read its section later.
                            checkIp(response.body(), progress);

                        } else {
                            if (progress != null)
                                progress.dismiss();
                        }

                    } else {
                        if (progress != null)
                            progress.dismiss();
                    }

                } else {
                    if (progress != null)
                        progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GdprModel> call, Throwable t) {
                if (progress != null)
                    progress.dismiss();
            }
        });
    }

    /**
     * Maps the server's GDPR actions onto the views; each element's status flag switches the
     * matching view between VISIBLE and GONE.
     */
    private void setGdprContent(GdprModel response) {
        mLy_generalStatus.setVisibility(response.getData().getGdpr().getActions().getStatus() ? View.VISIBLE : View.GONE);
        mTv_title.setText(response.getData().getGdpr().getContentTitle());
        mTv_description.setText(response.getData().getGdpr().getContentText());

        mBtn_gdprAccept.setVisibility(response.getData().getGdpr().getActions().getElements().getAcceptButton().getStatus() ? View.VISIBLE : View.GONE);
        mBtn_gdprAccept.setText(response.getData().getGdpr().getActions().getElements().getAcceptButton().getText());

        // The server defaults are set before the dialog is shown; if the user leaves them
        // unchanged, they are the values saved on acceptance.
        mCb_statistic.setChecked(response.getData().getGdpr().getActions().getElements().getButton1().getDefaultValue());
        mCb_hedefleme.setChecked(response.getData().getGdpr().getActions().getElements().getButton2().getDefaultValue());
        mCb_statistic.setText(response.getData().getGdpr().getActions().getElements().getButton1().getText());
        mCb_hedefleme.setText(response.getData().getGdpr().getActions().getElements().getButton2().getText());

        mCb_statistic.setVisibility(response.getData().getGdpr().getActions().getElements().getButton1().getStatus() ? View.VISIBLE : View.GONE);
        mCb_hedefleme.setVisibility(response.getData().getGdpr().getActions().getElements().getButton2().getStatus() ? View.VISIBLE : View.GONE);

        // The link text comes from the constructor's title, not from the response.
        mTv_privacyPolicy.setText(title);
        mTv_privacyPolicy.setVisibility(response.getData().getGdpr().getActions().getElements().getVeripolitikasiLink().getStatus() ? View.VISIBLE : View.GONE);

        // Example: if both checkbox statuses are false, both boxes are GONE and the settings row
        // is hidden too, so it cannot expand an empty details panel.
        mLy_settings.setVisibility((mCb_hedefleme.getVisibility() == View.GONE && mCb_statistic.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);

    }

    /**
     * Same mapping as setGdprContent, but it reads the KVKK section of the response.
     */
    private void setKvkkContent(GdprModel response) {
        mLy_generalStatus.setVisibility(response.getData().getKvkk().getActions().getStatus() ? View.VISIBLE : View.GONE);
        mTv_title.setText(response.getData().getKvkk().getContentTitle());
        mTv_description.setText(response.getData().getKvkk().getContentText());

        mBtn_gdprAccept.setVisibility(response.getData().getKvkk().getActions().getElements().getAcceptButton().getStatus() ? View.VISIBLE : View.GONE);
        mBtn_gdprAccept.setText(response.getData().getKvkk().getActions().getElements().getAcceptButton().getText());

        mCb_statistic.setChecked(response.getData().getKvkk().getActions().getElements().getButton1().getDefaultValue());
        mCb_hedefleme.setChecked(response.getData().getKvkk().getActions().getElements().getButton2().getDefaultValue());
        mCb_statistic.setText(response.getData().getKvkk().getActions().getElements().getButton1().getText());
        mCb_hedefleme.setText(response.getData().getKvkk().getActions().getElements().getButton2().getText());

        mCb_statistic.setVisibility(response.getData().getKvkk().getActions().getElements().getButton1().getStatus() ? View.VISIBLE : View.GONE);
        mCb_hedefleme.setVisibility(response.getData().getKvkk().getActions().getElements().getButton2().getStatus() ? View.VISIBLE : View.GONE);

        mTv_privacyPolicy.setText(title);
        mTv_privacyPolicy.setVisibility(response.getData().getKvkk().getActions().getElements().getVeripolitikasiLink().getStatus() ? View.VISIBLE : View.GONE);

        mLy_settings.setVisibility((mCb_hedefleme.getVisibility() == View.GONE && mCb_statistic.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void createClassObject() {

        // The XML client serves the country lookup, and the API client serves the consent config.
        mRestInterfaceIP = ApiClient.getClientXml(ApiTypes.IP_CHECK).create(RestInterface.class);
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);

        mTv_title = findViewById(R.id.tv_gdprTitle);
        mTv_description = findViewById(R.id.tv_gdprDescription);
        mTv_privacyPolicy = findViewById(R.id.tv_gdprPrivacyPolicy);

        mBtn_close = findViewById(R.id.btn_gdprClose);
        mBtn_gdprAccept = findViewById(R.id.btn_gdprAccept);

        mImg_gdprToggle = findViewById(R.id.img_gdprDetailsToggle);
        mLy_settings = findViewById(R.id.ly_gdprSettings);
        mLy_details = findViewById(R.id.ly_gdprDetails);

        mCb_statistic = findViewById(R.id.cb_gdprButton1);
        mCb_hedefleme = findViewById(R.id.cb_gdprButton2);

        mLy_generalStatus = findViewById(R.id.ly_generalStatus);

        // Setup `paint` on TextView to add Underline
        mTv_privacyPolicy.setPaintFlags(mTv_privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mBtn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // In KVKK mode, closing counts as consent with the current checkbox states, which
                // are saved directly. In GDPR mode it only cancels, and isAccept stays false.
                if (isModGDPR) {
                    if (isShowing())
                        cancel();
                } else {
                    GdprPreferences.setKvkkVersion(mContext, mKvkkVersion);
                    GdprPreferences.setCurrentCountry(mContext, mCurrentCountryCode);
                    GdprPreferences.setAppIstatistik(mContext, mCb_statistic.isChecked());
                    GdprPreferences.setAppHedefleme(mContext, mCb_hedefleme.isChecked());

                    if (isShowing()) {
                        cancel();
                    }

                    Log.e("GdprDialog", "Version: " + mGdprVersion + " / Country: " + mCurrentCountryCode + " / Statistic: " + mCb_statistic.isChecked() + " / Hedefleme: " + mCb_hedefleme.isChecked());
                }
            }
        });

        // Tapping the settings row shows or hides the details panel.
        mLy_settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mLy_details.setVisibility(mLy_details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The visibility is read after the toggle, so the arrow matches the new state.
                mImg_gdprToggle.setImageResource(mLy_details.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);

            }

        });

        mBtn_gdprAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This must be set before cancel() so that the cancel listener saves the choices.
                isAccept = true;

                if (isShowing())
                    cancel();
            }
        });

        mTv_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accept button's current text is reused as the label for closing the policy
                // dialog.
                openPrivacyPolicy(mBtn_gdprAccept.getText().toString(), mContext);
            }
        });
    }

    /**
     * Resolves the user's country from the config's IP check URL and picks the mode from it; with
     * no URL the chain stops and no dialog appears.
     */
    private void checkIp(GdprModel mResponse, final ProgressDialog progressDialog) {

        if (mResponse.getData() == null || mResponse.getData().getIpCheckUrl() == null || TextUtils.isEmpty(mResponse.getData().getIpCheckUrl())) {
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }

        mRestInterfaceIP.getCountryCode(mResponse.getData().getIpCheckUrl()).enqueue(new Callback<UserCountry>() {
            @Override
            public void onResponse(Call<UserCountry> call, Response<UserCountry> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // A missing or empty country code leaves the mode undecided, and no dialog is
                    // shown.
                    if (response.body().getCountryCode() != null && (!TextUtils.isEmpty(response.body().getCountryCode()))) {

                        mCurrentCountryCode = response.body().getCountryCode();

                        // The policy type saved here records which rule set applies for other code
                        // that reads this preference.
                        if (mKvkkCountryList.contains(mCurrentCountryCode)) {

                            Preferences.save(getContext(), ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "KVKK");
                            isModGDPR = false;
                            setKvkkContent(mResponse);
                            showDialog();

                        } else if (mGdprCountryList.contains(mCurrentCountryCode)) {

                            Preferences.save(getContext(), ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "GDPR");
                            isModGDPR = true;
                            setGdprContent(mResponse);
                            showDialog();

                        } else {
                            // For countries in neither list, no dialog is shown and both consent
                            // preferences are set to true.
                            Preferences.save(getContext(), ApiListEnums.PRIVACY_POLICY_TYPE.getType(), "OTHER");
                            GdprPreferences.setAppHedefleme(mContext,true);
                            GdprPreferences.setAppIstatistik(mContext,true);
                        }

                        // Dismissed after showDialog has run, so the progress indicator stays
                        // visible until the decision is made.
                        if (progressDialog != null)
                            progressDialog.dismiss();

                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }

                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserCountry> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Logs an analytics event, then builds an AlertDialog around a web view and shows it only
     * after the policy title and HTML arrive asynchronously.
     */
    private void openPrivacyPolicy(String buttonText, Context context) {

        new BrivotorAnalytic(context).setIsPageView(false).setLoggable(true).setEventName(AnalyticsEvents.GDPR_KVKK_DATA_POLICY.getEventName()).sendEvent();

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        final LollipopFixedWebView mWeb_privacyPolicy = new LollipopFixedWebView(mContext);
        mWeb_privacyPolicy.getSettings().setDefaultFontSize(14);
        alert.setView(mWeb_privacyPolicy);
        // An empty button text falls back to a fixed default label.
        alert.setNegativeButton(buttonText.equals("") ? "Anladım" : buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        PrivacyPolicyData privacyPolicyData = new PrivacyPolicyData();
        privacyPolicyData.getPrivacyPolicy(getContext(), mPrivacyPolicyFullUrl, new PrivacyPolicyData.onPrivacyPolicyListener() {
            @Override
            public void privacyPolicyData(String policyTitle, String policyHtml) {
                alert.setTitle(policyTitle);
                // Given with a base URL, the HTML is taken as it is, so a '#' or '%' in it is
                // not read as URL encoding.
                mWeb_privacyPolicy.loadDataWithBaseURL(null, policyHtml, "text/html", "UTF-8", null);
                // The context must be an Activity; skipping a finishing Activity avoids showing a
                // dialog on a window that is going away.
                if (!((Activity) context).isFinishing())
                    alert.show();
            }
        });

    }

    /**
     * Returns the saved statistic consent, which is set by acceptance, by the KVKK close button or
     * by the non-listed-country path.
     */
    public static boolean getStatistic(Context context) {
        return GdprPreferences.getAppIstatistik(context);
    }

    /**
     * Returns the saved hedefleme consent, from the same sources as the statistic value.
     */
    private static boolean getHedefleme(Context context) {
        return GdprPreferences.getAppHedefleme(context);
    }
}
