/*
 * Static helpers, most of which build strings with StringBuilder for log lines, labels and keys. A
 * few set RelativeLayout rules, start ad builder chains, write a PdfNumber, switch XML tags or
 * test whether a file exists. Many methods only forward to another one here, so aliases such as
 * concat and concatThree behave the same. Helpers that take a StringBuilder append to the caller's
 * builder and return its whole contents, so reusing a builder accumulates text. Those that start
 * with new StringBuilder(String) throw NullPointerException on a null first argument, while those
 * using String.valueOf or + write "null".
 */
package app.ui;

import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;

import org.xmlpull.v1.XmlSerializer;

public final class Utils {

    /**
     * Returns a mutable HashMap, so callers can add more entries; e.g. ("token", "x") gives
     * {token=x}.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The angle is in radians; for example angle π/2, scale 2 and offset 1 give 1·2+1 = 3.
     */
    public static double sinScaleOffset(double angle, double scale, double offset) {
        return Math.sin(angle) * scale + offset;
    }

    /**
     * int addition wraps on overflow, e.g. Integer.MAX_VALUE plus 1, 0 and 0 gives
     * Integer.MIN_VALUE.
     */
    public static int sumOfFour(int v1, int v2, int v3, int v4) {
        return v1 + v2 + v3 + v4;
    }

    /**
     * verb is a RelativeLayout rule constant and subject is its anchor view id, as addRule(int,
     * int) expects.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int verb, int subject) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb, subject);
        return params;
    }

    public static com.bytedance.sdk.openadsdk.dw.p newAdBuilder(int adSlotType, Class subClaz) {
        return com.bytedance.sdk.openadsdk.dw.p.y().y(adSlotType).y(subClaz);
    }

    /**
     * Hex digits are lowercase and negative values appear as two's complement, e.g. 255 appends
     * "ff" and -1 appends "ffffffff".
     */
    public static String appendHex(int val, StringBuilder builder) {
        builder.append(Integer.toHexString(val));
        return builder.toString();
    }

    /**
     * Applies function to the end of the same chain that newAdBuilder starts, after cl(), and
     * returns whatever function returns.
     */
    public static Object applyAdBuilder(int adSlotType, Class subClaz, Function function) {
        return function.apply(com.bytedance.sdk.openadsdk.dw.p.y().y(adSlotType).y(subClaz).cl());
    }

    /**
     * Prepends a space, then lists the view, its adapter, its layout manager and its context, each
     * through toString.
     */
    public static String getExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String getY(com.bytedance.sdk.component.widget.recycler.RecyclerView tinRecyclerView, StringBuilder builder) {
        builder.append(tinRecyclerView.y());
        return builder.toString();
    }

    // Cuts endTrim characters from the end and starts at startPos.
    public static String substringTrimEnd(String targetStr, int endTrim, int startPos) {
        // For example, substringTrimEnd("abcdef", 2, 1) returns "bcd". Throws
        // StringIndexOutOfBoundsException if startPos is negative or past length − endTrim.
        return targetStr.substring(startPos, targetStr.length() - endTrim);
    }

    /**
     * For example ("/a.jpg", 100, "x", 200) gives "/a.jpg100x200"; a null cropPath throws
     * NullPointerException.
     */
    public static String concatSize(String cropPath, int width, String separator, int height) {
        return new StringBuilder(cropPath)
                .append(width).append(separator).append(height).toString();
    }

    /**
     * A null prefix throws NullPointerException, unlike logConcat(String, int), which logs "null".
     */
    public static void logWithInt(String prefix, int value) {
        Logger.logObject(new StringBuilder(prefix).append(value).toString());
    }

    public static void putPdfNumber(int value, PdfDictionary dict, PdfName key) {
        dict.put(key, new PdfNumber(value));
    }

    /**
     * An exception with no message appends the text "null".
     */
    public static String appendIoMessage(IOException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * The Uri is appended through its toString, and a null uri appends "null".
     */
    public static String concatUri(String prefix, Uri uri) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static String concatException(String prefix, Exception e) {
        return new StringBuilder(prefix).append(e).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * String + writes "null" for a null part, unlike concat5, whose new StringBuilder(first)
     * throws on a null first part.
     */
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat5(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    /**
     * For example a builder holding "a" with ("b", "c") returns "abc" and keeps that text for
     * later calls.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Arrays.toString formats the elements, e.g. ("v=", {1, 2}) gives "v=[1, 2]", and a null array
     * gives "v=null".
     */
    public static String concatArray(String prefix, Object[] values) {
        return new StringBuilder(prefix).append(Arrays.toString(values)).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Starting from an empty builder makes a null first part append "null" instead of throwing.
     */
    public static StringBuilder builderOfPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String appendThrowableMessage(Throwable e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * For example a builder holding "x" with true and ';' gives "xtrue;".
     */
    public static String appendBooleanAndChar(StringBuilder builder, boolean flag, char c) {
        builder.append(flag);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder builderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Writes text inside the element that is open now, closes it, then opens the next one.
     * endNamespace and endName must match the open element, and a null text is written as "null".
     */
    public static void writeTextAndSwitchTag(String text, XmlSerializer serializer, String endNamespace, String endName,
                                             String startNamespace, String startName) throws IOException {
        serializer.text(String.valueOf(text));
        serializer.endTag(endNamespace, endName);
        serializer.startTag(startNamespace, startName);
    }

    /**
     * A null prefix throws NullPointerException; the int overload below logs "null" instead.
     */
    public static void logConcat(String prefix, String value) {
        Logger.logObject(new StringBuilder(prefix).append(value).toString());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * For example (null, 5) logs "null5".
     */
    public static void logConcat(String prefix, int value) {
        Logger.logObject(new StringBuilder(String.valueOf(prefix)).append(value).toString());
    }

    /** Logs the label followed by the value, e.g. "body:{...}". */
    public static void logPair(String label, String value) {
        Logger.logObject(new StringBuilder(String.valueOf(label)).append(value).toString());
    }

    /** Same as logConcat(String, int); kept for the callers that use this name. */
    public static void log(String label, int value) {
        logConcat(label, value);
    }

    /** A builder that starts with the given text, for the caller to append more. */
    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(String.valueOf(first));
    }

    /**
     * Forwards to startBuilder, so the two methods are interchangeable.
     */
    public static StringBuilder newStringBuilder(String first) {
        return startBuilder(first);
    }

    /** For example, ("/a", "/", "b") gives "/a/b". */
    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(String.valueOf(first)).append(second).append(third).toString();
    }

    /**
     * Forwards to concatThree, so a null first part gives "null".
     */
    public static String concat(String first, String second, String third) {
        return concatThree(first, second, third);
    }

    /** Appends both strings to the builder and returns its whole contents. */
    public static String concat(StringBuilder builder, String first, String second) {
        return appendTwo(builder, first, second);
    }

    /**
     * Same as concat(StringBuilder, String, String): both forward to appendTwo.
     */
    public static String buildString(StringBuilder builder, String first, String second) {
        return appendTwo(builder, first, second);
    }

    /**
     * Forwards to concat5, so a null first part throws NullPointerException.
     */
    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        return concat5(first, second, third, fourth, fifth);
    }

    /** A builder that already holds both strings, for the caller to append more. */
    public static StringBuilder newBuilderWithTwo(String first, String second) {
        return new StringBuilder(String.valueOf(first)).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return newBuilderWithTwo(first, second);
    }

    /** A builder holding prefix, value and suffix, e.g. ("today_use:", 3, ", "). */
    public static StringBuilder concatStringInt(String prefix, int value, String suffix) {
        return builderWithInt(String.valueOf(prefix), value, suffix);
    }

    /** Appends the exception message (the text "null" if it has none) and returns the line. */
    public static String appendExceptionMessage(IOException e, StringBuilder builder) {
        return appendIoMessage(e, builder);
    }

    /**
     * Base path plus a suffix, e.g. ("/docs/1/img", "_crop") gives "/docs/1/img_crop" and
     * (docId, "_password") the preference key of a document password.
     */
    public static String passwordKey(String base, String suffix) {
        return new StringBuilder(String.valueOf(base)).append(suffix).toString();
    }
}
