/*
 * Variant base activity that fills the platform ActionBar, rather than the support one, with a
 * custom layout in onCreate. It declares fields for a menu frame, buttons and quantity labels that
 * setter methods show or hide with View visibility constants. The cart and Altalk setters also
 * record, in boolean flags, whether the item is visible. Each time the activity resumes, onResume
 * calls the two refresh hooks.
 */
package kr.talmelia.lib;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.talmelia.app.R;

public class ActivityBaseActionBarType1 extends ActivityBase  {

	
	/**
	 * Platform android.app.ActionBar, unlike the support ActionBar used in ActivityBaseActionBar.
	 */
	public ActionBar mActionBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure here is only logged, leaving mActionBar null (a theme without a platform
		// action bar) or partly set up; SetActionBarVisibleA then has nothing to show or hide.
		try {
			mActionBar = getActionBar();
			// A single flag replaces the whole display-option mask, so home, title and other
			// options are switched off and only the custom view shows.
			mActionBar.setDisplayOptions (ActionBar.DISPLAY_SHOW_CUSTOM);
			mActionBar.setDisplayShowCustomEnabled(true);
			final View customView = getLayoutInflater().inflate(R.layout.actionbartype1, null);
			mActionBar.setCustomView(customView, 
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			
			// Applied again after setCustomView, replacing the full mask once more with
			// DISPLAY_SHOW_CUSTOM alone.
			mActionBar.setDisplayOptions (ActionBar.DISPLAY_SHOW_CUSTOM);

		} catch (Exception e) {
			RiwonLog.e("###### ActionBarType1 #####", e.toString());
		}
		
	}

	FrameLayout mfl_menu;
	ImageButton mib_Menu;
	ImageButton mib_Altalk;
	TextView mtv_AltalkQty;
	ImageButton mib_Cart;
	TextView mtv_CartQty;
	/**
	 * Both start true and then hold whether the last value passed to SetCartVisible or
	 * SetAltalkVisible was View.VISIBLE.
	 */
	boolean mCartVisible = true;
	boolean mAltalkVisible = true;

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, after super.onResume has reset the shared context; both hooks do
		// nothing here unless a subclass overrides them.
		RefreshCartQty();
		RefreshAltalkQty();
	}

	public void RefreshCartQty() {
		
	}
	public void RefreshAltalkQty() {
		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		v.getId();
	}


	@SuppressLint("NewApi")
	public void SetActionBarVisibleA(boolean pVisible) {
		if(mActionBar == null) return;
		if(pVisible) {
			mActionBar.show();
		} else {
			mActionBar.hide();
		}
	}

	/**
	 * pShow is a View visibility constant such as View.VISIBLE or View.GONE, passed straight to
	 * setVisibility.
	 */
	public void SetMenuVisible(int pShow) {
		mfl_menu.setVisibility(pShow);
	}
	
	public void SetWishVisible(int pShow) {
		mib_Menu.setVisibility(pShow);
	}
	
	public void SetCartVisible(int pShow) {
		// The button and its quantity label always get the same visibility, and any value other
		// than View.VISIBLE, including INVISIBLE, records the cart as hidden.
		mib_Cart.setVisibility(pShow);
		mtv_CartQty.setVisibility(pShow);
		if(pShow == View.VISIBLE) {
			mCartVisible = true;
		} else {
			mCartVisible = false;
		}
	}
	
	public void SetAltalkVisible(int pShow) {
		mib_Altalk.setVisibility(pShow);
		mtv_AltalkQty.setVisibility(pShow);
		if(pShow == View.VISIBLE) {
			mAltalkVisible = true;
		} else {
			mAltalkVisible = false;
		}
	}
	

}
