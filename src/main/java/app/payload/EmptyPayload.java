/*
 * Supplies a payload of type 2 with no bytes, so its length byte is 0.
 */
package app.payload;

public final class EmptyPayload extends PayloadSource {
    @Override
    public final void prepare() throws Exception {
        type = (byte) 2;
        data = new byte[0];
        length = (byte) data.length;
    }
}
