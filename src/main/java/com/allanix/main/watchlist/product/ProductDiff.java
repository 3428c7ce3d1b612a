/*
 * Tells list diffing whether two entries are the same product and whether its shown content
 * changed. Items match when their ids are equal. Content is compared by a hash of title, prices,
 * rating and rating count only, so a change to availability, image or other fields does not count
 * as a content change. Non-Product items fall back to hashCode for both questions.
 */
package com.allanix.main.watchlist.product;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class ProductDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Product && newItem instanceof Product) {
            final Product oldProduct = (Product) oldItem;
            final Product newProduct = (Product) newItem;

            final int oldHash = getHash(oldProduct);
            final int newHash = getHash(newProduct);

            // Equal hashes are taken as equal content.
            return oldHash == newHash;
        }

        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Product && newItem instanceof Product) {
            return ((Product) oldItem).getId() == ((Product) newItem).getId();
        }

        return oldItem.hashCode() == newItem.hashCode();
    }

    protected int getHash(Product product) {
        return Objects.hash(
                product.getTitle(),
                product.getOriginalPrice(),
                product.getOriginalAlarmPrice(),
                product.getPrice(),
                product.getRating(),
                product.getRatingCount()
        );
    }
}
