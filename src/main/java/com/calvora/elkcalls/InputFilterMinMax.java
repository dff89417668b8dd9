/*
 * Keeps a text field to whole numbers within inclusive bounds: each edit is judged by the full
 * text it would leave, and an empty field is let through.
 */
package com.calvora.elkcalls;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
	
	private int min;
	private int max;
	
	public InputFilterMinMax(String min, String max) {
		// Both bounds must parse as integers, or the constructor throws NumberFormatException.
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Text the field holds after the edit
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if (text.length() == 0) {
			return null;
		}
		
		try {
			// A lone minus sign, or a number beyond int range, fails to parse here and is refused
			// like an out-of-range value.
			int value = Integer.parseInt(text);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		
		// Refuse the edit, keep what was there
		return dest.subSequence(dstart, dend);
	}
}
