// A small stand-in for the file picker library's configuration object (kept under the shrunk name
// its callers use), which is not available to this build. It keeps only what PermissionsListener
// uses: the shared instance j and the theme field e, which droidninja.filepicker.FilePickerActivity
// applies.
package m.a;

public final class d {
    /** The shared configuration. */
    public static final d j = new d();

    /** The theme resource the picker screen uses; 0 keeps the activity's own theme. */
    public static int e;

    private d() {
    }
}
