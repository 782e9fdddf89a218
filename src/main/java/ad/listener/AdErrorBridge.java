/*
 * Wraps an SDK AdError so that code holding only a Bridge can read its error code and message by
 * number. Both applyFunction and call answer id 40005 with the code and id 40006 with the message,
 * and return null for any other id. A null error reads as code 0 and an empty message rather than
 * throwing.
 */
package ad.listener;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.qq.e.comm.util.AdError;

public final class AdErrorBridge extends BaseFunction implements Bridge {
    
    /**
     * May be null; each lookup checks it again on every call.
     */
    public final AdError error;

    public AdErrorBridge(AdError error) {
        this.error = error;
    }

    @Override
    public final ValueSet values() {
        // Exposes no values; readers must go through applyFunction or call.
        return null;
    }

    @Override
    public final <T> T applyFunction(int function, SparseArray<Object> paramPack, Class<T> returnType) {
        AdError error = this.error;
        switch (function) {
            // error code
            case 40005:
                // The result is boxed to Integer before the unchecked cast, so a caller that asks
                // for another type fails only where it uses the result.
                return (T) (Integer) (error != null ? error.getErrorCode() : 0);
            // error message
            case 40006:
                return error != null ? (T) error.getErrorMsg() : (T) "";
            default:
                return null;
        }
    }

    @Override
    public <T> T call(int function, ValueSet valueSet, Class<T> returnType) {
        AdError error = this.error;
        switch (function) {
            case 40005:
                return (T) (Integer) (error != null ? error.getErrorCode() : 0);
            case 40006:
                return error != null ? (T) error.getErrorMsg() : (T) "";
            default:
                return null;
        }
    }

}
