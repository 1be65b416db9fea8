/*
 * Finds the account field and login button of SouthAirLogin2 by resource id, casts them into the
 * activity's fields, and sends clicks on the button to login() through a debouncing listener;
 * unbind clears both fields.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.nanhangyueche.R;

// Generated code from Butter Knife. Do not modify!
public class SouthAirLogin2$$ViewBinder<T extends com.taltanix.daijia.consumer.nanhangyueche.view.SouthAirLogin2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edit_account, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    // DebouncingOnClickListener drops clicks that follow too closely after one already accepted,
    // so a quick double tap starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.login();
      }
    });
  }

  /**
   * Clears only the two fields; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.editAccount = null;
    target.loginBtn = null;
  }
}
