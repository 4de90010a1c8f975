/*
 * Extends the base activity with a support-library action bar whose content is a custom inflated
 * layout, and keeps the Toolbar found inside that layout. The title and visibility setters depend
 * on onCreate having filled both fields.
 */
package kr.talmelia.lib;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kr.talmelia.app.R;

public class ActivityBaseActionBar extends ActivityBase  {

	
	public ActionBar mActionBar;
	public Toolbar mToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires a theme that provides a support action bar; without one, getSupportActionBar
		// returns null.
		mActionBar = getSupportActionBar ();
		View customView = getLayoutInflater().inflate(R.layout.actionbartype, null);
		mActionBar.setCustomView(customView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// setCustomView alone does not show the view: the custom display option must be on.
		mActionBar.setDisplayShowCustomEnabled(true);
		// Looked up inside the inflated custom view, not the activity's own layout.
		mToolBar =  (Toolbar) customView.findViewById(R.id.actionbartype_toolbar);
	}


	@Override
	protected void onResume() {
		super.onResume();

	}



	@Override
	public void onClick(View v) {
		super.onClick(v);

	}


	/**
	 * Sets the ActionBar's title, not the nested Toolbar's title, which SetToolBarTitle writes.
	 */
	public void SetActionBarTitle(String pTitle) {
		mActionBar.setTitle(pTitle);
	}

	public void SetToolBarTitle(String pTitle) {
		mToolBar.setTitle(pTitle);
	}

	public void SetActionBarVisible(boolean pVisible) {
		if(pVisible) {
			mActionBar.show();
		} else {
			mActionBar.hide();
		}
	}
	

}
