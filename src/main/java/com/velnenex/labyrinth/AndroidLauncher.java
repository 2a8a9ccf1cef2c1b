/*
 * Android entry activity that picks a screen-size bucket and density name, calls initBilling,
 * signInSilently and initAds, and embeds the libGDX game view in its layout. It also serves the
 * game through PlatformBridge. Message codes become localized strings, and a vip_pack result
 * raises the level limit stored through SaveData. Reward and sign-in callbacks are posted onto the
 * libGDX thread with Gdx.app.postRunnable, so game state is touched only there.
 */
package com.velnenex.labyrinth;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import c.a.a.a.g;
import c.a.a.a.j;
import c.a.a.a.l;
import c.a.a.a.m;
import c.a.a.a.n;
import c.a.a.a.o;
import app.platform.GameLauncher;
import app.platform.PlatformBridge;
import config.GameConfig;
import app.settings.SaveData;
import game.MainGame;
import app.notify.AndroidNotifier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends GameLauncher implements PlatformBridge {

	public MainGame game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = true;

		// The smallest width in dp picks a bucket: below 600 gives normal, 600 to 719 gives
		// sw600dp, and 720 and up gives sw720dp; for example, 640 gives sw600dp.
		int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;

		String minWidth = "normal";
		if(smallestWidth >= 600 && smallestWidth < 720)
			minWidth = "sw600dp";
		if(smallestWidth >= 720)
			minWidth = "sw720dp";

		String density = "mdpi";
		int densityDpi;
		try {
			densityDpi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getResources().getConfiguration().densityDpi : getResources().getDisplayMetrics().densityDpi;
		} catch (NoSuchFieldError e) {
			// Older devices lack Configuration.densityDpi
			densityDpi = getResources().getDisplayMetrics().densityDpi;
		}
		// Any density not matched by a case keeps the mdpi default; for example, 420 stays mdpi.
		switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW:    density = "ldpi";    break;    // 120
			case DisplayMetrics.DENSITY_MEDIUM: density = "mdpi";    break;    // 160
			case DisplayMetrics.DENSITY_HIGH:   density = "hdpi";    break;    // 240
			case DisplayMetrics.DENSITY_XHIGH:  density = "xhdpi";   break;    // 320
			case DisplayMetrics.DENSITY_XXHIGH: density = "xxhdpi";  break;    // 480
			case DisplayMetrics.DENSITY_XXXHIGH: density = "xxxhdpi"; break;    // 640
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		purchaseListener = new l() {
			@Override
			public void a(g billingResult, List<j> purchases) {
				if (billingResult.a() == 0
						&& purchases != null) {
					processPurchases(purchases);
				}
			}
		};

		initBilling();

		// Create the libgdx View
		game = new MainGame(minWidth, density, this);
		game.setNotifier(new AndroidNotifier(this));

		// The game view is created and added to the R.id.app layout on the UI thread, using a
		// fresh configuration that enables immersive mode.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
				cfg.useImmersiveMode = true;
				ViewGroup layout = findViewById(R.id.app);

				View gameView = initializeForView(game, cfg);
				layout.addView(gameView);
			}
		});

		billingClient.a(billingStateListener);

		signInSilently();

		initAds();
	}

	@Override
	public void exit() {
	}

	/**
	 * Maps a message code to display text. Code 801 puts extra into placeholder {0} and clears
	 * {1}, 810 returns the same text as 809, and any unknown code yields an empty string.
	 */
	public String getMessage(int code, int extra) {
		if(code == 801) {
			return getString(R.string.not_enough_coins).replace("{0}", Integer.toString(extra)).replace("{1}", "")+getString(R.string.not_enough_coins_check_store);
		}
		if(code == 802) {
			return getString(R.string.ad_title);
		}
		if(code == 803) {
			return getString(R.string.ad_text1);
		}
		if(code == 804) {
			return getString(R.string.ad_text2);
		}
		if(code == 805) {
			return getString(R.string.help_proposal);
		}
		if(code == 806) {
			return getString(R.string.rating).replace("[GAME_NAME]", getString(R.string.app_name));
		}
		if(code == 807) {
			return getString(R.string.help_proposal2);
		}
		if(code == 808) {
			return getString(R.string.help_proposal3);
		}
		if(code == 809) {
			return getString(R.string.help_proposal4);
		}
		if(code == 810) {
			return getString(R.string.help_proposal4);
		}

		if(code == 811) {
			return getString(R.string.help_proposal5);
		}

		if(code == 812) {
			return "Move the ball, avoid obstacles, and try to reach the winning hole !";
		}
		if(code == 813) {
			return "The two balls have to touch together to win !";
		}
		if(code == 814) {
			return "Reach the winning hole with all balls except the red one !";
		}


		// Codes 1000, 2000 and 3000 above a base code supply the secondary strings that
		// showMessageDialog requests alongside it.
		if(code == 1806) {
			return getString(R.string.generic_rate);
		}

		if(code == 1807 || code == 1808 || code == 1811) {
			return getString(R.string.generic_yes);
		}
		if(code == 1809 || code == 1810) {
			return getString(R.string.generic_download);
		}
		if(code == 2806 || code == 2807 || code == 2808 || code == 2809 || code == 2810 || code == 2811) {
			return getString(R.string.generic_later);
		}
		if(code == 3806) {
			return "";
		}
		if(code == 3807) {
			return "https://www.examplestudio.example/";
		}
		if(code == 3808) {
			return "https://www.facebook.com/examplestudio";
		}
		if(code == 3809) {
			return "market://details?id=com.examplestudio.sampleapp";
		}
		if(code == 3810) {
			return "market://dev?id=0000000000000000000";
		}
		if(code == 3811) {
			return "https://www.instagram.com/exampleuser/";
		}

		return "";
	}

	@Override
	public void onScoreLoaded(final int bestScore) {
		// Raises the stored current_score to the loaded bestScore but never lowers it; for
		// example, stored 120 with loaded 150 stores 150, while loaded 90 stores nothing.
		int currentScore = SaveData.getCheckedInt("current_score", 0);
		if(currentScore < bestScore)
			SaveData.putCheckedInt("current_score", bestScore);
	}

	@Override
	public void onBillingReady() {
		if(!billingReady) {
			billingClient.a(billingStateListener);
		}

		List<String> skuList = new ArrayList<> ();

		skuList.add("vip_pack");
        // The request names one id, vip_pack, under the type inapp. Its callback keeps
        // skuDetailsList in skuDetails only when billingResult.a() is 0 and the list is non-null.
        n.a_2 skuBuilder = n.c();
        skuBuilder.a(skuList);
		skuBuilder.a("inapp");
		billingClient.a(skuBuilder.a(), new o() {
			@Override
			public void a(g billingResult, List<m> skuDetailsList) {
				int responseCode = billingResult.a();
				if (responseCode == 0 && skuDetailsList != null) {
					skuDetails = skuDetailsList;
				}
			}
		});


        // Results already held under inapp also go to processPurchases, but only when c() returns
        // 0 and b() is non-null.
        final j.a_2 inAppResult = billingClient.a("inapp");

            if (inAppResult != null && inAppResult.c() == 0 && inAppResult.b() != null) {
                processPurchases(inAppResult.b());

            }

	}

	@Override
	public void showMessageDialog(int messageCode) {
		// Example: code 806 shows the rating text with the app name inserted, then generic_rate,
		// then generic_later, with an empty fourth string.
		showDialog(getMessage(messageCode, 0), getMessage(messageCode+1000, 0), getMessage(messageCode+2000, 0), getMessage(messageCode+3000, 0));
	}

	@Override
	public void handlePurchase(j purchase) {
		Preferences prefs = Gdx.app.getPreferences("preferences");
		// The string from purchase.c() is stored as a key in the preferences file, so a repeat
		// call with the same value changes nothing.
		if(!prefs.contains(purchase.c())) {
			prefs.putBoolean(purchase.c(), true);

			if(purchase.e().contains("vip_pack")) {
				showToast(getString(R.string.purchase_confirmed));
				prefs.putBoolean("premium", true);
				prefs.putBoolean("vip_pack", true);
				// The raised limit is written to all three mode keys, so updateMaxUnlocked will
				// accept levels up to it; for example, a limit of 100 becomes 500 in max_unlocked,
				// max_unlocked_double and max_unlocked_multi.
				GameConfig.scoreLimit += 400;
				SaveData.putCheckedInt("max_unlocked", GameConfig.scoreLimit);
				SaveData.putCheckedInt("max_unlocked_double", GameConfig.scoreLimit);
				SaveData.putCheckedInt("max_unlocked_multi", GameConfig.scoreLimit);
			}
			

			// One flush saves the guard key and any premium flags in this file, while
			// SaveData.putCheckedInt flushes its own settings file separately.
			prefs.flush();
		}
	}

	@Override
	public void onRewardEarned(c.b.b.a.a.b0.b_2 reward, String message) {
		if (message.equals("skipLevel")) {
			// Only the skipLevel message acts, and goToNextLevel runs on the libGDX render thread
			// rather than on the caller's thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.goToNextLevel();
				}
			});
		}
	}

	@Override
	public void onSignInResult(final boolean signed) {
		// The sign-in flag is likewise handed to the game on the libGDX thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.setSignedIn(signed);
			}
		});
	}
}
