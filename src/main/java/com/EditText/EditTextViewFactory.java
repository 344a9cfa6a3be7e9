/*
 * Creates one EditText for the activity and adds it, hidden, to the given root layout in Init.
 * UnInit removes it and drops the reference, so Init must run first.
 */
package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

// Holds the EditText that the engine types into, in the root layout and hidden until asked for.
public class EditTextViewFactory {
	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		m_Activity = activity;
		m_RootLayout = rootLayout;
	}

	public void Init() {
		m_EditText = new EditText(m_Activity);
		// GONE rather than INVISIBLE, so the view takes no space in the layout.
		m_EditText.setVisibility(View.GONE);
		m_RootLayout.addView(m_EditText);
	}

	public void UnInit() {
		m_RootLayout.removeView(m_EditText);
		m_EditText = null;
	}

	private Activity m_Activity;
	private RelativeLayout m_RootLayout;
	private EditText m_EditText = null;
}
