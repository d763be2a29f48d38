/*
 * Handles the result of a Dexter multi-permission request made from MainActivity. When every
 * requested permission is granted, it launches the file picker for a result. When any permission
 * is permanently denied, it shows a non-cancelable dialog whose button opens this app's system
 * settings page. Both checks run separately against the same report. Rationale prompts are never
 * shown; the request simply continues.
 */
package app.ui.convert;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.welmelor.imagetopdf.R;
import com.welmelor.imagetopdf.ui.main.MainActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import droidninja.filepicker.FilePickerActivity;
import droidninja.filepicker.PickerManager;

import java.util.List;

public final class PermissionsListener implements MultiplePermissionsListener {

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Bundle bundle = new Bundle();
            // The theme is set on the shared PickerManager singleton before the picker starts, so
            // this launch uses it.
            PickerManager config = PickerManager.INSTANCE;
            config.setTheme(R.style.LibAppTheme);
            Activity context = activity;
            int type = 17;
            bundle.putInt("EXTRA_PICKER_TYPE", type);
            // On API 23 and above, the picker is skipped in favour of a rationale toast when
            // WRITE_EXTERNAL_STORAGE is not granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, context.getResources().getString(R.string.permission_filepicker_rationale), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, FilePickerActivity.class);
                intent.putExtras(bundle);
                // The picked result comes back to MainActivity's onActivityResult under request
                // code 233.
                activity.startActivityForResult(intent, 233);
            }

        }
        // This is not an else branch, so it is evaluated even after the granted branch has run.
        if (report.isAnyPermissionPermanentlyDenied()) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);

            // Not cancelable, so back presses and outside taps leave the dialog open and only OKAY
            // closes it.
            builder.setCancelable(false);
            builder.setTitle("Camera & Storage Permissions Required!");
            builder.setMessage("App needs camera and storage permissions to capture and select photos!");

            DialogInterface.OnClickListener listener = (dialog, which) -> {
                dialog.dismiss();
                MainActivity hostActivity = activity;
                String scheme = "package";
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI holding this app's package name makes the settings screen open
                // this app's details.
                intent.setData(Uri.fromParts(scheme, hostActivity.getPackageName(), null));
                // The return from settings arrives at MainActivity under request code 999.
                hostActivity.startActivityForResult(intent, 999);
            };
            builder.setPositiveButton("OKAY", listener);
            builder.show();
        }

    }

    public final MainActivity activity;


    public PermissionsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing at once lets the system prompt appear without any custom rationale.
        token.continuePermissionRequest();
    }
}
