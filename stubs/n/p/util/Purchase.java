/*
 * Stand-in for the billing helper's record of one completed purchase.
 */
package n.p.util;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
