/*
 * Shows the paired Bluetooth devices so the user can pick one. onCreate first checks the connect
 * permission, and showPairedDevices runs either right away or after onRequestPermissionsResult
 * grants it. If Bluetooth is off, showPairedDevices asks the user to switch it on and runs again
 * from onActivityResult. A tap on a row calls onDeviceChosen. Rows and the addresses list share
 * indexes, so the tapped position selects the address.
 */
package com.Nornezo.Atiran.Hamrah.btprint;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.Adapters.MySpinnerAdapter;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices and returns the chosen one's address to the caller in
 * EXTRA_DEVICE_ADDRESS with RESULT_OK (PrintTestActivity, request 2, hands it to
 * PrintActivity.connectDevice). Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {

    /**
     * The caller reads the chosen address back under this same key.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    private static final int REQUEST_BLUETOOTH_CONNECT = 1;
    /**
     * This request code is local to this activity and is separate from PrintActivity's
     * REQUEST_ENABLE_BT.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Null until showPairedDevices finds an adapter. Rows only exist after that, so the click
     * handler never sees it null.
     */
    protected BluetoothAdapter bluetoothAdapter;
    /**
     * Filled in the same order as the displayed rows, so list position n is addresses.get(n).
     */
    private final List<String> addresses = new ArrayList<>();
    private ListView deviceList;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        // Set first so that every finish() on a failure path, and the back button, reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        deviceList = findViewById(R.id.deviceList);
        emptyView = findViewById(R.id.deviceListEmpty);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The device is looked up again from its address, and only that address is passed
                // on.
                onDeviceChosen(bluetoothAdapter.getRemoteDevice(addresses.get(position)));
            }
        });

        // From Android 12 on, reading the paired devices needs the "nearby devices" permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The list stays empty until onRequestPermissionsResult reports the outcome.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
        } else {
            showPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_CONNECT) {
            // An empty grantResults array, from an interrupted request, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPairedDevices();
            } else {
                Toast.makeText(this, "برای اتصال به چاپگر، دسترسی بلوتوث لازم است", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines to switch Bluetooth on, the screen closes with the default
        // RESULT_CANCELED.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK)
                showPairedDevices();
            else
                finish();
        }
    }

    private void showPairedDevices() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Without a BluetoothManager or adapter, the device has no Bluetooth and the screen
        // closes.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "بلوتوث در این دستگاه در دسترس نیست", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A switched-off adapter reports no paired devices, so the user is asked to switch it on
        // and the list is read again afterwards.
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        List<String> names = new ArrayList<>();
        // Cleared so that reading the list again after Bluetooth is switched on does not add
        // duplicates and shift the indexes.
        addresses.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            String name = device.getName();
            // A device with no name shows an empty first line, with its address on the second.
            names.add((name == null ? "" : name) + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        deviceList.setAdapter(new MySpinnerAdapter(this, android.R.layout.simple_list_item_1, names));
        // The empty view appears only when no devices are paired.
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the device's address to the caller. DeviceList overrides this to open the
     * connection itself.
     */
    protected void onDeviceChosen(BluetoothDevice device) {
        Intent intent = new Intent();
        // Only the address string is returned; PrintActivity.connectDevice turns it back into a
        // device.
        intent.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }
}
