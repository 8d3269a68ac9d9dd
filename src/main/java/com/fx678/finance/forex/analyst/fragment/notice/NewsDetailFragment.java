/*
 * Shows one news article in a WebView inside a support-library Fragment, using the page URL and
 * title passed in the fragment arguments. onCreateView inflates the layout and reads those
 * arguments. onActivityCreated then finds the WebView, applies the stored text size and configures
 * it through initWebView. It also installs a client that sends custom link schemes to intents or
 * Navigator screens, and posts the first load. onReceivedError and onPageFinished share the
 * webViewVisible and loadOk flags to toggle the error and reload layouts, while page script pushes
 * JSON through a JavaScript interface into jsonData for the image viewer.
 */
package com.fx678.finance.forex.analyst.fragment.notice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.FileDownloadListener;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.share2.ShareDialog;
import com.fx678.finance.forex.m131.data.NewsItem;

import java.net.URLDecoder;

/**
 * 在 WebView 中显示新闻详情
 */
public class NewsDetailFragment extends  android.support.v4.app.Fragment {

	/**
	 * Inflated in onCreateView; onActivityCreated looks the WebView up from it, so onCreateView
	 * must have run first.
	 */
	View rootView;
	private RelativeLayout errorLayout;
	private String newsUrl;
	private String newsTitle;
	private String jsonData;
	/**
	 * Cleared by onReceivedError so that the next onPageFinished leaves the WebView hidden; that
	 * same finish sets it back to true, so only one finish is skipped.
	 */
	boolean webViewVisible = true;
	/**
	 * Cleared by onReceivedError and set back only by a click on the reload layout; while false,
	 * onPageFinished keeps errorLayout visible.
	 */
	boolean loadOk = true;
	private ProgressBar progressBar;
	private RelativeLayout reloadLayout;
	private WebView webView;
	/**
	 * Maps the stored preference index to a size, from 0 for SMALLEST to 4 for LARGEST;
	 * setTextSizeIndex indexes it directly.
	 */
	private WebSettings.TextSize[] textSizes = new WebSettings.TextSize[]{
		WebSettings.TextSize.SMALLEST,
		WebSettings.TextSize.SMALLER, 
		WebSettings.TextSize.NORMAL, 
		WebSettings.TextSize.LARGER, 
		WebSettings.TextSize.LARGEST};


	@Override
	public void onResume() {
		super.onResume();
		// Turns JavaScript back on after onStop disabled it; webView must already be assigned by
		// onActivityCreated.
		initWebView();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(getActivity()!=null){
			// Uses the activity's inflater instead of the one passed in, and adds nothing while
			// the fragment is detached.
			getActivity().getMenuInflater().inflate(R.menu.m131detail_vp, menu);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m131news_detail_f, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
		reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.two_re);
		// Requires arguments carrying these keys; a missing key gives null, which later reaches
		// loadUrl and the download listener.
		newsUrl  = getArguments().getString("news_url");
		newsTitle  = getArguments().getString("news_title");
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) rootView.findViewById(R.id.webview);
		// A negative preference leaves the WebView's default size.
		setTextSizeIndex(SettingsPrefs.getWebviewTextSize(getActivity()));
		initWebView();
		webView.setDownloadListener(new FileDownloadListener(getContext(), newsUrl));
		//2、 手机客户端WebView控制
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every branch returns true, so the WebView never navigates on its own; only the
				// final branch loads the URL into this view.
				if (url.startsWith("tel:")) {

					startActivity(new Intent(Intent.ACTION_DIAL, Uri
							.parse(url)));

				} else if (url.startsWith("mailto:")) {

					String address = url.replaceFirst("mailto:", "");
					address = address.trim();
					Intent i = new Intent(android.content.Intent.ACTION_SEND);

					i.setType("plain/text").putExtra(Intent.EXTRA_EMAIL,
							new String[] { address });
					startActivity(i);
				} else if (url.startsWith("geo:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("news:")) 
				{
					handleNewsLink(view,url);
				} else if (url.startsWith("image:")) {
					openImageZoom(url);
				} else if (url.startsWith("share:")) {
					shareFromLink(url);
				} else if (url.startsWith("advert:")) {
					String strLink=url.replace("advert", "http"); 
					openLinkedNews(strLink);
				}else if(url.startsWith("mqqwpa:") || url.startsWith("mqq:")){
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				}
				else {
					if (-1 != url.lastIndexOf(".")) {
						String houzhui = url.substring(url.lastIndexOf("."), url.length());
						if (!houzhui.equals(".png") && !houzhui.equals(".jpg") && !houzhui.equals(".jpeg") && !houzhui.equals(".bmp")) {
							view.loadUrl(url);
						}
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs the page's image hooks again on each finished document so images in the new
				// page are collected and made clickable.
				registerImageScripts();
				if (loadOk) {
					errorLayout.setVisibility(View.GONE);
				} else {
					errorLayout.setVisibility(View.VISIBLE);
				}
				if (webViewVisible) {
					webView.setVisibility(View.VISIBLE);
				} else {
					webViewVisible = true;
				}
			}
			@Override
			public void onReceivedError(final WebView webView,int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView,errorCode, description, failingUrl);
				// The parameter shadows the field, so the outer reference is needed to hide the
				// fragment's WebView.
				NewsDetailFragment.this.webView.setVisibility(View.GONE);
				webViewVisible = false;
				loadOk = false;
				reloadLayout.setVisibility(View.VISIBLE);
				// Each error installs a new listener that replaces the previous one; a click
				// reloads newsUrl whichever URL failed.
				reloadLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadLayout.setVisibility(View.GONE);
						webView.loadUrl(newsUrl);
						// Lets the following onPageFinished hide the error layout again.
						loadOk = true;
					}
				});
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		//3.加载网页内容
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					webView.loadUrl(newsUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//打开联接信息
	private void openLinkedNews(String strStart){
		// The link is split on "&", and the text after the eight-character key is kept, e.g.
		// "fxtitle=Abc%20D" gives "Abc D" and "fxumeid=42" gives "42"; a failed decode keeps the
		// raw title.
		String[] array = strStart.split("&");
		String strTitle = "";
		String strId = "";
		for (int i=0; i < array.length; i++) {
	        if (true == array[i].contains("fxtitle=")) {
	        	strTitle = array[i].substring(8);
	        	try {
	        		strTitle = URLDecoder.decode(strTitle, "UTF-8");
				} catch (Exception e) {
				}
	        }
	        if (true == array[i].contains("fxumeid=")) {
	        	strId = array[i].substring(8);
	        }
		}
		// If no part contained "fxtitle=", nothing opens; otherwise an "fxumeid=" part routes to
		// trackEventAndShare, and its absence routes to openFeature.
		if ("" != strTitle) {
			if ("" != strId) {
				Navigator.trackEventAndShare(getActivity(), strId, strTitle, strStart);
			}else {
				Navigator.openFeature(getActivity(), strTitle, strStart);
			}
		}

	}

	// 初始化WebView
	private void initWebView() {
		//设置 Javascript 
		//必须开启webView对javascript的支持，否则js相关功能无法实现
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置 js alert/confirm/press 对话框
		// 该方法主要做两件事:
		//        1.<wbr>调用js的alert/confirm/press时弹出系统对话框
		//        2.<wbr>支持JS显示进度条(通过ChromeClient.onProgressChanged())
		webView.setWebChromeClient(new ChromeClient());
		//必须开启webView对屏幕自适应支持，否则显示过小
		webView.getSettings().setSupportZoom(true);
		// Wide viewport with overview mode fits the page to the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		String userAgent = webView.getSettings().getUserAgentString();
		// Reads the current string, so each run of initWebView, including each onResume, adds the
		// prefix in front once more.
		webView.getSettings().setUserAgentString("appcomexamplefinanceandroid_" + userAgent);
		
		
		
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			 // On API 21 and later, http resources may load inside https pages.
			 webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//加载http和https混合的网页
		}
		// Also runs before any page is loaded; onPageFinished repeats it once content exists.
		registerImageScripts();
		registerJsInterface();
	}

	/**
	 * Replaces the WebView's default script dialogs with AlertDialogs and drives progressBar from
	 * load progress.
	 */
	final class ChromeClient extends WebChromeClient
	{
		// alert 信息对话框
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
			localBuilder.setTitle("提示：");
			localBuilder.setMessage(message);
			localBuilder.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			});
			localBuilder.create().show();
			// Returning true tells the WebView the dialog is handled; the script stays blocked
			// until result is confirmed.
			return true;
		}

		// confirm 信息对话框
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
			localBuilder.setTitle("提示：");
			localBuilder.setMessage(message);
			localBuilder.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			localBuilder.setNegativeButton(android.R.string.cancel,
					new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Makes the page's confirm() return false.
					result.cancel();
				}
			});
			localBuilder.create().show();
			return true;
		}

		// 设置网页进度条
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it if hidden and sets its progress.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	private void setTextSizeIndex(final int index) {
		if (index > -1 && webView != null) {
			webView.getSettings().setTextSize(textSizes[index]);
			// Reload renders the page again at the new size.
			webView.reload();
		}
	}

	/**
	 * 处理新闻链接
	 */
	public void handleNewsLink(WebView view,String url) {

		String nid="";
		String startUrl=url.replace("news://htmdata.example?", "");
		String array[]= startUrl.split("&");

		for (int i=0; i < array.length; i++) {
			if(true == array[i].contains("oid=")){
				this.newsOid = array[i].replace("oid=", "");
			}
			else if(true == array[i].contains("nid=")){
				nid = array[i].replace("nid=", "");
				this.newsId=nid;
			}
			else if(true == array[i].contains("title=")){
				this.linkTitle= array[i].replace("title=", "");
			}
			else if(true == array[i].contains("picture=")){
				this.picture= array[i].replace("picture=", "");
			}else if(true == array[i].contains("publish=")){
				this.publishTime= array[i].replace("publish=", "");
			}
		}

		NewsItem ni=new NewsItem();
		ni.nid=this.newsId;
		ni.newsColumn = "FXT4";
		//连接汉字转换
		String transTitle =this.linkTitle;
		try
		{
			// On a decode failure the undecoded title is kept.
			transTitle = URLDecoder.decode(this.linkTitle, "UTF-8");
		}
		catch (Exception e)
		{
		}
		ni.title=transTitle;
		ni.publish=publishTime;
		ni.picture=picture;
		openNewsItem(ni);

	}

	/**
	 * 分享新闻
	 */
	private void shareNews(String title,String shareId){
		// Builds the dialog with the article title and appends "&share=android" to the shared URL.
		ShareDialog shareInfo=new ShareDialog(getActivity(),10003,newsTitle);
		shareInfo.setTargetUrl(shareId+"&share=android");
		shareInfo.setSummary(null);
		shareInfo.shareByCode(title);
	}

	//分享
	private void shareFromLink(String url){

		//构造Oid
		String oid="";
		String linkPara= url.replace("news://htmdata.example?", "");
		// Only the last character of the link becomes the share code, e.g. "share:x&oid=7" gives
		// "7"; the shared URL is always the article URL.
		oid=linkPara.substring(linkPara.length()-1,linkPara.length());
		this.shareNews(oid,newsUrl);
	}

	public void openNewsItem(NewsItem ni) {	
		Navigator.openNewsDetail(getActivity(), ni.nid, ni.title, ni.publish, ni.picture, ni.newsColumn, ni.newsCome4);
	}

	/**
	 * 获取图片信息
	 */
	private void registerImageScripts() {
		// Each javascript: URL calls a page function in the current document, which does something
		// only if the page defines it.
		String loadJs = "javascript:native_android_get_images()";
		webView.loadUrl(loadJs);

		String clickJs = "javascript:native_image_register_click()";
		webView.loadUrl(clickJs);
	}
	
	 /**
	  * Filled by handleNewsLink and kept between links.
	  */
	 String linkTitle;
	 String picture;
	 String publishTime;
	 String newsId;
	 String newsOid;
	 
	 //打开图片浏览
	 private void openImageZoom(String imageLink) {		 
			String newsUrl = imageLink.replace("image:", "http:");
			Navigator.openNewsImageZoom(getActivity(), "image_zoom_detail", newsUrl, newsTitle, jsonData);

		}

	@SuppressLint("JavascriptInterface")
	private void registerJsInterface() {

		// From API 17, only methods annotated @JavascriptInterface are reachable from script.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsListener(getActivity()),"jsonlistener");

		} else {
			// pre 4.2: no Java object is exposed to page script
			webView.removeJavascriptInterface("jsonlistener");
		}
	}
	
	@SuppressWarnings("unused")
	public class JsListener {
		private Context context;

		public JsListener(Context context) {
			this.context = context;
		}

		/**
		 * Page script calls this on a thread other than the UI thread; it only stores the string
		 * for openImageZoom.
		 */
		@android.webkit.JavascriptInterface
		public void getJson(String json) {
			jsonData=json;
		}
	}

	@SuppressWarnings("unused")
	public class LegacyJsInterface {
		private Context context;

		public LegacyJsInterface(Context context) {
			this.context = context;
		}

	}
		
	
}
