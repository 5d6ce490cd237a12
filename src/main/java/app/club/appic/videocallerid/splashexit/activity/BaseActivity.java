/*
 * Subclasses provide the permission checks. The interstitial helpers must run in the order init,
 * load, show, since load and show dereference the ad that init creates.
 */
package app.club.appic.videocallerid.splashexit.activity;

import android.support.v7.app.AppCompatActivity;

import app.club.appic.videocallerid.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Permission hooks for the start screen, and its interstitial ad.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    public abstract void checkMultiplePermissions();

    public abstract boolean addPermission(List<String> permissionsList, String permission);

    public void initAdmobInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
    }

    public void loadAdmobInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only once it has loaded.
     */
    public void showAdmobIntrestitial() {
        // Until loading has completed, this call does nothing, and no retry is scheduled.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
