/*
 * Callbacks that a contact-us fragment exposes to its host: back presses and activity results.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.content.Intent;

public interface ContactUsBaseView
{
	void onBackPressed();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
