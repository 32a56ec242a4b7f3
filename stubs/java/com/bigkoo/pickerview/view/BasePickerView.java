// Stand-in for Android-PickerView's base picker (com.contrarywind:Android-PickerView 4.x): a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * The dialog holds the caller's layout with the wheels of the subclass below it.
 */
public class BasePickerView {
    protected final Context context;
    protected final LinearLayout contentContainer;
    private final boolean outSideCancelable;
    private Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        this.context = context;
        this.outSideCancelable = outSideCancelable;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
        contentContainer.addView(custom);
        // A null customListener throws here, whereas the library inflates its own default layout
        // when no custom listener is given.
        customListener.customLayout(custom);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
