package picker;

/**
 * Static options of the album picker. Callers set them between creating an AlbumBuilder
 * (PhotoPickerFactory) and starting it, and the picker reads them when it opens. The fields are
 * static, so a value stays in effect for later picker uses in the same process until it is set
 * again.
 */
public final class PickerSettings {
    /** Show the "take photo" tile in the album grid. */
    public static boolean showCamera = true;
    /** The camera tile flag under the name some screens use. */
    public static boolean showCameraItem = true;
    /** List videos next to the pictures. */
    public static boolean showVideo = false;

    /** Most pictures that can be picked in one go. */
    public static int maxCount = 1;
    /** The same limit under the names other screens use. */
    public static int count = 1;
    public static int maxSelectNum = 1;
    public static int selectionCount = 1;

    /** False limits the picker to a single picture. */
    public static boolean allowMultiple = true;
    /** 0 picks several pictures, 1 picks a single picture. */
    public static int selectMode = 0;

    /** Show the extra option menu (puzzle / edit entry) of the picker. */
    public static boolean showMenu = true;
    public static boolean optionEnabled = true;
    public static boolean extraOptionEnabled = true;

    private PickerSettings() {
    }
}
