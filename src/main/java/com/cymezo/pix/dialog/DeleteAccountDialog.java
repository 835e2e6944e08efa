/*
 * Centered confirmation popup with a cancel and a confirm text view. Cancel only dismisses the
 * dialog. Confirm calls dismissWith with a lambda that runs the optional onConfirm callback. Both
 * listeners are attached through ActivityExtKt.onClick with 100L as its numeric argument. The
 * callback field is read only when that lambda runs, not when the dialog is created, so
 * setOnConfirm may be called before or after the dialog opens.
 */
package com.cymezo.pix.dialog;

import android.content.Context;
import android.widget.TextView;

import com.cymezo.pix.R;
import com.cymezo.pix.util.ActivityExtKt;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 账号删除 弹窗
 */
public final class DeleteAccountDialog extends CenterPopupView {

    /**
     * Optional action for the confirm button. While it is null, confirm closes the dialog just as
     * cancel does.
     */
    private Function0<Unit> onConfirm;


    public DeleteAccountDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete_account;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 点击取消
        TextView tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        // This check throws if the layout has no tv_cancel view, so a missing id fails in onCreate
        // instead of on a later click.
        Intrinsics.checkNotNullExpressionValue(tv_cancel, "tv_cancel");
        Function0<Unit> cancel = new Function0<Unit>() {

            private final void dismissDialog() {
                dismiss();
            }

            @Override
            public Unit invoke() {
                dismissDialog();
                return Unit.INSTANCE;
            }
        };
        ActivityExtKt.onClick(tv_cancel, 100L, view -> cancel.invoke());

        // 点击确定
        TextView tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        Intrinsics.checkNotNullExpressionValue(tv_confirm, "tv_confirm");
        Function0<Unit> confirm = new Function0<Unit>() {

            private final void invokeOnConfirm(DeleteAccountDialog receiver) {
                Intrinsics.checkNotNullParameter(receiver, "this$0");
                Function0<Unit> onConfirm = receiver.getOnConfirm();
                // The null check is what makes the callback optional. Without it, a dialog that
                // has no callback set would throw on confirm.
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
            }

            private final void onConfirmClick() {
                // The outer dialog is captured here and passed in as the receiver, so
                // invokeOnConfirm reads the field from this instance when the lambda runs.
                final DeleteAccountDialog receiver = DeleteAccountDialog.this;
                // The callback is passed to dismissWith rather than run directly on the click.
                receiver.dismissWith(() -> invokeOnConfirm(receiver));
            }

            @Override
            public Unit invoke() {
                onConfirmClick();
                return Unit.INSTANCE;
            }
        };
        ActivityExtKt.onClick(tv_confirm, 100L, view -> confirm.invoke());
    }

    public final Function0<Unit> getOnConfirm() {
        return onConfirm;
    }

    /**
     * Passing null removes the action. Whatever value the field holds when the dismissWith lambda
     * runs is the one invoked.
     */
    public final void setOnConfirm(Function0<Unit> function0) {
        onConfirm = function0;
    }
}
