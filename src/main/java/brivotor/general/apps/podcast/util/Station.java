package brivotor.general.apps.podcast.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable entry of the radio runtime: a podcast episode or a station. streamURL is what the
 * player plays (the media id of MediaSessionCallbackToEventAdapter), slogan the line under the name.
 */
public class Station implements Parcelable {

    public String id;
    public String imageURL;
    public String name;
    public String streamURL;
    public String slogan;
    public String category;

    public Station(String id, String imageURL, String name, String streamURL, String slogan, String category) {
        this.id = id;
        this.imageURL = imageURL;
        this.name = name;
        this.streamURL = streamURL;
        this.slogan = slogan;
        this.category = category;
    }

    protected Station(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imageURL);
        dest.writeString(name);
        dest.writeString(streamURL);
        dest.writeString(slogan);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
