package zalravan.datatypes;

import java.util.List;

/**
 * A bounty on target, first set by assigner.
 */
public class Bounty {
	private final String target;
	private final String assigner;
	private final int amount;

	public Bounty(String target, String assigner, int amount) {
		this.target = target;
		this.assigner = assigner;
		this.amount = amount;
	}

	/**
	 * A row of the bounties table: bountytarget, bountyassigner, bounty.
	 */
	public Bounty(List<String> row) {
		this(row.get(0), row.get(1), Integer.parseInt(row.get(2)));
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * The line that /bountylist and /bounty print.
	 */
	@Override
	public String toString() {
		return target + ": $" + amount + " (set by " + assigner + ")";
	}
}
