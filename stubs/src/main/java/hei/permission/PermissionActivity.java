/*
 * Working replacement (stubs/) for the permission helper library's PermissionActivity, which no
 * registry serves: checkPermission runs the listener at once when every permission is granted,
 * otherwise asks Android for them and runs it when the answer grants them all; a refusal shows the
 * rationale text.
 */
package hei.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 0x5045;
    private CheckPermListener listener;
    private int rationale;

    public interface CheckPermListener {
        void superPermission();
    }

    public void checkPermission(CheckPermListener listener, int rationale, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.superPermission();
            return;
        }
        this.listener = listener;
        this.rationale = rationale;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, rationale, Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (grantResults.length > 0) {
            listener.superPermission();
        }
    }
}
