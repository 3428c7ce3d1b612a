/*
 * Flattens an AlarmPush into an Android Parcel and rebuilds it from one. It uses Parceler's
 * IdentityCollection so that an instance occurring several times in a parcel is written once and
 * read back as the same object. The wrapper holds the instance for writeToParcel and getParcel,
 * while CREATOR calls read with a fresh identity collection for each parcel. write and read handle
 * the fields in exactly the same order: time, then the nested country, then the Product fields. A
 * field added to one method must be added at the same position in the other.
 */
package com.allanix.main.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.allanix.main.country.Country$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlarmPush$$Parcelable
    implements Parcelable, ParcelWrapper<com.allanix.main.notification.AlarmPush>
{

    /**
     * Instance being wrapped; getParcel returns it unchanged and writeToParcel serialises it.
     */
    private com.allanix.main.notification.AlarmPush alarmPush$$0;

    public AlarmPush$$Parcelable(com.allanix.main.notification.AlarmPush alarmPush$$2)
    {
        alarmPush$$0 = alarmPush$$2;
    }

    public int describeContents()
    {
        // No file descriptors or other special objects are part of the flattened form.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write starts a new identity collection, so shared instances are only
        // detected within this one parcel.
        write(alarmPush$$0, parcel, i, new IdentityCollection());
    }

    public static void write(com.allanix.main.notification.AlarmPush alarmPush, Parcel parcel, int i, IdentityCollection identitycollection)
    {
        int j = identitycollection.getKey(alarmPush);
        // A known instance writes only its key. For example, if the same push were reached a
        // second time during one write, the parcel would hold just the int key from the first put,
        // and read resolves that key to the earlier object.
        if (j != -1)
        {
            parcel.writeInt(j);
        } 
        else
        {
            // The key comes first so read can tell a fresh instance from a back-reference before
            // it reads any field.
            parcel.writeInt(identitycollection.put(alarmPush));
            parcel.writeString(alarmPush.time);
            // Country goes through its own write with the shared identity collection, so a country
            // shared with other objects is also written once.
            Country$$Parcelable.write(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$country(alarmPush), parcel, i, identitycollection);
            // Booleans are stored as 1 or 0 ints, and read turns them back with == 1.
            parcel.writeInt(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$isAvailable(alarmPush) ? 1 : 0);
            parcel.writeFloat(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$originalAlarmPrice(alarmPush));
            parcel.writeFloat(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$originalPrice(alarmPush));
            parcel.writeFloat(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$rating(alarmPush));
            parcel.writeString(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$title(alarmPush));
            parcel.writeInt(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$ratingCount(alarmPush));
            parcel.writeInt(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$hasPriceHistory(alarmPush) ? 1 : 0);
            parcel.writeString(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$url(alarmPush));
            parcel.writeString(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$manufacturer(alarmPush));
            parcel.writeInt(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$isDeleted(alarmPush) ? 1 : 0);
            parcel.writeFloat(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$price(alarmPush));
            parcel.writeString(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$imageUrl(alarmPush));
            parcel.writeString(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$asin(alarmPush));
            parcel.writeInt(com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FG$id(alarmPush));
        }
    }

    public com.allanix.main.notification.AlarmPush getParcel()
    {
        return alarmPush$$0;
    }

    public static final android.os.Parcelable.Creator<com.allanix.main.notification.AlarmPush$$Parcelable> CREATOR = new Creator<com.allanix.main.notification.AlarmPush$$Parcelable>() {


        public com.allanix.main.notification.AlarmPush$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh identity collection per parcel matches the one writeToParcel starts with, so
            // the keys line up.
            return new com.allanix.main.notification.AlarmPush$$Parcelable(com.allanix.main.notification.AlarmPush$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.allanix.main.notification.AlarmPush$$Parcelable[] newArray(int i)
        {
            return new com.allanix.main.notification.AlarmPush$$Parcelable[i];
        }

    }
;

    public static com.allanix.main.notification.AlarmPush read(Parcel parcel, IdentityCollection identitycollection)
    {
        int i = parcel.readInt();
        if (identitycollection.containsKey(i))
        {
            // A reserved key means that instance is still being read, so a reference back to it
            // cannot be satisfied.
            if (identitycollection.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (com.allanix.main.notification.AlarmPush)identitycollection.get(i);
            }
        } else
        {
            // Reserving a key and filling it with the new object before any nested read means
            // nested values such as the country find the slot filled rather than reserved.
            int j = identitycollection.reserve();
            AlarmPush alarmpush = new AlarmPush();
            identitycollection.put(j, alarmpush);
            // Reads must follow write's order exactly; reading one field out of place shifts every
            // later value.
            alarmpush.time = parcel.readString();
            // Product fields are set through the helper in Product's own package, mirroring the
            // getters write uses.
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$country(alarmpush, Country$$Parcelable.read(parcel, identitycollection));
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$isAvailable(alarmpush, parcel.readInt() == 1);
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$originalAlarmPrice(alarmpush, parcel.readFloat());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$originalPrice(alarmpush, parcel.readFloat());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$rating(alarmpush, parcel.readFloat());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$title(alarmpush, parcel.readString());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$ratingCount(alarmpush, parcel.readInt());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$hasPriceHistory(alarmpush, parcel.readInt() == 1);
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$url(alarmpush, parcel.readString());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$manufacturer(alarmpush, parcel.readString());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$isDeleted(alarmpush, parcel.readInt() == 1);
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$price(alarmpush, parcel.readFloat());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$imageUrl(alarmpush, parcel.readString());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$asin(alarmpush, parcel.readString());
            com.allanix.main.watchlist.product.Product$$PackageHelper.accessProduct$FS$id(alarmpush, parcel.readInt());
            // Also maps the key read from the parcel, so a later back-reference with that key in
            // the same parcel returns this object.
            identitycollection.put(i, alarmpush);
            return alarmpush;
        }
    }
}
