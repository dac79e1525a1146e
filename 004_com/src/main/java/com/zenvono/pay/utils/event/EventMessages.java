package com.zenvono.pay.utils.event;

/** Events of the account screens. */
public class EventMessages {

    /** An account was found: the forms that wait for it take its name. */
    public static class CloseEvent {
        private final Info info;

        public CloseEvent(Info info) {
            this.info = info;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private final String name;

        public Info(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
