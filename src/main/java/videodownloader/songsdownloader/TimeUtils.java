/*
 * Static helpers that convert between milliseconds, seconds and seek-bar percents for the player
 * screen, all working in whole seconds.
 */
package videodownloader.songsdownloader;

public final class TimeUtils {
    public static int calculateSeekPosition(int percent, int duration) {
        int durationSeconds = duration/1000;
        int positionSeconds = (int) (durationSeconds * ((double)percent/100));
        return positionSeconds * 1000;
    }
    /**
     * Hours appear only when nonzero and seconds are padded to two digits but minutes are not:
     * 3725000 ms gives "1:2:05".
     */
    public static String formatTime(long miliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int)( miliseconds / (1000*60*60));
        int minutes = (int)(miliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((miliseconds % (1000*60*60)) % (1000*60) / 1000);
        if ( hours > 0 ) {
            finalTimerString = hours + ":";
        }
        if ( seconds < 10 ) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;}
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }
    /**
     * Both values are cut to whole seconds first: 65999 of 200000 ms becomes 65 of 200 s, which
     * gives 32.
     */
    public static int calculatePercent(long position, long total) {
        Double percent = 0.0;
        int currentSeconds = (int)(position/1000);
        int totalSeconds = (int)(total/1000);
        // calculate percentage
        percent = (((double)currentSeconds)/totalSeconds)*100;
        return percent.intValue();
    }
}
