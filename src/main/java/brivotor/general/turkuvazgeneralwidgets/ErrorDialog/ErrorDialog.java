package brivotor.general.turkuvazgeneralwidgets.ErrorDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import brivotor.general.turkuvazgeneralwidgets.R;

/**
 * The general connection error: a message with an OK button that closes it. Shown with show().
 */
public class ErrorDialog extends AlertDialog {

    public ErrorDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.error_dialog_message));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.error_dialog_ok), (dialog, which) -> dialog.dismiss());
    }
}
