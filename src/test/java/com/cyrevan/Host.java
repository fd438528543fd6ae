package com.cyrevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.InAppBillingService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2dx.callback.ShadowCocos2dxCallback;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part around the app (the device, its Play Store) and the outside servers, for the start and the tests. */
public final class Host {
	public static final byte[] SIGNATURE = {48, -126, 1, 10, 2, 3};
	public static final String PACKAGE = "com.cyrevan.danhbaidoithuong";
	public static final List<String> requests = new CopyOnWriteArrayList<>();
	public static final List<String> calls = ShadowCocos2dxCallback.calls;
	private static HttpServer server;

	/** Signs the package, gives the device an ANDROID_ID unless a test set one and, with a Play Store, registers its billing service; then starts AppActivity. */
	public static ActivityController<AppActivity> start(boolean playStore) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[] {new Signature(SIGNATURE)};
		if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
		}
		if (playStore) {
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", InAppBillingService.class.getName()), Robolectric.setupService(InAppBillingService.class).onBind(bind));
		}
		calls.clear();
		requests.clear();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		settle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until no billing or Graph work is left on other threads. */
	public static void settle() {
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("IabHelper") || t.getName().equals("GraphRequest"))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static void await(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out; the game got " + calls + ", the servers " + requests);
	}

	/** Waits for the game to receive a call that starts with the given text, and returns it whole. */
	public static String awaitCall(String start) {
		await(() -> calls.stream().anyMatch(c -> c.startsWith(start)));
		return calls.stream().filter(c -> c.startsWith(start)).findFirst().get();
	}

	/** Answers requests under the path on 127.0.0.1:80, the address of the hosts the code names. */
	public static void serve(String path, int status, String body, String... headers) {
		serve(path, status, body.getBytes(StandardCharsets.UTF_8), headers);
	}

	public static void serve(String path, int status, byte[] body, String... headers) {
		try {
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				server.start();
			}
			server.removeContext(path);
		} catch (IllegalArgumentException ignored) {
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		server.createContext(path, exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}
}
