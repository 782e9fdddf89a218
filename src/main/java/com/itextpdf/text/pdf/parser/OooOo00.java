/*
 * Three-component float vector kept in one array, with multiplication by a 3x3 matrix, Euclidean
 * length and component-wise subtraction. Each operation returns a new vector and leaves the
 * receiver unchanged.
 */
package com.itextpdf.text.pdf.parser;

import java.util.Arrays;

public final class OooOo00 {

    /**
     * The reference is final but its three slots are writable, and equals and hashCode read them
     * directly.
     */
    public final float[] OooO00o;

    public OooOo00(float x, float y, float z) {
        float[] values = {0.0f, 0.0f, 0.0f};
        this.OooO00o = values;
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    // Multiplies this row vector by the 3x3 matrix.
    public final OooOo00 OooO00o(OooOO0O_2 matrix) {
        float[] values = this.OooO00o;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float[] matrixValues = matrix.OooO00o;
        // Matrix values are read as a row-major 3x3 array in indices 0 to 8; with values {1,0,0,
        // 0,1,0, 5,6,1}, the vector (2,3,1) becomes (2+5, 3+6, 1) = (7,9,1).
        return new OooOo00((matrixValues[0] * x) + (matrixValues[3] * y) + (matrixValues[6] * z), (x * matrixValues[1]) + (y * matrixValues[4]) + (matrixValues[7] * z), (x * matrixValues[2]) + (y * matrixValues[5]) + (matrixValues[8] * z));
    }

    // Euclidean length of the vector.
    public final float OooO0O0() {
        float[] values = this.OooO00o;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        return (float) Math.sqrt(z * z + (y * y + x * x));
    }

    // Component-wise difference of this vector and the other one.
    public final OooOo00 OooO0OO(OooOo00 other) {
        float[] values = this.OooO00o;
        float x = values[0];
        float[] otherValues = other.OooO00o;
        return new OooOo00(x - otherValues[0], values[1] - otherValues[1], values[2] - otherValues[2]);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Arrays.equals compares floats by bit pattern, so 0.0 and -0.0 differ while NaN equals
        // NaN.
        return Arrays.equals(this.OooO00o, ((OooOo00) obj).OooO00o);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.OooO00o) + 31;
    }

    @Override
    public final String toString() {
        float[] values = this.OooO00o;
        return values[0] + "," + values[1] + "," + values[2];
    }
}
