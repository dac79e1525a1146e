/*
 * Looks up resource ids by name and type with Resources.getIdentifier, so layouts, strings, views
 * and colors can be resolved without a generated R class. Every lookup gets its package from
 * getResourcePackageName: com.zenvono.pay when the Small framework has an enabled bundle of that
 * name, otherwise the context's own package. A name that is not found yields id 0, which the
 * inflate, findView and getColor helpers pass on to the framework as is.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import net.wequick.small.Bundle;
import net.wequick.small.Small;

/**
 * @ClassName: ResourceUtil
 * @Description: 资源工具类
 */
public class ResourceUtil {
	
	public static Resources getResources(Context mContext){
		return mContext.getResources();
	}
	
	private static String getResourcePackageName(Context mContext){
		String packageName = mContext.getPackageName();
		// Checked on each lookup, so enabling or disabling the bundle changes the results of later
		// calls.
		Bundle pkgBundle = Small.getBundle("com.zenvono.pay");
		if(pkgBundle != null && pkgBundle.isEnabled()){
			packageName = "com.zenvono.pay";
		}
		return packageName;
	}
	
	private static int getResourceId(Context mContext, String name, String type){
		// type is the resource type name, such as layout, string or id, matching the resource
		// folder or tag.
		return getResources(mContext).getIdentifier(name, type, getResourcePackageName(mContext));
	}
	
	/**
	 * @Title: getLayoutId
	 * @Description: 通过布局名称获取抽象的布局Id
	 * @param @param mContext
	 * @param @param layoutName
	 * @return int
	 * @throws
	 */
	public static int getLayoutId(Context mContext, String layoutName){
		return getResourceId(mContext, layoutName, "layout");
	}
	
	/**
	 * @Title: getStringId
	 * @Description: 通过字符串名称获取抽象的资源Id
	 * @param @param mContext
	 * @param @param stringName
	 * @return int
	 * @throws
	 */
	public static int getStringId(Context mContext, String stringName){
		return getResourceId(mContext, stringName, "string");
	}
	
	public static int getBoolId(Context mContext, String boolName){
		return getResourceId(mContext, boolName, "bool");
	}

	/**
	 * @Title: getDrawableId
	 * @Description: 通过名称获取图像资源Id
	 * @param @param mContext
	 * @param @param imageName
	 * @return int
	 * @throws
	 */
	public static int getDrawableId(Context mContext, String imageName){
		return getResourceId(mContext, imageName, "drawable");
	}
	
	/**
	 * @Title: getStyleId
	 * @Description: 通过名称获取样式Id
	 * @param @param mContext
	 * @param @param styleName
	 * @return int
	 * @throws
	 */
	public static int getStyleId(Context mContext, String styleName){
		return getResourceId(mContext, styleName, "style");
	}
	
	public static int getIdId(Context mContext, String idName){
		return getResourceId(mContext, idName, "id");
	}
	
	public static int getArrayId(Context mContext, String arrayName){
		return getResourceId(mContext, arrayName, "array");
	}
	
	public static int getAttrId(Context mContext, String attrName){
		return getResourceId(mContext, attrName, "attr");
	}
	
	public static int getStyleableId(Context mContext, String styleableName){
		return getResourceId(mContext, styleableName, "styleable");
	}
	
	public static View findViewByName(Context mContext, View rootView, String idName){
		return rootView.findViewById(getIdId(mContext, idName));
	}
	
	public static View inflateLayout(Context mContext, String layoutName){
		// Inflated with no parent, so layout parameters on the root element are not applied until
		// the view is added to a parent.
		return View.inflate(mContext, getLayoutId(mContext, layoutName), null);
	}

	public static int getId(Context mContext, String idName){
		// Same result as getIdId and getViewId.
		return getIdId(mContext, idName);
	}

	public static int getViewId(Context mContext, String idName){
		return getIdId(mContext, idName);
	}

	public static int getColorId(Context mContext, String colorName){
		return getResourceId(mContext, colorName, "color");
	}

	public static int getColor(Context mContext, String colorName){
		// Resources.getColor(int, Theme) needs API 23; with a null theme, theme attributes inside
		// the color are not resolved.
		return getResources(mContext).getColor(getColorId(mContext, colorName), null);
	}
}
