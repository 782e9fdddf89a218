/*
 * Holds a string value and an optional Boolean flag, with checks that behave the same for every
 * kind.
 */
package app.state;

import android.text.TextUtils;

public final class FlaggedValue {
    public final int kind;
    public String value;
    public Boolean flag;

    public FlaggedValue(int kind) {
        this.kind = kind;
    }

    public boolean hasFlag() {
        switch(kind) {
            case 0:
                return flag != null;
            default:
                return flag != null;
        }
    }

    /**
     * Returns false for a null or empty argument even when the stored value is also empty.
     * Otherwise it compares with TextUtils.equals, which tolerates a null stored value.
     */
    public boolean matchesValue(String value) {
        switch(kind) {
            case 0:
                if (!TextUtils.isEmpty(value)) {
                    return TextUtils.equals(this.value, value);
                }
                break;
            default:
                if (!TextUtils.isEmpty(value)) {
                    return TextUtils.equals(this.value, value);
                }
        }
        return false;
    }

    /**
     * A null flag counts as false, so this differs from hasFlag only when the flag is set to
     * false.
     */
    public boolean isFlagSet() {
        switch(kind) {
            case 0:
                return flag != null ? flag : false;
            default:
                return flag != null ? flag : false;
        }
    }
}
