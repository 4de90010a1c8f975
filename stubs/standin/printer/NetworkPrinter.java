// Stand-in network printer (the device itself): listens on a loopback TCP port, accepts any number of connections
// and keeps every byte received, in arrival order, so a print can be checked byte by byte.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NetworkPrinter {

	private final String mHost;
	private final int mRequestedPort;
	private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
	private final List<Socket> mClients = new ArrayList<Socket>();
	private ServerSocket mServer;

	// A free port is chosen at start.
	public NetworkPrinter() {
		this(0);
	}

	public NetworkPrinter(int port) {
		this(null, port);
	}

	// On another loopback address (e.g. 127.0.0.2), for printer kinds whose port the app fixes (9100).
	public NetworkPrinter(String host, int port) {
		mHost = host;
		mRequestedPort = port;
	}

	public NetworkPrinter start() throws IOException {
		mServer = new ServerSocket(mRequestedPort, 50, mHost == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(mHost));
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mServer.isClosed()) {
					try {
						final Socket client = mServer.accept();
						synchronized (mClients) {
							mClients.add(client);
						}
						Thread reader = new Thread(new Runnable() {
							@Override
							public void run() {
								read(client);
							}
						}, "NetworkPrinter-client");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "NetworkPrinter-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public int port() {
		return mServer.getLocalPort();
	}

	public byte[] received() {
		synchronized (mReceived) {
			return mReceived.toByteArray();
		}
	}

	public String receivedText(String charset) {
		return new String(received(), Charset.forName(charset));
	}

	public void clear() {
		synchronized (mReceived) {
			mReceived.reset();
		}
	}

	public void stop() throws IOException {
		mServer.close();
		synchronized (mClients) {
			for (Socket client : mClients) {
				client.close();
			}
			mClients.clear();
		}
	}

	private void read(Socket client) {
		byte[] buffer = new byte[4096];
		try {
			InputStream in = client.getInputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				synchronized (mReceived) {
					mReceived.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	// Usage: NetworkPrinter [port]  (default 9100)
	public static void main(String[] args) throws Exception {
		NetworkPrinter printer = new NetworkPrinter(args.length > 0 ? Integer.parseInt(args[0]) : 9100).start();
		System.out.println("stand-in printer listening on 127.0.0.1:" + printer.port());
		Thread.currentThread().join();
	}
}
