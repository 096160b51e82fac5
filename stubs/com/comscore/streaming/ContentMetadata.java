// Stand-in for comScore's streaming ContentMetadata: the served analytics builds its metadata in native
// libraries that don't load here. Holds the labels the builder was given, by name.
package com.comscore.streaming;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContentMetadata {

    private final Map<String, String> mLabels;

    private ContentMetadata(Map<String, String> labels) {
        mLabels = Collections.unmodifiableMap(new LinkedHashMap<>(labels));
    }

    /** The labels by builder method name, e.g. "mediaType" -> "111", "dateOfTvAiring" -> "2021-3-9". */
    public Map<String, String> getLabels() {
        return mLabels;
    }

    public static class Builder {
        private final Map<String, String> mLabels = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            mLabels.put(name, String.valueOf(value));
            return this;
        }

        public Builder mediaType(int mediaType) {
            return put("mediaType", mediaType);
        }

        public Builder uniqueId(String uniqueId) {
            return put("uniqueId", uniqueId);
        }

        public Builder length(long length) {
            return put("length", length);
        }

        public Builder dictionaryClassificationC3(String value) {
            return put("dictionaryClassificationC3", value);
        }

        public Builder dictionaryClassificationC4(String value) {
            return put("dictionaryClassificationC4", value);
        }

        public Builder dictionaryClassificationC6(String value) {
            return put("dictionaryClassificationC6", value);
        }

        public Builder stationTitle(String stationTitle) {
            return put("stationTitle", stationTitle);
        }

        public Builder stationCode(String stationCode) {
            return put("stationCode", stationCode);
        }

        public Builder publisherName(String publisherName) {
            return put("publisherName", publisherName);
        }

        public Builder programTitle(String programTitle) {
            return put("programTitle", programTitle);
        }

        public Builder episodeTitle(String episodeTitle) {
            return put("episodeTitle", episodeTitle);
        }

        public Builder mediaFormat(int mediaFormat) {
            return put("mediaFormat", mediaFormat);
        }

        public Builder distributionModel(int distributionModel) {
            return put("distributionModel", distributionModel);
        }

        public Builder episodeId(String episodeId) {
            return put("episodeId", episodeId);
        }

        public Builder genreName(String genreName) {
            return put("genreName", genreName);
        }

        public Builder dateOfTvAiring(int year, int month, int day) {
            return put("dateOfTvAiring", year + "-" + month + "-" + day);
        }

        public Builder feedType(int feedType) {
            return put("feedType", feedType);
        }

        public Builder deliveryMode(int deliveryMode) {
            return put("deliveryMode", deliveryMode);
        }

        public Builder programId(String programId) {
            return put("programId", programId);
        }

        public Builder timeOfTvAiring(int hour, int minute) {
            return put("timeOfTvAiring", hour + ":" + minute);
        }

        public Builder timeOfProduction(int hour, int minute) {
            return put("timeOfProduction", hour + ":" + minute);
        }

        public Builder classifyAsCompleteEpisode(boolean complete) {
            return put("classifyAsCompleteEpisode", complete);
        }

        public ContentMetadata build() {
            return new ContentMetadata(mLabels);
        }
    }
}
