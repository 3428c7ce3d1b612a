/*
 * Wraps a Country so it can travel in an Android Parcel. write sends an identity key and, for an
 * instance not yet seen, its five strings; read reverses this in the same field order, so the two
 * must stay in step. One IdentityCollection per write or read maps instances to keys, so a Country
 * met twice is written once and read back as the same object. CREATOR rebuilds the wrapper from a
 * parcel.
 */
package com.allanix.main.country;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Country$$Parcelable
    implements Parcelable, ParcelWrapper<com.allanix.main.country.Country>
{

  private com.allanix.main.country.Country country$$0;

  public Country$$Parcelable(com.allanix.main.country.Country country$$2) {
    country$$0 = country$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(country$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.allanix.main.country.Country country$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this instance has not been written yet in this pass; otherwise only its key is
    // written and the fields are skipped.
    int identity$$0 = identityMap$$0.getKey(country$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the new key, which read sees before the fields.
      parcel$$1.writeInt(identityMap$$0.put(country$$1));
      parcel$$1.writeString(country$$1.name);
      parcel$$1.writeString(country$$1.domain);
      parcel$$1.writeString(country$$1.websiteUrl);
      parcel$$1.writeString(country$$1.currency);
      parcel$$1.writeString(country$$1.imageUrl);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.allanix.main.country.Country getParcel() {
    return country$$0;
  }

  public static final Parcelable.Creator<Country$$Parcelable> CREATOR = new Parcelable.Creator<Country$$Parcelable>() {


    @Override
    public Country$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Country$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public Country$$Parcelable[] newArray(int size) {
      return new Country$$Parcelable[size];
    }
  };

  public static com.allanix.main.country.Country read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key returns the instance already read; a key that is still only reserved means the
    // object is still being built, so reading stops with an error.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.allanix.main.country.Country) identityMap$$1.get(identity$$1);
    }
    // The key is reserved and filled before the fields are read, so the instance is registered
    // while it is being built.
    int key$$0 = identityMap$$1.reserve();
    com.allanix.main.country.Country country$$3 = new com.allanix.main.country.Country();
    identityMap$$1.put(key$$0, country$$3);
    // Fields are read in exactly the order write sends them: name, domain, websiteUrl, currency,
    // imageUrl.
    country$$3.name = parcel$$3.readString();
    country$$3.domain = parcel$$3.readString();
    country$$3.websiteUrl = parcel$$3.readString();
    country$$3.currency = parcel$$3.readString();
    country$$3.imageUrl = parcel$$3.readString();
    // Registers the object under the key from the parcel, so later references to that key return
    // this same instance.
    identityMap$$1.put(identity$$1, country$$3);
    return country$$3;
  }
}
