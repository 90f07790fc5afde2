package com.zalrodor.DFHandGame.cxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrodor.cxchat.CXShare;

/**
 * Where the CX app sends its answers: each intent goes to CXShare, then the activity closes.
 */
public class CXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CXShare.getInstance().handleIntent(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		CXShare.getInstance().handleIntent(intent);
		finish();
	}
}
