package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the BLE upper-arm blood-pressure monitor, which does not exist here. It lives on
 * Robolectric's Bluetooth shadows: the adapter is on, and the monitor is the remote device NAME at
 * MAC. An LE scan reports it (ScanShadow, to be listed in @Config(shadows=...)). On connectGatt it
 * takes over the shadow GATT's callback, comes up connected, offers service FFE0 (FFE4, notify,
 * with its user description and its configuration descriptor; it keeps the ids of the
 * descriptors the app writes) and FFE5 (FFE9, write without response), and answers each
 * frame the app writes to FFE9 with a notification on FFE4: the same command, or for the
 * battery and count queries their data. The id query (0x44) gets two frames, as the app's read
 * loop takes them: first the version frame (byte 4 the software version, non-zero when the
 * monitor can be programmed), then the 12-character id. Each calibration step (0xB3, 0xB1, 0xD5)
 * is acknowledged with the same command, then followed by the cuff pressure (0xB0) or the result
 * (0xB2). Frames are 5A len cmd payload CRC16/MODBUS, high byte first. It holds a battery level, a
 * charging flag, the software version and the id, and pushes cuff pressures (0x3D), results (0x0C)
 * and programming requests (0x20) when told. It can leave one command unanswered and drop the link.
 */
public class MonitorDevice {

	public static final String NAME = "HM-BP", MAC = "A4:C1:38:0B:12:34";
	static final UUID FFE0 = uuid("ffe0"), FFE4 = uuid("ffe4"), FFE5 = uuid("ffe5"), FFE9 = uuid("ffe9"),
			CONFIG = uuid("2902"), DESCRIPTION = uuid("2901");

	/** The monitor that LE scans report. */
	static MonitorDevice current;

	public String id = "0e3e92f6f848";
	public int battery = 80;
	public boolean charging = false;
	public int softwareVersion = 1;
	/** A command the monitor leaves unanswered, or -1. */
	public int unanswered = -1;

	private final BluetoothDevice device;
	private final List<byte[]> written = new CopyOnWriteArrayList<byte[]>();
	private final List<UUID> descriptorsWritten = new CopyOnWriteArrayList<UUID>();
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic ffe4;
	// The app's link thread; its monitor guards the app's queue of notifications.
	private Object link;

	/** Turns the adapter on and puts the monitor in range. */
	public static MonitorDevice install() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		current = new MonitorDevice(adapter.getRemoteDevice(MAC));
		return current;
	}

	private MonitorDevice(BluetoothDevice device) {
		this.device = device;
		shadowOf(device).setName(NAME);
		shadowOf(device).setGattConnectionInterceptor(this::connecting);
	}

	private static UUID uuid(String s) {
		return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
	}

	private void connecting(final BluetoothGatt g) {
		ShadowBluetoothGatt shadow = shadowOf(g);
		gatt = g;
		app = shadow.getGattCallback();
		link = Thread.currentThread();
		shadow.setGattCallback(new Link());
		BluetoothGattService notifying = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		ffe4 = new BluetoothGattCharacteristic(FFE4, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		ffe4.addDescriptor(new BluetoothGattDescriptor(DESCRIPTION, BluetoothGattDescriptor.PERMISSION_READ));
		ffe4.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		notifying.addCharacteristic(ffe4);
		BluetoothGattService writing = new BluetoothGattService(FFE5, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		writing.addCharacteristic(new BluetoothGattCharacteristic(FFE9,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadow.addDiscoverableService(notifying);
		shadow.addDiscoverableService(writing);
		shadow.allowCharacteristicNotification(ffe4);
		// The link comes up once connectGatt has returned to the app's link thread.
		final Thread caller = Thread.currentThread();
		new Thread(() -> {
			try {
				caller.join(1000);
			} catch (InterruptedException e) {
			}
			g.connect();
		}).start();
	}

	/** Receives what the shadow GATT reports and passes on what the app listens to. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			descriptorsWritten.add(d.getUuid());
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			if (c.getUuid().equals(FFE9)) received(c.getValue().clone());
		}
	}

	/** Answers one frame from the app; frames with a wrong CRC are ignored, as by the device. */
	private void received(byte[] f) {
		written.add(f);
		if (f.length < 5 || f[1] != f.length || !Arrays.equals(f, frame(f[2], ints(f, 3, f.length - 2)))) return;
		int cmd = f[2] & 0xFF;
		if (cmd == unanswered) return;
		switch (cmd) {
		case 0x40:
			notify(frame(0x40, battery, charging ? 1 : 0));
			break;
		case 0x44:
			notify(frame(0x44, 0, softwareVersion));
			notify(frame(0x44, ints(id.getBytes(), 0, id.length())));
			break;
		case 0x0B:
			notify(frame(0x0B, 0));
			break;
		case 0x11:
			notify(frame(0x11, 0));
			break;
		case 0xB3:
			notify(frame(cmd));
			notify(frame(0xB0, 0, f[3]));
			break;
		case 0xB1:
			notify(frame(cmd));
			notify(frame(0xB0, f[3], f[4]));
			break;
		case 0xD5:
			notify(frame(cmd));
			notify(frame(0xB2, 1));
			break;
		case 0x01: case 0x47: case 0x10: case 0x1A: case 0x42:
		case 0x20: case 0x21: case 0x22: case 0x23: case 0x24: case 0x2A:
			notify(frame(cmd));
			break;
		}
	}

	private static int[] ints(byte[] b, int from, int to) {
		int[] p = new int[to - from];
		for (int i = 0; i < p.length; i++) p[i] = b[from + i] & 0xFF;
		return p;
	}

	/** 5A, total length, cmd, payload, then the CRC-16/MODBUS of all before it, high byte first. */
	static byte[] frame(int cmd, int... payload) {
		byte[] f = new byte[payload.length + 5];
		f[0] = 0x5A;
		f[1] = (byte) f.length;
		f[2] = (byte) cmd;
		for (int i = 0; i < payload.length; i++) f[3 + i] = (byte) payload[i];
		int crc = 0xFFFF;
		for (int i = 0; i < f.length - 2; i++) {
			crc ^= f[i] & 0xFF;
			for (int b = 0; b < 8; b++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	/** Sends one frame as one notification on FFE4. */
	private void notify(byte[] frame) {
		synchronized (link) {
			ffe4.setValue(frame);
			// Runs on the calling thread, inside its call; Android delivers notifications on a
			// binder thread instead.
			app.onCharacteristicChanged(gatt, ffe4);
		}
	}

	/** The cuff pressure while measuring, with the heartbeat flag. */
	public void cuffPressure(int mmHg, boolean beat) {
		notify(frame(0x3D, mmHg >> 8, mmHg, beat ? 1 : 0));
	}

	/** A measurement result: month 1-12, year in full, error 0 for a good reading. */
	public void result(int sys, int dia, int pulse, int year, int month, int day, int hour, int minute, int error) {
		notify(frame(0x0C, sys >> 8, sys, dia, pulse, year - 2000, month, day, hour, minute, error));
	}

	/** The link drops, as when the monitor is switched off. */
	public void dropLink() {
		app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
	}

	/** The device asks to be programmed. */
	public void requestProgramming() {
		notify(frame(0x20));
	}

	/** A new battery state, reported at once when connected. */
	public void battery(int level, boolean charging) {
		battery = level;
		this.charging = charging;
		if (app != null) notify(frame(0x40, level, charging ? 1 : 0));
	}

	/** The frames the app wrote, oldest first. */
	public List<byte[]> written() {
		return new ArrayList<byte[]>(written);
	}

	/** The ids of the descriptors the app wrote, oldest first. */
	public List<UUID> descriptorsWritten() {
		return new ArrayList<UUID>(descriptorsWritten);
	}

	/** The last frame the app wrote with this command, or null. */
	public byte[] lastWritten(int cmd) {
		byte[] last = null;
		for (byte[] f : written) if ((f[2] & 0xFF) == cmd) last = f;
		return last;
	}

	private byte[] advert() {
		byte[] name = NAME.getBytes();
		byte[] ad = new byte[name.length + 2];
		ad[0] = (byte) (name.length + 1);
		ad[1] = 0x09; // complete local name
		System.arraycopy(name, 0, ad, 2, name.length);
		return ad;
	}

	/** The adapter's shadow, whose LE scans report the monitor. */
	@Implements(BluetoothAdapter.class)
	public static class ScanShadow extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
			boolean started = super.startLeScan(serviceUuids, callback);
			// The monitor is reported within startLeScan itself, before it returns; on Android
			// scan results arrive later, on another thread.
			if (started && current != null) callback.onLeScan(current.device, -60, current.advert());
			return started;
		}
	}
}
