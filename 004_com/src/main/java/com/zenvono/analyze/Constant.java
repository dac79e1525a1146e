/*
 * Holds fixed values as nested static classes: request path strings for user lifecycle and event
 * reporting calls, the integer that marks a successful result, and the field names of a response.
 * Every member is a static final constant, so there is no shared mutable state and no call order.
 */
package com.zenvono.analyze;

public final class Constant {

    public static class Reserved {
    }

    public static class Action {

        public static final String INITIALIZE = "up/init"; // 用户初始化api接口
        public static final String ACTIVATE = "up/active"; // 用户激活api接口
        public static final String CREATE_ACCOUNT = "up/create_account"; // 用户注册api接口
        public static final String LOGIN = "up/login"; // 用户登录api接口
        public static final String CREATE_ROLE = "up/create_role"; // 用户创建角色api接口
        public static final String LOGINAREA = "up/login_area"; // 进入游戏区接口
        public static final String LEVELUP = "up/lv_up"; // 角色升级接口
        public static final String PAYMENT = "up/payment"; // 请求支付调用接口
        public static final String USEGOLD = "up/use_gold"; // 消耗游戏币接口
        public static final String ONLINE = "up/online"; // 在线时长接口
        public static final String APPSUPLOAD = "up/apps_upload"; // 上传app列表接口
        public static final String CUSTOMEVENT = "up/custom_event"; // 自定义事件
        public static final String KEYACTION = "up/key_action"; // 关键行为接口
        /**
         * Unlike every other action here, this path sits under "buriedpoint/" rather than "up/".
         */
        public static final String BURIED_POINT = "buriedpoint/event"; // 功能埋点接口上传
    }

    public static class ResultCode {
        /**
         * Success is 1 here, not 0.
         */
        public static final int SUCCESS = 1; // 调用成功
    }

    public static class ResponseFields {

        /**
         * Key names for a response's result code, message and payload.
         */
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String DATA = "data";
    }
}
