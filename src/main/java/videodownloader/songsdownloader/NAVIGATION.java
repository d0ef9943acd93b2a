/*
 * Runs the main screen. onCreate puts a fresh Home into the container, and three buttons either
 * swap the container's fragment through showFragment or start WebActivity. The promoted-app row
 * holds no data of its own: onResume gives it Back_Activity's static first-row lists, so it shows
 * whatever those lists hold at that moment. Back never leaves this screen directly; it always
 * starts Back_Activity on top of it.
 */
package videodownloader.songsdownloader;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import videodownloader.songsdownloader.adapter.AppStoreAdapter;
import videodownloader.songsdownloader.fragment.Home;
import videodownloader.songsdownloader.fragment.MyDownload;

/**
 * Main screen: the search (Home) and downloads (MyDownload) fragments share one container, a
 * button opens the web page, and the exit screen's first row of promoted apps is shown on top.
 * Back opens the exit screen.
 */
public class NAVIGATION extends AppCompatActivity {
    /**
     * Bound in onCreate. onResume relies on it being set, which holds because onCreate always runs
     * before onResume.
     */
    RecyclerView appStoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        appStoreList = (RecyclerView) findViewById(R.id.app_store_list);
        // Every tap builds a new fragment, so a fragment's state does not survive switching away
        // and back.
        showFragment(new Home());
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new Home());
            }
        });
        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new MyDownload());
            }
        });
        findViewById(R.id.btn_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NAVIGATION.this, WebActivity.class));
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container holds, so after the commit only one of
        // Home and MyDownload is there. The commit is asynchronous, which is why the tests idle
        // the main looper before checking.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The promoted apps are the exit screen's static first-row lists, so they are bound again each
     * time this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appStoreList.setAdapter(new AppStoreAdapter(this, Back_Activity.app1Links, Back_Activity.app1IconUrls, Back_Activity.app1Names));
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so back does not finish this activity; it stays beneath the exit
        // screen.
        startActivity(new Intent(this, Back_Activity.class));
    }
}
