// Stand-in for the HTTP queue library's retry policy: a timeout and a count of extra tries.
package com.a.a;

public class d {
    public final int timeoutMs;
    public final int retries;

    /** backoff is not used. */
    public d(int timeoutMs, int retries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }
}
