// Stand-in for the HTTP queue library's error: wraps whatever made a request fail.
package com.a.a;

public class u extends Exception {
    public u(Throwable cause) {
        super(cause);
    }
}
