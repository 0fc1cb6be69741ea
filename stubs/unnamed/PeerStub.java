// A stand-in for the other phone, not part of the game.
package unnamed;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

public final class PeerStub {
    public static void main(String[] words) throws Exception {
        String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(L2capServer.SERVICE_UUID, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        if (url == null) {
            System.out.println("no host found");
            return;
        }
        L2CAPConnection connection = (L2CAPConnection) Connector.open(url);
        byte[] buffer = new byte[connection.getReceiveMTU()];
        for (int i = 0; i < words.length; i++) {
            connection.send(words[i].getBytes());
            int length = 0;
            long end = System.currentTimeMillis() + 5000L;
            // Empty packets are the host's keep-alive, not answers.
            while (length == 0 && System.currentTimeMillis() < end) {
                if (connection.ready()) {
                    length = connection.receive(buffer);
                } else {
                    Thread.sleep(20L);
                }
            }
            System.out.println(length > 0 ? "answer: " + new String(buffer, 0, length) : "no answer");
        }
        connection.close();
    }
}
