package brivotor.sdk.models.Models.Enums;

/**
 * The kind of target an item's "external" link (or a notification's url) points at. getType() is
 * the prefix that callers strip to get the id or address, e.g. "news://123" gives NEWS and "123".
 * AUTHOR's type is the marker looked for inside an article's nameForUrl2; EMPTY and VIDEO_WITH_ID
 * have no prefix.
 */
public enum ExternalTypes {

    EMPTY(""),
    NEWS("news://"),
    VIDEO("video://"),
    ALBUM("gallery://"),
    PHOTO_NEWS("fotohaber://"),
    INTERNAL("internal://"),
    EXTERNAL("external://"),
    LIVE_STREAM("livestream://"),
    ARTICLE_SOURCE("articlesource://"),
    HTTP("http://"),
    HTTPS("https://"),
    AUTHOR("yazar"),
    VIDEO_WITH_ID("");

    private String type;

    ExternalTypes(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The type whose prefix the link starts with (case ignored); EMPTY for a null or empty link
     * and for a link with no known prefix.
     */
    public static ExternalTypes fromLink(String link) {
        if (link != null) {
            String lower = link.trim().toLowerCase();
            for (ExternalTypes externalType : values()) {
                if (externalType.type.endsWith("://") && lower.startsWith(externalType.type)) {
                    return externalType;
                }
            }
        }
        return EMPTY;
    }
}
