// Stand-in for the HTTP queue library's request: method, address, policy, listeners and body parsing.
package com.a.a;

public abstract class n<T> {
    public final int method;
    public final String url;
    public final p.b<T> listener;
    public final p.a errorListener;
    public d policy = new d(10000, 0, 1f);

    protected n(int method, String url, p.b<T> listener, p.a errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Sets the retry policy. */
    public void a(d policy) {
        this.policy = policy;
    }

    /** Turns the response body into the listener's type. */
    public abstract T parse(String body) throws Exception;
}
