/*
 * Gives every Context a set of typed shortcuts to platform system services. Each extension passes
 * one Context service-name constant to getSystemService on its receiver and casts the result to
 * the matching manager class with a non-null `as`. If getSystemService returns null for a name,
 * for example when the device or platform release does not offer that service, the cast throws
 * instead of returning null. None of the functions cache anything or share state, so each call
 * asks the Context again, and they can be called in any order.
 */
package com.quavavel.live.ext

import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.UiModeManager
import android.app.WallpaperManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.hardware.ConsumerIrManager
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.hardware.fingerprint.FingerprintManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.media.midi.MidiManager
import android.media.session.MediaSessionManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.HardwarePropertiesManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.os.storage.StorageManager
import android.print.PrintManager
import android.telecom.TelecomManager
import android.telephony.CarrierConfigManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import android.view.inputmethod.InputMethodManager
import android.view.textservice.TextServicesManager

/**
 * Context 下的所有常用的系统服务
 */


fun Context.getAccountManager(): AccountManager =
    getSystemService(Context.ACCOUNT_SERVICE) as AccountManager

/**
 * Casts to android.content.ClipboardManager, the class named in the imports, which extends the
 * older android.text clipboard class and so offers the full clip-data API.
 */
fun Context.getClipboardManager(): ClipboardManager =
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

/**
 * Looked up on the receiver itself, so an Activity receiver yields the window manager bound to
 * that activity rather than one for the application.
 */
fun Context.getWindowManager(): WindowManager =
    getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.getKeyguardManager(): KeyguardManager =
    getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

fun Context.getPowerManager(): PowerManager =
    getSystemService(Context.POWER_SERVICE) as PowerManager

/**
 * When the receiver is an Activity, the inflater returned is tied to that activity's context, so
 * views it inflates pick up the activity's theme.
 */
fun Context.getLayoutInflater(): LayoutInflater =
    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun Context.getActivityManager(): ActivityManager =
    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager


/**
 * Returns the same AlarmManager type whatever kind of Context the receiver is, because the lookup
 * only depends on the service name.
 */
fun Context.getAlarmManager(): AlarmManager =
    getSystemService(Context.ALARM_SERVICE) as AlarmManager


fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


fun Context.getAccessibilityManager(): AccessibilityManager =
    getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

fun Context.getCaptioningManager(): CaptioningManager =
    getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager


fun Context.getLocationManager(): LocationManager =
    getSystemService(Context.LOCATION_SERVICE) as LocationManager


fun Context.getSensorManager(): SensorManager =
    getSystemService(Context.SENSOR_SERVICE) as SensorManager

/**
 * Returns android.os.storage.StorageManager; the function name is kept exactly as declared, so
 * callers must use getStorageManage.
 */
fun Context.getStorageManage(): StorageManager =
    getSystemService(Context.STORAGE_SERVICE) as StorageManager

fun Context.getWallpaperManager(): WallpaperManager =
    getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager


/**
 * The result is a Vibrator, not a manager class, because VIBRATOR_SERVICE maps to Vibrator
 * directly.
 */
fun Context.getVibrator(): Vibrator =
    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

fun Context.getNsdManager(): NsdManager =
    getSystemService(Context.NSD_SERVICE) as NsdManager

fun Context.getAudioManager(): AudioManager =
    getSystemService(Context.AUDIO_SERVICE) as AudioManager

/**
 * On devices that report no such service the lookup returns null, and the non-null cast then
 * throws.
 */
fun Context.getFingerprintManager(): FingerprintManager =
    getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager

/**
 * Casts to the framework android.media.MediaRouter, not a support-library router, so only
 * framework route APIs are available on the result.
 */
fun Context.getMediaRouter(): MediaRouter =
    getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter

fun Context.getTelephonyManager(): TelephonyManager =
    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

fun Context.getCarrierConfigManager(): CarrierConfigManager =
    getSystemService(Context.CARRIER_CONFIG_SERVICE) as CarrierConfigManager

fun Context.getTelecomManager(): TelecomManager =
    getSystemService(Context.TELECOM_SERVICE) as TelecomManager


/**
 * The only function here that calls getSystemService on applicationContext instead of the
 * receiver, so the manager comes from the application context even when an Activity or View
 * context is passed.
 */
fun Context.getInputMethodManager(): InputMethodManager =
    applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


fun Context.getTextServicesManager(): TextServicesManager =
    getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager

fun Context.getAppWidgetManager(): AppWidgetManager =
    getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager

fun Context.getUiModeManager(): UiModeManager =
    getSystemService(Context.UI_MODE_SERVICE) as UiModeManager


fun Context.getDownloadManager(): DownloadManager =
    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

fun Context.getNfcManager(): NfcManager =
    getSystemService(Context.NFC_SERVICE) as NfcManager

fun Context.getBluetoothManager(): BluetoothManager =
    getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

fun Context.getLauncherApps(): LauncherApps =
    getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps

/**
 * Despite the Compat suffix, this returns the framework DisplayManager obtained directly from the
 * receiver, with no compatibility wrapper.
 */
fun Context.getDisplayManagerCompat(): DisplayManager =
    getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

fun Context.getUserManager(): UserManager =
    getSystemService(Context.USER_SERVICE) as UserManager

fun Context.getRestrictionsManager(): RestrictionsManager =
    getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager

fun Context.getAppOpsManager(): AppOpsManager =
    getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

fun Context.getCameraManager(): CameraManager =
    getSystemService(Context.CAMERA_SERVICE) as CameraManager

fun Context.getPrintManager(): PrintManager =
    getSystemService(Context.PRINT_SERVICE) as PrintManager

fun Context.getConsumerIrManager(): ConsumerIrManager =
    getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

fun Context.getMediaSessionManager(): MediaSessionManager =
    getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

fun Context.getBatteryManager(): BatteryManager =
    getSystemService(Context.BATTERY_SERVICE) as BatteryManager

/**
 * Returns the framework JobScheduler from android.app.job; scheduling through it still needs a
 * JobInfo built by the caller.
 */
fun Context.getJobScheduler(): JobScheduler =
    getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

fun Context.getMidiManager(): MidiManager =
    getSystemService(Context.MIDI_SERVICE) as MidiManager

fun Context.getHardwarePropertiesManager(): HardwarePropertiesManager =
    getSystemService(Context.HARDWARE_PROPERTIES_SERVICE) as HardwarePropertiesManager

fun Context.getShortcutManager(): ShortcutManager =
    getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager


 /**
  * Same lookup-and-cast as above; a missing service again surfaces as an exception from the cast,
  * never as null.
  */
 fun Context.getConnectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
