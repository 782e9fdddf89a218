/*
 * Base for payloads whose prepare call must fill type, length and data before Packet reads them.
 */
package app.payload;

public abstract class PayloadSource {

    public byte type;

    public byte length;

    public byte[] data;

    public abstract void prepare() throws Exception;
}
