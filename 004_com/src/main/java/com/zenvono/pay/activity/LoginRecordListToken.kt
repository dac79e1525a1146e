/*
 * Gives Gson the full List<LoginRecord> type for parsing JSON arrays.
 */
package com.zenvono.pay.activity

import com.google.gson.reflect.TypeToken
import com.zenvono.pay.entity.IpInfo as LoginRecord

/**
 * Subclassing keeps the type argument readable at runtime despite erasure.
 */
internal class LoginRecordListToken : TypeToken<List<LoginRecord>>()
