/*
 * A horizontally scrolling row of chips built from a ChipList, with an optional
 * ChipNavigationOverlay that shows the same chips all at once. setChipList, setTypeface and
 * enableOverlay each rebuild every chip through addChips, which fills both rows, measures whether
 * the row overflows and then reselects the previous tag or the first chip. Selecting marks the
 * chip, stores its position and tag, scrolls it to the center and forwards the selection to the
 * overlay. The menu icon shows only when enabled and the chips overflow; it and long presses open
 * the overlay.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

//============================================================//
public class ChipNavigationView extends FrameLayout {

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	View menuIcon;
	HorizontalScrollView scrollView;
	ChipGroup chipGroup;

	ChipNavigationOverlay overlay;

	Typeface typeface;

	ChipList chipList;

	/**
	 * Index shared by chipList and chipGroup, which match because addChips adds chips in list
	 * order.
	 */
	int selectedPosition = 0;
	/**
	 * Kept across rebuilds so the same chip is reselected after the list or typeface changes.
	 */
	Object selectedTag;

	/**
	 * Set only once layout has run, in measureChipGroup.
	 */
	boolean needsScrolling;

	boolean menuIconEnabled;

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public ChipNavigationView(Context context) {
		super(context);
		init(null);
	}

	public ChipNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ChipNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	//------------------------------------------------------------//
	// ADD
	//------------------------------------------------------------//

	protected void addChips(){
		// Does nothing until a list is set; both rows are cleared first so a rebuild does not
		// duplicate chips.
		if(chipList != null){
			chipGroup.removeAllViews();
			if(hasOverlay()) overlay.removeAllChips();

			for(ChipItem item : chipList){
				ChipView chip = buildChipView(item);
				// showOverlay returns false without an overlay, so the long press is consumed only
				// when the overlay can open.
				chip.setOnLongClickListener(view -> showOverlay());

				chipGroup.addView(chip);

				if(hasOverlay()){
					// The overlay gets its own ChipView for the same item because one view can
					// have only one parent.
					ChipView overlayChip = buildChipView(item);
					overlay.addChipView(overlayChip);
				}
			}

			// Measuring and selection run after all chips are added; the width check waits for the
			// next layout pass.
			measureChipGroup();
			selectInitialChip();
		}
	}

	protected ChipView buildChipView(ChipItem item){
		ChipView chip = new ChipView(getContext(), item);

		if(typeface != null) chip.setTypeface(typeface);
		// The item's listener is read once here, so a later change on the ChipItem reaches the
		// chip only after a rebuild.
		chip.setOnClickListener(item.getOnClickListener());

		return chip;
	}

	//------------------------------------------------------------//
	// CHIP NAVIGATION OVERLAY
	//------------------------------------------------------------//

	public void enableOverlay(ChipNavigationOverlay overlay){
		// Chips added before this call are rebuilt into both rows, so the overlay holds them too.
		this.overlay = overlay;
		// The close icon follows the menu icon setting.
		overlay.setCloseIconEnabled(menuIconEnabled);
		addChips();
	}

	public boolean hasOverlay(){
		return overlay != null;
	}

	//------------------------------------------------------------//
	// GET
	//------------------------------------------------------------//

	public Chip getChip(int position){
		// Returns null when position is outside the chips in the group.
		return (Chip) chipGroup.getChildAt(position);
	}

	public ChipNavigationOverlay getChipNavigationOverlay(){
		return overlay;
	}

	public Chip getSelectedChip(){
		return getChip(getSelectedPosition());
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public Object getSelectedTag(){
		return selectedTag;
	}

	//------------------------------------------------------------//
	// INIT
	//------------------------------------------------------------//

	protected void init(AttributeSet attrs){
		inflate(getContext(), R.layout.chip_navigation_view, this);

		scrollView = findViewById(R.id.scroll_view);

		chipGroup = findViewById(R.id.chip_group);

		menuIcon = findViewById(R.id.menu_icon);
		menuIcon.setOnClickListener(view -> showOverlay());
		menuIcon.setOnLongClickListener(view -> showOverlay());
		// The menu icon starts hidden; updateMenuIconVisibility decides when it shows.
		menuIcon.setVisibility(GONE);

		/* Make sure we catch long clicks around empty space */
		setOnLongClickListener(v -> showOverlay());

		// attrs is null when built in code, leaving no typeface and the menu icon disabled.
		if(attrs != null){
			TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs,
					R.styleable.ChipNavigationView, 0, 0);

			// ID_NULL means the font attribute was not set.
			int fontRes = array.getResourceId(R.styleable.ChipNavigationView_chipNavigationView_typeFace, ResourcesCompat.ID_NULL);
			if(fontRes != ResourcesCompat.ID_NULL) typeface = ResourcesCompat.getFont(getContext(), fontRes);

			setMenuIconEnabled(array.getBoolean(R.styleable.ChipNavigationView_chipNavigationView_menuIconEnabled, false));
			// The TypedArray is recycled once both attributes are read.
			array.recycle();
		}
	}

	//------------------------------------------------------------//
	// MEASURE CHIP GROUP
	//------------------------------------------------------------//

	protected void measureChipGroup(){
		chipGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so each addChips measures once,
				// after layout has given real widths: a 900px group in a 600px scroll view sets
				// needsScrolling true.
				chipGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				needsScrolling = chipGroup.getWidth() > scrollView.getWidth();

				updateMenuIconVisibility();
			}
		});
	}

	//------------------------------------------------------------//
	// SCROLL TO
	//------------------------------------------------------------//

	public void scrollToChip(int position){
		// Posted so it runs after pending layout, when chip positions and widths are known.
		scrollView.post(() -> {
			Chip chip = getChip(position);

			if(chip != null){

				// Left edge that centers the chip, clamped at 0: x 500, width 100 and view width
				// 400 give 500 + 50 - 200 = 350; x 40, width 80 give -120, so 0.
				int centerHorizontal = (int) Math.max(
						0,
						chip.getX() + (chip.getWidth() / 2.f) - (scrollView.getWidth() / 2.f)
				);

				scrollView.smoothScrollTo(centerHorizontal, 0);
			}
		});
	}

	//------------------------------------------------------------//
	// SELECT CHIP
	//------------------------------------------------------------//

	public boolean selectChip(int position){
		// Bounds are checked against chipList only, so the list and the group's children must
		// match in length.
		if(chipList.size() > position){
			setChipSelected(position);
			scrollToChip(position);

			// The overlay may hide itself here when its autoHide is set.
			if(hasOverlay()) overlay.selectChip(position);

			return true;
		}
		return false;
	}

	public boolean selectChip(Object tag){
		// Linear search that selects the first item whose tag equals the given one; each item's
		// tag must be non-null, since equals is called on it.
		for(int i = 0; i < chipList.size(); i++){
			if(chipList.get(i).getTag().equals(tag)){
				return selectChip(i);
			}
		}
		return false;
	}

	protected void selectInitialChip(){
		// With a stored tag found at index 2 of the new list, index 2 is selected; with no stored
		// tag or no match, index 0 is.
		if(selectedTag == null || !selectChip(selectedTag)) selectChip(0);
	}

	//------------------------------------------------------------//
	// SELECTED
	//------------------------------------------------------------//

	protected void setChipSelected(int position){
		// When position is unchanged the old chip is not cleared; after a rebuild the chip at that
		// index is new, and the lines below mark it anyway.
		if(position != selectedPosition){
			/* Only unselect previous chip IF it exists */
			if(getSelectedChip() != null) getSelectedChip().setSelected(false);

			/* assign new position */
			selectedPosition = position;
		}

		getChip(position).setSelected(true);
		// The tag is stored so selectInitialChip can find the same chip after a rebuild.
		selectedTag = chipList.get(position).getTag();
	}

	//------------------------------------------------------------//
	// SET
	//------------------------------------------------------------//

	public void setChipList(ChipList chipList) {
		this.chipList = chipList;
		addChips();
	}

	/**
	 * The icon appears only once needsScrolling is also true, which needs a measurement.
	 */
	public void setMenuIconEnabled(boolean enabled){
		menuIconEnabled = enabled;
		updateMenuIconVisibility();
	}

	public void setTypeface(Typeface typeface){
		this.typeface = typeface;

		// The overlay's typeface is set before the rebuild so its new chip copies pick it up.
		if(hasOverlay()) overlay.setTypeface(typeface);

		addChips();
	}

	//------------------------------------------------------------//
	// SHOW
	//------------------------------------------------------------//

	public boolean showOverlay(){
		if(hasOverlay()){
			overlay.show();
			return true;
		}
		return false;
	}

	//------------------------------------------------------------//
	// UPDATE
	//------------------------------------------------------------//

	protected void updateMenuIconVisibility(){
		// Once the menu icon is visible the overlay's close icon is turned on; hiding the menu
		// icon does not turn it off here.
		boolean visible = menuIconEnabled && needsScrolling;
		menuIcon.setVisibility(visible ? VISIBLE : GONE);

		if(visible && hasOverlay()) overlay.setCloseIconEnabled(true);
	}

}
//============================================================//
