/*
 * Builds a web view screen entirely from launch extras: a URL, an action-bar title and HTML
 * content, which it hands to the base class through getUrl and getContent.
 */
package com.prisalia.sicpaysdk;

import android.os.Bundle;

import com.prisalia.base.BaseWebviewFragment;

public class SDKWebviewFragment extends BaseWebviewFragment {
	String url;
	String title;
	String htmlContent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getExtraStringFromBundle("KEY_URL");
		title = getExtraStringFromBundle("KEY_TITLE");
		htmlContent = getExtraStringFromBundle("KEY_HTML_CONTENT");
		mActionBar.setTitle(title);
		ansyWebTitle = false;
	}

	@Override
	protected void init() {

	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getContent() {
		return htmlContent;
	}
}
