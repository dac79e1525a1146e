// Stand-in for the game's UDP push server (002_com's push client): on 127.0.0.1:PORT it registers each device
// that sends a signed registration, confirms it, and pushes it a message about its registration until the
// device acknowledges it. Packets are one command byte followed by a protobuf message (002_com push.proto).
package stubs.server;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PushServer {
    public static final int PORT = 18081;
    /** The key that the server and the game share for signing (the game passes it to startPush). */
    public static final String SIGN_KEY = "tank-push-key";

    private static final byte FEEDBACK = 0x00, REGISTER = 0x01, PUSH = 0x02, CONFIRM = 0x03;
    private static PushServer running;

    private final DatagramSocket socket;
    private final AtomicLong messageIds = new AtomicLong(1000);
    /** Messages pushed but not yet acknowledged, by message id: the device and the packet. */
    private final Map<Long, Object[]> pending = new ConcurrentHashMap<>();
    private final Map<String, SocketAddress> devices = new ConcurrentHashMap<>();

    private PushServer(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Starts the server once; a server already on the port is used as it is. */
    public static synchronized void start() {
        if (running != null) return;
        try {
            running = new PushServer(new DatagramSocket(PORT, InetAddress.getByName("127.0.0.1")));
            Thread thread = new Thread(running::serve, "push-server");
            thread.setDaemon(true);
            thread.start();
        } catch (BindException e) {
            running = new PushServer(null);
        } catch (IOException e) {
            throw new IllegalStateException("the push server did not start", e);
        }
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                if (packet.getLength() == 0) continue;
                CodedInputStream in = CodedInputStream.newInstance(packet.getData(), packet.getOffset() + 1,
                        packet.getLength() - 1);
                if (buffer[packet.getOffset()] == REGISTER) register(fields(in), packet.getSocketAddress());
                else if (buffer[packet.getOffset()] == FEEDBACK) acknowledge(fields(in));
            } catch (IOException e) {
                System.err.println("push server: " + e);
            }
        }
    }

    /** A registration: time 1, device_no 2, plat 3, app_id 4, sign 5. */
    private void register(Map<Integer, Object> in, SocketAddress from) throws IOException {
        long time = (Long) in.getOrDefault(1, 0L);
        String device = text(in.get(2));
        long plat = (Long) in.getOrDefault(3, 0L);
        long app = (Long) in.getOrDefault(4, 0L);
        if (!sign("" + time + device + plat + app).equals(text(in.get(5)))) return;
        boolean known = devices.put(device, from) != null;

        long now = System.currentTimeMillis() / 1000;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt64(1, now);
        out.writeString(2, device);
        out.writeInt32(3, (int) plat);
        out.writeInt32(4, (int) app);
        out.writeString(5, sign("" + now + device + plat + app));
        send(CONFIRM, out, bytes, from);

        if (!known) {
            push(device, app, "推送注册成功", "设备" + device + "已开通应用" + app + "（平台" + plat + "）的消息推送");
        }
        for (Object[] message : pending.values()) {
            byte[] packet = (byte[]) message[1];
            if (known && device.equals(message[0])) socket.send(new DatagramPacket(packet, packet.length, from));
        }
    }

    /** A message for the user: time 1, message_id 2, app_id 3, message 4 (title 1, content 2), sign 5. */
    private void push(String device, long app, String title, String content) throws IOException {
        ByteArrayOutputStream detailBytes = new ByteArrayOutputStream();
        CodedOutputStream detail = CodedOutputStream.newInstance(detailBytes);
        detail.writeString(1, title);
        detail.writeString(2, content);
        detail.flush();

        long now = System.currentTimeMillis() / 1000;
        long id = messageIds.incrementAndGet();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt64(1, now);
        out.writeInt64(2, id);
        out.writeInt32(3, (int) app);
        out.writeByteArray(4, detailBytes.toByteArray());
        out.writeString(5, sign("" + now + id + app));
        pending.put(id, new Object[] {device, send(PUSH, out, bytes, devices.get(device))});
    }

    /** An acknowledgement: time 1, message_id 2, sign 3. */
    private void acknowledge(Map<Integer, Object> in) {
        long time = (Long) in.getOrDefault(1, 0L);
        long id = (Long) in.getOrDefault(2, 0L);
        if (sign("" + time + id).equals(text(in.get(3)))) pending.remove(id);
    }

    private byte[] send(byte cmd, CodedOutputStream out, ByteArrayOutputStream bytes, SocketAddress to)
            throws IOException {
        out.flush();
        byte[] body = bytes.toByteArray();
        byte[] packet = new byte[body.length + 1];
        packet[0] = cmd;
        System.arraycopy(body, 0, packet, 1, body.length);
        socket.send(new DatagramPacket(packet, packet.length, to));
        return packet;
    }

    /** The fields of a message by number: varints as Long, length-delimited ones as byte[]. */
    private static Map<Integer, Object> fields(CodedInputStream in) throws IOException {
        Map<Integer, Object> fields = new ConcurrentHashMap<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            int number = WireFormat.getTagFieldNumber(tag);
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT: fields.put(number, in.readInt64()); break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED: fields.put(number, in.readByteArray()); break;
                default: in.skipField(tag);
            }
        }
        return fields;
    }

    private static String text(Object field) {
        return field instanceof byte[] ? new String((byte[]) field, StandardCharsets.UTF_8) : "";
    }

    private static String sign(String text) {
        return StubServer.md5(text + SIGN_KEY);
    }
}
