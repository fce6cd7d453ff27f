/*
 * Only displays the resultdialog layout; it adds no behavior of its own.
 */
package com.zalvonix;

import android.app.Activity;
import android.os.Bundle;

public class ResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultdialog);
	}

}
