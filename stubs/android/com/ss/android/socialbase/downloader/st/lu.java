// Stand-in for the Pangle downloader's download record (obfuscated names kept as the app calls
// them). The stand-in downloader never starts a download, so no record ever exists; the type only
// describes what the app reads: st() id, dw() status, fz() total bytes, iw() downloaded bytes,
// q() url, r() extra JSON, ea() MIME type, and state flags.
package com.ss.android.socialbase.downloader.st;

public interface lu {
    int st();

    int dw();

    long fz();

    long iw();

    String q();

    String r();

    String ea();

    boolean uj();

    boolean ed();

    boolean md();

    boolean k();

    boolean u();

    boolean cw();

    void t();

    void p(boolean flag);

    void p(int status);
}
