/*
 * Shows either the columnists' list or, when an authorId extra is present, one author's archive,
 * built from intent extras. It tints the action bar, fills the author header in archive mode, and
 * puts an AuthorList widget into the frame. The LoadStatus bar reflects the widget's result and
 * can retry its loading.
 */
package brivotor.general.turkuvazgeneralactivitys.Authors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.Glide;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.AuthorList.AuthorList;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * The columnists' latest articles (GlobalIntent.openAuthorListActivity), or with "authorId" one
 * author's archive under the author's name and photo (GlobalIntent.openAuthorsArchive). A tap opens
 * the article pages over the list.
 */
public class AuthorsActivity extends LocalizationActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authors);
        Bundle extras = getIntent().getExtras();
        // A missing authorId (null) selects list mode; the other extras fall back to empty
        // strings.
        String api = extras.getString("apiPath", "");
        String authorId = extras.getString("authorId");
        String title = extras.getString("toolbarTitle", "");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The colour comes from the saved toolbar preference, with "#C8102E" as the fallback.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#C8102E"))));
        }
        setTitle(title);

        if (authorId != null) {
            findViewById(R.id.ly_authorHeader).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_authorHeaderName)).setText(title);
            if (!TextUtils.isEmpty(extras.getString("authorImage"))) {
                Glide.with(this).load(extras.getString("authorImage")).into((ImageView) findViewById(R.id.img_authorHeader));
            }
        }

        LoadStatus loadStatus = findViewById(R.id.ls_authors);
        AuthorList authorList = new AuthorList(this);
        // Example: "x/list" with authorId 42 becomes "x/list?authorId=42"; "x/list?page=1" becomes
        // "x/list?page=1&authorId=42".
        authorList.setApiPath(authorId == null ? api : api + (api.contains("?") ? "&" : "?") + "authorId=" + authorId);
        authorList.setAuthorsID(authorId);
        authorList.setTumYazilariEkraniAc(authorId != null);
        authorList.setNameForUrl(extras.getString("nameForUrl", ""));
        authorList.setmCategoryID(extras.getString("categoryID", ""));
        authorList.setOnSelectedNewsListener((articles, position, type) ->
                GlobalIntent.openAllColumnistWithArticle(this, articles, position, authorId == null));
        authorList.setOnStatusListener(new AuthorList.onStatusListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess() {
                loadStatus.loadStatusSuccess();
            }

            @Override
            public void onError(String message) {
                loadStatus.loadStatusError("");
            }
        });
        // A retry calls init again on the same widget.
        loadStatus.setOnLoadTryAgain(authorList::init);
        ((FrameLayout) findViewById(R.id.frame_authors)).addView(authorList);
        // Loading starts last, after the listeners are set and the widget is attached, so its
        // status reaches loadStatus.
        authorList.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
