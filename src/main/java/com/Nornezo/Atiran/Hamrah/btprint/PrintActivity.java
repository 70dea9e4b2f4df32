package com.Nornezo.Atiran.Hamrah.btprint;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.PrinterCommands;
import com.Nornezo.Atiran.Hamrah.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth printing of PrintTestActivity's first printer type (a Woosim-style ESC/POS
 * printer). Not a screen: it works for the activity given to it.
 * <p>
 * create() before each print makes sure Bluetooth is on (asking the user with request 3
 * otherwise) and that a print service exists; connectDevice opens the connection to the printer
 * chosen in DeviceListActivity; pirntBMPImage sends one page as a raster image. mPrintService
 * holds the connection until stop().
 */
public class PrintActivity {

    /** The result of the "turn Bluetooth on" request comes back to the activity with this code. */
    public static final int REQUEST_ENABLE_BT = 3;
    /** The Serial Port Profile, which Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String TAG = "PrintActivity";

    private final Activity activity;
    private BluetoothAdapter bluetoothAdapter;
    public PrintService mPrintService;

    public PrintActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With Bluetooth off the user is asked to switch it on, and the activity calls create() again
     * when that result (REQUEST_ENABLE_BT) is OK. The print service is made once and kept.
     */
    public void create() {
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            Toast.makeText(activity, "بلوتوث در این دستگاه در دسترس نیست", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else if (mPrintService == null) {
            mPrintService = new PrintService();
        }
    }

    /**
     * Connects to the printer whose address DeviceListActivity returned in
     * EXTRA_DEVICE_ADDRESS. The connection is made in the background; a print started meanwhile
     * waits for it.
     */
    public void connectDevice(Intent data, boolean secure) {
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        // Bluetooth may have been switched on only while the device list was shown.
        if (mPrintService == null)
            create();
        if (mPrintService == null)
            return;
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        mPrintService.connect(device, secure);
    }

    /**
     * Sends one page: centre alignment, then the bitmap as an ESC/POS raster image. Runs on the
     * print task's background thread; a failed write is logged and the next page is still tried.
     */
    public void pirntBMPImage(Bitmap bitmap) {
        if (mPrintService == null) {
            Log.e(TAG, "no printer connected");
            return;
        }
        try {
            mPrintService.write(PrinterCommands.ESC_ALIGN_CENTER);
            mPrintService.write(Utils.decodeBitmap(bitmap));
        } catch (IOException e) {
            Log.e(TAG, "print failed", e);
        }
    }

    /**
     * One RFCOMM connection to a printer.
     */
    public static class PrintService {

        private BluetoothSocket socket;
        private Thread connectThread;

        /**
         * Drops any earlier connection and connects to the device on a background thread.
         */
        public synchronized void connect(final BluetoothDevice device, final boolean secure) {
            stop();
            connectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    BluetoothSocket newSocket = null;
                    try {
                        newSocket = secure
                                ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                                : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                        newSocket.connect();
                        synchronized (PrintService.this) {
                            if (connectThread == Thread.currentThread())
                                socket = newSocket;
                            else
                                newSocket.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "connect to " + device.getAddress() + " failed", e);
                        if (newSocket != null) {
                            try {
                                newSocket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
            connectThread.start();
        }

        /**
         * Writes to the printer, first waiting for a connection that is still being made.
         */
        public void write(byte[] data) throws IOException {
            Thread pending;
            synchronized (this) {
                pending = connectThread;
            }
            if (pending != null && pending != Thread.currentThread()) {
                try {
                    pending.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted while connecting", e);
                }
            }
            BluetoothSocket connected;
            synchronized (this) {
                connected = socket;
            }
            if (connected == null)
                throw new IOException("printer not connected");
            OutputStream out = connected.getOutputStream();
            out.write(data);
            out.flush();
        }

        /**
         * Closes the connection; a connection still being made is dropped when it completes.
         */
        public synchronized void stop() {
            connectThread = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
                socket = null;
            }
        }
    }
}
