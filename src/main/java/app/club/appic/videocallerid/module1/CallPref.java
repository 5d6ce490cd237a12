/*
 * Stores the app's settings in one private SharedPreferences file, using the keys from CallGlob.
 * Lists and objects are saved as Gson JSON strings and rebuilt from them on read, while plain
 * strings and flags are stored directly. Every getter returns a fixed default when nothing has
 * been saved, so callers never get null. Each setter commits synchronously, so the new value is
 * already written when the call returns.
 */
package app.club.appic.videocallerid.module1;

import android.content.Context;
import android.content.SharedPreferences;

import app.club.appic.videocallerid.module2.MediaItem;
import app.club.appic.videocallerid.module4.AppSettings;
import app.club.appic.videocallerid.module5.CallInfo;
import app.club.appic.videocallerid.module5.CallGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CallPref {

    private SharedPreferences sharedPreferences;
    /**
     * One editor is created in the constructor and reused by every setter; each write commits at
     * once rather than batching.
     */
    private SharedPreferences.Editor editor;

    public CallPref(Context context) {
        this.sharedPreferences = context.getSharedPreferences(CallGlob.SHARED_PREF, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public List<CallGroup> getDataGroup() {
        String strJson = sharedPreferences.getString(CallGlob.GROUP_SHARED, null);
        // When the key is absent, strJson is null and Gson returns null, so the check below turns
        // a first run into an empty list.
        List<CallGroup> arr = new Gson().fromJson(strJson, new TypeToken<List<CallGroup>>() {
        }.getType());
        if (arr == null) {
            return new ArrayList<>();
        } else {
            return arr;
        }
    }

    public void saveDataGroup(List<CallGroup> arr) {
        editor.putString(CallGlob.GROUP_SHARED, new Gson().toJson(arr));
        editor.commit();
    }


    public AppSettings getDataSettting() {
        String strJson = sharedPreferences.getString(CallGlob.DATA_SETTING, null);
        AppSettings arr = new Gson().fromJson(strJson, new TypeToken<AppSettings>() {
        }.getType());
        if (arr == null) {
            // The default is built fresh on every read and is not saved, so it stays in effect
            // until saveDataSettting stores a real value.
            return new AppSettings(false,true,true,false,"","");
        } else {
            return arr;
        }
    }

    public void saveDataSettting(AppSettings arr) {
        editor.putString(CallGlob.DATA_SETTING, new Gson().toJson(arr));
        editor.commit();
    }


    public CallInfo getDataVideoCall() {
        String strJson = sharedPreferences.getString(CallGlob.DATA_VIDEOCALL, null);
        CallInfo arr = new Gson().fromJson(strJson, new TypeToken<CallInfo>() {
        }.getType());
        if (arr == null) {
            // The last argument is false, so CallingService's accept and decline buttons only
            // close the overlay for this default and never touch a real call.
            return new CallInfo( "Love Video Caller Id","Unknown", "", true,new MediaItem("", false),false);
        } else {
            return arr;
        }
    }

    public void saveDataVideoCall(CallInfo arr) {
        editor.putString(CallGlob.DATA_VIDEOCALL, new Gson().toJson(arr));
        editor.commit();
    }

    public String getFolderPath(){
        return sharedPreferences.getString(CallGlob.FOLDER_PATH,"");
    }
    public void setFolderPath(String url){
        editor.putString(CallGlob.FOLDER_PATH,url).commit();
    }


    public String getFolderFartherDefPath(){
        return sharedPreferences.getString(CallGlob.FOLDER_FARTHER_PATH,"");
    }
    public void setFolderFartherDefPath(String url){
        editor.putString(CallGlob.FOLDER_FARTHER_PATH,url).commit();
    }


    /**
     * Returns true until setCheckFirst(false) has been stored.
     */
    public boolean getCheckFirst(){
        return sharedPreferences.getBoolean(CallGlob.CHECK_FIRST,true);
    }
    public void setCheckFirst(boolean bfirst){
        editor.putBoolean(CallGlob.CHECK_FIRST,bfirst).commit();
    }

    public void setPhoneNumber(String number){
        editor.putString(CallGlob.PHONE_NUMBER,number).commit();
    }
    public String getPhoneNumber(){
        return sharedPreferences.getString(CallGlob.PHONE_NUMBER,"");
    }


    public void setCheckReciever(boolean bfirst){
        editor.putBoolean(CallGlob.CHECK_RECIEVER,bfirst).commit();
    }
    /**
     * The default true sends CallingService down the contact-matched path when the flag was never
     * set.
     */
    public boolean getCheckReciever(){
        return sharedPreferences.getBoolean(CallGlob.CHECK_RECIEVER,true);
    }

    /**
     * Vibration is on unless it has been switched off explicitly.
     */
    public boolean getVibrator(){
        return sharedPreferences.getBoolean(CallGlob.CHECK_VIBRATOR,true);
    }
    public void setVibrator(boolean bflag){
        editor.putBoolean(CallGlob.CHECK_VIBRATOR,bflag).commit();
    }

}
