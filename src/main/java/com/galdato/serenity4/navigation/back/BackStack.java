/*
 * Keeps Items in last-in, first-out order through weak references, so items that are no longer
 * used elsewhere can be collected while still stacked. popBackStack removes the newest live item
 * and lets it decide whether it handled the back press; collected items are dropped along the way.
 */
package com.galdato.serenity4.navigation.back;

import com.galdato.serenity4.reference.WeakStack;

import java.lang.ref.WeakReference;

//============================================================//
public class BackStack extends WeakStack<BackStack.Item>{

	//------------------------------------------------------------//
	// ITEM CLASS
	//------------------------------------------------------------//

	public interface Item{
		boolean onBackPressed();
	}

	//------------------------------------------------------------//
	// ADD ITEM
	//------------------------------------------------------------//

	public void add(Item item){
		add(new WeakReference<>(item));
	}

	//------------------------------------------------------------//
	// POP STACK ITEM
	//------------------------------------------------------------//

	// skips references whose items were already collected
	@Override
	public synchronized WeakReference<Item> pop(){
		// Pops until a live item is found or the stack empties; for a stack of A then two cleared
		// references on top, three pops return A. When every reference is cleared, the last,
		// cleared reference is returned, so callers must check get().
		WeakReference<Item> item;
		do{
			item = super.pop();
		}while(item.get() == null && !empty());
		return item;
	}

	//------------------------------------------------------------//
	// POP BACK STACK
	//------------------------------------------------------------//

	public boolean popBackStack(){
		// The item is removed before its onBackPressed runs, so returning false does not put it
		// back; the result is false when the stack is empty or no live item was found.
		if(!empty()){
			WeakReference<Item> item = pop();
			if(item != null && item.get() != null) return item.get().onBackPressed();
		}
		return false;
	}

}
//============================================================//
