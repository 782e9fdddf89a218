/*
 * Encodes its text as UTF-8 under type 1.
 */
package app.payload;

public final class StringPayload extends PayloadSource {

    public final String text;

    public StringPayload(String text) {
        this.text = text;
    }

    @Override
    public final void prepare() throws Exception {
        type = (byte) 1;
        data = text.getBytes("UTF-8");
        // The length is the byte count, not the char count, cast to a byte, so a 300-byte text
        // stores 44.
        length = (byte) data.length;
    }
}
