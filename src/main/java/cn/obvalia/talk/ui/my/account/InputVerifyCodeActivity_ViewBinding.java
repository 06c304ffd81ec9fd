/*
 * Connects the view fields of InputVerifyCodeActivity to the matching views in its layout, and
 * clears them again on unbind.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvalia.talk.ui.my.TextVerifyCodeView;

import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.reading.R;

public class InputVerifyCodeActivity_ViewBinding implements Unbinder {
  private InputVerifyCodeActivity target;

  @UiThread
  public InputVerifyCodeActivity_ViewBinding(InputVerifyCodeActivity target, View source) {
    this.target = target;

    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.inputImageCode = Utils.findRequiredViewAsType(source, R.id.input_img_code, "field 'inputImageCode'", InputView.class);
    target.inputTextCode = Utils.findRequiredViewAsType(source, R.id.input_text_code, "field 'inputTextCode'", TextVerifyCodeView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.navigatorBarV2 = Utils.findRequiredViewAsType(source, R.id.navigator_bar, "field 'navigatorBarV2'", NavigatorBarV2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVerifyCodeActivity target = this.target;
    // A second unbind throws instead of passing silently. Clearing target first is what makes this
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity no longer holds its views.
    target.textDesc = null;
    target.inputImageCode = null;
    target.inputTextCode = null;
    target.textConfirm = null;
    target.textTitle = null;
    target.navigatorBarV2 = null;
  }
}
