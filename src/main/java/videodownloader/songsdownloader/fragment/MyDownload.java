/*
 * Lists downloaded songs and plays them with one MediaPlayer, driven by play/pause, next,
 * previous, five-second skip, repeat, shuffle and a seek bar. onCreateView loads the songs from
 * SongLoader into parallel title and path lists for PlaylistAdapter, wires the controls and starts
 * the first song. playSong resets and prepares the player for an index in songData and starts a
 * Handler loop that refreshes the time labels and seek bar. onCompletion then picks the next index
 * from the repeat and shuffle flags. onDestroy stops that loop before releasing the player.
 */
package videodownloader.songsdownloader.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import videodownloader.songsdownloader.R;
import videodownloader.songsdownloader.SongLoader;
import videodownloader.songsdownloader.TimeUtils;
import videodownloader.songsdownloader.adapter.PlaylistAdapter;

public class MyDownload extends Fragment implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {


    private ImageView playPauseButton;
    private ImageView nextSong;
    private ImageView previousSong;
    private ImageView littleFastSong;
    private ImageView littlePreviousSong;
    private SeekBar seekBar;
    private TextView titleText;
    private ImageButton shuffleButton;
    private ImageButton repeatButton;
    private TextView currentDurationText;
    private TextView totalDurationText;
    private SongLoader songLoader;
    private MediaPlayer mediaPlayer;
    /**
     * Turning either of these flags on switches the other off, and onCompletion checks repeat
     * first.
     */
    private boolean repeatEnabled = false;
    private boolean shuffleEnabled = false;
    /**
     * Index into songData of the loaded song. Next, previous and completion update it, wrapping
     * around at both ends.
     */
    private int currentIndex = 0;
    /**
     * Skip sizes in milliseconds for the small back and forward buttons, so each tap moves the
     * position by 5 seconds.
     */
    private int rewindStep = 5000;
    private int forwardStep = 5000;
    TimeUtils durationFormatter;
    /**
     * Maps keyed by songTitle and songPath, replaced with SongLoader results in onCreateView.
     */
    private ArrayList<HashMap<String, String>> songData = new ArrayList<>();
    private Handler progressHandler = new Handler();
    /**
     * Reschedules itself every 100 ms while it runs. startProgressUpdates starts it, and it is
     * removed during seek-bar drags and in onDestroy.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            try {
                // Both values are in milliseconds. The seek bar is given
                // TimeUtils.calculatePercent of them, on the 0-100 scale that playSong sets.
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();
                totalDurationText.setText(""
                        + TimeUtils.formatTime(totalDuration));
                currentDurationText.setText(""
                        + TimeUtils.formatTime(currentDuration));
                // Displaying Progress Bar Seekbar
                seekBar.setProgress(TimeUtils.calculatePercent(currentDuration,
                        totalDuration));
                // Running this thread after 100 milliseconds
                progressHandler.postDelayed(this, 100);
            } catch (Exception e) {
                // The player is reset, not released, so the next playSong can use it again.
                mediaPlayer.reset();
            }
        }
    };
    ListView listView;
    List songList;
    PlaylistAdapter playlistAdapter;
    String currentTitle, currentPath;

    /**
     * PlaylistAdapter keeps these same list objects, so removals it makes from paths show up here
     * as well.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> paths = new ArrayList<String>();

    /**
     * Only the first run is posted from here, 100 ms ahead; after that the runnable reposts
     * itself.
     */
    private void startProgressUpdates() {
        progressHandler.postDelayed(progressUpdater, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_download, container, false);

        // songList holds the same maps as songData and only sets the adapter's row count. titles
        // and paths are filled in the same loop, so one row position indexes all three.
        songList = new ArrayList();
        songData = new SongLoader().getSongs();
        for (int i = 0; i < songData.size(); i++) {
            songList.add(songData.get(i));
            currentTitle = songData.get(i).get("songTitle");
            currentPath = songData.get(i).get("songPath");
            titles.add(currentTitle);
            paths.add(currentPath);
        }
        listView = (ListView) rootView.findViewById(R.id.downloadFragmentListView);
        playlistAdapter = new PlaylistAdapter(getActivity(), songList, titles, paths);
        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                refreshPlaylist();
                // The tapped row's position becomes the songData index that next, previous and
                // completion then work from.
                currentIndex = posi;
                // Both branches end in playSong, which resets the player before loading the tapped
                // song.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playSong(posi);
                } else {
                    playSong(posi);
                }
            }
        });
        shuffleButton = (ImageButton) rootView.findViewById(R.id.DownloadFragShuffleBtn1);
        repeatButton = (ImageButton) rootView.findViewById(R.id.DownloadFragPlayAgainBtn1);
        previousSong = (ImageView) rootView.findViewById(R.id.DownloadFragPreviousSong);
        littlePreviousSong = (ImageView) rootView.findViewById(R.id.DownloadFragLittlePreviousSong);
        playPauseButton = (ImageView) rootView.findViewById(R.id.DownloadFragPlayPauseSong);
        littleFastSong = (ImageView) rootView.findViewById(R.id.DownloadFragLittleFastSong);
        nextSong = (ImageView) rootView.findViewById(R.id.DownloadFragNextSong);
        seekBar = (SeekBar) rootView.findViewById(R.id.downloadFragmentSeekBar1);
        titleText = (TextView) rootView.findViewById(R.id.DownloadFramTextView1);
        currentDurationText = (TextView) rootView.findViewById(R.id.downloadFragCurrentDuration1);
        totalDurationText = (TextView) rootView.findViewById(R.id.downloadFragTotalDuration);
        mediaPlayer = new MediaPlayer();
        songLoader = new SongLoader();
        durationFormatter = new TimeUtils();
        seekBar.setOnSeekBarChangeListener(this);
        // The listeners are attached before playSong(0), so the end of the first song already
        // advances the playlist.
        mediaPlayer.setOnCompletionListener(this);
        songData = songLoader.getSongs();
        // When there are no songs, playSong(0) returns without playing anything.
        playSong(0);


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {

                    // mediaPlayer is assigned earlier in onCreateView, before any click can
                    // arrive.
                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            // The icon shows the action the next tap takes: play while paused,
                            // pause while playing.
                            playPauseButton.setImageResource(R.drawable.ic_play);
                        }
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            playPauseButton.setImageResource(R.drawable.ic_pause);
                        }
                    }
                }
            }

        });

        littleFastSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is in milliseconds. E.g. at 58000 of 60000 ms, 58000 + 5000 passes
                // the duration, so the player seeks to 60000 instead.
                int secondsPlayed = mediaPlayer.getCurrentPosition();
                if ((secondsPlayed + forwardStep) <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(secondsPlayed + forwardStep);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });

        littlePreviousSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int secondsPlayed = mediaPlayer.getCurrentPosition();
                // E.g. at 3000 ms, 3000 - 5000 is negative, so the seek goes to 0.
                if ((secondsPlayed - rewindStep) >= 0) {
                    mediaPlayer.seekTo(secondsPlayed - rewindStep);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
        });
        nextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps from the last song to the first: with 4 songs at index 3, 3 < 3 fails and
                // index 0 plays.
                if (currentIndex < (songData.size() - 1)) {
                    playSong(currentIndex + 1);
                    currentIndex = currentIndex + 1;
                } else {
                    playSong(0);
                    currentIndex = 0;
                }
            }
        });


        previousSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps from the first song to the last: with 4 songs at index 0, index 3 plays.
                // With no songs, currentIndex becomes -1 and playSong returns without playing.
                if (currentIndex > 0) {
                    playSong(currentIndex - 1);
                    currentIndex = currentIndex - 1;
                } else {
                    playSong(songData.size() - 1);
                    currentIndex = songData.size() - 1;
                }
            }
        });


        repeatButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (repeatEnabled) {
                    repeatEnabled = false;
                    Toast.makeText(getActivity(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    repeatButton.setImageResource(R.drawable.exo_controls_repeat_off);
                } else {
                    repeatEnabled = true;
                    Toast.makeText(getActivity(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                    shuffleEnabled = false;
                    repeatButton.setImageResource(R.drawable.exo_controls_repeat_all);
                }
            }
        });


        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (shuffleEnabled) {
                    shuffleEnabled = false;
                    Toast.makeText(getActivity(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                } else {
                    shuffleEnabled = true;
                    Toast.makeText(getActivity(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                    repeatEnabled = false;
                }
            }
        });
        return rootView;
    }

    /**
     * Attaches a new PlaylistAdapter over the same three lists 400 ms later on this thread's
     * Handler. The list then shows whatever titles and paths hold at that moment.
     */
    public void refreshPlaylist() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playlistAdapter = new PlaylistAdapter(getActivity(), songList, titles, paths);
                listView.setAdapter(playlistAdapter);
            }
        }, 400);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("ResourceType")
    public final void playSong(int songIndex) {
        // Nothing to play when the index is outside the song list, e.g. no downloads yet
        if (songIndex < 0 || songIndex >= songData.size()) {
            return;
        }
        try {
            mediaPlayer.reset();
            // Each entry is a map read by the keys songPath and songTitle, and the path goes
            // straight to setDataSource.
            mediaPlayer.setDataSource(songData.get(songIndex).get("songPath"));
            // prepare() blocks until the file is ready. It must come after setDataSource and
            // before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            titleText.setText(songData.get(songIndex).get("songTitle"));
            playPauseButton.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress(0);
            // The bar uses a 0-100 scale, which TimeUtils converts to and from milliseconds in the
            // progress loop and in onStopTrackingTouch.
            seekBar.setMax(100);
            startProgressUpdates();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer1) {
        if (repeatEnabled) {
            // Repeat replays the same index, and it is checked before shuffle.
            playSong(currentIndex);
        } else if (shuffleEnabled) {
            Random randomSong = new Random();
            // This picks from 0 to size - 1, e.g. 0..3 for 4 songs, and may pick the song that
            // just ended. With no songs, nextInt(0) throws IllegalArgumentException.
            currentIndex = randomSong.nextInt((songData.size() - 1) - 0 + 1) + 0;
            playSong(currentIndex);
        } else {
            // With neither repeat nor shuffle on, playback advances and wraps to index 0 after the
            // last song, so the list loops.
            if (currentIndex < (songData.size() - 1)) {
                playSong(currentIndex + 1);
                currentIndex = currentIndex + 1;
            } else {
                playSong(0);
                currentIndex = 0;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The loop is stopped while dragging, so its setProgress calls do not move the thumb under
        // the finger.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressUpdater);
        int totalDuration = mediaPlayer.getDuration();
        // The 0-100 progress is turned back into milliseconds of the current song before seeking,
        // and the loop is restarted afterwards.
        int currentPosition = TimeUtils.calculateSeekPosition(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        startProgressUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPlaylist schedules a rebuild 400 ms later, while the block below rebuilds at once
        // whenever onCreateView has already created an adapter.
        refreshPlaylist();
        if (playlistAdapter != null) {
            playlistAdapter = new PlaylistAdapter(getActivity(), songList, titles, paths);
            listView.setAdapter(playlistAdapter);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After release this MediaPlayer instance must not be used again, so the updates stop.
        progressHandler.removeCallbacks(progressUpdater);
        mediaPlayer.pause();
        mediaPlayer.release();
    }


}
