/*
 * Extends WebView with JavaScript and file access turned on, a shared progress dialog, URL-based
 * service id tracking and a load callback. Each navigation goes through shouldOverrideUrlLoading.
 * That hook either cancels two portal pages and reports loadCancelled(1), or records a service id
 * through Utils and shows the dialog. onPageFinished hides an element with id foo, dismisses the
 * dialog and reports loadFinished. The progressBar field is created by whichever of loadURL,
 * showProgressBar or the navigation hook runs first, and is reused after that. The callback must
 * be registered with onloadFinished before loading, or its events are dropped.
 */
package ae.gov.fenlevex.smartprosecution.web;

import ae.gov.fenlevex.smartprosecution.utils.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebView {

	/* Progress Dialog*/
	private ProgressDialog progressBar;
	/**
	 * Dismisses progressBar when a dialog this listener is attached to is cancelled, but only if
	 * progressBar is still showing.
	 */
	private DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			if(progressBar.isShowing())
				progressBar.dismiss();
		}
	};
	/**
	 * Receiver for cancel and finish events; it stays null until onloadFinished is called, and
	 * every use checks for null first.
	 */
	LoadFinished webEvents;
	/* Constructors*/
	public CustomWebView(Context context){
		super(context);
		init();
	}
	public CustomWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public CustomWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Builds a horizontal indeterminate dialog on a transparent window, with the number and
	 * percent labels cleared so only the moving bar shows.
	 */
	public ProgressDialog createProgressDialog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(true);
		dialog.setProgressNumberFormat(null);
		dialog.setProgressPercentFormat(null);
		return dialog;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init(){

		// JavaScript must be enabled, because onPageFinished injects a javascript: URL to hide an
		// element.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);

		// Progress updates are received but ignored; the dialog is driven only by the
		// WebViewClient callbacks below.
		setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL, so the cancel flag decides
				// whether navigation goes ahead.
				boolean cancel = false; 
				// Both sides are lowercased, so the match ignores case and looks for a substring,
				// not the whole URL.
				if(url.toLowerCase().contains("http://www.portal.example/m/m_services.aspx".toLowerCase())
						|| 	url.toLowerCase().contains("http://www.portal.example/m/m_default.aspx".toLowerCase()) )
				{
					cancel = true;
					if(webEvents!=null)
						webEvents.loadCancelled(1);	
				}
				else{


					// The service id is stored before the dialog is shown, so it reflects the page
					// being navigated to even if that load later fails.
					setServiceID(url, getContext());

					// Creates the dialog lazily on the first navigation and reuses the same
					// instance after that.
					if(progressBar == null)
					{
						progressBar = createProgressDialog(getContext()); 
						progressBar.show();
					}
					else
						progressBar.show();

				}
				return cancel;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Hides the dialog on an error, so a failed load does not leave it on screen,
				// because onPageFinished may not be the only callback that runs.
				if(progressBar != null && progressBar.isShowing())
					progressBar.dismiss();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Script that sets display:none on the element with id foo, if the page has one; a
				// missing element is skipped without error.
				String refreshStatus = "javascript: var temp = document.getElementById(\"foo\"); if (temp != null){ temp.setAttribute(\"style\",\"display:none;\");}";

				// Running the script through loadUrl keeps the current page and evaluates the code
				// inside it.
				view.loadUrl(refreshStatus);

				if(progressBar != null)
				{
					if(progressBar.isShowing())
					{
						progressBar.dismiss();
					}
				}
				// The listener is told about the finished URL only after the dialog is dismissed.
				if(webEvents!=null)
				{
					Log.v("test load finished-->",url);
					webEvents.loadFinished(url);	
				}
			}
		});

	}


	/**
	 * Shows the shared dialog and creates it on first use, the same way loadURL does, so callers
	 * can show it without starting a load.
	 */
	public void showProgressBar()
	{
		if(progressBar == null)
		{
			progressBar = createProgressDialog(getContext()); 
			progressBar.show();
		}
		else
			progressBar.show();
	}

	/**
	 * Shows the dialog before the load starts; onPageFinished or onReceivedError later dismisses
	 * it.
	 */
	public void loadURL(String url){

		if(progressBar == null)
		{
			progressBar = createProgressDialog(getContext()); 
			progressBar.show();
		}
		else
			progressBar.show();


		loadUrl(url);
	}

	public void loadURLWithData(String html){

		// The % signs are escaped before the # signs, so the % inside %23 is not escaped a second
		// time. For example, "50%#a" becomes "50%25#a" and then "50%25%23a".
		String t = html.replaceAll("%", "%25").replaceAll("#", "%23");
		loadData(t, "text/html", "utf-8");
	}


	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void onloadFinished(LoadFinished load){
		webEvents = load;

	}


	/**
	 * loadCancelled receives 1 from the navigation hook. loadFinished receives each finished URL,
	 * including the URL loaded after a javascript: call when the WebView reports it.
	 */
	public static interface LoadFinished{

		public void loadCancelled(int from);

		public void loadFinished(String url);
	} 

	/**
	 * Checks the URL against an ordered chain of lowercased substrings, and the first match stores
	 * its id. For example, ".../portal/services.aspx?sc=10004" matches the SC=10004 test and
	 * stores "88". If nothing matches, the stored id is left as it was. "default.aspx" is tested
	 * last, so the more specific patterns are checked before it.
	 */
	public void setServiceID(String url, Context thisContext){
		if(url.toLowerCase().contains("portal/Session_Schedual.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"61");
		else if(url.toLowerCase().contains("law_page.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"65");
		else if(url.toLowerCase().contains("portal/user.aspx?iam=1000".toLowerCase()))
			Utils.setServiceId(thisContext,"79");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"83");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10004".toLowerCase()))
			Utils.setServiceId(thisContext,"88");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10006".toLowerCase()))
			Utils.setServiceId(thisContext,"93");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10003".toLowerCase()))
			Utils.setServiceId(thisContext,"115");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10003".toLowerCase()))
			Utils.setServiceId(thisContext,"116");
		else if(url.toLowerCase().contains("login.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"121");
		else if(url.toLowerCase().contains("portal/Case.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"124");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10003".toLowerCase()))
			Utils.setServiceId(thisContext,"125");
		else if(url.toLowerCase().contains("login.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"127");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10007".toLowerCase()))
			Utils.setServiceId(thisContext,"144");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"146");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10007".toLowerCase()))
			Utils.setServiceId(thisContext,"148");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"150");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"152");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10006".toLowerCase()))
			Utils.setServiceId(thisContext,"156");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"175");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"178");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"179");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10010".toLowerCase()))
			Utils.setServiceId(thisContext,"180");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"182");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10006".toLowerCase()))
			Utils.setServiceId(thisContext,"184");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"190");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"193");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"194");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10010".toLowerCase()))
			Utils.setServiceId(thisContext,"198");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10005".toLowerCase()))
			Utils.setServiceId(thisContext,"202");
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10004".toLowerCase()))
			Utils.setServiceId(thisContext,"207");
		else if(url.toLowerCase().contains("extra.aspx?page_id=49".toLowerCase()))
			Utils.setServiceId(thisContext,"1437");	
		else if(url.toLowerCase().contains("portal/services.aspx?SC=10008".toLowerCase()))
			Utils.setServiceId(thisContext,"2347");
		else if(url.toLowerCase().contains("portal/tickets.aspx?src=pm".toLowerCase()))
			Utils.setServiceId(thisContext,"3317");
		else if(url.toLowerCase().contains("extra.aspx?page_id=204".toLowerCase()))
			Utils.setServiceId(thisContext,"3323");
		else if(url.toLowerCase().contains("category.aspx?Type=7".toLowerCase()))
			Utils.setServiceId(thisContext,"3324");
		else if(url.toLowerCase().contains("category.aspx?Type=4".toLowerCase()))
			Utils.setServiceId(thisContext,"3325");
		else if(url.toLowerCase().contains("category.aspx?Type=5".toLowerCase()))
			Utils.setServiceId(thisContext,"3326");
		else if(url.toLowerCase().contains("portal/PowerofAttorney.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"3356");
		else if(url.toLowerCase().contains("default.aspx".toLowerCase()))
			Utils.setServiceId(thisContext,"0");

		// Reads the id back from Utils for the verbose log, which shows the value now in effect
		// after the chain.
		String ser = Utils.getServiceId(thisContext);
		Log.v("test","dev11->"+ser);
	}



}
