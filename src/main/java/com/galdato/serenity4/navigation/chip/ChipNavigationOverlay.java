/*
 * An overlay view that lays out all chips at once in a ChipGroup and starts hidden until show() is
 * called. ChipNavigationView fills it with its own copies of each chip and forwards its selection
 * here through selectChip. Tapping the popup, the dimming view or the close icon hides it, and
 * with autoHide set it also hides after a selection. The typeface is applied to chips as they are
 * added, so it affects only chips added after setTypeface.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

//============================================================//
public class ChipNavigationOverlay extends FrameLayout {

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	View closeIcon;

	/**
	 * Both the dimming view and the popup hide the overlay when tapped.
	 */
	View alphaView;
	View popup;

	ChipGroup chipGroup;

	Typeface typeface;

	/**
	 * Child index in chipGroup of the selected chip; starts at 0.
	 */
	int selected;

	/**
	 * When true, selectChip hides the overlay right after marking the chip.
	 */
	boolean autoHide = true;

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public ChipNavigationOverlay(Context context) {
		super(context);
		init();
	}

	public ChipNavigationOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChipNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	//------------------------------------------------------------//
	// ADD
	//------------------------------------------------------------//

	public void addChipView(ChipView chipView){
		// Only chips added after setTypeface get the typeface; chips already in the group keep
		// theirs.
		if(typeface != null) chipView.setTypeface(typeface);
		chipGroup.addView(chipView);
	}

	//------------------------------------------------------------//
	// GET
	//------------------------------------------------------------//

	public Chip getChip(int position){
		// Assumes every child of chipGroup is a Chip; getChildAt returns null for an index outside
		// the children, and so does this.
		return (Chip) chipGroup.getChildAt(position);
	}

	public int getPosition(){
		return selected;
	}

	public Chip getSelectedChip(){
		return getChip(selected);
	}

	//------------------------------------------------------------//
	// HIDE
	//------------------------------------------------------------//

	public void hide(){
		setVisibility(View.GONE);
	}

	//------------------------------------------------------------//
	// INIT
	//------------------------------------------------------------//

	protected void init(){
		// The layout is inflated into this view first, since the lookups below search it.
		inflate(getContext(), R.layout.chip_navigation_overlay, this);

		chipGroup = findViewById(R.id.chip_group);

		closeIcon = findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(view -> hide());
		// The close icon stays hidden until setCloseIconEnabled(true).
		closeIcon.setVisibility(View.GONE);

		popup = findViewById(R.id.popup);
		popup.setOnClickListener(view -> hide());

		alphaView = findViewById(R.id.alpha_view);
		alphaView.setOnClickListener(view -> hide());

		// The overlay starts hidden; show() makes it visible.
		setVisibility(View.GONE);
	}

	//------------------------------------------------------------//
	// IS
	//------------------------------------------------------------//

	public boolean isVisible(){
		return this.getVisibility() == View.VISIBLE;
	}

	//------------------------------------------------------------//
	// REMOVE
	//------------------------------------------------------------//

	public void removeAllChips(){
		chipGroup.removeAllViews();
	}

	//------------------------------------------------------------//
	// SELECT CHIP
	//------------------------------------------------------------//

	public void selectChip(int position){
		setChipSelected(position);
		if(autoHide) hide();
	}

	protected void setChipSelected(int position){
		// The old chip is unselected only if one exists at the stored index, for example after
		// removeAllChips. position must be a valid child index: from selected 2, selecting 0
		// clears chip 2, marks chip 0 and stores 0.
		if(getSelectedChip() != null) getSelectedChip().setSelected(false);
		getChip(position).setSelected(true);
		selected = position;
	}

	//------------------------------------------------------------//
	// SET
	//------------------------------------------------------------//

	public void setCloseIconEnabled(boolean enabled){
		// ChipNavigationView calls this with its menu icon setting and again when its menu icon
		// becomes visible.
		closeIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}

	//------------------------------------------------------------//
	// SHOW
	//------------------------------------------------------------//

	public void show(){
		setVisibility(View.VISIBLE);
	}

}
//============================================================//
