/*
 * Lets Android carry a Product through a Parcel, using Parceler's IdentityCollection so that each
 * distinct instance is written once. write puts an identity int in the parcel. The first time an
 * instance is seen, write then adds the nested Country and the Product fields in a fixed order.
 * read consumes the same sequence in the same order and sets each field through
 * Product$$PackageHelper. The two sequences must change together: adding, dropping or reordering a
 * field on one side only shifts every later read onto the wrong value. writeToParcel and
 * createFromParcel each start a new IdentityCollection, so shared identities exist only within one
 * top-level write or read.
 */
package com.allanix.main.watchlist.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Product$$Parcelable
    implements Parcelable, ParcelWrapper<com.allanix.main.watchlist.product.Product>
{

  /**
   * The wrapped Product, set once by the constructor and handed back by getParcel.
   */
  private com.allanix.main.watchlist.product.Product product$$0;

  public Product$$Parcelable(com.allanix.main.watchlist.product.Product product$$2) {
    product$$0 = product$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh identity map per top-level write means each call to writeToParcel writes the full
    // object again.
    write(product$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.allanix.main.watchlist.product.Product product$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey yields -1 for an instance not yet written. A known instance is written as its key
    // alone, so a Product reached twice is serialized once.
    int identity$$0 = identityMap$$0.getKey(product$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new key is registered before the nested Country is written, so any reference back to
      // this Product inside Country resolves to the key.
      parcel$$1.writeInt(identityMap$$0.put(product$$1));
      com.allanix.main.country.Country$$Parcelable.write(product$$1.country, parcel$$1, flags$$0, identityMap$$0);
      // Booleans travel as ints 1 or 0; read treats only 1 as true.
      parcel$$1.writeInt(product$$1.isAvailable ? 1 : 0);
      parcel$$1.writeFloat(product$$1.originalAlarmPrice);
      parcel$$1.writeFloat(product$$1.originalPrice);
      parcel$$1.writeFloat(product$$1.rating);
      // Parcel.writeString accepts null and readString returns it as null, so a missing title
      // survives the round trip.
      parcel$$1.writeString(product$$1.title);
      parcel$$1.writeInt(product$$1.ratingCount);
      parcel$$1.writeInt(product$$1.hasPriceHistory ? 1 : 0);
      parcel$$1.writeString(product$$1.url);
      parcel$$1.writeString(product$$1.manufacturer);
      parcel$$1.writeInt(product$$1.isDeleted ? 1 : 0);
      parcel$$1.writeFloat(product$$1.price);
      parcel$$1.writeString(product$$1.imageUrl);
      parcel$$1.writeString(product$$1.asin);
      parcel$$1.writeInt(product$$1.id);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public com.allanix.main.watchlist.product.Product getParcel() {
    return product$$0;
  }

  public static final Parcelable.Creator<Product$$Parcelable> CREATOR = new Parcelable.Creator<Product$$Parcelable>() {


    @Override
    public Product$$Parcelable createFromParcel(Parcel parcel$$2) {
      // Starts a fresh identity map so that ids from an earlier parcel cannot be mixed in.
      return new Product$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public Product$$Parcelable[] newArray(int size) {
      return new Product$$Parcelable[size];
    }
  };

  public static com.allanix.main.watchlist.product.Product read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A key that is already known returns the stored instance instead of reading fields, which
    // mirrors write emitting only the key for a repeated object.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.allanix.main.watchlist.product.Product) identityMap$$1.get(identity$$1);
    }
    // Reserves a key and registers the still-empty Product under it before the nested reads, so a
    // Country that refers back gets this same object.
    int key$$0 = identityMap$$1.reserve();
    com.allanix.main.watchlist.product.Product product$$3 = new com.allanix.main.watchlist.product.Product();
    identityMap$$1.put(key$$0, product$$3);

    // Country comes first because write puts it first, straight after the identity int.
    com.allanix.main.country.Country country$$0 = com.allanix.main.country.Country$$Parcelable.read(parcel$$3, identityMap$$1);

    Product$$PackageHelper.accessProduct$FS$country(product$$3, country$$0);
    // Any value other than 1 reads as false.
    boolean isAvailable$$0 = parcel$$3.readInt() == 1;

    Product$$PackageHelper.accessProduct$FS$isAvailable(product$$3, isAvailable$$0);
    float originalAlarmPrice$$0 = parcel$$3.readFloat();

    Product$$PackageHelper.accessProduct$FS$originalAlarmPrice(product$$3, originalAlarmPrice$$0);
    float originalPrice$$0 = parcel$$3.readFloat();

    Product$$PackageHelper.accessProduct$FS$originalPrice(product$$3, originalPrice$$0);
    float rating$$0 = parcel$$3.readFloat();

    Product$$PackageHelper.accessProduct$FS$rating(product$$3, rating$$0);
    String title$$0 = parcel$$3.readString();

    Product$$PackageHelper.accessProduct$FS$title(product$$3, title$$0);
    int ratingCount$$0 = parcel$$3.readInt();

    Product$$PackageHelper.accessProduct$FS$ratingCount(product$$3, ratingCount$$0);
    boolean hasPriceHistory$$0 = parcel$$3.readInt() == 1;

    Product$$PackageHelper.accessProduct$FS$hasPriceHistory(product$$3, hasPriceHistory$$0);
    String url$$0 = parcel$$3.readString();

    Product$$PackageHelper.accessProduct$FS$url(product$$3, url$$0);
    String manufacturer$$0 = parcel$$3.readString();

    Product$$PackageHelper.accessProduct$FS$manufacturer(product$$3, manufacturer$$0);
    boolean isDeleted$$0 = parcel$$3.readInt() == 1;

    Product$$PackageHelper.accessProduct$FS$isDeleted(product$$3, isDeleted$$0);
    float price$$0 = parcel$$3.readFloat();

    Product$$PackageHelper.accessProduct$FS$price(product$$3, price$$0);
    String imageUrl$$0 = parcel$$3.readString();

    Product$$PackageHelper.accessProduct$FS$imageUrl(product$$3, imageUrl$$0);
    String asin$$0 = parcel$$3.readString();

    Product$$PackageHelper.accessProduct$FS$asin(product$$3, asin$$0);
    int id$$0 = parcel$$3.readInt();

    Product$$PackageHelper.accessProduct$FS$id(product$$3, id$$0);
    // Registers the finished Product under the identity taken from the parcel, so later
    // occurrences of that identity return this instance.
    identityMap$$1.put(identity$$1, product$$3);
    return product$$3;
  }
}
