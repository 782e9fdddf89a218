package net;

/**
 * A message as the bytes that go over the wire, built complete by a subclass (see
 * app.payload.Packet) and not changed afterwards.
 */
public class RawMessage {
    public final byte[] data;

    public RawMessage(byte[] data) {
        this.data = data;
    }
}
