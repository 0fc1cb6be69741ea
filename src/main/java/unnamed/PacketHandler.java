/*
 * A callback that is handed received bytes and how many of them to read.
 */
package unnamed;

public interface PacketHandler {
    void onReceive(byte[] data, int length);
}
