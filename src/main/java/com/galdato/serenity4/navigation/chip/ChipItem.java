/*
 * Holds the data for one chip: its text, optional background and text colors as strings, an
 * optional tag that identifies it, and a click listener. The listener is held weakly, so the code
 * that supplies it must keep its own reference or getOnClickListener returns null after garbage
 * collection. hashCode is built from text, colors and tag only.
 */
package com.galdato.serenity4.navigation.chip;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Objects;

//============================================================//
public class ChipItem {

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	Object tag;

	String text;
	String backgroundColor;
	String textColor;

	/**
	 * Weak, so if nothing else references the listener it can be collected and the chip loses its
	 * click action.
	 */
	WeakReference<View.OnClickListener> onClickListener;

	//------------------------------------------------------------//
	// INITIALIZATION
	//------------------------------------------------------------//

	public ChipItem(Object tag, String text, View.OnClickListener clickListener){
		this.tag = tag;
		this.text = text;
		this.onClickListener = new WeakReference<>(clickListener);
	}

	/**
	 * Leaves tag null; lookups by tag need setTag or the three-argument constructor.
	 */
	public ChipItem(String text, View.OnClickListener clickListener){
		this.text = text;
		this.onClickListener = new WeakReference<>(clickListener);
	}

	//------------------------------------------------------------//
	// GET
	//------------------------------------------------------------//

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public View.OnClickListener getOnClickListener(){
		// Returns null once the listener has been collected.
		return onClickListener.get();
	}

	public Object getTag(){
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getTextColor() {
		return textColor;
	}

	//------------------------------------------------------------//
	// HASH CODE
	//------------------------------------------------------------//

	@Override
	public int hashCode(){
		// Objects.hash accepts null fields; the listener is left out, so items that differ only by
		// listener hash alike.
		return Objects.hash(text, backgroundColor, textColor, tag);
	}

	//------------------------------------------------------------//
	// SET
	//------------------------------------------------------------//

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setOnClickListener(View.OnClickListener onClickListener){
		// Wraps the new listener in a fresh weak reference in place of the old one.
		this.onClickListener = new WeakReference<>(onClickListener);
	}

	public void setTag(Object tag){
		this.tag = tag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
}
//============================================================//
