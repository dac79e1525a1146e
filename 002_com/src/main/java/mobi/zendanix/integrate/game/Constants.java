package mobi.zendanix.integrate.game;

/**
 * The game's ids on the zendanix platform (from the config) and the versions and device that its requests carry;
 * filled by DefaultGameMethod.applicationInit and setupChannel.
 */
public class Constants {
    /** The zendanix server that its requests go to, in place of the host that their URLs name ("" keeps it). */
    public static String ZENDANIX_SERVER = "";
    public static String ZENDANIX_GAME_ID = "";
    public static String ZENDANIX_PACKET_ID = "";
    public static String DEVICE_ID = "";
    public static String APP_VERSION_NAME = "";
    public static String CHANNEL_SDK_VERSION = "";
}
