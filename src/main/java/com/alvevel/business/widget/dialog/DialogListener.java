/*
 * Callbacks from a BaseDialog. BaseDialog fires onDialogReady and onDialogDetached itself; the
 * click and hidden callbacks fire only where a subclass calls them.
 */
package com.alvevel.business.widget.dialog;

// 弹框展示的过程中的一些事件的监听
// 这些监听的实际时机是由各个具体的实现的地方来触发
public interface DialogListener {

    public void onDialogReady();

    public void onDialogDetached();

    public void onCloseClicked(BaseDialog dialog);

    public void onPictureClicked(BaseDialog dialog);


    public void onDialogHidden(BaseDialog dialog);


}
