/*
 * Shows a terms page in a WebView and reports the user's choice to the activity that started it.
 * onCreate reads the "termsUrl" and "langCode" extras and switches the resource locale so the
 * layout inflates in that language. It then wires up the WebView, progress bar, title bar and two
 * buttons, all found by view tag, and restores the locale. Allow, cancel and Back all return
 * RESULT_OK with a boolean "termAgreement" extra, and only allow sets it to true. The two inner
 * client classes drive the progress bar and the title from page events.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class LineGameTermsActivity extends Activity {

    private static final String TAG = "LineGameTermsActivity";

    /**
     * Guards against double taps: the first press of either button wins, and later presses are
     * ignored.
     */
    private boolean clickButtonDone = false;
    private String termsUrl = null;
    private String langCode = null;

    // Kills the process when the APK signature hash does not match the expected one
    private void checkSignature() {
        try {
            if (1961694519 != getPackageManager().getPackageInfo(getPackageName(), 64).signatures[0].hashCode()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                int i = 0 / 0;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Intent intent = getIntent();
    	Bundle extras = intent.getExtras();

        // Both extras are required, because a missing langCode makes the equals calls below throw
        // a NullPointerException.
        this.termsUrl = extras.getString("termsUrl");
        this.langCode = extras.getString("langCode");
        
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale backupLocale = config.locale;
        // Maps script-tagged Chinese codes to region locales, so "zh-Hant" becomes zh_TW. Any
        // other code, such as "ja", is used as a plain language code.
        if (this.langCode.equals("zh-Hans")) {
            config.locale = new Locale("zh", "CN");
        } else if (this.langCode.equals("zh-Hant")) {
            config.locale = new Locale("zh", "TW");
        } else {
            config.locale = new Locale(this.langCode);
        }
        // Changes the shared Resources configuration, so the layout and strings inflated below
        // resolve in the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        
        // The layout is looked up by name at runtime rather than through a generated R field, and
        // the lookup returns 0 if no such layout exists.
        int terms_layout = getResources().getIdentifier("line_game_terms", "layout", getPackageName());
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(terms_layout, null);
        setContentView(view);

        // Views are located by tag rather than by id, so the layout must tag them with exactly
        // these strings.
        final WebView termsWeb = (WebView) view.findViewWithTag("auth.line.game.terms.webview");

        final ProgressBar progressBar = (ProgressBar) view.findViewWithTag("auth.line.game.terms.progressbar");
        final TextView topBarView = (TextView) view.findViewWithTag("auth.line.game.terms.topbar");
        
        termsWeb.setWebViewClient(new CustomWebClient(progressBar));
        termsWeb.setWebChromeClient(new CustomWebChromeClient(topBarView, progressBar));
        
        if(termsWeb != null){
        	// The language is sent again as a query parameter: langCode "ja" loads termsUrl
        	// followed by "?lang=ja".
        	termsWeb.loadUrl(this.termsUrl + "?lang=" + this.langCode);
        }

        
        this.clickButtonDone = false;

        Button btnAllow = (Button) view.findViewWithTag("auth.line.game.terms.button.allow");
        btnAllow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            if (!clickButtonDone) {
	                clickButtonDone = true;
	            
					Bundle bundle = new Bundle();
					bundle.putBoolean("termAgreement", true);
	
					Intent intent = new Intent();
					intent.putExtras(bundle);
	
					// Both buttons report RESULT_OK, so the caller must read termAgreement to tell
					// agreement from refusal.
					setResult(RESULT_OK, intent);
					finish();
	            }
			}
		});

        Button btnCancel = (Button) view.findViewWithTag("auth.line.game.terms.button.cancel");
        btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            if (!clickButtonDone) {
	                clickButtonDone = true;
	            
					Bundle bundle = new Bundle();
					bundle.putBoolean("termAgreement", false);
	
					Intent intent = new Intent();
					intent.putExtras(bundle);
	
					setResult(RESULT_OK, intent);
					finish();
	            }
			}
		});
        
        
        // Restores the locale captured before the switch, so the rest of the app keeps its
        // language. The views already inflated keep their translated text.
        config.locale = backupLocale;
        resources.updateConfiguration(config,getResources().getDisplayMetrics());    		
	}


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only sets a declining result here. super.onKeyDown then runs the default back
        // handling, which closes the activity.
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
			Bundle bundle = new Bundle();
			bundle.putBoolean("termAgreement", false);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
            break;
        default:
        }

        return super.onKeyDown(keyCode, event);
	}

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


	/**
	 * Copies page load progress (0 to 100) into the progress bar and the page title into the top
	 * bar, skipping whichever view is null.
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		private TextView topBarView = null;
        private ProgressBar progressHorizontal = null;

		
    	public CustomWebChromeClient(TextView view, ProgressBar bar){
    		this.topBarView = view;
    		this.progressHorizontal = bar;
    		
    	}
    	
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            
            if (this.progressHorizontal != null) {
            	this.progressHorizontal.setProgress(newProgress);
            }
        }

	    @Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	        
	        if (this.topBarView != null) {
	        	this.topBarView.setText(title);
	        }            
	    }
    }


    /**
     * Shows the progress bar while a page loads and hides it when loading ends. The remaining
     * overrides defer to the defaults, so links open inside this WebView.
     */
    private class CustomWebClient extends WebViewClient{
        private ProgressBar progressHorizontal = null;
        	
    	public CustomWebClient(ProgressBar bar){
    		this.progressHorizontal = bar;
    	}

        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
			if (this.progressHorizontal != null) {
				// INVISIBLE keeps the bar's space in the layout, so the page does not shift when
				// loading ends.
				this.progressHorizontal.setVisibility(View.INVISIBLE);
			}
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
			if (this.progressHorizontal != null) {
				this.progressHorizontal.setVisibility(View.VISIBLE);
			}
		}

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        super.onReceivedError(view, errorCode, description, failingUrl);
	    }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
    }



}
