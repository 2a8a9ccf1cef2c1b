/*
 * Base activity that connects the game to ads, in-app billing, Google sign-in with scores and
 * achievements, and Firebase analytics, passing outcomes to abstract callbacks its subclass
 * implements. Calls from the game thread hop to the UI thread through runOnUiThread. Answers come
 * back through postRunnable, or through a FutureTask bounded to 500 ms. A true "premium" flag in
 * the "preferences" store skips all ad setup and interstitials, and the ad methods null-check
 * their fields, so before initAds they do nothing or report not ready. purchaseListener must be
 * set before initBilling, and sign-in is re-checked silently on every resume, syncing pending
 * scores when it succeeds.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import c.a.a.a.b_2;
import c.a.a.a.e;
import c.a.a.a.f;
import c.a.a.a.h;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.l;
import c.a.a.a.m;
import c.b.b.a.a.d;
import c.b.b.a.a.g;
import c.b.b.a.a.j;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnenex.labyrinth.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the game's reactions through the abstract methods: granting purchases and
 * rewards, and receiving the sign-in outcome, the loaded score and billing readiness. The rest is
 * shared plumbing.
 */
public abstract class GameLauncher extends AndroidApplication {

    /**
     * Ads block
     */
    public j interstitialAd;
    /**
     * Created in initAds only when show_admob_banner is set and a network is present at that
     * moment; onDestroy releases it and sets it to null.
     */
    public g bannerAd;
    /**
     * Built once in initAds and reused for every banner and interstitial load, so the test-device
     * ids added there apply to all of them.
     */
    public d adRequest;
    /**
     * Stays null until initAds runs with show_admob set; every method that touches it checks for
     * null first.
     */
    public c.b.b.a.a.b0.c_2 rewardedAd = null;
    /**
     * Set true by the interstitial listener's f() callback, and set false again by its a()
     * callback or when that listener is finalized.
     */
    public boolean adOpen;
    /**
     * Set true right after showInterstitial calls d() on a ready ad. It goes back to false on the
     * f() and a(int) callbacks, on a missing ad, or when a fresh load starts.
     */
    public boolean adLoading;
    /**
     * Billing block
     */
    public c.a.a.a.c_2 billingClient;
    /**
     * initBilling sets this to null and it stays null until assigned elsewhere; meanwhile getPrice
     * reports "Not online" and purchase ends in its error toast.
     */
    public List<m> skuDetails;
    /**
     * Only result code 0 from the billing state listener sets this true, and its no-argument
     * callback sets it false; purchase refuses to start while it is false.
     */
    public boolean billingReady = false;
    /**
     * initBilling reads this when it builds the client, so it has to be assigned first; assigning
     * it later does not change the reference the builder already received.
     */
    public l purchaseListener;
    /**
     * Created in initBilling; its callbacks only update billingReady and, on code 0, call
     * onBillingReady.
     */
    public e billingStateListener;
    /**
     * LeaderBoard Block
     */
    public int[] pendingScores = new int[1];
    /**
     * True while an explicit signIn waits for the account picker. syncScores reads it to call
     * signIn again once the account arrives, and onSignInFailed clears it.
     */
    public boolean signingIn;
    /**
     * Tracking Block
     */
    public FirebaseAnalytics analytics;


    /**
     * The arguments are reordered for DialogRunnable, whose constructor takes the url second; the
     * dialog is then built on the UI thread.
     */
    public void showDialog(String text, String strPositive, String strNegative, String url) {
        runOnUiThread(new DialogRunnable(this, url, text, strPositive, strNegative));
    }

    public void showRewardedMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows nothing, and reports nothing back, when the rewarded ad is missing or A()
                // returns false; otherwise the message is handed to b() before show().
                if (GameLauncher.this.rewardedAd != null) {
                    c.b.b.a.a.b0.c_2 ad = GameLauncher.this.rewardedAd;
                    if (ad.A()) {
                        GameLauncher.this.rewardedAd.b(message);
                        GameLauncher.this.rewardedAd.show();
                    }
                }
            }
        });
    }

    /**
     * Billing Block
     */
    public void purchase(final String sku) {
        // Any exception from the checks, the lookup or the launch lands in the catch below, which
        // logs it and shows the billing-unavailable toast.
        try {
            // Both the client's a() and billingReady must be true before a purchase flow starts.
            if (!this.billingClient.a() || !this.billingReady) {
                showToast(getString(R.string.purchases_error_billing_unavailable));
                return;
            }

            m skuDetail = null;
            Iterator<m> it = this.skuDetails.iterator();
            // Linear search by d(). If several details share the sku the last one wins, and no
            // match returns silently without a toast.
            while (it.hasNext()) {
                m detail = it.next();
                if (detail.d().equals(sku)) {
                    skuDetail = detail;
                }
            }
            if(skuDetail == null) {
                return;
            }

            // Checks existing purchases asynchronously: an entry in state 2 whose e() contains the
            // lowercased sku triggers the pending-purchase toast. A non-zero result code or a null
            // list is ignored.
            this.billingClient.a("inapp", new k() {
                @Override
                public void a(c.a.a.a.g billingResult, List<c.a.a.a.j> list) {
                    if (billingResult != null && billingResult.a() == 0 && list != null) {
                        for (c.a.a.a.j p : list) {
                            if (p.e().contains(sku.toLowerCase()) && p.b() == 2) {
                                showToast("You already have a pending purchase for this product, you should follow instructions that were given to complete the purchase.");
                                return;
                            }
                        }
                    }
                }
            });
            // Purchases in state 1 are granted and cleared before the new flow opens.
            consumePendingPurchases();
            f.a_2 flowParams = f.h();
            flowParams.a(skuDetail);
            // Every non-zero launch result goes through showBillingError, which ignores codes it
            // does not list.
            showBillingError(this.billingClient.a(this, flowParams.a()).a());
        } catch (Exception ex) {
            // The guard is needed because the exception message can be null.
            if (ex.getMessage() != null) {
                Log.e("AndroidLauncher", ex.getMessage());
            }
            showToast(getString(R.string.purchases_error_billing_unavailable));
        }
    }

    /**
     * Reads the client's current "inapp" purchases synchronously. Each one in state 1 is granted
     * through handlePurchase, then consumed unless f() is true, then acknowledged; both calls use
     * the purchase's c() value, and their callbacks discard the outcome. A null client, a null
     * result, a non-zero code or a null list makes the method a no-op.
     */
    public void consumePendingPurchases() {
        if (this.billingClient == null) {
            return;
        }
        c.a.a.a.j.a_2 result = this.billingClient.a("inapp");
        if (result != null) {
            if (result.c() != 0 || result.b() == null) {
                return;
            }
            for (c.a.a.a.j p : result.b()) {
                if (p.b() == 1) {
                    handlePurchase(p);
                    if (!p.f()) {
                        c.a.a.a.a_2.a_3 consumeBuilder = c.a.a.a.a_2.b();
                        consumeBuilder.a(p.c());
                        this.billingClient.a(consumeBuilder.a(), new b_2() {
                            @Override
                            public void a(c.a.a.a.g billingResult) {
                            }
                        });
                    }
                    h.a_2 acknowledgePurchaseParams = h.b();
                    acknowledgePurchaseParams.a(p.c());
                    this.billingClient.a(acknowledgePurchaseParams.a(), new i() {

                        @Override
                        public void a(c.a.a.a.g result, String clientTransactionID) {
                            result.a();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called for every purchase in state 1 by both consumePendingPurchases and processPurchases.
     * processPurchases then calls consumePendingPurchases, so one purchase can reach this twice in
     * one pass, and a grant made here must tolerate repeats.
     */
    public abstract void handlePurchase(c.a.a.a.j purchase);

    /**
     * Rewarded Ad Block
     */
    public abstract void onRewardEarned(c.b.b.a.a.b0.b_2 reward, String type);

    /**
     * Interstitial Ads block
     */
    public void showInterstitial() {
        // Nothing happens for users whose "premium" preference is true; the ad work runs on the UI
        // thread.
        final Preferences prefs = Gdx.app.getPreferences("preferences");
        if (!prefs.getBoolean("premium", false)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GameLauncher.this.interstitialAd == null) {
                        // With no ad object yet, the flag is cleared and nothing is shown.
                        GameLauncher.this.adLoading = false;
                    } else {
                        if (GameLauncher.this.interstitialAd.b()) {
                            GameLauncher.this.adLoading = true;
                            GameLauncher.this.interstitialAd.d();
                            // Counts shown interstitials across sessions. The milestone events
                            // fire only when the count equals 10, 20 or 50: a stored 9 becomes 10,
                            // logs "big_fish" and saves 10, while 11 logs nothing.
                            int nbShown = prefs.getInteger("nb_ads_shown" ,0);
                            nbShown ++;
                            if(nbShown == 10 ) logEvent("big_fish");
                            if(nbShown == 20 ) logEvent("huge_fish");
                            if(nbShown == 50 ) logEvent("giant_fish");
                            prefs.putInteger("nb_ads_shown",nbShown);
                            prefs.flush();
                        } else if (!GameLauncher.this.interstitialAd.c() && ((ConnectivityManager) GameLauncher.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                            // Reached when the ad is not ready, c() is false and a network is
                            // active: a load starts with the shared request.
                            GameLauncher.this.adLoading = false;
                            GameLauncher.this.interstitialAd.a(GameLauncher.this.adRequest);
                        }
                        // A new listener is attached on every call, after whichever branch ran.
                        GameLauncher.this.interstitialAd.a(new c.b.b.a.a.b_2() {

                            @Override
                            public void c() {
                                super.c();
                            }

                            @Override
                            public void e() {
                                super.e();
                            }

                            @Override
                            public void f() {
                                GameLauncher.this.adOpen = true;
                                GameLauncher.this.adLoading = false;
                                super.f();
                            }

                            @Override
                            public void a(int errorCode) {
                                GameLauncher.this.adLoading = false;
                                super.a(errorCode);
                            }


                            @Override
                            public void finalize() throws Throwable {
                                // Runs when the listener object is garbage collected, clearing
                                // both flags.
                                GameLauncher.this.adLoading = false;
                                GameLauncher.this.adOpen = false;
                                super.finalize();
                            }

                            @Override
                            public void a() {
                                GameLauncher.this.adOpen = false;
                                super.a();
                                // Reloading after a() leaves an ad ready for the next
                                // showInterstitial call.
                                GameLauncher.this.interstitialAd.a(GameLauncher.this.adRequest);
                            }
                        });
                    }
                }
            });
        }
    }

    public void initAds() {
        // Premium users get no ad setup at all, so the ad fields stay null and the null checks
        // elsewhere turn the ad calls into no-ops.
        if (!Gdx.app.getPreferences("preferences").getBoolean("premium", false)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The show_admob resource switches ads off entirely; admob_test adds
                    // test-device ids to the shared request.
                    if (GameLauncher.this.getResources().getBoolean(R.bool.show_admob)) {
                        d.a_2 builder = new d.a_2();
                        if (GameLauncher.this.getResources().getBoolean(R.bool.admob_test)) {

                            // test devices: the emulator and this device (MD5 of its Android id)
                            builder.b("B3EEABB8EE11C2BE770B684D95219ECB");
                            String androidId = Settings.Secure.getString(GameLauncher.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // Registers this device by the uppercase MD5 hex of its Android id,
                            // the same 32-character form as the fixed id above.
                            builder.b(GameLauncher.this.md5Hex(androidId));

                        }
                        adRequest = builder.a();
                        c.b.b.a.a.l.a(GameLauncher.this, GameLauncher.this.getString(R.string.adMob_AppId));
                        rewardedAd = c.b.b.a.a.l.a(GameLauncher.this);

                        /** Rewarded Ad Block */
                        rewardedAd.a(new c.b.b.a.a.b0.d() {

                            @Override
                            public void h() {
                            }

                            @Override
                            public void I() {
                            }

                            @Override
                            public void i() {
                            }

                            @Override
                            public void F() {
                                // F() reloads with a freshly built request, which carries none of
                                // the test-device ids in adRequest.
                                rewardedAd.a(GameLauncher.this.getString(R.string.adMob_rewarded), new c.b.b.a.a.d.a_2().a());
                            }

                            @Override
                            public void H() {
                            }

                            @Override
                            public void a(c.b.b.a.a.b0.b_2 reward) {
                                // The reward type passed on is read from rewardedAd.B() at the
                                // moment of the reward.
                                onRewardEarned(reward, rewardedAd.B());

                            }


                            @Override
                            public void d(int errorCode) {
                            }

                            @Override
                            public void N() {
                            }

                        });

                        // First rewarded load; isRewardedAdReady also starts a load whenever it
                        // finds none ready.
                        rewardedAd.a(GameLauncher.this.getString(R.string.adMob_rewarded), new c.b.b.a.a.d.a_2().a());

                        interstitialAd = new j(GameLauncher.this);
                        interstitialAd.a(GameLauncher.this.getString(R.string.adMob_interstitial));
                        // This listener reloads after a() when a network is active;
                        // showInterstitial attaches a further listener on each call.
                        interstitialAd.a(new c.b.b.a.a.b_2() {

                            @Override
                            public void a() {
                                if (((ConnectivityManager) GameLauncher.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                                    GameLauncher.this.interstitialAd.a(GameLauncher.this.adRequest);
                                }
                            }
                        });
                        // Without a network at this moment, neither the banner nor the first
                        // interstitial load happens; showInterstitial starts the interstitial load
                        // later once a network is up.
                        if (((ConnectivityManager) GameLauncher.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                            if (GameLauncher.this.getResources().getBoolean(R.bool.show_admob_banner)) {
                                bannerAd = new g(GameLauncher.this);
                                bannerAd.setAdUnitId(GameLauncher.this.getString(R.string.adMob_banner));
                                bannerAd.setAdSize(c.b.b.a.a.e.m);
                                ((ViewGroup) GameLauncher.this.findViewById(R.id.admob)).addView(bannerAd);
                                // d() shows the banner container and c() hides it, each change
                                // posted to the UI thread.
                                bannerAd.setAdListener(new c.b.b.a.a.b_2() {
                                    @Override
                                    public void d() {
                                        super.d();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                               findViewById(R.id.admob).setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void c() {
                                        super.c();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                    findViewById(R.id.admob).setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                                bannerAd.a(GameLauncher.this.adRequest);
                            }
                            interstitialAd.a(GameLauncher.this.adRequest);
                        }
                    }
                }
            });
        }
    }

    /**
     * Social Block
     */
    public String getFacebookUrl() {

        // A fixed page url and page id build every result of this method.
        String FACEBOOK_URL = "https://www.facebook.com/examplestudio";
        String FACEBOOK_PAGE_ID = "examplestudio";

        PackageManager packageManager = getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.orca", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }


    /**
     * SecurityBlock
     */
    public String md5Hex(String message) {
        try {
            // Returns the uppercase hex MD5 of message's default-charset bytes, or null when MD5
            // is unavailable; a null message throws.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(message.getBytes());
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Masking keeps the byte unsigned, and OR 256 forces three hex digits, of which
                // the last two are kept. For example, byte 0x0A gives 0x10A, then "10a", then
                // "0a", so every byte yields exactly two digits.
                String tmp = Integer.toHexString(255 & b[i] | 256).substring(1, 3);
                hash.append(tmp);
            }
            return hash.toString().toUpperCase(Locale.ENGLISH);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, so any thread can call showToast.
                Toast.makeText(GameLauncher.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives true from syncScores once the signed-in session is set up, and false from
     * onSignInFailed, which signOut also reaches.
     */
    public abstract void onSignInResult(boolean result);

    public void onSignInFailed() {
        try {
            // Clearing the flag first stops a later syncScores from calling signIn again.
            signingIn = false;
            onSignInResult(false);
        } catch (Exception e) {
            Log.e("AndroidLauncher", e.getMessage());
        }
    }

    public void syncScores() {
        try {
            // Anchors popups to the content view, reports success, resends pending scores,
            // finishes an explicit sign-in, then loads the first leaderboard's score; any
            // exception is logged.
            c.b.b.a.h.d gamesClient = c.b.b.a.h.c_2.b(this, c.b.b.a.b.a.f.a_2.a(this));
            View popup = findViewById(android.R.id.content);
            gamesClient.a(popup);
            // popups at the top, centered horizontally
            gamesClient.a(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            onSignInResult(true);
            // Only positive entries are resent. An entry stays set after sending, so every sync
            // submits it again.
            for (int i = 0; i < pendingScores.length; i++) {
                if (pendingScores[i] > 0) {
                    submitScore(i, pendingScores[i]);
                }
            }
            // When this sync follows an explicit signIn, calling signIn again now finds the
            // account and starts the h() intent with request code 9002.
            if (signingIn) {
                signIn();
            }
            // The score for leaderboard entry 0 arrives asynchronously, is narrowed to int, and is
            // handed to onScoreLoaded on the game thread via postRunnable.
            c.b.b.a.h.c_2.c(this, c.b.b.a.b.a.f.a_2.a(this)).a(getResources().getStringArray(R.array.leaderboard)[0], 2, 0).a(new c.b.b.a.m.e<c.b.b.a.h.b_2<c.b.b.a.h.n.c_2>>() {
                @Override
                public void a(final c.b.b.a.h.b_2<c.b.b.a.h.n.c_2> result) {
                    if (result != null && result.a() != null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onScoreLoaded((int) result.a().X());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("AndroidLauncher", e.getMessage());
        }
    }

    public void signInSilently() {
        // If the last account already satisfies these options, the sync runs at once. Otherwise a
        // silent sign-in is tried: success leads to syncScores, failure to onSignInFailed.
        GoogleSignInOptions signInOptions = GoogleSignInOptions.p;
        if (c.b.b.a.b.a.f.a_2.a(c.b.b.a.b.a.f.a_2.a(this), signInOptions.k0())) {
            syncScores();
        } else {
            c.b.b.a.b.a.f.a_2.a(this, signInOptions).k().a(this, new c.b.b.a.m.c_2<GoogleSignInAccount>() {
                @Override
                public void a(c.b.b.a.m.h<GoogleSignInAccount> task) {
                    if (task.e()) {
                        syncScores();
                        return;
                    }
                    onSignInFailed();
                }
            });
        }
    }

    /**
     * Android Block
     */
    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // 9001 is the request code startSignIn uses; other codes, including 9002 from signIn, only
        // reach the superclass.
        if (request == 9001) {
            if (c.b.b.a.b.a.a_2.f.a(data).b()) {
                syncScores();
            } else {
                onSignInFailed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics is created here, so a logEvent before onCreate meets a null field and its
        // catch swallows the error.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // rewardedAd receives the activity in each lifecycle step: a() on resume, c() on pause and
        // b() here. The banner, interstitial and request are then nulled, so later calls find no
        // ad.
        if (rewardedAd != null) {
            rewardedAd.b(this);
        }
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
            bannerAd.destroyDrawingCache();
            bannerAd.a();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.a((c.b.b.a.a.b_2) null);
            interstitialAd = null;
        }
        adRequest = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.rewardedAd != null) {
            this.rewardedAd.c(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.rewardedAd != null) {
            this.rewardedAd.a(this);
        }
        super.onResume();
        // Every return to the foreground runs silent sign-in again, which re-syncs scores when it
        // succeeds.
        signInSilently();
    }

    public void submitScore(int i, int score) {
        // The score is stored first, so one given while signed out is resent by syncScores after
        // sign-in. i must be 0, because pendingScores has one slot and a larger i throws before
        // anything is sent.
        pendingScores[i] = score;
        if (c.b.b.a.b.a.f.a_2.a(this) != null) {
            c.b.b.a.h.c_2.c(this, c.b.b.a.b.a.f.a_2.a(this)).a(getResources().getStringArray(R.array.leaderboard)[i], score);
        }
    }

    public boolean isRewardedAdReady() {
        // Runs the check on the UI thread and waits up to 500 ms; a timeout or any error counts as
        // not ready. When called from the UI thread itself, runOnUiThread runs the task at once,
        // so there is no wait. A not-ready ad gets a new load request.
        FutureTask<Boolean> futReward = new FutureTask<>(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                if (rewardedAd == null) {
                    return false;
                }
                if (rewardedAd.A()) {
                    return true;
                }
                rewardedAd.a(getString(R.string.adMob_rewarded), new d.a_2().a());
                return false;
            }
        });
        runOnUiThread(futReward);
        try {
            return futReward.get(500, TimeUnit.MILLISECONDS).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public void startSignIn() {
        // Request code 9001 routes the result to onActivityResult, which syncs scores or reports
        // failure.
        startActivityForResult(c.b.b.a.b.a.f.a_2.a(this, GoogleSignInOptions.p).h(), 9001);
    }

    public void logEvent(String event) {
        try {
            Bundle params = new Bundle();
            // Events carry an empty parameter bundle, and any failure is ignored.
            analytics.logEvent(event, params);
        } catch (Exception e) {
        }
    }


    public String getPrice(String sku) {
        // Formats the matching sku's price with the currency symbol blanked and the currency code
        // appended. b() is divided by 1,000,000, so 1990000 with "USD" in a US locale gives
        // "1.99USD". Returns "Not online" before details exist and "" for an unknown sku.
        if (skuDetails == null) {
            return "Not online";
        }
        Iterator<m> it = skuDetails.iterator();
        while (it.hasNext()) {
            m detail = it.next();
            if (detail.d().equals(sku)) {
                Currency currency = Currency.getInstance(detail.c());
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
                formatter.setCurrency(currency);
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                symbols.setCurrencySymbol("");
                formatter.setDecimalFormatSymbols(symbols);
                return formatter.format(detail.b() / 1.0E6f) + currency.toString();
            }
        }
        return "";
    }

    /**
     * Billing Block
     */
    public void showBillingError(int errorCode) {
        // Each code maps to the purchases_error_ string named after it, e.g. 1 to USER_CANCELED
        // and 7 to ITEM_ALREADY_OWNED; 0 and any unlisted code show nothing.
        if (errorCode == 6) {
            showToast(getString(R.string.purchases_error_ERROR));
        } else if (errorCode == 8) {
            showToast(getString(R.string.purchases_error_ITEM_NOT_OWNED));
        } else if (errorCode == 3) {
            showToast(getString(R.string.purchases_error_BILLING_UNAVAILABLE));
        } else if (errorCode == 4) {
            showToast(getString(R.string.purchases_error_ITEM_UNAVAILABLE));
        } else if (errorCode == 7) {
            showToast(getString(R.string.purchases_error_ITEM_ALREADY_OWNED));
        } else if (errorCode == 2) {
            showToast(getString(R.string.purchases_error_SERVICE_UNAVAILABLE));
        } else if (errorCode == 5) {
            showToast(getString(R.string.purchases_error_DEVELOPER_ERROR));
        } else if (errorCode == 1) {
            showToast(getString(R.string.purchases_error_USER_CANCELED));
        }
    }

    public void unlockAchievement(String achievement) {
        // Does nothing without a signed-in account; the argument is passed through unchanged as
        // the achievement id.
        if (c.b.b.a.b.a.f.a_2.a(this) != null) {
            c.b.b.a.h.a_2 achievementsClient = c.b.b.a.h.c_2.a(this, c.b.b.a.b.a.f.a_2.a(this));
            if (achievementsClient != null) {
                achievementsClient.a(achievement);
            }
        }
    }

    public void processPurchases(List<c.a.a.a.j> purchasesList) {
        // Entries in state 1 are granted and each entry in state 2 raises the pending toast, then
        // consumePendingPurchases handles what is owned; a null list throws.
        for (c.a.a.a.j p : purchasesList) {

            if (p.b() == 1) {
                handlePurchase(p);
            }
            if (p.b() == 2) {
                showToast("One of your purchase is still pending. We will grant it to you as soon as it completes. You should follow instructions that were given to complete the purchase.");
            }
        }
        consumePendingPurchases();
    }

    public void signOut() {
        // Whatever the outcome of sign-out, onSignInFailed clears signingIn and reports false.
        c.b.b.a.b.a.f.a_2.a(this, GoogleSignInOptions.p).j().a(this, new c.b.b.a.m.c_2<Void>() {
            @Override
            public void a(c.b.b.a.m.h<Void> task) {

                onSignInFailed();
            }
        });
    }

    /**
     * Receives the first leaderboard's score on the game thread.
     */
    public abstract void onScoreLoaded(int i);

    public void initBilling() {
        // Clearing skuDetails makes getPrice report "Not online" until new details are assigned.
        this.skuDetails=null;
        c.a.a.a.c_2.a_2 builder = c.a.a.a.c_2.a(this);
        builder.b();
        builder.a(this.purchaseListener);
        // The client is built with purchaseListener as it stands at this moment.
        this.billingClient = builder.a();
        this.billingStateListener = new e() {

            @Override
            public void a() {
                GameLauncher.this.billingReady = false;
            }

            @Override
            public void a(c.a.a.a.g billingResult) {
                if (billingResult.a() == 0) {
                    GameLauncher.this.billingReady = true;
                    // billingReady is already true when onBillingReady runs, so purchase works
                    // from inside it.
                    GameLauncher.this.onBillingReady();
                }
            }
        };
    }

    public void signIn() {
        // With no account, the picker opens and its 9001 result leads to syncScores, which sees
        // signingIn and calls back here. With an account, the h() intent starts with 9002 and the
        // flag clears at once.
        GoogleSignInAccount signedInAccount = c.b.b.a.b.a.f.a_2.a(this);
        signingIn = true;
        if (signedInAccount == null) {
            startSignIn();
        } else {
            c.b.b.a.h.c_2.c(this, signedInAccount).h().a(new c.b.b.a.m.e<Intent>() {
                @Override
                public void a(Intent intent) {
                    GameLauncher.this.startActivityForResult(intent, 9002);
                }
            });
            signingIn = false;
        }
    }

    public abstract void onBillingReady();

    /**
     * Platform hooks for a screen shown, a level started and the level screen opened; they do
     * nothing of their own here.
     */
    public void onShow() {
    }

    public void reset() {
    }

    public void onLevelScreen() {
    }
}
