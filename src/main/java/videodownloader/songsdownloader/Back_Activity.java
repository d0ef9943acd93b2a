/*
 * Shows an exit screen of promoted apps in nine horizontal lists, plus native ads, and confirms
 * leaving the app through a dialog. onCreate calls decideExitContent, which reuses the app list
 * cached in preferences when it is under six hours old and otherwise fetches it again through
 * requestExitData on a new thread. A successful fetch stores the JSON and a timestamp, then goes
 * back through decideExitContent, and populateAppLists fills the static name, icon and link lists
 * and binds them to the views. The back key opens a dialog that loads a Google Mobile Ads native
 * ad, while a Facebook native ad is loaded into the page on creation.
 */
package videodownloader.songsdownloader;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import videodownloader.songsdownloader.adapter.AppListAdapter;
import videodownloader.songsdownloader.prefs.HttpRequester;
import videodownloader.songsdownloader.prefs.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Back_Activity extends AppCompatActivity {

    /**
     * The nine horizontal lists, looked up in onCreate. List N shows the entries in the static
     * appN lists, so each view must be found before decideExitContent runs.
     */
    HorizontalListView firstAppList, secondAppList, thirdAppList, fourthAppList, fifthAppList, sixthAppList, seventhAppList, eightAppList, ninthAppList;
    /**
     * A new dialog is built on every back press. The ad callbacks look up their placeholder
     * through this field.
     */
    Dialog exitDialog;
    /**
     * Holds the cached JSON under "exit_json" and the fetch time under "time_of_get_app_EXIT". It
     * is set in onCreate before anything reads it.
     */
    private PrefsManager prefs;
    /**
     * Set once a server response has arrived. It stops an empty answer or an empty "data" array
     * from triggering yet another request.
     */
    private boolean exitDataReceived = false;
    /**
     * Whole hours since the last successful fetch, truncated. It is 0 when the stored time can't
     * be parsed.
     */
    private int hoursSinceExit;

    /**
     * Fetches the promoted-app list on a fresh thread. On success the raw body is cached, the
     * fetch time is stored, and the content decision runs again.
     */
    private void requestExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request path carries the app's version code, so the server can answer per
                // build.
                String url = "exit_18/" + AppConfig.versionCode;
                HttpRequester.send("", url, false, new HttpRequester.ResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Set before anything else, so the populateAppLists call this callback
                        // leads to won't request again if the answer holds no apps.
                        exitDataReceived = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        prefs.putString("exit_json", response);
                        // The timestamp is saved before decideExitContent so that the new time
                        // gives hoursSinceExit of 0. That sends the flow to populateAppLists
                        // instead of another request.
                        saveExitTime();
                        decideExitContent();
                    }

                    @Override
                    public void onFailure(int statusCode, String response) {

                    }
                });
            }
        }).start();
    }


    /**
     * Picks between the cached list and a fresh request, based on the age of the last fetch and
     * whether a network is up.
     */
    private void decideExitContent() {
        Calendar c = Calendar.getInstance();
        // Must match the pattern used by saveExitTime, or parsing the stored time fails and the
        // cached path is taken.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatting and then reparsing the current time drops milliseconds, so both dates have
        // second precision.
        String currentTime = df.format(c.getTime());
        String prevTime = prefs.getString("time_of_get_app_EXIT");
        try {
            Date currentDate = df.parse(currentTime);
            Date prevDate = df.parse(prevTime);
            long diff = currentDate.getTime() - prevDate.getTime();
            // Integer division truncates. For example, 7,200,000 ms gives 2 and 21,599,999 ms
            // gives 5, so both reuse the cache, while 21,600,000 ms gives 6 and triggers a
            // refetch.
            hoursSinceExit = (int) (diff / 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparsable stored time lands here. The cache path is then taken, and
            // populateAppLists requests data itself when the cache is empty.
            hoursSinceExit = 0;
        }
        // The cached list is reused when it was fetched less than six hours ago
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {
            populateAppLists();
        } else if (isNetworkAvailable()) {
            requestExitData();
        } else {
            populateAppLists();
        }
    }

    /**
     * Parses the cached JSON into the nine static list triples and attaches an adapter to each
     * view. It can be reached from the network callback, so view updates are posted with
     * runOnUiThread. Click listeners are set whether or not parsing succeeds.
     */
    private void populateAppLists() {
        String exitJson = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONObject result = new JSONObject(exitJson);
                JSONArray array = result.getJSONArray("data");
                if (array.length() > 0) {

                    // All lists are emptied first, because they are static and keep their contents
                    // across calls and activity instances. Without this, entries would pile up on
                    // each refill.
                    app1Links.clear();
                    app2Links.clear();

                    app1IconUrls.clear();
                    app2IconUrls.clear();

                    app1Names.clear();
                    app2Names.clear();
                    app3IconUrls.clear();
                    app3Names.clear();
                    app3Links.clear();
                    app4Names.clear();
                    app4IconUrls.clear();
                    app4Links.clear();
                    app5IconUrls.clear();
                    app5Names.clear();
                    app5Links.clear();
                    app6Names.clear();
                    app6Links.clear();
                    app6IconUrls.clear();
                    app7IconUrls.clear();
                    app7Names.clear();
                    app7Links.clear();
                    app8IconUrls.clear();
                    app8Names.clear();
                    app8Links.clear();
                    app9IconUrls.clear();
                    app9Names.clear();
                    app9Links.clear();

                    // Entries are split in fixed blocks of four: indexes 0 to 3 go to list 1, 4 to
                    // 7 to list 2, and so on up to 28 to 31 for list 8. If the array is shorter
                    // than a block needs, getJSONObject throws, the catch below takes over, and no
                    // adapter is set.
                    for (int i = 0; i < 4; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        // The server gives only an icon file name, so a fixed image base path is
                        // put in front of it.
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app1IconUrls.add(iconUrl);
                        app1Names.add(appName);
                        app1Links.add(appUrl);
                    }
                    for (int i = 4; i < 8; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app2IconUrls.add(iconUrl);
                        app2Names.add(appName);
                        app2Links.add(appUrl);
                    }
                    for (int i = 8; i < 12; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app3IconUrls.add(iconUrl);
                        app3Names.add(appName);
                        app3Links.add(appUrl);
                    }
                    for (int i = 12; i < 16; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app4IconUrls.add(iconUrl);
                        app4Names.add(appName);
                        app4Links.add(appUrl);
                    }
                    for (int i = 16; i < 20; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app5IconUrls.add(iconUrl);
                        app5Names.add(appName);
                        app5Links.add(appUrl);
                    }
                    for (int i = 20; i < 24; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app6IconUrls.add(iconUrl);
                        app6Names.add(appName);
                        app6Links.add(appUrl);
                    }
                    for (int i = 24; i < 28; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app7IconUrls.add(iconUrl);
                        app7Names.add(appName);
                        app7Links.add(appUrl);
                    }
                    for (int i = 28; i < 32; i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app8IconUrls.add(iconUrl);
                        app8Names.add(appName);
                        app8Links.add(appUrl);
                    }
                    // The ninth list takes everything from index 32 to the end, so its size
                    // varies. A 36-entry array puts four here, and exactly 32 entries leave it
                    // empty.
                    for (int i = 32; i < array.length(); i++) {
                        JSONObject apps = array.getJSONObject(i);
                        String appName = apps.getString("application_name");
                        String appUrl = apps.getString("application_link");
                        String iconUrl = apps.getString("icon");
                        iconUrl = "http://apps.example/images/" + iconUrl;
                        app9IconUrls.add(iconUrl);
                        app9Names.add(appName);
                        app9Links.add(appUrl);
                    }

                    // Each adapter is built from the same list objects that the matching click
                    // listener reads, so a tapped position maps to the right link.
                    final AppListAdapter adapter = new AppListAdapter(Back_Activity.this, app1Links, app1IconUrls, app1Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            firstAppList.setAdapter(adapter);
                        }
                    });

                    final AppListAdapter adapter2 = new AppListAdapter(Back_Activity.this, app2Links, app2IconUrls, app2Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            secondAppList.setAdapter(adapter2);
                        }
                    });

                    final AppListAdapter adapter3 = new AppListAdapter(Back_Activity.this, app3Links, app3IconUrls, app3Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thirdAppList.setAdapter(adapter3);
                        }
                    });

                    final AppListAdapter adapter4 = new AppListAdapter(Back_Activity.this, app4Links, app4IconUrls, app4Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fourthAppList.setAdapter(adapter4);
                        }
                    });

                    final AppListAdapter adapter5 = new AppListAdapter(Back_Activity.this, app5Links, app5IconUrls, app5Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fifthAppList.setAdapter(adapter5);
                        }
                    });

                    final AppListAdapter adapter6 = new AppListAdapter(Back_Activity.this, app6Links, app6IconUrls, app6Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sixthAppList.setAdapter(adapter6);
                        }
                    });
                    final AppListAdapter adapter7 = new AppListAdapter(Back_Activity.this, app7Links, app7IconUrls, app7Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seventhAppList.setAdapter(adapter7);
                        }
                    });

                    final AppListAdapter adapter8 = new AppListAdapter(Back_Activity.this, app8Links, app8IconUrls, app8Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            eightAppList.setAdapter(adapter8);
                        }
                    });

                    final AppListAdapter adapter9 = new AppListAdapter(Back_Activity.this, app9Links, app9IconUrls, app9Names);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ninthAppList.setAdapter(adapter9);
                        }
                    });

                } else {
                    // When no response has arrived yet, an empty cached array starts one fetch.
                    // Once a response has come in, even an empty one, no further request is made.
                    if (!exitDataReceived) {
                        requestExitData();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON, a missing "data" key or a missing field ends parsing here. Any
                // lists filled so far keep their entries, but no adapters are attached.
                e.printStackTrace();
            }
        } else if (!exitDataReceived) {
            // Asks while the cache is empty, until a response has arrived. An empty answer from
            // the server is kept as is, like an empty array.
            requestExitData();
        }

        // The position indexes the static link list that fed this view's adapter. Each link is
        // opened with a view intent, and a toast is shown when no app can handle it.
        firstAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                Uri uri = Uri.parse(app1Links.get(postion));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern as the first list, reading from the second group's links.
        secondAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app2Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading from the third group's links.
        thirdAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app3Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading from the fourth group's links.
        fourthAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app4Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading from the fifth group's links.
        fifthAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app5Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading from the sixth group's links.
        sixthAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app6Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading from the seventh group's links.
        seventhAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app7Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same pattern, reading from the eighth group's links.
        eightAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app8Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same pattern, reading from the ninth group, whose size depends on how many entries
        // follow index 31.
        ninthAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Uri uri = Uri.parse(app9Links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // For Facebook Native Ad
    private NativeAd fbNativeAd;
    /**
     * Holds the Facebook native ad, and is also the view registered for ad clicks.
     */
    LinearLayout nativeAdContainer;
    /**
     * Inflated from the ad_unit layout only once an ad has loaded.
     */
    LinearLayout nativeAdView;

    /**
     * Requests a Facebook native ad when a network is up, and hides the container otherwise. Views
     * are filled only in onAdLoaded. On error nothing is added, so the container stays visible but
     * empty.
     */
    private void loadFacebookNativeAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            fbNativeAd = new NativeAd(this, getString(R.string.native_fb));
            fbNativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LayoutInflater inflater = LayoutInflater.from(Back_Activity.this);
                    // Inflated without attaching to its parent, then added explicitly on the next
                    // line.
                    nativeAdView =
                            (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);
                    ImageView adIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView adTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView adMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView adSocialContext =
                            (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView adBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button adCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    adTitle.setText(fbNativeAd.getAdTitle());
                    adSocialContext.setText(fbNativeAd.getAdSocialContext());
                    adBody.setText(fbNativeAd.getAdBody());
                    adCallToAction.setText(fbNativeAd.getAdCallToAction());
                    // The icon is fetched by the ads library and placed in the ImageView
                    // asynchronously.
                    NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), adIcon);
                    adMedia.setNativeAd(fbNativeAd);
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    // The AdChoices view goes into a container in the activity layout, not inside
                    // the inflated ad unit.
                    AdChoicesView adChoicesView = new AdChoicesView(Back_Activity.this, fbNativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adCallToAction);
                    // The whole container is registered for impressions, but only the title and
                    // the call-to-action button react to clicks.
                    fbNativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbNativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the developer page from AppConfig with a view intent. A toast is shown when no app can
     * handle it.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse(AppConfig.developerUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A
     * connecting network counts as available, so a request may still fail.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Stores the current time as text in the pattern that decideExitContent parses back. It is
     * called only after a successful fetch.
     */
    void saveExitTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = df.format(c.getTime());
        prefs.putString("time_of_get_app_EXIT", currentTime);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // The dialog can't be cancelled, so the back key and outside taps don't close it. Only its
        // two buttons act.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.custom_dialog);
        exitDialog.setCancelable(false);
        // The transparent window background lets the custom_dialog layout set the visible shape.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Requests one native ad in either the app-install or the content format. Whichever loads
        // is rendered into the dialog's fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(Back_Activity.this, getString(R.string.Ad_mob_native_advance));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // The placeholder is looked up in the dialog, not the activity, because the ad is
                // shown inside the exit dialog.
                FrameLayout frameLayout =
                        (FrameLayout) exitDialog.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);

                VideoController vc = appInstallAd.getVideoController();
                // The callback only forwards to the default, so video end triggers no extra
                // behavior.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {

                        super.onVideoEnd();
                    }

                });
                // Each asset view must be registered on the ad view so the library can track
                // clicks and impressions on it.
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                adView.setStoreView(adView.findViewById(R.id.appinstall_store));

                ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
                ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                ((ImageView) adView.getIconView()).setImageDrawable(
                        appInstallAd.getIcon().getDrawable());
                com.google.android.gms.ads.formats.MediaView mediaView =
                        (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
                // Video ads use the MediaView and hide the still image. Otherwise the first image
                // is shown and the MediaView is hidden, so only one of the two takes space.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    mainImageView.setImageDrawable(appInstallAd.getImages().get(0).getDrawable());
                }
                // Missing optional assets such as price, store and rating are made INVISIBLE
                // rather than GONE, so the layout keeps its spacing.
                if (appInstallAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
                }
                if (appInstallAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
                }
                if (appInstallAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(appInstallAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                // Binding the native ad to the view happens after all assets are filled, so the
                // view shows complete content.
                adView.setNativeAd(appInstallAd);
                // Whatever the placeholder held is removed before the new ad view goes in, so only
                // one ad shows.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                FrameLayout frameLayout =
                        (FrameLayout) exitDialog.findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                adView.setImageView(adView.findViewById(R.id.contentad_image));
                adView.setBodyView(adView.findViewById(R.id.contentad_body));
                adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                adView.setLogoView(adView.findViewById(R.id.contentad_logo));
                adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(contentAd.getBody());
                ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
                ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
                List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();

                // The image is set only when at least one is supplied. Otherwise the image view
                // keeps its layout default.
                if (images.size() > 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }
                // The logo is optional, and a null logo hides the view while keeping its space.
                if (contentAd.getLogo() == null) {
                    adView.getLogoView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getLogoView()).setImageDrawable(
                            contentAd.getLogo().getDrawable());
                    adView.getLogoView().setVisibility(View.VISIBLE);
                }
                adView.setNativeAd(contentAd);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Default video options are passed through the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(nativeAdOptions);
        // On failure the callback only defers to the default, so the placeholder keeps its layout
        // content.
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // This button finishes the activity and then ends the whole process.
        Button btnNo = (Button) exitDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                System.exit(0);
                exitDialog.dismiss();
            }
        });
        Button btnYes = (Button) exitDialog.findViewById(R.id.btn_yes);
        // This button opens the developer page and leaves the dialog showing.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });
        // The dialog appears right away, and the ad fills its placeholder later if it loads.
        exitDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = PrefsManager.getInstance(this);
        firstAppList = (HorizontalListView) findViewById(R.id.app_list1);
        secondAppList = (HorizontalListView) findViewById(R.id.app_list2);
        thirdAppList = (HorizontalListView) findViewById(R.id.app_list3);
        fourthAppList = (HorizontalListView) findViewById(R.id.app_list4);
        fifthAppList = (HorizontalListView) findViewById(R.id.app_list5);
        sixthAppList = (HorizontalListView) findViewById(R.id.app_list6);
        seventhAppList = (HorizontalListView) findViewById(R.id.app_list7);
        eightAppList = (HorizontalListView) findViewById(R.id.app_list8);
        ninthAppList = (HorizontalListView) findViewById(R.id.app_list9);

        // This runs after all nine lists are found, because populateAppLists sets adapters and
        // listeners on them.
        decideExitContent();
        loadFacebookNativeAd();

    }

    /**
     * Static, so the lists are shared by every instance and outlive the activity. Group N holds
     * matching entries at the same index in its icon, name and link lists.
     */
    public static ArrayList<String> app1IconUrls = new ArrayList<>();
    public static ArrayList<String> app1Names = new ArrayList<>();
    public static ArrayList<String> app1Links = new ArrayList<>();
    public static ArrayList<String> app2IconUrls = new ArrayList<>();
    public static ArrayList<String> app2Names = new ArrayList<>();
    public static ArrayList<String> app2Links = new ArrayList<>();
    public static ArrayList<String> app3IconUrls = new ArrayList<>();
    public static ArrayList<String> app3Names = new ArrayList<>();
    public static ArrayList<String> app3Links = new ArrayList<>();
    public static ArrayList<String> app4IconUrls = new ArrayList<>();
    public static ArrayList<String> app4Names = new ArrayList<>();
    public static ArrayList<String> app4Links = new ArrayList<>();
    public static ArrayList<String> app5IconUrls = new ArrayList<>();
    public static ArrayList<String> app5Names = new ArrayList<>();
    public static ArrayList<String> app5Links = new ArrayList<>();
    public static ArrayList<String> app6IconUrls = new ArrayList<>();
    public static ArrayList<String> app6Names = new ArrayList<>();
    public static ArrayList<String> app6Links = new ArrayList<>();
    public static ArrayList<String> app7IconUrls = new ArrayList<>();
    public static ArrayList<String> app7Names = new ArrayList<>();
    public static ArrayList<String> app7Links = new ArrayList<>();
    public static ArrayList<String> app8IconUrls = new ArrayList<>();
    public static ArrayList<String> app8Names = new ArrayList<>();
    public static ArrayList<String> app8Links = new ArrayList<>();
    public static ArrayList<String> app9IconUrls = new ArrayList<>();
    public static ArrayList<String> app9Names = new ArrayList<>();
    public static ArrayList<String> app9Links = new ArrayList<>();
}
