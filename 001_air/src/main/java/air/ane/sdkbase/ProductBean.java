/*
 * Holds one product's fields as a plain bean, filled through setters and read by PayData's index
 * lookups.
 */
package air.ane.sdkbase;

public class ProductBean{
	private int index;
	private String desc;
	private int gem;
	private int rmb;
	private String usd;
	private String productId;
	private String currency;

	public int getIndex() {
		return index;
	}
	public String getDesc() {
		return desc;
	}
	public int getGem() {
		return gem;
	}
	public int getRmb() {
		return rmb;
	}
	public String getUsd() {
		return usd;
	}
	public String getProductId() {
		return productId;
	}
	public String getCurrency() {
		// Currency falls back to "CNY" when it was never set or was set to null; the other getters
		// return fields as stored, so desc, usd and productId can be null.
		return currency == null ? "CNY" : currency;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setGem(int gem) {
		this.gem = gem;
	}
	public void setRmb(int rmb) {
		this.rmb = rmb;
	}
	public void setUsd(String usd) {
		this.usd = usd;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
}
