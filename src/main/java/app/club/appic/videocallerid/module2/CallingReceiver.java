/*
 * The receiver object that handles a broadcast supplies mContext, callPref and ringing to the
 * listener it creates. On each broadcast it reloads the groups, clears the stored phone number and
 * swaps the static listener. isMyServiceRunning checks the running-service list so a stop is sent
 * only while CallingService runs.
 */
package app.club.appic.videocallerid.module2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.club.appic.videocallerid.module1.CallPref;
import app.club.appic.videocallerid.module1.CallingService;
import app.club.appic.videocallerid.module5.CallGroup;

import java.util.ArrayList;

/**
 * On each phone-state broadcast, registers a listener in place of the one before it. It starts
 * CallingService when a call rings and stops it once the call is answered or ends.
 */
public class CallingReceiver extends BroadcastReceiver {

    private CallPref callPref;

    private ArrayList<CallGroup> arrGroup = new ArrayList<>();
    private boolean ringing = false;
    private Context mContext;

    private String phoneNumber;
    /**
     * Starts at -1, which matches no call state, so the first RINGING seen by a new listener
     * passes the check below.
     */
    private int lastCallState = -1;
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Static, so a later broadcast, even one handled by a new receiver object, can still find this
     * listener and unregister it.
     */
    private static PhoneStateListener listener;

    @Override
    public void onReceive(final Context context, Intent intent) {


        // Only phone-state broadcasts set up a listener; other actions are ignored.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE") && !intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            try {
                mContext = context;

                callPref = new CallPref(mContext);
                arrGroup.addAll(callPref.getDataGroup());
                ringing = false;
                // Clears the saved number on every broadcast, so the stored number stays empty
                // until this listener records a ringing call.
                phoneNumber = "";
                callPref.setPhoneNumber(phoneNumber);
                TelephonyManager telephonyManager = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE));
                // Unregistering the old listener first keeps it from staying active beside the new
                // one and acting on the same ring.
                if (listener != null) {
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }
                listener = new MyPhoneStateListener();
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            catch (Exception e){
                Log.e("DEV TEAM", "listen: " + e.getMessage());
            }
        }

    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and each one is matched on its full
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state,String incomingNumber) {

            Intent serviceIntent = new Intent(mContext,CallingService.class);

            if (mContext == null)
                return;
            // The ringing flag and lastCallState both guard against a repeated RINGING report, so
            // the service starts once per ring; the number and check flag are stored before
            // startService.
            if (state == TelephonyManager.CALL_STATE_RINGING && lastCallState != TelephonyManager.CALL_STATE_RINGING && !ringing) {
                phoneNumber = incomingNumber;
                callPref.setPhoneNumber(phoneNumber);
                Log.e("DEV TEAM","CALL_STATE_RINGING SDT: "+phoneNumber);
                ringing = true;
                callPref.setCheckReciever(true);
                mContext.startService(serviceIntent);
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                ringing = false;
                if (isMyServiceRunning(CallingService.class,mContext)) {
                    Log.e("DEV Team", "destroy CALL_STATE_IDLE");
                    mContext.stopService(new Intent(mContext, CallingService.class));
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                ringing = false;
                if (isMyServiceRunning(CallingService.class,mContext)) {
                    Log.e("DEV Team", "destroy CALL_STATE_OFFHOOK");
                    mContext.stopService(new Intent(mContext, CallingService.class));
                }
            }
            // Recorded after the branches, so the next callback compares against this state.
            lastCallState = state;

        }
    }


}
