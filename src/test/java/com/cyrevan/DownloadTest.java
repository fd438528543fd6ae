/*
 * Robolectric tests of image downloads, the notice list and the coin history page, with a local
 * server holding a 4 by 3 PNG and the notice answers. Saved images must be real PNG files under
 * the external data folder, and the game hears each result through a callback with the name and
 * the path. The notice dialog lists JSON notices, opens one in its WebView and marks it read, and
 * closes itself on a failed or non-JSON answer.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.dialog.WebViewFCDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Image downloads, notices and web pages; the test's server holds the images and notices. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private AppActivity app;

	@Before
	public void start() throws Exception {
		app = Host.start(true).get();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real PNG encoded by ImageIO, so the saved file can be checked by its header.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		Host.serve("/img.png", 200, png.toByteArray());
	}

	/** The saved file named in the game's call, checked to be a PNG under the external data folder. */
	private static String savedPng(String call) throws Exception {
		// The path is the last argument of a call string: the text after the last comma and space,
		// without the closing parenthesis.
		String path = call.substring(call.lastIndexOf(", ") + 2, call.length() - 1);
		assertTrue(path, path.contains("/data/" + Host.PACKAGE + "/"));
		byte[] magic = Arrays.copyOf(Files.readAllBytes(Paths.get(path)), 4);
		// A PNG file starts with byte 0x89 followed by PNG, and ISO-8859-1 maps each byte to one
		// char, so the four bytes can be compared as text.
		assertEquals("\u0089PNG", new String(magic, "ISO-8859-1"));
		return path;
	}

	@Test
	public void preloadImageUrlSavesThePng() throws Exception {
		Cocos2dxCallback.preloadImageUrl("t1", "http://localhost/img.png", "");
		savedPng(Host.awaitCall("callbackImageUrlDownload(true, t1, "));
		Cocos2dxCallback.preloadImageUrl("t2", "http://localhost/missing.png", "");
		// A missing image gives false and an empty path.
		Host.awaitCall("callbackImageUrlDownload(false, t2, )");
	}

	@Test
	public void preloadAvatarFacebookSavesTheGivenOrTheGraphPicture() throws Exception {
		Cocos2dxCallback.preloadAvatarFacebook("u1", "http://localhost/img.png", "");
		// Avatars are saved with a pngf suffix.
		assertTrue(savedPng(Host.awaitCall("callbackAvatar(true, u1, ")).endsWith(".pngf"));

		// With no URL given, the avatar is fetched from the user's picture path at 91 by 69, the
		// redirect is followed, and the file is named after the user id.
		Host.serve("/u2/picture", 302, "", "Location", "http://localhost/img.png");
		Cocos2dxCallback.preloadAvatarFacebook("u2", "", "");
		assertTrue(savedPng(Host.awaitCall("callbackAvatar(true, u2, ")).endsWith("/u2.pngf"));
		assertTrue(Host.requests.stream().anyMatch(r -> r.startsWith("GET /u2/picture?width=91&height=69")));
		Host.serve("/moved.png", 302, "", "Location", "http://localhost/img.png");
		// A given URL that redirects is followed as well.
		Cocos2dxCallback.preloadAvatarFacebook("u4", "http://localhost/moved.png", "");
		savedPng(Host.awaitCall("callbackAvatar(true, u4, "));

		// u3 has neither a URL nor a served picture, so the download fails.
		Cocos2dxCallback.preloadAvatarFacebook("u3", "", "");
		Host.awaitCall("callbackAvatar(false, u3, )");
	}

	/**
	 * Two notices as a JSON array, followed by trailing text after the newline.
	 */
	private static final String NOTICES = "[{\"id\":\"5\",\"created\":\"2026-12-01\",\"title\":\"Tet Event\",\"url_link\":\"http://localhost/n5\"},"
			+ "{\"id\":\"6\",\"created\":\"2026-12-02\",\"title\":\"New Table\",\"url_link\":\"http://localhost/n6\"}]\nnot read";

	private static Dialog notices(String path) {
		Cocos2dxCallback.showWebviewNotification("http://localhost" + path);
		return ShadowDialog.getLatestDialog();
	}

	private static int unreadMark(ListView list, int position) {
		// Visibility of a row's unread mark, read from a freshly made row view.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.iv_checked).getVisibility();
	}

	@Test
	public void noticeListsOpensAndMarksItemsRead() {
		Host.serve("/notice", 200, NOTICES);
		Dialog dialog = notices("/notice");
		ListView list = dialog.findViewById(R.id.lvNotice);
		WebView page = dialog.findViewById(R.id.webview2);
		// The notices load asynchronously, so the adapter exists only once they arrive.
		Host.await(() -> list.getAdapter() != null);
		View first = list.getAdapter().getView(0, null, list);
		// Titles are shown in lower case, with the created value on the message line.
		assertEquals("tet event", ((TextView) first.findViewById(R.id.tv_noticeTitle)).getText().toString());
		assertEquals("2026-12-01", ((TextView) first.findViewById(R.id.tv_noticeMessage)).getText().toString());
		assertEquals(View.VISIBLE, unreadMark(list, 0));

		first.performClick();
		assertEquals("http://localhost/n5", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());

		// The first back press returns from the page to the list, now with the opened notice
		// marked read; the second closes the dialog.
		dialog.findViewById(R.id.btn_listview_back).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, unreadMark(list, 0));
		assertEquals(View.VISIBLE, unreadMark(list, 1));
		dialog.findViewById(R.id.btn_listview_back).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noticeClosesOnAFailedOrWrongAnswer() {
		// A 500 answer and an HTML page both make the dialog close itself.
		Host.serve("/notice", 500, "down");
		Dialog failed = notices("/notice");
		Host.await(() -> !failed.isShowing());
		Host.serve("/notice", 200, "<html>maintenance</html>");
		Dialog wrong = notices("/notice");
		Host.await(() -> !wrong.isShowing());
	}

	/** The WebView as a device runs a post: the answer's page finishes at the posted URL. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		final List<String> posts = new ArrayList<>();
		@RealObject
		private WebView page;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posts.add(url + " " + new String(postData));
			// Finishing the page again at the posted URL means the test's check of exactly one
			// post also covers this second onPageFinished.
			getWebViewClient().onPageFinished(page, url);
		}
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void coinHistoryPageOpensWithTheLoadingAnimationAndPostsOnce() {
		WebViewFCDialog dialog = new WebViewFCDialog(app, "http://localhost/coins");
		dialog.show();
		WebView page = dialog.findViewById(R.id.webview_fc_1);
		assertEquals("http://localhost/coins", shadowOf(page).getLastLoadedUrl());
		ImageView loading = dialog.findViewById(R.id.webview_fc_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The loading image shows with its animation running until the page finishes.
		assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());

		// Finishing the page posts one body back to the same URL and hides the loading image.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost/coins");
		assertEquals(Arrays.asList("http://localhost/coins demouser01"), ((ShadowPostingWebView) Shadow.extract(page)).posts);
		assertEquals(View.INVISIBLE, loading.getVisibility());
	}
}
