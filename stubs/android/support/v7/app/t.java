// Stand-in for the support library's AlertDialog.Builder under its obfuscated name, handing on
// to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class t extends AlertDialog.Builder {

    public t(Context context) {
        super(context);
    }

    public t a(int messageId) {
        setMessage(messageId);
        return this;
    }

    public t b(View view) {
        setView(view);
        return this;
    }

    public t a(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public t b(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog b() {
        return create();
    }
}
