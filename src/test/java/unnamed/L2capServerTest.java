/*
 * Runs L2capServer against a peer over BlueCove's in-process emulator: each test starts the
 * server's link thread, opens a client on the advertised service and checks packets both ways or
 * the link ending once the peer has gone. The static fields of BluetoothTask carry the shared
 * state: outgoing is a packet waiting to go, handler gets incoming packets and connected tells
 * whether a link is up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import java.io.IOException;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class L2capServerTest {
    /**
     * Appended from the link thread while the test thread reads it; StringBuffer is synchronized.
     */
    private final StringBuffer received = new StringBuffer();
    private L2capServer server;
    private Thread link;
    private L2CAPConnection peer;

    interface Check {
        boolean ok() throws Exception;
    }

    // BlueCove's emulator service in this JVM: a host device that the link's thread uses by default, and the peer's here.
    @BeforeClass
    public static void startStack() throws Exception {
        // After the release, the second call binds this thread to a device of its own, apart from
        // the link thread's default.
        EmulatorTestsHelper.useThreadLocalEmulator();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        BlueCoveImpl.releaseThreadBluetoothStack();
        EmulatorTestsHelper.useThreadLocalEmulator();
    }

    @AfterClass
    public static void stopStack() {
        // Ends the emulator service once every test has run.
        EmulatorTestsHelper.stopInProcessServer();
    }

    @Before
    public final void connect() throws Exception {
        // These statics outlive a test, so each test resets them before the link starts.
        BluetoothTask.outgoing = null;
        BluetoothTask.handler = new PacketHandler() {
            public void onReceive(byte[] data, int length) {
                L2capServerTest.this.received.append(new String(data, 0, length));
            }
        };
        this.server = new L2capServer();
        // The notifier appears on the link thread, so the URL can only be read after the await.
        this.link = this.server.start();
        await(() -> this.server.notifier != null);
        String url = this.server.localDevice.getRecord(this.server.notifier).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        this.peer = (L2CAPConnection) Connector.open(url);
        // Waits until the server side has taken the peer's connection.
        await(() -> BluetoothTask.connected);
    }

    @After
    public final void stop() throws Exception {
        // Closing the peer, notifier and connection lets the link thread end; a thread still alive
        // after 5 s fails the test.
        if (this.peer != null) {
            this.peer.close();
        }
        if (this.server.notifier != null) {
            this.server.notifier.close();
        }
        this.server.closeConnection();
        this.link.join(5000L);
        assertFalse(this.link.isAlive());
    }

    @Test
    public final void packetsGoBothWays() throws Exception {
        // The handler sees "hello" through the link thread; setting outgoing then makes the server
        // send "ack", and outgoing returns to null once sent.
        this.peer.send("hello".getBytes());
        await(() -> "hello".equals(this.received.toString()));
        BluetoothTask.outgoing = "ack".getBytes();
        await(() -> this.peer.ready());
        byte[] buffer = new byte[this.peer.getReceiveMTU()];
        assertEquals("ack", new String(buffer, 0, this.peer.receive(buffer)));
        await(() -> BluetoothTask.outgoing == null);
    }

    @Test
    public final void linkEndsWhenPeerHasGone() throws Exception {
        // With the peer closed, sending the one-byte packet fails, ending the link and clearing
        // connected.
        this.peer.close();
        // The emulator's ready() stays false once the peer has gone: the next send is what fails.
        BluetoothTask.outgoing = new byte[] {1};
        this.link.join(5000L);
        assertFalse(this.link.isAlive());
        assertFalse(BluetoothTask.connected);
        try {
            // A closed connection's ready throws IOException with "Connection closed".
            this.server.connection.ready();
            fail("connection still open");
        } catch (IOException e) {
            assertEquals("Connection closed", e.getMessage());
        }
    }

    /**
     * Polls every 20 ms for up to 5 s, failing with "timed out".
     */
    private static void await(Check check) throws Exception {
        long end = System.currentTimeMillis() + 5000L;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20L);
        }
    }
}
