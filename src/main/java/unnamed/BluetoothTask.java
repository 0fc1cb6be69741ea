/*
 * Runs a link on a thread named bluetooth: run opens the server, calls sendAndReceive every 20 ms
 * while the shared connected flag holds, then closes the connection.
 */
package unnamed;

public abstract class BluetoothTask implements Runnable {
    public static boolean isConnecting;
    public static volatile byte[] outgoing;
    public static byte[] receiveBuffer;
    public static volatile boolean connected;
    public static PacketHandler handler;

    public abstract void openServer();

    public abstract void closeConnection();

    public void sendAndReceive() {
    }

    public final Thread start() {
        Thread thread = new Thread(this, "bluetooth");
        thread.start();
        return thread;
    }

    public final void run() {
        this.openServer();
        // If openServer leaves connected false, this loop is skipped; an interrupt during the
        // sleep also ends it.
        while (this.connected) {
            this.sendAndReceive();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                this.connected = false;
            }
        }
        this.closeConnection();
    }
}
