/*
 * Supplies one page fragment per article to a pager. For each position, the article is serialized
 * to JSON under "currentArticle" together with its position. getType then chooses the fragment
 * class, and for most types the id is taken from the external string by removing the type's
 * marker. Because FragmentStatePagerAdapter can destroy and recreate pages, every getItem call
 * builds a fresh bundle and a new fragment.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;

public class NewsPagesAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Article> allArticles;

    /**
     * The list is kept by reference, so getCount reflects the caller's list as it is at each call.
     */
    NewsPagesAdapter(FragmentManager fm, ArrayList<Article> articles, int behavior) {
        super(fm, behavior);
        allArticles = articles;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        BaseFragment fr;
        Article article = getArticle(position);
        String articleJson = new Gson().toJson(article);
        bundle.putString("currentArticle", articleJson);
        String external = article.getExternal();
        // The type comes from getType rather than straight from the article, so a video type id or
        // an author name overrides the article's own external type.
        ExternalTypes externalType = getType(article);

        bundle.putInt("cPosition", position);
        if (article != null) {
            Log.i("TAG", "getItem: " + externalType + " ----- " + external);
            switch (externalType) {
                case PHOTO_NEWS:
                    bundle.putString("exType", "photo_news");
                    // replace removes every occurrence of the marker, so an external value of the
                    // marker followed by "42" yields "42".
                    bundle.putString("galleryID", external.replace(ExternalTypes.PHOTO_NEWS.getType(), ""));
                    fr = AlbumFragment.newInstance(bundle);
                    break;
                case ALBUM:
                    bundle.putString("exType", "album");
                    bundle.putString("galleryID", external.replace(ExternalTypes.ALBUM.getType(), ""));
                    fr = AlbumFragment.newInstance(bundle);
                    break;
                case VIDEO:
                    bundle.putString("videoID", external.replace(ExternalTypes.VIDEO.getType(), ""));
                    fr = VideoFragment.newInstance(bundle);
                    break;
                case NEWS:
                    bundle.putString("newsID", external.replace(ExternalTypes.NEWS.getType(), ""));
                    fr = NewsFragment.newInstance(bundle);
                    break;
                case VIDEO_WITH_ID:
                    // This case takes the id from the article itself, because getType picked it
                    // from the video type id and not from the external string.
                    bundle.putString("videoID", article.getId());
                    fr = VideoFragment.newInstance(bundle);
                    break;
                // Both author-like types go to ColumnistFragment, which reads only the article
                // JSON and never an extracted id.
                case AUTHOR:
                case ARTICLE_SOURCE:
                    fr = ColumnistFragment.newInstance(bundle);
                    break;
                default:
                    fr = NewsFragment.newInstance(bundle);
                    break;
            }
        } else {
            fr = NewsFragment.newInstance(bundle);
        }
        return fr;
    }


    @Override
    public int getCount() {
        return allArticles != null ? allArticles.size() : 0;
    }

    private Article getArticle(int position) {
        return allArticles != null ? allArticles.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * Checks run in order and the first match wins. A non-null video type id beats everything. An
     * author is detected when nameForUrl2 contains the AUTHOR marker, ignoring case. Otherwise the
     * article's own external type is used.
     */
    private ExternalTypes getType(Article article) {
        if (article.getVideoTypeId() != null) return ExternalTypes.VIDEO_WITH_ID;
        else if (article.getNameForUrl2() != null && article.getNameForUrl2().toLowerCase().contains(ExternalTypes.AUTHOR.getType().toLowerCase())) {
            return ExternalTypes.AUTHOR;
        }
        return article.getExternalType();
    }
}
