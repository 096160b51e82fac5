// Stand-in for comScore's streaming AdvertisementMetadata: the served analytics builds its metadata in
// native libraries that don't load here. Holds the ad's media type and the content it runs in.
package com.comscore.streaming;

public class AdvertisementMetadata {

    private final int mMediaType;
    private final ContentMetadata mRelatedContentMetadata;

    private AdvertisementMetadata(Builder builder) {
        mMediaType = builder.mMediaType;
        mRelatedContentMetadata = builder.mRelatedContentMetadata;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public ContentMetadata getRelatedContentMetadata() {
        return mRelatedContentMetadata;
    }

    public static class Builder {
        private int mMediaType;
        private ContentMetadata mRelatedContentMetadata;

        public Builder mediaType(int mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public Builder relatedContentMetadata(ContentMetadata contentMetadata) {
            mRelatedContentMetadata = contentMetadata;
            return this;
        }

        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(this);
        }
    }
}
