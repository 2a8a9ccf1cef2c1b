/*
 * Lists the platform services the game calls: purchases and prices, achievements, leaderboard
 * scores, sign-in and sign-out, interstitial and rewarded ads, analytics events, message dialogs
 * and screen hooks.
 */
package app.platform;

public interface PlatformBridge {
    void purchase(final String sku);
    void showMessageDialog(int messageCode);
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
