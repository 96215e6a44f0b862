/*
 * Shows the message_makeupinfo layout when created and does nothing else.
 */
package com.xy.zuoyebao.message;

import android.os.Bundle;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

public class MakeupActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_makeupinfo);
	}
}
