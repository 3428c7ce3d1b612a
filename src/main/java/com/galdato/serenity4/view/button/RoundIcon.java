/*
 * Circular icon widget: it inflates a layout holding a container, a background image and an icon
 * image, then styles them from XML attributes or setter calls. The background circle is a
 * placeholder drawable that Picasso crops to a circle and that is then tinted, while the icon is
 * tinted and sized on its own. The container's background carries the touch ripple, and
 * enableClick, disableClick and setRipple each replace it, so the last of these calls wins.
 */
package com.galdato.serenity4.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class RoundIcon extends FrameLayout {
	View container;
	ImageView imageView;
	ImageView iconView;

	public RoundIcon(@NonNull Context context) {
		super(context);

		init(null);
	}

	public RoundIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public RoundIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	public void disableClick() {
		setOnClickListener(null);
		container.setBackground(null);
	}

	public void enableClick(OnClickListener listener) {
		setOnClickListener(listener);
		container.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderless_ripple));
	}

	protected void init(AttributeSet attrs) {
		// With attachToRoot true the layout becomes a child of this view and the call returns this
		// view, so the lookups below search that child tree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.round_icon, this, true);
		container = view.findViewById(R.id._container);
		imageView = view.findViewById(R.id._image);
		iconView = view.findViewById(R.id._icon);

		if (attrs != null) {
			TypedArray styledAttributes = getContext()
					.getTheme()
					.obtainStyledAttributes(attrs, R.styleable.RoundIcon, 0, 0);

			// Each setter ignores 0 or null, so any attribute left out of the XML keeps what the
			// layout itself defines; a colour of exactly 0, transparent black, is therefore
			// ignored too.
			setRipple(styledAttributes.getDrawable(R.styleable.RoundIcon_roundIcon_ripple));
			setIcon(styledAttributes.getResourceId(R.styleable.RoundIcon_roundIcon_icon, 0));
			setIconColor(styledAttributes.getColor(R.styleable.RoundIcon_roundIcon_iconColor, 0));
			setIconSize(styledAttributes.getDimensionPixelSize(R.styleable.RoundIcon_roundIcon_iconSize, 0));
			setBackgroundColor(styledAttributes.getColor(R.styleable.RoundIcon_roundIcon_backgroundColor, 0));
			styledAttributes.recycle();
		}
	}

	@Override
	public void setBackgroundColor(@ColorInt int color) {
		if (color == 0) return;

		RequestCreator creator = Picasso.get().load(R.drawable.black_placeholder);
		creator.transform(new CropCircleTransformation());
		creator.into(imageView);
		// The tint is set on the ImageView, not on a drawable, so it applies to whatever image the
		// Picasso request puts there.
		imageView.setColorFilter(color);
	}

	public void setIcon(@DrawableRes int resourceId) {
		if (resourceId == 0) return;

		iconView.setImageResource(resourceId);
	}

	public void setIconColor(@ColorInt int color) {
		if (color == 0) return;

		iconView.setColorFilter(color);
	}

	public void setIconSize(int width) {
		if (width <= 0) return;

		// Width and height both take the given pixel size, so the icon stays square; the layout
		// params are present because inflation attached the icon to a parent.
		iconView.getLayoutParams().width = width;
		iconView.getLayoutParams().height = width;
		iconView.requestLayout();
	}

	public void setRipple(Drawable ripple) {
		if (ripple == null) return;

		container.setBackground(ripple);
	}
}
