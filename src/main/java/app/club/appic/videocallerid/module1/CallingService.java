/*
 * Shows an incoming-call screen as an overlay window drawn over other apps. onCreate reads the
 * saved preferences through CallPref. When the receiver flag is set, it matches the stored caller
 * number against contacts and saved groups and builds a CallInfo from the matched group or from
 * the default ringtone settings, or stops the service. Otherwise it uses the stored CallInfo
 * unchanged. showCallScreen adds the window, binds its views, fills them from callInfo and may
 * start vibrating. The accept and decline buttons act on the real call only for matched calls,
 * then stop the service, and onDestroy undoes the window, playback and vibration.
 */
package app.club.appic.videocallerid.module1;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.module2.CheckedMember;
import app.club.appic.videocallerid.module2.CallHandler;
import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module3.ContactDetails;
import app.club.appic.videocallerid.module4.AppSettings;
import app.club.appic.videocallerid.module5.AcceptCallMediaController;
import app.club.appic.videocallerid.module5.MemberModel;
import app.club.appic.videocallerid.module5.CallInfo;
import app.club.appic.videocallerid.module5.CallGroup;
import app.club.appic.videocallerid.splashexit.global.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The service is its own click listener, so both overlay buttons are handled in onClick.
 */
public class CallingService extends Service implements View.OnClickListener {

    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflate;
    private WindowManager windowManager;
    private View mView;

    private Context context;

    private FrameLayout main_ringcall;
    private RelativeLayout rl_video_no_fullscreen, rl_video_fullscreen;
    private TextView tv_phone_name, tv_type_phone;
    private Button btn_decline, btn_accept;
    private ImageView img_background;

    private VideoView videoviewring;
    private VideoViewMain vv_ringring_fullscreen;

    private String phoneNumber;
    private ContactDetails contactDetails;
    private CallPref callPref;
    private AppSettings ringSetting;
    private Vibrator vibrator;

    /**
     * Must be set before showCallScreen runs, because bindCallContent and onClick dereference it.
     */
    private CallInfo callInfo;

    /**
     * Loaded once in onCreate and scanned in list order by findGroupMatch.
     */
    private ArrayList<CallGroup> arrGroup = new ArrayList<>();

    private boolean checkReceiver = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.callPref = new CallPref(context);
        this.checkReceiver = callPref.getCheckReciever();

        // The flag defaults to true, so the contact-matched path runs unless the flag was saved as
        // false.
        if (checkReceiver) {
            this.phoneNumber = callPref.getPhoneNumber();
            this.contactDetails = new ContactDetails(context);
            this.callPref = new CallPref(context);
            this.ringSetting = callPref.getDataSettting();
            this.arrGroup.addAll(callPref.getDataGroup());

            prepareRingtone();
        } else {
            startDefaultRing();
        }
    }

    private Globals globals;
    private int backgroundRes;

    private void startDefaultRing() {
        this.globals = Globals.getInstance(this);
        this.callInfo = callPref.getDataVideoCall();
        backgroundRes = Globals.getPrefint(getApplicationContext(), "st");
        showCallScreen();
    }

    private void prepareRingtone() {
        // If the ringtone option is off, the service stops before any window is added, which is
        // why onDestroy checks every field for null.
        if (this.ringSetting.isbRingtone()) {
            MemberModel rowContact = contactDetails.getRowContact(phoneNumber);
            String sName, sNumber;
            // An unsaved caller gets its number as the name and "Unknown" as the second line; for
            // example 12345 shows "12345" over "Unknown". A saved contact shows its name and its
            // first stored number.
            if (rowContact.getName().isEmpty()) {
                sName = phoneNumber;
                sNumber = "Unknown";
            } else {
                sName = rowContact.getName();
                sNumber = rowContact.getNumber().get(0);
            }

            // Reads the same stored number as phoneNumber; a group match takes priority over the
            // default ringtone settings.
            CheckedMember obj = findGroupMatch(callPref.getPhoneNumber());
            if (obj.isbCheck()) {
                Random r = new Random();
                MediaItem dUriVideo;
                // A group with no display items gives an empty URI, which bindCallContent treats
                // as "no video" and shows only the background image.
                if (obj.getObj().getArrDisplay().size() == 0) {
                    dUriVideo = new MediaItem("", false);
                } else {
                    // Picks one display item at random; with 3 items, nextInt(3) yields an index
                    // from 0 to 2.
                    dUriVideo = obj.getObj().getArrDisplay().get(r.nextInt(obj.getObj().getArrDisplay().size()));
                }
                // The final true marks this as a real call, so the accept and decline buttons
                // answer or end it.
                callInfo = new CallInfo(sName, sNumber, obj.getObj().getUriBackground(), obj.getObj().isFullscreen(), dUriVideo, true);
                showCallScreen();
            } else if (ringSetting.isbRingtoneDef()) {
                callInfo = new CallInfo(
                        sName,
                        sNumber,
                        ringSetting.getUriScreenFull(),
                        ringSetting.isbFullscreen(),
                        new MediaItem(ringSetting.getUriScreenDef(), ringSetting.isVideo()),
                        true);
                showCallScreen();
            } else {
                // Neither a group match nor the default ringtone applies, so nothing is shown.
                Log.e("Demo Crew", "stopself  ringSetting.isbRingtoneDef()");
                stopSelf();
            }
        } else {
            Log.e("Demo Crew", "stopself  else");
            stopSelf();
        }
    }

    /**
     * Returns the first group in list order that holds a number PhoneNumberUtils.compare considers
     * equal to the caller's. This is a loose match, so formatting such as separators does not
     * block it. With no match it returns (false, null), so callers must test isbCheck before
     * calling getObj.
     */
    private CheckedMember findGroupMatch(String sPhoneNumber) {
        CheckedMember obj;
        for (int i = 0; i < arrGroup.size(); i++) {
            for (String str : arrGroup.get(i).getArrNumber()) {
                if (PhoneNumberUtils.compare(str, sPhoneNumber)) {
                    obj = new CheckedMember(true, arrGroup.get(i));
                    return obj;
                }
            }
        }
        obj = new CheckedMember(false, null);
        return obj;
    }

    private void showCallScreen() {
        // The order is required: the layout must be inflated and added before findViewById can
        // work, and the views must be bound before bindCallContent writes to them.
        setupWindow();
        bindViews();
        bindCallContent();

        if (callPref.getVibrator()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 0 ms, vibrates for 5000 ms, then pauses 2000 ms; repeat index 0 loops the
            // whole pattern until onDestroy cancels it.
            long[] pattern = {0, 5000, 2000};
            vibrator.vibrate(pattern, 0);
        }
    }


    private void setupWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int LAYOUT_FLAG;
        // Overlay window type depends on the API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // A full-screen, translucent window. FLAG_NOT_FOCUSABLE keeps key focus with the app
        // underneath, while the buttons still receive touches.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;

        inflate = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = inflate.inflate(R.layout.calling_preview, null);
        // Adding the overlay needs the draw-over-other-apps permission. This view is removed again
        // in onDestroy.
        windowManager.addView(mView, layoutParams);
        Log.e("DEMO CREW", "initView");
    }

    private void bindViews() {
        main_ringcall = mView.findViewById(R.id.main_ringcall);
        main_ringcall.setVisibility(View.VISIBLE);

        rl_video_no_fullscreen = mView.findViewById(R.id.rl_video_no_fullscreen);
        rl_video_fullscreen = mView.findViewById(R.id.rl_video_fullscreen);

        tv_phone_name = mView.findViewById(R.id.tv_phone_name);
        tv_type_phone = mView.findViewById(R.id.tv_type_phone);


        btn_decline = mView.findViewById(R.id.btn_decline);
        btn_accept = mView.findViewById(R.id.btn_accept);

        img_background = mView.findViewById(R.id.img_background);

        videoviewring = mView.findViewById(R.id.vv_ringring_no_fullscreen);

        vv_ringring_fullscreen = mView.findViewById(R.id.vv_ringring_fullscreen);

        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);

        // The two buttons get separate animations from the anim resources.
        btn_decline.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate));
        btn_accept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate2));
    }

    private void bindCallContent() {
        tv_phone_name.setText(this.callInfo.getsPhoneName());
        tv_type_phone.setText(callInfo.getsTypeName());
        Log.e("DEMO CREW", "SDT: " + this.callInfo.getsPhoneName());

        img_background.setVisibility(View.VISIBLE);
        // The background drawable's resource id comes from the "st" preference through Globals.
        Bitmap background = BitmapFactory.decodeResource(getResources(), Globals.getPrefint(this, "st"));
        img_background.setImageBitmap(background);

        // An empty display URI hides both video containers and leaves only the background image.
        if (callInfo.getdUriVideo().getUriDisplay().isEmpty()) {
            rl_video_no_fullscreen.setVisibility(View.GONE);
            rl_video_fullscreen.setVisibility(View.GONE);
        } else {

            // A non-video display item falls through to the branch at the end, which shows the
            // image only.
            if (callInfo.getdUriVideo().isVideo()) {
                img_background.setImageBitmap(background);

                if (callInfo.getdUriVideo().isVideo()) {
                    initAudioManager();
                }
                Log.e("Demo Crew", "callInfo.isFullScreen() " + this.callInfo.isFullScreen());
                // isFullScreen chooses which of the two video containers is shown; the other is
                // hidden.
                if (this.callInfo.isFullScreen()) {
                    img_background.setVisibility(View.VISIBLE);
                    rl_video_no_fullscreen.setVisibility(View.GONE);
                    rl_video_fullscreen.setVisibility(View.VISIBLE);

                    File md = new File(callInfo.getdUriVideo().getUriDisplay());
                    // A missing file hides the container, so a deleted video leaves only the
                    // background image.
                    if (md.exists()) {
                        try {
                            vv_ringring_fullscreen.setVideoURI(Uri.parse(md.getPath()));
                            vv_ringring_fullscreen.start();
                            vv_ringring_fullscreen.requestFocus();
                            // Looping is set once the player is prepared, so the video repeats for
                            // as long as the call screen is shown.
                            vv_ringring_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                }
                            });
                        } catch (Exception ex) {
                            // Any failure while setting up the video shows a toast and hides the
                            // container instead of crashing the service.
                            Toast.makeText(context, "Group Member Error, Remove Group Member", Toast.LENGTH_LONG).show();
                            Log.e("DEMO CREW", "Exception vv_ringring_fullscreen: " + ex.getMessage());

                            rl_video_fullscreen.setVisibility(View.GONE);
                        }
                    } else {
                        rl_video_fullscreen.setVisibility(View.GONE);
                    }


                } else {
                    img_background.setVisibility(View.VISIBLE);
                    rl_video_fullscreen.setVisibility(View.GONE);
                    rl_video_no_fullscreen.setVisibility(View.VISIBLE);

                    img_background.setVisibility(View.VISIBLE);
                    img_background.setImageBitmap(background);

                    // The same existence check applies to the smaller video view; a missing file
                    // hides its container.
                    File md = new File(callInfo.getdUriVideo().getUriDisplay());
                    if (md.exists()) {
                        try {
                            videoviewring.setVideoURI(Uri.parse(md.getPath()));
                            videoviewring.start();
                            videoviewring.requestFocus();
                            videoviewring.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                }
                            });
                        } catch (Exception ex) {
                            Toast.makeText(context, "Group Member Error, Remove Group Member", Toast.LENGTH_LONG).show();
                            Log.e("DEMO CREW", "Exception videoviewring: " + ex.getMessage());

                            rl_video_no_fullscreen.setVisibility(View.GONE);
                        }
                    } else {
                        rl_video_no_fullscreen.setVisibility(View.GONE);
                    }

                }

            } else {
                img_background.setVisibility(View.VISIBLE);
                rl_video_no_fullscreen.setVisibility(View.GONE);
                rl_video_fullscreen.setVisibility(View.GONE);
                img_background.setImageBitmap(background);
            }
        }
    }

    private void initAudioManager() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept:
                // For the stored default CallInfo this flag is false, so accept only closes the
                // overlay.
                if (callInfo.isbCheckCall()) {
                    // From API 22, the call is answered by sending a headset-hook key to the
                    // Telecom media session. getActiveSessions throws SecurityException unless the
                    // given component has notification-listener access; without it the call is
                    // answered as below API 22 and the overlay closes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        try {
                            MediaSessionManager manager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                            List<MediaController> mediaControllerList = manager.getActiveSessions(new ComponentName(getApplicationContext(), AcceptCallMediaController.class));
                            for (MediaController mediaController : mediaControllerList) {
                                // Only the Telecom session receives the key event; the overlay
                                // closes once it has been sent.
                                if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                                    stopSelf();
                                }
                            }
                            break;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            CallHandler.acceptCall(context);
                            stopSelf();
                            break;
                        }
                    } else {
                        // Below API 22 the call is answered through CallHandler, and the stopSelf
                        // that follows closes the overlay.
                        CallHandler.acceptCall(context);
                    }
                }

                stopSelf();

                break;

            case R.id.btn_decline:
                // Ending the call happens only for a matched real call; in every case the overlay
                // is closed.
                if (callInfo.isbCheckCall()) {
                    CallHandler.endCall(context);
                }
                Log.e("Demo Crew", "stopself  case R.id.btn_decline:");
                stopSelf();
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.e("Demo Crew", "destroy");

        // Each field may still be null, because prepareRingtone can stop the service before
        // showCallScreen has run.
        if (vv_ringring_fullscreen != null) {
            vv_ringring_fullscreen.stopPlayback();
        }


        if (videoviewring != null) {
            videoviewring.stopPlayback();
        }

        if (windowManager != null) {
            // Undoes the addView from setupWindow, so the overlay does not stay on screen after
            // the service ends.
            windowManager.removeView(mView);
        }

        // Cancelling stops the repeating vibration pattern, which would otherwise keep running.
        if (vibrator != null)
            vibrator.cancel();

        super.onDestroy();
    }
}
