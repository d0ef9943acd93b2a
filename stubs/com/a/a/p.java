// Stand-in for the HTTP queue library's response holder: its two listener interfaces.
package com.a.a;

public class p {
    /** Error listener. */
    public interface a {
        void a(u error);
    }

    /** Response listener. */
    public interface b<T> {
        void a(T response);
    }
}
