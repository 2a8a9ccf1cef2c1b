package app.platform;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * One instance serves both dialog buttons; the negative button matches no branch, so it leaves
 * only the dialog's own dismissal.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DialogRunnable runnable;

    public DialogClickListener(DialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Uri uri;
            Intent goToMarket;
            // url must not be null, because isEmpty() and contains() are called on it directly.
            if (this.runnable.url.isEmpty()) {
                uri = Uri.parse("market://details?id=com.example.labyrinth");
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened store screen out of the back stack, and NEW_DOCUMENT
                // with MULTIPLE_TASK opens it in a task of its own, apart from the game.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    this.runnable.launcher.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    this.runnable.launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.labyrinth")));
                }
            } else if (this.runnable.url.contains("market://")) {
                uri = Uri.parse(this.runnable.url);
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    this.runnable.launcher.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    this.runnable.launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + this.runnable.url.replace("market://", ""))));
                }
            } else if (this.runnable.url.contains("facebook")) {
                try {
                    // The url's own text is not used here: getFacebookUrl picks the link, and any
                    // failure while building or starting the intent is swallowed, so the dialog
                    // just closes.
                    uri = Uri.parse(runnable.launcher.getFacebookUrl());
                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    this.runnable.launcher.startActivity(goToMarket);
                } catch (Exception e) {
                }
            } else if (this.runnable.url.contains("instagram")) {
                uri = Uri.parse(this.runnable.url);
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Instagram package makes that app open the link;
                // when it is missing, the same uri goes to any handler.
                goToMarket.setPackage("com.instagram.android");
                try {
                    this.runnable.launcher.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    this.runnable.launcher.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                this.runnable.launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.runnable.url)));
            }
        }
    }
}
