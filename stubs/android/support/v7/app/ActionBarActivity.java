/* Stand-in for appcompat-v7's ActionBarActivity (not served by any registry here): a support-v4 FragmentActivity whose
 * getSupportActionBar() wraps the framework action bar of the activity's theme. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	/**
	 * This stub always gives a wrapper, even around a null bar; appcompat gives null when there is
	 * no bar.
	 */
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
