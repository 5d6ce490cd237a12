/*
 * Acts on the ringing call through two static helpers. acceptCall imitates a headset-button
 * release. endCall picks the public telecom API or a reflective call into the hidden telephony
 * interface, by API level. Both log the failures they catch instead of rethrowing, so a caller
 * cannot tell whether the call state changed.
 */
package app.club.appic.videocallerid.module2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;

/**
 * Answers the ringing call with the headset-hook key (used below API 22); ends it through
 * TelecomManager from API 28 and through the telephony service below it.
 */
public class CallHandler {

    public static void acceptCall(Context context) {
        try {
            // Only a key-up event is sent, as the release of the headset hook key; no key-down is
            // sent before it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            // The ordered broadcast reaches only receivers that hold CALL_PRIVILEGED. Only
            // SecurityException is caught here, so any other exception reaches the caller.
            context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
        } catch (SecurityException e) {
            Log.e("CallHandler", "acceptCall: " + e.getMessage());
        }
    }

    public static void endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getITelephony is not public, so it is looked up as a declared method and made
                // accessible before it is invoked.
                Method getITelephony = telephonyManager.getClass().getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(telephonyManager);
                // endCall is resolved on the runtime class of the returned object, and any failure
                // in this chain lands in the catch below.
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            Log.e("CallHandler", "endCall: " + e.getMessage());
        }
    }
}
