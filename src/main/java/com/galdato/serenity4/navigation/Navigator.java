/*
 * Runs fragment transactions that show a fragment inside one container view, R.id.master_frame
 * unless setTargetFrame changes it: plain adds, adds and replaces with stock or caller-chosen
 * animations, and replaces with shared element transitions. Every add and animated replace records
 * a back stack entry with a null name so back undoes it; only replace with allowBackPress false
 * skips it. getFragmentManager chooses the manager to run these on: the active tab's child manager
 * when the activity has a tab bar, otherwise the activity's own. The shared element variants set
 * up transitions on the incoming fragment before building the transaction, and all failures are
 * printed and swallowed.
 */
package com.galdato.serenity4.navigation;

import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogListFragment;
import com.galdato.serenity4.navigation.tabbar.TabBar;
import com.galdato.serenity4.view.holder.SharedViewHolder;

//============================================================//
public class Navigator{

	//------------------------------------------------------------//
	// FIELDS
	//------------------------------------------------------------//

	// ID of the frame layout used to display fragments
	protected int targetFrame = R.id.master_frame;

	//------------------------------------------------------------//
	// ADD FRAGMENTS
	//------------------------------------------------------------//

	// regular add fragment
	public void add(FragmentManager fragmentManager, Fragment fragment){
		// add leaves the fragments already in targetFrame in place beneath the new one; popping
		// the back stack removes only the added fragment.
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	// add fragment with open/close animations
	public void animateAdd(FragmentManager fragmentManager, Fragment fragment){
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The four resources are enter and exit for this transaction, then popEnter and
			// popExit for when back pops it.
			ft.setCustomAnimations(
					R.anim.fragment_open_enter,
					R.anim.fragment_open_exit,
					R.anim.fragment_close_enter,
					R.anim.fragment_close_exit
			);
			ft.add(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	// add fragment with custom animation parameters
	public void animateAdd(FragmentManager fragmentManager, Fragment fragment, int openAnim, int closeAnim){
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// A 0 slot means no animation, so only the added fragment moves: openAnim when it
			// appears, closeAnim when back removes it, while the fragment beneath stays still.
			ft.setCustomAnimations(
					openAnim, 0,
					0, closeAnim
			);
			ft.add(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	//------------------------------------------------------------//
	// REPLACE FRAGMENT
	//------------------------------------------------------------//

	// replace fragment with open/close animations
	public void animateReplace(FragmentManager fragmentManager, Fragment fragment){
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setCustomAnimations(
					R.anim.fragment_open_enter,
					R.anim.fragment_open_exit,
					R.anim.fragment_close_enter,
					R.anim.fragment_close_exit
			);
			// replace removes the fragments currently in targetFrame; the back stack entry lets
			// back bring them back.
			ft.replace(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	// replace fragment with custom animation parameters
	public void animateReplace(FragmentManager fragmentManager, Fragment fragment, int enter, int exit, int popEnter, int popExit){
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
			ft.replace(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	// replace fragment with single shared element transition
	public void animateReplace(FragmentManager fragmentManager, Fragment fragment, View sharedElement){
		try{

			// Transitions are inflated with the shared view's context and put on the incoming
			// fragment before the transaction is built, so they are in place when the transaction
			// runs.
			initSharedElementTransition(sharedElement.getContext(), fragment);

			FragmentTransaction ft = fragmentManager.beginTransaction();
			// These are R.animator resources, fading the rest of the content while the shared
			// element moves.
			ft.setCustomAnimations(
					R.animator.fade_in,
					R.animator.fade_out,
					R.animator.fade_in,
					R.animator.fade_out
			);
			// The shared element is paired by its transition name, so the view in the incoming
			// fragment must carry the same name for the move to run.
			ft.addSharedElement(sharedElement, ViewCompat.getTransitionName(sharedElement));

			ft.replace(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	// replace fragment with multiple shared elements transition
	public void animateReplace(FragmentManager fragmentManager, Fragment fragment, SharedViewHolder viewHolder){
		try{

			// Same flow as the single-view version, but the holder supplies the context and adds
			// its views to ft before replace and commit.
			initSharedElementTransition(viewHolder.getContext(), fragment);

			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setCustomAnimations(
					R.animator.fade_in,
					R.animator.fade_out,
					R.animator.fade_in,
					R.animator.fade_out
			);
			viewHolder.addViewsToTransaction(ft);

			ft.replace(targetFrame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	//------------------------------------------------------------//
	// OBTAIN FRAGMENT MANAGER
	//------------------------------------------------------------//

	public FragmentManager getFragmentManager(SerenityActivity activity){
		// With a tab bar, fragments go into the active tab's child manager, so each tab keeps its
		// own back stack; without one the activity's manager is used.
		TabBar tabBar = activity.getTabBar();
		if(tabBar != null){
			// run fragment operations on current tab's child fragmentManager
			return tabBar.getActiveTab().getChildFragmentManager();
		}else{
			// or simply on our activity's fragmentManager
			return activity.getSupportFragmentManager();
		}
	}

	//------------------------------------------------------------//
	// SHARED VIEW TRANSITIONS
	//------------------------------------------------------------//

	protected void initSharedElementTransition(Context context, Fragment fragment){
		try{
			// The platform move transition serves as both enter and return transition, so going
			// back plays the same movement in reverse.
			Transition transition = TransitionInflater.from(context)
					.inflateTransition(android.R.transition.move);

			fragment.setSharedElementEnterTransition(transition);
			fragment.setSharedElementReturnTransition(transition);
		}catch(Exception e){ e.printStackTrace(); }
	}

	//------------------------------------------------------------//
	// OPEN/REPLACE FRAGMENTS
	//------------------------------------------------------------//

	public void openLogList(FragmentManager fragmentManager){
		// Builds a new LogListFragment on each call and shows it with the default open and close
		// animations.
		animateReplace(fragmentManager, new LogListFragment());
	}

	//------------------------------------------------------------//
	// SIMPLE REPLACE FRAGMENT
	//------------------------------------------------------------//

	public void replace(FragmentManager fragmentManager, Fragment fragment){
		// Defaults to true, so back returns to the replaced fragment.
		replace(fragmentManager, fragment, true);
	}

	public void replace(FragmentManager fragmentManager, Fragment fragment, boolean allowBackPress){
		try{
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Without a back stack entry, the replaced fragment is removed for good and back does
			// not return to it.
			if(allowBackPress) {
				ft.replace(targetFrame, fragment);
				ft.addToBackStack(null);
			}else{
				ft.replace(targetFrame, fragment);
			}
			ft.commit();
		}catch(Exception e){ e.printStackTrace(); }
	}

	//------------------------------------------------------------//
	// SET
	//------------------------------------------------------------//

	public void setTargetFrame(int targetFrame) {
		// Affects only transactions started afterwards; fragments already committed stay in their
		// old container.
		this.targetFrame = targetFrame;
	}

}
//============================================================//
