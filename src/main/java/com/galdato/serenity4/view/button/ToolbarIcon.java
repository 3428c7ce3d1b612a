/*
 * Toolbar icon widget built like the round icon but with no ripple or size handling: it inflates a
 * layout with a background image and an icon image, then applies the icon, the icon colour and the
 * background colour from XML attributes or setters. The background is a placeholder drawable
 * cropped to a circle by Picasso and tinted with the chosen colour.
 */
package com.galdato.serenity4.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ToolbarIcon extends FrameLayout {
	ImageView imageView;
	ImageView iconView;

	public ToolbarIcon(@NonNull Context context) {
		super(context);

		init(null);
	}

	public ToolbarIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public ToolbarIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	protected void init(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.toolbar_icon, this, true);
		// Because inflate attached the layout to this view, findViewById on this view reaches the
		// inflated children.
		imageView = findViewById(R.id.image);
		iconView = findViewById(R.id.icon);

		if (attrs != null) {
			TypedArray styledAttributes = getContext()
					.getTheme()
					.obtainStyledAttributes(attrs, R.styleable.ToolbarIcon, 0, 0);

			setIcon(styledAttributes.getResourceId(R.styleable.ToolbarIcon_toolbarIcon_icon, 0));
			setIconColor(styledAttributes.getColor(R.styleable.ToolbarIcon_toolbarIcon_iconColor, 0));
			setBackgroundColor(styledAttributes.getColor(R.styleable.ToolbarIcon_toolbarIcon_backgroundColor, 0));
			styledAttributes.recycle();
		}
	}

	@Override
	public void setBackgroundColor(@ColorInt int color) {
		// Zero means the attribute was not set, so no circle is loaded and the layout's own image
		// stays; a fully transparent colour is skipped as well.
		if (color == 0) return;

		RequestCreator creator = Picasso.get().load(R.drawable.black_placeholder);
		creator.transform(new CropCircleTransformation());
		creator.into(imageView);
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
}
