/*
 * Hosts a WebView that shows either HTML read from an encrypted asset or a remote address passed
 * in the launching Intent, and reports outcomes back through activity results. onCreate configures
 * the view, reads three extras (url, pageType, topic), picks the content source and, only for
 * remote loads, attaches ViewClient, ChromeClient, DownloadHandler and JsBridge. ViewClient and
 * the reload button share the loadingView, errorLayout and errorState fields to switch between
 * loading, page and error displays. A file chooser request stores its callback in
 * filePathCallback, and onActivityResult later completes and clears it.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.htsc.mi.R;

import java.math.BigDecimal;
import java.util.List;

import app.util.AppConfig;
import app.util.EncryptedAssetLoader;
import app.util.FormEncoder;
import app.util.LogUtils;
import app.cache.work.DownloadQueue;
import app.nav.PageParcel;
import app.hook.lifecycle.SdkManager;
import app.strings.codec.impl.decoder.StringDecoder3;
import app.strings.codec.impl.decoder.StringDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

	/**
	 * Latest load percentage (0 to 100) written by ChromeClient.onProgressChanged.
	 */
	public int progress;
	public TextView reloadButton;
	public RelativeLayout errorLayout;
	public WebView webView;
	public ValueCallback<Uri[]> filePathCallback;
	public View loadingView = null;
	/**
	 * 1 after any load error and 0 otherwise; only the reload button resets it, so an error stays
	 * flagged across later page loads until then.
	 */
	public int errorState = 0;
	/**
	 * Decoded HTML from the encrypted asset; stays empty when no asset applies or loading fails,
	 * which selects the remote url path.
	 */
	public String htmlData = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v8k);

		loadingView = findViewById(R.id.xz1);
		errorLayout = findViewById(R.id.lou);
		reloadButton = findViewById(R.id.id0);

		errorLayout.setVisibility(View.GONE);

		TextView title = findViewById(R.id.y2q);
		if (title != null) {
			// The title is replaced only when the device language differs from the decoded
			// language code.
			if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder3.instance(new byte[] {}, 125))) {
				title.setText(StringDecoder.decode(new byte[] {}, 23));
			}
		}

		webView = findViewById(R.id.gq);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		// File access is enabled so content loaded from file URLs can read other local files.
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Pages on a secure origin will not load insecure subresources at all on API 21 and
			// up.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			webSettings.setSafeBrowsingEnabled(true);
		}

		// 接收从页面跳转传过的参数,url是默认要访问的网址
		Intent intent=getIntent();
		String url=intent.getStringExtra(StringDecoder3.instance(new byte[] {}, 238));
		String pageType=intent.getStringExtra(StringDecoder.decode(new byte[] {}, 130));
		String topic=intent.getStringExtra(StringDecoder3.instance(new byte[] {}, 136));

		// Locks portrait only for one pageType value; any failure to set the orientation is
		// ignored and setup continues.
		if(StringDecoder3.instance(new byte[] {}, 163).equals(pageType)) {
			try {
				// 竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch(Exception e) {}
		}

		// Built-in pinch zoom is turned on only for two specific topic values and off for
		// everything else, including a missing topic.
		if(!android.text.TextUtils.isEmpty(topic)
				&& (topic.equals(StringDecoder.decode(new byte[] {}, 159))
				|| topic.equals(StringDecoder.decode(new byte[] {}, 249)))) {
			webSettings.setBuiltInZoomControls(true);
		} else {
			webSettings.setBuiltInZoomControls(false);
		}

		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		// Landscape keeps the default text size; the scaling below applies only in portrait for
		// one topic value.
		if(ori == Configuration.ORIENTATION_LANDSCAPE) {
		} else if(ori == Configuration.ORIENTATION_PORTRAIT) {
			if(!android.text.TextUtils.isEmpty(topic)) {
				if (topic.equals(StringDecoder3.instance(new byte[] {}, 72))) {
					// 竖屏预览时缩放页面
					float d = getResources().getDisplayMetrics().widthPixels;
					// The screen width is measured against 860 pixels and rounded to two places,
					// then capped at 1.0. A 720 px width gives 0.837, rounds to 0.84 and yields a
					// text zoom of 193; a 1080 px width gives 1.26, is capped to 1.0 and yields
					// 230.
					BigDecimal bd = new BigDecimal(d / 860);
					BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					webSettings.setTextZoom((int)(230 * Math.min(bd1.doubleValue(), 1.0)));
				}
			}
		}

		this.htmlData = "";
		try {
			String htmlFile;
			// pageType picks one of two asset names; any other value, including null, leaves the
			// name empty so no asset is read.
			if (TextUtils.equals(StringDecoder3.instance(new byte[] {}, 247), pageType)) {
				htmlFile = StringDecoder3.instance(new byte[] {}, 177);
			} else if (TextUtils.equals(StringDecoder3.instance(new byte[] {}, 116), pageType)) {
				htmlFile = StringDecoder3.instance(new byte[] {}, 173);
			} else {
				htmlFile = "";
			}

			LogUtils.debug(StringDecoder3.instance(new byte[] {}, 160), StringDecoder3.instance(new byte[] {}, 14) + htmlFile);

			if(!android.text.TextUtils.isEmpty(htmlFile)) {
				// The asset name is resolved through AppConfig.sections into the path handed to
				// the loader.
				String s = AppConfig.sections(this).resolve(htmlFile);
				LogUtils.debug(StringDecoder.decode(new byte[] {}, 100), StringDecoder3.instance(new byte[] {}, 219) + s);
				// Only the first returned entry is used; a null or empty list leaves htmlData
				// empty.
				List<String> htmlDatas = EncryptedAssetLoader.loadEntries(SdkManager.getInstance().getContext(), "", s);
				if (htmlDatas != null && htmlDatas.size() > 0) {
					htmlData = htmlDatas.get(0);
					// Unless the loader reports state 3, the text is run through
					// FormEncoder.encode twice before display.
					if (EncryptedAssetLoader.getLoadState() != 3) {
						htmlData = FormEncoder.encode(FormEncoder.encode(htmlDatas.get(0)));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		LogUtils.debug(StringDecoder.decode(new byte[] {}, 60), StringDecoder3.instance(new byte[] {}, 218) + htmlData.length());

		// Local HTML wins over url; with no clients attached, the loading view must be hidden here
		// because onPageFinished never runs for this content.
		if (!TextUtils.isEmpty(htmlData)) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			webView.loadDataWithBaseURL("", htmlData, StringDecoder.decode(new byte[] {}, 234), StringDecoder3.instance(new byte[] {}, 173), null);
		} else if(url != null) {
			webView.loadUrl(url);
		} else {
			if(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder3.instance(new byte[] {}, 214))) {
				Toast.makeText(WebViewActivity.this, StringDecoder.decode(new byte[] {}, 2), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WebViewActivity.this, StringDecoder3.instance(new byte[] {}, 101), Toast.LENGTH_SHORT).show();
			}
			// finish() does not stop onCreate, so the remaining setup still runs with a null url
			// and must tolerate it.
			finish();
		}

	    LogUtils.warn(StringDecoder3.instance(new byte[] {}, 165), StringDecoder3.instance(new byte[] {}, 155) + url);

		//重试
		reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fades the button from transparent to opaque over 300 ms as click feedback.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();

                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);

                    // Reload only retries the remote url; with local HTML or no url the click just
                    // hides the error layout. Resetting errorState keeps onPageFinished from
                    // showing the error layout again.
                    if (!android.text.TextUtils.isEmpty(url)) {
						if(loadingView != null) {
							loadingView.setVisibility(View.VISIBLE);
						}
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

		// Clients and the JavaScript bridge are attached only for remote content, so error
		// handling, URL routing, file choosing, downloads and bridge calls do not apply to local
		// HTML.
		if (TextUtils.isEmpty(htmlData)) {
			// 设置WebViewClient辅助WebView处理各种通知、请求事件
			webView.setWebViewClient(new ViewClient());
			// 设置WebChromeClient辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
			webView.setWebChromeClient(new ChromeClient());
			// 设置WebViewDowload
			webView.setDownloadListener(new DownloadHandler());
			// 应用中的Web页面和外部的JavaScript的交互
			webView.addJavascriptInterface(new JsBridge(), StringDecoder3.instance(new byte[] {}, 249));
		}

		// 修改title内容
		if (topic != null) {
			TextView tv = findViewById(R.id.xzf);
			tv.setText(topic);
		}

        // Any non-null pageType removes the close button and stretches the WebView to fill the
        // area below view t9 with zero margins.
        if(pageType != null) {
            RelativeLayout.LayoutParams lp;

			ImageButton closeButton = findViewById(R.id.ve3);
			if (closeButton != null ) {
				ViewGroup parent = (ViewGroup) closeButton.getParent();
				if (parent != null) {
					parent.removeView(closeButton);
				}

				lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.BELOW, R.id.t9);
				lp.setMargins(0, 0, 0, 0);
				webView.setLayoutParams(lp);
			}
		}
	}

    /**
     * Same as back, which finishes the activity without setting a result.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Finishes with result code 2 and no data Intent.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

	public class ChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			LogUtils.log(StringDecoder.decode(new byte[] {}, 12), StringDecoder3.instance(new byte[] {}, 103) + message);

			String btnOK = StringDecoder.decode(new byte[] {}, 213);
			String ok = StringDecoder3.instance(new byte[] {}, 113);
			if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder3.instance(new byte[] {}, 191))) {
				btnOK = StringDecoder3.instance(new byte[] {}, 193);
				ok = StringDecoder3.instance(new byte[] {}, 2);
			}
			new AlertDialog.Builder(view.getContext())
					.setTitle(btnOK)
					.setMessage(message)
					.setPositiveButton(ok, null)
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							LogUtils.info(StringDecoder.decode(new byte[] {}, 147), StringDecoder.decode(new byte[] {}, 182) + keyCode + StringDecoder3.instance(new byte[] {}, 88) + event);
							return true;
						}
					})
					.setCancelable(false)
					.create()
					.show();

			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			LogUtils.log(StringDecoder.decode(new byte[] {}, 141), StringDecoder3.instance(new byte[] {}, 182) + newProgress);
			progress = newProgress;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// 修改title内容
			LogUtils.log(StringDecoder.decode(new byte[] {}, 201), StringDecoder3.instance(new byte[] {}, 40) + title);
			// The page title is shown only when this extra is missing or empty; otherwise the text
			// set in onCreate stays.
			Intent intent = getIntent();
			String topic = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 16));
			TextView tv = findViewById(R.id.xzf);
			if (topic == null || topic.length() == 0) {
				tv.setText(title);
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
			LogUtils.log(StringDecoder3.instance(new byte[] {}, 156), StringDecoder3.instance(new byte[] {}, 200));
			// Only one pending callback is kept; a new chooser request replaces the previous one.
			// Returning true tells WebView the chooser is handled and the callback will be
			// answered.
			filePathCallback = callback;
			WebViewActivity.this.openFileChooser();
			return true;
		}
	}

	public final void openFileChooser() {
		Intent intent = new Intent(StringDecoder3.instance(new byte[] {}, 213));
		intent.addCategory(StringDecoder.decode(new byte[] {}, 200));

		intent.setType(StringDecoder3.instance(new byte[] {}, 77));
		// Request code 0x9001 (36865) must match the case checked in onActivityResult.
		startActivityForResult(Intent.createChooser(intent, StringDecoder3.instance(new byte[] {}, 150)), 0X9001);
	}

	public class ViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
			super.onPageStarted(webView, url, bitmap);
			LogUtils.log(StringDecoder3.instance(new byte[] {}, 55), StringDecoder3.instance(new byte[] {}, 225));
			// Hiding the error layout on every start is why onPageFinished re-checks errorState:
			// after an error, the replacement load starts, hides the layout, and its finish shows
			// it again.
			errorLayout.setVisibility(View.GONE);
			if(loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String src) {
			// 页面加载完成事件
			LogUtils.log(StringDecoder.decode(new byte[] {}, 165), StringDecoder.decode(new byte[] {}, 84));
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
            if (errorState == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			LogUtils.log(StringDecoder.decode(new byte[] {}, 149), StringDecoder.decode(new byte[] {}, 240) + description);
			errorState = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
            if (webView != null) {
                // Loads two decoded addresses in turn, the second built by joining two decoded
                // parts, before showing the error layout.
                webView.loadUrl(StringDecoder.decode(new byte[] {}, 120));
                WebViewActivity.this.webView.loadUrl(StringDecoder3.instance(new byte[] {}, 201) + StringDecoder3.instance(new byte[] {}, 225));
            }
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}

		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			LogUtils.log(StringDecoder.decode(new byte[] {}, 89), StringDecoder.decode(new byte[] {}, 244) + error);
			errorState = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (view != null) {
				view.loadUrl(StringDecoder3.instance(new byte[] {}, 40));
				WebViewActivity.this.webView.loadUrl(StringDecoder3.instance(new byte[] {}, 220) + StringDecoder3.instance(new byte[] {}, 223));
			}
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			LogUtils.log(StringDecoder3.instance(new byte[] {}, 131), StringDecoder.decode(new byte[] {}, 3));
			errorLayout.setVisibility(View.GONE);
			// 这两种前缀的 url 由 WebView 自己加载，其余的交给系统处理
			if (url.startsWith(StringDecoder.decode(new byte[] {}, 227)) || url.startsWith(StringDecoder.decode(new byte[] {}, 23))) {
				return false;
			} else {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 100), uri);
					WebViewActivity.this.startActivity(intent);
					return true;
				} catch (Exception ex) {
				}
				return false;
			}
		}

	}

	/**
	 * dialog is non-null exactly while a confirmation is on screen; all three dialog outcomes
	 * clear it.
	 */
	public class DownloadHandler implements DownloadListener {

		public Dialog dialog;
		public String url;

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			showDownloadDialog(url);
		}

		public final void showDownloadDialog(String url) {
			// A second download while the dialog is open only replaces url, so confirming
			// downloads the most recent address.
			this.url = url;
			if(dialog == null) {
				String title, msg, positive, negative;
				title = StringDecoder.decode(new byte[] {}, 47);
				msg = StringDecoder.decode(new byte[] {}, 246);
				positive = StringDecoder3.instance(new byte[] {}, 52);
				negative = StringDecoder.decode(new byte[] {}, 217);
				if(!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 139))) {
					title = StringDecoder.decode(new byte[] {}, 253);
					msg = StringDecoder.decode(new byte[] {}, 84);
					positive = StringDecoder3.instance(new byte[] {}, 67);
					negative = StringDecoder3.instance(new byte[] {}, 218);
				}
				dialog = new AlertDialog.Builder(WebViewActivity.this)
						.setTitle(title)
						.setMessage(msg)
						.setPositiveButton(positive, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startDownload(DownloadHandler.this.url);
								DownloadHandler.this.dialog = null;
							}
						})
						.setNegativeButton(negative, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadHandler.this.dialog = null;
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								DownloadHandler.this.dialog = null;
							}
						})
						.show();
				// Touches outside are ignored, but the back key can still cancel the dialog, which
				// clears the field through onCancel.
				dialog.setCanceledOnTouchOutside(false);
			}
		}

		/**
		 * Only path and description reach the queue entry, with the description chosen by device
		 * language.
		 */
		public final void startDownload(String selectedUrl) {
			PageParcel page = new PageParcel();
			page.level = 0;
			page.count = 0;
			page.index = 1;
			page.description = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 19)) ? StringDecoder.decode(new byte[] {}, 77) : StringDecoder3.instance(new byte[] {}, 23);
			page.path = selectedUrl;
			page.version = 0;
			DownloadQueue queue = DownloadQueue.getInstance(WebViewActivity.this);
			DownloadQueue.Entry entry = new DownloadQueue.Entry(page.path);
			entry.setName(page.description);
			// Appending the current time in milliseconds gives successive entries different
			// suffixes unless two are queued in the same millisecond.
			entry.setSuffix(StringDecoder3.instance(new byte[] {}, 232) + System.currentTimeMillis());
			queue.add(entry);
		}
	}

	public final class JsBridge {
		@JavascriptInterface
		public void goback() {
			WebViewActivity.this.onBackPressed();
		}
		
		@JavascriptInterface
		public void jumpTo(String url) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(new byte[] {}, 255), url);
			// Sets result 3 with the address but does not finish; the last result set before the
			// activity ends is the one delivered.
			setResult(3, intent);
		}
		
		@JavascriptInterface
		public void giveReward(String reward) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder3.instance(new byte[] {}, 130), reward);
			// Sets result 2 carrying the reward value, again without finishing.
			setResult(2, intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity; it never steps back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键时的操作
			onBackPressed();
			return true;//已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.log(StringDecoder3.instance(new byte[] {}, 134), StringDecoder3.instance(new byte[] {}, 120) + requestCode + StringDecoder3.instance(new byte[] {}, 211));
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0X9001:
					if (filePathCallback != null) {
						// A missing data Intent still answers the callback, with a one-element
						// array holding null.
						Uri uri = data == null ? null : data.getData();
						filePathCallback.onReceiveValue(new Uri[] {uri});
						filePathCallback = null;
					}
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (filePathCallback != null) {
				// Answering with null on cancel lets WebView open a later chooser; result codes
				// other than OK or canceled leave the callback pending.
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}
}
