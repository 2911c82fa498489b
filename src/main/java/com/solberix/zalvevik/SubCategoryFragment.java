/*
 * Shows a fixed, single-level list: it inflates the subcategory layout and fills lsSubCategory
 * with six hard-coded labels through a plain ArrayAdapter that uses the crow_list_category_single
 * row layout.
 */
package com.solberix.zalvevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvevik.app319391041.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SubCategoryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subcategory, container, false);
		ListView lsCategory = (ListView) view.findViewById(R.id.lsSubCategory);

		String[] list = {
				" Category 0 ", " Category 1 ", " Category 2 ", " Category 4 ", " Category 5 ", " Category 6 "
		};

		// The labels are copied into an ArrayList because the list from Arrays.asList is
		// fixed-size, and the adapter's add or remove would throw on it.
		ArrayList<String> categoryList = new ArrayList<String>();

		categoryList.addAll(Arrays.asList(list));

		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.crow_list_category_single, categoryList);

		lsCategory.setAdapter(listAdapter);

		return view;
	}
}
