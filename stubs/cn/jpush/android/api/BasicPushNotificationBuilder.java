// Stand-in for the JPush notification builder (cn.jpush.android.api.BasicPushNotificationBuilder):
// the small icon, flags and defaults of the notifications it posts.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
