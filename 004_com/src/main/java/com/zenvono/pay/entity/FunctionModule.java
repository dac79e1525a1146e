package com.zenvono.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The SDK's menus: each menu holds its entries (a built-in feature by event, or a web page by url). */
public class FunctionModule implements Serializable {
    /** The menus of the init config. */
    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public static class MenusBean implements Serializable {
        private String name;
        private String type;
        private String url;
        private String event;
        private List<DataBean> data = new ArrayList<DataBean>();

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getEvent() {
            return event;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** An entry: type "1" opens the feature named by event, type "2" opens url. */
        public static class DataBean implements Serializable {
            private String name;
            private String icon;
            private String type;
            private String event;
            private String url;
            private boolean tip;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getType() {
                return type;
            }

            public String getEvent() {
                return event;
            }

            public String getUrl() {
                return url;
            }

            public boolean isTip() {
                return tip;
            }

            public void setTip(boolean tip) {
                this.tip = tip;
            }
        }
    }
}
