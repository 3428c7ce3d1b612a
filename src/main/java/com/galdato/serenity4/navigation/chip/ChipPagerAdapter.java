/*
 * Gives ViewPager2 one fragment per ChipItem, asking fragmentFactory for a fragment by the item's
 * tag and falling back to an EmptyFragment. Item ids are tag hash codes, so pages keep their
 * identity by tag rather than by position when the list changes. updateChipList swaps the list and
 * refreshes the pager. Fragments are kept in the container fragment's child manager and tied to
 * its view lifecycle.
 */
package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.EmptyFragment;

//============================================================//
public class ChipPagerAdapter extends FragmentStateAdapter {

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	FragmentFactory fragmentFactory;

	ChipList chipList;

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public ChipPagerAdapter(Fragment containerFragment,
	                        FragmentFactory fragmentFactory,
	                        ChipList chipList){

		// getViewLifecycleOwner throws before the container's view exists, so the adapter must be
		// built once that view is created.
		super(
				containerFragment.getChildFragmentManager(),
				containerFragment.getViewLifecycleOwner().getLifecycle()
		);

		this.fragmentFactory = fragmentFactory;
		this.chipList = chipList;
	}

	//------------------------------------------------------------//
	// CONTAINS
	//------------------------------------------------------------//

	@Override
	public boolean containsItem(long itemId) {
		// Must agree with getItemId: ViewPager2 asks it whether a kept fragment still belongs to
		// the data. Two tags with equal hash codes count as the same page.
		for(ChipItem i : chipList) if(i.getTag().hashCode() == itemId) return true;
		return false;
	}

	//------------------------------------------------------------//
	// CREATE FRAGMENT
	//------------------------------------------------------------//

	@Override
	public Fragment createFragment(int position){
		ChipItem item = chipList.get(position);

		Fragment fragment = this.fragmentFactory.createFragment(item.getTag());
		// A null from the factory gives an EmptyFragment filled with R.color.empty.
		if(fragment == null) fragment = EmptyFragment.newInstance(R.color.empty);

		return fragment;
	}

	//------------------------------------------------------------//
	// ITEM COUNT
	//------------------------------------------------------------//

	@Override
	public int getItemCount(){
		return chipList.size();
	}

	//------------------------------------------------------------//
	// ITEM ID
	//------------------------------------------------------------//

	@Override
	public long getItemId(int position) {
		// The int hash code widened to long serves as a stable id for as long as the tag's hash
		// does not change.
		return chipList.get(position).getTag().hashCode();
	}

	//------------------------------------------------------------//
	// UPDATE
	//------------------------------------------------------------//

	public void updateChipList(ChipList chipList){
		this.chipList = chipList;
		// After the refresh, ViewPager2 removes fragments whose ids containsItem no longer
		// reports.
		notifyDataSetChanged();
	}

}
//============================================================//
