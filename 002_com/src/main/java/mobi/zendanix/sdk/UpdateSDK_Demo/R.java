package mobi.zendanix.sdk.UpdateSDK_Demo;

public final class R {
    public static final class id {
        public static int button=0x7f05000b;
    }
    public static final class layout {
        public static int main=0x7f030001;
    }
    public static final class string {
        public static int app_name=0x7f040000;
    }
}
