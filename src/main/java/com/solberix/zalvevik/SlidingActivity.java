/*
 * Declares an empty class with no fields or methods.
 */
package com.solberix.zalvevik;

public class SlidingActivity
{
}
