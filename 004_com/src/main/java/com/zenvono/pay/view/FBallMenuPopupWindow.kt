/*
 * Shows the floating ball's popup menu, a row of entries for the user center, customer service,
 * hiding the ball, an optional VIP center and an optional refresh. Construction inflates the
 * layout from the SDK's game activity, wires every entry to this window's onClick and decides once
 * which optional entries are visible. showMenu then picks a side-specific background and animation
 * and places the window. A click opens TabActivity or WebActivity from the game activity, hides
 * the ball through FloatBallMgr, or asks the SDK to refresh the game; every entry except refresh
 * first logs a DataFocus event.
 */
package com.zenvono.pay.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.zenvono.analyze.DataFocus
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.FloatBallMgr
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.activity.TabActivity
import com.zenvono.pay.activity.WebActivity
import com.zenvono.pay.utils.AFResourceUtil
import com.zenvono.pay.utils.DensityUtil

class FBallMenuPopupWindow : PopupWindow, View.OnClickListener {
    private lateinit var mContentView: LinearLayout
    private lateinit var menuUser: LinearLayout
    private lateinit var menuService: LinearLayout
    private lateinit var menuCapture: LinearLayout
    private lateinit var menu_vip: LinearLayout
    private lateinit var menu_refresh: LinearLayout
    /**
     * Inflation, view lookups and activity launches all go through this activity rather than the
     * constructor's context; the context is used only for the dp height conversion.
     */
    private val activity: Activity

    constructor(context: Context) : super(context) {
        // The SDK's game activity must already be set; if it is null, the !! throws
        // NullPointerException and the window is never built.
        activity = ZenvoNoPaySDK.getInstance().gameActivity!!
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        activity = ZenvoNoPaySDK.getInstance().gameActivity!!
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        activity = ZenvoNoPaySDK.getInstance().gameActivity!!
        initViews(context)
    }

    private fun initViews(context: Context) {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height is fixed at 49dp, so the menu row must fit in that height. The width follows
        // the content, which shrinks when optional entries are GONE.
        height = DensityUtil.dip2px(context, 49f)
        // A non-null background is set so that the outside-touch dismissal on the next line takes
        // effect.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true//支持点击其他区域弹窗消失
        isClippingEnabled = false
        isTouchable = true
        // The window is not focusable, so the game activity underneath keeps key input while the
        // menu is open.
        isFocusable = false

        // The layout is inflated with a null parent, so its root layout params are ignored and the
        // window size set above applies. The root must be a LinearLayout, or the cast throws.
        mContentView = activity.layoutInflater
            .inflate(AFResourceUtil.getLayoutId(activity, LAYOUT_BALL_MENU), null) as LinearLayout
        menuUser = mContentView.findViewById<View>(AFResourceUtil.getId(activity, ID_MENU_USER)) as LinearLayout
        menuService = mContentView.findViewById<View>(AFResourceUtil.getId(activity, ID_MENU_SERVICE)) as LinearLayout
        menuCapture = mContentView.findViewById<View>(AFResourceUtil.getId(activity, ID_MENU_CAPTURE)) as LinearLayout
        menu_vip = mContentView.findViewById<View>(AFResourceUtil.getId(activity, ID_MENU_VIP)) as LinearLayout
        menu_refresh = mContentView.findViewById<View>(AFResourceUtil.getId(activity, ID_MENU_REFRESH)) as LinearLayout

        setContentView(mContentView)

        // All five entries share onClick, which tells them apart by comparing the clicked view
        // against each field.
        menuUser.setOnClickListener(this)
        menuService.setOnClickListener(this)
        menuCapture.setOnClickListener(this)
        menu_vip.setOnClickListener(this)
        menu_refresh.setOnClickListener(this)

        //vip中心入口
        if (SdkConfig.getIs_use_vip_center() == 1) {
            // The VIP entry is shown only when the config value is exactly 1. The check runs once
            // at construction, so a later config change needs a new window.
            menu_vip.visibility = View.VISIBLE
        } else {
            menu_vip.visibility = View.GONE
        }

        // 仅在设置了刷新监听时显示刷新入口
        if (ZenvoNoPaySDK.getInstance().webRefreshListener != null) {
            // Like the VIP entry, this is fixed at construction; a refresh listener registered
            // afterwards will not reveal the entry on this instance.
            menu_refresh.visibility = View.VISIBLE
        } else {
            menu_refresh.visibility = View.GONE
        }

    }

    /**
     * onClick never dismisses the menu itself; the window stays open until an outside touch or
     * another caller closes it.
     */
    override fun onClick(v: View?) {
        if (v == menuUser) {
            // 用户中心
            DataFocus.buriedPoint("float_ball_mine")

            var intent = Intent(activity, TabActivity::class.java)
            activity.startActivity(intent)
        } else if (v == menuService) {
            // 客服中心
            DataFocus.buriedPoint("float_ball_service")

            val intent = Intent(activity, WebActivity::class.java)
            // The title is looked up and the service URL is read from SdkConfig at click time, so
            // a changed config is picked up without rebuilding the menu.
            intent.putExtra("title", ZenvoNoPaySDK.getString("af_custom_service"))
            intent.putExtra("url", SdkConfig.getServicePage())
            intent.putExtra("canChangeSize", false)
            intent.putExtra(
                "webview_buried_point_type_key",
                "webview_buried_point_service"
            )
            activity.startActivity(intent)
        } else if (v == menuCapture) {
            DataFocus.buriedPoint("float_ball_hide")
            // 隐藏悬浮球
            FloatBallMgr.getInstance().hideFloatBall(activity)
            // After hiding the ball, this marks FloatBallMgr as not showing, so the manager's flag
            // matches what is on screen.
            FloatBallMgr.getInstance().setShowing(false)
        } else if (v == menu_vip) {
            DataFocus.buriedPoint("float_ball_vip")
            //vip中心
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", ZenvoNoPaySDK.getString("center_teque"))
            intent.putExtra("url", SdkConfig.getVip_url())
            intent.putExtra("canChangeSize", false)
            // Unlike the service page launch, this one also passes vip and IS_PORTRAIT set to
            // true.
            intent.putExtra("vip", true)
            intent.putExtra("IS_PORTRAIT", true)
            intent.putExtra(
                "webview_buried_point_type_key",
                "webview_buried_point_vip"
            )
            activity.startActivity(intent)
        } else if (v == menu_refresh) {
            //刷新
            ZenvoNoPaySDK.getInstance().gameRefresh()
        }
    }

    /** 显示菜单
     */
    fun showMenu(mainView: View, x: Int, y: Int, isLeft: Boolean, gravity: Int) {
        // isLeft picks both the background and the animation: true gives bg_left with
        // ppw_left_animation, and false gives bg_right with ppw_right_animation.
        mContentView.setBackgroundResource(
            AFResourceUtil.getDrawableId(
                activity,
                if (isLeft) BG_LEFT else BG_RIGHT
            )
        )
        // This is set before showAtLocation, because PopupWindow applies the animation style when
        // the window is shown.
        animationStyle =
            AFResourceUtil.getStyleId(activity, if (isLeft) ANIM_LEFT else ANIM_RIGHT)
        // x and y are offsets from the edge given by gravity within mainView's window, not
        // absolute screen coordinates.
        showAtLocation(mainView, gravity, x, y)
    }

    /**
     * These are resource names passed to AFResourceUtil to look up the layout, view ids, animation
     * styles and backgrounds against the game activity.
     */
    companion object {
        private const val LAYOUT_BALL_MENU = "ppw_ball_menu"
        private const val ID_MENU_USER = "menu_user"
        private const val ID_MENU_SERVICE = "menu_service"
        private const val ID_MENU_CAPTURE = "menu_capture"
        private const val ID_MENU_REFRESH = "menu_refresh"
        private const val ID_MENU_VIP = "menu_vip"
        private const val ANIM_LEFT = "ppw_left_animation"
        private const val ANIM_RIGHT = "ppw_right_animation"
        private const val BG_LEFT = "bg_left"
        private const val BG_RIGHT = "bg_right"
    }
}
