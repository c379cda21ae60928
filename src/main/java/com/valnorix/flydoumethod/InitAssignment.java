/*
 * Moves the cursor of an auto-complete text box to the end of its current text, for use right
 * after that text is set in code.
 */
package com.valnorix.flydoumethod;

import android.widget.AutoCompleteTextView;

/**
 * 输入框赋值后将光标移到文字末尾
 */
public class InitAssignment {

	public static void initAssignment(AutoCompleteTextView autotext) {
		autotext.setSelection(autotext.getText().length());
	}
}
