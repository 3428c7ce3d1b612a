/*
 * One row of the country list: binds the flag image and the name, and reports a tap to the hosting
 * CountrySelectionDialog.
 */
package com.allanix.main.country;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanix.main.R;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

public class CountryViewHolder extends RecyclerView.ViewHolder<Country> {

    ImageView flagView;
    TextView nameView;

    public CountryViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        flagView = itemView.findViewById(R.id.flag);
        nameView = itemView.findViewById(R.id.name);
    }

    @Override
    public void bind(Country country) {
        // The globe placeholder shows while the flag loads.
        Picasso.get().load(country.getImageUrl()).placeholder(R.mipmap.globe_dx).into(flagView);
        nameView.setText(country.getName());
        // The listener is set again on each bind because a recycled row must report its current
        // country; the fragment must be a CountrySelectionDialog.
        itemView.setOnClickListener(view -> ((CountrySelectionDialog) getFragment()).onCountrySelected(country));
    }
}
