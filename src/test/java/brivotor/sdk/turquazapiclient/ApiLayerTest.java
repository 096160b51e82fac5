/*
 * Checks the app's Retrofit client end to end against the local content API started by
 * api.ContentApi. Each test calls a RestInterface method with an address built from the server's
 * base URL, blocks on the answer and asserts on the parsed models. The server is started before
 * every test and stopped after it. Its country code is shared server state that one test changes
 * and then restores.
 */
package brivotor.sdk.turquazapiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ContentApi;
import brivotor.sdk.models.Models.GdprModel.GdprModel.GdprModel;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/** The app's API client against the content API stand-in, each answer parsed into the app's models. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    private RestInterface mApi;
    private String mBase;

    @Before
    public void startApi() {
        // start returns the running server, whose base URL prefixes every endpoint below, for
        // example mBase + "articles".
        mBase = ContentApi.start(ContentApi.PORT).getBaseUrl();
        Context context = RuntimeEnvironment.getApplication();
        mApi = ApiClient.getClientApi(context).create(RestInterface.class);
    }

    @After
    public void stopApi() {
        ContentApi.stop();
    }

    @Test
    public void aCategorysArticlesComePagedWithTheNextPagesAddress() {
        // A null page asks for the first page: it holds 10 articles and a next URL carrying
        // page=2. Page 3 is the last, with 5 articles and a null next URL, and every article on it
        // belongs to category 1001.
        NewsListData first = mApi.getNewsList(mBase + "articles", "1001", null).blockingFirst();
        List<Article> page1 = first.getData().getArticles().getResponse();
        assertEquals(10, page1.size());
        assertEquals("Leaders gather for climate summit in Geneva", page1.get(0).getTitle());
        assertTrue(first.getPagination().getNextUrl().contains("page=2"));

        NewsListData last = mApi.getNewsList(mBase + "articles", "1001", 3).blockingFirst();
        assertEquals(5, last.getData().getArticles().getResponse().size());
        assertNull(last.getPagination().getNextUrl());
        for (Article article : last.getData().getArticles().getResponse()) {
            assertEquals("1001", article.getCategoryId());
        }
    }

    @Test
    public void anArticleByIdAndASearchByKeyword() {
        Article article = mApi.getSingleNews(mBase + "article", "10002").blockingFirst()
                .getData().getArticle().getResponse().get(0);
        assertEquals("Floods force thousands from their homes", article.getTitle());
        assertTrue(article.getDescription().length() > 0);

        Map<String, String> query = new HashMap<>();
        query.put("key", "floods");
        List<Article> found = mApi.getSearchNews(mBase + "search", query).blockingFirst().getData().getArticles().getResponse();
        assertTrue(found.size() > 0);
        // Title and spot are joined and lowercased, because the keyword may match in either one.
        // An unmatched key yields a null article list rather than an empty one.
        for (Article match : found) {
            assertTrue(match.getTitle() + " " + match.getSpot(),
                    (match.getTitle() + " " + match.getSpot()).toLowerCase().contains("flood"));
        }
        query.put("key", "nothing-like-this");
        assertNull(mApi.getSearchNews(mBase + "search", query).blockingFirst().getData().getArticles());
    }

    @Test
    public void theConsentSettingsAndTheCountryOfTheAddress() throws Exception {
        // These two endpoints return Retrofit Call objects and are run synchronously with
        // execute(), unlike the Observable endpoints above. The country lookup follows the
        // ipCheckUrl that the consent data itself supplies.
        GdprModel consent = mApi.getCurrentData("234").execute().body();
        assertNotNull(consent.getData().getGdpr().getContentTitle());
        assertTrue(consent.getData().getKvkk().getCountryList().contains("TR"));
        String countryUrl = consent.getData().getIpCheckUrl();
        assertEquals("TR", mApi.getCountryCode(countryUrl).execute().body().getCountryCode());
        // The finally block restores "TR" even if the assertion fails, so later tests in the same
        // JVM see the server's original answer.
        ContentApi.setCountryCode("DE");
        try {
            assertEquals("DE", mApi.getCountryCode(countryUrl).execute().body().getCountryCode());
        } finally {
            ContentApi.setCountryCode("TR");
        }
    }
}
