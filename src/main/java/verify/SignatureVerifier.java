package verify;

/**
 * Signature data of the apps the payment flow trusts to hand a payment to.
 */
public final class SignatureVerifier {

    private SignatureVerifier() {
    }

    /**
     * One trusted app: its package name, the lowest version code accepted, and the hex text of
     * the signing key its installed signature must match.
     */
    public static final class TrustedApp {
        public final String packageName;
        public final int minVersionCode;
        public final String signature;

        public TrustedApp(String packageName, int minVersionCode, String signature) {
            this.packageName = packageName;
            this.minVersionCode = minVersionCode;
            this.signature = signature;
        }
    }
}
