/*
 * A loading dialog in the my_loading_dialog style with a message line and a close icon that
 * dismisses it; setClosable shows or removes that icon, and close is a named entry point for
 * dismiss.
 */
package com.en998.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.en998.R;

public class MyProgressDialog extends Dialog {

    private final TextView tvMsg;
    private final View imvClose;

    public MyProgressDialog(Context context) {
        super(context, R.style.my_loading_dialog);
        setContentView(R.layout.view_myloadingdialog);
        tvMsg = findViewById(R.id.tvMsg);
        imvClose = findViewById(R.id.imvClose);
        imvClose.setOnClickListener(v -> dismiss());
    }

    public void setMessage(String msg) {
        tvMsg.setText(msg);
    }

    public void setClosable(boolean closable) {
        // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        imvClose.setVisibility(closable ? View.VISIBLE : View.GONE);
    }

    public void close() {
        // dismiss may be called from any thread; the dialog posts it to its own.
        dismiss();
    }
}
