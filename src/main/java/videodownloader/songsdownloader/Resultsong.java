/*
 * Streams one song, named by intent extras, through ExoPlayer and lets the user save it with
 * DownloadManager, showing interstitial ads along the way. onCreate reads the extras, binds the
 * views and prepares the player; when the player reports ready, a Handler loop refreshes the time
 * labels and seek bar every 100 ms until it is removed. A download tap enqueues a request and
 * starts a worker thread that polls the DownloadManager row and posts progress to the UI thread.
 * Two static flags are shared with other screens: downloadComplete here and
 * SongSearch.resultOpened, which gates the Facebook ad posted 4 seconds after each onResume.
 */
package videodownloader.songsdownloader;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import videodownloader.songsdownloader.activity.Mycreartion;
import videodownloader.songsdownloader.activity.SongSearch;

/**
 * Registers itself as the seek bar's listener in bindViews; only the touch start and stop
 * callbacks do any work.
 */
public class Resultsong extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    ImageView backgroundImage, backButton, playButton, spinningImage, diskImage, coverImage, checkMark;
    TextView titleText, titleView, artistView, totalDurationView, currentDurationView, progressTextView;
    /**
     * downloadUrl comes from the "downloaded" extra and serves both as the stream played by
     * ExoPlayer and as the source of the DownloadManager request.
     */
    String artist, downloadUrl;
    /**
     * imageUrl is loaded by Glide into the spinning disk image, the cover and the background.
     */
    String songTitle, imageUrl;
    private ExoPlayer player;
    /**
     * Holds the value last passed to player.setPlayWhenReady by setPlaying; the play button flips
     * it.
     */
    private boolean playing;
    Button downloadButton;
    TimeUtils timeUtils;
    DownloadManager downloadManager;
    SeekBar seekBar;
    /**
     * Set by enqueue on the UI thread before the polling thread starts, so that thread's first
     * query already filters on this id.
     */
    long downloadId;
    /**
     * The AdMob interstitial is offered on download taps, the Facebook one a few seconds after
     * each resume.
     */
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    ProgressBar progressBar;
    RelativeLayout progressLayout;
    private final int firstCode = 10;
    private final int secondCode = 11;
    /**
     * Static, so it keeps its value across instances of this screen. It is set to true only when a
     * download completes and is never reset here.
     */
    public static boolean downloadComplete = false;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * progressUpdater runs on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Each run reads position and duration from the player, updates both labels and the seek bar,
     * then reposts itself 100 ms later; for example 65000 of 200000 ms shows 1:05, 3:20 and 32
     * percent. The chain ends when the runnable is removed or when a run throws.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                long totalDuration = player.getDuration();
                long currentDuration = player.getCurrentPosition();
                currentDurationView.setText(TimeUtils.formatTime(currentDuration));
                totalDurationView.setText(TimeUtils.formatTime(totalDuration));
                seekBar.setProgress(TimeUtils.calculatePercent(currentDuration, totalDuration));
                handler.postDelayed(this, 100);
            }
            catch (Exception e){
                startActivity(new Intent(Resultsong.this, SongSearch.class));
            }
        }
    };

    Handler adHandler = new Handler();
    /**
     * Posted 4000 ms after each onResume. It shows the Facebook interstitial only while
     * SongSearch.resultOpened is still set; the ad's dismissal clears that flag.
     */
    Runnable adDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (SongSearch.resultOpened){
                showFbInterstitial();
            }
        }
    };


    /**
     * Turns the status column of the cursor's current row into text; its only use here is the
     * debug log in the polling thread, and any status not listed falls to the default text.
     */
    private String getDownloadStatus(Cursor cursor) {
        String statusText = "";
        switch(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))){
            case DownloadManager.STATUS_PAUSED:
                statusText = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "Download complete!";
                break;
            case DownloadManager.STATUS_FAILED:
                statusText = "Download failed!";
                break;
            default:
                statusText = "Download is nowhere in sight";
                break;
        }
        return statusText;
    }
    /**
     * Only STATE_ENDED and STATE_READY change anything; every other callback and state just logs
     * or does nothing.
     */
    private ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("TAG","onLoadingChanged");
        }
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("TAG","onTracksChanged");
        }
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            Log.i("TAG","onTimelineChanged");
        }
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("TAG","onPlayerStateChanged: playWhenReady = "+ String.valueOf(playWhenReady)
                    +" playbackState = "+ playbackState);
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    Log.i("TAG","Playback ended!");
                    // Resets the play icon and stops the disk animation before player.seekTo(0L) is
                    // called.
                    setPlaying(false);
                    // Rewinding lets the next play tap start the song from the beginning.
                    player.seekTo(0L);
                    break;
                case ExoPlayer.STATE_READY:
                    Log.i("TAG","ExoPlayer ready! pos: "
                            + player.getCurrentPosition()
                            + " max: " + TimeUtils.formatTime((int) player.getDuration()));
                    // Starts the 100 ms progress loop once the player reports it is ready.
                    startProgressUpdates();
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    Log.i("TAG","Playback buffering!");
                    break;
                case ExoPlayer.STATE_IDLE:
                    Log.i("TAG","ExoPlayer idle!");
                    break;
            }
        }
        @Override
        public void onPositionDiscontinuity() {
            Log.i("TAG","onPositionDiscontinuity");
        }
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("TAG","onPlaybackError: " + error.getMessage());
        }
    };

    @Override
    public void onBackPressed() {
        // Only the flag is cleared here; player.release() is called in onDestroy.
        super.onBackPressed();
        playing = false;
    }

    /**
     * The first tick runs 100 ms after the call; each tick then schedules the next.
     */
    public final void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }
    /**
     * Builds a new player with default track selection and load control, and a progressive
     * extractor source for playUri read through a DefaultDataSourceFactory with a user agent built
     * from the given string. The listener is attached before prepare so the state changes caused
     * by preparing reach playerListener. This method never sets playWhenReady; playback starts
     * only through setPlaying.
     */
    private void preparePlayer(Uri playUri) {
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), new DefaultLoadControl());
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(playUri,
                mediaDataSourceFactory, extractorsFactory, null, null);
        player.addListener(playerListener);
        player.prepare(mediaSource);
    }

    /**
     * Builds the saved file's name from the title: separator characters become underscores so the
     * title cannot name a subfolder, and a null title becomes "null" through String.valueOf; for
     * example "AC/DC Live" gives "AC_DC Live.m4a". The existence check and the download
     * destination both use it, so they name the same file.
     */
    private static String songFileName(String title) {
        return String.valueOf(title).replace(File.separatorChar, '_') + ".m4a";
    }

    /**
     * Keeps the flag, the player and the UI in step: false clears the disk animation and shows the
     * play icon, true starts the rotation and shows the pause icon. It needs player and the views,
     * so it must not run before onCreate has called bindViews and preparePlayer.
     */
    private void setPlaying(boolean play) {
        playing = play;
        player.setPlayWhenReady(playing);
        if (!playing) {
            spinningImage.clearAnimation();
            playButton.setImageResource(R.drawable.ic_play);
        } else {
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point);
            spinningImage.startAnimation(rotation);
            playButton.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Reads songTitle, artist and imageUrl, so onCreate must set them from the extras before
     * calling this; it also wires the play and download buttons.
     */
    private void bindViews() {
        checkMark = (ImageView)findViewById(R.id.check_mark);
        progressLayout = (RelativeLayout)findViewById(R.id.pro);
        progressBar = (ProgressBar)findViewById(R.id.myProgress);
        progressTextView = (TextView)findViewById(R.id.myTextProgress);
        titleText = (TextView)findViewById(R.id.songname);
        titleText.setText(songTitle);
        diskImage = (ImageView)findViewById(R.id.disk1);
        spinningImage = (ImageView)findViewById(R.id.imageTx);
        Glide.with(Resultsong.this).load(imageUrl).into(spinningImage);
        coverImage = (ImageView)findViewById(R.id.imageView3);
        Glide.with(Resultsong.this).load(imageUrl).into(coverImage);
        backgroundImage = (ImageView)findViewById(R.id.main_back);
        Glide.with(Resultsong.this).load(imageUrl).b().into(backgroundImage);
        // The int overload of setAlpha takes 0 to 255, so 80 leaves the background image faint
        // behind the controls.
        backgroundImage.setAlpha(80);
        titleView = (TextView)findViewById(R.id.title12);
        titleView.setText(songTitle);
        artistView = (TextView)findViewById(R.id.artist12);
        artistView.setText(artist);
        currentDurationView = (TextView)findViewById(R.id.currentDuration);
        totalDurationView = (TextView)findViewById(R.id.totalDuration);
        seekBar = (SeekBar)findViewById(R.id.exo_progress);
        // Disabled, so touch dragging is off and the bar only moves through the loop's
        // setProgress, which reaches the empty onProgressChanged.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(this);
        playButton = (ImageView) findViewById(R.id.playBtn);
        playButton.requestFocus();
        playButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles against the stored flag rather than asking the player for its
                        // state.
                        setPlaying(!playing);
                    }
                });
        downloadButton = (Button) findViewById(R.id.downloadBtn);
        // Offers the AdMob interstitial if one is loaded, then either reports an existing file or
        // enqueues the download and starts polling it.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                showAdMobAd();
                progressLayout.setVisibility(View.VISIBLE);
                // Same file as the download destination below, in SongLoader's folder.
                File direct = new File(Environment.getExternalStorageDirectory() + "/DownloadAnySong");
                File file = new File(direct, songFileName(songTitle));
                // An existing file hides the button and sends no request, and the progress layout
                // made visible above is hidden again.
                if (file.exists()) {
                    Toast.makeText(Resultsong.this, "Song Already Downloaded!", Toast.LENGTH_SHORT).show();
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    String Download_Uri = downloadUrl;
                    String song_name = songTitle;

                    // Creates the folder and any missing parents before the destination URI points
                    // into it.
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                    // Kept in a field so the polling thread below can query the same service.
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Download_Uri));
                    request.setMimeType("audio/M4A");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // Either network type may be used, the notification shows the song title, and
                    // the file goes to the same path checked above.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setTitle(song_name)
                            .setDescription("DownloadAnySong")
                            .setDestinationUri(Uri.fromFile(file));
                    // enqueue returns at once with the row id; the transfer itself runs in the
                    // system download service.
                    downloadId = downloadManager.enqueue(request);
                    // poll the download until it completes and show its progress
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop runs on this worker thread, so every view change has to go
                            // through runOnUiThread.
                            boolean downloading = true;
                            // Ends after a pass reads STATUS_SUCCESSFUL or STATUS_FAILED, and that
                            // pass still posts its progress first. A cancelled download has no row
                            // left, which ends it at once.
                            while (downloading) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                Cursor cursor = downloadManager.query(q);
                                // The cursor is closed on this path too, since the break skips the
                                // close at the end of the pass.
                                if (!cursor.moveToFirst()) {
                                    cursor.close();
                                    break;
                                }
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                // Declared final so this pass's UI runnable can read it; each pass
                                // captures its own copy.
                                final boolean complete = status == DownloadManager.STATUS_SUCCESSFUL;
                                if (complete || status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                }
                                // The 100l literal makes the product a long, so large files do not
                                // overflow int: 30000000 bytes times 100 is 3000000000, past the
                                // int range, and 15000000 of 30000000 gives 50.
                                final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);


                                // Views may only be changed on the UI thread, so each pass hands
                                // its progress over there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress(dl_progress);
                                        progressTextView.setText(String.valueOf(dl_progress) + "%");
                                        // The completion UI runs once, on the pass that reads
                                        // STATUS_SUCCESSFUL, even when an earlier pass already
                                        // showed 100%. It sets the static flag and opens
                                        // Mycreartion.
                                        if (complete){
                                            progressLayout.setVisibility(View.GONE);
                                            // start the check mark animation
                                            Animatable animatable = (Animatable) checkMark.getDrawable();
                                            animatable.start();
                                            checkMark.setVisibility(View.VISIBLE);
                                            downloadComplete = true;
                                            startActivity(new Intent(Resultsong.this, Mycreartion.class));
                                        }
                                    }
                                });
                                // Logged before close because getDownloadStatus reads the
                                // still-open cursor.
                                Log.d("TAG", getDownloadStatus(cursor));
                                cursor.close();
                            }
                        }
                    }).start();
                    // Both toasts appear as soon as the thread starts, without waiting for any
                    // progress.
                    Toast.makeText(Resultsong.this, "Download is saved under sdcard/DownloadAnySong/", Toast.LENGTH_SHORT).show();
                    Toast.makeText(Resultsong.this, "Please check notification bar for download status", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Order matters: the AdMob ad is created and requested first so it can load meanwhile, the
     * extras are read before bindViews uses them, and preparePlayer parses downloadUrl last, so a
     * missing "downloaded" extra makes Uri.parse throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultsong);
        adMobInterstitial = createAdMobInterstitial();
        requestAdMobAd();
        timeUtils = new TimeUtils();
        songTitle = getIntent().getStringExtra("title");
        artist = getIntent().getStringExtra("artist");
        imageUrl = getIntent().getStringExtra("image");
        downloadUrl = getIntent().getStringExtra("downloaded");
        backButton = (ImageView)findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the playing flag is cleared the same way as with
                // the system back key.
                onBackPressed();
            }
        });
        bindViews();
        preparePlayer(Uri.parse(downloadUrl));
    }
    /**
     * Left empty: the loop's own setProgress calls land here and need no handling.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the thumb is held so the loop does not move it under the finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The target is a percent of player.getCurrentPosition(), computed in whole seconds by
        // calculateSeekPosition; the loop restarts afterwards.
        handler.removeCallbacks(progressUpdater);
        int timeToSeekTo = TimeUtils.calculateSeekPosition(
                seekBar.getProgress(), (int) player.getCurrentPosition());
        // For example progress 50 with the player at 90500 ms gives 90 s times 0.5, so a seek to
        // 45000 ms.
        player.seekTo(timeToSeekTo);
        startProgressUpdates();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new Facebook interstitial is created and requested on every resume; if it has not
        // loaded when the 4 s runnable fires, nothing is shown.
        loadFbInterstitial();
        adHandler.postDelayed(adDismissRunnable, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress loop and the pending ad must not run after this.
        handler.removeCallbacks(progressUpdater);
        adHandler.removeCallbacks(adDismissRunnable);
        player.release();
    }


    /**
     * When the ad is dismissed, resultOpened is cleared, the next ad is loaded, and the pending
     * adDismissRunnable is removed.
     */
    private void loadFbInterstitial() {
        // Replaces the field with a fresh ad object on each call, with the placement id from the
        // fb_interstitial string resource.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources()
                .getString(R.string.fb_interstitial));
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
                SongSearch.resultOpened = false;
                fbInterstitial.loadAd();
                adHandler.removeCallbacks(adDismissRunnable);
            }
        });
        // loadAd only starts the request; showFbInterstitial checks isAdLoaded before showing.
        fbInterstitial.loadAd();
    }
    private void showFbInterstitial(){
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()){
            fbInterstitial.show();
        }
    }

    /**
     * Builds the AdMob interstitial with the unit id from the interstitial_full_screen string; it
     * is not loaded here, requestAdMobAd does that.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            // Closing the ad requests the next one, so one can be ready for a later download tap.
            @Override
            public void onAdClosed() {
                requestAdMobAd();
            }
        });
        return interstitial;
    }

    private void requestAdMobAd() {
        // Each call sends a default AdRequest; onCreate makes the first one and every close of the
        // ad makes the next.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shown only when adMobInterstitial is loaded; the download goes ahead either way.
     */
    private void showAdMobAd(){
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()){
            adMobInterstitial.show();
        }
    }
}
