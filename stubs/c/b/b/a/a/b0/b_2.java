// Stand-in for Mobile Ads' RewardItem: the reward a watched rewarded ad gives.
package c.b.b.a.a.b0;

public class b_2 {
}
