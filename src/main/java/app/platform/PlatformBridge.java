package app.platform;

/**
 * GameLauncher defines these same signatures, except that it names the error method
 * showBillingError2.
 */
public interface PlatformBridge {
    void purchase(final String sku);
    void showBillingError(int errorCode);
    void unlockAchievement(String achievement);
    void logEvent(String event);
    void signIn();
    void submitScore(final int i, final int score);
    void signOut();
    String getPrice(String sku);
    void startSignIn();
    void showInterstitial();
    void consumePendingPurchases();
    void showRewardedMessage(final String message);
    boolean isRewardedAdReady();
    void onShow();
    void reset();
    void onLevelScreen();
}
