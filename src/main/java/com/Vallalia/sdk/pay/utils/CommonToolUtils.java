/*
 * A plain View subclass whose only member passes the context to View.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.view.View;

public class CommonToolUtils extends View {

	public CommonToolUtils(final Context context) {
		super(context);
	}

}
