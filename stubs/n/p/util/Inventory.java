/*
 * Stand-in for the billing helper's inventory: the SKUs the account owns.
 */
package n.p.util;

import java.util.Set;

public class Inventory {
	private final Set<String> purchases;

	Inventory(Set<String> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}
}
