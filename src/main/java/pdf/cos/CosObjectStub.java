/*
 * Placeholder COS object whose text form always reads COSObject{0, 0}.
 */
package pdf.cos;

public final class CosObjectStub extends CosObjectBase {

    @Override
    public String toString() {
        return "COSObject{"+ Long.toString(0) + ", " + Integer.toString(0) + "}";
    }
}
