/*
 * Looks up a product's description, price or product ID by its index in the shared static
 * productList, which must be assigned before any lookup or the size() call throws
 * NullPointerException.
 */
package air.ane.sdkbase;

import java.util.List;

public class PayData{
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_MONTH_CARD = 1;	//月卡
	public static final int TYPE_MONTH_SEND = 2;	// 月货币
	public static final int TYPE_GROWTH_FUND = 3;	//成长基金
	public static final int TYPE_SUBSCRIBE = 4;	//订购
	public static final int TYPE_GIFT_PRODUCT = 5;	//礼包
	public static final int TYPE_RIDDLE_CARD = 6;
	public static final int TYPE_LEGEND_PRODUCT = 7;
	
	public static List<ProductBean> productList;
	
	/**
	 * Each lookup scans the list in order and stops at the first entry whose index matches, so
	 * duplicates resolve to the earliest entry; with no match the defaults "" or 0 come back
	 * unchanged.
	 */
	public static String getDescByIndex(int i){
		String des = "";
		for(int size=0;size<productList.size();size++){
			if(productList.get(size).getIndex() == i){
				des = productList.get(size).getDesc();
				break;
			}
		}
		return des;
		
	}
	
	public static int getPriceByIndex(int i){
		int price = 0;
		for(int size=0;size<productList.size();size++){
			if(productList.get(size).getIndex() == i){
				price = productList.get(size).getRmb();
				break;
			}
		}
		return price;
		
	}

	public static String getProductIdByIndex(int i){
		String productId = "";
		for(int size=0;size<productList.size();size++){
			if(productList.get(size).getIndex() == i){
				productId = productList.get(size).getProductId();
				break;
			}
		}
		return productId;
		
	}
}
