/*
 * Stand-in for the publisher's content API: the remote service the app loads its configuration,
 * news, videos, galleries, columnists, TV series and programmes, TV schedule, notifications,
 * newspapers, podcasts and consent settings from, and that records opened pushes. That service
 * can't be had here, so this is a small HTTP server on 127.0.0.1 (JDK only) with its own data set
 * (stubs/api/data, read from the classpath as /api/data/...). It does the work of such a server on
 * that data: lists filtered by category and paged, items by id, search, the IP-country and consent
 * answers, and the push-opened registrations, kept in memory.
 *
 * Every "{base}" in the data is served as the server's own address, http://127.0.0.1:PORT/.
 * Answers follow the app's models (brivotor.sdk.models.Models): {"meta":{"statusCode":200},
 * "data":{...}} and, for paged lists, "pagination":{"nextUrl":...}, null on the last page.
 *
 * GET {base}...                            answer (model)
 *   androidConfig?id=221 | 222             the app's / the custom page's configuration (BaseConfigData)
 *   androidConfig?id=255                   the Minika TV app's configuration (its landing screen, MinikaMainActivity)
 *   articles?cid=&page=&size=              news of a category (NewsListData: articles, headlines on page 1)
 *   headlines?cid=                         the headline news (NewsListData: articles and headlines)
 *   lastminute                             the breaking-news list (NewsListData)
 *   special                                special content: a title and an HTML block (SpecialContentModel)
 *   videos?cid=&kind=&page=&size=          videos of a category (or of a parent category's children);
 *                                          kind = broadcastKind: Episode, Trailer, Special (NewsListData)
 *   galleries?cid=&page=&size=             photo galleries (NewsListData)
 *   search?key=&type=&p=&size=             title or spot containing key; type news|video|gallery|columnist
 *                                          (no match: data.articles null, as the app reads "not found")
 *   article?id=  video?id=  gallery?id=    one item (SingleNewsModel, VideoModel, GalleryData: one page,
 *   [&page=&size=]                         page= and size=, of the album's photos)
 *   columnist?id=                          one columnist article (ColumnistData)
 *   columnists[?authorId=&page=&size=]     each author's latest article, or one author's articles (ColumnistData)
 *   authors                                all authors (AllAuthorsData)
 *   categories[?cid=]                      TV series / programmes under a parent category (SeriesModel)
 *   streaming                              the TV schedule, yesterday to five days ahead (StreamingData)
 *   notifications?page=&size=              past pushes (NotificationsNewsData)
 *   newspapers                             today's front pages (DailyNewsData)
 *   podcasts[?cid=] | ?id=&page=&size=     the podcasts (of a category), or one podcast's episodes (podcast.PodcastData)
 *   234 (any site id)                      GDPR/KVKK consent settings (GdprModel)
 *   ipcheck                                {"countryCode":...} (UserCountry), see setCountryCode
 *   static/NAME                            a static page as an article (SingleNewsModel)
 *   pages/NAME.html, v1/link/NAME          the same page as HTML (a web page; the privacy policy)
 *   bars/markets, bars/weather[?city=]     the information/status bars' rows (InformationData); the
 *                                          weather of one city, or without one each city's first row
 *   img/icon-NAME.png                      a toolbar icon: data/img's picture with NAME's word
 *   img/...                                a placeholder PNG
 * POST {base}pushOpened (form fields appRef, packageName, deviceId, pushToken, pushId, isTest): "OK",
 * and the fields are recorded (openedPushes()).
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public final class ContentApi {

    /** The port of the app's api_base_url, http://127.0.0.1:8765/. */
    public static final int PORT = 8765;

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEklEQVR42mOYRyJgGNUwKDQAALX0CrCHqjiRAAAAAElFTkSuQmCC");

    private static final String SERVER_KEY = "api.ContentApi.server";

    private static ContentApi sRunning;
    private static final List<Map<String, String>> sOpenedPushes = new CopyOnWriteArrayList<>();
    private static volatile String sCountryCode = "TR";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBase;
    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    private ContentApi(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-api");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts the stand-in on 127.0.0.1:port, or returns the one already running. A server that
     * another class loader of this JVM started (another Robolectric sandbox) is stopped first, so
     * its port is free.
     */
    public static synchronized ContentApi start(int port) {
        if (sRunning != null && System.getProperties().get(SERVER_KEY) != sRunning.mServer) {
            // Another sandbox's start stopped this one's server.
            sRunning.mExecutor.shutdownNow();
            sRunning = null;
        }
        if (sRunning == null) {
            Object other = System.getProperties().remove(SERVER_KEY);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            try {
                sRunning = new ContentApi(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.getProperties().put(SERVER_KEY, sRunning.mServer);
        }
        return sRunning;
    }

    /**
     * Stops the running stand-in, if any; the port is free again afterwards.
     */
    public static synchronized void stop() {
        if (sRunning != null) {
            System.getProperties().remove(SERVER_KEY);
            sRunning.mServer.stop(0);
            sRunning.mExecutor.shutdownNow();
            sRunning = null;
        }
    }

    /**
     * The push-opened registrations received so far (the form fields of each), oldest first. The
     * list is live: clear() forgets them.
     */
    public static List<Map<String, String>> openedPushes() {
        return sOpenedPushes;
    }

    /**
     * The country the IP check answers with (ISO code, "TR" at first).
     */
    public static void setCountryCode(String countryCode) {
        sCountryCode = countryCode;
    }

    /**
     * The address the stand-in serves at, e.g. "http://127.0.0.1:8765/".
     */
    public String getBaseUrl() {
        return mBase;
    }

    public static void main(String[] args) throws InterruptedException {
        ContentApi api = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Content API stand-in serving at " + api.getBaseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = query(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            answer = route(path, query, uri);
            if (answer == null) {
                status = 404;
                answer = meta(404, "Not found");
            } else if (answer instanceof Map && ((Map<String, Object>) answer).get("meta") instanceof Map) {
                status = ((Number) ((Map<String, Object>) ((Map<String, Object>) answer).get("meta")).get("statusCode")).intValue();
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = meta(500, String.valueOf(e));
        }
        byte[] body;
        String type;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            type = "image/png";
        } else if (answer instanceof String) {
            body = ((String) answer).replace("{base}", mBase).getBytes(StandardCharsets.UTF_8);
            type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            body = Json.write(answer).replace("{base}", mBase).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The query or form fields; a name given twice keeps its last non-empty value (an address from
     * the configuration may already carry a field that the app adds again).
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (!value.isEmpty() || !fields.containsKey(name)) {
                    fields.put(name, value);
                }
            }
        }
        return fields;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private Object route(String path, Map<String, String> q, URI uri) {
        String id = q.get("id");
        String cid = q.get("cid");
        switch (path) {
            case "androidConfig":
                return id != null && resource("config-" + id) != null ? data("config-" + id) : null;
            case "articles": {
                Map<String, Object> answer = page(byCategory(list("articles", "articles"), cid), q, uri, "page", "articles");
                if (intField(q, "page", 1) == 1) {
                    ((Map<String, Object>) answer.get("data")).put("headlines", block(headlines(cid)));
                }
                return answer;
            }
            case "headlines":
                return answer("articles", block(headlines(cid)), "headlines", block(headlines(cid)));
            case "lastminute":
                return page(list("articles", "lastMinute"), q, uri, "page", "articles");
            case "special":
                return data("special");
            case "videos": {
                List<Map<String, Object>> videos = new ArrayList<>();
                for (Map<String, Object> video : byCategory(list("videos", "videos"), cid)) {
                    if (q.get("kind") == null || q.get("kind").equalsIgnoreCase((String) video.get("broadcastKind"))) {
                        videos.add(video);
                    }
                }
                return page(videos, q, uri, "page", "articles");
            }
            case "galleries":
                return page(byCategory(list("galleries", "galleries"), cid), q, uri, "page", "articles");
            case "search": {
                // As the publisher's search: no match at all answers without an article list.
                List<Map<String, Object>> found = search(q.get("key"), q.get("type"));
                return found.isEmpty() ? answer("articles", null) : page(found, q, uri, "p", "articles");
            }
            case "article": {
                Map<String, Object> item = find(id, list("articles", "articles"), list("columnists", "articles"),
                        list("videos", "videos"), list("galleries", "galleries"));
                return item == null ? notFound("article") : answer("article", block(item));
            }
            case "video": {
                Map<String, Object> video = find(id, list("videos", "videos"));
                return video == null ? notFound("listVideoHomeAndDetailPage") : answer("listVideoHomeAndDetailPage", block(video));
            }
            case "gallery":
                return gallery(id, q, uri);
            case "columnist": {
                Map<String, Object> article = find(id, list("columnists", "articles"));
                return article == null ? notFound("columnists") : answer("columnists", block(article));
            }
            case "columnists":
                return page(columnists(q.get("authorId")), q, uri, "page", "columnists");
            case "authors":
                return answer("authors", block(list("columnists", "authors")));
            case "categories":
                return answer("categories", block(categories(cid)), null, null, "pagination", pagination(null));
            case "streaming":
                return answer("res", block(schedule()));
            case "notifications":
                return page(list("notifications", "notifications"), q, uri, "page", "notifications");
            case "newspapers":
                return answer("listegazete", block(list("newspapers", "newspapers")));
            case "podcasts":
                return id == null ? answer("podcasts", block(byCategory(list("podcasts", "podcasts"), cid)), null, null, "pagination", pagination(null))
                        : page((List<Map<String, Object>>) ((Map<String, Object>) data("podcasts").get("episodes")).getOrDefault(id, Collections.emptyList()),
                        q, uri, "page", "episodes");
            case "ipcheck":
                return Collections.singletonMap("countryCode", sCountryCode);
            case "pushOpened":
                sOpenedPushes.add(Collections.unmodifiableMap(new LinkedHashMap<>(q)));
                return "OK";
            default:
                break;
        }
        if (path.matches("\\d+")) {
            return data("gdpr");
        }
        if (path.startsWith("img/")) {
            return image(path);
        }
        if (path.startsWith("bars/")) {
            return bar(data("bars").get(path.substring(5)), q.get("city"));
        }
        String pageName = path.startsWith("static/") ? path.substring(7) : path.startsWith("v1/link/") ? path.substring(8)
                : path.startsWith("pages/") && path.endsWith(".html") ? path.substring(6, path.length() - 5) : null;
        Map<String, Object> page = pageName == null ? null : (Map<String, Object>) data("pages").get(pageName);
        if (page != null) {
            return path.startsWith("static/") ? answer("article", block(page)) : "<html><head><meta charset=\"utf-8\"><title>"
                    + page.get("Title") + "</title></head><body><h1>" + page.get("Title") + "</h1>" + page.get("Description") + "</body></html>";
        }
        return null;
    }

    // ------------------------------------------------------------------------------- data

    /**
     * An image that the data has (data/img/icon-NAME.png, a toolbar icon with NAME's word), else the placeholder.
     */
    private static byte[] image(String path) {
        try (InputStream in = ContentApi.class.getResourceAsStream("/api/data/" + path)) {
            return in == null ? PNG : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object resource(String name) {
        return ContentApi.class.getResource("/api/data/" + name + ".json");
    }

    /**
     * A data file, read once; a fresh copy of its top object, so answers can be built on it.
     */
    private Map<String, Object> data(String name) {
        Object parsed = mData.computeIfAbsent(name, key -> {
            try (InputStream in = ContentApi.class.getResourceAsStream("/api/data/" + key + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("no data file /api/data/" + key + ".json");
                }
                return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new LinkedHashMap<>((Map<String, Object>) parsed);
    }

    private List<Map<String, Object>> list(String file, String key) {
        return (List<Map<String, Object>>) data(file).get(key);
    }

    /**
     * The items of a category; for a parent category (a key of categories.json) the items of its
     * children. No category: all items.
     */
    private List<Map<String, Object>> byCategory(List<Map<String, Object>> items, String cid) {
        if (cid == null || cid.isEmpty()) {
            return items;
        }
        List<String> ids = new ArrayList<>(Collections.singletonList(cid));
        for (Map<String, Object> child : categories(cid)) {
            ids.add((String) child.get("id"));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (ids.contains(item.get("CategoryId"))) {
                result.add(item);
            }
        }
        return result;
    }

    private List<Map<String, Object>> categories(String parent) {
        Map<String, Object> all = data("categories");
        if (parent != null && !parent.isEmpty()) {
            return (List<Map<String, Object>>) all.getOrDefault(parent, Collections.emptyList());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object children : all.values()) {
            result.addAll((List<Map<String, Object>>) children);
        }
        return result;
    }

    private static List<Map<String, Object>> byIds(List<Map<String, Object>> items, List<?> ids) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> item = find((String) id, items);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    @SafeVarargs
    private static Map<String, Object> find(String id, List<Map<String, Object>>... lists) {
        for (List<Map<String, Object>> items : lists) {
            for (Map<String, Object> item : items) {
                if (item.get("id").equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The headline news of a category (all headlines without one); a category with no headline
     * gets its first five news.
     */
    private List<Map<String, Object>> headlines(String cid) {
        List<Map<String, Object>> headlines = byCategory(byIds(list("articles", "articles"), list("articles", "headlines")), cid);
        if (headlines.isEmpty()) {
            List<Map<String, Object>> news = byCategory(list("articles", "articles"), cid);
            headlines = news.subList(0, Math.min(5, news.size()));
        }
        return headlines;
    }

    private List<Map<String, Object>> search(String key, String type) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return result;
        }
        String word = key.trim().toLowerCase(Locale.ROOT);
        String kind = type == null ? "" : type.toLowerCase(Locale.ROOT);
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        if (kind.isEmpty() || kind.startsWith("news")) {
            lists.add(list("articles", "articles"));
        }
        if (kind.isEmpty() || kind.startsWith("video")) {
            lists.add(list("videos", "videos"));
        }
        if (kind.isEmpty() || kind.startsWith("galler")) {
            lists.add(list("galleries", "galleries"));
        }
        if (kind.isEmpty() || kind.startsWith("columnist")) {
            lists.add(list("columnists", "articles"));
        }
        for (List<Map<String, Object>> items : lists) {
            for (Map<String, Object> item : items) {
                String text = (item.get("Title") + " " + item.get("Spot")).toLowerCase(Locale.ROOT);
                if (text.contains(word)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * An album with one page of its photos (page from 1, size 10 when not asked): the gallery's
     * list entry (Title, Spot...) with those medias, and the next page's address while more remain.
     */
    private Map<String, Object> gallery(String id, Map<String, String> q, URI uri) {
        Map<String, Object> entry = find(id, list("galleries", "galleries"));
        if (entry == null) {
            return notFound("album");
        }
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("id", id);
        album.put("title", entry.get("Title"));
        album.put("spot", entry.get("Spot"));
        album.put("url", entry.get("Url"));
        album.put("primaryImage", entry.get("primaryImage"));
        Map<String, Object> page = page((List<Map<String, Object>>) ((Map<String, Object>) data("galleries").get("medias")).getOrDefault(id, Collections.emptyList()), q, uri, "page", "medias");
        album.put("medias", ((Map<String, Object>) ((Map<String, Object>) page.get("data")).get("medias")).get("response"));
        return answer("album", block(album), null, null, "pagination", page.get("pagination"));
    }

    /**
     * A bar's rows: a list, or rows per city (a city's own rows, or each city's first row).
     */
    private static Map<String, Object> bar(Object rows, String city) {
        if (rows instanceof Map) {
            Map<String, Object> cities = (Map<String, Object>) rows;
            if (city != null && !city.isEmpty()) {
                rows = cities.get(city);
            } else {
                List<Object> first = new ArrayList<>();
                for (Object cityRows : cities.values()) {
                    first.add(((List<Object>) cityRows).get(0));
                }
                rows = first;
            }
        }
        return rows == null ? null : answer("items", block(rows));
    }

    /**
     * One author's articles, or each author's latest article.
     */
    private List<Map<String, Object>> columnists(String authorId) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Object> authors = new ArrayList<>();
        for (Map<String, Object> article : list("columnists", "articles")) {
            Object author = article.get("ArticleSourceId");
            if (authorId != null && !authorId.isEmpty() ? authorId.equals(author) : !authors.contains(author)) {
                authors.add(author);
                result.add(article);
            }
        }
        return result;
    }

    /**
     * The schedule's programmes with their dates: the data holds the clock times of each day from
     * firstDay (days from today) on.
     */
    private List<Map<String, Object>> schedule() {
        Map<String, Object> schedule = data("schedule");
        LocalDate day = LocalDate.now().plusDays((Long) schedule.get("firstDay"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object programmes : (List<Object>) schedule.get("days")) {
            for (Map<String, Object> programme : (List<Map<String, Object>>) programmes) {
                String end = (String) programme.get("endTime");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", programme.get("title"));
                item.put("publishDate", day + "T00:00:00");
                item.put("startTime", day + "T" + programme.get("startTime") + ":00");
                item.put("endTime", end.equals("24:00") ? day.plusDays(1) + "T00:00:00" : day + "T" + end + ":00");
                result.add(item);
            }
            day = day.plusDays(1);
        }
        return result;
    }

    // ------------------------------------------------------------------------------- answers

    private static Map<String, Object> meta(int status, String message) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("statusCode", status);
        meta.put("message", message);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        return answer;
    }

    private static Map<String, Object> block(Object items) {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("response", items instanceof List ? items : Collections.singletonList(items));
        return block;
    }

    private static Map<String, Object> pagination(String nextUrl) {
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("nextUrl", nextUrl);
        return pagination;
    }

    /**
     * {"meta":OK,"data":{key:value, key2:value2}}, plus a top-level entry when topKey is given.
     */
    private static Map<String, Object> answer(String key, Object value, String key2, Object value2, String topKey, Object top) {
        Map<String, Object> answer = meta(200, "OK");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        if (key2 != null) {
            data.put(key2, value2);
        }
        answer.put("data", data);
        if (topKey != null) {
            answer.put(topKey, top);
        }
        return answer;
    }

    private static Map<String, Object> answer(String key, Object value, String key2, Object value2) {
        return answer(key, value, key2, value2, null, null);
    }

    private static Map<String, Object> answer(String key, Object value) {
        return answer(key, value, null, null, null, null);
    }

    private static Map<String, Object> notFound(String key) {
        Map<String, Object> answer = answer(key, block(Collections.emptyList()));
        answer.putAll(meta(404, "Not found"));
        return answer;
    }

    /**
     * One page of items under data.key: page (from 1, field pageField) of size items (10 when not
     * asked), with the address of the next page while more remain.
     */
    private Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> q, URI uri, String pageField, String key) {
        int size = Math.max(1, intField(q, "size", 10));
        int page = Math.max(1, intField(q, pageField, 1));
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        String next = null;
        if (to < items.size()) {
            StringBuilder url = new StringBuilder(mBase).append(uri.getRawPath().replaceAll("^/+", "")).append('?');
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    if (!pair.isEmpty() && !pair.startsWith(pageField + "=")) {
                        url.append(pair).append('&');
                    }
                }
            }
            next = url.append(pageField).append('=').append(page + 1).toString();
        }
        return answer(key, block(new ArrayList<>(items.subList(from, to))), null, null, "pagination", pagination(next));
    }

    private static int intField(Map<String, String> q, String name, int fallback) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
