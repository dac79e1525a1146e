/*
 * Shows one gift passed in through the intent under the GIFT key. bindListener looks up the views
 * by resource name, then calls initData, which fills them from the Gift and wires up the copy
 * button. setGiftFlag picks the tag text and background from the gift's fields. Any exception
 * thrown while filling the views is logged, and the screen is left partly filled.
 */
package com.zenvono.pay.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.entity.Gift
import com.zenvono.pay.utils.AppUtil
import com.zenvono.pay.utils.ImageLoader

import java.util.Locale

/**
 * 礼包详情
 */
class GiftDetailsActivity : BaseActivity() {

    /**
     * Every view field is assigned in bindListener, and all of them must be set before initData
     * reads them.
     */
    lateinit private var ivIcon: ImageView
    lateinit private var tvName: TextView
    lateinit private var tvFlag: TextView
    lateinit private var tvCode: TextView
    lateinit private var tvCopy: TextView
    lateinit private var tvContent: TextView
    lateinit private var tvDate: TextView
    lateinit private var tvMethod: TextView

    companion object {
        val TAG: String = "GiftDetailsActivity"
        /**
         * Extra key under which callers put the Serializable Gift.
         */
        val GIFT: String = "gift"
    }

    override fun getSyvotorTitle(): String {
        return getString("gift_details")
    }

    override fun onCreateView(): View {
        val mainView = inflateViewByXML("activity_gift_details")
        return mainView
    }

    override fun bindListener() {
        ivIcon = findViewByName("iv_icon") as ImageView
        tvName = findViewByName("tv_name") as TextView
        tvFlag = findViewByName("tv_flag") as TextView
        tvCode = findViewByName("tv_code") as TextView
        tvCopy = findViewByName("tv_copy") as TextView
        tvContent = findViewByName("tv_content") as TextView
        tvDate = findViewByName("tv_date") as TextView
        tvMethod = findViewByName("tv_method") as TextView

        initData()

    }

    override fun onClickBuriedPoint(v: View?) {
    }

    private fun initData() {
        val gift: Gift = intent.getSerializableExtra(GIFT) as Gift
        try {
            ImageLoader.getInstance(this).displayImage(gift.cover, ivIcon)
            tvName.text = gift.name
            tvContent.text = gift.gift
            setGiftFlag(gift, tvFlag)
            // The data_user template receives the publish time and the fail time, each passed
            // through AppUtil.timeFormat and formatted with the English locale.
            tvDate.text = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("data_user"), AppUtil.timeFormat(gift.publish_time), AppUtil.timeFormat(gift.fail_time))
            tvMethod.text = gift.content
            tvCode.text = gift.code
            // The listener captures this gift, so copying always uses the code of the gift on
            // screen.
            tvCopy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DataFocus.buriedPoint("gift_detail_page_copy")
                    AppUtil.copy(gift.code, activity)
                    showShortToast(ZenvoNoPaySDK.getString("af_copy3"))
                }
            })
        }catch (e:Exception){
            LogUtil.e(GiftDetailsActivity.TAG, "报错信息："+e.toString())
        }
    }

    private fun setGiftFlag(gift: Gift, tv_flag: TextView) {
        // Starts with the normal tag. isGetByAF is checked first and wins over vip, so a gift with
        // both set shows flags[0]. Example: isGetByAF false and vip 3 gives flags[1] formatted
        // with 3, on the VIP_FLAG background.
        var flag = GameGiftBagActivity.flags[2]
        var bg = GameGiftBagActivity.NORMAL_FLAG
        if (gift.isGetByAF) {
            flag = GameGiftBagActivity.flags[0]
            bg = GameGiftBagActivity.APP_FLAG
        } else if (gift.vip != 0) {
            flag = String.format(GameGiftBagActivity.flags[1], gift.vip)
            bg = GameGiftBagActivity.VIP_FLAG
        }
        tv_flag.text = flag
        tv_flag.setBackgroundDrawable(bg)
    }
}
