package com.solberix.zalvevik.staticconstant;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/* The fragments of the current tab, root first; TabActivity pushes and pops them with BundleStack */
public class FragmentStack {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public void fragmentPush(Fragment fragment) {
		fragments.add(fragment);
	}

	/**
	 * Pop, peek and getItem throw IndexOutOfBoundsException when empty or out of range; the top is
	 * the shown fragment.
	 */
	public Fragment fragmentPop() {
		return fragments.remove(fragments.size() - 1);
	}

	public Fragment fragmentPeek() {
		return fragments.get(fragments.size() - 1);
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public int getCount() {
		return fragments.size();
	}

	/**
	 * Clears only this list; BundleStack needs its own unSet to stay aligned.
	 */
	public void unSet() {
		fragments.clear();
	}
}
