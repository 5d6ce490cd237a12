package app.club.appic.videocallerid.module4;

/**
 * Only a field type in SplashActivity22; nothing creates or calls it.
 */
public class RingtonePreview {
}
