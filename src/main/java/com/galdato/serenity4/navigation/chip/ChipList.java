/*
 * An ArrayList of ChipItem that also carries a String tag for the list as a whole, plus a shortcut
 * that appends an item from text and a click listener. The chip view and the pager adapter read
 * its items in list order, so an item's index is its chip's and page's position.
 */
package com.galdato.serenity4.navigation.chip;

import android.view.View;

import java.util.ArrayList;

//============================================================//
public class ChipList extends ArrayList<ChipItem>{

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	String tag;

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public ChipList(String tag){
		// This tag names the list and is separate from the tags of its items.
		this.tag = tag;
	}

	//------------------------------------------------------------//
	// ADD
	//------------------------------------------------------------//

	public void add(String text, View.OnClickListener onClickListener){
		// Uses the two-argument ChipItem constructor, so the new item's tag stays null until set.
		this.add(new ChipItem(text, onClickListener));
	}

	//------------------------------------------------------------//
	// GET
	//------------------------------------------------------------//

	public String getTag() {
		return tag;
	}

	//------------------------------------------------------------//
	// SET
	//------------------------------------------------------------//

	public void setTag(String tag) {
		this.tag = tag;
	}

}
//============================================================//
