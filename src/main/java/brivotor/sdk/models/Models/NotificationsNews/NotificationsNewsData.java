/*
 * Maps one page of the notification history: meta, data.notifications as a ResponseList of this
 * package's Response items, and pagination at top level beside data. Any key missing from the
 * answer leaves its field null.
 */
package brivotor.sdk.models.Models.NotificationsNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.Pagination;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * One page of the past push notifications, with the next page's address.
 */
public class NotificationsNewsData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public static class Data {

        /**
         * Response here is the notification item of this package, not a generic reply type.
         */
        @SerializedName("notifications")
        @Expose
        private ResponseList<Response> notifications;

        public ResponseList<Response> getNotifications() {
            return notifications;
        }
    }
}
