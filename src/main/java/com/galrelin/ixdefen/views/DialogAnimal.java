package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog the main screens only declare; it is never shown.
 */
public class DialogAnimal extends Dialog {

	public DialogAnimal(Context context, int theme) {
		super(context, theme);
	}
}
