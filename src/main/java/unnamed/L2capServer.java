/*
 * Opens an L2CAP server endpoint and advertises it, then waits for one client and exchanges
 * packets with it. openServer must run first: it makes the device discoverable, registers the
 * service, blocks in acceptAndOpen, sizes receiveBuffer and sets connected. After that, each
 * sendAndReceive call sends any queued outgoing packet and passes received bytes to handler. Any
 * failure there ends in closeConnection, which closes both connection and notifier.
 */
package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;

public final class L2capServer extends BluetoothTask {
    public LocalDevice localDevice;
    public L2CAPConnectionNotifier notifier;
    public L2CAPConnection connection = null;
    /**
     * The false argument makes this a full 128-bit UUID built from the hex string. The same UUID
     * is put into the server URL.
     */
    public static final UUID SERVICE_UUID = new UUID("102030405060708090A0B0C0D0E0F011", false);

    public final void openServer() {
        try {
            this.localDevice = LocalDevice.getLocalDevice();
            // Discoverable by general inquiry, so clients can find the device before the service
            // is opened.
            this.localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            String serviceName = "L2CAPServerExample";

            try {
                // localhost makes Connector.open return a server notifier, not a client
                // connection; both MTUs are requested as 512 bytes.
                String url = "btl2cap://localhost:" + SERVICE_UUID.toString() + ";name=" + serviceName + ";ReceiveMTU=512;TransmitMTU=512";
                // isConnecting is true only while Connector.open runs.
                BluetoothTask.isConnecting = true;
                this.notifier = (L2CAPConnectionNotifier) Connector.open(url);
                BluetoothTask.isConnecting = false;
                ServiceRecord record = this.localDevice.getRecord(this.notifier);
                record.setAttributeValue(8, new DataElement(DataElement.U_INT_1, 255L));
                record.setDeviceServiceClasses(4194304);
            } catch (Exception e) {
                BluetoothTask.isConnecting = false;
                e.printStackTrace();
            }
        } catch (BluetoothStateException e) {
            e.printStackTrace();
        }

        try {
            // Blocks until a client connects. If the open above failed, notifier is null, so this
            // throws into the catch below and connected stays false.
            this.connection = this.notifier.acceptAndOpen();
            RemoteDevice.getRemoteDevice(this.connection);
            // Sized to the negotiated receive MTU, so a single receive always fits in it.
            this.receiveBuffer = new byte[this.connection.getReceiveMTU()];
            this.connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void sendAndReceive() {
        super.sendAndReceive();
        if (this.connected) {
            try {
                // At most one queued packet is sent per call, and outgoing is cleared so the same
                // packet is not sent twice.
                if (this.outgoing != null) {
                    this.connection.send(this.outgoing);
                    this.outgoing = null;
                }

                // receive is only called when ready() reports data, so the polling loop does not
                // block here.
                if (this.connection.ready()) {
                    // The handler gets the shared buffer plus the byte count from receive; the
                    // same array is refilled on the next receive.
                    this.handler.onReceive(this.receiveBuffer, this.connection.receive(this.receiveBuffer));
                }
            } catch (Exception e) {
                this.closeConnection();
            }
        }

    }

    /**
     * The finally closes the notifier even if closing the connection throws. When no client ever
     * connected, neither is closed, but connected is cleared in every case.
     */
    public final void closeConnection() {
        if (this.connection != null) {
            try {
                try {
                    this.connection.close();
                } finally {
                    this.notifier.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.connected = false;
    }
}
