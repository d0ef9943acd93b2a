// Stand-in for the support library's Fragment: the framework Fragment with its short-named hooks.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    /** The host activity. */
    public Activity k() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    public void q() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        s();
    }

    public void s() {
    }
}
