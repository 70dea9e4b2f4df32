package com.Nornezo.Atiran.Hamrah;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.btprint.DeviceListActivity;

import java.io.IOException;
import java.util.UUID;

/**
 * Printer choice for PrintTestActivity's raw-socket printing: the user picks a paired printer,
 * a serial-port (SPP) RFCOMM connection to it is opened here, and the connected socket is kept
 * for the whole process in getSocket(). The screen finishes with RESULT_OK once connected; a
 * failed connection leaves the user on the list to try again.
 */
public class DeviceList extends DeviceListActivity {

    /** The Serial Port Profile, which Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothSocket socket;

    /**
     * The connected printer socket, or null before a printer was chosen.
     */
    public static BluetoothSocket getSocket() {
        return socket;
    }

    /**
     * connect() blocks until the printer answers, so it runs off the UI thread.
     */
    @Override
    protected void onDeviceChosen(final BluetoothDevice device) {
        final ProgressDialog progress = MyAppDialog.showProgress(this, "در حال اتصال به چاپگر ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                    final BluetoothSocket connected = newSocket;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            setSocket(connected);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (IOException e) {
                    Log.e("DeviceList", "connect to " + device.getAddress() + " failed", e);
                    if (newSocket != null) {
                        try {
                            newSocket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Toast.makeText(DeviceList.this, "اتصال به چاپگر برقرار نشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A socket to an earlier printer is closed when another one replaces it.
     */
    private static synchronized void setSocket(BluetoothSocket newSocket) {
        if (socket != null && socket != newSocket) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("DeviceList", "closing the old socket failed", e);
            }
        }
        socket = newSocket;
    }
}
