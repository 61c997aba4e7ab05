/*
 * Shared state and helpers for the home page and neighbouring screens. Mutable globals hold
 * package lists, app data, promo and permission tables, and sixteen-slot file-group tables. The
 * functions map file extensions to groups or type names, format times and sizes, and sort grid
 * data. Others read per-day flags from SharedPreferences under keys built with convertLongToDate,
 * total today's usage of one package from usage events, and launch rate, share, support-mail and
 * payment screens. Some helpers need globals set first: appdata for returnIndexOfAppDataAll and
 * the imported mainSharedPref for getunuseddays. banner_function advances indexof_0_index on each
 * call with promotion 0.
 */
package com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.home_page

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.R
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.Usage_Timeline_Data1
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.sharedPref as mainSharedPref
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.MyPREFERENCES
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.app_page.sharedPref
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_file
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.file_manager.fm_main.FileManager_Data_folder
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.payment.PaymentPage
import com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone.usage_main.Usage_Main_Data1

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.pow

var count_for_fullcreen = 0

var countofUser: Int = 0
var countofSystem: Int = 0

var packageInfoListUser: List<PackageInfo>? = null
var packageInfoListSystem: List<PackageInfo>? = null

var packageListUser: List<String>? = null
var packageListSystem: List<String>? = null

/**
 * returnIndexOfAppDataAll dereferences this with !!, so it must be assigned before that function
 * is called.
 */
var appdata: ArrayList<HomePage_Data>? = null

var day1MapOfApps: List<String>? = null
var day2MapOfApps: List<String>? = null
var day3MapOfApps: List<String>? = null
var day4MapOfApps: List<String>? = null
var day5MapOfApps: List<String>? = null

/**
 * Twelve message resources indexed by promotion number 0..11 in banner_function. They are parallel
 * to promoimgs and promotextcolor, so all three must keep the same length and order.
 */
var promotext = intArrayOf(
    R.string.allpay_box_offertext_0,
    R.string.allpay_box_offertext_1,
    R.string.allpay_box_offertext_2,
    R.string.allpay_box_offertext_3,
    R.string.allpay_box_offertext_4,
    R.string.allpay_box_offertext_5,
    R.string.allpay_box_offertext_6,
    R.string.allpay_box_offertext_7,
    R.string.allpay_box_offertext_8,
    R.string.allpay_box_offertext_9,
    R.string.allpay_box_offertext_10,
    R.string.allpay_box_offertext_11,
)

var promoimgs = intArrayOf(
    R.drawable.ad_img0,
    R.drawable.ad_img1,
    R.drawable.ad_img2,
    R.drawable.ad_img3,
    R.drawable.ad_img4,
    R.drawable.ad_img5,
    R.drawable.ad_img6,
    R.drawable.ad_img7,
    R.drawable.ad_img8,
    R.drawable.ad_img9,
    R.drawable.ad_img10,
    R.drawable.ad_img11,
)

/**
 * Rotation cursor into promoimgs_0_index and promotextcolor_0_index, kept in 0..5. banner_function
 * advances it once per call with promotion 0 and wraps it from 5 back to 0. Because it is global,
 * each showing of that banner moves on to the next of the six images.
 */
var indexof_0_index = 0

/**
 * These six images are entries 0, 2, 3, 8, 9 and 10 of promoimgs. promotextcolor_0_index lists the
 * text colours of the same entries, so the two arrays must stay parallel.
 */
var promoimgs_0_index = intArrayOf(
    R.drawable.ad_img0,
    R.drawable.ad_img2,
    R.drawable.ad_img3,
    R.drawable.ad_img8,
    R.drawable.ad_img9,
    R.drawable.ad_img10
)

/**
 * Hex colour strings that banner_function passes to Color.parseColor, which throws on a malformed
 * entry. Index i colours the text of promotext[i] over promoimgs[i].
 */
var promotextcolor = arrayOf(
    "#ffffff",
    "#ffffff",
    "#ffffff",
    "#644fa7",
    "#602e48",
    "#248a83",
    "#692f15",
    "#fddc5b",
    "#ec722e",
    "#000000",
    "#02b0b6",
    "#bb2d44",
)

var promotextcolor_0_index = arrayOf(
    "#ffffff",
    "#ffffff",
    "#644fa7",
    "#ec722e",
    "#000000",
    "#02b0b6",
)

/**
 * myper is myperStan (9 entries) followed by myperAdds (16 entries), 25 in all. mypericons and
 * myperdecb follow the same order index by index, and the Stan and Adds icon and description
 * arrays match the two halves. Any insertion must be made in all of these lists at once.
 */
val myperStan = arrayOf(
    "CALENDAR",
    "CAMERA",
    "CONTACTS",
    "LOCATION",
    "MICROPHONE",
    "PHONE",
    "SENSORS",
    "SMS",
    "STORAGE"
)

val myperAdds = arrayOf(
    "SYSTEM_ALERT_WINDOW",
    "WRITE_SECURE_SETTINGS",
    "BLUETOOTH_ADMIN",
    "CHANGE_WIFI_STATE",
    "INTERNET",
    "MODIFY_AUDIO_SETTINGS",
    "NFC",
    "REQUEST_COMPANION_RUN_IN_BACKGROUND",
    "TRANSMIT_IR",
    "USE_BIOMETRIC",
    "VIBRATE",
    "BILLING",
    "SEND_SMS",
    "RECORD_AUDIO",
    "CALL_PHONE",
    "ACCESS_FINE_LOCATION",
)

val myper = arrayOf(
    "CALENDAR",
    "CAMERA",
    "CONTACTS",
    "LOCATION",
    "MICROPHONE",
    "PHONE",
    "SENSORS",
    "SMS",
    "STORAGE",
    "SYSTEM_ALERT_WINDOW",
    "WRITE_SECURE_SETTINGS",
    "BLUETOOTH_ADMIN",
    "CHANGE_WIFI_STATE",
    "INTERNET",
    "MODIFY_AUDIO_SETTINGS",
    "NFC",
    "REQUEST_COMPANION_RUN_IN_BACKGROUND",
    "TRANSMIT_IR",
    "USE_BIOMETRIC",
    "VIBRATE",
    "BILLING",
    "SEND_SMS",
    "RECORD_AUDIO",
    "CALL_PHONE",
    "ACCESS_FINE_LOCATION",
)

/**
 * Entry 3 (LOCATION) and the last entry (ACCESS_FINE_LOCATION) share the pro_location icon.
 */
var mypericons = intArrayOf(
    R.drawable.p_date_1,
    R.drawable.p_camera_1,
    R.drawable.p_contacts_1,
    R.drawable.pro_location,
    R.drawable.p_microphone_1,
    R.drawable.p_phone_1,
    R.drawable.p_sensors_1,
    R.drawable.p_sms_1,
    R.drawable.p_storage_1,
    R.drawable.pro_alert_window,
    R.drawable.pro_write_settings,
    R.drawable.pro_ble,
    R.drawable.pro_wifi,
    R.drawable.pro_internet,
    R.drawable.pro_audio_m,
    R.drawable.pro_nfc,
    R.drawable.pro_background,
    R.drawable.pro_ir,
    R.drawable.pro_biometric,
    R.drawable.pro_vibration,
    R.drawable.pro_billing,
    R.drawable.pro_sendsms,
    R.drawable.pro_record,
    R.drawable.pro_call,
    R.drawable.pro_location,
)

var mypericonsStan = intArrayOf(
    R.drawable.p_date_1,
    R.drawable.p_camera_1,
    R.drawable.p_contacts_1,
    R.drawable.pro_location,
    R.drawable.p_microphone_1,
    R.drawable.p_phone_1,
    R.drawable.p_sensors_1,
    R.drawable.p_sms_1,
    R.drawable.p_storage_1
)

var mypericonsAdds = intArrayOf(
    R.drawable.pro_alert_window,
    R.drawable.pro_write_settings,
    R.drawable.pro_ble,
    R.drawable.pro_wifi,
    R.drawable.pro_internet,
    R.drawable.pro_audio_m,
    R.drawable.pro_nfc,
    R.drawable.pro_background,
    R.drawable.pro_ir,
    R.drawable.pro_biometric,
    R.drawable.pro_vibration,
    R.drawable.pro_billing,
    R.drawable.pro_sendsms,
    R.drawable.pro_record,
    R.drawable.pro_call,
    R.drawable.pro_location,
)

var myperdecb = arrayOf(
    R.string.app_pro_m_decr_calendar,
    R.string.app_pro_m_decr_camera,
    R.string.app_pro_m_decr_contact,
    R.string.app_pro_m_decr_location,
    R.string.app_pro_m_decr_microphone,
    R.string.app_pro_m_decr_phone,
    R.string.app_pro_m_decr_sensors,
    R.string.app_pro_m_decr_sms,
    R.string.app_pro_m_decr_storage,
    R.string.app_pro_m_decr_alert_window,
    R.string.app_pro_m_decr_write_settings,
    R.string.app_pro_m_decr_ble,
    R.string.app_pro_m_decr_wifi,
    R.string.app_pro_m_decr_internet,
    R.string.app_pro_m_decr_audiom,
    R.string.app_pro_m_decr_nfc,
    R.string.app_pro_m_decr_back,
    R.string.app_pro_m_decr_ir,
    R.string.app_pro_m_decr_biometric,
    R.string.app_pro_m_decr_vibration,
    R.string.app_pro_m_decr_billing,
    R.string.app_pro_m_decr_send_sms,
    R.string.app_pro_m_decr_record,
    R.string.app_pro_m_decr_call,
    R.string.app_pro_m_decr_preciselocation,
)

var myperdecbStan = arrayOf(
    R.string.app_pro_m_decr_calendar,
    R.string.app_pro_m_decr_camera,
    R.string.app_pro_m_decr_contact,
    R.string.app_pro_m_decr_location,
    R.string.app_pro_m_decr_microphone,
    R.string.app_pro_m_decr_phone,
    R.string.app_pro_m_decr_sensors,
    R.string.app_pro_m_decr_sms,
    R.string.app_pro_m_decr_storage
)

var myperdecbAdds = arrayOf(
    R.string.app_pro_m_decr_alert_window,
    R.string.app_pro_m_decr_write_settings,
    R.string.app_pro_m_decr_ble,
    R.string.app_pro_m_decr_wifi,
    R.string.app_pro_m_decr_internet,
    R.string.app_pro_m_decr_audiom,
    R.string.app_pro_m_decr_nfc,
    R.string.app_pro_m_decr_back,
    R.string.app_pro_m_decr_ir,
    R.string.app_pro_m_decr_biometric,
    R.string.app_pro_m_decr_vibration,
    R.string.app_pro_m_decr_billing,
    R.string.app_pro_m_decr_send_sms,
    R.string.app_pro_m_decr_record,
    R.string.app_pro_m_decr_call,
    R.string.app_pro_m_decr_preciselocation,
)

/**
 * Extension tables are upper case and Array.contains compares exactly. Only an upper-case
 * extension without its dot matches: "MP3" is found, "mp3" is not. Duplicate entries, such as JPG
 * and JPEG in image, do not change the result.
 */
val audio: Array<String> =
    arrayOf("AIF", "CDA", "MID", "MIDI", "MP3", "MPA", "OGG", "WAV", "WMA", "WPL", "FLAC", "M4A")
val archiv: Array<String> = arrayOf("7Z", "ARJ", "DEB", "PKG", "RAR", "RPM", "TARGZ", "Z", "ZIP")
val discimage: Array<String> = arrayOf("DMG", "ISO", "TOAST", "VCD")
val database: Array<String> = arrayOf("CSV", "DAT", "DB", "DBF", "LOG", "MDB", "SAV", "SQL", "TAR", "XML")
val emails = arrayOf("EMAIL", "EML", "EMLX", "MSG", "OFT", "OST", "PST", "VCF")
val executable: Array<String> = arrayOf("APK", "BAT", "BIN", "PL", "COM", "EXE", "GADGET", "JAR", "MSI", "PY", "WSF")
val font = arrayOf("FNT", "FON", "OTF", "TTF")
val image = arrayOf("AI", "BMP", "GIF", "ICO", "JPEG", "JPG", "PNG", "PS", "PSD", "SVG", "TIF", "TIFF", "JPG", "JPEG")
val internet = arrayOf("ASP", "ASPX", "CER", "CFM", "CGI", "CSS", "HTM", "HTML", "JS", "JSP", "PART", "PHP", "RSS", "XHTML")
val presentation = arrayOf("KEY", "ODP", "PPS", "PPT", "PPTX")
val programming = arrayOf("C", "CLASS", "CPP", "CS", "H", "JAVA", "SH", "SWIFT", "VB")
val excel = arrayOf("ODS", "XLS", "XLSM", "XLSX")
val backup = arrayOf("BAK", "CAB", "CFG", "CPL", "CUR", "DLL", "DMP", "DRV", "ICNS", "INI", "LNK", "SYS", "TMP")
val video = arrayOf("3G2", "3GP", "AVI", "FLV", "H264", "M4V", "MKV", "MOV", "MP4", "MPG", "MPEG", "RM", "SWF", "VOB", "WMV")
val word = arrayOf("DOC", "DOCX", "ODT","RTF","TEX","TXT","WPD","FB2","EPUB","IBA","MOBI","DJWU","AZW","AZW3")
val pdf = arrayOf("PDF")

/**
 * The three colour lists, GroupFileDrawable, FilesIconIndex, FilesTextIndex and myfilesdataindex
 * share one 16-slot group order: 0 IMAGE, 1 AUDIO, 2 VIDEO, 3 WORD, and so on up to 15 SYSTEM.
 * Group numbers from returnFileGroup index into all of them. Slot 15 uses file_system_color_2 in
 * every colour list.
 */
val GroupColorId0 = arrayListOf<Int>(
    R.color.file_image_color_0,
    R.color.file_audio_color_0,
    R.color.file_video_color_0,
    R.color.file_word_color_0,
    R.color.file_spreadsheet_color_0,
    R.color.file_presentation_color_0,
    R.color.file_pdf_color_0,
    R.color.file_mail_color_0,
    R.color.file_archive_color_0,
    R.color.file_diskimage_color_0,
    R.color.file_database_color_0,
    R.color.file_exe_color_0,
    R.color.file_font_color_0,
    R.color.file_internet_color_0,
    R.color.file_programing_color_0,
    R.color.file_system_color_2
)

val GroupColorId1 = arrayListOf<Int>(
    R.color.file_image_color_1,
    R.color.file_audio_color_1,
    R.color.file_video_color_1,
    R.color.file_word_color_1,
    R.color.file_spreadsheet_color_1,
    R.color.file_presentation_color_1,
    R.color.file_pdf_color_1,
    R.color.file_mail_color_1,
    R.color.file_archive_color_1,
    R.color.file_diskimage_color_1,
    R.color.file_database_color_1,
    R.color.file_exe_color_1,
    R.color.file_font_color_1,
    R.color.file_internet_color_1,
    R.color.file_programing_color_1,
    R.color.file_system_color_2
)

val GroupColorId2 = arrayListOf<Int>(
    R.color.file_image_color_2,
    R.color.file_audio_color_2,
    R.color.file_video_color_2,
    R.color.file_word_color_2,
    R.color.file_spreadsheet_color_2,
    R.color.file_presentation_color_2,
    R.color.file_pdf_color_2,
    R.color.file_mail_color_2,
    R.color.file_archive_color_2,
    R.color.file_diskimage_color_2,
    R.color.file_database_color_2,
    R.color.file_exe_color_2,
    R.color.file_font_color_2,
    R.color.file_internet_color_2,
    R.color.file_programing_color_2,
    R.color.file_system_color_2
)

val GroupFileDrawable = arrayListOf(
    R.drawable.file_image,
    R.drawable.file_audio,
    R.drawable.file_video,
    R.drawable.file_word,
    R.drawable.file_spreadsheet,
    R.drawable.file_presentation,
    R.drawable.file_pdf,
    R.drawable.file_mail,
    R.drawable.file_archive,
    R.drawable.file_diskimage,
    R.drawable.file_database,
    R.drawable.file_exe,
    R.drawable.file_font,
    R.drawable.file_internet,
    R.drawable.file_programing,
    R.drawable.file_system
)

val FilesIconIndex = arrayOf(
    R.drawable.folder_image,
    R.drawable.folder_audio,
    R.drawable.folder_video,
    R.drawable.folder_word,
    R.drawable.folder_spreadsheet,
    R.drawable.folder_presentation,
    R.drawable.folder_pdf,
    R.drawable.folder_email,
    R.drawable.folder_archive,
    R.drawable.folder_diskimage,
    R.drawable.folder_database,
    R.drawable.folder_exe,
    R.drawable.folder_font,
    R.drawable.folder_internet,
    R.drawable.folder_programing,
    R.drawable.folder_system
)

/**
 * One slot per file group, in the myfilesdataindex order. The arrays are val, but their slots can
 * be overwritten.
 */
val myfilessizeindex: Array<Long> =
    arrayOf(
        0L, 0L, 0L, 0L,
        0L, 0L, 0L, 0L,
        0L, 0L, 0L, 0L,
        0L, 0L, 0L, 0L
    )

val myfilesnameindex: Array<String?> =
    arrayOf(
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", ""
    )

val myfilestypeindex: Array<String> =
    arrayOf(
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", ""
    )

/**
 * Four parallel three-slot arrays (size, name, type, index) addressed by the same position 0..2.
 */
val big3_size: Array<Long> =
    arrayOf(0L, 0L, 0L)

val big3_name: Array<String?> =
    arrayOf("no", "", "")

val big3_type: Array<String?> =
    arrayOf("", "", "")

val big3_index: Array<Int> =
    arrayOf(0, 0, 0)

var watchlistpackages: ArrayList<String> = arrayListOf()

val FilesTextIndex = arrayOf(
    R.string.filemanager_main_list_title0,
    R.string.filemanager_main_list_title1,
    R.string.filemanager_main_list_title2,
    R.string.filemanager_main_list_title3,
    R.string.filemanager_main_list_title4,
    R.string.filemanager_main_list_title5,
    R.string.filemanager_main_list_title6,
    R.string.filemanager_main_list_title7,
    R.string.filemanager_main_list_title8,
    R.string.filemanager_main_list_title9,
    R.string.filemanager_main_list_title10,
    R.string.filemanager_main_list_title11,
    R.string.filemanager_main_list_title12,
    R.string.filemanager_main_list_title13,
    R.string.filemanager_main_list_title14,
    R.string.filemanager_main_list_title15
)

val myfilesdataindex = arrayOf(
    "IMAGE",
    "AUDIO",
    "VIDEO",
    "WORD",
    "SPREADSHEET",
    "PRESENTATION",
    "PDF",
    "EMAIL",
    "COMPRESSED",
    "DISKIMAGE",
    "DATABASE",
    "EXECUTABLE",
    "FONT",
    "INTERNET",
    "PROGRAMING",
    "SYSTEM"
)

/**
 * Returns a group index in the myfilesdataindex order, for example "PDF" → 6 (PDF) and "ZIP" → 8
 * (COMPRESSED). The checks run in this fixed order and the first table that contains the extension
 * wins. Groups 0..2 (image, audio, video) are never returned. An unknown or lower-case extension
 * gives 1000, which must be checked before indexing any 16-slot array.
 */
fun returnFileGroup(strend: String): Int {
    return if (word.contains(strend)) {
        3
    } else if (excel.contains(strend)) {
        4
    } else if (presentation.contains(strend)) {
        5
    } else if (pdf.contains(strend)) {
        6
    } else if (emails.contains(strend)) {
        7
    } else if (archiv.contains(strend)) {
        8
    } else if (discimage.contains(strend)) {
        9
    } else if (database.contains(strend)) {
        10
    } else if (executable.contains(strend)) {
        11
    } else if (font.contains(strend)) {
        12
    } else if (internet.contains(strend)) {
        13
    } else if (programming.contains(strend)) {
        14
    } else if (backup.contains(strend)) {
        15
    } else {
        1000
    }
}

/**
 * Scaling to 1x1 with filtering blends the whole image into one pixel, which is read and the
 * scaled copy recycled. The bitmap must be non-null, or the !! throws a NullPointerException.
 */
fun getDominantColor2(bitmap: Bitmap?): Int {
    val newBitmap = Bitmap.createScaledBitmap(bitmap!!, 1, 1, true)
    val color = newBitmap.getPixel(0, 0)
    newBitmap.recycle()
    return color
}

// Averages the colour of all non-transparent pixels into an opaque colour.
fun getDominantColor(bitmap: Bitmap?): Int {
    // A null bitmap returns transparent without reading any pixels.
    if (bitmap == null) return Color.TRANSPARENT
    val width = bitmap.width
    val height = bitmap.height
    val size = width * height
    val pixels = IntArray(size)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    var r = 0
    var g = 0
    var b = 0
    var color: Int
    var count = 0
    // Any pixel with alpha above zero counts with full weight, and fully transparent ones are
    // skipped. Example: one red (255,0,0) pixel, one blue (0,0,255) pixel and one transparent
    // pixel give count 2 and integer averages (127,0,127).
    for (pixel in pixels) {
        color = pixel
        if (Color.alpha(color) > 0) {
            r += Color.red(color)
            g += Color.green(color)
            b += Color.blue(color)
            count++
        }
    }
    // With no visible pixel there is nothing to average: transparent, as for no bitmap.
    if (count == 0) return Color.TRANSPARENT
    r /= count
    g /= count
    b /= count
    // -0x1000000 is 0xFF000000 as an Int, full alpha. Red, green and blue are then shifted into
    // bits 16, 8 and 0.
    color = -0x1000000
    color = color or (r shl 16) or (g shl 8) or b
    return color
}

/**
 * Reads a millisecond total stored under "TTF"+package+"-"+yyyy.MM.dd for the day containing time.
 * It returns true only when that total is at least 60000 ms (one minute), and a missing key reads
 * 0 and gives false. getStatsForPackageDay builds keys in the same format.
 */
fun CheckDateForPackage(time: Long, pack: String, shared: SharedPreferences): Boolean {
    val mystate = shared.getLong("TTF" + pack + "-" + convertLongToDate(time), 0)
    val myreturn = mystate >= 60000
    Log.d(
        "YAS",
        "CheckDateForPackage: state $mystate date ${
            convertLongToDate(
                time
            )
        }"
    )
    return myreturn
}

/**
 * days == 0 reads only the "DS-" flag for the date of time. A negative days returns true without
 * reading anything. A positive days checks days+1 dates (time, time minus one day, down to time
 * minus days days), and all must be true. Example: days = 2 checks today and the two days before.
 * A missing key counts as false, and after the first false the && skips the remaining reads.
 */
fun CheckDate(time: Long, days: Int, shared: SharedPreferences): Boolean {
    if (days == 0) {
        val mystate: Boolean = shared.getBoolean("DS-" + convertLongToDate(time), false)
        Log.d(
            "YAS",
            "---checkdate ${shared.getBoolean("DS-" + convertLongToDate(time), false)}"
        )
        return mystate
    } else if (days < 0) {
        return true
    } else {
        var mystate = true
        for (i in 0..days) {
            Log.d(
                "YAS",
                "---checkdate $i ${convertLongToDate(time - i * 86400000L)} ${
                    shared.getBoolean(
                        "DS-" + convertLongToDate(time - i * 86400000L),
                        false
                    )
                }"
            )
            // Day steps are fixed 86400000 ms offsets, and each resulting instant is turned into a
            // yyyy.MM.dd key.
            mystate = mystate && shared.getBoolean("DS-" + convertLongToDate(time - i * 86400000L), false)
        }
        return mystate
    }
}

/**
 * days == 0 checks only the day before time. For a positive days the offsets are i+days+1 for i in
 * 0..days, so the range runs from days+1 to 2*days+1 days back. Example: days = 3 checks offsets
 * 4, 5, 6 and 7, all of which must be true. A negative days returns true.
 */
fun CheckDateHistory(time: Long, days: Int, shared: SharedPreferences): Boolean {
    if (days == 0) {
        val mystate: Boolean = shared.getBoolean("DS-" + convertLongToDate(time - 1 * 86400000), false)
        Log.d(
            "YAS",
            "---CheckDateHistory ${shared.getBoolean("DS-" + convertLongToDate(time - 1 * 86400000), false)}"
        )
        return mystate
    } else if (days < 0) {
        return true
    } else {
        var mystate = true
        for (i in 0..days) {
            Log.d(
                "YAS",
                "---CheckDateHistory $i ${convertLongToDate(time - (i + days + 1) * 86400000L)} ${
                    shared.getBoolean(
                        "DS-" + convertLongToDate(time - (i + days + 1) * 86400000L),
                        false
                    )
                }"
            )
            mystate = mystate && shared.getBoolean("DS-" + convertLongToDate(time - (i + days + 1) * 86400000L), false)
        }
        return mystate
    }
}

/**
 * Each formatter uses the default locale and time zone, so month and weekday names and the day
 * boundaries follow the device settings.
 */
fun convertLongToTimeDayMonth(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("d MMM")
    return format.format(date)
}

fun convertLongToTime(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("EEE, d MMM yy")
    return format.format(date)
}

/**
 * Elapsed time up to one day, including a time in the future, gives "1". Anything longer gives
 * whole days rounded down: 36 hours → "1", 50 hours → "2".
 */
fun convertLongToHowManyDays(time: Long): String {
    val timedif = System.currentTimeMillis() - time

    if (timedif <= 86400000) {
        return "1"
    } else {
        return "" + timedif / 86400000
    }
}

/**
 * Linear scan that returns the first index whose packagename matches, or -1 if none does. Needs
 * appdata to be non-null.
 */
fun returnIndexOfAppDataAll(packname: String): Int {
    for ((index, appd) in appdata!!.withIndex()) {
        if (appd.packagename == packname) {
            return index
        }
    }
    return -1
}

fun convertLongToTimeDMY(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("d MMM yy")
    return format.format(date)
}

/**
 * The yyyy.MM.dd result is the date part of the SharedPreferences keys read by CheckDate,
 * CheckDateHistory, CheckDateForPackage and getunuseddays. Changing the pattern would stop stored
 * keys from matching.
 */
fun convertLongToDate(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("yyyy.MM.dd")
    return format.format(date)
}

fun convertLongToTimeHMS(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("H:mm:ss")
    return format.format(date)
}

/**
 * Hour of day 0..23 with no zero padding.
 */
fun convertLongToTimeH(time: Long): String {
    val date = Date(time)
    val format = SimpleDateFormat("H")
    return format.format(date)
}

/**
 * Minute of the hour, 0..59, returned as a number.
 */
fun convertLongToTimeMM(time: Long): Long {
    val date = Date(time)
    val format = SimpleDateFormat("mm")
    return format.format(date).toLong()
}

/**
 * Both conversions truncate: 119999 ms → 1 minute, 1999 ms → 1 second.
 */
fun convertToMinute(time: Long): Long {
    return time / 60000
}

fun convertToSecond(time: Long): Long {
    return time / 1000
}

/**
 * Splits the duration into days, hours, minutes and seconds, and appends each nonzero part.
 * Example: 3725000 ms → "1H 2M 5S". Seconds are appended only when above 1, so 61000 ms gives "1M
 * " with its trailing space. When there are no days, hours or minutes and at most one second, the
 * result is "1S"; 0 ms also gives "1S".
 */
fun convertLongToMinute(time: Long): String {
    var mytime = ""
    val myminutes = time / 60000

    val days: Long = TimeUnit.MILLISECONDS.toDays(time)
    val hours: Long = TimeUnit.MILLISECONDS.toHours(time - TimeUnit.DAYS.toMillis(days))
    val minute: Long = TimeUnit.MILLISECONDS.toMinutes(
        time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours)
    )
    val second: Long = TimeUnit.MILLISECONDS.toSeconds(
        time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
            minute
        )
    )

    if (days > 0L) {
        mytime += "$days" + "D "
    }

    if (hours > 0L) {
        mytime += "$hours" + "H "
    }

    if (minute > 0L) {
        mytime += "$minute" + "M "
    }

    if (second > 1L) {
        mytime += "$second" + "S"
        return mytime
    } else {
        if (days == 0L && hours == 0L && minute == 0L) {
            return "1S"
        } else {
            return mytime
        }
    }
}

/**
 * Same split as convertLongToMinute, with longer unit labels. Example: 90061000 ms → 1 day, 1 h, 1
 * min, 1 s. The single second is not appended, giving "1day 1h. 1min. ". Under 1000 ms the result
 * is "1sec.".
 */
fun convertLongToMinuteBigtext(time: Long): String {
    var mytime = ""
    val myminutes = time / 60000

    val days: Long = TimeUnit.MILLISECONDS.toDays(time)
    val hours: Long = TimeUnit.MILLISECONDS.toHours(time - TimeUnit.DAYS.toMillis(days))
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(
        time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours)
    )
    val second: Long = TimeUnit.MILLISECONDS.toSeconds(
        time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
            minutes
        )
    )

    Log.d(
        "YAS",
        "Long kotlin.Long\$Companion@534580e8 days $days hours $hours minutes $minutes seconds $second"
    )

    if (days > 0L) {
        mytime += "$days" + "day "
    }

    if (hours > 0L) {
        mytime += "$hours" + "h. "
    }

    if (minutes > 0L) {
        mytime += "$minutes" + "min. "
    }

    if (second > 1L) {
        mytime += "$second" + "sec."
        return mytime
    } else {
        if (days == 0L && hours == 0L && minutes == 0L && second <= 0) {
            return "1sec."
        } else {
            return mytime
        }
    }
}

/**
 * month is 1-based and converted to Calendar's 0-based field, so 1 → JANUARY. Only the date fields
 * are set, so the result keeps the current time of day.
 */
fun getLongAsDate(year: Int, month: Int, date: Int): Long {
    val calendar: Calendar = GregorianCalendar()
    calendar.set(Calendar.DATE, date)
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.YEAR, year)
    return calendar.getTimeInMillis()
}

/**
 * Returns a new sorted list and leaves packagedata untouched. States 0..2 sort descending by
 * usedtimenow, timeopen and getprecent, and states 3..5 sort ascending by the same fields. State 6
 * sorts label A–Z and 7 Z–A. Any other state returns an empty list.
 */
fun sortgridview(packagedata: ArrayList<Usage_Main_Data1>, state: Int): ArrayList<Usage_Main_Data1> {
    var mypackagedata = arrayListOf<Usage_Main_Data1>()

    if (state == 0) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.usedtimenow, package1.usedtimenow)
        })
    }

    if (state == 1) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.timeopen, package1.timeopen)
        })
    }

    if (state == 2) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.getprecent(), package1.getprecent())
        })
    }

    if (state == 3) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.usedtimenow, package2.usedtimenow)
        })
    }

    if (state == 4) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.timeopen, package2.timeopen)
        })
    }

    if (state == 5) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.getprecent(), package2.getprecent())
        })
    }

    if (state == 6) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.label, package2.label)
        })
    }

    if (state == 7) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.label, package1.label)
        })
    }

    return mypackagedata
}

/**
 * Only state 0 (time, newest first) is handled, and any other state returns an empty list.
 */
fun sort_UsageTimeline_gridview(
    packagedata: ArrayList<Usage_Timeline_Data1>,
    state: Int
): ArrayList<Usage_Timeline_Data1> {
    var mypackagedata = arrayListOf<Usage_Timeline_Data1>()
    if (state == 0) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.time, package1.time)
        })
    }
    return mypackagedata
}

// Sums today's foreground time and open count of one package from the usage events.
fun getStatsForPackageDay(context: Context, mypackname: String): String {
    // appStat holds the open foreground start per package. putStat and totalOpen accumulate total
    // time and session count under date-suffixed keys, and the two are always written together.
    val appStat = HashMap<String, Long>()
    val putStat = HashMap<String, Long>()
    val totalOpen = HashMap<String, Int>()

    val mUsageStatsManager =
        context.getSystemService("usagestats") as UsageStatsManager
    // Only the hour is set to 0 and the minutes and seconds keep their current values. m_clock is
    // therefore that minute and second after midnight today.
    val m_calendar = Calendar.getInstance()
    m_calendar[Calendar.HOUR_OF_DAY] = 0
    val m_clock: Long = m_calendar.timeInMillis
    // The query covers the last 24 hours. Events at or before m_clock are then dropped, so only
    // today's sessions count.
    val usageEvents =
        mUsageStatsManager.queryEvents(
            System.currentTimeMillis() - 86400000,
            System.currentTimeMillis()
        )
    var event: UsageEvents.Event
    while (usageEvents.hasNextEvent()) {
        event = UsageEvents.Event()
        usageEvents.getNextEvent(event)
        if (event.packageName == mypackname) {
            if (event.timeStamp > m_clock) {
                // A new foreground event overwrites any earlier start that was not yet closed.
                if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    appStat[event.packageName] = event.timeStamp
                }
                // Either a background event or a stopped event ends the session. The start is
                // removed afterwards, so a second closing event for the same session, or one with
                // no start, adds nothing. Example: foreground at 10:00, background at 10:05,
                // foreground at 11:00, stopped at 11:10 gives 15 minutes and 2 opens.
                if (event.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND || event.eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
                    if (appStat.containsKey(event.packageName)) {
                        // The first session of a date creates both entries. Later ones add their
                        // duration and increment the count, so the !! reads cannot miss.
                        if (putStat.containsKey("TTF" + event.packageName + "-" + convertLongToDate(event.timeStamp))) {
                            val m_previousTime = putStat.get(
                                "TTF" + event.packageName + "-" + convertLongToDate(
                                    event.timeStamp
                                )
                            )!!
                            val prevopen = totalOpen.get(
                                "TO" + event.packageName + "-" + convertLongToDate(
                                    event.timeStamp
                                )
                            )!!
                            putStat["TTF" + event.packageName + "-" + convertLongToDate(event.timeStamp)] =
                                (event.timeStamp - appStat.get(event.packageName)!!) + m_previousTime

                            totalOpen["TO" + event.packageName + "-" + convertLongToDate(event.timeStamp)] =
                                prevopen + 1
                        } else {
                            putStat["TTF" + event.packageName + "-" + convertLongToDate(event.timeStamp)] =
                                event.timeStamp - appStat.get(
                                    event.packageName
                                )!!
                            totalOpen["TO" + event.packageName + "-" + convertLongToDate(event.timeStamp)] =
                                1
                        }
                        appStat.remove(event.packageName)
                    }
                }
            }
        }
    }

    // With one package and only today's events there is at most one key per map. The result is
    // "Time " plus the duration, then " TO " plus the count, for example "Time 15M  TO 2". It is
    // empty when no session was closed.
    var myreturn = ""
    for ((key, value) in putStat) {
        Log.d("YAS", "TTF key : $key value $value")
        myreturn = "Time " + convertLongToMinute(value)
    }

    for ((key, value) in totalOpen) {
        Log.d("YAS", "TO key : $key value $value")
        myreturn += " TO " + value
    }

    return myreturn
}

/**
 * Thresholds are strict, so exactly 1024 bytes gives "1024B". GB values get six decimals. MB and
 * KB values that are whole print through Double.toString, for example 2097152 → "2.0MB", and other
 * values print with one decimal, for example 1572864 → "1.5MB". String.format uses the default
 * locale, so the decimal separator can be a comma.
 */
fun getFormattedPackageSize(a: Long): String {
    if (a > 1024 * 1024 * 1024) {
        return "" + String.format(
            "%.6f", a / (1024 * 1024 * 1024) + a % (1024 * 1024 * 1024) * 1.0 / (1024 * 1024 * 1024)
        ) + "GB"
    } else {
        if (a > 1024 * 1024) {
            val assize = a / (1024 * 1024) + (a % (1024 * 1024) * 1.0) * (1.0 / (1024 * 1024))
            if (assize == floor(assize)) {
                return assize.toString() + "MB"
            } else {
                return String.format("%.1f", assize) + "MB"
            }
        } else {
            if (a > 1024) {
                val assize =
                    a / (1024) + ((a % (1024) * 1.0) * (1.0 / (1024)))
                if (assize == floor(assize)) {
                    return (assize).toString() + "KB"
                } else {
                    return String.format("%.1f", assize) + "KB"
                }
            } else {
                return a.toString() + "B"
            }
        }
    }
}

/**
 * digitGroups is floor(log base 1024 of size), which picks the unit. Example: 1536 → 1 → 1.5 →
 * "1.5 kB", and 1000 → 0 → "1,000 B". Zero or negative sizes return "0" with no unit.
 */
fun getformatfileSize(size2: Long): String {
    if (size2 <= 0) return "0"
    val units: Array<String> = arrayOf("B", "kB", "MB", "GB", "TB")
    val digitGroups = (Math.log10(size2.toDouble()) / Math.log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(size2 / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}

/**
 * Returns a new list. States: 0 size largest first, 1 smallest first, 2 displayNameUpperCase A–Z,
 * 3 Z–A, 4 dateDateAdded oldest first, 5 newest first. Any other state returns an empty list.
 */
fun sortgridviewFMM(
    packagedata: ArrayList<FileManager_Data_file>,
    state: Int
): ArrayList<FileManager_Data_file> {
    var mypackagedata = arrayListOf<FileManager_Data_file>()

    if (state == 0) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.size, package1.size)
        })
    }

    if (state == 1) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.size, package2.size)
        })
    }

    if (state == 2) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.displayNameUpperCase, package2.displayNameUpperCase)
        })
    }

    if (state == 3) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.displayNameUpperCase, package1.displayNameUpperCase)
        })
    }

    if (state == 4) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.dateDateAdded, package2.dateDateAdded)
        })
    }

    if (state == 5) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.dateDateAdded, package1.dateDateAdded)
        })
    }

    return mypackagedata
}

/**
 * Only states 0 (size descending) and 1 (size ascending) are handled. Anything else returns an
 * empty list.
 */
fun sortgridviewFMM_header(
    packagedata: ArrayList<FileManager_Data_folder>,
    state: Int
): ArrayList<FileManager_Data_folder> {
    var mypackagedata = arrayListOf<FileManager_Data_folder>()

    if (state == 0) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package2.size, package1.size)
        })
    }

    if (state == 1) {
        mypackagedata = ArrayList(packagedata.sortedWith { package1, package2 ->
            compareValues(package1.size, package2.size)
        })
    }

    return mypackagedata
}

/**
 * A name without a dot gives "notdot". Otherwise the text after the last dot is checked
 * case-sensitively against the tables in this order, and the first match's type name is returned.
 * Example: "PHOTO.JPG" → "JPG" → "image", while "photo.jpg" → "notfound". Unlike returnFileGroup,
 * this also recognises audio, image and video.
 */
fun gettypes(mytype: String): String {
    if (mytype.contains(".", ignoreCase = true)) {
        val mysplit = mytype.split(".").toTypedArray()
        val mytype1 = mysplit[mysplit.size - 1]

        return if (audio.contains(mytype1)) {
            "audio"
        } else if (archiv.contains(mytype1)) {
            "archive"
        } else if (discimage.contains(mytype1)) {
            "discimage"
        } else if (database.contains(mytype1)) {
            "database"
        } else if (emails.contains(mytype1)) {
            "emails"
        } else if (executable.contains(mytype1)) {
            "executable"
        } else if (font.contains(mytype1)) {
            "font"
        } else if (image.contains(mytype1)) {
            "image"
        } else if (internet.contains(mytype1)) {
            "internet"
        } else if (presentation.contains(mytype1)) {
            "presentation"
        } else if (programming.contains(mytype1)) {
            "programming"
        } else if (excel.contains(mytype1)) {
            "excel"
        } else if (backup.contains(mytype1)) {
            "backup"
        } else if (video.contains(mytype1)) {
            "video"
        } else if (word.contains(mytype1)) {
            "word"
        } else {
            "notfound"
        }

    } else {
        return "notdot"
    }
}

fun showRateus(context: Context) {
    Log.d("YAS", "showRateus")

    // Opens this app's store listing through ACTION_VIEW with whatever app handles the link.
    val icon_rate = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")
    )
    context.startActivity(icon_rate)
}

fun showShare(context: Context) {
    Log.d("YAS", "showShare")

    val message = "https://play.google.com/store/apps/details?" +
            "id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone"

    // A plain-text ACTION_SEND carrying the listing link, started directly with no chooser.
    val sharingIntent = Intent()
    sharingIntent.action = Intent.ACTION_SEND
    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Info to share $message")
    sharingIntent.type = "text/plain"
    context.startActivity(sharingIntent)
}

fun showSupport(context: Context, addtext: String){
    Log.d("YAS", "showSupport")

    // These Build fields fill the device block appended after the user's text. The "App Manager
    // version" line shows Build.VERSION.RELEASE, the OS release string.
    val additionalitinfo = Build.MANUFACTURER
    val model = Build.MODEL
    val device = Build.DEVICE
    val display = Build.DISPLAY
    val version = Build.VERSION.RELEASE
    val myinfo = """
        
        App Manager version: ${version}
        
        Brand: ${additionalitinfo}
        Model: ${model}
        Device: ${device}
        Display: ${display}
        API level: ${Build.VERSION.SDK_INT}
        """.trimIndent()

    // Assigns the global sharedPref imported from app_page, so this call also replaces that shared
    // reference for other code.
    sharedPref = context.getSharedPreferences(
        MyPREFERENCES, Context.MODE_PRIVATE
    )
    val popro = sharedPref.getBoolean("PRO", false)
    val myorderid = sharedPref.getString("ORDER_ID", "FREE VERSION")
    val pro = sharedPref.getBoolean("MYKEY_PRO", false)
    // Subject precedence: MYKEY_PRO true gives the pro name plus the stored MYKEY value. Otherwise
    // PRO true gives the pro name plus ORDER_ID. Otherwise it is the regular name plus ORDER_ID.
    val subjectofemail =
        if (pro) context.resources.getString(R.string.app_name_pro) + " " + sharedPref.getString(
            "MYKEY",
            "XXXXXXXXXX"
        ) else {
            if (popro) {
                context.resources.getString(R.string.app_name_pro) + " " + myorderid
            } else {
                context.resources.getString(R.string.app_name) + " " + myorderid
            }
        }
    val i = Intent(Intent.ACTION_SEND)
    // The message/rfc822 type limits the chooser to mail-capable apps. If none can handle it, the
    // catch shows a toast instead of failing.
    i.type = "message/rfc822"
    val recipient = arrayOf("support@appsupport.example");
    i.putExtra(Intent.EXTRA_EMAIL, recipient);
    i.putExtra(Intent.EXTRA_SUBJECT, subjectofemail)
    i.putExtra(Intent.EXTRA_TEXT, "$addtext\n\n_______________________\n$myinfo")
    try {
        context.startActivity(Intent.createChooser(i, "Send mail..."))
    } catch (ex: ActivityNotFoundException) {
        Toast.makeText(
            context,
            "There are no email clients installed.",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * The dp value is scaled by the display density and truncated. Example: 10 dp at density 2.625 →
 * 26.25 → 26 px.
 */
fun convertDpToPixels(dp: Float, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    ).toInt()
}

/**
 * Reads the imported mainSharedPref, which must already be initialised. With no "LD"+package
 * timestamp, it counts whole days since the stored "FDD" time. Otherwise, less than 24 hours since
 * last use gives 0 on the same calendar date and 1 across midnight. Longer gaps give whole days
 * rounded down, so 30 hours → 1.
 */
fun getunuseddays(packagename: String):Int{
    val lastboottime = mainSharedPref.getLong("FDD", 0L)
    val actualtime = System.currentTimeMillis()
    val lastusedtime = mainSharedPref.getLong("LD" + packagename, 0L)
    Log.d(
        "YAS",
        "getunuseddays inn 1 " + convertLongToDate(lastboottime) + " pack " + packagename + " " + lastusedtime
    )
    if (lastusedtime == 0L) {
        return ((actualtime - lastboottime) / 86400000).toInt()
    } else {
        return if (actualtime - lastusedtime < 86400000) {
            if (convertLongToDate(actualtime) == convertLongToDate(lastusedtime)) {
                0
            } else {
                1
            }
        } else {
            ((actualtime - lastusedtime) / 86400000).toInt()
        }
    }
}

/**
 * Logs event with a bundle mapping param to id. A null event logs nothing. With a non-null event,
 * mFBanalytics must be non-null, or the !! throws.
 */
fun click_firebase(mFBanalytics:FirebaseAnalytics?, event: String?, param: String?, id: Int){
    val analyticbundle = Bundle()
    analyticbundle.putInt(param, id)
    if (event != null) {
        mFBanalytics!!.logEvent(event, analyticbundle)
    }
}

/**
 * True only when an active network is both available and connected. Otherwise it shows the
 * no-internet toast as a side effect and returns false.
 */
fun checkinternet(context: Context):Boolean{
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    if (networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected) {
        return true
    } else {
        Toast.makeText(
            context,
            "" + context.resources.getString(R.string.enterkey_box_msg_internet),
            Toast.LENGTH_SHORT
        ).show()
        return false
    }
}

fun banner_function(
    context: Context,
    ad_layout: RelativeLayout,
    ad_text: TextView,
    ad_img: ImageView,
    popro: Boolean,
    promotion: Int,
    shared: SharedPreferences
){
    // watchvideo_timetolock is a millisecond timestamp. The default 0 means an unset value never
    // hides the banner.
    val mywatch = shared.getLong("watchvideo_timetolock", 0L)
    val nowtime = System.currentTimeMillis()

    // The banner shows only for non-pro users once the lock time has passed, and is hidden
    // otherwise.
    if (popro == false && nowtime >= mywatch) {
        ad_layout.visibility = View.VISIBLE

        // Promotion 0 always uses the first message but rotates the image and text colour through
        // the six _0_index entries.
        if (promotion == 0) {

            ad_text.setTextColor(Color.parseColor(promotextcolor_0_index[indexof_0_index]))

            ad_text.text = context.getString(promotext[0]) + "\n" +
                    context.getString(R.string.allpay_box_offertext_12)
            ad_img.setImageResource(
                promoimgs_0_index[indexof_0_index]
            )

            if (indexof_0_index == 5) {
                indexof_0_index = 0
            } else {
                indexof_0_index++
            }
        } else if (promotion in 0..11) {
            // Promotions 1..11 show their fixed entry. A value outside 0..11 leaves the layout
            // visible without changing its text or image.
            ad_text.setTextColor(Color.parseColor(promotextcolor[promotion]))
            ad_text.text = context.getString(promotext[promotion]) + "\n" +
                    context.getString(R.string.allpay_box_offertext_12)
            ad_img.setImageResource(promoimgs[promotion])
        }
    } else {
        ad_layout.visibility = View.GONE
    }

    // The listener is set even when the banner is GONE, and each call replaces the previous one.
    // Pro users get no action. Others must pass checkinternet, which shows its own toast on
    // failure, before PaymentPage opens.
    ad_layout.setOnClickListener {
        if (popro == false) {
            if (checkinternet(context)) {
                val i = Intent(context, PaymentPage::class.java)
                context.startActivity(i)
            }
        }
    }
}
