/*
 * Sends one back press to each registered listener that has not been garbage collected, holding
 * every listener through a weak reference so registering does not keep it alive. Because the list
 * is itself an OnBackPressedListener, it can be registered wherever one listener is expected.
 */
package com.galdato.serenity4.navigation.back;

import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.WeakReference;

//============================================================//
public class BackPressedListenerList extends WeakList<OnBackPressedListener> implements OnBackPressedListener{

	//------------------------------------------------------------//
	// LISTENERS
	//------------------------------------------------------------//

	public void add(OnBackPressedListener listener){
		add(new WeakReference<>(listener));
	}

	//------------------------------------------------------------//
	// BACK PRESSED
	//------------------------------------------------------------//

	@Override
	public void onBackPressed(){
		for(WeakReference<OnBackPressedListener> listener : this){
			// Cleared references are skipped but stay in the list; listeners are called in the
			// list's iteration order.
			if(listener.get() != null) listener.get().onBackPressed();
		}
	}

}
//============================================================//
