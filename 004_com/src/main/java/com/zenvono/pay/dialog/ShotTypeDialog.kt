/*
 * Shows a fixed-size list of screenshot types, with labels taken from ConfigItem entries. Choosing
 * a row posts a ShotTypeEvent carrying that item on the default EventBus and closes the dialog.
 * setConfigList stores the items and adds their labels to the adapter in the same order, so row
 * position i matches configList[i]. The back icon only dismisses.
 */
package com.zenvono.pay.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import org.greenrobot.eventbus.EventBus
import com.zenvono.pay.entity.config.ConfigItem
import com.zenvono.pay.utils.ResourceUtil
import com.zenvono.pay.utils.DensityUtil
import com.zenvono.pay.utils.event.PayEvents

/**
 * 截屏种类选择对话框
 */
class ShotTypeDialog(context: Context) : DialogManager(context), View.OnClickListener {

    private lateinit var mainView: View
    private lateinit var ivBack: ImageView
    private lateinit var lvType: ListView
    /**
     * The adapter is created with the dialog, so setConfigList can fill it either before or after
     * onCreate attaches it to the ListView.
     */
    private val typeAdapter: ArrayAdapter<String> = ArrayAdapter<String>(context, ResourceUtil.getLayoutId(context, "item_shot_type"))
    private var configList = ArrayList<ConfigItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_shot_type"), null)
        setContentView(mainView)
        val win = window!!
        val params = win.attributes
        // The window is sized to 328 dp by 283 dp, each converted to pixels for the current screen
        // density.
        params.width = DensityUtil.dp2px(context, 328f)
        params.height = DensityUtil.dp2px(context, 283f)
        win.attributes = params

        ivBack = mainView.findViewById<View>(ResourceUtil.getId(context, "iv_back")) as ImageView
        lvType = mainView.findViewById<View>(ResourceUtil.getId(context, "lv_type")) as ListView
        lvType.adapter = typeAdapter
        lvType.onItemClickListener = ShotTypeClickListener()
        ivBack.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Returns this so it can be chained before show(), for example
     * ShotTypeDialog(ctx).setConfigList(items).show().
     */
    fun setConfigList(configList: ArrayList<ConfigItem>): ShotTypeDialog {
        this.configList = configList
        typeAdapter.addAll(configList.map { it.label })
        typeAdapter.notifyDataSetChanged()
        return this
    }

    override fun onClick(v: View?) {
        // The back icon is the only view that uses this listener, so every other click is ignored.
        if (v == ivBack) {
            dismiss()
        }
    }

    /**
     * 截屏种类点击事件处理
     */
    inner class ShotTypeClickListener : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val eventBus = EventBus.getDefault()
            // position is used directly as an index into configList, which relies on the adapter
            // rows matching that list one to one.
            val configItem = configList[position]
            // Subscribers receive the chosen ConfigItem, and the dialog closes right after the
            // event is posted.
            eventBus.post(PayEvents.ShotTypeEvent(configItem))
            dismiss()
        }
    }


}
