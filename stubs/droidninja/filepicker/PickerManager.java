// A small stand-in for the file picker library's PickerManager, its configuration object, which
// is not available to this build. It keeps only what PermissionsListener uses: the shared
// INSTANCE and its theme, which droidninja.filepicker.FilePickerActivity applies.
package droidninja.filepicker;

public final class PickerManager {
    /** The shared configuration. */
    public static final PickerManager INSTANCE = new PickerManager();

    /** The theme resource the picker screen uses; 0 keeps the activity's own theme. */
    private int theme;

    private PickerManager() {
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
