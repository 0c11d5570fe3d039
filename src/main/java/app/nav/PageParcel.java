/*
 * Carries page settings between screens as a Parcelable, so a PageParcel can travel as an Intent
 * extra. The no-argument constructor fills in defaults, and writeToParcel and the Parcel
 * constructor write and read the same fields in one fixed order. CREATOR rebuilds the object on
 * the receiving side through the Parcel constructor. Any field added to one of the two methods
 * must be added to the other at the same position.
 */
package app.nav;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PageParcel implements Parcelable {
    public String path;
    public String title;
    public int type;
    public int level;
    public int count;

    public int index;
    public int pageSize;

    public String url;
    public String description;
    public String author;

    public String token;

    public String summary;
    public int flags;
    public int version;
    public Bitmap thumbnail;

    /**
     * Defaults: type and count are 0, while level, index, pageSize and flags are 1. description
     * and author are empty strings, and path, thumbnail, summary and token are null.
     */
    public PageParcel() {
        title = StringDecryptor.decryptString(new byte[]{}, 124);
        type = 0;
        level = 1;
        count = 0;
        index = 1;
        pageSize = 1;
        url = StringDecoder.instance(new byte[]{}, 191);
        description = "";
        author = "";
        path = null;
        thumbnail = null;
        summary = null;
        flags = 1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, pageSize is read
     * before index because it is written before index, so swapping any two reads would mix up the
     * values. version is neither written nor read, so after a round trip it is 0.
     */
    public PageParcel(Parcel parcel) {
        title = parcel.readString();
        url = parcel.readString();
        type = parcel.readInt();
        level = parcel.readInt();
        count = parcel.readInt();
        pageSize = parcel.readInt();
        index = parcel.readInt();
        description = parcel.readString();
        author = parcel.readString();
        path = parcel.readString();
        token = parcel.readString();
        summary = parcel.readString();
        // The Bitmap class loader lets the nested Parcelable be rebuilt. A null thumbnail written
        // by writeParcelable comes back as null.
        thumbnail = parcel.readParcelable(Bitmap.class.getClassLoader());
        flags = parcel.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects when reading them from a Parcel,
     * for example when an Intent extra is read.
     */
    public static final Creator<PageParcel> CREATOR = new Creator<PageParcel>() {
        @Override
        public PageParcel createFromParcel(Parcel parcel) {
            return new PageParcel(parcel);
        }

        @Override
        public PageParcel[] newArray(int size) {
            return new PageParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeInt(type);
        parcel.writeInt(level);
        parcel.writeInt(count);
        parcel.writeInt(pageSize);
        parcel.writeInt(index);
        parcel.writeString(description);
        parcel.writeString(author);
        parcel.writeString(path);
        parcel.writeString(token);
        parcel.writeString(summary);
        // The flag argument 0 asks for no special write flags for the nested Bitmap.
        parcel.writeParcelable(thumbnail, 0);
        parcel.writeInt(flags);
    }


}
