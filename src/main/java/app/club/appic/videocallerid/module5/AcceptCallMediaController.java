package app.club.appic.videocallerid.module5;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener whose access lets CallingService read the active media sessions and
 * answer a call through the telecom session.
 */
public class AcceptCallMediaController extends NotificationListenerService {
}
