/*
 * Holds app-wide settings as public static fields that are not final, so any class may read or
 * overwrite them at run time; WebActivity reads blogUrl from here.
 */
package videodownloader.songsdownloader;

public class AppConfig {
	public static String serverUrl = "http://backend.example/service/storeGCM/app";
	public static String playStoreUrl = "https://play.google.com/store/apps/details?id=videodownloader.songsdownloader";
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Developer";
	public static String searchUrl = "https://www.downloadanysong.com/api";
	public static String blogUrl = "http://blog.example/";
	public static int versionCode = 756;
	public static String appName = "Mp3 Song Downloader";
	public static boolean adsEnabled = true;
}
