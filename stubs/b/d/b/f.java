// Stand-in for the support library's NotificationCompat: c_2 is its builder, mapped onto
// android.app.Notification.Builder on the given channel.
package b.d.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class f {
    public static class c_2 {
        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            // Notification.Builder(Context, String) exists only from API 26, whereas the support
            // library's builder works on every API level.
            builder = new Notification.Builder(context, channelId);
        }

        public c_2 b(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public c_2 a(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public c_2 c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public c_2 a(long when) {
            builder.setWhen(when);
            return this;
        }

        public c_2 a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public c_2 a(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public c_2 c(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
