package com.solberix.zalvevik.adapter;

/* Only named as a field type in TabActivity */
public class FragmentPageAdapter {
}
