/*
 * Carries the text and target url of a two-button dialog and, when run, shows it with a single
 * DialogClickListener serving both buttons. It must run on the UI thread, which
 * GameLauncher.showDialog arranges.
 */
package app.platform;

import android.app.AlertDialog;

public class DialogRunnable implements Runnable {
    public final GameLauncher launcher;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    public final String url;

    public DialogRunnable(GameLauncher launcher, String url, String message, String strPositive, String strNegative) {
        this.launcher = launcher;
        this.url = url;
        this.message = message;
        this.positiveText = strPositive;
        this.negativeText = strNegative;
    }

    @Override
    public void run() {
        DialogClickListener buttonListener = new DialogClickListener(this);
        // The launcher activity is the dialog's context.
        new AlertDialog.Builder(this.launcher).setMessage(this.message).setPositiveButton(this.positiveText, buttonListener).setNegativeButton(this.negativeText, buttonListener).show();
    }
}
