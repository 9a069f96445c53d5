/*
 * Wraps a caller-built layout in a themed dialog and sends clicks on its cancel and ok views to
 * one listener, which tells them apart by the view it is passed. Nothing here dismisses the
 * dialog, so the listener has to.
 */
package chuancaiwangxuan.zuowen1;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Asks whether to quit: shows the given layout and hands clicks on its two words to the listener. */
public class HGHUQuitDialog extends Dialog {

    public interface QuitDialogListener {
        void onClick(View v);
    }

    /** width and height (0 at the callers) are not applied: the dialog keeps its layout's size. */
    public HGHUQuitDialog(Context context, int width, int height, View layout, int style, final QuitDialogListener listener) {
        super(context, style);
        setContentView(layout);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        // Both ids must exist in layout; otherwise findViewById gives null and the constructor
        // throws.
        layout.findViewById(R.id.textView_canel).setOnClickListener(clicks);
        layout.findViewById(R.id.textview_ok).setOnClickListener(clicks);
    }
}
