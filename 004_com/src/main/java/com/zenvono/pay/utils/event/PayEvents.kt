package com.zenvono.pay.utils.event

import com.zenvono.pay.entity.config.ConfigItem

/**
 * Events of the pay screens.
 */
class PayEvents {
    /** The screenshot type chosen in ShotTypeDialog. */
    data class ShotTypeEvent(var item: ConfigItem)
    /** Every tab of the side panel closes, and the panel with them. */
    class QuitAllEvent
}
