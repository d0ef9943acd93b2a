/*
 * Lists the songs returned by SongLoader and plays the tapped one through a single MediaPlayer,
 * with play/pause, skip, 5-second seek, repeat and shuffle controls and a seek bar kept current by
 * a handler loop. The shared state is currentIndex into songs plus the repeatOn and shuffleOn
 * flags. Every track change goes through playSong, which restarts the player and the refresh loop,
 * and onCompletion uses the flags to choose the next index. onCreate must bind the views and
 * create the player before any listener fires. The activity also loads interstitial ads: an AdMob
 * ad shown on back press, and a Facebook ad shown four seconds after each resume if
 * Resultsong.downloadComplete is set.
 */
package videodownloader.songsdownloader.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import videodownloader.songsdownloader.R;
import videodownloader.songsdownloader.Resultsong;
import videodownloader.songsdownloader.adapter.PlaylistAdapter;
import videodownloader.songsdownloader.TimeUtils;
import videodownloader.songsdownloader.SongLoader;

public class Mycreartion extends AppCompatActivity implements MediaPlayer.OnCompletionListener,SeekBar.OnSeekBarChangeListener {

    /**
     * A new instance is made on every onResume by loadFacebookAd, replacing the previous one.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Created once in onCreate and reloaded after each close, so a later back press can show a
     * fresh ad.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Turning repeat on clears shuffle, and turning shuffle on clears repeat; onCompletion checks
     * repeat first.
     */
    private boolean repeatOn=false;
    private boolean shuffleOn=false;
    /**
     * Index into songs of the current track; playSong does not change it, so each caller updates
     * it after the call.
     */
    private int currentIndex=0;
    /**
     * Seek steps in milliseconds for the rewind and fast-forward buttons.
     */
    private int rewindMs=5000;
    private int forwardMs=5000;
    /**
     * Each map holds at least the "songPath" and "songTitle" keys that playSong reads.
     */
    private ArrayList<HashMap<String, String>> songs = new ArrayList<>();
    /**
     * Built on the thread that creates the activity, so progressRunnable runs on the UI thread and
     * may touch the views.
     */
    private Handler handler=new Handler();
    /**
     * Refreshes the time labels and seek bar every 100 ms by reposting itself. Any exception ends
     * the repost chain and resets the player, which the next playSong can use again.
     */
    private Runnable progressRunnable= new Runnable() {
        @Override
        public void run() {
            try {
                long totalDuration= mediaPlayer.getDuration();
                long currentDuration= mediaPlayer.getCurrentPosition();
                totalTimeView.setText(""+ TimeUtils.formatTime(totalDuration));
                currentTimeView.setText(""+ TimeUtils.formatTime(currentDuration));
                int percent= TimeUtils.calculatePercent(currentDuration, totalDuration);
                // The value fits the bar because playSong sets its maximum to 100.
                seekBar.setProgress(percent);
                handler.postDelayed(this, 100);
            }
            catch (Exception e)
            {
                mediaPlayer.reset();
            }
        }
    };
    private ImageView previousView;
    private ImageView rewindView;
    private ImageView playPauseView;
    private ImageView fastForwardView;
    private ImageView nextView;
    private ImageButton repeatButton;
    private ImageButton shuffleButton;
    private TextView titleView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    TimeUtils timeFormatter;
    private SongLoader songStore;
    ImageView backButton;
    ListView songListView;
    /**
     * Raw list holding the same maps as songs, in the same order, handed to the adapter.
     */
    List playlist;
    PlaylistAdapter adapter;
    String currentTitle;
    String currentPath;
    TextView emptyView;
    RelativeLayout playerLayout;
    /**
     * titles and paths are parallel lists: entry i of each comes from playlist entry i.
     */
    ArrayList<String> titles= new ArrayList<>();
    ArrayList<String> paths= new ArrayList<>();


    /**
     * The first refresh runs after 100 ms and then reposts itself.
     */
    private void startSeekUpdates() {
        handler.postDelayed(progressRunnable,100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop during a drag so it does not move the thumb back to the playback position
        // under the user's finger.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        // The 0–100 bar position is turned into milliseconds of the current track, and the loop is
        // restarted only after the seek.
        int millis = TimeUtils.calculateSeekPosition(seekBar.getProgress(), mediaPlayer.getDuration());
        mediaPlayer.seekTo(millis);
        startSeekUpdates();
    }

    @SuppressLint("ResourceType")
    public final void playSong(int SongIndex) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songs.get(SongIndex).get("songPath"));
            mediaPlayer.prepare();
            mediaPlayer.start();
            titleView.setText(songs.get(SongIndex).get("songTitle"));
            playPauseView.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress(0);
            // Sets the 0–100 scale used by the progress percent and the seek conversion.
            seekBar.setMax(100);
            startSeekUpdates();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the ad opens while the activity is finishing.
        showAdMobAd();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeat replays the same index. Shuffle picks any index, including the current one.
        // Otherwise playback advances and wraps to the first track after the last.
        if (this.repeatOn) {
            playSong(this.currentIndex);
        } else if (this.shuffleOn) {
            // Gives a value from 0 to size−1; with 5 songs this is nextInt(5), so 0 to 4.
            this.currentIndex=new Random().nextInt((songs.size() - 1) - 0 + 1)+ 0;
            playSong(this.currentIndex);
        } else if (this.currentIndex < songs.size() - 1) {
            // With 5 songs and currentIndex 2, track 3 plays; at index 4 the else branch plays
            // track 0.
            playSong(this.currentIndex + 1);
            this.currentIndex++;
        } else {
            playSong(0);
            this.currentIndex=0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreartion);

        //ads
        adMobInterstitial = createAdMobAd();
        // The AdMob ad starts loading when the screen opens so it can be ready by the time back is
        // pressed.
        requestAdMobAd();



        backButton=(ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playlist= new ArrayList<>();
        // The list rows are built from this result, while playback reads the list loaded again
        // further down; a tapped row maps to the right song only if both loads return the same
        // order.
        songs = new SongLoader().getSongs();
        emptyView=(TextView)findViewById(R.id.no_down);

        songListView=(ListView)findViewById(R.id.downloadFragmentListView);
        songListView.deferNotifyDataSetChanged();
        for (int i =0 ;i<songs.size(); i++){
            playlist.add(songs.get(i));
            currentTitle=songs.get(i).get("songTitle");
            currentPath=songs.get(i).get("songPath");
            titles.add(currentTitle);
            paths.add(currentPath);
        }
        // With no songs the no_down text replaces the list.
        if (playlist.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            songListView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            songListView.setVisibility(View.VISIBLE);
        }
        adapter=new PlaylistAdapter(Mycreartion.this,
                playlist, titles,
                paths
        );
        songListView.setAdapter(adapter);
        playerLayout = (RelativeLayout)findViewById(R.id.relativeLayout3);
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The player panel becomes visible on the first tap.
                playerLayout.setVisibility(View.VISIBLE);
                // The row position is used directly as the index into songs.
                currentIndex = index;
                // Both branches end in playSong, which resets the player anyway, so the pause only
                // stops sound a moment earlier.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playSong(index);
                } else {
                    playSong(index);
                }
            }
        });



        this.shuffleButton = (ImageButton) findViewById(R.id.DownloadFragShuffleBtn1);
        this.repeatButton = (ImageButton) findViewById(R.id.DownloadFragPlayAgainBtn1);
        this.previousView = (ImageView) findViewById(R.id.DownloadFragPreviousSong);
        this.rewindView = (ImageView) findViewById(R.id.DownloadFragLittlePreviousSong);
        this.playPauseView = (ImageView) findViewById(R.id.DownloadFragPlayPauseSong);
        this.fastForwardView = (ImageView) findViewById(R.id.DownloadFragLittleFastSong);
        this.nextView = (ImageView) findViewById(R.id.DownloadFragNextSong);

        this.seekBar = (SeekBar) findViewById(R.id.downloadFragmentSeekBar1);
        this.titleView = (TextView) findViewById(R.id.DownloadFramTextView1);
        this.currentTimeView = (TextView) findViewById(R.id.downloadFragCurrentDuration1);
        this.totalTimeView = (TextView) findViewById(R.id.downloadFragTotalDuration);
        // The list listener above uses this player, which is safe because a tap can only arrive
        // after onCreate returns.
        this.mediaPlayer = new MediaPlayer();
        this.songStore = new SongLoader();
        this.timeFormatter = new TimeUtils();
        // The activity itself handles seek bar drags and end-of-track events.
        this.seekBar.setOnSeekBarChangeListener(this);
        this.mediaPlayer.setOnCompletionListener(this);

        this.songs = this.songStore.getSongs();
        this.playPauseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: pause while playing, play
                // while paused.
                if (Mycreartion.this.mediaPlayer.isPlaying()) {
                    if (Mycreartion.this.mediaPlayer != null) {
                        Mycreartion.this.mediaPlayer.pause();
                        Mycreartion.this.playPauseView.setImageResource(R.drawable.ic_play);
                    }
                } else if (Mycreartion.this.mediaPlayer != null) {
                    Mycreartion.this.mediaPlayer.start();
                    Mycreartion.this.playPauseView.setImageResource(R.drawable.ic_pause);
                }
            }
        });


        this.fastForwardView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                int currentPosition= mediaPlayer.getCurrentPosition();
                // Clamped to the end: at 58,000 ms of a 60,000 ms track, 63,000 exceeds the
                // length, so it seeks to 60,000.
                if (currentPosition+forwardMs<=mediaPlayer.getDuration()){
                    mediaPlayer.seekTo(currentPosition+forwardMs);
                }else{
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });
        this.rewindView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentPosition = Mycreartion.this.mediaPlayer.getCurrentPosition();
                // Clamped to the start: at 3,000 ms, 3,000 − 5,000 is negative, so it seeks to 0.
                if (currentPosition - Mycreartion.this.rewindMs >= 0) {
                    Mycreartion.this.mediaPlayer.seekTo(currentPosition - Mycreartion.this.rewindMs);
                } else {
                    Mycreartion.this.mediaPlayer.seekTo(0);
                }
            }
        });

        this.nextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Wraps forward: with 3 songs at index 2, track 0 plays next.
                if (Mycreartion.this.currentIndex < Mycreartion.this.songs.size() - 1) {
                    Mycreartion.this.playSong(Mycreartion.this.currentIndex + 1);
                    Mycreartion.this.currentIndex = Mycreartion.this.currentIndex + 1;
                } else {
                    Mycreartion.this.playSong(0);
                    Mycreartion.this.currentIndex = 0;
                }
            }
        });

        this.previousView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Wraps backward: with 3 songs at index 0, track 2 plays.
                if (Mycreartion.this.currentIndex > 0) {
                    Mycreartion.this.playSong(Mycreartion.this.currentIndex - 1);
                    Mycreartion.this.currentIndex = Mycreartion.this.currentIndex - 1;
                } else {
                    Mycreartion.this.playSong(Mycreartion.this.songs.size() - 1);
                    Mycreartion.this.currentIndex = Mycreartion.this.songs.size() - 1;
                }
            }
        });
        this.repeatButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and shows its state in a toast; turning repeat on also
                // clears shuffle.
                if (Mycreartion.this.repeatOn) {
                    Mycreartion.this.repeatOn = false;
                    Toast.makeText(Mycreartion.this, "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    Mycreartion.this.repeatButton.setImageResource(R.drawable.exo_controls_repeat_off);
                    return;
                }
                Mycreartion.this.repeatOn = true;
                Toast.makeText(Mycreartion.this, "Repeat is ON", Toast.LENGTH_SHORT).show();
                Mycreartion.this.shuffleOn = false;
                Mycreartion.this.repeatButton.setImageResource(R.drawable.exo_controls_repeat_all);
            }
        });

        this.shuffleButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Turning shuffle on clears repeatOn, so onCompletion takes the shuffle branch.
                if (Mycreartion.this.shuffleOn) {
                    Mycreartion.this.shuffleOn = false;
                    Toast.makeText(Mycreartion.this, "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                    return;
                }
                Mycreartion.this.shuffleOn = true;
                Toast.makeText(Mycreartion.this, "Shuffle is ON", Toast.LENGTH_SHORT).show();
                Mycreartion.this.repeatOn = false;
            }
        });





    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The refresh and ad runnables must not run after this.
        handler.removeCallbacks(progressRunnable);
        adHandler.removeCallbacks(adRunnable);
        if (this.mediaPlayer != null) {
            // Pauses before releasing; once released the player cannot be used again.
            this.mediaPlayer.pause();
            this.mediaPlayer.release();
        }
    }

    //facebook
    private void loadFacebookAd() {
        // The ad unit id comes from the fb_interstitial string resource.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this,getResources().getString(R.string.fb_interstitial));

        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clears the download flag so adRunnable will not show it again until the flag is
                // set, preloads another ad, and cancels any pending check.
                Resultsong.downloadComplete = false;
                fbInterstitial.loadAd();
                adHandler.removeCallbacks(adRunnable);
            }
        });
        fbInterstitial.loadAd();
    }

    private void showFacebookAd(){
        // Shows nothing if the ad has not finished loading.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Kept apart from handler so ad checks can be cancelled without touching the progress loop.
     */
    Handler adHandler = new Handler();

    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the Facebook ad only when Resultsong.downloadComplete is true at the moment
            // the check runs.
            if (Resultsong.downloadComplete) {
                showFacebookAd();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        loadFacebookAd();
        // The ad is loaded in the same call, so if it is not loaded after 4 seconds nothing is
        // shown for this resume.
        adHandler.postDelayed(adRunnable,4000);
    }




    private InterstitialAd createAdMobAd() {
        // This local shadows the field; onCreate assigns the returned object to the field.
        InterstitialAd adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is closed.
                requestAdMobAd();
            }
        });
        return adMobInterstitial;
    }

    private void requestAdMobAd() {
        // Needs adMobInterstitial to be set, so it must run after createAdMobAd.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void showAdMobAd() {
        // Does nothing if no ad has loaded yet.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
}
