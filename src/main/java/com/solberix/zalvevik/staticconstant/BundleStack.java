package com.solberix.zalvevik.staticconstant;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/* The bundles of the fragments in FragmentStack, at the same depths (null for a tab's root) */
public class BundleStack {

	private List<Bundle> bundles = new ArrayList<Bundle>();

	public void bundlePush(Bundle bundle) {
		bundles.add(bundle);
	}

	/**
	 * Pop and peek throw IndexOutOfBoundsException on an empty stack; callers keep it in step with
	 * FragmentStack.
	 */
	public Bundle bundlePop() {
		return bundles.remove(bundles.size() - 1);
	}

	public Bundle bundlePeek() {
		return bundles.get(bundles.size() - 1);
	}

	public int getCount() {
		return bundles.size();
	}

	public void unSet() {
		bundles.clear();
	}
}
