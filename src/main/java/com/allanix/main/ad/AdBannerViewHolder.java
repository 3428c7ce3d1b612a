/*
 * Shows an AdBanner row in a list. It loads the banner image with Picasso and sends a tap to one
 * of two handlers based on the banner's target type. INTERNAL targets open app screens, and all
 * other types open the banner URL in a Chrome custom tab.
 */
package com.allanix.main.ad;

import android.view.View;
import android.widget.ImageView;

import com.allanix.main.R;
import com.allanix.main.plus.subscription.Subscription;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

public class AdBannerViewHolder extends RecyclerView.ViewHolder<AdBanner> {
  public static final int VIEW_TYPE = 9001;
  
  ImageView imageView;
  
  public AdBannerViewHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    this.imageView = itemView.findViewById(R.id.image);
  }
  
  @Override
  public void bind(final AdBanner banner) {
    // The click listener is set again on each bind, so a recycled view always acts on the banner
    // it is showing now.
    Picasso.get().load(banner.getImageUrl()).into(this.imageView);
    this.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AdBannerViewHolder.this.onAdBannerClick(banner);
          }
        });
  }
  
  protected void onAdBannerClick(AdBanner banner) {
    // Any type other than INTERNAL, including null, goes to the external URL.
    if (banner.getTargetType() == AdTargetType.INTERNAL) {
      onInternalTarget(banner);
      return;
    } 
    onExternalTarget(banner);
  }
  
  protected void onExternalTarget(AdBanner banner) {
    BrowserManager.get().openChromeCustomTab(getContext(), banner.getUrl());
  }
  
  protected void onInternalTarget(AdBanner banner) {
    // PLUS_PACKAGE opens the subscription screen; the cast assumes the hosting activity is a
    // SerenityActivity.
    switch (banner.getTarget()) {
      case PLUS_PACKAGE:
        Subscription.openFragment((SerenityActivity)getFragment().getActivity());
        break;
      default:
        break;
    } 
  }
}
