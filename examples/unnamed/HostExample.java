// A short example of the caller's part, since the game has no screen that starts the link.
package unnamed;

public final class HostExample {
    public static void main(String[] args) throws Exception {
        BluetoothTask.handler = new PacketHandler() {
            public void onReceive(byte[] data, int length) {
                String text = new String(data, 0, length);
                System.out.println("received: " + text);
                // Both writes of outgoing lock HostExample.class, so the idle check below cannot
                // replace an ack set between its null test and its write.
                synchronized (HostExample.class) {
                    BluetoothTask.outgoing = ("ack:" + text).getBytes();
                }
            }
        };
        System.out.println("waiting for a peer");
        Thread link = new L2capServer().start();
        // A gone peer shows only when a send fails (ready() just stays false), so an idle link sends empty packets.
        while (link.isAlive()) {
            // join(1000) wakes at least once a second, so an idle connected link gets an empty
            // packet about every second until the thread ends.
            link.join(1000L);
            synchronized (HostExample.class) {
                if (BluetoothTask.connected && BluetoothTask.outgoing == null) {
                    BluetoothTask.outgoing = new byte[0];
                }
            }
        }
        System.out.println("link ended, connected=" + BluetoothTask.connected);
    }
}
