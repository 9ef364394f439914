/*
 * Generated binding that wires the forgot-password-by-email layout to its fragment. bind looks up
 * the account EditText and the reset Button by id, stores them in the fragment's fields, and sends
 * taps on the button to the fragment's onClick. unbind clears both fields again.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.countrygarden.altissimo.R;

public class FindPassword8EmailFragment$$ViewBinder<T extends com.welbelia.basic.fun.login.view.page.FindPassword8EmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resetAccountEt_login_fragment_forget_password, "field 'mResetAccountEt'");
    target.mResetAccountEt = (EditText) finder.castView(view, R.id.resetAccountEt_login_fragment_forget_password, "field 'mResetAccountEt'");
    view = finder.findRequiredView(source, R.id.resetPasswordBtn_login_fragment_forget_password, "field 'mResetAccountBt' and method 'onClick'");
    target.mResetAccountBt = (Button) finder.castView(view, R.id.resetPasswordBtn_login_fragment_forget_password, "field 'mResetAccountBt'");
    // Butter Knife's debouncing listener drops any tap that arrives before the main thread has
    // re-enabled clicks after the previous tap, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mResetAccountEt = null;
    target.mResetAccountBt = null;
  }
}
