package zalravan.util;

/**
 * The acceptance fee: 1% of the bounty once a player holds the configured increment of accepted
 * bounties, 2% at twice that, and so on.
 */
public class BountyUtils {

	private static int getRate(String player){
		return AcceptedData.getInstance().getAcceptedAmnt(player) / ConfigData.getInstance().getBountyAcceptFeeIncrement();
	}

	/**
	 * "none" while the fee is 0%, else the rate, followed by "%" when withSign is true.
	 */
	public static String getBountyPercent(String player, boolean withSign){
		int rate = getRate(player);
		if(rate == 0){
			return "none";
		}
		return withSign ? rate + "%" : String.valueOf(rate);
	}

	public static double getBountyFee(String player, int amount){
		return amount * getRate(player) / 100.0;
	}
}
